/*
 * Draws a row of dots for the ViewFlow banner, one per view the attached ViewFlow reports, centred
 * horizontally. The dot for the current position modulo that count is solid white, and the others
 * are translucent white. setViewFlow triggers a re-measure and redraw, onSwitched moves the
 * highlight, and scroll events are ignored.
 */
package com.pelnodor.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnodor.banner.FlowIndicator;

/**
 * ViewFlow 的圆点指示器：画 viewFlow.getViewsCount() 个圆点，当前页（位置对圆点数取余）的圆点高亮。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context) {
		super(context);
		init();
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The radius is 4 dp in pixels, for example 8 px at density 2. Dot spacing and measured
		// size below are all multiples of it.
		radius = 4 * getResources().getDisplayMetrics().density;
		mPaintInactive.setStyle(Paint.Style.FILL);
		mPaintInactive.setColor(0x88FFFFFF);
		mPaintActive.setStyle(Paint.Style.FILL);
		mPaintActive.setColor(Color.WHITE);
	}

	private int getCount() {
		return viewFlow != null ? viewFlow.getViewsCount() : 0;
	}

	/** 当前高亮的圆点 */
	private int getActiveIndex() {
		int count = getCount();
		// A looping banner reports ever-growing positions, and the modulo maps them back to a dot,
		// for example 3001 % 3 = 1. A count of 0 returns 0 and avoids division by zero.
		return count > 0 ? currentPosition % count : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float gap = radius * 3;
		// Dot centres are gap apart, so the first centre is offset by half of the span. Example:
		// width 100, radius 4, 3 dots gives gap 12, left = (100 - 24) / 2 = 38, and centres at 38,
		// 50 and 62.
		float left = (getWidth() - (count - 1) * gap) / 2f;
		float cy = getHeight() / 2f;
		int active = getActiveIndex();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * gap, cy, radius, i == active ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The requested width allows three radii per dot plus horizontal padding. The height is
		// one dot diameter plus vertical padding plus one pixel.
		int w = (int) (getCount() * radius * 3 + getPaddingLeft() + getPaddingRight());
		int h = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// The dot count can change with the new flow, which changes the measured width, so a
		// layout pass is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}
}
