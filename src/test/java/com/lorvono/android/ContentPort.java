package com.lorvono.android;

import android.net.Uri;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.JSONContents;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServers;

/**
 * Starts the content stand-in on the port of the app's base URL. Other test runs on the same
 * machine may hold that port for a while, so it waits (up to 2 minutes) until it is free.
 * Also reads the stand-in's replies, as the app asks for them.
 */
public class ContentPort {

	public static void start() throws Exception {
		for (int i = 0; ; i++) {
			try {
				StandInServers.startContent(Uri.parse(YWDApplication.https).getPort());
				return;
			} catch (BindException e) {
				if (i >= 600) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	/** A reply of the content stand-in, e.g. get("topic/get?topicid=402"). */
	public static String get(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(YWDApplication.https + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A destination as its screens are handed it: the /dest reply (field=topic,around_topic) read by JSONContents. */
	public static YWDScenic dest(String destid) throws Exception {
		return JSONContents.ScenicMainContents(get("dest?destid=" + destid + "&field=topic,around_topic"));
	}
}
