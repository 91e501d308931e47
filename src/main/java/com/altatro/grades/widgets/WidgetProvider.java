/*
 * Receives widget broadcasts and hands all rendering to UpdateService. A REFRESH broadcast from
 * the widget's refresh button and each onUpdate call both start the service, which moves on to the
 * next open to-do item. Any other action goes to the standard AppWidgetProvider dispatch.
 */
package com.altatro.grades.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.ToDoItem;

import java.util.LinkedList;

public class WidgetProvider extends AppWidgetProvider {
	public static final String REFRESH = "com.altatro.grades.android.appwidget.REFRESH";
	
	/**
	 * Builds the same list of incomplete items from the current semester as UpdateService.getList,
	 * with the same zero-based positions, but leaves it unsorted. When there are no semesters, it
	 * returns an empty list.
	 */
	public static LinkedList<ToDoItem> getList(){
		Student s = Storage.loadStudent();
		LinkedList<ToDoItem> listOfTodo = new LinkedList<ToDoItem>();
		if (s.semesters.size() > 0) {
			Semester sem = s.semesters.get(s.currentSem);
			int SEMESTER = s.currentSem;
			int COURSE = -1;
			for (Course c : sem.courses) {
				COURSE++;
				if (c.categories.size() > 0) {
					int CATEGORY = -1;
					for (Category cat : c.categories) {
						CATEGORY++;
						if (cat.items.size() > 0) {
							int ITEM = -1;
							for (Item i : cat.items) {
								ITEM++;
								if (!i.isComplete) {
									listOfTodo.add(new ToDoItem(i.description, i.dateDue, c.number,
											SEMESTER, COURSE, CATEGORY, ITEM, i.isComplete));

								}
							}
						}
					}
				}
			}
		} else {
			return listOfTodo;
		}
		return listOfTodo;
	}
	@Override
	public void onReceive(Context ctxt, Intent intent) {
		if (REFRESH.equals(intent.getAction())) {
			ctxt.startService(new Intent(ctxt, UpdateService.class));
		} else {
			// The base class routes the system's widget update action to onUpdate.
			super.onReceive(ctxt, intent);
		}
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager mgr, int[] appWidgetIds) {
		Intent in = new Intent(context, UpdateService.class);
		in.putExtra("ITEM", 0);
		context.startService(in);
	}
}
