package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served; locating is a device): after
 * start() it delivers a BDLocation to the registered listeners on the main thread, at once and
 * then every scan span, until stop(). The fix is the Android LocationManager's latest last-known
 * fix, or else the point of the setting {@link #fallbackFix}. Coordinates are passed on as they
 * are (no conversion to bd09ll).
 */
public class LocationClient {

	/**
	 * "lat,lon" used when the device has no last-known fix; from the system property
	 * location.fix, or set here. Null or empty: no fix is delivered.
	 */
	public static String fallbackFix = System.getProperty("location.fix");

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = currentFix();
			if (fix != null) {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation currentFix() {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String name : manager.getAllProviders()) {
				if (!option.openGps && LocationManager.GPS_PROVIDER.equals(name)) {
					continue;
				}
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
		if (best != null) {
			return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy());
		}
		if (fallbackFix != null && fallbackFix.contains(",")) {
			String[] latLon = fallbackFix.split(",");
			return new BDLocation(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()), 0);
		}
		return null;
	}
}
