/*
 * Public mutable record of one access point, read from XML by AutoFingerData: MAC, IP, name,
 * scaled position, floor id and two radio MACs. The no-argument constructor leaves the strings and
 * point null and mapId 0.
 */
package com.prirarix.indoormap.algorithm.autofinger;

import com.prirarix.indoormap.algorithm.Point;

/*
 * 存储AP信息
 * 
 */
public class ApInfo {
	/*AP的mac地址*/
	public String apMac = null;
	
	/**AP的ip，存在于xml文件中*/
	public String ip = null;
	/**AP的名称*/
	public String apName=null;
	/**AP 的位置（x,y）*/
	public Point apPoint = null;
	/**ap所在楼层id*/
	public int mapId;
	/**AP的radio mac地址*/
	public String radio1Mac = null;
	public String radio2Mac = null;
	
	public ApInfo() {}
	
	public ApInfo(String _apMac, String _ip, String _apName, Point _apPoint, int _mapId, String _radio1Mac, String _radio2Mac) {
		apMac = _apMac;
		ip = _ip;
		apName = _apName;
		apPoint = _apPoint;
		mapId = _mapId;
		radio1Mac = _radio1Mac;
		radio2Mac = _radio2Mac;
	}
	
}
