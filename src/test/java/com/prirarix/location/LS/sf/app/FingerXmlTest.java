package com.prirarix.location.LS.sf.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prirarix.indoormap.algorithm.BssidChannelRssi;
import com.prirarix.indoormap.algorithm.XmlParse;

public class FingerXmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void linesWrittenAreReadBackByXmlParse() throws Exception {
		File file = new File(tmp.getRoot(), "finger_processing/bld_f3_a_1_2.xml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "old content\n".getBytes(StandardCharsets.UTF_8));

		// a fresh file: the old content is gone, parents are created when missing
		FingerXml xml = new FingerXml(file.getPath());
		xml.addFinger(7, 0.25f, 0.5f, 1700000000123L, "#hall,0a0000001100,2412,-52#hall,0a0000002200,5180,-67");
		xml.addFinger(8, 0.75f, 0.5f, 1700000000456L, "#hall,0a0000001100,2412,-70");

		XmlParse parse = new XmlParse(file.getPath());
		assertEquals(2, parse.ptList.size());
		assertEquals(Integer.valueOf(7), parse.pdList.get(0));
		assertEquals(0.25, parse.ptList.get(0).getX(), 1e-6);
		assertEquals(0.5, parse.ptList.get(0).getY(), 1e-6);
		assertEquals(Long.valueOf(1700000000123L), parse.tpList.get(0));
		BssidChannelRssi second = (BssidChannelRssi) parse.fdList.get(0).getFingerList().get(1);
		assertEquals("0a0000002200", second.getBssid());
		assertEquals(-67, second.getRssi().intValue());
		assertEquals(Integer.valueOf(8), parse.pdList.get(1));
	}
}
