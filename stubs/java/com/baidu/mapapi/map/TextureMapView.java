package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Baidu map SDK's TextureMapView (not served): the same as the MapView
 * stand-in.
 */
public class TextureMapView extends MapView {

	public TextureMapView(Context context) {
		super(context);
	}

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
