/*
 * Tests the General tab of Utilities against the emulated SD card. A backup is written as a named
 * file in the Grades folder, after which the screen starts a chooser. Erase clears the saved
 * student after confirmation, and restore lists the backups and loads the one picked. The failure
 * paths check that no backups, an unreadable backup or a cancelled erase leave the saved student
 * as it was.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The General tab of Utilities: back up, erase, restore. */
public class UtilitiesGeneralTest extends GradesTest {

	@Test
	public void backupEraseAndRestoreBringTheStudentBack() {
		saveStudentWithCourse();
		UtilitiesTab1_General g = open(UtilitiesTab1_General.class);

		g.findViewById(R.id.util_backup).performClick();
		// The name typed into the dialog becomes the file name, with a .p suffix, under Grades on
		// external storage.
		fill(dialog(), "fall");
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Grades/fall.p").exists());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(g).getNextStartedActivity().getAction());

		g.findViewById(R.id.util_erase).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(Storage.isSaved());
		assertTrue(Storage.loadStudent().semesters.isEmpty());

		g.findViewById(R.id.util_restore).performClick();
		ShadowAlertDialog list = shadowOf(dialog());
		// The restore list shows backup names without the .p suffix.
		assertEquals("fall", list.getItems()[0].toString());
		list.clickOnItem(0);
		assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
		Student s = Storage.loadStudent();
		assertEquals("Ada", s.name);
		assertEquals("CS 101", s.semesters.get(s.currentSem).courses.get(0).number);
	}

	@Test
	public void restoreWithoutBackupsOrFromABadFileKeepsTheStudent() throws Exception {
		saveStudentWithCourse();
		UtilitiesTab1_General g = open(UtilitiesTab1_General.class);
		g.findViewById(R.id.util_restore).performClick();
		assertEquals("There are no backups in the Grades folder.", ShadowToast.getTextOfLatestToast());

		// A text file with the .p name is listed like any backup but cannot be read back. Reading
		// it fails with a toast, and the saved student must stay Ada.
		FileWriter w = new FileWriter(new File(Environment.getExternalStorageDirectory(), "Grades/bad.p"));
		w.write("not a backup");
		w.close();
		g.findViewById(R.id.util_restore).performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("This backup could not be read.", ShadowToast.getTextOfLatestToast());
		assertEquals("Ada", Storage.loadStudent().name);
	}

	@Test
	public void eraseCancelledKeepsTheStudent() {
		saveStudentWithCourse();
		open(UtilitiesTab1_General.class).findViewById(R.id.util_erase).performClick();
		// On the erase confirmation the negative button cancels, while positive erases, as the
		// first test shows.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Storage.isSaved());
	}
}
