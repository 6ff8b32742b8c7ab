/*
 * Runs Robolectric tests of MyAroundScenicActivity and MyAroundChildsScenicActivity. setUp starts
 * ContentPort and sets LocationClient.fallbackFix, a static latitude and longitude text that sets
 * the fix the page receives. tearDown clears that fix and stops StandInServers, so a later test
 * starts with neither. List names are read from row views built by the adapter, a refresh is a
 * synthetic pull gesture, and started screens come from ScreenTests.nextStarted. Two tests seed
 * the saveUser preferences, the same file YWDApplication.util opens, so the page goes straight to
 * a destination's children.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServers;

/**
 * "Around me": the location fix lists what lies within 5 km (a place with the area it belongs to),
 * pull to refresh re-reads it, a row opens the destination; a saved destination opens its children,
 * which refresh from /dest/childs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAroundScenicActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		LocationClient.fallbackFix = "29.8772,121.5463"; // 东钱湖景区
	}

	@After
	public void tearDown() {
		// The fix is a static field, so it is reset to keep it from leaking into other tests.
		LocationClient.fallbackFix = null;
		StandInServers.stop();
	}

	private static String name(ListView list, int row) {
		// Building a fresh row from the adapter works whether or not the list has laid out its
		// children.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.tv_dest_name)).getText().toString();
	}

	/** Pulls the list down past the refresh distance and lets go. */
	private static void pullDown(Activity a) {
		View refresh = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// The pull starts 10 px down, and eight moves 50 px apart reach 410, a 400-pixel pull that
		// is released there.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 410; y += 50) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	@Test
	public void fixListsWhatIsWithin5kmRefreshFollowsTheFixAndARowOpensIt() throws Exception {
		MyAroundScenicActivity around = Robolectric.buildActivity(MyAroundScenicActivity.class).setup().get();
		ListView list = (ListView) around.findViewById(R.id.lv_around_dest);
		assertTrue(ScreenTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		assertEquals(15, list.getAdapter().getCount()); // all but 天童寺, 24 km away
		assertEquals("东钱湖景区", name(list, 0));
		// a place inside an area shows the area it belongs to; the area's own row shows none
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.lin_lishu).getVisibility());
		View inArea = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, inArea.findViewById(R.id.lin_lishu).getVisibility());
		assertEquals("东钱湖景区", ((TextView) inArea.findViewById(R.id.tv_shangji_name)).getText().toString());

		LocationClient.fallbackFix = "29.8060,121.7905"; // 天童寺
		// Runs main-looper work due within the next second before the pull starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		pullDown(around);
		shadowOf(Looper.getMainLooper()).idle();
		// A positive top means the list is still held down while the new list loads.
		assertTrue("pulled down", list.getTop() > 0);
		assertTrue(ScreenTests.await(() -> list.getAdapter().getCount() == 1));
		assertEquals("天童寺", name(list, 0));
		// refreshed, the list springs back
		assertTrue(ScreenTests.await(() -> list.getTop() == 0));

		// A row tap opens the destination's last-level screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = ScreenTests.nextStarted(around);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aFirstListThatCannotBeReadClosesTheLoadingDialog() {
		LocationClient.fallbackFix = null; // no fix yet: the answer below is the first list's
		MyAroundScenicActivity around = Robolectric.buildActivity(MyAroundScenicActivity.class).setup().get();
		// The loading dialog is showing from the start, because there is no fix yet.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The callback is called directly with the "get_around" tag and a destination that has
		// only its destid, and the page must still close the dialog.
		around.OnSuccess((JsonObject) JsonParser.parseString("{\"error\":false,\"dests\":[{\"destid\":\"57698\"}]}"),
				YWDAPI.Get("/around").setTag("get_around"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void yesInTheAreaDialogOpensItsChildren() throws Exception {
		MyAroundScenicActivity around = Robolectric.buildActivity(MyAroundScenicActivity.class).setup().get();
		ListView list = (ListView) around.findViewById(R.id.lv_around_dest);
		assertTrue(ScreenTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		assertEquals("东钱湖景区", name(list, 0)); // under 100 m: "you are in 东钱湖景区"
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button of the "you are in the area" dialog opens that area's children.
		Intent next = ScreenTests.nextStarted(around);
		assertEquals(MyAroundChildsScenicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("57698", next.getStringExtra("destid"));
		// The area's 10 children are passed on as a serialized list.
		assertEquals(10, ((List<?>) next.getSerializableExtra("LIST_CHILDS")).size());
	}

	@Test
	public void savedDestinationOpensItsChildrenWhichRefresh() throws Exception {
		// Uses the same preferences file name as YWDApplication, so the page finds the saved
		// destination at start.
		SharePreferenceUtil saved = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "saveUser");
		saved.setDestId("57698");
		saved.setDestName("东钱湖景区");
		MyAroundScenicActivity around = Robolectric.buildActivity(MyAroundScenicActivity.class).setup().get();
		// With a destination saved, the page starts the children screen right away.
		Intent next = ScreenTests.nextStarted(around);
		assertEquals(MyAroundChildsScenicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("57698", next.getStringExtra("destid"));
		List<?> childs = (List<?>) next.getSerializableExtra("LIST_CHILDS");
		assertEquals(10, childs.size());

		// the host's rows, one of them left: refresh brings back all of the destination's children
		ArrayList<HashMap<String, Object>> one = new ArrayList<HashMap<String, Object>>();
		// The rows are HashMaps, so the unchecked cast holds for this list.
		one.add((HashMap<String, Object>) childs.get(2));
		// Leaving the host's list with one row shows that a refresh re-reads all children rather
		// than keeping what the host passed.
		next.putExtra("LIST_CHILDS", one);
		MyAroundChildsScenicActivity page = Robolectric.buildActivity(MyAroundChildsScenicActivity.class, next).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_around_dest);
		assertEquals(1, list.getAdapter().getCount());
		pullDown(page);
		assertTrue(ScreenTests.await(() -> list.getAdapter().getCount() == childs.size()));
		// The refreshed list keeps the children's order, with child 0 first.
		assertEquals(((HashMap<?, ?>) childs.get(0)).get("name"), name(list, 0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(page).getComponent().getClassName());
	}

	@Test
	public void aChildrenRefreshThatFailsSpringsBack() throws Exception {
		SharePreferenceUtil saved = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "saveUser");
		saved.setDestId("57698");
		saved.setDestName("东钱湖景区");
		Intent next = ScreenTests.nextStarted(Robolectric.buildActivity(MyAroundScenicActivity.class).setup().get());
		MyAroundChildsScenicActivity page = Robolectric.buildActivity(MyAroundChildsScenicActivity.class, next).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_around_dest);
		// Stopping the servers before the pull makes the refresh request fail.
		StandInServers.stop();
		pullDown(page);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("pulled down", list.getTop() > 0);
		// Even after the failure, the list springs back to top 0.
		assertTrue(ScreenTests.await(() -> list.getTop() == 0));
	}
}
