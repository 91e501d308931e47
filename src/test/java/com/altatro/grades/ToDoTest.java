/*
 * Tests the To-Do list screen against a saved student. saveItems builds the fixture, names reads
 * the labels the list adapter renders, and stored rereads one item from storage so a test can
 * check what a menu action wrote. The expectations show that the list holds only incomplete items
 * of the current semester. Those items are ordered by due date, with undated ones last. Taps and
 * long-press actions start the item editor or the calendar sync, passing index extras.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * To-Do: the current semester's incomplete items by due date, and the long-press menu.
 */
public class ToDoTest extends GradesTest {

	/**
	 * Current semester: Essay (in 3 days), Quiz (tomorrow), Reading (no due date), Done
	 * (complete); an older semester holds an item due today.
	 */
	private static void saveItems() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		item(c, "Essay", at(3, 17, 0), false);
		item(c, "Done", at(0, 9, 0), true);
		item(c, "Reading", NO_DUE, false);
		item(c, "Quiz", at(1, 9, 0), false);
		// Items keep the order they were added in: Essay 0, Done 1, Reading 2, Quiz 3. So this
		// gives Quiz event ID 12, which the Delete test expects to reach the sync.
		c.categories.get(0).items.get(3).ID = "12";
		Semester old = new Semester();
		Course oc = new Course();
		item(oc, "Old", at(0, 20, 0), false);
		old.courses.add(oc);
		// Inserting the older semester at index 0 moves the course's semester to index 1. That is
		// why currentSem is 1 and stored reads semesters.get(1). The Old item is due today, so it
		// would come first if the list ignored the semester.
		s.semesters.add(0, old);
		s.currentSem = 1;
		Storage.saveStudent(s);
	}

	private static List<String> names(ToDoTab1_Incomplete a) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getListAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, so this reads
			// the adapter's data rather than the rows laid out on screen.
			out.add(text(a.getListAdapter().getView(i, null, a.getListView()), R.id.todo_name));
		}
		return out;
	}

	private static Item stored(int i) {
		return Storage.loadStudent().semesters.get(1).courses.get(0).categories.get(0).items.get(i);
	}

	@Test
	public void listsIncompleteItemsByDueDate() {
		saveItems();
		ToDoTab1_Incomplete a = open(ToDoTab1_Incomplete.class);
		// Quiz is due tomorrow and Essay in 3 days, while undated Reading comes last. Done is
		// complete and Old is in another semester, so neither appears.
		assertEquals(List.of("Quiz", "Essay", "Reading"), names(a));
		assertEquals(View.GONE, a.findViewById(R.id.TextView01).getVisibility());
		// A tap opens the item
		a.getListView().performItemClick(a.getListView().getChildAt(1), 1, 0);
		Intent in = started(a, Item_Edit.class);
		// List position 1 is Essay, which is item 0 of its category, so the extra carries the
		// item's index, not the list position.
		assertEquals(0, in.getIntExtra("item", -1));
	}

	@Test
	public void markCompleteLeavesTheListAndOpensTheEditor() {
		saveItems();
		ToDoTab1_Incomplete a = open(ToDoTab1_Incomplete.class);
		menu(a.getListView(), "Quiz", "Mark Complete");
		assertTrue(stored(3).isComplete);
		assertTrue(stored(3).isGraded());
		Intent in = started(a, Item_Edit.class);
		assertEquals(1, in.getIntExtra("semester", -1));
		assertEquals(0, in.getIntExtra("course", -1));
		assertEquals(0, in.getIntExtra("category", -1));
		assertEquals(3, in.getIntExtra("item", -1));
		// Cancelling the editor still leaves Quiz off the list, because its completion was saved
		// before the editor opened.
		shadowOf(a).receiveResult(in, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("Essay", "Reading"), names(a));
	}

	@Test
	public void editOpensTheItem() {
		saveItems();
		ToDoTab1_Incomplete a = open(ToDoTab1_Incomplete.class);
		menu(a.getListView(), "Reading", "Edit");
		Intent in = started(a, Item_Edit.class);
		assertEquals(2, in.getIntExtra("item", -1));
		assertFalse(stored(2).isComplete);
	}

	@Test
	public void deleteRemovesTheItemAndItsEvent() {
		saveItems();
		ToDoTab1_Incomplete a = open(ToDoTab1_Incomplete.class);
		menu(a.getListView(), "Quiz", "Delete");
		Intent in = started(a, Google_Calendar_Sync.class);
		assertEquals(2, in.getIntExtra("type", -1));
		assertEquals(12, in.getIntExtra("event_id", -1));
		// Four items minus the deleted Quiz leave three in storage.
		assertEquals(3, Storage.loadStudent().semesters.get(1).courses.get(0).categories.get(0).items.size());
		assertEquals(List.of("Essay", "Reading"), names(a));
	}

	@Test
	public void emptyListShowsItsText() {
		saveStudentWithCourse();
		ToDoTab1_Incomplete a = open(ToDoTab1_Incomplete.class);
		TextView none = a.findViewById(R.id.TextView01);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("No incomplete items", none.getText().toString());
		assertEquals(0, a.getListAdapter().getCount());
	}
}
