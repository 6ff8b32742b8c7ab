package com.ls.widgets.map.providers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the mAppWidget offline map library's AsyncTask1 (not served): doInBackground runs
 * on the library's own pool (four daemon threads, unbounded queue, so many tiles can be asked
 * for at once and none is rejected), then onPostExecute runs with its result on the main thread.
 */
public abstract class AsyncTask1<Params, Progress, Result> {

	private static final ThreadPoolExecutor1 EXECUTOR = new ThreadPoolExecutor1(4, 4, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AsyncTask1");
					t.setDaemon(true);
					return t;
				}
			});

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask1<Params, Progress, Result> execute(final Params... params) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Result result = doInBackground(params);
				main.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
