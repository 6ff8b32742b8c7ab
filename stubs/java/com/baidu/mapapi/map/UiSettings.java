package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings (not served): gesture switches, kept as flags.
 */
public class UiSettings {

	boolean compassEnabled = true;
	boolean overlookingGesturesEnabled = true;
	boolean rotateGesturesEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
