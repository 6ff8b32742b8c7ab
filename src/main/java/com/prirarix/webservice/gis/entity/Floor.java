/*
 * Serializable description of one floor of a building: its ids, names, dimensions, map type and
 * map URL, plus two int flags for route completion and parking. Instances are built empty or
 * through the seven-argument constructor and then completed with setters.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

//定义 Floor 结构
public class Floor implements Serializable
{
	
	/**
	 * Both flags are ints, 0 by default, and neither constructor sets them; only their setters do.
	 */
	private int routeCompleted;//是否已经铺设路由 
	private int isParkingFloor;//是否为停车楼层
	//楼层ID
	private int FloorID;
	//楼层所对应建筑 BUILDINGID
	private int BuildingID;   
	//楼层名称 如：一楼
	private String FloorName; 
	//中文楼层名称
	private String FloorNameCH;  
	
	//楼层高度 
	private float Height;		
	 //楼层宽度 
	private float Width;	
	
	//地图的楼层类型
	private String FloorType;
	//地图url
 	private String MapURL;	 

 	//初始构造函数
	public Floor()
 	{
  		this.FloorID = 0;    
		this.BuildingID = 0;   
		this.FloorName = null; 
		this.FloorNameCH = null;   
		this.Height = 0;
    	this.Width = 0;
		this.FloorType = null;
		this.MapURL = null;
 	}
 
	//带参构造函数
 	public Floor(int floorid, int BuildingID, String floorname, float eight, float width, String FloorType,String MapURL)
 	{
       // this. is required on BuildingID, FloorType and MapURL because those parameters share the
       // field names; without it they would assign to themselves. FloorNameCH is not a parameter,
       // so it stays null here.
       this.FloorID = floorid;    
 	   this.BuildingID = BuildingID;   
 	   this.FloorName = floorname; 
 	   // The parameter named eight supplies the Height field.
 	   this.Height = eight;
  	   this.Width = width;
 	   this.FloorType = FloorType;
 	   this.MapURL = MapURL;
 	}
	
	public int getFloorID()
	{
		return FloorID;
	}

	public void setFloorID(int floorID)
	{
		FloorID = floorID;
	}

	public int getBuildingID()
	{
		return BuildingID;
	}

	public void setBuildingID(int buildingID)
	{
		BuildingID = buildingID;
	}

	/**
	 * Returns FloorName only; the Chinese name is read separately through getFloorNameCH.
	 */
	public String getFloorName()
	{
		return FloorName;
	}

	public void setFloorName(String floorName)
	{
		FloorName = floorName;
	}

	public float getHeight()
	{
		return Height;
	}

	public void setHeight(float height)
	{
		Height = height;
	}

	public float getWidth()
	{
		return Width;
	}

	public void setWidth(float width)
	{
		Width = width;
	}
	
	public String getFloorType()
	{
		return FloorType;
	}

	public void setFloorType(String floortype)
	{
		FloorType = floortype;
	}
	
	public String getMapURL()
	{
		return MapURL;
	}

	public void setMapURL(String mapurl)
	{
		MapURL = mapurl;
	}
	public int getRouteCompleted()
	{
		return this.routeCompleted;
	}
	public int getIsParkingFloor()
	{
		return this.isParkingFloor;
	}
	public void setRouteCompleted(int routeCompleted)
	{
		this.routeCompleted=routeCompleted;
	}
	public void setIsParkingFloor(int isParkingFloor)
	{
		this.isParkingFloor = isParkingFloor;
	}
	//中文名
	public String getFloorNameCH()
	{
		return  this.FloorNameCH;
	}
	public void setFloorNameCH(String floorNameCH)
	{
		this.FloorNameCH = floorNameCH;
	}
	
}
