package com.altatro.grades;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): starts the launcher with Robolectric as the
 * host, the SD card mounted and the calendar stand-in registered, and prints what the screen
 * shows.
 */
public class StartApp extends GradesTest {

	@Test
	public void start() {
		LicenseCheck launcher = open(LicenseCheck.class);
		System.out.println("== " + launcher.getClass().getSimpleName() + " ==");
		print(launcher.getWindow().getDecorView());
		AlertDialog dialog = dialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[" + shadowOf(dialog).getTitle() + "] "
					+ shadowOf(dialog).getMessage());
			print(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		}
	}

	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
