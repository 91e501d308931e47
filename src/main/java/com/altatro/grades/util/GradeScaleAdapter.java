/*
 * Adapts a GradeScaleItem list for a ListView, inflating a row only when no recycled one is given
 * and refilling both text views for the position.
 */
package com.altatro.grades.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altatro.grades.R;

import java.util.List;

/**
 * Rows of list_gradescale_item: the letter and its value with the suffix.
 */
public class GradeScaleAdapter extends ArrayAdapter<GradeScaleItem> {

	public GradeScaleAdapter(Context context, List<GradeScaleItem> items) {
		super(context, R.layout.list_gradescale_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_gradescale_item, parent,
					false);
		}
		// The double joined to the suffix uses Java's default formatting, so a value of 90 with a
		// suffix of "%" shows as "90.0%".
		GradeScaleItem item = getItem(position);
		((TextView) row.findViewById(R.id.Letter)).setText(item.getLetter());
		((TextView) row.findViewById(R.id.LowerBound)).setText(item.getLowerBound()
				+ item.getSuffix());
		return row;
	}
}
