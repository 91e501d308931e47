/*
 * Shows one course's details and lets the user toggle whether the course counts as graded. The
 * course is loaded from Storage using the "semester" and "course" indices in the launching intent.
 * onResume does all the work: when external storage is not writable it opens SDNotMounted instead.
 * Otherwise it re-inflates the layout and refills every field from a freshly loaded student.
 * Returning from a child screen and toggling the graded checkbox both rerun onResume, so the view
 * is rebuilt from what was just saved. EMAIL and WEB are copied from the course there for the
 * email and website handlers.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

public class CourseTab1_Overview extends Activity {

  String      EMAIL;

  String      WEB;

  int         SEMESTER;
  int         COURSE;
  int         CATEGORY;
  int         ITEM;

  /**
   * Only MEDIA_MOUNTED counts as writable; a read-only mount or any other state returns false.
   */
  protected boolean isSDWritable() {
    boolean mExternalStorageWriteable = false;

    String state = Environment.getExternalStorageState();

    if (Environment.MEDIA_MOUNTED.equals(state)) {
      // We can read and write the media
      mExternalStorageWriteable = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      // We can only read the media
      mExternalStorageWriteable = false;
    } else {
      // Something else is wrong. It may be one of many other states, but all
      // we need to know is we can neither read nor write
      mExternalStorageWriteable = false;
    }

    return mExternalStorageWriteable;
  }

  /**
   * Every returning child activity, whatever its result, makes the screen reload from storage.
   * While storage is still not writable, the onResume the system calls next opens SDNotMounted.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (isSDWritable()) onResume();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Any exception while building or starting the send chooser is caught and reported with a toast
   * instead of ending the activity.
   */
  public void onEmailClick(View v) {
    try {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { EMAIL });
      sendIntent.setType("text/plain");
      startActivity(Intent.createChooser(sendIntent, "Send message with..."));
    } catch (Exception e) {
      toast("There was an error trying to open your email program.");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!isSDWritable()) {
      Intent in = new Intent(this, SDNotMounted.class);
      startActivityForResult(in, 100);
    } else {
      setContentView(R.layout.course_info);

      // Requires the launching intent to carry extras. Both indices select directly into the
      // loaded lists, so an index past the end throws.
      SEMESTER = this.getIntent().getExtras().getInt("semester");
      COURSE = this.getIntent().getExtras().getInt("course");
      final Student s = Storage.loadStudent();
      final Course c = s.semesters.get(SEMESTER).courses.get(COURSE);

      TextView section = (TextView) findViewById(R.id.course_section);
      section.setText(c.section + "");

      CheckBox includeInGPA = (CheckBox) findViewById(R.id.includedCB);
      // The state is set before the listener is attached, so filling the view does not trigger a
      // save and another reload.
      includeInGPA.setChecked(c.isGraded);
      includeInGPA.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Each change saves the whole student and reruns onResume. That inflates a new layout,
          // so the grade line switches between the letter and the not-graded text.
          if (isChecked) {
            c.isGraded = true;
            Storage.saveStudent(s);
            onResume();
          } else {
            c.isGraded = false;
            Storage.saveStudent(s);
            onResume();
          }
        }
      });

      TextView grade = (TextView) findViewById(R.id.course_grade);
      if (c.isGraded) {
        // intValue truncates the percentage rather than rounding it, so 89.7 shows as 89%.
        // Ungraded courses still show the percentage after the not-graded label.
        grade.setText(c.calcLetterGrade() + "    (" + ((Double) c.calcGradePercent()).intValue()
                + "%)");
      } else {
        grade.setText(getResources().getString(R.string.notgraded) + "    ("
                + ((Double) c.calcGradePercent()).intValue() + "%)");
      }

      TextView hours = (TextView) findViewById(R.id.course_hours);
      hours.setText(c.hours + "");

      TextView instruc = (TextView) findViewById(R.id.course_instruc);
      instruc.setText(c.instructor + "");

      EMAIL = c.email;
      WEB = c.website;
      TextView loc = (TextView) findViewById(R.id.course_loc);
      loc.setText(c.location + "");
    }
  }

  public void onScheClick(View v) {
    Intent in5 = new Intent(this, Course_Schedule.class);
    in5.putExtra("semester", SEMESTER);
    in5.putExtra("course", COURSE);
    // Schedule and attendance both use request code 2. onActivityResult ignores the code and
    // reloads either way.
    startActivityForResult(in5, 2);
  }

  public void onAttendClick(View v) {
    Intent in5 = new Intent(this, Course_Attendance.class);
    in5.putExtra("semester", SEMESTER);
    in5.putExtra("course", COURSE);
    startActivityForResult(in5, 2);
  }

  public void onWebClick(View v) {
    if (!WEB.startsWith("http://") && !WEB.startsWith("https://"))
      WEB = "http://" + WEB;
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB));
    startActivity(browserIntent);
  }

  private void toast(String string) {
    Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
  }
}
