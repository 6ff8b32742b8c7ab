/*
 * Mutable pair of an access point BSSID and one received signal strength reading.
 */
package com.prirarix.indoormap.stuff;

public class WifiScanResult {

	String bssid;


	int rssi;
	
	public WifiScanResult(String bssid, int rssi) {
		super();
		this.bssid = bssid;
		this.rssi = rssi;
	}

	public String getBssid() {
		return bssid;
	}

	public int getRssi() {
		return rssi;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
}
