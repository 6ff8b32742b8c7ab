/*
 * Builds simulated Wi-Fi fingerprints by laying a regular grid over the map and predicting each
 * access point's signal at every cell with a radio propagation model. The constructor fixes the
 * grid. getApInfoFromXml and sortByMapid prepare per-floor AP lists. produceFingerData asks
 * getGridToMisMap for each cell and AP, and figListToWifiLocList and writeFingerDataToXML turn the
 * result into XML records. setUpOrDown must be called before produceFingerData, because it picks
 * the downlink or uplink model and threshold used inside getGridToMisMap.
 */
package com.prirarix.indoormap.algorithm.autofinger;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.algorithm.BssidChannelRssi;
import com.prirarix.indoormap.algorithm.FingerData;
import com.prirarix.indoormap.algorithm.Point;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.WifiLocData;
import com.prirarix.indoormap.tools.xml.XMLHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 根据AP信息自动生成指纹数据
 * 
 */
public class AutoFingerData {
	/*地图大小，默认62.4 * 24*/
	private double mapWidth = 62.4;
	private double mapHeight = 24;
	/*格子大小，默认0.5*/
	private double gridSize = 0.5;
	/*地图对应的格子数目(x * y)，可以直接确定*/
	private int gridColumns = 0;
	private int gridRows = 0;
	/*所有格子的list*/
	private List<Grid> grids = new ArrayList<Grid>();
	/*格子对应的信号强度*/
	private HashMap<Grid, Integer> gridRssiMap = new HashMap<Grid, Integer>();
	/*设置下行指纹某个AP信号强度阈值*/
	private int downThreshold = -75;
	/*设置上行指纹某个AP信号强度阈值*/
	private int upThreshold = -90;
	private boolean upOrDown = true;
	
	public AutoFingerData(double _mapWidth, double _mapHeight, double _gridSize) {
		mapWidth = _mapWidth;
		mapHeight = _mapHeight;
		gridSize = _gridSize;
		// Cells are 2 * gridSize wide and counts are truncated: with 62.4, 24 and 0.5 this gives
		// 62 columns and 24 rows.
		gridColumns = (int)(mapWidth / (gridSize * 2));
		gridRows = (int)(mapHeight / (gridSize * 2));
		System.out.println("tatolGridNum:"+gridColumns+"_"+gridRows+"_"+gridColumns*gridRows);

		CalcuAllGrid();
	}
	/*
	 * 计算出所有的格子
	 * 根据短边0.5 * 2所有格子的列数以及行数，计算所有格子的索引以及坐标
	 */
	protected void CalcuAllGrid() {
		// Indices start at 1 and run column by column, counting only the cells that are kept.
		int sqrIndex = 1;
		for (int i = 0; i < gridColumns; ++i) {
			for (int j = 0; j < gridRows; ++j) {
				// Cell centres sit half a cell in, so with gridSize 0.5, i = 0 gives x 0.5 and i =
				// 61 gives x 61.5.
				double gridX = gridSize + i * gridSize * 2;
				double gridY = gridSize + j * gridSize * 2;
				/*去掉y坐标超出范围的格子*/
				if (gridY >= 12.5) {continue;}
				Grid grid = new Grid(sqrIndex, (float)gridX, (float)gridY, 2.0F);
				grids.add(grid);
				sqrIndex++;
			}
		}
	}
	/*计算在输入AP的作用下，所有格子的信号强度大小*/
	public HashMap<Grid, BssidChannelRssi> getGridToMisMap(ApInfo apInfo) {
		HashMap<Grid, BssidChannelRssi> gridToMisMap = new HashMap<Grid, BssidChannelRssi>();
		int rssi = 0;
		BssidChannelRssi oneApfpInfo = null;
		for (Grid grid : grids) { 				// 遍历所有的格子
			/*计算距离*/
			Point gridPoint = new Point(grid.getX(), grid.getY());
			// The distance is measured from the cell centre to the AP position after ToScale with
			// this map's width and height.
			double distance = Math.abs(gridPoint.Distance(apInfo.apPoint.ToScale(mapWidth, mapHeight)));
			// Combines the planar distance with a fixed offset of 2; a distance of 3 becomes
			// sqrt(13), about 3.61.
			double realDistance = Math.sqrt((distance*distance+4));
			if (realDistance <= 1) { realDistance = 1; } //有些距离小于1的，就设为1
			/*根据信号衰减模型计算信号强度*/
			if (upOrDown) {
				rssi = new RadioTransferModel().calculateDownFingerRssiByDistance(realDistance);
				if (rssi == 0) { continue; }
				if (rssi < downThreshold) {
					continue;
				}
			} else {
				rssi = new RadioTransferModel().calculateUpFingerRssiByDistance(realDistance);
				if (rssi == 0) { continue; }
				if (rssi < upThreshold) {
					continue;
				}
			}
			// The reading carries the AP name, its first radio MAC, the map id and the predicted
			// rssi.
			oneApfpInfo = new BssidChannelRssi(apInfo.apName, apInfo.radio1Mac, apInfo.mapId, rssi);
			// gridRssiMap keeps only the most recent AP's value for each cell across calls.
			gridRssiMap.put(grid, rssi);
			gridToMisMap.put(grid, oneApfpInfo);
		}
		// Only cells that passed the threshold appear in the returned map.
		return gridToMisMap;
	}
	
	/*返回所有格子上所有AP生成的list信息*/
	public List<FingerData>  produceFingerData(List<ApInfo> apInfoList) {
		System.out.println("producingFingerData...");
		List<FingerData> fingerDataList = new ArrayList<FingerData>();
		HashMap<Grid, List<BssidChannelRssi>> fpListMap = new HashMap<Grid, List<BssidChannelRssi>>();
		for(Grid grid : grids){
			List<BssidChannelRssi> apfpInfoList = new ArrayList<BssidChannelRssi>();
			// Adds one slot per AP in input order, null when the AP does not reach this cell, so
			// position k always refers to the k-th AP.
			for (ApInfo apInfo : apInfoList) {
				HashMap<Grid, BssidChannelRssi> gridToMisMap = getGridToMisMap(apInfo);
				BssidChannelRssi temp = null;
				if (gridToMisMap.containsKey(grid)) {
					temp = gridToMisMap.get(grid);
				}
				apfpInfoList.add(temp);
			}
			fpListMap.put(grid, apfpInfoList);
			Point p = new Point(grid.getX(), grid.getY());
			// 设置时间戳
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = sdf.format(new Date());
			FingerData fd = new FingerData(1,p,Long.valueOf(time),apfpInfoList);
			fingerDataList.add(fd);
		}
		return fingerDataList;
	}
	
	/*将指纹数据的List转换为WifiLocData的List*/
	public List<WifiLocData> figListToWifiLocList(List<FingerData> fdlist) {
		List<WifiLocData> wfdlist = new ArrayList<WifiLocData>();
		for (FingerData fingerData : fdlist) {
			Point fpPoint = fingerData.getFingerPonit();
			List<BssidChannelRssi> apfpInfoList = fingerData.getFingerList();
			List<ApFingerPrintInfo> apFpInfoList = new ArrayList<ApFingerPrintInfo>();
			// Null slots are dropped here, so the entries no longer line up with the AP list.
			// Frequency is set to 2447 for all entries.
			for (BssidChannelRssi apfpInfo : apfpInfoList) {
				if (apfpInfo != null) {
					ApFingerPrintInfo apFpInfo = new ApFingerPrintInfo(apfpInfo.getBssid(), apfpInfo.getRssi(), apfpInfo.getSsid(), 2447);
					apFpInfoList.add(apFpInfo);
				}
			}
			WifiLocData wfd = null;
			// Only the cell position and the non-null readings are carried over; the FingerData id
			// and timestamp are not passed on.
			Grid g = new Grid((float)fpPoint.getX(), (float)fpPoint.getY(), 2);
				wfd = new WifiLocData(g, apFpInfoList);
			wfdlist.add(wfd);
		}
		return wfdlist;
	}
	
	/**
	 * 向XML文件中写数据
	 * @param fdlist 数据存储的List
	 * @param path 要写xml的路径
	 * @return 写入的条数
	 */
	public int writeFingerDataToXML(List<WifiLocData> fdlist, String path) {
		System.out.println("writingFingerDataToXML.");
		File file = XMLHelper.creatXMLFile(path);
		int sum = 0;
		for (WifiLocData wfd : fdlist) {
			List<ApFingerPrintInfo> apinfo = wfd.getWifidata();
			String strApInfo = "";
			for (int i = 0; i < apinfo.size(); ++i) {
				if (apinfo.get(i) != null) {
					// Each reading becomes the segment "#,bssid,frequency,rssi", appended in list
					// order.
					strApInfo += "#,"+apinfo.get(i).apBssid.getBSSID()+","+apinfo.get(i).apBssid.getFrequency()+","+ apinfo.get(i).getdbmAveageRssi();
				}
			}
			// strApInfo is still the initial literal only when nothing was appended, so this
			// reference check skips cells with no readings.
			if (strApInfo != "") {
				try {
					XMLHelper.writeXMLElement(file,wfd.getMeasurementID()+"", (wfd.getGrid().x)+","+wfd.getGrid().y, wfd.getTimestamp()+"", strApInfo);
					sum++;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return sum;
	}
	
	/**
	 * 从xml文件中读取指定mapId的AP信息
	 */
	public List<ApInfo> getApInfoFromXml(String path, int wantId) throws DocumentException {
		List<ApInfo> mList =new ArrayList<ApInfo>();
		
		SAXReader reader = new SAXReader();
		Document document = reader.read(new File(path));
		Element root = document.getRootElement();
		Element elementItems = root.element("items");
		Iterator<Element> iterator = elementItems.elementIterator();
		int countItems = 0;
		while(iterator.hasNext()) {
			Element itemApName = iterator.next();
			String mapId = itemApName.attributeValue("mapid");
			/*这里根据指定的mapId输出对比数据，首先要求编写xml文件一定要用正确与必要的标签*/
			if (wantId == Integer.valueOf(mapId)) {
				countItems++;
				String apName = itemApName.attributeValue("value");
				String ip = itemApName.attributeValue("ip");
				String name = itemApName.attributeValue("name");
				String xcord = itemApName.attributeValue("xcord");
				String ycord = itemApName.attributeValue("ycord");
				String radio1Mac = itemApName.attributeValue("radio1mac");
				String radio2Mac = itemApName.attributeValue("radio2mac");
				Point p = new Point(Double.valueOf(xcord), Double.valueOf(ycord));
				// The value attribute fills apMac and name fills apName; the coordinates are
				// scaled to the map size before they are stored.
				ApInfo apInfo = new ApInfo(apName, ip, name, p.ToScale(mapWidth, mapHeight), Integer.valueOf(mapId), radio1Mac, radio2Mac);  //apPoint按地图大小转化
				mList.add(apInfo);
			}
		}
		if (countItems == 0) {
			System.out.println("xml file has no such mapid.");
		} else {
			System.out.println("such mapid has "+countItems+" aps.");
		}
		return mList;
	}
	/**
	 * Groups APs by map id in first-seen order, keeping input order within each group; ids 5, 3, 5
	 * give [[first, third], [second]].
	 */
	public List<List<ApInfo>> sortByMapid(List<ApInfo> aplist){
		List<List<ApInfo>> realList = new ArrayList<List<ApInfo>>();
		List<Integer> mapidlist = new ArrayList<Integer>();
		for (ApInfo apInfo : aplist) {
			int mapid = apInfo.mapId;
			if (mapidlist.contains(mapid)) {
				continue;
			} else {
				mapidlist.add(mapid);
			}		
		}
		for (Iterator iterator = mapidlist.iterator(); iterator.hasNext();) {
			int mapid = (int) iterator.next();
			List<ApInfo> mlist = new ArrayList<ApInfo>();
			for (ApInfo apInfo : aplist) {
				if (mapid == apInfo.mapId) {
					mlist.add(apInfo);
				}
			}
			realList.add(mlist);
		}
		
		return realList;
	}
	
	/**
	 * true selects the downlink model and threshold, false the uplink ones.
	 */
	public void setUpOrDown(boolean _upOrDown) {
		upOrDown = _upOrDown;
	}
	public boolean isUpOrDown() {
		return upOrDown;
	}

}
