/*
 * Holds the GIS server address, the LBS server address, and the REST resource paths and query
 * templates built on them, all as static members. BASE_URI is computed from GIS_SERVER_IP and
 * GIS_SERVER_PORT when the class initializes. Every resource constant below is concatenated from
 * BASE_URI at that same moment. Query templates put a literal token such as city_value in each
 * value position, so callers must replace those tokens with real values before sending a request.
 */
package com.prirarix.webservice.gis.constant;

//定义需要访问的资源URI， 及URL参数
public class URI
{
	
	public static String GIS_SERVER_IP = "1.1.1.1";
	public static String GIS_SERVER_PORT = "8081";
	//LBS 服务地址
	public static String LBS_SERVER_IP = "";  
	public static String LBS_SERVER_PORT = "";
	
	
	//基础URI，默认由 Get_BASE_URI 生成，可由 setBASE_URI 设置
  	public static String BASE_URI = Get_BASE_URI();

  	//URL参数
	public static final String CITY = "city";
	public static final String CITY_VALUE = "city_value";

	public static final String REGION_NAME = "regionName";
	public static final String REGION_VALUE = "region_value";
	public static final String REGIONID = "regionID";
	public static final String REGIONID_VALUE = "regionID_value";
	
	public static final String BUILDINGNAME = "buildingName";
	public static final String BUILDINGNAME_VALUE = "buildingName_value";
	public static final String FLOORNAME = "floorName";
	public static final String FLOORNAME_VALUE = "floorName_value";
	public static final String BUILDINGID = "buildingID";
	public static final String BUILDINGID_VALUE = "buildingID_value";
	public static final String FLOORID = "floorID";
	public static final String FLOORID_VALUE = "floorID_value";
	
  	public static String getLBSIp()
  	{
  		return LBS_SERVER_IP;
  	}
  	/**
  	 * Parses LBS_SERVER_PORT on every call. While it is still the empty string, or holds any
  	 * non-numeric text, Integer.valueOf throws NumberFormatException.
  	 */
  	public static int getLBSPort()
  	{
  		return (Integer.valueOf(LBS_SERVER_PORT));
  	}
  	/**
  	 * Reassigns only BASE_URI. The final constants below were already concatenated at class
  	 * initialization and keep the old base.
  	 */
  	public static void setBASE_URI(String base_uri)
  	{
  		BASE_URI = base_uri;
  	}  
  	public static String getBaseUri()
  	{
  		return BASE_URI;
  	}
  	public static String Get_BASE_URI()
  	{
  		return "http://" + GIS_SERVER_IP +":" + GIS_SERVER_PORT+ "/rggis/api/indoor/";
  	}
	//资源URI默认以“/”结尾
	public static final String BUILDING_URI = BASE_URI + "building/";
	public static final String BUILDINGS_URI = BASE_URI + "buildings/";
	public static final String FLOOR_URI = BASE_URI + "floor/";
	public static final String BUILDING_POI_URI = BASE_URI + "building/poi/";
	public static final String FLOORPOI = "floorpoi/";
	public static final String FLOOR_POI_URI = BASE_URI + "floor/poi/";
	
	/**
	 * A relative path with no trailing slash; POI_BY_KEY prefixes it with BASE_URI, giving
	 * BASE_URI + floor/poisearch.
	 */
	public static final String FlOOR_POI_SEAR = "floor/poisearch";
	//这个为REST路径
	public static final String POI_BY_KEY = BASE_URI + FlOOR_POI_SEAR;

	public static final String BUILDING_URI_SEARCH = BUILDING_URI + "search";
	public static final String BUILDINGS_URI_SEARCH = BUILDINGS_URI + "search";
	public static final String FLOOR_URI_SEARCH = FLOOR_URI + "search";
	public static final String BUILDING_POI_URI_SEARCH = BUILDING_POI_URI + "search";
	public static final String FLOOR_POI_URI_SEARCH = FLOOR_POI_URI + "search";
	
  	/**
  	 * For example, with city=X and region=Y the result is BASE_URI +
  	 * "buildings/search?city=X&regionName=Y" after token replacement.
  	 */
  	public static final String CITY_REGION_BUILDING_LIST_URI = BUILDINGS_URI_SEARCH + "?" + CITY + "=" + CITY_VALUE + "&" + REGION_NAME + "=" + REGION_VALUE;
  	/**
  	 * Single-parameter variant that yields BASE_URI + buildings/search?regionID=regionID_value.
  	 */
  	public static final String REGIONID_BUILDING_LIST_URI = BUILDINGS_URI_SEARCH + "?" + REGIONID + "=" + REGIONID_VALUE;
  	
  	//获取城市建筑物列表
  	public static final String CITY_BUILDING_LIST_URI = BUILDINGS_URI_SEARCH + "?" + CITY + "=" + CITY_VALUE;
	//获取某个建筑物信息 BUILDING_URI_SEARCH									 
	public static final String CITY_BUILDINGNAME_BUILDING_URI = BUILDING_URI_SEARCH + "?" + CITY + "=" + CITY_VALUE + "&" +
																BUILDINGNAME + "=" + BUILDINGNAME_VALUE;
	//or
	public static final String BUILDINGID_BUILDING_URI = BUILDING_URI + BUILDINGID_VALUE;
	//获取某个楼层信息 CITY BUILDINGNAME_FLOORNAME_FLOOR_URI
	public static final String CITY_BUILDINGNAME_FLOORNAME_FLOOR_URI = FLOOR_URI_SEARCH + "?" + CITY + "=" + CITY_VALUE + "&" +
			   														   BUILDINGNAME + "=" + BUILDINGNAME_VALUE + "&" +
			   														   FLOORNAME + "=" + FLOORNAME_VALUE ;
	//or
	public static final String FLOORID_FLOOR_URI = FLOOR_URI + FLOORID_VALUE;
	//根据建筑物信息查询 POI 列表
	public static final String CITY_BUILDINGNAME_POI_LIST_URI = BUILDING_POI_URI_SEARCH +"?" + CITY + "=" + CITY_VALUE 
			  													+ "&" + BUILDINGNAME + "=" + BUILDINGNAME_VALUE;
	/**
	 * Traced through the constants, this yields BASE_URI +
	 * building/poi/search?buildingID=buildingID_value, with the token sitting in the value
	 * position.
	 */
	public static final String BUILDINGID_POI_LIST_URI = BUILDING_POI_URI_SEARCH +"?" + BUILDINGID + "=" + BUILDINGID_VALUE;
	//根据楼层信息查询 POI 列表
	public static final String CITY_BUILDINGNAME_FLOORNAME_POI_LIST_URI = FLOOR_POI_URI_SEARCH + "?" + CITY + "=" + CITY_VALUE
																	+ "&" + BUILDINGNAME + "=" + BUILDINGNAME_VALUE
																	+ "&" + FLOORNAME + "=" + FLOORNAME_VALUE;
  	
}
