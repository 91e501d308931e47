package com.altatro.grades.util;

/**
 * One letter of a grade scale. The value is a lower bound or, in the overall scale, grade points;
 * the suffix follows it on screen (e.g. "    -    93.9").
 */
public class GradeScaleItem {
	private String letter;
	private double value;
	private String suffix;

	public GradeScaleItem(String letter, double value, String suffix) {
		this.letter = letter;
		this.value = value;
		this.suffix = suffix;
	}

	public String getLetter() {
		return letter;
	}

	public double getLowerBound() {
		return value;
	}

	public String getSuffix() {
		return suffix;
	}
}
