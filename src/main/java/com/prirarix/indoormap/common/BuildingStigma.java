/*
 * Holds shared constants for the indoor map: message codes, floor suffixes, building names with
 * their spellings, area and category labels and match status codes. It also has helpers that test
 * a Wi-Fi scan result against a floor's access points. Each helper turns the scan's BSSID string
 * into a BSSID with BSSID.getBSSID and compares it with equals, either as a yes/no membership test
 * or as a sum of per-BSSID probabilities. The static mBSSIDFeatures list is shared by every user
 * of the class. FloorFeature groups a floor name, its BSSIDs and its map info with a scan counter.
 */
package com.prirarix.indoormap.common;

import com.prirarix.indoormap.algorithm.BSSID;
import com.prirarix.indoormap.algorithm.ScanResult;
import com.prirarix.indoormap.building.MapInfo;

import java.util.ArrayList;

public class BuildingStigma {
	public static final int	 UPDATE_XYZ			= 3;
	public static final int  UPDATE_MAPINO		= 4;
	public static final int	 WIFI_NO_DATA		= 5;
	public static final int	 HTTP_TIME_OUT		= 6;
	public static final String UnkownPlace = "UnkownPlace";
	public static final String Floor1b = "_1b";
	public static final String Floor1 = "_1f";
	public static final String Floor2 = "_2f";
	public static final String Floor3 = "_3f";
	public static final String Floor4 = "_4f";
	public static final String Floor5 = "_5f";
	public static final String Floor6 = "_6f";
	public static final String RJBuilding19 = "星河19号楼";
	public static final String RJBuildind20 = "星河20号楼";
	public static final String RJBuildind26 = "星河26号楼";
	public static final String RJBuildind20Spelling = "prirarix20";
	public static final String RJBuildind19Spelling = "prirarix19";
	public static final String RJBuildind26Spelling = "prirarix26";
	
	public static final String Cuiweiguangchang = "翠微广场";
	public static final String CuiweiguangchangSpelling = "cuiwei";
	
	public static final String Cangshanwanda = "仓山万达";
	public static final String CangshanwandaSpelling = "cangshanwanda";

	public static final String JinRongJieWanda = "金融街万达";
	public static final  String JinRongJieWandaSpelling = "jinrongjiewanda";
	public static final String BaoLong = "宝龙城市广场";
	public static final  String BaoLongSpelling = "baolong";
	
	public static final String SuNing = "苏宁广场";
	public static final  String SuNingSpelling = "suning";
	
	public static final String TaiHe = "五四北泰禾广场";
	public static final  String TaiHeSpelling = "taihe";
	
	public static final String WanXiangCheng = "万象城";
	public static final  String WanXiangChengSpelling = "wanxiangcheng";
	
	/**
	 * Lists five building spellings; the other spellings declared in this class are not in it, so
	 * a loop over this array never reaches them.
	 */
	public static final  String[] Buildings = new String[]{
		BuildingStigma.CangshanwandaSpelling, BuildingStigma.RJBuildind19Spelling,
		BuildingStigma.RJBuildind20Spelling, BuildingStigma.CuiweiguangchangSpelling,
		BuildingStigma.RJBuildind26Spelling, 
	};
	
	public static final String Wangyansanbu = "网研三部";
	public static final String Wangyanqibu = "网研七部";
	//网研一部
	public static final String Wangyanyibu = "网研一部";
	//网研十一部
	public static final String Wangyanshiyibu = "网研十一部";
	//购物消费
	public static final String Shoujishuma = "手机数码";
	public static final String Jingzhiliren = "精致丽人";
	public static final String Jiayaomeizhuan = "佳肴美馔";
	public static final String Taotiemeishi = "饕餮美食";
	public static final String Shishangqianyan = "时尚前沿";
	public static final String Jiayongdianqi = "家用电器";
	public static final String Chaoshangmingpin = "潮尚名品";
	public static final String Jiajujiazhuang = "家具家装";
	public static final String Shishangshenghuo = "食尚生活";

	public static final String Chengxuyibu = "程序一部";

	//休闲娱乐
	public static final  String chaopaishenghuo = "潮派生活";
	public static final  String Chaoliufushi = "潮流服饰";
	public static final   String Yundongxiuxian = "运动休闲";
	public static final   String Taotieshidai = "饕餮食代";
	
	/****************Match status***************/
	public static final int MATCH_BUILDING = 0;
	public static final int MATCH_FLOOR= 1;
	public static final int MATCH_NOTHING= 2;
	
	/**
	 * Public, static and mutable, so every caller reads and changes the same list; it starts empty
	 * and nothing in this class adds to it.
	 */
	public static ArrayList<FloorFeature> mBSSIDFeatures = new ArrayList<FloorFeature>();
	public static class FloorFeature{
		String floorName;
		BSSID[] bssids;
		MapInfo mapInfo;
		/*someone scan this wifi*/
		int count;
		
		public FloorFeature(String floorname, BSSID[] bssid, MapInfo mapInfo){
			this.floorName = floorname;
			this.bssids = bssid;
			this.mapInfo = mapInfo;
			// The counter starts at zero for each new feature.
			this.count = 0;
		}

		@Override
		public String toString() {
			// BSSIDs are appended back to back with no separator, so two entries run together in
			// the printed text.
			String bssid = "";
			for (BSSID s : bssids) {
				bssid += s.toString();
			}
			return "floorname=" + floorName + " bssid=" + bssid
					+ " count=" + count + "\n";
		}
	}

	/**
	 * Returns true as soon as one floor BSSID equals the scan's BSSID; an empty array gives false.
	 * The scan's BSSID string is parsed again on every pass of the loop.
	 */
	public static boolean isThisFloor(ScanResult scanResult, BSSID[] floorBSSIDs ){
		boolean isThisFloor = false;
		for (BSSID bssid : floorBSSIDs) {
			if( bssid.equals(BSSID.getBSSID(scanResult.BSSID))){
				isThisFloor = true;
				break;
			}
		}
		return isThisFloor;
	}
	
	/**
	 * Sums getBssidProbability over every entry, each giving its own probability when its BSSID
	 * equals the scan's and 0 otherwise. For example, entries of 0.3 and 0.2 for the scanned BSSID
	 * plus one for another BSSID give 0.5. Duplicate entries for one BSSID therefore add up, and
	 * an empty array gives 0.
	 */
	public static float getProbaInFloor(ScanResult scanResult, BssidProbability[] floorBSSIDs ){
		float probability = 0;
		for (BssidProbability bssid : floorBSSIDs) {
			probability += bssid.getBssidProbability( BSSID.getBSSID(scanResult.BSSID));
		}
		return probability;
	}
}
