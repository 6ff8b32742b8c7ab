// Stand-in for the Baidu map SDK's search part (route planning, geocoding), which no registry here serves (see the class comment).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's IndoorRouteResult (not served; no such search is made).
 */
public class IndoorRouteResult extends SearchResult {
}
