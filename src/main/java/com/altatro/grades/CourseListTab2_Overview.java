/*
 * Lists the courses of the student's current semester with each one's letter grade and percent,
 * rebuilt from Storage every time the activity resumes. Each row is a GradeItem that also records
 * the semester and course index, so the context menu can open Course_Edit or Course_TabHost for
 * that course. Any result from those activities triggers onResume, so changes appear on return.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.GradeItem;
import com.altatro.grades.util.GradesAdapter;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;

public class CourseListTab2_Overview extends Activity {

    ArrayList<GradeItem> listOfGrades;
    Context context;
    Semester sems;
    private final int EDIT_ID = 0, VIEW_ID = 1;

    /**
     * Returns true only when the external storage state is MEDIA_MOUNTED; the read-only state and
     * every other state give false.
     */
    protected boolean isSDWritable() {
        final String state = Environment.getExternalStorageState();
        boolean mExternalStorageWriteable = false;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageWriteable = false;
        }
        return mExternalStorageWriteable;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setContentView(R.layout.course_elist_tab1);
        context = this;
        listOfGrades = new ArrayList<GradeItem>();
        final Student s = Storage.loadStudent();
        // Picks the current semester and shows its name; if currentSem is not a valid index, the
        // catch shows the no-semesters toast instead.
        try {
            sems = s.semesters.get(s.currentSem);

            final TextView t = (TextView) findViewById(R.id.semester);
            t.setText(localize(sems));

        } catch (final Exception e) {
            toast("No Semesters, please add a semester to begin to track your grades.");
        }
        try {
            if ((s.semesters == null) || (s.semesters.size() <= 0)) {
                toast("There are no courses for this term.");

            } else {
                if (sems.courses != null) {
                    // The counter advances before each course's try block, so the index stored in
                    // a GradeItem matches the course's index in sems.courses even when a row falls
                    // back to the catch.
                    int course = -1;
                    for (final Course c : sems.courses) {
                        course++;
                        try {
                            String LetterGrade = c.calcLetterGrade();
                            // Ungraded courses show a blank letter grade, while their percent is
                            // still shown.
                            if (!c.isGraded) {
                                LetterGrade = " ";
                            }
                            // The percent text is cut to its first four characters: 87.5 stays
                            // "87.5" and 92.345 becomes "92.3". A shorter string such as "9.0"
                            // makes substring throw, and the catch then adds the row with the full
                            // text.
                            listOfGrades.add(new GradeItem(LetterGrade, (""
                                    + c.calcGradePercent()).substring(0, 4),
                                    c.number, c.name, s.currentSem, course));
                        } catch (final Exception e) {
                            // percent string shorter than four characters
                            String LetterGrade = c.calcLetterGrade();
                            if (!c.isGraded) {
                                LetterGrade = " ";
                            }
                            listOfGrades
                                    .add(new GradeItem(LetterGrade, ""
                                            + c.calcGradePercent(), c.number, c.name,
                                            s.currentSem, course));
                        }
                    }
                }
            }
            // Any exception raised while building the rows or the adapter ends this block
            // silently, and the list is left without this adapter.
            final GradesAdapter adapter = new GradesAdapter(context, listOfGrades);

            final ListView list = (ListView) findViewById(R.id.profile_list);
            list.setAdapter(adapter);
            registerForContextMenu(list);
        } catch (final Exception e) {
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void toast(final String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * The same two items are offered for every row.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, VIEW_ID, 0, getResources().getString(R.string.menu19));
        menu.add(0, EDIT_ID, 0, getResources().getString(R.string.menu3));
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
                .getMenuInfo();

        // The row position indexes listOfGrades, whose GradeItem holds the semester and course
        // indexes that are passed on to the opened activity.
        final int ci = info.position;
        switch (item.getItemId()) {
            case EDIT_ID:
                final Intent in = new Intent(this, Course_Edit.class);
                in.putExtra("semester", listOfGrades.get(ci).SEMESTER);
                in.putExtra("course", listOfGrades.get(ci).COURSE);
                startActivityForResult(in, 1);
                return true;
            case VIEW_ID:
                final Intent in2 = new Intent(this, Course_TabHost.class);
                in2.putExtra("semester", listOfGrades.get(ci).SEMESTER);
                in2.putExtra("course", listOfGrades.get(ci).COURSE);
                startActivityForResult(in2, 1);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Same mapping as in the expandable list: a term of 0 to 3 picks a label from the terms array,
     * with term 2 followed by three spaces, and then the year label from the years array is
     * appended.
     */
    private String localize(final Semester s) {
        String temp = "";
        final String[] TERM = getResources().getStringArray(R.array.terms);
        final String[] YEAR = getResources().getStringArray(R.array.years);
        final int term = s.term, year = s.year;
        if (term == 0) {
            temp = TERM[0] + " ";
        }
        if (term == 1) {
            temp = TERM[1] + " ";
        }
        if (term == 2) {
            temp = TERM[2] + "   ";
        }
        if (term == 3) {
            temp = TERM[3] + " ";
        }
        temp += YEAR[year];
        return temp;
    }
}
