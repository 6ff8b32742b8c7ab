/*
 * Parses a fingerprint file in which each line is a whole XML document for one measurement,
 * filling several public lists and a position-keyed map. Each line yields an id, a coordinate, a
 * timestamp and a list of Wi-Fi readings, which are then stored as FingerData in fdList, as
 * WifiLocData in wifilocdata, as raw text in wifiDataStr and under a Grid key in FingerMap.
 * Callers read these fields after construction. For lines parsed in full, the same index in
 * pdList, ptList, tpList, fdList and wifiData refers to the same line.
 */
package com.prirarix.indoormap.algorithm;

import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.PointScale;
import com.prirarix.indoormap.stuff.WifiLocData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XmlParse {

	/**Point List对位置的数据存储*/
	public List<Point> ptList = new ArrayList<Point>();

	/**MeasurementID数据集合*/
	public List<Integer> pdList = new ArrayList<Integer>();

	/**TimeStamp数据集合*/
	public List<Long> tpList = new ArrayList<Long>();

	/**FingerData数据集合*/
	public List<FingerData> fdList = new ArrayList<FingerData>();

	/**WifiData数据集合*/
	public List<Object> wifiData = new ArrayList<Object>();

	public List<WifiLocData> wifilocdata = new ArrayList<WifiLocData>();
	
	/**FingerMap数据结构{格子,指纹}*/
	public HashMap<Grid, List<BssidChannelRssi>> FingerMap = new HashMap<Grid, List<BssidChannelRssi>>();

	public List<String> wifiDataStr=new ArrayList<String>();
	
	/**
	 * 构造函数XmlParser
	 * @param filePath xml 文件路径
	 */
	public XmlParse(String filePath) {
		// When the file is missing, in stays null, so the read loop does not run and every list
		// stays empty.
		BufferedReader in = null;
		String data = null;
		try {
			File file = new File(filePath);//文件名
			FileReader fr = new FileReader(file);
			in =new BufferedReader(fr);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			in = null;
		}
		try {
			// Each line goes to parseText on its own, so a document spread over several lines does
			// not parse.
			while (in != null && (data = in.readLine()) != null) {
				List<BssidChannelRssi> fingerList = new ArrayList<BssidChannelRssi>();
				List<ApFingerPrintInfo> apFingerPrint_list = new ArrayList<ApFingerPrintInfo>();
				List<BssidChannelRssi> WifiData_List = new ArrayList<BssidChannelRssi>();
				
				Document document = DocumentHelper.parseText(data);
				Element rootDocument = document.getRootElement();
				
				Integer pd;
				if ( rootDocument.elementText("pid") == null ) {
					//为 null，则取出 MeasurementID
					pd = Integer.valueOf(rootDocument.elementText("MeasurementID"));
				}else {
					//不为 null，则取出 pid
					pd = Integer.valueOf(rootDocument.elementText("pid"));
				}
				this.pdList.add(pd);
				// The coordinate text is "x,y"; for example "12.5,3.0" gives x 12.5 and y 3.0,
				// kept as floats in PointScale and as doubles in Point.
				String[] coord = rootDocument.elementText("coord").split(",");
				PointScale pointScale = new PointScale(Float.valueOf(coord[0]),Float.valueOf(coord[1]));
				
				Point point = new Point(Double.valueOf(coord[0]), Double.valueOf(coord[1]));
				this.ptList.add(point); 
				
				String[] wifi = rootDocument.elementText("wifidata").split("#");
				String wifiStr = rootDocument.elementText("wifidata");
				wifiDataStr.add(wifiStr);
				long timeStamp = Long.valueOf(rootDocument.element("wifidata").attributeValue("timestamp"));
				this.tpList.add(timeStamp);
				// Starts at 1 because the text before the first '#' is ignored. Each later segment
				// is read as ssid, bssid, frequency, rssi. For example, "s,b,2412,-60" gives
				// frequency 2412 and rssi -60. Segments with fewer than four fields are dropped.
				for (int j = 1; j < wifi.length; j++) {
					String[] wifi_inf = wifi[j].split(",");
					if (wifi_inf.length>=4) {
						ApFingerPrintInfo info = new ApFingerPrintInfo(wifi_inf[1], Integer.valueOf(wifi_inf[3]), wifi_inf[0], Integer.valueOf(wifi_inf[2]));
						apFingerPrint_list.add(info);
						WifiData_List.add(new BssidChannelRssi(wifi_inf[0], wifi_inf[1], Integer.valueOf(wifi_inf[2]), Integer.valueOf(wifi_inf[3])));
					}
				}
				// FingerData 和 wifiData 使用指纹的副本，FingerMap 使用原列表
				fingerList.addAll(WifiData_List);
				wifilocdata.add(new WifiLocData(pd, pointScale , apFingerPrint_list, timeStamp));
				FingerData fingerData = new FingerData(pd, point, timeStamp, fingerList);
				wifiData.add(fingerList);
				this.fdList.add(fingerData);
				// The key's third value is 0.0F; a later line whose Grid key is equal replaces the
				// earlier entry.
				FingerMap.put(new Grid((float)point.getX(),(float)point.getY(),0.0F), WifiData_List);
			}
			
		} catch (NumberFormatException e) {
			System.out.println("NumberFormatException file: " +filePath +" data:"+ data);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("IOException file: " +filePath +" data:"+ data);
			e.printStackTrace();
		} catch (DocumentException e) {
			System.out.println("DocumentException file: " +filePath +" data:"+ data);
			e.printStackTrace();
		}
		// The reader is closed whether or not parsing finished.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
             
    }
	
}
