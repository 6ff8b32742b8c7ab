/*
 * Bound service that streams one media URL at a time through a single reused MediaPlayer and
 * broadcasts its state within the app's own package. Binder calls reach play(), which resets the
 * player, announces the track id and title, and prepares asynchronously. Then onPrepared publishes
 * the duration, seeks to the start offset and, if playback is still wanted, starts it along with
 * once-a-second progress broadcasts. The playing and prepared flags are shared by the binder, the
 * player listeners and progressTask, and they gate each of these steps.
 */
package com.quanotec.media;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * 在线音频播放服务 (绑定使用), 用广播通知进度、时长、当前曲目与停止
 */
public class NatureService extends Service {

	public static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
	public static final String ACTION_UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
	public static final String ACTION_UPDATE_MUSIC_ID = "com.example.nature.UPDATE_MUSIC_ID";
	public static final String ACTION_UPDATE_MUSIC_NAME = "com.example.nature.UPDATE_MUSIC_NAME";
	public static final String ACTION_UPDATE_SECONDARYPROGRESS = "com.example.nature.UPDATE_SECONDARYPROGRESS";
	public static final String ACTION_STOP = "com.example.nature.STOP";

	/** 当前曲目的时长 (毫秒) */
	public static int duration = 0;

	private final NatureBinder binder = new NatureBinder();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private MusicLoader.MusicInfo current;
	private boolean playing = false;
	private boolean prepared = false;
	private int startFrom = 0;

	/**
	 * Broadcasts the position and reschedules itself every 1000 ms only while both flags hold;
	 * once either is cleared, the next run does not repost and the loop ends.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (playing && prepared) {
				sendProgress();
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void send(Intent intent) {
		// Limiting the broadcast to this package means only receivers inside the app get the
		// updates.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void sendProgress() {
		Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
		intent.putExtra(ACTION_UPDATE_PROGRESS, mediaPlayer == null || !prepared ? 0 : mediaPlayer.getCurrentPosition());
		send(intent);
	}

	private void sendDuration() {
		Intent intent = new Intent(ACTION_UPDATE_DURATION);
		intent.putExtra(ACTION_UPDATE_DURATION, duration);
		send(intent);
	}

	private void sendMusicId() {
		Intent intent = new Intent(ACTION_UPDATE_MUSIC_ID);
		intent.putExtra(ACTION_UPDATE_MUSIC_ID, current == null ? -1L : current.getId());
		intent.putExtra(ACTION_UPDATE_MUSIC_NAME, current == null ? "" : current.getTitle());
		send(intent);
	}

	private void sendStop() {
		send(new Intent(ACTION_STOP));
	}

	private void play(MusicLoader.MusicInfo info, int fromMs) {
		// Cancel any pending tick first, so switching tracks does not leave an older progress loop
		// running beside the new one.
		handler.removeCallbacks(progressTask);
		current = info;
		startFrom = fromMs;
		prepared = false;
		playing = true;
		// The player and its listeners are created once; later calls reuse them and only reset the
		// player below.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					duration = mp.getDuration();
					sendDuration();
					// The seek happens after the duration is published and before start, so
					// playback begins at startFrom ms.
					if (startFrom > 0) {
						mp.seekTo(startFrom);
					}
					// stopPlay may have cleared playing while the track was preparing; in that
					// case the track stays prepared but is not started.
					if (playing) {
						mp.start();
						handler.post(progressTask);
					}
				}
			});
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					Intent intent = new Intent(ACTION_UPDATE_SECONDARYPROGRESS);
					intent.putExtra(ACTION_UPDATE_SECONDARYPROGRESS, percent);
					send(intent);
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playing = false;
					handler.removeCallbacks(progressTask);
					sendStop();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("NatureService", "play error " + what + "/" + extra);
					playing = false;
					prepared = false;
					handler.removeCallbacks(progressTask);
					// Reset puts the player back in its idle state so the next play() can set a
					// new source; returning true marks the error handled, so the completion
					// listener does not fire as well.
					mp.reset();
					sendStop();
					return true;
				}
			});
		}
		mediaPlayer.reset();
		// Sent before preparing, so the UI shows the new title while the stream is still
		// buffering.
		sendMusicId();
		try {
			mediaPlayer.setDataSource(info.getUrl());
			// Returns at once and onPrepared runs later; an exception thrown by either of these
			// two calls ends in the catch below.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("NatureService", "cannot play " + info.getUrl(), e);
			playing = false;
			sendStop();
		}
	}

	public class NatureBinder extends Binder {

		public boolean isPlaying() {
			return playing;
		}

		/** 从 fromMs 毫秒处开始播放 */
		public void startPlay(int index, int fromMs, MusicLoader.MusicInfo info) {
			play(info, fromMs);
		}

		/** 暂停并通知停止 */
		public void stopPlay() {
			playing = false;
			handler.removeCallbacks(progressTask);
			// Pausing is only attempted on a prepared, running player; the stop broadcast is sent
			// either way.
			if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			sendStop();
		}

		/** 继续播放 */
		public void tostary() {
			if (mediaPlayer != null && prepared) {
				playing = true;
				mediaPlayer.start();
				handler.removeCallbacks(progressTask);
				handler.post(progressTask);
			}
		}

		/** 跳到第 sec 秒 */
		public void changeProgress(int sec) {
			if (mediaPlayer != null && prepared) {
				// sec is in seconds and the player seeks in milliseconds, so 90 becomes 90000.
				mediaPlayer.seekTo(sec * 1000);
				sendProgress();
			}
		}

		/** 重新发送当前状态 */
		public void notifyActivity() {
			sendMusicId();
			sendDuration();
			sendProgress();
		}
	}
}
