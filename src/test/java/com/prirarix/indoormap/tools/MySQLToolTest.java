/*
 * Exercises MySQLTool against a live database set up by RJIndoorMap's init. Raw samples written to
 * WifiOrigData are read back grouped into grid cells by WifiLocData. Smoothed rows inserted into
 * prirarix20 are then matched by LocationAlgorithm. Each test first deletes the rows of its own
 * building or floor, so reruns start from the same data.
 */
package com.prirarix.indoormap.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.algorithm.LocationAlgorithm;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.WifiLocData;
import com.prirarix.indoormap.stuff.WifiOrigFpData;
import com.prirarix.indoormap.stuff.uploadWifiData;

/**
 * The fingerprint DB through the local MariaDB that netconfig.properties (FgrPrintDB*) points at;
 * .ci/run creates the TEST database and its WifiOrigData and prirarix20 tables.
 */
public class MySQLToolTest {

	@BeforeClass
	public static void connect() {
		// Runs once for the class, before any test touches the database.
		RJIndoorMap.getInstance().init();
		MySQLTool.RegisterJDBCDriver();
	}

	@Test
	public void rawSamplesWrittenAreReadBackPerCell() {
		// Removes dbtest rows from earlier runs, which would otherwise add readings to the cells
		// counted below.
		MySQLTool.executeUpdate("delete from WifiOrigData where BuildingName='dbtest'");
		MySQLTool.writeVOList2DB(Arrays.asList(
				new WifiOrigFpData(1, 1700000000000L, 0.25f, 0.5f, 4, "dbtest", "hall", "0a0000001100", -51),
				new WifiOrigFpData(1, 1700000000000L, 0.26f, 0.52f, 4, "dbtest", "hall", "0a0000002200", -63),
				new WifiOrigFpData(2, 1700000001000L, 0.75f, 0.5f, 4, "dbtest", "hall", "0a0000001100", -70)),
				"WifiOrigData");

		// the reader spells the table wifiorigdata
		List<WifiLocData> cells = WifiLocData.extractFromDB(null,
				new MapInfo("测试楼", "dbtest", "dbtest_4", 10f, 20f, 4, 0f, 1, null, null));

		assertEquals(2, cells.size());
		// The expected centres match x scaled by 20 and y by 10. 0.25 and 0.5 both give 5, and
		// 0.75 gives 15 for the second cell; the first two samples share the first cell.
		assertEquals(new Grid(5f, 5f, 4f), cells.get(0).getGrid());
		assertEquals(2, cells.get(0).getWifidata().size());
		// The test expects the cell's readings in the order written, with the second AP's -63 at
		// index 1.
		assertEquals(-63, cells.get(0).getWifidata().get(1).getRSSI());
		assertEquals(new Grid(15f, 5f, 4f), cells.get(1).getGrid());
	}

	private static List<ApFingerPrintInfo> smoothed(int... rssi) {
		// as GridSmoothing builds them: sum and count only, no single reading
		List<ApFingerPrintInfo> list = new ArrayList<ApFingerPrintInfo>();
		for (int i = 0; i < rssi.length; i++) {
			// Names follow the index: i = 0 gives 0a0000001100 and i = 2 gives 0a0000003300.
			ApFingerPrintInfo info = new ApFingerPrintInfo("0a000000" + (i + 1) + (i + 1) + "00");
			// A sum of twice the reading over a count of 2 averages back to the reading, e.g. -45
			// stored as -90 over 2.
			info.set(rssi[i] * 2, 2);
			list.add(info);
		}
		return list;
	}

	@Test
	public void smoothedRowsStoreTheAverageAndAreLocatedFromTheTable() {
		MySQLTool.executeUpdate("delete from prirarix20 where z=9");
		assertTrue(MySQLTool.insert("prirarix20", smoothed(-45, -70, -60), new Grid(1f, 1f, 9f), 9));
		assertTrue(MySQLTool.insert("prirarix20", smoothed(-70, -45, -60), new Grid(9f, 1f, 9f), 9));

		List<uploadWifiData> scan = Arrays.asList(new uploadWifiData("0a0000001100", -69, null),
				new uploadWifiData("0a0000002200", -46, null), new uploadWifiData("0a0000003300", -61, null));
		Grid out = new Grid();
		// The scan's -69, -46, -61 lies closest to the second row's -70, -45, -60, so the fix must
		// be that row's grid, (9, 1).
		assertTrue(new LocationAlgorithm(new MapInfo("测试楼", "prirarix20", "prirarix20_9", 2f, 10f, 9, 0f, 1, null,
				null)).isBssidMatch(scan, out));
		assertEquals(9f, out.x, 0f);
		assertEquals(1f, out.y, 0f);
	}
}
