/*
 * Writes a two-point walk file, runs SmoothGrid over a 20 x 10 m map, and checks that the output
 * file holds one line per sample with the expected cell coordinate. The expected outputs equal the
 * walk coordinates scaled by 20 and 10: 0.05 × 20 = 1, 0.1 × 10 = 1, 0.55 × 20 = 11, 0.5 × 10 = 5.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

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

/** Smoothing a walk file's samples into 2 m cells of a 20 x 10 m map. */
public class FillXMLFingerPrintRunnableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void smoothGridReadsTheGivenFile() throws Exception {
		// The walk file name begins with the map id bld_f3; out is only a path, which SmoothGrid
		// must create for the read below.
		File walk = tmp.newFile("bld_f3_a_1.xml"), out = new File(tmp.getRoot(), "bld_f3.xml");
		// One point per line, placed far apart so each falls in its own cell.
		Files.write(walk.toPath(), ("<point><pid>1</pid><coord>0.05,0.1</coord><wifidata timestamp=\"170000000001\">"
				+ "#a1,0a0000001100,2412,-50#a2,0a0000002200,2412,-70</wifidata></point>\n"
				+ "<point><pid>2</pid><coord>0.55,0.5</coord><wifidata timestamp=\"170000000002\">"
				+ "#a1,0a0000001100,2412,-75#a2,0a0000002200,2412,-45</wifidata></point>\n").getBytes(StandardCharsets.UTF_8));
		MapInfo mapInfo = new MapInfo("示例楼", "bld", "bld_f3", 10f, 20f, 3, 0f, 3, null, null);

		new FillXMLFingerPrintRunnable(20f, 10f, 1f, mapInfo, walk.getPath(), out.getPath()).SmoothGrid();

		List<String> lines = Files.readAllLines(out.toPath());
		// Two samples in two different cells give two lines.
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains("<coord>1.0,1.0</coord>"));
		assertTrue(lines.get(1), lines.get(1).contains("<coord>11.0,5.0</coord>"));
	}
}
