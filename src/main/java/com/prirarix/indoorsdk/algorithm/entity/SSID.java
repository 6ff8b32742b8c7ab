/*
 * Groups the BSSIDs seen under one network name. add keeps only results with that exact name and
 * stores each BSSID that the validating factory accepts. equals and hashCode use the name alone,
 * so same-name instances are equal whatever their lists hold.
 */
package com.prirarix.indoorsdk.algorithm.entity;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class SSID {
    String ssid;
    List<BSSID> bssidList;

    public SSID(String s) {
        ssid = s;
        bssidList = new ArrayList<BSSID>();
    }

    public SSID(String s, BSSID bSSID) {
        ssid = s;
        bssidList = new ArrayList<BSSID>();
        if (bSSID != null) {
            bssidList.add(bSSID);
        }
    }

    public String getSSID() {
        return ssid;
    }

    public void add(ScanResult rw) {
        // Case-sensitive, and a null scan SSID throws NullPointerException.
        if (!rw.SSID.equals(ssid)) {
            return;
        }

        // Colons are stripped before validation. A result failing BSSID.getBSSID's range checks
        // is not added to the list.
        BSSID bssid = BSSID.getBSSID(rw.BSSID.replace(":", ""), rw.frequency, rw.level);
        if (bssid != null) {
            // Duplicates are kept, so each repeated scan of an access point adds an entry.
            bssidList.add(bssid);
        }
    }

    public int getBssidListSize() {
        return bssidList.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<BSSID> getBssidList() {
        return bssidList;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((ssid == null) ? 0 : ssid.hashCode());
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
        SSID other = (SSID) obj;
        if (ssid == null) {
            if (other.ssid != null)
                return false;
        } else if (!ssid.equals(other.ssid))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "SSID [mSSID=" + ssid + " bssid list size=" + bssidList.size() + "]";
    }
    
    public boolean isRogueAP(){
    	return true ;
    }

}
