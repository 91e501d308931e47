/*
 * Converts a CalEvent_Course to one string with fields joined by "::" and parses that string back.
 * The layout is five course fields, then twelve fields per meeting block, then one location per
 * block. getDueString separately formats a due date and time for display.
 */
package com.altatro.grades.cal;

public class ProcessCourseID {

	public ProcessCourseID() {

	}

	/**
	 * One block gives 5 + 12 + 1 = 18 fields. The block count is written fifth so that interpretID
	 * knows how many twelve-field groups follow.
	 */
	public static String createIdFromCalEvent_Course(CalEvent_Course e) {
		String s = e.name + "::" + e.location + "::" + e.startDate + "::"
				+ e.endDate + "::" + e.containers.size() + "::";
		for (CalEvent_Recurring c : e.containers) {
			s += c.EVENT_ID + "::" + c.sunday + "::" + c.monday + "::"
					+ c.tuesday + "::" + c.wednesday + "::" + c.thursday
					+ "::" + c.friday + "::" + c.saturday + "::" + c.startHour
					+ "::" + c.endHour + "::" + c.startMin + "::" + c.endMin
					+ "::";
		}
		for (CalEvent_Recurring c : e.containers) {
			// A blank or null location is written as " ", since split drops trailing empty
			// fields and a missing last one would send every meeting to the course location.
			s += ((c.location == null || c.location.length() == 0) ? " " : c.location) + "::";
		}
		return s;
	}

	public static CalEvent_Course interpretID(String id) {
		CalEvent_Course e = new CalEvent_Course();
		// Parsing relies on no field containing "::", since each extra separator shifts every
		// later field position.
		String[] a = id.split("::");
		int ticker = 0;
		e.name = a[ticker++];
		e.location = a[ticker++];
		e.startDate = new Long(a[ticker++]);
		e.endDate = new Long(a[ticker++]);
		int count = new Integer(a[ticker++]);
		CalEvent_Recurring temp;
		// ticker starts at 5, so the test admits exactly count groups. For count 2 it reads groups
		// at 5 and 17, then stops at 29, which is not below 24.
		while (ticker < (count * 12)) {
			temp = new CalEvent_Recurring();
			temp.EVENT_ID = new Integer(a[ticker++]);
			temp.sunday = new Boolean(a[ticker++]);
			temp.monday = new Boolean(a[ticker++]);
			temp.tuesday = new Boolean(a[ticker++]);
			temp.wednesday = new Boolean(a[ticker++]);
			temp.thursday = new Boolean(a[ticker++]);
			temp.friday = new Boolean(a[ticker++]);
			temp.saturday = new Boolean(a[ticker++]);
			temp.startHour = new Integer(a[ticker++]);
			temp.endHour = new Integer(a[ticker++]);
			temp.startMin = new Integer(a[ticker++]);
			temp.endMin = new Integer(a[ticker++]);
			e.containers.add(temp);
		}
		// If the ID ends before all per-block locations, the index error lands here and every
		// block takes the course location, including blocks already assigned one.
		try {
			for (CalEvent_Recurring c : e.containers) {
				c.location = a[ticker++];
			}
		} catch (Exception f) {
			// IDs without per-event locations fall back to the course location
			for (CalEvent_Recurring c : e.containers) {
				c.location = e.location;
			}
		}

		return e;
	}

	/**
	 * MONTH is zero-based and HOUR is 24-hour, so (2013, 0, 5, 14, 7) gives 1/5/2013 at 2:07pm.
	 */
	public static String getDueString(int YEAR, int MONTH, int DAY, int HOUR,
			int MINUTE) {

		boolean isAM = true;
		int hour = HOUR;
		int minute = MINUTE;

		String AM_PM = "";
		if (hour == 0) {
			hour = 12;
		} else if (hour == 12) {
			isAM = false;
		} else if (hour > 12) {
			hour = hour - 12;
			isAM = false;
		}
		String minuteStr = "" + minute;
		if (minute < 10) {
			minuteStr = "0" + minuteStr;
		}
		if (minute == 0) {
			minuteStr = "00";
		}
		AM_PM = hour + ":" + minuteStr;
		if (isAM) {
			AM_PM = AM_PM + "am"; // ##:##am
		} else {
			AM_PM = AM_PM + "pm"; // ##:##pm
		}

		return ((MONTH + 1) + "/" + DAY + "/" + YEAR + " at " + AM_PM);
	}
}
