package com.lorvono.android;

import android.net.Uri;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LoginUtil;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.ls.LocServerStandIn;
import standin.server.StandInServers;

/**
 * Starts the stand-ins on the ports of the app's settings: the content API on the port of the
 * base URL, the GIS and the LS on the ports YWDApplication reads into LoginUtil. Other test runs
 * on the same machine may hold those ports for a while, so it waits (up to 2 minutes) until they
 * are free. Also reads the content stand-in's replies, as the app asks for them.
 */
public class ContentPort {

	public static void start() throws Exception {
		// The port comes from the base URL, which must carry an explicit port: android.net.Uri
		// gives -1 when it has none.
		untilFree(() -> StandInServers.startContent(Uri.parse(YWDApplication.https).getPort()));
	}

	public static void startGis() throws Exception {
		untilFree(() -> StandInServers.startGis(LoginUtil.GISServerPort));
	}

	/** The LS stand-in has no stop, so it starts once a JVM (each test sandbox loads this class anew). */
	public static void startLs() throws Exception {
		String port = Integer.toString(LoginUtil.LocServerPort);
		if (!port.equals(System.getProperty("standin.ls.port"))) {
			untilFree(() -> LocServerStandIn.start(LoginUtil.LocServerPort));
			System.setProperty("standin.ls.port", port);
		}
	}

	private static void untilFree(Callable<?> start) throws Exception {
		for (int i = 0; ; i++) {
			try {
				// Only a port in use is retried; any other failure ends the start at once.
				start.call();
				return;
			} catch (BindException e) {
				// 600 retries of 200 ms each give up after about 2 minutes.
				if (i >= 600) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** A reply of the content stand-in, e.g. get("topic/get?topicid=402"). */
	public static String get(String pathAndQuery) throws Exception {
		// YWDApplication.https must end in "/" for the path to join it.
		try (InputStream in = new URL(YWDApplication.https + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A destination as its screens are handed it: the /dest reply (field=topic,around_topic) read by JSONContents. */
	public static YWDScenic dest(String destid) throws Exception {
		return JSONContents.ScenicMainContents(get("dest?destid=" + destid + "&field=topic,around_topic"));
	}
}
