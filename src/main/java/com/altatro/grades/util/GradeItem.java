package com.altatro.grades.util;

/**
 * One course of the grades overview. SEMESTER and COURSE locate the course in the Student.
 */
public class GradeItem {
	public int SEMESTER;
	public int COURSE;

	private String letter;
	private String percent;
	private String courseNumber;
	private String courseName;

	public GradeItem(String letter, String percent, String courseNumber, String courseName,
			int semester, int course) {
		this.letter = letter;
		this.percent = percent;
		this.courseNumber = courseNumber;
		this.courseName = courseName;
		this.SEMESTER = semester;
		this.COURSE = course;
	}

	public String getLetter() {
		return letter;
	}

	public String getPercent() {
		return percent;
	}

	public String getCourseNumber() {
		return courseNumber;
	}

	public String getCourseName() {
		return courseName;
	}
}
