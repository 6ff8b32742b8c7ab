package com.prirarix.webservice.gis.service;

import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.BuildingUpdate;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.LocationInfo;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.POICategory;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.entity.RegionIDCheck;
import com.prirarix.webservice.gis.entity.UserInfo;

import java.util.ArrayList;

/**
 * Turns the raw JSON strings returned by HttpAction into entity objects; each parse method pairs
 * with the HttpAction calls listed in its comment.
 */
public interface JSONAction {
	/**
	 * 把获取建筑物信息的json串，转换成数组对象
	 * 方法对应的接口方法：getBuildingInfo(int buildingId); getBuildingInfo(String city , String buildingName); getBuildingList(int regionId);
	 * getBuildingList(String city)
	 * @param json
	 * @return buildingList数组对象
	 */
	public ArrayList<Building> parseBuildingList(String json);
	
	/** 把获取建筑物信息的json串，转换成对象
	 * @param json
	 * @return building对象
	 */
	public Building parseBuilding(String json);
	
	/**
	 * 把获取楼层信息的json串，转换成数组对象
	 * 方法对应的接口方法：getFloorInfo(int floorId);getFloorInfo(String city, String buildingName, String floorName)
	 * @param json
	 * @return floorList数组对象
	 */
	public ArrayList<Floor> parseFloorList(String json);
	
	/**把获取楼层信息的json串，转换成对象
	 * @param json
	 * @return floor对象
	 */
	public Floor parseFloor(String json);

	/**
	 * 把获取POI信息的json串，转换成数组对象
	 * 方法对应的接口方法：getBuildingPOIList(int buildingId); getBuildingPOIList(String city , String buildingName);getFloorPOIList(String city, String buildingName, String floorName); getRegionPOIList(String regionName);
	 * searchPOIByKey(String key, int floorID) 
	 * @param json
	 * @return poiList数组对象
	 */
	public ArrayList<POI>  parsePOIList(String json);
	
	/**
	 *  获取楼层分区信息的json串，转换成对象( 一楼里的 电梯，KFC , 麦当劳)，只含有部分信息.
	 * @param json  (调用接口方法：ArrayList<POI> searchFloorAreaInfoByFloorID(int floorID)
	 * @return  List<POI>
	 */
	public ArrayList<POI> parseFloorAreaInfoList(String json);
	
	/**
	 * 把获取POI信息的json串，转换成对象
	 * @param json
	 * @return poi对象
	 */
	public POI parsePOI(String json);
		
	/**把获取导航路径的json串，转换成数组对象
	 * 方法对应的接口方法： getNavigatePath(int startFloorID, float startX, float startY, int endFloorID, float endX, float endY)
	 * @param json
	 * @return pathList数组对象
	 */
	public ArrayList<PointScale> getNavigatePath(String json);
	
	/**
	 *  把获取用户坐标信息的json串，转换成数组对象
	 * @param data
	 * @return
	 */
	public ArrayList<LocationInfo> parseUserLocList(String data);
	
	/**
	 *  获取各种POI种类信息的json串，转换成数组对象
	 * @param data
	 * @return
	 */
	public ArrayList<POICategory> parsePOICategoryList(String data);
	
	/**把建筑物增加或更新信息的json串，转换成数组对象
	 * @param data
	 * @return  ArrayList<BuildingUpdate>
	 */
	public ArrayList<BuildingUpdate> parseFloorUpdateList(String data);

	/** 把用户信息的json串，转换成对象
	 * @param data
	 * @return
	 */
	public UserInfo parseUserList(String data);
	
	/**
	 * 检测 建筑物，楼层对应的正确regionID数据，包括楼层，商铺，建筑物，学校
	 * @param data
	 * @return
	 */
	public RegionIDCheck parseRegionIDCheck(String data);
}
