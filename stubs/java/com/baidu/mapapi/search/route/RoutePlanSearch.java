package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu route search service (not served; its server can't be had): answers a
 * walking, driving or transit search on the main thread with one route line of one step from the
 * start to the end point: way points [from, to], the great-circle distance, a duration from that
 * distance and a speed per mode, and an instruction text. Without both points the result is
 * RESULT_NOT_FOUND with no line. The result is never null.
 */
public class RoutePlanSearch {

	/** Speeds in m/s used for the duration. */
	static final double WALK_SPEED = 1.2, DRIVE_SPEED = 11, TRANSIT_SPEED = 6;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final LatLng from = point(option.from), to = point(option.to);
		return answer(new Runnable() {
			public void run() {
				WalkingRouteLine line = null;
				if (from != null && to != null) {
					int d = distance(from, to);
					WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(Arrays.asList(from, to),
							new RouteNode(from), new RouteNode(to), "步行" + d + "米到达终点", "从起点出发", "到达终点");
					line = new WalkingRouteLine(new RouteNode(from), new RouteNode(to), one(step), d, (int) Math.round(d / WALK_SPEED));
				}
				listener.onGetWalkingRouteResult(new WalkingRouteResult(line));
			}
		});
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final LatLng from = point(option.from), to = point(option.to);
		return answer(new Runnable() {
			public void run() {
				DrivingRouteLine line = null;
				if (from != null && to != null) {
					int d = distance(from, to);
					DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(Arrays.asList(from, to),
							new RouteNode(from), new RouteNode(to), "驾车行驶" + d + "米到达终点", "从起点出发", "到达终点");
					line = new DrivingRouteLine(new RouteNode(from), new RouteNode(to), one(step), d, (int) Math.round(d / DRIVE_SPEED));
				}
				listener.onGetDrivingRouteResult(new DrivingRouteResult(line));
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final LatLng from = point(option.from), to = point(option.to);
		return answer(new Runnable() {
			public void run() {
				TransitRouteLine line = null;
				if (from != null && to != null) {
					int d = distance(from, to);
					TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep(Arrays.asList(from, to),
							new RouteNode(from), new RouteNode(to), "乘车" + d + "米到达终点", null);
					line = new TransitRouteLine(new RouteNode(from), new RouteNode(to), one(step), d, (int) Math.round(d / TRANSIT_SPEED));
				}
				listener.onGetTransitRouteResult(new TransitRouteResult(line));
			}
		});
	}

	public void destroy() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}

	private boolean answer(Runnable r) {
		if (listener == null) {
			return false;
		}
		main.post(r);
		return true;
	}

	private static LatLng point(PlanNode node) {
		return node == null ? null : node.location;
	}

	private static int distance(LatLng from, LatLng to) {
		return (int) Math.round(DistanceUtil.getDistance(from, to));
	}

	private static <T> List<T> one(T step) {
		List<T> steps = new ArrayList<T>();
		steps.add(step);
		return steps;
	}
}
