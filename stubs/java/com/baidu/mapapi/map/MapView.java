// Stand-in for the Baidu map SDK, which no registry here serves (see the class comment).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu map SDK's MapView (not served; no map is drawn): a ViewGroup, inflated
 * from layouts, holding one BaiduMap. It hosts the info window's view above its point, passes
 * touches and taps to the map, draws the map's tile layers and lets the map's loaded callback fire
 * after its first layout.
 */
public class MapView extends ViewGroup {

	private final BaiduMap map;
	private final GestureDetector taps;
	private InfoWindow hosted;
	private boolean zoomControlsShown = true;
	private boolean scaleControlShown = true;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				map.tapped(e.getX(), e.getY());
				return true;
			}
		});
	}

	public final BaiduMap getMap() {
		return map;
	}

	/**
	 * Only stored, like the scale control flag: this stub draws no zoom or scale controls.
	 */
	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	/**
	 * Empty, as is onResume: with no map rendering there is nothing to pause or resume, unlike the
	 * SDK.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	void hostInfoWindow(InfoWindow window) {
		if (hosted != null && hosted.view != null) {
			removeView(hosted.view);
		}
		hosted = window;
		if (window != null && window.view != null) {
			if (window.view.getParent() instanceof ViewGroup) {
				((ViewGroup) window.view.getParent()).removeView(window.view);
			}
			addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		map.drawTiles(canvas);
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touched(event);
		return taps.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (hosted != null && hosted.view != null) {
			View v = hosted.view;
			PointF p = map.toScreen(hosted.position);
			int left = (int) p.x - v.getMeasuredWidth() / 2;
			int bottom = (int) p.y + hosted.yOffset;
			v.layout(left, bottom - v.getMeasuredHeight(), left + v.getMeasuredWidth(), bottom);
		}
		post(new Runnable() {
			public void run() {
				map.laidOut();
			}
		});
	}
}
