package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.altatro.grades.cal.CalEvent_Course;
import com.altatro.grades.cal.CalEvent_Recurring;
import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.cal.ProcessCourseID;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/**
 * Inputs that gave wrong results before their lines were mended.
 */
public class SlipsTest extends GradeBookTest {

	private static Student saveCourseWithHomework() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.ID = "Programming:: ::0::0::0::";
		c.categories.add(category("Homework", 100));
		Storage.saveStudent(s);
		return s;
	}

	@Test
	public void anItemAddedDueLaterTodayIsOnTodayAndOnTheWeek() {
		saveCourseWithHomework();
		Item_Add add = open(Item_Add.class, 0, 0);
		type(add, R.id.item_descript, "Essay");
		tap(add, "Set Due Date");
		Calendar today = Calendar.getInstance();
		pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
		pickTime(16, 0);
		tap(add, "Save");

		CalendarTab1_RightNow now = CalendarTest.todayAt(10, 0);
		assertEquals("Essay", CalendarTest.texts(now.findViewById(R.id.itemlay)).get(0));
		CalendarTab2_Week week = CalendarTest.open(CalendarTab2_Week.class);
		assertEquals("Essay", CalendarTest.texts(week.findViewById(R.id.day0_lay)).get(0));
	}

	@Test
	public void anEditedExtraCreditCategoryStaysExtraCredit() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.categories.add(category("Homework", 100, item("HW 1", 90, 100)));
		Category ec = category("Extra Credit", 0, item("Bonus", 5, 0));
		ec.ID = "extracredit";
		c.categories.add(ec);
		Storage.saveStudent(s);
		assertEquals(95.0, course().calcGradePercent(), 0.001);

		Category_Edit edit = open(Category_Edit.class, 0, 0, 1);
		type(edit, R.id.cat_name, "Bonus Points");
		tap(edit, "Save");
		assertTrue(course().categories.get(1).isExtraCredit());
		assertEquals(95.0, course().calcGradePercent(), 0.001);
	}

	@Test
	public void addItemSavesTheDefaultScoreAfterAPause() {
		saveCourseWithHomework();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Item_Add.class);
		in.putExtra("semester", 0);
		in.putExtra("course", 0);
		ActivityController<Item_Add> screen = Robolectric.buildActivity(Item_Add.class, in).setup();
		screen.pause().resume();
		idle();
		type(screen.get(), R.id.item_descript, "Quiz");
		tap(screen.get(), "Save");
		Item i = course().categories.get(0).items.get(0);
		assertEquals("Quiz", i.description);
		assertEquals(0.0, i.pointsEarned, 0);
		assertEquals(100.0, i.pointsPossible, 0);
	}

	@Test
	public void aBlankLastMeetingLocationStaysBlank() {
		CalEvent_Course e = new CalEvent_Course();
		e.name = "Programming";
		e.location = "Office 12";
		CalEvent_Recurring lecture = new CalEvent_Recurring();
		lecture.location = "Hall A";
		CalEvent_Recurring lab = new CalEvent_Recurring();
		lab.location = "";
		e.containers.add(lecture);
		e.containers.add(lab);

		CalEvent_Course back = ProcessCourseID.interpretID(ProcessCourseID.createIdFromCalEvent_Course(e));
		assertEquals("Hall A", back.containers.get(0).location);
		assertEquals("", back.containers.get(1).location.trim());
	}

	@Test
	public void aMeetingDeletedWithCourseSyncOnStaysDeleted() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		CalEvent_Course e = new CalEvent_Course();
		e.name = c.name;
		e.location = c.location;
		e.containers.add(CalendarTest.meeting(1, 9, 0, 10, 0, "Hall A"));
		e.containers.add(CalendarTest.meeting(2, 14, 0, 15, 0, "Lab 2"));
		c.ID = ProcessCourseID.createIdFromCalEvent_Course(e);
		Storage.saveStudent(s);
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("GRADES_PREFERENCE", 0).edit();
		prefs.putBoolean("course_cal", true).commit();

		Intent in = new Intent(RuntimeEnvironment.getApplication(), Course_Schedule.class);
		in.putExtra("semester", 0);
		in.putExtra("course", 0);
		ActivityController<Course_Schedule> screen = Robolectric.buildActivity(Course_Schedule.class, in).setup();
		menu((ListView) screen.get().findViewById(R.id.times_list), "Lab 2", "Delete");
		Intent sync = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(Google_Calendar_Sync.class.getName(), sync.getComponent().getClassName());
		Robolectric.buildActivity(Google_Calendar_Sync.class, sync).setup();
		screen.pause().resume();
		idle();
		assertEquals(1, ((ListView) screen.get().findViewById(R.id.times_list)).getCount());

		screen.get().findViewById(R.id.btn_setStart).performClick();
		pickDate(2026, 7, 17);
		CalEvent_Course saved = ProcessCourseID.interpretID(course().ID);
		assertEquals(1, saved.containers.size());
		assertEquals("Hall A", saved.containers.get(0).location);
	}
}
