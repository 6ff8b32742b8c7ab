/*
 * Startup task: turns Wi-Fi on if needed and starts a scan. It then creates the location's
 * TCPClient as "tcp" or "udp" by the requested network type and posts the Wi-Fi scan timer on the
 * broadcast receiver.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.socket.SocketCallBackImpl;
import com.prirarix.indoorsdk.algorithm.socket.TCPClient;
import com.prirarix.indoorsdk.common.NetWorkType;

public class WifiScanTask implements Runnable{
	final IndoorLocation location;
	private final Context context;
	private final NetWorkType networkType;
	
	public WifiScanTask(IndoorLocation loc, NetWorkType netType, Context ctx) {
		this.location = loc;
		this.networkType = netType;
		this.context = ctx;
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
		// Any type other than NET_TYPE_TCP uses "udp".
		if (networkType.compareTo(NetWorkType.NET_TYPE_TCP) == 0) {
			location.locHandler = new TCPClient("tcp",
					location.getMac(), location.getInstance(),
					new SocketCallBackImpl(location.getInstance()),
					false);
		} else {
			location.locHandler = new TCPClient("udp",
					location.getMac(), location.getInstance(),
					new SocketCallBackImpl(location.getInstance()),
					false);
		}
		location.wifiBroadcastReceiver
				.postWifiScanTimer(context);
	}

}
