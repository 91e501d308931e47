/*
 * Tests the Calendar tab of Utilities. Its four toggles and two reminder fields must survive
 * reopening through shared preferences, and the calendar picker must store the chosen calendar's
 * id. Each of the four add and remove buttons must start calendar syncs carrying the extras that
 * identify the semester, course or item. saveTwoCourses builds the fixture for the button tests.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/**
 * Utilities, Calendar tab: the settings the sync reads and the buttons that hand the current
 * semester to it.
 */
public class UtilitiesCalendarTest extends GradesTest {

	@Test
	public void togglesPersist() {
		saveStudentWithCourse();
		UtilitiesTab2_Calendar a = open(UtilitiesTab2_Calendar.class);
		int[] ids = { R.id.util_calTogg, R.id.util_calTogg_course, R.id.util_calTogg_reminder, R.id.util_calTogg_dst };
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
		assertTrue(prefs().getBoolean("default_cal", false));
		assertTrue(prefs().getBoolean("course_cal", false));
		assertTrue(prefs().getBoolean("reminder", false));
		// DST starts on, so one tap turns it off
		assertFalse(prefs().getBoolean("dst", true));

		// A fresh screen instance shows that the toggle states are read back from preferences
		// rather than kept in the old screen.
		a = open(UtilitiesTab2_Calendar.class);
		assertTrue(((ToggleButton) a.findViewById(R.id.util_calTogg)).isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.util_calTogg_course)).isChecked());
		assertTrue(((ToggleButton) a.findViewById(R.id.util_calTogg_reminder)).isChecked());
		assertFalse(((ToggleButton) a.findViewById(R.id.util_calTogg_dst)).isChecked());
	}

	@Test
	public void reminderTimesPersist() {
		saveStudentWithCourse();
		UtilitiesTab2_Calendar a = open(UtilitiesTab2_Calendar.class);
		// These are the defaults: 24 for the to-do reminder and 15 for the course reminder.
		assertEquals("24", text(a, R.id.ReminderTimeToDo));
		assertEquals("15", text(a, R.id.ReminderTime));
		type(a, R.id.ReminderTimeToDo, "2");
		type(a, R.id.ReminderTime, "30");
		a.findViewById(R.id.reminderUp).performClick();

		assertEquals("Times updated for future calendar entries", ShadowToast.getTextOfLatestToast());
		// The to-do field is stored in minutes, so a typed 2 becomes 2 × 60 = 120, while the
		// course field's 30 is stored as is. Reopening shows 2 again.
		assertEquals(120, prefs().getInt("reminder_time", 0));
		assertEquals(30, prefs().getInt("reminder_time_course", 0));
		a = open(UtilitiesTab2_Calendar.class);
		assertEquals("2", text(a, R.id.ReminderTimeToDo));
		assertEquals("30", text(a, R.id.ReminderTime));
	}

	@Test
	public void nonNumberReminderIsRefused() {
		saveStudentWithCourse();
		UtilitiesTab2_Calendar a = open(UtilitiesTab2_Calendar.class);
		type(a, R.id.ReminderTimeToDo, "3");
		type(a, R.id.ReminderTime, "");
		// One empty field rejects the whole update, so neither key is written, not even the valid
		// 3.
		a.findViewById(R.id.reminderUp).performClick();

		assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("reminder_time"));
		assertFalse(prefs().contains("reminder_time_course"));
	}

	@Test
	public void pickedCalendarIdIsStored() {
		saveStudentWithCourse();
		calendar("Home");
		// The id returned for the second calendar registered is the one that must end up in calID.
		int school = calendar("School");

		UtilitiesTab2_Calendar a = open(UtilitiesTab2_Calendar.class);
		a.findViewById(R.id.Button03).performClick();
		AlertDialog d = dialog();
		// The picker's spinner is the first child of the dialog's custom layout. Home was
		// registered first, so School sits at position 1.
		Spinner sp = (Spinner) ((LinearLayout) shadowOf(d).getView()).getChildAt(0);
		assertEquals(2, sp.getCount());
		assertEquals("School", sp.getItemAtPosition(1));
		sp.setSelection(1);
		// In this picker the negative button is the one that stores the choice.
		press(d, AlertDialog.BUTTON_NEGATIVE);

		assertEquals(school, prefs().getInt("calID", -1));
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Calendar School will be used"));
	}

	/**
	 * Two courses; the first has two items (one without a due date), the second none.
	 */
	private static void saveTwoCourses() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		// Date takes years since 1900 and a zero-based month, so this is 20 March 2026 at 17:00.
		// The same value must come back as starttime.
		item(c, "Essay", new Date(126, 2, 20, 17, 0), false);
		item(c, "Reading", NO_DUE, false);
		List<Item> hw = c.categories.get(0).items;
		hw.get(0).notes = "two pages";
		// Distinct event IDs 7 and 8 let the remove test tell the two delete requests apart.
		hw.get(0).ID = "7";
		hw.get(1).ID = "8";
		Course c2 = new Course();
		c2.name = "History";
		s.semesters.get(0).courses.add(c2);
		Storage.saveStudent(s);
	}

	@Test
	public void addAndRemoveCoursesHandEachToTheSync() {
		saveTwoCourses();
		UtilitiesTab2_Calendar a = open(UtilitiesTab2_Calendar.class);
		tap(a, "Add Courses to Calendar");
		// The latest start comes first
		for (int i = 1; i >= 0; i--) {
			Intent in = started(a, Google_Calendar_Sync.class);
			// Each course gets its own type 4 intent carrying its course and semester index. After
			// both intents the queue must be empty.
			assertEquals(4, in.getIntExtra("type", -1));
			assertEquals(i, in.getIntExtra("COURSE", -1));
			assertEquals(0, in.getIntExtra("SEMESTER", -1));
		}
		assertNull(shadowOf(a).getNextStartedActivity());

		tap(a, "Remove Courses from Calendar");
		Intent in = shadowOf(a).getNextStartedActivity();
		// Removing courses is a single type 8 intent for the whole semester, not one per course.
		assertEquals(8, in.getIntExtra("type", -1));
		assertEquals(0, in.getIntExtra("SEMESTER", -1));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void addAndRemoveItemsHandEachToTheSync() {
		saveTwoCourses();
		UtilitiesTab2_Calendar a = open(UtilitiesTab2_Calendar.class);
		tap(a, "Add Items to Calendar");
		// The item without a due date gets no event
		Intent in = started(a, Google_Calendar_Sync.class);
		assertEquals(1, in.getIntExtra("type", -1));
		assertEquals("Essay", in.getStringExtra("title"));
		// The description joins the category name, the course number and the item's notes.
		assertEquals("Homework for CS 101: two pages", in.getStringExtra("description"));
		assertEquals(new Date(126, 2, 20, 17, 0).getTime(), in.getLongExtra("starttime", 0));
		assertEquals(0, in.getIntExtra("ITEM", -1));
		assertEquals(0, in.getIntExtra("CATEGORY", -1));
		assertEquals(0, in.getIntExtra("COURSE", -1));
		assertNull(shadowOf(a).getNextStartedActivity());

		tap(a, "Remove Items from Calendar");
		// Unlike adding, removal also covers Reading, which has no due date but does have event ID
		// 8. Each item with an ID gets one type 2 request.
		assertEquals(8, shadowOf(a).getNextStartedActivity().getIntExtra("event_id", -1));
		in = shadowOf(a).getNextStartedActivity();
		assertEquals(2, in.getIntExtra("type", -1));
		assertEquals(7, in.getIntExtra("event_id", -1));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
