/*
 * Builds a table of distance to signal strength for one access point from recorded fingerprints
 * and writes it, sorted by distance, to an Excel sheet. writeToExcel calls xmlParse on a fixed
 * fingerprint file. xmlParse first gets the access point's position from getApInfoFromXml, then
 * reads the fingerprint file one XML node per line. For each fingerprint it computes the distance
 * to that point and takes the RSSI of the matching MAC. Results are keyed by distance, and
 * repeated distances are averaged. main only runs writeToExcel.
 */
package com.prirarix.indoormap.algorithm.autofinger;

import com.prirarix.indoormap.algorithm.Point;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 距离和rssi之间转换模型及测试
 */
public class EstimateModel {

	public static void main(String[] args) throws RowsExceededException, WriteException, IOException {
		new EstimateModel().writeToExcel();
	}
	
	/**
	 * Scans the items for the first whose radio1mac equals the fixed MAC and builds a Point from
	 * its xcord/ycord. It then passes that point through ToScale with 62.4 and 24.0, the same
	 * figures the CreatFP prompt gives as map width and height.
	 */
	public Point getApInfoFromXml(String filePath) throws DocumentException {
		SAXReader reader = new SAXReader();
		File file1 = new File(filePath);
		Document document = reader.read(file1);

		Element root1 = document.getRootElement();

		List<Element> items = root1.element("items").elements();
		Point point = null;
		String apDisplay="00696c0b510a";
		for (Element item : items) {

			String mac = item.attributeValue("radio1mac");
			if (mac != null && mac.equals(apDisplay)) {
				String x = item.attributeValue("xcord");
				String y = item.attributeValue("ycord");
				point = new Point(Double.valueOf(x), Double.valueOf(y));
				break;
			}
		}

		return point.ToScale(62.4, 24.0);

	}
	
	public HashMap<Double, Integer> xmlParse(String filepath) throws DocumentException {
		BufferedReader read = null;
		try {
			read = new BufferedReader(new FileReader(new File(filepath)));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		// The access point position is read once before the loop, and every fingerprint distance
		// is measured against it.
		Point point=getApInfoFromXml("config/fuzhou_acme/apMacList2.xml");
		HashMap<Double,Integer > distRssiMap=new HashMap<Double,Integer >();
		String line = "";
		try {
			while ((line = read.readLine()) != null) {

				Document document;
				// line为一个完整的xml节点；
				document = DocumentHelper.parseText(line);
				Element root = document.getRootElement();

				// 获取指纹的坐标
				String[] coordinate = root.elementText("coord").split(",");
				String coordX = coordinate[0];
				String coordY = coordinate[1];

				Point finger = new Point(Double.valueOf(coordX), Double.valueOf(coordY));

				double yy=(Double.valueOf(coordY));
				// Only fingerprints whose y is at or below 12.5 reach the distance and RSSI steps.
				if(yy>12.5)continue;//下行指纹

				double dist = finger.Distance(point);
				// Adds a fixed offset of 2 at right angles to the planar distance; for example, a
				// planar distance of 3 becomes sqrt(9+4) ≈ 3.61.
				dist=Math.sqrt(dist*dist+4);

				String[] wifidata = root.elementText("wifidata").split("#");
				// Starts at 1, so the first '#'-separated field of a line is never read as a wifi
				// record.
				for (int i = 1; i < wifidata.length; i++) {

					// 解析wifidata
					String[] singlewifidata = wifidata[i].split(",");

					if (singlewifidata.length < 4)
						System.out.println(singlewifidata);
					// Compares only characters 2 to 10 of the record's MAC field with the same
					// slice of the fixed MAC. Field 3 of the matching record is parsed as the
					// RSSI.
					if (singlewifidata[1].substring(2, 11).equals("00696c0b510a".substring(2, 11))) {
						int rssi = Integer.valueOf(singlewifidata[3]);
						
						
						// On a repeated distance the stored value and the new one are averaged
						// with integer division. For example, -60 then -65 gives -125/2 = -62,
						// since Java truncates toward zero. A third reading c makes it
						// ((a+b)/2+c)/2, so later readings weigh more.
						if (distRssiMap.containsKey(dist)){
							int trssi=distRssiMap.get(dist);
							rssi=(trssi+rssi)/2;
						}
						distRssiMap.put(dist, rssi);
						
						// Only the first matching record of each line is used.
						break;
					}
				}

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		return distRssiMap;
	}
	
	/**
	 * Writes headers in row 0, then one row per distance with the distance in column 0 and its
	 * averaged RSSI in column 1.
	 */
	public void writeToExcel() throws IOException, RowsExceededException, WriteException {

		WritableWorkbook book;

		try {
			HashMap<Double,Integer> distRssiMap=xmlParse("finger_data/data_gw/acme20_f3(bak-user-12-3).xml");

			book = Workbook.createWorkbook(new File("finger_data/data_gw/测试.xls"));
			// 生成名为“第一页”的工作表，参数0表示这是第一页
			WritableSheet sheet = book.createSheet("第一页", 0);
			

			Label dist = new Label(0, 0, "距离");
			sheet.addCell(dist);
			
			Label rssi = new Label(1, 0, "rssi");
			sheet.addCell(rssi);
			
			
			Set<Double>set=distRssiMap.keySet();
			ArrayList<Double>distlist=new ArrayList<Double>();
			for (Double key : set) {
				distlist.add(key);
			}
			// HashMap key order is undefined, so the keys are copied and sorted ascending before
			// writing.
			Collections.sort(distlist);
			
			
			// Row i holds distlist[i-1], leaving row 0 for the headers.
			for (int i = 1; i < set.size()+1; i++) {
				Number item = new Number(0, i,distlist.get(i-1));
				sheet.addCell(item);
				
				 item = new Number(1, i,distRssiMap.get(distlist.get(i-1)));
				sheet.addCell(item);
			}
			book.write();
			book.close();

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

}
