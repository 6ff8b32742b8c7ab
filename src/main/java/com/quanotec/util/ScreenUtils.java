/*
 * Static helpers that give the screen width and height in pixels and where a view's bottom lies on
 * screen.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return Utils.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the metrics of the default display; heightPixels is the height in pixels.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/** 控件底部在屏幕上的纵坐标 */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// For example, a view whose top is at 300 on screen and which is 50 high gives 350.
		return location[1] + view.getHeight();
	}
}
