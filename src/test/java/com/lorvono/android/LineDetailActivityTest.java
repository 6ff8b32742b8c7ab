/*
 * Covers a line opened from a scanned QR URL. ZXingCaptureActivityTest turns the URL into the
 * LineDetailActivity intent, and the list shows the line's title in row 0 and its stops in the
 * rows after it. Each stop row can open its intro text, its media, or NextLineActivity's map.
 * Reading a stop changes the stop name's colour in the list and the icon of the first marker on
 * the map. NATIVE graphics mode is needed so the pixel reads return colours that were actually
 * drawn.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.quanotec.util.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServers;

/** A line's stops (LineDetailActivity) and a stop with the next one on the map (NextLineActivity), with visited marks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/** The map screen row's "next" opens, and whether its first stop shows the visited mark. */
	private static boolean firstStopVisited(LineDetailActivity a, View row) {
		// Opens the map from the given row's lin_next and checks that the started screen is
		// NextLineActivity before building it.
		row.findViewById(R.id.lin_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NextLineActivity.class.getName(), next.getComponent().getClassName());
		NextLineActivity map = Robolectric.buildActivity(NextLineActivity.class, next).setup().get();
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		assertEquals(4, MapTaps.markers(view.getMap()).size()); // this stop and the next, drawn and managed
		Bitmap icon = MapTaps.icon(MapTaps.markers(view.getMap()).get(0), map);
		Bitmap visit = BitmapFactory.decodeResource(map.getResources(), R.drawable.line_map_dest_visit);
		// Compares a pixel two rows above the icon's bottom edge with the visit drawable's centre
		// pixel. A match means the visited art was drawn for that marker.
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() - 2) == visit.getPixel(visit.getWidth() / 2, visit.getHeight() / 2);
	}

	@Test
	public void stopsReadMarkAndNextOnTheMap() throws Exception {
		// scanned() returns the intent the scanner starts for this line URL, so the screen is
		// entered the way a scan enters it.
		Intent line = ZXingCaptureActivityTest.scanned(ZXingCaptureActivityTest.open(), "http://www.scanguide.example/line/901.html");
		LineDetailActivity a = Robolectric.buildActivity(LineDetailActivity.class, line).setup().get();
		ListView stops = (ListView) a.findViewById(R.id.lv_line_dest);
		// Four rows: the title row plus the line's stops.
		assertEquals(4, stops.getAdapter().getCount());
		View first = stops.getAdapter().getView(0, null, stops);
		assertEquals("经典环湖线", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("陶公岛", ((TextView) stops.getAdapter().getView(1, null, stops).findViewById(R.id.tv_dest_name)).getText().toString());

		// Before any stop has been read, row 1's map shows the unvisited icon.
		assertFalse(firstStopVisited(a, stops.getAdapter().getView(1, null, stops)));

		// Reading a stop marks it visited in the list and on the map.
		stops.getAdapter().getView(1, null, stops).findViewById(R.id.lin_read).performClick();
		Intent intro = ScreenTests.nextStarted(a);
		assertEquals(LineDestIntroActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(intro.getStringExtra("desc").startsWith("陶公岛"));
		View read = stops.getAdapter().getView(1, null, stops);
		// 0xFFA2A2A2 is an opaque grey. The row is rebuilt from the adapter, so the colour comes
		// from the stored visited state and not from a view changed in place.
		assertEquals(0xFFA2A2A2, ((TextView) read.findViewById(R.id.tv_dest_name)).getCurrentTextColor());
		// The same row now leads to a map whose first marker uses the visited art, so the list and
		// the map share the mark.
		assertTrue(firstStopVisited(a, read));
	}

	@Test
	public void aStopsVideoOpensInThePlayer() throws Exception {
		Intent line = ZXingCaptureActivityTest.scanned(ZXingCaptureActivityTest.open(), "http://www.scanguide.example/line/901.html");
		LineDetailActivity a = Robolectric.buildActivity(LineDetailActivity.class, line).setup().get();
		ListView stops = (ListView) a.findViewById(R.id.lv_line_dest);
		// 陶公岛: two audio tracks and one video
		View row = stops.getAdapter().getView(1, null, stops);
		((HorizontalListView) row.findViewById(R.id.horizon_listview_audio)).performItemClick(null, 0, 0);
		// Position 0 of the media strip starts the player through ACTION_VIEW with the media URL,
		// not through an in-app screen.
		Intent play = ScreenTests.nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertTrue(play.getDataString(), play.getDataString().endsWith("media/2011.mp4"));
	}
}
