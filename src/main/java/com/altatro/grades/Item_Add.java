/*
 * Collects a new graded item for a chosen course and category, stores it in the student record,
 * and can pass it on to a calendar sync screen. onCreate reads the semester and course indexes
 * from the intent. onResume rebuilds the layout, reloads the student from Storage, fills the
 * course spinner and puts back the form values that onPause saved. Selecting a course fills the
 * category spinner, and selecting a category switches the point fields to or from extra credit.
 * The date button runs a date picker and then a time picker, which fill the shared date fields and
 * the due text; saving builds the Item from the form and those fields.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.Calendar;
import java.util.Date;

public class Item_Add extends Activity {

	/**
	 * Reloaded from Storage on every onResume, so saveAllandFinish adds the item to the student as
	 * last loaded.
	 */
	Student STUDENT;
	LinearLayout courseLin, catLin;

	// Date information
	int DAY = 0;
	/**
	 * With all of these at zero and YEAR at 70, no due date has been picked. saveAllandFinish
	 * tests for exactly this combination to decide whether to start a calendar event.
	 */
	int HOUR = 0;
	int MINUTE = 0;
	int MONTH = 0;
	/**
	 * Holds years since 1900 only for the 70 marker. Once the date picker has run, it holds the
	 * full year, for example 2024.
	 */
	int YEAR = 70;

	/**
	 * Indexes into STUDENT.semesters, that semester's courses and that course's categories.
	 * onCreate sets CATEGORY to -1, and only the category spinner listener makes it non-negative.
	 */
	int COURSE, SEMESTER, CATEGORY;

	// Carried over
	int c_Course_Spin = 0;
	/**
	 * The c_ fields are written by onPause and read back in onResume, because onResume calls
	 * setContentView and replaces every view. c_Earned and c_Worth go back into hints, not text.
	 */
	int c_Cat_Spin = 0;
	String c_Decscription = "";
	String c_Earned = "0";
	String c_Worth = "100";
	boolean c_Completed = false;
	boolean c_Graded = false;
	String c_Notes = "";

	/**
	 * Builds the category list for the current SEMESTER and COURSE. It runs each time the course
	 * spinner reports a selection, so it rebinds the category spinner and its listener every time.
	 */
	private void catDialog(Student STUDENT) {

		// Add category names to a list
		String[] categoryNameList = new String[0];
		if (STUDENT.semesters != null && STUDENT.semesters.size() > 0) {

			// Size the list to the course's categories
			categoryNameList = new String[STUDENT.semesters.get(SEMESTER).courses
					.get(COURSE).categories.size()];

			// Populate list of category names
			String categoryName;
			for (int i = 0; i < STUDENT.semesters.get(SEMESTER).courses
					.get(COURSE).categories.size(); i++) {

				// Get category name
				categoryName = STUDENT.semesters.get(SEMESTER).courses.get(COURSE).categories
						.get(i).name;

				// Set to list
				categoryNameList[i] = new String(categoryName);
			}
		}
		// A course with no categories shows toast2 and finishes the activity.
		if (categoryNameList.length == 0) {
			toast(getResources().getString(R.string.toast2));
			finish();
		}

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categoryNameList);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner Catspinner = (Spinner) findViewById(R.id.sp_cat);
		Catspinner.setAdapter(adapter2);
		// The category picked before a pause is restored once, now that the list exists.
		if (c_Cat_Spin >= 0 && c_Cat_Spin < categoryNameList.length)
			Catspinner.setSelection(c_Cat_Spin);
		// Cleared after one use, so a later course change starts at the first category instead of
		// the old position.
		c_Cat_Spin = 0;

		Catspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Choosing a category is the only way CATEGORY leaves -1. finishSelection then
				// matches the point fields to the new category.
				CATEGORY = position;
				finishSelection();
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

	}

	private void dateDialog() {

		/** Listener for when the date is set */
		DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// set local vars
				YEAR = year;
				MONTH = monthOfYear;
				DAY = dayOfMonth;

				// launch next dialog
				timeDialog();
			}
		};

		/** Setup the datepickerDialog */
		DatePickerDialog datePickerDialog;
		// If the stored date cannot seed the picker, today's date is used instead. The "no due date"
		// marker (YEAR 70) is no date to start from.
		try {
			if (YEAR < 1900)
				throw new IllegalStateException();

			// start from the stored date
			datePickerDialog = new DatePickerDialog(this,
					datePickerDialogListener, YEAR, MONTH, DAY);
		} catch (Exception e) {
			// Fall back to today's date
			Calendar c = Calendar.getInstance();

			// Calendar.MONTH is zero-based, as DatePicker expects.
			datePickerDialog = new DatePickerDialog(this,
					datePickerDialogListener, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}

		// Start dialog
		datePickerDialog.show();

	}

	/**
	 * Shows the extra-credit layout when the chosen category's ID is "extracredit", and restores
	 * the normal layout when it is not and the worth field is hidden. Any exception is swallowed:
	 * with CATEGORY still -1, as on the call from onResume, the category lookup throws and the
	 * layout stays as it is.
	 */
	private void finishSelection() {

		try {

			// Try to handle extra credit items
			Category cat = STUDENT.semesters.get(SEMESTER).courses.get(COURSE).categories
					.get(CATEGORY);
			if (cat.ID.equals("extracredit")) {

				// Change field hints
				TextView v = (TextView) findViewById(R.id.TextView03);
				// Drops the last character of the extracredit string so that a colon can take its
				// place.
				String s = getResources().getString(R.string.extracredit)
						.substring(
								0,
								(getResources().getString(R.string.extracredit)
										.length() - 1));
				v.setText(s + ":");

				TextView v2 = (TextView) findViewById(R.id.TextView05);
				v2.setText(getResources().getString(R.string.percentearned));

				// Hide other fields that don't matter for extra credit
				TextView v3 = (TextView) findViewById(R.id.TextView06);
				v3.setVisibility(View.INVISIBLE);
				TextView v4 = (TextView) findViewById(R.id.TextView07);
				v4.setVisibility(View.INVISIBLE);
				EditText v5 = (EditText) findViewById(R.id.item_worth);
				v5.setVisibility(View.INVISIBLE);

				// Set points possible to 0
				EditText edit = (EditText) findViewById(R.id.item_worth);
				// Forcing "0" makes the saved pointsPossible 0 for extra-credit items, because
				// this text parses before the hint is consulted.
				edit.setText("0");
			} else if (findViewById(R.id.item_worth).getVisibility() == View.INVISIBLE) {
				// Back from extra credit: the labels and worth field return, and the forced "0"
				// is cleared so the worth hint applies again.
				((TextView) findViewById(R.id.TextView03)).setText(getResources().getString(R.string.pointsearned));
				((TextView) findViewById(R.id.TextView05)).setText("points");
				findViewById(R.id.TextView06).setVisibility(View.VISIBLE);
				findViewById(R.id.TextView07).setVisibility(View.VISIBLE);
				findViewById(R.id.item_worth).setVisibility(View.VISIBLE);
				((EditText) findViewById(R.id.item_worth)).setText("");
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls onResume again so that the layout, the student and the spinners are rebuilt after
		// any returned result.
		onResume();
	}

	public void onBackClick(View v) {
		finish();
	}

	/**
	 * Category_Add gets the same semester and course indexes. When this screen resumes, onResume
	 * reloads the student, so a new category shows up in the list.
	 */
	public void onCatClick(View v) {
		Intent in = new Intent(this, Category_Add.class);
		in.putExtra("semester", SEMESTER);
		in.putExtra("course", COURSE);
		startActivity(in);
	}

	public void onCourseClick(View v) {
		Intent in = new Intent(this, Course_Add.class);
		in.putExtra("semester", SEMESTER);
		in.putExtra("course", COURSE);
		startActivity(in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 marks that no category is chosen yet; saveAllandFinish refuses to save while it
		// holds.
		CATEGORY = -1;

		try {
			COURSE = this.getIntent().getExtras().getInt("course");
			SEMESTER = this.getIntent().getExtras().getInt("semester");
		} catch (Exception e) {
			// Used when the intent has no extras: the first course of the stored student's current
			// semester.
			COURSE = 0;
			SEMESTER = Storage.loadStudent().currentSem;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Get layout
		setContentView(R.layout.item_add);

		try {
			Spinner courseSpinner = (Spinner) findViewById(R.id.sp_course);
			courseSpinner.setSelection(c_Course_Spin);
		} catch (Exception e) {
		}
		try {
			Spinner Catspinner = (Spinner) findViewById(R.id.sp_cat);
			Catspinner.setSelection(c_Cat_Spin);
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_descript);
			edit.setText(c_Decscription);
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_earned);
			// Set as a hint, so the field stays empty. At save time an empty field fails to parse
			// and the hint value is used instead.
			edit.setHint(c_Earned);
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_worth);
			edit.setHint(c_Worth);
		} catch (Exception e) {
		}
		try {
			CheckBox cb = (CheckBox) findViewById(R.id.item_isComplete);
			cb.setChecked(c_Completed);
		} catch (Exception e) {
		}
		try {
			CheckBox cb = (CheckBox) findViewById(R.id.item_isGraded);
			cb.setChecked(c_Graded);
		} catch (Exception e) {
		}
		try {
			if (!c_Notes.equals("")) {
				EditText edit = (EditText) findViewById(R.id.item_notes);
				edit.setText(c_Notes);
			}
		} catch (Exception e) {
		}

		// reset date text
		TextView duestring = (TextView) findViewById(R.id.item_duestring);
		// Only the text is reset here; DAY, MONTH, YEAR, HOUR and MINUTE keep the values they had.
		duestring.setText("No Due Date");

		// Title text
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title9));

		// load student info
		STUDENT = Storage.loadStudent();

		// Get the linear layouts containing spinners
		courseLin = (LinearLayout) findViewById(R.id.courseSpin);
		catLin = (LinearLayout) findViewById(R.id.catSpin);

		// Add course names to a list
		String[] courseNameList = new String[0];
		if (STUDENT.semesters != null && STUDENT.semesters.size() > 0) {

			// Size the list to the semester's courses
			courseNameList = new String[STUDENT.semesters.get(SEMESTER).courses
					.size()];

			// Populate list of course names
			String courseName;
			for (int i = 0; i < STUDENT.semesters.get(SEMESTER).courses.size(); i++) {

				// Get course name
				courseName = STUDENT.semesters.get(SEMESTER).courses.get(i).name;

				// Set to list
				courseNameList[i] = new String(courseName);
			}
		}
		// With no courses in the semester, opens Course_Add and finishes this screen.
		if (courseNameList.length == 0) {
			Intent intent = new Intent(this, Course_Add.class);
			startActivity(intent);
			finish();
		}

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, courseNameList);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner courseSpinner = (Spinner) findViewById(R.id.sp_course);
		courseSpinner.setAdapter(adapter2);
		try {
			// Selecting COURSE makes the listener below run, and its call to catDialog fills the
			// category spinner for that course.
			courseSpinner.setSelection(COURSE);
		} catch (Exception e) {
		}
		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				COURSE = position;
				catDialog(STUDENT);
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		// reconcile extra credit stuff
		finishSelection();

	}

	public void onSaveClick(View v) {
		saveAllandFinish();
	}

	public void onSetDateClick(View v) {
		dateDialog();
	}

	/**
	 * Reads the spinner indexes once at the start, so the item goes into the course and category
	 * chosen at the moment of saving.
	 */
	private void saveAllandFinish() {
		int course = this.COURSE;
		int cat = this.CATEGORY;

		try {
			// performed on exit
			if (cat < 0) {
				// With no category chosen, shows toast4, sets result 0 and rebuilds the form
				// through onResume without saving.
				toast(getResources().getString(R.string.toast4));
				setResult(0);

				onResume();

			} else {

				// The item is filled from the form. Empty earned or worth text makes new Double
				// throw NumberFormatException, and the hint is parsed instead. For example, an
				// untouched worth field gives 100 from c_Worth.
				Item temp = new Item();
				temp.description = ((EditText) findViewById(R.id.item_descript))
						.getText().toString();
				temp.notes = ((EditText) findViewById(R.id.item_notes))
						.getText().toString();

				// MONTH is zero-based as delivered by DatePicker. HOUR and MINUTE come from the
				// time dialog. A picked YEAR is a full year; the marker's 70 is already years since
				// 1900.
				temp.dateDue = new Date(YEAR >= 1900 ? YEAR - 1900 : YEAR, MONTH, DAY);
				// The time is applied after the Date is built, because the three-argument
				// constructor sets midnight.
				temp.dateDue.setHours(HOUR);
				temp.dateDue.setMinutes(MINUTE);

				// Earned
				try {
					// if not empty, save it
					temp.pointsEarned = new Double(((EditText) findViewById(R.id.item_earned))
							.getText().toString());
				} catch (Exception e) {
					// Handle hints if text is empty
					temp.pointsEarned = new Double(((EditText) findViewById(R.id.item_earned))
							.getHint().toString());
				}

				// Worth
				try {
					// if not empty, save it
					temp.pointsPossible = new Double(((EditText) findViewById(R.id.item_worth))
							.getText().toString());
				} catch (Exception e) {
					// Handle hints if text is empty
					temp.pointsPossible = new Double(((EditText) findViewById(R.id.item_worth))
							.getHint().toString());
				}

				temp.isComplete = ((CheckBox) findViewById(R.id.item_isComplete))
						.isChecked();
				temp.setGraded(((CheckBox) findViewById(R.id.item_isGraded))
						.isChecked());

				// Check if vector of semesters is empty
				if (STUDENT.semesters.size() > 0) {
					// add item to category
					STUDENT.semesters.get(SEMESTER).courses.get(course).categories
							.get(cat).items.add(temp);
				} else {
					// With no semesters, only a toast is shown. The student is still saved and
					// execution continues.
					toast(getResources().getString(R.string.dialog7));

				}

				// Save student file
				Storage.saveStudent(STUDENT);

				// Create a gcal event
				if (YEAR != 70 || DAY != 0 || MONTH != 0 || MINUTE != 0
						|| HOUR != 0) {
					// Starts the calendar screen only when a date or time has been set away from
					// the no-due-date marker.
					Intent CalIn = new Intent(this, Google_Calendar_Sync.class);
					CalIn.putExtra("title", temp.description);
					CalIn.putExtra(
							"description",
							STUDENT.semesters.get(SEMESTER).courses.get(COURSE).categories
									.get(CATEGORY).name
									+ " for "
									+ STUDENT.semesters.get(SEMESTER).courses
											.get(COURSE).number
									+ ": "
									+ temp.notes);
					CalIn.putExtra("location", " ");
					Time time = new Time();
					// Time.set takes second, minute, hour, day of month, zero-based month and full
					// year, which matches the values that DatePicker delivered. The start and end
					// times are the same instant.
					time.set(0, MINUTE, HOUR, DAY, MONTH, YEAR);
					CalIn.putExtra("starttime", time.toMillis(false));
					CalIn.putExtra("endtime", time.toMillis(false));
					CalIn.putExtra("type", 0);
					CalIn.putExtra("hasEndDate", false);
					// The new item was just appended, so its index is the list size minus one. For
					// example, a category holding 3 items after the add gives ITEM 2.
					CalIn.putExtra(
							"ITEM",
							STUDENT.semesters.get(SEMESTER).courses.get(COURSE).categories
									.get(cat).items.size() - 1);
					CalIn.putExtra("CATEGORY", this.CATEGORY);
					CalIn.putExtra("COURSE", this.COURSE);
					CalIn.putExtra("SEMESTER", this.SEMESTER);

					startActivity(CalIn);
				}

				// Return a good signal
				setResult(1);

				// Return to previous screen
				finish();

			}

		} catch (Exception e) {
			// Any exception during the save shows toast3 and leaves the screen open with no result
			// set.
			toast(getResources().getString(R.string.toast3));
		}
	}

	private void updateDueString() {

		TextView duestring = (TextView) findViewById(R.id.item_duestring);
		duestring.setText(processDueString());

	}

	/**
	 * The picker starts at the current time, not the stored HOUR and MINUTE, and passing false
	 * selects 12-hour display.
	 */
	private void timeDialog() {

		/** Listener for when the time is set */
		TimePickerDialog.OnTimeSetListener timePickerDialogListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				// set local vars
				HOUR = hourOfDay;
				// Only now is the due text shown. Cancelling the time dialog leaves the date from
				// the date picker stored but not displayed.
				MINUTE = minute;

				// Update text display
				updateDueString();

			}

		};

		// Set and start new dialog
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		TimePickerDialog timerPickerDialog;
		timerPickerDialog = new TimePickerDialog(this, timePickerDialogListener,
				hour, minute, false);

		timerPickerDialog.show();

	}

	public void toast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		// Copies the form into the c_ fields so that the next onResume can refill the rebuilt
		// views. Each step is guarded on its own, so one missing view does not stop the others.
		super.onPause();

		// store vars before exit
		try {
			Spinner courseSpinner = (Spinner) findViewById(R.id.sp_course);
			c_Course_Spin = courseSpinner.getSelectedItemPosition();
		} catch (Exception e) {
		}
		try {
			Spinner Catspinner = (Spinner) findViewById(R.id.sp_cat);
			c_Cat_Spin = Catspinner.getSelectedItemPosition();
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_descript);
			c_Decscription = edit.getText().toString();
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_earned);
			// Empty text is not stored, so c_Earned keeps its earlier value, which onResume then
			// shows as the hint.
			if (edit.getText().length() > 0) c_Earned = edit.getText().toString();
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_worth);
			if (edit.getText().length() > 0) c_Worth = edit.getText().toString();
		} catch (Exception e) {
		}
		try {
			CheckBox cb = (CheckBox) findViewById(R.id.item_isComplete);
			c_Completed = cb.isChecked();
		} catch (Exception e) {
		}
		try {
			CheckBox cb = (CheckBox) findViewById(R.id.item_isGraded);
			c_Graded = cb.isChecked();
		} catch (Exception e) {
		}
		try {
			EditText edit = (EditText) findViewById(R.id.item_notes);
			c_Notes = edit.getText().toString();
		} catch (Exception e) {
		}

	}

	/**
	 * Formats the due date as month/day/year with a 12-hour time. For example, HOUR 0 and MINUTE 5
	 * give "12:05am", and HOUR 13, MINUTE 30, MONTH 2, DAY 4, YEAR 2024 give "3/4/2024 at 1:30pm".
	 */
	private String processDueString() {
		boolean isAM = true;
		int hourOfDay = HOUR;
		if (hourOfDay == 0) {
			hourOfDay = 12;
		} else if (hourOfDay == 12) {
			isAM = false;
		} else if (hourOfDay > 12) {
			isAM = false;
			hourOfDay = hourOfDay - 12;
		}

		String min = new StringBuilder().append(MINUTE).toString();
		// Pads single-digit minutes, so MINUTE 7 becomes "07".
		if (MINUTE < 10) {

			min = "0" + min;
		}
		if (MINUTE == 0) {
			min = "00";
		}

		String startTime = new StringBuilder().append(hourOfDay).append(":")
				.append(min).toString();
		if (isAM)
			startTime = startTime + "am";
		else {
			startTime = startTime + "pm";
		}

		// Build the due date text
		return new StringBuilder().append(MONTH + 1).append("/").append(DAY)
				.append("/").append(YEAR).append(" at ").append(startTime)
				.toString();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Calls onPause to copy the current form into the c_ fields when the configuration
		// changes.
		super.onConfigurationChanged(newConfig);

		// save current activity vars so can recall later
		onPause();
	}
}
