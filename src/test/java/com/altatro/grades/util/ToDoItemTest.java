package com.altatro.grades.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.grades.CalendarTab2_Week;
import com.altatro.grades.GradesTest;
import com.altatro.grades.Item_Edit;
import com.altatro.grades.R;
import com.altatro.grades.ToDoTab1_Incomplete;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;

public class ToDoItemTest extends GradesTest {

	private static final Date NO_DUE = new Date(70, 0, 0);

	/** Today plus days, at h:m:s local time. */
	private static Date day(int days, int h, int m, int s) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, s);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** Saves the course's one category holding these items. */
	private static void saveItems(Item... items) {
		Student s = saveStudentWithCourse();
		Category cat = new Category();
		for (Item i : items) {
			cat.items.add(i);
		}
		s.semesters.get(0).courses.get(0).categories.add(cat);
		// a course ID with no meetings, so the calendar tabs get past the courses
		s.semesters.get(0).courses.get(0).ID = "Programming:: ::0::0::0::";
		Storage.saveStudent(s);
	}

	private static Item item(String name, Date due, boolean done) {
		Item i = new Item();
		i.description = name;
		i.dateDue = due;
		i.isComplete = done;
		return i;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void incompleteListIsByDueDateWithNoDueDateLast() {
		Date quiz = day(1, 13, 5, 0);
		saveItems(item("Essay", NO_DUE, false), item("Lab", day(3, 9, 0, 0), false),
				item("Quiz", quiz, false), item("Done", day(0, 0, 0, 0), true));

		ToDoTab1_Incomplete a = Robolectric.buildActivity(ToDoTab1_Incomplete.class).setup().get();
		ListView list = a.getListView();
		shadowOf(list).populateItems();

		assertEquals(3, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Quiz", text(first, R.id.todo_name));
		assertEquals("CS 101", text(first, R.id.todo_course));
		assertEquals("Due Tomorrow", text(first, R.id.todo_date));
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
		assertEquals("Due Today", due(day(0, 23, 59, 59)));
		// a few hours away, yet a day later on the calendar
		assertEquals("Due Tomorrow", due(day(1, 0, 30, 0)));
		assertEquals("Due in 2 days", due(day(2, 0, 30, 0)));
	}

	private static String due(Date d) {
		return new ToDoItem("x", d, "CS 101", 0, 0, 0, 0, false).getDue();
	}

	@Test
	public void weekItemOpensItsEditor() {
		saveItems(item("Done", day(1, 12, 0, 0), true), item("Quiz", day(1, 12, 0, 0), false));

		CalendarTab2_Week a = Robolectric.buildActivity(CalendarTab2_Week.class).setup().get();
		LinearLayout tomorrow = (LinearLayout) a.findViewById(R.id.day1_lay);
		View row = tomorrow.getChildAt(0);
		assertTrue(row instanceof ToDoItemView);
		assertEquals("Quiz", text(row, R.id.todo_name));

		row.performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Item_Edit.class.getName(), in.getComponent().getClassName());
		assertEquals(0, in.getIntExtra("semester", -1));
		assertEquals(0, in.getIntExtra("course", -1));
		assertEquals(0, in.getIntExtra("category", -1));
		assertEquals(1, in.getIntExtra("item", -1));
	}
}
