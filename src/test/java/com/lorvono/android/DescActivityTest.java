package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The introduction pages (DescActivity, LineDestIntroActivity): "desc" inside the app's html_tpl. */
@RunWith(RobolectricTestRunner.class)
public class DescActivityTest {

	private static String shown(Class<? extends Activity> screen) {
		((YWDApplication) RuntimeEnvironment.getApplication()).setHtml_tpl("<html><body><!--{HTML}--></body></html>");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("desc", "<p>东钱湖</p>");
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		// Reads the data last given to loadDataWithBaseURL, the page as shown.
		return shadowOf((WebView) a.findViewById(R.id.wv_desc)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void introductionIsShownInTheTemplate() {
		assertEquals("<html><body><p>东钱湖</p></body></html>", shown(DescActivity.class));
		assertEquals("<html><body><p>东钱湖</p></body></html>", shown(LineDestIntroActivity.class));
	}
}
