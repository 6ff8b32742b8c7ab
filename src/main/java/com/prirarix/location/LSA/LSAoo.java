/*
 * Holds the worker pool and two flags for the LSA component. init() builds a ThreadPoolExecutor
 * using the static core and maximum sizes as they stand at that moment, with an unbounded queue
 * and threads named by the nested factory, and then starts every core thread at once.
 * getThreadPool() returns null until init() has run.
 */
package com.prirarix.location.LSA;

import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LSAoo {
	public final static int _MC_MAX_MTU = 1472;

	private ThreadPoolExecutor threadPool = null;
	/**
	 * These sizes are static, so the setters change them for every instance, but only pools built
	 * by later init() calls use the new values.
	 */
	private static int corePoolSize = 4;
	private static int maximumPoolSize = 8;
	private boolean isLocServer;
	private boolean stopped = false;

	public LSAoo(Properties props) throws Exception {

	}

	public void init() {
		// Threads above the core count end after 10000 ms idle.
		threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 10000, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(), new ServerThreadFactory());
		// 预启动所有的核心线程
		threadPool.prestartAllCoreThreads();
	}

	public static int getCorePoolSize() {
		return corePoolSize;
	}

	public static void setCorePoolSize(int corePoolSize) {
		LSAoo.corePoolSize = corePoolSize;
	}

	public static int getMaximumPoolSize() {
		return maximumPoolSize;
	}

	public static void setMaximumPoolSize(int maximumPoolSize) {
		LSAoo.maximumPoolSize = maximumPoolSize;
	}

	private static class ServerThreadFactory implements ThreadFactory {

		/**
		 * It is shared by all factories, so each new pool gets its own number, e.g.
		 * MsgLSA-1-thread-1, then MsgLSA-2-thread-1 after a second init().
		 */
		private static final AtomicInteger poolNumber = new AtomicInteger(1);
		final AtomicInteger threadNumber = new AtomicInteger(1);
		final String namePrefix;

		ServerThreadFactory() {
			namePrefix = "MsgLSA-" + poolNumber.getAndIncrement() + "-thread-";
		}

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, namePrefix + threadNumber.getAndIncrement());
		}
	}

	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public boolean isLocServer() {
		return isLocServer;
	}

	public void setLocServer(boolean isLocServer) {
		this.isLocServer = isLocServer;
	}
}
