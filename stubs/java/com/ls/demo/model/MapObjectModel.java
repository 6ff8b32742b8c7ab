package com.ls.demo.model;

import android.location.Location;

/**
 * Stand-in for the mAppWidget demo's MapObjectModel (not served): a map point (full-size map px)
 * with its caption. Built from x/y it has no geographic location (getLocation() is null), so it
 * is placed by x/y.
 */
public class MapObjectModel {

	private final int id;
	private final int x;
	private final int y;
	private final String caption;

	public MapObjectModel(int id, int x, int y, String caption, String lon, String lat) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.caption = caption;
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getCaption() {
		return caption;
	}

	public Location getLocation() {
		return null;
	}
}
