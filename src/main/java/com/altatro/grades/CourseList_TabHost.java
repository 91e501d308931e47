/*
 * Builds a tabbed course-list screen with two tabs, each hosting a child activity:
 * CourseListTab1_Expandable under "Courses" and CourseListTab2_Overview under "Grades". Both are
 * launched with the SEMESTER and COURSE field values as "semester" and "course" extras. onCreate
 * sets the layout and title, then adds the tabs in that order. Click handlers wired from the
 * layout open a QuickAction popup. onAddClick offers new-course and new-semester screens.
 * onEditClick lists every stored semester, labelled by localize, and opens Semester_Edit for the
 * chosen index.
 */
package com.altatro.grades;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TabHost;
import android.widget.TextView;

import com.altatro.grades.school.Semester;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.ActionItem;
import com.altatro.grades.util.QuickAction;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;

public class CourseList_TabHost extends TabActivity {

  public static final String TAG_INFO = "info";
  public static final String TAG_ITEMS = "items";
  int SEMESTER;
  int COURSE;

  /**
   * Inflates with the tab widget as parent only to get layout parameters. attachToRoot is false
   * because addTab attaches the view itself.
   */
  private View buildIndicator(String textRes) {
    final TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator,
            getTabWidget(), false);
    indicator.setText(textRes);
    return indicator;
  }

  /**
   * Each popup item starts its screen for a result, course creation with request code 3 and
   * semester creation with 2, and dismisses the popup after launching.
   */
  public void onAddClick(View v) {

    final ActionItem course = new ActionItem();
    final QuickAction qa = new QuickAction(v);

    course.setTitle(getResources().getString(R.string.newcourse));
    final Intent in = new Intent(this, Course_Add.class);
    course.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        startActivityForResult(in, 3);
        qa.dismiss();
      }
    });

    Resources res = getResources();

    ActionItem semester = new ActionItem();
    semester.setTitle(res.getString(R.string.newsemester));
    final Intent in2 = new Intent(this, Semester_Add.class);
    semester.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        startActivityForResult(in2, 2);
        qa.dismiss();
      }
    });

    qa.addActionItem(course);
    qa.addActionItem(semester);
    qa.setAnimStyle(4);
    qa.show();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.courselist_tabhost);

    TextView title = (TextView) findViewById(R.id.title_text);
    title.setText(getResources().getString(R.string.title20));

    setupExpTab();
    setupOverTab();
  }

  /**
   * Loads the student fresh from storage on every click, so the list includes semesters added
   * since the screen opened. With a null or empty semester list the popup is still shown, just
   * without items.
   */
  public void onEditClick(View v) {
    final Intent in = new Intent(this, Semester_Edit.class);
    Student s = Storage.loadStudent();
    final QuickAction qa = new QuickAction(v);

    if (s.semesters != null && s.semesters.size() > 0) {
      ArrayList<Semester> sems = s.semesters;
      for (int i = 0; i < sems.size(); i++) {
        // Copied into a final local so each listener keeps its own index. All items share one
        // Intent, and putExtra replaces the previous "semester" value before each launch with
        // request code 4.
        final int SEM = i;
        ActionItem sem = new ActionItem();
        sem.setTitle(localize(sems.get(i)));
        sem.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            in.putExtra("semester", SEM);
            startActivityForResult(in, 4);
            qa.dismiss();
          }

        });
        qa.addActionItem(sem);
      }
    }

    qa.setAnimStyle(4);
    qa.show();
  }

  public void onHomeClick(View v) {
    finish();
  }

  private void setupExpTab() {
    TabHost tabHost = getTabHost();

    Intent intent = new Intent(this, CourseListTab1_Expandable.class);
    intent.putExtra("semester", SEMESTER);
    intent.putExtra("course", COURSE);

    tabHost.addTab(tabHost.newTabSpec(TAG_ITEMS).setIndicator(buildIndicator("Courses"))
            .setContent(intent));
  }

  private void setupOverTab() {
    TabHost tabHost = getTabHost();

    Intent intent = new Intent(this, CourseListTab2_Overview.class);
    intent.putExtra("semester", SEMESTER);
    intent.putExtra("course", COURSE);

    tabHost.addTab(tabHost.newTabSpec(TAG_INFO).setIndicator(buildIndicator("Grades"))
            .setContent(intent));
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Puts the term name, chosen by term 0 to 3 and followed by spacing, before the year name, which
   * is indexed directly by year. For term 1 and year 3 the result is terms[1] + " " + years[3]. A
   * term outside 0 to 3 leaves only the year, while a year outside the array throws.
   */
  private String localize(Semester s) {
    String[] terms = getResources().getStringArray(R.array.terms);
    String[] years = getResources().getStringArray(R.array.years);

    String semStr = "";

    int term = s.term;
    int year = s.year;

    if (term == 0) {
      semStr = terms[0] + " ";
    }
    if (term == 1) {
      semStr = terms[1] + " ";
    }
    if (term == 2) {
      semStr = terms[2] + "   ";
    }
    if (term == 3) {
      semStr = terms[3] + " ";
    }

    semStr += years[year];
    return semStr;
  }
}
