package com.prirarix.webservice.gis.service;

import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.BuildingUpdate;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.LocationInfo;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.POICategory;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.entity.UserLoc;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed facade over the service: methods return entities rather than JSON, so an implementation
 * combines an HttpAction request with a JSONAction parse.
 */
public interface gis {
	/**
	 * Returns building IDs as strings rather than ints, so callers must parse them before passing
	 * them to the int-based lookups.
	 */
	public ArrayList<String> getBuildingIDSet() ;//获取全部建筑物ID数组
	/**获取某个楼层的信息
	 * @param floorId
	 * @return floor
	 */
	public Floor getFloorInfo(int floorId);
	/**获取某个楼层的信息
	 * @param city
	 * @param buildingName
	 * @param floorName
	 * @return floor
	 */
	public Floor getFloorInfo(String city, String buildingName, String floorName);
	/**根据建筑物编号，获取某个建筑物下的所有POI列表
	 * @param buildingId
	 * @return poiList数组
	 */
	public ArrayList<POI> getBuildingPOIList (int buildingId);
	/** 根据城市名和建筑物名，获取某个建筑物下的所有POI列表
	 * @param city
	 * @param buildingName
	 * @return poiList数组
	 */
	public ArrayList<POI> getBuildingPOIList (String city, String buildingName);
	/**根据楼层编号，获取某个楼层下的POI列表
	 * @param floorId
	 * @return poiList数组
	 */
	public ArrayList<POI> searchFloorPOIByFloorId(int floorId);
	
	/**获取某楼层分区信息(KTV,KFC,等)
	 * @param floorID
	 * @return
	 */
	public ArrayList<POI> searchFloorAreaInfoByFloorID(int floorID);
	
	/**获取某楼层的所有POI信息
	 * @param floorId
	 * @return
	 */
	public ArrayList<POI> getFloorPOIByFloorId(int floorId);
	/**获取某个楼层的所有POI列表
	 * @param city
	 * @param buildingName
	 * @param floorName
	 * @return poiList数组
	 */
	public ArrayList<POI> getFloorPOIList (String city, String buildingName, String floorName);
	/**获取某个楼层的地图
	 * @param floorId
	 * @return 经过url编码的地图字符串
	 */
	public String getMapByFloorId(int floorId) ;
	/**获取某个楼层的地图的URL地址
	 * @param floorId
	 * @return 该楼层下的图片URL地址
	 */
	public String getMapURIByFloorId(int floorId);
	/**获取某个建筑物的信息
	 * @param buildingId
	 * @return building对象
	 */
	public Building getBuildingInfo(int buildingId);
	/** 获取某个建筑物的信息
	 * @param city
	 * @param buildingName
	 * @return  building对象
	 */
	public Building getBuildingInfo(String city, String buildingName);

	/**根据商铺编号，获取对应的建筑物信息
	 * @param poiId
	 * @return building对象
	 */
	public Building getBuildingInfoByPoiID(int poiId);

	/**获取某指定区域的建筑物信息
	 * @param regionId 
	 * @return buildingList 数组
	 */
	public ArrayList<Building> getBuildingList(int regionId);
	/**获取某指定城市下的建筑物信息
	 * @param city
	 * @return buildingList数组
	 */
	public ArrayList<Building> getBuildingList(String city);
	/**
	 * 根据城市名  城区名 获取城市列表信息
	 * @param city
	 * @param regionName
	 * @return buildingList数组
	 */
	public ArrayList<Building> getBuildingList(String city, String regionName);

	/**获取导航路径
	 * @param startFloorID
	 * @param startX
	 * @param startY
	 * @param endFloorID
	 * @param endX
	 * @param endY
	 * @return path数组
	 */
	public ArrayList<PointScale> getNavigatePath(int startFloorID, float startX, float startY, int endFloorID, float endX, float endY) ;
	/**
	 * 根据两个建筑物编号，获取导航路径
	 * @param startBuildingId
	 * @param endBuildingId
	 * @return
	 */
	public ArrayList<PointScale> getNavigatePath(int startBuildingId, int endBuildingId);
	/**获取导航路径
	 * @param startFloorID
	 * @param startScale
	 * @param endFloorID
	 * @param endScale
	 * @return
	 */
	public ArrayList<PointScale> getNavigatePath(int startFloorID, PointScale startScale, int endFloorID, PointScale endScale) ;
	/**
	 * 根据建筑物编号，获取室外建筑物上信息（如：jpg图像,url）
	 * @param buildingId
	 * @return 室外建筑物对象
	 */
	public Building getOutdoorBuildingByBuildingID(int buildingId);
	/**
	 * 获取某楼层中获取某用户的当前位置
	 * @param floorId
	 * @param userId
	 * @return List<UserLoc>
	 */
	public List<UserLoc> getUserLocListByFloor(int  floorId, String userId);
	/**
	 * * 获取某用户的当前位置
	 * @param userId
	 * @return UserLoc
	 */
	public UserLoc getUserNowLoc(String userId);
	/**
	 * 获取指定mac地址 ，指定时间的用户位置
	 * @param floorId
	 * @param mac
	 * @param startTime  yyyy-MM-dd HH:mm:ss
	 * @param endTime
	 * @return
	 */
	public ArrayList<LocationInfo> getUserLocByTime(int  floorId, String mac, String startTime, String endTime);
	
	/**根据楼层编号，获取该楼层的POI列表
	 * @param floorID
	 * @return
	 */
	public ArrayList<POI> searchPOIbyFloor(int floorID);
	/**
	 * 判断指定的坐标是否是POI区域，如果是商铺区域，则返回对应的商铺ID，否则返回0
	 * @param floorID
	 * @param x
	 * @param y
	 * @return  返回0 ，表明不是POI区域，其他值，表明是POI区域的ID
	 */
	public int getXYPoiCheck(int floorID, float x, float y);
	
	/**根据通配符 获取对应的位置 POI（类似百度地图通配符搜索）
	 * @param key
	 * @param floorID
	 * @return
	 */
	public ArrayList<POI> searchPOIByKey(String key ,int floorID);
	
	/**根据指定的城市和区域名，获取对应的最新更新的楼层信息
	 * @param city
	 * @param regionName
	 * @return
	 */
	public ArrayList<BuildingUpdate> searchFloorUpdateByRegionName(String city ,String regionName);
	
	/**
	 * 获取指定分类下的poi列表
	 * @param type 分类的简短描述 如：饮食、酒吧等
	 * @return  类型信息列表
	 */
	public ArrayList<POICategory> getPoiCategory(String type);

	/**
	 * 获取指定分类下的poi列表
	 * @param type
	 * 返回的列表，并根据热门程度排序属性 ， 降序字段
	 * @return 类型信息列表
	 */
	public ArrayList<POICategory> getPoiCategoryHotSearch(String type);
	
	/** 根据学校或公司名称，获取其下的POI集合（所有楼层的）
	 * @param regionName 学校名称
	 * @return
	 */
	public ArrayList<POI> getRegionPOIList(String regionName);
    
    /**
     * 打印 测试信息
     * @param data
     */
    public void ctest(String data); 
    
    /**
	 * 获取提供定位服务的建筑物列表
	 * @return buildingList数组
	 */
	public ArrayList<Building> getBuildings4Loc();
	
	
	/**
	 * 通过用户名和密码获取该用户的建筑物信息，用于用户管理使用
	 * @param username
	 * @param password
	 * @return buildingList数组
	 */
	public ArrayList<Building> getBuildingsByUserKey(String username, String password);
	
	
	/**
	 * 设置超时时间
	 * @param time
	 * @return
	 */
	public boolean setSoTimeoutForls(int time);
	
	/**
	 * 设置是否启用编码
	 * @param enable
	 * @return
	 */
	public boolean setEncodeEnableForls(boolean enable);
}
