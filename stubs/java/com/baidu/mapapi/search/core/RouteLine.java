package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's RouteLine (not served): a route from a starting node to a
 * terminal node through its steps, with its length (m) and duration (s).
 */
public class RouteLine<T extends RouteStep> {

	private final RouteNode starting;
	private final RouteNode terminal;
	private final List<T> steps;
	private final int distance;
	private final int duration;

	protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps, int distance, int duration) {
		this.starting = starting;
		this.terminal = terminal;
		this.steps = steps;
		this.distance = distance;
		this.duration = duration;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}
}
