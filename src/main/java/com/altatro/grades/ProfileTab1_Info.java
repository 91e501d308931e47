/*
 * Activity showing the student's profile: the current semester's name, credit hours and GPA, plus
 * class, total credits and overall GPA. onResume reloads the Student from Storage and fills every
 * view on each resume, and onActivityResult re-runs it. A separate click handler opens the grade
 * scale editor.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class ProfileTab1_Info extends Activity {
    Context context;
    Intent in;

    String credits = " ";

    String Term = " ";

    String termGPA = " ";

    String totalGPA = " ";

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        onResume();
    }

    /**
     * Builds the semester label from the terms array entry at s.term and the years array entry at
     * s.year. For example term 1 and year 3 give terms[1], a space, then years[3]. A term outside
     * 0 to 3 leaves only the year text.
     */
    private String localize(final Semester s) {
        String semStr = "";
        final String[] terms = getResources().getStringArray(R.array.terms);
        final String[] years = getResources().getStringArray(R.array.years);

        final int term = s.term;
        final int year = s.year;

        if (term == 0) {
            semStr = terms[0] + " ";
        }
        if (term == 1) {
            semStr = terms[1] + " ";
        }
        if (term == 2) {
            // Term 2 is followed by three spaces, where the other terms get one.
            semStr = terms[2] + "   ";
        }
        if (term == 3) {
            semStr = terms[3] + " ";
        }
        // s.year is an index into the years array; an out-of-range index throws, and the outer try
        // in onResume catches it.
        semStr += years[year];

        return semStr;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setContentView(R.layout.profile_activity);

        final Student s = Storage.loadStudent();

        final TextView term = (TextView) findViewById(R.id.profile_term);
        final TextView clas = (TextView) findViewById(R.id.profile_class);
        final TextView chr = (TextView) findViewById(R.id.profile_credithours);
        final TextView gpa = (TextView) findViewById(R.id.profile_gpa);

        final TextView termchr = (TextView) findViewById(R.id.profile_termcredithours);
        final TextView termgpa = (TextView) findViewById(R.id.profile_termgpa);

        try {
            if ((s.semesters != null) && (s.semesters.size() > 0)) {
                // currentSem indexes the semester list; any failure in this block leaves the term
                // views at their layout text.
                final Semester sems = s.semesters.get(s.currentSem);
                term.setText(localize(sems));
                termchr.setText(sems.calculateTotalSemesterHours() + "");
                try {
                    // substring(0, 4) cuts the GPA to four characters, e.g. 3.456789 shows "3.45"
                    // (cut, not rounded). A shorter string such as "4.0" throws, and the full
                    // string is shown instead.
                    termgpa.setText((sems.calculateSemesterGPA() + "")
                            .substring(0, 4));
                } catch (final Exception e) {
                    termgpa.setText(sems.calculateSemesterGPA() + "");
                }
            }

        } catch (final Exception e) {
        }

        try {
            clas.setText(s.clas);
        } catch (final Exception e) {
        }

        try {
            chr.setText(s.calculateTotalCredits() + "");
        } catch (final Exception e) {
        }

        try {
            gpa.setText((s.calculateTotalGPA() + "").substring(0, 4));
        } catch (final Exception e) {
            try {
                gpa.setText((s.calculateTotalGPA() + ""));
            } catch (final Exception e2) {
            }
        }

    }

    public void onGradeScaleClick(final View v) {
        final Intent in3 = new Intent(this, Student_GradeScale_Edit.class);
        startActivity(in3);
    }
}
