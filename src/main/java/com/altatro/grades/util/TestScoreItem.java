package com.altatro.grades.util;

/**
 * One test score row. Note the order: score first, then description.
 */
public class TestScoreItem {
	private String score;
	private String description;

	public TestScoreItem(String score, String description) {
		this.score = score;
		this.description = description;
	}

	public String getDesc() {
		return description;
	}

	public String getScore() {
		return score;
	}
}
