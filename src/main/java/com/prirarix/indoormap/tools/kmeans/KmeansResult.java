package com.prirarix.indoormap.tools.kmeans;

public class KmeansResult {
	//k value,最优的k
	public int k;
	
	//the criteria break condition of kmeans algorithm
	public double criteriaBreakCondition;
	
	/**
	 * Left for callers to fill in; nothing here sets or checks it.
	 */
	public int attempts;
}
