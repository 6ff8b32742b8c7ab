/*
 * Upload payload holding a device MAC, a type, latitude and longitude, inertial x and y, a map id
 * and readings.
 */
package com.prirarix.indoorsdk.algorithm.entity;

import java.util.List;

public class uploadEntity {

    public List<uploadBean> WifiScanResultList;
    public int type;
    public double lat;
    public double lon;
    public float inertialX;
    public float inertialY;
    public String mac;
    public int mapid;

    /**
     * mapid comes before the list, and the list is stored by reference.
     */
    public uploadEntity(String mac, int type, double lat, double lon, float inertialX,
                        float inertialY, int mapid, List<uploadBean> wifiScanResultList) {
        this.mac = mac;
        this.type=type;
        this.lat = lat;
        this.lon = lon;
        this.inertialX=inertialX;
        this.inertialY=inertialY;
        this.WifiScanResultList=wifiScanResultList;
        this.mapid=mapid;
    }

}
