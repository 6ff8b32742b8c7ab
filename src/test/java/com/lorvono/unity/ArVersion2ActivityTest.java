/*
 * Robolectric tests for ArVersion2Activity, driven by the /home answer that saveHome fetches
 * through YWDAPI and writes to homedest.json. setUp clears DIRPATH and any saved home, so each
 * test downloads from nothing. The main test confirms the dialog, hosts FileDownloader's service
 * by hand, idles the main looper until the finished toast shows, and checks the files on disk. It
 * then plays the engine's part: it sends JSON to Unity3DSendMessage and reads what the screen sent
 * back through UnityArActivityTest.sent. A second run points one download at port 1, to check that
 * a failed file still ends the progress and lets the rest load.
 */
package com.lorvono.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lorvono.android.ContentPort;
import com.lorvono.android.R;
import com.lorvono.android.ScreenTests;
import com.lorvono.android.YWDApplication;
import com.quanotec.util.Configs;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/**
 * The second AR screen: the AR list of the saved /home (homedest.json, as Welcome saves it) is
 * downloaded with FileDownloader from the content stand-in and, once the engine's scene is
 * loaded, handed to the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArVersion2ActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// With the folder gone, every file checked later must come from this test's own download.
		deleteTree(new File(ArVersion2Activity.DIRPATH));
		// Without homedest.json the screen closes, so each test that needs it calls saveHome.
		new File(Configs.getFiles() + "homedest.json").delete();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void downloadsTheArListThenHandsTargetsToTheEngine() throws Exception {
		saveHome();
		ArVersion2Activity ar = Robolectric.buildActivity(ArVersion2Activity.class).setup().get();
		// setup() leaves a dialog open; its positive button starts the download.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// FileDownloader's own service (process.non-separate) is started; the host runs it
		Intent service = ScreenTests.await(() -> peekService() != null) ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() : null;
		assertNotNull(service);
		// The test creates the shared main-process service and delivers the started intent itself,
		// with flags 0 and start id 1.
		Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
		// its messages reach the main thread in batches, posted a little later
		assertTrue(ScreenTests.await(() -> {
			// Each round runs 100 ms of posted work, so messages posted with a delay get handled
			// between polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowToast.showedToast("数据加载完成");
		}));
		String dir = ArVersion2Activity.DIRPATH;
		// trim() drops a trailing newline from the served file's text before comparing.
		assertEquals("placeholder download/ar/taogong.mp4", Utils.file2String("utf-8", dir + "ar/taogong.mp4").trim());
		assertTrue(new File(dir + "ar/xiaoputuo.assetbundle").isFile());
		assertTrue(new File(dir + "ar/taogong.jpg").length() > 0);
		assertTrue(Utils.file2String("utf-8", dir + "taogong_target.json").contains("\"name\":\"taogong\""));
		// layout_text is hidden once the downloads have ended.
		assertEquals(View.GONE, ar.findViewById(R.id.layout_text).getVisibility());
		// Nothing goes to ImageTargetManager before the engine reports sceneLoaded.
		assertFalse(UnityArActivityTest.sent("ImageTargetManager"));

		ar.Unity3DSendMessage("{\"actionName\":\"sceneLoaded\"}");
		// Waits for the bundle load; the video target checked next is expected to have been sent
		// by then.
		ScreenTests.await(() -> UnityArActivityTest.sent("ImageTargetManager.LoadNativeAssetBundle"));
		// The video target carries its json path, normalVideo type, name, downloaded video path
		// and videSize 2048.
		assertTrue(UnityArActivityTest.sent("ImageTargetManager.SetupImageTargetBehaviour({\"jsonPath\":\"" + dir
				+ "taogong_target.json\",\"targetType\":\"normalVideo\",\"targetName\":\"taogong\",\"videoPath\":\"" + dir
				+ "ar/taogong.mp4\",\"videSize\":2048})"));
		// The bundle goes with its model names and id 2, which the engine's completion message
		// sends back.
		assertTrue(UnityArActivityTest.sent("ImageTargetManager.LoadNativeAssetBundle({\"bundlePath\":\"" + dir
				+ "ar/xiaoputuo.assetbundle\",\"modelNames\":[\"xiaoputuo\"],\"id\":\"2\"})"));

		// the engine loaded the bundle: the images of that entry are bound to its model
		ar.Unity3DSendMessage("{\"actionName\":\"loadModelAssetCompleted\",\"actionDetail\":{\"id\":\"2\"}}");
		// Id 2 from the completion picks xiaoputuo's entry, whose target json and model name are
		// then sent as a normalModel target.
		assertTrue(UnityArActivityTest.sent("ImageTargetManager.SetupImageTargetBehaviour({\"jsonPath\":\"" + dir
				+ "xiaoputuo_target.json\",\"targetType\":\"normalModel\",\"modelName\":\"xiaoputuo\",\"targetName\":\"xiaoputuo\"})"));

		// the engine found the image of a web entry: its page opens
		ar.Unity3DSendMessage("{\"actionName\":\"TargetFound\",\"actionDetail\":{\"targetName\":\"daolan\",\"targetType\":\"Web\"}}");
		// A Web target opens ArWebActivity with a url built from YWDApplication.https and the path
		// panorama/index.html.
		Intent page = ScreenTests.nextStarted(ar);
		assertEquals(ArWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Uri.parse(YWDApplication.https).buildUpon().path("panorama/index.html").toString(), page.getStringExtra("url"));

		// next time the video's host is down: its download fails, the progress ends and the rest goes to the engine
		new File(dir + "ar/taogong.mp4").delete();
		String home = Configs.getFiles() + "homedest.json";
		// Only the video's url has port 18686 swapped for port 1, so only that download fails.
		Utils.string2File(Utils.file2String("utf-8", home).replace(":18686/download/ar/taogong.mp4", ":1/download/ar/taogong.mp4"), home);
		// The video was deleted, so this second screen must download it again from the changed
		// home.
		ArVersion2Activity again = Robolectric.buildActivity(ArVersion2Activity.class).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ScreenTests.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowToast.showedToast("部分数据下载失败");
		}));
		assertEquals(View.GONE, again.findViewById(R.id.layout_text).getVisibility());
		// Clearing the log means the bundle message found below must come from the second screen.
		ShadowLog.clear();
		again.Unity3DSendMessage("{\"actionName\":\"sceneLoaded\"}");
		assertTrue(ScreenTests.await(() -> UnityArActivityTest.sent("ImageTargetManager.LoadNativeAssetBundle")));
	}

	@Test
	public void tappingATargetThatIsNoTouchModelOpensNothing() throws Exception {
		saveHome();
		ArVersion2Activity ar = Robolectric.buildActivity(ArVersion2Activity.class).setup().get();
		// taogong is a normalVideo target, not a touch model, so clicking it starts nothing.
		ar.Unity3DSendMessage("{\"actionName\":\"OnTargetClick\",\"actionDetail\":{\"targetName\":\"taogong\"}}");
		assertNull(shadowOf(ar).getNextStartedActivity());
	}

	@Test
	public void volumeKeysAreLeftToTheSystem() throws Exception {
		saveHome();
		ArVersion2Activity ar = Robolectric.buildActivity(ArVersion2Activity.class).setup().get();
		// onKeyDown returns false for a volume key, which leaves the key to the system, and the
		// screen stays open.
		assertFalse(ar.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertFalse(ar.isFinishing());
	}

	@Test
	public void withoutTheSavedHomeItCloses() {
		ArVersion2Activity ar = Robolectric.buildActivity(ArVersion2Activity.class).setup().get();
		// With no homedest.json, the toast and the finish both happen during setup.
		assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
		assertTrue(ar.isFinishing());
	}

	/**
	 * Peeks without removing, so the await can poll, and getNextStartedService still returns the
	 * intent afterwards.
	 */
	private static Intent peekService() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
	}

	/** /home saved as WelcomeActivity saves it. */
	private static void saveHome() throws InterruptedException {
		// A one-element array lets the callback set a flag that the await lambda can read, since
		// captured locals must be effectively final.
		boolean[] saved = new boolean[1];
		YWDAPI.Get("/home").addParam("updateon", "").setCallback(new YWDAPI.RequestCallback() {
			public void OnSuccess(JsonObject data, YWDAPI.Request r) {
				saved[0] = Utils.string2File(data.toString(), Configs.getFiles() + "homedest.json");
			}

			// Does nothing, so a failed request leaves the flag false and the await below fails
			// the test.
			public void onFailure(String error, int status, YWDAPI.Request r) {
			}
		}).execute();
		assertTrue(ScreenTests.await(() -> saved[0]));
	}

	/**
	 * Children go before their folder, since File.delete fails on a non-empty folder; listFiles
	 * gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void deleteTree(File f) {
		File[] kids = f.listFiles();
		if (kids != null) {
			for (File k : kids) {
				deleteTree(k);
			}
		}
		f.delete();
	}
}
