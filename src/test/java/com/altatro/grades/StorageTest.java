/*
 * Checks that storage reports nothing saved and hands back an empty student until one is saved.
 * After a save, the student's name and first course number must load back unchanged.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.junit.Test;

/** The one saved student on the SD card. */
public class StorageTest extends GradesTest {

	@Test
	public void givesANewStudentUntilOneIsSavedThenRoundTripsIt() {
		assertFalse(Storage.isSaved());
		assertTrue(Storage.loadStudent().semesters.isEmpty());

		saveStudentWithCourse();
		assertTrue(Storage.isSaved());
		Student s = Storage.loadStudent();
		assertEquals("Ada", s.name);
		assertEquals("CS 101", s.semesters.get(0).courses.get(0).number);
	}
}
