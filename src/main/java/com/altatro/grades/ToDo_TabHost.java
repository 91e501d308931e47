package com.altatro.grades;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

/**
 * To-do screen: the title bar above one tab of incomplete items.
 */
@SuppressWarnings("deprecation")
public class ToDo_TabHost extends TabActivity {
	public static final String TAG_INCOMPLETE = "incomplete";

	/**
	 * textRes is shown as plain text, not looked up as a resource id; the tab widget is the parent
	 * only for layout params, and false leaves the view unattached so addTab can place it.
	 */
	private View buildIndicator(String textRes) {
		final TextView indicator = (TextView) getLayoutInflater().inflate(
				R.layout.tab_indicator,
				getTabWidget(),
				false);
		indicator.setText(textRes);
		return indicator;
	}

	public void onHomeClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.todo_tabhost);
		TextView tv = (TextView) findViewById(R.id.title_text);
		tv.setText("To-Do");

		setupIncompleteTab();
	}

	public void onAddClick(View v) {
		Intent in = new Intent(this, Item_Add.class);

		// loadStudent never returns null, so with nothing saved this is a new Student and the
		// semester sent is 0.
		Student st = Storage.loadStudent();
		int currentSemester = st.currentSem;

		in.putExtra("semester", currentSemester);
		in.putExtra("course", 0);
		startActivityForResult(in, 2);
	}

	private void setupIncompleteTab() {
		final TabHost tabHost = getTabHost();

		Intent intent = new Intent().setClass(this, ToDoTab1_Incomplete.class);
		tabHost.addTab(tabHost.newTabSpec(TAG_INCOMPLETE)
				.setIndicator(buildIndicator("Incomplete"))
				.setContent(intent));
	}
}
