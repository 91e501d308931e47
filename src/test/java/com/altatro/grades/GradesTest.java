package com.altatro.grades;

import android.os.Environment;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.android.providers.calendar.CalendarProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part for every test: the SD card is mounted (Robolectric's default is "removed"),
 * each test starts with an empty card, and the device's calendar provider is the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GradesTest {

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
	}

	/**
	 * A saved student with one current semester (Fall 2026) holding one course graded by percent.
	 */
	protected static Student saveStudentWithCourse() {
		Student s = new Student();
		s.name = "Ada";
		Semester sem = new Semester();
		sem.term = 2;
		sem.year = 26;
		Course c = new Course();
		c.number = "CS 101";
		c.name = "Programming";
		c.hours = 3;
		sem.courses.add(c);
		s.semesters.add(sem);
		s.currentSem = 0;
		Storage.saveStudent(s);
		return s;
	}
}
