/*
 * Calendar settings screen for the utilities tabs. Four toggles and two reminder-time fields write
 * their values straight into the GRADES_PREFERENCE shared preferences. A dialog lists calendar
 * rows from the platform calendar provider and stores the chosen row's ID together with its list
 * position. The add and remove handlers load the stored Student and, for its current semester,
 * start Google_Calendar_Sync once per course or once per item, saying what to do through a "type"
 * extra plus index extras. onResume checks external storage each time the screen returns to the
 * foreground and opens SDNotMounted while the storage is not writable.
 */
package com.altatro.grades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.altatro.grades.cal.CalEvent_Item;
import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;

public class UtilitiesTab2_Calendar extends Activity{

    private Cursor getCalendarManagedCursor(String[] projection, String selection, String path) {
        Uri calendars = Uri.parse("content://calendar/" + path);

        Cursor managedCursor = null;
        try {
            managedCursor = managedQuery(calendars, projection, selection, null, null);
        } catch (IllegalArgumentException e1) {
            // try again
        }
        // A null cursor covers both the caught exception and a provider that returned nothing, so
        // either case moves on to the second authority.
        if (managedCursor == null) {
            calendars = Uri.parse("content://com.android.calendar/" + path);

            try {
                managedCursor = managedQuery(calendars, projection, selection, null, null);
            } catch (IllegalArgumentException e3) {
                // nothing
            }
        }
        return managedCursor;
    }

    /**
     * Builds parallel name and ID lists from calendar rows whose selected column is 1 and shows
     * them in a spinner inside a dialog. On Select it stores the chosen row's ID under calID and
     * its position under calID_list. Any failure while reading the cursor is swallowed by the
     * outer catch, and the dialog is built from whatever was collected.
     */
    private void onCalendarSelect(){
        ArrayList<String> namesAL = new ArrayList<String>();
        ArrayList<Integer> idsAL = new ArrayList<Integer>();
        try {
            String[] projection = { "_id", "name" };
            String selection ="selected=1";
            String path = "calendars";
            Cursor managedCursor = getCalendarManagedCursor(projection, selection, path);
            // moveToFirst returns false on an empty result, so with no calendars both lists stay
            // empty and the spinner shows no entries.
            if (managedCursor != null && managedCursor.moveToFirst()) {
                int nameColumn = managedCursor.getColumnIndex("name");
                int idColumn = managedCursor.getColumnIndex("_id");
                do {
                    String calName = managedCursor.getString(nameColumn);
                    String calId = managedCursor.getString(idColumn);
                    try{
                        // A null name throws on equals and is caught, so both null and empty names
                        // become the placeholder text. Exactly one name is added per row, keeping
                        // names in step with ids.
                        if(calName.equals("")) namesAL.add("Calendar Name Not Found");
                        else namesAL.add(calName);
                    }catch(Exception e){ namesAL.add("Calendar Name Not Found"); } // error
                    // The ID column is read as a string and parsed; a non-numeric value throws and
                    // ends the loop through the outer catch.
                    idsAL.add(new Integer(calId));
                } while (managedCursor.moveToNext());
            }
        } catch (Exception e) { // silently move on
        }
        try{
            // Copying into final arrays lets the listener below index both with the same spinner
            // position; position 2 gives names[2] and ids[2].
            final Integer[] ids = new Integer[idsAL.size()];
            final String[] names = new String[namesAL.size()];

            for(int i = 0; i < namesAL.size(); i++){
                names[i] = namesAL.get(i);
                ids[i] = idsAL.get(i);
            }

            final Spinner spinner = new Spinner(this);
            // Fixed width of 350 pixels, height wrapping the selected item.
            spinner.setLayoutParams(new ViewGroup.LayoutParams(350,ViewGroup.LayoutParams.WRAP_CONTENT));
            try{
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }catch(Exception e){ toast("This device does not support calendar integration."); }


            SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
            // Preselects the list position saved by an earlier Select, or 0 if none was saved; any
            // failure here is ignored.
            try{spinner.setSelection(settings.getInt("calID_list", 0));
            }catch(Exception e){}
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Select a Calendar:")
            .setCancelable(false)
            .setNegativeButton("Select", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try{
                        SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit(); 
                        // calID receives the provider row ID, and calID_list receives the spinner
                        // position that this dialog reads back to preselect next time.
                        editor.putInt("calID", ids[spinner.getSelectedItemPosition()]);
                        editor.putInt("calID_list", spinner.getSelectedItemPosition());
                        editor.commit();
                        toast("Calendar " + names[spinner.getSelectedItemPosition()] + " will be used for future calendar entries (ID: " + String.valueOf(ids[spinner.getSelectedItemPosition()]) + ")");

                    }catch(Exception e) {}
                }
            }).setPositiveButton(getResources().getString(R.string.dialog3), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alertDialog = builder.create();
            // The spinner is wrapped in a vertical layout so the padding leaves space around it
            // inside the dialog.
            LinearLayout lin = new LinearLayout(this);
            lin.setOrientation(LinearLayout.VERTICAL);
            lin.addView(spinner);
            lin.setPadding(10, 10, 10, 30);
            alertDialog.setView(lin);
            alertDialog.show();

        }catch(Exception e){
            toast("There was an error obtaining your calendars, " +
            "this feature may not be supported on your phone.");
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; MEDIA_MOUNTED_READ_ONLY and every other state give
     * false.
     */
    protected boolean isSDWritable()
    {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // We can only read the media
            mExternalStorageWriteable = false;
        }
        else
        {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageWriteable = false;
        }
        return mExternalStorageWriteable;
    }

    /**
     * The onResume the system calls after any returning activity, including SDNotMounted, runs
     * the storage check again; running it here too would open SDNotMounted twice.
     */
    protected void onActivityResult(int requestCode,int resultCode, Intent data)
    {
        // requestCode and resultCode are not read, so any activity returning here triggers the
        // check.
        if (isSDWritable()) onResume();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilities_calendar);

        final ToggleButton tb = (ToggleButton) findViewById(R.id.util_calTogg);
        final ToggleButton tb2 = (ToggleButton) findViewById(R.id.util_calTogg_course);
        final ToggleButton tb3 = (ToggleButton) findViewById(R.id.util_calTogg_reminder);
        final ToggleButton tb4 = (ToggleButton) findViewById(R.id.util_calTogg_dst);
        // Each toggle starts from its stored value; dst defaults to true, while the other three
        // default to false when never saved.
        SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);

        tb.setChecked(settings.getBoolean("default_cal", false));
        tb2.setChecked(settings.getBoolean("course_cal", false));
        tb3.setChecked(settings.getBoolean("reminder", false));
        tb4.setChecked(settings.getBoolean("dst", true));
        // Each of the four toggle listeners reads the button's state after the click and commits
        // it under its own key, so on each click the stored value follows the button.
        tb.setOnClickListener( new View.OnClickListener() { 
            public void onClick(View v){
                //is the toggle on? 
                if(tb.isChecked()){
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("default_cal", true);
                    editor.commit(); 
                } else { 
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("default_cal", false);
                    editor.commit(); 
                } 
            } 
        }); 
        tb2.setOnClickListener( new View.OnClickListener() { 
            public void onClick(View v){
                //is the toggle on? 
                if(tb2.isChecked()){
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("course_cal", true);
                    editor.commit(); 
                } else {
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("course_cal", false);
                    editor.commit(); 
                } 
            } 
        }); 
        tb3.setOnClickListener( new View.OnClickListener() { 
            public void onClick(View v){
                //is the toggle on? 
                if(tb3.isChecked()){
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("reminder", true);
                    editor.commit(); 
                } else { 
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("reminder", false);
                    editor.commit(); 
                } 
            } 
        }); 
        tb4.setOnClickListener( new View.OnClickListener() { 
            public void onClick(View v){
                //is the toggle on? 
                if(tb4.isChecked()){
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("dst", true);
                    editor.commit(); 
                } else { 
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("dst", false);
                    editor.commit(); 
                } 
            } 
        }); 

        final EditText courseTimeMin = (EditText) findViewById(R.id.ReminderTime);
        final EditText todoTimeHour = (EditText) findViewById(R.id.ReminderTimeToDo);

        settings.edit(); 

        // reminder_time is stored in minutes and shown in hours: the default 1440 displays as 24,
        // and integer division drops any remainder, so 90 minutes shows as 1.
        todoTimeHour.setText(""+(settings.getInt("reminder_time", 1440)/60));
        // reminder_time_course is shown as stored, in minutes, with a default of 15.
        courseTimeMin.setText(""+(settings.getInt("reminder_time_course", 15)));


        Button reminder = (Button) findViewById(R.id.reminderUp);
        reminder.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v){ 
                try{
                    SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit(); 
                    // Parsing through Double accepts decimals and truncates them, so 1.5 hours
                    // stores 1*60 = 60 minutes. A parse failure in either field throws before
                    // commit, so neither value is saved and the toast reads Invalid Input.
                    editor.putInt("reminder_time", (new Double((todoTimeHour.getText()).toString())).intValue()*60); //60 per hour
                    editor.putInt("reminder_time_course", (new Double((courseTimeMin.getText()).toString())).intValue());
                    editor.commit(); 
                    toast("Times updated for future calendar entries");
                }catch(Exception e){
                    toast("Invalid Input");
                }
            } //end on click
        });
        Button calSelect = (Button) findViewById(R.id.Button03);
        calSelect.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v){ 
                try{
                    // Opens the calendar-choice dialog; anything it throws is dropped.
                    onCalendarSelect();
                }catch(Exception e){}
            } //end on click
        });

    }

    public void onHomeClick(View v){
        finish();
    }

    protected void onResume(){
        super.onResume();
        //check sd
        if(!isSDWritable())
        {
            // The request code 100 routes control back to onActivityResult when SDNotMounted
            // finishes.
            Intent conv = new Intent(this, SDNotMounted.class);
            startActivityForResult(conv, 100);

        }

    }
    public void toast(String s){
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    //this is the calendar stuff

    public void onAddCourses(View v){
        //grab the student object
        Student s =  Storage.loadStudent();
        // If the semesters list is empty, nothing happens. Otherwise one Google_Calendar_Sync
        // starts per course of the current semester, each given its course index, the semester and
        // type 4; three courses start three activities in a row.
        if(s.semesters.size() > 0){
            for(int i = 0; i < s.semesters.get(s.currentSem).courses.size(); i++){
                try {
                    Intent in = new Intent(this, Google_Calendar_Sync.class);
                    // add extras
                    in.putExtra("COURSE", i);
                    in.putExtra("SEMESTER", s.currentSem);
                    in.putExtra("type", 4);
                    // Each start has its own catch, so one failing course does not stop the rest.
                    startActivity(in);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Unlike onAddCourses, this has no per-course loop and no semester-count check: a single
     * activity receives only the semester and type 8.
     */
    public void onRemoveCourses(View v){
        //grab the student object
        Student s =  Storage.loadStudent();

        try {
            Intent in = new Intent(this, Google_Calendar_Sync.class);
            // add extras
            in.putExtra("SEMESTER", s.currentSem);
            in.putExtra("type", 8);
            startActivity(in);
        } catch (Exception e) {}

    }

    /**
     * Walks every item of every category of every course in the current semester. For each item
     * with a due date it starts one Google_Calendar_Sync carrying the event text, times and the
     * four indices that locate the item in the student tree. An exception anywhere ends the rest
     * of the walk through the outer catch.
     */
    public void onAddItems(View v){      
        try {

            Student STUDENT = Storage.loadStudent();
            int SEMESTER = STUDENT.currentSem;

            for(int i = 0; i < STUDENT.semesters.get(STUDENT.currentSem).courses.size(); i++){
                int COURSE = i;
                for(int j = 0; j < STUDENT.semesters.get(STUDENT.currentSem).courses.get(i).categories.size(); j++){
                    int CATEGORY = j;
                    for(int k = 0; k < STUDENT.semesters.get(STUDENT.currentSem).courses.get(i).categories.get(j).items.size(); k++){
                        int ITEM = k;
                        Item temp = STUDENT.semesters.get(STUDENT.currentSem).courses.get(i).categories.get(j).items.get(k);
                        // An item without a due date gets no event
                        if (!new CalEvent_Item(STUDENT.semesters.get(SEMESTER).courses.get(i), temp).hasDue) continue;
                        Intent CalIn = new Intent(this, Google_Calendar_Sync.class);
                        CalIn.putExtra("title", temp.description);
                        // The description joins category name, course number and notes; for
                        // example, category Homework, course 101 and notes "ch 3" give "Homework
                        // for 101: ch 3".
                        CalIn.putExtra("description", STUDENT.semesters.get(SEMESTER).courses.get(COURSE).categories.get(CATEGORY).name + " for " + STUDENT.semesters.get(SEMESTER).courses.get(COURSE).number +": "+ temp.notes);
                        CalIn.putExtra("location", " ");
                        // Start and end are the same due time, so the event has zero length;
                        // hasEndDate is false to match.
                        CalIn.putExtra("starttime", temp.dateDue.getTime());
                        CalIn.putExtra("endtime", temp.dateDue.getTime());
                        CalIn.putExtra("type", 1);
                        CalIn.putExtra("hasEndDate", false);
                        // ITEM, CATEGORY, COURSE and SEMESTER together address one item as
                        // semesters[SEMESTER].courses[COURSE].categories[CATEGORY].items[ITEM].
                        CalIn.putExtra("ITEM", ITEM);
                        CalIn.putExtra("CATEGORY", CATEGORY);
                        CalIn.putExtra("COURSE", COURSE);
                        CalIn.putExtra("SEMESTER", SEMESTER);
                        startActivity(CalIn);
                    }
                }
            }
        } catch (Exception e) {}


    }
    /**
     * Starts one type-2 Google_Calendar_Sync for every item in the current semester, with no
     * due-date filter like the one in onAddItems.
     */
    public void onRemoveItems(View v){      
        try {
            Student STUDENT = Storage.loadStudent();
            int SEMESTER = STUDENT.currentSem;
            for(int i = 0; i < STUDENT.semesters.get(STUDENT.currentSem).courses.size(); i++){
                int COURSE = i;
                for(int j = 0; j < STUDENT.semesters.get(STUDENT.currentSem).courses.get(i).categories.size(); j++){
                    int CATEGORY = j;
                    for(int k = 0; k < STUDENT.semesters.get(STUDENT.currentSem).courses.get(i).categories.get(j).items.size(); k++){
                        int ITEM = k;
                        Intent CalIn = new Intent(this, Google_Calendar_Sync.class);
                        CalIn.putExtra("type", 2);
                        String tempID = STUDENT.semesters.get(SEMESTER).courses.get(COURSE).categories.get(CATEGORY).items.get(ITEM).ID;
                        try{
                            // The item's ID string is parsed as the event_id. If parsing fails,
                            // the intent is still started, just without event_id.
                            CalIn.putExtra("event_id", new Integer(tempID).intValue());
                        }catch(Exception e){}
                        startActivity(CalIn);
                    }
                }
            }
        } catch (Exception e) {}


    }

}
