package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's FileTileProvider (not served): tiles read by the app.
 */
public abstract class FileTileProvider implements TileProvider {

	public abstract Tile getTile(int x, int y, int zoom);
}
