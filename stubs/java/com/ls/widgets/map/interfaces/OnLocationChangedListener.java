package com.ls.widgets.map.interfaces;

import android.location.Location;

import com.ls.widgets.map.MapWidget;

/**
 * Stand-in for the mAppWidget offline map library's OnLocationChangedListener (not served; the
 * MapWidget stand-in tracks no own position, so it is never called).
 */
public interface OnLocationChangedListener {

	void onLocationChanged(MapWidget map, Location location);
}
