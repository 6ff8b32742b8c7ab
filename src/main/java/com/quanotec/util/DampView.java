/*
 * A plain ScrollView with both standard constructors; the only thing it adds is a nested callback
 * interface that reports a vertical scroll position.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带滚动回调接口的 ScrollView（代码里只用到它的 OnScrollListener）。
 */
public class DampView extends ScrollView {

	public DampView(Context context) {
		super(context);
	}

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
