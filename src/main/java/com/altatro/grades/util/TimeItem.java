package com.altatro.grades.util;

/**
 * One weekly meeting: its days, start and end (already formatted, e.g. "1:05pm") and location.
 */
public class TimeItem {
	public boolean sun, mon, tue, wed, thu, fri, sat;
	public String start;
	public String end;
	public String location;

	public TimeItem(boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri,
			boolean sat, String start, String end, String location) {
		this.sun = sun;
		this.mon = mon;
		this.tue = tue;
		this.wed = wed;
		this.thu = thu;
		this.fri = fri;
		this.sat = sat;
		this.start = start;
		this.end = end;
		this.location = location;
	}
}
