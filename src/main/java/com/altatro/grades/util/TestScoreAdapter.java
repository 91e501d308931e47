/*
 * Adapts a TestScoreItem list for a ListView, inflating a list_testscore_item row only when the
 * ListView offers none to recycle.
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
 * Rows of list_testscore_item: description and score.
 */
public class TestScoreAdapter extends ArrayAdapter<TestScoreItem> {

	public TestScoreAdapter(Context context, List<TestScoreItem> items) {
		super(context, R.layout.list_testscore_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_testscore_item, parent,
					false);
		}
		// Both text views are reset for each position, because a recycled row keeps the previous
		// item's description and score.
		TestScoreItem item = getItem(position);
		((TextView) row.findViewById(R.id.Desc)).setText(item.getDesc());
		((TextView) row.findViewById(R.id.Score)).setText(item.getScore());
		return row;
	}
}
