package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanotec.bean.HomeContent;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.Upload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/**
 * The screens the home reaches: a destination tapped on the home goes through LastScenicActivity
 * to the screen of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathScreensTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	static YWDScenic dest(String destid) {
		return JSONContents.ScenicMainContents(Upload.doGet(YWDApplication.https + "dest?destid=" + destid));
	}

	@Test
	public void homeDestinationTapOpensItsScreen() throws Exception {
		SetContent.setScenic_main_contents(new HomeContent(
				"[{\"picurl\":\"\",\"title\":\"小普陀\",\"type\":\"dest\",\"destid\":\"57702\",\"url\":\"\"}]",
				"[]", "{}", "{}", "{}", "{}", "0", "[]", "0", "0", ""));
		Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
		ListView dests = (ListView) home.findViewById(R.id.lv_home_dest);
		dests.getAdapter().getView(0, null, dests).findViewById(R.id.img_cover).performClick();

		Intent last = ScreenTests.nextStarted(home);
		assertEquals(LastScenicActivity.class.getName(), last.getComponent().getClassName());
		Intent shown = ScreenTests.nextStarted(Robolectric.buildActivity(LastScenicActivity.class, last).setup().get());
		assertEquals(LastScenicDetailActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("57702", ((YWDScenic) shown.getSerializableExtra("contents")).getDestid());
	}

	@Test
	public void lastScenicRoutesByKind() throws Exception {
		String[][] routes = {
				{"57701", YWDScenicActivity.class.getName()}, // 有子景点
				{"57703", YWDEatActivity.class.getName()}, // 餐饮
				{"57704", LastScenicDetailActivity.class.getName()}, // 酒店: 详情页
		};
		for (String[] route : routes) {
			SetContent.setScenic_contents(dest(route[0]));
			Activity last = Robolectric.buildActivity(LastScenicActivity.class).setup().get();
			Intent shown = shadowOf(last).getNextStartedActivity();
			assertEquals(route[0], route[1], shown.getComponent().getClassName());
			assertEquals(route[0], ((YWDScenic) shown.getSerializableExtra("contents")).getDestid());
			assertTrue(last.isFinishing());
		}
	}
}
