/*
 * Converts the current WifiManager scan into ApFingerPrintInfo fingerprints. filterScanList maps
 * every result one to one. getUniqueApList keeps only 2.4 GHz access points whose SSID is
 * broadcast by more than one BSSID, and removes duplicate BSSIDs. getAverRSSIList builds on that
 * list and blends each access point's RSSI with matching entries kept from earlier calls, so its
 * result depends on the sequence of prior calls.
 */
package com.prirarix.indoorsdk.algorithm;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.prirarix.indoorsdk.algorithm.entity.ApFingerPrintInfo;
import com.prirarix.indoorsdk.algorithm.entity.BSSID;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.algorithm.entity.SSID;
import com.prirarix.webservice.gis.entity.PointScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WifiScanResultManager {

	protected List<List<ScanResult>> mApInfoList;
	private WifiManager wifiManager;
	private IndoorLocation indoorLocation;

	private MapInfo mapInfo;

	public List<ApFingerPrintInfo> mBssidList;
	public HashMap<PointScale, List<ScanResult>> mPointMapAp;
	// 统计平均值的两个成员
	protected List<List<ApFingerPrintInfo>> preMultiList = new LinkedList<List<ApFingerPrintInfo>>();

	/**
	 * History is trimmed once it reaches this size after an add, so at most two earlier scans feed
	 * the average.
	 */
	private int maxPreMultiListSize = 3;

	/**
	 * Reads the WifiManager from indoorLocation.wm, which must be set beforehand.
	 */
	public WifiScanResultManager(IndoorLocation indoorLocation) {
		wifiManager = indoorLocation.wm;
		this.indoorLocation = indoorLocation;
		mApInfoList = new LinkedList<List<ScanResult>>();
	}

	/**
	 * Each result becomes one fingerprint with colons stripped from the BSSID, e.g.
	 * "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; no frequency or SSID filtering is applied.
	 */
	public List<ApFingerPrintInfo> filterScanList() {
		// 获取扫描结果列表
		List<ScanResult> reResults = wifiManager.getScanResults();
		List<ApFingerPrintInfo> sendList = new ArrayList<ApFingerPrintInfo>();
		for (int i = 0; i < reResults.size(); i++) {
			String SSID = reResults.get(i).SSID;
			String BSSID = reResults.get(i).BSSID.replace(":", "");
			int wifiClass = reResults.get(i).frequency;
			int RSSI = reResults.get(i).level;
			sendList.add(new ApFingerPrintInfo(BSSID, RSSI, SSID));
		}

		return sendList;
	}

	/**
	 * Returns null when two or fewer unique access points are seen.
	 */
	public List<ApFingerPrintInfo> getAverRSSIList() {

		List<ApFingerPrintInfo> uniqueList = getUniqueApList();
		if (uniqueList.size() <= 2) {
			return null;
		}
		// 将前两次扫描到的信号值添加，形成平均值
		for (List<ApFingerPrintInfo> multiApList : preMultiList) {
			for (ApFingerPrintInfo multiAp : multiApList) {
				// Each earlier entry equal to a current one adds its RSSI to the current entry,
				// from which getmWAveageRssi later derives the value.
				for (ApFingerPrintInfo apFinger : uniqueList) {
					if (apFinger.equals(multiAp)) {
						// 将有效RSSI加入其中
						apFinger.add(multiAp.getRSSI());
					}
				}
			}
		}
		// 将AverWa保存在另一个list 里
		List<ApFingerPrintInfo> multiUniqueList = new ArrayList<ApFingerPrintInfo>();
		// Fresh ApFingerPrintInfo objects carry the averaged RSSI, separate from the accumulating
		// entries stored in history.
		for (ApFingerPrintInfo apFinger : uniqueList) {
			int rssi = 0;
			// 取前3的平均值
			rssi = apFinger.getmWAveageRssi();
			multiUniqueList.add(new ApFingerPrintInfo(apFinger.getBSSID(), rssi, apFinger.SSID));
		}
		// The current list, with earlier RSSIs already added, goes into history; e.g. with two
		// lists held, adding a third reaches the bound of 3 and the oldest is dropped.
		preMultiList.add(uniqueList);
		// 取前三次的平均
		if (preMultiList.size() >= maxPreMultiListSize) {
			preMultiList.remove(0);
		}

		return multiUniqueList;
	}

	public MapInfo getMapinfo() {
		return mapInfo;
	}

	public void setMapinfo(MapInfo mapinfo) {
		this.mapInfo = mapinfo;
	}

	/**
	 * Example: "A" seen by two BSSIDs at 2412 MHz, "B" by one BSSID at 2437 MHz, and "A" again at
	 * 5180 MHz yields two entries, for A's 2.4 GHz BSSIDs only.
	 */
	public List<ApFingerPrintInfo> getUniqueApList() {
		List<ApFingerPrintInfo> uniqueList = new ArrayList<ApFingerPrintInfo>();

		// 获取扫描结果列表
		List<ScanResult> reResults = wifiManager.getScanResults();

		// 转换scanResult为保存SSID的对象
		List<SSID> mSsidList = new ArrayList<SSID>();
		for (int i = 0; i < reResults.size(); i++) {
			String SSID = reResults.get(i).SSID;
			if (SSID.equals("demo_ap")) {
				System.out.println("demo_ap");
			}
			String bssid = reResults.get(i).BSSID.replace(":", "");
			int wifiClass = reResults.get(i).frequency;
			int RSSI = reResults.get(i).level;
			// 将ssid相同的归纳进同一SSID分类中
			if (wifiClass <= 3000) {// 只扫描2.4G的
				// Groups results by SSID: a match adds the ScanResult to that group, and a new
				// group is created only after the last group is compared without a match.
				if (mSsidList.size() != 0) {
					for (int j = 0; j < mSsidList.size(); j++) {
						if (mSsidList.get(j).equals((new SSID(SSID)))) {
							mSsidList.get(j).add(reResults.get(i));
							break;
						}
						if (j == mSsidList.size() - 1) {// 此ssid为新的SSID
							mSsidList.add(new SSID(SSID, BSSID.getBSSID(bssid, wifiClass,
									RSSI)));
							break;
						}
					}
				} else {
					mSsidList.add(new SSID(SSID, BSSID.getBSSID(bssid, wifiClass,
							RSSI)));
				}
			}
		}

		for (int i = 0; i < mSsidList.size(); i++) {
			// 只保留有多个bssid的SSID
			int length = mSsidList.get(i).getBssidListSize();
			BSSID temmBSSID;
			int RSSI;
			SSID temSSID = mSsidList.get(i);
			List<BSSID> bssidList = temSSID.getBssidList();

			// SSIDs heard from a single BSSID are dropped.
			if (length == 1) {

			} else {
				for (int j = 0; j < bssidList.size(); j++) {
					temmBSSID = bssidList.get(j);
					RSSI = temmBSSID.getRssi();
					// 按bssid去重后加入列表
					if (uniqueList.size() != 0) {
						// A BSSID already in the list is skipped; otherwise it is appended after
						// the last comparison.
						for (int k = 0; k < uniqueList.size(); k++) {
							if (uniqueList.get(k).getBSSID().equals(temmBSSID)) {
								break;
							}
							if (k == uniqueList.size() - 1) {
								uniqueList.add(new ApFingerPrintInfo(temmBSSID,
										RSSI, temSSID.getSSID()));
								break;
							}
						}
					} else {
						uniqueList.add(new ApFingerPrintInfo(temmBSSID, RSSI,
								temSSID.getSSID()));
					}
				}
			}
		}

		return uniqueList;
	}

}
