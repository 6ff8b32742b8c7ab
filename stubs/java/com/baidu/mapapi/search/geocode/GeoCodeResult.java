// Stand-in for the Baidu map SDK's search part (route planning, geocoding), which no registry here serves (see the class comment).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (not served; no forward geocoding is made).
 */
public class GeoCodeResult extends SearchResult {
}
