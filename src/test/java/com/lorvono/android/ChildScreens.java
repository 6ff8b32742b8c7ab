package com.lorvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quanotec.bean.YWDScenic;
import com.quanotec.media.NatureService;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/** What the children/map screen tests share: a scenic as /dest gives it, and the scenic page's children buttons. */
public class ChildScreens {

	/**
	 * Starts the content stand-in on the app's port. Other test runs on this machine may hold the
	 * port for a while, so a busy port is tried again for up to two minutes.
	 */
	public static void startContent() throws Exception {
		for (int i = 0;; i++) {
			try {
				StandInServers.startContent(Uri.parse(YWDApplication.https).getPort());
				return;
			} catch (BindException e) {
				if (i == 240) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	/**
	 * Runs the app's start (Welcome loads /config and /home, writes the type config and the map
	 * icons) in Chinese, the language the map screens show their topic button in.
	 */
	public static void welcome() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		YWDApplication.util.setLanguage(0);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		if (ScreenTests.nextStarted(welcome) == null) {
			throw new AssertionError("the app did not start");
		}
	}

	/**
	 * The content stand-in's lock: while a test holds it, the stand-in answers nothing (each
	 * request waits for it), as a busy or unreachable server would.
	 */
	public static Object busyServer() throws Exception {
		Field f = StandInServers.class.getDeclaredField("content");
		f.setAccessible(true);
		return f.get(null);
	}

	/** A reply of the content stand-in, e.g. get("topic/get?topicid=402"). */
	public static JSONObject get(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(YWDApplication.https + pathAndQuery).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The /dest reply of the content stand-in for destid, parsed as the screens parse it. */
	public static YWDScenic scenic(String destid) throws Exception {
		try (InputStream in = new URL(YWDApplication.https + "dest?destid=" + destid + "&field=topic,around_topic").openStream()) {
			return JSONContents.ScenicMainContents(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The audio service, ready for the screens that bind it. */
	public static void bindAudio() {
		Application app = RuntimeEnvironment.getApplication();
		NatureService service = Robolectric.buildService(NatureService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class),
				service.onBind(new Intent(app, NatureService.class)));
	}

	/** Opens the scenic page of destid (audio service bound), clicks one of its children buttons and returns what it starts. */
	public static Intent childsIntent(String destid, int button) throws Exception {
		bindAudio();
		// The scenic page is opened by LastScenicActivity, from the scenic it was handed.
		YWDScenic scenic = scenic(destid);
		SetContent.setScenic_contents(scenic);
		Bundle b = new Bundle();
		b.putSerializable("contents", scenic);
		Activity page = Robolectric.buildActivity(YWDScenicActivity.class, new Intent().putExtras(b)).setup().get();
		page.findViewById(button).performClick();
		return ScreenTests.nextStarted(page);
	}
}
