/*
 * Holds a term's courses and computes its GPA and credit hours. The GPA takes each graded course's
 * letter grade and looks up its grade points in the overall scale of the student loaded from
 * Storage.
 */
package com.altatro.grades.school;

import com.altatro.grades.util.Storage;

import java.io.Serializable;
import java.util.ArrayList;

public class Semester implements Serializable {
	
	private static final long serialVersionUID = 7996374032307966541L;
	public ArrayList<Course> courses;
	public String notes;
	public String ID;
	public int term;
	public int year;
	
	public Semester() {
		this.courses = new ArrayList<Course>();
		this.notes = "";
		this.ID = "";
		this.term = 0;
		this.year = 0;
	}
	
	public double calculateSemesterGPA() {
		double gpa = 0.0;
		double gpoints = 0.0;
		double hours = 0.0;
		String letter;
		
		if (this.courses != null) {
			
			Student student = Storage.loadStudent();
			
			for (Course cour : this.courses) {
				
				if (cour.isGraded) {
					letter = cour.calcLetterGrade();
					
					// F adds hours with no points. Any other letter adds points and hours once for
					// each matching entry in the overall scale, and a letter missing from that
					// scale adds nothing.
					if (letter.equals("F")) {
						hours += cour.hours;
					} else {
						for (Letter l : student.overallScale.scale) {
							if (l.identifier.equals(letter)) {
								gpoints += (l.gradePoints *  cour.hours);
								hours += cour.hours;
							}
						}
					}
				}
			}
			
			// For example, an A worth 4.0 in a 3-hour course and an F in a 1-hour course give 12 /
			// 4 = 3.0.
			if (hours!=0.0) gpa = gpoints / hours;
			
		}
		
		return gpa;
	}
	
	public double calculateSemesterHours() {
		double hours = 0.0;
		
		if (this.courses != null) {
			for (Course cour : this.courses) {
				// Only graded courses count here, while calculateTotalSemesterHours counts every
				// course.
				if (cour.isGraded) hours += cour.hours;
			}
			
		}
		
		return hours;
	}
	public double calculateTotalSemesterHours() {
		double hours = 0.0;
		
		if (this.courses != null) {
			for (Course cour : this.courses) {
				hours += cour.hours;
			}
			
		}
		
		return hours;
	}
	
	@Override
	public String toString() {
		// A term outside 0 to 3 leaves only the year.
		String semStr = "";
		if (this.term == 0) {
			semStr = "Spring ";
		}if (this.term == 1) {
			semStr = "Summer ";
		}if (this.term == 2) {
			semStr = "Fall   ";
		} if (this.term == 3) {
			semStr = "Winter ";
		}
		// year holds two digits. For example, 13 gives "Spring 2013" and 5 gives "Spring 2005".
		semStr += (this.year < 10 ? "200" : "20") + this.year;
		
		return semStr;
	}
}
