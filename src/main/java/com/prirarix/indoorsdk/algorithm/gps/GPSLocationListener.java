/*
 * Forwards each location fix to the given GPSLocation and then marks that a fix has arrived;
 * provider and status events are ignored.
 */
package com.prirarix.indoorsdk.algorithm.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 把 GPS 定位结果交给 GPSLocation
 */
public class GPSLocationListener implements LocationListener {

	final GPSLocation gps;

	public GPSLocationListener(GPSLocation gps) {
		this.gps = gps;
	}

	@Override
	public void onLocationChanged(Location location) {
		gps.updateWithNewLocation(location);
		// The flag is set after the update, so if updateWithNewLocation throws, the flag stays
		// unchanged.
		gps.FirstFixFlag = true;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
