/*
 * Plain mutable holder for one scan row: SSID, BSSID, channel and RSSI. Every field can be null,
 * because the no-argument constructor and the setters accept missing values.
 */
package com.prirarix.indoormap.algorithm;

public class BssidChannelRssi {
    private String ssid;
    private String bssid;
    private Integer channel;
    private Integer rssi;

    public BssidChannelRssi() {}

    public BssidChannelRssi(String ssid, String bssid, Integer channel,
            Integer rssi) {
        super();
        this.ssid = ssid;
        this.bssid = bssid;
        this.channel = channel;
        this.rssi = rssi;
    }
    public String getSsid() {
        return ssid;
    }
    public String getBssid() {
        return bssid;
    }
    public Integer getChannel() {
        return channel;
    }
    public Integer getRssi() {
        return rssi;
    }
    
    public String toString() {
        // Tab-separated in the order ssid, bssid, channel, rssi; fields never set print as null.
        return ssid + "\t" + bssid + "\t" + channel + "\t" + rssi;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    public void setChannel(Integer channel) {
        this.channel = channel;
    }
    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }
}
