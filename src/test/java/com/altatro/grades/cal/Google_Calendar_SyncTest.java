/*
 * Tests each calendar sync task by driving the screen that starts it, running the started sync
 * activity and reading the calendar provider's tables back. settings writes the preferences the
 * sync reads, and event seeds rows. rows and onlyEvent read tables in _id order, and sync runs the
 * next started Google_Calendar_Sync, which must finish by itself. Fixtures build either a saved
 * item or a two-meeting course schedule. Each case checks both the provider rows and the IDs saved
 * back into the student.
 */
package com.altatro.grades.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.format.Time;
import android.widget.ListView;

import com.altatro.grades.CourseListTab1_Expandable;
import com.altatro.grades.Course_Schedule;
import com.altatro.grades.GradesTest;
import com.altatro.grades.Item_Add;
import com.altatro.grades.Item_Edit;
import com.altatro.grades.R;
import com.altatro.grades.ToDoTab1_Incomplete;
import com.altatro.grades.UtilitiesTab2_Calendar;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The calendar tasks as the screens start them, against the calendar provider stand-in.
 */
public class Google_Calendar_SyncTest extends GradesTest {

	/**
	 * Every provider read and write in these tests goes through the application's content
	 * resolver.
	 */
	ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/** Turns the given settings on, and chooses a calendar unless chosen is false. */
	private void settings(boolean chosen, String... on) {
		SharedPreferences.Editor ed = prefs().edit();
		if (chosen) {
			// Without calID the sync only warns "No calendar chosen", as the type 6 test shows, so
			// most cases choose one.
			ed.putInt("calID", calendar("School"));
		}
		for (String key : on) {
			ed.putBoolean(key, true);
		}
		// commit writes synchronously, so the values are in place before the screen opens.
		ed.commit();
	}

	private int event(String title) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		// The new row's id is parsed from the URI that insert returns. A title is all a seeded
		// event needs here.
		return (int) ContentUris.parseId(resolver.insert(Google_Calendar_Sync.EVENTS, v));
	}

	/** A table's rows in _id order. */
	private List<ContentValues> rows(String table) {
		// Rows are ordered by _id, so index 0 is the earliest inserted row.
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

	/** Runs the sync the screen started, as the device would. */
	private Activity sync(Activity screen) {
		Activity sync = next(screen, Google_Calendar_Sync.class);
		assertTrue(sync.isFinishing());
		return sync;
	}

	private static long millis(int year, int month, int day, int hour, int minute) {
		Time t = new Time();
		// Time.set takes second, minute, hour, day of month, zero-based month and year, so month 9
		// is October. toMillis(false) takes DST into account in the default zone.
		t.set(0, minute, hour, day, month, year);
		return t.toMillis(false);
	}

	/** The saved student's course 0 with a category holding one open item due 20 Oct 2026. */
	private void savedItem(String eventId) {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		// Date(126, 9, 20, 17, 30) is 20 October 2026 at 17:30, the same moment as millis(2026, 9,
		// 20, 17, 30).
		item(c, "Essay", new Date(126, 9, 20, 17, 30), false);
		// An empty ID marks an item with no event yet. Passing an event id links the item to that
		// row.
		c.categories.get(0).items.get(0).ID = eventId;
		Storage.saveStudent(s);
	}

	/** The saved items of course 0's first category. */
	private static List<Item> items() {
		return course().categories.get(0).items;
	}

	/**
	 * Course 0 from Mon 17 Aug to Fri 11 Dec 2026, meeting MWF 9:00-9:50 in Hall A and Tu
	 * 14:00-15:15 in Lab 2; with events, each meeting has an event row.
	 */
	private void savedSchedule(boolean withEvents) {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.location = "Office 12";
		CalEvent_Recurring lecture = meeting(1, 9, 0, 9, 50, "Hall A");
		// Adding Wednesday and Friday to the day-1 meeting gives the MO,WE,FR lecture, while the
		// lab meets only on day 2, Tuesday.
		lecture.wednesday = lecture.friday = true;
		CalEvent_Recurring lab = meeting(2, 14, 0, 15, 15, "Lab 2");
		if (withEvents) {
			// With events, each meeting is linked to a seeded row, so the delete tasks have a row
			// to remove.
			lecture.EVENT_ID = event("Programming");
			lab.EVENT_ID = event("Programming");
		}
		// Month 7 is August and month 11 is December. These bounds set the first dtstart and the
		// rule's UNTIL date.
		schedule(c, millis(2026, 7, 17, 0, 0), millis(2026, 11, 11, 0, 0), lecture, lab);
		Storage.saveStudent(s);
	}

	private Activity addItemDue2026_10_20() {
		Item_Add add = open(Item_Add.class, 0, 0, 0, 0);
		type(add, R.id.item_descript, "Talk");
		tap(add, add.getString(R.string.setduedate));
		// pickDate also takes a zero-based month: 9 is October.
		pickDate(2026, 9, 20);
		pickTime(17, 30);
		tap(add, "Save");
		return add;
	}

	@Test
	public void type0_savingAnItemWithADueDateAddsItsEventAndReminder() {
		savedItem("");
		settings(true, "default_cal", "reminder");
		sync(addItemDue2026_10_20());

		ContentValues c = onlyEvent();
		assertEquals("Talk", c.getAsString("title"));
		// Empty notes still leave the colon and space after the course number.
		assertEquals("Homework for CS 101: ", c.getAsString("description"));
		assertEquals(millis(2026, 9, 20, 17, 30), (long) c.getAsLong("dtstart"));
		// savedItem already holds slot 0, so the item just added is at index 1.
		Item added = items().get(1);
		assertEquals(c.getAsString("_id"), added.ID);
		ContentValues r = rows("reminders").get(0);
		assertEquals(added.ID, r.getAsString("event_id"));
		// The reminder uses the to-do time, 24 hours by default, written as 24 × 60 = 1440
		// minutes.
		assertEquals("1440", r.getAsString("minutes"));
	}

	@Test
	public void type1_editingAnItemUpdatesItsEventOrAddsItWhenGone() {
		settings(true, "default_cal");
		int id = event("Essay");
		// The item starts linked to an existing row, so saving must update that row in place and
		// keep the same ID.
		savedItem("" + id);
		Item_Edit edit = open(Item_Edit.class, 0, 0, 0, 0);
		type(edit, R.id.item_descript, "Final essay");
		tap(edit, "Save");
		sync(edit);
		ContentValues c = onlyEvent();
		assertEquals("Final essay", c.getAsString("title"));
		assertEquals(millis(2026, 9, 20, 17, 30), (long) c.getAsLong("dtstart"));
		assertEquals("" + id, items().get(0).ID);

		// deleted in the calendar app meanwhile: a new event
		resolver.delete(Google_Calendar_Sync.EVENTS, null, null);
		edit = open(Item_Edit.class, 0, 0, 0, 0);
		tap(edit, "Save");
		sync(edit);
		// The stale ID no longer matches any row, so the sync inserts a new one and stores its id.
		assertEquals(onlyEvent().getAsString("_id"), items().get(0).ID);
		assertNotEquals("" + id, items().get(0).ID);
	}

	@Test
	public void type1_addingItemsFromUtilitiesUpdatesOrAddsTheirEvents() {
		settings(true, "default_cal");
		int id = event("Old title");
		savedItem("" + id);
		Student s = Storage.loadStudent();
		item(s.semesters.get(0).courses.get(0), "Quiz", new Date(126, 9, 22, 9, 0), false);
		Storage.saveStudent(s);
		UtilitiesTab2_Calendar util = open(UtilitiesTab2_Calendar.class);
		tap(util, "Add Items to Calendar");
		sync(util);
		// Add Items started one sync per dated item, Essay and Quiz, and each must be run.
		sync(util);

		List<ContentValues> rows = rows("events");
		assertEquals(2, rows.size());
		// Row 0 is the seeded row, retitled from Old title to Essay and re-timed, rather than a
		// duplicate.
		assertEquals("Essay", rows.get(0).getAsString("title"));
		assertEquals(millis(2026, 9, 20, 17, 30), (long) rows.get(0).getAsLong("dtstart"));
		assertEquals("Quiz", rows.get(1).getAsString("title"));
		assertEquals(millis(2026, 9, 22, 9, 0), (long) rows.get(1).getAsLong("dtstart"));
		List<Item> items = items();
		assertEquals("" + id, items.get(0).ID);
		assertEquals(rows.get(1).getAsString("_id"), items.get(1).ID);
	}

	@Test
	public void type2_deletingAnItemFromTheToDoListDeletesItsEvent() {
		settings(true);
		int id = event("Essay");
		// A second row checks that only the item's own event is deleted.
		event("Other");
		savedItem("" + id);
		ToDoTab1_Incomplete todo = open(ToDoTab1_Incomplete.class);
		menu(todo.getListView(), "Essay", todo.getString(R.string.menu9));
		sync(todo);
		assertEquals("Other", onlyEvent().getAsString("title"));
		assertTrue(items().isEmpty());
	}

	@Test
	public void type4_savingAScheduleAddsAWeeklyEventPerMeetingOnce() {
		savedSchedule(false);
		settings(true, "course_cal", "reminder");
		// Saving twice checks that meetings which already have an event are not added again, so
		// there are still two rows.
		for (int run = 0; run < 2; run++) {
			Course_Schedule sched = open(Course_Schedule.class, 0, 0, 0, 0);
			tap(sched, "Done");
			sync(sched);
		}

		List<ContentValues> rows = rows("events");
		assertEquals(2, rows.size());
		ContentValues c = rows.get(0);
		assertEquals("Programming", c.getAsString("title"));
		assertEquals("Hall A", c.getAsString("eventLocation"));
		assertEquals(millis(2026, 7, 17, 9, 0), (long) c.getAsLong("dtstart"));
		// The duration is the lecture length in seconds, 50 × 60 = 3000, written as P3000S.
		assertEquals("P3000S", c.getAsString("duration"));
		// UNTIL is the end date's last second written in UTC, and BYDAY lists the meeting days.
		assertEquals("FREQ=WEEKLY;UNTIL=20261211T235959Z;BYDAY=MO,WE,FR", c.getAsString("rrule"));
		assertEquals(c.getAsString("_id"), "" + schedule().containers.get(0).EVENT_ID);
		c = rows.get(1);
		assertEquals("Lab 2", c.getAsString("eventLocation"));
		// The lab's first event falls on the first Tuesday on or after the start: Monday 17 August
		// plus one day is 18 August.
		assertEquals(millis(2026, 7, 18, 14, 0), (long) c.getAsLong("dtstart"));
		assertEquals("FREQ=WEEKLY;UNTIL=20261211T235959Z;BYDAY=TU", c.getAsString("rrule"));
		assertEquals(c.getAsString("_id"), "" + schedule().containers.get(1).EVENT_ID);
		// the meeting times themselves are kept
		assertEquals(14, schedule().containers.get(1).startHour);
		// There is one reminder per meeting, each using the course reminder default of 15 minutes.
		assertEquals(2, rows("reminders").size());
		assertEquals("15", rows("reminders").get(0).getAsString("minutes"));
	}

	@Test
	public void type5_deletingAMeetingDeletesItsEvent() {
		savedSchedule(true);
		settings(true, "course_cal");
		// The lab's id is read before the delete, since the meeting list then shrinks and the lab
		// moves to index 0.
		int lab = schedule().containers.get(1).EVENT_ID;
		Course_Schedule sched = open(Course_Schedule.class, 0, 0, 0, 0);
		// Hall A is the lecture's row, so only its event is deleted, and the lab keeps both its
		// row and its id.
		menu((ListView) sched.findViewById(R.id.times_list), "Hall A",
				sched.getString(R.string.menu9));
		sync(sched);
		assertEquals("" + lab, onlyEvent().getAsString("_id"));
		assertEquals(1, schedule().containers.size());
		assertEquals(lab, schedule().containers.get(0).EVENT_ID);
	}

	private CourseListTab1_Expandable deleteFromCourseList(String row, int entry) {
		CourseListTab1_Expandable list = open(CourseListTab1_Expandable.class);
		menu(list.getExpandableListView(), row, list.getString(entry));
		// Deleting from the course list asks for confirmation, and the positive button confirms.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		return list;
	}

	@Test
	public void type6_deletingACourseDeletesItsEvents() {
		savedSchedule(true);
		// An unrelated row must survive the course delete.
		event("Other");
		settings(true, "course_cal");
		sync(deleteFromCourseList("Programming", R.string.deletecourse));
		assertEquals("Other", onlyEvent().getAsString("title"));
		assertTrue(Storage.loadStudent().semesters.get(0).courses.isEmpty());
	}

	@Test
	public void type6_withNoCalendarChosenTheCourseIsStillDeleted() {
		savedSchedule(true);
		settings(false, "course_cal");
		sync(deleteFromCourseList("Programming", R.string.deletecourse));
		// Without calID the sync warns and leaves both event rows, but the course is deleted
		// anyway.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No calendar chosen"));
		assertEquals(2, rows("events").size());
		assertTrue(Storage.loadStudent().semesters.get(0).courses.isEmpty());
	}

	@Test
	public void type7_deletingASemesterDeletesItAndItsEvents() {
		savedSchedule(true);
		settings(true, "course_cal");
		CourseListTab1_Expandable list = deleteFromCourseList("Fall", R.string.deletesem);
		Activity sync = sync(list);
		assertEquals(0, rows("events").size());
		Student s = Storage.loadStudent();
		assertTrue(s.semesters.isEmpty());
		// With no semester left, the current index becomes -1.
		assertEquals(-1, s.currentSem);
		// the list stays open when the result comes back
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				shadowOf(sync).getResultCode(), null);
		assertFalse(list.isFinishing());
	}

	@Test
	public void type8_removingCoursesFromTheCalendarKeepsThem() {
		savedSchedule(true);
		calendar("School");
		UtilitiesTab2_Calendar util = open(UtilitiesTab2_Calendar.class);
		// the calendar is chosen in the screen's picker
		tap(util, "Select Calendar");
		// The negative button confirms the picker, as in the Utilities calendar tests.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		tap(util, "Remove Courses from Calendar");
		sync(util);
		assertEquals(0, rows("events").size());
		assertEquals(2, schedule().containers.size());
		// Removal unlinks each meeting by setting its EVENT_ID to -1, but keeps the meeting
		// itself.
		assertEquals(-1, schedule().containers.get(0).EVENT_ID);
		assertEquals(-1, schedule().containers.get(1).EVENT_ID);
	}

	@Test
	public void withItsSettingOffNoEventIsAdded() {
		savedItem("");
		settings(true);
		// With default_cal off the item is saved with no event, and its ID stays empty.
		sync(addItemDue2026_10_20());
		assertEquals(0, rows("events").size());
		assertEquals("", items().get(1).ID);

		savedSchedule(false);
		UtilitiesTab2_Calendar util = open(UtilitiesTab2_Calendar.class);
		// With course_cal off, Add Courses still starts a sync, but it adds nothing and EVENT_ID
		// stays -1.
		tap(util, "Add Courses to Calendar");
		sync(util);
		assertEquals(0, rows("events").size());
		assertEquals(-1, schedule().containers.get(0).EVENT_ID);
	}

	@Test
	public void withDstOffTimesAreWrittenInStandardTime() {
		TimeZone zone = TimeZone.getDefault();
		// The default zone is set for this test only and restored in finally, so other tests keep
		// their own.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		try {
			savedItem("");
			settings(true, "default_cal");
			prefs().edit().putBoolean("dst", false).commit();
			sync(addItemDue2026_10_20());
			ContentValues c = onlyEvent();
			// 17:30 CST is 23:30 UTC (in October Chicago keeps CDT, 22:30 UTC)
			Time utc = new Time(Time.TIMEZONE_UTC);
			utc.set(0, 30, 23, 20, 9, 2026);
			assertEquals(utc.toMillis(false), (long) c.getAsLong("dtstart"));
			// With DST off the event zone is the fixed offset GMT-06:00 instead of the named zone.
			assertEquals("GMT-06:00", c.getAsString("eventTimezone"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
