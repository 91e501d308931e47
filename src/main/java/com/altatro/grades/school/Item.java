/*
 * Represents one graded item with a due date, points earned, points possible and a completion
 * flag. isGraded decides whether the item takes part in category grades, either through an
 * explicit setting or by following isComplete.
 */
package com.altatro.grades.school;

import java.io.Serializable;
import java.util.Date;

public class Item implements Serializable {

	private static final long serialVersionUID = -3298018082285999644L;
	public Date dateDue;
	public String ID;
	public String description;
	public String notes;
	public boolean isComplete;
	// 0: follows isComplete, 1: graded, 2: not graded
	private int isGraded;
	public double pointsEarned;
	public double pointsPossible;
	
	public Item() {
		this.dateDue = new Date();
		this.ID = "";
		this.description = "";
		this.notes = "";
		this.isComplete = false;
		this.pointsEarned = 0.0;
		this.pointsPossible = 0.0;
	}
	
	public double calculateGrade() {
		double grade = 0.0;
		
		// With zero possible points, the earned points are returned as they are. So 5 of 0 gives
		// 5.0, while 8 of 10 gives 80.0.
		if (this.pointsPossible == 0.0 && this.pointsEarned == 0.0) {
			grade = 0.0;
		} else if (this.pointsPossible == 0.0) {
			grade = this.pointsEarned;
		} else {
			grade = (this.pointsEarned / this.pointsPossible) * 100;
		}
		
		return grade;
	}
	
	public double getExtraCreditValue() {
		return this.pointsEarned;
	}
	
	public boolean isGraded() {
		if (isGraded==1) {
			return true;
		} else if (isGraded==0) {
			return this.isComplete;
		} else if (isGraded==2) {
			return false;
		}
		
		return this.isComplete;
	}
	/**
	 * Once this is called, the item no longer follows isComplete, since neither branch stores 0.
	 */
	public void setGraded(boolean g) {
		if (g) this.isGraded = 1;
		else {
			this.isGraded = 2;
		}
	}
	
	
}
