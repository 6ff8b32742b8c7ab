/*
 * Gson-mapped upload body holding a device mac, a latitude and a longitude as strings, plus the
 * list of scanned access points.
 */
package com.prirarix.indoormap.stuff;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class uploadEntity {
	public String mac;
	public String lat;
	public String lon;

	/**
	 * Pins the JSON key, so renaming the field keeps the wire format.
	 */
	@SerializedName("WifiScanResultList")
	public ArrayList<uploadWifiData> WifiScanResultList;


	public uploadEntity(String mac,String lat,String lon,ArrayList<uploadWifiData> list){
		this.mac=mac;
		this.lat=lat;
		this.lon=lon;
		this.WifiScanResultList=list;
	}

	@Override
	public String toString() {
		return "uploadEntity [mac=" + mac + ", lat=" + lat + ", lon=" + lon
				+ ", WifiScanResultList=" + WifiScanResultList + "]";
	}
}
