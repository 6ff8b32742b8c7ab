/*
 * Plain record of one raw scan row: the measurement ID, scan timestamp, x and y position, floor z
 * and building name, plus one access point's SSID, BSSID and signal strength.
 */
package com.prirarix.indoormap.stuff;

/**
 * 对应wifiorigdata 表，存放原始wifi指纹信息，包括坐标点、时间戳、唯一楼层表示以及WIFI数据
 */
public class WifiOrigFpData {
	/**
	 * Fields are public and named like columns because MySQLTool.insertRecord reads them
	 * reflectively and uses each declared field's name as an insert column.
	 */
	public int MeasurementID;
	public long WifiScanTimestamp;
	public float x;
	public float y;
	public int z;
	public String buildingName;
	public String SSID;
	public String BSSID;
	public int SignalStrength ;

	/**
	 * All-zero, all-null record; MySQLTool.main inserts two of these.
	 */
	public WifiOrigFpData() {
		this.MeasurementID = 0;
		this.WifiScanTimestamp = 0;
		this.x = 0;
		this.y = 0;
		this.z = 0;
		this.buildingName = null;
		this.SSID = null;
		this.BSSID = null;
		this.SignalStrength = 0;
	}

	public WifiOrigFpData(int measurementID, long wifiScanTimestamp, float x,
			float y, int z, String buildingNmae, String sSID, String bSSID,
			int signalStrength) {
		MeasurementID = measurementID;
		WifiScanTimestamp = wifiScanTimestamp;
		this.x = x;
		this.y = y;
		this.z = z;
		this.buildingName = buildingNmae;
		SSID = sSID;
		BSSID = bSSID;
		SignalStrength = signalStrength;
	}

	@Override
	public String toString() {
		return "WifiOrigFpData [MeasurementID=" + MeasurementID
				+ ", timestamp=" + WifiScanTimestamp + ", x=" + x + ", y=" + y + ", z="
				+ z + ", buildingName=" + buildingName + ", SSID=" + SSID
				+ ", BSSID=" + BSSID + ", SignalStrength=" + SignalStrength
				+ "]";
	}
}
