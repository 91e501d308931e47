/*
 * Hosts the calendar screen as three tabs, Today, Week and Overview, each filled by its own
 * activity started from an Intent. The title bar buttons call onHomeClick, onAddClick and
 * onEditClick. onHomeClick returns a result code and closes the screen, and onAddClick opens the
 * item form. onEditClick loads the stored student and builds a popup with one entry per course of
 * the current semester. Each entry opens the course schedule with that course's index and the
 * semester.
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

import java.util.ArrayList;

public class Calendar_TabHost extends TabActivity {

    /**
     * Tags passed to newTabSpec, one for each tab.
     */
    public static final String TAG_NOW = "now";
    public static final String TAG_WEEK = "week";
    public static final String TAG_OVERVIEW = "overview";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cal_tabhost);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("Calendar");

        // The call order sets the tab order, and the first tab added (Today) is the one shown at
        // start.
        setupRightNowTab();
        setupWeekTab();
        setupOverviewTab();
    }

    private View buildIndicator(String textRes) {
        // Passing the tab widget as parent with attachToRoot false applies its layout params
        // without adding the view, because addTab attaches it. The argument is shown as literal
        // text, not looked up as a resource.
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false);
        indicator.setText(textRes);
        return indicator;
    }

    public void onHomeClick(View v) {
        // Code 10 goes back to whatever activity started this one for a result.
        setResult(10);
        finish();
    }

    private void setupRightNowTab() {
        TabHost host = getTabHost();
        Intent intent = new Intent(this, CalendarTab1_RightNow.class);
        host.addTab(host.newTabSpec(TAG_NOW).setIndicator(buildIndicator("Today")).setContent(intent));
    }

    private void setupWeekTab() {
        TabHost host = getTabHost();
        Intent intent = new Intent(this, CalendarTab2_Week.class);
        host.addTab(host.newTabSpec(TAG_WEEK).setIndicator(buildIndicator("Week")).setContent(intent));
    }

    private void setupOverviewTab() {
        TabHost host = getTabHost();
        Intent intent = new Intent(this, CalendarTab3_Overview.class);
        host.addTab(host.newTabSpec(TAG_OVERVIEW).setIndicator(buildIndicator("Overview")).setContent(intent));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onAddClick(View v) {
        startActivity(new Intent(this, Item_Add.class));
    }

    public void onEditClick(View v) {

        // One Intent is shared by every popup entry, and each click overwrites its extras before
        // launching.
        final Intent in = new Intent(this, Course_Schedule.class);
        final QuickAction qa = new QuickAction(v);

        Student s = Storage.loadStudent();
        // The semester index is read once, when the popup is built, and kept final so the
        // listeners can capture it.
        final int SEMESTER = s.currentSem;

        // With no semesters the popup is still shown, only empty.
        if (s.semesters != null && s.semesters.size() > 0) {

            ArrayList<Course> courses = s.semesters.get(s.currentSem).courses;

            for (int i = 0; i < courses.size(); i++) {
                // Copies the loop index into a final so each entry keeps its own position in the
                // courses list. For example, the third entry sends course 2.
                final int COU = i;

                ActionItem course = new ActionItem();
                course.setTitle(courses.get(i).name);
                View.OnClickListener AIlistener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        in.putExtra("course", COU);
                        in.putExtra("semester", SEMESTER);
                        // Started for a result with request code 0.
                        startActivityForResult(in, 0);
                        qa.dismiss();
                    }
                };
                course.setOnClickListener(AIlistener);
                qa.addActionItem(course);
            }
        }
        qa.setAnimStyle(4);
        qa.show();
    }

}
