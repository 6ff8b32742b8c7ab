/*
 * Clusters the rows of a KmeansData by Lloyd iterations. It picks k rows as start centers, assigns
 * every row to its nearest center, replaces each non-empty cluster's center with its members'
 * mean, and repeats. Labels, centers and counts are written back into the data object. The
 * returned KmeansResult carries k, the rounds run and the last largest center move.
 */
package com.prirarix.indoormap.tools.kmeans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * k-means 聚类（Lloyd 迭代，欧氏距离）
 */
public class Kmeans {

	/**
	 * 对 data 做 k 类聚类，结果写入 data.labels / data.centers / data.centerCounts。
	 * 聚类中心的最大移动距离小于 param.criteria，或迭代 param.attempts 次后停止；
	 * 没有分到点的聚类保留原来的中心。
	 */
	public static KmeansResult doKmeans(int k, KmeansData data, KmeansParam param) {
		int n = data.length;
		int dim = data.dim;
		double[][] centers = new double[k][dim];
		//初始聚类中心
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) rows.add(i);
		if (param.initCenterMehtod == KmeansParam.CENTER_RANDOM) Collections.shuffle(rows);
		// k must not exceed data.length, or rows.get throws. The rows are cloned so that later
		// center updates never write into the input data.
		for (int i = 0; i < k; i++) {
			centers[i] = data.data[rows.get(i)].clone();
		}
		int[] labels = new int[n];
		int[] counts = new int[k];
		int attempts = 0;
		double maxMove = Double.MAX_VALUE;
		while (attempts < param.attempts) {
			attempts++;
			//把每个点分到最近的中心
			for (int i = 0; i < n; i++) {
				int best = 0;
				double bestDist = Double.MAX_VALUE;
				for (int c = 0; c < k; c++) {
					double d = dist(data.data[i], centers[c], dim);
					// Strict less-than sends a tie to the lowest-numbered center.
					if (d < bestDist) {
						bestDist = d;
						best = c;
					}
				}
				labels[i] = best;
			}
			//重新计算中心
			double[][] sums = new double[k][dim];
			counts = new int[k];
			for (int i = 0; i < n; i++) {
				counts[labels[i]]++;
				for (int j = 0; j < dim; j++) sums[labels[i]][j] += data.data[i][j];
			}
			maxMove = 0;
			for (int c = 0; c < k; c++) {
				if (counts[c] == 0) continue;	//空的聚类保留原中心
				for (int j = 0; j < dim; j++) sums[c][j] /= counts[c];
				maxMove = Math.max(maxMove, dist(sums[c], centers[c], dim));
				centers[c] = sums[c];
			}
			// Example: points 0, 1 and 10 with k=2 in order mode. The centers start at 0 and 1,
			// move to 0 and 5.5, then to 0.5 and 10, then stay, so round three ends with maxMove
			// 0.
			if (maxMove < param.criteria) break;
		}
		data.labels = labels;
		data.centers = centers;
		data.centerCounts = counts;

		KmeansResult result = new KmeansResult();
		result.k = k;
		result.attempts = attempts;
		result.criteriaBreakCondition = maxMove;
		return result;
	}

	private static double dist(double[] a, double[] b, int dim) {
		double sum = 0;
		for (int j = 0; j < dim; j++) {
			double d = a[j] - b[j];
			sum += d * d;
		}
		return Math.sqrt(sum);
	}
}
