/*
 * Serves offline copies of panorama assets and images to a WebView from files under CacheDir,
 * keeps navigation inside the same view, and closes the progress dialog when a page finishes.
 * shouldInterceptRequest maps a request URL to a local file and checks with isInCacheDir that the
 * file resolves inside CacheDir. It then returns a stream whose MIME type is picked from the URL's
 * extension. Returning null lets the WebView load the resource normally.
 */
package com.quanotec.util;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvono.android.YWDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class MyWebView extends WebViewClient {

	public static File CacheDir = new File(Configs.getFiles()
			+ "/offlinedata");

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads every link in the same WebView and returns true, so the system does not hand the
		// link to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Marks the page as loaded in a static flag on the application class.
		YWDApplication.isFinish = true;
		DialogFactory.hideRequestDialog();
		super.onPageFinished(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		try {

			// For example, /android/panorama/a/b.jpg becomes CacheDir/panorama/a/b.jpg once
			// "android/" is removed, so both prefixes share one file tree.
			String path = Uri.parse(url).getPath();
			if (path.startsWith("/panorama/")
					|| path.startsWith("/android/panorama/")) {
				String ss = CacheDir+path;
				if (ss.contains("android")) {
					ss = ss.replace("android/", "");
				}
				File filescerty = new File(ss);
				if (!isInCacheDir(filescerty)) {
					return null;
				}
				// The MIME type is picked by substring of the whole URL, checked in this order;
				// anything else is served as text/html.
				if (url.contains(".png")) {
					return new WebResourceResponse(
							"image/png", "utf-8", new FileInputStream(
									filescerty));
				} else if (url.contains(".jpg") || url.contains(".jpeg")) {
					return new WebResourceResponse(
							"image/jpeg", "utf-8", new FileInputStream(
									filescerty));
				} else if (url.contains(".gif")) {
					return new WebResourceResponse(
							"image/gif", "utf-8", new FileInputStream(
									filescerty));
				} else if (url.contains(".xml")) {
					return new WebResourceResponse(
							"text/xml", "utf-8", new FileInputStream(
									filescerty));
				} else if (url.contains(".js")) {
					return new WebResourceResponse(
							"application/x-javascript", "utf-8",
							new FileInputStream(filescerty));
				} else {
					return new WebResourceResponse(
							"text/html", "utf-8", new FileInputStream(
									filescerty));
				}
			}
		} catch (Exception e) {
			//文件不存在等异常
			e.printStackTrace();
		}
		// A missing panorama file lands in the catch, and execution continues here. The image
		// prefix of either of the two hosts is removed and everything from "@" on is dropped, so a
		// URL ending in /image/x/y.jpg@small maps to CacheDir/x/y.jpg.
		String dd;
		if (url.contains("http://www.app.example/image")) {
			dd = CacheDir
					+ url.replace("http://www.app.example/image", "");
		} else {
			dd = CacheDir
					+ url.replace("http://www.test.app.example/image", "");
		}

		String ddd = dd;
		if (dd.contains("@")) {
			ddd = dd.substring(0, dd.indexOf("@"));
		}
		if (url.startsWith("http://")
				&& Uri.parse(url).getPath().startsWith("/image/")) {
			URL filepath = null;
			try {
				filepath = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			try {
				File files = new File(ddd);
				// A missing file, or one that resolves outside CacheDir, returns null so the
				// WebView fetches it from the network.
				if (!files.exists() || !isInCacheDir(files)) {
					return null;
				} else {
					if (url.contains(".png")) {
						return new WebResourceResponse(
								"image/png", "utf-8", new FileInputStream(
										new File(ddd)));
					} else if (url.contains(".jpg") || url.contains(".jpeg")) {
						return new WebResourceResponse(
								"image/jpeg", "utf-8", new FileInputStream(
										new File(ddd)));
					} else if (url.contains(".gif")) {
						return new WebResourceResponse(
								"image/gif", "utf-8", new FileInputStream(
										new File(ddd)));
					} else if (url.contains(".xml")) {
						return new WebResourceResponse(
								"text/xml", "utf-8", new FileInputStream(
										new File(ddd)));
					} else if (url.contains(".js")) {
						return new WebResourceResponse(
								"application/x-javascript", "utf-8",
								new FileInputStream(new File(ddd)));
					} else {
						return new WebResourceResponse(
								"text/html", "utf-8", new FileInputStream(
										new File(ddd)));
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Compares canonical paths, which resolve ".." and links, and requires a separator after the
	 * base, so CacheDir itself or a sibling such as offlinedata2 is rejected; an IOException
	 * counts as outside.
	 */
	private static boolean isInCacheDir(File file) {
		try {
			String base = CacheDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
