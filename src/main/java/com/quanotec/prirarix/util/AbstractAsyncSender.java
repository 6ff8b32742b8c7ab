/*
 * Fetches a GIS service handle off the UI thread. doInBackground hashes the password with
 * GisImpl.convertToMd5 and passes it, with the local and server addresses, to GisImpl.getGis.
 * onPostExecute then either stores a non-null handle and passes it to dealwithResponse, or calls
 * dealwithResposeNull. Subclasses implement those two callbacks, which run on the UI thread.
 */
package com.quanotec.prirarix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.prirarix.webservice.gis.service.gis;
import com.prirarix.webservice.gis.serviceimpl.GisImpl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The GisImpl arguments passed to execute are not read. All inputs come from the constructor.
 */
public abstract class AbstractAsyncSender extends AsyncTask<GisImpl, Integer, gis> {

	private final Context context;
	private String mLocIP; // 本地IP
	private int mLocPort; // 本地端口
	private String mGisIP; // 服务器IP
	private int mGisPosrt; // 服务器端口
	private String mUserName; // 用户名
	private String mPwd; // 密码

	private gis mGis;

	public AbstractAsyncSender(Context context, String ip, int port, String gisIP, int gisPort, String username,
			String pwd) {
		super();
		this.context = context;

		this.mLocIP = ip;
		this.mLocPort = port;
		this.mGisIP = gisIP;
		this.mGisPosrt = gisPort;
		this.mUserName = username;
		this.mPwd = pwd;
	}

	@Override
	protected gis doInBackground(GisImpl... params) {

		// validCheck is called only for this log line. Its result does not affect the handle that
		// is returned.
		Log.e("GJD", "doInBackground: " + GisImpl.validCheck(mUserName, GisImpl.convertToMd5(mPwd)));
		// 获取GIS接口
		return GisImpl.getGis(mLocIP, mLocPort,
				mGisIP, mGisPosrt, mUserName, GisImpl.convertToMd5(mPwd));
	}

	@Override
	protected void onPostExecute(gis result) {
		// A null result means getGis produced no handle. Returning early leaves mGis unset.
		if (result == null) {
			dealwithResposeNull();
			return;
		}

		mGis = result;
		dealwithResponse(result);
	}

	/** 处理服务器返回的结果 */
	protected abstract void dealwithResponse(gis result);

	/** 无响应处理 */
	protected abstract void dealwithResposeNull();

	protected Context getContext() {
		return this.context;
	}

	/**
	 * 从服务器上得到一个字符串,即服务器上的一个文件内容字符串
	 * 
	 * @param urlStr
	 * @return
	 */
	private String download(String urlStr) {
		// Joins the response lines with no separators between them. On any error it prints the
		// stack trace and returns whatever was read so far, which may be an empty string.
		StringBuilder sb = new StringBuilder();
		BufferedReader buffer = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			// Connecting waits at most 5 seconds (5 * 1000 ms).
			conn.setConnectTimeout(5 * 1000);
			InputStream is = conn.getInputStream();
			buffer = new BufferedReader(
					new InputStreamReader(is));
			String s = "";
			while ((s = buffer.readLine()) != null) {
				sb.append(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If the URL or connection failed, buffer is still null. The resulting exception
				// is caught just below.
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
