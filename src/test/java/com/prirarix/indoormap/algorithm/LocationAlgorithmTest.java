package com.prirarix.indoormap.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.uploadWifiData;
import com.prirarix.indoormap.tools.PropertyTools;

/** Network-side locating against a floor's uplink fingerprint file (metres, cells at n + 0.5). */
public class LocationAlgorithmTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String[] APS = { "0a0000001100", "0a0000002200", "0a0000003300", "0a0000004400" };
	private static final float[][] AP_XY = { { 0, 0 }, { 10, 0 }, { 0, 6 }, { 10, 6 } };

	private static int rssi(int ap, float x, float y) {
		return (int) (-35 - 4 * Math.hypot(x - AP_XY[ap][0], y - AP_XY[ap][1]));
	}

	@Test
	public void basementUplinkFileIsFound() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (float x = 0.5f; x < 10; x += 2)
			for (float y = 0.5f; y < 6; y += 2) {
				sb.append("<point><pid>0</pid><coord>").append(x).append(',').append(y)
						.append("</coord><wifidata timestamp=\"1\">");
				for (int ap = 0; ap < APS.length; ap++)
					sb.append("#null,").append(APS[ap]).append(",2412,").append(rssi(ap, x, y));
				sb.append("</wifidata></point>\n");
			}
		File dir = tmp.newFolder("finger_location");
		Files.write(new File(dir, "lab_b1_up.xml").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		new ReadFile(dir.getPath());
		List<uploadWifiData> scan = new ArrayList<uploadWifiData>();
		for (int ap = 0; ap < APS.length; ap++)
			scan.add(new uploadWifiData(APS[ap], rssi(ap, 4.6f, 2.4f) + 1, "lab"));
		PropertyTools.getConfigs();
		LocationAlgorithm algorithm = new LocationAlgorithm(new MapInfo("实验楼", "lab", "lab_b1", 6f, 10f, -1, 0f, 3, null, null));

		// a fix a moment ago searches only the cells around it
		Grid nearby = new Grid(-1f, -1f, 0f);
		assertTrue(algorithm.isRadioMacMatch(scan, new Grid(5f, 3f, 0f), System.currentTimeMillis(), nearby));
		assertEquals(4.5f, nearby.x, 1e-3f);
		assertEquals(2.5f, nearby.y, 1e-3f);
		Grid diff = new Grid(-1f, -1f, 0f);
		assertTrue(algorithm.isBssidMatchForUpByDIFF(scan, diff));
		assertEquals(4.5f, diff.x, 1e-3f);
		assertEquals(2.5f, diff.y, 1e-3f);
	}
}
