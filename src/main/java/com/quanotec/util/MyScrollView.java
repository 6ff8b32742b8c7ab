/*
 * Passes each scroll change of this ScrollView to one optional listener, sending only the new
 * vertical position.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能把滚动位置告诉 OnScrollListener 的 ScrollView。
 */
public class MyScrollView extends ScrollView {

	/**
	 * Holds one listener at a time: setting another replaces it, and setting null stops the
	 * callbacks.
	 */
	private OnScrollListener onScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// ScrollView handles the change first; with no listener, nothing else happens.
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollListener {
		/**
		 * @param scrollY 当前的纵向滚动距离
		 */
		void onScroll(int scrollY);
	}
}
