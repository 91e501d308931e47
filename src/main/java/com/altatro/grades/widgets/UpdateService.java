/*
 * Drives a home-screen widget that shows one unfinished to-do item of the current semester at a
 * time. Each handled intent advances a stored position counter on the Student through update(),
 * gathers and sorts the open items with getList(), and wraps the counter to 0 once it runs past
 * the list. It then fills the widget's text fields with the chosen item. Of the three buttons, two
 * open the add screen and the to-do tab host; the third broadcasts REFRESH to WidgetProvider,
 * which restarts this service to show the next item.
 */
package com.altatro.grades.widgets;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.altatro.grades.Item_Add;
import com.altatro.grades.R;
import com.altatro.grades.ToDo_TabHost;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.ToDoItem;

import java.util.Collections;
import java.util.LinkedList;

public class UpdateService extends IntentService {
	final String TAG = "GRADES";
	/**
	 * Must equal WidgetProvider.REFRESH, because WidgetProvider.onReceive matches this action
	 * string to restart the service.
	 */
	public static final String REFRESH = "com.altatro.grades.android.appwidget.REFRESH";
	public UpdateService() {
		super("AppWidget$UpdateService");
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	/**
	 * Walks the courses, categories and items of the current semester and keeps only the
	 * incomplete items. COURSE, CATEGORY and ITEM are bumped at the top of each loop, so they
	 * record zero-based positions in the full lists, counting completed items and empty courses
	 * too.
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
		}
		Collections.sort(listOfTodo);
		return listOfTodo;
	}
	/**
	 * Advances the stored position by one and returns it. The new value is written back only when
	 * Storage reports a saved student, and it may exceed the list size, which buildUpdate
	 * corrects.
	 */
	public int update (){
		Student s = Storage.loadStudent();
		s.ITEM ++;
		if (Storage.isSaved()) {
			Storage.saveStudent(s);
		}
		Log.v(TAG, "Student Item="+s.ITEM);
		return s.ITEM;
	}
	@Override
	public void onHandleIntent(Intent intent) {
		// Build the widget update
		ComponentName me=new ComponentName(this, WidgetProvider.class);
		AppWidgetManager mgr=AppWidgetManager.getInstance(this);
		mgr.updateAppWidget(me, buildUpdate(this));
	}

	private RemoteViews buildUpdate(Context context) {
		int ITEM = update();
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_items_list);
		Intent addIntent = new Intent(context, Item_Add.class);
		PendingIntent addPendingIntent = PendingIntent.getActivity(context, 0,
				addIntent, 0);
		updateViews.setOnClickPendingIntent(R.id.ImageButton02, addPendingIntent);
		Intent tabHostIntent = new Intent(context, ToDo_TabHost.class);
		PendingIntent tabHostPendingIntent = PendingIntent.getActivity(context, 0,
				tabHostIntent, 0);
		updateViews.setOnClickPendingIntent(R.id.ImageButton01, tabHostPendingIntent);
			LinkedList<ToDoItem> list = getList();
			if (!list.isEmpty()){
				Log.v(TAG, "Size="+list.size());
				Log.v(TAG, "Item="+ITEM);
				// Rollover example: with 3 open items and a stored position of 2, update() returns
				// 3, which is past the last index 2. The position is reset to 0 and saved, and the
				// widget shows 1/3.
				if (ITEM > list.size()-1 || ITEM == -1){
					ITEM = 0;
					Student s = Storage.loadStudent();
					s.ITEM = 0;
					Storage.saveStudent(s);
					Log.v(TAG, "Updated Student Item to 0, Rollover");
				}
				Log.v(TAG, "Item="+ITEM);
				updateViews.setTextViewText(R.id.todo_number, ITEM+1 + "/" + list.size());
				updateViews.setTextViewText(R.id.todo_name, list.get(ITEM).getName());
				updateViews.setTextViewText(R.id.todo_course, list.get(ITEM).getCourse());
				updateViews.setTextViewText(R.id.todo_date, list.get(ITEM).getDue());
				updateViews.setTextViewText(R.id.todo_time, list.get(ITEM).processDueString());
			} else {
				updateViews.setTextViewText(R.id.todo_name, "No Items Due");
				updateViews.setTextViewText(R.id.todo_number, "");
				updateViews.setTextViewText(R.id.todo_course, "");
				updateViews.setTextViewText(R.id.todo_date, "");
				updateViews.setTextViewText(R.id.todo_time, "");
			}
		Intent i = new Intent(this, WidgetProvider.class);
		i.setAction(REFRESH);
		Log.v(TAG, "ITEM TO INTENT="+(ITEM+1));
		i.putExtra("ITEM", ITEM+1);
		PendingIntent pi =	PendingIntent.getBroadcast(context, 0, i, 0);
		updateViews.setOnClickPendingIntent(R.id.ImageButton03, pi);
		return (updateViews);
	}
}
