/*
 * Writes fingerprint points to an XML file through XMLHelper, one element for each call to
 * addFinger.
 */
package com.prirarix.location.LS.sf.app;

import java.io.File;
import java.io.FileNotFoundException;

import com.prirarix.indoormap.tools.xml.XMLHelper;

/**
 * 指纹文件写入：每个点一行
 * &lt;point&gt;&lt;pid&gt;..&lt;/pid&gt;&lt;coord&gt;x,y&lt;/coord&gt;&lt;wifidata timestamp=".."&gt;#ssid,bssid,freq,rssi...&lt;/wifidata&gt;&lt;/point&gt;，
 * 即 XmlParse 读取的格式。
 */
public class FingerXml {
	private File xmlfile;

	//新建空的指纹文件（已有的同名文件被删除，父目录不存在时创建）
	public FingerXml(String fileName) {
		xmlfile = XMLHelper.creatXMLFile(fileName);
	}

	//追加一个指纹点
	public void addFinger(int pid, float x, float y, long timestamp, String wifidata) {
		try {
			// Numbers are written in Java's default text form, so x=1.5, y=2 gives "1.5,2.0". A
			// missing file only prints the stack trace, and that point is dropped.
			XMLHelper.writeXMLElement(xmlfile, "" + pid, x + "," + y, "" + timestamp, wifidata);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
