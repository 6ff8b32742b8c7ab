/*
 * Tests OverlayAroundRoadActivity started for a road. setUp writes the dest/around dests and the
 * first road of 57698 into roadaround/arounddest.txt and roadaround/aroundroad.txt under
 * Configs.getFiles(). It then starts the activity with around_tag "road", the road parsed by
 * JSONContents.RoadsMainContents, and dest_id 57702. The tests check the road list and its detail
 * panel, that no card is left after switching to hotels and tapping where a place was, and that
 * the title tap shows the destination with no toast.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.quanotec.util.Configs;
import com.quanotec.util.JSONContents;
import com.quanotec.util.Utils;

import java.io.File;

import org.json.JSONArray;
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

/**
 * Roads and POIs around 环湖东路, started with the road (road_main_contents) and the destination it
 * centres on (dest_id, 小普陀); the around files on the card hold the area's POIs and the road.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayAroundRoadActivityTest {

	private Activity page;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		JSONObject road = new JSONObject(ContentPort.get("dest/roads?destid=57698")).getJSONArray("roads").getJSONObject(0); // 环湖东路
		// The folder is made first so that it exists before the two files are written into it.
		new File(Configs.getFiles() + "roadaround").mkdirs();
		// This around reply is fetched without a distance parameter, and only its dests array is
		// stored.
		Utils.string2File(new JSONObject(ContentPort.get("dest/around?destid=57698")).getJSONArray("dests").toString(), Configs.getFiles() + "roadaround/arounddest.txt");
		// A one-element array, so aroundroad.txt holds exactly the road the activity starts with.
		Utils.string2File(new JSONArray().put(road).toString(), Configs.getFiles() + "roadaround/aroundroad.txt");

		Intent start = new Intent(RuntimeEnvironment.getApplication(), OverlayAroundRoadActivity.class)
				.putExtra("around_tag", "road")
				.putExtra("road_main_contents", JSONContents.RoadsMainContents(new JSONObject().put("road", road).toString()))
				.putExtra("dest_id", "57702");
		page = Robolectric.buildActivity(OverlayAroundRoadActivity.class, start).setup().get();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void roadButtonListsTheCrossingRoadsAndARowShowsItsDetail() throws Exception {
		assertEquals("环湖东路", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		page.findViewById(R.id.btn_road).performClick();
		ListView roads = (ListView) page.findViewById(R.id.listview);
		assertTrue(ScreenTests.await(() -> roads.getVisibility() == View.VISIBLE));
		assertEquals(2, roads.getAdapter().getCount()); // 陶公岛步道 crosses it, then the road itself
		// getView builds row 0 directly, so its title can be read without a layout pass.
		View row = roads.getAdapter().getView(0, null, roads);
		assertEquals("陶公岛步道", ((TextView) row.findViewById(R.id.itemtitle)).getText().toString());

		// Clicking row 0 through the ListView runs its item click listener, which should fill the
		// detail panel.
		roads.performItemClick(row, 0, 0);
		View detail = page.findViewById(R.id.lay_road_detail);
		assertTrue(ScreenTests.await(() -> detail.getVisibility() == View.VISIBLE));
		assertEquals("陶公岛步道", ((TextView) page.findViewById(R.id.tv_road_title)).getText().toString());
	}

	@Test
	public void aPlaceThenHotelsThenAMapTapClosesTheCard() throws Exception {
		MapView map = (MapView) page.findViewById(R.id.bmapView);
		Marker place = MapTaps.markers(map.getMap()).stream().filter(m -> "57711".equals(m.getTitle())).findFirst().get(); // 陶公钓台
		MapTaps.tapMarker(map, "57711");
		page.findViewById(R.id.btn_hotel).performClick();
		// After btn_hotel the place's marker is no longer there, so this tap at its old position
		// hits no marker and the card must end hidden.
		MapTaps.tap(map, place.getPosition(), -1); // no marker there now
		assertEquals(View.GONE, page.findViewById(R.id.lay_dest_detail).getVisibility());
	}

	@Test
	public void titleCentresOnTheDestination() throws Exception {
		page.findViewById(R.id.tv_title).performClick();
		assertEquals("小普陀", ((TextView) page.findViewById(R.id.tv_check_name)).getText().toString());
		assertNull(ShadowToast.getLatestToast()); // no "unknown position"
	}
}
