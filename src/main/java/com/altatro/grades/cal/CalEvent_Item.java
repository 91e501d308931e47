/*
 * Turns an Item of a Course into a calendar entry. It copies the Item's due Date into year, month,
 * day, hour and minute fields and converts the hour to 12-hour form with an am/pm flag.
 * getTimeStamp and getMinuteStr then build display strings from those fields.
 */
package com.altatro.grades.cal;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;

public class CalEvent_Item {
	public Course c;
	public Item it;
	public String eventName;

	public int year;
	public int month;
	public int day;
	public int minute;
	public int hour;
	public int duration_min;
	public boolean hasDue;
	public boolean isAM;
	public boolean isSingle;

	public CalEvent_Item(Course c, Item it) {
		this.eventName = it.description;
		this.c = c;
		this.it = it;
		// Date.getYear counts from 1900 and getMonth counts from zero, so 1969 arrives as 69 and
		// December as 11.
		this.year = it.dateDue.getYear();
		this.month = it.dateDue.getMonth();
		this.day = it.dateDue.getDate();

		try {
			this.minute = it.dateDue.getMinutes();
			this.hour = it.dateDue.getHours();
		} catch (Exception e) {
			minute = 0;
			hour = 0;
		}

		// 12/31/1969 00:00 marks an item without a due date
		if (year == 69 && day == 31 && month == 11 && minute == 0 && hour == 0) {
			// When there is no due date, month stays zero-based, hour stays in 24-hour form and
			// isAM stays false.
			this.hasDue = false;
		} else {
			this.hasDue = true;
			// Convert Months into correct Month
			this.month += 1;
			// AM PM Logic
			isAM = true;
			// Midnight becomes 12 with am, noon stays 12 with pm, and 14 becomes 2 with pm.
			if (hour == 0) {
				hour = 12;
			} else if (hour == 12) {
				isAM = false;
			} else if (hour > 12) {
				hour = hour - 12;
				isAM = false;
			}
			// Fixing Minutes
			String minuteStr = "" + minute;
			if (minute < 10) {
				minuteStr = "0" + minuteStr;
			}
			if (minute == 0) {
				minuteStr = "00";
			}
			this.minute = new Integer(minuteStr);
		}
	}

	/**
	 * For a due time of hour 14 and minute 5, the constructor leaves hour 2, minute 5 and isAM
	 * false, so this returns 2:05pm.
	 */
	public String getTimeStamp() {
		String minuteStr = "" + minute;
		if (minute < 10) {
			minuteStr = "0" + minuteStr;
		}
		if (minute == 0) {
			minuteStr = "00";
		}
		String AM_PM = hour + ":" + minuteStr;
		if (isAM) {
			AM_PM = AM_PM + "am"; // ##:##am
		} else {
			AM_PM = AM_PM + "pm"; // ##:##pm
		}
		return AM_PM;
	}
	public String getMinuteStr() {
		String minuteStr = "" + minute;
		if (minute < 10) {
			minuteStr = "0" + minuteStr;
		}
		if (minute == 0) {
			minuteStr = "00";
		}
		return minuteStr;
	}
}
