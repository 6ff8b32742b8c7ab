/*
 * Serializable point of interest on a floor: name, spelling, contact and category text, X and Y
 * position, floor name and id, a display level, and an optional set of SVG shape fields. Three
 * constructors cover the empty case, a plain POI with a floor id, and a POI with SVG data.
 * Whatever a constructor does not take stays at its Java default, so the constructor chosen
 * decides which fields hold real values. toString reports most fields but leaves out the Vb values
 * and TransMatrix.
 */
package com.prirarix.webservice.gis.entity;

import java.io.Serializable;

public class POI implements Serializable
{
	
	/**
	 * A fixed serialVersionUID keeps Java deserialization from rejecting streams just because the
	 * class changed in a compatible way. Without it, the runtime computes the id from the class
	 * structure.
	 */
	private static final long serialVersionUID = 1L;
	//POIID 由建筑物POI返回必须给出
	private int POIID;	
	//X 可为空
	private float X;		
	//Y 可为空
	private float Y;		
	//楼层名称 可为空，但建筑物POI一定要给出
 	private String FloorName;   		
	//POI名称
	private String Name;   						
	//Name 为中文时，给出拼音；Name为英文时，给出英文名
    private String NameSpelling;
	//POI地址	 可为空
	private String Address;			
	//POI电话	 可为空
	private String PhoneNum;    		
	//POI网址	  可为空
	private String URL;						
	//资讯	      可为空
	private String News;				
	//POI所属层次Type		可为空
	private String  Type;   				
	//POI类型	  可为空
	private String Category;				
    //FloorID   楼层id
    private int FloorID;
    //显示级别
    private int Displevel;
    //svg图信息
    private int SvgW;
    /**
     * SvgW, SvgH, ShapeType, Points, the four Vb floats and TransMatrix are set together only by
     * the SVG constructor, or one by one through setters. The other constructors leave them at 0
     * or null.
     */
    private int SvgH;
	private String ShapeType;
    private String Points;
    private float VbX;
    private float VbY;
    private float VbW;
    private float VbH;
    private String TransMatrix;
	
    //初始构造函数
	public POI()
 	{
  		// Resets every field explicitly to the same values Java defaults would give: numbers to 0
  		// and strings to null.
  		this.POIID = 0;    
		this.X = 0;   
		this.Y = 0; 
		this.FloorName=null;   
		this.Name=null; 
		this.NameSpelling=null; 
		this.Address=null;
    	this.PhoneNum=null;
		this.URL=null;
    	this.News=null;
    	this.Type=null;
    	this.Category=null;
    	this.FloorID = 0;
    	this.Displevel = 0;
    	this.SvgW = 0; 
    	this.SvgH = 0; 
    	this.ShapeType = null; 
    	this.Points = null; 
    	this.VbX = 0; 
		this.VbY = 0;
		this.VbW = 0;
		this.VbH = 0;
    	this.TransMatrix=null;
 	}
 
	//带参构造函数
 	public POI(int POIID, float X, float Y, String FloorName, String Name, String NameSpelling, String Address,
 			String PhoneNum, String URL, String News, String type, String category ,int FloorID)
 	{
       this.POIID = POIID;    
 	   this.X = X;   
 	   this.Y = Y; 
 	   this.FloorName = FloorName;   
 	   this.Name = Name; 
 	   this.NameSpelling = NameSpelling; 
 	   this.Address = Address;
 	   this.PhoneNum = PhoneNum;
 	   this.URL = URL;
 	   this.News = News;
 	   this.Type = type;
 	   this.Category = category;
 	   // This is the only constructor that takes a floor id; it does not touch the SVG fields,
 	   // which keep 0 or null.
 	   this.FloorID = FloorID;
 	   this.Displevel = 0;
 	}
 //带参构造函数,With SVG
 	public POI(int POIID, float X, float Y, String FloorName, String Name, String NameSpelling, String Address,
 			String PhoneNum, String URL, String News, String type, String category , int SvgW, int SvgH 
 			,String ShapeType, String Points, float VbX, float VbY, float VbW, float VbH, String TransMatrix )
 	{
       // Unlike the plain constructor, this one has no FloorID parameter, so FloorID stays 0 until
       // setFloorID is called.
       this.POIID = POIID;    
 	   this.X = X;   
 	   this.Y = Y; 
 	   this.FloorName = FloorName;   
 	   this.Name = Name; 
 	   this.NameSpelling = NameSpelling; 
 	   this.Address = Address;
 	   this.PhoneNum = PhoneNum;
 	   this.URL = URL;
 	   this.News = News;
 	   this.Type = type;
 	   this.Category = category;
 	   // Display level starts at 0 in all three constructors; only setDisplevel changes it.
 	   this.Displevel = 0;
 	   this.SvgW = SvgW; 
 	   this.SvgH = SvgH; 
 	   this.ShapeType = ShapeType; 
 	   this.Points = Points; 
 	   this.VbX = VbX; 
 	   this.VbY = VbY;
 	   this.VbW = VbW;
 	   this.VbH = VbH;
 	   this.TransMatrix = TransMatrix;
 	}
 	public int getDisplevel()
	{
		return Displevel;
	}

	public void setDisplevel(int Displevel)
	{
		this.Displevel = Displevel;
	}
	public int getFloorID()
	{
		return FloorID;
	}

	public void setFloorID(int floorID)
	{
		FloorID = floorID;
	}
	public int getPOIID()
	{
		return POIID;
	}

	public void setPOIID(int poiID)
	{
		POIID = poiID;
	}

	public float getX()
	{
		return X;
	}

	/**
	 * this. is needed because the parameter X hides the field X; the same holds in every other
	 * setter whose parameter name equals the field.
	 */
	public void setX(float X)
	{
		this.X = X;
	}
	
	public float getY()
	{
		return Y;
	}

	public void setY(float Y)
	{
		this.Y = Y;
	}

	public String getFloorName()
	{
		return FloorName;
	}

	public void setFloorName(String FloorName)
	{
		this.FloorName = FloorName;
	}	
	
	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getNameSpelling()
	{
		return NameSpelling;
	}

	public void setNameSpelling(String nameSpelling)
	{
		NameSpelling = nameSpelling;
	}

	public String getAddress()
	{
		return Address;
	}

	public void setAddress( String Address)
	{
		this.Address = Address;
	}

	public String getPhoneNum()
	{
		return PhoneNum;
	}

	public void setPhoneNum(String PhoneNum)
	{
		this.PhoneNum = PhoneNum;
	}
	
	public String getURL()
	{
		return URL;
	}

	public void setURL(String URL)
	{
		this.URL = URL;
	}
	
	public String getNews()
	{
		return News;
	}

	public void setNews(String News)
	{
		this.News = News;
	}
	
	public String getType()
	{
		return Type;
	}

	public void setType(String type)
	{
		Type = type;
	}

	public String getCategory()
	{
		return Category;
	}

	public void setCategory(String category)
	{
		Category = category;
	}
	public int getSvgW()
	{
		return SvgW;
	}

	public void setSvgW(int svgW)
	{
		SvgW = svgW;
	}
	public int getSvgH()
	{
		return SvgH;
	}

	public void setSvgH(int svgH)
	{
		SvgH = svgH;
	}
	public String  getShapeType()
	{
		return ShapeType;
	}

	public void setShapeType(String ShapeType)
	{
		this.ShapeType = ShapeType;
	}
	
	public String getPoints()
	{
		return Points;
	}

	public void setPoints(String points)
	{
		Points = points;
	}

	
	public float getVbX()
	{
		return VbX;
	}

	public void setVbX(float vbX)
	{
		VbX = vbX;
	}
	public float getVbY()
	{
		return VbY;
	}

	public void setVbY(float vbY)
	{
		VbY = vbY;
	}
	public float getVbW()
	{
		return VbW;
	}

	public void setVbW(float vbW)
	{
		VbW = vbW;
	}
	public float getVbH()
	{
		return VbH;
	}

	public void setVbH(float vbH)
	{
		VbH = vbH;
	}
	public String getTransMatrix()
	{
		return TransMatrix;
	}

	public void setTransMatrix(String transMatrix)
	{
		TransMatrix = transMatrix;
	}
 
	/**
	 * Stops after Points, so VbX, VbY, VbW, VbH and TransMatrix never appear in the text. Null
	 * strings print as the word null, and floats print in decimal form, such as 12.5.
	 */
	@Override
	public String toString() {
		
		return "POI [POIID=" + POIID + ", X=" + X
				+ ", Y=" + Y + ", FloorName=" + FloorName + ", Name=" + Name
				+ ", NameSpelling=" + NameSpelling + ", Address=" + Address
				+ ", PhoneNum=" + PhoneNum + ", URL=" + URL + ", News=" + News
				+ ", Type=" + Type +", Category=" + Category				
				+", FloorID=" + FloorID +", Displevel=" + Displevel
				+", SvgW=" + SvgW +", SvgH=" + SvgH
				+", ShapeType=" + ShapeType +", Points=" + Points
				+ "]";
	}
	
}
