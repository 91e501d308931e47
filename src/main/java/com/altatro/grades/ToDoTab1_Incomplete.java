package com.altatro.grades;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.ToDoAdapter;
import com.altatro.grades.util.ToDoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToDoTab1_Incomplete extends ListActivity {

	/**
	 * Index counters used only while onResume walks the semester; each is reset to -1 on every
	 * pass.
	 */
	int COURSE = -1;
	int CATEGORY = -1;
	int SEMESTER = -1;
	int ITEM = -1;

	/**
	 * Ids given to the context menu entries and matched in onContextItemSelected.
	 */
	private final int EDIT_ID = 0;
	private final int DELETE_ID = 1;
	private final int MARK_ID = 3;

	List<ToDoItem> listOfTodo = new ArrayList<ToDoItem>();

	boolean shown = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		onResume();
	}

	public void onAddClick(View v) {
		Intent in = new Intent(this, Item_Add.class);
		Student s = Storage.loadStudent();
		// A new item starts in the current semester and the first course.
		in.putExtra("semester", s.currentSem);
		in.putExtra("course", 0);
		startActivityForResult(in, 2);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// ci is a row in the sorted listOfTodo, and that row's stored path locates the real item.
		int ci = info.position;
		switch (item.getItemId()) {
		case EDIT_ID: {
			// /call edit item activity
			Intent in = new Intent(this, Item_Edit.class);
			in.putExtra("semester", listOfTodo.get(ci).SEMESTER);
			in.putExtra("course", listOfTodo.get(ci).COURSE);
			in.putExtra("category", listOfTodo.get(ci).CATEGORY);
			in.putExtra("item", listOfTodo.get(ci).ITEM);
			startActivityForResult(in, 1);
			return true;
		}

		case DELETE_ID: {
			Student s1 = Storage.loadStudent();
			Intent CalIn = new Intent(this, Google_Calendar_Sync.class);
			CalIn.putExtra("type", 2);
			// The item's ID text is parsed as the calendar event id; if it is not numeric,
			// event_id is left out but the sync screen still starts with type 2.
			String tempID = s1.semesters.get(listOfTodo.get(ci).SEMESTER).courses.get(listOfTodo.get(ci).COURSE).categories.get(listOfTodo.get(ci).CATEGORY).items
					.get(listOfTodo.get(ci).ITEM).ID;
			try {
				CalIn.putExtra("event_id", new Integer(tempID).intValue());
			} catch (Exception e) {

			}
			startActivity(CalIn);

			// Removal shifts later items of that category down one place, so the onResume rebuild
			// below must run before any other stored path is used.
			s1.semesters.get(listOfTodo.get(ci).SEMESTER).courses.get(listOfTodo.get(ci).COURSE).categories
					.get(listOfTodo.get(ci).CATEGORY).items.remove(listOfTodo.get(ci).ITEM);
			Storage.saveStudent(s1);
			onResume();
			return true;
		}

		case MARK_ID: {
			Student s = Storage.loadStudent();
			// The item is stored as complete and graded before the editor opens on the same path;
			// on return it no longer appears here.
			s.semesters.get(listOfTodo.get(ci).SEMESTER).courses.get(listOfTodo.get(ci).COURSE).categories
					.get(listOfTodo.get(ci).CATEGORY).items.get(listOfTodo.get(ci).ITEM).isComplete = true;
			s.semesters.get(listOfTodo.get(ci).SEMESTER).courses.get(listOfTodo.get(ci).COURSE).categories
					.get(listOfTodo.get(ci).CATEGORY).items.get(listOfTodo.get(ci).ITEM).setGraded(true);
			Storage.saveStudent(s);

			Intent in = new Intent(this, Item_Edit.class);
			in.putExtra("semester", listOfTodo.get(ci).SEMESTER);
			in.putExtra("course", listOfTodo.get(ci).COURSE);
			in.putExtra("category", listOfTodo.get(ci).CATEGORY);
			in.putExtra("item", listOfTodo.get(ci).ITEM);
			startActivityForResult(in, 1);
			return true;
		}

		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Entries appear as mark, edit and delete; the ids, not this order, decide the handler.
		menu.add(0, MARK_ID, 0, getResources().getString(R.string.menu7));
		menu.add(0, EDIT_ID, 0, getResources().getString(R.string.menu8));
		menu.add(0, DELETE_ID, 0, getResources().getString(R.string.menu9));

	}

	public void onHomeClick(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.todo_incomplete);

		listOfTodo.clear();
		Student s = Storage.loadStudent();
		SEMESTER = -1;
		COURSE = -1;
		CATEGORY = -1;
		ITEM = -1;

		// With no semesters the list stays empty; otherwise currentSem must be a valid index into
		// semesters.
		if (s.semesters.size() > 0) {
			Semester sem = s.semesters.get(s.currentSem);
			SEMESTER = s.currentSem;
			COURSE = -1;
			for (Course c : sem.courses) {
				// Counters rise before any filtering, so courses without categories and completed
				// items still take up an index; e.g. with courses of 0 and 2 categories, the
				// second course is COURSE 1.
				COURSE++;
				if (c.categories.size() > 0) {
					CATEGORY = -1;
					for (Category cat : c.categories) {
						CATEGORY++;
						if (cat.items.size() > 0) {
							ITEM = -1;
							for (Item i : cat.items) {
								ITEM++;
								if (!i.isComplete) {
									listOfTodo.add(new ToDoItem(i.description, i.dateDue, c.number, SEMESTER, COURSE, CATEGORY, ITEM, i.isComplete));
								}
							}
						}
					}
				}
			}
		}

		if (listOfTodo.isEmpty() && !shown) {
			shown = !shown;
		}
		// The layout is inflated again on each pass, so the empty-list text reappears whenever no
		// incomplete items remain.
		if (!listOfTodo.isEmpty()) {
			TextView tv = (TextView) findViewById(R.id.TextView01);
			tv.setVisibility(View.GONE);
		}
		// Sorting happens after every path is recorded, so reordering rows cannot change which
		// item a row points to.
		Collections.sort(listOfTodo);
		final ToDoAdapter adapter = new ToDoAdapter(this, listOfTodo);

		this.setListAdapter(adapter);

		registerForContextMenu(getListView());
		// One intent serves every tap; each tap overwrites its four extras before starting the
		// editor.
		final Intent in = new Intent(this, Item_Edit.class);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				in.putExtra("semester", listOfTodo.get(position).SEMESTER);
				in.putExtra("course", listOfTodo.get(position).COURSE);
				in.putExtra("category", listOfTodo.get(position).CATEGORY);
				in.putExtra("item", listOfTodo.get(position).ITEM);
				startActivityForResult(in, 1);
			}
		});
	}

	private void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
}
