package com.ls.widgets.map.events;

import java.util.ArrayList;

/**
 * Stand-in for the mAppWidget offline map library's MapTouchedEvent (not served): a tap, in map
 * and screen coordinates, with the touched objects, topmost first (empty on bare map).
 */
public class MapTouchedEvent {

	private final int mapX, mapY, screenX, screenY;
	private final ArrayList<ObjectTouchEvent> touchedObjects;

	public MapTouchedEvent(int mapX, int mapY, int screenX, int screenY, ArrayList<ObjectTouchEvent> touchedObjects) {
		this.mapX = mapX;
		this.mapY = mapY;
		this.screenX = screenX;
		this.screenY = screenY;
		this.touchedObjects = touchedObjects;
	}

	public ArrayList<ObjectTouchEvent> getTouchedObjectIds() {
		return touchedObjects;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}
}
