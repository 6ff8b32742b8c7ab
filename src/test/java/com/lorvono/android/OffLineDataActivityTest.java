/*
 * Exercises OffLineDataActivity together with the real DownloadService, which Robolectric does not
 * start on its own. deliver() therefore hands each queued service intent to one ServiceController,
 * built on first use, with a rising start id. ContentPort is started before each test; afterwards
 * the service is destroyed if one was built and StandInServers is stopped. The tests cover a
 * download that is paused and then resumed to completion, a place read from the package with no
 * network, deleting the package, a download with the server down, and cancelling a paused download
 * on back press.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DownloadService;
import com.quanotec.util.JSONContents;
import com.quanotec.util.YWDAPI;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/** The offline package screen, as the more screen opens it, with the download service it drives. */
@RunWith(RobolectricTestRunner.class)
public class OffLineDataActivityTest {

	/**
	 * Built by deliver from the first intent and then reused, so every later command reaches the
	 * same service; it stays null in a test that starts no download.
	 */
	private ServiceController<DownloadService> service;
	/**
	 * Counts start commands across a test, so each startCommand gets a new id (1, 2, 3 ...).
	 */
	private int startId;

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		StandInServers.stop();
	}

	/** Hands what the screen asked of the download service to it, as the system would. */
	private void deliver() {
		Intent intent;
		// Drains every queued service intent in order, so all commands a click queued have run
		// before the test goes on.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(DownloadService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/**
	 * Download and pause, with the content stand-in held busy meanwhile, so the pause reaches the
	 * service before the package's first bytes do.
	 */
	private void downloadAndPause(OffLineDataActivity a) throws Exception {
		synchronized (ChildScreens.busyServer()) {
			a.findViewById(R.id.btn_down_load).performClick();
			deliver();
			a.findViewById(R.id.btn_down_load_stop).performClick();
			deliver();
		}
	}

	private static String seek(OffLineDataActivity a) {
		return ((TextView) a.findViewById(R.id.tv_seek)).getText().toString();
	}

	private static int percent(OffLineDataActivity a) {
		// Strips every non-digit, so a text like "45%" gives 45; a text with no digits gives -1,
		// which the > 0 checks read as no progress yet.
		String digits = seek(a).replaceAll("\\D", "");
		return digits.isEmpty() ? -1 : Integer.parseInt(digits);
	}

	@Test
	public void downloadPauseResumeOfflineDestAndDelete() throws Exception {
		OffLineDataActivity a = Robolectric.buildActivity(OffLineDataActivity.class).setup().get();
		assertTrue(ScreenTests.await(() -> !ShadowDialog.getLatestDialog().isShowing())); // /package answered

		downloadAndPause(a);
		// Paused after its first part: the progress stays short of 100%.
		ScreenTests.await(() -> percent(a) > 0);
		Thread.sleep(300);
		ScreenTests.await(() -> true);
		assertTrue(seek(a), percent(a) > 0 && percent(a) < 100);
		assertEquals(View.GONE, a.findViewById(R.id.btn_down_load_finish).getVisibility());

		a.findViewById(R.id.btn_down_load).performClick(); // go on
		deliver();
		// Resuming must end with the finish button shown and the text at exactly 100.
		assertTrue(ScreenTests.await(() -> a.findViewById(R.id.btn_down_load_finish).getVisibility() == View.VISIBLE));
		assertEquals(100, percent(a));
		// The completed package is expected as 82.zip plus 57701dest.json in the offlinedata
		// folder, with isOffLineDate turned true.
		File dir = new File(Configs.getFiles() + "offlinedata/");
		assertTrue(new File(dir, "82.zip").exists());
		assertTrue(new File(dir, "57701dest.json").exists());
		assertTrue(((YWDApplication) a.getApplication()).isOffLineDate());

		// Without a network (and without the server) a place is answered from the package.
		StandInServers.stop();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// This confirms the application sees the cleared network before the request is made.
		assertFalse(((YWDApplication) a.getApplication()).isNetworkConnected());
		// A one-element array lets the callback hand its result out of the anonymous class;
		// onFailure leaves it null, so the await below then comes back false.
		YWDScenic[] answer = new YWDScenic[1];
		YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", "57701").addParam("field", "topic,around_topic")
				.setCallback(new YWDAPI.RequestCallback() {
					public void OnSuccess(JsonObject result, YWDAPI.Request r) {
						answer[0] = JSONContents.ScenicOffMainContents(result.toString());
					}

					public void onFailure(String error, int status, YWDAPI.Request r) {
					}
				}).execute();
		assertTrue(ScreenTests.await(() -> answer[0] != null));
		assertEquals("陶公岛", answer[0].getName());

		// Delete, confirmed, removes the package.
		a.findViewById(R.id.btn_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ScreenTests.await(() -> true);
		// After the positive button the whole offlinedata folder, not just the zip, must be gone,
		// and the download button must be shown again.
		assertFalse(dir.exists());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_down_load).getVisibility());
		assertFalse(((YWDApplication) a.getApplication()).isOffLineDate());
	}

	@Test
	public void aDownloadThatFailsLeavesNoFileAndOffersItAgain() throws Exception {
		OffLineDataActivity a = Robolectric.buildActivity(OffLineDataActivity.class).setup().get();
		assertTrue(ScreenTests.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		// Stopping StandInServers before the click makes the download fail; the test then expects
		// the down_load_failed toast, no zip left and the download offered again.
		StandInServers.stop();
		a.findViewById(R.id.btn_down_load).performClick();
		deliver();
		assertTrue(ScreenTests.await(() -> a.getString(R.string.down_load_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(new File(Configs.getFiles() + "offlinedata/82.zip").exists());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_down_load).getVisibility());
		assertFalse(((YWDApplication) a.getApplication()).isOffLineDate());
	}

	@Test
	public void leavingAPausedDownloadAndCancellingStopsIt() throws Exception {
		OffLineDataActivity a = Robolectric.buildActivity(OffLineDataActivity.class).setup().get();
		assertTrue(ScreenTests.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
		downloadAndPause(a);
		// Back on a paused download raises a dialog, and its negative button is the cancel path
		// under test.
		a.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ScreenTests.await(() -> true);
		// deliver runs after the dialog so that any service command the cancel queued is run
		// before the flag is checked.
		deliver();
		// The flag at 0, no zip and the activity finishing are together taken as the paused
		// download having been stopped.
		assertTrue(ScreenTests.await(() -> DownloadService.getInstance().getFlag() == 0));
		assertFalse(new File(Configs.getFiles() + "offlinedata/82.zip").exists());
		assertTrue(a.isFinishing());
	}
}
