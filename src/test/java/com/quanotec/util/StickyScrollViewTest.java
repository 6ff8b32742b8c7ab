package com.quanotec.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickyScrollViewTest {

	/** A "sticky" view scrolled past the top stays there: a tap at the top reaches it, not the content below. */
	@Test
	public void tapOnStuckHeaderReachesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StickyScrollView scroll = new StickyScrollView(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		final List<String> clicks = new ArrayList<String>();
		View top = clickable(activity, "top", clicks);
		View header = clickable(activity, "header", clicks);
		header.setTag("sticky");
		View body = clickable(activity, "body", clicks);
		content.addView(top, new LinearLayout.LayoutParams(480, 200));
		content.addView(header, new LinearLayout.LayoutParams(480, 50));
		content.addView(body, new LinearLayout.LayoutParams(480, 2000));
		scroll.addView(content);
		activity.setContentView(scroll);
		scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 480, 800);

		scroll.scrollTo(0, 600);
		scroll.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		tap(scroll, 20);
		tap(scroll, 300);

		assertEquals("[header, body]", clicks.toString());
	}

	private static View clickable(Activity activity, final String name, final List<String> clicks) {
		View v = new View(activity);
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				clicks.add(name);
			}
		});
		return v;
	}

	private static void tap(View v, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
