/*
 * Exercises locating through RJIndoorMap.getInstance(). A class-wide setup writes a fingerprint
 * file for map lab_f2, initialises the instance and registers the folder with ReadFile. The tests
 * then locate scans against floors built by floor(n). They cover a scan resolving to a cell,
 * rejection for too few strong readings or for a floor without a file, an unknown map name, a
 * configuration missing AlgAPCount, and saving offline properties.
 */
package com.prirarix.indoormap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prirarix.indoormap.algorithm.FingerprintFloor;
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

	@BeforeClass
	public static void fingerprintFile() throws Exception {
		File dir = tmp.newFolder("finger_location");
		// lab_f2.xml matches the id floor(2) builds, so floor(2) has fingerprints and floor(5) has
		// none.
		Files.write(new File(dir, "lab_f2.xml").toPath(), FingerprintFloor.fingerprints(1).getBytes(StandardCharsets.UTF_8));
		RJIndoorMap.getInstance().init();
		new ReadFile(dir.getPath());
	}

	/**
	 * Builds map id lab_n for floor n, sized 6 by 10; only n = 2 has a file here.
	 */
	private static MapInfo floor(int n) {
		return new MapInfo("实验楼", "lab", "lab_" + n, 6f, 10f, n, 0f, 3, null, null);
	}

	@Test
	public void scanNearACellLocatesToThatCell() {
		List<uploadWifiData> scan = FingerprintFloor.scan(5.3f, 2.8f, "lab");
		Grid out = new Grid();

		// A scan taken at (5.3, 2.8) is expected to land exactly on cell (5, 3), with zero
		// tolerance.
		assertTrue(RJIndoorMap.getInstance().locating(scan, null, out, floor(2), null));
		assertEquals(5f, out.x, 0f);
		assertEquals(3f, out.y, 0f);
	}

	@Test
	public void tooFewReadingsOrNoFileForTheFloorGiveNoPosition() {
		// only two readings stronger than -80 dBm
		List<uploadWifiData> weak = Arrays.asList(new uploadWifiData(FingerprintFloor.APS[0], -50, null),
				new uploadWifiData(FingerprintFloor.APS[1], -60, null), new uploadWifiData(FingerprintFloor.APS[2], -85, null));
		Grid out = new Grid(-1f, -1f, 0f);
		assertFalse(RJIndoorMap.getInstance().locating(weak, null, out, floor(2), null));

		List<uploadWifiData> scan = Arrays.asList(new uploadWifiData(FingerprintFloor.APS[0], -50, null),
				new uploadWifiData(FingerprintFloor.APS[1], -60, null), new uploadWifiData(FingerprintFloor.APS[2], -55, null));
		// The same three APs, now all stronger than -80 dBm, still fail because no lab_5 file was
		// written.
		assertFalse(RJIndoorMap.getInstance().locating(scan, null, out, floor(5), null));
		// out is reused for both calls, so this shows that neither failure wrote to it.
		assertEquals(new Grid(-1f, -1f, 0f), out);
	}

	@Test
	public void anUnknownMapNameLeavesTheMapAsItWas() {
		MapInfo before = RJIndoorMap.getInstance().getMapInfo();
		// The unknown name must not replace the current map.
		RJIndoorMap.getInstance().setMapInfo("no_such_map");
		assertEquals(before, RJIndoorMap.getInstance().getMapInfo());
	}

	@Test
	public void aConfigWithoutAnAlgorithmKeyKeepsItsDefaultAndStillInitialises() {
		Properties props = new Properties();
		// A fresh copy, so removing AlgAPCount leaves the Properties that getConfigs returned
		// untouched.
		props.putAll(PropertyTools.getConfigs());
		props.remove("AlgAPCount");
		RJIndoorMap.getInstance().init(props);
		assertNotNull(RJIndoorMap.getInstance().getPreCalcu());
		// Constants.AlgAPCount is static, so this checks that the value 3 survived init without
		// the key.
		assertEquals(3, Constants.AlgAPCount);
	}

	@Test
	public void offlinePropertiesAreSavedBesideTheNetworkConfig() throws Exception {
		// A fixed path under the source tree, resolved from the working directory; the finally
		// block deletes it so the tree is left as before.
		File saved = new File("src/main/resources/com/prirarix/indoormap/tools/Offline.properties");
		try {
			assertTrue(PropertyTools.generateOfflinePropertis(PropertyTools.getConfigs()));
			assertTrue(saved.isFile());
		} finally {
			saved.delete();
		}
	}
}
