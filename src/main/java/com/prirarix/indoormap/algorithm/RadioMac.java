/*
 * Wraps a radio MAC string with an RSSI and a frequency, both 0 when built with the one-argument
 * constructor, and gives it loose equality. Two RadioMacs match when they agree from the third
 * character on. A RadioMac matches a BSSID whose 12-character string, reformatted by ATHproject or
 * BCMproject, equals it.
 */
package com.prirarix.indoormap.algorithm;

public class RadioMac {
	protected String RadioMac;			// mac address
	protected int rssi;					// rssi
	protected int frequency;

	/**
	 * 构造函数
	 * 
	 * @param RadioMac
	 */
	public RadioMac(String RadioMac) {
		this.RadioMac = RadioMac;
		this.frequency = 0;
		this.rssi = 0;
	}

	/**
	 * 构造函数
	 * 
	 * @param RadioMac
	 * @param frequency
	 * @param rssi
	 */
	public RadioMac(String RadioMac, int frequency, int rssi) {
		this.RadioMac = RadioMac;
		this.frequency = frequency;
		this.rssi = rssi;
	}

	/**
	 * 重载Hash函数，只比较Bssid去掉MAC地址的最前面与最后面的一个数据
	 * 
	 * @return
	 */
	public int hashCode() {
		// Hashes only characters 2 to length-2, a subset of what equals compares, so equal
		// RadioMacs share a hash; the MAC needs at least four characters.
		final int prime = 31;
		int result = 1;
		String sub = RadioMac.substring(2, RadioMac.length() - 2);
		result = prime * result + ((sub == null) ? 0 : sub.hashCode());
		return result;
	}

	/**
	 * 重载equals，判断是否相等
	 * 
	 * @return
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass()) {
			if (obj.getClass() == BSSID.class) {
				BSSID other = (BSSID) obj;
				if (RadioMac.equals(ATHproject(other.getBSSID()))
						|| RadioMac.equals(BCMproject(other.getBSSID()))) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			RadioMac other = (RadioMac) obj;
			if (RadioMac == null) {
				if (other.RadioMac != null)
					return false;
			} else if (RadioMac.length() != other.RadioMac.length()) {
				return false;
			} else if (!RadioMac.regionMatches(2, other.RadioMac, 2,
					other.RadioMac.length() - 2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 把高通设备的MAC进行格式化
	 * 
	 * @param tempBssid
	 * @return
	 */
	protected static String ATHproject(String tempBssid) {
		// Replaces the first two characters with "00", e.g. "a1b2c3d4e5f6" becomes "00b2c3d4e5f6";
		// any length other than 12 gives null.
		if (tempBssid.length() != 12)
			return null;
		return new String("00" + tempBssid.substring(2, tempBssid.length()));
	}

	/**
	 * 把博通设备的MAC进行格式化
	 * 
	 * @param tempBssid
	 * @return
	 */
	protected static String BCMproject(String tempBssid) {
		if (tempBssid.length() != 12)
			return null;
		// Works like ATHproject but also moves the first character to the end in place of the
		// last, e.g. "a1b2c3d4e5f6" becomes "00b2c3d4e5fa".
		String lastChar = String.valueOf(tempBssid.toCharArray()[0]);
		return new String("00" + tempBssid.substring(2,
				tempBssid.length() - 1) + lastChar);
	}

	public int getRSSI() {
		return rssi;
	}

	public String getRadioMac() {
		return RadioMac;
	}

	@Override
	public String toString() {
		return " [radiomac=" + RadioMac + " frequency=" + frequency + " rssi="
				+ rssi + "]";
	}

}
