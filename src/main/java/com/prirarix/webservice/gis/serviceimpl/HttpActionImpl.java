/*
 * Implements HttpAction as a thin client for the GIS web service. Each method appends a path and
 * query to the address from URI.Get_BASE_URI(), prints the URL to standard output, and returns the
 * body from Http.doGet without parsing it. Outside callers get the object only through
 * getHttpAction, which hands out one shared instance. The base address lives in URI's static
 * state, not in this object, so setBASE_URI must run before any request that depends on the new
 * address, and it affects every reference to the service.
 */
package com.prirarix.webservice.gis.serviceimpl;

import com.prirarix.webservice.gis.constant.URI;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.service.HttpAction;
import com.prirarix.webservice.gis.util.Http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds request URLs by string concatenation on the base address and runs a GET for each. Only
 * credential, city, building-name and search-key parameters are URL-encoded; other string arguments
 * are appended as given, so values containing '&', '=', '#' or non-ASCII characters change or break
 * the query.
 */
public class HttpActionImpl implements HttpAction{

	/**
	 * Lazily created shared instance; it stays null until the first getHttpAction call.
	 */
	private static HttpAction singelObj = null;
	
	/**
	 * Private so that code outside this class can only obtain an instance through getHttpAction.
	 */
	private HttpActionImpl(){
	}
	
	/**
	 * Writes through to URI's static state, so every URL built afterwards, in any method, starts
	 * with the new address.
	 */
	public void setBASE_URI(String uri){
		URI.setBASE_URI(uri);
	}
	
	public String getBaseUri(){  //获取BASE_URI
		return URI.getBaseUri();
	}
	
	/**
	 * Encodes with UTF-8 form encoding, so spaces become '+' and '&' becomes "%26"; for example "a
	 * b&c" becomes "a+b%26c". String.valueOf turns a null argument into the text "null", so a null
	 * is sent as that word rather than throwing.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform must support UTF-8, so this branch is not expected to run;
			// wrapping the checked exception keeps it out of every caller's signature.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * The first call constructs the instance and every later call returns that same object.
	 */
	public static HttpAction getHttpAction(){
		if(null == singelObj){
			singelObj = new HttpActionImpl();
		}
		return singelObj;
	}
	
	@Override
	public String getAllUserLoc(int floorId, int page) {
		return Http.doGet(null);
	}

	@Override
	public String getMapByMapId(int mapId) {
		// Builds the same "map/" + id path that getMapURIByFloorId requests.
		String uri = URI.Get_BASE_URI() + "map/"+ mapId;
		System.out.println("getMapURL uri=" + uri);
		String jsonStr = Http.doGet(uri);
		// The first response is used as the URL of a second GET, so the returned string is the
		// content fetched from whatever address the service sent back.
		return Http.doGet(jsonStr);
	}

	@Override
	public String getMapURIByFloorId(int floorId) {
		String uri = URI.Get_BASE_URI() + "map/"+ floorId;
		return Http.doGet(uri);
	}

	@Override
	public String getUserLocByTime(int floorId, String mac, String startTime,
			String endTime) {
		
		// The mac value is appended as given, without encoding.
		String uri = URI.Get_BASE_URI() + "userLoc/get?mac="+mac;
		// If either time bound is null or empty, both are cleared. For example, start "2020-01-01
		// 08:00:00" with end "" yields "&stime=null&etime=null", so a single bound is never sent
		// on its own.
		if (null == startTime || null == endTime || "".equals(startTime) || "".equals(endTime)) {
			startTime = null;
			endTime = null;
		} 
		uri +=	"&floorid="+floorId+"&stime="+startTime+"&etime="+endTime;
		// The replacement covers the whole URL, not just the times, so a space in mac also becomes
		// %20.
		uri = uri.replaceAll(" ","%20");//时间中的空格需转义
		System.out.println("getLocation: "+ uri);
		return Http.doGet(uri);
	}

	@Override
	public String getBuildingInfo(int buildingId) {
		String uri = URI.Get_BASE_URI() + "building/"  + buildingId ;
		System.out.println("getBuildingInfo uri: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getBuildingInfo(String city, String buildingName) {
		String uri = URI.Get_BASE_URI() + "building/search?";
		uri +=	"city="+encodeParam(city)+"&buildingName="+encodeParam(buildingName);
		System.out.println("getBuildingInfo uri: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getBuildingList(int regionId) {
		String uri = URI.Get_BASE_URI() + "buildings/search?" ;
		uri +=	"regionID="+regionId;
		System.out.println("getBuildingList uri: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getBuildingList(String city) {
		String uri = URI.Get_BASE_URI() + "buildings/search?";
		uri +=	"city="+encodeParam(city);
		System.out.println("getBuildingList uri: " + uri);
		return Http.doGet(uri);
	}
	@Override
	public String getBuildingList(String city, String regionName) {
		String uri = URI.Get_BASE_URI() + "buildings/search?";
		// With a null city the "city=...&" pair is left out entirely, giving
		// "buildings/search?regionName=..."; regionName itself is not encoded.
		if (city != null)
		uri +=	"city="+encodeParam(city) +"&";
		uri +=	"regionName="+regionName;
		System.out.println("getBuildingList uri: " + uri);
		return Http.doGet(uri);
	}
	
	@Override
	public String getOutdoorBuildingByBuildingID(int buildingId) {
		String uri = URI.Get_BASE_URI() +  "outdoorbuildingByID/search?";
		uri += "buildingID="+buildingId;
		System.out.println("getOutdoorBuildingByBuildingID uri: " + uri);
		return Http.doGet(uri);
	}
	
	@Override
	public String getBuildingInfoByPoiID(int poiId) {
		String uri = URI.Get_BASE_URI() + "buildingByPoi/search?";
		uri +=	"PoiID="+poiId;
		System.out.println("getBuildingInfoByPoiID uri: " + uri);
		return Http.doGet(uri);
	}
	
	public String getBuildings4Loc(){
		String uri = URI.Get_BASE_URI() + "building4Loc" ;
		System.out.println("getBuildings4Loc uri: " + uri);
		return Http.doGet(uri);
	}
	
	public String getBuildingsByUserKey(String username, String password) {
		String uri = URI.Get_BASE_URI() + "buildingsByUser/search?";
		// The password is encoded once so that the same text appears in the URL and in the mask
		// pattern below.
		String encodedPassword = encodeParam(password);
		uri +=	"userName="+encodeParam(username) +"&";
		uri +=	"password="+encodedPassword;
		// The replace call finds the literal "password=<encoded value>" in the URL, so the log
		// shows "password=***" while the request still carries the real value.
		System.out.println("getBuildingsByUserKey: " + uri.replace("password=" + encodedPassword, "password=***"));
		return Http.doGet(uri);
	}

	@Override
	public String getBuildingPOIList(int buildingId) {
		String uri = URI.Get_BASE_URI() + "building/poisearch?";
		uri += "buildingID="+buildingId;
		System.out.println("getBuildingPOIList: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getBuildingPOIList(String city, String buildingName) {
		String uri = URI.Get_BASE_URI() + "building/poi/search?";
		uri = uri + "city="+encodeParam(city) + "&buildingName="+encodeParam(buildingName);
		System.out.println("getBuildingPOIList uri002: " + uri);
		return Http.doGet(uri);
	}
	public String getRegionPOIList(String regionName){
		String uri = URI.Get_BASE_URI() + "region/poi/search?";
		uri +=	"regionName="+regionName;
		System.out.println("get getRegionPOIList uri=" + uri);
		return Http.doGet(uri);
	}
	
	@Override
	public String getFloorInfo(int floorId){
		String uri = URI.Get_BASE_URI() + "floor/" + floorId;
		System.out.println("getFloorInfo uri: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getFloorInfo(String city, String buildingName,
			String floorName) {
		String uri = URI.Get_BASE_URI() + "floor/search?";
		uri +=	"city=" + encodeParam(city) + "&";
		uri += "buildingName=" +encodeParam(buildingName) + "&";
		uri += "floorName=" + floorName;
		System.out.println("getFloorInfo uri: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getFloorPOIList(String city, String buildingName,
			String floorName) {
		String uri = URI.Get_BASE_URI() + "floor/poi/search?";
		uri +=	"city=" + encodeParam(city) + "&";
		uri += "buildingName=" +encodeParam(buildingName) + "&";
		uri += "floorName=" + floorName;
		System.out.println("getFloorPOIList uri: " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getPoiByMapId(int floorId) {
		String uri = URI.Get_BASE_URI() + "floorpoi/" ;
		uri += floorId;
		System.out.println("get poi by floor uri=" + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getNavigatePath(int startFloorID, float startX,
			float startY, int endFloorID, float endX, float endY) {
		String uri = URI.Get_BASE_URI() + "navigate/search?";
		// Float values are concatenated through Float.toString, so a start X of 100 is sent as
		// "startX=100.0".
		uri +=	"startFloorID="+startFloorID 
				+ "&startX=" + startX 
				+ "&startY="+ startY
				+"&endFloorID="+endFloorID
				+"&endX="+endX
				+"&endY="+endY;
		System.out.println("get getNavigatePath uri=" + uri);
		return Http.doGet(uri);
	}
	
	/**
	 * Uses the separate navigateOutdoor endpoint, which takes only the two building ids and no
	 * floor or coordinates.
	 */
	public String getNavigatePath(int startBuildingId, int endBuildingId){
		String uri = URI.Get_BASE_URI() + "navigateOutdoor/search?";
		uri +=	"startBuildingID="+startBuildingId 
				+"&endBuildingID="+endBuildingId;
		System.out.println("get getNavigatePath by buildingID uri=" + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getNavigatePath(int startFloorID, PointScale startScale,
			int endFloorID, PointScale endScale) {
		String uri = URI.Get_BASE_URI() + "navigate/search?";
		// Sends the scaleX and scaleY fields to the same navigate endpoint as the float overload.
		// A null PointScale throws NullPointerException here, before any request is made.
		uri +=	"startFloorID="+startFloorID 
				+ "&startX=" + startScale.scaleX
				+ "&startY="+ startScale.scaleY
				+"&endFloorID="+endFloorID
				+"&endX="+endScale.scaleX
				+"&endY="+endScale.scaleY;
		System.out.println("get getNavigatePath uri=" + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getXYPoiCheck(int floorId, float x, float y) {
		String uri = URI.Get_BASE_URI() + "location/" + "xypoicheck/" + "search?";
		// Coordinates are formatted as floats, so x = 12.5 is sent as "x=12.5" and x = 3 is sent
		// as "x=3.0".
		uri +=	"floorID=" + floorId + "&" + "x=" + x + "&" + "y=" + y;
		System.out.println("getXYPoiCheck: " + uri);
		return Http.doGet(uri); 
	}

	@Override
	public String getPoiCategory(String type) {
		String uri = URI.Get_BASE_URI() + "poicategory" + "/search?";
		// The type is appended without encoding, so a category name with non-ASCII text goes out
		// raw.
		uri +=	"type=" + type;
		System.out.println("getPoiCategory: " + uri);
		return Http.doGet(uri); 
	}
	
	@Override
	public String getPoiCategoryHotSearch(String type) {
		// Uses the hotsearch path and otherwise builds the same query as getPoiCategory.
		String uri = URI.Get_BASE_URI() + "poicategory" + "/hotsearch?";
		uri +=	"type=" + type;
		System.out.println("getPoiCategoryHotSearch: " + uri);
		return Http.doGet(uri); 
	}

	@Override
	public String searchPOIbyKey(String key, int floorId) {
		String uri = URI.Get_BASE_URI() + "floor/poisearch?";
		// Only the key is encoded; for example, "KFC" with floor 1002 yields
		// "key=KFC&floorID=1002".
		uri +=	"key=" + encodeParam(key) + "&"
				+"floorID="+floorId;
		System.out.println("get poi by key uri=" + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getFloorUpdateSearch(String city, String regionName) {
		String uri = URI.Get_BASE_URI() + "floor/updateinfo?";
		// A null city is sent as an empty parameter, "city=&regionName=...". A null regionName is
		// not replaced and goes out as the text "null".
		city = null == city?"":city;
		uri +=	"city=" + encodeParam(city) + "&"
				+"regionName=" + regionName;
		System.out.println("get floor update info uri=" + uri);
		return Http.doGet(uri);
	}
	
	@Override
	public String getFloorAreaInfoSearch(int floorId) {
		// The floor id is placed in the path rather than in the query string.
		String uri = URI.Get_BASE_URI() + "floor/" + "areainfo/" + floorId;
		System.out.println("get areainfo uri: " + uri);
		return Http.doGet(uri);
	}

	public String findPoiByFloorID(int floorId){
		// The floor id becomes a path segment under searchfloorpoi, a different resource from
		// floorpoi used by getPoiByMapId.
		String uri = URI.Get_BASE_URI() + "searchfloorpoi/" + floorId;
		System.out.println("get areainfo uri: " + uri);
		return Http.doGet(uri);
	}
	
	@Override
	public String getUserInfoByUserKey(String userKey, String password) {
		String uri = URI.Get_BASE_URI() + "userInfo/search?";
		// Applies the same masking as getBuildingsByUserKey: the encoded password is computed
		// first so that the log line can hide exactly that text.
		String encodedPassword = encodeParam(password);
		uri += "userName=" + encodeParam(userKey) + "&";
		uri += "password=" + encodedPassword;
		System.out.println("getUserInfoByUserKey: " + uri.replace("password=" + encodedPassword, "password=***"));
		return Http.doGet(uri);
	}
	
	@Override
	public String getRegionIDByFloorID(int floorId) {
		String uri = URI.Get_BASE_URI() + "checkFloorID/search?";
		uri += "floorid=" + floorId;
		System.out.println("getRegionIDByFloorID: uri = " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getRegionIDByBuildingID(int buildingId) {
		String uri = URI.Get_BASE_URI() + "checkBuildingID/search?";
		uri += "buildingid=" + buildingId;
		System.out.println("getRegionIDByBuildingID: uri = " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String getRegionIDByPoiID(int poiId) {
		String uri = URI.Get_BASE_URI() + "checkPoiID/search?";
		uri += "poiid=" + poiId;
		System.out.println("getRegionIDByPoiID: uri = " + uri);
		return Http.doGet(uri);
	}


	@Override
	public String getRegionIDByBuildingName(String buildingName) {
		String uri = URI.Get_BASE_URI() + "checkBuildingName/search?";
		// The building name is encoded here, while getRegionIDByRegionName appends its name
		// unencoded.
		uri += "buildingname=" + encodeParam(buildingName);
		System.out.println("getRegionIDByBuildingName: uri = " + uri);
		return Http.doGet(uri);
	}


	@Override
	public String getRegionIDByRegionName(String regionName) {
		String uri = URI.Get_BASE_URI() + "checkRegionName/search?";
		uri += "regionname=" + regionName ;
		System.out.println("getRegionIDByRegionName: uri = " + uri);
		return Http.doGet(uri);
	}

	@Override
	public String testuser(String data) {
		String uri = URI.Get_BASE_URI() + "users/";
		// The argument becomes a path segment under users/; for example, "abc" requests base +
		// "users/abc".
		uri += data;
		System.out.println("testuser: uri = " + uri);
		return Http.doGet(uri);
	}

}
