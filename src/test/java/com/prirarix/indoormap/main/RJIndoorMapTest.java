package com.prirarix.indoormap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prirarix.indoormap.algorithm.ReadFile;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.common.Constants;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.uploadWifiData;
import com.prirarix.indoormap.tools.PropertyTools;

/** User-side locating against a fingerprint file in the finger_location format (metres). */
public class RJIndoorMapTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final String[] APS = { "0a0000001100", "0a0000002200", "0a0000003300", "0a0000004400" };
	private static final float[][] AP_XY = { { 0, 0 }, { 10, 0 }, { 0, 6 }, { 10, 6 } };

	private static int rssi(int ap, float x, float y) {
		return (int) (-35 - 4 * Math.hypot(x - AP_XY[ap][0], y - AP_XY[ap][1]));
	}

	@BeforeClass
	public static void fingerprintFile() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (float x = 1; x < 10; x += 2)
			for (float y = 1; y < 6; y += 2) {
				sb.append("<point><pid>0</pid><coord>").append(x).append(',').append(y)
						.append("</coord><wifidata timestamp=\"1\">");
				for (int ap = 0; ap < APS.length; ap++)
					sb.append("#null,").append(APS[ap]).append(",2412,").append(rssi(ap, x, y));
				sb.append("</wifidata></point>\n");
			}
		File dir = tmp.newFolder("finger_location");
		Files.write(new File(dir, "lab_f2.xml").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		RJIndoorMap.getInstance().init();
		new ReadFile(dir.getPath());
	}

	private static MapInfo floor(int n) {
		return new MapInfo("实验楼", "lab", "lab_" + n, 6f, 10f, n, 0f, 3, null, null);
	}

	@Test
	public void scanNearACellLocatesToThatCell() {
		List<uploadWifiData> scan = new ArrayList<uploadWifiData>();
		for (int ap = 0; ap < APS.length; ap++)
			scan.add(new uploadWifiData(APS[ap], rssi(ap, 5.3f, 2.8f) + 1, "lab"));
		Grid out = new Grid();

		assertTrue(RJIndoorMap.getInstance().locating(scan, null, out, floor(2), null));
		assertEquals(5f, out.x, 0f);
		assertEquals(3f, out.y, 0f);
	}

	@Test
	public void tooFewReadingsOrNoFileForTheFloorGiveNoPosition() {
		// only two readings stronger than -80 dBm
		List<uploadWifiData> weak = Arrays.asList(new uploadWifiData(APS[0], -50, null),
				new uploadWifiData(APS[1], -60, null), new uploadWifiData(APS[2], -85, null));
		Grid out = new Grid(-1f, -1f, 0f);
		assertFalse(RJIndoorMap.getInstance().locating(weak, null, out, floor(2), null));

		List<uploadWifiData> scan = Arrays.asList(new uploadWifiData(APS[0], -50, null),
				new uploadWifiData(APS[1], -60, null), new uploadWifiData(APS[2], -55, null));
		assertFalse(RJIndoorMap.getInstance().locating(scan, null, out, floor(5), null));
		assertEquals(new Grid(-1f, -1f, 0f), out);
	}

	@Test
	public void anUnknownMapNameLeavesTheMapAsItWas() {
		MapInfo before = RJIndoorMap.getInstance().getMapInfo();
		RJIndoorMap.getInstance().setMapInfo("no_such_map");
		assertEquals(before, RJIndoorMap.getInstance().getMapInfo());
	}

	@Test
	public void aConfigWithoutAnAlgorithmKeyKeepsItsDefaultAndStillInitialises() {
		Properties props = new Properties();
		props.putAll(PropertyTools.getConfigs());
		props.remove("AlgAPCount");
		RJIndoorMap.getInstance().init(props);
		assertNotNull(RJIndoorMap.getInstance().getPreCalcu());
		assertEquals(3, Constants.AlgAPCount);
	}
}
