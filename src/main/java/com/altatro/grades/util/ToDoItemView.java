package com.altatro.grades.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altatro.grades.Item_Edit;
import com.altatro.grades.R;

/**
 * A to-do row for the calendar tabs. Tapping it opens the item's editor.
 */
public class ToDoItemView extends LinearLayout {

	public ToDoItemView(Context context, final ToDoItem item) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Inflated without attaching, so that addView below can add it with explicit fill-width,
		// wrap-height params.
		View row = LayoutInflater.from(context).inflate(R.layout.list_item_todo, this, false);
		fill(row, item);
		addView(row, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The four indices let Item_Edit find the item in the loaded Student;
				// startActivityForResult needs the view's context to be an Activity for the cast
				// below.
				Intent in = new Intent(getContext(), Item_Edit.class);
				in.putExtra("semester", item.SEMESTER);
				in.putExtra("course", item.COURSE);
				in.putExtra("category", item.CATEGORY);
				in.putExtra("item", item.ITEM);
				((Activity) getContext()).startActivityForResult(in, 1);
			}
		});
	}

	/**
	 * Fills a list_item_todo row; ToDoAdapter shares it.
	 */
	static void fill(View row, ToDoItem item) {
		((TextView) row.findViewById(R.id.todo_name)).setText(item.getName());
		((TextView) row.findViewById(R.id.todo_course)).setText(item.getCourse());
		((TextView) row.findViewById(R.id.todo_date)).setText(item.getDue());
		((TextView) row.findViewById(R.id.todo_time)).setText(item.processDueString());
	}
}
