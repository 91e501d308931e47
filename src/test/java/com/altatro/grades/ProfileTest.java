/*
 * Tests registration and profile editing, the overall grade scale editor, the profile's figures
 * and the test-score list, reading results back with Storage.loadStudent. The registration screen
 * works in two modes, first run (the "first" extra) and later edit, and both save into the same
 * student. The letter helper finds an overall-scale entry by identifier so that assertions do not
 * depend on the scale's order. The figures test sets prior credits, prior GPA and two courses,
 * then checks the term and cumulative totals the info tab prints.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.altatro.grades.school.Letter;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.school.TestScore;
import com.altatro.grades.util.Storage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration and profile edit, the overall grade scale, the profile's figures and test scores.
 */
public class ProfileTest extends GradesTest {

	/**
	 * Scans the overall scale in order and returns the first letter whose identifier equals id, or
	 * null when none matches.
	 */
	static Letter letter(Student s, String id) {
		for (Letter l : s.overallScale.scale) {
			if (l.identifier.equals(id)) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void registrationAndProfileEditSaveTheStudent() {
		// The "first" extra puts registration in first-run mode: its title is Registration, and
		// neither the back button nor the current-term picker is shown.
		Intent first = new Intent(RuntimeEnvironment.getApplication(), Student_Register.class);
		first.putExtra("first", true);
		Student_Register reg = Robolectric.buildActivity(Student_Register.class, first).setup().get();
		assertEquals("Registration", text(reg, R.id.title_text));
		assertFalse(reg.findViewById(R.id.backBTN).isShown());
		assertFalse(reg.findViewById(R.id.profile_currentTerm).isShown());
		type(reg, R.id.profile_studentName, "Ada Lovelace");
		type(reg, R.id.profile_studentID, "A123");
		type(reg, R.id.profile_class, "Senior");
		type(reg, R.id.profile_credithours, "30");
		// A blank GPA is saved as 0.0 rather than being refused.
		type(reg, R.id.profile_gpa, "");
		tap(reg, "Save");
		Student s = Storage.loadStudent();
		assertEquals("Ada Lovelace", s.name);
		assertEquals("A123", s.studentId);
		assertEquals("Senior", s.clas);
		assertEquals(30.0, s.prevCredits, 0);
		assertEquals(0.0, s.prevGPA, 0);
		assertTrue(reg.isFinishing());

		// Later, the profile's edit button: pick the current term, a GPA that is no number.
		Semester spring = new Semester();
		// Two semesters give the current-term picker a choice, and the student starts on index 1.
		spring.year = 27;
		s.semesters.add(new Semester());
		s.semesters.add(spring);
		s.currentSem = 1;
		Storage.saveStudent(s);
		Profile_TabHost profile = open(Profile_TabHost.class);
		assertEquals("Ada Lovelace", text(profile, R.id.profile_studentName));
		tap(profile, "Edit profile");
		Student_Register edit = next(profile, Student_Register.class);
		assertEquals("Senior", text(edit, R.id.profile_class));
		((Spinner) edit.findViewById(R.id.profile_currentTerm)).setSelection(0);
		// A malformed GPA is not refused: it is stored as 0.0, while the term pick and the name
		// are still saved.
		type(edit, R.id.profile_gpa, "3.9.1");
		tap(edit, "Save");
		s = Storage.loadStudent();
		assertEquals(0, s.currentSem);
		assertEquals(0.0, s.prevGPA, 0);
		assertEquals("Ada Lovelace", s.name);
	}

	@Test
	public void aProfileThatCannotBeShownIsNotSavedOver() {
		Student s = saveStudentWithCourse();
		// 2045 lies past the years the labels offer
		s.semesters.get(0).year = 45;
		Storage.saveStudent(s);
		// Opening the editor on such a profile shows a toast and finishes at once, so the stored
		// student is never saved over.
		Student_Register edit = open(Student_Register.class);
		assertEquals("There was an error loading your profile.", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void overallScaleListsCourseLettersAndSavesGradePoints() {
		Student s = saveStudentWithCourse();
		// The extra course letter P appears in the overall list and is saved with 0 grade points.
		s.semesters.get(0).courses.get(0).scale.scale.add(new Letter("P", 50, 0));
		Storage.saveStudent(s);
		Student_GradeScale_Edit scale = open(Student_GradeScale_Edit.class);
		ListView list = scale.getListView();
		assertEquals(13, list.getAdapter().getCount());
		int b = 0;
		// The row of B is found by scanning the entries, so the click does not rely on the scale's
		// order.
		while (!"B".equals(scale.listOfEntries.get(b).getLetter())) {
			b++;
		}
		// Clicking the row opens a dialog whose single field takes the grade points.
		list.performItemClick(null, b, b);
		fill(dialog(), "3.2");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		s = Storage.loadStudent();
		assertEquals(3.2, letter(s, "B").gradePoints, 0);
		assertEquals(0.0, letter(s, "P").gradePoints, 0);

		// A number that is none toasts and keeps the saved points.
		list = scale.getListView();
		list.performItemClick(null, b, b);
		fill(dialog(), "three");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Invalid Input, please input a number.", ShadowToast.getTextOfLatestToast());
		assertEquals(3.2, letter(Storage.loadStudent(), "B").gradePoints, 0);
		tap(scale, "Done");
		assertTrue(scale.isFinishing());
	}

	@Test
	public void profileShowsTermAndTotals() {
		// Prior 30 credits at 2.0, and this term a 3-hour B (84%, 3.0 points) and an ungraded
		// 2-hour course: term 5 hours, GPA 3.0; totals 33 credits, (60 + 9) / 33 = 2.09.
		Student s = saveGradedCourse();
		s.prevCredits = 30;
		s.prevGPA = 2;
		s.clas = "Junior";
		com.altatro.grades.school.Course free = new com.altatro.grades.school.Course();
		free.hours = 2;
		free.isGraded = false;
		s.semesters.get(0).courses.add(free);
		Storage.saveStudent(s);
		ProfileTab1_Info info = open(ProfileTab1_Info.class);
		// The term label puts three spaces between the season and the year.
		assertEquals("Fall   2026", text(info, R.id.profile_term));
		assertEquals("5.0", text(info, R.id.profile_termcredithours));
		assertEquals("3.0", text(info, R.id.profile_termgpa));
		assertEquals("Junior", text(info, R.id.profile_class));
		assertEquals("33.0", text(info, R.id.profile_credithours));
		// 69 / 33 is 2.0909…, which is shown rounded to two places.
		assertEquals("2.09", text(info, R.id.profile_gpa));
		tap(info, "Overall Grade Scale");
		next(info, Student_GradeScale_Edit.class);
	}

	@Test
	public void testScoresAreAddedEditedAndDeleted() {
		saveStudentWithCourse();
		ProfileTab2_TestScores scores = open(ProfileTab2_TestScores.class);
		tap(scores, "Add Test Score");
		// fill takes the dialog's fields in order, description then score; passing null in the
		// edit below leaves the description as it was.
		fill(dialog(), "SAT", "1400");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		ListView list = scores.getListView();
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		fill(dialog(), null, "1450");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		TestScore t = Storage.loadStudent().testscores.get(0);
		assertEquals("SAT", t.test_description);
		// Scores are stored as text, so the value is compared with the string "1450".
		assertEquals("1450", t.test_score);

		list = scores.getListView();
		// Delete from the row's context menu first asks for confirmation, naming the test, and
		// only the positive button removes it.
		menu(list, "SAT", "Delete");
		assertEquals("Delete SAT?", org.robolectric.Shadows.shadowOf(dialog()).getMessage().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, Storage.loadStudent().testscores.size());
	}
}
