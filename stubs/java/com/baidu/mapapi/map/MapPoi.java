package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi (not served): a point of interest of the base map; the
 * stand-in draws no base map, so none is ever tapped.
 */
public final class MapPoi {
}
