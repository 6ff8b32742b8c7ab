/*
 * One reading for upload in which the BSSID stays an unparsed string, unlike in uploadWifiData.
 */
package com.prirarix.indoorsdk.algorithm.entity;

/**
 * 上传定位点数据.
 */
public class uploadBean {

        public String apBssid;
        public int Rssi;
        public String SSID;

    public uploadBean(String bssid,int rssi,String ssid){
            this.apBssid=bssid;
            SSID=ssid;
            Rssi=rssi;
        }

    @Override
    public String toString() {
        return "uploadData [apBssid=" + apBssid + ", Rssi=" + Rssi
                + ", SSID=" + SSID + "]";
    }
}
