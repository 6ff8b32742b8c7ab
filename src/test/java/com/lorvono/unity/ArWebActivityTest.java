/*
 * Starts ArWebActivity with id, title, type and url extras. Through Robolectric's WebView shadow
 * it checks three things: the url extra is loaded first, a link in the page is loaded into the
 * same WebView, and an .mp4 link starts a view intent typed video/mp4.
 */
package com.lorvono.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvono.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The AR web page, started with the extras ArVersion2Activity gives it. */
@RunWith(RobolectricTestRunner.class)
public class ArWebActivityTest {

	@Test
	public void showsTheUrlAndHandsVideosToAPlayer() {
		Intent start = new Intent().putExtra("id", 0).putExtra("title", "Ar网页").putExtra("type", "banner")
				.putExtra("url", "http://127.0.0.1:18686/panorama/index.html");
		ArWebActivity web = Robolectric.buildActivity(ArWebActivity.class, start).setup().get();
		WebView view = web.findViewById(R.id.wv_desc);
		ShadowWebView shadow = shadowOf(view);
		assertEquals("http://127.0.0.1:18686/panorama/index.html", shadow.getLastLoadedUrl());

		// a link inside the page stays in the page; a video goes to a player
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18686/a.html"));
		// A true result from shouldOverrideUrlLoading, with this url as the last one loaded, shows
		// the client loaded the link into the same view itself.
		assertEquals("http://127.0.0.1:18686/a.html", shadow.getLastLoadedUrl());
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:18686/media/2001.mp4");
		// The video link is checked through the next activity the shadow records as started, not
		// through the WebView.
		Intent play = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
	}
}
