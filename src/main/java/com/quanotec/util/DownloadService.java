/*
 * Started service that downloads one file at a time on a worker thread and reports through
 * broadcasts. onStartCommand reads the flag extra and moves flag between idle, running and paused.
 * The worker copies the response into the file, blocking on lock while paused and checking
 * cancelled before each chunk. When the copy ends, a cancelled run deletes the file without a
 * broadcast, and a failed one deletes it and broadcasts failure. A complete one is unzipped if it
 * ends in .zip, then success is broadcast. Each outcome resets flag to idle and stops the service.
 */
package com.quanotec.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 离线数据包下载服务: 由 flag (start/pause/resume/stop) 控制, 下载 url 到 offlinedata/ 下
 * (文件名取 fileName, 没有时取 url 的文件名), 解压到 offlinedata/, 并广播进度、成功、失败
 */
public class DownloadService extends Service implements DownloadListener {

	public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
	public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
	public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";

	/** 0 空闲, 1 下载中, 2 暂停 */
	private static final int FLAG_IDLE = 0;
	private static final int FLAG_RUNNING = 1;
	private static final int FLAG_PAUSED = 2;

	/**
	 * Set in onCreate and cleared in onDestroy, so other code can read progress and flag without
	 * binding; it is null when the service is not running.
	 */
	private static DownloadService instance;

	/**
	 * Written by onStartCommand on the main thread and read by the worker, which is why these
	 * fields are volatile.
	 */
	private volatile int flag = FLAG_IDLE;
	private volatile int progress = 0;
	private volatile boolean cancelled = false;
	private final Object lock = new Object();
	private Thread worker;

	public static DownloadService getInstance() {
		return instance;
	}

	public int getProgress() {
		return progress;
	}

	public int getFlag() {
		return flag;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		cancelled = true;
		synchronized (lock) {
			lock.notifyAll();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String f = intent == null ? null : intent.getStringExtra("flag");
		// start on a paused download (the screen's download button after a pause) resumes it
		if ("start".equals(f) && flag != FLAG_PAUSED) {
			// A start while a download is already running is ignored, and that download carries
			// on.
			if (flag == FLAG_IDLE) {
				String url = intent.getStringExtra("url");
				String fileName = intent.getStringExtra("fileName");
				if (fileName == null || fileName.length() == 0) {
					// Without a fileName the last URL segment is used: .../pack/city.zip is saved
					// as city.zip.
					fileName = url.substring(url.lastIndexOf('/') + 1);
				}
				start(url, fileName);
			}
		} else if ("pause".equals(f)) {
			if (flag == FLAG_RUNNING) {
				flag = FLAG_PAUSED;
				onPause();
			}
		} else if ("resume".equals(f) || "start".equals(f)) {
			if (flag == FLAG_PAUSED) {
				flag = FLAG_RUNNING;
				synchronized (lock) {
					lock.notifyAll();
				}
				onResume();
			}
		} else if ("stop".equals(f)) {
			cancelled = true;
			synchronized (lock) {
				lock.notifyAll();
			}
			// With no worker there is nothing to end, so the service stops itself here; otherwise
			// the worker stops it once its loop exits.
			if (worker == null) {
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	private void start(final String url, final String fileName) {
		flag = FLAG_RUNNING;
		progress = 0;
		cancelled = false;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, fileName);
			}
		}, "DownloadService");
		worker.start();
	}

	private void download(String url, String fileName) {
		File dir = new File(Configs.getFiles() + "offlinedata/");
		dir.mkdirs();
		File file = new File(dir, fileName);
		HttpURLConnection conn = null;
		boolean done = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200 is thrown as an error and ends in the failure path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			int total = conn.getContentLength();
			onStart(total);
			InputStream in = new BufferedInputStream(conn.getInputStream());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long read = 0;
				int n;
				// cancelled is checked before each 8 KB read, so a stop ends the copy after the
				// read in progress finishes.
				while (!cancelled && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					read += n;
					// A percentage is only known when the server sends a length. read is a long,
					// so read * 100 does not overflow: 1,000,000 of 2,000,000 bytes gives 50. A
					// broadcast goes out only when the whole-number percentage changes.
					if (total > 0) {
						int p = (int) (read * 100 / total);
						if (p != progress) {
							onProgress(p);
						}
					}
					synchronized (lock) {
						// While paused, the worker sleeps here between chunks; resume, stop and
						// onDestroy each call notifyAll, and the loop checks the condition again
						// before continuing.
						while (flag == FLAG_PAUSED && !cancelled) {
							lock.wait();
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Reaching this line means the stream ended without an exception; the run counts as a
			// success only if it was not cancelled.
			done = !cancelled;
		} catch (Exception e) {
			Log.e("DownloadService", "download failed: " + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		worker = null;
		if (cancelled) {
			file.delete();
			onCancel();
		} else if (done) {
			onSuccess(file);
		} else {
			file.delete();
			onFail();
		}
	}

	/** 解压到 zip 所在目录 */
	private static void unzip(File zip, File dir) throws IOException {
		String root = dir.getCanonicalPath() + File.separator;
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				// Entries whose canonical path falls outside the target directory, such as names
				// with ../, are skipped.
				if (!out.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = zin.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zin.close();
		}
	}

	private void send(Intent intent) {
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	public void onStart(int fileSize) {
		Log.i("DownloadService", "size " + fileSize);
	}

	@Override
	public void onProgress(int progress) {
		this.progress = progress;
		Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
		intent.putExtra("progress", progress);
		send(intent);
	}

	@Override
	public void onSuccess(File downloadedFile) {
		try {
			if (downloadedFile.getName().toLowerCase().endsWith(".zip")) {
				// Unzipping runs on the worker thread; if the archive cannot be read, it is
				// deleted and reported as a failure instead.
				unzip(downloadedFile, downloadedFile.getParentFile());
			}
		} catch (IOException e) {
			Log.e("DownloadService", "unzip failed", e);
			downloadedFile.delete();
			onFail();
			return;
		}
		progress = 100;
		flag = FLAG_IDLE;
		send(new Intent(ACTION_DOWNLOAD_SUCCESS));
		stopSelf();
	}

	@Override
	public void onFail() {
		flag = FLAG_IDLE;
		send(new Intent(ACTION_DOWNLOAD_FAIL));
		stopSelf();
	}

	@Override
	public void onPause() {
		Log.i("DownloadService", "paused at " + progress + "%");
	}

	@Override
	public void onResume() {
		Log.i("DownloadService", "resumed at " + progress + "%");
	}

	@Override
	public void onCancel() {
		flag = FLAG_IDLE;
		progress = 0;
		stopSelf();
	}
}
