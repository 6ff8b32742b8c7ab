package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's WalkingRouteResult (not served).
 */
public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult(WalkingRouteLine line) {
		if (line != null) {
			routeLines.add(line);
		} else {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
