/*
 * Edits the student's profile: name, ID, class, prior credit hours, prior GPA and the current
 * semester. onCreate loads the stored student, fills the fields, and fills a spinner with one
 * label per semester, so spinner positions equal indexes into the semesters list. A "first" extra
 * set to true hides the back button, the spinner and its label. onSaveClick reloads the student,
 * copies the fields back and saves, and the grade scale button opens Student_GradeScale_Edit.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class Student_Register extends Activity {

	/**
	 * The term picks a label from the terms array and the year is used directly as an index into
	 * the years array; e.g. term 1, year 5 gives terms[1] plus a space plus years[5]. Term 2 is
	 * padded with three spaces, and a term outside 0 to 3 gets no term label at all.
	 */
	private String localize(Semester s) {
		String[] terms = getResources().getStringArray(R.array.terms);
		String[] years = getResources().getStringArray(R.array.years);
		String semStr = "";
		int term = s.term, year = s.year;
		if (term == 0)
			semStr = terms[0] + " ";
		if (term == 1)
			semStr = terms[1] + " ";
		if (term == 2)
			semStr = terms[2] + "   ";
		if (term == 3)
			semStr = terms[3] + " ";
		return semStr + years[year];
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result returned from a launched screen closes this one as well.
		finish();
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.student_register_edit);
			TextView title = (TextView) findViewById(R.id.title_text);
			title.setText(getResources().getString(R.string.title17));

			Spinner curTerm = (Spinner) findViewById(R.id.profile_currentTerm);
			String[] items = new String[0];

			Student s = Storage.loadStudent();

			// With no semesters the spinner gets an empty array and has no selection.
			if (s.semesters != null) {
				items = new String[s.semesters.size()];
				for (int i = 0; i < s.semesters.size(); i++) {
					items[i] = localize(s.semesters.get(i));
				}
			}
			// /item list
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			curTerm.setAdapter(adapter);

			// currentSem is used as a spinner position, which matches because labels were built in
			// semester order.
			curTerm.setSelection(s.currentSem);
			try {
				// With no extras, b is null and getBoolean throws; the empty catch then keeps the
				// normal edit layout.
				Bundle b = getIntent().getExtras();
				Boolean firstRun = b.getBoolean("first");

				if (firstRun == true) {
					title.setText("Registration");
					ImageButton back = (ImageButton) findViewById(R.id.backBTN);
					back.setVisibility(View.GONE);

					curTerm.setVisibility(View.GONE);
					TextView border = (TextView) findViewById(R.id.TextView03);
					border.setVisibility(View.GONE);
				}

			} catch (Exception e) {

			}
			EditText name = (EditText) findViewById(R.id.profile_studentName);
			EditText id = (EditText) findViewById(R.id.profile_studentID);
			EditText clas = (EditText) findViewById(R.id.profile_class);
			EditText chr = (EditText) findViewById(R.id.profile_credithours);
			EditText gpa = (EditText) findViewById(R.id.profile_gpa);

			name.setText(s.name);
			id.setText(s.studentId);
			clas.setText(s.clas);
			chr.setText(s.prevCredits + "");
			gpa.setText(s.prevGPA + "");
		} catch (Exception e) {
			// A form that could not show the stored profile is not offered for saving over it.
			toast("There was an error loading your profile.");
			finish();
		}
	}

	public void onGradeScaleClick(View v) {
		Intent in3 = new Intent(this, Student_GradeScale_Edit.class);
		startActivity(in3);
	}

	public void onSaveClick(View v) {
		try {
			// Loads again instead of reusing onCreate's copy, so data not on this form, such as
			// grade scale edits made meanwhile, stays as currently stored.
			Student s = Storage.loadStudent();
			EditText name = (EditText) findViewById(R.id.profile_studentName);
			EditText id = (EditText) findViewById(R.id.profile_studentID);
			EditText clas = (EditText) findViewById(R.id.profile_class);
			EditText chr = (EditText) findViewById(R.id.profile_credithours);
			EditText gpa = (EditText) findViewById(R.id.profile_gpa);

			s.name = name.getEditableText().toString();
			s.studentId = id.getEditableText().toString();
			s.clas = clas.getEditableText().toString();
			try {
				// Empty or non-numeric text stores 0.0 rather than stopping the save.
				s.prevGPA = new Double(gpa.getEditableText().toString());
			} catch (Exception e) {
				s.prevGPA = 0.0;
			}
			try {
				s.prevCredits = new Double(chr.getEditableText().toString());
			} catch (Exception e) {
				s.prevCredits = 0.0;
			}
			Spinner curTerm = (Spinner) findViewById(R.id.profile_currentTerm);
			// A position of -1, meaning nothing is selected as with an empty spinner, leaves the
			// stored currentSem unchanged.
			if (curTerm.getSelectedItemPosition() >= 0) {
				s.currentSem = curTerm.getSelectedItemPosition();
			}
			Storage.saveStudent(s);
		} catch (Exception e) {
			// Failure shows a toast, yet finish below still runs, so the screen closes either way.
			toast(getResources().getString(R.string.toast3));
			onResume();
		}
		finish();
	}

	protected void toast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
