/*
 * Checks which tab the children screen selects and which screen each tab starts. The list button
 * selects tab 1 and passes the dest id, the 10 children and the panorama id to the list and
 * panorama tabs. A scenic without a hand map gets the Baidu map tab in place of the hand map. The
 * tab helper is reused by the other children-screen tests.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TabHost;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import standin.server.StandInServers;

/** The children screen as the scenic page opens it: map, list and panorama tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScenicChildsActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		// Runs after every test, even a failing one.
		StandInServers.stop();
	}

	/** The screen a tab of the children screen opens, started as the tab starts it. */
	static Intent tab(Intent childs, int name) {
		// Builds a new children screen on each call and reads the tab spec whose tag is the string
		// of name. It returns null when no tab has that tag.
		ScenicChildsActivity a = Robolectric.buildActivity(ScenicChildsActivity.class, childs).setup().get();
		ShadowTabHost tabs = Shadow.extract(a.getTabHost());
		TabHost.TabSpec spec = tabs.getSpecByTag(a.getString(name));
		return spec == null ? null : Shadow.<ShadowTabHost.ShadowTabSpec>extract(spec).getContentAsIntent();
	}

	@Test
	public void listButtonOpensTheListTabBesideAHandMapAndThePanorama() throws Exception {
		Intent childs = ChildScreens.childsIntent("57698", R.id.lay_img_list);
		ScenicChildsActivity a = Robolectric.buildActivity(ScenicChildsActivity.class, childs).setup().get();
		// Opened by the list button, the screen selects tab 1, the list tab.
		assertEquals(1, a.getTabHost().getCurrentTab());
		assertEquals(a.getString(R.string.list), a.getTabHost().getCurrentTabTag());

		assertEquals(ScenicChildBrowseMapActivity.class.getName(), tab(childs, R.string.map).getComponent().getClassName());
		Intent list = tab(childs, R.string.list);
		assertEquals(ScenicChildsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("57698", list.getStringExtra("dest_id"));
		// The list tab gets all 10 children of 57698.
		assertEquals(10, ((ArrayList<?>) list.getSerializableExtra("dest_childs")).size());
		Intent pano = tab(childs, R.string.panorama);
		assertEquals(AllMapActivity.class.getName(), pano.getComponent().getClassName());
		// The panorama tab gets the scenic's panorama id.
		assertEquals("301", pano.getStringExtra("panoramaid"));
	}

	@Test
	public void aScenicWithoutHandMapGetsTheBaiduMapTab() throws Exception {
		// 57699 has no hand map, so its map tab starts the Baidu map screen; tab 0 is still
		// selected.
		Intent childs = ChildScreens.childsIntent("57699", R.id.img_maps_click);
		ScenicChildsActivity a = Robolectric.buildActivity(ScenicChildsActivity.class, childs).setup().get();
		assertEquals(0, a.getTabHost().getCurrentTab());
		assertEquals(ScenicChildsBDMapActivity.class.getName(), tab(childs, R.string.map).getComponent().getClassName());
	}
}
