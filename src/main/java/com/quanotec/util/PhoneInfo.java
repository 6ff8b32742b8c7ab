/*
 * Returns the telephony device id if there is one, otherwise ANDROID_ID, otherwise an empty
 * string, so it never returns null.
 */
package com.quanotec.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识 (没有设备号时用 ANDROID_ID)
 */
public class PhoneInfo {

	private Context context;

	public PhoneInfo(Context context) {
		this.context = context;
	}

	public String getPhoneInfoDeviceId() {
		String id = null;
		// The lookup can throw, for example SecurityException without the phone-state permission;
		// any exception leads to the fallback.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (Exception e) {
			// 没有权限或没有电话模块
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
