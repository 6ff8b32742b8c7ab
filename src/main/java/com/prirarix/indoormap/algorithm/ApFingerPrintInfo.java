/*
 * Accumulates RSSI samples for one access point and offers two averages. One is the plain mean of
 * the dBm values; the other averages in milliwatts and converts back to dBm. Constructors either
 * start empty with count 0 or seed one sample, and add grows the totals. Equality and hashing use
 * only the BSSID, so entries for the same access point collide in sets and maps whatever their
 * samples.
 */
package com.prirarix.indoormap.algorithm;

public class ApFingerPrintInfo
{
	public BSSID apBssid;
	/**
	 * Level given to a seeding constructor; add and set never change it.
	 */
	private int rssi;
	public int count;
	public int mLevelSum;

	/**
	 * Sum of 10^(dBm/10) over all samples.
	 */
	private double milliwattSum;

	public String SSID;
	
	public long timestamp;

	public ApFingerPrintInfo(String bssid)
	{
		this.apBssid = BSSID.getBSSID(bssid);
		this.mLevelSum = 0;
		this.milliwattSum = 0;
		this.count = 0;
	}

	public ApFingerPrintInfo(String bssid, int level, String ssid)
	{
		this.rssi = level;
		this.apBssid = BSSID.getBSSID(bssid);
		this.mLevelSum = level;
		this.milliwattSum = toMilliwatt(level);
		this.count = 1;
		this.SSID = ssid;
	}

	public ApFingerPrintInfo(String bssid, int level)
	{
		this.rssi = level;
		this.apBssid = BSSID.getBSSID(bssid);
		this.mLevelSum = level;
		this.milliwattSum = toMilliwatt(level);
		this.count = 1;
		this.SSID = null;
	}

	public ApFingerPrintInfo(BSSID bssid)
	{
		this.apBssid = bssid;
		this.mLevelSum = 0;
		this.milliwattSum = 0;
		this.count = 0;
	}

	public ApFingerPrintInfo(BSSID bssid, int level, String ssid)
	{
		this.rssi = level;
		this.apBssid = bssid;
		this.mLevelSum = level;
		this.milliwattSum = toMilliwatt(level);
		this.count = 1;
		this.SSID = ssid;
	}

	public ApFingerPrintInfo(String bssid, int level, String ssid, int frequency)
	{
		this.rssi = level;
		// This factory returns null for a string over 17 characters, leaving apBssid null.
		this.apBssid = BSSID.getBSSID(bssid, frequency, level);
		this.mLevelSum = level;
		this.milliwattSum = toMilliwatt(level);
		this.count = 1;
		this.SSID = ssid;
	}

	public void add(int level)
	{
		this.mLevelSum += level;
		this.milliwattSum += toMilliwatt(level);
		count += 1;
	}

	/**
	 * Counts a sample given in milliwatts without touching mLevelSum, so getdbmAveageRssi does not
	 * include it.
	 */
	public void add(double milliWatt) {
		this.milliwattSum += milliWatt;
		this.count += 1;
	}

	// 取功率均值，换算成dbm
	public int getmWAveageRssi() {
		// Example: -50 and -70 dBm are 1e-5 and 1e-7 mW, with mean 5.05e-6. Then log10 ≈ -5.297,
		// times 10 ≈ -52.97, truncated to -52, versus -60 from getdbmAveageRssi. With count 0 the
		// result is NaN, which the cast turns into 0.
		return (int) (Math.log10(this.milliwattSum / this.count) * 10);
	}

	// dbm值的算术平均
	public int getdbmAveageRssi() {
		// Integer division truncates toward zero; a count of 0 throws ArithmeticException.
		return (this.mLevelSum / this.count);
	}

	public int getRSSI() {
		return rssi;
	}

	// 获取功率的累加和
	public double getRSSImV() {
		return milliwattSum;
	}

	private double toMilliwatt(double dbm) {
		// For example, -30 dBm is 0.001 mW.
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
		return " [apBssid=" + apBssid + ", mLevelSum=" + mLevelSum + " ,rssi=" + rssi + ", count=" + count + ", ssid=" + SSID + "]";
	}

	/**
	 * 直接设置dbm累加和与计数
	 */
	public void set(int levelSum, int count) {
		// Only the dBm total and the count change; milliwattSum keeps its old value.
		this.count = count;
		this.mLevelSum = levelSum;
	}

	/**
	 * @return the SSID
	 */
	public String getSSID() {
		return SSID;
	}

	public BSSID getBSSID() {
		return apBssid;
	}
}
