/*
 * Holds one fingerprint sample, made of an id, a position, a timestamp and a raw reading list. It
 * is filled through either constructor or the setters and read back through the getters.
 */
package com.prirarix.indoormap.algorithm;

import java.util.List;

public class FingerData {

    private Integer pid;
    private Point point;
    private long timestamp;
    private List fingerList;
    
    /**
     * The default state has id 0, a point at (0,0), timestamp 0 and a null list, so setFgList must
     * run before toS, which calls size on the list.
     */
    public FingerData(){
    	pid = 0;
    	point = new Point(0,0);
    	timestamp = 0;
    	fingerList = null;
    }
    
    /**
     * The timestamp arrives boxed and is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public FingerData(Integer pid,Point point, Long timestamp, List fgList) {
        this.pid = pid;
        this.point = point;
        this.timestamp = timestamp; //指纹的时间戳
        this.fingerList=fgList;  //指纹原始数据
    }
    
    public Integer getFingerPid() {
        return pid;
    }
    
    public Point getFingerPonit() {
        return point;
    }
    
    public long getFingerTimestamp() {
        return timestamp;
    }
    
    public List getFingerList() {
        return fingerList;
    }
    
    /**
     * Lists every reading after the count, using the list's own toString.
     */
    public String toS() {
        return "MeasurementID:"+pid+":point:"+point+":timestamp:"+timestamp+":list_No:"+fingerList.size()+":"+fingerList.toString();       
    }
    
	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public void setPtPoint(Point point) {
		this.point = point;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setFgList(List fgList) {
		this.fingerList = fgList;
	}

}
