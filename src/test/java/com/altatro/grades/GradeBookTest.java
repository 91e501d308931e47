package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Drives the grade-book screens as a user does: open, type, tap buttons and menus, answer dialogs.
 */
public abstract class GradeBookTest extends GradesTest {

	/**
	 * Opens a screen with these semester, course, category and item indexes as its extras.
	 */
	static <T extends Activity> T open(Class<T> c, int... at) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
		String[] keys = { "semester", "course", "category", "item" };
		for (int i = 0; i < at.length; i++) {
			in.putExtra(keys[i], at[i]);
		}
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/**
	 * Opens the screen that this one started last, with the intent it was given.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(c, in).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the shown view with this text, or with this description (the title-bar buttons).
	 */
	static void tap(Activity a, String label) {
		tap(a.getWindow().getDecorView(), label);
	}

	static void tap(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, label,
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		for (View v : found) {
			CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
			if (v.isShown() && (label.equals(String.valueOf(text))
					|| label.equals(String.valueOf(v.getContentDescription())))) {
				v.performClick();
				idle();
				return;
			}
		}
		fail("nothing to tap: " + label);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Types into the dialog's fields in order; null leaves a field as it is.
	 */
	static void fill(Dialog d, String... texts) {
		ArrayList<View> views = new ArrayList<View>();
		d.getWindow().getDecorView().addFocusables(views, View.FOCUS_FORWARD);
		int i = 0;
		for (View v : views) {
			if (v instanceof EditText && i < texts.length) {
				if (texts[i] != null) {
					((EditText) v).setText(texts[i]);
				}
				i++;
			}
		}
	}

	static void press(Dialog d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		idle();
	}

	/**
	 * Picks a date, then a time, in the pickers the screen has opened.
	 */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		press(d, Dialog.BUTTON_POSITIVE);
	}

	static void pickTime(int hour, int minute) {
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		press(d, Dialog.BUTTON_POSITIVE);
	}

	/**
	 * Holds the list row showing this text and chooses the context menu entry.
	 */
	static void menu(ViewGroup list, String row, String entry) {
		View found = null;
		for (int i = 0; i < list.getChildCount() && found == null; i++) {
			ArrayList<View> in = new ArrayList<View>();
			list.getChildAt(i).findViewsWithText(in, row, View.FIND_VIEWS_WITH_TEXT);
			if (!in.isEmpty()) {
				found = list.getChildAt(i);
			}
		}
		if (found == null) {
			fail("no row " + row);
		}
		list.showContextMenuForChild(found);
		AlertDialog d = dialog();
		Adapter items = shadowOf(d).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (entry.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
				shadowOf(d).clickOnItem(i);
				idle();
				return;
			}
		}
		fail("no menu entry " + entry);
	}

	static Item item(String name, double earned, double worth) {
		Item i = new Item();
		i.description = name;
		i.pointsEarned = earned;
		i.pointsPossible = worth;
		i.setGraded(true);
		return i;
	}

	static Category category(String name, double weight, Item... items) {
		Category c = new Category();
		c.name = name;
		c.weight = weight;
		for (Item i : items) {
			c.items.add(i);
		}
		return c;
	}

	/**
	 * The saved course (semester 0, course 0) gets Tests 40% with 90/100 and Homework 60% with
	 * 80/100: 84%, a B.
	 */
	static Student saveGradedCourse() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		c.categories.add(category("Tests", 40, item("Midterm", 90, 100)));
		c.categories.add(category("Homework", 60, item("HW 1", 80, 100)));
		Storage.saveStudent(s);
		return s;
	}

	static Course course() {
		return Storage.loadStudent().semesters.get(0).courses.get(0);
	}
}
