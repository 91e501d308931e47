/*
 * Edits one weekly meeting time of a course: the course's ID string is parsed into a
 * CalEvent_Course, whose containers list holds one CalEvent_Recurring per meeting slot. onCreate
 * loads the student, picks or appends the slot, and formats its start and end times. onResume then
 * fills the form from that slot. Each time pick and the Save button write the slot back into the
 * list, re-encode the ID onto the course, and store the whole student again.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.altatro.grades.cal.CalEvent_Course;
import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.ProcessCourseID;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.Calendar;

public class Course_Schedule_AddTime extends Activity {

	/**
	 * Whole student object from Storage; it is changed in place and written back in full by
	 * saveID.
	 */
	Student STUDENT;
	int SEMESTER;
	int COURSE;
	/**
	 * Slot index into id.containers; the caller passes -1 to ask for a new slot, and onCreate
	 * swaps that for the index of the appended entry.
	 */
	int TIME_SLOT;
	String ID;
	Course C;
	/**
	 * The slot being edited: days, location and times are copied into this object before saveID
	 * stores it.
	 */
	CalEvent_Recurring cont;
	CalEvent_Course id;

	/**
	 * Finishes without calling saveID, so day and location changes are dropped; times already
	 * picked were stored when they were picked.
	 */
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both labels start as "SET" and only the edit branch replaces them, so a new slot shows
		// "SET" on both buttons even though cont already holds the current time.
		START = "SET";
		END = "SET";

		STUDENT = Storage.loadStudent();
		SEMESTER = this.getIntent().getExtras().getInt("semester");
		COURSE = this.getIntent().getExtras().getInt("course");
		TIME_SLOT = this.getIntent().getExtras().getInt("timeSlot");
		C = STUDENT.semesters.get(SEMESTER).courses.get(COURSE);

		ID = C.ID;
		id = ProcessCourseID.interpretID(ID);

		// A new slot starts and ends at the current wall-clock time, so the pickers open there; it
		// is appended to the list and only persisted once saveID runs.
		if (TIME_SLOT == -1) {
			cont = new CalEvent_Recurring();
			Calendar c = Calendar.getInstance();
			START_HOUR = c.get(Calendar.HOUR_OF_DAY);
			START_MINUTE = c.get(Calendar.MINUTE);
			END_HOUR = START_HOUR;
			END_MINUTE = START_MINUTE;
			cont.endHour = END_HOUR;
			cont.startHour = START_HOUR;
			cont.endMin = END_MINUTE;
			cont.startMin = START_MINUTE;
			id.containers.add(cont);
			TIME_SLOT = id.containers.size() - 1;
			cont = id.containers.get(TIME_SLOT);
		} else {

			cont = id.containers.get(TIME_SLOT);

			boolean isAM = true;

			// 24-hour to 12-hour conversion, e.g. 0 gives 12am, 12 gives 12pm, 15 gives 3pm; hours
			// 1 to 11 stay am.
			int hourOfDay = cont.startHour;

			if (hourOfDay == 0)
				hourOfDay = 12;
			else if (hourOfDay == 12)
				isAM = false;
			else if (hourOfDay > 12) {
				hourOfDay -= 12;
				isAM = false;
			}

			int minute = cont.startMin;
			String min = "" + minute;

			// Pads single-digit minutes, e.g. 5 becomes "05", so 13:05 is shown as "1:05pm".
			if (minute < 10)
				min = "0" + min;

			if (minute == 0)
				min = "00";

			START = "" + hourOfDay + ":" + min;

			if (isAM)
				START += "am";
			else
				START += "pm";

			isAM = true;

			hourOfDay = cont.endHour;

			if (hourOfDay == 0)
				hourOfDay = 12;
			else if (hourOfDay == 12)
				isAM = false;
			else if (hourOfDay > 12) {
				hourOfDay -= 12;
				isAM = false;
			}

			minute = cont.endMin;
			min = "" + minute;

			if (minute < 10)
				min = "0" + min;

			if (minute == 0)
				min = "00";

			END = "" + hourOfDay + ":" + min;

			if (isAM)
				END += "am";
			else
				END += "pm";
		}

		cont = id.containers.get(TIME_SLOT);

		setTitle(getResources().getString(R.string.title11));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The layout is inflated again on every resume and refilled from cont, so the form always
		// reflects the stored slot rather than earlier widget state.
		setContentView(R.layout.course_schedule_addtime);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title11));

		CheckBox S = (CheckBox) findViewById(R.id.CheckBoxSu);
		CheckBox M = (CheckBox) findViewById(R.id.CheckBoxM);
		CheckBox T = (CheckBox) findViewById(R.id.CheckBoxT);
		CheckBox W = (CheckBox) findViewById(R.id.CheckBoxW);
		CheckBox Rr = (CheckBox) findViewById(R.id.CheckBoxR);
		CheckBox F = (CheckBox) findViewById(R.id.CheckBoxF);
		CheckBox Sa = (CheckBox) findViewById(R.id.CheckBoxSa);

		S.setChecked(cont.sunday);
		M.setChecked(cont.monday);
		T.setChecked(cont.tuesday);
		W.setChecked(cont.wednesday);
		Rr.setChecked(cont.thursday);
		F.setChecked(cont.friday);
		Sa.setChecked(cont.saturday);

		EditText location = (EditText) findViewById(R.id.meet_loc);
		location.setText(cont.location);

		final Button sTime = (Button) findViewById(R.id.btn_setStart);
		sTime.setText(START);
		sTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePicker(sTime, true);
			}
		});
		final Button eTime = (Button) findViewById(R.id.btn_setEnd);
		eTime.setText(END);
		eTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePicker(eTime, false);
			}
		});
	}

	/**
	 * Copies the seven day boxes and the location into cont, persists them, and reopens
	 * Course_Schedule for the same semester and course before closing this screen.
	 */
	public void onSaveClick(View v) {
		Intent i = new Intent(this, Course_Schedule.class);

		CheckBox S = (CheckBox) findViewById(R.id.CheckBoxSu);
		CheckBox M = (CheckBox) findViewById(R.id.CheckBoxM);
		CheckBox T = (CheckBox) findViewById(R.id.CheckBoxT);
		CheckBox W = (CheckBox) findViewById(R.id.CheckBoxW);
		CheckBox Rr = (CheckBox) findViewById(R.id.CheckBoxR);
		CheckBox F = (CheckBox) findViewById(R.id.CheckBoxF);
		CheckBox Sa = (CheckBox) findViewById(R.id.CheckBoxSa);
		EditText location = (EditText) findViewById(R.id.meet_loc);

		cont.sunday = S.isChecked();
		cont.monday = M.isChecked();
		cont.tuesday = T.isChecked();
		cont.wednesday = W.isChecked();
		cont.thursday = Rr.isChecked();
		cont.friday = F.isChecked();
		cont.saturday = Sa.isChecked();
		cont.location = location.getText().toString();
		saveID();

		i.putExtra("semester", SEMESTER);
		i.putExtra("course", COURSE);
		startActivity(i);
		finish();
	}

	/**
	 * Button labels for the two times; the hour and minute fields are only used to seed a new slot
	 * in onCreate.
	 */
	String END = "SET";
	int END_HOUR = 0;
	int END_MINUTE = 0;

	String START = "SET";
	int START_HOUR = 0;

	int START_MINUTE = 0;

	/**
	 * Puts cont back at its index, re-encodes the whole CalEvent_Course into the course's ID
	 * string, and saves the student; this ID string is where the schedule is stored.
	 */
	public void saveID() {
		id.containers.set(TIME_SLOT, cont);
		STUDENT.semesters.get(SEMESTER).courses.get(COURSE).ID = ProcessCourseID
				.createIdFromCalEvent_Course(id);

		Storage.saveStudent(STUDENT);
	}

	/**
	 * Opens a time picker for the start or the end time and writes the chosen value into cont, the
	 * button label and storage.
	 */
	public void timePicker(final Button but, final boolean isStart) {

		TimePickerDialog.OnTimeSetListener timePickerDialogListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (isStart) {
					cont.startHour = hourOfDay;
					cont.startMin = minute;
					boolean isAM = true;

					if (hourOfDay == 0)
						hourOfDay = 12;
					else if (hourOfDay == 12)
						isAM = false;
					else if (hourOfDay > 12) {
						hourOfDay -= 12;
						isAM = false;
					}

					String min = "" + minute;

					if (minute < 10)
						min = "0" + min;

					if (minute == 0)
						min = "00";

					String startTime = "" + hourOfDay + ":" + min;

					if (isAM)
						startTime += "am";
					else
						startTime += "pm";

					START = startTime;
					but.setText(startTime);
				} else {
					cont.endHour = hourOfDay;
					cont.endMin = minute;
					boolean isAM = true;

					if (hourOfDay == 0)
						hourOfDay = 12;
					else if (hourOfDay == 12)
						isAM = false;
					else if (hourOfDay > 12) {
						hourOfDay -= 12;
						isAM = false;
					}

					String min = "" + minute;

					if (minute < 10)
						min = "0" + min;

					if (minute == 0)
						min = "00";

					String endTime = "" + hourOfDay + ":" + min;

					if (isAM)
						endTime += "am";
					else
						endTime += "pm";

					END = endTime;
					but.setText(endTime);
				}

				// Saves right after every pick, so a chosen time is kept even if the user leaves
				// with Back; the days stored at this point are still the ones loaded, not the
				// unsaved checkbox states.
				saveID();
			}
		};

		// open the picker at the time currently stored for this slot
		if (isStart == true) {
			// The false argument sets the dialog to 12-hour display, matching the am/pm labels.
			TimePickerDialog timerPickerDialog = new TimePickerDialog(this,
					timePickerDialogListener, cont.startHour, cont.startMin, false);
			timerPickerDialog.show();
		} else {
			TimePickerDialog timerPickerDialog = new TimePickerDialog(this,
					timePickerDialogListener, cont.endHour, cont.endMin, false);
			timerPickerDialog.show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
