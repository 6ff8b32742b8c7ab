package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline (not served): a line through points.
 */
public class Polyline extends Overlay {

	List<LatLng> points;
	int width;
	int color;
}
