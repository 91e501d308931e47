package com.altatro.grades.school;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The whole grade book: the profile, every semester and the scale that turns letters into grade
 * points. Storage keeps one of these on the SD card.
 */
public class Student implements Serializable {

	private static final long serialVersionUID = 2905127385532961406L;
	public ArrayList<Semester> semesters = new ArrayList<Semester>();
	// Index into semesters
	public int currentSem = 0;
	public String name = "";
	public String studentId = "";
	public String clas = "";
	public double prevCredits = 0.0;
	public double prevGPA = 0.0;
	public GradeScale overallScale = new GradeScale();
	public ArrayList<TestScore> testscores = new ArrayList<TestScore>();
	// The widget's shown position; -1 starts it at the first item.
	public int ITEM = -1;

	/**
	 * Prior credits plus the graded hours of every semester.
	 */
	public double calculateTotalCredits() {
		double credits = prevCredits;
		for (Semester sem : semesters) {
			credits += sem.calculateSemesterHours();
		}
		return credits;
	}

	/**
	 * Each semester's GPA weighted by its graded hours, together with the prior GPA weighted by
	 * the prior credits. For example, 3.0 over 30 prior credits and a 4.0 semester of 10 hours
	 * gives 130 / 40 = 3.25.
	 */
	public double calculateTotalGPA() {
		double points = prevGPA * prevCredits;
		double hours = prevCredits;
		for (Semester sem : semesters) {
			double semHours = sem.calculateSemesterHours();
			points += sem.calculateSemesterGPA() * semHours;
			hours += semHours;
		}
		if (hours == 0.0) return 0.0;
		return points / hours;
	}
}
