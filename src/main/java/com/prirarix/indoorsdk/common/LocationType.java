package com.prirarix.indoorsdk.common;

/**
 * 离线在线定位枚举
 * 
 */
public enum LocationType
{
	/**
	 * Declaration order fixes ordinal(): Off_line 0, Terminal_side 1, Net_side 2. Reordering the
	 * values changes these numbers.
	 */
	Off_line,	//离线
	Terminal_side,//终端
	Net_side;  //网络

}
