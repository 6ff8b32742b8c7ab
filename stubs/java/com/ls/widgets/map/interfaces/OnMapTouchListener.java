package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

/**
 * Stand-in for the mAppWidget offline map library's OnMapTouchListener (not served).
 */
public interface OnMapTouchListener {

	void onTouch(MapWidget map, MapTouchedEvent event);
}
