/*
 * Saves a freshly constructed Student, opens the calendar tab host and taps "Edit a course
 * schedule", then checks that the popup is still shown and that its tracks container holds zero
 * child views.
 */
package com.altatro.grades.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altatro.grades.Calendar_TabHost;
import com.altatro.grades.GradesTest;
import com.altatro.grades.R;
import com.altatro.grades.school.Student;

import org.junit.Test;

public class QuickActionPopupTest extends GradesTest {

	@Test
	public void noEntriesStillShowsThePopup() {
		Storage.saveStudent(new Student());
		Calendar_TabHost a = open(Calendar_TabHost.class);

		tap(a, "Edit a course schedule");
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		assertEquals(0, ((ViewGroup) popup.getContentView().findViewById(R.id.tracks))
				.getChildCount());
	}
}
