/*
 * Picks a floor from a WiFi scan using per-floor fingerprints held in the static
 * ReadFile.floor2finger_map, by two separate routes. In the clustering route, evaluateK turns
 * every fingerprint into an RSSI vector over the union of BSSIDs and runs K-means. It keeps the
 * clusters whose points all come from one floor, and with isInit stores their centers per floor in
 * the static output map. detectFloorByK then sums Euclidean distances from the scan vector to each
 * floor's centers and picks the smallest sum. In the voting route, initFloorDetect() builds
 * per-floor average RSSI strings in apFingerMap, and detectFloor(list) lets each scan reading vote
 * for its closest floor. Each evaluateK call rebuilds bssidList, which detectFloorByK uses for its
 * column order, so initFloorDetect(K) must run after any getAppropriateK call and before
 * detectFloorByK.
 */
package com.prirarix.indoormap.algorithm;

import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoormap.stuff.uploadWifiData;
import com.prirarix.indoormap.tools.kmeans.Kmeans;
import com.prirarix.indoormap.tools.kmeans.KmeansData;
import com.prirarix.indoormap.tools.kmeans.KmeansParam;
import com.prirarix.webservice.gis.entity.Building;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FloorIdentification implements Floordetection{

    private MapInfo mapInfo;
    
    public FloorIdentification(){
		
	}
    /**
     * On null input it prints a message and leaves mapInfo null, so getBulidingFloors would then
     * throw NullPointerException; the no-arg constructor leaves it null as well.
     */
    public FloorIdentification(MapInfo mapInfo){
	if(mapInfo == null){
	    System.out.println("FloorIdentification inputmap error or invalid");
	    return;
	}
		this.mapInfo = mapInfo;
	
    }
    
    public int getBulidingFloors(){
    	return this.mapInfo.floorNum;
    }
    
    /**
     * Column order for every fingerprint vector, filled by evaluateK and read by detectFloorByK;
     * null until evaluateK has run.
     */
    private List<String> bssidList;

	public static void main(String[] args) {
		//用于调试
		FloorIdentification identification = new FloorIdentification();
		try {
			// Constructed only for its side effect; the static ReadFile.floor2finger_map is read
			// straight after.
			new ReadFile("D:/finger_data");
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		//=测试==================================================//
		//寻找合适的K值
		int K_min =  ReadFile.floor2finger_map.size();	//楼层数
		int sum = 0;	//指纹个数总样本数
		Set<String> keySet = ReadFile.floor2finger_map.keySet();
		Iterator it = keySet.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			List<FingerData> finger_List = ReadFile.floor2finger_map.get(key);		
			sum+= finger_List.size();	
		}
		if(sum<K_min){
			//初始数据太少
			return;
		}
		int K = K_min;
		int max = 0;
        int k_max = 0;
        for(K = K_min;K<Math.sqrt((double)sum);K++){ 
        	//根据K值评估当时的分类效果
        	int value = identification.evaluateK(K, false);
        	//更新得分最高的K值
        	if(max <value){
        		max = value;
        		k_max = K;
        	}
        }     
		System.out.println("最合适的K值为："+k_max);
		System.out.println(max);
	}
	
	/**
	 * Tries K from the number of floor keys up to just below the square root of the fingerprint
	 * total and keeps the K with the highest evaluateK score. For example, 3 floors and 50
	 * fingerprints give sqrt 7.07, so K = 3..7 is tried. Because the comparison is strict, ties
	 * keep the smaller K. It returns 0 when the loop never runs (4 floors and 10 fingerprints give
	 * sqrt 3.16) or when every score is 0.
	 */
	public int getAppropriateK(){
		//寻找合适的K值
		int K_min =  ReadFile.floor2finger_map.size();	//楼层数
		int sum = 0;	//指纹个数总样本数
		Set<String> keySet = ReadFile.floor2finger_map.keySet();
		Iterator it = keySet.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			List<FingerData> finger_List = ReadFile.floor2finger_map.get(key);		
			sum+= finger_List.size();	
		}
		if(sum<K_min){
			//初始数据太少
			return -1;
		}
		int K = K_min;
		int max = 0;
        int k_max = 0;
        for(K = K_min;K<Math.sqrt((double)sum);K++){ 
        	//根据K值评估当时的分类效果
        	int value = evaluateK(K, false);
        	//更新得分最高的K值
        	if(max <value){
        		max = value;
        		k_max = K;
        	}
        }
        return k_max;
	}
	
	/**
	 * 在初始化楼层检测模型后执行，返回与聚类中心距离之和最小的楼层编号
	 */
	public int detectFloorByK(List<uploadWifiData> list){
		//正式算法============================================================================//
		HashMap<String,Double> testTemp = new HashMap<String, Double>();		//测试指纹的一行数据
    	// Keys are "f" plus a floor number, written by evaluateK with isInit true; output is null
    	// before initFloorDetect(K).
    	Set<String> floorRound = FloorIdentification.output.keySet();			//楼层的数据列表
    	int n = bssidList.size();
    	double[] testFingerA = new double[n];
    	// Indexed by floor number, so its 11 slots match FLOORTOTALNUM and floor numbers must lie
    	// in 0..10.
    	double[] score = {0,0,0,0,0,0,0,0,0,0,0};
		
    	// Builds the scan vector in bssidList order. A BSSID the scan lacks gets the same -100
    	// filler that evaluateK uses, and scan BSSIDs not in bssidList are ignored.
    	for(int j =0;j<n;j++){
	    	for(uploadWifiData data:list){		//制作测试指纹的一行(此处应该设法获取指纹中变量的个数，AP的数量)
	    		testTemp.put(data.getApBssid(), (double)data.getRSSI());	//bssid|RSSi
	    	}
	    	if(testTemp.containsKey(bssidList.get(j))){
	    		testFingerA[j]= testTemp.get(bssidList.get(j));
	    	}
	    	else{
	    		testFingerA[j]= -100;		//此处设定RSSi初始值。若未收到该mac地址的RSSi值，则令其为-100
	    	} 
    	}
    	for(String floorID:floorRound){		//对于图上建模的每一楼层
    		// Drops the leading "f", so "f3" becomes 3.
    		int floorNum = Integer.valueOf(floorID.substring(1));//楼层编号	 
    		double [][] currentFloor = FloorIdentification.output.get(floorID);//当前楼层的数据表
        	for(int i = 0;i<currentFloor.length;i++){
				// The floor's total distance to all of its centers, so each extra center adds
				// another term.
				score[floorNum]+= euclideanDistance(testFingerA, currentFloor[i]);
	    	}
    	}
    	
    	// Picks the smallest positive score and skips floors that scored 0, returning -1 if none
    	// is positive; scores {0,0,120.5,98.2} give choice 3.
    	int choice = -1;
    	double scoreNormal = 0;
        for (int i = 0; i < score.length; i++) {
        	if((scoreNormal==0)){
        		if(score[i]>0){
                	scoreNormal = score[i];
                	choice = i;
        		}
        	}else{
        		if((score[i]>0)){
                	if(scoreNormal>score[i])
                        {
                        	scoreNormal = score[i];
                        	choice = i;
                        }
        		}
        	}
        	
            if(score[i]>0) 
            	System.out.println(i+"楼的得分为："+score[i]);
        }
		return choice;
	}
	
    /**
     * Returns -1 when the lengths differ, and detectFloorByK adds that value into the score like
     * any other distance.
     */
    private double euclideanDistance(double[] A,double[] B){
	    if(A.length != B.length)
	    	return -1;
	    double sumSquare = 0;
	    for(int i = 0;i< A.length;i++){
	    	sumSquare += (A[i]-B[i])*(A[i]-B[i]);
	    }
	    sumSquare = Math.sqrt(sumSquare);
	    return sumSquare;
	}
    
	/**
	 * Maps a floor key to strings of the form bssid_averageRssi, built by initFloorDetect().
	 */
	private HashMap<String, ArrayList<String>> apFingerMap;
	String lineSeparator = "\r\n";
	//楼层编号的上限，用于各楼层的计数数组
	public final static int FLOORTOTALNUM = 11;
	/**
	 * Opened and closed within each log call.
	 */
	FileOutputStream logStream;

	// 尚未实现，始终返回 null
	@Override
	public String detectFloor(Building building, List<uploadWifiData> list,
			boolean isWifi, RJIndoorMap rJindoorMap) {
		return null;
	}
 
	/**
	 * 将测试数据与各楼层的先验指纹逐条比较，返回匹配次数最多的楼层编号
	 */
	public int detectFloor(List<uploadWifiData> list){
	    // apFingerMap is null until initFloorDetect() has run.
	    Set<String> TestKeySet = apFingerMap.keySet();
		Iterator it = TestKeySet.iterator();
		// 指纹算法
		List<String> dist = new ArrayList<String>();// 全集合距离列表
		List<String> b;
		int list_size = list.size();
		int t = TestKeySet.size();
		int[] f_style_count = new int[FLOORTOTALNUM];

		// 初始化指纹表的所有楼层的距离表
		while (it.hasNext()) {

			String str = (String) it.next();
			b = apFingerMap.get(str);

			// 计算M元组之间的距离
			for (int i = 0; i < list.size(); i++) {
				String record = "";
				// 测试数据遍历包含在指纹数据中的情况
				boolean flag = false;
				for (int j = 0; j < b.size(); j++) {
					String[] Sbig = b.get(j).split("_");
					String first_big = Sbig[0];
					float second_big = Float.valueOf(Sbig[1]);

					if (list.get(i).getApBssid().equals(first_big)) {

						record = list.get(i).getApBssid() + "_"
								+ String.valueOf(Math.abs(list.get(i).getRSSI()-second_big))+ "_" + str;
						flag = true;

					}
				}
				// 指纹数据中不包含该AP时，按与0的差值计算

				if (!flag) {
					// An AP missing from the floor is compared against 0, so -70 gives 70, far
					// worse than a typical match.
					record = list.get(i).getApBssid() + "_"
							+ String.valueOf(Math.abs(list.get(i).getRSSI()-0.0F)) + "_"
							+ str;
				}
				dist.add(record);
			}

		}

		// 找出每条测试数据在所有楼层距离最小的数据
		for (int i = 0; i < list_size; i++) {

			// Starts from the first floor's record for reading i and keeps it as the running
			// minimum.
			String record = dist.get(i);// 每条测试数据

			// 在所有楼层找对应数据匹配距离最小值
			int floor_t = 0;
			// currentDist is re-read from record on each pass, so a strict improvement replaces
			// the minimum while a tie keeps the earlier floor and adds to floor_t.
			for (int c = 1; c < t; c++) {
				String[] recordParts = record.split("_");
				float currentDist = Float.valueOf(recordParts[1]);

				String first_big = dist.get(c * list_size + i);
				
				String[] aaa_big = first_big.split("_");
				float first_big_f = Float.valueOf(aaa_big[1]);

					if (currentDist > first_big_f) {
						record = dist.get(c * list_size + i);
					} else if (currentDist == first_big_f) {
						floor_t++;
					}
			}

			// 所有楼层距离都相同时不计数
			if (floor_t != t - 1) {

				String floor = record.split("_")[2];
				// The characters after the first one of the floor key become the count index,
				// which must lie in 0..10.
				f_style_count[Integer.valueOf(floor.substring(1))]++;

			}
		
		}
		//找出计数最多的楼层
		int max = 0;
		// Starts at 0, so with no votes the result is floor 0; ties keep the lower floor.
		int maxPos = 0;
		for(int index = 0;index < f_style_count.length; index++){
			if(f_style_count[index] > max){
				max = f_style_count[index];
				maxPos = index;
			}
		}
		
		// The log line shows only the counts for floors 2 and 3.
		String sLimit = String.valueOf(maxPos)+"floor" +" "+ f_style_count[2]+" : "+ f_style_count[3];
		
	    // Appends to a fixed path; IO errors are printed and skipped, so the vote result is still
	    // returned.
	    File file = new File("/storage/sdcard0/finger_data/" + "log.txt");
	    System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!Test");
	    try{
		if(!file.exists()){
		    file.createNewFile();
		    System.out.println("日志文件创建成功");
		}
		if(file.exists()){
		    
		    logStream = new FileOutputStream(file, true);
		    logStream.write(dist.toString().getBytes());
		    logStream.write(lineSeparator.getBytes());
		    logStream.write(sLimit.getBytes());
		    logStream.write(lineSeparator.getBytes());
		    logStream.write(lineSeparator.getBytes());
		    logStream.flush();
		    logStream.close();
		}else{
		    System.out.println("日志文件创建失败");
		    
		}
	    } catch(IOException e){
		e.printStackTrace();
	    }
	//返回计数最多的楼层
		return maxPos;	
	}

	/**
	 * The caller must pass a HashMap of String to double[][]. The append flag chooses between
	 * appending and overwriting, and each key is written with its value's toString.
	 */
	public void writeDebugLog(Object data, boolean append){
		HashMap<String, double[][]> debugMap = (HashMap<String, double[][]>) data;
		File file = new File("/storage/sdcard0/finger_data/" + "log.txt");
	    try{
		if(!file.exists()){
		    file.createNewFile();
		    System.out.println("日志文件创建成功");
		}
		if(file.exists()){
		    logStream = new FileOutputStream(file, append);
		    for(String key:debugMap.keySet()){
		    	logStream.write(key.toString().getBytes());
		    	logStream.write(lineSeparator.getBytes());
		    	logStream.write(debugMap.get(key).toString().getBytes());
		    }
		    logStream.write(lineSeparator.getBytes());
		    logStream.flush();
		    logStream.close();
		    return;
		}
		System.out.println("日志文件创建失败");
	    } catch(IOException e){
		e.printStackTrace();
	    }
	}
	
	/**
	 * 
	 * @param K K-means中的K,数据分类个数
	 * @param isInit 是否是初始化，为true时生成各楼层的聚类模型
	 * @return 仅属于单一楼层的聚类中心所含数据点总数
	 */
	private int evaluateK(int K,boolean isInit){

		// Rebuilt from scratch as the union of all BSSIDs in first-seen order.
		bssidList = new ArrayList<String>();
		int floor_num = 0;
		int finger_num = 0;
		//统计AP列表==========================//
		FingerData fingerData;
		Set<String> keySet = ReadFile.floor2finger_map.keySet();
		// One row per floor key in iteration order, holding the floor number and the fingerprint
		// count. The second pass walks keySet in the same order, so the rows line up with the
		// K-means labels.
		int [][]floorInfo = new int[keySet.size()][2];

		HashMap<String,Integer> mapTempForRSSI = new HashMap<String,Integer>();
		int countFinger = 0;
		for(String key:keySet){
			List<FingerData> finger_List = ReadFile.floor2finger_map.get(key);
			// For a key such as a_f3.txt, the second segment up to the dot is "f3", and dropping
			// its first character gives 3.
			floor_num = Integer.valueOf(key.split("_")[1].split("\\.")[0].substring(1));
			finger_num+= finger_List.size();
			floorInfo[countFinger][0] = floor_num;
			floorInfo[countFinger][1] = finger_List.size();
			
			for(int m = 0;m <finger_List.size();m++){
				fingerData = finger_List.get(m);	//单个指纹
				List<BssidChannelRssi> finger = fingerData.getFingerList();	//单个指纹列表
				for(int m1 = 0;m1 < finger.size();m1++){
					if(!bssidList.contains(finger.get(m1).getBssid())){
						bssidList.add(finger.get(m1).getBssid());
					}
							
				}
	        
			}
			countFinger++;
		}
		//（1）制作测试指纹矩阵(此处应该能获取指纹中变量的个数，AP的数量)======================================================//
		int n = bssidList.size();
		// One row per fingerprint and one column per BSSID.
		double[][] testFinger = new double[finger_num][n];

		int countNum = 0;
	    for(String key:keySet){
	    	List<FingerData> finger_List = ReadFile.floor2finger_map.get(key);		
				for(int m = 0;m <finger_List.size();m++){
					mapTempForRSSI.clear();
					fingerData = finger_List.get(m);	//单个指纹
			List<BssidChannelRssi> finger = fingerData.getFingerList();	//单个指纹列表

			for(int p = 0;p<finger.size();p++){
			  // If a BSSID repeats within a fingerprint the last reading wins, and RSSI is kept as
			  // an int.
			  mapTempForRSSI.put(finger.get(p).getBssid(),finger.get(p).getRssi().intValue());
			}
			for(int j =0;j<n;j++){
				
				if(mapTempForRSSI.containsKey(bssidList.get(j))){
					testFinger[countNum][j]= mapTempForRSSI.get(bssidList.get(j));
				}
				else{
					testFinger[countNum][j]= -100;    //此处设定RSSi初始值
				}							
			}
			countNum++;
			}
        }
		KmeansData mapData = new KmeansData(testFinger,finger_num,n);      //测试数据点数组 矩阵 double[][]
        KmeansParam mapParam = new KmeansParam();							 //K-means参数
		mapParam.initCenterMehtod = 0;
        //==================================================================================================//
        Kmeans.doKmeans(K, mapData, mapParam);		
		//================================================//
        ArrayList<ArrayList<Integer>> floorArray = new ArrayList<ArrayList<Integer>>();
        // Indexed by floor number; each entry collects the distinct cluster labels seen in that
        // floor's rows.
        for(int i = 0;i<FLOORTOTALNUM;i++){
        	floorArray.add(new ArrayList<Integer>());
        }
        ArrayList<Integer> temp = new ArrayList<Integer>();
        
        // Rows are stored floor by floor. i2 is the current floor row and num counts the rows
        // before it, and a floor's set is closed on its last row. With counts 4 and 3, the first
        // floor closes at i = 3 with num = 4, and the second at 4 - 1 + 3 = 6.
        int i2 = 0;
        int num =0;
        for(int i = 0;i < mapData.labels.length;i++){
        	if(i2>0){		//阶段二

				if(i<(num-1+floorInfo[i2][1])){
	        		if(!temp.contains(mapData.labels[i])){
	        			temp.add(mapData.labels[i]);
	        		}
				}else{
			        if(!temp.contains(mapData.labels[i])) temp.add(mapData.labels[i]);
			        floorArray.set(floorInfo[i2][0], (ArrayList<Integer>)temp.clone());
			        temp.clear();
			        num+=floorInfo[i2][1];
			        i2++;
				}
        	}else{			//数据录入阶段一
        		if(i<(floorInfo[i2][1]-1)){
	        		if(!temp.contains(mapData.labels[i])){
	        			temp.add(mapData.labels[i]);
	        		}
	        	}
				else{
			        if(!temp.contains(mapData.labels[i])) temp.add(mapData.labels[i]);
			        floorArray.set(floorInfo[i2][0], (ArrayList<Integer>)temp.clone());
			        temp.clear();
			        num=floorInfo[i2][1];
			        i2++;
				}
        	}

        	
        }
        // Holds the labels that appear in exactly one floor's set; mFlag marks a label that was
        // found on any other floor.
        ArrayList<Integer> singleCenters = new ArrayList<Integer>();	//仅属于单一楼层的聚类中心
        ArrayList<ArrayList<Integer>> floorArray_single = new ArrayList<ArrayList<Integer>>();			//finalIndex
        for(int i = 0;i<FLOORTOTALNUM;i++){
        	floorArray_single.add(new ArrayList<Integer>());
        }
        
        ArrayList<Integer> temp_all = new ArrayList<Integer>();
        boolean mFlag = false;
        for(int i = 0;i<floorArray.size();i++){
        	if(floorArray.get(i).size()>0){
        		temp = floorArray.get(i);
        		for(int k = 0;k<temp.size();k++){
        			for(int j = 0;j<floorArray.size();j++){
        				if(j!=i){
        					if(floorArray.get(j).contains(temp.get(k)))
        						mFlag = true;}}
        			if(!mFlag){
        				singleCenters.add(temp.get(k));
                		temp_all.add(temp.get(k));
        			}
        				
        			mFlag = false;
        		}
        		floorArray_single.set(i, (ArrayList<Integer>) temp_all.clone());//添加到集合
                temp_all.clear();
        	}
        }

        //聚类模型======================================================//
		if(isInit){
			// Replaced as a whole. The clone copies only the outer array, so each row still shares
			// storage with mapData.centers.
			output = new HashMap<String,double[][]>();
	        for(int i = 0;i<floorArray_single.size();i++){
	        	if(floorArray_single.get(i).size()>0){
	        		 System.out.println("---Debug---");
	                 System.out.println("f"+i);
	        		double [][] temp_output =new double[(floorArray_single.get(i)).size()][n];
	    	        for(int j = 0;j<temp_output.length;j++){
	    	        	temp_output[j] = mapData.centers[floorArray_single.get(i).get(j)];
	    	        	for(int i3 = 0;i3<n;i3++){
	                        System.out.print(temp_output[j][i3]+"");
	                    }
	    	        }
	    	        output.put("f"+i, temp_output.clone());
	        	}
	        }
		}
       
        // The score is the number of points in single-floor clusters; centers holding 12 and 7
        // points give 19.
        int floor_cnt = 0;
        for(int i=0;i<singleCenters.size();i++){
        	floor_cnt+=mapData.centerCounts[singleCenters.get(i)];
        }
		
		return floor_cnt;
	}
	/**
	 * Static, so it is shared by every instance.
	 */
	public static HashMap<String, double[][]> output;
	
	//初始化楼层聚类模型
	public int initFloorDetect(int K){
		
		
		// Same scoring run as getAppropriateK, but it also stores the centers in output.
		return evaluateK(K, true);
	}
	
    public void initFloorDetect(){
		
		Set<String> userKeySet = ReadFile.floor2finger_map.keySet();  //测试Map中所有key用户Key
		    
		int finger_value = 0;
		List<FingerData> finger_List;
		HashMap<String,Integer> floor2num = new HashMap<String,Integer>(); 

		Iterator it1 = userKeySet.iterator();	 

		HashMap<String,Float> bssid2rssiTotal1 = new HashMap<String, Float>();  
		HashMap<String,ArrayList<String>> floor2arr = new HashMap<String,ArrayList<String>>();
		ArrayList<String> b = new ArrayList<String>();
	
		while(it1.hasNext()){
			
			String key = (String)it1.next();
			// The floor key is the first two characters of the second "_" segment; keys that share
			// it overwrite each other in floor2arr.
			String str = key.split("_")[1];
			str = str.substring(0,2);
			
			finger_List = ReadFile.floor2finger_map.get(key);			//获取该楼层的所有测试指纹
			finger_value = finger_List.size();
			floor2num.put(str, finger_List.size());
			FingerData fingerData;
			
			
			for(int i =0;i< finger_List.size();i++){
				fingerData = finger_List.get(i);	//单个指纹
				List<BssidChannelRssi> finger = fingerData.getFingerList();	//单个指纹列表
		 
				for(int m = 0;m <finger.size();m++){
					
					BssidChannelRssi fingerTemp = finger.get(m);	//单个RSSi列表
					String bssid = fingerTemp.getBssid();
				    Float rssiTotalTemp = (float) fingerTemp.getRssi();
				    // Only readings above -75 are summed, yet the division below uses the full
				    // fingerprint count. An AP seen at -60 in 2 of 4 fingerprints therefore
				    // averages -120 / 4 = -30.
				    if(rssiTotalTemp > -75)	//过滤太小的值
				    {
				    	 if(bssid2rssiTotal1.containsKey(bssid)){
						      Float rssiTotal = bssid2rssiTotal1.get(bssid);

						      rssiTotalTemp+=rssiTotal;

				      }
					      
					      
					      bssid2rssiTotal1.put(bssid, rssiTotalTemp);
				      
				    }
	
				}
		
			
			}
			
			Set<String> AP_BSSID = bssid2rssiTotal1.keySet();
    		Iterator it_bssid = AP_BSSID.iterator();
    		while(it_bssid.hasNext()){
    			String str_bssid = (String)it_bssid.next();
    			String s = String.valueOf(bssid2rssiTotal1.get(str_bssid)/finger_value);
    			b.add(str_bssid+"_"+s);
    		}
    		// Cloned before clear so the stored list survives the reset for the next floor.
    		floor2arr.put(str, (ArrayList<String>) b.clone());
    		
    		bssid2rssiTotal1.clear();
    		b.clear();
			
		}
	
		apFingerMap = floor2arr;
	
	}

}
