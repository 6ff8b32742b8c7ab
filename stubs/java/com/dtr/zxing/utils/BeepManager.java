package com.dtr.zxing.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Stand-in for the dtr QR scan library's BeepManager (not served): a short beep after a scan,
 * from the device's tone generator (no vibration).
 */
public class BeepManager {

	private static final String TAG = "BeepManager";

	private ToneGenerator tone;

	public BeepManager(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBeepSoundAndVibrate() {
		try {
			if (tone == null) {
				tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
			}
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
		} catch (RuntimeException e) {
			Log.w(TAG, "no beep", e);
		}
	}

	public synchronized void close() {
		if (tone != null) {
			tone.release();
			tone = null;
		}
	}
}
