package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's RouteStep (not served): one step of a route line, with
 * the points it passes.
 */
public class RouteStep {

	private final List<LatLng> wayPoints;

	protected RouteStep(List<LatLng> wayPoints) {
		this.wayPoints = wayPoints;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
