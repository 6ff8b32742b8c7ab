/*
 * Orders LocalMap objects by distance; the raw Comparator casts both arguments, so any other type
 * throws ClassCastException.
 */
package com.quanotec.bean;

import java.util.Comparator;

public class SortComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		LocalMap stu1 = (LocalMap) lhs;
		LocalMap stu2 = (LocalMap) rhs;
		// nearest first
		return Double.compare(stu1.getDistance(), stu2.getDistance());
	}
}
