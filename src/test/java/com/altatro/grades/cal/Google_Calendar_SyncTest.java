package com.altatro.grades.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altatro.grades.CourseListTab1_Expandable;
import com.altatro.grades.Course_Schedule;
import com.altatro.grades.GradesTest;
import com.altatro.grades.Item_Add;
import com.altatro.grades.Item_Edit;
import com.altatro.grades.R;
import com.altatro.grades.ToDoTab1_Incomplete;
import com.altatro.grades.UtilitiesTab2_Calendar;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The calendar jobs as the screens start them, against the calendar provider stand-in.
 */
public class Google_Calendar_SyncTest extends GradesTest {

	static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/** Turns the given settings on, and chooses a calendar unless chosen is false. */
	private void settings(boolean chosen, String... on) {
		SharedPreferences.Editor ed = RuntimeEnvironment.getApplication()
				.getSharedPreferences("GRADES_PREFERENCE", 0).edit();
		if (chosen) {
			ed.putInt("calID", calendar());
		}
		for (String key : on) {
			ed.putBoolean(key, true);
		}
		ed.commit();
	}

	private int calendar() {
		ContentValues v = new ContentValues();
		v.put("name", "School");
		return (int) ContentUris.parseId(resolver.insert(
				Uri.parse("content://com.android.calendar/calendars"), v));
	}

	private int event(String title) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		return (int) ContentUris.parseId(resolver.insert(EVENTS, v));
	}

	/** A table's rows in _id order. */
	private List<ContentValues> rows(String table) {
		Cursor c = resolver.query(Uri.parse("content://com.android.calendar/" + table), null, null,
				null, "_id");
		List<ContentValues> rows = new ArrayList<ContentValues>();
		while (c.moveToNext()) {
			ContentValues v = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, v);
			rows.add(v);
		}
		c.close();
		return rows;
	}

	/** The one event row. */
	private ContentValues onlyEvent() {
		List<ContentValues> rows = rows("events");
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the sync the screen started, as the device would. */
	private Activity sync(Activity screen) {
		Intent in = shadowOf(screen).getNextStartedActivity();
		assertEquals(Google_Calendar_Sync.class.getName(), in.getComponent().getClassName());
		Activity sync = Robolectric.buildActivity(Google_Calendar_Sync.class, in).setup().get();
		assertTrue(sync.isFinishing());
		return sync;
	}

	private static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text,
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
	}

	/** Long-presses a list row and picks the context menu entry with that title. */
	private static void menu(Activity a, ListView list, int row, String title) {
		list.getChildAt(row).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			if (menu.getListView().getItemAtPosition(i).toString().equals(title)) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	private static void pickDue(int year, int month, int day, int hour, int minute) {
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
		press(DialogInterface.BUTTON_POSITIVE);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	private static long millis(int year, int month, int day, int hour, int minute) {
		Time t = new Time();
		t.set(0, minute, hour, day, month, year);
		return t.toMillis(false);
	}

	/** The saved student's course 0 with a category holding one open item due 20 Oct 2026. */
	private Item savedItem(String eventId) {
		Student s = saveStudentWithCourse();
		Category cat = new Category();
		cat.name = "Homework";
		Item it = new Item();
		it.description = "Essay";
		it.dateDue = new Date(126, 9, 20, 17, 30);
		it.ID = eventId;
		cat.items.add(it);
		s.semesters.get(0).courses.get(0).categories.add(cat);
		Storage.saveStudent(s);
		return it;
	}

	private static Item item() {
		return Storage.loadStudent().semesters.get(0).courses.get(0).categories.get(0).items
				.get(0);
	}

	/**
	 * Course 0 from Mon 17 Aug to Fri 11 Dec 2026, meeting MWF 9:00-9:50 in Hall A and Tu
	 * 14:00-15:15 in Lab 2; with events, each meeting has an event row.
	 */
	private void savedSchedule(boolean withEvents) {
		Student s = saveStudentWithCourse();
		CalEvent_Course e = new CalEvent_Course();
		e.name = "Programming";
		e.location = "Office 12";
		e.startDate = millis(2026, 7, 17, 0, 0);
		e.endDate = millis(2026, 11, 11, 0, 0);
		CalEvent_Recurring lecture = new CalEvent_Recurring();
		lecture.monday = lecture.wednesday = lecture.friday = true;
		lecture.startHour = 9;
		lecture.endHour = 9;
		lecture.endMin = 50;
		lecture.location = "Hall A";
		CalEvent_Recurring lab = new CalEvent_Recurring();
		lab.tuesday = true;
		lab.startHour = 14;
		lab.endHour = 15;
		lab.endMin = 15;
		lab.location = "Lab 2";
		e.containers.add(lecture);
		e.containers.add(lab);
		if (withEvents) {
			lecture.EVENT_ID = event("Programming");
			lab.EVENT_ID = event("Programming");
		}
		s.semesters.get(0).courses.get(0).ID = ProcessCourseID.createIdFromCalEvent_Course(e);
		Storage.saveStudent(s);
	}

	private static CalEvent_Course schedule() {
		return ProcessCourseID.interpretID(Storage.loadStudent().semesters.get(0).courses.get(0).ID);
	}

	private static Intent screen(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("semester", 0)
				.putExtra("course", 0).putExtra("category", 0).putExtra("item", 0);
	}

	private Activity addItemDue2026_10_20() {
		Item_Add add = Robolectric.buildActivity(Item_Add.class, screen(Item_Add.class)).setup()
				.get();
		((EditText) add.findViewById(R.id.item_descript)).setText("Talk");
		click(add, add.getString(R.string.setduedate));
		pickDue(2026, 9, 20, 17, 30);
		click(add, "Save");
		return add;
	}

	@Test
	public void type0_savingAnItemWithADueDateAddsItsEventAndReminder() {
		savedItem("");
		settings(true, "default_cal", "reminder");
		sync(addItemDue2026_10_20());

		ContentValues c = onlyEvent();
		assertEquals("Talk", c.getAsString("title"));
		assertEquals("Homework for CS 101: ", c.getAsString("description"));
		assertEquals(millis(2026, 9, 20, 17, 30), (long) c.getAsLong("dtstart"));
		Item added = Storage.loadStudent().semesters.get(0).courses.get(0).categories.get(0).items
				.get(1);
		assertEquals(c.getAsString("_id"), added.ID);
		ContentValues r = rows("reminders").get(0);
		assertEquals(added.ID, r.getAsString("event_id"));
		assertEquals("1440", r.getAsString("minutes"));
	}

	@Test
	public void type1_editingAnItemUpdatesItsEventOrAddsItWhenGone() {
		settings(true, "default_cal");
		int id = event("Essay");
		savedItem("" + id);
		Item_Edit edit = Robolectric.buildActivity(Item_Edit.class, screen(Item_Edit.class))
				.setup().get();
		((EditText) edit.findViewById(R.id.item_descript)).setText("Final essay");
		click(edit, "Save");
		sync(edit);
		ContentValues c = onlyEvent();
		assertEquals("Final essay", c.getAsString("title"));
		assertEquals(millis(2026, 9, 20, 17, 30), (long) c.getAsLong("dtstart"));
		assertEquals("" + id, item().ID);

		// deleted in the calendar app meanwhile: a new event
		resolver.delete(EVENTS, null, null);
		edit = Robolectric.buildActivity(Item_Edit.class, screen(Item_Edit.class)).setup().get();
		click(edit, "Save");
		sync(edit);
		assertEquals(onlyEvent().getAsString("_id"), item().ID);
		assertNotEquals("" + id, item().ID);
	}

	@Test
	public void type1_addingItemsFromUtilitiesUpdatesOrAddsTheirEvents() {
		settings(true, "default_cal");
		int id = event("Old title");
		savedItem("" + id);
		Student s = Storage.loadStudent();
		Item quiz = new Item();
		quiz.description = "Quiz";
		quiz.dateDue = new Date(126, 9, 22, 9, 0);
		s.semesters.get(0).courses.get(0).categories.get(0).items.add(quiz);
		Storage.saveStudent(s);
		UtilitiesTab2_Calendar util = Robolectric.buildActivity(UtilitiesTab2_Calendar.class)
				.setup().get();
		click(util, "Add Items to Calendar");
		sync(util);
		sync(util);

		List<ContentValues> rows = rows("events");
		assertEquals(2, rows.size());
		assertEquals("Essay", rows.get(0).getAsString("title"));
		assertEquals(millis(2026, 9, 20, 17, 30), (long) rows.get(0).getAsLong("dtstart"));
		assertEquals("Quiz", rows.get(1).getAsString("title"));
		assertEquals(millis(2026, 9, 22, 9, 0), (long) rows.get(1).getAsLong("dtstart"));
		List<Item> items = Storage.loadStudent().semesters.get(0).courses.get(0).categories
				.get(0).items;
		assertEquals("" + id, items.get(0).ID);
		assertEquals(rows.get(1).getAsString("_id"), items.get(1).ID);
	}

	@Test
	public void type2_deletingAnItemFromTheToDoListDeletesItsEvent() {
		settings(true);
		int id = event("Essay");
		event("Other");
		savedItem("" + id);
		ToDoTab1_Incomplete todo = Robolectric.buildActivity(ToDoTab1_Incomplete.class).setup()
				.get();
		menu(todo, todo.getListView(), 0, todo.getString(R.string.menu9));
		sync(todo);
		assertEquals("Other", onlyEvent().getAsString("title"));
		assertTrue(Storage.loadStudent().semesters.get(0).courses.get(0).categories.get(0).items
				.isEmpty());
	}

	@Test
	public void type4_savingAScheduleAddsAWeeklyEventPerMeetingOnce() {
		savedSchedule(false);
		settings(true, "course_cal", "reminder");
		for (int run = 0; run < 2; run++) {
			Course_Schedule sched = Robolectric
					.buildActivity(Course_Schedule.class, screen(Course_Schedule.class)).setup()
					.get();
			click(sched, "Done");
			sync(sched);
		}

		List<ContentValues> rows = rows("events");
		assertEquals(2, rows.size());
		ContentValues c = rows.get(0);
		assertEquals("Programming", c.getAsString("title"));
		assertEquals("Hall A", c.getAsString("eventLocation"));
		assertEquals(millis(2026, 7, 17, 9, 0), (long) c.getAsLong("dtstart"));
		assertEquals("P3000S", c.getAsString("duration"));
		assertEquals("FREQ=WEEKLY;UNTIL=20261211T235959Z;BYDAY=MO,WE,FR", c.getAsString("rrule"));
		assertEquals(c.getAsString("_id"), "" + schedule().containers.get(0).EVENT_ID);
		c = rows.get(1);
		assertEquals("Lab 2", c.getAsString("eventLocation"));
		assertEquals(millis(2026, 7, 18, 14, 0), (long) c.getAsLong("dtstart"));
		assertEquals("FREQ=WEEKLY;UNTIL=20261211T235959Z;BYDAY=TU", c.getAsString("rrule"));
		assertEquals(c.getAsString("_id"), "" + schedule().containers.get(1).EVENT_ID);
		// the meeting times themselves are kept (getStartString would turn 14:00 into 2:00)
		assertEquals(14, schedule().containers.get(1).startHour);
		assertEquals(2, rows("reminders").size());
		assertEquals("15", rows("reminders").get(0).getAsString("minutes"));
	}

	@Test
	public void type5_deletingAMeetingDeletesItsEvent() {
		savedSchedule(true);
		settings(true, "course_cal");
		int lab = schedule().containers.get(1).EVENT_ID;
		Course_Schedule sched = Robolectric
				.buildActivity(Course_Schedule.class, screen(Course_Schedule.class)).setup().get();
		menu(sched, (ListView) sched.findViewById(R.id.times_list), 0,
				sched.getString(R.string.menu9));
		sync(sched);
		assertEquals("" + lab, onlyEvent().getAsString("_id"));
		assertEquals(1, schedule().containers.size());
		assertEquals(lab, schedule().containers.get(0).EVENT_ID);
	}

	private CourseListTab1_Expandable deleteFromCourseList(int row, int entry) {
		CourseListTab1_Expandable list = Robolectric.buildActivity(CourseListTab1_Expandable.class)
				.setup().get();
		menu(list, list.getExpandableListView(), row, list.getString(entry));
		press(DialogInterface.BUTTON_POSITIVE);
		return list;
	}

	@Test
	public void type6_deletingACourseDeletesItsEvents() {
		savedSchedule(true);
		event("Other");
		settings(true, "course_cal");
		sync(deleteFromCourseList(1, R.string.deletecourse));
		assertEquals("Other", onlyEvent().getAsString("title"));
		assertTrue(Storage.loadStudent().semesters.get(0).courses.isEmpty());
	}

	@Test
	public void type6_withNoCalendarChosenTheCourseIsStillDeleted() {
		savedSchedule(true);
		settings(false, "course_cal");
		sync(deleteFromCourseList(1, R.string.deletecourse));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No calendar chosen"));
		assertEquals(2, rows("events").size());
		assertTrue(Storage.loadStudent().semesters.get(0).courses.isEmpty());
	}

	@Test
	public void type7_deletingASemesterDeletesItAndItsEvents() {
		savedSchedule(true);
		settings(true, "course_cal");
		CourseListTab1_Expandable list = deleteFromCourseList(0, R.string.deletesem);
		Activity sync = sync(list);
		assertEquals(0, rows("events").size());
		Student s = Storage.loadStudent();
		assertTrue(s.semesters.isEmpty());
		assertEquals(-1, s.currentSem);
		// the list stays open when the result comes back
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				shadowOf(sync).getResultCode(), null);
		assertFalse(list.isFinishing());
	}

	@Test
	public void type8_removingCoursesFromTheCalendarKeepsThem() {
		savedSchedule(true);
		calendar();
		UtilitiesTab2_Calendar util = Robolectric.buildActivity(UtilitiesTab2_Calendar.class)
				.setup().get();
		// the calendar is chosen in the screen's picker
		click(util, "Select Calendar");
		press(DialogInterface.BUTTON_NEGATIVE);
		click(util, "Remove Courses from Calendar");
		sync(util);
		assertEquals(0, rows("events").size());
		assertEquals(2, schedule().containers.size());
		assertEquals(-1, schedule().containers.get(0).EVENT_ID);
		assertEquals(-1, schedule().containers.get(1).EVENT_ID);
	}

	@Test
	public void withItsSettingOffNoEventIsAdded() {
		savedItem("");
		settings(true);
		sync(addItemDue2026_10_20());
		assertEquals(0, rows("events").size());
		assertEquals("", Storage.loadStudent().semesters.get(0).courses.get(0).categories.get(0)
				.items.get(1).ID);

		savedSchedule(false);
		UtilitiesTab2_Calendar util = Robolectric.buildActivity(UtilitiesTab2_Calendar.class)
				.setup().get();
		click(util, "Add Courses to Calendar");
		sync(util);
		assertEquals(0, rows("events").size());
		assertEquals(-1, schedule().containers.get(0).EVENT_ID);
	}

	@Test
	public void withDstOffTimesAreWrittenInStandardTime() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		try {
			savedItem("");
			settings(true, "default_cal");
			RuntimeEnvironment.getApplication().getSharedPreferences("GRADES_PREFERENCE", 0)
					.edit().putBoolean("dst", false).commit();
			sync(addItemDue2026_10_20());
			ContentValues c = onlyEvent();
			// 17:30 CST is 23:30 UTC (in October Chicago keeps CDT, 22:30 UTC)
			Time utc = new Time(Time.TIMEZONE_UTC);
			utc.set(0, 30, 23, 20, 9, 2026);
			assertEquals(utc.toMillis(false), (long) c.getAsLong("dtstart"));
			assertEquals("GMT-06:00", c.getAsString("eventTimezone"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
