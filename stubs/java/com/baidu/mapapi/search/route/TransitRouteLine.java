// Stand-in for the Baidu map SDK's search part (route planning, geocoding), which no registry here serves (see the class comment).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's TransitRouteLine (not served).
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps, int distance, int duration) {
		super(starting, terminal, steps, distance, duration);
	}

	public static class TransitStep extends RouteStep {
		private final VehicleInfo vehicleInfo;

		TransitStep(List<LatLng> wayPoints, RouteNode entrance, RouteNode exit, String instructions, VehicleInfo vehicleInfo) {
			super(wayPoints, entrance, exit, instructions);
			this.vehicleInfo = vehicleInfo;
		}

		/** Null for a step on foot. */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
