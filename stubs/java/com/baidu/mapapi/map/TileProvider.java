package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's TileProvider (not served): a source of map tiles for a zoom
 * range.
 */
public interface TileProvider {

	int getMaxDisLevel();

	int getMinDisLevel();
}
