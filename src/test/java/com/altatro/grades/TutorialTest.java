package com.altatro.grades;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TutorialTest extends GradesTest {

	@Test
	public void opensAndBackClosesIt() {
		Tutorial t = Robolectric.buildActivity(Tutorial.class).setup().get();
		TextView title = (TextView) t.findViewById(R.id.title_text);
		assertTrue(title.getText().toString().equals("Tutorial"));
		assertFalse(t.isFinishing());

		// The back button sits left of the title.
		((ViewGroup) title.getParent()).getChildAt(0).performClick();
		assertTrue(t.isFinishing());
	}
}
