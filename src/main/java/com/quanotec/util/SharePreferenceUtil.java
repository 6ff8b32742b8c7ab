/*
 * Reads and writes named values in one SharedPreferences file, returning 0 or "" when a key is
 * absent.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户设置 (语言、版本号、景区、用户信息、更新时间)
 */
public class SharePreferenceUtil {

	/**
	 * The field is static, so each new instance switches every instance, and the static method, to
	 * its own file.
	 */
	private static SharedPreferences sp;

	public SharePreferenceUtil(Context context, String file) {
		// MODE_PRIVATE keeps the file to this app.
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** 0:中文 1:英文 2:日文 3:韩文 */
	public int getLanguage() {
		return sp.getInt("language", 0);
	}

	public void setLanguage(int language) {
		// Each setter writes one key, and commit writes it to disk before returning.
		sp.edit().putInt("language", language).commit();
	}

	public String getDestId() {
		return sp.getString("destId", "");
	}

	public void setDestId(String destId) {
		sp.edit().putString("destId", destId).commit();
	}

	public String getDestName() {
		return sp.getString("destName", "");
	}

	public void setDestName(String destName) {
		sp.edit().putString("destName", destName).commit();
	}

	/**
	 * This method is static but uses sp, so an instance must have been created first.
	 */
	public static void setIs_Ar_Download(String down) {
		sp.edit().putString("is_ar_download", down).commit();
	}

	public int getCode() {
		return sp.getInt("code", 0);
	}

	public void setCode(int code) {
		sp.edit().putInt("code", code).commit();
	}

	/**
	 * The user fields are read here; only the user name has a setter in this class.
	 */
	public String getUserId() {
		return sp.getString("userId", "");
	}

	public String getUserAvatar() {
		return sp.getString("userAvatar", "");
	}

	public String getUserName() {
		return sp.getString("userName", "");
	}

	public void setUserName(String userName) {
		sp.edit().putString("userName", userName).commit();
	}

	public String getAccess_token() {
		return sp.getString("access_token", "");
	}

	public void setAccess_token(String access_token) {
		sp.edit().putString("access_token", access_token).commit();
	}

	public String getUserPhone() {
		return sp.getString("userPhone", "");
	}

	public String getUpdateon() {
		return sp.getString("updateon", "");
	}

	public void setUpdateon(String updateon) {
		sp.edit().putString("updateon", updateon).commit();
	}

	public void setHomeUpdateon(String updateon) {
		sp.edit().putString("home_updateon", updateon).commit();
	}
}
