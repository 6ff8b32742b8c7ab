/*
 * Runs Robolectric tests of DaJingQuActivity, each started by setUp with destination "57698" from
 * ContentPort under "contents" and with ScreenTests' audio binding in place. Most tests click a
 * control and check the Intent that ScreenTests.nextStarted reports, or run the main looper and
 * check drawables and dialogs. One test drives a bare ViewFlow directly. tearDown stops
 * StandInServers after every test.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelnodor.bannerview.ViewFlow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The big scenic area page, started by its host with the scenic under "contents". */
@RunWith(RobolectricTestRunner.class)
public class DaJingQuActivityTest {

	private DaJingQuActivity page;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		ScreenTests.bindAudio();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DaJingQuActivity.class).putExtra("contents", ContentPort.dest("57698"));
		// setup() runs create, start and resume, so the page is showing before each test body.
		page = Robolectric.buildActivity(DaJingQuActivity.class, start).setup().get();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	private Intent click(int id) throws InterruptedException {
		page.findViewById(id).performClick();
		// Returns whatever screen the click started, as reported by ScreenTests.
		return ScreenTests.nextStarted(page);
	}

	private static void clickRow(AdapterView<?> list, int row) {
		// The row view comes straight from the adapter, and the row index is passed as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void pageLeadsToTopicsPhotosLinesChildrenInfoIntroAndScan() throws Exception {
		assertEquals(TopicMoreListActivity.class.getName(), click(R.id.img_chi).getComponent().getClassName());
		assertEquals(ImagePagerActivity.class.getName(), click(R.id.rel_photo).getComponent().getClassName());
		assertEquals(YWDBasicInformationActivity.class.getName(), click(R.id.btn_basic_info).getComponent().getClassName());
		assertEquals("东钱湖湖面开阔，群山环抱，有陶公岛、小普陀等景点。", click(R.id.btn_basic_intro).getStringExtra("desc"));
		assertEquals(ZXingCaptureActivity.class.getName(), click(R.id.btn_photo).getComponent().getClassName());

		ListView lines = (ListView) page.findViewById(R.id.lv_recommend);
		// The line rows arrive asynchronously, so the test waits for both before clicking.
		assertTrue(ScreenTests.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2));
		clickRow(lines, 1);
		Intent line = ScreenTests.nextStarted(page);
		assertEquals(LineDetailActivity.class.getName(), line.getComponent().getClassName());
		assertEquals(1, line.getIntExtra("", -1));

		Intent childs = click(R.id.tv_all_scenic);
		assertEquals(ScenicChildsActivity.class.getName(), childs.getComponent().getClassName());
		assertEquals("57698", childs.getStringExtra("dest_id"));
		assertTrue(((List<?>) childs.getSerializableExtra("dest_childs")).size() > 0);

		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		clickRow(grid, 0);
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(page).getComponent().getClassName());

		AdapterView<?> media = (AdapterView<?>) page.findViewById(R.id.horizon_listview_audio);
		assertEquals(4, media.getAdapter().getCount()); // 2 audios, then 2 videos
		clickRow(media, 0);
		// Tapping an audio row stores that audio's id in the Application.
		assertEquals(1001L, ((YWDApplication) page.getApplication()).getMusic_id());
		clickRow(media, 2);
		Intent video = ScreenTests.nextStarted(page);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertTrue(video.getDataString().endsWith("media/2001.mp4"));
	}

	@Test
	public void bannerPageSwitchHighlightsItsTopicTypeAndOpensTheTopic() throws Exception {
		ImageView gou = (ImageView) page.findViewById(R.id.img_gou);
		ImageView wan = (ImageView) page.findViewById(R.id.img_wan);
		// Runs pending main-looper work so the first banner page's highlight is set before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.tese_yuan_gou, shadowOf(gou.getDrawable()).getCreatedFromResId());

		ViewFlow flow = (ViewFlow) page.findViewById(R.id.viewflow);
		// Moves the clock 4.5 s and then 2 s more, so an auto-flow tick can fire and its snap's
		// animation time can pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// The first call jumps to the final scroll position; the second commits the switch, which
		// broadcasts the new index.
		flow.computeScroll();
		flow.computeScroll();
		// Delivers the broadcast that swaps the eat, play, buy and see icons.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.tese_yuan_wan, shadowOf(wan.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ts_bottom_gou, shadowOf(gou.getDrawable()).getCreatedFromResId());

		View card = flow.getSelectedView();
		card.findViewById(R.id.img_cover).performClick();
		Intent topic = ScreenTests.nextStarted(page);
		assertNotNull(topic);
		assertEquals(TeSeDetailActivity.class.getName(), topic.getComponent().getClassName());
	}

	@Test
	public void aBannerWhoseDataIsClearedShowsNoPage() {
		ViewFlow flow = new ViewFlow(page);
		// A one-item adapter loads a page before the data is cleared.
		ArrayAdapter<String> banners = new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("一")));
		flow.setAdapter(banners);
		// ArrayAdapter.clear notifies its observers, so ViewFlow rebuilds with zero items during
		// this call.
		banners.clear();
		assertEquals(0, flow.getChildCount());
		assertNull(flow.getSelectedView());
	}

	@Test
	public void memoryTapLoadsTheMemoriesAndClosesTheWaitDialog() throws Exception {
		AdapterView<?> memorys = (AdapterView<?>) page.findViewById(R.id.horizon_listview_zhoubian);
		assertTrue(memorys.getAdapter().getCount() > 1);
		clickRow(memorys, 0);
		// The wait dialog shows as soon as the row is tapped, and the test then waits for it to
		// close once the memories load.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(ScreenTests.await(() -> !wait.isShowing()));
	}
}
