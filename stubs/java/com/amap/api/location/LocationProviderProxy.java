package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's provider names (old API).
 */
public class LocationProviderProxy {

	/** AMap's network (mixed) locating. */
	public static final String AMapNetwork = "lbs";
}
