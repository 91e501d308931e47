/*
 * Stores a course's attendance settings and counts, and turns them into a percentage and into
 * points earned out of pointsWorth.
 */
package com.altatro.grades.school;

import java.io.Serializable;

public class Attendance implements Serializable {
	private static final long serialVersionUID = 788032228734032633L;

	public boolean isGraded;
	public double weight;
	public double pointsWorth;
	public int allowedMisses;
	public int daysOfClass;
	public int daysAttended;

	public Attendance() {
		this.isGraded = false;
		this.weight = 0.0;
		this.pointsWorth = 0.0;
		this.allowedMisses = 0;
		this.daysOfClass = 0;
		this.daysAttended = 0;
	}

	public double calculateGrade() {
		int tempDaysAttended = daysAttended;
		int tempMisses = allowedMisses;

		// Allowed misses count as attended days
		while (tempDaysAttended < daysOfClass && tempMisses > 0) {
			tempDaysAttended++;
			tempMisses--;
		}

		double grade = (((double) tempDaysAttended) / daysOfClass) * 100.0;

		return grade;
	}

	public double calculateEarned() {
		// With pointsWorth 10, a grade of 95.0 earns 9.5 points.
		double earned = calculateGrade() * .01 * pointsWorth;
		return earned;
	}
}
