/*
 * Wraps a Wi-Fi BSSID string with optional frequency and level. Equality is loose: addresses that
 * differ only in the last character, or only in the first two, compare equal. Instances come from
 * the two getBSSID factories, and only the three-argument one validates its input. hashCode reads
 * subBssid, so same-length equal addresses share a hash.
 */
package com.prirarix.indoorsdk.algorithm.entity;

public class BSSID {

    private String bssid;
    private String subBssid; // remove the first two and last two characters

    private int frequency; // unit MHz
    
    private int rssi;

    private BSSID(String bs) {
        bssid = bs;
        // Fewer than four characters make substring throw StringIndexOutOfBoundsException.
        subBssid = bssid.substring(2, bs.length() - 2);
        frequency = 0;
    }

    private BSSID(String bs, int fre, int rs) {
        bssid = bs;
        subBssid = bssid.substring(2, bs.length() - 2);
        frequency = fre;
        rssi = rs;
    }

    public static BSSID getBSSID(String bs) {

        if (bs != null) {
            return new BSSID(bs);
        }
        return null;
    }

    public static BSSID getBSSID(String bs, int fre, int rs) {
        // Accepts at most 17 characters, 2400–6000 MHz inclusive and a level of 0 or below. For
        // example 2412 MHz at -60 passes and 0 MHz returns null. A null bs throws
        // NullPointerException.
        if (bs.length() <= 17 && fre >= 2400 && fre <= 6000 && rs <= 0) {
            return new BSSID(bs, fre, rs);
        }
        return null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((subBssid == null) ? 0 : subBssid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BSSID other = (BSSID) obj;
        // Both checks are case-sensitive. "aabbccddeeff" equals "aabbccddeef0" by the first check
        // and "00bbccddeeff" by the second.
        if (bssid == null) {
            if (other.bssid != null)
                return false;
        } else if (!((bssid.regionMatches(0, other.bssid, 0, bssid.length() - 1)) ||
                        (bssid.regionMatches(2, other.bssid, 2, bssid.length() - 2))
                        ))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "BSSID [BSSID=" + bssid + ", frequency=" + frequency + "]";
    }

    public String getBSSID() {
        return bssid;
    }

    /**
     * Leaves subBssid, which hashCode reads, unchanged.
     */
    public void setBSSID(String bSSID) {
        bssid = bSSID;
    }

    public String getSubBSSID() {
        return subBssid;
    }

    public void setSubBSSID(String subBSSID) {
        this.subBssid = subBSSID;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

}
