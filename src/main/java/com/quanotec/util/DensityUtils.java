/*
 * Static helpers that round dp to pixels, write Base64 image data to a file, turn JSON arrays into
 * typed bean lists with Gson, and give the great-circle distance between two map points.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.Base64;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Audios;
import com.quanotec.bean.LineObject;
import com.quanotec.bean.Memorys;
import com.quanotec.bean.Path;
import com.quanotec.bean.Videos;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 尺寸换算、图标写入、JSON 列表解析与两点距离
 */
public class DensityUtils {

	public static int dp2px(Context context, float dpVal) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
		// 0.5, which gives 5 px.
		return (int) (dpVal * scale + 0.5f);
	}

	/** base64 图片内容写入文件 */
	public static void string2Image(String imgStr, String path) {
		if (imgStr == null) {
			return;
		}
		try {
			byte[] data = Base64.decode(imgStr, Base64.DEFAULT);
			File file = new File(path);
			// Missing parent directories are created first; decode or write errors are only
			// printed, and nothing is reported back to the caller.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			System.out.println(e + "图片写入出错");
		}
	}

	private static <T> List<T> parse(String json, Type type) {
		List<T> list = null;
		try {
			list = new Gson().fromJson(json, type);
		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}
		// Callers always get a list: a parse error or a null result yields an empty ArrayList.
		return list == null ? new ArrayList<T>() : list;
	}

	public static List<Audios> set_audios(String json) {
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// build Audios objects instead of maps.
		return parse(json, new TypeToken<List<Audios>>() {
		}.getType());
	}

	public static List<Videos> set_videos(String json) {
		return parse(json, new TypeToken<List<Videos>>() {
		}.getType());
	}

	public static List<Memorys> set_memorys(String json) {
		return parse(json, new TypeToken<List<Memorys>>() {
		}.getType());
	}

	public static List<Path> set_path(String json) {
		return parse(json, new TypeToken<List<Path>>() {
		}.getType());
	}

	public static List<LineObject> set_line_objects(String json) {
		return parse(json, new TypeToken<List<LineObject>>() {
		}.getType());
	}

	/** 两点距离 (米) */
	public static double getDistanceM(LatLng p1, LatLng p2) {
		// Haversine formula on a sphere of radius 6378137 m; clamping sqrt(a) to 1 keeps asin
		// defined when rounding pushes it slightly over.
		double r = 6378137.0;
		double lat1 = Math.toRadians(p1.latitude);
		double lat2 = Math.toRadians(p2.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(p2.longitude - p1.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	/** 两点距离 (千米) */
	public static double getDistanceKm(LatLng p1, LatLng p2) {
		return getDistanceM(p1, p2) / 1000.0;
	}
}
