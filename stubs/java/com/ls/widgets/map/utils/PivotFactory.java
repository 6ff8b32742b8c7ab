package com.ls.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the mAppWidget offline map library's PivotFactory (not served): the anchor point
 * of an image, in its own px.
 */
public class PivotFactory {

	public enum PivotPosition {
		PIVOT_BOTTOM_CENTER
	}

	public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
		int w = Math.max(0, drawable.getIntrinsicWidth()), h = Math.max(0, drawable.getIntrinsicHeight());
		return new Point(w / 2, h);
	}
}
