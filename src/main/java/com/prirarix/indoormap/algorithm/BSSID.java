/*
 * Wraps a BSSID string as a RadioMac subtype, with factories that return null for a null string
 * or, in the three-argument form, for a string longer than 17 characters. Equality is loose.
 * Another BSSID matches if the strings agree on all but the last character or on all but the first
 * two. An object of class RadioMac matches if its address equals ATHproject or BCMproject of this
 * string. hashCode skips the first two and last two characters, so near-equal strings of the same
 * length share a hash.
 */
package com.prirarix.indoormap.algorithm;

public class BSSID extends RadioMac
{
	private String bssid;

	public static BSSID getBSSID(String bssid)
	{
		if(bssid != null)
			return new BSSID( bssid );
		else
			return null;
	}

	public static BSSID getBSSID( String bssid, int frequency, int rssi ) {
		// The bound is the length of a dash-separated six-byte address, 17 characters; a null
		// string throws here.
		if (bssid.length() <= "01-02-03-04-05-06".length()) {
			return new BSSID( bssid, frequency, rssi );
		} else {
			return null;
		}
	}

	private BSSID( String bssid ) {
		super( bssid );
		this.bssid = bssid;
		// frequency and rssi are inherited fields; this form sets frequency to 0 and leaves rssi
		// as it was.
		this.frequency = 0;
	}

	private BSSID( String bssid, int frequency, int rssi ) {
		super( bssid, frequency, rssi );
		this.bssid = bssid;
		this.frequency = frequency;
		this.rssi = rssi;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Example: "aa:bb:cc:dd:ee:ff" hashes ":bb:cc:dd:ee:"; a string shorter than four
		// characters throws.
		String tmpStr = bssid.substring( 2, bssid.length() - 2 );
		result = prime * result + ( ( tmpStr == null ) ? 0 : tmpStr.hashCode() );
		return result;
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// 只与BSSID或其父类RadioMac比较
		if ( obj.getClass() != this.getClass().getSuperclass() && this.getClass() != obj.getClass() )
			return false;
		// At this point obj is either a BSSID or exactly a RadioMac; other RadioMac subclasses
		// were rejected above.
		if ( obj.getClass() != this.getClass() ) { // 如果所获得对象类型为Radiomac型的,则比较MAC地址一致性
			if ( obj.getClass() != this.getClass().getSuperclass() )
				return false;
			if ( !this.isBSSIDEqualsRaidomac( ( ( RadioMac ) obj ).RadioMac ) ) return false;
		}
		else {
			BSSID other = ( BSSID ) obj;
			if ( bssid == null ) {
				if ( other.bssid != null ) return false;
			}
		 else if (!bssid.regionMatches(0, other.bssid, 0, bssid.length() - 1)
                    && !bssid.regionMatches(2, other.bssid, 2, bssid.length() - 2)){
				// Example: "ABCDEF" equals "ABCDEX" by the first test, and "XXCDEF" equals
				// "ABCDEF" by the second.
				return false;
			}
		}
		return true;
	}

	// 判断radioMac是否与本BSSID按ATH或BCM方式换算出的mac一致
	public boolean isBSSIDEqualsRaidomac( String radioMac ) {
		if ( bssid == null ) {
			// A null bssid matches only a null radioMac; a non-null bssid with a null radioMac
			// throws.
			if ( radioMac != null ) return false;
		}
		else if ( !radioMac.equals( ATHproject( this.bssid ) ) && !radioMac.equals( BCMproject( this.bssid ) ) ) {
			return false;
		}
		return true;
	}

	/**
	 * 按字符串形式输出BSSID及父类信息
	 */
	public String toString() {
		return " [BSSID=" + bssid + super.toString() + "]";
	}

	/**
	 * @return the bssid
	 */
	public String getBSSID() {
		return bssid;
	}

	/**
	 * @param bssid the bssid to set
	 */
	public void setBSSID(String bssid) {
		this.bssid = bssid;
	}

	/**
	 * @return the frequency
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return the rssi
	 */
	public int getRssi() {
		return rssi;
	}

	/**
	 * @param rssi the rssi to set
	 */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
}
