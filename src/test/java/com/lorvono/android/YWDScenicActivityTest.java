/*
 * Robolectric tests of the scenic page for destination 57698, opened with that destination as its
 * "contents" extra. setUp starts the content server, sets language 0, loads the destination and
 * binds the audio service so playback can be checked. The tests cover what the page shows, audio
 * and video playback, the history list, and each button or list that starts another screen. The
 * last test checks the network toast when the server is stopped before the children tap.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.bean.YWDScenic;
import com.quanotec.media.NatureService;
import com.quanotec.util.SetContent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServers;

/** The scenic page (57698, as LastScenicActivity passes it): what it shows and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class YWDScenicActivityTest {

	/**
	 * The application, which holds the current music id and the history list.
	 */
	private YWDApplication app;
	private YWDScenic lake;
	/**
	 * Binder of the audio service, read to see whether playback is running.
	 */
	private NatureService.NatureBinder player;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// Language 0 is set before any page is opened, because the shown texts depend on it.
		YWDApplication.util.setLanguage(0);
		app = (YWDApplication) RuntimeEnvironment.getApplication();
		lake = ContentPort.dest("57698");
		// Binds the audio service before the page exists, so the audio tap below has a service to
		// play on.
		player = ScreenTests.bindAudio();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	private Activity open() {
		Intent intent = new Intent(app, YWDScenicActivity.class).putExtra("contents", lake);
		return Robolectric.buildActivity(YWDScenicActivity.class, intent).setup().get();
	}

	/**
	 * Calls the item-click listener directly, with no row view and the position also used as the
	 * id.
	 */
	private static void tap(AdapterView<?> list, int position) {
		list.getOnItemClickListener().onItemClick(list, null, position, position);
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void showsThePageAndPlaysItsMediaAndKeepsOneHistoryEntry() throws Exception {
		Activity page = open();
		assertEquals("东钱湖景区", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("宁波市鄞州区东钱湖", ((TextView) page.findViewById(R.id.tv_address)).getText().toString());
		assertEquals("钱湖,万金湖", ((TextView) page.findViewById(R.id.tv_alias)).getText().toString());
		ImageView cover = (ImageView) page.findViewById(R.id.img_cover);
		// The cover image is loaded asynchronously, so the test waits for it.
		assertTrue(ScreenTests.await(() -> cover.getDrawable() != null));
		AdapterView<?> media = (AdapterView<?>) page.findViewById(R.id.horizon_listview_audio);
		assertEquals(4, media.getAdapter().getCount()); // 2 audios, 2 videos
		// own topics chi/wan/gou/kan + the "more" entry; around topics of 韩岭古村 (wan, chi)
		assertEquals(5, ((AdapterView<?>) page.findViewById(R.id.horizon_listview_topics_all)).getAdapter().getCount());
		page.findViewById(R.id.rbtn_chi).performClick(); // the 吃 tab: 钱湖鱼宴 + "more"
		assertEquals(2, ((AdapterView<?>) page.findViewById(R.id.horizon_listview_topics_all)).getAdapter().getCount());
		assertEquals(2, ((ListView) page.findViewById(R.id.lv_around_topic)).getAdapter().getCount());
		ListView lines = (ListView) page.findViewById(R.id.lv_recommend);
		assertTrue(ScreenTests.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2));

		// Registers the first audio's URL with ShadowMediaPlayer and a duration of 95000 ms, so
		// the shadow player can prepare that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(YWDApplication.https + "media/1001.mp3"), new ShadowMediaPlayer.MediaInfo(95000, 10));
		tap(media, 0);
		// The service sets its duration once the audio is prepared. The wait ends there or on
		// timeout, and the checks below decide the result.
		ScreenTests.await(() -> NatureService.duration == 95000);
		assertTrue(player.isPlaying());
		assertEquals(1001, app.getMusic_id());
		// Item 2 is the first video. It opens in an external viewer as video/mp4 and the running
		// audio stops.
		tap(media, 2);
		Intent video = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertTrue(video.getDataString().endsWith("media/2001.mp4"));
		assertTrue(!player.isPlaying());

		// Opening the same destination again leaves one history entry, so history keeps one entry
		// per destination.
		open();
		assertEquals(1, app.getLv_lishi().size());
		assertEquals("57698", app.getLv_lishi().get(0).getDestid());
	}

	@Test
	public void buttonsOpenTheirScreens() throws Exception {
		Activity page = open();
		page.findViewById(R.id.tv_summary).performClick();
		Intent desc = shadowOf(page).getNextStartedActivity();
		assertEquals(DescActivity.class.getName(), target(desc));
		assertEquals(lake.getDesc(), desc.getStringExtra("desc"));

		page.findViewById(R.id.tv_title).performClick();
		Intent photos = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), target(photos));
		assertEquals(4, ((ArrayList<?>) photos.getSerializableExtra("image_urls")).size());
		// Tapping the title opens the photo pager at the first of the 4 photos.
		assertEquals(0, photos.getIntExtra("image_index", -1));

		page.findViewById(R.id.btn_daohang).performClick();
		Intent route = shadowOf(page).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), target(route));
		assertEquals("29.8772", route.getStringExtra("lat"));
		assertEquals("121.5463", route.getStringExtra("lon"));

		page.findViewById(R.id.tv_check_more_basic).performClick();
		Intent basic = shadowOf(page).getNextStartedActivity();
		assertEquals(YWDBasicInformationActivity.class.getName(), target(basic));
		assertEquals("57698", ((YWDScenic) basic.getSerializableExtra("contents")).getDestid());

		ListView lines = (ListView) page.findViewById(R.id.lv_recommend);
		assertTrue(ScreenTests.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2));
		tap(lines, 1);
		Intent line = shadowOf(page).getNextStartedActivity();
		assertEquals(LineDetailActivity.class.getName(), target(line));
		assertEquals(2, ((ArrayList<?>) line.getSerializableExtra("line_content")).size());
		assertEquals(1, line.getIntExtra("", -1));

		tap((AdapterView<?>) page.findViewById(R.id.horizon_listview_topics_all), 0);
		// The topic detail starts after its topic loads, so the intent is awaited.
		Intent topic = ScreenTests.nextStarted(page);
		assertEquals(TeSeDetailActivity.class.getName(), target(topic));

		page.findViewById(R.id.lay_img_list).performClick();
		// The children screen starts after the children are loaded, so the intent is awaited. It
		// gets all 10 children, and SetContent keeps this destination as its shouye scenic
		// content.
		Intent childs = ScreenTests.nextStarted(page);
		assertEquals(ScenicChildsActivity.class.getName(), target(childs));
		assertEquals(10, ((ArrayList<?>) childs.getSerializableExtra("dest_childs")).size());
		assertEquals("57698", childs.getStringExtra("dest_id"));
		assertEquals("57698", SetContent.getShouye_scenic_content().getDestid());

		page.findViewById(R.id.around_map).performClick();
		Intent around = ScreenTests.nextStarted(page);
		assertEquals(OverlayAroundDestActivity.class.getName(), target(around));
		// The around-map screen gets the nearby destinations under YWDScenicActivity.LIST_AROUND
		// and the destination name.
		assertTrue(((ArrayList<?>) around.getSerializableExtra(YWDScenicActivity.LIST_AROUND)).size() > 0);
		assertEquals("东钱湖景区", around.getStringExtra("DestName"));
	}

	@Test
	public void childrenTapWithoutServerShowsTheNetworkToast() throws Exception {
		Activity page = open();
		ListView lines = (ListView) page.findViewById(R.id.lv_recommend);
		// Waiting for the recommended lines means the page's own startup requests are done, so
		// stopping the server affects only the children tap.
		assertTrue(ScreenTests.await(() -> lines.getAdapter() != null));
		StandInServers.stop();
		page.findViewById(R.id.lay_img_list).performClick();
		assertTrue(ScreenTests.await(() -> ShadowToast.getLatestToast() != null));
		assertEquals(page.getString(R.string.net_not_work), ShadowToast.getTextOfLatestToast());
		// The failed load starts no screen.
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
