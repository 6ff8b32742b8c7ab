/*
 * Checks that YWDAPI's "dest" request is answered from an offline file only while both the offline
 * flag is on and the network is down. setUp starts a JDK HttpServer on the host and port of
 * YWDApplication.https. The server records each request's path and query and answers with
 * "from":"server". getDest fires one request and returns which source answered. The test changes
 * the flag and the shadow network state, then calls isNetworkConnected so the application passes
 * the new state on to YWDAPI.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.quanotec.util.Configs;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * YWDAPI keeps its own copies of the offline flag and the network state; the application hands
 * each on when it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class YWDApplicationTest {

	/**
	 * Answers every path on the API's base address.
	 */
	private HttpServer server;
	/**
	 * Path and query of each request the server received, in arrival order; it holds at most 10.
	 */
	private final BlockingQueue<String> queries = new ArrayBlockingQueue<String>(10);
	/**
	 * One entry per completed getDest: the answer's "from" value, or "failure " plus the error.
	 */
	private final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(10);
	private YWDApplication app;

	@Before
	public void setUp() throws Exception {
		// the manifest's application
		app = (YWDApplication) RuntimeEnvironment.getApplication();
		// the API base URL setting points at this machine: answer there
		Uri base = Uri.parse(YWDApplication.https);
		// Binding only works if the configured base URL points at this machine.
		assertEquals("127.0.0.1", base.getHost());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
		server.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
			byte[] body = "{\"error\":false,\"from\":\"server\"}".getBytes("utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * Waits up to 15 s for the callback. It returns null if neither callback runs in that time.
	 */
	private String getDest(String destid) throws InterruptedException {
		YWDAPI.Get("dest").setTag("dest").addParam("destid", destid).setCallback(new YWDAPI.RequestCallback() {
			@Override
			public void OnSuccess(JsonObject result, YWDAPI.Request r) {
				answers.add(result.get("from").getAsString());
			}

			@Override
			public void onFailure(String error, int status, YWDAPI.Request r) {
				answers.add("failure " + error);
			}
		}).execute();
		return answers.poll(15, TimeUnit.SECONDS);
	}

	@Test
	public void destIsReadFromTheOfflinePackageOnlyWhileOffline() throws Exception {
		// The offline package keeps destination 9 as offlinedata/9dest.json under
		// Configs.getFiles(). This file answers with "from":"file".
		Utils.string2File("{\"from\":\"file\"}", Configs.getFiles() + "offlinedata/9dest.json");
		app.setOffLineDate(true);

		setNetwork(false);
		// isNetworkConnected also hands the current network state on to YWDAPI, which reads its
		// own copy.
		assertTrue(!app.isNetworkConnected());
		assertEquals("file", getDest("9"));

		setNetwork(true);
		assertTrue(app.isNetworkConnected());
		assertEquals("server", getDest("9"));
		// The server answer above must have come from an actual /dest request.
		assertTrue(queries.poll(5, TimeUnit.SECONDS).startsWith("/dest?"));

		// switched off (OffLineDataActivity deletes the package): no more answers from files
		app.setOffLineDate(false);
		setNetwork(false);
		// Called only so the application hands the down state to YWDAPI; its result is not needed.
		app.isNetworkConnected();
		// With the flag off, the file is not read even while the network is down, so the server
		// answers again.
		assertEquals("server", getDest("9"));
	}
}
