/*
 * Holds a weighted group of Items and grades it two ways. calculateGrade averages item
 * percentages, and getPointsEarned sums raw points. Both skip ungraded items and drop the lowest
 * drops entries. A category whose ID is "extracredit" instead just sums pointsEarned over its
 * graded items, with no drops.
 */
package com.altatro.grades.school;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Category implements Serializable {
	private static final long serialVersionUID = 5032454515729155639L;
	public double weight;
	public int drops = 0;
	public String ID = "";
	public String name = "";
	public ArrayList<Item> items;

	public Category() {
		this.items = new ArrayList<Item>();
	}

	public double calculateGrade() {
		double grade = 0.0;

		ArrayList<Double> itemGrades = new ArrayList<Double>();

		// For extra credit the result is a sum, not an average, so graded items earning 2 and 3
		// give 5.0.
		if (ID.equals("extracredit")) {
			for (Item i : items) {
				if (i.isGraded()) {
					itemGrades.add(new Double(i.getExtraCreditValue()));
				}
			}
			itemGrades.trimToSize();
			for (int i = 0; i < itemGrades.size(); i++) {
				grade += itemGrades.get(i);
			}
			if (itemGrades.size() > 0) {
				return grade;
			} else {
				return 0.0;
			}
		}

		for (Item i : items) {
			if (i.isGraded()) {
				itemGrades.add(new Double(i.calculateGrade()));
			}
		}

		// Sorting ascending puts the lowest grades at index 0, where the drop loop removes them.
		// With grades 70, 85 and 95 and one drop, the result is 90.0.
		Collections.sort(itemGrades);

		// Drop the lowest grades
		int tempDrops = drops;
		// Drops stop once the list is empty, so having more drops than graded items gives 0.0.
		while (!itemGrades.isEmpty() && tempDrops > 0) {
			itemGrades.remove(0);
			tempDrops--;
		}

		itemGrades.trimToSize();

		for (int i = 0; i < itemGrades.size(); i++) {
			grade += itemGrades.get(i);
		}

		if (itemGrades.size() > 0) {
			grade = grade / itemGrades.size();
		} else {
			grade = 0.0;
		}

		return grade;
	}

	public PointsObject getPointsEarned() {
		double grade = 0.0;

		ArrayList<PointsObject> itemGrades = new ArrayList<PointsObject>();

		if (ID.equals("extracredit")) {
			for (Item i : items) {
				if (i.isGraded()) {
					itemGrades.add(new PointsObject(i.pointsEarned,
							i.pointsPossible));
				}
			}
			itemGrades.trimToSize();
			for (int i = 0; i < itemGrades.size(); i++) {
				grade += itemGrades.get(i).earned;
			}
			// worth is 0.0 here, so extra credit adds to earned points without raising the total
			// possible.
			PointsObject o = new PointsObject(grade, 0.0);
			return o;
		}

		for (Item i : items) {
			if (i.isGraded()) {
				itemGrades.add(new PointsObject(i.pointsEarned, i.pointsPossible));
			}
		}

		// PointsObject sorts by its earned/worth ratio, so the drops remove the lowest ratios
		// rather than the fewest raw points.
		Collections.sort(itemGrades);

		double earned = 0.0;
		double worth = 0.0;
		int tempDrops = drops;
		while (!itemGrades.isEmpty() && tempDrops > 0) {
			itemGrades.remove(0);
			tempDrops--;
		}

		itemGrades.trimToSize();

		for (PointsObject o : itemGrades) {
			earned += o.earned;
			worth += o.worth;
		}

		PointsObject o = new PointsObject(earned, worth);

		return o;
	}

	public boolean isExtraCredit() {
		return ID.equals("extracredit");
	}

}
