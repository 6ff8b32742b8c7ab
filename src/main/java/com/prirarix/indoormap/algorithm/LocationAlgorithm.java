/*
 * Estimates a device's indoor x, y position by comparing the RSSI it reports for each access point
 * with stored fingerprint points and averaging the coordinates of the closest ones. The public
 * match methods filter the readings by RSSI bounds into a key list and a key-to-RSSI map. They
 * then get the floor's fingerprints from a database table, from ReadFile's preloaded maps keyed by
 * a building and floor file name, or from a local file of one XML record per line, and score each
 * point with one of several distance functions. The best points go to locateXYZ or locateWeighted,
 * which write x and y into the caller's Grid. The grid_List field is shared working state: the
 * methods that use it fill and sort it, locateXYZ reads it, and a finally block clears it, while
 * the static RSSI thresholds and kApproach set by the MapInfo constructor are shared by all
 * instances.
 */
package com.prirarix.indoormap.algorithm;

import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.common.Constants;
import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.uploadWifiData;
import com.prirarix.indoormap.tools.PropertyTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import unnamed.LevelComparator;

public class LocationAlgorithm {

	/**
	 * Scan entries weaker than this are dropped by filerBySSIDandFrequency; being static, the
	 * value set by the most recent MapInfo constructor applies to every instance.
	 */
	static int rssiThresholdSample;	// 采样 RSSI 阈值
	/**
	 * Lower RSSI bound for location input: checkLocRssiThreshold accepts values equal to it, the
	 * other match methods require values strictly above it, and EuclideanByDIFF replaces weaker
	 * device readings with -100.
	 */
	static int rssiThresholdLoc;		// 定位 RSSI 阈值
	private static final Logger logger = Logger.getLogger(LocationAlgorithm.class.getName().toLowerCase());
	/**
	 * Number of best-scoring fingerprint points averaged into a position; the MapInfo constructor
	 * overwrites it from the Kapproach property, and locateXYZ, keepTopKGrid and matchInNearby
	 * read it at call time.
	 */
	static int kApproach=1; //计算距离时，num邻近参与坐标回归
	/**
	 * Scratch list of scored fingerprint points: a match method fills it, sorts it ascending by
	 * score, lets locateXYZ read its head and clears it in finally, so concurrent calls on one
	 * instance would mix their points.
	 */
	public List<Grid> grid_List = new ArrayList<Grid>();
	private Properties properties;
	/**
	 * Minimum count of in-range access points that isRadioMacMatch and matchInNearby need before
	 * they score anything.
	 */
	int apCount;
	private MapInfo mapInfo;
	/**
	 * Leaves mapInfo null and does not touch the static thresholds, so only members that do not
	 * read the building or floor work on an instance made this way.
	 */
	public LocationAlgorithm(){}
	/**
	 * Reads the thresholds and AP count from Constants, then parses kApproach from the Kapproach
	 * property. Integer.valueOf throws NumberFormatException both for a non-number and for a
	 * missing (null) property, and the catch then replaces the three Constants values with -80,
	 * -75 and 3 while kApproach keeps its previous value. mapInfo is stored whether or not parsing
	 * succeeded.
	 */
	public LocationAlgorithm(MapInfo mapInfo){
		properties = PropertyTools.getInstance().getPropertis();
		try{
		rssiThresholdSample = Constants.RssiThreshold_Sample;
		rssiThresholdLoc = Constants.RssiThreshold_Loc;
		apCount=Constants.AlgAPCount;
		kApproach = Integer.valueOf(properties.getProperty("Kapproach"));
		}catch(NumberFormatException e){
			logger.error("LocationAlgorithm get properties erro ",e);
			rssiThresholdSample=-80;
			rssiThresholdLoc = -75;
			apCount=3;
		}this.mapInfo=mapInfo;
	}
			
	/**
	 * Accepts an RSSI from rssiThresholdLoc inclusive up to -20 exclusive; with a threshold of
	 * -75, the values -75 and -21 pass while -76 and -20 fail.
	 */
	public static boolean checkLocRssiThreshold( int rssi) {
		if (rssi >= rssiThresholdLoc && rssi<-20)
			return true;
		else
			return false;
	}
	
	/**
	 * Filters the caller's list in place: it collects every result that is not the 2.4 GHz SSID
	 * literal below at or above rssiThresholdSample, then removes those, so only the kept entries
	 * remain, in their original order.
	 */
	public static void filerBySSIDandFrequency(List<ScanResult> list ) {
		List<ScanResult> newlist = new ArrayList<ScanResult>();
		for (ScanResult scanResult : list) {
			String ssidString = "BYOD-Guest-EXAMPLE";
			if(scanResult.SSID.equals(ssidString) && scanResult.frequency<=3000 && scanResult.level>=rssiThresholdSample ) 
				continue;  // keep 2.4G guest results at or above the sample threshold
			newlist.add(scanResult);
		}
		// removeAll compares with ScanResult's equals, so every element equal to a rejected one is
		// removed as well.
		list.removeAll(newlist);
	}
	/**
	 * 按支持的 SSID 过滤 2.4G 扫描结果，同一射频只保留一个
	 * @param list
	 * @param supportSSID 
	 * @return
	 */
	public static List<ScanResult> filerResultByBSSID(List<ScanResult> list, String[] supportSSID) {
		// Builds a new list of 2.4 GHz results whose SSID is in supportSSID, keeping one result
		// per radio: a candidate is appended only when isSameRadioMac matches none of the kept
		// results, so the first result of a radio in input order wins and the input list is
		// unchanged.
		List<ScanResult> newlist = new ArrayList<ScanResult>();
		for (ScanResult scanResult : list) {
			// Frequencies above 3000 MHz are skipped; exactly 3000 is kept here, whereas the
			// one-argument overload requires below 3000.
			if(scanResult.frequency > 3000){//support just 2.4G
				continue;
			}
			for (String ssid : supportSSID) {
				if(!scanResult.SSID.equals(ssid)){
					continue;
				}
				if(newlist.size() == 0){
					newlist.add(scanResult);
					break;
				}
				// Walks the kept results; reaching the last one without a radio match means the
				// candidate belongs to a new radio.
				for (ScanResult result2 : newlist) {
					if(isSameRadioMac(scanResult.BSSID, result2.BSSID))
					{
						break;
					}else {
						if(newlist.indexOf(result2)==newlist.size()-1)
						{
							newlist.add(scanResult);
							// Breaking right after add ends the for-each before its iterator
							// checks for modification, so appending to newlist inside the loop
							// does not raise ConcurrentModificationException.
							break;
						}
					}
				}
				// Once the candidate's SSID has matched one supported SSID, the remaining SSIDs
				// are not checked, so a result is added at most once.
				break;
			}
		}
		return newlist;
	}
	
	/**
	 * Same one-per-radio selection as the overload above, with a fixed set of four SSID literals
	 * and a strict below-3000 MHz frequency test.
	 */
	public static List<ScanResult> filerResultByBSSID(List<ScanResult> list) {
		List<ScanResult> newlist = new ArrayList<ScanResult>();
		for (ScanResult scanResult : list) {
			if((scanResult.SSID.equals("BYOD-WEB-EXAMPLE") 
					|| scanResult.SSID.equals("RG1T19_V4V6_iphone")    
					|| scanResult.SSID.equals("BYOD-Guest-EXAMPLE") 
					|| scanResult.SSID.equals("BYOD-802.1X-EXAMPLE"))
					&& scanResult.frequency < 3000
					){
				if(newlist.size()==0) newlist.add(scanResult); else{
					for (ScanResult result2 : newlist) {
						if(isSameRadioMac(scanResult.BSSID, result2.BSSID))
						{
							break;
						}else {
							if(newlist.indexOf(result2)==newlist.size()-1)
							{
								newlist.add(scanResult);
								break;
							}
						}
					}
				}
			}
		}
		return newlist;
	}
	
	/**
	 * Two addresses count as the same radio when they agree on characters 3 to 16 or on characters
	 * 0 to 15: aa:bb:cc:dd:ee:f0 and 02:bb:cc:dd:ee:f0 pass the first test, aa:bb:cc:dd:ee:f0 and
	 * aa:bb:cc:dd:ee:f1 the second. regionMatches returns false rather than throwing when a region
	 * runs past either string.
	 */
	private static boolean isSameRadioMac(String mac1,String mac2){
		return mac2.regionMatches(3, mac1, 3, 14) || mac2.regionMatches(0, mac1, 0, 16);
	}
	
	/**
	 * Removes near-duplicate readings in place, then sorts. For each entry of a snapshot, later
	 * live entries whose trimmed BSSID matches and whose level is within 3 dB of it are removed.
	 */
	public static void filterWifibyMac(ArrayList<ScanResult> list){
		if(list == null) return;
		// ArrayList.clone is shallow, so both lists hold the same ScanResult objects, which lets
		// list.indexOf find the snapshot's entries while removals from the live list leave the
		// loop's source untouched.
		ArrayList<ScanResult> instanceList = (ArrayList<ScanResult>) list.clone();
		for(ScanResult scanResult: instanceList ) {
			if (instanceList.indexOf(scanResult)==instanceList.size()-1) break;
			// Drops the first two and last three characters; for aa:bb:cc:dd:ee:f0 the key is
			// :bb:cc:dd:ee, so entries differing only in those end characters compare equal.
			String mac = scanResult.BSSID.substring(2, scanResult.BSSID.length()-3);
			// An entry already removed as another entry's duplicate is absent from the live list
			// and is not used as a reference.
			if (list.indexOf(scanResult)!=-1) {
				try{
				// Removing through the subList iterator deletes from the backing list. When the
				// current entry is the last live element, fromIndex exceeds toIndex and subList
				// throws IllegalArgumentException, which the catch below absorbs.
				Iterator<ScanResult> iterator = list.subList(list.indexOf(scanResult)+1, list.size()-1).iterator();
				while (iterator.hasNext()) {
						ScanResult result = iterator.next();
						String ap= result.BSSID.substring(2, result.BSSID.length()-3);
						if (ap.equals(mac) && Math.abs(result.level-scanResult.level)<=3) {
							iterator.remove();
						}
				}
				}catch (java.lang.IndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e){e.printStackTrace();}
			}
		}
	// Sorting with LevelComparator runs even when nothing was removed.
	Collections.sort(list, new LevelComparator());
	}
	
	/**
	 * Scores the device scan against every row of the building's table for the current floor using
	 * Euclidean, then lets locateXYZ place grid from the closest rows. Returns true when at least
	 * one row was read, and false on any exception.
	 */
	public boolean isBssidMatch(List<uploadWifiData> wifiDatas, Grid grid) {
		ResultSet result = null;
		String SQL = null;
		Statement s = null;
		if (wifiDatas == null )
			return false;
		ArrayList<BSSID> radioMacList_device = new ArrayList<BSSID>();
		HashMap<BSSID, Integer> mapRssi_devicw = new HashMap<BSSID, Integer>();
		
	
		// Only readings accepted by checkLocRssiThreshold become keys, and only these keys are
		// scored, so access points present only in a row do not add to its distance.
		for(uploadWifiData wifiData : wifiDatas) {
			if(checkLocRssiThreshold(wifiData.getRSSI())){
				radioMacList_device.add(BSSID.getBSSID(wifiData.apBssid));
				mapRssi_devicw.put(BSSID.getBSSID(wifiData.apBssid), wifiData.getRSSI());
			}
		}
		// The table name is the building name, and the floor is matched on column z.
		SQL = "select * from " + this.mapInfo.getBuildingName() + " where z=" + this.mapInfo.floorNum;
		boolean isISR=false ;
		
		try {
			{ //远程,直接从database读
					s = RJIndoorMap.getStatment(RJIndoorMap.getConnection());
					result =	RJIndoorMap.SQLquery(SQL, s);
					while (result.next())
					{
						ArrayList<BSSID> radioMacList = new ArrayList<BSSID>();
						HashMap<BSSID, Integer> mapRssi = new HashMap<BSSID, Integer>();
						LinkedList rssiRadioList = new LinkedList();
						// Reads the paired ap_bssidN and ap_rssiN columns from 1 to 20 and stops
						// at the first null BSSID column.
						for (int aps_index = 1; aps_index < 21 && result.getString("ap_bssid"+ aps_index) != null; aps_index++) 
						{
							String ap_bssid_tmp = result.getString("ap_bssid" + aps_index);
							int ap_rssi_tmp = result.getInt("ap_rssi" + aps_index);
							if(ap_bssid_tmp == null) continue;
							mapRssi.put(BSSID.getBSSID(ap_bssid_tmp), ap_rssi_tmp);
							radioMacList.add(BSSID.getBSSID(ap_bssid_tmp));
						}
					// The row's own key list is not passed; distances are taken over the device
					// keys, with -100 filling values missing in the row.
					double eudisResult = Euclidean(radioMacList_device, mapRssi, mapRssi_devicw);
					Grid grid_tmp = new Grid(result.getFloat("x"), result.getFloat("y"), result.getFloat("z"),eudisResult);
					this.grid_List.add(grid_tmp);
					}
				} 
			// Set before sorting; an empty result set still reaches locateXYZ, but the method then
			// reports false.
			isISR = this.grid_List.size() != 0;
			EudisComparator eudisComparator = new EudisComparator();
			Collections.sort(this.grid_List, eudisComparator);
			locateXYZ(grid);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			return false;
		}finally {
			try {
				RJIndoorMap.closeResultSet(result);
				RJIndoorMap.closeStatement(s);
				// Clearing in finally leaves grid_List empty between calls; locateXYZ has already
				// read it inside the try.
				this.grid_List.removeAll(this.grid_List);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return isISR; 
	}
	/**
	 * Locates against the floor's preloaded fingerprint list, choosing the score function from
	 * Constants.UserSideAlgoType: 2 weighted, 3 pairwise-difference, 4 cosine, 5 cosine-weighted,
	 * 6 normalized cosine, anything else plain Euclidean. Exceptions, including a missing
	 * fingerprint file, are logged with their stack and yield false.
	 */
	public boolean isBssidMatch_gl(List<uploadWifiData> wifiDatas, Grid grid) throws DocumentException {
		if (wifiDatas == null)
			return false;
		ArrayList<BSSID> radioMacList_device = new ArrayList<BSSID>();
		HashMap<BSSID, Integer> mapRssi_devicw = new HashMap<BSSID, Integer>();
		for(uploadWifiData wifiData : wifiDatas) {
			// Uses fixed exclusive bounds -80 and -15 rather than rssiThresholdLoc.
			if(wifiData.getRSSI()>-80 && wifiData.getRSSI()<-15){
				radioMacList_device.add(BSSID.getBSSID(wifiData.apBssid));
				mapRssi_devicw.put(BSSID.getBSSID(wifiData.apBssid), wifiData.getRSSI());
			}
		}int  algorithm_type=Constants.UserSideAlgoType;
		// Fewer than three usable readings cannot be matched, so the method returns false without
		// touching grid.
		if(radioMacList_device.size()<3) return false;
		String fileFullNmae;
		try {
			StringBuilder builder;
			// Positive floors become _f<n> and floor 0 and below _b<-n>: building20 on floor 3
			// gives building20_f3.xml, on floor -1 building20_b1.xml, and on floor 0
			// building20_b0.xml.
			if(mapInfo.floorNum > 0) {
				builder =  new StringBuilder("_f");
				builder.append(mapInfo.floorNum);
			}else {
				builder = new StringBuilder("_b");
				builder.append(-(mapInfo.floorNum));
			}
			String floorname = builder.toString();
			fileFullNmae = new StringBuilder(String.valueOf(mapInfo.getBuildingName())).append(floorname).append(".xml").toString();
			// The key must equal the name under which ReadFile stored the list; a miss is turned
			// into an exception so that the catch logs it.
			List<FingerData> floor2finger_list = ReadFile.floor2finger_map.get(fileFullNmae);
			if (floor2finger_list == null) throw new Exception("can't find "+fileFullNmae+" finger file");
			
			for (int mapIndex = 0; mapIndex < floor2finger_list.size(); mapIndex++) {
				List<BssidChannelRssi> allBssidChannelRssiList = floor2finger_list.get(mapIndex).getFingerList();
				Point point = floor2finger_list.get(mapIndex).getFingerPonit();
				double x = point.getX(), y = point.getY();
				
				ArrayList<BSSID> radioMacList = new ArrayList<BSSID>();
			    HashMap<BSSID, Integer> fingerRssiMap = new HashMap<BSSID, Integer>();
				
				for(BssidChannelRssi bssidChannelRssi:allBssidChannelRssiList){
					if(bssidChannelRssi.getBssid() == null) continue;
					radioMacList.add(BSSID.getBSSID(bssidChannelRssi.getBssid()));
					fingerRssiMap.put(BSSID.getBSSID(bssidChannelRssi.getBssid()), bssidChannelRssi.getRssi());
				} 
				if(Constants.isDebug) System.out.println("x="+x+" y="+y);
			    Grid grid_tmp = new Grid((float)(x), (float)(y), 0);
				Double eudisResult_tmp = 0.0d;
				// Only case 6 can yield null, when fewer than three keys have fingerprint values
				// or the cosine is undefined; the other measures return primitives that are boxed.
				switch (algorithm_type) {
				case 2:eudisResult_tmp = EuclideanByWeight(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				case 3:eudisResult_tmp = EuclideanByDIFF(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				case 4:eudisResult_tmp = getCosine(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				case 5:eudisResult_tmp = EuclideanByCosineWeight(radioMacList_device, fingerRssiMap, mapRssi_devicw);		
					break;
				case 6:eudisResult_tmp = cosineDistanceNormalized(radioMacList_device, fingerRssiMap, mapRssi_devicw, grid_tmp); // NormalicaationCosin
					break;
				default:eudisResult_tmp = Euclidean(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				}
				// A null score leaves the point out of grid_List instead of ranking it.
				if (eudisResult_tmp != null) {
					grid_tmp.Eudis = eudisResult_tmp;
					grid_List.add(grid_tmp);
				}
			}
				int eCount=0;
				
				// eCount only records whether any point was scored; with none, locateXYZ still
				// runs but false is returned.
				if(grid_List.size()==0) {eCount =0; }else  eCount=1;			
				EudisComparator eudisComparator = new EudisComparator();
				Collections.sort(grid_List, eudisComparator);
				locateXYZ(grid);
				return  eCount==0?false:true;
			
		} catch (Exception e) {
			logger.log(Level.WARN,"location Exception:{"+ getCallStatck(e)+"}");
		}finally{
			try {
				grid_List.removeAll(grid_List);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}
	/**
	 * Looks up "<building>_f<floor>_up.xml", or "_b<-floor>_up.xml" for floor 0 and below as
	 * isRadioMacMatch does. Uses the pairwise-difference distance when
	 * Constants.isUseDIFFtoEuclidean is set.
	 */
	public boolean isBssidMatchForUpByDIFF(List<uploadWifiData> wifiDatas, Grid grid) {
		// Requires at least three readings strictly above rssiThresholdLoc and below -15. It
		// scores every fingerprint point of the _up list, sorts and calls locateXYZ. Exceptions
		// are logged by message only and give false.
		if (wifiDatas == null)
			return false;
		ArrayList<BSSID> radioMacList_device = new ArrayList<BSSID>();
		HashMap<BSSID, Integer> mapRssi_devicw = new HashMap<BSSID, Integer>();
		for(uploadWifiData wifiData : wifiDatas) {
			if(wifiData.getRSSI()>rssiThresholdLoc && wifiData.getRSSI()<-15){
				radioMacList_device.add(BSSID.getBSSID(wifiData.apBssid));
				mapRssi_devicw.put(BSSID.getBSSID(wifiData.apBssid), wifiData.getRSSI());
			}
		}boolean  isUseDIFFtoEuclidean = Constants.isUseDIFFtoEuclidean;
		if(radioMacList_device.size()<3) return false;
		String fileFullNmae;
		try {
			StringBuilder builder =  new StringBuilder(mapInfo.floorNum > 0 ? "_f" : "_b");
			builder.append(Math.abs(mapInfo.floorNum)).append("_up");
			String floorname = builder.toString();
			fileFullNmae = new StringBuilder(String.valueOf(mapInfo.getBuildingName())).append(floorname).append(".xml").toString();
			List<FingerData> floor2finger_list = ReadFile.floor2finger_map.get( fileFullNmae);
			if (floor2finger_list == null) throw new Exception("can't find "+fileFullNmae+" finger file");
			double eudisResult=0;
			for (int mapIndex = 0; mapIndex < floor2finger_list.size(); mapIndex++) {
				List<BssidChannelRssi> allBssidChannelRssiList = floor2finger_list.get(mapIndex).getFingerList();
				Point point = floor2finger_list.get(mapIndex).getFingerPonit();
				double x = point.getX(), y = point.getY();
				
				ArrayList<BSSID> radioMacList = new ArrayList<BSSID>();
			    HashMap<BSSID, Integer> fingerRssiMap = new HashMap<BSSID, Integer>();
				
				for(BssidChannelRssi bssidChannelRssi:allBssidChannelRssiList){
					if(bssidChannelRssi.getBssid() == null) continue;
					radioMacList.add(BSSID.getBSSID(bssidChannelRssi.getBssid()));
					fingerRssiMap.put(BSSID.getBSSID(bssidChannelRssi.getBssid()), bssidChannelRssi.getRssi());
				} 

				if(isUseDIFFtoEuclidean)
					eudisResult = EuclideanByDIFF(radioMacList_device, fingerRssiMap, mapRssi_devicw);
				else  eudisResult = Euclidean(radioMacList_device, fingerRssiMap, mapRssi_devicw);
				// The four-argument Grid constructor takes the score directly, so every
				// fingerprint point is ranked, whatever its score.
				Grid grid_tmp = new Grid(x,y,0,eudisResult);
				grid_List.add(grid_tmp);
			}
				int eCount=0;
				
				if(grid_List.size()==0) {eCount =0; }else  eCount=1;			
				EudisComparator eudisComparator = new EudisComparator();
				Collections.sort(grid_List, eudisComparator);
				locateXYZ(grid);
				if (Constants.isDebug) {
					System.out.println("input:"+mapRssi_devicw);
					System.out.println("ret:"+grid);
				}
				return  eCount==0?false:true;
			
		} catch (Exception e) {
			logger.log(Level.WARN,"location Exception:{"+ e.getMessage()+"}");
		}finally{
			try {
				grid_List.removeAll(grid_List);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}

	/**
	 * Network-side match against the floor's _up fingerprint list, with Constants.NetSideAlgoType
	 * selecting the score. Device readings become RadioMac keys and fingerprint entries BSSID
	 * keys, so finding a device key in a fingerprint map depends on how those classes implement
	 * equals and hashCode. Normally only the kApproach best points are kept via keepTopKGrid; with
	 * Constants.isDebug every scored point is kept, sorted and passed to locateWeighted.
	 */
	public boolean isRadioMacMatch(List<uploadWifiData> wifiDatas, Grid grid) {
		if (wifiDatas == null)
			return false;
		ArrayList<RadioMac> radioMacList_device = new ArrayList<RadioMac>();
		HashMap<RadioMac, Integer> mapRssi_devicw = new HashMap<RadioMac, Integer>();
		for(uploadWifiData wifiData : wifiDatas) {
			if(wifiData.getRSSI()>rssiThresholdLoc && wifiData.getRSSI()<-15){
				RadioMac radioMac = new RadioMac(wifiData.apBssid, 0, wifiData.getRSSI());
				radioMacList_device.add(radioMac);
				mapRssi_devicw.put(radioMac, wifiData.getRSSI());
			}
		}int  algorithm_type=Constants.NetSideAlgoType;
		// Requires at least apCount readings in range; with the fallback configuration that is
		// three.
		if(radioMacList_device.size()<apCount) return false;
		if(Constants.isDebug) System.out.println(" input="+radioMacList_device.toString());
		List<Grid> enableList =  new ArrayList<Grid>();
		List<Grid> endList=new LinkedList<Grid>();
	try {
		StringBuilder builder;
		if(mapInfo.floorNum > 0) {
			builder =  new StringBuilder("_f");
			builder.append(mapInfo.floorNum);
		}else {
			builder = new StringBuilder("_b");
			builder.append(-(mapInfo.floorNum));
		}
		String floorname = builder.toString();
		// Same floor suffix as isBssidMatch_gl plus _up, for example building20_f3_up.xml.
		String fileFullNmae = new StringBuilder(String.valueOf(mapInfo.getBuildingName())).append(floorname).append("_up").append(".xml").toString();
		List<FingerData> floor2finger_list = ReadFile.floor2finger_map.get(fileFullNmae);
		if (floor2finger_list == null) throw new Exception("can't find "+fileFullNmae+" finger file");
		for (int mapIndex = 0; mapIndex < floor2finger_list.size(); mapIndex++) {
			List<BssidChannelRssi> allBssidChannelRssiList = floor2finger_list.get(mapIndex).getFingerList();
			Point point = floor2finger_list.get(mapIndex).getFingerPonit();
			double x = point.getX(), y = point.getY();
			
			ArrayList<BSSID> radioMacList = new ArrayList<BSSID>();
		    HashMap fingerRssiMap = new HashMap();
			
			for(BssidChannelRssi bssidChannelRssi:allBssidChannelRssiList){
				if(bssidChannelRssi.getBssid() == null) continue;
				BSSID bssid = BSSID.getBSSID(bssidChannelRssi.getBssid(), 0, bssidChannelRssi.getRssi().intValue());
				radioMacList.add(bssid);
				fingerRssiMap.put(bssid, bssidChannelRssi.getRssi());
			} 
		    Grid grid_tmp = new Grid((float)(x), (float)(y), 0);
			Double eudisResult_tmp = 0.0d;
			switch (algorithm_type) {
			case 2:eudisResult_tmp = EuclideanByWeight(radioMacList_device, fingerRssiMap, mapRssi_devicw);
				break;
			case 3:eudisResult_tmp = EuclideanByDIFF(radioMacList_device, fingerRssiMap, mapRssi_devicw);
				break;
			case 4:eudisResult_tmp = getCosine(radioMacList_device, fingerRssiMap, mapRssi_devicw);
				break;
			case 5:eudisResult_tmp = EuclideanByCosineWeight(radioMacList_device, fingerRssiMap, mapRssi_devicw);		
				break;
			case 6:eudisResult_tmp = cosineDistanceNormalized(radioMacList_device, fingerRssiMap, mapRssi_devicw, grid_tmp); // NormalicaationCosin
				break;
			default:eudisResult_tmp = Euclidean(radioMacList_device, fingerRssiMap, mapRssi_devicw);
				break;
			}
			if (eudisResult_tmp != null) {
				grid_tmp.Eudis = eudisResult_tmp;
				// keepTopKGrid holds at most kApproach points in endList, unsorted; the weighted
				// average itself does not depend on their order.
				if( !Constants.isDebug) keepTopKGrid(endList, grid_tmp);
				else{
				enableList.add(grid_tmp);
				if (enableList.size()==0) throw new Exception("finger grid size is zero");
				
				}
			}
		}
			// locateWeighted may return null without weight (all scores -1 or the list is empty).
			// This method then returns false, and grid keeps its previous
			// coordinates.
			if(!Constants.isDebug )
			{
				if (locateWeighted(grid,endList) == null) return false;
			}
			else {
				EudisComparator eudisComparator = new EudisComparator();
				Collections.sort(enableList, eudisComparator);
				if (locateWeighted(grid,enableList) == null) return false;
			}
		
	} catch (Exception e) {
		logger.log(Level.WARN,"location Exception:{"+ getCallStatck(e)+"}");
		return false;
	}finally{
		try {
			enableList.removeAll(enableList);
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.FATAL, "grid remove Exception:{"+e.getMessage()+"}");
		}
	}
		return true;
		
	}
	
	/**保留距离最小的 kApproach 个点
	 * @param topGrids
	 * @param curGrid
	 */
	private void keepTopKGrid(List<Grid> topGrids, Grid curGrid){
		// Maintains the kApproach lowest scores seen so far: below capacity it appends; otherwise
		// it finds the current highest score and replaces it unless curGrid scores higher. With k
		// = 2 and scores {3.0, 5.0}, a 4.0 replaces 5.0 to give {3.0, 4.0}, while a 6.0 is
		// discarded; a score equal to the maximum within 1e-7 also replaces it.
		if(topGrids.size() < kApproach){
			topGrids.add(curGrid);
			return;
		}else {
			Grid max=null;
			EudisComparator eudisComparator = new EudisComparator();
			for (Grid grid : topGrids) {
				if(max == null) max = grid;
				else if(eudisComparator.compareEudis(grid, max)>0)
				{
					max = grid; // keep the largest distance
				}
			}
			if(eudisComparator.compareEudis(curGrid, max)>0){
				return;
			}else {
				topGrids.remove(max);
				topGrids.add(curGrid);
			}
		}
	}
	
	/**
	 * Uses the previous fix to narrow the search. If lastTime is no more than 5 s old, only grid
	 * cells around oldGrid are scored through matchInNearby; otherwise the full floor is searched.
	 * Either way the result is written into newGrid.
	 */
	public boolean isRadioMacMatch(List<uploadWifiData> wifiDatas, Grid oldGrid, long lastTime , Grid newGrid)
	{
		List<Grid> nearbyGrids = buildNearbyGrids(oldGrid, lastTime);
		if(nearbyGrids == null) return isRadioMacMatch(wifiDatas,newGrid);
		else return matchInNearby(wifiDatas, nearbyGrids, newGrid);
	}
	
	/**
	 * Scores only the candidate cells in nearbyList, looking each one up by Grid key in
	 * ReadFile.floor2FingerMap_map for the floor's _up file, then places resultGrid from the best
	 * min(kApproach, n) cells with locateWeighted. Returns false when input is short, when no
	 * candidate has fingerprints, or when an exception is logged.
	 */
	public boolean matchInNearby(List<uploadWifiData> wifiDatas,List<Grid> nearbyList, Grid resultGrid) {
		if (wifiDatas == null)
			return false;
		ArrayList<RadioMac> radioMacList_device = new ArrayList<RadioMac>();
		HashMap<RadioMac, Integer> mapRssi_devicw = new HashMap<RadioMac, Integer>();
		for(uploadWifiData wifiData : wifiDatas) {
			if(wifiData.getRSSI()>rssiThresholdLoc && wifiData.getRSSI()<-15){
				RadioMac radioMac = new RadioMac(wifiData.apBssid, 0, wifiData.getRSSI());
				radioMacList_device.add(radioMac);
				mapRssi_devicw.put(radioMac, wifiData.getRSSI());
			}
		}int  algorithm_type=Constants.NetSideAlgoType;
		if(radioMacList_device.size()<apCount) return false;
		
		List<Grid> myGridList = new ArrayList<Grid>(); 
		try {
				String floorname = new StringBuilder(mapInfo.floorNum > 0 ? "_f" : "_b").append(Math.abs(mapInfo.floorNum)).append("_up").toString();
				String fileFullNmae = new StringBuilder(String.valueOf(mapInfo.getBuildingName())).append(floorname).append(".xml").toString();
				HashMap<Grid, List<BssidChannelRssi>> floor2finger_list = ReadFile.floor2FingerMap_map.get(fileFullNmae);
				if (floor2finger_list == null) throw new Exception("can't find "+fileFullNmae+" finger file");
			for (Grid grid : nearbyList) {
				// The lookup depends on Grid's equals and hashCode, so candidate coordinates have
				// to match the stored keys exactly as Grid compares them.
				List<BssidChannelRssi> allBssidChannelRssiList = floor2finger_list.get(grid);
				if(allBssidChannelRssiList == null){
					// A candidate without fingerprints is marked -1 on the caller's grid object
					// and is not scored.
					grid.setEudis(-1.0);
					continue;
				}
				ArrayList<RadioMac> radioMacList = new ArrayList<RadioMac>();
			    HashMap<RadioMac, Integer> fingerRssiMap = new HashMap<RadioMac, Integer>();
				for(BssidChannelRssi bssidChannelRssi:allBssidChannelRssiList){
					if(bssidChannelRssi.getBssid() == null) continue;
					RadioMac radioMac = new RadioMac(bssidChannelRssi.getBssid(), 0, bssidChannelRssi.getRssi().intValue());
					radioMacList.add(radioMac);
					fingerRssiMap.put(radioMac, bssidChannelRssi.getRssi());
				} 
				if(Constants.isDebug) System.out.println("x="+grid.x+" y="+grid.y);
				double eudisResult= 0.0d;
				// Unlike the full-floor search there is no case 6 here, so a type of 6 falls to
				// plain Euclidean.
				switch (algorithm_type) {
				case 2:eudisResult = EuclideanByWeight(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				case 3:eudisResult = EuclideanByDIFF(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				case 4:eudisResult = getCosine(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				case 5:eudisResult = EuclideanByCosineWeight(radioMacList_device, fingerRssiMap, mapRssi_devicw);		
					break;
				default:eudisResult = Euclidean(radioMacList_device, fingerRssiMap, mapRssi_devicw);
					break;
				}
				Grid grid_tmp = new Grid(grid.x,grid.y,0,eudisResult);
				myGridList.add(grid_tmp);
			}
				EudisComparator eudisComparator = new EudisComparator();	
				Collections.sort(myGridList, eudisComparator);
				// An empty list gives subList(0, 0), for which locateWeighted returns null and the
				// method returns false.
				boolean found = locateWeighted(resultGrid,myGridList.subList(0, Math.min(kApproach, myGridList.size()))) != null;
				if (Constants.isDebug) {
					System.out.println("input:"+mapRssi_devicw);
					System.out.println("ret:"+resultGrid);
				}
				return  found;
			
		} catch (Exception e) {
			logger.log(Level.WARN,"location Exception:{"+ e.getMessage()+"}");
		}finally{
			try {
				myGridList.removeAll(myGridList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
		
	}
	
	/**
	 * Builds the candidate cells for a nearby search, or returns null when more than 5000 ms have
	 * passed since lastTime. It lays out a 20 by 20 block of cell centres, offset by 0.5, starting
	 * at the rounded point 10 units before grid on each axis, and skips cells with a negative
	 * coordinate. For grid (23.5, 28.5), Math.round gives 14 and 19, so x runs from 14.5 to 33.5
	 * and y from 19.5 to 38.5, 400 cells in all.
	 */
	private List<Grid> buildNearbyGrids(Grid grid, long lastTime) {
		// 5s 过期
		if(System.currentTimeMillis() - lastTime > 5000) return null;
		List<Grid> gridsList =  new ArrayList<Grid>();
		float topRange=10,bottomRange=10,leftRange=10,rightRange=10;
		Grid startGrid =new Grid(Math.round(grid.x-topRange), Math.round(grid.y-bottomRange), 0);
		for (float workX = 0; workX < leftRange + rightRange ; workX =workX+1) {
			for (float workY = 0; workY < topRange + bottomRange ; workY++) {
				float gridX =startGrid.x+workX*1+0.5f, gridY =startGrid.y+workY*1+0.5f;
				if(gridX < 0 || gridY < 0) continue;
				gridsList.add(new Grid( gridX, gridY ,0));
			}
		}
		return gridsList;
	}
	/**
	 * Locates from a local fingerprint file holding one XML document per line, each with a coord
	 * element x,y and a wifidata element of #-separated records, scored with Euclidean. Returns
	 * false if the file is missing, if fewer than three readings arrive or pass
	 * checkLocRssiThreshold, or if any line fails to parse; otherwise it returns true after
	 * locateXYZ has written grid.
	 */
	public boolean isBssidMatch(List<uploadWifiData> wifiDatas, Grid grid, String localMapFile) {
		File file = new File(localMapFile);
		if(!file.exists()) return false;
		if (wifiDatas == null || wifiDatas.size() < 3)
			return false;
		ArrayList<BSSID> radioMacList_device = new ArrayList<BSSID>();
		HashMap<BSSID, Integer> mapRssi_devicw = new HashMap<BSSID, Integer>();
		for(uploadWifiData wifiData : wifiDatas) {
			if(checkLocRssiThreshold(wifiData.getRSSI())){
				radioMacList_device.add(BSSID.getBSSID(wifiData.apBssid));
				mapRssi_devicw.put(BSSID.getBSSID(wifiData.apBssid), wifiData.getRSSI());
			}
		}
		if(radioMacList_device.size()<3) return false;
		BufferedReader br = null;
		String fileLine = null;
			try {
				 br=new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
			while((fileLine =br.readLine())!=null){
			        Document doc;
							doc = createSafeReader().read(new StringReader(fileLine)) ;
		        Element foo=doc.getRootElement();
		        // coord is split on commas, and only the first two values are used as x and y.
		        String[] coordinates = foo.elementText("coord").split(",");
	    		float x = Float.valueOf(coordinates[0]), y = Float.valueOf(coordinates[1]);
			    String macFile = foo.elementText("wifidata");
				String[] macTotalFile = macFile.split("#");
				ArrayList<BSSID> radioMacList = new ArrayList<BSSID>();
			    HashMap<BSSID, Integer> fingerRssiMap = new HashMap<BSSID, Integer>();
			    LinkedList rssiRadioList = new LinkedList();
			    // Records with fewer than four comma fields are skipped; a non-integer signal
			    // field throws and fails the whole call.
			    for (int i = 0, n = macTotalFile.length; i < n; i++) {
					// 第2项为 mac，第4项为信号强度
                    String radioString [] = macTotalFile[i].split(",");
                    if (radioString.length<4) continue;
                    String macAddrString = radioString[1] ;
                    int signal = Integer.valueOf(radioString[3]);
                    if (macAddrString==null) continue;
                    fingerRssiMap.put(BSSID.getBSSID(macAddrString), signal);
                    radioMacList.add(BSSID.getBSSID(macAddrString));
				}
			    double eudisResult;
			    eudisResult = Euclidean(radioMacList_device, fingerRssiMap, mapRssi_devicw);
			    Grid grid_tmp = new Grid(x,y,0,eudisResult);
				grid_List.add(grid_tmp);
			}
		EudisComparator eudisComparator = new EudisComparator();
		Collections.sort(grid_List, eudisComparator);
		System.out.println("input:"+mapRssi_devicw);
		locateXYZ(grid);
		System.out.println("ret:"+grid);
		// The reader is closed again in finally; closing a BufferedReader a second time has no
		// effect.
		br.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			finally{
				grid_List.removeAll(grid_List);
				if (br != null) {  
					try {  
						br.close();  
					} catch (IOException e) {  
						e.printStackTrace();  
					}  
				}  
			}
		return true;
	}
	
	/**
	 * 逐行读取本地指纹文件，按 RSSI 两两差值的欧式距离定位。
	 * @param wifiDatas
	 * @param grid
	 * @param localMapFile
	 * @return
	 */
	public boolean isBssidMatchByNormalization(List<uploadWifiData> wifiDatas, Grid grid, String localMapFile) {
		// Same file format and input checks as the Euclidean file variant; unlike it, a file
		// yielding no points returns false instead of reaching locateXYZ.
		File file = new File(localMapFile);
		if(!file.exists()) return false;
		if (wifiDatas == null || wifiDatas.size() < 3)
			return false;
		ArrayList<BSSID> radioMacList_device = new ArrayList<BSSID>();
		HashMap<BSSID, Integer> mapRssi_devicw = new HashMap<BSSID, Integer>();
		
		for(uploadWifiData wifiData : wifiDatas) {
			if(checkLocRssiThreshold(wifiData.getRSSI())){
				radioMacList_device.add(BSSID.getBSSID(wifiData.apBssid));
				mapRssi_devicw.put(BSSID.getBSSID(wifiData.apBssid), wifiData.getRSSI());
			}
		}
		if(radioMacList_device.size()<3) return false;
		BufferedReader br = null;
		String fileLine = null;
			try {
				 br=new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
			while((fileLine =br.readLine())!=null){
			        Document doc;
							doc = createSafeReader().read(new StringReader(fileLine)) ;
		        Element foo=doc.getRootElement();
		        String[] coordinates = foo.elementText("coord").split(",");
	    		float x = Float.valueOf(coordinates[0]), y = Float.valueOf(coordinates[1]);
			    String macFile = foo.elementText("wifidata");
				String[] macTotalFile = macFile.split("#");
				ArrayList<BSSID> radioMacList = new ArrayList<BSSID>();
			    HashMap<BSSID, Integer> fingerRssiMap = new HashMap<BSSID, Integer>();
			    LinkedList rssiRadioList = new LinkedList();
			    for (int i = 0, n = macTotalFile.length; i < n; i++) {
					// 第2项为 mac，第4项为信号强度
                    String radioString [] = macTotalFile[i].split(",");
                    if (radioString.length<4) continue;
                    String macAddrString = radioString[1] ;
                    int signal = Integer.valueOf(radioString[3]);
                    if (macAddrString==null) continue;
                    fingerRssiMap.put(BSSID.getBSSID(macAddrString), signal);
                    radioMacList.add(BSSID.getBSSID(macAddrString));
				}
			    double eudisResult;
			    System.out.println("x="+x+" y="+y);
			    eudisResult = EuclideanByDIFF(radioMacList_device, fingerRssiMap, mapRssi_devicw);
			    Grid grid_tmp = new Grid(x,y,0,eudisResult);
				grid_List.add(grid_tmp);
			}
				if (grid_List.size() == 0)
					return false;
				EudisComparator eudisComparator = new EudisComparator();
				Collections.sort(grid_List, eudisComparator);
				String size = "size: "+wifiDatas.size();
				
				locateXYZ(grid);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally{
			grid_List.removeAll(grid_List);
			if (br != null) {  
				try {  
					br.close();  
				} catch (IOException e) {  
					e.printStackTrace();  
				}  
			}  
		}
	return true;
	}
	
	/**
	 *  RSSI 转为毫瓦并加权归一化后计算欧式距离平方，缺失的 RSSI 以 -90 填补。
	 * @param radioMacList
	 * @param mapRssi_devicw
	 * @param fingerRssiMap
	 * @return
	 */
	public static double EuclideanByNormalization2(ArrayList<BSSID> radioMacList,
			HashMap<BSSID, Integer> mapRssi_devicw,
			HashMap<BSSID, Integer> fingerRssiMap){
		// Both lists are built from the same keys in the same order, so position i in each refers
		// to one access point; for -60 dBm, getMilliWalt gives 10^-6. When the key list is empty,
		// normalizeRssi returns null, the size check throws, and the catch leaves the result at 0.
		double eudisResult=0;
		try {
			 List<Float> inputlist = new ArrayList<>();
			 List<Float> dbInputlist = new ArrayList<>();
			 for(BSSID radioMac:radioMacList){
					inputlist.add(( float) getMilliWalt((mapRssi_devicw.get(radioMac)==null?-90:mapRssi_devicw.get(radioMac))) );
					dbInputlist.add( (float) getMilliWalt(fingerRssiMap.get(radioMac)==null ? -90 : fingerRssiMap.get(radioMac)) );
					}
			   
			    List<Float> dbList = normalizeRssi(dbInputlist);
				    List<Float> inlist = normalizeRssi(inputlist);
						 			   
					   	if(inputlist.contains(-90))
					   		{return 999;}
				    if (dbList.size() ==inlist.size())
				    {
				    	for (int i = 0; i < dbList.size(); i++) {
							eudisResult +=Math.pow((dbList.get(i)-inlist.get(i)), 2) ;
						}
				    }else return 999;
		} catch (Exception e) {
			e.printStackTrace();
		}
			 return eudisResult;
	}
	
	/**
	 * Returns null for a null or empty list. Otherwise each element becomes the weighted value
	 * that the shared AlgPreProcessData gives for it, divided by the weight sum it reports for the
	 * whole list, keeping input order.
	 */
	private static List<Float> normalizeRssi(List<Float> normalizelist){
		
		if(normalizelist == null||normalizelist.size()<1) return null;
		List<Float> normalvalue = new ArrayList<Float>();
		AlgPreProcessData workInstance = RJIndoorMap.getInstance().getPreCalcu();
		float sum = workInstance.getWeightsSum(normalizelist.toArray(new Float[normalizelist.size()]));
		
			 float min = normalizelist.get(0), max = normalizelist.get(0);
			  for(int w=1;w<normalizelist.size();w++)
			  {
				  //  找到最大最小值
			    min=Math.min(min, normalizelist.get(w));
			    max=Math.max(max, normalizelist.get(w));
			  }
		for (int i = 0; i < normalizelist.size(); i++) {
			Float weight ;
			if(max==min)  weight = 1f/normalizelist.size(); else 
				 {weight = (normalizelist.get(i)-min) /(max-min);}
			float weights = workInstance.getWeightedRssi(normalizelist.get(i));
			normalvalue.add( weights/sum);
		}    
		
		for (int i = 0; i < normalizelist.size(); i++) {
			
			workInstance.getWeightedRssi(normalizelist.get(i));
		}
		
		return normalvalue;
	}
	
	/*欧式距离*/
	public static double Euclidean3(ArrayList<BssidChannelRssi> radioMacList,
			HashMap<BssidChannelRssi, Integer> mapRssi_devicw,
			HashMap<BssidChannelRssi, Integer> fingerRssiMap) {
		// Plain Euclidean distance over BssidChannelRssi keys, with -90 filling missing values.
		// With device {A: -60, B: -70} and fingerprint {A: -65}, 5 squared plus 20 squared gives
		// 425, whose root is about 20.6.
		double eudisResult=0;
		 try {
		    for(BssidChannelRssi radioMac:radioMacList){  
				Integer mapRssi =  mapRssi_devicw.get(radioMac)==null?-90:mapRssi_devicw.get(radioMac),
							fingprintRssi = fingerRssiMap.get(radioMac)==null ? -90 : fingerRssiMap.get(radioMac);
				
				eudisResult+=Math.pow((mapRssi-fingprintRssi), 2) ;
			}
		    if(eudisResult!=0) eudisResult =Math.sqrt(eudisResult);
		 } catch (Exception e) {//			对异常的处理。。。
						System.err.println(e);
		 }
		 return eudisResult;
	}
	
		/**
		 *根据mac地址生成查询指纹表的sql语句，
		 *其中nValue为参与计算的ap个数 
		 */
	    public String getSqlMathRow(List<ScanResult> list,int nValue){  
	    	// Precondition: list holds at least nValue results. With nValue 2 and BSSIDs a and b
	    	// the result is select * from fingprint_grid where (ap_bssid1 in ('a','b'))
	    	// AND(ap_bssid2 in ('a','b')). Each of the first nValue columns must therefore hold
	    	// one of the first nValue scanned BSSIDs.
	    	String sql = "select * from fingprint_grid where ";
    	  StringBuffer sb = new StringBuffer();
    	  sb.append(sql);
    	  for(int i=0;i<nValue;i++){
    		  sb.append("(");
    		  sb.append("ap_bssid"+(i+1) +" in (");
    		  for(int j=0;j<nValue;j++){
    			  // 转义单引号，防止 sql 注入
    			  sb.append("'"+String.valueOf(list.get(j).BSSID).replace("'", "''")+"'");
    			  if(j != nValue -1)    sb.append(",");
    			  if(j == nValue-1) sb.append(")");
    		  }
    			  sb.append(")");
    			  // No space follows AND; the opening parenthesis that comes next makes one
    			  // unnecessary.
    			  if(i != nValue -1) sb.append(" AND");
    	  }
    	   return new String(sb.toString());
	    }
	    
	    /**
	     * 生成要求前 list.size() 列 ap_bssid 非空的 sql 语句
	     * @param list
	     * @return
	     */
	     public String getSqlBiggerCollumn(List<ScanResult> list){
	    	 // For two results this yields select * from fingprint_grid where ap_bssid1 != 'null'
	    	 // AND ap_bssid2 != 'null' with a trailing space. Only the list size matters, not its
	    	 // contents.
	    	 StringBuffer modelString = new StringBuffer();
	    	 int maxnValue = list.size();
	    	 String querySqlSring ="select * from fingprint_grid where ";
	    	 modelString.append(querySqlSring);
	    	 for(int col=1; col<=maxnValue;col++){
	    		 modelString.append("ap_bssid"+col+" != 'null' ");
	    		 if(col == maxnValue )
	    			    return  new String(modelString.toString());
	    		  modelString.append("AND ");
	    		  }
	    	 return new String(modelString.toString());
	    	 
	     }
	 
	 /**
	  * 欧式距离，缺失的 RSSI 以 -100 填补
	  */
	public  <K> double Euclidean  (ArrayList<K> radioMacList,
			HashMap<K, Integer> mapRssi_devicw,
			HashMap<K, Integer> fingerRssiMap) {
		// Generic Euclidean distance summed over the device keys only, with -100 filling a value
		// absent from either map. Device {A: -60, B: -70} against fingerprint {A: -65} gives 25
		// plus 900, 925, root about 30.4. Fingerprint access points the device did not report add
		// nothing.
		double eudisResult=0;
		 try {		   
			    for(K radioMac:radioMacList){
					Integer mapRssi = mapRssi_devicw.get(radioMac)==null ? -100 : mapRssi_devicw.get(radioMac),
								fingprintRssi = fingerRssiMap.get(radioMac)==null ? -100:  fingerRssiMap.get(radioMac);
					eudisResult+=Math.pow((mapRssi-fingprintRssi), 2) ;
				}			   
			    if(eudisResult!=0) 	 eudisResult = Math.sqrt(eudisResult);
		} 
				catch (Exception e) {//			对异常的处理。。。
					System.err.println(e);
			}
			boolean isDebug  =  Constants.isDebug ;
		return eudisResult;
	}
	
	
	/**
	 * Reads an XML file whose root has an items element and returns the distinct radio1mac
	 * attributes of the children whose mapid attribute equals mapid, in file order. aps counts
	 * every matching child, duplicates included; a missing or non-numeric mapid attribute throws
	 * NumberFormatException to the caller.
	 */
	protected List<String> getRadiosListFromApmacListOfxml (String inPutXmlFile,int mapid) throws DocumentException{
		String File = inPutXmlFile ;  //读取数据的源xml文件
		List<String> radiosList = new ArrayList<String>(); 
		SAXReader reader = createSafeReader();    
		//通过reader对象的read方法加载xml文件,获取docuemnt对象。
		File xmlFile = new File(File);
		Document document = reader.read(xmlFile);
		//通过document对象获取根节点
		Element root = document.getRootElement();
		//通过element对象的elementIterator方法获取迭代器
		Iterator<?> it = root.element("items").elementIterator();
		//遍历迭代器，获取根节点中的信息
		int aps=0;
		while(it.hasNext()){
			Element book = (Element) it.next();
			int mapidServer =  Integer.valueOf(book.attributeValue("mapid"));
		//mapid 相等时记录 radio1mac
			if(mapid == mapidServer  ){
			aps++;
			String radioMac =  book.attributeValue("radio1mac");
			if (radiosList.contains(radioMac)) continue;
			radiosList.add(radioMac); }
		}
		if (aps==0) System.out.println("xml file has no such mapid.");
		else  System.out.println("such mapid has "+aps+" aps.");
		return radiosList;
	}
	/**
	 * @param radioMacList
	 * @param mapRssi_devicw
	 * @param fingerRssiMap
	 * @return
	 */
	public static double Euclidean_bak  (ArrayList<BSSID> radioMacList,
			HashMap<BSSID, Integer> mapRssi_devicw,
			HashMap<BSSID, Integer> fingerRssiMap) {
		// Same as Euclidean but static, restricted to BSSID keys, and filling missing values with
		// -90.
		double eudisResult=0;
		 try {
		    for(BSSID radioMac:radioMacList){  
				Integer mapRssi =  mapRssi_devicw.get(radioMac)==null ? -90 : mapRssi_devicw.get(radioMac),
							fingprintRssi = fingerRssiMap.get(radioMac)==null ? -90:  fingerRssiMap.get(radioMac) ;
				eudisResult+=Math.pow((mapRssi-fingprintRssi), 2) ;
			}			   
		    if(eudisResult!=0) eudisResult = Math.sqrt(eudisResult);
		 } catch (Exception e) {//			对异常的处理。。。
						System.err.println(e);
		 }
		 return eudisResult;
	}
	
	/**
	 * 按两两 RSSI 差值计算欧式距离
	 * @param radioMacList
	 * @param mapRssi_devicw
	 * @param fingerRssiMap
	 * @return
	 */
	public static double EuclideanByDIFF_bak  (ArrayList<BSSID> radioMacList,
			HashMap<BSSID, Integer> mapRssi_devicw,
			HashMap<BSSID, Integer> fingerRssiMap) {
		// Differs from EuclideanByDIFF only in typing and in filling a missing fingerprint value
		// with -100.
		double eudisResult=0;
		try {
			List<Integer> inputlist = new ArrayList<>();
			List<Integer> dbInputlist = new ArrayList<>();
		    for(BSSID radioMac:radioMacList){  
				Integer mapRssi =  mapRssi_devicw.get(radioMac)==null ? -100 : (mapRssi_devicw.get(radioMac) < rssiThresholdLoc? -100 :  mapRssi_devicw.get(radioMac));
				Integer  fingprintRssi = fingerRssiMap.get(radioMac)==null ? -100:  fingerRssiMap.get(radioMac) ;
				inputlist.add(mapRssi);
				dbInputlist.add(fingprintRssi);
				boolean isDebug  =  Constants.isDebug ;
			}
		    List<Integer> dblist = pairwiseDifferences(dbInputlist);
		    eudisResult=0;
		    List<Integer> inlist = pairwiseDifferences(inputlist);
		    boolean accord =dblist.size() ==inlist.size();
		    if (accord )
		    {
		    	for (int i = 0; i < dblist.size(); i++) {
					eudisResult +=Math.pow((dblist.get(i)-inlist.get(i)), 2) ;
				}
		    }else eudisResult=99999;
		    if(eudisResult!=0) eudisResult =Math.sqrt(eudisResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eudisResult;
	}
	
	/**
	 * Compares the shape of two signal vectors rather than their level: both lists are expanded
	 * into all pairwise differences, so a constant offset across every access point cancels.
	 * Device [-60, -70, -80] gives [10, 20, 10] and fingerprint [-62, -75, -79] gives [13, 17, 4];
	 * squared gaps 9, 9 and 36 sum to 54, root about 7.35. Device values missing or below
	 * rssiThresholdLoc count as -100, and fingerprint values are used as stored.
	 */
	public static <K,V> double EuclideanByDIFF  (ArrayList<K> radioMacList,
			HashMap<K, V> mapRssi_devicw,
			HashMap<K, V> fingerRssiMap) {
		double eudisResult=0;
		try {
			List<Integer> inputlist = new ArrayList<>();
			List<Integer> dbInputlist = new ArrayList<>();
		    for(K radioMac:radioMacList){  
				Integer mapRssi =  (Integer)(mapRssi_devicw.get(radioMac)==null ? -100 : (((Integer)mapRssi_devicw.get(radioMac)) < rssiThresholdLoc? -100 :  mapRssi_devicw.get(radioMac)));
				Integer  fingprintRssi = (Integer) fingerRssiMap.get(radioMac);
				inputlist.add(mapRssi);
				dbInputlist.add(fingprintRssi);
				boolean isDebug  =  Constants.isDebug ;
			}
		    List<Integer> dblist = pairwiseDifferences(dbInputlist);
		    eudisResult=0;
		    List<Integer> inlist = pairwiseDifferences(inputlist);
		    boolean accord =dblist.size() ==inlist.size();
		    if (accord )
		    {
		    	for (int i = 0; i < dblist.size(); i++) {
					eudisResult +=Math.pow((dblist.get(i)-inlist.get(i)), 2) ;
				}
		    }else eudisResult=99999;
		    if(eudisResult!=0) eudisResult =Math.sqrt(eudisResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eudisResult;
	}
	
	/**
	 结合归一化，余弦计算  NormalicaationCosin
	 */	
	private <K ,V> Double cosineDistanceNormalized(ArrayList<K> keyList, HashMap<K, V> rssiSet1, HashMap<K, V> rssiSet2, Grid grid) {
		// Returns 2 minus the cosine similarity of the two normalized vectors, so identical
		// directions give 1.0 and isZeroDistance can never match the result. Both maps are filled
		// with -100. Null comes back when fewer than three keys have a value in the first map,
		// when the cosine is null, or on an exception.
		try {			
			List<Float> dbInputlist = new ArrayList<>();
			List<Float> inputlist = new ArrayList<>();
			int mapRssi=-100 ,count=0;
			for(K radioMac:keyList){
				Integer fingprintRssi =(Integer)(rssiSet1.get(radioMac)==null ? -100 :  rssiSet1.get(radioMac)) ;
				mapRssi =  (Integer)(rssiSet2.get(radioMac)==null ? -100 :  rssiSet2.get(radioMac));
				dbInputlist.add((float)fingprintRssi);
				inputlist.add((float)mapRssi);
				// A stored -100 in the first map counts as missing, the same as an absent key; in
				// the callers' argument order the first map is the fingerprint.
				if (fingprintRssi==-100) count++;
			}
			if (keyList.size()-count<3) return null; // 至少三个有效rssi的情况下，才计算距离
		    List<Float> inlist = normalizeRssi(inputlist);
			List<Float> dblist = normalizeRssi(dbInputlist);
		    // In debug mode the grid carries the input and fingerprint lists for the printout in
		    // locateWeighted.
		    if (Constants.isDebug) {
		    	grid.setNormInputList((ArrayList<Float>) inlist);
		    	grid.setRSSIList((ArrayList<Float>) dbInputlist);
		    	grid.setNormRSSIList((ArrayList<Float>) dblist);
			}
		    Double x = cosineDistance(inlist, dblist);
		    if (x == null) {
		    	logger.log(Level.TRACE, "cosine return null");
		    	if(Constants.isDebug) System.out.println("cosine return null");
				return null;
			}
		    else return 2.0D - x;
		} catch (Exception e) {
			logger.log(Level.FATAL," get NormalicaationCosin err" +e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Cosine similarity, the dot product over the product of the vector lengths; null for unequal
	 * or empty lists, and NaN when either vector is all zeros.
	 */
	private Double cosineDistance(List<Float> m1, List<Float>  m2 ) {
		if (m1.size()!=m2.size()||m1.size()<1) {
			return null;
		}
		
		double vectorM1=0,vectorM2=0,distance=0;
		for (int i = 0; i < m1.size(); i++) {
			 float component1 = m1.get(i);
			 float component2=m2.get(i);
			 vectorM1+=Math.pow(component1, 2);
			 vectorM2+=Math.pow(component2, 2);
			 double f=(m1.get(i)*m2.get(i));
			 distance+=f;			 
		}
		double  dm1 =Math.sqrt(vectorM1), dm2=Math.sqrt(vectorM2);
		return   (distance/(dm1*dm2));
	}
	
	  /**
	   *Cosine depict the dot product of the two vector
	   * cosine similarity
	   * @param keyList
	   * @param rssiSet1
	   * @param rssiSet2
	   * @return
	   */
	public <K  ,V> double getCosine(ArrayList<K> keyList, HashMap<K, V> rssiSet1, HashMap<K, V> rssiSet2) {
		// Returns 1 minus the cosine similarity of the raw RSSI vectors; the first map is filled
		// with -100 and the second is read without a fill. Since RSSI values are negative, every
		// product is positive and the result lies in [0, 1); [-60, -70] against itself gives 0.
		int default_value=-100;
		double cosineA=0,cosineB=0,cosineC=0;
		 for (K radioMac:keyList) 
		 {
			Integer mapRssi  =  (rssiSet1.get(radioMac)==null ? default_value :  (Integer) rssiSet1. get(radioMac));
			Integer fingprint= (Integer) (rssiSet2.get(radioMac));
			cosineB+=Math.pow( fingprint, 2);
			cosineA+=Math.pow( mapRssi, 2);
			cosineC+=mapRssi*fingprint;
		}
		return 1-cosineC/(Math.sqrt(cosineA)*Math.sqrt(cosineB));
	 }
	/**
	 * 权重余弦计算
	 * @param keyList
	 * @param mapRssi_devicw
	 * @param fingerRssiMap
	 * @return
	 */
	public  <K,V>  double EuclideanByCosineWeight(ArrayList<K> keyList, HashMap<K, V> mapRssi_devicw, HashMap<K, V> fingerRssiMap) {
		// Multiplies a weighted Euclidean term by one minus the cosine of the two vectors, so a
		// low score needs both to be small. The first map, filled with -100, and the second, read
		// as is, give two lists. Each squared gap is scaled by the second value's
		// AlgPreProcessData weight over the weight sum of all second values. Identical vectors
		// give 0 from both factors.
		AlgPreProcessData workInstance = RJIndoorMap.getInstance().getPreCalcu();
		double distance=0;
		List<Integer> instanceRSSIList= new ArrayList<>();
		List<Integer> sourceRSSIList= new ArrayList<>();
		 double cosineA=0,cosineB=0,cosineC=0;
		for(K radioMac :keyList)
		  {			  
			  Integer mapRssi =(mapRssi_devicw.get(radioMac)==null ? -100 :  (Integer) mapRssi_devicw.get(radioMac));
			  Integer fingerRssi =  ((Integer)fingerRssiMap.get(radioMac));
			  instanceRSSIList.add( mapRssi);
			  sourceRSSIList.add( fingerRssi);
			  cosineB+=Math.pow( (fingerRssi), 2);
			  cosineA+=Math.pow( mapRssi, 2);
			  cosineC+=mapRssi*fingerRssi;
		  }
		double cosine =cosineC/(Math.sqrt(cosineA)*Math.sqrt(cosineB));
 
		 float sum = workInstance.getWeightsSum( sourceRSSIList.toArray(new Integer[sourceRSSIList.size()]));
		 for (int i = 0; i < sourceRSSIList.size(); i++) {
			 // Weights depend only on the second map's values, so the same gap counts differently
			 // at different signal strengths there.
			 float weight = workInstance.getWeightedRssi(sourceRSSIList.get(i)) / sum;
			 double power = Math.pow((sourceRSSIList.get(i) - instanceRSSIList.get(i)) * weight, 2);
			 distance += power;
		 }
		  if(Constants.isDebug) {
			  System.out.println("inputMac=" +keyList);
			  System.out.println("dbrssi="+instanceRSSIList);
			  System.out.println("inrssi="+sourceRSSIList);
			  System.out.println("cosine="+cosine+" weight="+distance);
		  }
			  return  distance *(1-cosine);
	}
	

	/**
	 * The weighted part of EuclideanByCosineWeight on its own: the sum of ((second minus first)
	 * times w) squared, where w is AlgPreProcessData's weight for the second value divided by the
	 * weight sum of all second values. There is no square root, and -100 fills the first map.
	 */
	public  <K,V>  double EuclideanByWeight(ArrayList<K> keyList, HashMap<K, V> mapRssi_devicw, HashMap<K, V> fingerRssiMap) {
		AlgPreProcessData workInstance = RJIndoorMap.getInstance().getPreCalcu();
		List<Integer> instanceRSSIList= new ArrayList<>();
		List<Integer> sourceRSSIList= new ArrayList<>();
		
		for(K radioMac :keyList)
		  {			  
			  Integer mapRssi = mapRssi_devicw.get(radioMac)==null ? -100 :(Integer)  mapRssi_devicw.get(radioMac);
			  Integer fingerRssi =  ((Integer)fingerRssiMap.get(radioMac));
			  instanceRSSIList.add( mapRssi);
			  sourceRSSIList.add( fingerRssi);
		  }
		 float sum = workInstance.getWeightsSum( sourceRSSIList.toArray(new Integer[sourceRSSIList.size()]));
		 double distance=0;
		 for (int i = 0; i < sourceRSSIList.size(); i++) {
			 float weight = workInstance.getWeightedRssi(sourceRSSIList.get(i)) / sum;
			 double power = Math.pow((sourceRSSIList.get(i) - instanceRSSIList.get(i)) * weight, 2);
			 distance += power;
		 }
		  if(Constants.isDebug) {
			  System.out.println("inputMac=" +keyList);
			  System.out.println("dbrssi="+instanceRSSIList);
			  System.out.println("inrssi="+sourceRSSIList);
			  System.out.println("weight="+distance);
		  }
			  return  distance;
	}
	/**
	 * Returns every difference numbers[i] - numbers[j] for i < j in row order, n(n-1)/2 values:
	 * [a, b, c] gives [a-b, a-c, b-c]. A single value gives an empty list, and null or empty input
	 * gives null.
	 */
	private static List<Integer> pairwiseDifferences(List<Integer> numbers) {
		if (numbers == null||numbers.size()<1) {
			return null;
		}
		List<Integer> differences = new ArrayList<>();
		int count = numbers.size();
		for (int i = 0; i < count - 1; i++) {
			for (int j = i + 1; j < count; j++) {
				differences.add(numbers.get(i) - numbers.get(j));
			}
		}
	return differences;
	}
	
	/**
	 * Root-mean-square RSSI gap over String keys, with -80 filling missing values: gaps 5 and 20
	 * give sqrt(425)/sqrt(2), about 14.6. An empty key list divides 0 by 0.
	 */
	public static double Euclidean2  (ArrayList<String> radioMacList,
			HashMap<String, Integer> mapRssi_devicw,
			HashMap<String, Integer> fingerRssiMap) {
		double eudisResult=0;
		int nums=0;
		 try {
		    for(String radioMac:radioMacList){
				Integer mapRssi =  mapRssi_devicw.get(radioMac)==null ? -80 : mapRssi_devicw.get(radioMac),
							fingprintRssi = fingerRssiMap.get(radioMac)==null ? -80:  fingerRssiMap.get(radioMac) ;
				eudisResult+=Math.pow((mapRssi-fingprintRssi), 2) ;
				nums ++;
				
			}
		   eudisResult = Math.sqrt(eudisResult)/Math.sqrt(nums);
		   
		 } catch (Exception e) {//			对异常的处理。。。
						System.err.println(e);
		 }
		 return eudisResult;
	}
	
	
	
	/**
	 * Inverse-distance weighting over the first kApproach entries of grid_List, which the caller
	 * must have sorted ascending and not yet cleared. If one of them scores within 1e-6 of zero,
	 * its x and y are copied directly; otherwise each point weighs 1/score. With k = 2, (0, 0) at
	 * 2 and (10, 0) at 8 weigh 0.5 and 0.125, giving x = 1.25 / 0.625 = 2. Only x and y of curGrid
	 * change.
	 */
	public Grid locateXYZ(Grid curGrid){

		float totalWeight=0,resultX=0,resultY=0;
		int nums=kApproach;
//		G=1/distance /∑(1/distance)
		for(int i=0; i<nums;i++)
		{	if(i<grid_List.size()){
			Grid grid = grid_List.get(i);
			// An exact match would divide by zero in the weights, so it decides the position
			// outright.
			if (isZeroDistance(grid.Eudis)) {
				curGrid.x = grid.x;
				curGrid.y= grid.y;
				return curGrid;
			}
			totalWeight+=((1/grid.Eudis)); 
		}
		}
		for(int i=0; i<nums;i++) 
		{
			if(i<grid_List.size()){
				Grid tmp = grid_List.get(i);
				resultX+=(1/tmp.Eudis)*tmp.x;
				resultY+=(1/tmp.Eudis)*tmp.y;
			}
		}
		curGrid.x=(resultX/totalWeight);
		curGrid.y=(resultY/totalWeight);
		if (Constants.isDebug) {
			System.out.println("******** x:"+curGrid.x+" y:"+curGrid.y);
			int z=0;
			for (Grid grid : grid_List) {
				System.out.println("--x:"+grid.x+" y:"+grid.y+ " eudis="+grid.Eudis);
				if(++z>=6) break;			
			}System.out.println();
			
		}
		
		return curGrid;
	}
	
	/**
	 * 按距离倒数加权计算点位
	 * @param curGrid
	 * @param gridList 
	 * @return
	 */
	private Grid locateWeighted(Grid curGrid, List<Grid> gridList){
		// Like locateXYZ but over the whole given list, returning null when no weight was
		// gathered; a score of -1 ends the scan, so later entries are ignored. Points (4, 4) at
		// 1.0 and (8, 4) at 3.0 weigh 1 and 1/3, giving x = (4 + 8/3) / (4/3) = 5 and y = 4.
		if(gridList == null || gridList.size()==0) return null;
		float totalWeight=0,resultX=0,resultY=0;
//		G=1/distance /∑(1/distance)
		
		for(int i=0; i<gridList.size();i++) 
		{
			try {
				Grid grid = gridList.get(i);
				if (Constants.isDebug) {
					System.out.println(""+grid.mNormInputList);
					System.out.println(""+grid.mRSSIList);
					System.out.println(""+grid.mNormDBList);
					System.out.println("x,y="+grid.x+" "+grid.y+" eud/cos ="+grid.Eudis);
				}
				if (isZeroDistance(grid.Eudis))  {
					if (Constants.isDebug) System.out.println("algorithm euis is 0 x="+grid.x+" y="+grid.y);
					curGrid.x = grid.x;
					curGrid.y= grid.y;
					return curGrid;
				}
				// -1 is the mark matchInNearby puts on cells without fingerprints.
				if(grid.Eudis == -1) break;
				totalWeight+=((1/grid.Eudis)); 
				resultX+=(1/grid.Eudis)*grid.x;
				resultY+=(1/grid.Eudis)*grid.y;
			} catch (IndexOutOfBoundsException e) {
				logger.log(Level.ERROR,"locateXYZ IndexOutOfBoundsException Exception:{"+ e.getMessage()+ " index="+i+"}");
				e.printStackTrace();
				break;
			}
		}
		
		if(totalWeight==0) return null;
		curGrid.x=(resultX/totalWeight);
		curGrid.y=(resultY/totalWeight);
		if (Constants.isDebug) {
			System.out.println("******** x:"+curGrid.x+" y:"+curGrid.y);
			int z=0;
			for (Grid grid :  grid_List) {
				System.out.println("--x:"+grid.x+" y:"+grid.y+ " eudis="+grid.Eudis);
				if(++z>=6) break;			
			}System.out.println();
			
		}
		return curGrid;
	}

	/**
	 * A tolerance of 1e-6 on either side of zero stands in for an exact == 0 test on a computed
	 * double.
	 */
	private boolean isZeroDistance(double eudis) {
		return eudis>-0.000001 && eudis<0.000001;
	}
	/**
	 * When tempCalcu is below curTempCalcu, overwrites the first entry of grid_List with the
	 * current row's x, y and z and stores 1/tempCalcu as its score. 0 % kApproach is 0 for any
	 * nonzero kApproach, so grid_List must already hold at least one entry.
	 */
	public void Kapproch(double tempCalcu, double curTempCalcu, ResultSet result) {
		if( tempCalcu <  curTempCalcu){
			try {
				int minSize = 0%kApproach;
				grid_List.get(minSize ).setX(result.getFloat("x"));
				grid_List.get(minSize).setY(result.getFloat("y"));
				grid_List.get(minSize).setZ(result.getFloat("z"));
				grid_List.get(minSize).setEudis(1/tempCalcu);
			} catch (SQLException e) {
				System.out.println(e);
			}
		}

		
	}	

	/**
	 * Looks up the key RadioMac("ffff") and prints its value, or null; a hit depends on RadioMac's
	 * equals and hashCode.
	 */
	public static <T, V> void printValueForMacFfff(HashMap<T,V> map){
		
		V value = map.get(new RadioMac("ffff"));
		System.out.println(value);
	}

	/**
	 * Orders grids by ascending score, so sorting puts the closest fingerprint first; scores
	 * within 1e-7 of each other compare as equal.
	 */
	static class EudisComparator implements Comparator{
		@Override
		public int compare(Object o1, Object o2) {
			Grid GridInfo1 = (Grid)o1;
			Grid GridInfo2 = (Grid)o2;
			
			return compareEudis(GridInfo1, GridInfo2);
			
		}
		
		public int  compareEudis( Grid GridInfo1,  Grid GridInfo2 )
	      {
			if(Math.abs(GridInfo2.Eudis - GridInfo1.Eudis)<0.0000001){
				return 0;
			}
				
			return  (GridInfo1.Eudis > GridInfo2.Eudis ? 1 : -1);
	      }
	}

	/**
	 * Converts dBm to milliwatts as 10^(dBm/10): -30 gives 0.001 and -60 gives 0.000001.
	 */
	public static double getMilliWalt(float dbm) {
		return Math.pow(10, (dbm / 10));

	}
	/**
	 * Sum of squared element gaps without a square root; 999 when the lists differ in length.
	 */
	public static  double distanct (List<Float> m1, List<Float>  m2 ){
		if (m1.size()==m2.size()) {
			double distance=0;
		for (int i = 0; i < m2.size(); i++) {
			distance+=Math.pow((m1.get(i)-m2.get(i)), 2);
		}
		return distance;
		}
		else return 999;
		
			
	}

	/**
	 * Manual run: prints a RadioMac lookup, builds three sample readings, and loads configuration
	 * and the fingerprint files under finger_data/finger_location/. It then runs a nearby match
	 * against one candidate cell and a full _up match for a MapInfo built with building20. The
	 * list returned by buildNearbyGrids is discarded.
	 */
	public static void main(String[] args) {
		HashMap<RadioMac, Integer> map = new HashMap<RadioMac, Integer>();
		RadioMac radioMac = new RadioMac("ffff");
		map.put(radioMac, 5);
		printValueForMacFfff(map);
		List<uploadWifiData> wifiDatas = new ArrayList<uploadWifiData>(2);
		wifiDatas.add(new uploadWifiData("00d0f82233d6", -66,null));
		wifiDatas.add(new uploadWifiData("00696c0b510a", -54,null));
		wifiDatas.add(new uploadWifiData("00696c0b5060", -59,null));
		Grid grid = new Grid();
		List<Grid> gridList = new ArrayList<Grid>();
		gridList.add(grid);
		try {
			gridList.removeAll(gridList);
			gridList.removeAll(gridList);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		PropertyTools instance = PropertyTools.getInstance();
		instance.getConfigs();
	
		ReadFile readFile;
		try {
			readFile = new ReadFile("finger_data/finger_location/");
			
			Grid grid2 = new Grid();
		
			MapInfo mapInfo = new MapInfo(null, null, "building20", 0.0f,0.0f,3, 0.0f, 0, null, null);
			LocationAlgorithm locationAlgorithm = new LocationAlgorithm(mapInfo );
			locationAlgorithm.buildNearbyGrids(new Grid(23.5f, 28.5f, 0), System.currentTimeMillis());
			List<Grid> gridsLists = new ArrayList<Grid>();
			gridsLists.add(new Grid(57.5f, 4.5f,0));
			locationAlgorithm.matchInNearby(wifiDatas, gridsLists, grid);
			locationAlgorithm.isBssidMatchForUpByDIFF(wifiDatas, grid);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the throwable's toString followed by one tab-indented at line per stack frame, the
	 * shape printStackTrace uses but without causes, so it can be logged as one string.
	 */
	public static String getCallStatck(Throwable throwable){
		StackTraceElement[] stacks  =throwable.getStackTrace();
		StringBuffer buffer = new StringBuffer();
		if(stacks!= null){
			buffer.append(throwable.toString() +"\n");
			for(StackTraceElement element: stacks){
				buffer.append("\tat " +element+"\n");
			}
		}
		return buffer.toString();
	}

	/**
	 * Every XML read in this class goes through this reader. A parser that does not support the
	 * feature makes creation fail with a DocumentException, which reaches the caller as a failed
	 * read.
	 */
	private static SAXReader createSafeReader() throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// 禁止 DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		return reader;
	}
	
}
