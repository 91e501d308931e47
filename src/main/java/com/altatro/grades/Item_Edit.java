/*
 * Activity that edits one stored Item, picked by semester, course, category and item indices taken
 * from intent extras. onResume rebuilds the layout, puts back the values cached by onPause, then
 * reloads the Student from Storage and fills the widgets from the Item, so most stored values
 * replace the cached ones. The due date lives in the YEAR/MONTH/DAY/HOUR/MINUTE fields: the due
 * button opens a date dialog, then a time dialog whose listener saves at once and re-runs
 * onResume. onSaveClick writes every widget back, saves, opens Google_Calendar_Sync when a due
 * date is set, and finishes with result 1.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.Calendar;
import java.util.Date;

public class Item_Edit extends Activity {

	/**
	 * Due date parts as the pickers use them: full year, zero-based month, day of month, and hour
	 * on a 24-hour clock.
	 */
	int YEAR, MONTH, DAY, MINUTE, HOUR;

	/**
	 * Indices stay -1 until onResume reads them from the intent extras; every later lookup of the
	 * Item goes through them.
	 */
	int CATEGORY = -1;
	int COURSE = -1;
	int ITEM = -1;
	int SEMESTER = -1;

	/**
	 * Widget contents cached by onPause and put back by onResume; c_Earned and c_Worth go back as
	 * hints, not as text.
	 */
	String c_Decscription = "";
	String c_Earned = "0";
	String c_Worth = "100";
	boolean c_Completed = false;
	boolean c_Graded = false;
	String c_Notes = "";

	/**
	 * Any returning activity rebuilds the screen from storage, whatever the request and result
	 * codes are.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		onResume();
	}

	public void onBackClick(final View v) {
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is inflated again on every resume, so every view is new and the due button
		// listener below must be attached again each time.
		setContentView(R.layout.item_edit);

		// Title
		final TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title10));

		// Restore State
		try {
			((EditText) findViewById(R.id.item_descript))
					.setText(c_Decscription);
		} catch (final Exception e) {
		}

		// Points are shown as hints, so the field stays empty until the user types; onSaveClick
		// parses the hint when the text won't parse.
		try {
			((EditText) findViewById(R.id.item_earned)).setHint(c_Earned);
		} catch (final Exception e) {
		}

		try {
			((EditText) findViewById(R.id.item_worth)).setHint(c_Worth);
		} catch (final Exception e) {
		}

		try {
			((CheckBox) findViewById(R.id.item_isComplete))
					.setChecked(c_Completed);
		} catch (final Exception e) {
		}

		try {
			((CheckBox) findViewById(R.id.item_isGraded)).setChecked(c_Graded);
		} catch (final Exception e) {
		}

		try {
			if (!c_Notes.equals("")) {
				((EditText) findViewById(R.id.item_worth)).setText(c_Notes);
			}
		} catch (final Exception e) {
		}

		// Bundle.getInt returns 0 for a missing key, so an absent extra selects the first element
		// at that level.
		SEMESTER = getIntent().getExtras().getInt("semester");
		COURSE = getIntent().getExtras().getInt("course");
		CATEGORY = getIntent().getExtras().getInt("category");
		ITEM = getIntent().getExtras().getInt("item");
		// A fresh Student is loaded from Storage, so values saved by the time listener show up
		// here after its call to onResume.
		final Student s = Storage.loadStudent();

		final Item it = s.semesters.get(SEMESTER).courses.get(COURSE).categories
				.get(CATEGORY).items.get(ITEM);

		final CheckBox isComplete = (CheckBox) findViewById(R.id.item_isComplete);
		isComplete.setChecked(it.isComplete);

		final CheckBox isGraded = (CheckBox) findViewById(R.id.item_isGraded);
		isGraded.setChecked(it.isGraded());

		((EditText) findViewById(R.id.item_worth)).setHint(it.pointsPossible
				+ "");

		((EditText) findViewById(R.id.item_earned)).setHint(it.pointsEarned
				+ "");

		((EditText) findViewById(R.id.item_descript)).setText(it.description);

		((EditText) findViewById(R.id.item_notes)).setText(it.notes);

		final Date due = s.semesters.get(SEMESTER).courses.get(COURSE).categories
				.get(CATEGORY).items.get(ITEM).dateDue;
		// Date.getYear counts years since 1900, and getMonth is zero-based. YEAR holds the full year,
		// as the date picker gives it.
		YEAR = due.getYear() + 1900;
		MONTH = due.getMonth();
		DAY = due.getDate();

		try {
			MINUTE = due.getMinutes();
			HOUR = due.getHours();
		} catch (final Exception e) {
			MINUTE = 0;
			HOUR = 0;
		}

		// This exact combination (year 1969, zero-based month 11, day 31, 00:00) is treated as
		// "no due date". The same test appears in dateDialog, onSaveClick and the time listener, so
		// change all of them together.
		if ((YEAR == 1969) && (DAY == 31) && (MONTH == 11) && (MINUTE == 0)
				&& (HOUR == 0)) {
			((TextView) findViewById(R.id.item_duestring))
					.setText("No Due Date");
		} else {
			((TextView) findViewById(R.id.item_duestring))
					.setText(processDueString());
		}

		// Listeners
		Button button = (Button) findViewById(R.id.item_due);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog();
			}
		});

		// For the category whose ID is "extracredit", the labels change, the worth field and its
		// two labels are hidden, and worth is set to "0" so a save stores pointsPossible 0. The
		// second label drops the last character of the extracredit string and appends a colon.
		if (s.semesters.get(SEMESTER).courses.get(COURSE).categories
				.get(CATEGORY).ID.equals("extracredit")) {
			((TextView) findViewById(R.id.TextView05)).setText(getResources()
					.getString(R.string.percentearned));
			((TextView) findViewById(R.id.TextView03)).setText(getResources()
					.getString(R.string.extracredit).substring(0,
							getResources().getString(R.string.extracredit)
									.length() - 1)
					+ ":");

			((TextView) findViewById(R.id.TextView06)).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.TextView07)).setVisibility(View.INVISIBLE);
			((EditText) findViewById(R.id.item_worth)).setVisibility(View.INVISIBLE);
			((EditText) findViewById(R.id.item_worth)).setText("0");
		}
	}

	/**
	 * The chosen date goes into YEAR/MONTH/DAY right away and timeDialog follows; if the time
	 * dialog is cancelled, the new date stays in the fields and onSaveClick will store it.
	 */
	private void dateDialog() {
		DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(final DatePicker view, final int year,
					final int monthOfYear, final int dayOfMonth) {
				YEAR = year;
				MONTH = monthOfYear;
				DAY = dayOfMonth;
				timeDialog();
			}
		};

		DatePickerDialog datePickerDialog;
		// If the picker rejects the stored values, or they are the "no due date" marker, it opens on
		// today's date instead.
		try {
			if ((YEAR == 1969) && (DAY == 31) && (MONTH == 11) && (MINUTE == 0)
					&& (HOUR == 0))
				throw new IllegalStateException();
			datePickerDialog = new DatePickerDialog(this,
					datePickerDialogListener, YEAR, MONTH, DAY);
		} catch (final Exception e) {
			final Calendar c = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog(this,
					datePickerDialogListener, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}

		datePickerDialog.show();
	}

	/**
	 * Formats the due fields as month/day/year with a 12-hour time. For example MONTH 2, DAY 7,
	 * YEAR 2020, HOUR 15, MINUTE 30 gives "3/7/2020 at 3:30pm", and HOUR 0 with MINUTE 5 gives
	 * "12:05am".
	 */
	private String processDueString() {
		boolean isAM = true;
		int hour = HOUR;

		// Hour 0 becomes 12am, 12 stays 12 but is pm, and 13 to 23 lose 12 and are pm.
		if (hour == 0) {
			hour = 12;
		} else if (hour == 12) {
			isAM = false;
		} else if (hour > 12) {
			hour -= 12;
			isAM = false;
		}

		int minute = MINUTE;
		String min = minute + "";

		// Minutes below 10 get a leading zero, e.g. 5 becomes "05".
		if (minute < 10) {
			min = "0" + min;
		}

		if (minute == 0) {
			min = "00";
		}

		String startTime = (hour + ":" + min);

		if (isAM) {
			startTime += "am";

		} else {
			startTime += "pm";
		}

		// MONTH is zero-based, so 1 is added for display.
		return (MONTH + 1) + "/" + (DAY) + "/" + (YEAR) + " at " + startTime;
	}

	/**
	 * Writes the widgets into the Item of a newly loaded Student and saves it. Any exception in
	 * the outer try shows toast3 and leaves the activity open without finishing.
	 */
	public void onSaveClick(final View v) {
		final Intent CalIn = new Intent(this, Google_Calendar_Sync.class);

		final Student s = Storage.loadStudent();
		try {
			// get returns the Item object held in the list, so the edits below change the Student
			// directly, even on the no-due-date path where set is never called.
			final Item temp = s.semesters.get(SEMESTER).courses.get(COURSE).categories
					.get(CATEGORY).items.get(ITEM);

			temp.description = ((EditText) findViewById(R.id.item_descript))
					.getText().toString();

			temp.notes = ((EditText) findViewById(R.id.item_notes)).getText()
					.toString();

			// The deprecated Date constructor takes year minus 1900 and a zero-based month; the
			// time is set afterwards.
			temp.dateDue = new Date(YEAR - 1900, MONTH, DAY);
			temp.dateDue.setMinutes(MINUTE);
			temp.dateDue.setHours(HOUR);

			// Text is parsed first and the hint is the fallback, so a blank field keeps the old
			// value, e.g. empty text with hint "85.0" stores 85.0.
			try {
				temp.pointsEarned = new Double(((EditText) findViewById(R.id.item_earned))
						.getText().toString());
			} catch (final Exception e) {
				temp.pointsEarned = new Double(((EditText) findViewById(R.id.item_earned))
						.getHint().toString());
			}

			try {
				temp.pointsPossible = new Double(((EditText) findViewById(R.id.item_worth))
						.getText().toString());
			} catch (final Exception e) {
				temp.pointsPossible = new Double(((EditText) findViewById(R.id.item_worth))
						.getHint().toString());

			}

			temp.isComplete = ((CheckBox) findViewById(R.id.item_isComplete))
					.isChecked();
			temp.setGraded(((CheckBox) findViewById(R.id.item_isGraded))
					.isChecked());

			// With no due date, no calendar extras are built and no calendar activity is started;
			// the item is still saved below.
			if ((YEAR == 1969) && (DAY == 31) && (MONTH == 11) && (MINUTE == 0)
					&& (HOUR == 0)) {
			} else {
				CalIn.putExtra("title", temp.description);
				CalIn.putExtra("description", s.semesters.get(SEMESTER).courses
						.get(COURSE).categories.get(CATEGORY).name
						+ " for "
						+ s.semesters.get(SEMESTER).courses.get(COURSE).number
						+ ": " + temp.notes);
				CalIn.putExtra("location", " ");

				// Time.set takes seconds, minutes, hour, day, zero-based month and year, matching
				// the fields, and start and end are the same instant.
				final Time time = new Time();
				time.set(0, MINUTE, HOUR, DAY, MONTH, YEAR);

				CalIn.putExtra("starttime", time.toMillis(false));
				CalIn.putExtra("endtime", time.toMillis(false));

				// type is 0 when the item ID is empty or reading it throws (for example a null
				// ID), and 1 otherwise.
				try {
					if (temp.ID.equals("")) {
						CalIn.putExtra("type", 0);
					} else {
						CalIn.putExtra("type", 1);
					}
				} catch (final Exception e) {
					CalIn.putExtra("type", 0);
				}

				// event_id is added only when the ID parses as an integer; otherwise the extra is
				// simply left out.
				try {
					CalIn.putExtra("event_id", new Integer(temp.ID).intValue());
				} catch (final Exception e) {
				}
				CalIn.putExtra("hasEndDate", false);

				// The four indices go to the sync activity so it can find this item again.
				CalIn.putExtra("ITEM", ITEM);
				CalIn.putExtra("CATEGORY", CATEGORY);
				CalIn.putExtra("COURSE", COURSE);
				CalIn.putExtra("SEMESTER", SEMESTER);

				if (s.semesters.size() > 0) {
					s.semesters.get(SEMESTER).courses.get(COURSE).categories
							.get(CATEGORY).items.set(ITEM, temp);
				} else {
					toast(getResources().getString(R.string.dialog7));
				}
			}

			Storage.saveStudent(s);

			// The calendar activity starts only after saveStudent has run, so the stored item
			// already holds the new values.
			if ((YEAR == 1969) && (DAY == 31) && (MONTH == 11) && (MINUTE == 0)
					&& (HOUR == 0)) {
			} else {
				startActivity(CalIn);
			}

			setResult(1);
			finish();

		} catch (final Exception e) {
			toast(getResources().getString(R.string.toast3));
		}
	}

	/**
	 * Opens a time picker in 12-hour mode on the stored HOUR and MINUTE. Its listener saves the
	 * item much like onSaveClick, but without the hint fallback.
	 */
	private void timeDialog() {
		final Intent CalIn = new Intent(this, Google_Calendar_Sync.class);

		TimePickerDialog.OnTimeSetListener timePickerDialogListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(final TimePicker view, final int hourOfDay,
					final int minute) {

				HOUR = hourOfDay;
				MINUTE = minute;

				if ((YEAR == 1969) && (DAY == 31) && (MONTH == 11)
						&& (MINUTE == 0) && (HOUR == 0)) {
					((TextView) findViewById(R.id.item_duestring))
							.setText("No Due Date");
				} else {
					((TextView) findViewById(R.id.item_duestring))
							.setText(processDueString());
				}

				final Student s = Storage.loadStudent();
				try {
					final Item temp = s.semesters.get(SEMESTER).courses
							.get(COURSE).categories.get(CATEGORY).items
							.get(ITEM);

					temp.description = ((EditText) findViewById(R.id.item_descript))
							.getText().toString();
					temp.notes = ((EditText) findViewById(R.id.item_notes))
							.getText().toString();
					temp.dateDue = new Date(YEAR - 1900, MONTH, DAY);
					temp.dateDue.setMinutes(MINUTE);
					temp.dateDue.setHours(HOUR);

					// Here a blank earned or worth field makes the Double constructor throw
					// NumberFormatException; the catch below then drops the whole save and the
					// onResume call.
					temp.pointsEarned = new Double(((EditText) findViewById(R.id.item_earned))
							.getText().toString());
					temp.pointsPossible = new Double(((EditText) findViewById(R.id.item_worth))
							.getText().toString());
					temp.isComplete = ((CheckBox) findViewById(R.id.item_isComplete))
							.isChecked();
					temp.setGraded(((CheckBox) findViewById(R.id.item_isGraded))
							.isChecked());

					CalIn.putExtra("title", temp.description);
					CalIn.putExtra(
							"description",
							s.semesters.get(SEMESTER).courses.get(COURSE).categories
									.get(CATEGORY).name
									+ " for "
									+ s.semesters.get(SEMESTER).courses
											.get(COURSE).number + ": "
									+ temp.notes);
					CalIn.putExtra("location", " ");

					final Time time = new Time();
					time.set(0, MINUTE, HOUR, DAY, MONTH, YEAR);

					CalIn.putExtra("starttime", time.toMillis(false));
					CalIn.putExtra("endtime", time.toMillis(false));

					try {
						if (temp.ID.equals("")) {
							CalIn.putExtra("type", 0);
						} else {
							CalIn.putExtra("type", 1);
						}
					} catch (final Exception e) {
						CalIn.putExtra("type", 0);
					}

					try {
						CalIn.putExtra("event_id", new Integer(temp.ID)
								.intValue());
					} catch (final Exception e) {
					}
					CalIn.putExtra("hasEndDate", false);

					CalIn.putExtra("ITEM", ITEM);
					CalIn.putExtra("CATEGORY", CATEGORY);
					CalIn.putExtra("COURSE", COURSE);
					CalIn.putExtra("SEMESTER", SEMESTER);

					if (s.semesters.size() > 0) {
						s.semesters.get(SEMESTER).courses.get(COURSE).categories
								.get(CATEGORY).items.set(ITEM, temp);
					} else {
						toast(getResources().getString(R.string.dialog7));
					}

					Storage.saveStudent(s);
					// Rebuilds the screen from the saved Student, so the widgets now show what was
					// stored.
					onResume();
				} catch (final Exception e) {
				}
			}

		};

		final Calendar c = Calendar.getInstance();
		int hour;
		int minute;
		try {
			hour = HOUR;
			minute = MINUTE;
		} catch (final Exception e) {
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		}

		final TimePickerDialog timerPickerDialog = new TimePickerDialog(this,
				timePickerDialogListener, hour, minute, false);
		timerPickerDialog.show();

	}

	/**
	 * Shows a short toast; it is used for the error and warning strings.
	 */
	public void toast(final String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the widget contents into the c_ cache, one try per widget, so a missing view leaves
	 * the old cached value in place.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			c_Decscription = ((EditText) findViewById(R.id.item_descript))
					.getText().toString();
		} catch (final Exception e) {
		}

		try {
			c_Earned = ((EditText) findViewById(R.id.item_earned)).getText()
					.toString();
		} catch (final Exception e) {
		}

		try {
			c_Worth = ((EditText) findViewById(R.id.item_worth)).getText()
					.toString();
		} catch (final Exception e) {
		}

		try {
			c_Completed = ((CheckBox) findViewById(R.id.item_isComplete))
					.isChecked();
		} catch (final Exception e) {
		}

		try {
			c_Graded = ((CheckBox) findViewById(R.id.item_isGraded))
					.isChecked();
		} catch (final Exception e) {
		}

		try {
			c_Notes = ((EditText) findViewById(R.id.item_worth)).getText()
					.toString();
		} catch (final Exception e) {
		}
	}

	/**
	 * This only runs for configuration changes the activity declares it handles; it snapshots the
	 * widgets into the c_ cache and does not rebuild the layout.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onPause();

	}
}
