package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Stand-in for the Baidu map SDK demo's DrivingRouteOverlay (not served): draws a driving route
 * line (see RouteLineOverlay).
 */
public class DrivingRouteOverlay extends RouteLineOverlay {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		setLine(line);
	}

	@Override
	RouteNode entranceOf(RouteStep step) {
		return ((DrivingRouteLine.DrivingStep) step).getEntrance();
	}
}
