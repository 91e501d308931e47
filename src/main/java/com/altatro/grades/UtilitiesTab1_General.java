package com.altatro.grades;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.altatro.grades.util.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * General tab of Utilities: back up (Quick_Action's backup and send, inherited through
 * onBackupClick), restore a backup, erase all data.
 */
public class UtilitiesTab1_General extends Quick_Action {

	// Only a mounted card can be read and written
	protected boolean isSDWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Quick_Action's onResume sets its own layout, so this tab's layout is set after it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.utilities_general);
		//check sd
		if (!isSDWritable()) {
			Intent conv = new Intent(this, SDNotMounted.class);
			startActivityForResult(conv, 100);
		}
	}

	/**
	 * Lists the ".p" backups in the Grades folder; the one picked becomes the saved student.
	 */
	public void onRestoreClick(View v) {
		ArrayList<String> names = new ArrayList<String>();
		String[] files = new File(Environment.getExternalStorageDirectory() + Storage.FOLDER).list();
		if (files != null) {
			for (String f : files) {
				if (f.endsWith(".p"))
					names.add(f.substring(0, f.length() - 2));
			}
		}
		if (names.isEmpty()) {
			toast("There are no backups in the Grades folder.");
			return;
		}
		Collections.sort(names);
		final String[] items = names.toArray(new String[names.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Restore Backup:")
		.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Storage.saveStudent(Storage.load(Storage.FOLDER, items[which] + ".p"));
					toast("Backup restored");
				} catch (Exception e) {
					toast("This backup could not be read.");
				}
			}
		})
		.setNegativeButton("Cancel", null);
		builder.create().show();
	}

	/**
	 * After a warning, deletes the saved student; Home then opens registration. Backups stay.
	 */
	public void onEraseClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Warning")
		.setMessage("Erase all your data? Your profile, semesters, courses and items will be deleted. Backups are kept.")
		.setPositiveButton("Erase", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Storage.erase();
				toast("All data erased");
			}
		})
		.setNegativeButton("Cancel", null);
		builder.create().show();
	}
}
