package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Stand-in for the Baidu geocoding service (not served; its server can't be had): a reverse
 * geocoding answers on the main thread with an address made from the coordinates, e.g.
 * "北纬29.876000°, 东经121.546000°".
 */
public class GeoCoder {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng p = option.location;
		if (listener == null) {
			return false;
		}
		main.post(new Runnable() {
			public void run() {
				String address = p == null ? null : String.format(Locale.US, "%s%.6f°, %s%.6f°",
						p.latitude >= 0 ? "北纬" : "南纬", Math.abs(p.latitude), p.longitude >= 0 ? "东经" : "西经", Math.abs(p.longitude));
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
				}
			}
		});
		return true;
	}
}
