/*
 * Tests the semester screens reached from the course list's title bar, and how currentSem follows
 * changes. choose sets the term and year spinners by position, and each test then checks the saved
 * names, such as "Spring 2027". Adding a semester makes it current, and deleting one shifts the
 * remaining semesters and moves currentSem with them. A term and year that already exist are
 * refused with a toast, whether added or edited.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Semesters from the course list's title bar: add, edit, delete, and the current one.
 */
public class SemesterTest extends GradesTest {

	/**
	 * Selects the term and year spinners by position; in these tests term 0 saves as Spring, 1 as
	 * Summer and 2 as Fall, and year position 27 saves as 2027.
	 */
	static void choose(android.app.Activity a, int term, int year) {
		((Spinner) a.findViewById(R.id.semester_term)).setSelection(term);
		((Spinner) a.findViewById(R.id.semester_year)).setSelection(year);
	}

	@Test
	public void semestersAreAddedEditedAndDeleted() {
		saveStudentWithCourse();
		CourseList_TabHost list = open(CourseList_TabHost.class);
		tap(list, "Add a course or semester");
		popup("New Semester");
		Semester_Add add = next(list, Semester_Add.class);
		choose(add, 0, 27);
		tap(add, "Save");
		Student s = Storage.loadStudent();
		assertEquals(2, s.semesters.size());
		assertEquals("Spring 2027", s.semesters.get(1).toString());
		// The new semester becomes current, so currentSem moves to its index, 1.
		assertEquals(1, s.currentSem);

		tap(list, "Edit a semester");
		popup("Spring 2027");
		Semester_Edit edit = next(list, Semester_Edit.class);
		choose(edit, 1, 27);
		tap(edit, "Save");
		assertEquals("Summer 2027", Storage.loadStudent().semesters.get(1).toString());

		// Deleting the first semester makes the last one left current.
		edit = open(Semester_Edit.class, 0);
		tap(edit, "Delete");
		assertEquals("Delete this semester and all of its courses?",
				shadowOf(dialog()).getMessage().toString());
		// Confirming removes semester 0, so the remaining one shifts down to index 0, and
		// currentSem follows it there.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		s = Storage.loadStudent();
		assertEquals(1, s.semesters.size());
		assertEquals("Summer 2027", s.semesters.get(0).toString());
		assertEquals(0, s.currentSem);
		assertTrue(edit.isFinishing());
	}

	@Test
	public void anExistingTermAndYearIsRefusedWithAWarning() {
		Student s = saveStudentWithCourse();
		Semester spring = new Semester();
		// A default Semester with year 27 is Spring 2027, while the base student's Fall 2026 stays
		// at index 0.
		spring.year = 27;
		s.semesters.add(spring);
		Storage.saveStudent(s);
		Semester_Add add = open(Semester_Add.class);
		choose(add, 2, 26);
		// Fall 2026 already exists, so the add is refused and the count stays at 2.
		tap(add, "Save");
		assertEquals("That semester already exists.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Storage.loadStudent().semesters.size());

		// Editing Spring 2027 into Fall 2026 is refused the same way.
		ShadowToast.reset();
		// The toast record was cleared just before, so the check below sees only the edit's
		// warning.
		Semester_Edit edit = open(Semester_Edit.class, 1);
		choose(edit, 2, 26);
		tap(edit, "Save");
		assertEquals("That semester already exists.", ShadowToast.getTextOfLatestToast());
		assertEquals("Spring 2027", Storage.loadStudent().semesters.get(1).toString());
	}
}
