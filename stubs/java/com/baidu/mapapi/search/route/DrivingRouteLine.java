// Stand-in for the Baidu map SDK's search part (route planning, geocoding), which no registry here serves (see the class comment).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's DrivingRouteLine (not served).
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps, int distance, int duration) {
		super(starting, terminal, steps, distance, duration);
	}

	public static class DrivingStep extends RouteStep {
		private final String entranceInstructions, exitInstructions;

		DrivingStep(List<LatLng> wayPoints, RouteNode entrance, RouteNode exit, String instructions,
				String entranceInstructions, String exitInstructions) {
			super(wayPoints, entrance, exit, instructions);
			this.entranceInstructions = entranceInstructions;
			this.exitInstructions = exitInstructions;
		}

		public String getEntranceInstructions() {
			return entranceInstructions;
		}

		public String getExitInstructions() {
			return exitInstructions;
		}
	}
}
