/*
 * Estimates a device's x/y position on one floor by matching an uploaded WiFi scan against stored
 * fingerprint points. Each locate method filters the scan by RSSI into a BSSID list and a
 * BSSID-to-RSSI map. It then loads the floor's fingerprints, either from ReadFile.floor2finger_map
 * or from a file with one XML record per line, and scores every point with a distance function.
 * The scores are collected as Grid entries in gridList and sorted by ascending score, after which
 * locateXYZ writes a weighted position into the caller's Grid. Each locate method's finally block
 * empties gridList so nothing carries into the next call, and the static scoring helpers keep no
 * state.
 */
package com.prirarix.indoormap.algorithm;

import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.common.Constants;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.uploadWifiData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class LocationAlgorithmGl {

	private static final Logger logger = Logger.getLogger(LocationAlgorithm.class.getName().toLowerCase());
	private MapInfo mapInfo;
	/**
	 * Candidate points of the call in progress, one Grid per fingerprint point; it must be sorted
	 * ascending by Eudis before locateXYZ reads it, and it is empty between calls.
	 */
	public List<Grid> gridList = new ArrayList<Grid>();
	/**
	 * Number of best candidates locateXYZ averages. With 1 the weighted average reduces to the
	 * nearest point itself, since (x/d)/(1/d) = x.
	 */
	public int k = 1;

	public LocationAlgorithmGl(MapInfo mapInfo){
		this.mapInfo=mapInfo;
	}


    /** 
     * 验证手机上传WIFI数据匹配对应楼的指纹文件BSSID信息
     * 建立xy模型的定位方法
     */
    public boolean isBssidMatchRestore(List<uploadWifiData> uploadWifiDatas, Grid grid)
            throws DocumentException {
        // Null input, too few usable readings or a missing fingerprint list all give false; only
        // the last case also logs a warning.
        if (uploadWifiDatas == null) {
            return false;
        }

        // 临时保存每层楼的每个点的BSSID列表信息
        ArrayList<BSSID> temppointBssidList = new ArrayList<BSSID>();

        /** 保存所有点的WIFI数据 */
        HashMap<BSSID, Integer> queryMap = new HashMap<BSSID, Integer>();

        // Starts at 1, so it ends at accepted readings plus one, and the check below fails only
        // when nothing passed the open range -75 < RSSI < -15; -75 itself is rejected, -74 is
        // accepted.
        int uploadDataSize = 1;// uploadWifiDatas中有效WIFI数量(RSSI:-75<-15)
        for (uploadWifiData uploadWifiData : uploadWifiDatas) {
            // WIFI信号强度过滤,提高查询精度
            if(uploadWifiData.getRSSI() > -75 && uploadWifiData.getRSSI() < -15){
                /** 暂时保存点的BSSID列表信息 */
                temppointBssidList.add(BSSID.getBSSID(uploadWifiData.apBssid));
                /** 保存所有点的WIFI数据 */
                queryMap.put(BSSID.getBSSID(uploadWifiData.apBssid), uploadWifiData.getRSSI());
                uploadDataSize ++;
            }
        }
        if(uploadDataSize <= 1){
            return false;
        }
        boolean useDIFF = Constants.isUseDIFFtoEuclidean;
        // At least three accepted readings are required. A BSSID seen twice is listed twice while
        // queryMap keeps its last RSSI, so it is scored twice with that value.
        if(temppointBssidList.size()< 3){
            return false;
        }
        
        // Stays true unless the floor has no fingerprint points.
        boolean hasFindResult = true;
        try {
            // The fingerprint key is "<building>_f<floor>.xml", or "_b<-floor>" for floor 0 and
            // below, e.g. "B1_f3.xml", "B1_b2.xml"; it must match the key ReadFile stored in
            // floor2finger_map.
            String fingerFileName = new StringBuilder(String.valueOf(mapInfo.getBuildingName())).append(mapInfo.floorNum > 0 ? "_f" : "_b")
                    .append(Math.abs(mapInfo.floorNum)).append(".xml").toString();
            // A null lookup is turned into an exception so the catch below logs the missing key
            // and returns false.
            List<FingerData> fingerDatas = ReadFile.floor2finger_map.get(fingerFileName);
            if (fingerDatas == null) {
                throw new Exception("can't find " + fingerFileName + " finger file");
            }
            for (int i = 0; i < fingerDatas.size(); i++) {
                /** 单个点的BSSID列表 */
                List<BssidChannelRssi> fingerList = fingerDatas.get(i).getFingerList();
                /** 单个点的坐标 */
                Point fingerPonit = fingerDatas.get(i).getFingerPonit();
                double finger_x = fingerPonit.getX();
                double finger_y = fingerPonit.getY();

                /** 保存点的BSSID列表 */
                ArrayList<BSSID> fingerBDIDList = new ArrayList<BSSID>();
                /** 保存单个点的BSSID列表信息 */
                HashMap<BSSID, Integer> dataBaseMap = new HashMap<BSSID, Integer>();

                /** 获取单个点的BSSID列表信息 */
                for (BssidChannelRssi bssidChannelRssi : fingerList) {
                    // Fingerprint entries without a BSSID are skipped. An AP stored only in the
                    // fingerprint never enters the score, because Euclidean walks the uploaded
                    // list alone.
                    if (bssidChannelRssi.getBssid() != null) {
                        /** 保存单个点的BSSID列表 */
                        fingerBDIDList.add(BSSID.getBSSID(bssidChannelRssi.getBssid()));
                        dataBaseMap.put(BSSID.getBSSID(bssidChannelRssi.getBssid()),
                                bssidChannelRssi.getRssi());
                    }
                }
                
                /** 通过对比BSSID列表信息得分计算该点的距离 */
                double eudis = Euclidean(temppointBssidList, dataBaseMap, queryMap);

                Grid grid1 = new Grid(finger_x,finger_y,0,eudis);

                /** 更新grid列表 */
                gridList.add(grid1);
            }
            // An empty list still reaches locateXYZ, which then divides 0 by 0 and writes NaN into
            // grid, while this method returns false.
            if(gridList.size() == 0){
                hasFindResult = false;
            }
            DistanceComparator distanceComparator = new DistanceComparator();
            // Ascending order puts the closest fingerprint first, which locateXYZ relies on to
            // take the k best.
            Collections.sort(gridList, distanceComparator);
            locateXYZ(grid);
            return hasFindResult;
        } catch (Exception e) {
            logger.log(Level.WARN, "location Exception:{" + e.getMessage() + "}");
            return false;
        } finally {
            try {
                // Runs after locateXYZ on every path, success or exception, so the shared list
                // never leaks candidates into the next call.
                gridList.removeAll(gridList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过匹配相似度计算距离
     * @param temppointBssidList 测试点的BSSID列表信息
     * @param dataBaseMap 单个点的BSSID列表信息
     * @param queryMap 所有点的WIFI数据
     * @return
     */
    public static double Euclidean(ArrayList<BSSID> temppointBssidList,
                                  HashMap<BSSID, Integer> dataBaseMap,
                                  HashMap<BSSID, Integer> queryMap) {

        // Sums squared RSSI differences over the uploaded BSSIDs, using -90 when a BSSID is absent
        // from either map, then takes the square root. Example: upload {A:-60, B:-70, C:-80}
        // against fingerprint {A:-62, B:-70} gives 4 + 0 + 100 = 104, a distance of about 10.2.
        double eudis = 0.0;
        try{
            /** 遍历测试点的BSSID列表信息 */
            for (BSSID bssid : temppointBssidList){
                /** 通过查询测试点的每个BSSID在数据库中是否存在的标志位 */
                Integer dbsearchSign = dataBaseMap.get(bssid) == null?-90:dataBaseMap.get(bssid);
                /** 通过测试点的BSSID在qm中查询测试点的每个BSSID的WIFI数据 */
                Integer qm = queryMap.get(bssid) == null?-90:queryMap.get(bssid);
                /** 通过测试点的WIFI数据与点的WIFI数据的差值进行欧式距离的计算 */
                eudis += Math.pow(dbsearchSign - qm, 2);
            }

            /** 通过平方根计算欧式距离 */
            if (eudis != 0) eudis = Math.sqrt(eudis);
        }catch (Exception e) {
            System.err.println(e);
        }
        return eudis;
    }

    /**
     * Inverse-distance weighted mean of the first k sorted candidates (fewer if the list is
     * shorter), written into out and also returned. Example with k = 2: (0,0) at distance 2 and
     * (6,0) at distance 4 give weights 0.5 and 0.25, so x = 1.5 / 0.75 = 2.
     */
    public Grid locateXYZ(Grid out) {
        float sumXw = 0,sumYw = 0,sumW = 0;
        int i = 0, print = 0;

        for (i = 0; i < k; i ++) {
            if (i < gridList.size()) {
                Grid newpoint = gridList.get(i);
                // A score within 1e-6 of zero would make 1/d blow up, so such a point is taken as
                // an exact match and returned as is.
                if(isNearZero(newpoint.Eudis)){
                    out.x = newpoint.x;
                    out.y = newpoint.y;
                    return out;
                }
                sumW = (float) (sumW + 1.0 / newpoint.Eudis);
                sumXw = (float) (sumXw + (1.0 / newpoint.Eudis) * newpoint.x);
                sumYw = (float) (sumYw + (1.0 / newpoint.Eudis) * newpoint.y);
            }
        }
        // The sums are floats, so the result has float precision even though the scores are
        // doubles.
        out.x = sumXw / sumW;
        out.y = sumYw/sumW;

        // Debug output lists at most the six best candidates.
        if (Constants.isDebug) {
            System.out.println("******** x:" + out.x + " y:" + out.y);
            for (Iterator iterator = gridList.iterator(); iterator.hasNext();) {
                Grid grid = (Grid) iterator.next();
                System.out.println("--x:" + grid.x + " y:" + grid.y + " eudis=" + grid.Eudis);
                print++;
                if (print >= 6) {
                    break;
                }
            }
            System.out.println("");
        }

        return out;//Location Result
    }

    /**
     * Same flow as isBssidMatchRestore, but with a wider filter (-80 < RSSI < -15, both
     * exclusive), the "_up" fingerprint set and a switchable score.
     */
    public boolean isBssidMatchForUpByDIFF(List<uploadWifiData> uploadWifiDatas, Grid grid) {
        if (uploadWifiDatas == null) {
            return false;
        }

        /** 临时保存每层楼的每个点的BSSID列表信息 */
        ArrayList<BSSID> temppointBssidList = new ArrayList<BSSID>();

        /** 保存所有点的WIFI数据 */
        HashMap<BSSID, Integer> queryMap = new HashMap<BSSID, Integer>();

        int uploadDataSize = 1;// uploadWifiDatas中有效WIFI数量(RSSI:-80<-15)
        boolean hasFindResult = false;
        for (uploadWifiData uploadWifiData : uploadWifiDatas) {
            // WIFI信号强度过滤,提高查询精度  static threshold 
            if(uploadWifiData.getRSSI() > -80 && uploadWifiData.getRSSI() < -15){
                /** 暂时保存点的BSSID列表信息 */
                temppointBssidList.add(BSSID.getBSSID(uploadWifiData.apBssid));
                /** 保存所有点的WIFI数据 */
                queryMap.put(BSSID.getBSSID(uploadWifiData.apBssid), uploadWifiData.getRSSI());
                uploadDataSize ++;
            }
            // Set once any reading is present, whether or not it passed the filter; only an empty
            // gridList below resets it.
            hasFindResult = true;
        }
        if(uploadDataSize <= 1){
            return false;
        }
        boolean useDIFF = Constants.isUseDIFFtoEuclidean;
        if(temppointBssidList.size()< 3){
            return false;
        }
        
        try {
            // The key gains "_up" before the extension, e.g. "B1_f3_up.xml" or "B1_b2_up.xml".
            String fingerFileName = new StringBuilder(String.valueOf(mapInfo.getBuildingName())).append(mapInfo.floorNum > 0 ? "_f" : "_b")
                    .append(Math.abs(mapInfo.floorNum)).append("_up").append(".xml").toString();
            List<FingerData> fingerDatas = ReadFile.floor2finger_map.get(fingerFileName);
            if (fingerDatas == null) {
                throw new Exception("can't find " + fingerFileName + " finger file");
            }
            for (int i = 0; i < fingerDatas.size(); i++) {
                /** 单个点的BSSID列表 */
                List<BssidChannelRssi> fingerList = fingerDatas.get(i).getFingerList();
                /** 单个点的坐标 */
                Point fingerPonit = fingerDatas.get(i).getFingerPonit();
                double finger_x = fingerPonit.getX();
                double finger_y = fingerPonit.getY();

                /** 保存点的BSSID列表 */
                ArrayList<BSSID> fingerBDIDList = new ArrayList<BSSID>();
                /** 保存单个点的BSSID列表信息 */
                HashMap<BSSID, Integer> dataBaseMap = new HashMap<BSSID, Integer>();

                /** 获取单个点的BSSID列表信息 */
                for (BssidChannelRssi bssidChannelRssi : fingerList) {
                    if (bssidChannelRssi.getBssid() != null) {
                        /** 保存单个点的BSSID列表 */
                        fingerBDIDList.add(BSSID.getBSSID(bssidChannelRssi.getBssid()));
                        dataBaseMap.put(BSSID.getBSSID(bssidChannelRssi.getBssid()),bssidChannelRssi.getRssi());
                        hasFindResult = true;
                    }
                }
                
                /** 通过对比BSSID列表信息得分计算该点的距离 */
                double eudis = useDIFF? EuclideanByDIFF(temppointBssidList, dataBaseMap, queryMap)
                        : Euclidean(temppointBssidList, dataBaseMap, queryMap);

                // The score above comes from EuclideanByDIFF when Constants.isUseDIFFtoEuclidean
                // is set, otherwise from plain Euclidean.
                Grid grid1 = new Grid(finger_x,finger_y,0,eudis);

                /** 更新grid列表 */
                gridList.add(grid1);
            }
            if(gridList.size() == 0){
                hasFindResult = false;
            }
            DistanceComparator distanceComparator = new DistanceComparator();
            Collections.sort(gridList, distanceComparator);
            locateXYZ(grid);
            
            if (Constants.isDebug) {
                System.out.println("input:" + queryMap);
                System.out.println("ret:" + grid);
            }
            return hasFindResult;
        } catch (Exception e) {
            logger.log(Level.WARN, "location Exception:{" + e.getMessage() + "}");
            return false;
        } finally {
            try {
                gridList.removeAll(gridList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reads fingerprints from the file at uploadorgpath instead of the shared map, and always
     * scores with EuclideanByDIFF. The upload list needs at least three entries before filtering
     * and three accepted readings after.
     */
    public boolean isBssidMatchByNormalization(List<uploadWifiData> uploadWifiDatas, Grid grid, String uploadorgpath) {
		File dir = new File(uploadorgpath);
		if(!dir.exists()) return false;
	    if (uploadWifiDatas == null || uploadWifiDatas.size() < 3) {
			return false;
		}
    	boolean hasFindResult = false;
		
		ArrayList<BSSID> queryBssidList = new ArrayList<BSSID>();//保存校准点的WIFI列表
	    HashMap<BSSID, Integer> queryMap = new HashMap<BSSID, Integer>();
	    // The filter here is checkLocRssiThreshold: -75 inclusive to -20 exclusive.
	    int uploadDataSize = 1;// uploadWifiDatas中有效WIFI数量 RSSI过滤
	    for (uploadWifiData uploadWifiData : uploadWifiDatas) {
	        // WIFI信号强度过滤,提高查询精度   static threshold
	        if(checkLocRssiThreshold(uploadWifiData.getRSSI())){
	            queryBssidList.add(BSSID.getBSSID(uploadWifiData.apBssid));   //upload bssids
	            queryMap.put(BSSID.getBSSID(uploadWifiData.apBssid), uploadWifiData.getRSSI());  // upload rssi
	            uploadDataSize ++;
	        }
	        hasFindResult = true;
	    }
	    if(uploadDataSize <= 1) return false;
	    if(queryBssidList.size() < 3) return false;
	    
	    BufferedReader reader = null;
	    String flgline = null;
	    try {
		    reader = new BufferedReader(new FileReader(dir));
		    // reject DOCTYPE declarations so a line cannot pull in external entities
		    SAXReader saxReader = new SAXReader();
		    saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        while ((flgline = reader.readLine()) != null) {
				// Each line must be a complete XML document whose <coord> text holds "x,y" and
				// whose <wifidata> text holds entries separated by '#'. One malformed line, or one
				// non-numeric coordinate or RSSI, aborts the whole call through the catch below.
				Element root = saxReader.read(new StringReader(flgline)).getRootElement();
				String[] coordarr = root.elementText("coord").split(","); 
				String[] wifisarr = root.elementText("wifidata").split("#");
				
				float moveapx = Float.valueOf(coordarr[0]);
				float moveapy = Float.valueOf(coordarr[1]);
				
				ArrayList<BSSID> fingerlist = new ArrayList<BSSID>();
				HashMap<BSSID, Integer> finger_Map = new HashMap<BSSID, Integer>();
				
				for(String wifi : wifisarr){
					String[] arg = wifi.split(",");
					// Each entry is comma separated, with the BSSID in field 1 and the RSSI in
					// field 3; entries with fewer than four fields are skipped.
					if(arg.length < 4) continue;
					String bssid = arg[1];
					int rssi = Integer.valueOf(arg[3]);
					if(bssid != null){
						finger_Map.put(BSSID.getBSSID(bssid), rssi);
						fingerlist.add(BSSID.getBSSID(bssid));
						hasFindResult = true;
					}
				}
				
				System.out.println("x="+moveapx+" y="+moveapy);
				double eudis = EuclideanByDIFF(queryBssidList, finger_Map, queryMap);
					
				Grid grid1 = new Grid(moveapx,moveapy,0,eudis);
				gridList.add(grid1);
	        		
	        }
	        // An empty file gives no candidates, so locateXYZ is skipped, grid is left untouched
	        // and false is returned.
	        if(gridList.size() == 0){
	            hasFindResult = false;
	        } else {
	        	DistanceComparator distanceComparator = new DistanceComparator();
	            Collections.sort(gridList, distanceComparator);
	            locateXYZ(grid);
	        }
	        return hasFindResult;
        } catch (Exception e) {
        	e.printStackTrace();
		} finally{
			try {
				if(reader!=null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(gridList!=null) gridList.removeAll(gridList);
		}
		// Reached only after an exception. gridList is cleared in the finally block, so the next
		// call starts from an empty list.
		return false;
	}
    
    /** normalization */
    public static double EuclideanByNormalization2(ArrayList<BSSID> uploadBssidList,HashMap<BSSID, Integer> srcRssiMap,HashMap<BSSID, Integer> qryPointsMap) {
    	// Min-max normalises both RSSI vectors to [0, 1] and returns the sum of squared
    	// differences without a square root, e.g. [-60, -70, -80] normalises to [1, 0.5, 0]. It
    	// returns 999 when any uploaded BSSID is missing from srcRssiMap. A stored RSSI of exactly
    	// -90 also triggers this, because -90 is the value used for a missing BSSID.
    	double eudis = 0.0;
        try{
	        List<Integer> srcList = new ArrayList<Integer>();
	        List<Integer> qryList = new ArrayList<Integer>();
	        for (BSSID bssid : uploadBssidList){
	            Integer src = srcRssiMap.get(bssid) == null?-90:srcRssiMap.get(bssid);
	            Integer qry = qryPointsMap.get(bssid) == null?-90:qryPointsMap.get(bssid);
	            srcList.add(src);
	            qryList.add(qry);
	        }
	        List<Float> qryNormList = normalizeToRange(qryList);
			List<Float> srcNormList = normalizeToRange(srcList);
	        if(srcList.contains(-90)){
	        	return 999;//not ap impose one point
	        }
			if(qryNormList.size() == srcNormList.size()){
				for(int i=0;i< qryNormList.size();i++){
	            	 eudis += Math.pow(qryNormList.get(i)-srcNormList.get(i),2);
	             }
			} else 
				eudis = 999;
			for(int i=0;i<uploadBssidList.size();i++){
				BSSID bssid = uploadBssidList.get(i);
				int srcrssi = srcList.get(i);
				int qryrssi = qryList.get(i);
				System.out.println("bssid:"+bssid+" dbrssi:"+srcrssi+" "+srcNormList.get(i)+" inputRssi:"+qryrssi+" "+qryNormList.get(i));
			}
             System.out.println("eud:"+eudis);
        }catch(Exception e){
        	e.printStackTrace();
        }
        return eudis;
	}
    
    /**
     * Maps each value to (v - min) / (max - min); when all values are equal every output is 0,
     * which avoids dividing by zero. Null or empty input yields null.
     */
    private static List<Float> normalizeToRange(List<Integer> datalist) {
		if(datalist == null || datalist.size() < 1) return null;
		List<Float> data = new ArrayList<Float>();
		int min = datalist.get(0);
		int max = datalist.get(0);
		for(int j=1;j<datalist.size();j++){
			min = Math.min(min, datalist.get(j));
			max = Math.max(max, datalist.get(j));
		}
		for(int i=0;i<datalist.size();i++){
			float tmpdata = max == min? 0 :((float)datalist.get(i)-min)/(max-min);
			data.add(tmpdata);
		}
		return data;
	}

    /**   DIFF
     * 用测试点的WIFI的信号差和指纹的WIFI信号强度的差计算距离
     * @param temppointBssidList 测试点的BSSID列表信息
     * @param dataBaseMap 单个点的BSSID列表信息
     * @param queryMap 所有点的WIFI数据
     * @return
     */
    public static double EuclideanByDIFF(ArrayList<BSSID> temppointBssidList,
                                  HashMap<BSSID, Integer> dataBaseMap,
                                  HashMap<BSSID, Integer> queryMap) {
        
    	// Compares the pairwise RSSI differences of the upload with those of the fingerprint, so a
    	// constant offset between devices cancels out; missing BSSIDs count as -100. Example:
    	// upload [-60, -70, -80] and fingerprint [-55, -65, -75] both give differences [10, 20,
    	// 10], so the distance is 0 although every reading differs by 5.
    	double eudis = 0.0;
        try{
        	
        	List<Integer> dbRssiList = new ArrayList<Integer>();
            List<Integer> qryRssiList = new ArrayList<Integer>();
            /** 遍历测试点的BSSID列表信息 */
            for (BSSID bssid : temppointBssidList){
                /** 通过查询测试点的每个BSSID在数据库中是否存在的标志位 值 */
                Integer dbsearchSign = dataBaseMap.get(bssid) == null?-100:dataBaseMap.get(bssid);
                /** 通过测试点的BSSID在qm中查询测试点的每个BSSID的WIFI数据 */
                Integer qm = queryMap.get(bssid) == null?-100:queryMap.get(bssid);
                dbRssiList.add(dbsearchSign);
                qryRssiList.add(qm);
            }
            
            List<Integer> qryDiffList = pairwiseDifferences(qryRssiList);
            List<Integer> srcDiffList = pairwiseDifferences(dbRssiList);
            if(qryDiffList.size() == srcDiffList.size()  ){
            	for(int i=0;i< qryDiffList.size();i++){
	            	 eudis += Math.pow(qryDiffList.get(i)-srcDiffList.get(i),2);
	             }
            } else 
            	eudis = 99999;  // special param 
            
            /** 通过平方根计算欧式距离 */
            if (eudis != 0) eudis = Math.sqrt(eudis);
         
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        return eudis;
    }

	/**
	 * Returns list[i] - list[j] for every pair i < j in the order (0,1), (0,2), and so on, so n
	 * values give n(n-1)/2 entries: 3 for n = 3, 6 for n = 4. One value gives an empty list, and
	 * null or empty input gives null.
	 */
	private static List<Integer> pairwiseDifferences(List<Integer> list) {
		if(list == null || list.size() < 1) return null;
		
		List<Integer> dif = new ArrayList<Integer>();
		int size = list.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
            	dif.add((list.get(i) - list.get(j)));
            }
        }
		return dif;
	}
    
    // 只考虑单点
    public static double Euclidean2(
    		ArrayList<String> uploadbssidlist,
            HashMap<String, Integer> mapBssid_rssi,
            HashMap<String, Integer> uploadDataMap) {
        // Root-mean-square RSSI difference over the uploaded BSSIDs, keyed by plain strings, with
        // -80 for a BSSID missing from either map. Example: differences of 3 and 4 give sqrt(25) /
        // sqrt(2), about 3.54. An empty list gives 0/0, i.e. NaN.
        double eudis = 0.0;
        int flg = 0;
        try{
            for (String bssid : uploadbssidlist){
                Integer mapsearch = mapBssid_rssi.get(bssid) == null?-80:mapBssid_rssi.get(bssid);
                Integer qm = uploadDataMap.get(bssid) == null?-80:uploadDataMap.get(bssid);
                eudis += Math.pow(mapsearch - qm, 2);   //Euclidean
                flg++;
            }
            eudis = Math.sqrt(eudis)/Math.sqrt(flg);
        }catch(Exception e){
        	System.err.println(e);
        }
        return eudis;
    }
    
    /**
     * Open interval of plus or minus 1e-6 around zero.
     */
    private boolean isNearZero(double d){
    	return d > -0.000001 && d < 0.000001;
    }

    // WIFI信号强度阙值定位过滤
    public static boolean checkLocRssiThreshold(int rssi){
        // -75 is accepted, -20 is rejected.
        return rssi >= -75 && rssi < -20;
    }
    
    /**
     * Orders Grids by ascending Eudis and treats scores closer than 1e-6 as equal;
     * Collections.sort is stable, so such ties keep the order in which the fingerprints were
     * added.
     */
    static class DistanceComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            return compareEudis((Grid) o1, (Grid) o2);
        }

        public int compareEudis(Grid g1, Grid g2) {
        	if(Math.abs(g2.Eudis - g1.Eudis) < 0.000001) return 0;
        	return g1.Eudis > g2.Eudis? 1 : -1;
        }
    }
    
}
