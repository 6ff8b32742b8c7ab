/*
 * Broadcast receiver that keeps the IndoorLocation's mNetworkType in step with the active network.
 * On each broadcast it reads the active network from ConnectivityManager, stores its type when
 * connected and only logs when disconnected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;

public class NetworkChangeReceiver extends BroadcastReceiver{
	final IndoorLocation location;
	
	public NetworkChangeReceiver(IndoorLocation indoorLocation) {		
		this.location = indoorLocation;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager manager = (ConnectivityManager) location.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
				// 获取ConnectivityManager对象对应的NetworkInfo对象
		// 获取手机up数据流量状态
		NetworkInfo mobNetwork = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 获取当前连接的wifi
		NetworkInfo wifiNetwork = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo network = manager.getActiveNetworkInfo();
		// While mNetworkType still holds 999, any non-null active network's type is taken, even a
		// disconnected one.
		if (location.mNetworkType == 999 && network != null) {
			location.mNetworkType = network.getType();
		}

		// With no active network at all, neither branch runs and mNetworkType is left unchanged.
		if (network != null && !network.isConnected()) {
			Log.d("IndoorLocation", "---unconnect");

		}

		else if (network != null && network.isConnected()) {
			Log.d("IndoorLocation", "---reconnect");
			location.mNetworkType = network.getType();
			
		} 

	}
}
