package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Stand-in for the Baidu map SDK demo's WalkingRouteOverlay (not served): draws a walking route
 * line (see RouteLineOverlay).
 */
public class WalkingRouteOverlay extends RouteLineOverlay {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		setLine(line);
	}

	@Override
	RouteNode entranceOf(RouteStep step) {
		return ((WalkingRouteLine.WalkingStep) step).getEntrance();
	}
}
