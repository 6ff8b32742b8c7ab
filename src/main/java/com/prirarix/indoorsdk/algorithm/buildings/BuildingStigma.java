/*
 * Shared constants and static tables for indoor positioning: display names paired with ASCII
 * spelling keys, floor suffixes, match-result codes, integer message codes and per-floor BSSID
 * tables. isThisFloor tests one scan result against such a table, and FloorFeature ties a floor
 * name to its feature BSSIDs, a MapInfo and a counter. The static tables are public and mutable,
 * start empty, and are filled only by callers.
 */
package com.prirarix.indoorsdk.algorithm.buildings;

import android.net.wifi.ScanResult;

import com.prirarix.indoorsdk.algorithm.entity.BSSID;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;

import java.util.ArrayList;

public class BuildingStigma {
	/**
	 * Each place has a display-name constant and a separate ASCII spelling constant, and Buildings
	 * collects the spellings.
	 */
	public static final String RJRegionSpelling = "ruijieyuanqu";
	public static final String RJRegion = "星海园区";
	public static final String RJBuilding20 = "星海20号楼";
	public static final String RJBuilding19 = "星海19号楼";
	public static final String RJBuilding32 = "星海32号楼";
	public static final String RJBuilding26 = "星海26号楼";

	public static final String RJBuildind20Spelling = "prirarix20";
	public static final String RJBuildind19Spelling = "prirarix19";
	public static final String RJBuildind32Spelling = "prirarix32";
	public static final String RJBuildind26Spelling = "prirarix26";

	/**
	 * Suffixes begin with an underscore, so RJBuildind20Spelling + Floor2 gives "prirarix20_2f".
	 */
	public static final String Floor1 = "_1f";
	public static final String Floor1b = "_1b";
	public static final String Floor2 = "_2f";
	public static final String Floor3 = "_3f";
	public static final String Floor4 = "_4f";
	public static final String Floor5 = "_5f";
	public static final String Floor6 = "_6f";

	/**
	 * Match outcomes run from 0 to 2 and the message codes below start at 3, so the two groups
	 * share no value.
	 */
	public static final int MATCH_BUILDING = 0;
	public static final int MATCH_FLOOR = 1;
	public static final int MATCH_NOTHING = 2;

	public static final String WanXiangCheng = "万象城";
	public static final String JinRongJieWanda = "金融街万达";
	public static final String TaiHe = "五四北泰禾广场";
	public static final String SuNing = "苏宁广场";
	public static final String BaoLong = "宝龙城市广场";
	public static final String Cangshanwanda = "仓山万达";
	
	
	public static final String UnkownPlace = "UnkownPlace";

	public static final String CuiweiguangchangSpelling = "cuiwei";
	public static final String JinRongJieWandaSpelling = "jinrongjiewanda";
	public static final String BaoLongSpelling="baolong";
	public static final String TaiHeSpelling="taihe";
	public static final String SuNingSpelling="suning"; 
	public static final String WanXiangChengSpelling="wanxiangcheng";
	public static final String CangshanwandaSpelling="cangshanwanda";
	
	public static final String Cuiweiguangchang="翠微广场"; 
	
	
	public static final String Yundongxiuxian="运动休闲";
	public static final String Chaoliufushi="潮流服饰";	
	public static final String Shishangshenghuo="食尚生活";	
	public static final String Jingzhiliren="精致丽人";	
	public static final String Chaoshangmingpin="潮尚名品";	
	public static final String Wangyanyibu="网研一部";	
	public static final String Wangyansanbu="网研三部";	
	public static final String Wangyanqibu="网研七部";	
	public static final String Chengxuyibu="程序一部";	
	public static final String Taotiemeishi="饕餮美食";
	public static final String Jiajujiazhuang="家具家装";	
	public static final String Jiayaomeizhuan="佳肴美馔";	
	public static final String Shishangqianyan="时尚前沿";	
	public static final String Wangyanshiyibu="网研十一部";	
	public static final String Shoujishuma="手机数码";	
	public static final String ResearchCenter="研发中心";	
	public static final String Jiayongdianqi="家用电器";	
	public static final String Taotieshidai="饕餮食代";	
	public static final String chaopaishenghuo="潮派生活";	
	
	
	
	/**
	 * Message codes are compared as plain ints, so each should stay distinct.
	 */
	public static final int UPDATE_XYZ=3;
	public static final int UPDATE_MAPINO=4;
	public static final int HTTP_TIME_OUT=6;
	public static final int WIFI_NO_DATA=5;
	public static final int DOWNLOAD_FAIL=8;
	public static final int CHANGE_MAP=14;
	
	public static final int GIS_BUILDINGS_DOWNLOAD_SUCC=11;
	public static final int GIS_FLOORS_DOWNLOAD_SUCC=10;
	public static final int GIS_FLOORPOI_DOWNLOAD_SUCC=19;
	public static final int INDOORLOCATION_SUCC=20;
	
	public static final int GIS_SELFLOOR_SUCC=12;
	public static final int MATCH_FOR_SEL=7;
	public static final int MATCH_POI=9;
	public static final int UPDATE_COUNTER=13;
	public static final int UPDATE_DIRECTION=21;
	
	
	/**
	 * Nine spelling keys in this order, and a loop over the array sees only these.
	 */
	public static final String[] Buildings={CangshanwandaSpelling,RJBuildind19Spelling,RJBuildind20Spelling,RJBuildind26Spelling,JinRongJieWandaSpelling,TaiHeSpelling,SuNingSpelling,BaoLongSpelling,WanXiangChengSpelling};
	
	/**
	 * A single fallback instance created at class load, with UnkownPlace for its three text
	 * arguments and shared by every reference.
	 */
	public static final MapInfo MI_UNKNOWN=new MapInfo(UnkownPlace, UnkownPlace, UnkownPlace, 1, 1, 1, -135,1,"null");
	/*1f wifi*/
	 public static BSSID[]  mBSSIDCuiWei_1f=new BSSID[]{};
	
	 /*2f wifi*/
	 public static BSSID[]  mBSSIDCuiWei_2f={};
	 
	 /*3f wifi*/
	 public static BSSID[]  mBSSIDCuiWei_3f={};	 

	 /*4f wifi*/
	 public static BSSID[]  mBSSIDCuiWei_4f={};	 
	 /*all floor wifi*/
	 public static ArrayList<BSSID[]> mBSSID_CuiWei=new ArrayList<BSSID[]>();
	 /*feature wifi of each floor*/
	 public static ArrayList<FloorFeature> mBSSIDFeatures=new ArrayList<FloorFeature>();
	/**
	 * Returns true at the first table entry equal to the scan's BSSID. An empty table returns
	 * false, and so does a null scan BSSID, because getBSSID gives null and equals(null) is false.
	 * The colons are kept, so entries compare character positions in that format.
	 */
	public static boolean isThisFloor(ScanResult wi,BSSID[] bssids){
		
		for(BSSID bssid:bssids){
			if( bssid.equals(BSSID.getBSSID(wi.BSSID))){
				return true;
			}
		}
		return false;
	}
	/**
	 * count starts at 0 and changes only through callers.
	 */
	public static class FloorFeature{
		public BSSID[] mFeatureBssid;
		public String mFloorName;
		public int count;
		public MapInfo mMapInfo;
		public  FloorFeature(String floorName, BSSID[] m,MapInfo mi){
			mFloorName=floorName;
			mFeatureBssid=m;
			mMapInfo=mi;
			count=0;
		}
		@Override
		public String toString(){
			// Joins each BSSID's text with no separator, so an empty array gives "bssid=".
			String r="";
			for(BSSID b:mFeatureBssid){
				r+=b.toString();
			}
			return "floorname="+mFloorName+" bssid="+r+" count="+count+"\n";
		}
	}
}
