/*
 * Lists every current-semester course with its name, a divider and an office-hours line showing
 * the course location. A course with an empty ID gets an extra note line instead of a schedule.
 * Any other course has its ID interpreted into recurring events, each formatted into 12-hour start
 * and end text and shown as one TimeItemView row in a table. All of it is built in onResume from
 * the stored student, and when external storage is not mounted writable onResume opens
 * SDNotMounted instead.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.cal.CalEvent_Course;
import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.ProcessCourseID;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.TimeItem;
import com.altatro.grades.util.TimeItemView;

import java.util.ArrayList;

public class CalendarTab3_Overview extends Activity {
  int COURSE;
  /**
   * Semester index and student set on each resume that draws the screen.
   */
  int SEMESTER;
  Student s;
  
  /**
   * Returns true only for MEDIA_MOUNTED; read-only and every other state give false.
   */
  protected boolean isSDWritable(){
    boolean mExternalStorageWriteable = false;
    String state = Environment.getExternalStorageState();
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
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // While storage is still not writable, the onResume the system calls next opens SDNotMounted.
    if (isSDWritable()) onResume();
  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    // An exception anywhere in loading or drawing shows the toast8 string instead of leaving the
    // failure silent.
    try {
      if (!isSDWritable()) {
        Intent intent = new Intent(this, SDNotMounted.class);
        // Request code 100 returns control to onActivityResult when SDNotMounted closes.
        startActivityForResult(intent, 100);
      } else {
        // Inflating the layout again on each resume starts sche_lay empty, so courses are not
        // listed twice.
        this.setContentView(R.layout.cal_overview);
        
        LinearLayout lin = ((LinearLayout) findViewById(R.id.sche_lay));
        s = Storage.loadStudent();
        SEMESTER = s.currentSem;
        
        for (Course course : s.semesters.get(s.currentSem).courses) {
          // An empty ID means there is no schedule to interpret, so the course gets the toast5
          // note in place of times.
          if (course.ID.equals("")) {
            TextView text = new TextView(this);
            text.setText(course.name);
            text.setTextSize(24);
            text.setPadding(15, 15, 0, 0);
            text.setTextColor(getResources().getColor(R.color.foreground1));
            text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            text.setShadowLayer(1, 0, 0, getResources().getColor(R.color.foreground2));
            text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            
            lin.addView(text);
            ImageView im = new ImageView(this);
            im.setBackgroundColor(Color.BLACK);
            im.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
            lin.addView(im);
            

            TextView text2 = new TextView(this);
            text2.setText(getResources().getString(R.string.officehours) + " " + course.location);
            text2.setPadding(20, 10, 0, 0);
            text2.setTextSize(16);
            text2.setTextColor(getResources().getColor(R.color.foreground2));
            lin.addView(text2);
            TextView text3 = new TextView(this);
            text3.setText(getResources().getString(R.string.toast5));
            // The pinned-header colour sets the note apart from the name and office-hours lines.
            text3.setTextColor(getResources().getColor(R.color.pinned_header_background));
            text3.setPadding(20, 5, 0, 5);
            lin.addView(text3);
            
          } else {
            // Yields the course's recurring events in containers; only this branch builds a
            // timetable.
            CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
            TextView text = new TextView(this);
            text.setText(course.name);
            text.setTextSize(24);
            text.setPadding(15, 15, 0, 0);
            text.setShadowLayer(1, 0, 0, getResources().getColor(R.color.foreground2));
            text.setTextColor(getResources().getColor(R.color.foreground1));
            text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            lin.addView(text);
            
            ImageView im = new ImageView(this);
            im.setBackgroundColor(Color.BLACK);
            im.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
            lin.addView(im);
            

            TextView text2 = new TextView(this);
            text2.setText(getResources().getString(R.string.officehours) + " " + course.location);
            text2.setPadding(20, 10, 0, 0);
            text2.setTextSize(16);
            text2.setTextColor(getResources().getColor(R.color.foreground2));
            lin.addView(text2);
            
            ArrayList<TimeItem> listOfTimes = new ArrayList<TimeItem>();
            
            for (CalEvent_Recurring c : ID.containers) {
              // Start and end are formatted like the Now tab but with no space before am/pm; e.g.
              // 13:05 gives "1:05pm" and 0:30 gives "12:30am".
              boolean isAM = true;
              int hourOfDay = c.startHour;
              String startTime = "";
              String endTime = "";
              if (hourOfDay == 0) {
                hourOfDay = 12;
              } else if (hourOfDay == 12) {
                isAM = false;
              } else if (hourOfDay > 12) {
                hourOfDay = hourOfDay - 12;
                isAM = false;
              }
              
              // Make the 2-0 represents a 2:00
              int minute = c.startMin;
              String min = minute + "";
              if (minute < 10) {
                // Adding the int 0 to a String concatenates, so minute 5 becomes "05".
                min = 0 + min;
              } // End If
              
              if (minute == 0) {
                min = "00";
              }
              startTime = hourOfDay + ":" + min;
              
              if (isAM) {
                startTime += "am";
              } else {
                startTime += "pm";
              }
              
              // isAM is reset before the end time, since the start time may have set it false.
              isAM = true;
              hourOfDay = c.endHour;
              if (hourOfDay == 0) {
                hourOfDay = 12;
              } else if (hourOfDay == 12) {
                isAM = false;
              } else if (hourOfDay > 12) {
                hourOfDay = hourOfDay - 12;
                isAM = false;
              }
              
              // Make the 2-0 represents a 2:00
              minute = c.endMin;
              min = minute + "";
              if (minute < 10) {
                min = 0 + min;
              } // End If
              
              if (minute == 0) {
                min = "00";
              }
              endTime = hourOfDay + ":" + min;
              
              if (isAM) {
                endTime += "am";
              } else {
                endTime += "pm";
              }
              
              // Each TimeItem carries the event's weekday flags, both time strings and its
              // location.
              listOfTimes.add(new TimeItem(c.sunday, c.monday, c.tuesday, c.wednesday, c.thursday,
                  c.friday, c.saturday, startTime, endTime, c.location));
            } // End Event For Each

            // One table per course with one row per event, in the order the events were
            // interpreted.
            TableLayout t = new TableLayout(this);
            
            for (TimeItem tm : listOfTimes) {
              TimeItemView tv = new TimeItemView(this, tm);
              TableRow r = new TableRow(this);
              r.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                  LayoutParams.FILL_PARENT));
              r.addView(tv);
              t.addView(r);
            } // End For each TimeItem
            
            lin.addView(t);
          } // End Else For Processing the ID
          
        } // End Foreach Course
        
      }
    } catch (Exception e) {
      toast(getResources().getString(R.string.toast8));
    }
    
  }
  
  private void toast(String string) {
    Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
  }
}
