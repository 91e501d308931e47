package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.altatro.grades.util.Storage;

/**
 * Dashboard: one button per area, and Quick Actions in the title bar.
 */
public class Home extends Activity {

	// Only a mounted card can be read and written
	protected boolean isSDWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.app_name));
	}

	/**
	 * Runs on every resume: with no saved student yet, registration opens (it saves and finishes).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isSDWritable()) {
			startActivityForResult(new Intent(this, SDNotMounted.class), 100);
		} else if (!Storage.isSaved()) {
			Intent in = new Intent(this, Student_Register.class);
			in.putExtra("first", true);
			startActivity(in);
		}
	}

	public void onQuickActionClick(View v) {
		startActivity(new Intent(this, Quick_Action.class));
	}

	public void onCoursesClick(View v) {
		startActivity(new Intent(this, CourseList_TabHost.class));
	}

	public void onScheduleClick(View v) {
		startActivity(new Intent(this, Calendar_TabHost.class));
	}

	public void onToDoClick(View v) {
		startActivity(new Intent(this, ToDo_TabHost.class));
	}

	public void onProfileClick(View v) {
		startActivity(new Intent(this, Profile_TabHost.class));
	}

	public void onUtilClick(View v) {
		startActivity(new Intent(this, Utilities_TabHost.class));
	}
}
