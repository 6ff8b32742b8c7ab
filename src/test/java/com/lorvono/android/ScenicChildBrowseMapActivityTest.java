/*
 * Drives the hand-drawn children map as it is reached in two ways. The first is tab 0 of the
 * children screen, where it runs as an embedded activity with that screen as its parent. The
 * second is the panorama screen's photo button, where BrowseAllDestMapActivity hosts it. Both ways
 * take the map screen's intent from the children screen's tab spec. Taps go to full-size pixels,
 * which are a child's xy times 4, so 1600,480 is the child at 400,120. The tests go through
 * categories, sub-type menus, cards, the life popup, zoom and topics.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ls.widgets.map.MapWidget;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/**
 * The hand-drawn map of a scenic area's children: tab 0 of the children screen the scenic page's
 * map button opens, and the all-spots map of the panorama screen's photo button. Pins stand on
 * the children's xy × 4 (full-size map px).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EmbeddedActivities.class)
public class ScenicChildBrowseMapActivityTest {

	/**
	 * Each test starts from startApp. The hosts are built inside the tests because the two tests
	 * use different ones.
	 */
	@Before
	public void setUp() throws Exception {
		HandMaps.startApp();
	}

	@After
	public void tearDown() {
		// Runs after every test, even a failing one.
		StandInServers.stop();
	}

	/**
	 * Finds the tab spec by its tag, which is the localized string of name, and returns the intent
	 * that tab would start.
	 */
	private static Intent tab(ScenicChildsActivity host, int name) {
		ShadowTabHost tabs = Shadow.extract(host.getTabHost());
		return Shadow.<ShadowTabHost.ShadowTabSpec>extract(tabs.getSpecByTag(host.getString(name))).getContentAsIntent();
	}

	/**
	 * The same cast and lookup as the other hand-map test.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void mapTabOfTheChildrenScreen() throws Exception {
		ScenicChildsActivity host = Robolectric.buildActivity(ScenicChildsActivity.class, ChildScreens.childsIntent("57698", R.id.img_maps_click))
				.setup().get();
		// Opened from the map button, the children screen selects tab 0, the map tab.
		assertEquals(0, host.getTabHost().getCurrentTab());
		ActivityController<ScenicChildBrowseMapActivity> c = Robolectric.buildActivity(ScenicChildBrowseMapActivity.class,
				tab(host, R.string.map));
		// The parent is set before setup, so the map screen runs embedded in the children screen
		// as the tab would run it.
		shadowOf(c.get()).setParent(host);
		ScenicChildBrowseMapActivity screen = c.setup().get();
		View root = screen.getWindow().getDecorView();
		View card = screen.findViewById(R.id.lay_dest_detail);
		MapWidget map = HandMaps.map(screen);
		// The tiles must come from the mapUrl the tab passed.
		assertTrue(HandMaps.showsTiles(map, screen.getIntent().getStringExtra("mapUrl")));
		assertTrue(HandMaps.idle());

		// 景点 pins first: a tap on 小普陀 opens its card
		HandMaps.tapPin(map, 1600, 480);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("小普陀", text(root, R.id.tv_check_name));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_is_key_dest).getVisibility());
		// The selected key-place icon is drawn on the tapped pin; HandMaps compares the colour at
		// 1600,480.
		assertEquals(HandMaps.colourOf(R.drawable.poi_keydest_selected), HandMaps.pinColourAt(map, 1600, 480));

		// zooming in to the last level says so
		ShadowToast.reset();
		HandMaps.doubleTap(map);
		// Zoom level 3 is the last level, so this double tap reaches it and shows the zoom-max
		// toast.
		assertEquals(3, map.getZoomLevel());
		assertEquals(screen.getString(R.string.map_zoom_max), ShadowToast.getTextOfLatestToast());

		// 住宿: 小普陀 is gone from the map, the hotel is there
		screen.findViewById(R.id.btn_hotel).performClick();
		HandMaps.tapPin(map, 1600, 480);
		assertEquals(View.GONE, card.getVisibility());
		HandMaps.tapPin(map, 800, 560);
		assertEquals("湖畔酒店", text(root, R.id.tv_check_name));
		// A hotel is not a key place, so its label is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.tv_is_key_dest).getVisibility());

		// 生活: its pins show their name in a popup instead of a card
		screen.findViewById(R.id.btn_life).performClick();
		// A life-category pin shows its name in a popup field rather than in the card.
		HandMaps.tapPin(map, 1120, 760);
		assertEquals("游客中心卫生间", text(root, R.id.tv_map_point_detail));

		// 景点 again, then its sub-type menu: 人文古迹 leaves 小普陀 only
		screen.findViewById(R.id.btn_scenic).performClick();
		// The first click returns to the scenic category; the second opens that category's
		// sub-type menu.
		screen.findViewById(R.id.btn_scenic).performClick();
		View menu = HandMaps.subTypeMenu();
		assertEquals("自然风光", text(menu, R.id.tv_one));
		assertEquals("人文古迹", text(menu, R.id.tv_two));
		// The second sub-type keeps 小普陀 and drops 陶公岛 at 480,1200.
		menu.findViewById(R.id.lay_btn_two).performClick();
		HandMaps.tapPin(map, 480, 1200);
		assertEquals(View.GONE, card.getVisibility());
		HandMaps.tapPin(map, 1600, 480);
		assertEquals("小普陀", text(root, R.id.tv_check_name));

		// the card opens the spot's page
		card.performClick();
		Intent next = ScreenTests.nextStarted(screen);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		// The card stores the tapped child, 57702, as the scenic contents before starting its
		// page.
		assertEquals("57702", SetContent.getScenic_contents().getDestid());

		// 特色: the topic list, a topic draws its places (the parking lot, not a 景点)
		screen.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) screen.findViewById(R.id.lv_tese);
		assertTrue(ScreenTests.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 4));
		// Topic row 1 draws its places, so the parking-lot pin at 360,1440 appears.
		topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
		assertTrue(HandMaps.idle());
		HandMaps.tapPin(map, 360, 1440);
		assertEquals("南岸停车场", text(root, R.id.tv_check_name));
		// The topic bar opens TeSeDetailActivity, passing the topic under "topicDetail".
		screen.findViewById(R.id.layout_topic_check).performClick();
		next = ScreenTests.nextStarted(screen);
		assertEquals(TeSeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getSerializableExtra("topicDetail"));
	}

	@Test
	public void allSpotsMapOfThePanoramaScreen() throws Exception {
		ScenicChildsActivity host = Robolectric.buildActivity(ScenicChildsActivity.class, ChildScreens.childsIntent("57698", R.id.img_maps_click))
				.setup().get();
		// The panorama activity is built from its tab intent alone, with no parent set.
		AllMapActivity panorama = Robolectric.buildActivity(AllMapActivity.class, tab(host, R.string.panorama)).setup().get();
		panorama.findViewById(R.id.btn_photo).performClick();
		Intent browse = ScreenTests.nextStarted(panorama);
		// The browse group hosts the map screen in its LocalActivityManager; the current activity
		// there is the screen under test.
		BrowseAllDestMapActivity group = Robolectric.buildActivity(BrowseAllDestMapActivity.class, browse).setup().get();
		ScenicChildBrowseMapActivity screen = (ScenicChildBrowseMapActivity) group.getLocalActivityManager().getCurrentActivity();
		View root = screen.getWindow().getDecorView();
		MapWidget map = HandMaps.map(screen);
		assertTrue(HandMaps.showsTiles(map, screen.getIntent().getStringExtra("mapUrl")));
		assertTrue(HandMaps.idle());
		// Reached this way the map has no topic button.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_tese).getVisibility());

		// the children come from the scenic itself here: categories and sub-types as on the tab
		screen.findViewById(R.id.btn_hotel).performClick();
		HandMaps.tapPin(map, 800, 560);
		assertEquals("湖畔酒店", text(root, R.id.tv_check_name));
		// A second click on the hotel category, which is already chosen, opens its sub-type menu.
		screen.findViewById(R.id.btn_hotel).performClick();
		assertEquals("酒店", text(HandMaps.subTypeMenu(), R.id.tv_one));

		screen.findViewById(R.id.lay_dest_detail).performClick();
		Intent next = ScreenTests.nextStarted(screen);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		// The hotel's card stores 57704 as the scenic contents.
		assertEquals("57704", SetContent.getScenic_contents().getDestid());
	}
}
