package com.quanotec.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Playing a guide's audio through the bound service, as the screens do, and what it tells them. */
@RunWith(RobolectricTestRunner.class)
public class NatureServiceTest {

	@Test
	public void playsTheTrackAndReportsItThenStops() {
		String url = "http://127.0.0.1/media/audio1.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 10));
		final List<Intent> got = new ArrayList<Intent>();
		IntentFilter filter = new IntentFilter();
		for (String a : new String[] { "UPDATE_PROGRESS", "UPDATE_DURATION", "UPDATE_MUSIC_ID", "STOP" }) {
			filter.addAction("com.example.nature." + a);
		}
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter);
		NatureService service = Robolectric.buildService(NatureService.class).create().get();
		NatureService.NatureBinder binder = (NatureService.NatureBinder) service.onBind(new Intent());

		binder.startPlay(0, 0, new MusicLoader.MusicInfo(7, "天一阁讲解", "", 65, 0, "audio", url));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		assertTrue(binder.isPlaying());
		assertEquals(65000, NatureService.duration);
		Intent id = find(got, "com.example.nature.UPDATE_MUSIC_ID");
		assertEquals(7L, id.getLongExtra("com.example.nature.UPDATE_MUSIC_ID", 0));
		assertEquals("天一阁讲解", id.getStringExtra("com.example.nature.UPDATE_MUSIC_NAME"));
		assertEquals(65000, find(got, "com.example.nature.UPDATE_DURATION").getIntExtra("com.example.nature.UPDATE_DURATION", 0));
		assertTrue(find(got, "com.example.nature.UPDATE_PROGRESS").getIntExtra("com.example.nature.UPDATE_PROGRESS", -1) > 0);

		binder.stopPlay();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(binder.isPlaying());
		assertTrue(got.get(got.size() - 1).getAction().equals("com.example.nature.STOP"));
	}

	private static Intent find(List<Intent> got, String action) {
		Intent last = null;
		for (Intent i : got) {
			if (action.equals(i.getAction())) {
				last = i;
			}
		}
		assertTrue(action + " in " + got, last != null);
		return last;
	}
}
