/*
 * Sorts strongest first: for levels -40 and -70 compare returns -30, so -40 comes first.
 */
package com.prirarix.indoorsdk.algorithm.entity;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public class ComparatorWifi implements Comparator<ScanResult>{

	@Override
	public int compare(ScanResult lhs, ScanResult rhs) {

		return rhs.level-lhs.level;
	}

}
