package com.prirarix.indoormap.algorithm;

import java.util.ArrayList;
import java.util.List;

import com.prirarix.indoormap.stuff.uploadWifiData;

/** A made 10 x 6 m floor with an access point in each corner; the signal falls 4 dB a metre from -35 dBm. */
public final class FingerprintFloor {
	public static final String[] APS = { "0a0000001100", "0a0000002200", "0a0000003300", "0a0000004400" };
	private static final float[][] AP_XY = { { 0, 0 }, { 10, 0 }, { 0, 6 }, { 10, 6 } };

	private FingerprintFloor() {
	}

	public static int rssi(int ap, float x, float y) {
		return (int) (-35 - 4 * Math.hypot(x - AP_XY[ap][0], y - AP_XY[ap][1]));
	}

	/** A finger_location file: one point a line, every 2 m from (first, first). */
	public static String fingerprints(float first) {
		StringBuilder sb = new StringBuilder();
		for (float x = first; x < 10; x += 2)
			for (float y = first; y < 6; y += 2) {
				sb.append("<point><pid>0</pid><coord>").append(x).append(',').append(y)
						.append("</coord><wifidata timestamp=\"1\">");
				for (int ap = 0; ap < APS.length; ap++)
					sb.append("#null,").append(APS[ap]).append(",2412,").append(rssi(ap, x, y));
				sb.append("</wifidata></point>\n");
			}
		return sb.toString();
	}

	/** A scan taken at (x, y), each reading 1 dB stronger than the model. */
	public static List<uploadWifiData> scan(float x, float y, String building) {
		List<uploadWifiData> scan = new ArrayList<uploadWifiData>();
		for (int ap = 0; ap < APS.length; ap++)
			scan.add(new uploadWifiData(APS[ap], rssi(ap, x, y) + 1, building));
		return scan;
	}
}
