/*
 * Gathers application-wide settings: fingerprint database connection fields, algorithm and signal
 * thresholds, configuration key names with defaults, bundle keys for points of interest and
 * display strings. When the class is first initialised, its static block reads the configuration
 * through PropertyTools and setFgrPrintDB overwrites the connection fields, so their declared
 * literals last only until then. ShopType maps shop category names to numbers through the SHOPTYPE
 * table. getMapinfo finds a MapInfo by reflection in a static field of BuildingStigma, whose name
 * it builds from the building name and level. timeFormatConvert turns epoch milliseconds into a
 * digit-only timestamp.
 */
package com.prirarix.indoormap.common;

import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.tools.PropertyTools;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class Constants {
	public static boolean isDebug = false;
	/**
	 * Like PORT, SERVER_NAME, USER_NAME and USER_KEY, this is replaced during class initialisation
	 * by setFgrPrintDB, so callers read either the configured value or the matching _DEFAULT
	 * constant, not this literal.
	 */
	public static String ALIYUN_IP = "203.0.113.10";
	
	public static String SERVER_NAME = "TEST";
 	public static String USER_KEY = "<db-password>";
	public static String USER_NAME = "root";
	public static String PORT = "3306";
	public static long collectionStartTime = 0;


	public static int AlgAPCount = 3;
	public static int Vivolume = 0;
	public static int NetSideAlgoType = 0;
	public static int UserSideAlgoType = 0;
	public static final String JDBC = "jdbc:";
	public static final String MYSQL = "mysql://";
	public static final boolean saveCrashFile = false;
	public static boolean isUseDIFFtoEuclidean = false;
	public static String SmoothLenth = "4";
	/**
	 * Two separate cutoffs: the location threshold of -75 is higher than the sampling threshold of
	 * -90.
	 */
	public static int RssiThreshold_Sample = -90;
	public static int RssiThreshold_Loc = -75;
	
	public static int LOOK_BACK_UPON_TIME = 5000;
	public static final String XMLPath = "";
	public static final String File_FingerPrint = "RJfingerprint.xml";
	public static final String File_rjwalker = "fptest.xml";
	/**
	 * setFgrPrintDB reads only the five FgrPrintDB keys; the other key names below are not read
	 * anywhere in this class.
	 */
	public static final String CONFIG_LS_FPDB_KEY = "FgrPrintDBPassWord";
	public static final String CONFIG_LS_FPDB_KEY_DEFAULT = "<db-password>";
	public static final String CONIFG_lS_FPDB_IP = "FgrPrintDBIP";
	public static final String CONIFG_lS_FPDB_IP_DEFAULT = "203.0.113.10";
	public static final String CONFIG_LS_FPDB_PORAT = "FgrPrintDBPort";
	public static final String CONFIG_LS_FPDB_PORAT_DEFAULT = "3306";
	public static final String CONFIG_LS_FPDB_NAME = "FgrPrintDBName";
	public static final String CONFIG_LS_FPDB_NAME_DEFAULT = "TEST";
	public static final String CONFIG_LS_FPDB_USER = "FgrPrintDBUser";
	public static final String CONFIG_LS_FPDB_USER_DEFAULT = "root";
	public static final String CONFIG_LS_FPSMOOTH_LENTH = "UpPingerSmoothLenth";
	public static final String CONFIG_LS_FPSMOOTH_LENTH_DEFAULT = "4";
	public static final String CONFIG_LS_NET_ALGO_TYPE = "NetSideAlgoType";
	public static final String CONFIG_LS_USER_ALGO_TYPE = "UserSideAlgoType";
	public static final String CONFIG_LS_DIFF_CACUL = "isUseDIFFtoEuclidean";
	public static final String CONFIG_THRESH_LOC = "LocRssiThreshold";
	public static final String CONFIG_THRESH_SAMPLE = "RssiThreshold";
	//AlgAPCount_Default  一次计算用到的最多的热点数目
	public static final String CONFIG_ALG_APCOUNT = "AlgAPCount";

	static {
		// Runs once, after the static fields declared above it hold their literals; an exception
		// thrown here makes initialisation of Constants fail, and later uses of the class fail
		// too.
		setFgrPrintDB(PropertyTools.getConfigs());
	}

	//指纹数据库的地址、端口、库名、用户、密码取自配置 FgrPrintDB*，缺省为上面的 DEFAULT
	public static void setFgrPrintDB(Properties properties) {
		// getProperty with a default never yields null here: each missing key falls back to its
		// _DEFAULT constant.
		ALIYUN_IP = properties.getProperty(CONIFG_lS_FPDB_IP, CONIFG_lS_FPDB_IP_DEFAULT);
		PORT = properties.getProperty(CONFIG_LS_FPDB_PORAT, CONFIG_LS_FPDB_PORAT_DEFAULT);
		SERVER_NAME = properties.getProperty(CONFIG_LS_FPDB_NAME, CONFIG_LS_FPDB_NAME_DEFAULT);
		USER_NAME = properties.getProperty(CONFIG_LS_FPDB_USER, CONFIG_LS_FPDB_USER_DEFAULT);
		USER_KEY = properties.getProperty(CONFIG_LS_FPDB_KEY, CONFIG_LS_FPDB_KEY_DEFAULT);
	}
	
	
	public static final String pid = "pid";
	public static final String timestamp = "timestamp";
	public static final String wifidata = "wifidata";
	public static final String coord = "coord";


	public static final String comma = ",";
	public static final String Pound_sign = "#";
	public static final String EMPTY = "";

	public static final String Point = "point";
	/**
	 * A single static counter shared by all callers.
	 */
	public static int count = 0;

	public static final String GroupBuyTB = "tuan800";

	/**
	 * These fields are not final, so any code can reassign the protocol words.
	 */
	public static class Protocol {
		public static String QUIT = "quit";
		public static String DATA = "data";
	}
	
	public static class ShopType{
		public String TypeString;
		public int TypeInt;
		public ShopType(String type, int style){
			this.TypeString = type;
			this.TypeInt = style;
		}
		
		/**
		 * Scans SHOPTYPE in order with string.equals, so a null argument throws
		 * NullPointerException. A name with no match returns 0, the same number as "unknow".
		 */
		public static int getType(String string){
			int type = 0;
			for(int i = 0; i < SHOPTYPE.length; i++){
				if (string.equals(SHOPTYPE[i].TypeString)) {
					type = SHOPTYPE[i].TypeInt;
					break;
				}
			}
			return type;
		}
		
		/**
		 * Returns the name of the first entry whose number matches, so 2 gives "live" and never
		 * "cloth". A number with no entry returns null.
		 */
		public static String getType(int type){
			String string = null;
			for(int i = 0; i < SHOPTYPE.length; i++){
				if (type == SHOPTYPE[i].TypeInt) {
					string = SHOPTYPE[i].TypeString;
					break;
				}
			}
			return string;
		}
	}
	
	/**
	 * Entry order decides getType(int), because "live" and "cloth" share the number 2.
	 */
	public static ShopType[] SHOPTYPE = new ShopType[]
	{
		new ShopType("unknow", 0),
		new ShopType("food", 1),
		new ShopType("live", 2),
		new ShopType("cloth", 2)
	};
	
	/*****1,first the category(shopname, shopchoice, shopinformation)********************/
	public static final String BUNDLE_POI_CATEGORY="Category";
	public static  final  String BUNDLE_POI_PHONE="PhoneNum";//the phone num of the shop
	public static  final  String BUNDLE_POI_NEWS="NEWS";//the news of the shop
	public static  final  String BUNDLE_POI_ADDRESS="Address";
	public static final String BUNDLE_SHOPNAME="shopname";
	public static final String BUNDLE_POI_SHOPNAME="ShopName";
	public static final String BUNDLE_MALL_FLOOR="floor";
	public static final String BUNDLE_MALL_LONGITUDE="longitude";
	public static final String BUNDLE_MALL_LATITUDE="latitude";
	public static final String BUNDLE_POI_X = "x";
	public static final String BUNDLE_POI_Y = "y";
	public static final String BUNDLE_POI_Z = "z";

	public static final String BUNDLE_POI_SHOPTYPE = "ShopType";
	public static final String BUNDLE_POI_URL="URL";
	public static final String BUNDLE_MALL_NAME="name";
	public static final String BUNDLE_POI_NAMESPELL="NameSpelling";
	public static final String BUNDLE_MALL_SPELL="spelling";
	public static final String BUNDLE_POI_DISPLEVEL="DispLevel";

	/***** 3,entry and exit ************************************************************/
	public static final String BUNDLE_TYPE_ENTRYNEXIT="EntrynExit";

	/***** 4,reception ************************************************************/
	public static final String BUNDLE_TYPE_HELP="Reception";

	/***** 5,lift ************************************************************/
	public static final String BUNDLE_TYPE_LIFT="Lift";

	/***** 6,ATM ************************************************************/
	public static final String BUNDLE_TYPE_ATM="ATM";

	/***** 7,Toilet ************************************************************/
	public static final String BUNDLE_TYPE_TOILET="Toilet";

	/***** 8,scene pic************************************************************/
	public static final String BUNDLE_TYPE_SCENE="ScenePic";

	/***** 9,enscaltor ************************************************************/
	public static final String BUNDLE_TYPE_ESCALATOR="Escalator";

	/***** 10,ladder ************************************************************/
	public static final String BUNDLE_TYPE_LADDER="Stair";

	/***** types about spot poi ************************************************************/
	public static final String BUNDLE_SPPOI_TYPE="type"; //the type of special points in map
	public static final String BUNDLE_SPPOI_NAME="name";//the name
	public  static final  String BUNDLE_SPPOI_PICNAME="ScenePicName";

	public static final  String BUNDLE_SPPOI_DISPLEVEL="DispLevel";


	public static final String BUNDLE_SPPOI_X= "x";
	public static final String BUNDLE_SPPOI_Y= "y";
	public static final String BUNDLE_SPPOI_Z= "z";
	public static final String BUNDLE_SPPOI_DISTANCE="distance";

	public static final String GUESS = "您是不是要找：";	
	public static final String NEARBY = "在您附近：";
	public static final String OTHERPOSITION = "其他位置：";
	public static final String NODESCRIPTION = "没有更多信息";

	public static final String LX_IP = "192.168.23.15";
	public static final String LJ_IP = "192.168.23.16";


	@SuppressWarnings("unchecked")
	public static MapInfo getMapinfo(String buildingName, Integer level) throws Exception{
		// The class is found by its name at run time, so a renamed class or field fails only when
		// this runs, with ClassNotFoundException or NoSuchFieldException.
		Class<?>  class1 = Class.forName("com.prirarix.indoormap.common.BuildingStigma");
		Field field = null;
		// For building x, level 2 reads field MI_x_2f and level -1 reads MI_x_1b. A level of 0
		// matches neither branch, and field stays null.
		if (level > 0) {
			field = (class1.getDeclaredField("MI_" + buildingName + "_" + level + "f"));
		} else if (level < 0) {
			field = (class1.getDeclaredField("MI_" + buildingName+ "_" + (-level) + "b"));
		}
		// Passing null to get reads a static field. getDeclaredField finds a field of any access,
		// but for a non-public field, get throws IllegalAccessException unless it is made
		// accessible first.
		return (MapInfo) field.get(null);
	}	

	@SuppressWarnings("unchecked")
	public static MapInfo getMapinfo(String buildingName) throws Exception{
		Class<?>  class1 = Class.forName("com.prirarix.indoormap.common.BuildingStigma");
		Field field = null;
			// The name carries no level part: building x reads field MI_x.
			field = (class1.getDeclaredField("MI_" + buildingName));
		return (MapInfo) field.get(null);
	}
	
	public static Long timeFormatConvert(Long time){
		// Turns epoch milliseconds into a decimal number that reads as local time digits in year,
		// month, day, hour, minute, second and millisecond order. "SSS" prints milliseconds with
		// exactly three digits, so 5 ms becomes "005" and 123 ms stays "123". The total length is
		// therefore always 17 digits, which still fits in a long.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state while
		// formatting, so one shared instance would give mixed-up results under concurrent calls.
		String dateString = simpleDateFormat.format(new Date(time));
		return Long.valueOf(dateString);
	}
}
