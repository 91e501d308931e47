/*
 * Lets the user view and edit one course's grade scale, a list of letters or identifiers that each
 * have a lower bound. onResume reloads the student from Storage, sorts the scale by the Letter
 * ordering, reverses it, saves that order and builds the list rows from it. Each row position
 * therefore matches the scale index at the same position. Tapping a row opens an edit dialog, the
 * context menu offers delete, and the add button opens a blank dialog. Each of these writes into
 * the loaded student, saves it and calls onResume to redraw.
 */
package com.altatro.grades;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Letter;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.GradeScaleAdapter;
import com.altatro.grades.util.GradeScaleItem;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Course_EditGradeScale extends ListActivity {

	/**
	 * Reloaded from Storage on every onResume; the dialogs change this copy and then save it
	 * whole.
	 */
	Student student;
	/**
	 * Indices into student.semesters and that semester's courses, read from the "semester" and
	 * "course" intent extras.
	 */
	int SEMESTER, COURSE;
	/**
	 * Display rows built in the same order as the sorted scale, so a list position is also an
	 * index into c.scale.scale.
	 */
	List<GradeScaleItem> listOfEntries = new ArrayList<GradeScaleItem>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Redraws from storage when a launched screen returns.
		onResume();
	}

	final int DELETE_ID = 0;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, this.getResources().getString(R.string.menu9));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean temp = false;
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// ci is the row's list position, which is also the scale index because the rows mirror the
		// sorted scale.
		int ci = info.position;
		switch (item.getItemId()) {
		case DELETE_ID:
			// delete the grade scale entry at position ci
			deleteDialog(ci, student);
			temp = true;
			break;
		default:
			temp = super.onContextItemSelected(item);
		}

		return temp;
	}

	public void deleteDialog(final int position, final Student student) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(
						this.getResources().getString(R.string.menu9) + " "
								+ listOfEntries.get(position).getLetter() + "?")
				.setPositiveButton(
						this.getResources().getString(R.string.dialog10),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									Course c = student.semesters.get(SEMESTER).courses
											.get(COURSE);
									// Removes by index, where the index refers to the order saved
									// by the last onResume.
									c.scale.scale.remove(position);
									Storage.saveStudent(student);
								} catch (Exception e) {
								}
								// Rebuilds the list from storage whether or not the removal
								// succeeded.
								onResume();
							}
						})
				.setNegativeButton(
						this.getResources().getString(R.string.dialog11),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void onBackClick(View v) {
		// Leaves without setting a result; each dialog has already saved its edits when it closed.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SEMESTER = getIntent().getExtras().getInt("semester");
		COURSE = getIntent().getExtras().getInt("course");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setContentView(R.layout.gradescale_edit2);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(this.getResources().getString(R.string.title18));

		listOfEntries = new ArrayList<GradeScaleItem>();
		student = Storage.loadStudent();
		// If reading the extras fails here, the values read in onCreate stay.
		try {
			SEMESTER = getIntent().getExtras().getInt("semester");
			COURSE = getIntent().getExtras().getInt("course");
		} catch (Exception e) {
		}
		Course c = student.semesters.get(SEMESTER).courses.get(COURSE);
		// Sorts by Letter's own ordering and then reverses it. Saving the result keeps the stored
		// indices in step with the rows built below.
		Collections.sort(c.scale.scale);
		Collections.reverse(c.scale.scale);
		Storage.saveStudent(student);
		Letter l;
		for (int i = 0; i < c.scale.scale.size(); i++) {
			l = c.scale.scale.get(i);
			// The first row shows no upper end. Every later row shows the previous entry's lower
			// bound minus 0.1 as its upper end, so a previous bound of 90.0 gives the text "    -
			// 89.9".
			if (i == 0)
				listOfEntries.add(new GradeScaleItem(l.identifier,
						l.lowerBound, "  "));
			else
				listOfEntries.add(new GradeScaleItem(l.identifier,
						l.lowerBound, "    -    "
								+ (c.scale.scale.get(i - 1).lowerBound - 0.1)));
		}

		GradeScaleAdapter adapter = new GradeScaleAdapter(this, listOfEntries);
		setListAdapter(adapter);

		// Long presses on rows open the delete menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

		ListView lv = getListView();
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				editDialog(position, student);
			}
		});

	}

	private void editDialog(final int position, final Student student) {
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		TextView tx = new TextView(this);
		tx.setText("Letter Grade or Identifier:");
		tx.setTextColor(android.graphics.Color.WHITE);
		TextView tx2 = new TextView(this);
		tx2.setText("Lower Bound:");
		tx2.setTextColor(android.graphics.Color.WHITE);
		final EditText let = new EditText(this);
		// The fields start with the row's current identifier and lower bound.
		let.setText(listOfEntries.get(position).getLetter() + "");
		final EditText low = new EditText(this);
		low.setText(listOfEntries.get(position).getLowerBound() + "");
		lin.addView(tx);
		lin.addView(let);
		lin.addView(tx2);
		lin.addView(low);
		lin.setPadding(10, 0, 10, 20);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Edit: " + listOfEntries.get(position).getLetter())
				.setCancelable(false).setPositiveButton("Save",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							Course c = student.semesters.get(SEMESTER).courses
									.get(COURSE);
							// The identifier is assigned before the number is parsed. If parsing
							// fails, the save is skipped and the following onResume reloads the
							// stored student, which drops that assignment too.
							c.scale.scale.get(position).identifier = let
									.getText().toString();
							c.scale.scale.get(position).lowerBound = new Double(
									low.getText().toString());
							Storage.saveStudent(student);
						} catch (Exception e) {
							toast("Invalid Input, please input a number.");
						}
						onResume();
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		// Wrapping the form in a ScrollView lets it scroll when the dialog has little room.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(lin);
		alertDialog.setView(scroll);

		alertDialog.show();
	}

	public void onSaveClick(View v) {
		// Result code 1 goes back to the caller; the scale itself is already stored.
		setResult(1);
		finish();
	}

	private void toast(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void onAddClick(View v) {
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		TextView tx = new TextView(this);
		tx.setText("Letter Grade or Identifier:");
		tx.setTextColor(android.graphics.Color.WHITE);
		TextView tx2 = new TextView(this);
		tx2.setText("Lower Bound:");
		tx2.setTextColor(android.graphics.Color.WHITE);
		final EditText let = new EditText(this);
		final EditText low = new EditText(this);
		lin.addView(tx);
		lin.addView(let);
		lin.addView(tx2);
		lin.addView(low);
		lin.setPadding(10, 0, 10, 20);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Add New Letter or Identifier:").setCancelable(false)
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							Course c = student.semesters.get(SEMESTER).courses
									.get(COURSE);
							// A non-numeric lower bound throws here, so nothing is added and the
							// toast shows. A valid entry takes its sorted place after the next
							// onResume.
							Letter l = new Letter(let.getText().toString(),
									new Double(low.getText().toString()), 0.0);
							c.scale.scale.add(l);
							Storage.saveStudent(student);
						} catch (Exception e) {
							toast("Invalid Input, please input a number.");
						}
						onResume();
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		ScrollView scroll = new ScrollView(this);
		scroll.addView(lin);
		alertDialog.setView(scroll);

		alertDialog.show();

	}

}
