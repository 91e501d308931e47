package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altatro.grades.cal.CalEvent_Course;
import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.ProcessCourseID;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.android.providers.calendar.CalendarProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host's part for every test: the SD card is mounted (Robolectric's default is "removed"),
 * each test starts with an empty card, and the device's calendar provider is the stand-in.
 * Below, the saved data the tests build, and the helpers that drive the screens as a user does:
 * open, type, tap buttons, menus and popups, answer dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GradesTest {

	/** The due date of an item that has none. */
	protected static final Date NO_DUE = new Date(69, 11, 31);

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
	}

	/**
	 * A saved student with one current semester (Fall 2026) holding one course graded by percent.
	 */
	protected static Student saveStudentWithCourse() {
		Student s = new Student();
		s.name = "Ada";
		Semester sem = new Semester();
		sem.term = 2;
		sem.year = 26;
		Course c = new Course();
		c.number = "CS 101";
		c.name = "Programming";
		c.hours = 3;
		sem.courses.add(c);
		s.semesters.add(sem);
		s.currentSem = 0;
		Storage.saveStudent(s);
		return s;
	}

	/**
	 * The saved course (semester 0, course 0) gets Tests 40% with 90/100 and Homework 60% with
	 * 80/100: 84%, a B.
	 */
	protected static Student saveGradedCourse() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.categories.add(category("Tests", 40, item("Midterm", 90, 100)));
		c.categories.add(category("Homework", 60, item("HW 1", 80, 100)));
		Storage.saveStudent(s);
		return s;
	}

	/** The saved course 0 of semester 0. */
	protected static Course course() {
		return Storage.loadStudent().semesters.get(0).courses.get(0);
	}

	/** A graded item. */
	protected static Item item(String name, double earned, double worth) {
		Item i = new Item();
		i.description = name;
		i.pointsEarned = earned;
		i.pointsPossible = worth;
		i.setGraded(true);
		return i;
	}

	protected static Category category(String name, double weight, Item... items) {
		Category c = new Category();
		c.name = name;
		c.weight = weight;
		for (Item i : items) {
			c.items.add(i);
		}
		return c;
	}

	/**
	 * Adds an item due then to the course's first category (a "Homework" made when there is none).
	 */
	protected static void item(Course c, String name, Date due, boolean complete) {
		if (c.categories.isEmpty()) {
			Category cat = new Category();
			cat.name = "Homework";
			c.categories.add(cat);
		}
		Item i = new Item();
		i.description = name;
		i.dateDue = due;
		i.isComplete = complete;
		c.categories.get(0).items.add(i);
	}

	/**
	 * Today, days days ahead, at hour:minute.
	 */
	protected static Date at(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new Date(c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DATE), hour, minute);
	}

	/**
	 * A weekly meeting on one weekday (0 = Sunday), or on every day with -1.
	 */
	protected static CalEvent_Recurring meeting(int weekDay, int startHour, int startMin, int endHour,
			int endMin, String location) {
		CalEvent_Recurring r = new CalEvent_Recurring();
		boolean[] days = new boolean[7];
		for (int i = 0; i < 7; i++) {
			days[i] = weekDay == -1 || weekDay == i;
		}
		r.sunday = days[0]; r.monday = days[1]; r.tuesday = days[2]; r.wednesday = days[3];
		r.thursday = days[4]; r.friday = days[5]; r.saturday = days[6];
		r.startHour = startHour; r.startMin = startMin; r.endHour = endHour; r.endMin = endMin;
		r.location = location;
		return r;
	}

	/**
	 * Gives the course these meetings between two dates, in ms.
	 */
	protected static void schedule(Course c, long start, long end, CalEvent_Recurring... meetings) {
		CalEvent_Course e = new CalEvent_Course();
		e.name = c.name;
		e.location = c.location;
		e.startDate = start;
		e.endDate = end;
		e.containers.addAll(Arrays.asList(meetings));
		c.ID = ProcessCourseID.createIdFromCalEvent_Course(e);
	}

	/** The saved course's schedule. */
	protected static CalEvent_Course schedule() {
		return ProcessCourseID.interpretID(course().ID);
	}

	/** The settings the app keeps. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GRADES_PREFERENCE", Context.MODE_PRIVATE);
	}

	/** Adds a calendar to the device's calendars; gives its id. */
	protected static int calendar(String name) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		return (int) ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.android.calendar/calendars"), v));
	}

	/**
	 * A screen with these semester, course, category and item indexes as its extras, not yet
	 * started.
	 */
	protected static <T extends Activity> ActivityController<T> screen(Class<T> c, int... at) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
		String[] keys = { "semester", "course", "category", "item" };
		for (int i = 0; i < at.length; i++) {
			in.putExtra(keys[i], at[i]);
		}
		return Robolectric.buildActivity(c, in);
	}

	/**
	 * Opens a screen with these semester, course, category and item indexes as its extras.
	 */
	protected static <T extends Activity> T open(Class<T> c, int... at) {
		return screen(c, at).setup().get();
	}

	/**
	 * Opens the screen with the SD card missing, comes back from the SD card screen it opened with
	 * the card still missing, and gives how many SD card screens it opened on that return.
	 */
	protected static int sdScreensOnReturn(Class<? extends Activity> c, int... at) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActivityController<? extends Activity> screen = screen(c, at).setup();
		Intent sd = started(screen.get(), SDNotMounted.class);
		screen.pause().stop();
		shadowOf(screen.get()).receiveResult(sd, Activity.RESULT_CANCELED, null);
		screen.restart().start().resume();
		int opened = 0;
		for (Intent in; (in = shadowOf(screen.get()).getNextStartedActivity()) != null;) {
			assertEquals(SDNotMounted.class.getName(), in.getComponent().getClassName());
			opened++;
		}
		return opened;
	}

	/**
	 * The intent of the screen that this one started last, which must be c.
	 */
	protected static Intent started(Activity from, Class<?> c) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return in;
	}

	/**
	 * Opens the screen that this one started last, with the intent it was given.
	 */
	protected static <T extends Activity> T next(Activity from, Class<T> c) {
		return Robolectric.buildActivity(c, started(from, c)).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the one shown view with this text, or with this description (the title-bar buttons).
	 */
	protected static void tap(Activity a, String label) {
		tap(a.getWindow().getDecorView(), label);
	}

	protected static void tap(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, label,
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		View hit = null;
		for (View v : found) {
			CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
			if (v.isShown() && (label.equals(String.valueOf(text))
					|| label.equals(String.valueOf(v.getContentDescription())))) {
				if (hit != null) {
					fail("two views to tap: " + label);
				}
				hit = v;
			}
		}
		if (hit == null) {
			fail("nothing to tap: " + label);
		}
		hit.performClick();
		idle();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Every text shown under v, in order.
	 */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Types into the dialog's fields in order; null leaves a field as it is.
	 */
	protected static void fill(Dialog d, String... texts) {
		ArrayList<View> views = new ArrayList<View>();
		d.getWindow().getDecorView().addFocusables(views, View.FOCUS_FORWARD);
		int i = 0;
		for (View v : views) {
			if (v instanceof EditText && i < texts.length) {
				if (texts[i] != null) {
					((EditText) v).setText(texts[i]);
				}
				i++;
			}
		}
	}

	protected static void press(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		idle();
	}

	/**
	 * Picks a date, or a time, in the picker the screen has opened.
	 */
	protected static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		press(d, Dialog.BUTTON_POSITIVE);
	}

	protected static void pickTime(int hour, int minute) {
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		press(d, Dialog.BUTTON_POSITIVE);
	}

	/**
	 * Holds the list row showing this text and chooses the context menu entry.
	 */
	protected static void menu(ViewGroup list, String row, String entry) {
		View found = null;
		for (int i = 0; i < list.getChildCount() && found == null; i++) {
			ArrayList<View> in = new ArrayList<View>();
			list.getChildAt(i).findViewsWithText(in, row, View.FIND_VIEWS_WITH_TEXT);
			if (!in.isEmpty()) {
				found = list.getChildAt(i);
			}
		}
		if (found == null) {
			fail("no row " + row);
		}
		list.showContextMenuForChild(found);
		AlertDialog d = dialog();
		Adapter items = shadowOf(d).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (entry.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
				shadowOf(d).clickOnItem(i);
				idle();
				return;
			}
		}
		fail("no menu entry " + entry);
	}

	/** The popup the screen showed last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps this entry of the popup shown last. */
	protected static void popup(String entry) {
		tap(popup().getContentView(), entry);
	}
}
