package com.prirarix.indoormap.tools.kmeans;

/**
 * k-means 的输入数据与结果：data 为 length 行 dim 列的数据点，
 * doKmeans 之后 labels 为每个点所属的聚类，centers 为 k 个聚类中心，centerCounts 为每个聚类的点数。
 */
public class KmeansData {
	public double[][] data;
	/**
	 * Trusted as given: doKmeans reads length rows and dim columns of data.
	 */
	public int length;
	public int dim;
	public int[] labels;
	public double[][] centers;
	public int[] centerCounts;

	public KmeansData(double[][] data, int length, int dim) {
		this.data = data;
		this.length = length;
		this.dim = dim;
	}
}
