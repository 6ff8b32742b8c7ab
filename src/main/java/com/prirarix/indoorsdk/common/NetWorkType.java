/*
 * Two transport choices, TCP and UDP, each with a label and an index that valueOf(int) maps back
 * to the constant.
 */
package com.prirarix.indoorsdk.common;

public enum NetWorkType {

	NET_TYPE_TCP("TCP", 0),
	NET_TYPE_UDP("UDP", 1);
	private String label;
	private int index;
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * valueOf(2), or any other unknown index, returns null.
	 */
	public static NetWorkType valueOf(int intValue) {
		switch (intValue) {
		case 0:
			return NET_TYPE_TCP;
		case 1:
			return NET_TYPE_UDP;
		default:
			return null;
		}

	}
	private NetWorkType(String label, int index) {
		this.label = label;
		this.index = index;
	}
}
