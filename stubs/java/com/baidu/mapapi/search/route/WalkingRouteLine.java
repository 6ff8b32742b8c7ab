// Stand-in for the Baidu map SDK's search part (route planning, geocoding), which no registry here serves (see the class comment).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's WalkingRouteLine (not served).
 */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps, int distance, int duration) {
		super(starting, terminal, steps, distance, duration);
	}

	public static class WalkingStep extends RouteStep {
		private final String entranceInstructions, exitInstructions;

		WalkingStep(List<LatLng> wayPoints, RouteNode entrance, RouteNode exit, String instructions,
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
