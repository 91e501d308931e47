package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The dashboard: each area's button, Quick Actions, first run and a missing card. */
public class HomeTest extends GradesTest {

	@Test
	public void buttonsOpenEachArea() {
		saveStudentWithCourse();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ShadowActivity sh = shadowOf(home);
		assertNull(sh.getNextStartedActivity());
		assertEquals("Grades", ((TextView) home.findViewById(R.id.title_text)).getText().toString());

		int[] buttons = { R.id.home_btn_courses, R.id.home_btn_schedule, R.id.home_btn_todo,
				R.id.home_btn_profile, R.id.home_btn_util };
		Class<?>[] screens = { CourseList_TabHost.class, Calendar_TabHost.class, ToDo_TabHost.class,
				Profile_TabHost.class, Utilities_TabHost.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), sh.getNextStartedActivity().getComponent().getClassName());
		}
		// Quick Actions is the title bar's button beside the title.
		((ViewGroup) home.findViewById(R.id.title_text).getParent()).getChildAt(1).performClick();
		assertEquals(Quick_Action.class.getName(), sh.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunOpensRegistrationUntilAStudentIsSaved() {
		ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
		Home home = c.get();
		Intent reg = shadowOf(home).getNextStartedActivity();
		assertEquals(Student_Register.class.getName(), reg.getComponent().getClassName());
		assertTrue(reg.getBooleanExtra("first", false));

		// Registering saves the student; back on Home nothing opens any more.
		Student_Register r = Robolectric.buildActivity(Student_Register.class, reg).setup().get();
		((EditText) r.findViewById(R.id.profile_studentName)).setText("Bea");
		((ViewGroup) r.findViewById(R.id.title_text).getParent()).getChildAt(2).performClick();
		assertTrue(r.isFinishing());
		c.pause().resume();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Bea", Storage.loadStudent().name);
	}

	@Test
	public void storageMissingOpensSDNotMountedNotRegistration() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(SDNotMounted.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
