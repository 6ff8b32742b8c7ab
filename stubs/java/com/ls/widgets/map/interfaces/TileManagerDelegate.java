package com.ls.widgets.map.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the mAppWidget offline map library's TileManagerDelegate (not served): what a
 * tile provider reports a requested tile to.
 */
public interface TileManagerDelegate {

	void onTileReady(int zoomLevel, int col, int row, Drawable tile);

	void onError(Exception e);
}
