/*
 * Replays inputs that once gave wrong results, and checks what is stored or shown afterwards. The
 * cases are: an item due later the same day, an extra-credit category that gets renamed,
 * Item_Add's default score after a pause, and a course ID that ends in a meeting with a blank
 * location. The last case deletes a meeting while course sync is on, then changes the start date.
 * Most tests build on saveCourseWithHomework or the base student, then drive the screens as a user
 * would.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/**
 * Inputs that once gave wrong results.
 */
public class RegressionTest extends GradesTest {

	/**
	 * Gives the base student's first course a schedule and one Homework category weighted 100,
	 * saves the student and returns it.
	 */
	private static Student saveCourseWithHomework() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		schedule(c, 0, 0);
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
		// The item is due at 16:00 today, and the right-now view below is opened at 10:00 the same
		// day, so it is still upcoming.
		pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
		pickTime(16, 0);
		tap(add, "Save");

		CalendarTab1_RightNow now = CalendarTest.todayAt(10, 0);
		assertEquals("Essay", texts(now.findViewById(R.id.itemlay)).get(0));
		CalendarTab2_Week week = open(CalendarTab2_Week.class);
		assertEquals("Essay", texts(week.findViewById(R.id.day0_lay)).get(0));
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
		// 95 is the 90 of 100 on homework plus the 5 bonus points from the extra-credit item.
		assertEquals(95.0, course().calcGradePercent(), 0.001);

		Category_Edit edit = open(Category_Edit.class, 0, 0, 1);
		type(edit, R.id.cat_name, "Bonus Points");
		tap(edit, "Save");
		// Renaming must not clear the extra-credit status, so the grade stays at 95.
		assertTrue(course().categories.get(1).isExtraCredit());
		assertEquals(95.0, course().calcGradePercent(), 0.001);
	}

	@Test
	public void addItemSavesTheDefaultScoreAfterAPause() {
		saveCourseWithHomework();
		ActivityController<Item_Add> screen = screen(Item_Add.class, 0, 0).setup();
		// A pause and resume before typing must not lose the default score, so the item still
		// saves 0 earned out of 100.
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

		// The course is encoded into an ID and decoded again, and each meeting must keep its
		// location; trim lets the blank last location come back as whitespace.
		CalEvent_Course back = ProcessCourseID.interpretID(ProcessCourseID.createIdFromCalEvent_Course(e));
		assertEquals("Hall A", back.containers.get(0).location);
		assertEquals("", back.containers.get(1).location.trim());
	}

	@Test
	public void aMeetingDeletedWithCourseSyncOnStaysDeleted() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		schedule(c, 0, 0, meeting(1, 9, 0, 10, 0, "Hall A"), meeting(2, 14, 0, 15, 0, "Lab 2"));
		Storage.saveStudent(s);
		// With course sync on, deleting a meeting starts calendar sync before the list is shown
		// again.
		prefs().edit().putBoolean("course_cal", true).commit();

		ActivityController<Course_Schedule> screen = screen(Course_Schedule.class, 0, 0).setup();
		menu((ListView) screen.get().findViewById(R.id.times_list), "Lab 2", "Delete");
		next(screen.get(), Google_Calendar_Sync.class);
		screen.pause().resume();
		idle();
		assertEquals(1, ((ListView) screen.get().findViewById(R.id.times_list)).getCount());

		// Picking a start date saves the schedule again, and the deleted Lab 2 must not come back.
		screen.get().findViewById(R.id.btn_setStart).performClick();
		pickDate(2026, 7, 17);
		CalEvent_Course saved = schedule();
		assertEquals(1, saved.containers.size());
		assertEquals("Hall A", saved.containers.get(0).location);
	}
}
