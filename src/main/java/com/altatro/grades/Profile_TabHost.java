/*
 * Profile screen host that shows the saved student's name and ID in its header and embeds two
 * tabs, each running its own activity. The first tab shows profile info and the second shows test
 * scores. onCreate fills the header first and then adds the main tab before the second one.
 */
package com.altatro.grades;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class Profile_TabHost extends TabActivity {
	/* (non-Javadoc)
	 * @see android.app.TabActivity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_tabhost);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.myprofile));
		
		Student s = Storage.loadStudent();
		TextView name = (TextView) findViewById(R.id.profile_studentName);
		TextView id = (TextView) findViewById(R.id.profile_studentID);

		// Any exception while filling in the name and ID is swallowed, leaving those fields as the
		// layout set them.
		try{
			name.setText(s.name);
			id.setText(s.studentId);
		} catch (Exception e){}
		
		       setupMainTab();
		       setupSecondTab();
		}
	
	public static final String TAG_MAIN = "main";
	public static final String TAG_SECOND = "second";

	/**
	 * Inflates a tab label with the tab widget as parent for its layout params, without attaching
	 * it. The returned view becomes the tab's indicator.
	 */
	private View buildIndicator(String textRes) { 
	        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false); 
	        indicator.setText(textRes); 
	        return indicator; 
	}

	public void onHomeClick(View v){
		finish();
	}

	public void onEditClick(View v){
		Intent i = new Intent(this, Student_Register.class);
		// Started for a result with request code 0, leaving the profile screen underneath.
		startActivityForResult(i,0);
	}
	
	
	private void setupMainTab() {
		final TabHost host = getTabHost();

		// main tab
		Intent intent = new Intent(this, ProfileTab1_Info.class);
		host.addTab(host.newTabSpec(TAG_MAIN).setIndicator(buildIndicator("Profile")).setContent(intent));

	}

	private void setupSecondTab() {
		final TabHost host = getTabHost();

		// Second tab
		Intent intent = new Intent(this, ProfileTab2_TestScores.class);
		host.addTab(host.newTabSpec(TAG_SECOND).setIndicator(buildIndicator("Scores")).setContent(intent));
	}
}
