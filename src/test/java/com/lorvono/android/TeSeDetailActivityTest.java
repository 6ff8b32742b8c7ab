/*
 * Robolectric tests of the topic page. Each test first starts the content server through
 * ContentPort and sets the HTML template. open() then reads a topic from /topic/get, packs it into
 * a TopicDetail and launches the page with that object as the "topicDetail" extra. Clicks on the
 * goods list, title, map button and place list are checked through the intents they start. One
 * test stops the server before a place tap to reach the network-failure toast.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.bean.TopicDetail;
import com.quanotec.util.SetContent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/** The topic page (TeSeDetailActivity), opened with the "topicDetail" its callers build from /topic/get. */
@RunWith(RobolectricTestRunner.class)
public class TeSeDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// The server must be up before open() runs, since open() and the page both read from it.
		// The template's <!--{HTML}--> marker is where the page puts the topic description, so the
		// description is expected wrapped in <body>.
		ContentPort.start();
		((YWDApplication) RuntimeEnvironment.getApplication()).setHtml_tpl("<body><!--{HTML}--></body>");
	}

	@After
	public void tearDown() {
		// Stops every server so the next test's ContentPort.start can listen again.
		StandInServers.stop();
	}

	private static Activity open(String topicid) throws Exception {
		return open(topicid, null);
	}

	/** goods, when given, replaces the topic's goods. */
	private static Activity open(String topicid, String goods) throws Exception {
		// Fields are copied in constructor order from the same answer the app's callers use. A
		// non-null goods replaces only the goods field, so passing "" gives a shopping topic with
		// no goods.
		JSONObject t = new JSONObject(ContentPort.get("topic/get?topicid=" + topicid)).getJSONObject("topic");
		TopicDetail detail = new TopicDetail(t.getString("topicid"), t.getString("type"), t.getString("title"),
				t.getString("memo"), t.getString("description"), t.getString("logo"), t.getString("created_on"),
				t.getString("dests"), t.getString("photogroups"), goods != null ? goods : t.getString("goods"), t.getString("photo_count"));
		// The extra must be on the intent passed to buildActivity, because setup() runs onCreate
		// with that intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeSeDetailActivity.class).putExtra("topicDetail", detail);
		return Robolectric.buildActivity(TeSeDetailActivity.class, intent).setup().get();
	}

	/**
	 * Returns the class of the next started screen. It fails with a NullPointerException if
	 * nothing was started.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void topicPageShowsGoodsPlacesPhotosAndMap() throws Exception {
		Activity a = open("403");
		assertEquals("湖畔特产", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(a.getString(R.string.where_to_buy), ((TextView) a.findViewById(R.id.tv_end_title)).getText().toString());
		// Topic 403's description "东钱湖特产。" replaces the marker, giving "<body>东钱湖特产。</body>".
		assertEquals("<body>东钱湖特产。</body>", shadowOf((WebView) a.findViewById(R.id.wv_description)).getLastLoadDataWithBaseURL().data);

		ListView goods = (ListView) a.findViewById(R.id.lv_goods);
		assertEquals(1, goods.getAdapter().getCount());
		// Each getNextStartedActivity call takes one intent off the queue, so every read must
		// follow its own click in this order.
		goods.performItemClick(null, 0, 0);
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyLinkActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(YWDApplication.https + "panorama/index.html", buy.getStringExtra("buy_link"));

		a.findViewById(R.id.tv_title).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(((ArrayList<HashMap<?, ?>>) viewer.getSerializableExtra("image_urls")).get(0).get("pics").toString()
				.endsWith("image/dest/57707.jpg"));

		a.findViewById(R.id.btn_bottom_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(OverlayDemo.class.getName(), map.getComponent().getClassName());
		assertEquals("gou", map.getStringExtra("topic_type"));
		assertTrue(map.getStringExtra("dests").contains("\"57707\""));

		ListView places = (ListView) a.findViewById(R.id.lv_topicDests);
		assertEquals(1, places.getAdapter().getCount());
		places.performItemClick(null, 0, 0);
		// The place tap loads its destination before starting the next screen, so the intent is
		// awaited rather than read at once. SetContent then holds the loaded destination 57707.
		Intent next = ScreenTests.nextStarted(a);
		assertNotNull(next);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("57707", SetContent.getScenic_contents().getDestid());
	}

	@Test
	public void shoppingTopicWithoutGoodsOpens() throws Exception {
		// Empty goods hide the where-to-buy header and leave the goods list with 0 rows.
		Activity a = open("403", "");
		assertEquals(View.GONE, a.findViewById(R.id.tv_end_title).getVisibility());
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_goods)).getAdapter().getCount());
	}

	@Test
	public void placeThatCannotBeLoadedShowsTheToast() throws Exception {
		Activity a = open("402");
		// Topic 402 is not a shopping topic: the goods block is hidden and the footer reads
		// where_to_play.
		assertEquals(View.GONE, a.findViewById(R.id.lay_gou).getVisibility());
		assertEquals(a.getString(R.string.where_to_play), ((TextView) a.findViewById(R.id.tv_end_title)).getText().toString());
		// The server is stopped only after the page is built, so the page itself loads and only
		// the place tap's request fails. The toast comes later, hence the wait.
		StandInServers.stop();
		((ListView) a.findViewById(R.id.lv_topicDests)).performItemClick(null, 1, 0);
		assertTrue(ScreenTests.await(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(a.getString(R.string.net_not_work), ShadowToast.getTextOfLatestToast());
	}
}
