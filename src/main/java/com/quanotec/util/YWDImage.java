package com.quanotec.util;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 图片加载 (Picasso), 向服务器要指定尺寸的图片: 地址后加 "@{宽}w_{高}h_{模式}e_{质量}q"
 */
public class YWDImage {

	public static RequestCreator Create(Context context, String url, int width, int height, int mode, int quality) {
		// Null, blank and whitespace-only addresses and the literal text "null" all give a request
		// with no path, never a sized address.
		if (url == null || url.trim().length() == 0 || "null".equals(url)) {
			return Picasso.with(context).load((String) null);
		}
		// For example, "a.jpg" with 200, 100, 1 and 80 becomes "a.jpg@200w_100h_1e_80q".
		String sized = url + "@" + width + "w_" + height + "h_" + mode + "e_" + quality + "q";
		return Picasso.with(context).load(sized);
	}

	public static RequestCreator Create(Context context, String url) {
		if (url == null || url.trim().length() == 0 || "null".equals(url)) {
			return Picasso.with(context).load((String) null);
		}
		return Picasso.with(context).load(url);
	}
}
