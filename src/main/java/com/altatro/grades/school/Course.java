/*
 * Holds one course's details, categories, attendance and grade scale, and computes its grade.
 * calcGradePercent uses a points total or a weighted percentage, chosen by isByPoints.
 * calcGradePoints and calcLetterGrade map that percentage onto the scale to give grade points or a
 * letter.
 */
package com.altatro.grades.school;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Course implements Serializable {

	private static final long serialVersionUID = 7972913558556869124L;
	public ArrayList<Category> categories;
	public Attendance attendance;
	public double hours;
	public int cal_id;
	public String ID;
	public String name;
	public String section;
	public String instructor;
	public String email;
	public String website;
	public String number;
	public String location;
	public String notes;
	public boolean isGraded;
	public boolean isByPoints;
	public ArrayList<Date> meetingTimes;
	public GradeScale scale;

	public Course() {
		this.attendance = new Attendance();
		this.categories = new ArrayList<Category>();
		this.hours = 0.0;
		this.cal_id = 0;
		this.ID = "";
		this.name = "";
		this.section = "";
		this.instructor = "";
		this.email = "";
		this.website = "";
		this.number = "";
		this.location = " ";
		this.notes = "";
		this.isGraded = true;
		this.scale = new GradeScale();
		this.meetingTimes = new ArrayList<Date>();
	}

	/**
	 * Only categories with at least one graded item add to totalWeight, so the result is rescaled
	 * to the weight in use. For example, a 60-weight category at 90 alone gives 54 / 0.6 = 90.
	 */
	public double calcGradeByPercent() {
		double percent = 0.0;
		double totalWeight = 0.0;
		for (Category cat : this.categories) {
			if (cat.isExtraCredit()) {
				// Extra credit adds its raw point sum to percent before the division by
				// totalWeight.
				percent = percent + cat.calculateGrade();
			} else {
				boolean include = false;
				for (Item i : cat.items) {
					if (i.isGraded()) {
						include = true;
					}
				}
				if (include) {
					percent += (cat.calculateGrade() * (cat.weight * 0.01));
					totalWeight += (cat.weight * 0.01);
				}
			}

		}
		try {
			if (this.attendance.isGraded) {
				percent += (this.attendance.calculateGrade() * (this.attendance.weight * 0.01));
				totalWeight += (this.attendance.weight * 0.01);
			}
		} catch (Exception e) {

		}

		percent = percent / totalWeight;

		return percent;
	}

	public double calcGradeByPoints() {
		double extraCredit = 0.0;
		double earned = 0.0;
		double worth = 0.0;
		double grade = 0.0;
		for (Category cat : this.categories) {
			PointsObject po = cat.getPointsEarned();
			if (cat.isExtraCredit()) {
				extraCredit += po.earned;
			} else {
				earned += po.earned;
				worth += po.worth;
			}
		}
		try {
			if (this.attendance.isGraded) {
				earned = earned + this.attendance.calculateEarned();
				worth = worth + this.attendance.pointsWorth;
			}
		} catch (Exception e) {

		}
		// With nothing possible, the grade is the raw earned total.
		if (worth == 0.0) {
			grade = earned + extraCredit;
		} else {
			// For 45 earned, 5 extra credit and 50 possible, the grade is 50 / 50 * 100 = 100.0.
			grade = (earned + extraCredit) / worth * 100;
		}

		return grade;
	}

	public double calcGradePercent() {
		double d;
		try {
			if (this.isByPoints) {
				d = this.calcGradeByPoints();
			} else {
				d = this.calcGradeByPercent();
			}
		} catch (Exception e) {
			d = this.calcGradeByPercent();
		}
		return d;
	}

	public double calcGradePoints() {
		double courseGrade = this.calcGradePercent();

		int gradeEarned = -1;

		// Ascending by lower bound
		Collections.sort(this.scale.scale);

		// The count of bounds met, minus one, indexes the highest bound met. With the default
		// scale, 85 meets 60 through 84, which is eight letters, so index 7 gives B.
		for (Letter l : this.scale.scale) {
			if (courseGrade >= l.lowerBound) {
				gradeEarned++;
			}
		}

		if (gradeEarned != -1) {
			return this.scale.scale.get(gradeEarned).gradePoints;
		} else {
			return 0.0;
		}
	}

	public String calcLetterGrade() {
		double courseGrade = this.calcGradePercent();

		int gradeEarned = -1;

		// Ascending by lower bound
		Collections.sort(this.scale.scale);

		for (Letter l : this.scale.scale) {
			if (courseGrade >= l.lowerBound) {
				gradeEarned++;
			}
		}

		if (gradeEarned != -1) {
			return this.scale.scale.get(gradeEarned).identifier;
		} else {
			return "F";
		}

	}
}
