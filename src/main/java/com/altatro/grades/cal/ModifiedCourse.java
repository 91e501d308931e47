/*
 * Bundles a Course with a start Time, an end Time and one recurring meeting block, keeping the
 * references passed in.
 */
package com.altatro.grades.cal;

import android.text.format.Time;

import com.altatro.grades.school.Course;

public class ModifiedCourse {
	public Course course;
	public Time start;
	public Time end;
	public CalEvent_Recurring event;
	
	public ModifiedCourse(Course c, Time s, Time e, CalEvent_Recurring event){
		this.course = c;
		this.start = s;
		this.end = e;
		this.event = event;
	}
}
