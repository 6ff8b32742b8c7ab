/*
 * Adds nothing to NoScrollListview; its three constructors pass straight to the parent, so it too
 * measures to the full height of its rows.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 NoScrollListview 相同：全高显示的 ListView（布局里用的另一个名字）。
 */
public class ListHeightAdater extends NoScrollListview {

	public ListHeightAdater(Context context) {
		super(context);
	}

	public ListHeightAdater(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListHeightAdater(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
