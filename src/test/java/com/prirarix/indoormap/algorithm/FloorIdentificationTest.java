/*
 * Writes two floor fingerprint files whose points hear disjoint sets of three APs, then loads them
 * through ReadFile into its static floor map. It checks that FloorIdentification picks K = 2. It
 * also checks that, once built with that K, its static output map holds one entry per floor whose
 * first row marks the other floor's three APs as unheard.
 */
package com.prirarix.indoormap.algorithm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The k-means floor model: each floor hears its own APs, so the best K is the number of floors. */
public class FloorIdentificationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String floorFile(String apPrefix) {
		StringBuilder sb = new StringBuilder();
		for (int x = 1; x < 20; x += 4)
			for (int y = 1; y < 10; y += 3) {
				sb.append("<point><pid>0</pid><coord>").append(x).append(',').append(y)
						.append("</coord><wifidata timestamp=\"1\">");
				// RSSI falls 2 dB per whole metre from -40. At point (1,1) the first AP is hypot
				// 1.41 away, truncated to 1, giving -42.
				sb.append("#n,").append(apPrefix).append("1100,2412,").append(-40 - 2 * (int) Math.hypot(x, y));
				sb.append("#n,").append(apPrefix).append("2200,2412,").append(-40 - 2 * (int) Math.hypot(20 - x, y));
				sb.append("#n,").append(apPrefix).append("3300,2412,").append(-40 - 2 * (int) Math.hypot(10 - x, 10 - y));
				sb.append("</wifidata></point>\n");
			}
		return sb.toString();
	}

	@Test
	public void bestKIsTheFloorCountAndTheModelHasOneEntryPerFloor() throws Exception {
		File dir = tmp.newFolder("finger_data");
		Files.write(new File(dir, "bld_f1.xml").toPath(), floorFile("0a00000a").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "bld_f2.xml").toPath(), floorFile("0a00000b").getBytes(StandardCharsets.UTF_8));
		// The map is static, so it is cleared to leave only these two floors in it.
		ReadFile.floor2finger_map.clear();
		new ReadFile(dir.getPath());
		FloorIdentification identification = new FloorIdentification();

		assertEquals(2, identification.getAppropriateK());

		identification.initFloorDetect(2);
		// Both floors are expected as keys, f1 and f2, taken from the file names after the
		// building prefix.
		assertEquals(2, FloorIdentification.output.size());
		// each floor's centre hears its own 3 APs and none of the other floor's (-100)
		for (String f : new String[] { "f1", "f2" }) {
			int unheard = 0;
			for (double rssi : FloorIdentification.output.get(f)[0])
				if (rssi == -100) unheard++;
			assertEquals(f, 3, unheard);
		}
	}
}
