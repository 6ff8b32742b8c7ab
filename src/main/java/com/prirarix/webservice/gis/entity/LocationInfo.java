/*
 * Serializable holder of a floor id and x,y coordinates; the coordinates can be set but have no
 * getters here.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

//用户历史位置：楼层与坐标
public class LocationInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int floorId;
	private float locX;
	private float locY;

	public int getFloorId() {
		return floorId;
	}
	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}
	public void setLocX(float locX) {
		this.locX = locX;
	}
	public void setLocY(float locY) {
		this.locY = locY;
	}
}
