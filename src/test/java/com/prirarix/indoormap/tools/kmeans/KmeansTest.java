package com.prirarix.indoormap.tools.kmeans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KmeansTest {

	@Test
	public void separableDataGivesTwoClustersAndTheirMeans() {
		double[][] rows = { { -40, -90 }, { -90, -42 }, { -44, -88 }, { -88, -40 }, { -42, -92 }, { -92, -38 } };
		KmeansData data = new KmeansData(rows, rows.length, 2);
		KmeansParam param = new KmeansParam();
		param.initCenterMehtod = 0;

		KmeansResult result = Kmeans.doKmeans(2, data, param);

		assertEquals(2, result.k);
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 1 }, data.labels);
		assertArrayEquals(new double[] { -42, -90 }, data.centers[0], 1e-9);
		assertArrayEquals(new double[] { -90, -40 }, data.centers[1], 1e-9);
		assertArrayEquals(new int[] { 3, 3 }, data.centerCounts);
	}

	@Test
	public void anEmptyClusterKeepsItsCentre() {
		// the first two rows are equal, so the second centre never wins a row
		double[][] rows = { { -50, -60 }, { -50, -60 }, { -70, -80 } };
		KmeansData data = new KmeansData(rows, rows.length, 2);

		Kmeans.doKmeans(3, data, new KmeansParam());

		assertArrayEquals(new int[] { 0, 0, 2 }, data.labels);
		assertArrayEquals(new double[] { -50, -60 }, data.centers[1], 1e-9);
		assertArrayEquals(new int[] { 2, 0, 1 }, data.centerCounts);
	}
}
