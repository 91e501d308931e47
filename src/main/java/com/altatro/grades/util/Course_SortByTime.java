/*
 * Compares two ModifiedCourse meetings by their start Time, so a list sorted with it runs from the
 * earliest start.
 */
package com.altatro.grades.util;

import android.text.format.Time;

import com.altatro.grades.cal.ModifiedCourse;

import java.util.Comparator;

/**
 * Orders meetings by start time, earliest first.
 */
public class Course_SortByTime implements Comparator<ModifiedCourse> {

	@Override
	public int compare(ModifiedCourse a, ModifiedCourse b) {
		return Time.compare(a.start, b.start);
	}
}
