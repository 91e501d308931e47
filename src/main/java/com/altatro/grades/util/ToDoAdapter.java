package com.altatro.grades.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.altatro.grades.R;

import java.util.List;

/**
 * Rows of list_item_todo for the to-do list.
 */
public class ToDoAdapter extends ArrayAdapter<ToDoItem> {

	public ToDoAdapter(Context context, List<ToDoItem> items) {
		super(context, R.layout.list_item_todo, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A non-null convertView is a recycled row of the same layout, so no new inflation is
		// needed; fill then overwrites the four texts it sets, so the previous item's values do
		// not stay on screen.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_todo, parent, false);
		}
		ToDoItemView.fill(row, getItem(position));
		return row;
	}
}
