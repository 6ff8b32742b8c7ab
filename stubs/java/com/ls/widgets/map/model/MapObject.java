package com.ls.widgets.map.model;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the mAppWidget offline map library's MapObject (not served): an image at a map
 * position (full-size map px), anchored at its pivot; touchable objects are hit-tested, scalable
 * ones follow the zoom.
 */
public class MapObject {

	private final Object id;
	private final Drawable drawable;
	private final Point position;
	private final Point pivot;
	private final boolean touchable;
	private final boolean scalable;

	public MapObject(Object id, Drawable drawable, Point position, Point pivot, boolean touchable, boolean scalable) {
		this.id = id;
		this.drawable = drawable;
		this.position = position;
		this.pivot = pivot;
		this.touchable = touchable;
		this.scalable = scalable;
	}

	public Object getId() {
		return id;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public Point getPosition() {
		return position;
	}

	public Point getPivot() {
		return pivot;
	}

	public boolean isTouchable() {
		return touchable;
	}

	public boolean isScalable() {
		return scalable;
	}
}
