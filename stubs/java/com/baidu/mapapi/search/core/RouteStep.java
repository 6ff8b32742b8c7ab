// Stand-in for the Baidu map SDK's search part (route planning, geocoding), which no registry here serves (see the class comment).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's RouteStep (not served): one step of a route line, with
 * the points it passes, where it enters and leaves, and its instruction.
 */
public class RouteStep {

	private final List<LatLng> wayPoints;
	private final RouteNode entrance, exit;
	private final String instructions;

	protected RouteStep(List<LatLng> wayPoints, RouteNode entrance, RouteNode exit, String instructions) {
		this.wayPoints = wayPoints;
		this.entrance = entrance;
		this.exit = exit;
		this.instructions = instructions;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}

	public RouteNode getEntrance() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}

	public String getInstructions() {
		return instructions;
	}
}
