package com.prirarix.indoormap.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Distance from RSSI by the log-distance model. */
public class RadioTransferModelTest {
	@Test
	public void weakerSignalGivesLongerDistance() {
		// 9 dBm at 2.4 GHz with n = 3.5: -60 dBm is about 6.7 m, as calculateDistance2 gives
		double near = RadioTransferModel.calculateDistance(9, 2.4d, -60, 3.5f);
		assertEquals(new RadioTransferModel().calculateDistance2(-60), near, 1e-3);
		assertTrue(RadioTransferModel.calculateDistance(9, 2.4d, -80, 3.5f) > near);
	}
}
