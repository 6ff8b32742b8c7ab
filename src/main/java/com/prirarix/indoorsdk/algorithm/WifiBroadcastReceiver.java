/*
 * Turns each Wi-Fi scan broadcast into offline indoor positioning updates for an IndoorLocation
 * engine. postWifiScanTimer schedules a repeating WifiScanTask2 and recycleWifiScanTimer stops it.
 * onReceive reads the scan and converts it to fingerprints through WifiScanResultManager. In
 * offline mode it then parses Constants.offlineMapStr into map records, runs RJIndoorMap matching
 * into a Grid, and posts floor and coordinate messages on the engine's handler. Floor detection
 * starts at most once per receiver, on a background thread through FloorDetectStarter, and its
 * estimate feeds notifyFloorChange, which needs two mismatching readings before it switches
 * floors.
 */
package com.prirarix.indoorsdk.algorithm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.prirarix.indoormap.algorithm.FloorIdentification;
import com.prirarix.indoormap.algorithm.ReadFile;
import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoorsdk.algorithm.buildings.uploadWifiData;
import com.prirarix.indoorsdk.algorithm.entity.ApFingerPrintInfo;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.algorithm.entity.uploadBean;
import com.prirarix.indoorsdk.algorithm.socket.SocketCallBackImpl;
import com.prirarix.indoorsdk.algorithm.utils.LogToggle;
import com.prirarix.indoorsdk.common.Constants;
import com.prirarix.indoorsdk.common.LocationType;
import com.prirarix.webservice.gis.entity.PointScale;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FloorDetectStarter;
import unnamed.WifiScanTask2;

/**
 * 
 * <p>
 * Title: IndoorLocationSDK_Android
 * </p>
 * <p>
 * Description:wifi扫描结果接受广播器
 * </p>
 * 
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
	private static final boolean debug = true;
	private Timer mTimer;
	private Location gpsLoc;
	private IndoorLocation locEngine;
	private long mMiliTime;
	/**
	 * Period in milliseconds between scan task runs; it is read only when postWifiScanTimer
	 * schedules, so a change takes effect on the next call.
	 */
	public long mTimerDelay = 3500;

	public String TAG = "WifiBroadcastReceiver";
	public WifiManager mWifiManager;
	public IndoorLocation mIndoorLocation;
	public WifiScanResultManager mResultManager;
	public List<ScanResult> mScanList;
	public List<ApFingerPrintInfo> sendList;
	private TimerTask timerTask;
	/**
	 * Rolling window of recent raw scans: each receive appends one trimmed scan and drops the
	 * oldest once more than maxTmpListSize are held, so at most three remain.
	 */
	private List<List<ScanResult>> tmpList;
	private List<ApFingerPrintInfo> wifiList = new ArrayList<ApFingerPrintInfo>();

	private int floorID;
	private String floorName;
	public Timer fidtTimer;
	/**
	 * Counts readings whose detected floor differs from the map's current floor; see
	 * notifyFloorChange.
	 */
	private int comfirmFloorNum;
	private SocketCallBackImpl hook;
	// 取最近3组wifi扫描结果
	private int maxTmpListSize = 3;
	// 每组最多取前6个ap
	private int maxScanCount = 7;

	// gps
	private double lat = 0;
	/**
	 * Last accepted GPS fix; both are reset to 0 when the fix is missing or stale.
	 */
	private double lon = 0;

	/*************************** 指纹识别 *********************************/
	private boolean isStartFloorIdt = false;
	public TimerTask fidtTask = null;
	public int f3Num = 0, f2Num = 0;
	public int idtFloorNum;
	public FloorIdentification fidt;

	/*************************** 云端 *********************************/
	public int sendCount = 0;
	public int recvCount = 0;

	/**
	 * Takes the WifiManager from the engine, so indoorLocation.wm must already be set; floorName
	 * starts empty, so the first point that onReceive locates posts a floor change message.
	 */
	public WifiBroadcastReceiver(Context context, IndoorLocation indoorLocation) {
		super();

		mIndoorLocation = indoorLocation;
		mWifiManager = mIndoorLocation.wm;
		mResultManager = new WifiScanResultManager(indoorLocation);
		tmpList = new LinkedList<List<ScanResult>>();
		hook = new SocketCallBackImpl(indoorLocation);
		floorID = 0;
		floorName = "";
		idtFloorNum = 0;
		comfirmFloorNum = 0;
		fidt = new FloorIdentification();
	}

	/**
	 * Built during field initialization, before the constructor body runs, and started on its own
	 * thread from onReceive.
	 */
	private Runnable floorIdt = new FloorDetectStarter(this); // 启动定时

	@Override
	public void onReceive(Context context, Intent intent) {
		LogToggle.d(TAG, "onReceive");
		mMiliTime = System.currentTimeMillis();
		mScanList = mWifiManager.getScanResults();
		// get the wifi rssi

		if (mScanList.size() > maxScanCount - 1) {
			// Keeps only the first maxScanCount - 1 results, 6 with the default of 7; subList is a
			// view over the list returned by getScanResults.
			tmpList.add(mScanList.subList(0, maxScanCount - 1));
		} else {
			tmpList.add(mScanList);
		}

		if (tmpList.size() > maxTmpListSize) {
			tmpList.remove(0);
		}
		int tmpListsize = tmpList.size();

		// 生成指纹信息
		sendList = mResultManager.filterScanList();
		Gson gson = new Gson();

		// GPS is accepted only when the engine's GPS time is within 20,000 ms of now in either
		// direction; otherwise lat and lon go back to 0.
		gpsLoc = mIndoorLocation.getCurrentLocation();
		// 如果gps定位时间距离现在超过20s则认为无效
		if (gpsLoc != null && Math.abs(mIndoorLocation.GPSLocation.getGpsTime() - System.currentTimeMillis()) < 20 * 1000) {
			lat = gpsLoc.getLatitude();
			lon = gpsLoc.getLongitude();
		} else {
			lat = 0;
			lon = 0;
		}

		if (sendList != null) {
			// 对信号列表进行分析
			if (Constants.LOCATION_TYPE == LocationType.Terminal_side.ordinal()) {
				/******************* 终端定位 *******************/

			} else {
			}
		}
		/******************* 离线地图 *******************/
		if (sendList != null && Constants.LOCATION_TYPE == LocationType.Off_line.ordinal()) {
			// 默认4号地图显示
			Grid grid = new Grid();
			// Grid starts at (0,0); a point counts as located only if grid.x ends above 0.000001
			// after matching.
			grid.x = 0;
			grid.y = 0;
			// 启动楼层识别
			if (isStartFloorIdt == false && ReadFile.floorNums > 1 && FloorIdentification.output != null) {
				// Runs once per receiver because the flag is never cleared here, and only with
				// more than one floor loaded and a non-null FloorIdentification.output; the first
				// estimate comes from the current fingerprints before the detection thread starts.
				idtFloorNum = fidt.detectFloorByK(changToMatchWifiData(sendList));
				Thread fidtThread = new Thread(floorIdt);
				fidtThread.start();
				isStartFloorIdt = true;
			}

			/************* 离线地图点定位 *****************/
			com.prirarix.indoormap.building.MapInfo mapInfo2 = null;
			MapInfo mapInfo = null;
			if (Constants.offlineMapStr != null) {
				String starMsg = Constants.offlineMapStr;
				// 格式：建筑名[建筑ID,楼层ID,x,y]_楼层名
				String[] split = starMsg.split("_");
				// Example: "Hall[12,3,40.5,20.0]_F2" gives floor name "F2", building "Hall",
				// building ID 12, floor ID 3, x 40.5 and y 20.0; the floor number used in both map
				// records comes from the floor name. A string lacking "_", "[" or four comma
				// fields throws here or below.
				int setFlooridByFloorname = SocketCallBackImpl.setFlooridByFloorname(split[1]);
				String buildingName = split[0].split("\\[")[0];
				String[] split3 = split[0].split("\\[")[1].split(",");
				int buildingId = Integer.valueOf(split3[0]);
				int floorId = Integer.valueOf(split3[1]);

				float x = Float.valueOf(split3[2]);
				float y = Float.valueOf(split3[3].split("\\]")[0]);

				mapInfo2 = new com.prirarix.indoormap.building.MapInfo(null, null, Constants.offlineMapStr, 0, 0, setFlooridByFloorname, 0, 0, null, null);
				mapInfo = new MapInfo(buildingName, buildingName, split[1], y, x, setFlooridByFloorname, mIndoorLocation.mMapAngle, 0, null);
				mapInfo.setBuildID(buildingId);
				mapInfo.setFloorID(floorId);
			}
			// Matching runs only when an offline map string was parsed; grid is passed in and read
			// afterwards.
			if (mapInfo2 != null && mapInfo != null) {
				RJIndoorMap.getInstance().locating(changToMatchWifiData(sendList), null, grid, mapInfo2, 4);
			}
			/************* end ************/
			if (grid.x - 0 > 0.000001) {
				// 计算点在地图上的比例坐标
				PointScale point = new PointScale();
				// Coordinates become fractions of the map size, e.g. grid.x 20 on a map 100 wide
				// gives scaleX 0.2.
				point.scaleX = grid.x / mapInfo.getWidth();
				point.scaleY = grid.y / mapInfo.getHeight();
				/************************************/
				locEngine = IndoorLocation.getInstance();
				// Posts ON_FLOOR_CHANGE only when the map name differs from the last one posted,
				// which includes the first located point.
				if (floorName.equals("") || !floorName.equals(mapInfo.getMapName())) {
					floorName = mapInfo.getMapName();
					System.out.println("第一次定位到点");
					System.out.println(floorName);
					System.out.println(mapInfo.getMapName());
					// 切换地图
					mIndoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_FLOOR_CHANGE, mapInfo).sendToTarget();
				}
				// 更新坐标
				mIndoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_XY_CHANGE, point).sendToTarget();
				/* Add to obtain floorId */
				this.notifyFloorChange(idtFloorNum);
				// A detected floor of 0 means no estimate, so no toast is shown, just as
				// notifyFloorChange ignores 0.
				if(idtFloorNum!=0){
					Constants.toast_text(context, "楼层判断："+idtFloorNum+"楼");
				}

			}
		}

	}

	public Timer getIdtTimer() {
		return fidtTimer;
	}

	/** 通告算法楼层改变 */
	private void notifyFloorChange(int floorId) {
		// Needs two readings that differ from the current floor before switching; e.g. with the
		// map on floor 3, detection reporting 4 twice switches to 4 on the second reading.
		// Matching readings leave the count untouched, so the two need not be consecutive, and the
		// count resets after each switch.
		if (floorId != 0) {
			if (mIndoorLocation.getMapInfo().getFloorNum() != floorId) {
				comfirmFloorNum++;
				if (comfirmFloorNum == 2) {
					// 真的需要切换楼层,更换数值
					mIndoorLocation.getMapInfo().setFloorNum(floorId);
					mIndoorLocation.getHandlerIner().obtainMessage(IndoorLocation.ON_FLOOR_CHANGE, mIndoorLocation.getMapInfo()).sendToTarget();
					comfirmFloorNum = 0;// 重新检测
				}
			}
		}
	}

	/**
	 * Flattens the nested scans, in order, into BSSID, level and SSID records, one per ScanResult.
	 */
	private List<uploadWifiData> changToUploadData(List<List<ScanResult>> list) {
		List<uploadWifiData> ret = new ArrayList<uploadWifiData>();
		for (int j = 0; j < list.size(); j++) {
			for (int i = 0; i < list.get(j).size(); i++) {
				ScanResult scanResult = list.get(j).get(i);
				uploadWifiData upload = new uploadWifiData(scanResult.BSSID, scanResult.level, scanResult.SSID);
				ret.add(upload);
			}
		}

		return ret;
	}

	/**
	 * One upload record per fingerprint, carrying the BSSID text and RSSI with a null SSID.
	 */
	public final List<uploadBean> changToUploadData2(List<ApFingerPrintInfo> list) {
		List<uploadBean> ret = new ArrayList<uploadBean>();
		for (int i = 0; i < list.size(); i++) {
			ApFingerPrintInfo scanResult = list.get(i);
			uploadBean upload = new uploadBean(scanResult.getBSSID().getBSSID(), scanResult.getRSSI(), null);
			ret.add(upload);
		}
		return ret;
	}

	/**
	 * Converts fingerprints to the map library's Wi-Fi type used by detectFloorByK and RJIndoorMap
	 * locating, keeping list order.
	 */
	public final List<com.prirarix.indoormap.stuff.uploadWifiData> changToMatchWifiData(List<ApFingerPrintInfo> list) {

		List<com.prirarix.indoormap.stuff.uploadWifiData> ret = new ArrayList<com.prirarix.indoormap.stuff.uploadWifiData>();
		for (int i = 0; i < list.size(); i++) {
			ApFingerPrintInfo scanResult = list.get(i);
			com.prirarix.indoormap.stuff.uploadWifiData upload = new com.prirarix.indoormap.stuff.uploadWifiData(scanResult.getBSSID().getBSSID(),
					scanResult.getRSSI(), scanResult.SSID);
			ret.add(upload);

		}
		return ret;
	}

	/**
	 * A new Timer is created on every call; any earlier task is cancelled before WifiScanTask2 is
	 * scheduled, first after 2000 ms and then every mTimerDelay ms.
	 */
	public void postWifiScanTimer(Context context) {
		mTimer = new Timer();
		if (debug) {
			LogToggle.d(TAG, "postWifiScanTimer");
		}
		if (mTimer != null) {
			if (timerTask != null) {
				timerTask.cancel();
			}

			timerTask = new WifiScanTask2(this);

			// 第一次启动延时2000scan,后面延时3500
			mTimer.schedule(timerTask, 2000, mTimerDelay);
		}

	}

	/**
	 * A null list on either side counts as equal; otherwise the lists match only with the same
	 * size and the same BSSID and level at each index, so a reordered scan counts as different.
	 */
	public final boolean isScanResultEquals(List<ScanResult> lastResult, List<ScanResult> result) {
		if (lastResult == null || result == null) {
			return true;
		}
		if (lastResult.size() != result.size()) {
			return false;
		} else {
			for (int i = 0; i < lastResult.size(); i++) {
				// 扫描结果乱序判断
				if (!lastResult.get(i).BSSID.equals(result.get(i).BSSID)) {
					return false;
				}
				// 信号相等判断
				if (lastResult.get(i).level != result.get(i).level) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, which is why postWifiScanTimer builds a
	 * fresh one.
	 */
	public void recycleWifiScanTimer() {
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
