/*
 * Tests the Course_Schedule screen and its add-time form: meeting days, times and a location are
 * saved, the first and last days are set, and meetings are edited and deleted through the list's
 * context menu. After each save the form returns to a new schedule screen, which next picks up.
 * Done starts calendar sync. A second test checks that formatting a meeting's times leaves its
 * stored hours unchanged.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.Google_Calendar_Sync;

import org.junit.Test;

import java.util.Date;

/**
 * A course's schedule: meeting times added, edited and deleted, and its first and last day.
 */
public class ScheduleTest extends GradesTest {

	@Test
	public void meetingTimesAndDatesAreSetEditedAndDeleted() {
		saveStudentWithCourse();
		Course_Schedule sched = open(Course_Schedule.class, 0, 0);
		assertEquals("Programming", text(sched, R.id.title_text));
		tap(sched, "Add a meeting time");
		Course_Schedule_AddTime time = next(sched, Course_Schedule_AddTime.class);
		tap(time, "Mon");
		tap(time, "Wed");
		// The start and end buttons open time pickers; this meeting runs 9:00 to 9:50 on Monday
		// and Wednesday.
		time.findViewById(R.id.btn_setStart).performClick();
		pickTime(9, 0);
		time.findViewById(R.id.btn_setEnd).performClick();
		pickTime(9, 50);
		assertEquals("9:50am", text(time, R.id.btn_setEnd));
		type(time, R.id.meet_loc, "Hall A");
		tap(time, "Save");
		CalEvent_Recurring m = schedule().containers.get(0);
		assertTrue(m.monday && m.wednesday && !m.friday);
		assertEquals(9, m.startHour);
		assertEquals(50, m.endMin);
		assertEquals("Hall A", m.location);

		// Saving the time returns to a new Course_Schedule, and further steps must use that
		// screen.
		sched = next(time, Course_Schedule.class);
		sched.findViewById(R.id.btn_setStart).performClick();
		// Month 0 is January and month 4 is May, so the end button reads 5/7/2027.
		pickDate(2027, 0, 11);
		sched.findViewById(R.id.btn_setEnd).performClick();
		pickDate(2027, 4, 7);
		assertEquals("5/7/2027", text(sched, R.id.btn_setEnd));
		// startDate and endDate are stored as milliseconds and wrapped in Date to compare; year
		// 127 is 2027 counted from 1900.
		assertEquals(new Date(127, 0, 11), new Date(schedule().startDate));
		// The last day counts to its end
		assertEquals(new Date(127, 4, 7, 23, 59, 59), new Date(schedule().endDate));

		ListView list = (ListView) sched.findViewById(R.id.times_list);
		menu(list, "Hall A", "Edit");
		time = next(sched, Course_Schedule_AddTime.class);
		// Tapping Wed again unticks it, and the edit keeps the start date set earlier.
		tap(time, "Wed");
		tap(time, "Save");
		assertFalse(schedule().containers.get(0).wednesday);
		assertEquals(new Date(127, 0, 11), new Date(schedule().startDate));

		sched = next(time, Course_Schedule.class);
		menu((ListView) sched.findViewById(R.id.times_list), "Hall A", "Delete");
		assertEquals(0, schedule().containers.size());
		sched = next(sched, Course_Schedule.class);
		tap(sched, "Done");
		Intent sync = started(sched, Google_Calendar_Sync.class);
		// Done starts calendar sync with the int extra "type" set to 4, then finishes the schedule
		// screen.
		assertEquals(4, sync.getIntExtra("type", 0));
		assertTrue(sched.isFinishing());
	}

	@Test
	public void anAfternoonMeetingReadsTheSameEveryTime() {
		// The meeting runs from 14:05 to 15:30; each getter is called twice to show that turning
		// the times into 12-hour text leaves the stored 24-hour fields unchanged.
		CalEvent_Recurring lab = meeting(2, 14, 5, 15, 30, "Lab 2");
		assertEquals("2:05pm", lab.getStartString());
		assertEquals("2:05pm", lab.getStartString());
		assertEquals("3:30pm", lab.getEndString());
		assertEquals("3:30pm", lab.getEndString());
		assertEquals(14, lab.startHour);
		assertEquals(15, lab.endHour);
	}
}
