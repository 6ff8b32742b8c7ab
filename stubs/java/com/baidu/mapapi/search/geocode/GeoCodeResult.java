package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (not served; no forward geocoding is made).
 */
public class GeoCodeResult extends SearchResult {
}
