package com.altatro.grades.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altatro.grades.Calendar_TabHost;
import com.altatro.grades.Course_Schedule;
import com.altatro.grades.GradesTest;
import com.altatro.grades.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class QuickActionPopupTest extends GradesTest {

	/** Taps the calendar's edit button and returns the popup it shows. */
	private static PopupWindow openEditPopup(Calendar_TabHost a) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, "Edit a course schedule",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.get(0).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void tappedEntryRunsItsListener() {
		saveStudentWithCourse();
		Calendar_TabHost a = Robolectric.buildActivity(Calendar_TabHost.class).setup().get();

		PopupWindow popup = openEditPopup(a);
		assertTrue(popup.isShowing());
		ViewGroup tracks = (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
		assertEquals(1, tracks.getChildCount());
		TextView entry = (TextView) tracks.getChildAt(0).findViewById(R.id.title);
		assertEquals("Programming", entry.getText().toString());

		tracks.getChildAt(0).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Course_Schedule.class.getName(), in.getComponent().getClassName());
		assertEquals(0, in.getIntExtra("course", -1));
		assertFalse(popup.isShowing());
	}

	@Test
	public void noEntriesStillShowsThePopup() {
		Storage.saveStudent(new com.altatro.grades.school.Student());
		Calendar_TabHost a = Robolectric.buildActivity(Calendar_TabHost.class).setup().get();

		PopupWindow popup = openEditPopup(a);
		assertTrue(popup.isShowing());
		assertEquals(0, ((ViewGroup) popup.getContentView().findViewById(R.id.tracks))
				.getChildCount());
	}
}
