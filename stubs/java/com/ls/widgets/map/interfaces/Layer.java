package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.model.MapObject;

/**
 * Stand-in for the mAppWidget offline map library's Layer (not served): a set of map objects
 * drawn over the tiles.
 */
public interface Layer {

	void addMapObject(MapObject object);

	void clearAll();
}
