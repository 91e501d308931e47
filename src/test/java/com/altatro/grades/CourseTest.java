/*
 * Robolectric tests that build a Student through GradesTest's save helpers, open course screens by
 * semester and course index, and act on them as a user would. Each test then reloads the Student
 * from Storage to check what was saved. Grade numbers follow from saveGradedCourse's Tests 90/100
 * at 40% and Homework 80/100 at 60%, which give 84%. Several tests pause and resume an
 * ActivityController to check that a screen keeps its state across the lifecycle.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Letter;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Courses: the list and grades overview, adding and editing, one course's tabs, its grade scale
 * and attendance.
 */
public class CourseTest extends GradesTest {

	/**
	 * Reloads from Storage on each call, so the names show the order the screens saved.
	 */
	static ArrayList<String> courseNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (Course c : Storage.loadStudent().semesters.get(0).courses) {
			names.add(c.name);
		}
		return names;
	}

	/**
	 * Opens a fresh overview of semester 0, course 0, so the text reflects the latest save;
	 * callers save before each check.
	 */
	static String grade() {
		return text(open(CourseTab1_Overview.class, 0, 0), R.id.course_grade);
	}

	@Test
	public void coursesAreAddedAndEdited() {
		saveStudentWithCourse();
		CourseList_TabHost list = open(CourseList_TabHost.class);
		// The popup's New Course entry makes the list start Course_Add, which next then opens with
		// that intent.
		tap(list, "Add a course or semester");
		popup("New Course");
		Course_Add add = next(list, Course_Add.class);
		type(add, R.id.course_number, "MATH 2");
		type(add, R.id.course_name, "Calculus");
		type(add, R.id.course_hours, "4");
		tap(add, "Points");
		tap(add, "Include in GPA");
		tap(add, "Save");
		// Programming is course 0, so the added course is appended at index 1 and gets
		// Uncategorized as its first category.
		Course c = Storage.loadStudent().semesters.get(0).courses.get(1);
		assertEquals("MATH 2", c.number);
		assertEquals(4.0, c.hours, 0);
		assertTrue(c.isByPoints);
		assertTrue(c.isGraded);
		assertEquals("Uncategorized", c.categories.get(0).name);
		// Saving goes on to Course_Schedule and passes the new course's index.
		Intent schedule = started(add, Course_Schedule.class);
		assertEquals(1, schedule.getIntExtra("course", -1));

		Course_Edit edit = open(Course_Edit.class, 0, 1);
		assertFalse(edit.findViewById(R.id.courseSpin).isShown());
		assertEquals("Calculus", text(edit, R.id.course_name));
		type(edit, R.id.course_name, "Calculus I");
		tap(edit, "Percent (weighted categories)");
		// Include in GPA toggles: the course was added with it tapped on and is graded, and
		// tapping it again here turns isGraded off.
		tap(edit, "Include in GPA");
		tap(edit, "Save");
		c = Storage.loadStudent().semesters.get(0).courses.get(1);
		assertEquals("Calculus I", c.name);
		assertFalse(c.isByPoints);
		assertFalse(c.isGraded);
	}

	@Test
	public void courseListMovesAndDeletesAndGradesShowEachCourse() {
		// Art is not graded and holds 70/100 in a single 100% category.
		Student s = saveGradedCourse();
		Course art = new Course();
		art.name = "Art";
		art.isGraded = false;
		art.categories.add(category("Projects", 100, item("Clay", 70, 100)));
		s.semesters.get(0).courses.add(art);
		Storage.saveStudent(s);

		CourseListTab2_Overview grades = open(CourseListTab2_Overview.class);
		assertEquals("Fall   2026", text(grades, R.id.semester));
		ListView rows = (ListView) grades.findViewById(R.id.profile_list);
		// Programming shows B and 84.0; ungraded Art shows a blank letter but still its 70.0
		// percent.
		assertEquals("B", text(rows.getChildAt(0), R.id.list_lettergrade));
		assertEquals("84.0", text(rows.getChildAt(0), R.id.list_percent));
		assertEquals(" ", text(rows.getChildAt(1), R.id.list_lettergrade));
		assertEquals("70.0", text(rows.getChildAt(1), R.id.list_percent));

		CourseListTab1_Expandable list = open(CourseListTab1_Expandable.class);
		// Moving Art, second in saved order, up puts it first; moving it down restores the order.
		menu(list.getExpandableListView(), "Art", "Move Course Up");
		assertEquals("[Art, Programming]", courseNames().toString());
		menu(list.getExpandableListView(), "Art", "Move Course Down");
		assertEquals("[Programming, Art]", courseNames().toString());
		menu(list.getExpandableListView(), "Programming", "Delete Course");
		assertEquals("Delete Programming?", shadowOf(dialog()).getMessage().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("[Art]", courseNames().toString());
	}

	@Test
	public void courseOverviewShowsTheGradeTogglesGpaAndOpensMailAndWeb() {
		Student s = saveGradedCourse();
		s.semesters.get(0).courses.get(0).email = "prof@uni.edu";
		s.semesters.get(0).courses.get(0).website = "uni.edu/cs101";
		Storage.saveStudent(s);
		Course_TabHost host = open(Course_TabHost.class, 0, 0);
		assertEquals("CS 101", text(host, R.id.course_number));
		assertEquals("Programming", text(host, R.id.course_name));

		CourseTab1_Overview info = open(CourseTab1_Overview.class, 0, 0);
		// Letter and percent are split by four spaces; turning off Include in GPA swaps the letter
		// for Not Graded and keeps the percent.
		assertEquals("B    (84%)", text(info, R.id.course_grade));
		tap(info, "Include in GPA");
		assertFalse(course().isGraded);
		assertEquals("Not Graded    (84%)", text(info, R.id.course_grade));

		tap(info, "E-mail");
		// The send intent is wrapped in a chooser, so it is read back from the chooser's
		// EXTRA_INTENT.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("prof@uni.edu", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		tap(info, "Website");
		// The stored website has no scheme; the opened URI gains one.
		assertEquals("http://uni.edu/cs101", shadowOf(info).getNextStartedActivity().getDataString());
		tap(info, "Attendance");
		next(info, Course_Attendance.class);
	}

	@Test
	public void itemsTabDeletesItemsAndCategoriesAndNotesAreKept() {
		saveGradedCourse();
		CourseTab2_Categories items = open(CourseTab2_Categories.class, 0, 0);
		ExpandableListView list = items.getExpandableListView();
		// The label shows the category's weighted score over its weight: 90/100 of 40% is 36.0 of
		// 40.0.
		assertEquals("Tests (36.0/40.0%)", text(list.getChildAt(0), android.R.id.text1));
		list.expandGroup(0);
		// The expanded group's child rows appear once the main looper runs, so this must come
		// before menu looks for Midterm.
		idle();
		menu(list, "Midterm", "Delete Item");
		assertEquals("Delete Midterm?", shadowOf(dialog()).getMessage().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, course().categories.get(0).items.size());
		menu(items.getExpandableListView(), "Homework", "Delete Category");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// With Homework deleted, only Tests remains.
		assertEquals(1, course().categories.size());

		ActivityController<CourseTab3_Notes> notes = screen(CourseTab3_Notes.class, 0, 0).setup();
		type(notes.get(), R.id.EditText01, "Bring a calculator");
		// The note is typed without saving; pausing and stopping the screen is what stores it, as
		// the reload shows.
		notes.pause().stop();
		assertEquals("Bring a calculator", course().notes);
		assertEquals("Bring a calculator", text(open(CourseTab3_Notes.class, 0, 0), R.id.EditText01));
	}

	@Test
	public void gradeFollowsWeightsDropsExtraCreditAndPoints() {
		// Homework 60% gets a second item, 40/100: 36 + 60 * 0.6 = 72.
		Student s = saveGradedCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.categories.get(1).items.add(item("HW 2", 40, 100));
		Storage.saveStudent(s);
		assertEquals("C-    (72%)", grade());
		// Dropping the lowest homework leaves 80: 84.
		c.categories.get(1).drops = 1;
		Storage.saveStudent(s);
		assertEquals("B    (84%)", grade());
		// Extra credit adds its points to the percent: 87.
		Category bonus = category("Extra Credit", 0, item("Bonus", 3, 0));
		// The category is marked by its extracredit ID; its item's 0 possible points add 3 to the
		// earned points without raising the total.
		bonus.ID = "extracredit";
		c.categories.add(bonus);
		Storage.saveStudent(s);
		assertEquals("B+    (87%)", grade());
		// By points, after the drop: (90 + 80 + 3) / 200 = 86.5%.
		c.isByPoints = true;
		Storage.saveStudent(s);
		assertEquals("B+    (86%)", grade());
	}

	@Test
	public void courseGradeScaleEditMovesTheLetter() {
		saveGradedCourse();
		Course_TabHost host = open(Course_TabHost.class, 0, 0);
		tap(host, "Edit the course or its grade scale");
		popup("Edit Grade Scale");
		Course_EditGradeScale scale = next(host, Course_EditGradeScale.class);
		int b = 0;
		// Searches the scale entries for B rather than relying on a fixed position.
		while (!"B".equals(scale.listOfEntries.get(b).getLetter())) {
			b++;
		}
		scale.getListView().performItemClick(null, b, b);
		// The dialog's first field is left unchanged and the second is set to 85; B now needs 85,
		// so the course's 84% falls to B-.
		fill(dialog(), null, "85");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("B-", course().calcLetterGrade());
		assertEquals("    -    85.9", scale.listOfEntries.get(b).getSuffix());

		// A bound that is no number toasts and keeps 85.
		scale.getListView().performItemClick(null, b, b);
		fill(dialog(), null, "eighty");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Invalid Input, please input a number.", ShadowToast.getTextOfLatestToast());
		for (Letter l : course().scale.scale) {
			if (l.identifier.equals("B")) {
				assertEquals(85.0, l.lowerBound, 0);
			}
		}
	}

	@Test
	public void attendanceByWeightAndByPointsChangesTheGrade() {
		saveGradedCourse();
		Course_Attendance att = open(Course_Attendance.class, 0, 0);
		// For a course graded by percent the points field stays hidden and the weight field is
		// used.
		assertFalse(att.findViewById(R.id.attend_bypoints).isShown());
		tap(att, "Attendance does not count");
		assertTrue(course().attendance.isGraded);
		type(att, R.id.attend_weight, "20");
		type(att, R.id.attend_went, "5");
		type(att, R.id.attend_total, "10");
		tap(att, "Save");
		// (36 + 48 + 50% * 20) / 1.2 = 78.3
		assertEquals("C+", course().calcLetterGrade());

		// By points, 5 of 10 days with 5 allowed misses is full attendance: (90 + 80 + 20) / 220.
		Student s = Storage.loadStudent();
		s.semesters.get(0).courses.get(0).isByPoints = true;
		Storage.saveStudent(s);
		att = open(Course_Attendance.class, 0, 0);
		// By points the weight field is hidden, and the worth and allowed-misses fields are used
		// instead.
		assertFalse(att.findViewById(R.id.attend_weight).isShown());
		type(att, R.id.attend_worth, "20");
		type(att, R.id.attend_misses, "5");
		tap(att, "Save");
		// 190 of 220 points is 86.36%.
		assertEquals(86.36, course().calcGradePercent(), 0.01);
	}

	@Test
	public void courseTabsOpenTheSdScreenOnceWhenTheCardIsStillMissing() {
		// Each of the two tabs must start exactly one further SD card screen when it is returned
		// to with the card still missing.
		assertEquals(1, sdScreensOnReturn(CourseTab1_Overview.class, 0, 0));
		assertEquals(1, sdScreensOnReturn(CourseTab2_Categories.class, 0, 0));
	}

	@Test
	public void addAndEditKeepWhatWasPickedAfterAPause() {
		saveStudentWithCourse();
		ActivityController<Course_Add> add = screen(Course_Add.class).setup();
		tap(add.get(), "Points");
		// Pausing and resuming between choosing Points and saving must not lose the choice.
		add.pause().resume();
		idle();
		type(add.get(), R.id.course_name, "Calculus");
		tap(add.get(), "Save");
		assertTrue(Storage.loadStudent().semesters.get(0).courses.get(1).isByPoints);

		ActivityController<Course_Edit> edit = screen(Course_Edit.class, 0, 1).setup();
		type(edit.get(), R.id.course_name, "Calculus I");
		tap(edit.get(), "Percent (weighted categories)");
		// The typed name and the switch to Percent must both survive a pause and resume before
		// Save.
		edit.pause().resume();
		assertEquals("Calculus I", text(edit.get(), R.id.course_name));
		tap(edit.get(), "Save");
		Course c = Storage.loadStudent().semesters.get(0).courses.get(1);
		assertEquals("Calculus I", c.name);
		assertFalse(c.isByPoints);
	}

	/**
	 * The tags of the first n tabs, in order: the tab activity keeps each tab's screen under its tag.
	 */
	static String tags(TabActivity host, int n) {
		ArrayList<String> tags = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// The tab host reports only the current tab's tag, so each tab is selected in turn to
			// read its tag.
			host.getTabHost().setCurrentTab(i);
			tags.add(host.getTabHost().getCurrentTabTag());
		}
		return tags.toString();
	}

	@Test
	public void eachTabHasItsOwnTag() {
		saveStudentWithCourse();
		// Course_TabHost has its three tabs tagged info, items and notes.
		assertEquals("[info, items, notes]", tags(open(Course_TabHost.class, 0, 0), 3));
	}
}
