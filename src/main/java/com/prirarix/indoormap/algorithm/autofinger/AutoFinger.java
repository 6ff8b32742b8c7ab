/*
 * Command-line tool that generates simulated fingerprint XML for one floor. It reads "mapId
 * true/false" from standard input and sets up an AutoFingerData grid of 62.4 by 24 with cell size
 * 0.5. It then loads the access points for that map id from a fixed config XML and groups them by
 * map id. For each group it produces fingerprints, converts them to WifiLocData and writes them to
 * a file whose name encodes the map id and the direction.
 */
package com.prirarix.indoormap.algorithm.autofinger;

import com.prirarix.indoormap.algorithm.BssidChannelRssi;
import com.prirarix.indoormap.algorithm.FingerData;
import com.prirarix.indoormap.stuff.WifiLocData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class AutoFinger {

	public static void main(String[] args) {
		int inputMapId = 0;
		List<ApInfo> apInfoList = new ArrayList<ApInfo>();
		List<List<ApInfo>> apInfoListList = new ArrayList<List<ApInfo>>();
		// The grid is fixed here at construction, before any input is read.
		AutoFingerData afd = new AutoFingerData(62.4, 24, 0.5); //设置格子大小0.5
		
		/*打印提示，输入两个参数：mapId 以及上行/下行指纹*/
		BufferedReader burr = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("输入参数(mapId true/false,true表示下行指纹，false表示上行指纹，默认下行):5 true");
		String data = null;
		try {
			data = burr.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		}
		// At end of input, data is null, so map id 0 and the default downlink mode are used.
		if (null != data) {
			String[] inputArgs = data.split(" ");
			/*如果输入参数个数不为2，返回*/
			if (inputArgs.length != 2) {
				System.err.println("illegal input args");
				return;
			} 
			/*指纹的维度不是上行就是下行，如果输入不是上述两个指标，就判定为输入异常*/
			else if (Integer.valueOf(inputArgs[0]) < 0 || (!inputArgs[1].equals("true") && !inputArgs[1].equals("false"))) {
				System.err.println("illegal input args..");
				return;
			}
			inputMapId = Integer.valueOf(inputArgs[0]);//要提取的楼层(读取文件中特定楼层的数据)
			// true selects downlink and writes prirarix_mapid_N.xml; false selects uplink and writes
			// prirarix_mapid_N_up.xml.
			afd.setUpOrDown(Boolean.valueOf(inputArgs[1]));
		}

		/*以将信息录入xml文件的方式获取AP信息，存在一个List中，之后将List按ID分区*/
		try {
			apInfoList = afd.getApInfoFromXml("config/fuzhou_xingwangruijie/prirarix20_f3_upMacList.xml", inputMapId);;
			if (apInfoList == null) { return; }
		} catch (DocumentException e) { e.printStackTrace(); }
		// getApInfoFromXml already keeps only inputMapId, so this yields one group, or none when
		// no AP matched.
		apInfoListList = afd.sortByMapid(apInfoList);

		/*逐个楼层生成指纹*/
		for (List<ApInfo> perFloorApInfoList : apInfoListList) {
			List<List<BssidChannelRssi>> mapRssiListList = new ArrayList<List<BssidChannelRssi>>();
			List<FingerData> apMapFingerDataList = new ArrayList<FingerData>();
			apMapFingerDataList = afd.produceFingerData(perFloorApInfoList);
			List<WifiLocData> wifilocdata = new ArrayList<WifiLocData>();
			wifilocdata = afd.figListToWifiLocList(apMapFingerDataList);
			// Every group built by sortByMapid holds at least one AP, so its first entry gives the
			// floor id.
			int mapid = perFloorApInfoList.get(0).mapId;
			String fileName = null;
			if (afd.isUpOrDown()) {
				fileName = "finger_data/data_gw/prirarix_mapid_"+mapid+".xml";
			} else {
				fileName = "finger_data/data_gw/prirarix_mapid_"+mapid+"_up.xml";
			}
			// Returns how many grid records had at least one AP reading and were written.
			int num = afd.writeFingerDataToXML(wifilocdata, fileName);
			System.out.println(fileName+":"+"sum: "+num);
		}
		
	}

}
