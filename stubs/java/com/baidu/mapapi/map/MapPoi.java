// Stand-in for the Baidu map SDK, which no registry here serves (see the class comment).
package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi (not served): a point of interest of the base map; the
 * stand-in draws no base map, so none is ever tapped.
 */
public final class MapPoi {
}
