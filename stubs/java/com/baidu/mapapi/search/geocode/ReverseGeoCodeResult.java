package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not served).
 */
public class ReverseGeoCodeResult extends SearchResult {

	private final String address;

	ReverseGeoCodeResult(String address) {
		this.address = address;
		if (address == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public String getAddress() {
		return address;
	}
}
