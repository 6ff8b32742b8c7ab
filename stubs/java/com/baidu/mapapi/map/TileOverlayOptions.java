package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's TileOverlayOptions (not served).
 */
public final class TileOverlayOptions {

	TileProvider tileProvider;
	LatLngBounds bounds;

	public TileOverlayOptions tileProvider(TileProvider tileProvider) {
		this.tileProvider = tileProvider;
		return this;
	}

	public TileOverlayOptions setPositionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}
}
