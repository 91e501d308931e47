package com.altatro.grades;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The launcher: storage check, then the licence check, which the stand-in server always refuses. */
public class StartTest extends GradesTest {

	@Test
	public void storageMissingOpensSDNotMountedWhoseButtonChecksAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LicenseCheck check = open(LicenseCheck.class);
		assertTrue(check.isFinishing());
		assertNull(dialog());

		SDNotMounted sd = next(check, SDNotMounted.class);
		sd.findViewById(R.id.checkagain).performClick();
		started(sd, LicenseCheck.class);
	}

	@Test
	public void licenceRefusedShowsNotLicensedAndCloses() {
		LicenseCheck check = open(LicenseCheck.class);

		AlertDialog dialog = dialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not licensed"));
		// Home is never opened, and the dialog's button closes the app.
		assertNull(shadowOf(check).getNextStartedActivity());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(check.isFinishing());
	}
}
