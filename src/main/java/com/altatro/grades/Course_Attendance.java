/*
 * Edits the attendance settings of one course, chosen by the semester and course indices in the
 * launching intent, using a Student loaded once in onCreate. onResume creates an Attendance for
 * the course if it has none and shows the current values as field hints. It then shows either the
 * points section or the weight section, depending on the course's grading mode. The graded toggle
 * saves to storage at once, while onSaveClick parses the five fields, falls back to each hint,
 * then saves and closes.
 */
package com.altatro.grades;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.altatro.grades.school.Attendance;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class Course_Attendance extends Activity
{
	/**
	 * Loaded once in onCreate and shared by every handler. Changes live only in this copy until
	 * Storage.saveStudent writes it out.
	 */
	Student s;
	int SEMESTER;
	int COURSE;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		s = Storage.loadStudent();
		SEMESTER = this.getIntent().getExtras().getInt("semester");
		COURSE = this.getIntent().getExtras().getInt("course");
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		setContentView(R.layout.course_attendance);
		((TextView)findViewById(R.id.title_text)).setText("Attendance");
		((TextView)findViewById(R.id.course_name)).setText(s.semesters.get(SEMESTER).courses.get(COURSE).name);
		// An Attendance created here stays in memory only until the toggle or the save button
		// writes the student.
		if ( s.semesters.get(SEMESTER).courses.get(COURSE).attendance == null )
			s.semesters.get(SEMESTER).courses.get(COURSE).attendance = new Attendance();
		final ToggleButton tb = (ToggleButton)findViewById(R.id.attendance_toggle);
		tb.setChecked(s.semesters.get(SEMESTER).courses.get(COURSE).attendance.isGraded);
		// Each toggle click writes the student immediately, without waiting for the save button.
		tb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				if ( tb.isChecked() )
				{
					s.semesters.get(SEMESTER).courses.get(COURSE).attendance.isGraded=true;
					Storage.saveStudent(s);
				} else
				{
					s.semesters.get(SEMESTER).courses.get(COURSE).attendance.isGraded=false;
					Storage.saveStudent(s);
				}
			}
		});
		Attendance at = s.semesters.get(SEMESTER).courses.get(COURSE).attendance;
		((TextView)findViewById(R.id.attend_weight)).setHint(""+at.weight);
		((TextView)findViewById(R.id.attend_worth)).setHint(""+at.pointsWorth);
		((TextView)findViewById(R.id.attend_misses)).setHint(""+at.allowedMisses);
		((TextView)findViewById(R.id.attend_went)).setHint(""+at.daysAttended);
		((TextView)findViewById(R.id.attend_total)).setHint(""+at.daysOfClass);
		// A by-points course hides the weight section, and any other course hides the points
		// section.
		if (
				s.semesters.get(SEMESTER).courses.get(COURSE).isByPoints
		   )
		{
			((LinearLayout)findViewById(R.id.attend_byweight)).setVisibility(View.GONE);
		} else
		{
			((LinearLayout)findViewById(R.id.attend_bypoints)).setVisibility(View.GONE);			
		}
	}
	public void onBackClick(View v)
	{
		finish();
	}
	/**
	 * Each field is parsed from its text first. If that fails, for example because the field is
	 * blank and new Double("") throws, the hint holding the old value is parsed instead. Only when
	 * both fail is a toast shown, and the old value is kept. The student is saved and the activity
	 * closed even if some fields failed.
	 */
	public void onSaveClick(View v)
	{
		try
		{
			s.semesters.get(SEMESTER).courses.get(COURSE).attendance.weight = new Double(((TextView)findViewById(R.id.attend_weight)).getText().toString());
		} catch (Exception e)
		{
			try
			{
				s.semesters.get(SEMESTER).courses.get(COURSE).attendance.weight = new Double(((TextView)findViewById(R.id.attend_weight)).getHint().toString());
			} catch (Exception f)
			{
				toast("Invalid Input for Weight");
			}
		}
		try
		{
			s.semesters.get(SEMESTER).courses.get(COURSE).attendance.pointsWorth = new Double(((TextView)findViewById(R.id.attend_worth)).getText().toString());
		} catch (Exception e)
		{
			try
			{
				s.semesters.get(SEMESTER).courses.get(COURSE).attendance.pointsWorth = new Double(((TextView)findViewById(R.id.attend_worth)).getHint().toString());
			} catch (Exception f)
			{
				toast("Invalid Input for Points Worth");
			}
		}
		try
		{
			// Misses and both day counts must be whole numbers; text such as "2.5" fails Integer
			// parsing and falls back to the hint.
			s.semesters.get(SEMESTER).courses.get(COURSE).attendance.allowedMisses = new Integer(((TextView)findViewById(R.id.attend_misses)).getText().toString());
		} catch (Exception e)
		{
			try
			{
				s.semesters.get(SEMESTER).courses.get(COURSE).attendance.allowedMisses = new Integer(((TextView)findViewById(R.id.attend_misses)).getHint().toString());
			} catch (Exception f)
			{
				toast("Invalid Input for Misses");
			}
		}
		try
		{
			s.semesters.get(SEMESTER).courses.get(COURSE).attendance.daysAttended = new Integer(((TextView)findViewById(R.id.attend_went)).getText().toString());
		} catch (Exception e)
		{
			try
			{
				s.semesters.get(SEMESTER).courses.get(COURSE).attendance.daysAttended = new Integer(((TextView)findViewById(R.id.attend_went)).getHint().toString());
			} catch (Exception f)
			{
				toast("Invalid Input for Days Attended");
			}
		}
		try
		{
			s.semesters.get(SEMESTER).courses.get(COURSE).attendance.daysOfClass = new Integer(((TextView)findViewById(R.id.attend_total)).getText().toString());
		} catch (Exception e)
		{
			try
			{
				s.semesters.get(SEMESTER).courses.get(COURSE).attendance.daysOfClass = new Integer(((TextView)findViewById(R.id.attend_total)).getHint().toString());
			} catch (Exception f)
			{
				toast("Invalid Input for Days of Class");
			}
		}
		Storage.saveStudent(s);
		finish();
	}
	public void toast(String s)
	{
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
}
