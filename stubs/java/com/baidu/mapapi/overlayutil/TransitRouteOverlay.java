package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Stand-in for the Baidu map SDK demo's TransitRouteOverlay (not served): draws a transit route
 * line (see RouteLineOverlay).
 */
public class TransitRouteOverlay extends RouteLineOverlay {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		setLine(line);
	}

	@Override
	RouteNode entranceOf(RouteStep step) {
		return ((TransitRouteLine.TransitStep) step).getEntrance();
	}
}
