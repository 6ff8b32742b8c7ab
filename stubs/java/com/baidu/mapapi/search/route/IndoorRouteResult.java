package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's IndoorRouteResult (not served; no such search is made).
 */
public class IndoorRouteResult extends SearchResult {
}
