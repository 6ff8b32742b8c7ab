package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the Baidu map SDK demo's route overlays (not served): what the
 * walking, driving and transit overlays share. A route line is drawn as start and terminal
 * markers, a marker at each step's entrance and a polyline through the steps' way points; a tap
 * on a step marker calls onRouteNodeClick with the step's index.
 */
abstract class RouteLineOverlay extends OverlayManager {

	private static final int LINE_COLOR = 0xAA3A8CFF;

	private RouteLine<? extends RouteStep> line;
	private final Map<OverlayOptions, Integer> stepMarkers = new HashMap<OverlayOptions, Integer>();

	RouteLineOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	void setLine(RouteLine<? extends RouteStep> line) {
		this.line = line;
	}

	abstract RouteNode entranceOf(RouteStep step);

	/** The start icon; null gives the default one. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The terminal icon; null gives the default one. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** Called when the marker of step i is tapped. */
	public boolean onRouteNodeClick(int i) {
		return false;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		stepMarkers.clear();
		if (line == null) {
			return options;
		}
		if (line.getStarting() != null && line.getStarting().getLocation() != null) {
			options.add(new MarkerOptions().position(line.getStarting().getLocation()).zIndex(10)
					.icon(getStartMarker() != null ? getStartMarker() : BitmapDescriptorFactory.fromBitmap(null)));
		}
		if (line.getTerminal() != null && line.getTerminal().getLocation() != null) {
			options.add(new MarkerOptions().position(line.getTerminal().getLocation()).zIndex(10)
					.icon(getTerminalMarker() != null ? getTerminalMarker() : BitmapDescriptorFactory.fromBitmap(null)));
		}
		List<LatLng> points = new ArrayList<LatLng>();
		List<? extends RouteStep> steps = line.getAllStep();
		for (int i = 0; steps != null && i < steps.size(); i++) {
			RouteNode entrance = entranceOf(steps.get(i));
			if (entrance != null && entrance.getLocation() != null) {
				MarkerOptions marker = new MarkerOptions().position(entrance.getLocation()).zIndex(10)
						.icon(BitmapDescriptorFactory.fromBitmap(null));
				stepMarkers.put(marker, i);
				options.add(marker);
			}
			if (steps.get(i).getWayPoints() != null) {
				points.addAll(steps.get(i).getWayPoints());
			}
		}
		if (points.size() >= 2) {
			options.add(new PolylineOptions().points(points).width(10).color(LINE_COLOR));
		}
		return options;
	}

	@Override
	public synchronized boolean onMarkerClick(Marker marker) {
		int p = mOverlayList.indexOf(marker);
		Integer step = p >= 0 ? stepMarkers.get(mOverlayOptionList.get(p)) : null;
		return step != null && onRouteNodeClick(step);
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
