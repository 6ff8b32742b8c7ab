/*
 * Supplies a caller-given list of overlay options to the map's OverlayManager, which reads them
 * through getOverlayOptions.
 */
package com.quanotec.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一组覆盖物 (标注、线) 作为整体加到地图上、缩放到它们的范围或移除
 */
public class LiOverlayManager extends OverlayManager {

	/**
	 * Starts empty, so calls made before setData work on no overlays.
	 */
	private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

	public LiOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(List<OverlayOptions> optionsList) {
		// Stores the caller's list itself, so later changes to that list show up the next time the
		// options are read.
		this.optionsList = optionsList;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return optionsList;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker and polyline clicks unhandled here.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
