package com.ls.widgets.map.config;

/**
 * Stand-in for the mAppWidget offline map library's MapGraphicsConfig (not served): how the own
 * position would be drawn. Only kept; the MapWidget stand-in shows no own position.
 */
public class MapGraphicsConfig {

	private int accuracyAreaColor;
	private int accuracyAreaBorderColor;
	private int dotPointerDrawableId;
	private int arrowPointerDrawableId;

	public void setAccuracyAreaColor(int color) {
		accuracyAreaColor = color;
	}

	public void setAccuracyAreaBorderColor(int color) {
		accuracyAreaBorderColor = color;
	}

	public void setDotPointerDrawableId(int id) {
		dotPointerDrawableId = id;
	}

	public void setArrowPointerDrawableId(int id) {
		arrowPointerDrawableId = id;
	}
}
