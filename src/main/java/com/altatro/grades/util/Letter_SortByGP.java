/*
 * Compares Letter objects by gradePoints, lower first; equal points give 0, so a stable sort such
 * as Collections.sort keeps their order.
 */
package com.altatro.grades.util;

import com.altatro.grades.school.Letter;

import java.util.Comparator;

/**
 * Orders letters by grade points, lowest first.
 */
public class Letter_SortByGP implements Comparator<Letter> {

	@Override
	public int compare(Letter a, Letter b) {
		if (a.gradePoints > b.gradePoints) {
			return 1;
		} else if (a.gradePoints < b.gradePoints) {
			return -1;
		} else {
			return 0;
		}
	}
}
