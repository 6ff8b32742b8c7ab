package com.lorvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.ls.widgets.map.MapWidget;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the hand-drawn map tests share: the app started against the content stand-in (it writes
 * config/dest_types.txt and the category icons) and the user's gestures on the map widget (drag a
 * map point into view, tap the pin standing on it).
 */
public class HandMaps {

	/** Starts the content stand-in and the app. */
	static void startApp() throws Exception {
		ContentPort.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ScreenTests.nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	/** The screens give their map widget the id 23. */
	static MapWidget map(Activity screen) {
		return (MapWidget) screen.findViewById(23);
	}

	/** Waits for the request dialog the screen shows to be hidden. */
	static boolean idle() throws InterruptedException {
		return ScreenTests.await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits until the map shows, in its middle, the tile the content stand-in serves for that place. */
	static boolean showsTiles(MapWidget map, String mapUrl) throws Exception {
		// The middle of the view in map coordinates: the scroll offset plus half the view's size.
		int x = map.getScrollX() + map.getWidth() / 2, y = map.getScrollY() + map.getHeight() / 2;
		Bitmap tile;
		// Tiles are 256 px squares, named by zoom level, column and row. For example, middle point
		// (600, 300) at zoom 2 asks for "@2.2.1.png", and the expected pixel is (88, 44) of that
		// tile.
		try (InputStream in = new URL(mapUrl + "@" + map.getZoomLevel() + "." + x / 256 + "." + y / 256 + ".png").openStream()) {
			tile = BitmapFactory.decodeStream(in);
		}
		int expected = tile.getPixel(x % 256, y % 256);
		return ScreenTests.await(() -> {
			// Each poll runs 250 ms of main-looper time, so tile loads that post back to the main
			// thread can land before the pixel is compared.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(shot);
			// The widget draws in scrolled coordinates. Shifting by minus the scroll puts the
			// visible part at (0, 0) of the bitmap, so the bitmap's middle is the view's middle.
			canvas.translate(-map.getScrollX(), -map.getScrollY());
			map.draw(canvas);
			return shot.getPixel(map.getWidth() / 2, map.getHeight() / 2) == expected;
		});
	}

	/** The colour the map draws 12 px above the full-size map point (x, y): the middle of a pin standing there. */
	static int pinColourAt(MapWidget map, int x, int y) {
		Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		canvas.translate(-map.getScrollX(), -map.getScrollY());
		map.draw(canvas);
		// The drawn position of a full-size point is the point times the scale, minus the scroll.
		// For example, x 400 at scale 0.5 with scrollX 50 gives column 150. The pin's middle is
		// read 12 px above its foot.
		return shot.getPixel(Math.round(x * map.getScale() - map.getScrollX()), Math.round(y * map.getScale() - map.getScrollY()) - 12);
	}

	/** The middle colour of a drawable (the placeholder art is one colour). */
	static int colourOf(int drawable) {
		Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Drags the map so that the full-size map point (x, y) comes to the middle, as far as the map goes. */
	static void bringIntoView(MapWidget map, int x, int y) {
		float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
		// dx and dy are how far the point's drawn position lies from the view's middle. Moving the
		// finger by minus that pulls the point to the middle, unless the map stops at its edge.
		float dx = x * map.getScale() - map.getScrollX() - cx, dy = y * map.getScale() - map.getScrollY() - cy;
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t, so the widget sees one gesture. The two moves
		// split the drag in halves, 50 ms apart.
		touch(map, t, t, MotionEvent.ACTION_DOWN, cx, cy);
		touch(map, t, t + 50, MotionEvent.ACTION_MOVE, cx - dx / 2, cy - dy / 2);
		touch(map, t, t + 100, MotionEvent.ACTION_MOVE, cx - dx, cy - dy);
		touch(map, t, t + 150, MotionEvent.ACTION_UP, cx - dx, cy - dy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Taps the pin standing on the full-size map point (x, y) (a pin's foot is on its point). */
	static void tapPin(MapWidget map, int x, int y) {
		bringIntoView(map, x, y);
		// The tap lands 4 px above the point, on the pin rather than just below its foot.
		float sx = x * map.getScale() - map.getScrollX(), sy = y * map.getScale() - map.getScrollY() - 4;
		long t = SystemClock.uptimeMillis();
		touch(map, t, t, MotionEvent.ACTION_DOWN, sx, sy);
		touch(map, t, t + 50, MotionEvent.ACTION_UP, sx, sy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Double-taps the middle of the map (zooms in one level). */
	static void doubleTap(MapWidget map) {
		float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(map, t, t, MotionEvent.ACTION_DOWN, cx, cy);
		touch(map, t, t + 30, MotionEvent.ACTION_UP, cx, cy);
		// The second tap starts 100 ms after the first, inside Android's double-tap timeout, so
		// the two taps count as a double tap.
		touch(map, t + 100, t + 100, MotionEvent.ACTION_DOWN, cx, cy);
		touch(map, t + 100, t + 130, MotionEvent.ACTION_UP, cx, cy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void touch(View v, long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event goes back to the pool only after dispatch, since the view reads it
		// synchronously.
		e.recycle();
	}

	/** The sub-type menu a second tap on a category button opens. */
	static View subTypeMenu() {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null when no popup has been shown or the latest one is hidden.
		return menu != null && menu.isShowing() ? menu.getContentView() : null;
	}
}
