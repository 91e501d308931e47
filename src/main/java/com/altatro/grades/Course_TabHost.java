/*
 * Shows one course as three tabs (overview, items, notes), each tab being a separate activity
 * started with the same semester and course indexes. The header shows the course name and number
 * loaded from Storage. The add and edit buttons open QuickAction popups whose entries launch the
 * item, category, course-edit and grade-scale screens with those same two indexes.
 */
package com.altatro.grades;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.altatro.grades.school.Course;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.ActionItem;
import com.altatro.grades.util.QuickAction;
import com.altatro.grades.util.Storage;

public class Course_TabHost extends TabActivity {

	/**
	 * Tag strings naming the three tab specs.
	 */
	public static final String TAG_INFO = "info";
	public static final String TAG_ITEMS = "items";
	public static final String TAG_NOTES = "notes";

	int COURSE;
	int SEMESTER;

	/**
	 * Inflates the tab label against the tab widget without attaching it; addTab attaches it
	 * later.
	 */
	private View buildIndicator(String t) {

		TextView indicator = (TextView) getLayoutInflater().inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		indicator.setText(t);
		return indicator;
	}

	/**
	 * Builds a two-entry popup anchored to the tapped view: add item and add category.
	 */
	public void onAddClick(View v) {

		final ActionItem item = new ActionItem();
		final QuickAction qa = new QuickAction(v);

		item
				.setTitle(getResources().getString(
						R.string.additem));

		// Created once per popup; the indexes are put on it only when the entry is tapped.
		final Intent itemIntent = new Intent(Course_TabHost.this, Item_Add.class);

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemIntent.putExtra("semester", SEMESTER);
				itemIntent.putExtra("course", COURSE);
				// Every launch from this class uses request code 2, and each popup closes itself
				// after starting its screen.
				startActivityForResult(itemIntent, 2);
				qa.dismiss();
			}
		});

		final ActionItem category = new ActionItem();
		
		category
				.setTitle(getResources().getString(
						R.string.addcat));

		final Intent categoryIntent = new Intent(Course_TabHost.this,
				Category_Add.class);

		category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				categoryIntent.putExtra("semester", SEMESTER);
				categoryIntent.putExtra("course", COURSE);
				startActivityForResult(categoryIntent, 2);
				qa.dismiss();
			}
		});

		qa.addActionItem(item);
		qa.addActionItem(category);

		qa.setAnimStyle(4);

		qa.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.course_tabhost);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(getResources().getString(R.string.title1));

		SEMESTER = getIntent().getExtras().getInt("semester");
		COURSE = getIntent().getExtras().getInt("course");

		// The student is loaded here only to show the header; the tab activities get indexes, not
		// the Course object.
		Student s = Storage.loadStudent();
		Course c = s.semesters.get(SEMESTER).courses.get(COURSE);

		TextView name = (TextView) findViewById(R.id.course_name);
		name.setText("" + c.name);
		TextView number = (TextView) findViewById(R.id.course_number);
		number.setText("" + c.number);

		// Tabs appear in the order they are added, so overview is first and selected by default.
		setupInfoTab();
		setupItemsTab();
		setupNotesTab();
	}

	/**
	 * Same popup pattern as onAddClick, offering course editing and the grade scale editor.
	 */
	public void onEditClick(View v) {

		final ActionItem course = new ActionItem();
		final QuickAction qa = new QuickAction(v);

		course
				.setTitle(getResources().getString(
						R.string.editcourse));

		final Intent editIntent = new Intent(Course_TabHost.this,
				Course_Edit.class);

		course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editIntent.putExtra("semester", SEMESTER);
				editIntent.putExtra("course", COURSE);
				startActivityForResult(editIntent, 2);
				qa.dismiss();
			}
		});

		final ActionItem gradeScale = new ActionItem();
		gradeScale.setTitle(getResources().getString(R.string.menu6));

		final Intent gradeScaleIntent = new Intent(Course_TabHost.this,
				Course_EditGradeScale.class);

		gradeScale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gradeScaleIntent.putExtra("semester", SEMESTER);
				gradeScaleIntent.putExtra("course", COURSE);
				startActivityForResult(gradeScaleIntent, 2);
				qa.dismiss();
			}
		});

		qa.addActionItem(course);
		qa.addActionItem(gradeScale);

		qa.setAnimStyle(4);

		qa.show();

	}

	public void onHomeClick(View v) {
		// Result code 10 is set before closing so the launching screen can tell Home from Back,
		// which leaves the result unset.
		setResult(10);
		finish();
	}

	public void onBackClick(View v) {
		finish();
	}

	private void setupInfoTab() {
		TabHost tabHost = getTabHost();
		Intent i = new Intent(this, CourseTab1_Overview.class);
		i.putExtra("semester", SEMESTER);
		i.putExtra("course", COURSE);
		tabHost.addTab(tabHost.newTabSpec(TAG_INFO).setIndicator(
				buildIndicator(getResources().getString(R.string.overview)))
				.setContent(i));
	}

	private void setupItemsTab() {
		TabHost tabHost = getTabHost();
		Intent i = new Intent(this, CourseTab2_Categories.class);
		i.putExtra("semester", SEMESTER);
		i.putExtra("course", COURSE);
		tabHost.addTab(tabHost.newTabSpec(TAG_ITEMS).setIndicator(
				buildIndicator(getResources().getString(R.string.items))).setContent(i));
	}

	private void setupNotesTab() {
		TabHost tabHost = getTabHost();
		Intent i = new Intent(this, CourseTab3_Notes.class);
		i.putExtra("semester", SEMESTER);
		i.putExtra("course", COURSE);
		// The Notes label is a literal string, while the other two tabs take theirs from
		// resources.
		tabHost.addTab(tabHost.newTabSpec(TAG_NOTES).setIndicator(
				buildIndicator("Notes")).setContent(i));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}
}
