package com.lorvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.quanotec.media.NatureService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the screen tests share: the app's requests are answered on OkHttp's threads and handed to
 * the main looper, so a test runs the looper until what it waits for has happened.
 */
public class ScreenTests {

	/** Runs the main looper (its clock too, for delayed messages) until the condition holds; false after 10 s. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms looper clock plus a 50 ms sleep give the 10 s limit on both clocks.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			// Idling alone never waits for OkHttp's threads, so the sleep gives them time to post
			// their answers before the next idle.
			Thread.sleep(50);
		}
		return false;
	}

	/** Runs the main looper until the activity starts another one; null after 10 s. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		// A lambda can only capture effectively final locals, so a one-element array carries the
		// intent out.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes what it returns, so the first non-null intent is kept.
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The app's audio service, bound as the system binds it for the screens that play; its binder. */
	public static NatureService.NatureBinder bindAudio() {
		Application app = RuntimeEnvironment.getApplication();
		NatureService.NatureBinder binder = (NatureService.NatureBinder) Robolectric.setupService(NatureService.class).onBind(null);
		// Later bindService calls for NatureService get this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NatureService.class), binder);
		return binder;
	}
}
