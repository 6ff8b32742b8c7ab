/*
 * Pairs an indoor-map POILayer with a distance so that a list of them can be sorted by
 * SortComparator, which reads only the distance.
 */
package com.quanotec.bean;

import com.prirarix.indoor.indoormapsdk.layer.POILayer;

public class LocalMap {

	private double distance;
	private POILayer poilayer;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public POILayer getPoilayer() {
		return poilayer;
	}

	public void setPoilayer(POILayer poilayer) {
		this.poilayer = poilayer;
	}

	public LocalMap(double distance, POILayer poilayer) {
		this.distance = distance;
		this.poilayer = poilayer;
	}

	public LocalMap(){

	}
}
