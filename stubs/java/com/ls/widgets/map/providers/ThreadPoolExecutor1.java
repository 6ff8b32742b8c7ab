package com.ls.widgets.map.providers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the mAppWidget offline map library's ThreadPoolExecutor1 (not served): a plain
 * thread pool; AsyncTask1 runs its tasks on one.
 */
public class ThreadPoolExecutor1 extends ThreadPoolExecutor {

	public ThreadPoolExecutor1(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}
}
