/*
 * A grade letter with its identifier, the lowest percentage that earns it and its grade points.
 * Letters compare by lowerBound alone.
 */
package com.altatro.grades.school;

import java.io.Serializable;

public class Letter implements Serializable, Comparable{

	private static final long serialVersionUID = 670083905984876002L;

	public double gradePoints;
	public String identifier;
	public double lowerBound;
	
	public Letter (String id, double low, double points) {
		this.gradePoints = 0.0;
		this.identifier = "";
		this.lowerBound = 0.0;
		
		this.identifier = id;
		this.lowerBound = low;
		this.gradePoints = points;
		
	}

	@Override
	public int compareTo(Object another) {
		if (this.lowerBound > ((Letter) another).lowerBound ) {
			return 1;
		} else if (this.lowerBound < ((Letter) another).lowerBound ) {
			return -1;
		} else {
			return 0;
		}
		
	}
}
