/*
 * Runs CreatFP's main in a separate JVM whose working folder is a fresh temporary folder. Input
 * fingerprint files go under finger_data/finger_processing, and the results are read from
 * finger_data/finger_location. Each test writes samples, sends one parameter line on stdin through
 * run, then checks the output lines and where the source files ended up. Tests that end the line
 * with false check per-cell averaging of plain files; those without it check the merge of _client
 * and _server files into a _up output.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CreatFP as its README command runs it: a JVM started in a working folder holding
 * finger_data/finger_processing/, the parameters on stdin.
 */
public class CreatFPRunTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	private static String sample(int pid, String coord, int rssi1, int rssi2, int rssi3) {
		// Each sample carries three fixed APs on 2412 MHz. Its timestamp is 17000000000 followed
		// by the pid, so pid 1 gives 170000000001.
		return "<point><pid>" + pid + "</pid><coord>" + coord + "</coord><wifidata timestamp=\"17000000000" + pid
				+ "\">#a1,0a0000001100,2412," + rssi1 + "#a2,0a0000002200,2412," + rssi2
				+ "#a3,0a0000003300,2412," + rssi3 + "</wifidata></point>\n";
	}

	private void write(String name, String content) throws IOException {
		File f = new File(dir, "finger_data/finger_processing/" + name);
		// Creates finger_processing on the first write, since each test's folder starts empty.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private String run(String stdin) throws Exception {
		// Uses the class path Surefire hands to tests when set, so the child JVM sees the same
		// classes, and otherwise the JVM's own class path.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp,
				CreatFP.class.getName()).directory(dir).redirectErrorStream(true);
		Process p = pb.start();
		try (OutputStream in = p.getOutputStream()) {
			// Closing the stream after one line ends stdin, so a read past the parameter line sees
			// end of input instead of waiting.
			in.write((stdin + "\n").getBytes(StandardCharsets.UTF_8));
		}
		// All output is read before waitFor, so the child cannot stall on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The captured output becomes the failure message if the exit code is not 0.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	private List<String> output(String name) throws IOException {
		return Files.readAllLines(new File(dir, "finger_data/finger_location/" + name).toPath());
	}

	@Test
	public void downlinkSamplesAreAveragedPerCellInMetres() throws Exception {
		dir = tmp.newFolder();
		// 20 x 10 m map, 2 m cells: the first two samples fall in cell (1,1), the third in (11,5)
		write("bld_f3_a_1.xml", sample(1, "0.05,0.1", -50, -70, -80) + sample(2, "0.06,0.12", -60, -70, -80)
				+ sample(3, "0.55,0.5", -75, -45, -60));
		// Coordinates are fractions of the map. 0.05 x 20 and 0.1 x 10 both give 1 m, cell (1,1);
		// 0.55 x 20 = 11 and 0.5 x 10 = 5, cell (11,5).
		run("bld f3 20 10 1 false");

		List<String> lines = output("bld_f3.xml");
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains("<coord>1.0,1.0</coord>"));
		// The first AP in cell (1,1) averages -50 and -60 to -55.
		assertTrue(lines.get(0), lines.get(0).contains(",0a0000001100,2412,-55"));
		assertTrue(lines.get(1), lines.get(1).contains("<coord>11.0,5.0</coord>"));
		// The lone third sample keeps its own -45 for the second AP.
		assertTrue(lines.get(1), lines.get(1).contains(",0a0000002200,2412,-45"));
		// the source is moved to temp_finger
		assertFalse(new File(dir, "finger_data/finger_processing/bld_f3_a_1.xml").exists());
		assertTrue(new File(dir, "finger_data/temp_finger/bld_f3_a_1.xml").exists());
	}

	@Test
	public void uplinkMergeTakesClientPositionsAndServerReadings() throws Exception {
		dir = tmp.newFolder();
		// the client file knows where the phone was, the server file what the APs heard (same pid)
		write("bld_f3_a_1_2_client.xml", sample(1, "0.05,0.1", -40, -40, -40) + sample(2, "0.55,0.5", -40, -40, -40));
		write("bld_f3_a_1_2_server.xml", sample(1, "0.5,0.5", -52, -71, -66) + sample(2, "0.5,0.5", -77, -48, -59));
		// Without the flag, the _client and _server files with matching pids are merged into
		// bld_f3_up.xml.
		run("bld f3 20 10 1");

		List<String> lines = output("bld_f3_up.xml");
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains("<coord>1.0,1.0</coord>"));
		// The position comes from the client's 0.05,0.1 and the reading from the server's -52, not
		// the client's -40.
		assertTrue(lines.get(0), lines.get(0).contains(",0a0000001100,2412,-52"));
		assertTrue(lines.get(1), lines.get(1).contains("<coord>11.0,5.0</coord>"));
		assertTrue(lines.get(1), lines.get(1).contains(",0a0000002200,2412,-48"));
	}

	@Test
	public void moreThanTenFilesForTheFloorAreAllProcessed() throws Exception {
		dir = tmp.newFolder();
		// Eleven files, so two-digit indices are included; all hold the same point, which gives
		// one output line.
		for (int i = 1; i <= 11; i++)
			write("bld_f3_a_" + i + ".xml", sample(i, "0.05,0.1", -50, -70, -80));
		run("bld f3 20 10 1 false");

		assertEquals(1, output("bld_f3.xml").size());
		// The eleventh file has left finger_processing, showing it was handled too.
		assertFalse(new File(dir, "finger_data/finger_processing/bld_f3_a_11.xml").exists());
	}

	@Test
	public void anApHeardAroundButNotInACellIsAddedToItOnce() throws Exception {
		dir = tmp.newFolder();
		// cell (3,3) lacks 0a0000003300, which its four neighbours all hear
		write("bld_f3_a_1.xml", sample(1, "0.15,0.5", -50, -70, -80) + sample(2, "0.15,0.1", -50, -70, -80)
				+ sample(3, "0.05,0.3", -50, -70, -80) + sample(4, "0.25,0.3", -50, -70, -80)
				+ "<point><pid>5</pid><coord>0.15,0.3</coord><wifidata timestamp=\"170000000005\">"
				+ "#a1,0a0000001100,2412,-50#a2,0a0000002200,2412,-70</wifidata></point>\n");
		// With 2 m cells the first four samples land at (3,5), (3,1), (1,3) and (5,3), each 2 m
		// from (3,3), where the fifth sample hears only two APs.
		run("bld f3 20 10 1 false");

		String cell = null;
		for (String line : output("bld_f3.xml"))
			if (line.contains("<coord>3.0,3.0</coord>"))
				cell = line;
		// Splitting with limit -1 gives one more piece than there are occurrences, so the AP must
		// appear exactly once in the cell.
		assertEquals(cell, 1, cell.split(",0a0000003300,", -1).length - 1);
	}

	@Test
	public void uplinkMergeSkipsWalksWithoutTheirOtherHalf() throws Exception {
		dir = tmp.newFolder();
		write("bld_f3_a_1_2_client.xml", sample(1, "0.05,0.1", -40, -40, -40) + sample(2, "0.55,0.5", -40, -40, -40));
		write("bld_f3_a_1_2_server.xml", sample(1, "0.5,0.5", -52, -71, -66) + sample(2, "0.5,0.5", -77, -48, -59));
		// two walks whose server files have not come in yet
		write("bld_f3_b_3_4_client.xml", sample(1, "0.3,0.3", -40, -40, -40));
		// Walks b and c have only client files; the output still holds just walk a's two points.
		write("bld_f3_c_5_6_client.xml", sample(1, "0.3,0.3", -40, -40, -40));
		run("bld f3 20 10 1");

		List<String> lines = output("bld_f3_up.xml");
		assertEquals(2, lines.size());
		assertTrue(lines.get(0), lines.get(0).contains(",0a0000001100,2412,-52"));
	}

	@Test
	public void noFilesForTheFloorWritesNothing() throws Exception {
		dir = tmp.newFolder();
		// The only file belongs to building other, so nothing matches bld f3.
		write("other_f1_a_1.xml", sample(1, "0.05,0.1", -50, -70, -80) + sample(2, "0.5,0.5", -50, -70, -80));
		String out = run("bld f3 20 10 1 false");

		// The expected message must appear in the output, while run has already required exit code
		// 0.
		assertTrue(out, out.contains("没有找到可处理的指纹文件"));
		assertFalse(new File(dir, "finger_data/finger_location/bld_f3.xml").exists());
	}
}
