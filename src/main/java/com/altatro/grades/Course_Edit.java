/*
 * Edits an existing course, chosen by semester and course indices from the launching intent, on
 * the same course_add_edit form used for adding, with the semester picker hidden. onResume first
 * writes back the c_* snapshot that onPause takes. Until the first pause it then overwrites the
 * form from the stored course; after that, c_Paused makes it keep the user's edits. onSaveClick
 * reloads the student, writes the form into that course, saves, sets result code 1 and finishes.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class Course_Edit extends Activity
{
	/**
	 * Semester and course indices, read again from the intent extras on every resume.
	 */
	int SEMESTER;
	int COURSE;
	/**
	 * Form snapshot filled by onPause. Before the first pause these hold the defaults, which
	 * onResume then replaces with the stored course's values.
	 */
	int c_Semester=0;
	String c_Number="";
	String c_Title="";
	String c_Section="";
	String c_Instructor="";
	String c_Hours="0";
	String c_Email="";
	String c_Web="";
	String c_Office="";
	boolean c_GPA=false;
	boolean c_ByPoints=true;
	/**
	 * Set by onPause. From then on onResume shows the c_* values, not the stored course.
	 */
	boolean c_Paused=false;
	/**
	 * Rebuilds the form whenever another activity returns to this one.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		this.onResume();
	}
	public void onBackClick(View v)
	{
		finish();
	}
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	protected void onResume()
	{
		super.onResume();
		// The c_* values are restored first. Until the form has been paused they are then
		// overwritten from the stored course below; after a pause the user's edits stay.
		setContentView(R.layout.course_add_edit);
		// RESTORE
		///Set Title
		TextView title = (TextView)findViewById(R.id.title_text);
		title.setText(this.getResources().getString(R.string.title7));
		try
		{
			((EditText)findViewById(R.id.course_number)).setText(c_Number);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_name)).setText(c_Title);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_section)).setText(c_Section);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_instruc)).setText(c_Instructor);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_hours)).setText(c_Hours);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_email)).setText(c_Email);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_web)).setText(c_Web);
		} catch (Exception e) { }
		try
		{
			((EditText)findViewById(R.id.course_loc)).setText(c_Office);
		} catch (Exception e) { }
		try
		{
			((CheckBox)findViewById(R.id.course_isGraded)).setChecked(c_GPA);
		} catch (Exception e) { }
		try
		{
			((RadioButton)findViewById(c_ByPoints ? R.id.rByPoints : R.id.rByPercent)).setChecked(true);
		} catch(Exception e) { }	
		// END RESTORE		
		LinearLayout ll = (LinearLayout)findViewById(R.id.courseSpin);
		// Editing keeps the course in its current semester, so the semester picker row is hidden.
		ll.setVisibility(View.GONE);
		Student s = Storage.loadStudent();
		SEMESTER = this.getIntent().getExtras().getInt("semester");
		COURSE = this.getIntent().getExtras().getInt("course");
		// After a pause the snapshot written above stays in place, so the user's edits are not
		// replaced by stored values.
		if (c_Paused)
			return;
		Course c = s.semesters.get(SEMESTER).courses.get(COURSE);
		EditText name = (EditText)findViewById(R.id.course_name);
		// Appending "" turns each stored value into text; for example, hours 3.0 becomes "3.0".
		name.setText(c.name+"");
		
		EditText loc = (EditText)findViewById(R.id.course_loc);
		loc.setText(c.location+"");
		
		EditText number = (EditText)findViewById(R.id.course_number);
		number.setText(c.number+"");
		
		EditText section = (EditText)findViewById(R.id.course_section);
		section.setText(c.section+"");
		
		EditText instruc = (EditText)findViewById(R.id.course_instruc);
		instruc.setText(c.instructor+"");
		
		EditText web = (EditText)findViewById(R.id.course_web);
		web.setText(c.website+"");
		
		EditText email = (EditText)findViewById(R.id.course_email);
		email.setText(c.email+"");
		
		EditText hours = (EditText)findViewById(R.id.course_hours);
		hours.setText(c.hours+"");	
		
		CheckBox ck = (CheckBox)findViewById(R.id.course_isGraded);
		ck.setChecked(c.isGraded);
		
		RadioButton RBPoints = (RadioButton)findViewById(R.id.rByPoints);
		RadioButton RBPercent = (RadioButton)findViewById(R.id.rByPercent);
		if (c.isByPoints)
			RBPoints.setChecked(true);
		else
			RBPercent.setChecked(true);
	}
	/**
	 * Loads a fresh copy of the student, changes the course at COURSE in place, and saves it. A
	 * non-numeric hours entry shows toast3 and keeps the course's previous hours, while the other
	 * fields are still saved.
	 */
	public void onSaveClick(View v)
	{
		Student s = Storage.loadStudent();
		RadioButton RBPoints = (RadioButton)findViewById(R.id.rByPoints);
		Course temp = s.semesters.get(SEMESTER).courses.get(COURSE);
		temp.number = ((EditText)findViewById(R.id.course_number)).getText().toString();
		temp.name = ((EditText)findViewById(R.id.course_name)).getText().toString();
		
		temp.section = ((EditText)findViewById(R.id.course_section)).getText().toString();
		temp.instructor = ((EditText)findViewById(R.id.course_instruc)).getText().toString();
		temp.email = ((EditText)findViewById(R.id.course_email)).getText().toString();
		temp.website = ((EditText)findViewById(R.id.course_web)).getText().toString();
		temp.location = ((EditText)findViewById(R.id.course_loc)).getText().toString();
		temp.isGraded = (((CheckBox)findViewById(R.id.course_isGraded)).isChecked());
		temp.isByPoints = RBPoints.isChecked();
		try
		{
			temp.hours = new Double(((EditText)findViewById(R.id.course_hours)).getText().toString());
		} catch (Exception e) { toast(this.getResources().getString(R.string.toast3)); }
		Storage.saveStudent(s);
		s.semesters.get(SEMESTER).courses.set(COURSE,temp);
		// Result code 1 is handed back to the activity that started this one.
		setResult(1);
		this.finish();
	}
	private void toast(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onPause()
	{
		// Takes a snapshot of every form field. Each read has its own try, so one failure keeps
		// that field's earlier value.
		super.onPause();
		// Save
		try
		{
			c_Semester=((Spinner)findViewById(R.id.sp_sem)).getSelectedItemPosition();
		} catch (Exception e) { }
		try
		{
			c_Number=((EditText)findViewById(R.id.course_number)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Title=((EditText)findViewById(R.id.course_name)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Section=((EditText)findViewById(R.id.course_section)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Instructor=((EditText)findViewById(R.id.course_instruc)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Hours=((EditText)findViewById(R.id.course_hours)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Email=((EditText)findViewById(R.id.course_email)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Web=((EditText)findViewById(R.id.course_web)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_Office=((EditText)findViewById(R.id.course_loc)).getText().toString();
		} catch (Exception e) { }
		try
		{
			c_GPA=((CheckBox)findViewById(R.id.course_isGraded)).isChecked();
		} catch (Exception e) { }
		try
		{
			c_ByPoints=((RadioButton)findViewById(R.id.rByPoints)).isChecked();
		} catch(Exception e) { }
		c_Paused=true;
		// END Save		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Calling onPause here snapshots the form and sets c_Paused, so the next resume keeps the
		// current entries.
		this.onPause();
	}
}
