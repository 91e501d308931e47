package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

/**
 * Edits the free-text notes of one course, found by the semester and course indexes from the
 * intent extras.
 */
public class CourseTab3_Notes extends Activity {
	int COURSE;
    int SEMESTER;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
   }
	public void toast(String s){
		Toast.makeText(CourseTab3_Notes.this, s, Toast.LENGTH_SHORT).show();
	}
	protected boolean isSDWritable(){
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// While the card is still not writable, the onResume the system calls next opens the SD
		// card screen.
		if (isSDWritable()) onResume();
	}
    @Override
    protected void onResume() {
    	super.onResume();
		if(!isSDWritable()){
			startActivityForResult(new Intent(this,SDNotMounted.class), 100);
		}
		else{
		setContentView(R.layout.course_notes_tab3);
        // Any failure (missing extras, bad indexes) leaves the field as laid out.
        try{
			SEMESTER = getIntent().getExtras().getInt("semester");
			COURSE = getIntent().getExtras().getInt("course");
			Student s = Storage.loadStudent();
        	// Empty stored notes leave the field untouched.
        	if(!s.semesters.get(SEMESTER).courses.get(COURSE).notes.equals(""))
        		((EditText)findViewById(R.id.EditText01)).setText(s.semesters.get(SEMESTER).courses.get(COURSE).notes);
        }catch(Exception e){
        }
		}
    }
    @Override
    protected void onPause(){
    	super.onPause();
    	// Loads a fresh Student and changes only this course's notes before saving.
    	try{
        	Student s = Storage.loadStudent();
        	// An empty field is not written, so clearing all the text keeps the stored notes as
        	// they were.
        	if(!((EditText)findViewById(R.id.EditText01)).getText().toString().equals("")){
        		s.semesters.get(SEMESTER).courses.get(COURSE).notes = (((EditText)findViewById(R.id.EditText01)).getText().toString());
        		Storage.saveStudent(s);
        	}
    	}catch(Exception e){}
    }
}
