/*
 * Drives the screens that add and edit categories and items of one course, then reads the saved
 * student back through course() to check what was stored. The numeric arguments to open pick
 * semester, course, category and item by position, matching the list indices read back below.
 * Several tests also cover refused input: a blank number, a missing category, an extra-credit
 * category that hides the worth field, and an item with no due date. Each test stores its own
 * starting student, and spinner selections are followed by idle() so their listeners run before
 * any typing.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Categories and items of a course, added from the course's title bar and edited.
 */
public class ItemTest extends GradesTest {

	@Test
	public void categoriesAreAddedAndEditedWithWeightDropsAndExtraCredit() {
		// This course starts with no categories, so the first category saved lands at index 0 and
		// the Extra Credit one added next lands at index 1.
		saveStudentWithCourse();
		Course_TabHost host = open(Course_TabHost.class, 0, 0);
		tap(host, "Add an item or category");
		popup("Add Category");
		Category_Add add = next(host, Category_Add.class);
		type(add, R.id.cat_name, "Quizzes");
		type(add, R.id.cat_percent, "25");
		type(add, R.id.cat_drop, "1");
		tap(add, "Save");
		Category c = course().categories.get(0);
		assertEquals("Quizzes", c.name);
		assertEquals(25.0, c.weight, 0);
		assertEquals(1, c.drops);
		assertFalse(c.isExtraCredit());

		// Opening Category_Add directly with semester 0 and course 0 skips the title-bar popup
		// used above.
		add = open(Category_Add.class, 0, 0);
		// Ticking extra credit fills in the name and hides the weight and drop fields; the
		// category is then saved with weight 0.
		tap(add, "Extra Credit?");
		assertEquals("Extra Credit", text(add, R.id.cat_name));
		assertFalse(add.findViewById(R.id.cat_percent).isShown());
		assertFalse(add.findViewById(R.id.cat_drop).isShown());
		tap(add, "Save");
		c = course().categories.get(1);
		assertTrue(c.isExtraCredit());
		assertEquals(0.0, c.weight, 0);

		Category_Edit edit = open(Category_Edit.class, 0, 0, 0);
		// The edit form shows the stored weight as a double, so 25 reads back as "25.0".
		assertEquals("25.0", text(edit, R.id.cat_percent));
		type(edit, R.id.cat_percent, "30");
		tap(edit, "Save");
		assertEquals(30.0, course().categories.get(0).weight, 0);
	}

	@Test
	public void categoryOfAPointsCourseSavesWithoutWeightAndBadNumbersAreRefused() {
		Student s = saveStudentWithCourse();
		// A course graded by points uses no category weights, so the percent field is hidden and a
		// name alone is enough to save.
		s.semesters.get(0).courses.get(0).isByPoints = true;
		Storage.saveStudent(s);
		Category_Add add = open(Category_Add.class, 0, 0);
		assertFalse(add.findViewById(R.id.cat_percent).isShown());
		type(add, R.id.cat_name, "Labs");
		tap(add, "Save");
		assertEquals("Labs", course().categories.get(0).name);

		Category_Edit edit = open(Category_Edit.class, 0, 0, 0);
		type(edit, R.id.cat_name, "Lab Reports");
		// An empty drops field is not a number, so the save is refused with a toast, the new name
		// is not stored and the form stays open.
		type(edit, R.id.cat_drop, "");
		tap(edit, "Save");
		assertEquals("Invalid input, please check the numbers.", ShadowToast.getTextOfLatestToast());
		assertEquals("Labs", course().categories.get(0).name);
		assertFalse(edit.isFinishing());
	}

	@Test
	public void itemsAreAddedWithDueDateAndEdited() {
		// The graded course already holds two categories, the second with one item, so the new
		// item becomes item 1 of category 1.
		saveGradedCourse();
		Course_TabHost host = open(Course_TabHost.class, 0, 0);
		tap(host, "Add an item or category");
		popup("Add Item");
		Item_Add add = next(host, Item_Add.class);
		((Spinner) add.findViewById(R.id.sp_cat)).setSelection(1);
		// Idling after the selection lets the spinner's listener run before the fields are typed
		// into.
		idle();
		type(add, R.id.item_descript, "HW 2");
		type(add, R.id.item_earned, "18");
		type(add, R.id.item_worth, "20");
		tap(add, "Completed");
		tap(add, "Graded");
		tap(add, "Set Due Date");
		// Months are zero-based, so month 2 is March; the due string therefore shows 3/15/2027,
		// with 17:30 written as 5:30pm.
		pickDate(2027, 2, 15);
		pickTime(17, 30);
		assertEquals("3/15/2027 at 5:30pm", text(add, R.id.item_duestring));
		tap(add, "Save");
		Item i = course().categories.get(1).items.get(1);
		assertEquals("HW 2", i.description);
		assertEquals(18.0, i.pointsEarned, 0);
		assertEquals(20.0, i.pointsPossible, 0);
		assertTrue(i.isComplete);
		assertTrue(i.isGraded());
		// The deprecated Date constructor counts years from 1900 and months from 0, so (127, 2,
		// 15, 17, 30) is 15 March 2027 at 17:30.
		assertEquals(new Date(127, 2, 15, 17, 30), i.dateDue);

		Item_Edit edit = open(Item_Edit.class, 0, 0, 1, 1);
		assertEquals("3/15/2027 at 5:30pm", text(edit, R.id.item_duestring));
		type(edit, R.id.item_earned, "19");
		tap(edit, "Save");
		i = course().categories.get(1).items.get(1);
		assertEquals(19.0, i.pointsEarned, 0);
		assertEquals(20.0, i.pointsPossible, 0);
		assertEquals("HW 2", i.description);
		assertEquals(new Date(127, 2, 15, 17, 30), i.dateDue);
		// Saving an edited item that has a due date starts calendar sync, passing the due time in
		// milliseconds as "starttime".
		Intent sync = started(edit, Google_Calendar_Sync.class);
		assertEquals(i.dateDue.getTime(), sync.getLongExtra("starttime", 0));
	}

	@Test
	public void savingBeforeACategoryIsChosenToastsAndKeepsTheForm() {
		saveGradedCourse();
		// The screen is built step by step instead of with setup, so Save is pressed while no
		// category has been chosen yet.
		Item_Add add = screen(Item_Add.class, 0, 0).create().start().resume().get();
		ArrayList<View> save = new ArrayList<View>();
		// Save is found by its content description and clicked directly.
		add.getWindow().getDecorView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		save.get(0).performClick();
		assertEquals("Please choose a category.", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Category 1 still holds only its original item, so the refused save wrote nothing.
		assertEquals(1, course().categories.get(1).items.size());
	}

	/** The graded course gets a third category, "Extra Credit". */
	private static void saveGradedCourseWithExtraCredit() {
		// Adds a third category with weight 0 and the ID "extracredit" to the graded course, which
		// the tests below treat as extra credit.
		Student s = saveGradedCourse();
		Category bonus = category("Extra Credit", 0);
		bonus.ID = "extracredit";
		s.semesters.get(0).courses.get(0).categories.add(bonus);
		Storage.saveStudent(s);
	}

	@Test
	public void anExtraCreditItemHasNoWorth() {
		saveGradedCourseWithExtraCredit();
		Item_Add add = open(Item_Add.class, 0, 0);
		((Spinner) add.findViewById(R.id.sp_cat)).setSelection(2);
		idle();
		assertEquals("Extra Credit:", text(add, R.id.TextView03));
		assertEquals("percent earned", text(add, R.id.TextView05));
		assertFalse(add.findViewById(R.id.item_worth).isShown());
		type(add, R.id.item_descript, "Seminar");
		type(add, R.id.item_earned, "4");
		tap(add, "Graded");
		tap(add, "Save");
		Item i = course().categories.get(2).items.get(0);
		assertEquals(0.0, i.pointsPossible, 0);
		// 84 + 4
		assertEquals(88.0, course().calcGradePercent(), 0.001);
	}

	@Test
	public void addItemKeepsThePickedCategoryAndShowsWorthAgainAfterExtraCredit() {
		saveGradedCourseWithExtraCredit();
		ActivityController<Item_Add> add = screen(Item_Add.class, 0, 0).setup();
		Spinner categories = (Spinner) add.get().findViewById(R.id.sp_cat);
		// The test switches to extra credit and back, which must bring back the points labels and
		// the worth field. The pause and resume then check that the pick of category 1 survives.
		categories.setSelection(2);
		idle();
		categories.setSelection(1);
		idle();
		assertEquals("Points Earned:", text(add.get(), R.id.TextView03));
		assertTrue(add.get().findViewById(R.id.item_worth).isShown());
		add.pause().resume();
		idle();
		type(add.get(), R.id.item_descript, "HW 2");
		type(add.get(), R.id.item_earned, "80");
		tap(add.get(), "Save");
		Item i = course().categories.get(1).items.get(1);
		assertEquals("HW 2", i.description);
		// The worth field was never typed into, so the default 100 points possible is what gets
		// saved.
		assertEquals(100.0, i.pointsPossible, 0);
	}

	@Test
	public void theDatePickerOfAnItemWithoutDueDateOpensAtToday() {
		Student s = saveGradedCourse();
		// Once the first item's due date is NO_DUE, both the add and the edit date pickers must
		// open on the current year.
		s.semesters.get(0).courses.get(0).categories.get(0).items.get(0).dateDue = NO_DUE;
		Storage.saveStudent(s);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		tap(open(Item_Add.class, 0, 0), "Set Due Date");
		assertEquals(year, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
		tap(open(Item_Edit.class, 0, 0, 0, 0), "Set Due Date");
		assertEquals(year, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
	}
}
