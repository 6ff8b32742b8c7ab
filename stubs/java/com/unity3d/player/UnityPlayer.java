package com.unity3d.player;

import android.content.ContextWrapper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (not served; the engine is not rebuilt): a plain
 * FrameLayout the AR screens add to their layout. Messages to the engine are only logged.
 */
public class UnityPlayer extends FrameLayout {

	private static final String TAG = "UnityPlayer";

	private boolean paused;

	public UnityPlayer(ContextWrapper context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void quit() {
		pause();
		kill();
	}

	/** Ends the engine's process; here there is no engine, so it is only logged. */
	protected void kill() {
		Log.i(TAG, "kill");
	}
}
