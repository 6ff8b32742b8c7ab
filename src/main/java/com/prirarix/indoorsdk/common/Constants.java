/*
 * Holds application-wide state as static fields: fixed server addresses and ports, URL templates,
 * setting keys, mode codes, shared lists and flags, and screen and layout sizes recorded at
 * startup. Callers read and write the public fields directly, so every part of the app shares one
 * copy. The static helpers convert between dp and px, scale rectangles, measure distances on a
 * map, show toasts and fetch MapInfo objects by reflection. initScreenAttrs must run before dip2px
 * and px2dip convert anything; until then they return their input.
 */
package com.prirarix.indoorsdk.common;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.service.gis;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 常量类
 * 
 */

public class Constants
{

	/**
	 * Fixed host, port and path parts of a remote GIS service and of a location server.
	 */
	public static final String ALICLOUDOLDIP_STRING = "203.0.113.1";
	public static final int ALICLOUDOLDPORT = 8081;
	public static final String ALICLOUDOLDWEBSTR_STRING = "GISWebService";
	public static final String ALICLOUDNEWWEBSTR_STRING = "rggis";
	public final static String LSIP = "203.0.113.2";
	public final static int LSPort = 1411;

	/**
	 * Codes stored in LOCATION_TYPE, which starts as NO_SETLOCATION.
	 */
	public final static int NO_SETLOCATION = 0;
	public final static int SET_STARTLOCATION = 1;
	public final static int SET_ENDLOCATION = 2;
	// 重置起终点
	public final static int SET_LONGLOCATION = 3;

	/**
	 * Fixed key strings, so stored values are written and read under the same names.
	 */
	public final static String ISFIRSTINFO_STRING = "isIpandPorInfo";
	public final static String ISFIESRKEY = "firstkey";
	public final static String ISREGIONKEY = "regionkey";
	public final static String ISLOCTYPE = "loctype";
	public final static String ISGISIPKEY = "gisipkey";
	public final static String ISGISPORTINFOKEY = "gisportkey";
	public final static String ISIPINFOKEY = "ipkey";
	public final static String ISPORTINFOKEY = "portkey";
	private static float ScreenScale;
	
	public static gis gGisService;

	/**
	 * 判断当前定位地图楼层是否与当前回显地图楼层是一致
	 * */
	public static boolean isSingleMap = false;
	public static IndoorLocation indoorLocation; // 当前定位地图

	public static String offlineMapStr;// 离线图地图名称

	public static Properties offlinePropertes;// 存储离线图字符串的配置文件

	public static String alicloudgisname = "GISWebService";
	public static String alicloudip = "203.0.113.1";
	public static int alicloudport = 80;
	public static int LOCATION_TYPE = Constants.NO_SETLOCATION;
	/**
	 * Built once at class load from the values alicloudip and alicloudport hold at that moment;
	 * later changes to those fields change neither this string nor the URL templates built from
	 * it.
	 */
	public static final String alicloud_official = "http://" + alicloudip + ":" + alicloudport + "/"
			+ alicloudgisname;
	/**
	 * Evaluated at class load and always ends with a file separator, so a file name can be
	 * appended directly.
	 */
	public static final String sdcardPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator;
	public static ArrayList<MapInfo> currentMapInfoList;// 本地全部地图信息
	public static ArrayList<Building> mBuldingList = new ArrayList<Building>();
	public static ArrayList<Bundle> currentFloorList;// 当前建筑物的地图 楼层列表信息
	public static ArrayList<Bundle> gisBuildings = new ArrayList<Bundle>();
	public static ArrayList<Bundle> privateBuildings = new ArrayList<Bundle>();
	public static String building = "示例大厦";
	public final static String EMPTY = "";
	public final static String comma = ",";
	public static String pound_sign = "#";
	//点击后当前定位地图
	public static MapInfo matchMap ;
	public static final String PLACETABLE_STRING = "location";
	public static String gPoiname = "";
	public final static int DOWN_MAP_MSG_WHAT = 0;
	// 对话框封装
	public final static int DIALOG_HANDLER_MSG_WHAT = 2;
	public final static int DIALOG_HANDLER_MSG_FAIL = 3;
	public static Handler mainHandler;
	
	private static boolean inited = false;
	/**
	 * Size of the base map drawing area, 0 until initBaseLayoutAttrs runs; baseInited tells
	 * callers whether it has run.
	 */
	private static float baseLayoutWidth,baseLayoutHeight;
	private static boolean baseInited = false;
	
	private static int ScreenWidth;// 获得屏幕的宽度
	private static int ScreenHeight; // 获得屏幕的高度;
	private static float ScreenDensity;// 获得屏幕的密度;
	/**
	 * 用户登陆
	 */

	public static final String URL_USER_LOGIN = alicloud_official
			+ "/api/indoor/buildingsByUser/search?userName=%s" + "&password=%s";

	/**
	 * Templates whose %s slots are filled by String.format, here building and then floor.
	 */
	public static final String URL_GROUPBUY_INFO = "http://" + alicloudip
			+ "/GrouponDetail?building=%s&floor=%s";
	public static final String URL_GROUPBUY_INFO_BY_SHOPNAME = "http://"
			+ alicloudip + "/GrouponDetail?shopname=%s";
	// 商铺信息
	public static final String URL_GROUPBUY_INFO_BY_MALLNAME = "http://"
			+ alicloudip + "/GrouponData" + "?site=%s";

	// 建筑物识别
	public static final String URL_BULDING_LOCATION = "http://" + alicloudip
			+ "/BuildingRegonizton";

	public static final String URL_LOCATION = "http://" + alicloudip
			+ "/ServletForPOSTMethod";
	public static boolean groupbuy_switch = true;

	/**
	 * Mutable UDP endpoint and region id, unlike the final LSIP and LSPort.
	 */
	public static int UDPPort = 1411;
	public static String UDPAddr = "192.168.23.15";
	public static int regionID = 12;

	public static boolean isFollow = false;//地图跟随
	public static boolean isLocation = false;//UDP定位返回值
	public static HashMap<String, Integer> buildingNameToK = new HashMap<>();
	public static  ArrayList<Bundle> currentShopMallList = new ArrayList<>();
	public static int gBuildId = -1;
	public static ArrayList<Bundle> searchResult = new ArrayList<>();
	public static ArrayList<PointScale> gPoiScaleList = new ArrayList<>();
	public static int mIndexend = -1;
	public static int mIndexstart = -1;
	public static boolean isResgionNavigation = false;
	public static boolean isLayerNavigation = false;
	public static boolean isSetStartPoi = false;
	public static ArrayList<POI> buildingPOIList = new ArrayList<>();
	public static ArrayList<Bundle> buildParkingPOIList = new ArrayList<>();

	public static Boolean isUpdate = false;
	public static Boolean isPrivateMapLogin = false;
	/**
	 * 账号
	 */
	public static String username = "请点击头像登陆:)";
	/**
	 * 菜单
	 */
	public static String menu = "选择菜单";

	public static float getBaseLayoutWidth()
	{
		return baseLayoutWidth;
	}
	
	public static float getBaseLayoutHeight()
	{
		return baseLayoutHeight;
	}
	
	/**
	 * 存本机屏幕信息
	 * @param width
	 * @param height
	 * @param density
	 */
	public static void initScreenAttrs(int width, int height, float density)
	{
		ScreenWidth = width;
		ScreenHeight = height;
		ScreenDensity = density;
		// Marks the density as valid, so the dp and px conversions start applying it.
		inited = true;
	}
	/**
	 * 初始化基础地图绘制区大小
	 * @param width 绘制区宽度
	 * @param height 绘制区高度
	 */
	public static void initBaseLayoutAttrs(float width, float height)
	{
		Constants.baseLayoutWidth = width;
		Constants.baseLayoutHeight = height;
		// Logs the size to standard output before the ready flag is set.
		System.out.printf("初始化基层绘图区：%f,%f\n", width, height);
		setBaseInited(true);
	}
	
	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth()
	{
		return ScreenWidth;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight()
	{
		return ScreenHeight;
	}

	/**
	 * 获取屏幕密度
	 */
	public static float getScreenDensity()
	{
		return ScreenDensity;
	}

	public static float dip2px(float dp)
	{
		float px = dp;
		if (inited)
		{
			// Rounds to the nearest whole pixel by adding 0.5 and truncating: at density 2.0, 10.3
			// dp gives 20.6 + 0.5 = 21.1, which is stored as 21.0.
			px = (int) (dp * ScreenDensity + 0.5f);
		}
		return px;
	}

	public static float px2dip(float px)
	{
		float dp = px;
		if (inited)
		{
			// Adds 0.5 but keeps the fraction, since there is no int cast: at density 2.0, 21 px
			// gives 10.5 + 0.5 = 11.0.
			dp = (px / ScreenDensity + 0.5f);
		}
		return dp;
	}


	/**
	 * 获取一个放缩后的RectF
	 * @param rect
	 * @param scale
	 */
	public static RectF getScaledRect(RectF rect, float scale)
	{
		// Keeps the centre and divides width and height by scale, so a scale above 1 shrinks the
		// rect. A 100 by 50 rect centred at (50,25) with scale 2 becomes (25,12.5)-(75,37.5).
		// scale must not be 0.
		RectF rf = new RectF();
		float dc_width = rect.width() / scale;
		float dc_height = rect.height() / scale;
		float half_width = dc_width / 2;
		float half_height = dc_height / 2;
		float dc_x = rect.centerX();
		float dc_y = rect.centerY();
		rf.set(dc_x - half_width, dc_y - half_height, dc_x + half_width,
				dc_y + half_height);
		return rf;
	}

	public static boolean isBaseInited()
	{
		return baseInited;
	}

	public static void setBaseInited(boolean baseInited)
	{
		Constants.baseInited = baseInited;
	}

	public static class Protocol
	{
		public static String DATA = "data";
		public static String QUIT = "quit";
	}

	// 物理方向
	public enum Direction
	{
		UP, DOWN, LEFT, RIGHT;
	}

	public enum PacketType
	{
		HANDSHAKEREQ, HANDSHAKERESP, GATHERREQ, GATHERRESP, FINISHREQ, FINISHRESP,
		SCANRESULTREQ, SCANRESULTRESP
	}
	

	public static void toast_text(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void toast_text_long(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	public static void toast_debug(Context context, String text)
	{
		// Prefixes the text so debug messages stand out from normal toasts.
		text = "DEBUG:" + text;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static float getScreenScale() {
		return ScreenScale;
	}
	public static void setScreenScale(float screenScale) {
		ScreenScale = screenScale;
	}

	/***
	 * 计算两点在地图上的距离
	 * 
	 * @param mP
	 */
	public static float caculPOIDistance(MapInfo mapInfo, PointScale userCurrentPoint,
			PointScale mP) {
		// NaN is returned when any argument is null, so callers must test the result with
		// Float.isNaN rather than ==.
		float distance = Float.NaN;
		if (mapInfo == null || userCurrentPoint == null || mP == null) {
			Log.d("GroupBuyAdapter", "erro arg");

		} else {
			// Coordinate differences are multiplied by the map's width and height before taking
			// the Euclidean distance: dx 0.1 on width 300 and dy 0.2 on height 200 give 30 and 40,
			// so the result is 50.
			double x = (userCurrentPoint.scaleX - mP.scaleX)* mapInfo.getWidth();
			double y = (userCurrentPoint.scaleY - mP.scaleY)* mapInfo.getHeight();
			distance = (float) Math.abs(Math.pow((x * x + y * y), 0.5));
		}
		return distance;
	}
	/*** 获取地图的信息类
	 * @param mapName 地图名称
	 * **/
	public static MapInfo getMapinfo(String mapName) throws Exception {
		// Looks up a field named MI_ plus the map name by reflection; a missing class or field
		// throws. get(null) reads it as a static field, so a non-static match would throw.
		Class classes = Class.forName("com.prirarix.indoor.algorithm.BuildingStigma");
		Field f = classes.getDeclaredField("MI_"  + mapName);
		return (MapInfo)f.get(null);
	}

	/**读取配置文件*/
	public static Properties loadConfig() {
		// Returns a new, empty Properties; nothing is read from disk.
		return new Properties();
	}
}
