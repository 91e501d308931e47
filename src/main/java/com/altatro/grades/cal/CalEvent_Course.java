/*
 * Holds a course for the calendar: its name, its location, start and end dates as epoch
 * milliseconds that android Time reads back, and the weekly meeting blocks kept in containers.
 */
package com.altatro.grades.cal;

import android.text.format.Time;

import java.util.ArrayList;

public class CalEvent_Course {
	public String name;
	public String location;
	public long startDate;
	public long endDate;
	public ArrayList<CalEvent_Recurring>containers;
	
	public CalEvent_Course(){
		containers = new ArrayList<CalEvent_Recurring>();
	}
	
	public String getStartString() {
		Time s = new Time();
		s.set(startDate);
		
		// Time.month counts from zero, so March is stored as 2 and prints as 3/day/year.
		return (s.month+1)+"/"+s.monthDay+"/"+s.year;
	}
	public String getEndString() {
		Time s = new Time();
		s.set(endDate);
		return (s.month+1)+"/"+s.monthDay+"/"+s.year;
	}
	/**
	 * Returns month, day and year in that order, with the month already one-based.
	 */
	public int[] getRawStartTimesMDY() {
		Time s = new Time();
		s.set(startDate);
		int[] start = {s.month+1, s.monthDay, s.year};
		return start;
	}
	public int[] getRawEndTimesMDY() {
		Time s = new Time();
		s.set(endDate);
		int[] end = {s.month+1, s.monthDay, s.year};
		return end;
	}
}
