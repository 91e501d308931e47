/*
 * Builds a seven-day agenda starting with today, listing for each day the class meetings of the
 * current semester's courses and the unfinished items due that day. onResume first checks that
 * external storage is mounted writable. If it is not, it opens SDNotMounted for a result and
 * stops; otherwise it inflates cal_week and calls updateWeek. updateWeek loads the Student through
 * Storage, clears and refills the fourteen per-day lists (dayN_c for meetings, dayN_i for due
 * items, N counting days from today), sets each day's heading, and then calls updateView.
 * updateView sorts those lists and rebuilds each dayN_lay container from them, so the lists are
 * the state the two passes share.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class CalendarTab2_Week extends Activity{
	
    String timeStr="";
    
    
    /**
     * Meetings for the day N days after today, N being the digit in the name. updateWeek fills
     * these in order from day0 to day6, and updateView reads them with the same numbering, so a
     * list, its dayN_text heading and its dayN_lay container must keep the same digit.
     */
    ArrayList<ModifiedCourse> day0_c = new ArrayList<ModifiedCourse>();
    ArrayList<ModifiedCourse> day1_c = new ArrayList<ModifiedCourse>();
    ArrayList<ModifiedCourse> day2_c = new ArrayList<ModifiedCourse>();
    ArrayList<ModifiedCourse> day3_c = new ArrayList<ModifiedCourse>();
    ArrayList<ModifiedCourse> day4_c = new ArrayList<ModifiedCourse>();
    ArrayList<ModifiedCourse> day5_c = new ArrayList<ModifiedCourse>();
    ArrayList<ModifiedCourse> day6_c = new ArrayList<ModifiedCourse>();
    
    /**
     * Unfinished items due on day N, filled in the same pass as dayN_c. An item can land in only
     * one of these lists, because its due date must equal that day's calendar date.
     */
    ArrayList<ToDoItem> day0_i = new ArrayList<ToDoItem>();
    ArrayList<ToDoItem> day1_i = new ArrayList<ToDoItem>();
    ArrayList<ToDoItem> day2_i = new ArrayList<ToDoItem>();
    ArrayList<ToDoItem> day3_i = new ArrayList<ToDoItem>();
    ArrayList<ToDoItem> day4_i = new ArrayList<ToDoItem>();
    ArrayList<ToDoItem> day5_i = new ArrayList<ToDoItem>();
    ArrayList<ToDoItem> day6_i = new ArrayList<ToDoItem>();
	
    /**
     * Returns true only when the storage state is MEDIA_MOUNTED. A read-only mount and every other
     * state give false, which makes onResume send the user to SDNotMounted instead of building the
     * week.
     */
    protected boolean isSDWritable() {
    	boolean mExternalStorageWriteable;
        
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
    
    /**
     * Any result from any request, including the SDNotMounted request code 100, reruns the resume
     * logic and rebuilds the screen while storage is writable; otherwise the framework's own
     * onResume, which follows, opens SDNotMounted once. The week can be built twice in a row.
     * updateWeek clears its lists first, so this only repeats the work and does not duplicate
     * entries.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (isSDWritable()) onResume();
    }
    
    
    /**
     * Only the framework setup runs here; the layout is set in onResume, so each time the screen
     * comes back cal_week is inflated fresh and updateWeek refills it from storage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
  
	/**
	 * Runs on every return to the screen. The storage check comes first because updateWeek reads
	 * the Student through Storage. Any Exception thrown while building, such as an out-of-range
	 * semester index or a null due date, is caught and dropped, leaving the screen as far as it
	 * had been filled.
	 */
	protected void onResume() {
		super.onResume();
		try{
			
			if(!isSDWritable()) {
				// No layout is set on this path, so nothing of the week is drawn until storage
				// becomes writable and the build runs again.
				Intent i = new Intent(this, SDNotMounted.class);
        		startActivityForResult(i, 100);
			}
			else{
				// setContentView has to come before updateWeek, because the dayN_text and dayN_lay
				// lookups there and in updateView only find their views once cal_week is inflated.
				setContentView(R.layout.cal_week);
		        updateWeek();
			}
	        
		

		}catch (Exception e){
			
		}
	}
	
	/**
	 * Moves t forward one calendar day in place and returns the same object, so the caller's
	 * variable and the result are one Time. normalize rolls an overflowing monthDay into the next
	 * month and recomputes weekDay: 31 January with monthDay raised to 32 becomes 1 February, and
	 * a Saturday becomes a Sunday.
	 */
	private Time incrementDay(Time t){
		t.monthDay++;
		t.normalize(false);
		return t;
	}
	
	/**
	 * Maps a Time weekday constant to its English name. Time numbers Sunday 0 through Saturday 6;
	 * any other value falls through the switch and gives an empty string, which would leave the
	 * heading blank.
	 */
	public String getDayStr(int day){
		String str="";
		switch(day){
			case Time.SUNDAY:
				str="Sunday";
				break;
			case Time.MONDAY:
				str="Monday";
				break;
			case Time.TUESDAY:
				str="Tuesday";
				break;
			case Time.WEDNESDAY:
				str="Wednesday";
				break;
			case Time.THURSDAY:
				str="Thursday";
				break;
			case Time.FRIDAY:
				str="Friday";
				break;
			case Time.SATURDAY:
				str="Saturday";
				break;
		}
		return str;
	}
	
	/**
	 * Fills the per-day lists for today and the six days after it, then hands off to updateView.
	 * Each day runs the same pass over every course of the semester at s.currentSem. A meeting is
	 * added when the day falls inside the course's date range and the event is flagged for that
	 * weekday, and an incomplete item is added when its due date is that day. current_time is
	 * advanced in place between passes, so the seven blocks must run in order.
	 */
	private void updateWeek(){
		// Today's date from the default calendar. Calendar.MONTH is zero-based, the same numbering
		// Time.month uses, so the three values pass straight into Time.set without adjustment.
		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		
		
		Time current_time = new Time();
		// current_time is midnight of today. The course range test and the due-date test compare
		// against it, and the six later days are reached from it by incrementDay.
		current_time.set(0,0,0,date, month, year);
		// Time.set leaves weekDay at 0; normalize computes it, and the weekday flag test, the
		// due-date test and the heading all read it.
		current_time.normalize(false);
		
		
		
		// day only feeds the heading text, and it is read again after every incrementDay.
		int day = current_time.weekDay;
		
		//get schedule
		Student s = Storage.loadStudent();
		//generate ArrayList of classes for today
		Time c_start = new Time();	
		// c_start and c_end are shared by every course and every day; each iteration overwrites
		// them with set before they are read, so nothing carries over from one course to the next.
		Time c_end = new Time();
	    // All fourteen lists are emptied before any pass, because every pass only appends to them.
	    day0_c.clear();
		day0_i.clear();
		day1_c.clear();
	    day1_i.clear();
	    day2_c.clear();
	    day2_i.clear();
	    day3_c.clear();
	    day3_i.clear();
	    day4_c.clear();
	    day4_i.clear();
	    day5_c.clear();
	    day5_i.clear();
	    day6_c.clear();
	    day6_i.clear();
		
	    
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			// course.ID is parsed into the course's start date, end date and its recurring
			// meetings (containers). The same parse is repeated for each of the seven days.
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			// The range test below is strict at both ends, so moving the start back one day lets
			// the course's first day count. With a start of 5 September at midnight, c_start
			// becomes 4 September, which is before current_time on the 5th.
			c_start.monthDay--; //must subtract to account for precision
			// normalize turns a monthDay of 0 into the last day of the previous month, so a start
			// of 1 March becomes 28 or 29 February.
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			// after is strict as well, so when the end date is at or before midnight of the day
			// being built, that day shows no meetings for the course.
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					// An event shows on this day only if its flag for the day's weekday is set. An
					// event flagged for several weekdays matches on each of them, and several
					// events of one course on the same weekday each add their own entry.
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						// Hour and minute come from the event, and the second is 0. The date
						// fields are the today values read at the top of updateWeek, and
						// getTimeStr later reads only the hour and the minute.
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						// ModifiedCourse ties the course, both times and the event together;
						// updateView reads course.name, event.location, start and end from it.
						day0_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE
			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				// Items are scanned for every course whether or not the day lies inside the
				// course's date range, so a due item shows even outside the term.
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						// A null dateDue throws on the next line. The exception leaves updateWeek
						// and is dropped by onResume's catch, so the later days and updateView
						// never run.
						Date due = i.dateDue;
						// The Date getters read local time: getYear counts from 1900 and getMonth
						// from 0, matching Time.month.
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							// Reaching here takes at least one field that differs from year 69,
							// month 11, day 31, hour 0 and minute 0, which by the Date numbering
							// is 31 December 1969 at 00:00. The same day at 00:01 is kept, because
							// only the exact match of all five fields is dropped.
							Time e_start = new Time();
							// Date.getYear() counts from 1900, Time.year is the full year
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							// normalize computes weekDay for the comparison below and folds any
							// out-of-range field into a valid date.
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// The due date must match this day's date, month and year; the
								// time of day plays no part, so an item due at 23:59 lands on the
								// same day as one due at 00:01. Its complete flag is always false
								// here because of the filter above.
								day0_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
					}
				}
			}
			
		}
		
		
		//set the day text
		((TextView)findViewById(R.id.day0_text)).setText(getDayStr(day));
		
		
/********************************************************************************************************/	
		
		current_time = incrementDay(current_time);
		// From here the pass repeats for each following day, changing only the target lists and
		// the heading view: day1 after one incrementDay, and so on up to day6 after six.
		day = current_time.weekDay;
		
		// Same course scan as for today, now checked against tomorrow's current_time for the
		// range, weekday and due-date tests.
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			c_start.monthDay--;
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						// Meeting times for this day again take their date fields from today's
						// values; only the list they join differs.
						day1_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE


			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						Date due = i.dateDue;
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							Time e_start = new Time();
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// Items due tomorrow go to day1_i under the same exact-date rule.
								day1_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
					}
				}
			}
			
			
		}
		
		//set the day text
		((TextView)findViewById(R.id.day1_text)).setText(getDayStr(day));

/********************************************************************************************************/	
		
		current_time = incrementDay(current_time);
		// current_time is now two days past today; for example, a Friday start makes this a
		// Sunday, and normalize carries the date across a month end.
		day = current_time.weekDay;
		
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			c_start.monthDay--;
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			// The course range test reuses the same c_start, set back one day, against the new
			// current_time.
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						day2_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE

			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						Date due = i.dateDue;
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							Time e_start = new Time();
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// Items due two days from today go to day2_i.
								day2_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
					}
				}
			}
			
			
		}
		
		//set the day text
		((TextView)findViewById(R.id.day2_text)).setText(getDayStr(day));

/********************************************************************************************************/	
		current_time = incrementDay(current_time);
		// Third day after today; the block repeats the same pass for day3_c, day3_i and day3_text.
		day = current_time.weekDay;
		
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			c_start.monthDay--;
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						// Meetings for the third day are collected in day3_c.
						day3_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE

			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						Date due = i.dateDue;
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							Time e_start = new Time();
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// Items due on the third day go to day3_i.
								day3_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
					}
				}
			}
			
			
		}
		
		//set the day text
		((TextView)findViewById(R.id.day3_text)).setText(getDayStr(day));

/********************************************************************************************************/	
		current_time = incrementDay(current_time);
		// Fourth day after today; the pass fills day4_c, day4_i and day4_text.
		day = current_time.weekDay;
		
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			c_start.monthDay--;
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						// Meetings for the fourth day are collected in day4_c.
						day4_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE


			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						Date due = i.dateDue;
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							Time e_start = new Time();
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// Items due on the fourth day go to day4_i.
								day4_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
					}
				}
			}
			
			
		}
		
		//set the day text
		((TextView)findViewById(R.id.day4_text)).setText(getDayStr(day));

/********************************************************************************************************/	
		current_time = incrementDay(current_time);
		// Fifth day after today; the pass fills day5_c, day5_i and day5_text.
		day = current_time.weekDay;
		
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			c_start.monthDay--;
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			// A course ending between the fourth and fifth day fails the strict after test here
			// and stops contributing meetings.
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						// Meetings for the fifth day are collected in day5_c.
						day5_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE

			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						Date due = i.dateDue;
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							Time e_start = new Time();
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// Items due on the fifth day go to day5_i.
								day5_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
					}
				}
			}
			
			
		}
		
		//set the day text
		((TextView)findViewById(R.id.day5_text)).setText(getDayStr(day));

/********************************************************************************************************/	
		current_time = incrementDay(current_time);
		// Sixth and last shown day; after it the lists hold a full week from today through the
		// same weekday minus one.
		day = current_time.weekDay;
		
		for(int course_i = 0; course_i < s.semesters.get(s.currentSem).courses.size(); course_i++){
			Course course = s.semesters.get(s.currentSem).courses.get(course_i);
			CalEvent_Course ID = ProcessCourseID.interpretID(course.ID);
			//if current date is within bound of course start and 
			c_start.set(ID.startDate);
			c_start.monthDay--;
			c_start.normalize(false);
			
			c_end.set(ID.endDate);
			
			// Same strict range test; a course starting on this day still passes because c_start
			// is one day earlier.
			if(c_start.before(current_time) && c_end.after(current_time)){
				//add events to today
				for(CalEvent_Recurring event : ID.containers){
					if(
						(event.sunday && current_time.weekDay == Time.SUNDAY)
						||(event.monday && current_time.weekDay == Time.MONDAY)
						|| (event.tuesday && current_time.weekDay == Time.TUESDAY)
						|| (event.wednesday && current_time.weekDay == Time.WEDNESDAY)
						|| (event.thursday && current_time.weekDay == Time.THURSDAY)
						|| (event.friday && current_time.weekDay == Time.FRIDAY)
						|| (event.saturday && current_time.weekDay == Time.SATURDAY)
					){
						//add event to today
						Time e_start = new Time();
						Time e_end = new Time();
						e_start.set(0, event.startMin, event.startHour, date, month, year);
						e_end.set(0, event.endMin, event.endHour, date, month, year);
						// Meetings for the last shown day are collected in day6_c.
						day6_c.add(new ModifiedCourse(course, e_start, e_end, event));
					}
				}
			}
			
			
			//PENDING ASSIGNMENTS ADDED HERE

			
			for(int cat_i = 0; cat_i < course.categories.size(); cat_i++){
				Category cat = course.categories.get(cat_i);
				for(int item_i = 0; item_i < cat.items.size(); item_i++){
					Item i = cat.items.get(item_i);
					//if not complete
					if(i.isComplete == false){
						Date due = i.dateDue;
						int iyr = due.getYear();
						int imo = due.getMonth();
						int idate = due.getDate();
						int imin = 0;
						int ihr = 0;
						try{
							imin = due.getMinutes();
							ihr = due.getHours();
						}catch(Exception e){
							imin = 0;
						}
						// if date is not empty
						if(iyr != 69 || idate != 31 || imo != 11 || imin != 0 || ihr != 0){
							Time e_start = new Time();
							e_start.set(0, imin, ihr, idate, imo, iyr + 1900);
							e_start.normalize(false);
							//if due today, within this week add to this course.
							if(e_start.month == current_time.month && e_start.year == current_time.year &&
									e_start.weekDay == current_time.weekDay && e_start.monthDay == current_time.monthDay){
								// Items due on the last shown day go to day6_i; items due later
								// are not collected anywhere.
								day6_i.add(new ToDoItem(i.description,
										i.dateDue, course.number,  s.currentSem, 
										 course_i, cat_i, item_i, i.isComplete));
				
							}
						}
						
					}
				}
			}
			
			
		}
		
		//set the day text
		((TextView)findViewById(R.id.day6_text)).setText(getDayStr(day));

/********************************************************************************************************/	
		current_time = incrementDay(current_time);
		day = current_time.weekDay;
		
		//update view
		updateView();
		
	}
	
	
	/**
	 * Formats the hour and minute of t as 12-hour text with am or pm. Hour 0 gives 12 am, hour 12
	 * gives 12 pm, and hours 13 to 23 lose 12 and give pm, so 14:30 becomes "2:30 pm" and 9:05
	 * becomes "9:05 am". Seconds and the date are ignored.
	 */
	private String getTimeStr(Time t){
		boolean isAM = true;
		int hourOfDay = t.hour;
		int minuteOfHour = t.minute;
		if(hourOfDay == 0){
			hourOfDay = 12;
		}
		else if(hourOfDay == 12){
			isAM = false;
		}
		else if (hourOfDay > 12){
			isAM = false;
			hourOfDay-=12;
		}
		
		
		//update minute
		String min = String.valueOf(minuteOfHour);
		// Minutes under 10 get a leading zero, so 5 becomes "05". For 0 this already yields "00",
		// which the next check sets again.
		if(minuteOfHour < 10){
			min = "0" + min;
		}
		if(minuteOfHour == 0){
			min = "00";
		}
		
		

		// This local timeStr hides the field of the same name, and the field is left untouched.
		String timeStr = hourOfDay + ":" + min;
		
		
		if(isAM){
			timeStr = timeStr + " am";

		}
		else{
			timeStr = timeStr + " pm";

		}
		
		return timeStr;
	}
	
	/**
	 * Draws each day's container from the lists updateWeek just filled, so it must run after
	 * updateWeek. For each day with at least one meeting or item, the container is cleared and
	 * then gets the meetings first, in Course_SortByTime order, followed by the items in their
	 * natural order. Each row is followed by a 2-pixel black rule. A day with neither shows a
	 * single "No Events Scheduled" line.
	 */
	private void updateView(){
		//sort arrays
		Collections.sort(day0_c, new Course_SortByTime());
		Collections.sort(day1_c, new Course_SortByTime());
		Collections.sort(day2_c, new Course_SortByTime());
		Collections.sort(day3_c, new Course_SortByTime());
		Collections.sort(day4_c, new Course_SortByTime());
		Collections.sort(day5_c, new Course_SortByTime());
		Collections.sort(day6_c, new Course_SortByTime());
		
		LinearLayout dayLay;
		//set proper lay equals container
		if(day0_c.size() > 0 || day0_i.size() > 0){
			// Either list being non-empty is enough, so a day with only due items still takes this
			// branch and simply shows no meeting rows.
			dayLay = (LinearLayout)findViewById(R.id.day0_lay);
			// removeAllViews drops whatever the container already holds, so only the rows built
			// here appear.
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day0_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				// A black view two pixels high and stretched to the full width serves as the
				// divider after each meeting.
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				// Shows the location, then the start and end times, e.g. "Room 5 @ 9:00 am - 9:50
				// am". A null location prints as "null".
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			Collections.sort(day0_i);
			//done for course events, do for i's
			for(ToDoItem ti : day0_i){
				ToDoItemView view = new ToDoItemView(this, ti);
				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			// Placeholder for an empty day: a single grey line with extra bottom padding,
			// replacing the container's contents.
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day0_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
		
		
		//day 1
		if(day1_c.size() > 0 || day1_i.size() > 0){
			// Same layout as day0, drawn into day1_lay from day1_c and day1_i.
			dayLay = (LinearLayout)findViewById(R.id.day1_lay);
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day1_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			// The day1 items are sorted only here, after the meeting rows are already added.
			Collections.sort(day1_i);
			//done for course events, do for i's
			for(ToDoItem ti : day1_i){
				ToDoItemView view = new ToDoItemView(this, ti);

				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day1_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
		
		
		//day 2
		if(day2_c.size() > 0 || day2_i.size() > 0){
			// Same layout again, drawn into day2_lay from day2_c and day2_i.
			dayLay = (LinearLayout)findViewById(R.id.day2_lay);
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day2_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			Collections.sort(day2_i);
			//done for course events, do for i's
			for(ToDoItem ti : day2_i){
				ToDoItemView view = new ToDoItemView(this, ti);

				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day2_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
		
		
		
		//day3
		if(day3_c.size() > 0 || day3_i.size() > 0){
			// Same layout, drawn into day3_lay from day3_c and day3_i.
			dayLay = (LinearLayout)findViewById(R.id.day3_lay);
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day3_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			Collections.sort(day3_i);
			//done for course events, do for i's
			for(ToDoItem ti : day3_i){
				ToDoItemView view = new ToDoItemView(this, ti);

				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day3_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
		
		
		
		//day4
		if(day4_c.size() > 0 || day4_i.size() > 0){
			// Same layout, drawn into day4_lay from day4_c and day4_i.
			dayLay = (LinearLayout)findViewById(R.id.day4_lay);
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day4_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			Collections.sort(day4_i);
			//done for course events, do for i's
			for(ToDoItem ti : day4_i){
				ToDoItemView view = new ToDoItemView(this, ti);

				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day4_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
		
		
		
		//day5
		if(day5_c.size() > 0 || day5_i.size() > 0){
			// Same layout, drawn into day5_lay from day5_c and day5_i.
			dayLay = (LinearLayout)findViewById(R.id.day5_lay);
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day5_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			Collections.sort(day5_i);
			//done for course events, do for i's
			for(ToDoItem ti : day5_i){
				ToDoItemView view = new ToDoItemView(this, ti);

				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day5_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
		
		
		//day6
		if(day6_c.size() > 0 || day6_i.size() > 0){
			// Last container, day6_lay, built from day6_c and day6_i in the same way.
			dayLay = (LinearLayout)findViewById(R.id.day6_lay);
			dayLay.removeAllViews();
		
			//loop through cont
			for(ModifiedCourse mc : day6_c){
				TextView name = new TextView(this);
				name.setPadding(10, 5, 0, 0);
				name.setTextSize(17);
				name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				name.setTextColor(getResources().getColor(R.color.foreground1));
			
				TextView loc = new TextView(this);
				loc.setPadding(10, 0, 0, 0);
				loc.setTextSize(13);
				loc.setTextColor(getResources().getColor(R.color.foreground2));
			
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				
				name.setText(String.valueOf(mc.course.name));
				loc.setText(mc.event.location + " @ " + getTimeStr(mc.start) + " - " + getTimeStr(mc.end));
		
				dayLay.addView(name);
				dayLay.addView(loc);
				dayLay.addView(hr);		
				
			}
			
			Collections.sort(day6_i);
			//done for course events, do for i's
			for(ToDoItem ti : day6_i){
				ToDoItemView view = new ToDoItemView(this, ti);

				dayLay.addView(view);
				ImageView hr = new ImageView(this);
				hr.setBackgroundColor(Color.BLACK);
				hr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 2));	
				dayLay.addView(hr);
			}
			
		}
		else{
			// The empty-day placeholder for day6; like the others, it replaces anything left in
			// the container.
			TextView none = new TextView(this);
			none.setPadding(10, 5, 0, 25);
			none.setText("No Events Scheduled");
			none.setTextColor(getResources().getColor(R.color.foreground2));
			dayLay = (LinearLayout)findViewById(R.id.day6_lay);
			dayLay.removeAllViews();
			dayLay.addView(none);
		}
		
	
	}
}
