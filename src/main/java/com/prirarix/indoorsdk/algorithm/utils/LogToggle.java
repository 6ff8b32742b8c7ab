/*
 * Sends debug messages to logcat only while the public static isDebug switch is true.
 */
package com.prirarix.indoorsdk.algorithm.utils;

import android.util.Log;

/**
 * 调试日志开关：isDebug 为 true 时输出到 logcat
 */
public class LogToggle {

	public static boolean isDebug = true;

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}
}
