/*
 * Gson-mapped record for one scanned access point; @SerializedName fixes the JSON keys apBssid,
 * Rssi and SSID.
 */
package com.prirarix.indoormap.stuff;

import com.google.gson.annotations.SerializedName;

public class uploadWifiData {
	@SerializedName("apBssid")
	public String apBssid;
	
	@SerializedName("Rssi")
	public int Rssi;
	
	@SerializedName("SSID")
	public String SSID;

	/**
	 * Set only by the four-argument constructor; otherwise it stays null.
	 */
	public String apName;
	
	/**
	 * Starts false from its initializer, and neither constructor changes it.
	 */
	public boolean isMatch = false;
	
	public uploadWifiData(String apBssid, int Rssi,String SSID){
		this.apBssid = apBssid;
		this.SSID = SSID;
		this.Rssi = Rssi;
	}
	
	public uploadWifiData(String apBssid, int Rssi,String SSID,String apName){
		this.apBssid = apBssid;
		this.SSID = SSID;
		this.Rssi = Rssi;
		this.apName = apName;
	}

	@Override
	public String toString() {
		return "uploadData [apBssid=" + apBssid + ", Rssi=" + Rssi + ", SSID=" + SSID 
				+ ", apName=" + apName +"]";
	}

	public int getRSSI() {
		return Rssi;
	}

	public String getApBssid() {
		return apBssid;
	}
	
	
}
