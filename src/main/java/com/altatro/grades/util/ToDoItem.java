package com.altatro.grades.util;

import com.altatro.grades.cal.ProcessCourseID;

import java.util.Calendar;
import java.util.Date;

/**
 * One incomplete item of a to-do list. The four indices locate it in the loaded Student. Ordered by
 * due date, items without a due date last.
 */
public class ToDoItem implements Comparable<ToDoItem> {
	public int SEMESTER;
	public int COURSE;
	public int CATEGORY;
	public int ITEM;

	private String name;
	private Date due;
	private String courseNumber;

	// isComplete is not kept: only incomplete items are listed
	public ToDoItem(String name, Date due, String courseNumber, int semester, int course,
			int category, int item, boolean isComplete) {
		this.name = name;
		this.due = due;
		this.courseNumber = courseNumber;
		this.SEMESTER = semester;
		this.COURSE = course;
		this.CATEGORY = category;
		this.ITEM = item;
	}

	/**
	 * 12/31/1969 00:00 marks an item without a due date.
	 */
	private boolean hasDue() {
		return !(due.getYear() == 69 && due.getDate() == 31 && due.getMonth() == 11
				&& due.getMinutes() == 0 && due.getHours() == 0);
	}

	@Override
	public int compareTo(ToDoItem another) {
		if (!hasDue()) {
			return another.hasDue() ? 1 : 0;
		}
		if (!another.hasDue()) {
			return -1;
		}
		return due.compareTo(another.due);
	}

	public String getName() {
		return name;
	}

	public String getCourse() {
		return courseNumber;
	}

	/**
	 * A short label counted in calendar days from today, e.g. "Due in 3 days".
	 */
	public String getDue() {
		if (!hasDue()) {
			return "No Due Date";
		}
		if (due.before(new Date())) {
			return "Overdue";
		}
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTime(due);
		// Midnight of both days; rounding absorbs a daylight saving hour in between
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		int days = (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
		if (days == 0) {
			return "Due Today";
		} else if (days == 1) {
			return "Due Tomorrow";
		}
		return "Due in " + days + " days";
	}

	/**
	 * For example "3/5/2026 at 1:05pm".
	 */
	public String processDueString() {
		if (!hasDue()) {
			return "No Due Date";
		}
		return ProcessCourseID.getDueString(due.getYear() + 1900, due.getMonth(), due.getDate(),
				due.getHours(), due.getMinutes());
	}
}
