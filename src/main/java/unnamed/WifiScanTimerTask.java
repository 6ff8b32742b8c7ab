/*
 * Scan step: makes sure Wi-Fi is on, starts a scan and calls postWifiScanTimer on the receiver,
 * then computes k once per offline map.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.common.Constants;

public class WifiScanTimerTask implements Runnable{
	final IndoorLocation location;
	private final Context context;
	public WifiScanTimerTask(IndoorLocation indoorLocation, Context context) {
		this.location = indoorLocation;
		this.context = context;
	}

	@Override
	public void run() {

		if (!location.wm.isWifiEnabled()) {
			location.wm.setWifiEnabled(true);
			// Polls every 200 ms while the state is ENABLING; an interrupt is only printed and the
			// loop keeps waiting.
			while (location.wm.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				{
					System.out.println("WIFI_STATE_ENABLING");
					try {
						Thread.currentThread().sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	location.wm.startScan();						
	location.wifiBroadcastReceiver.postWifiScanTimer(this.context);
	// When isSingleMap is false, the k from fidt.getAppropriateK is cached under offlineMapStr, so
	// it is computed once per map. FLOORIDT_READY carries it to mHandlerIner.
	if (!Constants.isSingleMap && !Constants.buildingNameToK.containsKey(Constants.offlineMapStr)) {
		int k = location.wifiBroadcastReceiver.fidt.getAppropriateK();
		Constants.buildingNameToK.put(Constants.offlineMapStr, k);
		location.mHandlerIner.obtainMessage(
				IndoorLocation.FLOORIDT_READY, k)
				.sendToTarget();

	}
	}

}
