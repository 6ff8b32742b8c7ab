package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route planning to a place, as the map screens open it (lat, lon, name). */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanDemoTest {

	/** The text of the view the map hosts as its info window. */
	private static String infoWindowText(MapView map, int id) {
		// Children are searched in order and the first match wins. An id of 0 means the child
		// itself is the text view. Returns null if no child has the id.
		for (int i = 0; i < map.getChildCount(); i++) {
			View v = map.getChildAt(i);
			TextView t = (TextView) (id == 0 ? v : v.findViewById(id));
			if (t != null) {
				return t.getText().toString();
			}
		}
		return null;
	}

	@Test
	public void driveTransitWalkStepsAndAddress() throws Exception {
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		app.setLat(29.8759); // the user's fix, as the around screens set it
		app.setLon(121.5455);
		Bundle b = new Bundle();
		b.putString("lat", "29.8774");
		b.putString("lon", "121.5465");
		b.putString("name", "游客中心卫生间");
		RoutePlanDemo a = Robolectric.buildActivity(RoutePlanDemo.class, new Intent().putExtras(b)).setup().get();
		MapView map = (MapView) a.findViewById(R.id.bmapView);

		// The destination's bubble shows its reverse-geocoded address.
		ScreenTests.await(() -> true);
		MapTaps.tap(map, new LatLng(29.8774f, 121.5465f), -1);
		String address = infoWindowText(map, R.id.tv_address);
		// The address must be longer than the bare address label, so something was added after it.
		assertTrue(address, address.length() > a.getString(R.string.address).length());

		ListView steps = (ListView) a.findViewById(R.id.listview);
		a.findViewById(R.id.drive).performClick();
		assertTrue(ScreenTests.await(() -> a.findViewById(R.id.lin_result).getVisibility() == View.VISIBLE));
		// Driving gives a single scheme with one step, so btn_next stays hidden.
		assertEquals(1, steps.getAdapter().getCount());
		assertTrue(((TextView) a.findViewById(R.id.tv_longs)).getText().toString().endsWith(a.getString(R.string.meter)));
		assertEquals(View.GONE, a.findViewById(R.id.btn_next).getVisibility()); // one scheme: no paging

		a.findViewById(R.id.walk).performClick();
		assertTrue(ScreenTests.await(() -> steps.getAdapter().getCount() == 1 && !((TextView) a.findViewById(R.id.tv_time)).getText().toString().isEmpty()));

		// A transit step, tapped, is shown on the map with its instructions, as its row says.
		Object walking = steps.getAdapter();
		a.findViewById(R.id.transit).performClick();
		assertTrue(ScreenTests.await(() -> steps.getAdapter() != walking));
		// No row view is passed, only the position and id 0.
		steps.performItemClick(null, 0, 0);
		ScreenTests.await(() -> map.getChildCount() > 0);
		String row = ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.tv_node_title)).getText().toString();
		// The row's title is the map's instruction text with "1. " in front for the first step.
		assertEquals(row, "1. " + infoWindowText(map, 0));
	}
}
