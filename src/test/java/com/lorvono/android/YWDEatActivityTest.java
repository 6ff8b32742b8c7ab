/*
 * Robolectric tests for YWDEatActivity. Each one builds the activity through setup() with a
 * YWDScenic under the "contents" extra, then reads its views. The place comes from
 * ContentPort.dest("57730"). Some tests overwrite its food, topic_stats, topics or memorys strings
 * before opening, to check the page still opens with those parts empty or null. The first test
 * also opens the page twice and reads the application's lv_lishi list, so it checks that two
 * visits to one place leave one history entry.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotec.bean.YWDScenic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/** The food page of a restaurant (天童素斋馆 57730, as LastScenicActivity routes it). */
@RunWith(RobolectricTestRunner.class)
public class YWDEatActivityTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test so ContentPort.dest can hand out places; tearDown undoes it with
		// StandInServers.stop().
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/**
	 * setup() carries the activity through create, start and resume, so its views are filled by
	 * the time get() returns.
	 */
	private static Activity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWDEatActivity.class)
				.putExtra("contents", ContentPort.dest("57730"));
		return Robolectric.buildActivity(YWDEatActivity.class, intent).setup().get();
	}

	/**
	 * Same as open(), but for a place the test has already changed.
	 */
	private static Activity open(YWDScenic place) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWDEatActivity.class).putExtra("contents", place);
		return Robolectric.buildActivity(YWDEatActivity.class, intent).setup().get();
	}

	/**
	 * Throws ClassCastException if the id does not name a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPicturesTypesMemoriesTopicsAndKeepsOneHistoryEntry() throws Exception {
		Activity page = open();
		assertEquals("天童素斋馆", text(page, R.id.tv_title1));
		// Each type is followed by a space, so two types end in a trailing space.
		assertEquals("素斋 面食 ", text(page, R.id.tv_1));
		assertEquals("天童寺山门外", text(page, R.id.tv_address));

		// one banner picture per picture of the photo groups (2 + 1), each its own
		Adapter banner = ((AdapterView<?>) page.findViewById(R.id.horizon_listview_top_banner)).getAdapter();
		assertEquals(3, banner.getCount());
		Set<Object> pics = new HashSet<Object>();
		for (int i = 0; i < banner.getCount(); i++) {
			pics.add(((HashMap<?, ?>) banner.getItem(i)).get("pics"));
		}
		// Putting each item's pics value into a set shows no picture repeats: three items give
		// three distinct values.
		assertEquals(3, pics.size());

		LinearLayout memories = (LinearLayout) page.findViewById(R.id.id_gallery_zhoubian);
		assertEquals(1, memories.getChildCount());
		assertEquals("3", ((TextView) memories.getChildAt(0).findViewById(R.id.tv_like)).getText().toString());
		LinearLayout chi = (LinearLayout) page.findViewById(R.id.id_gallery_topics_chi);
		assertEquals(1, chi.getChildCount());
		assertEquals("素斋一日", ((TextView) chi.getChildAt(0).findViewById(R.id.tv_topic_title)).getText().toString());

		// A second visit to the same place must not add a second history entry; the size check
		// below counts entries after both visits.
		open();
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		assertEquals(1, app.getLv_lishi().size());
		// The entry is typed food and keyed by the place id.
		assertEquals("food", app.getLv_lishi().get(0).getDesttype());
		assertTrue(app.getLv_lishi().get(0).getDestid().equals("57730"));
	}

	@Test
	public void opensWhenTheFoodRecordTopicsOrMemoriesAreMissing() throws Exception {
		// a restaurant whose food record is empty: no title or types, its topics still shown
		YWDScenic place = ContentPort.dest("57730");
		// With an empty JSON object as the food record, title and types come out as empty strings,
		// yet the chi topic row is still built from the place's topics.
		place.setFood("{}");
		Activity page = open(place);
		assertEquals("", text(page, R.id.tv_title1));
		assertEquals("", text(page, R.id.tv_1));
		assertEquals(1, ((LinearLayout) page.findViewById(R.id.id_gallery_topics_chi)).getChildCount());

		// no topic counts, topic groups or memories sent: the page opens without them
		place = ContentPort.dest("57730");
		place.setTopic_stats("{}");
		assertEquals("天童寺山门外", text(open(place), R.id.tv_address));
		place = ContentPort.dest("57730");
		// Every topic group is JSON null and memories is the literal null: both galleries stay
		// empty while the title still comes from the food record.
		place.setTopics("{\"chi\":null,\"wan\":null,\"gou\":null,\"kan\":null}");
		place.setMemorys("null");
		page = open(place);
		assertEquals(0, ((LinearLayout) page.findViewById(R.id.id_gallery_topics_chi)).getChildCount());
		assertEquals(0, ((LinearLayout) page.findViewById(R.id.id_gallery_zhoubian)).getChildCount());
		assertEquals("天童素斋馆", text(page, R.id.tv_title1));
	}

	@Test
	public void theAllTabsShowEveryTopicSection() throws Exception {
		Activity page = open();
		RadioGroup topics = (RadioGroup) page.findViewById(R.id.topic_stats_tab_group);
		// Checking kan first and then all shows that the all tab makes each of the four sections
		// visible again.
		topics.check(R.id.rbtn_kan);
		topics.check(R.id.rbtn_all);
		for (int id : new int[] { R.id.lay_topics_chi, R.id.lay_topics_wan, R.id.lay_topics_gou, R.id.lay_topics_kan }) {
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		}
		RadioGroup around = (RadioGroup) page.findViewById(R.id.around_topic_tab_group);
		// The same check for the around group, over its five layouts.
		around.check(R.id.rbtn_around_kan);
		around.check(R.id.rbtn_around_all);
		for (int id : new int[] { R.id.lay_all, R.id.lay_chi, R.id.lay_wan, R.id.lay_gou, R.id.lay_kan }) {
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
		}
	}
}
