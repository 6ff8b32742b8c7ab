/*
 * One access-point reading for upload, holding a parsed BSSID, the signal level and the network
 * name.
 */
package com.prirarix.indoorsdk.algorithm.buildings;

import com.prirarix.indoorsdk.algorithm.entity.BSSID;

/**
 *  上传定位点数据.
 */
public class uploadWifiData {
	public BSSID apBssid;
	public int Rssi;
	public String SSID;
	public boolean isMatch = false;


	public uploadWifiData(String bssid,int rssi,String ssid){
		// A null string gives a null apBssid, and isMatch stays false until a caller sets it.
		this.apBssid=BSSID.getBSSID(bssid);
		SSID=ssid;
		Rssi=rssi;
	}

	@Override
	public String toString() {
		return "uploadData [apBssid=" + apBssid + ", Rssi=" + Rssi
				+ ", SSID=" + SSID + "]";
	}


}
