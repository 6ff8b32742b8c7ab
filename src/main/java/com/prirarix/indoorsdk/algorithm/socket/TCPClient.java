/*
 * Sends one location query at a time through a lazily created SocketApp and returns the JSON reply
 * as text. The app is built on the first call from the protocol and encode flags, targeting
 * Constants.UDPAddr and Constants.UDPPort. Parsing of replies is delegated to the SocketCallBack
 * given at construction.
 */
package com.prirarix.indoorsdk.algorithm.socket;

import android.util.Log;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.common.Constants;
import com.prirarix.indoorsdk.common.LocationType;
import com.prirarix.location.LSA.app.SocketApp;
import com.prirarix.location.LSA.tools.DataChanger;

import java.util.Properties;

import org.json.JSONObject;

public class TCPClient {

	public static final String TAG = "getLocation";
	private SocketApp socketApp = null;
	private IndoorLocation indoorLocation;
	private int mapId;
	private SocketCallBack callBack;
	private String mac;
	private String protocol;
	private boolean encode = false;

	public TCPClient(String protocol, String mac, IndoorLocation indoorlocation,
			SocketCallBack callBack,boolean isEncode) {
		this.protocol = protocol;
		this.mac = mac;
		this.indoorLocation = indoorlocation;
		this.mapId = 0;
		this.callBack = callBack;
		this.encode = isEncode;
	}

	public String getLocation(String macList) {
		// If init throws, the error is only printed and socketApp stays null, so the next call
		// tries init again.
		if (socketApp == null) {
			Properties config = new Properties();
			try {
				Log.d(TAG, "socke client fist in");
				config.put("Protocol", protocol);
				config.put("Encode", encode ? "true" : "false");

				socketApp = SocketApp.init(config, (short) 0,
						Constants.UDPAddr, (short) Constants.UDPPort);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		// Only a dot after the first character triggers conversion. The converted value replaces
		// the field for all later calls.
		if (mac.indexOf('.') > 0) {
			mac = DataChanger.strMac3TohexString(mac);
		}
		// The first argument is true unless the configured location type is Net_side. The current
		// floor id comes from the IndoorLocation map info; the four 0.0 values are passed
		// unchanged.
		JSONObject ret = socketApp.queryLocResultReq(
				Constants.LOCATION_TYPE != LocationType.Net_side.ordinal(),
				mac, indoorLocation.getMapInfo().getFloorId(), 0.0, 0.0, 0.0, 0.0,
				macList);

		if (ret != null) {
			Log.d(TAG, "ret:" + ret);
		} else {

			Log.d(TAG, "获取定位结果为空");
		}
		return ret == null ? null : ret.toString();

	}
	
	
	/**
	 * Returns false when no callback was supplied.
	 */
	public boolean handleRecvData(String msg) {
		if (callBack!=null) {
			return callBack.handleRecvData(msg);
		} else {
			return false;
		}

	}

}
