package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServers;

/** The web page screen (HttpHomeActivity, and BuyLinkActivity for a goods' buy_link). */
@RunWith(RobolectricTestRunner.class)
public class HttpHomeActivityTest {

	/**
	 * Captured when the instance is constructed, which is before setUp replaces it; JUnit 4 makes
	 * a new instance for each test, so this always holds the value in force before the test.
	 */
	private final String imageHost = HttpHomeActivity.ImageHost;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// ImageHost is static, so every screen built during the test sees this value.
		HttpHomeActivity.ImageHost = YWDApplication.https + "image";
	}

	@After
	public void tearDown() {
		StandInServers.stop();
		HttpHomeActivity.ImageHost = imageHost;
	}

	/**
	 * Runs the screen through setup (create, start, resume). The key is the extra the screen reads
	 * its URL from ("url" or "buy_link"). A null title leaves that extra out, so the screen falls
	 * back to its own default title.
	 */
	private static <T extends Activity> T open(Class<T> screen, String key, String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, url);
		if (title != null) {
			intent.putExtra("title", title);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void bannerPageLoadsAndCachesItsImagesUnderOfflinedata() throws Exception {
		// the extras a HOME-HEAD banner of type url puts
		Activity a = open(HttpHomeActivity.class, "url", YWDApplication.https + "panorama/index.html", "全景东钱湖");
		assertEquals("全景东钱湖", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		WebView wv = (WebView) a.findViewById(R.id.wv_desc);
		// device=android is appended with "?" here, where the URL has no query, and with "&" in
		// the mall test, where it already has one.
		assertEquals(YWDApplication.https + "panorama/index.html?device=android", shadowOf(wv).getLastLoadedUrl());

		WebViewClient client = shadowOf(wv).getWebViewClient();
		String img = YWDApplication.https + "image/ad/head1.jpg@100w_60h";
		// The requested URL ends in "@100w_60h", but the cached file takes only the path,
		// ad/head1.jpg, under CacheDir.
		WebResourceResponse r = client.shouldInterceptRequest(wv, img);
		assertEquals("image/jpeg", r.getMimeType());
		File cached = new File(HttpHomeActivity.CacheDir, "ad/head1.jpg");
		assertTrue(cached.length() > 0);
		StandInServers.stop();
		assertNotNull(client.shouldInterceptRequest(wv, img));
		// The page URL itself is not intercepted; null hands the load back to the WebView.
		assertEquals(null, client.shouldInterceptRequest(wv, YWDApplication.https + "panorama/index.html"));
	}

	@Test
	public void mallBlocksWeixinLinks() {
		Activity a = open(HttpHomeActivity.class, "url", YWDApplication.https + "panorama/index.html?shop=1", "在线商城");
		WebView wv = (WebView) a.findViewById(R.id.wv_desc);
		assertEquals(YWDApplication.https + "panorama/index.html?shop=1&device=android", shadowOf(wv).getLastLoadedUrl());
		// True means the client consumed the link, and the dialog plus the unchanged last loaded
		// URL show the WebView never went there.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://weixin.example/p/1"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shadowOf(wv).getLastLoadedUrl().contains("weixin"));
	}

	@Test
	public void buyLinkOpensTheGoodsPage() {
		String link = YWDApplication.https + "panorama/index.html";
		Activity a = open(BuyLinkActivity.class, "buy_link", link, null);
		assertEquals(link + "?device=android", shadowOf((WebView) a.findViewById(R.id.wv_desc)).getLastLoadedUrl());
		// No title extra was given, so the title comes from the buy_link_title resource.
		assertEquals(a.getString(R.string.buy_link_title), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
	}
}
