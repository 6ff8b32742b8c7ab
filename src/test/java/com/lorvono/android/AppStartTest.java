package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotec.util.Configs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServers;

/**
 * The app's start, as the launcher runs it: Welcome loads /config and /home from the content
 * stand-in and opens the home screen. Prints what the home shows and saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
		// Welcome writes its config and icons under Configs.getFiles(); the storage permission is
		// granted before it runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void welcomeLoadsConfigAndHomeThenShowsTheHome() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Welcome must have started the home screen itself; null here means the start failed.
		Intent next = ScreenTests.nextStarted(welcome);
		assertNotNull(next);
		assertEquals(Main1Activity.class.getName(), next.getComponent().getClassName());
		// /config's types and icons may still be written when /home has opened the home screen
		File types = new File(Configs.getFiles() + "config/dest_types.txt");
		File icons = new File(Configs.getFiles() + "icons");
		// Waits until /config has written both the type file and at least one icon.
		assertTrue(ScreenTests.await(() -> types.exists() && icons.list() != null && icons.list().length > 0));

		Activity home = Robolectric.buildActivity(Main1Activity.class, next).setup().get();
		ListView dests = (ListView) home.findViewById(R.id.lv_home_dest);
		assertEquals(2, dests.getAdapter().getCount());
		View row = dests.getAdapter().getView(0, null, dests);
		assertEquals("东钱湖", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		for (int i = 0; i < dests.getAdapter().getCount(); i++) {
			View v = dests.getAdapter().getView(i, null, dests);
			System.out.println("home destination: " + ((TextView) v.findViewById(R.id.tv_title)).getText());
		}

		View root = home.getWindow().getDecorView();
		// At least 1 px each way: createBitmap rejects a zero size, which an unmeasured view has.
		Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The directory target/ must already exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void noServerAndNoPackageShowsTheExitDialog() throws Exception {
		// Stopped before Welcome runs, so /config and /home both fail; with no saved package
		// nothing is started and the exit dialog stays up.
		StandInServers.stop();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(null, ScreenTests.nextStarted(welcome));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}
}
