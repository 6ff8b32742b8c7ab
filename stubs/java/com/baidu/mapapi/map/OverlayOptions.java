package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions (not served): what BaiduMap.addOverlay builds
 * an overlay from.
 */
public abstract class OverlayOptions {

	int zIndex;

	abstract Overlay createOverlay();
}
