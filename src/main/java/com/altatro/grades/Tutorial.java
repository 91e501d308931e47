package com.altatro.grades;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * How to use the app: a scrolling text, and back.
 */
public class Tutorial extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("Tutorial");
	}

	public void onBackClick(View v) {
		finish();
	}
}
