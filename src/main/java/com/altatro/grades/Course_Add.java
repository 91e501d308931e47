/*
 * Collects the details of a new course on the shared course_add_edit form, adds it to the semester
 * picked in a spinner, saves the student, and opens Course_Schedule on that course. onPause copies
 * every form field into the c_* fields. onResume inflates the layout anew each time and writes
 * those values back, so entries survive pausing, rotation and the trip to Semester_Add. The
 * spinner is rebuilt from Storage on every resume, and its listener keeps SEMESTER in step with
 * the selection. onSaveClick reads SEMESTER as the index of the semester that gets the course.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class Course_Add extends Activity
{
	/**
	 * Form snapshot written by onPause and read back by onResume. c_Hours is kept as text so
	 * whatever was typed comes back unchanged, and c_ByPoints starts true so a fresh form has
	 * points grading selected.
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
	 * Index into the student's semesters that onSaveClick adds to. onCreate sets it to -1, and the
	 * spinner listener sets it to the selected position each time it reports a selection.
	 */
	private int SEMESTER;
	/**
	 * Builds the spinner label for a semester. Term values 0 to 3 pick the matching terms entry
	 * plus padding, and any other term leaves only the year. The year is used directly as an index
	 * into the years array; for example, term 1 and year 4 give terms[1] + " " + years[4].
	 */
	private String localize(Semester s)
	{
		String[] terms = this.getResources().getStringArray(R.array.terms);
		String[] years = this.getResources().getStringArray(R.array.years);
		String semStr="";
		int term = s.term;
		int year = s.year;
		if ( term == 0 )
			semStr=terms[0] + " ";
		if ( term == 1 )
			semStr=terms[1] + " ";
		if ( term == 2 )
			semStr=terms[2] + "   ";
		if ( term == 3 )
			semStr=terms[3] + " ";
		return semStr + years[year];
	}
	/**
	 * Any activity returning here, including Semester_Add started by onSemClick, rebuilds the form
	 * so the spinner lists the semesters now in storage.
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
		SEMESTER=-1;
	}
	protected void onResume()
	{
		super.onResume();
		// setContentView replaces every view, so the values kept by onPause must be written back
		// into the fresh widgets. Each write has its own try so that one failing widget does not
		// stop the rest.
		setContentView(R.layout.course_add_edit);
		// RESTORE
		try
		{
			((Spinner)findViewById(R.id.sp_sem)).setSelection(c_Semester);
		} catch (Exception e) { }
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
			((RadioButton)findViewById(R.id.rByPoints)).setChecked(c_ByPoints);
		} catch(Exception e) { }	
		// END RESTORE		
		TextView title = (TextView)findViewById(R.id.title_text);
		title.setText(this.getResources().getString(R.string.title4));
		// The student is reloaded on every resume, so a semester just created in Semester_Add
		// shows up in the spinner.
		Student s = Storage.loadStudent();
		this.semDialog(s);
		((RadioButton)findViewById(c_ByPoints ? R.id.rByPoints : R.id.rByPercent)).setChecked(true);
	}
	/**
	 * Builds a new course from the form and gives it one starting category with zero weight and
	 * zero drops, named by the title16 string. It appends the course to semester SEMESTER, saves,
	 * and opens Course_Schedule on it. Any exception while building or storing the course shows
	 * toast3 and leaves this activity open.
	 */
	public void onSaveClick(View v)
	{
		Intent in = new Intent(this,Course_Schedule.class);
		RadioButton RBPoints = (RadioButton)findViewById(R.id.rByPoints);
		Student s = Storage.loadStudent();
		try
		{
			Course temp = new Course();
			Category noCat = new Category();
			noCat.drops = 0;
			noCat.name = this.getResources().getString(R.string.title16);
			noCat.weight = 0.0;
			temp.categories.add(noCat);
			temp.isByPoints = RBPoints.isChecked();
			temp.number = ((EditText)findViewById(R.id.course_number)).getText().toString();
			temp.name = ((EditText)findViewById(R.id.course_name)).getText().toString();
			
			temp.section = ((EditText)findViewById(R.id.course_section)).getText().toString();
			temp.instructor = ((EditText)findViewById(R.id.course_instruc)).getText().toString();
			temp.email = ((EditText)findViewById(R.id.course_email)).getText().toString();
			temp.website = ((EditText)findViewById(R.id.course_web)).getText().toString();
			temp.location = ((EditText)findViewById(R.id.course_loc)).getText().toString();
			temp.isGraded = (((CheckBox)findViewById(R.id.course_isGraded)).isChecked());
			try
			{
				// A non-numeric hours entry only shows toast3. The course is still added, keeping
				// whatever hours value a new Course starts with.
				temp.hours = new Double(((EditText)findViewById(R.id.course_hours)).getText().toString());
			} catch (Exception e) { toast(this.getResources().getString(R.string.toast3)); }
			s.semesters.get(SEMESTER).courses.add(temp);
			Storage.saveStudent(s);
			in.putExtra("semester",SEMESTER);
			// The course was just appended, so its index is size - 1. For example, a semester that
			// held 3 courses now holds 4, and the new one is index 3.
			in.putExtra("course", s.semesters.get(SEMESTER).courses.size()-1);
			this.startActivity(in);
			this.finish();
		} catch (Exception e) { toast(this.getResources().getString(R.string.toast3)); }
	}
	/**
	 * Opens Semester_Add with request code 1; onActivityResult then rebuilds this form.
	 */
	public void onSemClick(View v)
	{
		Intent in = new Intent(this,Semester_Add.class);
		this.startActivityForResult(in,1);
	}
	/**
	 * Fills the semester spinner with localized labels in storage order, so each spinner position
	 * equals an index into s.semesters. With no semesters it shows toast8 and calls finish, and
	 * the method still goes on to attach an empty adapter.
	 */
	private void semDialog(Student s)
	{
		String[] items = new String[0];
		if ( s.semesters != null )
		{
			items = new String[s.semesters.size()];
			for (int i=0;i<s.semesters.size();i++)
			{
				items[i] = localize(s.semesters.get(i));
			}	
		}
		if ( items.length == 0 )
		{
			toast(this.getResources().getString(R.string.toast8));
			finish();
		}
		// Semester Selector
        Spinner spinner = (Spinner) findViewById(R.id.sp_sem);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
		try
		{
			// Preselects the student's current semester; the catch covers a position the adapter
			// cannot select.
			spinner.setSelection(s.currentSem);
		} catch (Exception e) { }
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
			{
				// SEMESTER tracks the spinner position, which is also the semesters index because
				// the items were built in that order.
				SEMESTER = spinner.getSelectedItemPosition();
			}
			public void onNothingSelected(AdapterView<?> parentView) {}
		});
	}
	private void toast(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onPause()
	{
		// Copies each widget's value into the c_* fields. Each read has its own try, so a failure
		// keeps that field's previous value.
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
		// END Save
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Called directly so the current entries are captured in the c_* fields when the
		// configuration changes.
		this.onPause();
	}
}
