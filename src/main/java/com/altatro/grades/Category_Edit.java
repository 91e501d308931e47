/*
 * Provides a form that edits or deletes one category, chosen by semester, course and category
 * indices from the intent. onResume loads the stored student, fills the fields from that category
 * and wires the extra credit checkbox to show and hide fields. onSaveClick reloads the student,
 * writes the parsed fields into the category at the same index and saves. onDeleteClick asks for
 * confirmation first, then removes the category and saves. Any failure shows a toast and leaves
 * the screen open.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class Category_Edit extends Activity {

    /**
     * Positions in semesters, courses and categories. They are set from extras in onCreate and
     * stay -1 until then.
     */
    int SEMESTER = -1;
    int COURSE = -1;
    int CATEGORY = -1;

    /**
     * Works on the Student passed in and saves the whole student after the removal.
     */
    public void deleteDialog(final Student s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the back key does not close the dialog, and only the two buttons do.
        builder.setMessage(getResources().getString(R.string.dialog12)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog10), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // remove(int) deletes by position, so later categories shift down one
                            // index. For example, removing index 1 of three makes the old index 2
                            // become 1.
                            s.semesters.get(SEMESTER).courses.get(COURSE).categories.remove(CATEGORY);
                            Storage.saveStudent(s);
                            // Finishes after the delete without setting a result code.
                            finish();
                        } catch (Exception e) {
                            toast(getResources().getString(R.string.toast3));
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.dialog11), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog and leaves the data unchanged.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SEMESTER = getIntent().getExtras().getInt("semester");
        COURSE = getIntent().getExtras().getInt("course");
        // Bundle.getInt gives 0 for any key that is absent, so a missing index selects the first
        // entry.
        CATEGORY = getIntent().getExtras().getInt("category");

    }

    public void onDeleteClick(View v) {
        // Loads the student at click time, so the dialog removes from the current stored data.
        Student s = Storage.loadStudent();
        deleteDialog(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is inflated on every resume, so the fields are filled again from storage each
        // time.
        setContentView(R.layout.category_add_edit);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.title6));

        Student s = Storage.loadStudent();
        // cat is captured by the listener below to restore the stored name when extra credit is
        // unchecked.
        final Category cat = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(CATEGORY);
        final Course course = s.semesters.get(SEMESTER).courses.get(COURSE);

        final EditText name = (EditText) findViewById(R.id.cat_name);
        final EditText percent = (EditText) findViewById(R.id.cat_percent);
        final EditText drops = (EditText) findViewById(R.id.cat_drop);

        name.setText(cat.name);
        // Numbers become text by string concatenation. For example, weight 25.0 shows "25.0" and
        // drops 2 shows "2".
        percent.setText(cat.weight + "");
        drops.setText(cat.drops + "");

        boolean byPoints = false;
        try {
            // Any exception while reading isByPoints leaves the course treated as weighted.
            byPoints = course.isByPoints;
        } catch (Exception e) {
        }

        // Same hiding as in the add form. The hidden weight text is still parsed on save.
        if (byPoints) {
            percent.setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.TextView03)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.TextView02)).setVisibility(View.INVISIBLE);
        }

        final CheckBox ec = (CheckBox) findViewById(R.id.cat_ec);
        // setChecked does not fire the click listener, so the fields hidden below change only on a
        // user click.
        ec.setChecked(cat.isExtraCredit());
        final boolean FBPTS = byPoints;
        ec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking sets the extra credit name, hides drops, and for weighted courses
                // forces the weight to "0" and hides it.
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
                    // Unchecking restores the name loaded in onResume, but the weight becomes
                    // "100" rather than the stored value. For example, a stored weight 30 checked
                    // then unchecked shows "100".
                    name.setText(cat.name);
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
     * Reloads the student and edits the category at CATEGORY in place. The student is saved only
     * after all three parses succeed.
     */
    public void onSaveClick(View v) {
        try {
            Student s = Storage.loadStudent();
            Category cat = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(CATEGORY);

            EditText name = (EditText) findViewById(R.id.cat_name);
            EditText percent = (EditText) findViewById(R.id.cat_percent);
            EditText drops = (EditText) findViewById(R.id.cat_drop);
            CheckBox ec = (CheckBox) findViewById(R.id.cat_ec);

            cat.name = name.getText().toString();
            // Empty or non-numeric text throws NumberFormatException here, and drops must be a
            // whole number.
            cat.weight = new Double(percent.getText().toString());
            cat.drops = new Integer(drops.getText().toString());
            // ID is the only field that records the checkbox state.
            if (ec.isChecked())
                cat.ID = "extracredit";
            else
                cat.ID = "";

            // set keeps the category at the same position, so its index stays valid for callers.
            s.semesters.get(SEMESTER).courses.get(COURSE).categories.set(CATEGORY, cat);
            Storage.saveStudent(s);
            // Unlike the add form, no result code is set before closing.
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
