/*
 * Plain holder pairing a floor, building and region id with a java.sql.Timestamp; fields are set
 * and read only through the accessors.
 */
package com.prirarix.webservice.gis.entity;

import java.sql.Timestamp;

public class BuildingUpdate {
	
	private int floorid;
	 
	public int getFloorid()
	{
		return floorid;
	}
	
	public void setFloorid(int floorid)
	{
		this.floorid = floorid;
	}
	private int buildingid;
	private int regionid;
	public int getBuildingid() {
		return buildingid;
	}
	public void setBuildingid(int buildingid) {
		this.buildingid = buildingid;
	}
	public int getRegionid() {
		return regionid;
	}
	public void setRegionid(int regionid) {
		this.regionid = regionid;
	}
	/**
	 * Returns null until setUpdatetime is called, while the three ids default to 0.
	 */
	public Timestamp getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Timestamp updatetime) {
		this.updatetime = updatetime;
	}
	private Timestamp updatetime ;

}
