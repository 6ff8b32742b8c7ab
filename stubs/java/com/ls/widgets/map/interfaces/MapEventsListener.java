package com.ls.widgets.map.interfaces;

/**
 * Stand-in for the mAppWidget offline map library's MapEventsListener (not served): zoom steps.
 */
public interface MapEventsListener {

	void onPreZoomIn();

	void onPostZoomIn();

	void onPreZoomOut();

	void onPostZoomOut();
}
