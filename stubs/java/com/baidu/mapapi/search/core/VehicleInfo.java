package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's VehicleInfo (not served): the bus or train line of a
 * transit step. The route stand-in rides no vehicle, so its transit steps have none.
 */
public class VehicleInfo {

	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
