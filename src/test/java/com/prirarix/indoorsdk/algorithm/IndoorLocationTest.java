package com.prirarix.indoorsdk.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.common.LocationType;
import com.prirarix.indoorsdk.common.NetWorkType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ls.LocServerStandIn;

/** The online (terminal side) job: Wi-Fi scans go to the LS stand-in and come back as fixes. */
@RunWith(RobolectricTestRunner.class)
public class IndoorLocationTest {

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
		scan.add(ap("0a:59:35:00:01:0f", -68));
		scan.add(ap("0a:59:35:00:02:0f", -71));
		scan.add(ap("0a:59:35:00:03:0f", -70));
		scan.add(ap("0a:59:35:00:04:0f", -72));
		return scan;
	}

	@Test
	public void scanIsLocatedByTheLs() throws Exception {
		LocServerStandIn ls = LocServerStandIn.start(0);
		Context ctx = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(scanAt25x15());

		CountDownLatch fix = new CountDownLatch(1);
		float[] xy = new float[2];
		MapInfo[] floor = new MapInfo[1];
		String[] fence = new String[1];
		IndoorLocation loc = IndoorLocation.getInstance();
		loc.init(ctx, "127.0.0.1", ls.getPort(), LocationType.Terminal_side.ordinal(), NetWorkType.NET_TYPE_UDP,
				new IndoorLocCallback() {
					public void onXYChange(float sx, float sy) {
						xy[0] = sx;
						xy[1] = sy;
					}

					public void onFloorChange(MapInfo mapInfo) {
						floor[0] = mapInfo;
					}

					public void onDirectionChange(float direction) {
					}

					public void onGeofenceChange(String geofence) {
						// comes after the first onXYChange of a fix
						fence[0] = geofence;
						fix.countDown();
					}
				});
		try {
			ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			for (int i = 0; i < 200 && fix.getCount() > 0; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				fix.await(50, TimeUnit.MILLISECONDS);
			}
			assertEquals(0, fix.getCount());
			assertEquals(25f / 60, xy[0], 1e-4);
			assertEquals(15f / 40, xy[1], 1e-4);
			assertEquals(5935, floor[0].getFloorId());
			assertEquals(1201, floor[0].bulidID);
			assertEquals(60f, floor[0].getWidth(), 0);
			assertEquals("陶公岛展厅", fence[0]);
			assertEquals(5935, loc.getMapInfo().getFloorId());

			// APs the fingerprints do not know give no fix
			String unknown = "[{\"apBssid\":\"11aabbccdd01\",\"Rssi\":-50},{\"apBssid\":\"11aabbccdd02\",\"Rssi\":-60},"
					+ "{\"apBssid\":\"11aabbccdd03\",\"Rssi\":-70}]";
			assertNull(loc.getLocHandler().getLocation(unknown));
			assertFalse(loc.getLocHandler().handleRecvData(null));
		} finally {
			loc.stop();
		}
	}
}
