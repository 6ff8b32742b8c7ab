/*
 * Groups raw Wi-Fi readings by map position: each instance pairs a Grid cell, or a PointScale with
 * a measurement ID and timestamp, with the ApFingerPrintInfo entries seen there. The two static
 * loaders read samples from the wifiorigdata table or from a file holding one XML document per
 * line. They scale x and y by the map's width and height and snap them to cells. Samples whose
 * Grid objects are equal are merged into one instance through addWifidata.
 */
package com.prirarix.indoormap.stuff;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.algorithm.BSSID;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.tools.MySQLTool;
import com.prirarix.indoormap.tools.PropertyTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 提取Wifi原始数据 存放每个指纹点AP信号强度的类
 */
public class WifiLocData {
	/** 测量的次数 */
	private int MeasurementID = 0;
	/** 测量的时间 */
	private long timestamp = 201411221212L;
	private PointScale locPoint;
	/** 某点对应多个WIfi信号*/
	private List<ApFingerPrintInfo> wifidata;
	private Grid grid;

	/**
	 * Keeps the given list itself, so later addWifidata calls change the caller's list.
	 */
	public WifiLocData(int MeasurementID, PointScale locPoint,
			List<ApFingerPrintInfo> wifidata, long timestamp) {
		this.MeasurementID = MeasurementID;
		this.locPoint = locPoint;
		this.wifidata = wifidata;
		this.timestamp = timestamp;
	}

	public WifiLocData(Grid grid,List<ApFingerPrintInfo> wifidata){
		this.grid = grid;
		this.wifidata = wifidata;
	}

	public PointScale getLocPoint() {
		return locPoint;
	}

	public List<ApFingerPrintInfo> getWifidata() {
		return wifidata;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getMeasurementID() {
		return MeasurementID;
	}

	public Grid getGrid(){
		return grid;
	}

	/**
	 * Scans for an entry equal to fp under ApFingerPrintInfo.equals and passes fp's RSSI to that
	 * entry's add. Only after the last entry fails to match is fp appended, and the break leaves
	 * the loop before the iterator sees the grown list. With entries [A, B], an fp equal to B
	 * leaves two entries, while one matching neither makes three. The list must be non-null and
	 * modifiable.
	 */
	public void addWifidata(ApFingerPrintInfo fp) {
		if (wifidata.size() == 0) {
			wifidata.add(fp);
		}else {
			for (Iterator<ApFingerPrintInfo> iterator = wifidata.iterator(); iterator.hasNext();) {
				ApFingerPrintInfo apFingerPrintInfo = iterator.next();
				if (apFingerPrintInfo.equals(fp)) {
					apFingerPrintInfo.add(fp.getRSSI());
					break;
				}else {
					if(!iterator.hasNext()){
						wifidata.add(fp);
						break;
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return "WifiLocData [MeasurementID=" + MeasurementID + ", grid="
				+ grid + ", locPoint=" + locPoint + ", wifidata=" + wifidata
				+ ", timestamp=" + timestamp + "]";
	}
	
	/**
	 * 利用数据库中每个坐标点下所有AP信息
	 * @param gridList 需要处理的网格
	 * @param map 楼层信息
	 * @return
	 */
	public static List<WifiLocData> extractFromDB(List<Grid> gridList,MapInfo map) {
		List<WifiLocData> wifiLocDatas = new LinkedList<WifiLocData>();
		String sqlQueryAllRecords = null;
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		// A missing or non-numeric GridWide setting throws here, before any query runs.
		float gridWideth = Float.valueOf(PropertyTools.getConfigs().getProperty("GridWide"));
		
		sqlQueryAllRecords = "select * from wifiorigdata "+" where (BuildingName=? and z=?) ";
		System.out.println("WifiLocData "+sqlQueryAllRecords);
		try {
			connection = MySQLTool.getConnection();
			statement = connection.prepareStatement(sqlQueryAllRecords,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
			statement.setString(1, map.getBuildingName());
			statement.setObject(2, map.floorNum);
			resultSet = statement.executeQuery();
			resultSet.getMetaData();
			while(resultSet.next()){
				// Cells are 2*GridWide wide, and each coordinate becomes its cell's lower edge
				// plus 1. With GridWide 1.5, map.width 20 and a stored x of 0.4, 8.0/3 truncates
				// to 2, giving 2*3 + 1 = 7.0.
				float x = (resultSet.getFloat("x")) * map.width;
				// 按 2*gridWideth 对齐到网格
				x = (int)(x / (2*gridWideth))*(2*gridWideth)+1;
				float y = resultSet.getFloat("y") * map.height ;
				y = (int)(y / (2*gridWideth))*(2*gridWideth)+1;
				float z = resultSet.getFloat("z");
				int signalStrength = resultSet.getInt("SignalStrength");
				String bssid = resultSet.getString("BSSID");
				ApFingerPrintInfo fp = new ApFingerPrintInfo(bssid,signalStrength);
				
				
				// Rows are grouped by a linear search over the groups built so far, compared with
				// Grid.equals. A match merges the reading, and a cell still unmatched at the last
				// group starts a new one; the very first row starts the first group.
				Grid grid = new Grid(x,y,z);
				if(wifiLocDatas.size() == 0){
					List<ApFingerPrintInfo> wifidata = new ArrayList<ApFingerPrintInfo>(); 
					wifidata.add(fp);
					wifiLocDatas.add(new WifiLocData(grid, wifidata));
					continue;
				}
				
				for (int i = 0; i < wifiLocDatas.size(); i++) {
					WifiLocData  wifiLocData = wifiLocDatas.get(i);
					if(wifiLocData.getGrid().equals(grid)){
						wifiLocData.addWifidata(fp);
						break;
					}else {
						if (i==wifiLocDatas.size()-1) {
							List<ApFingerPrintInfo> wifidata = new ArrayList<ApFingerPrintInfo>(); 
							wifidata.add(fp);
							wifiLocDatas.add(new WifiLocData(grid, wifidata));
							break;
						}
					}
				}
				
			}
		} catch (SQLException e) {
			// On an SQL error, the groups built so far are returned.
			e.printStackTrace();
		}finally{
			// The connection is MySQLTool's shared one, so only the result set and statement are
			// closed.
			try {
				if(resultSet != null && !resultSet.isClosed())
					resultSet.close();
				if(statement != null && !statement.isClosed())
					statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return wifiLocDatas;
	}
	
    /**
     * extract all WifiData from xml file
     */
    public static List<WifiLocData> extractFromXML(List<Grid> gridList,MapInfo map,String path){
    	// Each line must be one XML document whose root has a coord element with 'x,y' text and a
    	// wifidata element of '#'-separated entries. z comes from map.floorNum, not from the line.
    	String line;
    	List<WifiLocData> wifiLocDatas = new LinkedList<WifiLocData>();
    	try {
    		float gridWideth = Float.valueOf(PropertyTools.getConfigs().getProperty("GridWide"));
			BufferedReader fileReader = new BufferedReader(new FileReader(new File(path)));
			SAXReader xmlReader = new SAXReader();
			// Any line containing a DOCTYPE declaration fails to parse, which ends reading like
			// the other caught exceptions.
			xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			//read the xml files and every line is a recorder
			while ((line = fileReader.readLine()) != null) {
				Document document = xmlReader.read(new StringReader(line));
				Element root = document.getRootElement();
				
				String [] coord = root.elementText("coord").split(",");
				float x = Float.valueOf(coord[0])*map.width;
				x = (int)(x / (2*gridWideth))*(2*gridWideth)+1;
				float y = Float.valueOf(coord[1])*map.height;
				// Only the cell index is kept here; the Grid constructor below turns it into
				// index*2*GridWide + 1, as for x.
				y= (int)(y / (2*gridWideth));
				String []wifidatas = root.elementText("wifidata").split("#");
				Grid grid = new Grid(x,y*(2*gridWideth)+1,map.floorNum);
				//获取一个点处所有WIFI数据
				List<ApFingerPrintInfo> myWifiList = new ArrayList<ApFingerPrintInfo>();
				for (String string : wifidatas) {
					if(string == "" ||string.length() ==0 ){
						continue;
					}
					String[] data = string.split(",");
					// Fields 1 to 3 go to BSSID.getBSSID, field 3 is also parsed as the second
					// argument, and field 0 is the third. A non-numeric field, or fewer than four
					// fields, throws an exception this method does not catch.
					myWifiList.add(new ApFingerPrintInfo(BSSID.getBSSID(data[1], Integer.valueOf(data[2]),Integer.valueOf(data[3])), Integer.valueOf(data[3]), (data[0])));
				}
				if(wifiLocDatas.size() == 0){
					wifiLocDatas.add(new WifiLocData(grid, myWifiList));
				}else{
					// A matching cell merges this line's readings one by one; a new cell keeps
					// myWifiList as its list.
					for (int i = 0; i < wifiLocDatas.size(); i++) {
						WifiLocData  wifiLocData = wifiLocDatas.get(i);
						if(wifiLocData.getGrid().equals(grid)){
							for (ApFingerPrintInfo apFingerPrintInfo : myWifiList) {
								wifiLocData.addWifidata(apFingerPrintInfo);
							}
							break;
						}else {
							if (i==wifiLocDatas.size()-1) {
								wifiLocDatas.add(new WifiLocData(grid, myWifiList));
								break;
							}
						}
					}
				}
			}
			fileReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
    	// A caught exception stops reading at the failing line, and the groups built before it are
    	// returned.
    	return wifiLocDatas;
    }
}
