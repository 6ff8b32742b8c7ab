package com.ls.widgets.map.config;

/**
 * Stand-in for the mAppWidget offline map library's OfflineMapConfig (not served; the project
 * holds a changed copy of the library): where the map's tiles are, its id, and the switches and
 * zoom limits the MapWidget stand-in follows.
 */
public class OfflineMapConfig {

	private final String mapRootPath;
	private final String map_id;
	private boolean zoomBtnsVisible = true;
	private boolean pinchZoomEnabled = true;
	private boolean flingEnabled = true;
	private boolean mapCenteringEnabled = true;
	private int maxZoomLevelLimit;
	private int minZoomLevelLimit;

	public OfflineMapConfig(String mapRootPath, String map_id, int maxZoomLevelLimit, int minZoomLevelLimit) {
		this.mapRootPath = mapRootPath;
		this.map_id = map_id;
		this.maxZoomLevelLimit = maxZoomLevelLimit;
		this.minZoomLevelLimit = minZoomLevelLimit;
	}

	public String getMapRootPath() {
		return mapRootPath;
	}

	public String getMap_id() {
		return map_id;
	}

	public void setZoomBtnsVisible(boolean visible) {
		zoomBtnsVisible = visible;
	}

	public void setPinchZoomEnabled(boolean enabled) {
		pinchZoomEnabled = enabled;
	}

	public boolean isPinchZoomEnabled() {
		return pinchZoomEnabled;
	}

	public void setFlingEnabled(boolean enabled) {
		flingEnabled = enabled;
	}

	public void setMapCenteringEnabled(boolean enabled) {
		mapCenteringEnabled = enabled;
	}

	public void setMaxZoomLevelLimit(int level) {
		maxZoomLevelLimit = level;
	}

	public int getMaxZoomLevelLimit() {
		return maxZoomLevelLimit;
	}

	public void setMinZoomLevelLimit(int level) {
		minZoomLevelLimit = level;
	}

	public int getMinZoomLevelLimit() {
		return minZoomLevelLimit;
	}
}
