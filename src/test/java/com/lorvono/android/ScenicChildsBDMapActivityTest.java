package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.bean.TopicDetail;
import com.quanotec.util.SetContent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/** The Baidu map tab of the children screen: category buttons, sub-type popups, topics, card and route. */
@RunWith(RobolectricTestRunner.class)
public class ScenicChildsBDMapActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// Welcome runs first so the config and icons this screen reads are in place.
		ChildScreens.welcome();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void categoriesTypesTopicsCardAndRoute() throws Exception {
		// The map tab's intent, for the scenic's children, on the Baidu map the tab opens when the scenic has no hand map.
		Intent tab = ScenicChildsActivityTest.tab(ChildScreens.childsIntent("57698", R.id.img_maps_click), R.string.map);
		// The tab intent is pointed at the Baidu map screen with its extras kept, because the map
		// tab of 57698 opens the hand-drawn map.
		tab.setClass(RuntimeEnvironment.getApplication(), ScenicChildsBDMapActivity.class);
		ScenicChildsBDMapActivity a = Robolectric.buildActivity(ScenicChildsBDMapActivity.class, tab).setup().get();
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		// None of the children is ent, so that button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btn_ent).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_life).getVisibility());
		// Marker titles are the children's destids.
		assertTrue(MapTaps.titles(map).containsAll(Arrays.asList("57701", "57702")));

		// A key place's card opens the place.
		MapTaps.tapMarker(map, "57701");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_dest_detail).getVisibility());
		assertEquals("陶公岛", ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
		a.findViewById(R.id.lay_dest_detail).performClick();
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(a).getComponent().getClassName());
		assertEquals("57701", SetContent.getScenic_contents().getDestid());

		// The food button shows the food places; its second tap opens the sub-types those places have.
		a.findViewById(R.id.btn_food).performClick();
		// The food button keeps only food places, so 57703 shows and 57701 goes.
		assertTrue(MapTaps.titles(map).contains("57703"));
		assertTrue(!MapTaps.titles(map).contains("57701"));
		a.findViewById(R.id.btn_food).performClick();
		View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("湖鲜", ((TextView) types.findViewById(R.id.tv_one)).getText().toString());
		assertEquals(View.VISIBLE, types.findViewById(R.id.lay_btn_one).getVisibility());
		assertEquals(View.GONE, types.findViewById(R.id.lay_btn_two).getVisibility()); // 茶馆: none here
		types.findViewById(R.id.lay_btn_one).performClick();
		assertTrue(MapTaps.titles(map).contains("57703"));

		// A washroom shows an info window, whose tap plans the route there.
		a.findViewById(R.id.btn_life).performClick();
		MapTaps.tapMarker(map, "57705");
		// The washroom's info window is tapped at its own position. The route screen gets lat, lon
		// and name as strings.
		MapTaps.tapInfoWindow(map, new LatLng(29.8774, 121.5465), -80);
		Intent route = ScreenTests.nextStarted(a);
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		assertEquals("游客中心卫生间", route.getStringExtra("name"));
		assertEquals("29.8774", route.getStringExtra("lat"));

		// The topic button lists the scenic's topics; one opens its page.
		a.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) a.findViewById(R.id.lv_tese);
		assertTrue(ScreenTests.await(() -> topics.getAdapter() != null));
		assertEquals(4, topics.getAdapter().getCount());
		// Row 0 is clicked with no view; its topic has type "chi".
		topics.performItemClick(null, 0, 0);
		Intent topic = ScreenTests.nextStarted(a);
		assertEquals(TeSeDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("chi", ((TopicDetail) topic.getSerializableExtra("topicDetail")).getType());
	}
}
