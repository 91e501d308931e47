package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The launcher: storage check, then the licence check, which the stand-in server always refuses. */
public class StartTest extends GradesTest {

	@Test
	public void storageMissingOpensSDNotMountedWhoseButtonChecksAgain() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		LicenseCheck check = Robolectric.buildActivity(LicenseCheck.class).setup().get();

		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(SDNotMounted.class.getName(), next.getComponent().getClassName());
		assertTrue(check.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		SDNotMounted sd = Robolectric.buildActivity(SDNotMounted.class, next).setup().get();
		sd.findViewById(R.id.checkagain).performClick();
		assertEquals(LicenseCheck.class.getName(),
				shadowOf(sd).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void licenceRefusedShowsNotLicensedAndCloses() {
		LicenseCheck check = Robolectric.buildActivity(LicenseCheck.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not licensed"));
		// Home is never opened, and the dialog's button closes the app.
		assertNull(shadowOf(check).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(check.isFinishing());
	}
}
