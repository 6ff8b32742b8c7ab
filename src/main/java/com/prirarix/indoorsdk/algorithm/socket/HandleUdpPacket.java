/*
 * Builds the JSON request text sent to the location service: the packet type as its enum ordinal,
 * plus the device MAC.
 */
package com.prirarix.indoorsdk.algorithm.socket;

import com.prirarix.indoorsdk.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleUdpPacket {

	/**
	 * 创建请求数据
	 * 
	 * @return
	 */
	public static String createCollectionReq(Constants.PacketType type, String mac) {
		JSONObject jsonReq = new JSONObject();
		try {
			// The ordinal follows the declaration order of Constants.PacketType, so reordering
			// that enum changes the value sent.
			jsonReq.put("type", type.ordinal());
			jsonReq.put("mac", mac);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonReq.toString();
	}
}
