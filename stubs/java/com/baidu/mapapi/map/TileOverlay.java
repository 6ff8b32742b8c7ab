package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's TileOverlay (not served): a tile layer kept by the map (also
 * across clear()) until removed.
 */
public final class TileOverlay {

	final BaiduMap map;
	final TileOverlayOptions options;

	TileOverlay(BaiduMap map, TileOverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void removeTileOverlay() {
		map.removeTileLayer(this);
	}
}
