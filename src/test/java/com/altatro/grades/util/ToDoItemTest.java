/*
 * Robolectric tests of to-do items: how the incomplete list orders and labels them, how the due
 * label is worded relative to now, and what clicking a to-do row on the week calendar does. Each
 * scenario builds a student with one course through the shared test base and adds items. It then
 * saves through the local save helper so the calendar tabs can load, opens the activity and
 * inspects its views.
 */
package com.altatro.grades.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altatro.grades.CalendarTab2_Week;
import com.altatro.grades.GradesTest;
import com.altatro.grades.Item_Edit;
import com.altatro.grades.R;
import com.altatro.grades.ToDoTab1_Incomplete;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;

import org.junit.Test;

import java.util.Date;

public class ToDoItemTest extends GradesTest {

	/** Saves the student; the course's schedule has no meetings, so the calendar tabs get past it. */
	private static void save(Student s) {
		schedule(s.semesters.get(0).courses.get(0), 0, 0);
		Storage.saveStudent(s);
	}

	@Test
	public void incompleteListIsByDueDateWithNoDueDateLast() {
		// at takes a day offset, an hour and a minute, as the assertions below show: at(1, 13, 5)
		// is tomorrow at 1:05pm.
		Date quiz = at(1, 13, 5);
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		item(c, "Essay", NO_DUE, false);
		item(c, "Lab", at(3, 9, 0), false);
		item(c, "Quiz", quiz, false);
		// This completed item must not be listed, which is why the list below has three rows
		// rather than four.
		item(c, "Done", at(0, 0, 0), true);
		save(s);

		ToDoTab1_Incomplete a = open(ToDoTab1_Incomplete.class);
		ListView list = a.getListView();
		shadowOf(list).populateItems();

		assertEquals(3, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Quiz", text(first, R.id.todo_name));
		assertEquals("CS 101", text(first, R.id.todo_course));
		assertEquals("Due Tomorrow", text(first, R.id.todo_date));
		// Date's month is zero-based and its year counts from 1900, so the expected text is
		// month/day/four-digit year.
		assertEquals((quiz.getMonth() + 1) + "/" + quiz.getDate() + "/" + (quiz.getYear() + 1900)
				+ " at 1:05pm", text(first, R.id.todo_time));
		assertEquals("Lab", text(list.getChildAt(1), R.id.todo_name));
		View last = list.getChildAt(2);
		assertEquals("Essay", text(last, R.id.todo_name));
		assertEquals("No Due Date", text(last, R.id.todo_date));
		assertEquals("No Due Date", text(last, R.id.todo_time));
	}

	@Test
	public void dueLabelCountsCalendarDaysFromNow() {
		assertEquals("Overdue", due(new Date(System.currentTimeMillis() - 60000)));
		// 23:59:59 today, the latest moment that is still labelled as today.
		assertEquals("Due Today", due(new Date(at(0, 23, 59).getTime() + 59000)));
		// a few hours away, yet a day later on the calendar
		assertEquals("Due Tomorrow", due(at(1, 0, 30)));
		assertEquals("Due in 2 days", due(at(2, 0, 30)));
	}

	private static String due(Date d) {
		// Only the date drives the label; the other constructor arguments are placeholders.
		return new ToDoItem("x", d, "CS 101", 0, 0, 0, 0, false).getDue();
	}

	@Test
	public void weekItemOpensItsEditor() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		item(c, "Done", at(1, 12, 0), true);
		// Both items share a time, but the completed one is left off the week view, so Quiz is the
		// first row of the day.
		item(c, "Quiz", at(1, 12, 0), false);
		save(s);

		CalendarTab2_Week a = open(CalendarTab2_Week.class);
		LinearLayout tomorrow = (LinearLayout) a.findViewById(R.id.day1_lay);
		View row = tomorrow.getChildAt(0);
		assertTrue(row instanceof ToDoItemView);
		assertEquals("Quiz", text(row, R.id.todo_name));

		row.performClick();
		Intent in = started(a, Item_Edit.class);
		assertEquals(0, in.getIntExtra("semester", -1));
		assertEquals(0, in.getIntExtra("course", -1));
		assertEquals(0, in.getIntExtra("category", -1));
		// Item index 1 is Quiz's place in the course, after Done in the order the items were
		// added, not its row position on the week view.
		assertEquals(1, in.getIntExtra("item", -1));
	}
}
