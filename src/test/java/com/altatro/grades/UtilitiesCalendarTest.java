package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * Utilities, Calendar tab: the settings the sync reads and the buttons that hand the current
 * semester to it.
 */
public class UtilitiesCalendarTest extends GradesTest {

	private static UtilitiesTab2_Calendar open() {
		return Robolectric.buildActivity(UtilitiesTab2_Calendar.class).setup().get();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GRADES_PREFERENCE", Context.MODE_PRIVATE);
	}

	@Test
	public void togglesPersist() {
		saveStudentWithCourse();
		UtilitiesTab2_Calendar a = open();
		int[] ids = { R.id.util_calTogg, R.id.util_calTogg_course, R.id.util_calTogg_reminder, R.id.util_calTogg_dst };
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
		assertTrue(prefs().getBoolean("default_cal", false));
		assertTrue(prefs().getBoolean("course_cal", false));
		assertTrue(prefs().getBoolean("reminder", false));
		// DST starts on, so one tap turns it off
		assertFalse(prefs().getBoolean("dst", true));

		a = open();
		assertTrue(((ToggleButton) a.findViewById(R.id.util_calTogg)).isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.util_calTogg_course)).isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.util_calTogg_reminder)).isChecked());
		assertFalse(((ToggleButton) a.findViewById(R.id.util_calTogg_dst)).isChecked());
	}

	@Test
	public void reminderTimesPersist() {
		saveStudentWithCourse();
		UtilitiesTab2_Calendar a = open();
		EditText hours = a.findViewById(R.id.ReminderTimeToDo);
		EditText minutes = a.findViewById(R.id.ReminderTime);
		assertEquals("24", hours.getText().toString());
		assertEquals("15", minutes.getText().toString());
		hours.setText("2");
		minutes.setText("30");
		a.findViewById(R.id.reminderUp).performClick();

		assertEquals("Times updated for future calendar entries", ShadowToast.getTextOfLatestToast());
		assertEquals(120, prefs().getInt("reminder_time", 0));
		assertEquals(30, prefs().getInt("reminder_time_course", 0));
		a = open();
		assertEquals("2", ((EditText) a.findViewById(R.id.ReminderTimeToDo)).getText().toString());
		assertEquals("30", ((EditText) a.findViewById(R.id.ReminderTime)).getText().toString());
	}

	@Test
	public void nonNumberReminderIsRefused() {
		saveStudentWithCourse();
		UtilitiesTab2_Calendar a = open();
		((EditText) a.findViewById(R.id.ReminderTimeToDo)).setText("3");
		((EditText) a.findViewById(R.id.ReminderTime)).setText("");
		a.findViewById(R.id.reminderUp).performClick();

		assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("reminder_time"));
		assertFalse(prefs().contains("reminder_time_course"));
	}

	@Test
	public void pickedCalendarIdIsStored() {
		saveStudentWithCourse();
		Uri calendars = Uri.parse("content://com.android.calendar/calendars");
		ContentValues v = new ContentValues();
		v.put("name", "Home");
		RuntimeEnvironment.getApplication().getContentResolver().insert(calendars, v);
		v.put("name", "School");
		Uri school = RuntimeEnvironment.getApplication().getContentResolver().insert(calendars, v);

		UtilitiesTab2_Calendar a = open();
		((Button) a.findViewById(R.id.Button03)).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Spinner sp = (Spinner) ((LinearLayout) shadowOf(d).getView()).getChildAt(0);
		assertEquals(2, sp.getCount());
		assertEquals("School", sp.getItemAtPosition(1));
		sp.setSelection(1);
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Integer.parseInt(school.getLastPathSegment()), prefs().getInt("calID", -1));
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Calendar School will be used"));
	}

	/**
	 * Two courses; the first has two items (one without a due date), the second none.
	 */
	private static void saveTwoCourses() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		Category hw = new Category();
		hw.name = "Homework";
		Item due = new Item();
		due.description = "Essay";
		due.notes = "two pages";
		due.ID = "7";
		due.dateDue = new Date(126, 2, 20, 17, 0);
		Item none = new Item();
		none.description = "Reading";
		none.ID = "8";
		none.dateDue = new Date(69, 11, 31);
		hw.items.add(due);
		hw.items.add(none);
		c.categories.add(hw);
		Course c2 = new Course();
		c2.name = "History";
		s.semesters.get(0).courses.add(c2);
		Storage.saveStudent(s);
	}

	@Test
	public void addAndRemoveCoursesHandEachToTheSync() {
		saveTwoCourses();
		UtilitiesTab2_Calendar a = open();
		click(a, "Add Courses to Calendar");
		// The latest start comes first
		for (int i = 1; i >= 0; i--) {
			Intent in = shadowOf(a).getNextStartedActivity();
			assertEquals(Google_Calendar_Sync.class.getName(), in.getComponent().getClassName());
			assertEquals(4, in.getIntExtra("type", -1));
			assertEquals(i, in.getIntExtra("COURSE", -1));
			assertEquals(0, in.getIntExtra("SEMESTER", -1));
		}
		assertNull(shadowOf(a).getNextStartedActivity());

		click(a, "Remove Courses from Calendar");
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(8, in.getIntExtra("type", -1));
		assertEquals(0, in.getIntExtra("SEMESTER", -1));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void addAndRemoveItemsHandEachToTheSync() {
		saveTwoCourses();
		UtilitiesTab2_Calendar a = open();
		click(a, "Add Items to Calendar");
		// The item without a due date gets no event
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Google_Calendar_Sync.class.getName(), in.getComponent().getClassName());
		assertEquals(1, in.getIntExtra("type", -1));
		assertEquals("Essay", in.getStringExtra("title"));
		assertEquals("Homework for CS 101: two pages", in.getStringExtra("description"));
		assertEquals(new Date(126, 2, 20, 17, 0).getTime(), in.getLongExtra("starttime", 0));
		assertEquals(0, in.getIntExtra("ITEM", -1));
		assertEquals(0, in.getIntExtra("CATEGORY", -1));
		assertEquals(0, in.getIntExtra("COURSE", -1));
		assertNull(shadowOf(a).getNextStartedActivity());

		click(a, "Remove Items from Calendar");
		assertEquals(8, shadowOf(a).getNextStartedActivity().getIntExtra("event_id", -1));
		in = shadowOf(a).getNextStartedActivity();
		assertEquals(2, in.getIntExtra("type", -1));
		assertEquals(7, in.getIntExtra("event_id", -1));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Taps the button the user sees with this label.
	 */
	static void click(android.app.Activity a, String label) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
		assertEquals(label, 1, found.size());
		found.get(0).performClick();
	}
}
