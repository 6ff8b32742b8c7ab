package com.prirarix.indoormap.tools.kmeans;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class KmeansTest {

	@Test
	public void anEmptyClusterKeepsItsCentre() {
		// the first two rows are equal, so the second centre never wins a row
		double[][] rows = { { -50, -60 }, { -50, -60 }, { -70, -80 } };
		KmeansData data = new KmeansData(rows, rows.length, 2);

		// Three centres for three rows. centerCounts {2, 0, 1} shows that centre 1 got no row and
		// still keeps its start.
		Kmeans.doKmeans(3, data, new KmeansParam());

		assertArrayEquals(new int[] { 0, 0, 2 }, data.labels);
		assertArrayEquals(new double[] { -50, -60 }, data.centers[1], 1e-9);
		assertArrayEquals(new int[] { 2, 0, 1 }, data.centerCounts);
	}
}
