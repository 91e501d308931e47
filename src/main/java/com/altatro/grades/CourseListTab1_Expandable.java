/*
 * Shows the student's semesters as expandable groups with their courses as children, and lets the
 * user open, edit, reorder, move or delete them and log attendance through a long-press context
 * menu. Each action reloads the Student from Storage, changes it and saves it; the actions that
 * change the list then call onResume, which rebuilds the whole list from storage and expands the
 * current semester. List positions are used directly as indexes into the semesters and courses
 * lists. When the "course_cal" preference is on, deletions are handed to Google_Calendar_Sync
 * instead of being done here, and a result code of 10 from a child activity closes this one.
 */
package com.altatro.grades;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Attendance;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Expandable list of semesters and their courses, backed by a simple
 * Map-based adapter.
 */
public class CourseListTab1_Expandable extends ExpandableListActivity {
	/**
	 * Item ids for the context menu: onCreateContextMenu adds items under these ids and
	 * onContextItemSelected switches on them, so each must stay distinct.
	 */
	private final int MENU_DELETE = 1;
	private final int MENU_DELETESEM = 3;
	private final int MENU_EDIT = 0;
	private final int MENU_EDITSEM = 2;
	private final int MENU_COURSEUP = 4;
	private final int MENU_COURSEDOWN = 5;
	private final int MENU_SCHEDULE = 6;
	private final int MENU_ATTENDED = 7;
	private final int MENU_DIDNOTATTEND = 8;
	private final int MENU_MOVESEMUP = 9;
	private final int MENU_MOVESEMDOWN = 10;
	/**
	 * Set once the no-semesters toast has been shown, so later resumes of the same activity
	 * instance do not repeat it.
	 */
	boolean shown = false;

	/**
	 * Asks for confirmation before deleting the course at childPos of semester groupPos; the
	 * deletion is saved from the given Student, so s must be freshly loaded.
	 */
	public void deleteDialog(final Student s, final int groupPos,
			final int childPos, final String name) {
		final Intent in3 = new Intent(this, Google_Calendar_Sync.class);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				getResources().getString(R.string.menu9) + " " + name + "?")
				.setPositiveButton(
						getResources().getString(R.string.dialog10),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								final SharedPreferences gradesPreference = getSharedPreferences(
										"GRADES_PREFERENCE", MODE_PRIVATE);
								final boolean go = gradesPreference.getBoolean(
										"course_cal", false);
								// With calendar sync on, removal is left to Google_Calendar_Sync,
								// which is told the course by position and type 6; nothing is
								// removed or saved here, and any exception from starting it is
								// swallowed.
								if (go) {
									try {
										in3.putExtra("COURSE", childPos);
										in3.putExtra("SEMESTER", groupPos);
										in3.putExtra("type", 6);
										startActivity(in3);
									} catch (final Exception e) {
									}
								} else {
									in3.putExtra("COURSE", childPos);
									in3.putExtra("SEMESTER", groupPos);
									// Removing by index shifts later courses down by one, so
									// saving and then calling onResume redraws the list from
									// storage and its positions match the data again.
									s.semesters.get(groupPos).courses
											.remove(childPos);
									Storage.saveStudent(s);
									onResume();
								}
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.dialog11),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Same confirmation flow as deleteDialog, but for a whole semester together with its courses.
	 */
	public void deleteDialogSem(final Student s, final int groupPos,
			final String name) {
		final Intent in3 = new Intent(this, Google_Calendar_Sync.class);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(
				getResources().getString(R.string.menu9) + " " + name + "?")
				.setPositiveButton(
						getResources().getString(R.string.dialog10),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								final SharedPreferences gradesPreference = getSharedPreferences(
										"GRADES_PREFERENCE", MODE_PRIVATE);
								final boolean go = gradesPreference.getBoolean(
										"course_cal", false);
								if (go) {
									try {
										in3.putExtra("SEMESTER", groupPos);
										in3.putExtra("type", 7);
										// Started for a result with request code 123, so when it
										// returns onActivityResult either rebuilds the list or
										// finishes this activity.
										startActivityForResult(in3, 123);
									} catch (final Exception e) {
									}
								} else {
									s.semesters.remove(groupPos);
									// The current semester is reset to the last remaining one;
									// after removing the only semester it becomes -1, and the
									// expandGroup call in onResume sits inside a try block.
									s.currentSem = s.semesters.size() - 1;
									Storage.saveStudent(s);
									onResume();
								}
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.dialog11),
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Builds a semester's display name from the terms and years string arrays: a term of 0 to 3
	 * picks a term label plus spacing, then the year label is appended. For example, term 1 and
	 * year 3 give terms[1] + " " + years[3]. A term outside 0 to 3 yields only the year label, and
	 * a year outside the array throws.
	 */
	private String localize(final Semester s) {
		String temp = "";
		final String[] TERM = getResources().getStringArray(R.array.terms);
		final String[] YEAR = getResources().getStringArray(R.array.years);
		final int term = s.term, year = s.year;
		if (term == 0) {
			temp = TERM[0] + " ";
		}
		if (term == 1) {
			temp = TERM[1] + " ";
		}
		if (term == 2) {
			// Term 2 is followed by three spaces rather than one.
			temp = TERM[2] + "   ";
		}
		if (term == 3) {
			temp = TERM[3] + " ";
		}
		temp += YEAR[year];
		return temp;
	}

	/**
	 * Result code 10 from a child activity closes this list as well; any other result only
	 * rebuilds the list so that edits made there show up.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (resultCode == 10) {
			finish();
		} else {
			onResume();
		}
	}

	/**
	 * Tapping a course opens Course_TabHost, passing the group and child positions as the semester
	 * and course indexes.
	 */
	@Override
	public boolean onChildClick(final ExpandableListView parent,
			final View v, final int groupPosition, final int childPosition,
			final long id) {
		final Intent in = new Intent(this, Course_TabHost.class);
		in.putExtra("course", childPosition);
		in.putExtra("semester", groupPosition);
		startActivityForResult(in, 1);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
				.getMenuInfo();

		int groupPos = 0, childPos = 0;

		// The packed position is decoded; for a semester row only the group index is set, and
		// childPos stays 0.
		final int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
			childPos = ExpandableListView
					.getPackedPositionChild(info.packedPosition);
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			groupPos = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);
		}

		switch (item.getItemId()) {
		case MENU_EDIT: {
			// Course
			final Intent in = new Intent(this, Course_Edit.class);
			in.putExtra("semester", groupPos);
			in.putExtra("course", childPos);
			startActivityForResult(in, 0);
			return true;
		}

		// Reloads the student so that the dialog deletes from the current saved data rather than
		// from the list's snapshot.
		case MENU_DELETE: {
			// Course
			final Student s = Storage.loadStudent();
			final String name = s.semesters.get(groupPos).courses.get(childPos).name;
			deleteDialog(s, groupPos, childPos, name);

			return true;
		}

		case MENU_EDITSEM: {
			// Semester
			final Intent in2 = new Intent(this, Semester_Edit.class);
			in2.putExtra("semester", groupPos);
			startActivityForResult(in2, 4);
			return true;
		}

		case MENU_DELETESEM: {
			// Semester
			final Student s2 = Storage.loadStudent();
			final String name2 = localize(s2.semesters.get(groupPos));
			deleteDialogSem(s2, groupPos, name2);
			return true;
		}

		// Swaps the course with the one above it. The menu offers this only when child > 0, so
		// childPos - 1 is valid; for courses [A, B, C] and childPos 2 the result is [A, C, B].
		case MENU_COURSEUP: {
			final Student s3 = Storage.loadStudent();
			final Course temp = s3.semesters.get(groupPos).courses
					.get(childPos);
			s3.semesters.get(groupPos).courses.set(childPos,
					s3.semesters.get(groupPos).courses.get(childPos - 1));
			s3.semesters.get(groupPos).courses.set(childPos - 1, temp);
			Storage.saveStudent(s3);
			onResume();
			return true;
		}
		// Mirror of the move-up case; it is offered only when the course is not last, so childPos
		// + 1 is valid.
		case MENU_COURSEDOWN: {
			final Student s4 = Storage.loadStudent();
			final Course temp2 = s4.semesters.get(groupPos).courses
					.get(childPos);
			s4.semesters.get(groupPos).courses.set(childPos, s4.semesters
					.get(groupPos).courses.get(childPos + 1));
			s4.semesters.get(groupPos).courses.set(childPos + 1, temp2);
			Storage.saveStudent(s4);
			onResume();
			return true;
		}
		case MENU_SCHEDULE: {
			final Intent in5 = new Intent(this, Course_Schedule.class);
			in5.putExtra("semester", groupPos);
			in5.putExtra("course", childPos);
			startActivityForResult(in5, 0);
			return true;
		}
		// If the course has no Attendance yet, the increment throws and the catch creates one
		// before counting. Attending adds one to both days attended and days of class.
		case MENU_ATTENDED: {
			final Student s5 = Storage.loadStudent();
			try {
				s5.semesters.get(groupPos).courses.get(childPos).attendance.daysAttended += 1;
				s5.semesters.get(groupPos).courses.get(childPos).attendance.daysOfClass += 1;
			} catch (final Exception e) {
				s5.semesters.get(groupPos).courses.get(childPos).attendance = new Attendance();
				s5.semesters.get(groupPos).courses.get(childPos).attendance.daysAttended += 1;
				s5.semesters.get(groupPos).courses.get(childPos).attendance.daysOfClass += 1;
			}
			Storage.saveStudent(s5);
			// No onResume here: the list shows only course names, which attendance does not
			// change.
			toast("Attendance Updated");
			return true;
		}
		// Counts a missed day by adding one to days of class only, creating the Attendance first
		// if it is missing.
		case MENU_DIDNOTATTEND: {
			final Student s6 = Storage.loadStudent();
			try {
				s6.semesters.get(groupPos).courses.get(childPos).attendance.daysOfClass += 1;
			} catch (final Exception e) {
				s6.semesters.get(groupPos).courses.get(childPos).attendance = new Attendance();
				s6.semesters.get(groupPos).courses.get(childPos).attendance.daysOfClass += 1;
			}
			Storage.saveStudent(s6);
			toast("Attendance Updated");
			return true;
		}
		// Offered only for the first course of a semester that is not the first semester; the
		// course is removed and appended at the end of the previous semester's list.
		case MENU_MOVESEMUP: {
			final Student s7 = Storage.loadStudent();
			final Course temp = s7.semesters.get(groupPos).courses
					.remove(childPos);
			s7.semesters.get(groupPos - 1).courses.add(temp);
			Storage.saveStudent(s7);
			onResume();
			return true;
		}
		// Offered only for the last course of a semester that is not the last semester; the course
		// is appended at the end of the next semester's list.
		case MENU_MOVESEMDOWN: {
			final Student s8 = Storage.loadStudent();
			final Course temp2 = s8.semesters.get(groupPos).courses
					.remove(childPos);
			s8.semesters.get(groupPos + 1).courses.add(temp2);
			Storage.saveStudent(s8);
			onResume();
			return true;
		}
		}
		return super.onContextItemSelected(item);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the menu for a long-pressed row: semester rows get edit and delete, while course rows
	 * get schedule, attendance, move, edit and delete entries. Move items are chosen from the
	 * row's position so that every offered move has a valid target, which the handlers in
	 * onContextItemSelected rely on.
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		final ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;

		final int type = ExpandableListView
				.getPackedPositionType(info.packedPosition);
		final int group = ExpandableListView
				.getPackedPositionGroup(info.packedPosition);
		final int child = ExpandableListView
				.getPackedPositionChild(info.packedPosition);

		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			menu.add(0, MENU_SCHEDULE, 0, "Course Schedule");
			menu.add(0, MENU_ATTENDED, 0, "I Attended Today");
			menu.add(0, MENU_DIDNOTATTEND, 0, "I Did Not Attend Today");

			// A course that is not first can move up within its semester; the first course can
			// instead move to the previous semester, if one exists.
			if (child > 0) {
				menu.add(0, MENU_COURSEUP, 0, "Move Course Up");
			} else if (group > 0) {
				menu.add(0, MENU_MOVESEMUP, 0, "Move to Previous Semester");
			}
			// Loads the student from storage to learn the course and semester counts; the last
			// course of a semester moves to the next semester instead of moving down.
			if (child < Storage.loadStudent().semesters.get(group).courses
					.size() - 1) {
				menu.add(0, MENU_COURSEDOWN, 0, "Move Course Down");
			} else if (group < Storage.loadStudent().semesters.size() - 1) {
				menu.add(0, MENU_MOVESEMDOWN, 0, "Move to Next Semester");
			}
			menu.add(0, MENU_EDIT, 0,
					getResources().getString(R.string.editcourse));
			menu.add(0, MENU_DELETE, 0,
					getResources().getString(R.string.deletecourse));
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			menu.add(0, MENU_EDITSEM, 0,
					getResources().getString(R.string.editsem));
			menu.add(0, MENU_DELETESEM, 0,
					getResources().getString(R.string.deletesem));
		}

	}

	/**
	 * Rebuilds the screen from storage on every resume, including after each change made in this
	 * activity: it re-inflates the layout, re-registers the context menu, builds the group and
	 * child maps and sets a new adapter.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		setContentView(R.layout.course_elist);
		registerForContextMenu(getExpandableListView());
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ArrayList<HashMap<String, String>> headerData = new ArrayList<HashMap<String, String>>();
		final ArrayList<ArrayList<HashMap<String, Object>>> childData = new ArrayList<ArrayList<HashMap<String, Object>>>();
		final Student s = Storage.loadStudent();
		for (final Semester sem : s.semesters) {
			// Null semesters and courses are skipped, so list positions match list indexes only
			// when none of them are null.
			if (sem != null) {
				final HashMap<String, String> group = new HashMap<String, String>();
				group.put("name", localize(sem));
				headerData.add(group);

				final ArrayList<HashMap<String, Object>> group1data = new ArrayList<HashMap<String, Object>>();
				childData.add(group1data);

				for (final Course c : sem.courses) {
					if (c != null) {
						final HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("name", c.name);
						group1data.add(map);
					}
				}
			}
		}
		// With no semesters, the toast is shown on the first resume only.
		if (s.semesters.size() == 0) {
			if (!shown) {
				shown = true;
				toast(getResources().getString(R.string.toast6));
			}
			shown = true;
		}

		// create listview
		final SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(
				this, headerData,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 },
				childData, 0, null, new int[] {}) {

			// Fills the custom child row by hand with the name from the child map and a set
			// colour. The maps hold only "name", so the image lookup gets null and the image view
			// is given no drawable.
			@Override
			public View getChildView(final int groupPosition,
					final int childPosition, final boolean isLastChild,
					final View convertView, final ViewGroup parent) {
				final View v = super.getChildView(groupPosition, childPosition,
						isLastChild, convertView, parent);
				((TextView) v.findViewById(R.id.name))
						.setText((String) ((Map<String, Object>) getChild(
								groupPosition, childPosition)).get("name"));
				((TextView) v.findViewById(R.id.name))
						.setTextColor(getResources().getColor(
								R.color.foreground1));
				((ImageView) v.findViewById(R.id.image)).setImageDrawable(
						(Drawable) ((Map<String, Object>) getChild(
								groupPosition, childPosition)).get("image"));
				return v;
			}

			@Override
			public View getGroupView(final int groupPosition,
					final boolean isExpanded, final View convertView,
					final ViewGroup parent) {
				final View v = super.getGroupView(groupPosition, isExpanded,
						convertView, parent);
				((TextView) v.findViewById(android.R.id.text1))
						.setTextColor(getResources().getColor(
								R.color.pinned_header_background));
				return v;
			}

			// Inflates the custom course row, which holds the name text and image views that
			// getChildView fills in.
			@Override
			public View newChildView(final boolean isLastChild,
					final ViewGroup parent) {
				return layoutInflater.inflate(R.layout.list_item_expandable,
						null, false);
			}
		};
		setListAdapter(sela);
		// Expands the current semester; any exception raised here is ignored, so the list still
		// shows.
		try {
			final ExpandableListView el = getExpandableListView();
			el.expandGroup(s.currentSem);
		} catch (final Exception e) {
		}
	}

	public void toast(final String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

}
