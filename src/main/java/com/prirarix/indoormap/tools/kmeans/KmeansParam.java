package com.prirarix.indoormap.tools.kmeans;

/**
 * k-means 参数
 */
public class KmeansParam {
	//初始聚类中心的选取方法
	public static final int CENTER_ORDER = 0;	//取前 k 个数据点
	public static final int CENTER_RANDOM = 1;	//随机取 k 个不同的数据点

	//最大迭代次数
	public int attempts = 100;

	//聚类中心最大移动距离小于该值时停止
	public double criteria = 1e-4;

	/**
	 * Defaults to CENTER_ORDER, so results repeat unless CENTER_RANDOM is chosen.
	 */
	public int initCenterMehtod = CENTER_ORDER;
}
