/*
 * Accumulates repeated scans of one access point. Each level is converted to milliwatts and
 * summed, and the average power is turned back into dBm. rssi keeps only the first level given.
 * Equality and hash use only the BSSID, so two scans of the same AP compare equal whatever their
 * levels or SSID.
 */
package com.prirarix.indoorsdk.algorithm.entity;

/**
 * 一个AP的扫描值：BSSID、信号强度（dBm）及其功率累加，用于多次扫描取均值。
 * 相等性只看 BSSID。
 */
public class ApFingerPrintInfo
{
	public BSSID apBssid;
	private int rssi;
	public int count;
	private double milliwattSum;

	public String SSID;

	public ApFingerPrintInfo(String bssid, int level, String ssid)
	{
		this(BSSID.getBSSID(bssid), level, ssid);
	}

	public ApFingerPrintInfo(BSSID bssid, int level, String ssid)
	{
		this.rssi = level;
		this.apBssid = bssid;
		this.milliwattSum = toMilliwatt(level);
		this.count = 1;
		this.SSID = ssid;
	}

	public void add(int level)
	{
		this.milliwattSum += toMilliwatt(level);
		count += 1;
	}

	// 取功率均值，换算成dbm
	public int getmWAveageRssi() {
		// The average is taken in milliwatts, not dBm. For -50 and -60: (1e-5 + 1e-6)/2 = 5.5e-6
		// mW, and log10 times 10 gives -52.6, which the int cast truncates toward zero to -52.
		return (int) (Math.log10(this.milliwattSum / this.count) * 10);
	}

	public int getRSSI() {
		return rssi;
	}

	private double toMilliwatt(double dbm) {
		return (Math.pow(10, dbm / 10));
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( apBssid == null ) ? 0 : apBssid.hashCode() );
		return result;
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// Comparing getClass means a subclass instance never equals a base instance, even with the
		// same BSSID.
		if ( getClass() != obj.getClass() )
			return false;
		ApFingerPrintInfo other = ( ApFingerPrintInfo ) obj;
		if ( apBssid == null ) {
			if ( other.apBssid != null )
				return false;
		}
		else if ( !apBssid.equals( other.apBssid ) )
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		return " [apBssid=" + apBssid + " ,rssi=" + rssi + ", count=" + count + ", ssid=" + SSID + "]";
	}

	public String getSSID() {
		return SSID;
	}

	public BSSID getBSSID() {
		return apBssid;
	}
}
