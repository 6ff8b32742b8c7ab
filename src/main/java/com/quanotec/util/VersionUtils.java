package com.quanotec.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本名称
 */
public class VersionUtils {

	/**
	 * Never returns null: a package that cannot be found and a package with no versionName both
	 * give "".
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
