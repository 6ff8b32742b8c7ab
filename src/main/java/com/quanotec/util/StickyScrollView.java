package com.quanotec.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 吸顶的 ScrollView：内容里 tag 含 "sticky" 的 View 滚过顶部后停在顶部（下一个吸顶 View 到来时把它顶上去），
 * 点按停在顶部的 View 时把触摸转给它。
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";

	private final ArrayList<View> stickyViews = new ArrayList<View>();
	private View currentlySticking;
	private int stickyOffset; // 被下一个吸顶 View 顶上去的距离（<=0）
	private boolean redirectTouches;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		stickyViews.clear();
		if (getChildCount() > 0) {
			findStickyViews(getChildAt(0));
		}
		doTheStickyThing();
	}

	private void findStickyViews(View v) {
		Object tag = v.getTag();
		if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
			stickyViews.add(v);
		} else if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				findStickyViews(vg.getChildAt(i));
			}
		}
	}

	/** View 在滚动内容中的上边位置 */
	private int getTopInContent(View v) {
		int top = v.getTop();
		View p = (View) v.getParent();
		while (p != this && p != null) {
			top += p.getTop();
			p = (View) p.getParent();
		}
		return top;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		doTheStickyThing();
	}

	private void doTheStickyThing() {
		View sticking = null;
		View next = null;
		int scrollY = getScrollY();
		for (View v : stickyViews) {
			if (v.getVisibility() != View.VISIBLE) {
				continue;
			}
			int top = getTopInContent(v);
			if (top <= scrollY) {
				if (sticking == null || top > getTopInContent(sticking)) {
					sticking = v;
				}
			} else if (next == null || top < getTopInContent(next)) {
				next = v;
			}
		}
		stickyOffset = 0;
		if (sticking != null && next != null) {
			stickyOffset = Math.min(0, getTopInContent(next) - scrollY - sticking.getHeight());
		}
		if (sticking != currentlySticking || sticking != null) {
			currentlySticking = sticking;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentlySticking != null) {
			canvas.save();
			canvas.translate(getLeftInContent(currentlySticking), getScrollY() + stickyOffset);
			canvas.clipRect(0, 0, currentlySticking.getWidth(), currentlySticking.getHeight());
			currentlySticking.draw(canvas);
			canvas.restore();
		}
	}

	private int getLeftInContent(View v) {
		int left = v.getLeft();
		View p = (View) v.getParent();
		while (p != this && p != null) {
			left += p.getLeft();
			p = (View) p.getParent();
		}
		return left;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			redirectTouches = currentlySticking != null
					&& ev.getY() <= currentlySticking.getHeight() + stickyOffset;
		}
		if (redirectTouches && currentlySticking != null) {
			// 把触摸点移到吸顶 View 在内容中的真实位置
			float dy = getTopInContent(currentlySticking) - getScrollY() - stickyOffset;
			ev.offsetLocation(0, dy);
			boolean handled = super.dispatchTouchEvent(ev);
			ev.offsetLocation(0, -dy);
			return handled;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (redirectTouches) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
