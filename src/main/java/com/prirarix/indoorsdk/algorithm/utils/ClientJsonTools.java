/*
 * Parses a JSON string of the form {"loc":[x,y],"time":n,"xmlurl":s} into a point, a long and a
 * string, which the getters then return.
 */
package com.prirarix.indoorsdk.algorithm.utils;

import com.prirarix.webservice.gis.entity.PointScale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientJsonTools {
	private PointScale loc;
	
	private String tag = "ClientJsonTools";
	private long timeMinus;
	private JSONObject json;
	private String xmlUrl;

	/**
	 * 从JSON字符串解析坐标、时间和地图地址
	 * @param Jsonstr
	 */
	public ClientJsonTools(String Jsonstr) {
		super();
		try {
			// Fields are filled in order, so a JSONException stops partway: with no "time" key,
			// loc is set but timeMinus stays 0 and xmlUrl stays null.
			json = new JSONObject(Jsonstr);
			JSONArray mJsonArray = json.getJSONArray("loc");
			float x,y;
			x = (float) mJsonArray.getDouble(0);
			y = (float) mJsonArray.getDouble(1);
			loc = new PointScale(x, y);
			timeMinus = json.getLong("time");
			xmlUrl = json.getString("xmlurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public PointScale getLoc() {
		return loc;
	}

	public long getTimeminus() {
		return timeMinus;
	}

	public String getXMLURL(){
		if(xmlUrl!=null){
			return xmlUrl;
		}
		return null;
	}

}
