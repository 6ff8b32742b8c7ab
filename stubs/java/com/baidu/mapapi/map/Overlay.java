package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay (not served): something added to a BaiduMap, kept by
 * it until removed or cleared.
 */
public class Overlay {

	BaiduMap map;
	int zIndex;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
