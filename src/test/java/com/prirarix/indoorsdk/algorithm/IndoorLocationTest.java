package com.prirarix.indoorsdk.algorithm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.net.wifi.ScanResult;

import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.common.LocationType;
import com.prirarix.indoorsdk.common.NetWorkType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ls.LocServerStandIn;

/**
 * The online (terminal side) job's scans go to the LS stand-in and come back as fixes (MapActivityTest
 * moves the arrow with scanAt25x15); here a scan of APs the fingerprints do not know.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorLocationTest {

	/**
	 * 2437 MHz is 2.4 GHz channel 6.
	 */
	static ScanResult ap(String bssid, int level) {
		ScanResult r = new ScanResult();
		r.SSID = "dqh-1F";
		r.BSSID = bssid;
		r.level = level;
		r.frequency = 2437;
		return r;
	}

	/** The readings of fingerprint point (25 m, 15 m) of floor f1 (map 5935), 60 x 40 m. */
	public static List<ScanResult> scanAt25x15() {
		List<ScanResult> scan = new ArrayList<>();
		// These BSSIDs are colon-separated, while the JSON given to getLocation below uses the
		// bare 12-digit form.
		scan.add(ap("0a:59:35:00:01:0f", -68));
		scan.add(ap("0a:59:35:00:02:0f", -71));
		scan.add(ap("0a:59:35:00:03:0f", -70));
		scan.add(ap("0a:59:35:00:04:0f", -72));
		return scan;
	}

	@Test
	public void apsTheFingerprintsDoNotKnowGiveNoFix() throws Exception {
		LocServerStandIn ls = LocServerStandIn.start(0);
		IndoorLocation loc = IndoorLocation.getInstance();
		loc.init(RuntimeEnvironment.getApplication(), "127.0.0.1", ls.getPort(), LocationType.Terminal_side.ordinal(),
				NetWorkType.NET_TYPE_UDP, new IndoorLocCallback() {
					public void onXYChange(float sx, float sy) {
					}

					public void onFloorChange(MapInfo mapInfo) {
					}

					public void onDirectionChange(float direction) {
					}

					public void onGeofenceChange(String geofence) {
					}
				});
		try {
			// the scan thread sets up the LS client
			for (int i = 0; i < 200 && loc.getLocHandler() == null; i++) {
				Thread.sleep(50);
			}
			String unknown = "[{\"apBssid\":\"11aabbccdd01\",\"Rssi\":-50},{\"apBssid\":\"11aabbccdd02\",\"Rssi\":-60},"
					+ "{\"apBssid\":\"11aabbccdd03\",\"Rssi\":-70}]";
			assertNull(loc.getLocHandler().getLocation(unknown));
			// Null data must give false, not throw.
			assertFalse(loc.getLocHandler().handleRecvData(null));
		} finally {
			// IndoorLocation is shared through getInstance, so its scan thread is stopped even
			// when an assert fails.
			loc.stop();
		}
	}
}
