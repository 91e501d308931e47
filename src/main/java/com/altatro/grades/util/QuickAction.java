package com.altatro.grades.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altatro.grades.R;

/**
 * A popup list of ActionItems dropped under the tapped view (above it when there is no room
 * below). A tap on an entry runs its listener, which dismisses the popup.
 */
public class QuickAction {
	private View anchor;
	private PopupWindow window;
	private LayoutInflater inflater;
	private ViewGroup tracks;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		inflater = LayoutInflater.from(anchor.getContext());
		View root = inflater.inflate(R.layout.quickaction, null);
		tracks = (ViewGroup) root.findViewById(R.id.tracks);

		window = new PopupWindow(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		View item = inflater.inflate(R.layout.action_item, tracks, false);
		((TextView) item.findViewById(R.id.title)).setText(action.getTitle());
		item.setOnClickListener(action.getOnClickListener());
		tracks.addView(item);
	}

	/**
	 * Not used: the popup shows without animation.
	 */
	public void setAnimStyle(int animStyle) {
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
