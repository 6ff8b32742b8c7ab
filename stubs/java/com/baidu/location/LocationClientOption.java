package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not served): the options the app
 * sets. The scan span is the interval between fixes in ms; below 1000 a single fix is given.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType = "bd09ll";
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
