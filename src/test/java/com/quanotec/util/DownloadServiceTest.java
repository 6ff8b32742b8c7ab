package com.quanotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The offline package: downloaded from the server into offlinedata/, unpacked there, with its broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	private HttpServer server;
	private final List<String> actions = new ArrayList<String>();
	private int lastProgress = -1;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(zip);
		zos.putNextEntry(new ZipEntry("57698dest.json"));
		zos.write("{\"destid\":\"57698\",\"name\":\"离线景区\"}".getBytes("utf-8"));
		zos.closeEntry();
		zos.putNextEntry(new ZipEntry("image/cover.jpg"));
		zos.write(new byte[20000]);
		zos.closeEntry();
		zos.close();
		final byte[] body = zip.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/uploads/package/82.zip", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();

		Context context = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter();
		filter.addAction("my_download_progress");
		filter.addAction("my_download_success");
		filter.addAction("my_download_fail");
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				actions.add(intent.getAction());
				if ("my_download_progress".equals(intent.getAction())) {
					lastProgress = intent.getIntExtra("progress", -1);
				}
			}
		}, filter);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void startDownload(String url, String fileName) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
		intent.putExtra("flag", "start");
		intent.putExtra("url", url);
		intent.putExtra("fileName", fileName);
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (!actions.contains("my_download_success") && !actions.contains("my_download_fail")
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadsThePackageAndUnpacksItUnderOfflinedata() throws Exception {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		startDownload(base + "/uploads/package/82.zip", null);

		assertTrue(actions.toString(), actions.contains("my_download_success"));
		assertEquals(100, lastProgress);
		File dir = new File(Configs.getFiles() + "offlinedata/");
		// Welcome looks for the zip itself, YWDAPI and MyWebView for what it holds
		assertTrue(new File(dir, "82.zip").exists());
		assertEquals("{\"destid\":\"57698\",\"name\":\"离线景区\"}",
				Utils.file2String("utf-8", new File(dir, "57698dest.json").getPath()));
		assertEquals(20000, new File(dir, "image/cover.jpg").length());
	}

	@Test
	public void aMissingPackageFailsAndLeavesNoFile() throws Exception {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		startDownload(base + "/uploads/package/1000.zip", "1000.zip");

		assertTrue(actions.toString(), actions.contains("my_download_fail"));
		assertFalse(actions.contains("my_download_success"));
		assertFalse(new File(Configs.getFiles() + "offlinedata/1000.zip").exists());
	}
}
