package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapScrolledEvent;

/**
 * Stand-in for the mAppWidget offline map library's OnMapScrollListener (not served).
 */
public interface OnMapScrollListener {

	void onScrolledEvent(MapWidget map, MapScrolledEvent event);
}
