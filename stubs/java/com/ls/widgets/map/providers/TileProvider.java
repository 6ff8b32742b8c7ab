package com.ls.widgets.map.providers;

import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.interfaces.TileManagerDelegate;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the mAppWidget offline map library's TileProvider (not served): the base of the
 * project's HttpTileProvider. The MapWidget stand-in asks it for the tiles it shows, pauses it
 * while the map is dragged and stops it when the map leaves the screen.
 */
public abstract class TileProvider {

	protected OfflineMapConfig config;
	/** Where the last requested tile is reported. */
	protected TileManagerDelegate delegate;
	/** While paused, requests are held until startProcessingCommands. */
	protected boolean paused;

	public TileProvider(OfflineMapConfig config) {
		this.config = config;
	}

	/** Loads tile (col,row) of a zoom level and reports it to the delegate. */
	public abstract void requestTile(int zoomLevel, int col, int row, TileManagerDelegate delegate);

	/** The image shown while a tile is loading. */
	protected abstract InputStream loadingTile();

	protected abstract InputStream openTile(int zoomLevel, int col, int row) throws IOException;

	public void startProcessingCommands() {
		paused = false;
	}

	public void pauseProcessingCommands() {
		paused = true;
	}

	public void stopProcessingCommands() {
	}
}
