package com.altatro.grades.school;

import java.io.Serializable;

/**
 * A standardized test result on the profile. The score is free text.
 */
public class TestScore implements Serializable {

	private static final long serialVersionUID = -6129420547139950342L;
	public String test_description;
	public String test_score;

	public TestScore(String description, String score) {
		this.test_description = description;
		this.test_score = score;
	}
}
