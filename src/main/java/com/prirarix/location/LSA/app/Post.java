package com.prirarix.location.LSA.app;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One-shot value handoff: a getter blocks until set() or a timeout releases the semaphore.
 */
public class Post<V> {
	private Semaphore _sema = new Semaphore(0);

	private V _value = null;

	public Post() {
	}

	/**
	 * blockingly wait for the value to be set
	 * 
	 * @return the value that was set
	 * @throws InterruptedException
	 */
	public V get() throws InterruptedException {
		// Each set() releases one permit, so only one get() returns per set().
		_sema.acquire();
		return _value;
	}

	/**
	 * blockingly wait for the value to be set, but abort when specified timeout
	 * elapsed (i.e. returns the current value, possibly null, if timeout)
	 * 
	 * @param timeoutInMilliseconds
	 * @param scheduledExecutorService
	 * @return the value, or the current value on timeout
	 * @throws InterruptedException
	 */

	public V get(long timeoutInMilliseconds, ScheduledExecutorService scheduledExecutorService)
			throws InterruptedException {
		// On timeout a permit is released without a value, so the caller gets whatever _value
		// holds, possibly null.
		Runnable releaser = new Runnable() {
			@Override
			public void run() {
				_sema.release();
			}
		};

		try {
			// The scheduled release is never cancelled; if set() comes first, the later release
			// leaves a spare permit that lets a following get() return at once.
			scheduledExecutorService.schedule(releaser, timeoutInMilliseconds, TimeUnit.MILLISECONDS);
		} catch (RejectedExecutionException e) {
			// even if scheduledExecutorService rejects to execute the task for
			// any reason, we just return result as normally
			_sema.release();
		}

		_sema.acquire();
		return _value;
	}

	public void set(V value) {
		_value = value;
		_sema.release();
	}

}
