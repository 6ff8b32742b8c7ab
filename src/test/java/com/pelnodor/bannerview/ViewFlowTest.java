package com.pelnodor.bannerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnodor.banner.FlowIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

	/** The auto-flow timer turns the banner to the next page and tells the indicator which page it is. */
	@Test
	public void autoFlowSwitchesToNextPageAndTellsIndicator() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		ViewFlow flow = new ViewFlow(activity);
		root.addView(flow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		activity.setContentView(root);

		final List<Integer> switched = new ArrayList<Integer>();
		flow.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("p0", "p1", "p2", "p3")));
		flow.setmSideBuffer(4);
		flow.setFlowIndicator(new FlowIndicator() {
			public void setViewFlow(ViewFlow view) {
			}

			public void onScrolled(int h, int v, int oldh, int oldv) {
			}

			public void onSwitched(View view, int position) {
				switched.add(position);
			}
		});
		flow.setTimeSpan(4500L);
		flow.setSelection(1);
		flow.startAutoFlowTimer();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertEquals("p1", ((TextView) flow.getSelectedView()).getText().toString());

		// the timer fires, the page scrolls, and drawing drives the scroll to its end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			root.draw(canvas);
		}

		assertEquals(Arrays.asList(1, 2), switched);
		assertEquals("p2", ((TextView) flow.getSelectedView()).getText().toString());
		assertEquals(flow.getSelectedView().getLeft(), flow.getScrollX());
	}
}
