/*
 * Builds one meeting row for the schedule overview as a LinearLayout that wraps a single
 * list_item_times row, and shares its fill step with TimeAdapter.
 */
package com.altatro.grades.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altatro.grades.R;

/**
 * A meeting row (list_item_times) for the schedule overview.
 */
public class TimeItemView extends LinearLayout {

	public TimeItemView(Context context, TimeItem item) {
		super(context);
		// The row is inflated with this view as parent only for layout params, then added, so the
		// wrapper holds exactly one row.
		View row = LayoutInflater.from(context).inflate(R.layout.list_item_times, this, false);
		fill(row, item);
		addView(row);
	}

	/**
	 * Fills a list_item_times row; TimeAdapter shares it. Meeting days are yellow, the others grey.
	 */
	static void fill(View row, TimeItem item) {
		day(row, R.id.S, item.sun);
		day(row, R.id.M, item.mon);
		day(row, R.id.T, item.tue);
		day(row, R.id.W, item.wed);
		day(row, R.id.R, item.thu);
		day(row, R.id.F, item.fri);
		day(row, R.id.Sa, item.sat);
		((TextView) row.findViewById(R.id.startTime)).setText(item.start);
		((TextView) row.findViewById(R.id.endTime)).setText(item.end);
		((TextView) row.findViewById(R.id.meet_location)).setText(item.location);
	}

	/**
	 * Sets the colour on every call, so each of the seven days is reset on a recycled row and none
	 * keeps an earlier meeting's colour.
	 */
	private static void day(View row, int id, boolean meets) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setTextColor(row.getResources().getColor(meets ? R.color.yellow : R.color.foreground2));
	}
}
