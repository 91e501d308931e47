/*
 * Robolectric tests of the calendar screens. Each test saves a Student with GradesTest's helpers,
 * opens a screen and compares the texts it lays out, in order. Schedules are built from
 * millisecond bounds around the current time, and items from at, which counts days from today, so
 * the expected texts hold whatever day the tests run. Week columns are mapped to weekdays through
 * weekDay, and the last test follows the title bar's popup into Course_Schedule.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The calendar screen: Today (at a picked time), Week and Overview, and the title bar's schedule
 * popup.
 */
public class CalendarTest extends GradesTest {

	/**
	 * 24 * 3600 is the int 86400; multiplying by 1000L makes it the long 86,400,000, so products
	 * such as 30 * DAY do not overflow an int.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	/**
	 * Opens Today and picks hour:minute with its Set Time button.
	 */
	static CalendarTab1_RightNow todayAt(int hour, int minute) {
		// Set Time opens a time picker that pickTime finds as the latest dialog, so the two calls
		// must stay together; the screen then lists what it shows for the picked time.
		CalendarTab1_RightNow now = open(CalendarTab1_RightNow.class);
		tap(now, "Set Time");
		pickTime(hour, minute);
		return now;
	}

	@Test
	public void todayShowsClassesAndItemsForThePickedTime() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		long now = System.currentTimeMillis();
		// Every-day meetings (-1) in a range from a week back to two weeks ahead, so all three
		// fall on today whatever its weekday.
		schedule(c, now - 7 * DAY, now + 14 * DAY, meeting(-1, 9, 30, 10, 45, "Hall A"),
				meeting(-1, 10, 20, 11, 0, "Lab 2"), meeting(-1, 14, 10, 15, 0, "Hall B"));
		item(c, "Essay", at(0, 16, 0), false);
		Storage.saveStudent(s);

		// At 10:00 Hall A (9:30-10:45) is under way with 45 minutes left and Lab 2 (10:20) is 20
		// minutes off, so both go to courselay; Hall B at 14:10 is 250 minutes away and goes to
		// laterlay as 4.16 hours.
		CalendarTab1_RightNow a = todayAt(10, 0);
		assertEquals("Time: 10:00 am", text(a, R.id.rn_currenttime));
		assertEquals(Arrays.asList("Programming", "Hall A @ 9:30 am - 10:45 am", "45 minutes remaining",
				"Programming", "Lab 2 @ 10:20 am - 11:00 am", "20 minutes until start"),
				texts(a.findViewById(R.id.courselay)));
		// Essay is due at 16:00 today, after the picked time, so it heads itemlay.
		assertEquals("Essay", texts(a.findViewById(R.id.itemlay)).get(0));
		assertEquals(Arrays.asList("Programming", "Hall B @ 2:10 pm - 3:00 pm", "4.16 hours until start"),
				texts(a.findViewById(R.id.laterlay)));
	}

	@Test
	public void todayListsOnlyWhatIsStillAheadToday() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		long now = System.currentTimeMillis();
		schedule(c, now - 7 * DAY, now + 14 * DAY, meeting(-1, 8, 0, 9, 0, "Hall A"));
		// At 10:00 each item is left out for its own reason: Overdue's 8:00 has passed, Handed in
		// is complete, Tomorrow is not today and No date carries NO_DUE; the 8:00-9:00 meeting has
		// also ended, which leaves all three placeholders.
		item(c, "Overdue", at(0, 8, 0), false);
		item(c, "Handed in", at(0, 16, 0), true);
		item(c, "Tomorrow", at(1, 9, 0), false);
		item(c, "No date", NO_DUE, false);
		// A course whose dates are over
		Course old = new Course();
		old.name = "History";
		// History meets every day, but its range ended two days ago, so its 13:00 meeting must not
		// show under later events.
		schedule(old, now - 30 * DAY, now - 2 * DAY, meeting(-1, 13, 0, 14, 0, "Hall C"));
		s.semesters.get(0).courses.add(old);
		Storage.saveStudent(s);

		CalendarTab1_RightNow a = todayAt(10, 0);
		assertEquals(Arrays.asList("No Courses Scheduled"), texts(a.findViewById(R.id.courselay)));
		assertEquals(Arrays.asList("No Items Due"), texts(a.findViewById(R.id.itemlay)));
		assertEquals(Arrays.asList("No Events Scheduled"), texts(a.findViewById(R.id.laterlay)));
	}

	@Test
	public void todayShowsAClassOnTheLastDayPickedInItsSchedule() {
		Student s = saveStudentWithCourse();
		// The end of 0 is overwritten below by picking today as the last day in Course_Schedule,
		// so the stored end is whatever that screen saves.
		schedule(s.semesters.get(0).courses.get(0), System.currentTimeMillis() - 7 * DAY, 0,
				meeting(-1, 9, 30, 10, 45, "Hall A"));
		Storage.saveStudent(s);
		Course_Schedule sched = open(Course_Schedule.class, 0, 0);
		sched.findViewById(R.id.btn_setEnd).performClick();
		Date today = at(0, 0, 0);
		// at(0, 0, 0) is today at midnight; adding 1900 turns Date's year offset into the calendar
		// year that the picker takes.
		pickDate(today.getYear() + 1900, today.getMonth(), today.getDate());

		CalendarTab1_RightNow a = todayAt(10, 0);
		// The 9:30-10:45 meeting still lists at 10:00 on its last day.
		assertEquals("Programming", texts(a.findViewById(R.id.courselay)).get(0));
	}

	@Test
	public void setTimeWithNoSemesterKeepsTodayOpen() {
		// A Student without any semester: picking a time must leave the screen open.
		Storage.saveStudent(new Student());
		CalendarTab1_RightNow a = todayAt(10, 0);
		assertFalse(a.isFinishing());
	}

	@Test
	public void todayWithNoCoursesShowsItsTexts() {
		Student s = new Student();
		s.semesters.add(new Semester());
		Storage.saveStudent(s);

		// Opened without picking a time; a semester with no courses yields the three placeholders.
		View a = open(CalendarTab1_RightNow.class).getWindow().getDecorView();
		assertEquals(Arrays.asList("No Courses Scheduled"), texts(a.findViewById(R.id.courselay)));
		assertEquals(Arrays.asList("No Items Due"), texts(a.findViewById(R.id.itemlay)));
		assertEquals(Arrays.asList("No Events Scheduled"), texts(a.findViewById(R.id.laterlay)));
	}

	/**
	 * Indexed by DAY_OF_WEEK - 1, so 0 is Sunday, as in meeting's weekday numbering.
	 */
	static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	/** Week's seven days, from today. */
	static final int[] LAYS = { R.id.day0_lay, R.id.day1_lay, R.id.day2_lay, R.id.day3_lay, R.id.day4_lay,
			R.id.day5_lay, R.id.day6_lay };

	/**
	 * For example, when today is a Friday (DAY_OF_WEEK 6), weekDay(2) lands on Sunday (1) and
	 * returns 0.
	 */
	static int weekDay(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Test
	public void weekShowsEachDaysClassesInOrderAndItsItems() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		long now = System.currentTimeMillis();
		// Lab is given before Hall A, so the day2 check shows that the screen orders a day's
		// classes by start time.
		schedule(c, now - 7 * DAY, now + 14 * DAY, meeting(weekDay(2), 14, 0, 15, 0, "Lab"),
				meeting(weekDay(2), 9, 0, 9, 50, "Hall A"));
		item(c, "Essay", at(1, 17, 0), false);
		// Quiz is complete, so day1 must not list it even though it is due then.
		item(c, "Quiz", at(1, 9, 0), true);
		item(c, "Reading", at(3, 8, 0), false);
		Storage.saveStudent(s);

		View w = open(CalendarTab2_Week.class).getWindow().getDecorView();
		int[] labels = { R.id.day0_text, R.id.day1_text, R.id.day2_text, R.id.day3_text, R.id.day4_text,
				R.id.day5_text, R.id.day6_text };
		for (int i = 0; i < 7; i++) {
			assertEquals(DAYS[weekDay(i)], text(w, labels[i]));
		}
		// Neither today nor day 4 has a meeting or an item, so both show the placeholder.
		assertEquals(Arrays.asList("No Events Scheduled"), texts(w.findViewById(R.id.day0_lay)));
		assertEquals("Essay", texts(w.findViewById(R.id.day1_lay)).get(0));
		assertFalse(texts(w.findViewById(R.id.day1_lay)).contains("Quiz"));
		assertEquals(Arrays.asList("Programming", "Hall A @ 9:00 am - 9:50 am", "Programming", "Lab @ 2:00 pm - 3:00 pm"),
				texts(w.findViewById(R.id.day2_lay)));
		assertEquals("Reading", texts(w.findViewById(R.id.day3_lay)).get(0));
		assertEquals(Arrays.asList("No Events Scheduled"), texts(w.findViewById(R.id.day4_lay)));
	}

	@Test
	public void weekShowsAClassFromItsFirstDay() {
		Student s = saveStudentWithCourse();
		List<Course> courses = s.semesters.get(0).courses;
		courses.clear();
		// Course i starts at midnight i days ahead, as Course_Schedule stores it
		for (int i = 1; i < 7; i++) {
			Course c = new Course();
			c.name = "C" + i;
			// Course Ci begins at midnight i days ahead and runs until two weeks from now, meeting
			// daily at 9:00.
			schedule(c, at(i, 0, 0).getTime(), System.currentTimeMillis() + 14 * DAY, meeting(-1, 9, 0, 9, 50, "Hall"));
			courses.add(c);
		}
		Storage.saveStudent(s);

		View w = open(CalendarTab2_Week.class).getWindow().getDecorView();
		for (int day = 0; day < 7; day++) {
			for (int i = 1; i < 7; i++) {
				// Column day lists Ci exactly when i <= day; for example, column 3 holds C1, C2
				// and C3 but not C4.
				assertEquals("day " + day + ", C" + i, i <= day, texts(w.findViewById(LAYS[day])).contains("C" + i));
			}
		}
	}

	@Test
	public void weekShowsAClassOnlyUpToItsLastDay() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		// The last day is kept to its end, as Course_Schedule stores it
		Date last = at(3, 23, 59);
		// Adding 59000 ms to 23:59 gives 23:59:59 on day 3, so columns 0-3 show the meeting and
		// columns 4-6 do not.
		schedule(c, System.currentTimeMillis() - 7 * DAY, last.getTime() + 59000, meeting(-1, 9, 0, 9, 50, "Hall A"));
		Storage.saveStudent(s);

		View w = open(CalendarTab2_Week.class).getWindow().getDecorView();
		for (int i = 0; i < 7; i++) {
			assertEquals("day " + i, i <= 3, texts(w.findViewById(LAYS[i])).contains("Programming"));
		}
	}

	@Test
	public void titleBarAddsAnItemAndGoesHome() {
		saveStudentWithCourse();
		Calendar_TabHost host = open(Calendar_TabHost.class);
		tap(host, "Add item");
		started(host, Item_Add.class);
		tap(host, "Home");
		// Home ends the tab host with result code 10.
		assertEquals(10, shadowOf(host).getResultCode());
		assertTrue(host.isFinishing());
	}

	@Test
	public void overviewListsMeetingTimesAndEditOpensATappedCoursesSchedule() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.location = "Office 12";
		long now = System.currentTimeMillis();
		// Hall A meets Monday (1) and Lab meets Tuesday (2); indexOf below checks that order.
		schedule(c, now - 7 * DAY, now + 14 * DAY, meeting(1, 9, 0, 9, 50, "Hall A"), meeting(2, 14, 0, 15, 15, "Lab"));
		// History is given no schedule, so the expected texts include No meeting times set.
		Course unset = new Course();
		unset.name = "History";
		unset.location = "Office 3";
		s.semesters.get(0).courses.add(unset);
		Storage.saveStudent(s);

		List<String> shown = texts(open(CalendarTab3_Overview.class).findViewById(R.id.sche_lay));
		for (String t : new String[] { "Programming", "Office hours: Office 12", "9:00am", "9:50am", "Hall A", "2:00pm",
				"3:15pm", "Lab", "History", "Office hours: Office 3", "No meeting times set" }) {
			assertTrue(t, shown.contains(t));
		}
		assertTrue(shown.indexOf("Hall A") < shown.indexOf("Lab"));

		Calendar_TabHost host = open(Calendar_TabHost.class);
		tap(host, "Edit a course schedule");
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		// The popup lists courses in stored order; tapping History must start Course_Schedule with
		// course 1 of semester 0 and dismiss the popup.
		assertEquals(Arrays.asList("Programming", "History"), texts(popup.getContentView()));
		tap(popup.getContentView(), "History");

		Intent in = started(host, Course_Schedule.class);
		assertEquals(1, in.getIntExtra("course", -1));
		assertEquals(0, in.getIntExtra("semester", -1));
		assertFalse(popup.isShowing());
	}
}
