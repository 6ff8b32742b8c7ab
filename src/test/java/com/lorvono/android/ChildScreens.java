package com.lorvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.SetContent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/** What the children/map screen tests share: the app's start, a busy server, and the scenic page's children buttons. */
public class ChildScreens {

	/**
	 * Runs the app's start (Welcome loads /config and /home, writes the type config and the map
	 * icons) in Chinese, the language the map screens show their topic button in.
	 */
	public static void welcome() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Language 0 is Chinese, the language the map screens' topic button is checked in.
		YWDApplication.util.setLanguage(0);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Without a started home screen the config and icons the map screens read may not be
		// written.
		if (ScreenTests.nextStarted(welcome) == null) {
			throw new AssertionError("the app did not start");
		}
	}

	/**
	 * The content stand-in's lock: while a test holds it, the stand-in answers nothing (each
	 * request waits for it), as a busy or unreachable server would.
	 */
	public static Object busyServer() throws Exception {
		// Reads the private static field "content" by reflection; a test that synchronizes on the
		// returned object holds every request back until it lets go.
		Field f = StandInServers.class.getDeclaredField("content");
		f.setAccessible(true);
		return f.get(null);
	}

	/** Opens the scenic page of destid (audio service bound), clicks one of its children buttons and returns what it starts. */
	public static Intent childsIntent(String destid, int button) throws Exception {
		// The audio service is bound before the page opens, since the page's children screens play
		// audio.
		ScreenTests.bindAudio();
		// The scenic page is opened by LastScenicActivity, from the scenic it was handed.
		YWDScenic scenic = ContentPort.dest(destid);
		// Set before the page opens, as LastScenicActivity would have left it.
		SetContent.setScenic_contents(scenic);
		Bundle b = new Bundle();
		b.putSerializable("contents", scenic);
		Activity page = Robolectric.buildActivity(YWDScenicActivity.class, new Intent().putExtras(b)).setup().get();
		page.findViewById(button).performClick();
		return ScreenTests.nextStarted(page);
	}
}
