/*
 * Route point that keeps scaled coordinates together with the factors that turn them into real
 * ones. It also holds the floor, a time value, and the distance, direction and passed POI toward
 * the next point.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

public class PointScale implements Serializable
{
	private static final long serialVersionUID = 1L;
	//楼层编号
	public int floor;
	public int floorID;
	//横坐标比例放大X倍，实际坐标
	public float scaleX;
	//纵坐标比例放大X 倍，实际坐标
	public float scaleY;
	public long time;
	
	//坐标转换比例
	private float AreaX;   
	private float AreaY; 
	
	//到下一点的距离、方向及途经POI
	public int dist2nextPoint;
	public String direction;	
	public POI passbyPOI;	
	
	public void setFloorID(int fid)
	{
		this.floorID = fid;
	}
	public void setdist2nextPoint(int dist)
	{
		this.dist2nextPoint = dist;
	}
	public void setDirection(String direction)
	{
		this.direction = direction;
	}
	public void setpassbyPOI(POI poi)
	{
		this.passbyPOI = poi;
	}
	
 	/**
 	 * Leaves dist2nextPoint at 0 but direction and passbyPOI at null. The other two constructors
 	 * instead give an empty string and a new POI.
 	 */
 	public PointScale(float scaleX, float scaleY, float AreaX,float AreaY)
 	{
  		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.AreaX = AreaX;
		this.AreaY = AreaY;
 	}
	
	/**
	 * AreaX and AreaY stay 0 here, so getRealX and getRealY return 0 until setAreaX and setAreaY
	 * are called.
	 */
	public PointScale(float scaleX, float scaleY)
 	{
  		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.dist2nextPoint = 0;
		this.direction = "";	
		this.passbyPOI = new POI();	
 	}
	public PointScale()
 	{
  		this.scaleX = 0;
		this.scaleY = 0;
		this.time = 0;
		this.AreaX = (float) 0;
		this.AreaY = (float) 0;
		this.dist2nextPoint = 0;
		this.direction = "";	
		this.passbyPOI = new POI();	
 	}
 	
	
	/**
	 * Multiplies the scaled value by its factor: scaleX 0.5 with AreaX 200 gives 100.
	 */
	public float getRealX()
 	{
   		return scaleX * this.AreaX;
 	}
	public float getRealY()
 	{
   		return scaleY * this.AreaY;
 	}
	public void setAreaX(float areaX)
 	{
   		AreaX = areaX;
 	}
	public void setAreaY(float areaY)
 	{
		AreaY = areaY;
 	}
	
	public int getFloor()
	{
		return floor;
	}

	public void setFloor(int floor)
	{
		this.floor = floor;
	}
	
	public float getScaleX()
	{
		return scaleX;
	}

	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}

	public float getScaleY()
	{
		return scaleY;
	}

	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}
	
}
