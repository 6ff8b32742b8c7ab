/*
 * Plain holder for one Wi-Fi scan entry: network name, access point address, capability text,
 * signal level, frequency and timestamp, all kept in public mutable fields.
 */
package com.prirarix.indoormap.algorithm;

/**
 * SSID---ssid	 BSSID---mac地址	level----rssi   frequency----频率  timestamp----收到消息时刻  
 * 用于收集wifi信息
 *
 */
public class ScanResult {

	/**
	 * 网络的名称，即我们平时在连接WIFI时看到的WIFI名称 string  
	 */
	public String SSID;
	/**
	 * 路由器的mac地址，WIFI的一个标记
	 */
	public String BSSID;
	/**
	 * 网络的一些安全验证方式
	 */
	public String capabilities;
	/**
	 * 信号强度
	 */
	public int level;  
	/**
	 * 频率
	 */
	public int frequency;  
	/**
	 * 时间戳
	 */
	public long timestamp;   
	
	
	@Override
	public String toString() {
		return new StringBuffer()
				/* SSID */
				.append("SSID: ")
				.append(this.SSID == null ? "<none>" : this.SSID)
				/* MAC */
				.append(", BSSID: ")
				.append(this.BSSID == null ? "<none>" : this.BSSID)
				/* capabilities */
				.append(", capabilities: ")
				.append(this.capabilities == null ? "<none>"
						: this.capabilities)
				/* level */
				.append(", level: ")
				.append(this.level).append(", frequency: ")
				.append(this.frequency).append(", timestamp: ")
				.append(this.timestamp).toString();
	}
	
	
	
}
