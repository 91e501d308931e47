/*
 * Lists a course's meetings, inflating or recycling list_item_times rows and filling them through
 * TimeItemView.fill, the same code that builds the schedule overview's rows, so both look alike.
 */
package com.altatro.grades.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.altatro.grades.R;

import java.util.List;

/**
 * Rows of list_item_times for a course's meetings; row position is the meeting's index.
 */
public class TimeAdapter extends ArrayAdapter<TimeItem> {

	public TimeAdapter(Context context, List<TimeItem> items) {
		super(context, R.layout.list_item_times, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_times, parent, false);
		}
		TimeItemView.fill(row, getItem(position));
		return row;
	}
}
