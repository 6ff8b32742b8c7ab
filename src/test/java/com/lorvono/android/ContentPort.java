package com.lorvono.android;

import android.net.Uri;

import java.net.BindException;

import standin.server.StandInServers;

/**
 * Starts the content stand-in on the port of the app's base URL. Other test runs on the same
 * machine may hold that port for a while, so it waits (up to 2 minutes) until it is free.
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
}
