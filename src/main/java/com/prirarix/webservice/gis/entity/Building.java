/*
 * Serializable value object for one building: identity, city and region, name and spelling, centre
 * coordinates, floor count, orientation, an outdoor flag and the Floor objects that belong to it.
 * Callers create it empty or with the eleven-argument constructor and fill the rest through
 * setters. No method derives one field from another, so FloorNum and the size of the floor list
 * agree only if whoever sets them keeps them in step.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;
import java.util.ArrayList;

//定义 Building 结构
public class Building implements Serializable
{
	//建筑物ID
	private int BuildingID;   
	
	//所属City名称，City     String       城市中文名
 	private String City;   
 	// CitySpelling       String       城市拼音
 	private String CitySpelling;
 	// AreaCode           int          城市行政区划码
 	private int AreaCode; 
 	// RegionID           int
 	private int RegionID;
 	// RegionName         String       建筑物区域名称
 	private String RegionName;
 	// RegionSpelling     String       建筑物区域拼音
 	private String RegionSpelling;
	

	//建筑物名称，如 南侧停车场 
	private String BuildingName;   			
	//建筑物拼音  
	private String BuildingSpelling;		
 
	//中心点纬度
	private float  Latitude;
	//中心点经度
	private float  Longitude;		
	
	//楼层数
	private int FloorNum;		
	//楼的朝向
	private float Direction;	
	
	//关联楼层信息   
    private ArrayList<Floor> FloorList = null;					
	
    //是否为室外关键点
  	private int isOutdoor;
	
	//初始构造函数
	public Building()
 	{
  		// Starts every field at zero or null except the floor list, which gets a fresh empty
  		// ArrayList, so getFloorList does not return null for an object built this way.
  		this.BuildingID = 0;    
		this.City = null;   
		this.CitySpelling = null;   
		this.AreaCode = 0;//城市行政区划码
		this.BuildingName = null; 
		this.BuildingSpelling = null; 
		this.Latitude = 0;//中心点纬度         
		this.Longitude = 0;//中心点经度 	
    	this.FloorNum = 0;//楼层数         
    	this.Direction  = 0;
    	this.FloorList = new ArrayList<Floor>();
  		this.isOutdoor = 0;
 	}
 
	//带参构造函数
 	public Building(int buildingid, String city, String cityspelling, int areacode, String buildingname, String buildingspelling,
 			float latitude, float longitude, int floornum, float direction,ArrayList<Floor> floorlist)
 	{
       // Region fields are not parameters here, so RegionID stays 0 and RegionName and
       // RegionSpelling stay null until their setters run; isOutdoor is forced to 0.
       this.BuildingID = buildingid;    
 	   this.City = city;   
 	   this.CitySpelling = cityspelling;   
 	   this.AreaCode = areacode;//城市行政区划码
 	   this.BuildingName = buildingname; 
 	   this.BuildingSpelling = buildingspelling; 
 	   this.Latitude = latitude;//中心点纬度         
 	   this.Longitude = longitude;//中心点经度 	
  	   this.FloorNum = floornum;//楼层数         
  	   this.Direction  = direction;
  	   // Stores the caller's list reference as is: later changes to that list show up in this
  	   // building, and a null argument leaves FloorList null.
  	   this.FloorList = floorlist;  	   
 	   this.isOutdoor = 0;
 	}
 
 	/**
 	 * The outdoor flag is an int rather than a boolean; both constructors start it at 0, and only
 	 * setIsOutdoor changes it.
 	 */
 	public int getIsOutdoor()
	{
		return isOutdoor;
	}
 	public void setIsOutdoor(int isOutdoor)
	{
		this.isOutdoor = isOutdoor;
	}
	
	
	public int getBuildingID()
	{
		return BuildingID;
	}

	public void setBuildingID(int buildingID)
	{
		BuildingID = buildingID;
	}

	public String getCity()
	{
		return City;
	}

	public void setCity(String city)
	{
		City = city;
	}

	public String getCitySpelling()
	{
		return CitySpelling;
	}

	public void setCitySpelling(String citySpelling)
	{
		CitySpelling = citySpelling;
	}

	public int getAreaCode()
	{
		return AreaCode;
	}

	public void setAreaCode(int areaCode)
	{
		AreaCode = areaCode;
	}	
	
	public int getRegionID()
	{
		return RegionID;
	}

	public void setRegionID(int regionID)
	{
		RegionID = regionID;
	}	
	
	public String getRegionName()
	{
		return RegionName;
	}

	public void setRegionName(String regionName)
	{
		RegionName = regionName;
	}	
	
	public String getRegionSpelling()
	{
		return RegionSpelling;
	}

	public void setRegionSpelling(String regionSpelling)
	{
		RegionSpelling = regionSpelling;
	}	
	
	public String getBuildingName()
	{
		return BuildingName;
	}

	public void setBuildingName(String buildingName)
	{
		BuildingName = buildingName;
	}

	public String getBuildingSpelling()
	{
		return BuildingSpelling;
	}

	public void setBuildingSpelling(String buildingSpelling)
	{
		BuildingSpelling = buildingSpelling;
	}

	public float getLatitude()
	{
		return Latitude;
	}

	public void setLatitude(float latitude)
	{
		Latitude = latitude;
	}

	public float getLongitude()
	{
		return Longitude;
	}

	public void setLongitude(float longitude)
	{
		Longitude = longitude;
	}

	public int getFloorNum()
	{
		return FloorNum;
	}

	public void setFloorNum(int floorNum)
	{
		FloorNum = floorNum;
	}

	public float getDirection()
	{
		return Direction;
	}

	public void setDirection(float direction)
	{
		Direction = direction;
	}
	
	/**
	 * Returns the internal list itself, so adding or removing floors through the result changes
	 * this building.
	 */
	public ArrayList<Floor> getFloorList()
	{
		return FloorList;
	}

	/**
	 * Replaces the list reference; passing null makes getFloorList return null.
	 */
	public void setFloorList(ArrayList<Floor> floorlist)
	{
		FloorList = floorlist;
	}
}
