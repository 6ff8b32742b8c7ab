/*
 * Parses one JSON message from a phone into fields exposed by getters, and builds the JSON reply
 * that carries a located position. The constructor reads protocol and mac first and stops when
 * protocol equals Constants.Protocol.QUIT, leaving map, poi, the Wi-Fi list and floor unset.
 * Otherwise it reads those keys in order. A missing or malformed key is printed and ends parsing,
 * and the fields already set keep their values.
 */
package com.prirarix.indoormap.stuff;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.common.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {

	JSONObject jsonData;
	ArrayList<ApFingerPrintInfo> wifiApInfoList = new ArrayList<ApFingerPrintInfo>();
	String mapName;
	String mac;
	PointScale poi;
	String protocol;
	Integer floorNum;

	public JsonTools(String jsonStr) {
		try {
			this.jsonData = new JSONObject(jsonStr);
			this.protocol = jsonData.getString("protocol");
			this.mac	  = jsonData.getString("mac");
			if(this.protocol.equals(Constants.Protocol.QUIT))
				return;
			this.mapName = jsonData.getString("map");
			JSONArray jsonArray = jsonData.getJSONArray("poi");
			float ds = (float) jsonArray.getDouble(0);
			float f = (float) jsonArray.getDouble(1);
			this.poi = new PointScale(ds, f);
			JSONObject wifiJso = jsonData.getJSONObject("wifi");
			// The wifi object holds bssidN/rssiN pairs numbered from 1, so the loop count is half
			// the key count: six keys give i from 1 to 3. An odd extra key is dropped by the
			// integer division, and a gap in the numbering throws and stops parsing.
			for (int i = 1; i < wifiJso.length() / 2 + 1; i++) {
				String ssid = wifiJso.getString("bssid" + i);
				int rssi = wifiJso.getInt("rssi" + i);
				ApFingerPrintInfo apFingerPrintInfo = new ApFingerPrintInfo(ssid, rssi);
				wifiApInfoList.add(apFingerPrintInfo);
			}
			this.floorNum = jsonData.getInt("floor"); 
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	public JSONObject getJsonData(){
		return this.jsonData;	
	}
	public String getMac() {
		return this.mac;
	}
	public String getMapName(){
		return this.mapName;
	}
	public PointScale getPoi(){
		return this.poi;
	}
    public ArrayList<ApFingerPrintInfo> getWifiApInfoList(){
    	return this.wifiApInfoList;
    }
    /**
     * Replaces infinite or NaN coordinates with (0,0) so the reply holds only finite numbers.
     * Stores the point under loc as [x, y], together with time and xmlurl.
     */
    public static JSONObject createJSONObject(Grid location, long t, String xmlID ){
    	JSONObject jsonchild = new JSONObject();
    	try {
			PointScale poi =null;
			if (!location.isInfinite()&&!location.isNaN())
				poi =new PointScale(location.x,location.y);
			else poi= new PointScale(0,0);
			JSONArray jsarray = new JSONArray();
			jsarray.put(poi.scaleX);
			jsarray.put(poi.scaleY);
			jsonchild.put("loc", jsarray);
			jsonchild.put("time", t);
			jsonchild.put("xmlurl", xmlID);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return jsonchild;
    }
    public String getProtocol(){
    	return this.protocol;
    }
    public Integer getFloorNum(){
    	return this.floorNum;
    }
}
