/*
 * Screen for adding a semester. onResume fills a term spinner and a year spinner and preselects a
 * guess from today's date. onSaveClick stores the chosen spinner positions as the new semester. It
 * saves only when no existing semester matches its localized label, and a new one is appended and
 * made current by index.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.Calendar;

public class Semester_Add extends Activity {

	/**
	 * Builds a label from the term and year indexes. Terms 0 to 3 pick that entry of the terms
	 * array plus a space, with three spaces for term 2; any other term gives just the year. The
	 * year indexes the years array directly, so it must be within that array's range.
	 */
	private String localize(Semester s) {		
		String[] terms = getResources().getStringArray(R.array.terms);		
		String[] years = getResources().getStringArray(R.array.years);
		String semStr = "";
		int term = s.term;
		int year = s.year;

		if (term == 0) {
			semStr = terms[0] + " ";
		}
		if (term == 1) {
			semStr = terms[1] + " ";
		}
		if (term == 2) {
			semStr = terms[2] + "   ";
		}
		if (term == 3) {
			semStr = terms[3] + " ";
		}

		return semStr + years[year];
	}

	public void onBackClick(View v){
		finish();
	}
	
	public void onBackClicked(View v){
		finish();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onGradeScaleClick(View v){
		startActivity(new Intent(this, Student_GradeScale_Edit.class));
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.semester_add);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title5));

		Spinner s1 = (Spinner) findViewById(R.id.semester_term);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.terms, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);

		int term;
		// Calendar months count from 0. Months 4 to 6 give term 1, months 7 to 9 give term 2, and
		// all others give term 3. For example, month 8 selects spinner position 2.
		if(month > 3 && month <= 6) term = 1;
		else if (month > 6 && month <= 9) term = 2;
		else term = 3;
		// Any exception from preselecting is swallowed, leaving the spinner at its default.
		try {
			s1.setSelection(term);
		} catch (Exception e){}
		
		Spinner s2 = (Spinner) findViewById(R.id.semester_year);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
				this, R.array.years, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s2.setAdapter(adapter2);

		// The year position is preselected as the number of years past 2000.
		int i = year - 2000;
		try {
			s2.setSelection(i);
		} catch (Exception e){}
		
	}

	public void onSaveClick(View v){
		Student s = Storage.loadStudent();
		Semester temp = new Semester();
		boolean add = true;

		Spinner s1 = (Spinner) findViewById(R.id.semester_term);
		Spinner s2 = (Spinner) findViewById(R.id.semester_year);

		// Spinner positions are stored directly as term and year, the same indexes that localize
		// reads.
		temp.term = s1.getSelectedItemPosition();
		temp.year = s2.getSelectedItemPosition();

		String newSem = localize(temp);

		// Every existing semester is compared, and one match is enough to warn and skip the save.
		// The screen closes either way.
		for(Semester sem : s.semesters){
			if(sem.toString().equals(newSem)){
				toast(getResources().getString(R.string.warning4));
				add = false;
			}
		}
		if(add)
		{
			s.semesters.add(temp);
			// The new semester is last in the list, so its index makes it the current semester.
			s.currentSem = (s.semesters.size() - 1);
			Storage.saveStudent(s);
		}
		finish();
	}
	
	public void toast(String s){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	
}
