/*
 * Tests LocationAlgorithmGl on the made floor from FingerprintFloor. One fingerprint grid is
 * written as both the downlink and the uplink file in a finger_location folder, and ReadFile is
 * pointed at that folder. A scan is then matched by isBssidMatchRestore and by
 * isBssidMatchForUpByDIFF.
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

/** Locating against the floor's downlink and uplink fingerprint files (metres). */
public class LocationAlgorithmGlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void scanNearACellLocatesToThatCell() throws Exception {
		File dir = tmp.newFolder("finger_location");
		for (String name : new String[] { "glb_f2.xml", "glb_f2_up.xml" })
			Files.write(new File(dir, name).toPath(), FingerprintFloor.fingerprints(1).getBytes(StandardCharsets.UTF_8));
		new ReadFile(dir.getPath());
		// Points sit every 2 m from 1, so x is 1, 3, 5, 7 or 9 and y is 1, 3 or 5; a scan at (5.3,
		// 2.8) is nearest to (5, 3).
		List<uploadWifiData> scan = FingerprintFloor.scan(5.3f, 2.8f, "glb");
		LocationAlgorithmGl algorithm = new LocationAlgorithmGl(
				new MapInfo("实验楼", "glb", "glb_2", 6f, 10f, 2, 0f, 3, null, null));

		// Starting at (-1, -1) shows the match really wrote the grid.
		Grid down = new Grid(-1f, -1f, 0f);
		assertTrue(algorithm.isBssidMatchRestore(scan, down));
		assertEquals(5f, down.x, 0f);
		assertEquals(3f, down.y, 0f);
		Grid up = new Grid(-1f, -1f, 0f);
		assertTrue(algorithm.isBssidMatchForUpByDIFF(scan, up));
		assertEquals(5f, up.x, 0f);
		// The uplink match lands on the same point (5, 3) as the downlink one.
		assertEquals(3f, up.y, 0f);
	}

	@Test
	public void basementFloorFilesAreFound() throws Exception {
		File dir = tmp.newFolder("finger_location");
		for (String name : new String[] { "glb_b1.xml", "glb_b1_up.xml" })
			Files.write(new File(dir, name).toPath(), FingerprintFloor.fingerprints(1).getBytes(StandardCharsets.UTF_8));
		new ReadFile(dir.getPath());
		List<uploadWifiData> scan = FingerprintFloor.scan(5.3f, 2.8f, "glb");
		LocationAlgorithmGl algorithm = new LocationAlgorithmGl(
				new MapInfo("实验楼", "glb", "glb_b1", 6f, 10f, -1, 0f, 3, null, null));

		assertTrue(algorithm.isBssidMatchRestore(scan, new Grid()));
		assertTrue(algorithm.isBssidMatchForUpByDIFF(scan, new Grid()));
	}
}
