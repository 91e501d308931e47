package com.altatro.grades.cal;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.Toast;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.TimeZone;

/**
 * Does one calendar task in onCreate and finishes (no layout). The int extra "type" picks it:
 * 0/1 add or update an item's event, 2 delete event "event_id", 4 push a course's meetings,
 * 5 remove meeting "remove", 6 delete a course, 7 delete a semester, 8 take a semester's courses
 * off the calendar. The indices come as SEMESTER, COURSE, CATEGORY and ITEM. Each task loads,
 * changes and saves the student before finishing, as callers start several in a row.
 */
public class Google_Calendar_Sync extends Activity {

	static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	static final Uri REMINDERS = Uri.parse("content://com.android.calendar/reminders");

	// -1 while no calendar has been chosen in Utilities
	int calID;
	boolean reminder, dst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences("GRADES_PREFERENCE", MODE_PRIVATE);
		calID = settings.getInt("calID", -1);
		reminder = settings.getBoolean("reminder", false);
		dst = settings.getBoolean("dst", true);

		Bundle extras = getIntent().getExtras();
		int type = extras.getInt("type");
		int SEMESTER = extras.getInt("SEMESTER");
		int COURSE = extras.getInt("COURSE");

		if (type == 2) {
			if (extras.containsKey("event_id") && calendarChosen()) {
				delete(extras.getInt("event_id"));
			}
			finish();
			return;
		}
		if ((type == 0 || type == 1) && !settings.getBoolean("default_cal", false)
				|| type == 4 && !settings.getBoolean("course_cal", false)) {
			finish();
			return;
		}
		// Only 5, 6 and 7 change the data without a calendar
		boolean cal = calendarChosen();
		if (!cal && type != 5 && type != 6 && type != 7) {
			finish();
			return;
		}

		Student s = Storage.loadStudent();
		Semester sem = s.semesters.get(SEMESTER);

		if (type == 0 || type == 1) {
			Item it = sem.courses.get(COURSE).categories.get(extras.getInt("CATEGORY")).items
					.get(extras.getInt("ITEM"));
			int id = -1;
			if (extras.containsKey("event_id")) {
				id = extras.getInt("event_id");
			} else {
				try {
					id = new Integer(it.ID);
				} catch (Exception e) {
				}
			}
			ContentValues v = new ContentValues();
			v.put("title", extras.getString("title"));
			v.put("description", extras.getString("description"));
			v.put("eventLocation", extras.getString("location"));
			v.put("dtstart", local(extras.getLong("starttime")));
			v.put("dtend", local(extras.getLong("endtime")));
			it.ID = "" + put(v, id, settings.getInt("reminder_time", 1440));
		} else if (type == 4) {
			Course c = sem.courses.get(COURSE);
			CalEvent_Course e = schedule(c);
			if (e != null) {
				for (CalEvent_Recurring r : e.containers) {
					r.EVENT_ID = put(c, e, r, settings.getInt("reminder_time_course", 15));
				}
				c.ID = ProcessCourseID.createIdFromCalEvent_Course(e);
			}
		} else if (type == 5) {
			Course c = sem.courses.get(COURSE);
			CalEvent_Course e = ProcessCourseID.interpretID(c.ID);
			CalEvent_Recurring r = e.containers.remove(extras.getInt("remove"));
			if (cal) {
				delete(r.EVENT_ID);
			}
			c.ID = ProcessCourseID.createIdFromCalEvent_Course(e);
		} else if (type == 6) {
			if (cal) {
				deleteEvents(sem.courses.get(COURSE));
			}
			sem.courses.remove(COURSE);
		} else if (type == 7) {
			if (cal) {
				for (Course c : sem.courses) {
					deleteEvents(c);
				}
			}
			s.semesters.remove(SEMESTER);
			s.currentSem = s.semesters.size() - 1;
			// Not 10, which would close the course list
			setResult(1);
		} else if (type == 8) {
			for (Course c : sem.courses) {
				deleteEvents(c);
			}
		}
		Storage.saveStudent(s);
		finish();
	}

	/**
	 * False, with a toast, while no calendar has been chosen.
	 */
	private boolean calendarChosen() {
		if (calID == -1) {
			Toast.makeText(this, "No calendar chosen: pick one under Utilities, Calendar.",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The course's meetings from its ID, or null when it has no schedule yet.
	 */
	private static CalEvent_Course schedule(Course c) {
		try {
			return ProcessCourseID.interpretID(c.ID);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Deletes the events of a course's meetings and re-encodes them as not on the calendar.
	 */
	private void deleteEvents(Course c) {
		CalEvent_Course e = schedule(c);
		if (e == null) {
			return;
		}
		for (CalEvent_Recurring r : e.containers) {
			delete(r.EVENT_ID);
			r.EVENT_ID = -1;
		}
		c.ID = ProcessCourseID.createIdFromCalEvent_Course(e);
	}

	/**
	 * A weekly event for one meeting, from its first day on or after the course's start date
	 * until the end of its end date. A meeting without a day has no event (-1).
	 */
	private int put(Course c, CalEvent_Course e, CalEvent_Recurring r, int minutes) {
		boolean[] days = { r.sunday, r.monday, r.tuesday, r.wednesday, r.thursday, r.friday,
				r.saturday };
		String[] names = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
		String byday = "";
		for (int i = 0; i < 7; i++) {
			if (days[i]) {
				byday += (byday.equals("") ? "" : ",") + names[i];
			}
		}
		if (byday.equals("")) {
			delete(r.EVENT_ID);
			return -1;
		}
		Time t = new Time();
		t.set(e.startDate);
		int first = 0;
		while (!days[(t.weekDay + first) % 7]) {
			first++;
		}
		long start = wall(0, r.startMin, r.startHour, t.monthDay + first, t.month, t.year);
		t.set(e.endDate);
		Time until = new Time(Time.TIMEZONE_UTC);
		until.set(wall(59, 59, 23, t.monthDay, t.month, t.year));

		ContentValues v = new ContentValues();
		v.put("title", c.name);
		v.put("eventLocation", r.location);
		v.put("dtstart", start);
		v.put("duration", "P"
				+ ((r.endHour * 60 + r.endMin) - (r.startHour * 60 + r.startMin)) * 60 + "S");
		v.put("rrule", "FREQ=WEEKLY;UNTIL=" + until.format2445() + ";BYDAY=" + byday);
		return put(v, r.EVENT_ID, minutes);
	}

	/**
	 * Updates event id, or inserts it (with a reminder when on) when there is none or it is gone.
	 * Gives the event's id.
	 */
	private int put(ContentValues v, int id, int minutes) {
		v.put("calendar_id", calID);
		v.put("eventTimezone", dst ? TimeZone.getDefault().getID() : standardZone());
		if (id != -1
				&& getContentResolver().update(ContentUris.withAppendedId(EVENTS, id), v, null,
						null) > 0) {
			return id;
		}
		id = (int) ContentUris.parseId(getContentResolver().insert(EVENTS, v));
		if (reminder) {
			ContentValues rem = new ContentValues();
			rem.put("event_id", id);
			rem.put("minutes", minutes);
			getContentResolver().insert(REMINDERS, rem);
		}
		return id;
	}

	/**
	 * Deletes event id; -1, no event, is skipped.
	 */
	private void delete(int id) {
		if (id != -1) {
			getContentResolver().delete(ContentUris.withAppendedId(EVENTS, id), null, null);
		}
	}

	/**
	 * A wall time as ms: in the device's time zone, or with "dst" off in its standard time.
	 * Fields out of range (day 32) roll over.
	 */
	private long wall(int second, int minute, int hour, int day, int month, int year) {
		Time t = new Time(dst ? Time.getCurrentTimezone() : Time.TIMEZONE_UTC);
		t.set(second, minute, hour, day, month, year);
		return t.toMillis(false) - (dst ? 0 : TimeZone.getDefault().getRawOffset());
	}

	/**
	 * A caller's ms (device time) as written (see wall).
	 */
	private long local(long ms) {
		if (dst) {
			return ms;
		}
		Time t = new Time();
		t.set(ms);
		return wall(t.second, t.minute, t.hour, t.monthDay, t.month, t.year);
	}

	/**
	 * The device's standard offset as a zone without daylight time, e.g. "GMT-06:00".
	 */
	private static String standardZone() {
		int m = TimeZone.getDefault().getRawOffset() / 60000;
		return String.format("GMT%s%02d:%02d", m < 0 ? "-" : "+", Math.abs(m) / 60, Math.abs(m) % 60);
	}
}
