package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.media.NatureService;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.Lishi;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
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

/** The guide page (ExplainActivity), opened with the "detail" its callers build from /guide/get. */
@RunWith(RobolectricTestRunner.class)
public class ExplainActivityTest {

	private YWDApplication app;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		app = (YWDApplication) RuntimeEnvironment.getApplication();
		// The app's real template from assets, so the page shows the content the way the app shows
		// it.
		try (InputStream in = app.getAssets().open("html_tpl.txt")) {
			app.setHtml_tpl(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		ScreenTests.bindAudio();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/** GET guide/get, read as ScenicChildsListActivity / ZXingCaptureActivity read it. */
	static JSONObject guide(String guideid) throws Exception {
		return new JSONObject(ContentPort.get("guide/get?guideid=" + guideid)).getJSONObject("guide");
	}

	private Activity open(JSONObject g) throws Exception {
		// Every field is read with getString, so a guide reply lacking any of them fails here.
		GuideDetail detail = new GuideDetail(g.getString("guideid"), g.getString("title"), g.getString("summary"),
				g.getString("cover"), g.getString("content"), g.getString("dests"), g.getString("photogroups"),
				g.getString("photo_count"), g.getString("videos"), g.getString("audios"));
		Intent intent = new Intent(app, ExplainActivity.class).putExtra("detail", detail);
		return Robolectric.buildActivity(ExplainActivity.class, intent).setup().get();
	}

	@Test
	public void guidePageShowsContentVideosPhotosAndCommentsAndIsKeptInTheHistoryOnce() throws Exception {
		// Opened twice: the history must hold guide 501 once, not once per visit.
		open(guide("501"));
		Activity a = open(guide("501"));
		int visits = 0;
		for (Lishi l : app.getLv_lishi()) {
			visits += l.getDestid().equals("501") && l.getDesttype().equals("guide") ? 1 : 0;
		}
		assertEquals(1, visits);
		assertEquals("东钱湖一日游", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		WebView wv = (WebView) a.findViewById(R.id.wv_content);
		// The template places the guide's content directly inside <body>.
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("<body><p>上午陶公岛，下午小普陀。</p></body>"));
		HorizontalListView videos = (HorizontalListView) a.findViewById(R.id.horizon_listview_video);
		assertEquals(1, videos.getAdapter().getCount());
		videos.performItemClick(null, 0, 0);
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertTrue(video.getData().toString().endsWith("media/2051.mp4"));

		ListView comments = (ListView) a.findViewById(R.id.lv_comment);
		assertTrue(ScreenTests.await(() -> comments.getAdapter() != null));
		assertEquals(2, comments.getAdapter().getCount());
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("路线很合理", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());

		HorizontalListView photos = (HorizontalListView) a.findViewById(R.id.horizon_listview_photogroups);
		photos.performItemClick(null, 0, 0);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// The first photo group opens the viewer at index 0.
		assertEquals(0, viewer.getIntExtra("image_index", -1));
		HashMap<?, ?> pic = ((ArrayList<HashMap<?, ?>>) viewer.getSerializableExtra("image_urls")).get(0);
		assertTrue(pic.get("pics").toString().endsWith("image/photo/51a.jpg"));

		// the page's script previews a picture through the bridge
		YWDJSBridge bridge = (YWDJSBridge) shadowOf(wv).getJavascriptInterface("YWDJSBridge");
		// "current" is the second address, so the viewer must open at index 1.
		bridge.PreviewImage("{\"urls\":[\"http://h/a.jpg\",\"http://h/b.jpg\"],\"current\":\"http://h/b.jpg\"}");
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageLoderActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("image_index", -1));
	}

	@Test
	public void audioItemPlaysTheGuideAudioThroughNatureService() throws Exception {
		JSONObject g = guide("501");
		String url = g.getJSONArray("audios").getJSONObject(0).getString("path");
		assertTrue(url.startsWith(YWDApplication.https + "media/"));
		// The guide audio's address gets a 70000 ms duration and a 10 ms preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(70000, 10));
		List<Intent> got = new ArrayList<Intent>();
		IntentFilter filter = new IntentFilter(NatureService.ACTION_UPDATE_DURATION);
		filter.addAction(NatureService.ACTION_UPDATE_PROGRESS);
		// Registered before the page opens, so no duration or progress broadcast is missed.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter);

		Activity a = open(g);
		CheckBox audio = (CheckBox) a.findViewById(R.id.cb_audio);
		assertEquals(View.VISIBLE, audio.getVisibility());
		audio.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_line).getVisibility());
		ListView music = (ListView) a.findViewById(R.id.lv_music);
		assertEquals(1, music.getAdapter().getCount());
		music.performItemClick(null, 0, 0);
		// 1.5 s of main-looper time lets the player prepare and send progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		assertEquals(1051L, app.getMusic_id());
		int duration = -1, progress = -1;
		// Keeps the last value of each action; -1 means that action never arrived.
		for (Intent i : got) {
			if (i.getAction().equals(NatureService.ACTION_UPDATE_DURATION)) {
				duration = i.getIntExtra(NatureService.ACTION_UPDATE_DURATION, -1);
			} else {
				progress = i.getIntExtra(NatureService.ACTION_UPDATE_PROGRESS, -1);
			}
		}
		assertEquals(70000, duration);
		assertTrue(progress > 0);
	}

	@Test
	public void commentsThatCannotBeLoadedShowTheNetworkToast() throws Exception {
		JSONObject g = guide("502");
		StandInServers.stop();
		Activity a = open(g);
		assertTrue(ScreenTests.await(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(a.getString(R.string.net_not_work), ShadowToast.getTextOfLatestToast());
		// A failed comment request leaves the list with no adapter.
		assertEquals(null, ((ListView) a.findViewById(R.id.lv_comment)).getAdapter());
	}
}
