/*
 * Defines a list of Letter grades. The no-argument constructor fills it with twelve letters, from
 * D- at 60 up to A+ at 100. The boolean constructor leaves the list empty, whatever its argument.
 */
package com.altatro.grades.school;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeScale implements Serializable {

	private static final long serialVersionUID = 1163605219907426104L;

	Letter A = new Letter("A", 94.0, 4.0);
	Letter Am = new Letter("A-", 90.0, 3.667);
	Letter Ap = new Letter("A+", 100.0, 4.334);

	Letter B = new Letter("B", 84.0, 3.0);
	Letter Bm = new Letter("B-", 80.0, 2.667);
	Letter Bp = new Letter("B+", 86.0, 3.334);

	Letter C = new Letter("C", 74.0, 2.0);
	Letter Cm = new Letter("C-", 70.0, 1.667);
	Letter Cp = new Letter("C+", 76.0, 2.334);

	Letter D = new Letter("D", 64.0, 1.0);
	Letter Dm = new Letter("D-", 60.0, 0.667);
	Letter Dp = new Letter("D+", 66.0, 1.334);

	public ArrayList<Letter> scale = new ArrayList<Letter>();

	/**
	 * Letters are added in ascending lower-bound order, the same order Course produces when it
	 * sorts the scale.
	 */
	GradeScale() {

		this.scale.add(Dm);
		this.scale.add(D);

		this.scale.add(Dp);

		this.scale.add(Cm);
		this.scale.add(C);
		this.scale.add(Cp);
		this.scale.add(Bm);
		this.scale.add(B);
		this.scale.add(Bp);
		this.scale.add(Am);
		this.scale.add(A);
		this.scale.add(Ap);

	}

	public GradeScale(boolean empty) {

	}
}
