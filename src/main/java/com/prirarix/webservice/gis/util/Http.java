/*
 * Opens a connection with a 5 s connect limit and a 10 s read limit, reads the whole body into
 * memory and decodes it as UTF-8.
 */
package com.prirarix.webservice.gis.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * GIS 服务的 HTTP GET：返回响应正文（UTF-8 文本，保留换行，SVG 地图也经由此处取得）。
 * 地址为空、出错或非 200 时返回 null；连接超时返回 "connect_timeout"（GisImpl 据此提示检查地址）。
 */
public class Http {

	public static final String CONNECT_TIMEOUT = "connect_timeout";

	public static String doGet(String uri) {
		if (uri == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			try {
				conn.connect();
			} catch (SocketTimeoutException e) {
				return CONNECT_TIMEOUT;
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every return path, including the early null and timeout returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
