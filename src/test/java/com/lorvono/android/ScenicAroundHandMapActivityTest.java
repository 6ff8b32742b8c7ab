/*
 * Builds the hand-drawn map screen for one scenic area straight from an Intent and taps its pins
 * by full-size map pixel. The tests check the pins each category and sub-type leaves, the card and
 * its target, the topics, and the upper-level button. setUp builds the screen, waits until the
 * tiles from the intent's mapUrl are shown and the map is idle, and only then hands it to the
 * tests.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ls.widgets.map.MapWidget;
import com.quanotec.util.SetContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServers;

/**
 * The hand-drawn map around one scenic area. Nothing in the app starts it: it is started here by
 * an Intent with its extras — the scenic page's map extras and children, the scenic itself, its
 * name and the child shown selected (until it is shown, pins show only their name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenicAroundHandMapActivityTest {

	/**
	 * Built anew for each test in setUp.
	 */
	private ScenicAroundHandMapActivity screen;
	/**
	 * The MapWidget inside screen; the tests tap its pins.
	 */
	private MapWidget map;

	@Before
	public void setUp() throws Exception {
		// HandMaps.startApp runs before the children intent is built, and that intent is taken
		// from it.
		HandMaps.startApp();
		// The children intent the scenic page's map button starts for dest 57698. Its extras
		// supply mapUrl and the children.
		Intent childs = ChildScreens.childsIntent("57698", R.id.img_maps_click);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ScenicAroundHandMapActivity.class)
				.putExtras(childs.getExtras())
				.putExtra("scenic_main_contents", SetContent.getShouye_scenic_content())
				.putExtra("name", "东钱湖景区")
				.putExtra("destid", "57701");
		screen = Robolectric.buildActivity(ScenicAroundHandMapActivity.class, start).setup().get();
		map = HandMaps.map(screen);
		// The mapUrl checked here is the one copied in from the children intent.
		assertTrue(HandMaps.showsTiles(map, start.getStringExtra("mapUrl")));
		// Waits until the map is idle, so pins are placed before any tap.
		assertTrue(HandMaps.idle());
	}

	@After
	public void tearDown() {
		// Runs after every test, even a failing one.
		StandInServers.stop();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * is missing.
	 */
	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesSubTypesCardAndTopic() throws Exception {
		// The decor view lets text find views anywhere in the window.
		View root = screen.getWindow().getDecorView();
		View card = screen.findViewById(R.id.lay_dest_detail);
		assertEquals("东钱湖景区", text(root, R.id.tv_title));

		// Tapping the pin at 1600,480 selects 小普陀.
		HandMaps.tapPin(map, 1600, 480);
		assertEquals("小普陀", text(root, R.id.tv_check_name));

		screen.findViewById(R.id.btn_hotel).performClick();
		HandMaps.tapPin(map, 1600, 480);
		// Under the hotel category the pin at 1600,480 is gone, so the tap shows no card.
		assertEquals(View.GONE, card.getVisibility());
		HandMaps.tapPin(map, 800, 560);
		assertEquals("湖畔酒店", text(root, R.id.tv_check_name));

		screen.findViewById(R.id.btn_scenic).performClick();
		// The first click returns to the scenic category; the second, on the category already
		// chosen, opens its sub-type menu.
		screen.findViewById(R.id.btn_scenic).performClick();
		View menu = HandMaps.subTypeMenu();
		assertEquals("自然风光", text(menu, R.id.tv_one));
		// The first sub-type leaves 陶公岛 (480,1200) and drops 小普陀.
		menu.findViewById(R.id.lay_btn_one).performClick();
		HandMaps.tapPin(map, 1600, 480);
		assertEquals(View.GONE, card.getVisibility());
		HandMaps.tapPin(map, 480, 1200);
		assertEquals("陶公岛", text(root, R.id.tv_check_name));

		card.performClick();
		Intent next = ScreenTests.nextStarted(screen);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		// Opening the card stores the tapped child as the scenic contents, which is 57701 here.
		assertEquals("57701", SetContent.getScenic_contents().getDestid());

		screen.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) screen.findViewById(R.id.lv_tese);
		assertTrue(ScreenTests.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 4));
		// Topic row 1 draws its own places, which include the parking lot at 360,1440.
		topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 1);
		assertTrue(HandMaps.idle());
		HandMaps.tapPin(map, 360, 1440);
		assertEquals("南岸停车场", text(root, R.id.tv_check_name));
	}

	@Test
	public void upperLevelButtonOpensTheAroundMapWithTheRoads() throws Exception {
		// The upper-level button starts the around map for the parent dest 57698, with the name
		// from the intent.
		screen.findViewById(R.id.btn_shangji_map).performClick();
		Intent next = ScreenTests.nextStarted(screen);
		assertEquals(OverlayAroundDestActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("57698", next.getStringExtra("dest_id"));
		assertEquals("东钱湖景区", next.getStringExtra("DestName"));
		assertFalse(((ArrayList<?>) next.getSerializableExtra("list_around")).isEmpty());
		List<String> roads = new ArrayList<String>();
		for (HashMap<String, Object> road : ((YWDApplication) screen.getApplication()).getDest_roads()) {
			// Each road is read by its "roadid" key; 951 and 952 must both be present.
			roads.add(road.get("roadid").toString());
		}
		assertTrue(roads.toString(), roads.contains("951") && roads.contains("952"));
	}
}
