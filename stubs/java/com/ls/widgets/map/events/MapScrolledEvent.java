package com.ls.widgets.map.events;

/**
 * Stand-in for the mAppWidget offline map library's MapScrolledEvent (not served): how far the
 * map moved on the screen, in px.
 */
public class MapScrolledEvent {

	private final int dx, dy;

	public MapScrolledEvent(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public int getDX() {
		return dx;
	}

	public int getDY() {
		return dy;
	}
}
