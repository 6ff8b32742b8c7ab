/*
 * One Robolectric test drives HorizontalListView with real touch events rather than
 * performItemClick: ten 100 px wide items in a 480 by 80 px strip, a 300 px drag to the left, then
 * a short tap at x 50. The expected position 3 assumes the list followed the finger: screen x 50
 * then sits at content x 350, inside item 3's span of 300 to 400 px.
 */
package com.quanotec.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

	/**
	 * Dragging the list sideways brings later items in; tapping one reports its adapter position.
	 * The screen tests click rows with performItemClick, so only this reaches the widget's rule that a
	 * tap after a drag gives the left row's index plus the tapped child's, not the child's index.
	 */
	@Test
	public void dragThenTapReportsTappedItem() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HorizontalListView list = new HorizontalListView(activity);
		activity.setContentView(list);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 10;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView != null ? (TextView) convertView : new TextView(activity);
				tv.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
				tv.setText("item" + position);
				return tv;
			}
		});
		final List<Integer> clicked = new ArrayList<Integer>();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		// The list is measured and laid out by hand so its first children exist before getChildAt
		// is read.
		layoutNow(list);
		assertEquals("item0", ((TextView) list.getChildAt(0)).getText().toString());

		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 40, 0));
		for (int x = 350; x >= 100; x -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 + (400 - x), MotionEvent.ACTION_MOVE, x, 40, 0));
			// Lays out after each 50 px step so the new scroll offset is applied before the next
			// event arrives.
			layoutNow(list);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 40, 0));
		layoutNow(list);

		t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 40, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 40, 0));
		// Runs main-looper tasks due within a second, so a click the widget posts for the tap has
		// been delivered before the assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(Arrays.asList(3), clicked);
	}

	/**
	 * Exact 480 by 80 px specs, the same on every call, keep fixed the item positions that the
	 * test's expected index rests on.
	 */
	private static void layoutNow(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 80);
	}
}
