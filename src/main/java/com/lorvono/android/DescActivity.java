/*
 * Shows the HTML passed in the "desc" extra inside the application's HTML template, in a WebView.
 * JavaScript is enabled and a YWDJSBridge object is exposed to the page under the name
 * YWDJSBridge.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.quanotec.bean.YWDJSBridge;
import com.quanotec.util.MyWebView;

/**
 * 介绍页: 把 desc (HTML) 注入 html 模板后显示
 */
public class DescActivity extends Activity {
	private WebView wv_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_desc);
		YWDApplication app = (YWDApplication) getApplicationContext();
		// String.replace substitutes every occurrence of the marker. A missing desc extra passes
		// null and makes replace throw NullPointerException.
		String html = app.getHtml_tpl().replace("<!--{HTML}-->", getIntent().getStringExtra("desc"));// 注入数据
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		wv_desc.getSettings().setJavaScriptEnabled(true);
		wv_desc.setWebViewClient(new MyWebView());
		wv_desc.addJavascriptInterface(new YWDJSBridge(this), "YWDJSBridge");
		wv_desc.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
