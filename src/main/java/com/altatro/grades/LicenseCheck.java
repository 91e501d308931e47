package com.altatro.grades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;

/**
 * Launcher. Checks the SD card, then the licence; only a licensed copy goes on to Home.
 */
public class LicenseCheck extends Activity {

	// The publisher's licensing public key (Base64) belongs here. None is made for this copy.
	private static final String BASE64_PUBLIC_KEY = "";

	private LicenseChecker mChecker;

	// Only a mounted card can be read and written
	protected boolean isSDWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SDNotMounted's button starts this screen again.
		if (!isSDWritable()) {
			startActivity(new Intent(this, SDNotMounted.class));
			finish();
			return;
		}

		mChecker = new LicenseChecker(this, new Policy(), BASE64_PUBLIC_KEY);
		mChecker.checkAccess(new MyLicenseCheckerCallback());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No checker was made when the SD card was missing.
		if (mChecker != null)
			mChecker.onDestroy();
	}

	/**
	 * The library may answer from another thread, so the answers are shown on the UI thread.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int reason) {
			runOnUiThread(new Runnable() {
				public void run() {
					startActivity(new Intent(LicenseCheck.this, Home.class));
					finish();
				}
			});
		}

		public void dontAllow(int reason) {
			runOnUiThread(new Runnable() {
				public void run() {
					notLicensed();
				}
			});
		}

		public void applicationError(int errorCode) {
			dontAllow(errorCode);
		}
	}

	private void notLicensed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Not Licensed")
		.setMessage("This copy of Grades is not licensed, so it will close.")
		.setCancelable(false)
		.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		builder.create().show();
	}
}
