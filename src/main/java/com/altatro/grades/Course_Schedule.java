/*
 * Shows and edits the weekly class times and the start and end dates of one course.
 * ProcessCourseID decodes the course's ID string into a CalEvent_Course held in id. Every change
 * goes back through saveID, which re-encodes id into that string and saves the whole student.
 * onResume reloads the student, turns each recurring entry into a 12-hour display row, and wires
 * the date buttons to a date picker. Adding or editing a time hands off to Course_Schedule_AddTime
 * and closes this screen, while deleting and saving can hand off to Google_Calendar_Sync.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.grades.cal.CalEvent_Course;
import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.cal.ProcessCourseID;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.TimeAdapter;
import com.altatro.grades.util.TimeItem;

import java.util.ArrayList;
import java.util.Calendar;

public class Course_Schedule extends Activity {

	/**
	 * The course's encoded schedule string; it is empty when no schedule has been set.
	 */
	String ID;
	ArrayList<TimeItem> listOfTimes;

	// student info
	Student STUDENT;
	int SEMESTER, COURSE;

	/**
	 * Decoded schedule being edited. The date picker, deletion and saveID all work on this object.
	 */
	CalEvent_Course id;

	private final int DELETE_ID = 1, EDIT_ID = 0;

	/**
	 * Labels for the date buttons; they stay "SET" until onResume decodes a stored ID.
	 */
	String END = "SET", START = "SET";
	/**
	 * The date the picker opens on. The button listeners fill it from the stored date right before
	 * each opening.
	 */
	int DAY = 0, MONTH = 0, YEAR = 0;

	public void datePicker(final Button but, final boolean isStart) {
		// the callback received when the user "sets" the date in the
		// dialog
		DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				but.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
				// A start date is stored as midnight of the picked day, an end date as the last
				// second of it, so classes on the last day still show.
				Time t = new Time();
				t.month = monthOfYear;
				t.year = year;
				t.monthDay = dayOfMonth;
				if (isStart) {
					id.startDate = t.toMillis(false);
				} else {
					t.hour = 23;
					t.minute = 59;
					t.second = 59;
					id.endDate = t.toMillis(false);
				}
				saveID();
			}
		};
		Calendar calendar = Calendar.getInstance();
		// If the year taken from the stored date is 1969, the picker opens on today's date
		// instead.
		if (YEAR == 1969) {
			YEAR = calendar.get(Calendar.YEAR);
			MONTH = calendar.get(Calendar.MONTH);
			DAY = calendar.get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				datePickerDialogListener, YEAR, MONTH, DAY);

		// show the dialog
		datePickerDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		onResume();
	}

	public void onAddClick(View v) {
		Intent in = new Intent(this, Course_Schedule_AddTime.class);
		in.putExtra("course", COURSE);
		in.putExtra("semester", SEMESTER);
		// A time slot of -1 asks the editor for a new entry; editing passes the row position
		// instead.
		in.putExtra("timeSlot", -1);
		startActivityForResult(in, 999);
		// This screen closes right after launching the editor.
		finish();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean temp = false;
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		int ci = info.position;
		switch (item.getItemId()) {
		case EDIT_ID:
			Intent in = new Intent(this, Course_Schedule_AddTime.class);
			in.putExtra("semester", SEMESTER);
			in.putExtra("course", COURSE);
			in.putExtra("timeSlot", ci);
			startActivity(in);
			finish();
			temp = true;
			break;
		case DELETE_ID: {
			// With the "course_cal" preference on, deletion goes to the calendar sync screen as
			// type 5 with the row index; otherwise it is done here.
			boolean go = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE)
					.getBoolean("course_cal", false);
			if (go) {
				try {
					// Perform change to Google Calendar
					Intent in3 = new Intent(this, Google_Calendar_Sync.class);
					in3.putExtra("COURSE", COURSE);
					in3.putExtra("SEMESTER", SEMESTER);
					in3.putExtra("type", 5);
					in3.putExtra("remove", ci);
					startActivity(in3);
				} catch (Exception e) {
				}
			} else {
				// Row positions match indices in id.containers because the rows are built from
				// that list in order.
				id.containers.remove(ci);
				STUDENT.semesters.get(SEMESTER).courses.get(COURSE).ID = ProcessCourseID
						.createIdFromCalEvent_Course(id);
				Storage.saveStudent(STUDENT);

				// Starts a fresh copy of this screen and closes this one, so the list is rebuilt.
				Intent in2 = new Intent(this, Course_Schedule.class);
				in2.putExtra("semester", SEMESTER);
				in2.putExtra("course", COURSE);
				startActivity(in2);
				finish();
			}
			temp = true;
		}
			break;
		default:
			temp = super.onContextItemSelected(item);
		}
		return temp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar calendar = Calendar.getInstance();
		// The picker defaults to today until a button copies in a stored date.
		YEAR = calendar.get(Calendar.YEAR);
		MONTH = calendar.get(Calendar.MONTH);
		DAY = calendar.get(Calendar.DAY_OF_MONTH);

		STUDENT = Storage.loadStudent();
		SEMESTER = getIntent().getExtras().getInt("semester");
		COURSE = getIntent().getExtras().getInt("course");
		START = "SET";
		END = "SET";
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, EDIT_ID, 0, this.getResources().getString(R.string.menu8));
		menu.add(0, DELETE_ID, 0, this.getResources().getString(R.string.menu9));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so changes made by the calendar sync are not overwritten.
		STUDENT = Storage.loadStudent();

		setContentView(R.layout.course_schedule);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(this.getResources().getString(R.string.title11));

		ID = STUDENT.semesters.get(SEMESTER).courses.get(COURSE).ID;
		// A course with no schedule gets a new event seeded with its name and location. It is
		// saved at once, so the ID is no longer empty on the next resume.
		if (ID.equals("")) {
			id = new CalEvent_Course();
			Course c = STUDENT.semesters.get(SEMESTER).courses.get(COURSE);
			id.name = c.name;
			id.location = c.location;
			saveID();
		} else {
			// Decodes the stored schedule and formats both dates as month/day/year, adding 1
			// because Time months count from 0.
			id = ProcessCourseID.interpretID(ID);
			Time t = new Time();
			t.set(id.startDate);
			START = (t.month + 1) + "/" + t.monthDay + "/" + t.year;
			t.set(id.endDate);
			END = (t.month + 1) + "/" + t.monthDay + "/" + t.year;
		}

		title.setText(STUDENT.semesters.get(SEMESTER).courses.get(COURSE).name);

		listOfTimes = new ArrayList<TimeItem>();
		for (CalEvent_Recurring c : id.containers) {
			boolean isAM = true;

			// convert time from 24hr to regular time
			int h = c.startHour;
			// Converts 24-hour time to 12-hour: 0 becomes 12am, 12 stays 12pm, and 15 becomes 3pm.
			// Minutes under 10 get a leading zero, so 13:05 shows as "1:05pm".
			if (h == 0) {
				h = 12;
			} else if (h == 12) {
				// 12 is 12pm not 12am
				isAM = false;
			} else if (h > 12) {
				h -= 12;
				isAM = false;
			}
			int min = c.startMin;
			String m = min + "";
			// to make the min 0:00 instead of 0:0
			if (min < 10)
				m = "0" + m;
			if (min == 0)
				m = "00";
			String start = h + ":" + m;
			if (isAM)
				start += "am";
			else
				start += "pm";

			isAM = true;
			// The end time goes through the same conversion.
			h = c.endHour;
			if (h == 0) {
				h = 12;
			} else if (h == 12) {
				// 12 is 12pm not 12am
				isAM = false;
			} else if (h > 12) {
				h -= 12;
				isAM = false;
			}
			min = c.endMin;
			m = min + "";
			// to make the min 0:00 instead of 0:0
			if (min < 10)
				m = "0" + m;
			if (min == 0)
				m = "00";
			String end = h + ":" + m;
			if (isAM)
				end += "am";
			else
				end += "pm";

			// The day flags are passed Sunday through Saturday, followed by the two formatted
			// times and the entry's own location.
			listOfTimes.add(new TimeItem(c.sunday, c.monday, c.tuesday,
					c.wednesday, c.thursday, c.friday, c.saturday, start, end,
					c.location));
		}

		TimeAdapter adapter = new TimeAdapter(this, listOfTimes);
		ListView list = (ListView) findViewById(R.id.times_list);
		list.setAdapter(adapter);

		registerForContextMenu(list);

		final Button sTime = (Button) findViewById(R.id.btn_setStart);
		sTime.setText(START);
		sTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Seeds the picker with the stored start date before opening it.
				Time t = new Time();
				t.set(id.startDate);
				YEAR = t.year;
				MONTH = t.month;
				DAY = t.monthDay;
				datePicker(sTime, true);
			}
		});
		final Button eTime = (Button) findViewById(R.id.btn_setEnd);
		eTime.setText(END);
		eTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Time t = new Time();
				t.set(id.endDate);
				YEAR = t.year;
				MONTH = t.month;
				DAY = t.monthDay;
				datePicker(eTime, false);
			}
		});
	}

	public void onSaveClick(View v) {
		try {
			// Perform change to Google Calendar
			Intent in3 = new Intent(this, Google_Calendar_Sync.class);
			in3.putExtra("COURSE", COURSE);
			in3.putExtra("SEMESTER", SEMESTER);
			// Launches the calendar sync screen with type 4 for this course; this screen closes
			// whether or not the launch throws.
			in3.putExtra("type", 4);
			startActivity(in3);
		} catch (Exception e) {
		}
		finish();

	}

	public void saveID() {
		// Re-encodes the whole event into the course's ID string and saves the entire student, so
		// each date pick is stored at once.
		STUDENT.semesters.get(SEMESTER).courses.get(COURSE).ID = ProcessCourseID
				.createIdFromCalEvent_Course(id);
		Storage.saveStudent(STUDENT);
	}
}
