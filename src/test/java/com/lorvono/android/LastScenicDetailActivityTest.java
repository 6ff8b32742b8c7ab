package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/** The detail page of a spot without children (陶公钓台 57711, as LastScenicActivity routes it). */
@RunWith(RobolectricTestRunner.class)
public class LastScenicDetailActivityTest {

	/**
	 * Used to set the template and to build the intent and PhoneInfo. The cast holds because
	 * Robolectric creates the manifest's application class.
	 */
	private YWDApplication app;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		app = (YWDApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	private Activity open() throws Exception {
		// Passes the same destination object the router passes, so the screen opens just as it
		// does after routing.
		Intent intent = new Intent(app, LastScenicDetailActivity.class).putExtra("contents", ContentPort.dest("57711"));
		return Robolectric.buildActivity(LastScenicDetailActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDescriptionAndCommentsAndLikesAndUnlikes() throws Exception {
		// Set before open(), because the screen builds its page while it is created; the
		// description appears at the marker, as the next check shows.
		app.setHtml_tpl("<html><body><!--{HTML}--></body></html>");
		Activity page = open();
		// getLastLoadDataWithBaseURL captures the HTML string given to the WebView.
		String html = shadowOf((WebView) page.findViewById(R.id.wv_detail)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("临水石台，可远眺湖心。"));
		assertTrue(text(page, R.id.read_count).startsWith(page.getString(R.string.read_count_label)));
		ListView comments = (ListView) page.findViewById(R.id.lv_comment);
		// The comments arrive asynchronously, so the test waits for the adapter before counting.
		assertTrue(ScreenTests.await(() -> comments.getAdapter() != null));
		assertEquals(1, comments.getAdapter().getCount());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the loading dialog goes away
		// The count starts at 2. One tap takes it to 3 and a second takes it back to 2, so the
		// button toggles rather than only adding.
		assertEquals("2", text(page, R.id.read_like_count));

		String device = new PhoneInfo(app).getPhoneInfoDeviceId();
		page.findViewById(R.id.btn_read_like).performClick();
		assertTrue(ScreenTests.await(() -> text(page, R.id.read_like_count).equals("3")));
		JSONObject dest = new JSONObject(ContentPort.get("dest?destid=57711&deviceid=" + device)).getJSONObject("dest");
		assertTrue(dest.getBoolean("liked"));
		assertEquals(3, dest.getInt("like_count"));

		page.findViewById(R.id.btn_read_like).performClick();
		assertTrue(ScreenTests.await(() -> text(page, R.id.read_like_count).equals("2")));
		dest = new JSONObject(ContentPort.get("dest?destid=57711&deviceid=" + device)).getJSONObject("dest");
		assertEquals(2, dest.getInt("like_count"));
	}

	@Test
	public void parentUnitOpensTheParentArea() throws Exception {
		app.setHtml_tpl("<html><body><!--{HTML}--></body></html>");
		Activity page = open();
		// The parent path shows the parent area's name, and clicking it routes through
		// LastScenicActivity with SetContent set to parent 57698.
		assertEquals("东钱湖景区", text(page, R.id.tv_path));
		page.findViewById(R.id.tv_path).performClick();
		Intent next = ScreenTests.nextStarted(page);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("57698", SetContent.getScenic_contents().getDestid());
	}

	@Test
	public void withoutTheHtmlTemplateTheDataErrorToastShowsAndThePageCloses() throws Exception {
		Activity page = open(); // no template in the app nor under config/
		// With no template anywhere, the screen shows the date_error toast and closes instead of
		// rendering.
		assertEquals(page.getString(R.string.date_error), ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}
}
