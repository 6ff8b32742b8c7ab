package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's DrivingRouteResult (not served).
 */
public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();

	DrivingRouteResult(DrivingRouteLine line) {
		if (line != null) {
			routeLines.add(line);
		} else {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
