/*
 * Serializable record of one user's floor, MAC address, x,y position, date and IP, each stored as
 * given without checks. The date and IP have setters but no getters here.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

//用户实时位置
public class UserLoc implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int floorId;
	private String mac;
	private float x;
	private float y;
	private String date;
	private String ip;

	public int getFloorId() {
		return floorId;
	}
	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
}
