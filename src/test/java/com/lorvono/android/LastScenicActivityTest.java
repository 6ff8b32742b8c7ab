package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/**
 * The home list's destination tap (BannerImagePagerAdapter → /dest → LastScenicActivity) and the
 * router's choice of screen for each kind of destination.
 */
@RunWith(RobolectricTestRunner.class)
public class LastScenicActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// a Chinese user (Welcome stores 0 on a zh system): the banner reacts to taps
		YWDApplication.util.setLanguage(0);
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	private Activity home() throws Exception {
		// The home content is stored before the activity is built, so it is already in place when
		// setup fills the lists.
		SetContent.setScenic_main_contents(JSONContents.MainContents(ContentPort.get("home")));
		return Robolectric.buildActivity(Main1Activity.class).setup().get();
	}

	private static void tapDest(Activity home, int row) {
		ListView dests = (ListView) home.findViewById(R.id.lv_home_dest);
		// The row view comes fresh from the adapter rather than from a laid-out child, so the row
		// does not need to be on screen. The click goes to the cover image.
		dests.getAdapter().getView(row, null, dests).findViewById(R.id.img_cover).performClick();
	}

	@Test
	public void homeDestinationTapOpensTheRoutedScreen() throws Exception {
		Activity home = home();
		tapDest(home, 0);
		Intent next = ScreenTests.nextStarted(home);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		// The tap also stores the fetched destination in SetContent, and that is how the router
		// receives it; row 0 gives destid 57698.
		assertEquals("57698", SetContent.getScenic_contents().getDestid());

		// Only create() runs. The routed intent is already queued afterwards, so the router makes
		// its choice during onCreate.
		Activity router = Robolectric.buildActivity(LastScenicActivity.class, next).create().get();
		Intent routed = shadowOf(router).getNextStartedActivity();
		assertEquals(YWDScenicActivity.class.getName(), routed.getComponent().getClassName());
		assertEquals("东钱湖景区", ((YWDScenic) routed.getSerializableExtra("contents")).getName());
		assertTrue(router.isFinishing());
	}

	@Test
	public void homeDestinationTapWithoutServerShowsTheNetworkToast() throws Exception {
		Activity home = home();
		// The servers stop only after home() has loaded, so only the destination fetch for the tap
		// fails.
		StandInServers.stop();
		tapDest(home, 1);
		assertTrue(ScreenTests.await(() -> ShadowToast.getLatestToast() != null));
		assertEquals(home.getString(R.string.net_not_work), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void routesEachKindOfDestination() throws Exception {
		String[][] cases = {
				{"57701", YWDScenicActivity.class.getName()},        // has a child
				{"57703", YWDEatActivity.class.getName()},           // restaurant
				{"57711", LastScenicDetailActivity.class.getName()}, // scenic spot, no children
				{"57704", LastScenicDetailActivity.class.getName()}, // hotel
		};
		for (String[] c : cases) {
			SetContent.setScenic_contents(ContentPort.dest(c[0]));
			// No intent is passed; the router reads the destination that SetContent received just
			// above.
			Activity router = Robolectric.buildActivity(LastScenicActivity.class).create().get();
			Intent routed = shadowOf(router).getNextStartedActivity();
			// The destid is the assertion message, so a failure names the case that routed
			// wrongly.
			assertEquals(c[0], c[1], routed.getComponent().getClassName());
			assertEquals(c[0], ((YWDScenic) routed.getSerializableExtra("contents")).getDestid());
			assertTrue(router.isFinishing());
		}
	}
}
