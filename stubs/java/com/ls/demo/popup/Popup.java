package com.ls.demo.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ls.demo.model.MapObjectModel;

/**
 * Stand-in for the mAppWidget demo's map popup (not served): shows a content view in a
 * FrameLayout with its bottom centre at a screen point, moves it with the map, hides it.
 * setInfo puts the text in the content's first TextView.
 */
public class Popup {

	private final View content;
	private FrameLayout parent;
	private MapObjectModel model;

	public Popup(Context context, View content, FrameLayout parent) {
		this.content = content;
		this.parent = parent;
	}

	public void setInfo(MapObjectModel model, String text) {
		this.model = model;
		TextView label = firstTextView(content);
		if (label != null) {
			label.setText(text);
		}
	}

	public void show(FrameLayout parent, int x, int y) {
		hide();
		this.parent = parent;
		content.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x - content.getMeasuredWidth() / 2;
		params.topMargin = y - content.getMeasuredHeight();
		parent.addView(content, params);
	}

	public void moveBy(int dx, int dy) {
		if (isVisible()) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
			params.leftMargin += dx;
			params.topMargin += dy;
			content.setLayoutParams(params);
		}
	}

	public void hide() {
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
	}

	public boolean isVisible() {
		return content.getParent() != null;
	}

	private static TextView firstTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = firstTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
