/*
 * Checks that a LocationAlgorithm built for basement floor -1 resolves a scan taken at (4.6, 2.4)
 * to the cell centred at (4.5, 2.5) by both the nearby-cell search and the difference match. The
 * uplink fingerprint file is written into a temporary finger_location folder and registered
 * through ReadFile, and the configuration is loaded, before the algorithm is built.
 */
package com.prirarix.indoormap.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

	@Test
	public void basementUplinkFileIsFound() throws Exception {
		File dir = tmp.newFolder("finger_location");
		// The name lab_b1_up.xml joins the map id lab_b1 given below with _up.
		Files.write(new File(dir, "lab_b1_up.xml").toPath(), FingerprintFloor.fingerprints(0.5f).getBytes(StandardCharsets.UTF_8));
		new ReadFile(dir.getPath());
		List<uploadWifiData> scan = FingerprintFloor.scan(4.6f, 2.4f, "lab");
		PropertyTools.getConfigs();
		LocationAlgorithm algorithm = new LocationAlgorithm(new MapInfo("实验楼", "lab", "lab_b1", 6f, 10f, -1, 0f, 3, null, null));

		// a fix a moment ago searches only the cells around it
		Grid nearby = new Grid(-1f, -1f, 0f);
		// The earlier fix at (5, 3) is stamped with the current time, so it counts as recent.
		assertTrue(algorithm.isRadioMacMatch(scan, new Grid(5f, 3f, 0f), System.currentTimeMillis(), nearby));
		assertEquals(4.5f, nearby.x, 1e-3f);
		assertEquals(2.5f, nearby.y, 1e-3f);
		// Starts at (-1, -1) so the asserts show the match overwrote it.
		Grid diff = new Grid(-1f, -1f, 0f);
		assertTrue(algorithm.isBssidMatchForUpByDIFF(scan, diff));
		assertEquals(4.5f, diff.x, 1e-3f);
		assertEquals(2.5f, diff.y, 1e-3f);
	}
}
