/*
 * Opens the tutorial screen and checks its title. Clicking the first child of the title's parent
 * layout must then finish the screen.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;

public class TutorialTest extends GradesTest {

	@Test
	public void opensAndBackClosesIt() {
		Tutorial t = open(Tutorial.class);
		assertEquals("Tutorial", text(t, R.id.title_text));
		assertFalse(t.isFinishing());

		// The back button sits left of the title.
		((ViewGroup) t.findViewById(R.id.title_text).getParent()).getChildAt(0).performClick();
		assertTrue(t.isFinishing());
	}
}
