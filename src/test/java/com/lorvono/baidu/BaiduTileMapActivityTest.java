package com.lorvono.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.lorvono.android.ContentPort;
import com.lorvono.android.LastScenicActivity;
import com.lorvono.android.R;
import com.lorvono.android.ScreenTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/**
 * The offline tile map of 东钱湖 (/dest/list of the content stand-in). The screen opens at zoom 20
 * on the middle of its bounds; a tall screen keeps the sights and exits used here in view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h3000dp-mdpi")
public class BaiduTileMapActivityTest {

	/** Centre of the screen's bounds (BaiduTileMapActivity's northeast/southwest points). */
	private static final double LAT0 = (29.878504 + 29.875982) / 2, LNG0 = (121.545282 + 121.547355) / 2;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		// fallbackFix is static, so it is cleared here or the next test would start from this
		// test's position.
		LocationClient.fallbackFix = null;
		StandInServers.stop();
	}

	@Test
	public void nearSightOpensCardThenDestAndRouteExitsAreMarked() throws Exception {
		LocationClient.fallbackFix = "29.8765,121.5458"; // at 陶公岛
		BaiduTileMapActivity map = Robolectric.buildActivity(BaiduTileMapActivity.class).setup().get();
		MapView mapView = map.findViewById(R.id.tile_map);
		// the area is drawn from the offline tiles in assets (the blank tile where one is missing)
		assertTrue(ScreenTests.await(() -> mapView.getWidth() > 0));
		Bitmap shown = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(shown));
		int centre = shown.getPixel(mapView.getWidth() / 2, mapView.getHeight() / 2);
		// The red channel may be up to 3 off 0xE0. A fully opaque pixel shows a tile was drawn in
		// the middle of the view.
		assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - 0xE0) < 4 && Color.alpha(centre) == 255);
		assertEquals(0, Color.alpha(shown.getPixel(0, 0))); // outside the area's bounds
		// Each round lets 2 s pass so a new fix arrives, then taps again, until the card is up.
		assertTrue(ScreenTests.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the next fix
			tap(mapView, 29.8765, 121.5458);
			return latestPopup() != null;
		}));
		View card = latestPopup().getContentView();
		assertEquals("陶公岛", ((TextView) card.findViewById(R.id.popup_name)).getText().toString());

		card.findViewById(R.id.popup_rl).performClick();
		Intent dest = ScreenTests.nextStarted(map);
		assertEquals(LastScenicActivity.class.getName(), dest.getComponent().getClassName());

		// In exit mode, a tap on an exit puts a single marker view into the map view.
		map.findViewById(R.id.btn_find_exit).performClick();
		tap(mapView, 29.8758, 121.5464); // 南门出口
		assertTrue(ScreenTests.await(() -> mapView.getChildCount() == 1));
		assertEquals("南门出口", ((TextView) mapView.findViewById(R.id.map_marker_name)).getText().toString());

		// The card's navigation button works while the position is inside the area, so the finish
		// button appears.
		card.findViewById(R.id.popup_navi).performClick();
		assertTrue(ScreenTests.await(() -> map.findViewById(R.id.tv_finish_navi).getVisibility() == View.VISIBLE));
	}

	@Test
	public void outsideTheAreaNoRouteToAnExit() throws Exception {
		LocationClient.fallbackFix = "29.8650,121.5600"; // 韩岭, outside the bounds
		BaiduTileMapActivity map = Robolectric.buildActivity(BaiduTileMapActivity.class).setup().get();
		MapView mapView = map.findViewById(R.id.tile_map);
		assertTrue(ScreenTests.await(() -> {
			map.findViewById(R.id.btn_find_exit).performClick(); // a toast until /dest/list came
			tap(mapView, 29.8758, 121.5464); // 南门出口
			return mapView.getChildCount() == 1;
		}));
		// The marker from the loop above is the map view's only child; its navigation button is
		// pressed.
		mapView.findViewById(R.id.btn_navi).performClick();
		assertEquals("您不在景区附近，无法进行导航", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, map.findViewById(R.id.tv_finish_navi).getVisibility()); // the way back to the sights
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A tap on the map just above the point (a marker's icon stands on its point). */
	private static void tap(MapView mapView, double lat, double lng) {
		// Width of the whole world in pixels at zoom 20: 256 * 2^20 = 268,435,456. A 0.0001° step
		// in longitude is then about 74.6 px.
		double world = 256 * Math.pow(2, 20);
		float x = (float) ((lng - LNG0) / 360 * world + mapView.getWidth() / 2.0);
		// Both screen and Mercator y grow downward, so no sign flip is needed. The 2 px shift
		// lands the tap on the icon above the point.
		float y = (float) ((mercY(lat) - mercY(LAT0)) * world + mapView.getHeight() / 2.0) - 2;
		long t = SystemClock.uptimeMillis();
		// The down and up events are at the same spot 50 ms apart, which reads as a tap and not as
		// a drag.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		// Web Mercator y normalised to 0..1 with 0 at the top. The equator gives s = 0 and so y =
		// 0.5.
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
