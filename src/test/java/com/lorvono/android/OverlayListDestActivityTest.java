/*
 * Starts the destination-children screen in list mode and in map mode and checks what each mode
 * shows and which screen a tap opens. setUp runs in a fixed order. WelcomeActivity runs first. The
 * scenic page's "all" button is clicked, and the intent it starts is kept in childs. Road rows are
 * then stored on the application. Each test builds the screen through start, which reuses the
 * extras of childs and adds the scenic and the mode.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/**
 * A destination's children as map or list, started with the scenic (zqlj_scenic), the view type
 * and the children rows the big scenic page hands to its children screen; the config and icons
 * are those Welcome writes, the roads those the scenic page keeps on the application.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayListDestActivityTest {

	/**
	 * The scenic loaded for dest 57698. It is passed to DaJingQuActivity as "contents" and to the
	 * screen under test as "zqlj_scenic".
	 */
	private YWDScenic scenic;
	/**
	 * The intent the scenic page starts for its children screen. start copies its extras, so the
	 * screen gets the same children rows.
	 */
	private Intent childs;

	@Before
	public void setUp() throws Exception {
		// ContentPort is started before WelcomeActivity, so Welcome's requests are answered during
		// its setup.
		ContentPort.start();
		// The storage permission is granted before WelcomeActivity is built, so its setup already
		// runs with it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Runs the main looper until Welcome starts its next screen. A null after ScreenTests' 10
		// s limit fails setUp here rather than in a test.
		assertNotNull(ScreenTests.nextStarted(welcome));

		scenic = ContentPort.dest("57698");
		Activity big = Robolectric.buildActivity(DaJingQuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DaJingQuActivity.class).putExtra("contents", scenic)).setup().get();
		// The click makes the scenic page start its children screen; nextStarted picks up that
		// intent.
		big.findViewById(R.id.tv_all_scenic).performClick();
		childs = ScreenTests.nextStarted(big);

		ArrayList<HashMap<String, Object>> roads = new ArrayList<HashMap<String, Object>>();
		// Throws JSONException, failing setUp, if the response has no "roads" array.
		JSONArray a = new JSONObject(ContentPort.get("dest/roads?destid=57698")).getJSONArray("roads");
		for (int i = 0; i < a.length(); i++) {
			// Each road map carries only the "sections" string of its row.
			HashMap<String, Object> road = new HashMap<String, Object>();
			road.put("sections", a.getJSONObject(i).getString("sections"));
			roads.add(road);
		}
		((YWDApplication) RuntimeEnvironment.getApplication()).setDest_roads(roads);
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, even one that fails, so the servers do not outlive the
		// test.
		StandInServers.stop();
	}

	/**
	 * putExtras copies every extra of childs first. The two putExtra calls come after it, so they
	 * overwrite any extra of the same key.
	 */
	private Activity start(String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OverlayListDestActivity.class);
		i.putExtras(childs.getExtras());
		i.putExtra("zqlj_scenic", scenic).putExtra("type", type);
		return Robolectric.buildActivity(OverlayListDestActivity.class, i).setup().get();
	}

	/**
	 * Builds the row's view with no view to recycle and passes the row number as both position and
	 * id, as a tap on that row would.
	 */
	private static void clickRow(AdapterView<?> list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void listShowsTheChildrenARowOpensItAndTheGuideTabComesWithTheGuides() throws Exception {
		Activity page = start("list");
		// In list mode the map layout is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.lay_map).getVisibility());
		ListView more = (ListView) page.findViewById(R.id.lv_more);
		// All 10 children rows from childs are listed.
		assertEquals(10, more.getAdapter().getCount());
		clickRow(more, 0);
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(page).getComponent().getClassName());

		View guideTab = page.findViewById(R.id.rbtn_list_bottom_guide);
		// The guide tab is shown only after the guides load, which happens on the looper, so the
		// test waits for it.
		assertTrue(ScreenTests.await(() -> guideTab.getVisibility() == View.VISIBLE));
		guideTab.performClick();
		ListView guides = (ListView) page.findViewById(R.id.lv_guides);
		assertEquals(View.VISIBLE, guides.getVisibility());
		assertEquals(2, guides.getAdapter().getCount());
		clickRow(guides, 0);
		assertEquals(ExplainActivity.class.getName(), ScreenTests.nextStarted(page).getComponent().getClassName());
	}

	/** Web Mercator y of a latitude, 0..1 from the north (how the map places points). */
	private static double mercY(double lat) {
		// The sine form of the Mercator y: at the equator sin is 0, log(1) is 0, and the result is
		// 0.5. Latitudes further south give larger values.
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	@Test
	public void mapShowsTheChildrenTheConfiguredSubtypesAndTheTopics() throws Exception {
		Activity page = start("map");
		assertEquals(View.VISIBLE, page.findViewById(R.id.lay_map).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.btn_ent).getVisibility()); // no child is ent

		// the scenic children 陶公岛 (south-west) and 小普陀 fill the map; a tap on 陶公岛's pin shows its card
		View map = page.findViewById(R.id.bmapView);
		// The looper is idled so the map has laid out and fitted its pins before its width and
		// height are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The two children's longitude and Mercator spans, in pixels of a 256-px world. dy is
		// positive because 29.8765 lies south of 29.8781.
		double dx = (121.5470 - 121.5458) / 360 * 256, dy = (mercY(29.8765) - mercY(29.8781)) * 256;
		// The scale that fits both spans into the view, taken from whichever direction is tighter.
		double fit = Math.min(map.getWidth() / dx, map.getHeight() / dy);
		// The left and bottom edges of the fitted box, where the south-west child sits. The -1
		// moves one pixel up, because a box that fills the height exactly has its bottom at
		// getHeight(), which is outside the view.
		float x = (float) (map.getWidth() / 2.0 - dx * fit / 2), y = (float) (map.getHeight() / 2.0 + dy * fit / 2) - 1;
		// A down and an up at the same point, 50 ms apart, make a tap.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(View.VISIBLE, page.findViewById(R.id.lay_dest_detail).getVisibility());
		assertEquals("陶公岛", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
		page.findViewById(R.id.lay_dest_detail).performClick();
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(page).getComponent().getClassName());

		// The scenic button opens the sub-type popup, whose first two rows are the configured
		// sub-types.
		page.findViewById(R.id.btn_scenic).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		View rows = menu.getContentView();
		assertEquals("自然风光", ((TextView) rows.findViewById(R.id.tv_one)).getText().toString());
		assertEquals("人文古迹", ((TextView) rows.findViewById(R.id.tv_two)).getText().toString());
		rows.findViewById(R.id.lay_btn_two).performClick();
		// Choosing a sub-type closes the popup.
		assertTrue(!menu.isShowing());

		page.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) page.findViewById(R.id.lv_tese);
		// The topics load on the looper; the test waits until all 4 are in the adapter.
		assertTrue(ScreenTests.await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 4));
		clickRow(topics, 0);
		assertEquals(TeSeDetailActivity.class.getName(), ScreenTests.nextStarted(page).getComponent().getClassName());
	}
}
