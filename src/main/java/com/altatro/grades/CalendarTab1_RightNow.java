/*
 * Shows, for one chosen time on today's date, which current-semester courses are in session, which
 * start within the next hour, which start later that day, and which unfinished items fall due
 * after that time. The time starts as the device clock in onCreate and can be replaced through a
 * time picker. Both onResume and the picker call updateTime, which loads the student, sorts
 * courses and items into the five list fields, then calls updateView to rebuild the three screen
 * sections from them. Each updateTime clears the lists before filling them. When external storage
 * is not mounted writable, onResume opens SDNotMounted instead of drawing.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.altatro.grades.cal.CalEvent_Course;
import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.ModifiedCourse;
import com.altatro.grades.cal.ProcessCourseID;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Course_SortByTime;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.ToDoItem;
import com.altatro.grades.util.ToDoItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CalendarTab1_RightNow extends Activity {

  /**
   * Chosen time in 24-hour form (hour 0–23, minute 0–59). onCreate alone sets these from the
   * device clock and the picker replaces them, so a picked time survives later resumes, while the
   * date part always follows today.
   */
  int HOUR, MINUTE;

  /**
   * Chosen time on today's date with seconds at zero; rebuilt by each updateTime and read by
   * updateView to work out minutes elapsed, remaining or until start.
   */
  Time current_time = new Time();

  /**
   * 12-hour text of HOUR and MINUTE, such as "2:05 pm", written by updateTime and shown in the
   * rn_currenttime view.
   */
  String timeStr = "";

  /**
   * Courses in session at the chosen time, starting within the next hour, and starting after that
   * but before 23:59:59 today; each entry pairs a course with one of its recurring events for
   * today.
   */
  ArrayList<ModifiedCourse> coursesNow = new ArrayList<ModifiedCourse>();
  ArrayList<ModifiedCourse> coursesHour = new ArrayList<ModifiedCourse>();
  ArrayList<ModifiedCourse> coursesLater = new ArrayList<ModifiedCourse>();
  /**
   * Unfinished items due within the next hour and due later today; updateView moves every later
   * item into itemsHour, so both groups end up drawn in the item section.
   */
  ArrayList<ToDoItem> itemsHour = new ArrayList<ToDoItem>();
  ArrayList<ToDoItem> itemsLater = new ArrayList<ToDoItem>();
  

  /**
   * Returns true only in the MEDIA_MOUNTED state; read-only mounting and every other state give
   * false.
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

    // Returning from any started activity (request code is not checked) rebuilds the screen. While
    // storage is still not writable, the onResume the system calls next opens SDNotMounted once.
    if (isSDWritable()) onResume();
  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Calendar c = Calendar.getInstance();
    HOUR = c.get(Calendar.HOUR_OF_DAY);
    MINUTE = c.get(Calendar.MINUTE);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    // An exception anywhere in loading or drawing is caught and dropped, leaving the screen as far
    // as it got with no message.
    try {
      if (!isSDWritable()) {
        Intent intent = new Intent(this, SDNotMounted.class);
        // Request code 100 brings control back to onActivityResult once SDNotMounted finishes.
        startActivityForResult(intent, 100);
      } else {
        // A fresh layout is inflated on each resume, so every section container starts empty here.
        this.setContentView(R.layout.cal_rightnow);
        
        updateTime();
        ((TextView) this.findViewById(R.id.rn_currenttime)).setText("Time: " + timeStr);
      }
    } catch (Exception e) {
    }
    
  }
  
  private void toast(String string) {
    Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
  }
  

  /**
   * Refreshes the screen with the current HOUR and MINUTE, then shows a 12-hour picker (last
   * constructor argument false) preset to them; picking a time stores it and recomputes every list
   * and section through updateTime.
   */
  public void onSetTimeClick(View v) {
    // This is where you create a listener for the timer selection dialog box
    
    TimePickerDialog.OnTimeSetListener timePickerDialogListener = new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        HOUR = hourOfDay;
        MINUTE = minute;
        try {
          updateTime();
          ((TextView) findViewById(R.id.rn_currenttime)).setText("Time: " + timeStr);
        } catch (Exception e) {
        }
      }
    }; // End of Listener
    
    try {
      updateTime();
      ((TextView) this.findViewById(R.id.rn_currenttime)).setText("Time: " + timeStr);
    } catch (Exception e) {
    }
    
    // Now that the listener is created, its time to show a dialog with it
    // The dialog is the TimePickerDialog class, the listener is above
    TimePickerDialog timerPickerDialog = new TimePickerDialog(this, timePickerDialogListener,
        HOUR, MINUTE, false);
    timerPickerDialog.show();
  }
  
  /**
   * Formats the chosen time, then rebuilds all five lists from the stored student and redraws
   * through updateView. Hour and minute come from HOUR and MINUTE, while date and weekday come
   * from the device clock.
   */
  private void updateTime() {
    // Translate the clock to something understandable
    boolean isAM = true;
    // Maps 0–23 to 12-hour form: 0 becomes 12 am, 12 stays 12 pm, and 13–23 drop by 12 and turn
    // pm; e.g. 14:05 gives "2:05 pm".
    int HOUR2 = HOUR;
    
    if (HOUR2 == 0) {
      HOUR2 = 12;
    } else if (HOUR2 == 12) {
      isAM = false;
    } else if (HOUR2 > 12) {
      HOUR2 = HOUR2 - 12;
      isAM = false;
    }
    
    // Make the 2-0 reprensent a 2:00
    int minute = MINUTE;
    // A minute below 10 gets a leading zero, e.g. 5 becomes "05".
    String min = minute + "";
    if (minute < 10) {
      min = "0" + min;
    } // End If
    
    if (minute == 0) {
      min = "00";
    }
    timeStr = HOUR2 + ":" + min;
    
    if (isAM) {
      timeStr = timeStr + " am";
    } else {
      timeStr = timeStr + " pm";
    }
    
    // Calendar Setup
    Calendar c = Calendar.getInstance();
    // Calendar.MONTH is zero-based, the same as Time.set expects, so the month passes through
    // unchanged.
    int DATE = c.get(Calendar.DATE);
    int MONTH = c.get(Calendar.MONTH);
    int YEAR = c.get(Calendar.YEAR);
    int DAY = c.get(Calendar.DAY_OF_WEEK);
    Student s = Storage.loadStudent();
    Time c_start = new Time();
    Time c_end = new Time();
    current_time = new Time();
    Time day_end = new Time();
    // Upper bound of both later windows: the last second of today.
    day_end.set(59, 59, 23, DATE, MONTH, YEAR);
    current_time.set(0, MINUTE, HOUR, DATE, MONTH, YEAR);
    current_time.normalize(false);
    Time c_currentHourForward = new Time();
    // One hour past the chosen time. normalize rolls hour 24 into the next day, so at 23:30 this
    // is 00:30 tomorrow, already past day_end, and nothing can land in the later lists.
    c_currentHourForward.set(0, MINUTE, HOUR + 1, DATE, MONTH, YEAR);
    c_currentHourForward.normalize(false);
    
    // Prepare the ArrayLists
    coursesNow.clear();
    coursesHour.clear();
    coursesLater.clear();
    itemsHour.clear();
    itemsLater.clear();
    
    for (int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++) {
      // SIMPLY CALCULATE THE COURSES    
      Course course = s.semesters.get(s.currentSem).courses.get(course_i);
      // interpretID turns the stored ID text into the course's date range and its recurring events
      // in containers.
      CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
      c_start.set(ID.startDate);
      c_start.normalize(false);
      c_end.set(ID.endDate);
      c_end.normalize(false);
      
      // Check to see if today falls in the boundaries of the course
      if (c_start.before(current_time) && c_end.after(current_time)) {
        // If so, see if today is explicitlt in an event in the course
        for (CalEvent_Recurring event : ID.containers) {
          // FOR each event in the course
          
          // First, see if the course is even occuring today!
          if ((event.sunday && DAY == Calendar.SUNDAY) || (event.monday && DAY == Calendar.MONDAY)
              || (event.tuesday && DAY == Calendar.TUESDAY)
              || (event.wednesday && DAY == Calendar.WEDNESDAY)
              || (event.thursday && DAY == Calendar.THURSDAY)
              || (event.friday && DAY == Calendar.FRIDAY) || (event.saturday && DAY == Calendar.SATURDAY)) {
            Time e_start = new Time();
            Time e_end = new Time();
            // Event times are placed on today's date so they compare directly with current_time
            // and the window bounds.
            e_start.set(0, event.startMin, event.startHour, DATE, MONTH, YEAR);
            e_start.normalize(false);
            e_end.set(0, event.endMin, event.endHour, DATE, MONTH, YEAR);
            e_end.normalize(false);
            
            // All three tests are strict: an event starting exactly at the chosen minute, or
            // exactly one hour after it, matches no branch and is not listed.
            if (e_start.before(current_time) && e_end.after(current_time)) {
              coursesNow.add(new ModifiedCourse(course, e_start, e_end, event));
            } else if (e_start.after(current_time) && e_start.before(c_currentHourForward)) {
              coursesHour.add(new ModifiedCourse(course, e_start, e_end, event));
            } else if (e_start.after(c_currentHourForward) && e_start.before(day_end)) {
              coursesLater.add(new ModifiedCourse(course, e_start, e_end, event));
            }
            
          } // End Check for Day of week
          
        } // End Event Foreach
        
      } // End Check for course validness
      
      // Now simply process the Items
      for (int cat_i = 0; cat_i < course.categories.size(); cat_i++) {
        Category cat = course.categories.get(cat_i);
        
        for (int item_i = 0; item_i < cat.items.size(); item_i++) {
          Item i = cat.items.get(item_i);
          
          // Check to see if item complete
          if (!i.isComplete) {
            Date due = i.dateDue;
            // Date's getMonth is zero-based like Time.set's month, so only the year needs shifting
            // below.
            int iyr = due.getYear();
            int imo = due.getMonth();
            int idate = due.getDate();
            int imin = 0;
            int ihr = 0;
            
            try {
              imin = due.getMinutes();
              ihr = due.getHours();
            } catch (Exception e) {
              imin = 0;
            }
            
            // Skip items whose due date is the 12/31/1969 12:00am placeholder
            if (iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0) {
              Time e_start = new Time();
              Time e_end = new Time();
              // Date.getYear() counts from 1900, Time expects the full year
              e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
              e_start.normalize(false);
              
              // Same strict windows as for events; an item due before or exactly at the chosen
              // time goes in neither list.
              if (e_start.after(current_time) && e_start.before(c_currentHourForward)) {
                // The semester, course, category and item indices stored with the entry tie it
                // back to its place in the loaded student.
                itemsHour.add(new ToDoItem(i.description, i.dateDue, course.number, s.currentSem,
                    course_i, cat_i, item_i, i.isComplete));
              } else if (e_start.after(c_currentHourForward) && e_start.before(day_end)) {
                itemsLater.add(new ToDoItem(i.description, i.dateDue, course.number, s.currentSem,
                    course_i, cat_i, item_i, i.isComplete));
              }
              
            } // End IF Statement for identifying nonconfident times
            
          } // End check for item completion
          
        } // End Forloop for Category Items
        
      } // End Forloop for Course Categories
      
    } // End Forloop for Semester Courses
    
    // Redraw the screen
    updateView();
  }
  
  /**
   * Same 12-hour formatting as updateTime but for any Time, returned rather than stored; e.g. hour
   * 0, minute 7 gives "12:07 am".
   */
  private String getTimeStr(Time t) {
    
    // Translate the clock to something understandable
    boolean isAM = true;
    int HOUR2 = t.hour;
    
    if (HOUR2 == 0) {
      HOUR2 = 12;
    } else if (HOUR2 == 12) {
      isAM = false;
    } else if (HOUR2 > 12) {
      HOUR2 = HOUR2 - 12;
      isAM = false;
    }
    
    // Make the 2-0 reprensent a 2:00
    int minute = t.minute;
    String min = minute + "";
    if (minute < 10) {
      min = "0" + min;
    } // End If
    
    if (minute == 0) {
      min = "00";
    }
    String timeStr2 = HOUR2 + ":" + min;
    
    if (isAM) {
      timeStr2 = timeStr2 + " am";
    } else {
      timeStr2 = timeStr2 + " pm";
    }
    
    return timeStr2;
    
  }
  
  /**
   * Builds the three screen sections from the lists; updateTime must have filled them and set
   * current_time first.
   */
  private void updateView() {
    // Merges later items into itemsHour and leaves itemsLater empty, so the third section below is
    // driven by coursesLater alone.
    while (!itemsLater.isEmpty()) {
      itemsHour.add(itemsLater.remove(0));
    } // End While
    
    Collections.sort(coursesNow, new Course_SortByTime());
    Collections.sort(coursesHour, new Course_SortByTime());
    Collections.sort(coursesLater, new Course_SortByTime());
    Collections.sort(itemsHour);
    
    // Update all of the views one by one
    if (coursesNow.size() > 0 || coursesHour.size() > 0) {
      LinearLayout courseLay = ((LinearLayout) findViewById(R.id.courselay));
      // Cleared because a picker change redraws without inflating a new layout, which would
      // otherwise stack old and new views.
      courseLay.removeAllViews();
      
      // do now first
      for (ModifiedCourse c : coursesNow) {
        TextView name = new TextView(this);
        name.setPadding(10, 5, 0, 0);
        name.setTextSize(17);
        name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        name.setTextColor(getResources().getColor(R.color.foreground1));
        
        TextView loc = new TextView(this);
        loc.setPadding(10, 0, 0, 0);
        loc.setTextSize(13);
        loc.setTextColor(getResources().getColor(R.color.foreground2));
        
        TextView duration = new TextView(this);
        duration.setPadding(0, 0, 0, 5);
        duration.setTextSize(13);
        duration.setTextColor(getResources().getColor(R.color.foreground2));
        // The two gravity constants are distinct bits, so adding them gives the same value as
        // OR-ing them.
        duration.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        
        // A 2-pixel-high black strip across the full width, used as a divider after each entry.
        ImageView hr = new ImageView(this);
        hr.setBackgroundColor(Color.BLACK);
        hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
        
        SeekBar progress = new SeekBar(this);
        // Disabled so the bar only shows elapsed time and cannot be dragged.
        progress.setEnabled(false);
        progress.setPadding(25, 0, 25, 0);
        
        // Whole minutes from millisecond differences; e.g. an event 9:00–10:15 viewed at 9:40
        // gives a max of 75, progress 40 and "35 minutes remaining".
        int course_length = (int) (c.end.toMillis(true) - c.start.toMillis(true)) / (1000 * 60);
        int time_since_start = (int) (current_time.toMillis(true) - c.start.toMillis(true))
            / (1000 * 60);
        progress.setMax(course_length);
        progress.setProgress(time_since_start);
        
        name.setText(c.course.name + "");
        loc.setText(c.event.location + " @ " + getTimeStr(c.start) + " - " + getTimeStr(c.end));
        duration.setText((course_length - time_since_start) + " minutes remaining");
        
        courseLay.addView(name);
        courseLay.addView(loc);
        courseLay.addView(progress);
        courseLay.addView(duration);
        courseLay.addView(hr);
      } // End Now Courses for eachloop
      
      // Then the courses starting within the hour
      for (ModifiedCourse c : coursesHour) {
        TextView name = new TextView(this);
        name.setPadding(10, 5, 0, 0);
        name.setTextSize(17);
        name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        name.setTextColor(getResources().getColor(R.color.foreground1));
        
        TextView loc = new TextView(this);
        loc.setPadding(10, 0, 0, 0);
        loc.setTextSize(13);
        loc.setTextColor(getResources().getColor(R.color.foreground2));
        
        TextView duration = new TextView(this);
        duration.setPadding(10, 0, 0, 5);
        duration.setTextSize(13);
        duration.setTextColor(getResources().getColor(R.color.foreground2));
        
        ImageView hr = new ImageView(this);
        hr.setBackgroundColor(Color.BLACK);
        hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
        
        // Minutes until start, below 60 since these events start within the hour; e.g. start 10:30
        // at 10:05 gives 25.
        int time_until_start = (int) (c.start.toMillis(true) - current_time.toMillis(true))
            / (1000 * 60);
        name.setText(c.course.name + "");
        loc.setText(c.event.location + " @ " + getTimeStr(c.start) + " - " + getTimeStr(c.end));
        duration.setText(time_until_start + " minutes until start");
        
        courseLay.addView(name);
        courseLay.addView(loc);
        courseLay.addView(duration);
        courseLay.addView(hr);
      } // End Hour Courses for eachloop
      
    } else {
      TextView none = new TextView(this);
      none.setPadding(10, 5, 0, 25);
      none.setText("No Courses Scheduled");
      none.setTextColor(getResources().getColor(R.color.foreground2));
      LinearLayout courseLay = ((LinearLayout) findViewById(R.id.courselay));
      courseLay.removeAllViews();
      courseLay.addView(none);
    } // End Else/IF loop
    

    if (itemsHour.size() > 0) {
      LinearLayout itemLay = ((LinearLayout) findViewById(R.id.itemlay));
      itemLay.removeAllViews();
      Collections.sort(itemsHour);
      
      for (ToDoItem ti : itemsHour) {
        ToDoItemView view = new ToDoItemView(this, ti);
        itemLay.addView(view);
        ImageView hr = new ImageView(this);
        hr.setBackgroundColor(Color.BLACK);
        hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
        itemLay.addView(hr);
      }
    } else {
      TextView none = new TextView(this);
      none.setText("No Items Due");
      none.setPadding(10, 5, 0, 25);
      none.setTextColor(getResources().getColor(R.color.foreground2));
      LinearLayout itemLay = ((LinearLayout) findViewById(R.id.itemlay));
      itemLay.removeAllViews();
      itemLay.addView(none);
    } // End Else/IF loop
    
    
      // Third section: courses starting after the coming hour, or a placeholder line when there
      // are none.
      if (coursesLater.size() > 0 || itemsLater.size() > 0) {
        LinearLayout laterLay = ((LinearLayout) findViewById(R.id.laterlay));
        laterLay.removeAllViews();
        
        for (ModifiedCourse c : coursesLater) {
          TextView name = new TextView(this);
          name.setPadding(10, 5, 0, 0);
          name.setTextSize(17);
          name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
          name.setTextColor(getResources().getColor(R.color.foreground1));

          TextView loc = new TextView(this);
          loc.setPadding(10, 0, 0, 0);
          loc.setTextSize(13);
          loc.setTextColor(getResources().getColor(R.color.foreground2));
          
          TextView duration = new TextView(this);
          duration.setPadding(10, 0, 0, 5);
          duration.setTextSize(13);
          duration.setTextColor(getResources().getColor(R.color.foreground2));
          
          ImageView hr = new ImageView(this);
          hr.setBackgroundColor(Color.BLACK);
          hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));
          
          // Minutes until start; e.g. a 15:20 start viewed at 12:00 gives 200.
          int time_until_start = (int) (c.start.toMillis(true) - current_time.toMillis(true))
              / (1000 * 60);
          String time_until;
          
          try {
            // Hours as text cut to four characters: 200 minutes gives 3.333… and "3.33", while 150
            // minutes gives "2.5", too short for substring, so the catch uses the plain float text
            // "2.5".
            time_until = (new Double(time_until_start / 60f)).toString().substring(0, 4);
          } catch (Exception e) {
            time_until = time_until_start / 60f + "";
          }
          
          name.setText(c.course.name + "");
          loc.setText(c.event.location + " @ " + getTimeStr(c.start) + " - " + getTimeStr(c.end));
          duration.setText(time_until + " hours until start");
          
          laterLay.addView(name);
          laterLay.addView(loc);
          laterLay.addView(duration);
          laterLay.addView(hr);
        }
      } else {
        TextView none = new TextView(this);
        none.setText("No Events Scheduled");
        none.setPadding(10, 5, 0, 25);
        none.setTextColor(getResources().getColor(R.color.foreground2));
        LinearLayout laterLay = ((LinearLayout) findViewById(R.id.laterlay));
        laterLay.removeAllViews();
        laterLay.addView(none);
      } // End Else/IF loop
      
  }
}
