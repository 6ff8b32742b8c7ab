/*
 * Robolectric tests for UnityArActivity, run on a targets.json that setUp writes into its Files
 * folder: one video target and three models of different kinds. Calls to the engine are only seen
 * through the log: sent() searches the UnityPlayer tag for the UnitySendMessage line. The tests
 * answer by calling Unity3DSendMessage with the engine's JSON. Audio targets are checked through
 * the private mPlayer field and ShadowMediaPlayer states; found() first writes the clip and
 * registers its media info.
 */
package com.lorvono.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lorvono.android.R;
import com.lorvono.android.ScreenTests;
import com.quanotec.util.Utils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The first AR screen on the engine stand-in: targets.json's media targets are created at once,
 * the models are loaded one by one as the engine answers, and found/lost targets drive the close
 * button and the audio.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityArActivityTest {

	@Before
	public void setUp() {
		// mkdirs first, because string2File below writes into this folder.
		new File(UnityArActivity.Files).mkdirs();
		// With m1.mp3 removed, the audio target m1 in the first test finds its file missing.
		new File(UnityArActivity.Files + "m1.mp3").delete();
		// The video's videoSize is the string 1.5, and it is passed on as videSize with the value
		// unchanged.
		Utils.string2File("{\"images\":[{\"name\":\"v1\",\"targetType\":\"normalVideo\",\"videoSize\":\"1.5\"},"
				+ "{\"name\":\"m1\",\"targetType\":\"normalModel\"},{\"name\":\"m2\",\"targetType\":\"animationModel\"},"
				+ "{\"name\":\"m3\",\"targetType\":\"videoModel\"}]}", UnityArActivity.Files + "targets.json");
	}

	@Test
	public void targetsGoToTheEngineAndItsMessagesDriveTheScreen() throws Exception {
		UnityArActivity ar = Robolectric.buildActivity(UnityArActivity.class).setup().get();
		String files = UnityArActivity.Files;
		// Waits for the first model request; the video target should by then have been created
		// straight from targets.json.
		assertTrue(ScreenTests.await(() -> sent("CreatImagetarget.loadModelAsset(" + files + "m1.assetbundle)")));
		assertTrue(sent("CreatImagetarget.creatTarget({\"jsonPath\":\"" + files + "v1_targets.json\",\"targetName\":\"v1\","
				+ "\"targetType\":\"normalVideo\",\"videoPath\":\"" + files + "v1.mp4\",\"videSize\":\"1.5\"})"));

		// each answer of the engine brings the next model; a failed one is skipped
		ar.Unity3DSendMessage("{\"actionName\":\"loadModelAssetCompleted\",\"actionDetail\":{\"targetName\":\"m1\",\"targetType\":\"normalModel\"}}");
		// The answer for m1 creates m1's target and requests m2, the next model in file order.
		assertTrue(sent("CreatImagetarget.creatTarget({\"jsonPath\":\"" + files + "m1_targets.json\",\"targetName\":\"m1\",\"targetType\":\"normalModel\"})"));
		assertTrue(sent("CreatImagetarget.loadModelAsset(" + files + "m2.assetbundle)"));
		// A failure for m2 creates no target for it and goes straight to m3.
		ar.Unity3DSendMessage("{\"actionName\":\"loadModelAssetFail\",\"actionDetail\":{\"targetName\":\"m2\"}}");
		assertTrue(sent("CreatImagetarget.loadModelAsset(" + files + "m3.assetbundle)"));

		View close = ar.findViewById(R.id.close_unity_btn);
		// The close button stays hidden until a target is lost.
		assertEquals(View.GONE, close.getVisibility());
		// Losing the video shows the close button and stops tracking.
		ar.Unity3DSendMessage("{\"actionName\":\"targetLost\",\"actionDetail\":{\"targetName\":\"v1\",\"targetType\":\"normalVideo\"}}");
		ScreenTests.await(() -> close.getVisibility() == View.VISIBLE);
		assertTrue(sent("Manager.StopTrack()"));
		// The click hides the button again, closes the video and restarts tracking.
		close.performClick();
		ScreenTests.await(() -> close.getVisibility() == View.GONE);
		assertEquals(View.GONE, close.getVisibility());
		assertTrue(sent("Manager.CloseVideo()"));
		assertTrue(sent("Manager.StartTrack()"));

		// an audio target whose file is missing, found on the engine's thread while the volume is 0
		Thread engine = new Thread(() -> ar.Unity3DSendMessage("{\"actionName\":\"targetFound\",\"actionDetail\":{\"targetName\":\"m1\",\"targetType\":\"audio\"}}"));
		engine.start();
		engine.join();
		// The volume hint shows because the stream is at 0, and the missing-file toast because
		// setUp deleted m1.mp3.
		assertTrue(ScreenTests.await(() -> ShadowToast.showedToast("请调大音量播放")));
		assertTrue(ShadowToast.showedToast("音频文件丢失，播放失败"));
		// An audio target must not close any model.
		assertFalse(sent("Manager.CloseModel"));
	}

	@Test
	public void aTargetListThatCannotBeOpenedGivesNoTargets() {
		File targets = new File(UnityArActivity.Files + "targets.json");
		// A folder under the targets.json name leaves no file to read; finally removes it so later
		// tests can write the file again.
		targets.delete();
		targets.mkdir();
		try {
			Robolectric.buildActivity(UnityArActivity.class).setup();
			shadowOf(Looper.getMainLooper()).idle();
			// The substring match means no CreatImagetarget call of any kind was sent once queued
			// work has run.
			assertFalse(sent("CreatImagetarget"));
		} finally {
			targets.delete();
		}
	}

	@Test
	public void anotherAudioTargetReleasesThePlayerBefore() throws Exception {
		UnityArActivity ar = Robolectric.buildActivity(UnityArActivity.class).setup().get();
		// found writes a1.mp3 and registers its media info, so the shadow player can prepare and
		// start it.
		ar.Unity3DSendMessage(found("a1"));
		MediaPlayer first = ReflectionHelpers.getField(ar, "mPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
		ar.Unity3DSendMessage(found("a2"));
		// A second audio target releases the first player, moving it to END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void backKeyLeavesWithoutTheLoopPlayingOn() throws Exception {
		ActivityController<UnityArActivity> screen = Robolectric.buildActivity(UnityArActivity.class).setup();
		UnityArActivity ar = screen.get();
		ar.Unity3DSendMessage(found("a1"));
		MediaPlayer player = ReflectionHelpers.getField(ar, "mPlayer");
		// Back finishes the screen; the player is checked only after pause, stop and destroy have
		// run.
		ar.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ar.isFinishing());
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void volumeKeysAreLeftToTheSystem() {
		UnityArActivity ar = Robolectric.buildActivity(UnityArActivity.class).setup().get();
		assertFalse(ar.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(ar.isFinishing());
	}

	@Test
	public void noVolumeHintOnceTheVolumeIsTurnedUp() throws Exception {
		UnityArActivity ar = Robolectric.buildActivity(UnityArActivity.class).setup().get();
		AudioManager am = (AudioManager) ar.getSystemService(Context.AUDIO_SERVICE);
		// At maximum music volume, a target found afterwards should raise no volume hint.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		ar.Unity3DSendMessage("{\"actionName\":\"targetFound\",\"actionDetail\":{\"targetName\":\"v1\",\"targetType\":\"normalVideo\"}}");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("请调大音量播放"));
	}

	/** The engine's message that the image of an audio target is found; its clip is on disk. */
	static String found(String name) {
		String path = UnityArActivity.Files + name + ".mp3";
		Utils.string2File("placeholder", path);
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return "{\"actionName\":\"targetFound\",\"actionDetail\":{\"targetName\":\"" + name + "\",\"targetType\":\"audio\"}}";
	}

	/** Whether the engine stand-in was sent this message (it only logs them). */
	static boolean sent(String message) {
		// Only messages logged under the UnityPlayer tag count, and a prefix such as
		// CreatImagetarget matches any call that starts with it.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			if (item.msg.contains("UnitySendMessage " + message)) {
				return true;
			}
		}
		return false;
	}
}
