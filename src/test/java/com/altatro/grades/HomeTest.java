/*
 * Tests what the Home dashboard launches in three stored states, run under Robolectric. With a
 * saved student it starts nothing by itself, and each button starts its own tab host. With no
 * student it starts registration until one is saved. With external storage removed it starts the
 * storage screen instead. Each test sets up the stored state before Home is built, because the
 * assertions inspect what Home started as it came up.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;

import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The dashboard: each area's button, Quick Actions, first run and a missing card. */
public class HomeTest extends GradesTest {

	@Test
	public void buttonsOpenEachArea() {
		saveStudentWithCourse();
		Home home = open(Home.class);
		// With a student already saved, opening Home starts no activity, so each started check
		// below sees only what the matching click launched.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Grades", text(home, R.id.title_text));

		int[] buttons = { R.id.home_btn_courses, R.id.home_btn_schedule, R.id.home_btn_todo,
				R.id.home_btn_profile, R.id.home_btn_util };
		Class<?>[] screens = { CourseList_TabHost.class, Calendar_TabHost.class, ToDo_TabHost.class,
				Profile_TabHost.class, Utilities_TabHost.class };
		// Buttons and screens are paired by index, so the two arrays must keep the same length and
		// order.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			started(home, screens[i]);
		}
		// Quick Actions is the title bar's button beside the title.
		((ViewGroup) home.findViewById(R.id.title_text).getParent()).getChildAt(1).performClick();
		started(home, Quick_Action.class);
	}

	@Test
	public void firstRunOpensRegistrationUntilAStudentIsSaved() {
		// No student is saved in this test, so setup alone makes Home start Student_Register with
		// the boolean extra "first" set to true.
		ActivityController<Home> c = screen(Home.class).setup();
		Home home = c.get();
		Student_Register r = next(home, Student_Register.class);
		assertTrue(r.getIntent().getBooleanExtra("first", false));

		// Registering saves the student; back on Home nothing opens any more.
		type(r, R.id.profile_studentName, "Bea");
		tap(r, "Save");
		assertTrue(r.isFinishing());
		// Pausing and resuming Home makes it look at storage again; now that Bea is saved, nothing
		// is started.
		c.pause().resume();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Bea", Storage.loadStudent().name);
	}

	@Test
	public void storageMissingOpensSDNotMountedNotRegistration() {
		// The state is set before Home is built, so Home already sees no card as it starts; the
		// null check afterwards shows registration is not started as well.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Home home = open(Home.class);
		started(home, SDNotMounted.class);
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
