/*
 * Lets the student set grade points for each letter grade used in any course. Each onResume
 * reloads the stored student and rebuilds the overall scale from course letters with loadLetters.
 * It then sorts that scale, reverses it, saves it, and shows one row per letter in that same
 * order. Tapping a row opens a dialog whose Save writes the new points into the scale at the row's
 * position and calls onResume to rebuild, so the stored order and the row order must match.
 */
package com.altatro.grades;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.GradeScale;
import com.altatro.grades.school.Letter;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.GradeScaleAdapter;
import com.altatro.grades.util.GradeScaleItem;
import com.altatro.grades.util.Letter_SortByGP;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class Student_GradeScale_Edit extends ListActivity {
	List<GradeScaleItem> listOfEntries = new ArrayList<GradeScaleItem>();
	Student s;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from any launched screen reloads from storage so the rows reflect what was
		// saved there.
		onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.gradescale_edit);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title19));

		// A fresh list on every pass keeps repeated onResume calls from stacking duplicate rows.
		listOfEntries = new ArrayList<GradeScaleItem>();
		s = Storage.loadStudent();

		loadLetters();

		Collections.sort(s.overallScale.scale, new Letter_SortByGP());
		// The reversed order is saved before rows are built, so row i and scale entry i are the
		// same letter, which editDialog relies on when it indexes the scale by position.
		Collections.reverse(s.overallScale.scale);
		Storage.saveStudent(s);

		for (int i = 0; i < s.overallScale.scale.size(); i++) {
			Letter l = s.overallScale.scale.get(i);
			listOfEntries.add(new GradeScaleItem(l.identifier, l.gradePoints, "  "));
		}

		final GradeScaleAdapter adapter = new GradeScaleAdapter(this, listOfEntries);
		this.setListAdapter(adapter);

		registerForContextMenu(getListView());

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				editDialog(position, s);
			}
		});
	}

	// Rebuilds the overall scale from the letters used in all courses, keeping known grade points
	private void loadLetters() {
		// The set keeps each identifier once even when many courses share a letter; letters used
		// by no course are dropped from the rebuilt scale.
		HashSet<String> letters = new HashSet<String>();
		GradeScale scale = new GradeScale(false);
		for (Semester sem : s.semesters) {
			for (Course c : sem.courses) {
				for (Letter courseLetter : c.scale.scale) {
					letters.add(courseLetter.identifier);
				}
			}
		}
		for (String str : letters) {
			// A letter with no match in the old overall scale starts at 0.0, and if several old
			// letters match after trimming, the last one wins; e.g. course letters A and B with
			// old A=4.0 give A=4.0 and B=0.0.
			double points = 0.0;
			for (Letter l : s.overallScale.scale) {
				if (str.trim().equals(l.identifier.trim())) {
					points = l.gradePoints;
				}
			}
			Letter l = new Letter(str, 0.0, points);
			scale.scale.add(l);
		}
		s.overallScale.scale = scale.scale;
		Storage.saveStudent(s);		
	}

	private void editDialog(final int position, final Student s) {
		LinearLayout lin = new LinearLayout(this);

		lin.setOrientation(LinearLayout.VERTICAL);

		TextView tx2 = new TextView(this);
		tx2.setText("Grade Points:");
		tx2.setTextColor(Color.WHITE);
		final EditText gp = new EditText(this);
		// The field starts with the row's current value, shown through string concatenation.
		gp.setText(listOfEntries.get(position).getLowerBound() + "");

		lin.addView(tx2);
		lin.addView(gp);
		lin.setPadding(10, 0, 10, 20);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Edit: " + listOfEntries.get(position).getLetter()).setCancelable(false)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Text that is not a number makes the parse throw, so nothing is
							// stored and only the toast appears.
							s.overallScale.scale.get(position).gradePoints = new Double(gp.getText().toString());
							Storage.saveStudent(s);
						} catch (Exception e) {
							toast("Invalid Input, please input a number.");
						}
						// Runs after both success and failure; re-sorting may move the edited
						// letter to another row.
						onResume();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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

	public void onSaveClick(View v) {
		// The caller receives result code 1 whenever Save closes this screen.
		setResult(1);
		finish();
	}

	private void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
