/*
 * Quick actions menu. Each shortcut button opens another screen and closes this one, and the
 * backup button opens a naming dialog. Confirming a backup loads the student and exports it
 * through Storage under /Grades/ with a .p extension. It then hands a file path built from the
 * same name to a send chooser in loadChooser.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.sql.Date;
import java.sql.Timestamp;

public class Quick_Action extends Activity {
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.quick_action_activity);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("Quick Actions");
	}

	public void onBackClick(View v){
		finish();
	}
	
	/**
	 * Each shortcut finishes this activity after starting its target, so the menu is not left on
	 * the back stack.
	 */
	public void onTutorialClick(View v){
		Intent i = new Intent(this, com.altatro.grades.Tutorial.class);
		startActivity(i);
		finish();
	}
	
	public void onAddItemClick(View v){
		Intent i = new Intent(this, com.altatro.grades.Item_Add.class);
		startActivity(i);
		finish();
	}
	
	public void onChangeSemClick(View v){
		Intent i = new Intent(this, com.altatro.grades.Student_Register.class);
		startActivity(i);
		finish();
	}
	
	public void onChangeGradeSClick(View v){
		Intent i = new Intent(this, com.altatro.grades.Student_GradeScale_Edit.class);
		startActivity(i);
		finish();
	}
	
	public void onBackupClick(View v){
		backupAndSend();
	}
	
	private void backupAndSend() {
		final EditText edit = new EditText(this);
		// The name field has a fixed width of 350 pixels and is centered by the container built
		// below.
		edit.setLayoutParams(new ViewGroup.LayoutParams(350, ViewGroup.LayoutParams.WRAP_CONTENT));

		Timestamp time;
		Date date = new Date(System.currentTimeMillis());
		time = new Timestamp(date.getTime());
		String timeS = "Backup";
		try {
			// Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.fffffffff, so its first ten
			// characters are the yyyy-mm-dd date part. If that step throws, the default name stays
			// "Backup".
			timeS = time.toString().substring(0, 10);
		} catch (Exception e) {
		}
		edit.setText(timeS);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Backup Name:")
		.setCancelable(false)
		.setNegativeButton(getResources().getString(R.string.dialog6),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Student s;
				try {
					s = Storage.loadStudent();
					// Export and the chooser both use the same typed name, so the chooser is given
					// the path built from it. Any exception from loading or exporting shows an
					// error toast and skips the chooser.
					Storage.export(s, "/Grades/", edit.getText().toString() + ".p");
					toast("Backup completed successfully");
					loadChooser(edit.getText().toString());
				} catch (Exception e) {
					toast("There was an error creating the backup.");
				}
			}
		}).setPositiveButton(getResources().getString(R.string.dialog3),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// As a tab (Utilities' General) the screen stays; finishing would close the host.
				if (getParent() == null) finish();
			}
		});
		AlertDialog alertDialog = builder.create();

		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		lin.setGravity(Gravity.CENTER);
		lin.addView(edit);
		lin.setPadding(10, 10, 10, 30);
		alertDialog.setView(lin);
		alertDialog.show();
	}

	public void loadChooser(String name) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Grades Backup: " + name);
			// The stream URI is built by hand from the external storage directory, /Grades/, the
			// name and .p. These match the folder and extension passed to Storage.export.
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse( "file://" + Environment.getExternalStorageDirectory() + "/Grades/" + name + ".p"));
			sendIntent.setType("text/plain");
			// Any exception while building or starting the chooser shows a toast instead.
			startActivity(Intent.createChooser(sendIntent, "Send backup..."));
		} catch (Exception e) {
			toast("There was an error trying to open your email program.");
		}
	}

	public void toast(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

}
