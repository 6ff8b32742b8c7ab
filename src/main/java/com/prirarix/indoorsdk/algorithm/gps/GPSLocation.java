/*
 * Keeps the most recent GPS fix from the Android LocationManager. On construction it seeds itself
 * from the last known GPS location and then registers a listener for further updates;
 * closeListener stops those updates. Readers get the cached latitude, longitude, time and a copy
 * of the Location, all of which stay 0 or null until a fix arrives.
 */
package com.prirarix.indoorsdk.algorithm.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;

public class GPSLocation
{
	protected static final String TAG = "GPSLocation";
	IndoorLocation indoorLocation;
	float latitude = 0;
	float longitude = 0;
	long gpsTime = 0;
	public boolean FirstFixFlag = false;
	public GPSLocationListener locationListener;
	LocationManager locationManager;
	//store the most recent updated location
	Location loc = null;

	public GPSLocation( IndoorLocation indoorLocation, Context context )
	{
		this.indoorLocation = indoorLocation;
		locationManager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

		try {
			// Any failure here, such as missing location permission, is only printed. If it fails
			// before the listener is created, locationListener stays null and closeListener does
			// nothing.
			updateWithNewLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			//register when created
			locationListener = new GPSLocationListener(this);
			// Requests updates at most once per 1000 ms, with a minimum distance of 0 metres.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void updateWithNewLocation(Location location) {
		// A null fix is ignored, so the previously cached values survive.
		if (location != null) {
			loc = new Location(location);
			// The coordinates are narrowed from double to float, which drops precision.
			latitude = (float) location.getLatitude();
			longitude = (float) location.getLongitude();
			gpsTime = location.getTime();
		}
	}
	public void closeListener() {
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public long getGpsTime() {
		return gpsTime;
	}

	public Location getLoc() {
		return loc;
	}

}
