package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.SetContent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.server.StandInServers;

/** The panorama tab: the panorama page and its bridge, the destination list and card, audio, the hand map. */
@RunWith(RobolectricTestRunner.class)
public class AllMapActivityTest {

	private Intent tab;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// Opens destination 57698's scenic page and follows its panorama-maps button to this tab.
		tab = ScenicChildsActivityTest.tab(ChildScreens.childsIntent("57698", R.id.lay_img_quan_maps), R.string.panorama);
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/** The screen opened, and the page having entered panorama 301 through the bridge. */
	private static AllMapActivity entered(Intent tab) throws Exception {
		AllMapActivity a = Robolectric.buildActivity(AllMapActivity.class, tab).setup().get();
		ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wv_map));
		// The page script reaches the activity under the name "ywdpanorama"; a test holding the
		// bridge plays the page's part.
		AllMapActivity.MyJSI bridge = (AllMapActivity.MyJSI) web.getJavascriptInterface("ywdpanorama");
		// panoready must come first: the activity answers it by loading panorama 301 into the
		// page.
		bridge.panoready();
		assertEquals("javascript:panorama(301)", web.getLastLoadedUrl());
		// The page then reports the panorama it entered, which starts the destination request.
		bridge.panorama("301", "东钱湖全景");
		ListView dests = (ListView) a.findViewById(R.id.lv_dest);
		// The destination list is filled after the reply arrives, so wait for its adapter.
		ScreenTests.await(() -> dests.getAdapter() != null);
		return a;
	}

	@Test
	public void panoramaDestinationsCardAudioAndHandMap() throws Exception {
		AllMapActivity a = entered(tab);
		// Entering the panorama saves its data under offlinedata; the no-server test reads this
		// file.
		assertTrue(new File(Configs.getFiles() + "offlinedata/panorama/301.xml").exists());
		assertEquals(3, ((ListView) a.findViewById(R.id.lv_dest)).getAdapter().getCount());
		assertTrue(((TextView) a.findViewById(R.id.tv_title)).getText().toString().endsWith("东钱湖全景"));
		a.findViewById(R.id.btn_all_jindian).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_all_dest).getVisibility());

		// The page reports a tapped hotspot: its card, with its audio.
		((AllMapActivity.MyJSI) shadowOf((WebView) a.findViewById(R.id.wv_map)).getJavascriptInterface("ywdpanorama")).dest("57701");
		ScreenTests.await(() -> a.findViewById(R.id.lay_dest_detail_all).getVisibility() == View.VISIBLE);
		assertEquals("陶公岛", ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_play).getVisibility());
		a.findViewById(R.id.btn_play).performClick();
		YWDApplication app = (YWDApplication) a.getApplication();
		assertEquals(1011, app.getMusic_id());
		assertEquals("陶公岛讲解", app.getMusic_name());

		// Tapping the card opens the place's own page and leaves 57701 as the current scenic in
		// SetContent.
		a.findViewById(R.id.lay_dest_detail_all).performClick();
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(a).getComponent().getClassName());
		assertEquals("57701", SetContent.getScenic_contents().getDestid());

		// The photo button opens the hand map for this panorama, handed the parent destination
		// 57698.
		a.findViewById(R.id.btn_photo).performClick();
		Intent map = ScreenTests.nextStarted(a);
		assertEquals(BrowseAllDestMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("301", map.getStringExtra("panoramaid"));
		assertEquals("57698", ((YWDScenic) map.getSerializableExtra("zqlj_scenic")).getDestid());
	}

	@Test
	public void aPlacePickedFromTheListPlaysItsOwnAudio() throws Exception {
		AllMapActivity a = entered(tab);
		a.findViewById(R.id.btn_all_jindian).performClick();
		ListView dests = (ListView) a.findViewById(R.id.lv_dest);
		// Position 1 is the second row of the list; no row view is passed.
		dests.performItemClick(null, 1, 1);
		assertEquals("小普陀", ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
		a.findViewById(R.id.btn_play).performClick();
		assertEquals("小普陀讲解", ((YWDApplication) a.getApplication()).getMusic_name());
		DialogFactory.hideRequestDialog();
	}

	@Test
	public void whenTheServerDoesNotAnswerTheSavedPanoramaIsListed() throws Exception {
		// The first visit, with the server up, saves panorama 301's file.
		entered(tab);
		AllMapActivity again = Robolectric.buildActivity(AllMapActivity.class, tab).setup().get();
		ListView dests = (ListView) again.findViewById(R.id.lv_dest);
		// The server does not answer: the request fails.
		StandInServers.stop();
		((AllMapActivity.MyJSI) shadowOf((WebView) again.findViewById(R.id.wv_map)).getJavascriptInterface("ywdpanorama"))
				.panorama("301", "东钱湖全景");
		// Even with the request failing, the saved panorama fills the list with its 3 destinations
		// and a network toast is shown.
		assertTrue(ScreenTests.await(() -> dests.getAdapter() != null));
		assertEquals(3, dests.getAdapter().getCount());
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals(again.getString(R.string.net_not_work), ShadowToast.getTextOfLatestToast());
	}
}
