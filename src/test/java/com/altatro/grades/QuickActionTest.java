/*
 * Tests the Quick_Action menu. Each of its four shortcuts starts its own screen and then finishes
 * Quick_Action, which is why every pass opens a fresh one. The backup flow asks for a file name in
 * a dialog, writes the student into the Grades folder on external storage, and then offers the
 * file to other apps through a share chooser. A name that cannot be written ends in an error
 * toast, and no chooser is started.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class QuickActionTest extends GradesTest {

	@Test
	public void eachButtonOpensItsScreen() {
		saveStudentWithCourse();
		// Labels and screens are paired by index; a new Quick_Action is opened on each pass
		// because the tap finishes the previous one.
		String[] labels = { "Tutorial", "Add Item", "Change Current Semester", "Edit Grade Scale" };
		Class<?>[] screens = { Tutorial.class, Item_Add.class, Student_Register.class, Student_GradeScale_Edit.class };
		for (int i = 0; i < labels.length; i++) {
			Quick_Action a = open(Quick_Action.class);
			tap(a, labels[i]);
			started(a, screens[i]);
			assertTrue(a.isFinishing());
		}
		Quick_Action a = open(Quick_Action.class);
		tap(a, "Back");
		assertTrue(a.isFinishing());
	}

	@Test
	public void backupWritesTheFileAndOffersToSendIt() throws Exception {
		saveStudentWithCourse();
		Quick_Action a = open(Quick_Action.class);
		// The backup dialog holds a name field as its first child, and its negative button is the
		// one that writes the file.
		tap(a, "Back Up and Send");
		AlertDialog d = dialog();
		EditText name = (EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0);
		// Today's date is the name offered
		assertTrue(name.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
		name.setText("fall");
		press(d, AlertDialog.BUTTON_NEGATIVE);

		// The chosen name gets the .p ending inside the Grades folder on external storage, and
		// loading the file gives back the saved student.
		File f = new File(Environment.getExternalStorageDirectory(), "Grades/fall.p");
		assertTrue(f.exists());
		assertEquals("Ada", Storage.load(Storage.FOLDER, "fall.p").name);
		assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());
		// After writing, the next started activity is a chooser wrapping an ACTION_SEND intent
		// whose stream is the backup file's URI.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aBackupThatCannotBeWrittenSaysSo() {
		saveStudentWithCourse();
		Quick_Action a = open(Quick_Action.class);
		tap(a, "Back Up and Send");
		AlertDialog d = dialog();
		// Longer than a file name may be
		((EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0)).setText(new String(new char[300]).replace('\0', 'a'));
		press(d, AlertDialog.BUTTON_NEGATIVE);
		// A failed write shows an error toast and starts no share chooser.
		assertEquals("There was an error creating the backup.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
