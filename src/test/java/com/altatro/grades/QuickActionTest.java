package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class QuickActionTest extends GradesTest {

	private static Quick_Action open() {
		return Robolectric.buildActivity(Quick_Action.class).setup().get();
	}

	@Test
	public void eachButtonOpensItsScreen() {
		saveStudentWithCourse();
		String[] labels = { "Tutorial", "Add Item", "Change Current Semester", "Edit Grade Scale" };
		Class<?>[] screens = { Tutorial.class, Item_Add.class, Student_Register.class, Student_GradeScale_Edit.class };
		for (int i = 0; i < labels.length; i++) {
			Quick_Action a = open();
			UtilitiesCalendarTest.click(a, labels[i]);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
		}
		Quick_Action a = open();
		ArrayList<View> back = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		back.get(0).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backupWritesTheFileAndOffersToSendIt() throws Exception {
		saveStudentWithCourse();
		Quick_Action a = open();
		UtilitiesCalendarTest.click(a, "Back Up and Send");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0);
		// Today's date is the name offered
		assertTrue(name.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
		name.setText("fall");
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File f = new File(Environment.getExternalStorageDirectory(), "Grades/fall.p");
		assertTrue(f.exists());
		assertEquals("Ada", Storage.load("/Grades/", "fall.p").name);
		assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
