/*
 * Pairs earned and possible points. Ordering compares the earned/worth ratio, so 9 of 10 sorts
 * above 40 of 50.
 */
package com.altatro.grades.school;

public class PointsObject implements Comparable
{
	public double earned;
	public double worth;
	
	public PointsObject(double e, double w) {
		earned = e;
		worth = w;
	}

	@Override
	public int compareTo(Object another) {
		if ((earned/worth) > (((PointsObject) another).earned/((PointsObject) another).worth)) {
			return 1;
		} else if ((earned/worth) < (((PointsObject) another).earned/((PointsObject) another).worth)) {
			return -1;
		} else {
			return 0;
		}
			
	}
	
	public double getGrade() {
		// Zero worth returns the raw earned value rather than a percentage.
		if (worth == 0.0) {
			return earned;
		} else {
			return ((earned/ worth)*100.0);
		}
	}
}
