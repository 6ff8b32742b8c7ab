/*
 * Robolectric tests for ZXingCaptureActivity. A QR result is pushed straight into handleDecode,
 * and the activity it starts is read back from the shadow activity. Texts naming .html pages under
 * the scan site's dest, guide and line paths open LastScenicActivity, ExplainActivity and
 * LineDetailActivity, each given the id from the page name. Another host, or a path with no .html
 * page, gives the unuse_qr toast. The history tests add a Lishi to the application's lv_lishi
 * before opening, then work the history list through its adapter.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quanotec.bean.GuideDetail;
import com.quanotec.util.Lishi;
import com.quanotec.util.SetContent;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/** The scan screen, as the more screen opens it: scanned texts open a place, a guide or a line; the history reopens. */
@RunWith(RobolectricTestRunner.class)
public class ZXingCaptureActivityTest {

	@Before
	public void setUp() throws Exception {
		// Started for each test and stopped again in tearDown.
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/**
	 * Binds audio through ScreenTests first and passes a MUSIC_LENGTH of 0, then brings the screen
	 * to resumed with setup().
	 */
	static ZXingCaptureActivity open() {
		ScreenTests.bindAudio();
		return Robolectric.buildActivity(ZXingCaptureActivity.class,
				new Intent().putExtra(ZXingCaptureActivity.MUSIC_LENGTH, 0)).setup().get();
	}

	/** What the screen opens when the decoder hands it a scanned text. */
	static Intent scanned(ZXingCaptureActivity a, String text) throws Exception {
		// The Result carries only its text and the QR_CODE format, with no raw bytes or points;
		// the second handleDecode argument is null.
		a.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
		return ScreenTests.nextStarted(a);
	}

	@Test
	public void scannedPlaceGuideAndLineOpenAndOtherTextIsRefused() throws Exception {
		ZXingCaptureActivity a = open();
		Intent place = scanned(a, "http://www.scanguide.example/dest/scenic/57701.html");
		assertEquals(LastScenicActivity.class.getName(), place.getComponent().getClassName());
		// The place is not passed in the intent but set in SetContent's static scenic contents, so
		// the id is checked there.
		assertEquals("57701", SetContent.getScenic_contents().getDestid());

		Intent guide = scanned(a, "http://www.scanguide.example/guide/501.html");
		assertEquals(ExplainActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("501", ((GuideDetail) guide.getSerializableExtra("detail")).getGuideid());

		Intent line = scanned(a, "http://www.scanguide.example/line/901.html");
		assertEquals(LineDetailActivity.class.getName(), line.getComponent().getClassName());
		// A line travels as a list of maps; the first map's lineid holds 901, taken from the page
		// name 901.html.
		assertEquals("901", ((ArrayList<HashMap<String, Object>>) line.getSerializableExtra("line_content")).get(0).get("lineid"));

		// The path matches but the host does not, so the scan is refused.
		a.handleDecode(new Result("http://elsewhere.example/dest/57701.html", null, null, BarcodeFormat.QR_CODE), null);
		assertEquals(a.getString(R.string.unuse_qr), ShadowToast.getTextOfLatestToast());
		// Idling the main looper first means a start posted later by the refused scan would still
		// be caught.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void siteCodeWithoutPageIsRefused() throws Exception {
		ZXingCaptureActivity a = open();
		// The host and dest path match, but with no .html page there is no id to read, so the same
		// toast appears.
		a.handleDecode(new Result("http://www.scanguide.example/dest/57701", null, null, BarcodeFormat.QR_CODE), null);
		assertEquals(a.getString(R.string.unuse_qr), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHistoryRowsMediaPanelStaysAsClickedWhenRedrawn() {
		YWDApplication app = (YWDApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.getLv_lishi().add(new Lishi("57702", "scenic", "小普陀", "[]", "[]"));
		ZXingCaptureActivity a = open();
		a.findViewById(R.id.btn_lishi).performClick();
		ListView history = (ListView) a.findViewById(R.id.listview1);
		// Each row is asked from the adapter afresh with no convertView, so the checks see the
		// state the adapter keeps for row 0, not the first view.
		View row = history.getAdapter().getView(0, null, history);
		// The first click opens lay_more; two freshly built views must both keep it open.
		row.findViewById(R.id.img_meiti).performClick();
		assertEquals(View.VISIBLE, history.getAdapter().getView(0, null, history).findViewById(R.id.lay_more).getVisibility());
		assertEquals(View.VISIBLE, history.getAdapter().getView(0, null, history).findViewById(R.id.lay_more).getVisibility());
		// Clicking the first view again closes the panel, and a fresh view shows it GONE.
		row.findViewById(R.id.img_meiti).performClick();
		assertEquals(View.GONE, history.getAdapter().getView(0, null, history).findViewById(R.id.lay_more).getVisibility());
	}

	@Test
	public void historyReopensAVisitedPlace() throws Exception {
		YWDApplication app = (YWDApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.getLv_lishi().add(new Lishi("57702", "scenic", "小普陀", "[]", "[]")); // as the scenic page records a visit
		ZXingCaptureActivity a = open();
		a.findViewById(R.id.btn_lishi).performClick();
		// The history button shows the mid panel that holds the list.
		assertEquals(View.VISIBLE, a.findViewById(R.id.mid).getVisibility());
		ListView history = (ListView) a.findViewById(R.id.listview1);
		assertEquals(1, history.getAdapter().getCount());
		// A null view and id 0 are enough to reach the list's item click listener for position 0.
		history.performItemClick(null, 0, 0);
		assertEquals(LastScenicActivity.class.getName(), ScreenTests.nextStarted(a).getComponent().getClassName());
		// The reopened place's contents in SetContent carry the name stored in the history entry.
		assertEquals("小普陀", SetContent.getScenic_contents().getName());
	}
}
