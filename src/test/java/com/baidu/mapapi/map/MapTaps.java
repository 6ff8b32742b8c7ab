package com.baidu.mapapi.map;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** For screen tests: a finger on the map stand-in, and the markers it shows. */
public final class MapTaps {

	private MapTaps() {
	}

	/** Taps the map view dy px below the screen point of a position, as a finger would. */
	public static void tap(MapView view, LatLng at, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap with the last one
		PointF p = view.getMap().toScreen(at);
		long t = SystemClock.uptimeMillis();
		// Down and up land at the same point 40 ms apart, short enough to count as a tap and not a
		// long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, p.y + dy, 0));
		// Runs what the tap posted to the main looper, so callers can check its effect at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the marker with this title. */
	public static void tapMarker(MapView view, String title) {
		// The first marker whose title matches is tapped; titles are compared with equals, so a
		// null title never matches.
		for (Marker m : markers(view.getMap())) {
			if (title.equals(m.getTitle())) {
				// One pixel above the marker's own point.
				tap(view, m.getPosition(), -1);
				return;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	/** Taps just above a marker's point, where an image info window 80 px above it sits. */
	public static void tapInfoWindow(MapView view, LatLng at, int yOffset) {
		// Aims 2 px inside the offset given, so the tap falls on the window rather than on its
		// edge.
		tap(view, at, yOffset - 2);
	}

	/** The markers now on the map. */
	public static List<Marker> markers(BaiduMap map) {
		// A copy, so later changes to the map do not alter a list already returned.
		List<Marker> out = new ArrayList<Marker>();
		try {
			Field f = BaiduMap.class.getDeclaredField("overlays");
			f.setAccessible(true);
			// Holds the overlay list's own monitor while copying it.
			synchronized (f.get(map)) {
				for (Object o : (List<?>) f.get(map)) {
					if (o instanceof Marker) {
						out.add((Marker) o);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// A renamed or missing "overlays" field fails the test here, not with a wrong count.
			throw new AssertionError(e);
		}
		return out;
	}

	/** The image a marker shows (null when its icon has none). */
	public static android.graphics.Bitmap icon(Marker marker, android.content.Context context) {
		return marker.icon == null ? null : marker.icon.getBitmap(context);
	}

	/** The titles of the markers now on the map. */
	public static List<String> titles(MapView view) {
		List<String> out = new ArrayList<String>();
		for (Marker m : markers(view.getMap())) {
			out.add(m.getTitle());
		}
		return out;
	}
}
