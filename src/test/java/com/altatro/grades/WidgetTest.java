/*
 * Tests the home-screen widget under Robolectric. place registers a widget for WidgetProvider.
 * runUpdate plays the system's part by running the UpdateService intent that the last broadcast
 * started, then returns the views now bound to the widget. A test therefore clicks a widget button
 * and calls runUpdate before reading the next state. ShadowWidgetHost sends provider-wide updates
 * on to each bound widget id, so getViewFor sees them.
 */
package com.altatro.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.altatro.grades.widgets.UpdateService;
import com.altatro.grades.widgets.WidgetProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Date;

/**
 * The home-screen widget: the next incomplete item, n/m, refresh, and its two buttons.
 */
@Config(shadows = WidgetTest.ShadowWidgetHost.class)
public class WidgetTest extends GradesTest {

	/**
	 * The home screen's part, which Robolectric lacks: an update for a provider goes to each of
	 * its widgets.
	 */
	@Implements(AppWidgetManager.class)
	public static class ShadowWidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// An update addressed to a provider becomes an update of every widget id bound to it.
			// This lets views the service pushes by ComponentName reach getViewFor.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * This is the id of the widget placed by place. runUpdate reads that widget's views, so place
	 * must run first.
	 */
	private int id;

	/**
	 * Places the widget; the system then runs the update the provider asks for.
	 */
	private View place() {
		id = widgets.createWidget(WidgetProvider.class, R.layout.widget_items_list);
		return runUpdate();
	}

	/**
	 * Runs the update service the last broadcast started, as the system would.
	 */
	private View runUpdate() {
		// Pending work runs first, so the service start that a broadcast causes is already
		// recorded when it is looked up.
		idle();
		Intent in = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), in.getComponent().getClassName());
		// The service is created and its onHandleIntent called directly on this thread, so the
		// widget's views are updated before this returns.
		Robolectric.buildIntentService(UpdateService.class, in).create().get().onHandleIntent(in);
		return widgets.getViewFor(id);
	}

	private static void saveTwoItems() {
		Student s = saveStudentWithCourse();
		Course c = s.semesters.get(0).courses.get(0);
		item(c, "Essay", at(3, 17, 0), false);
		item(c, "Done", at(0, 9, 0), true);
		// Year 136 is 2036 and month 2 is March, giving 5 March 2036 at 13:05, which the widget
		// shows as 3/5/2036 at 1:05pm.
		item(c, "Quiz", new Date(136, 2, 5, 13, 5), false);
		Storage.saveStudent(s);
	}

	@Test
	public void showsTheNextItemAndRefreshMovesOnAndWraps() {
		saveTwoItems();
		View w = place();
		// n/m counts incomplete items. Done is complete, so Essay and Quiz make 2, and Essay, due
		// sooner, is shown first as 1/2.
		assertEquals("1/2", text(w, R.id.todo_number));
		assertEquals("Essay", text(w, R.id.todo_name));
		assertEquals("CS 101", text(w, R.id.todo_course));
		assertEquals("Due in 3 days", text(w, R.id.todo_date));

		// Each press of ImageButton03 moves to the next item. Pressing it on the last item wraps
		// back to 1/2.
		w.findViewById(R.id.ImageButton03).performClick();
		w = runUpdate();
		assertEquals("2/2", text(w, R.id.todo_number));
		assertEquals("Quiz", text(w, R.id.todo_name));
		assertEquals("3/5/2036 at 1:05pm", text(w, R.id.todo_time));

		w.findViewById(R.id.ImageButton03).performClick();
		w = runUpdate();
		assertEquals("1/2", text(w, R.id.todo_number));
		assertEquals("Essay", text(w, R.id.todo_name));
	}

	@Test
	public void noItemsShowsNoItemsDue() {
		saveStudentWithCourse();
		assertEquals("No Items Due", text(place(), R.id.todo_name));
	}

	@Test
	public void completingTheLastItemLeavesOnlyNoItemsDue() {
		saveTwoItems();
		View w = place();
		Student s = Storage.loadStudent();
		for (Item i : s.semesters.get(0).courses.get(0).categories.get(0).items) {
			i.isComplete = true;
		}
		Storage.saveStudent(s);
		// The widget was placed while items were open. After all of them are completed, a refresh
		// must blank the other fields instead of keeping the old item's text.
		w.findViewById(R.id.ImageButton03).performClick();
		w = runUpdate();
		assertEquals("No Items Due", text(w, R.id.todo_name));
		for (int id : new int[] { R.id.todo_number, R.id.todo_course, R.id.todo_date, R.id.todo_time }) {
			assertEquals("", text(w, id));
		}
	}

	@Test
	public void aWidgetPlacedBeforeTheFirstStartLeavesRegistrationToHome() {
		// Placing the widget before any student is saved must not count as a start, so Home still
		// opens registration with first set.
		place();
		Home home = open(Home.class);
		assertTrue(started(home, Student_Register.class).getBooleanExtra("first", false));
	}

	@Test
	public void buttonsOpenToDoAndAddItem() {
		saveTwoItems();
		View w = place();
		// These starts are read from the application, since the widget buttons are not clicked
		// from an activity.
		w.findViewById(R.id.ImageButton01).performClick();
		assertEquals(ToDo_TabHost.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		w.findViewById(R.id.ImageButton02).performClick();
		assertEquals(Item_Add.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
