/*
 * Provides a form that adds a grading category to one course, chosen by semester and course
 * indices read from the intent in onCreate. onResume rebuilds the form each time the activity
 * comes forward and hides the weight field for points-based courses. It also wires the extra
 * credit checkbox to show and hide fields. onSaveClick reloads the stored student and parses the
 * fields into a new Category. It then appends the category to the course, saves, and closes with a
 * result code. Any failure shows a toast and leaves the screen open.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class Category_Add extends Activity {

    /**
     * Indices into semesters and then courses. They stay -1 until onCreate reads the extras.
     */
    int SEMESTER = -1;
    int COURSE = -1;

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt gives 0 when a key is absent.
        SEMESTER = getIntent().getExtras().getInt("semester");
        COURSE = getIntent().getExtras().getInt("course");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is inflated on every resume, so the views and the listener below are new each
        // time.
        setContentView(R.layout.category_add_edit);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.title3));

        Student s = Storage.loadStudent();
        final Course course = s.semesters.get(SEMESTER).courses.get(COURSE);

        final EditText name = (EditText) findViewById(R.id.cat_name);
        final EditText percent = (EditText) findViewById(R.id.cat_percent);
        final EditText drops = (EditText) findViewById(R.id.cat_drop);

        // Any exception while reading isByPoints leaves the course treated as weighted.
        boolean byPoints = false;
        try {
            byPoints = course.isByPoints;
        } catch (Exception e) {
        }

        // In points-based courses the weight field and its labels are hidden. onSaveClick still
        // parses the weight text, so a value that is not a number fails the save even while
        // hidden.
        if (byPoints) {
            percent.setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.TextView03)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.TextView02)).setVisibility(View.INVISIBLE);
        }

        final CheckBox ec = (CheckBox) findViewById(R.id.cat_ec);
        // Final copy of byPoints so the anonymous listener can read it.
        final boolean FBPTS = byPoints;
        ec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking sets the extra credit name, hides drops, and for weighted courses
                // forces the weight to "0" and hides it. Unchecking reverses this. For example, a
                // weighted course checked then unchecked ends with weight "100" and the name a
                // single space.
                if (ec.isChecked()) {
                    name.setText(getResources().getString(R.string.ecred));
                    if (!FBPTS)
                        percent.setVisibility(View.INVISIBLE);
                    if (!FBPTS)
                        percent.setText("0");
                    if (!FBPTS)
                        ((TextView) findViewById(R.id.TextView02)).setVisibility(View.INVISIBLE);
                    if (!FBPTS)
                        ((TextView) findViewById(R.id.TextView03)).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.TextView07)).setVisibility(View.INVISIBLE);
                    drops.setVisibility(View.INVISIBLE);
                } else {
                    // Resets the name to a single space, not to an empty string.
                    name.setText(" ");
                    if (!FBPTS)
                        percent.setVisibility(View.VISIBLE);
                    if (!FBPTS)
                        percent.setText("100");
                    if (!FBPTS)
                        ((TextView) findViewById(R.id.TextView02)).setVisibility(View.VISIBLE);
                    if (!FBPTS)
                        ((TextView) findViewById(R.id.TextView03)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.TextView07)).setVisibility(View.VISIBLE);
                    drops.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Builds the category from the current field text and reloads the student from storage instead
     * of keeping one from onResume.
     */
    public void onSaveClick(View v) {
        Category cat = new Category();

        Student s = Storage.loadStudent();

        EditText name = (EditText) findViewById(R.id.cat_name);
        EditText percent = (EditText) findViewById(R.id.cat_percent);
        EditText drops = (EditText) findViewById(R.id.cat_drop);
        CheckBox ec = (CheckBox) findViewById(R.id.cat_ec);
        try {
            cat.name = name.getText().toString();
            // new Double and new Integer throw NumberFormatException on empty or non-numeric text,
            // and a drops value like "1.5" fails too. For example, "25" and "1" give weight 25.0
            // and drops 1.
            cat.weight = new Double(percent.getText().toString());
            cat.drops = new Integer(drops.getText().toString());
            // ID is the only field that records the checkbox state.
            if (ec.isChecked())
                cat.ID = "extracredit";
            else
                cat.ID = "";
            // Appended at the end of the course's list. Saving happens only after every parse
            // above succeeded.
            s.semesters.get(SEMESTER).courses.get(COURSE).categories.add(cat);
            Storage.saveStudent(s);
            // Result code 100 is returned to the caller.
            setResult(100);
            finish();
        } catch (Exception e) {
            // A parse error or a bad index ends here, and nothing is saved.
            toast(getResources().getString(R.string.toast3));
        }
    }

    public void toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
