package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (old API; locating is a device):
 * requestLocationData delivers a fix to the listener on the main thread, at once and then every
 * minTime ms, until removeUpdates or destory. The fix is the Android LocationManager's latest
 * last-known fix, or else the point of the setting {@link #fallbackFix}.
 */
public class LocationManagerProxy {

	/**
	 * "lat,lon" used when the device has no last-known fix; from the system property
	 * location.fix, or set here. Null or empty: no fix is delivered.
	 */
	public static String fallbackFix = System.getProperty("location.fix");

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> requests = new ArrayList<Runnable>();
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable request = new Runnable() {
			public void run() {
				Location fix = currentFix();
				if (fix != null) {
					listener.onLocationChanged(new AMapLocation(fix));
				}
				if (minTime > 0) {
					handler.postDelayed(this, minTime);
				}
			}
		};
		requests.add(request);
		listeners.add(listener);
		handler.post(request);
	}

	public void removeUpdates(AMapLocationListener listener) {
		int i = listeners.indexOf(listener);
		if (i >= 0) {
			handler.removeCallbacks(requests.remove(i));
			listeners.remove(i);
		}
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
		requests.clear();
		listeners.clear();
	}

	private Location currentFix() {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String name : manager.getAllProviders()) {
				try {
					Location l = manager.getLastKnownLocation(name);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException e) {
					// no location permission: fall back to the setting
				}
			}
		}
		if (best == null && fallbackFix != null && fallbackFix.contains(",")) {
			String[] latLon = fallbackFix.split(",");
			best = new Location(LocationProviderProxy.AMapNetwork);
			best.setLatitude(Double.parseDouble(latLon[0].trim()));
			best.setLongitude(Double.parseDouble(latLon[1].trim()));
			best.setTime(System.currentTimeMillis());
		}
		return best;
	}
}
