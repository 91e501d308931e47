/*
 * Adapts a GradeItem list for the grades overview; each row shows the course name, course number,
 * letter and percent, all taken as ready-made strings.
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
 * Rows of list_item_course_grade: course name and number, letter and percent.
 */
public class GradesAdapter extends ArrayAdapter<GradeItem> {

	public GradesAdapter(Context context, List<GradeItem> items) {
		super(context, R.layout.list_item_course_grade, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// convertView is a row the ListView recycled; only when it is null is a new one inflated,
		// with parent given for layout params but not attached.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.list_item_course_grade,
					parent, false);
		}
		// All four fields are set on every call, because a recycled row still holds the text of
		// the course it last showed.
		GradeItem item = getItem(position);
		((TextView) row.findViewById(R.id.list_coursename)).setText(item.getCourseName());
		((TextView) row.findViewById(R.id.list_gradecourse)).setText(item.getCourseNumber());
		((TextView) row.findViewById(R.id.list_lettergrade)).setText(item.getLetter());
		((TextView) row.findViewById(R.id.list_percent)).setText(item.getPercent());
		return row;
	}
}
