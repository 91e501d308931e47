/*
 * Edits or deletes one semester, chosen by its index in the launching intent's "semester" extra.
 * onResume reads that index into SEMESTER and preselects the spinners with the stored term and
 * year. Save and delete both reload the student, act on that same index and save the student back.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class Semester_Edit extends Activity {
	
	/**
	 * Index into s.semesters. It is -1 until onResume reads it from the intent extras.
	 */
	int SEMESTER = -1;
	
	/**
	 * Confirms deletion. The positive button removes the semester at SEMESTER and points
	 * currentSem at the last remaining semester, or -1 when none are left, then saves and closes.
	 * Any exception is swallowed; because finish comes last in the try, the screen then stays
	 * open.
	 */
	public void deleteDialog(final Student s){
    	AlertDialog.Builder builder = new AlertDialog.Builder(Semester_Edit.this);
		builder.setMessage(getResources().getString(R.string.dialog13)
				).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.dialog10), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							s.semesters.remove(SEMESTER);
							s.currentSem = (s.semesters.size() - 1);
							Storage.saveStudent(s);
							finish();
						} catch (Exception e){}
					}
				})
				.setNegativeButton(getResources().getString(R.string.dialog11), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
    }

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
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onDeleteClick(View v){
		Student s = Storage.loadStudent();
		deleteDialog(s);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.semester_edit);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title8));
		
		Intent inte = getIntent();
		Bundle b = inte.getExtras();
		// getExtras returns null when the intent carries none, so this screen depends on the
		// semester extra being supplied.
		SEMESTER = b.getInt("semester");
		
		Spinner s1 = (Spinner) findViewById(R.id.semester_term);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.terms, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		
		Spinner s2 = (Spinner) findViewById(R.id.semester_year);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
				this, R.array.years, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s2.setAdapter(adapter2);

		Student s = Storage.loadStudent();
		// The stored term and year are spinner positions, so they select the matching entries
		// directly.
		s1.setSelection(s.semesters.get(SEMESTER).term);
		s2.setSelection(s.semesters.get(SEMESTER).year);

	}

	public void onSaveClick(View v){
		Student s = Storage.loadStudent();
		Semester temp = new Semester();
		boolean add = true;

		Spinner s2 = (Spinner) findViewById(R.id.semester_year);
		Spinner s1 = (Spinner) findViewById(R.id.semester_term);

		temp.term = s1.getSelectedItemPosition();
		temp.year = s2.getSelectedItemPosition();
		// The new semester takes over the existing course list object, so its courses are kept
		// through a term or year change.
		temp.courses = s.semesters.get(SEMESTER).courses;

		// Term and year are compared against every semester in the list. On any match nothing is
		// saved, and the screen still closes.
		for(Semester sem : s.semesters){
			if(sem.term == temp.term && sem.year == temp.year){
				toast(getResources().getString(R.string.warning4));
				add = false;
			}
		}
		if(add)
		{
			// set replaces the semester at the same index, so currentSem is left unchanged.
			s.semesters.set(SEMESTER, temp);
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
