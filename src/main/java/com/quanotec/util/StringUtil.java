package com.quanotec.util;

/**
 * 字符串判断
 */
public class StringUtil {

	/** null、空串或 "null" */
	public static boolean isEmptyandnull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}
}
