package com.prirarix.webservice.gis.service;

import com.prirarix.webservice.gis.entity.PointScale;

/**
 * Client contract for the GIS web service: each method builds one request against the base address
 * and returns the raw response text, leaving parsing to JSONAction.
 */
public interface HttpAction {
	/**
	 * Sets the base address that every request in the implementation is built on, so it must be
	 * called before any query method.
	 */
	public void setBASE_URI(String uri);//设置GIS的服务器地址，

	/**
	 * Returns the base address currently used to build request URLs.
	 */
	public String getBaseUri(); //获取GIS的服务器地址
	/**
	 * 获取用户定位信息
	 * @param floorId   如：2003
	 * @param page
	 * @return 用户定位信息的json串
	 */
	public String getAllUserLoc(int floorId, int page);
	/**
	 * 获取楼层地图
	 * @param floorId
	 * @return 地图内容
	 */
	public String getMapByMapId(int floorId);
	/**
	 * 获取楼层地图的url，返回一个json串
	 * @param floorId
	 * @return 包含地图URI的json串
	 */
	public String getMapURIByFloorId(int floorId);
	/**
	 * 获取用户定位信息
	 * @param floorId
	 * @param mac
	 * @param startTime   如：yyyy-MM-dd HH:mm:ss
	 * @param endTime
	 * @return 用户定位信息的json串
	 */
	public String getUserLocByTime(int floorId, String mac, String startTime, String endTime);
	/**
	 * 根据建筑物的编号，获取建筑物信息
	 * @param buildingId
	 * @return 建筑物信息的json串
	 */
	public String getBuildingInfo(int buildingId);

	/**
	 * 根据城市名 和 建筑物名字，获取建筑物信息
	 * @param city
	 * @param buildingName
	 * @return 建筑物信息的json串
	 */
	public String getBuildingInfo(String city, String buildingName);

	/**
	 * 根据城市的区域编号 ， 获取该区域下的所有的建筑信息
	 * @param regionId  3242
	 * @return 建筑物列表的json串
	 */
	public String getBuildingList(int regionId);

	/**
	 * 通过城市名，获取该城市无所有的建筑物信息
	 * @param city
	 * @return 建筑物列表的json串
	 */
	public String getBuildingList(String city);
	
	/**根据城市名  城区名 获取城市列表信息
	 * @param city
	 * @param regionName
	 * @return 建筑物列表的json串
	 */
	public String getBuildingList(String city, String regionName);
	/**
	 * 根据建筑物编号，获取该建筑物对应的室外建筑物
	 * @param buildingId  2002
	 * @return 室外建筑物信息的json串
	 */
	public String getOutdoorBuildingByBuildingID(int buildingId);
	/**
	 * 根据商铺的编号，查询到对应的建筑物信息
	 * @param poiId         1001600097
	 * @return 建筑物信息的json串
	 */
	public String getBuildingInfoByPoiID(int poiId);
	
    /**
	 * 获取提供定位服务的建筑物地址信息
	 * @return 建筑物列表的json串
	 */
	public String getBuildings4Loc();
	
	/**
	 * 通过用户名和密码获取该用户的建筑物信息，用于用户管理使用
	 * @param username
	 * @param password
	 * @return 建筑物列表的json串
	 */
	public String getBuildingsByUserKey(String username, String password);
	
	/**
	 * 根据建筑物编号，获取某个建筑物下的所有POI列表
	 * @param buildingId
	 * @return POI列表的json串
	 */
	public String getBuildingPOIList(int buildingId);

	/**
	 * 获取某个建筑物下的所有POI列表
	 * @param city
	 * @param buildingName
	 * @return POI列表的json串
	 */
	public String getBuildingPOIList(String city, String buildingName);
	/** 
	 * 根据区域名  获取该区域下POI 信息列表
	 * @param regionName
	 * @return POI列表的json串
	 */
	public String getRegionPOIList(String regionName);
	/**
	 * 获取某个楼层的信息，楼层的标识ID, 对应建筑物编号, 总高度、 总宽度
	 * @param floorId
	 * @return 楼层信息的json串
	 */
	public String getFloorInfo(int floorId);

	/**
	 * 通过城市名 + 建筑物名字 + 楼层名，获取该楼层信息，楼层的标识ID, 结合建筑物编号, 总高度、 总宽度
	 * @param city
	 * @param buildingName
	 * @param floorName 6F
	 * @return 楼层信息的json串
	 */
	public String getFloorInfo(String city, String buildingName, String floorName);

	/**
	 * 获取某楼层下所有 的商铺信息
	 * @param city
	 * @param buildingName
	 * @param floorName    1F
	 * @return 商铺列表的json串
	 */
	public String getFloorPOIList(String city, String buildingName, String floorName);
    /**
     * 根据楼层ID ,  找到楼层商铺信息
     * @param floorId       2004
     * @return 商铺列表的json串
     */
	public String getPoiByMapId(int floorId);

	/**
	 * 根据起点楼层编号 ,起点X坐标  ,起点Y坐标  ,  终点楼层编号,终点X坐标，终点Y坐标，找到对应的路径信息
	 * @param startFloorId       2004
	 * @param startX       100
	 * @param startY        200
	 * @param endFloorId       2005
	 * @param endX           300
	 * @param endY             400
	 * @return 路径信息的json串
	 */
	public String getNavigatePath(int startFloorId, float startX, float startY, int endFloorId, float endX, float endY);
	
	/**
	 * 根据两个建筑物编号，获取导航路径
	 * @param startBuildingId
	 * @param endBuildingId
	 * @return
	 */
	public String getNavigatePath(int startBuildingId, int endBuildingId);
	
	/**
	 * 根据起点楼层编号 ,起点PointScale对象 ,  	终点楼层编号,终点PointScale对象
	 * @param startFloorId       2004
	 * @param startScale         new PointScale(50,50)
	 * @param endFloorId       2005
	 * @param endScale           new PointScale(100,100)
	 * @return 路径信息的json串
	 */
	public String getNavigatePath(int startFloorId, PointScale startScale, int endFloorId, PointScale endScale);
	
	/**
	 * 判断指定的坐标是否是POI区域，如果是商铺区域，则返回对应的商铺ID，否则返回0
	 * @param floorId
	 * @param x
	 * @param y
	 * @return
	 */
	public String getXYPoiCheck(int floorId, float x, float y);
	
	/**
	 * 根据poi的分类简短描述， 获取对应的poi分类ID  如：饮食、酒吧等
	 * @param type   Cafe
	 * @return 分类列表的json串
	 */
	public String getPoiCategory(String type);
	/**
	 * Same type argument as getPoiCategory, but sent to the hot-search endpoint, whose results
	 * come back ordered by popularity, descending.
	 */
	public String getPoiCategoryHotSearch(String type);
	
	/**
	 * 根据key ， 查找对应的poi信息列表
	 * @param key       KFC
	 * @param floorId      1002
	 * @return POI列表的json串
	 */
	public String searchPOIbyKey(String key, int floorId);
	
	/** 
	 * 通过城市，区域名 获取一段时间范围内有更新建筑物及对应楼层信息
	 * @param city
	 * @param regionName
	 * @return 更新信息的json串
	 */
	public String getFloorUpdateSearch(String city ,String regionName);
	
	/**
	 * 根据楼层编号，获取楼层区域信息
	 * @param floorId
	 * @return
	 */
	public String getFloorAreaInfoSearch(int floorId);
	/**
	 * 查詢楼层内的商铺信息
	 * @param floorId
	 * @return
	 */
	public String findPoiByFloorID(int floorId);
	/**
	 * 获取用户信息
	 * @param userName
	 * @param password
	 * @return
	 */
	public String getUserInfoByUserKey(String userName, String password);
	/**
	 * 根据楼层编号，获取学校（或公司、等），楼层对应的regionID
	 * @param floorId
	 * @return
	 */
	public String getRegionIDByFloorID(int floorId);
	
	/**
	 * 根据建筑物编号，获取学校（或公司、等），楼层对应的regionID
	 * @param buildingId
	 * @return
	 */
	public String getRegionIDByBuildingID(int buildingId);
	
	/**
	 * 根据商铺编号，获取学校（或公司、等），楼层对应的regionID
	 * @param poiId
	 * @return
	 */
	public String getRegionIDByPoiID(int poiId);
	
	/**
	 * 根据建筑物名称，获取学校（或公司、等），楼层对应的regionID
	 * @param buildingName
	 * @return
	 */
	public String getRegionIDByBuildingName(String buildingName);
	
	/**
	 * 根据学校（或公司、等）名称，获取对应的regionID号
	 * @param regionName
	 * @return
	 */
    public String getRegionIDByRegionName(String regionName);
    
    /**
     * 测试用户
     * @param userName
     * @return
     */
    public String testuser(String userName);
}
