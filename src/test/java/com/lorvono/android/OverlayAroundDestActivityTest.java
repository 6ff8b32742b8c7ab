/*
 * Checks OverlayAroundDestActivity's map by reading the BaiduMap's private overlays and target
 * fields through reflection, since nothing is drawn. open() builds the launch intent from
 * ContentPort's dest, dest/around and dest/roads replies, puts the roads on YWDApplication, and
 * waits for the loading dialog to close. setUp writes the config's dest types to the file the
 * sub-type menu reads, and tearDown stops StandInServers. Tests compare sorted sets of marker
 * titles after the category buttons, the radius popup, a road row and a topic. They tap markers by
 * zooming to them and touching the map's middle, and they check the toasts shown when the position
 * or the server is missing.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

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
 * The around map of 东钱湖景区 (57698), opened with the extras YWDScenicActivity's around map gives
 * it (its /dest, /dest/around and /dest/roads replies from the content stand-in), on the Baidu
 * stand-in map.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayAroundDestActivityTest {

	/**
	 * Set by open(); every test calls open first because the helpers below read this field and
	 * map.
	 */
	private Activity screen;
	private BaiduMap map;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// WelcomeActivity keeps the config's dest types on the SD card; the sub-type menu reads them.
		JSONArray types = new JSONObject(ContentPort.get("config")).getJSONObject("config").getJSONArray("dest_types");
		Utils.string2File(new JSONObject().put("dest_types", types).toString(), Configs.getFiles() + "config/dest_types.txt");
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void opensWithRoadsAndScenicThenCategoryAndSubTypeChangeTheMarkers() throws Exception {
		open(null);
		// Five polylines are expected on open, alongside six markers.
		assertEquals(5, overlays(Polyline.class).size());
		// markerTitles is a sorted set, so neither order nor repeated titles affect the
		// comparison; 57698 is the destination's own marker.
		assertEquals(titles("57698", "57699", "57701", "57702", "57711", "57721"), markerTitles());

		screen.findViewById(R.id.btn_food).performClick();
		// After btn_food only 57698 and two food places remain, so the category button replaces
		// the around markers but keeps the destination's.
		assertEquals(titles("57698", "57703", "57722"), markerTitles());

		screen.findViewById(R.id.btn_scenic).performClick();
		// The sub-type popup is read after the second click, as the latest popup window.
		screen.findViewById(R.id.btn_scenic).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("人文古迹", ((TextView) menu.findViewById(R.id.tv_two)).getText().toString());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.lay_btn_two).getVisibility());
		// For these dest types the second row is shown and lay_btn_three is expected hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.lay_btn_three).getVisibility());
		menu.findViewById(R.id.lay_btn_two).performClick();
		// The chosen sub-type drops 57701 from the scenic set, while the five polylines stay.
		assertEquals(titles("57698", "57699", "57702", "57711", "57721"), markerTitles());
		assertEquals(5, overlays(Polyline.class).size());
	}

	@Test
	public void radiusReloadsRoadRowFillsThePanelTopicDrawsItsPlaces() throws Exception {
		open(null);
		screen.findViewById(R.id.btn_km).performClick();
		PopupWindow km = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		km.getContentView().findViewById(R.id.btn_km1000).performClick();
		// The new radius is awaited because the reloaded marker set arrives off the main thread;
		// afterwards the button reads the chosen distance.
		assertTrue(ScreenTests.await(() -> markerTitles().equals(titles("57698", "57701", "57702", "57711"))));
		assertEquals("1000米", ((TextView) screen.findViewById(R.id.btn_km)).getText().toString());

		screen.findViewById(R.id.btn_road).performClick();
		ListView roads = (ListView) screen.findViewById(R.id.listview);
		assertTrue(ScreenTests.await(() -> roads.getVisibility() == View.VISIBLE && roads.getAdapter() != null));
		// Three roads come from dest/roads; row 1 is the one whose detail panel is checked.
		assertEquals(3, roads.getAdapter().getCount());
		shadowOf(roads).performItemClick(1);
		assertTrue(ScreenTests.await(() -> screen.findViewById(R.id.lay_road_detail).getVisibility() == View.VISIBLE));
		assertEquals("陶公岛步道", text(R.id.tv_road_title));
		// The title, length and altitude texts are expected to come from that road's values.
		assertEquals("全长：0.16KM", text(R.id.tv_road_lenth));
		assertEquals("30", text(R.id.tv_max_altitude));
		assertEquals("10", text(R.id.tv_min_altitude));

		screen.findViewById(R.id.btn_tese).performClick();
		ListView topics = (ListView) screen.findViewById(R.id.lv_tese);
		assertTrue(ScreenTests.await(() -> topics.getAdapter() != null));
		assertEquals(2, topics.getAdapter().getCount());
		shadowOf(topics).performItemClick(0);
		// Choosing topic row 0 leaves 57698 plus that topic's two places.
		assertTrue(ScreenTests.await(() -> markerTitles().equals(titles("57698", "57721", "57722"))));
		assertEquals("老街漫步", text(R.id.img_topic_title));
		// the map fits the topic's places (57721 and 57722 in 韩岭)
		assertEquals(29.8651, target().latitude, 0.0005);
		assertEquals(121.5602, target().longitude, 0.0005);
		// layout_topic_check hands the chosen topic to TeSeDetailActivity as a serializable
		// TopicDetail.
		screen.findViewById(R.id.layout_topic_check).performClick();
		Intent detail = ScreenTests.nextStarted(screen);
		assertEquals(TeSeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("老街漫步", ((TopicDetail) detail.getSerializableExtra("topicDetail")).getTitle());
		// the destination's own marker is found by its title (it was drawn untitled)
		screen.findViewById(R.id.tv_title).performClick();
		assertEquals("东钱湖景区", text(R.id.tv_check_name));
	}

	@Test
	public void aFlatRoadStillListsTheRoads() throws Exception {
		open(null);
		// Setting min_altitude equal to max_altitude on the first road gives a zero altitude
		// range, and the road list must still open with an adapter.
		HashMap<String, Object> road = ((YWDApplication) RuntimeEnvironment.getApplication()).getDest_roads().get(0);
		road.put("min_altitude", road.get("max_altitude"));
		screen.findViewById(R.id.btn_road).performClick();
		ListView roads = (ListView) screen.findViewById(R.id.listview);
		assertTrue(ScreenTests.await(() -> roads.getVisibility() == View.VISIBLE && roads.getAdapter() != null));
	}

	@Test
	public void markerTapOpensTheCardThenTheDestination() throws Exception {
		open(null);
		// Tapping the destination's own marker leaves the card hidden, while the nearby place
		// 57702 opens it.
		tap(marker("57698"));
		assertEquals(View.GONE, screen.findViewById(R.id.lay_dest_detail).getVisibility());
		tap(marker("57702"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_dest_detail).getVisibility());
		assertEquals("小普陀", text(R.id.tv_check_name));

		screen.findViewById(R.id.lay_dest_detail).performClick();
		Intent next = ScreenTests.nextStarted(screen);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		// Opening the card stores the tapped place in SetContent before LastScenicActivity starts.
		assertEquals("57702", SetContent.getScenic_contents().getDestid());

		screen.findViewById(R.id.tv_title).performClick();
		assertEquals("东钱湖景区", text(R.id.tv_check_name));

		// a place with no card gets an info window above it, which opens the route to it
		screen.findViewById(R.id.btn_life).performClick();
		tap(marker("57705"));
		assertEquals(View.GONE, screen.findViewById(R.id.lay_dest_detail).getVisibility());
		// The info window sits above the marker now centred by tap(), so this touch is 85 pixels
		// up from the map's middle.
		tapAt(0, -85);
		Intent route = ScreenTests.nextStarted(screen);
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		assertEquals("游客中心卫生间", route.getStringExtra("name"));
		// The route extras are strings, so lat is compared as text.
		assertEquals("29.8774", route.getStringExtra("lat"));
	}

	@Test
	public void titleTapWithoutThePositionShowsUnknownPositionAndNoServerKeepsTheMap() throws Exception {
		// An empty Baidu_lnglat extra replaces the destination's position, so the title tap shows
		// the unknown-position toast.
		open("");
		screen.findViewById(R.id.tv_title).performClick();
		assertEquals("位置未知", ShadowToast.getTextOfLatestToast());

		// With StandInServers stopped, choosing 3000 gets the network-unavailable toast and the
		// earlier markers stay; this set has no 57698, unlike the tests opened with the position.
		StandInServers.stop();
		screen.findViewById(R.id.btn_km).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_km3000).performClick();
		assertTrue(ScreenTests.await(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(titles("57699", "57701", "57702", "57711", "57721"), markerTitles());
	}

	// ---- the launcher's extras ----

	/** As YWDScenicActivity: /dest/around (5000 m, at most 20) and /dest/roads, then the extras. */
	private void open(String lnglat) throws Exception {
		// Mirrors the launcher: at most the first 20 around dests, each copied key by key, with
		// baidu_lnglat split into myLon1 (index 0) and myLat1 (index 1).
		YWDScenic dest = ContentPort.dest("57698");
		ArrayList<HashMap<String, Object>> around = new ArrayList<>();
		JSONArray dests = new JSONObject(ContentPort.get("dest/around?destid=57698&distance=5000")).getJSONArray("dests");
		for (int i = 0; i < dests.length() && i < 20; i++) {
			JSONObject d = dests.getJSONObject(i);
			HashMap<String, Object> item = new HashMap<>();
			for (String k : new String[] {"destid", "name", "cover", "type", "category", "dest_types", "poitype", "is_key_dest"}) {
				// org.json's getString throws when a key is absent, so every around entry must
				// carry all eight keys.
				item.put(k, d.getString(k));
			}
			item.put("myLon1", d.getJSONArray("baidu_lnglat").get(0));
			item.put("myLat1", d.getJSONArray("baidu_lnglat").get(1));
			around.add(item);
		}
		ArrayList<HashMap<String, Object>> roads = new ArrayList<>();
		JSONArray rs = new JSONObject(ContentPort.get("dest/roads?destid=57698")).getJSONArray("roads");
		for (int i = 0; i < rs.length(); i++) {
			JSONObject r = rs.getJSONObject(i);
			HashMap<String, Object> item = new HashMap<>();
			for (String k : new String[] {"roadid", "type", "title", "distance", "landscape", "dests", "sections", "max_altitude", "min_altitude"}) {
				item.put(k, r.getString(k));
			}
			// Every road row gets the same drawable as its background.
			item.put("background", R.drawable.zhoubian_road);
			roads.add(item);
		}
		((YWDApplication) RuntimeEnvironment.getApplication()).setDest_roads(roads);
		JSONObject stats = new JSONObject(dest.getAround_topic_stats());
		Bundle bundle = new Bundle();
		// around_all is the sum of the chi, wan, kan and gou counts from around_topic_stats; for
		// example, 3, 2, 4 and 1 give 10.
		bundle.putInt("around_all", stats.getInt("chi") + stats.getInt("wan") + stats.getInt("kan") + stats.getInt("gou"));
		bundle.putString("DestName", dest.getName());
		// null keeps the destination's own position; any other value, including an empty one,
		// replaces it.
		bundle.putString("Baidu_lnglat", lnglat != null ? lnglat : dest.getBaidu_lnglat());
		bundle.putString("Cover", dest.getCover());
		bundle.putString("Baidu_range", dest.getBaidu_range());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayAroundDestActivity.class)
				.putExtra("list_around", around).putExtra("dest_id", dest.getDestid()).putExtras(bundle);
		screen = Robolectric.buildActivity(OverlayAroundDestActivity.class, intent).setup().get();
		// Kept so the reflection helpers below can read this map's fields.
		map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// the dest types are read off the main thread; its loading dialog closes when they are in
		assertTrue(ScreenTests.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
	}

	// ---- the stand-in map ----

	/** What the stand-in map holds (its overlays, its centre): no map is drawn to look at. */
	private Object mapState(String field) {
		try {
			// Fields are read by name from the BaiduMap class on the test classpath; a missing
			// field becomes an AssertionError, so the test fails.
			Field f = BaiduMap.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(map);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private <T> List<T> overlays(Class<T> type) {
		List<T> out = new ArrayList<>();
		List<?> all = (List<?>) mapState("overlays");
		// The copy holds the list's own monitor, so a change made under that same lock cannot
		// interleave with it.
		synchronized (all) {
			for (Object o : all) {
				if (type.isInstance(o)) {
					out.add(type.cast(o));
				}
			}
		}
		return out;
	}

	private LatLng target() {
		return (LatLng) mapState("target");
	}

	private Set<String> markerTitles() {
		Set<String> out = new TreeSet<>();
		for (Marker m : overlays(Marker.class)) {
			out.add(m.getTitle());
		}
		return out;
	}

	/**
	 * A TreeSet like markerTitles, so equals compares contents regardless of order.
	 */
	private static Set<String> titles(String... t) {
		return new TreeSet<>(Arrays.asList(t));
	}

	/**
	 * Returns the first marker with that title and throws AssertionError when none matches.
	 */
	private Marker marker(String title) {
		for (Marker m : overlays(Marker.class)) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	/** Zooms in on the marker, as a user would, and taps its icon in the middle of the map. */
	private void tap(Marker m) {
		// At zoom 20 centred on the marker, the marker sits at the map's middle; the -2 offset
		// touches just above it, on the icon.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(m.getPosition()).zoom(20).build()));
		tapAt(0, -2);
	}

	/** Taps the map this far from its middle. */
	private void tapAt(float dx, float dy) {
		// a second apart, so no two taps make a double tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View view = screen.findViewById(R.id.bmapView);
		// Offsets are in pixels from the view's centre, and a negative dy is upward.
		float x = view.getWidth() / 2f + dx, y = view.getHeight() / 2f + dy;
		long t = SystemClock.uptimeMillis();
		// DOWN then UP at one point 50 ms apart make a single tap; idle() then runs whatever the
		// tap posted to the main looper.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
