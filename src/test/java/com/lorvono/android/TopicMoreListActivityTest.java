/*
 * Robolectric tests of the topic list grouped by category. open() builds the same extras the
 * scenic pages send: the destination's topics, a starting tab key and the destination name. The
 * tests switch tabs with the bottom radio buttons and read row titles through the adapter. Tapping
 * a row is checked both for the detail screen it opens and, with the server stopped, for the
 * network toast.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/** Topics of a scenic area by category (TopicMoreListActivity), opened as the scenic page opens it. */
@RunWith(RobolectricTestRunner.class)
public class TopicMoreListActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/** The extras YWDScenicActivity / DaJingQuActivity put: the dest's "topics", a tab, its name. */
	static Activity open(String destid, String type) throws Exception {
		// The destination is read from the content server, so setUp must have run
		// ContentPort.start first.
		YWDScenic dest = ContentPort.dest(destid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMoreListActivity.class)
				.putExtra("topics", dest.getTopics()).putExtra("topics_type", type).putExtra("title", dest.getName());
		return Robolectric.buildActivity(TopicMoreListActivity.class, intent).setup().get();
	}

	private static String title(ListView list, int i) {
		// Reads a row title by asking the adapter for a new view of position i, not by reading the
		// list's current children.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_topic_title)).getText().toString();
	}

	@Test
	public void tabsListTheTopicsAndARowOpensItsDetail() throws Exception {
		Activity a = open("57698", "kan");
		// The title shown is the destination name followed by the around string.
		assertEquals("东钱湖景区" + a.getString(R.string.around), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lv_more);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list follows the chosen tab: kan lists destination 57698's one topic, and the all
		// tab below widens it to 4.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("陶公岛日出", title(list, 0));

		a.findViewById(R.id.rbtn_list_bottom_all).performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("湖畔特产", title(list, 0));

		a.findViewById(R.id.rbtn_list_bottom_chi).performClick();
		assertEquals("钱湖鱼宴", title(list, 0));
		list.performItemClick(null, 0, 0);
		// The detail screen starts only after an asynchronous load, so the intent is awaited. Its
		// topicDetail carries the tapped row's title and type.
		Intent next = ScreenTests.nextStarted(a);
		assertNotNull(next);
		assertEquals(TeSeDetailActivity.class.getName(), next.getComponent().getClassName());
		TopicDetail detail = (TopicDetail) next.getSerializableExtra("topicDetail");
		assertEquals("钱湖鱼宴", detail.getTitle());
		assertEquals("chi", detail.getType());
	}

	@Test
	public void emptyCategoriesHideTheirTabsAndAFailedRequestShowsTheToast() throws Exception {
		Activity a = open("57699", "wan");
		// Destination 57699 has no gou or kan topics, so those two tabs are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.rbtn_list_bottom_gou).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rbtn_list_bottom_kan).getVisibility());
		// Stopping the server after the list is shown makes only the row's request fail, which
		// gives the net_not_work toast.
		StandInServers.stop();
		((ListView) a.findViewById(R.id.lv_more)).performItemClick(null, 0, 0);
		assertTrue(ScreenTests.await(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(a.getString(R.string.net_not_work), ShadowToast.getTextOfLatestToast());
	}
}
