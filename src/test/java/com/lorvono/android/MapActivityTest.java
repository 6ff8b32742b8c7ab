package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.prirarix.indoor.indoormapsdk.common.Constants;
import com.prirarix.indoor.indoormapsdk.layer.BaseLayer;
import com.prirarix.indoorsdk.algorithm.IndoorLocationTest;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/**
 * The indoor job as More's worker-login row starts it: LoginActivity signs in to the GIS stand-in
 * and opens MapActivity with floor 5935's map and POIs; Wi-Fi scans located by the LS stand-in move
 * the blue arrow; "find exit" draws the GIS stand-in's route. The worker is back at the next start
 * until logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {

	@Before
	public void setUp() throws Exception {
		// the servers of the app's settings, which YWDApplication reads into LoginUtil
		ContentPort.start();
		ContentPort.startGis();
		ContentPort.startLs();
		// the host's answer to the map's bindService: the app's own player service
		ScreenTests.bindAudio();
		// the host plays any clip (the map's welcome.mp3) as one second long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	/** More's login row → LoginActivity's button → the intent that opens the map. */
	static Intent loginToMap() throws InterruptedException {
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.rel_login).performClick();
		Intent toLogin = shadowOf(more).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		return ScreenTests.nextStarted(login);
	}

	/** The map view's pixels of the colour given: {count, mean x, mean y}. */
	static float[] pixels(BaseLayer map, int color) {
		Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(shot));
		float n = 0, sx = 0, sy = 0;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				if (shot.getPixel(x, y) == color) {
					n++;
					sx += x;
					sy += y;
				}
			}
		}
		// With no matching pixel, n is 0 and both means are NaN (float 0/0). The callers read the
		// means only after the count is above 0.
		return new float[] { n, sx / n, sy / n };
	}

	/** The map view MainUiInit puts in this screen, once it holds the floor's SVG. */
	static BaseLayer shownMap(Activity screen) throws InterruptedException {
		View box = screen.findViewById(R.id.mainlayout);
		assertTrue(ScreenTests.await(() -> {
			BaseLayer b = MainUiInit.getInstance().getmBaseLayer();
			// Ready once the layer sits in mainlayout (as its grandparent) and has a map width,
			// which it has only after the floor's SVG is read.
			return b != null && b.getParent() != null && b.getParent().getParent() == box && b.getMapWidth() > 0;
		}));
		return MainUiInit.getInstance().getmBaseLayer();
	}

	@Test
	public void loginRowOpensTheMapAndTheNextStartKeepsTheWorkerUntilLogout() throws Exception {
		Intent toMap = loginToMap();
		assertNotNull(toMap);
		assertEquals(MapActivity.class.getName(), toMap.getComponent().getClassName());
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, toMap).setup();
		BaseLayer base = shownMap(c.get());
		// the floor's SVG (background #f4f1e8) fills the view
		assertTrue(pixels(base, 0xfff4f1e8)[0] > base.getWidth() * base.getHeight() / 4);
		c.pause().stop().destroy();

		Activity more = restartAndOpenMore();
		assertEquals("demo_user", ((TextView) more.findViewById(R.id.tv_user)).getText().toString());
		more.findViewById(R.id.tv_login_out).performClick();
		more = restartAndOpenMore();
		assertEquals(more.getString(R.string.worker_login), ((TextView) more.findViewById(R.id.tv_user)).getText().toString());
	}

	/** A new start: the application holds no worker until WelcomeActivity restores the saved one. */
	static Activity restartAndOpenMore() {
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		// Clearing the in-memory worker mimics a new process. Only what is saved in preferences
		// survives for WelcomeActivity to restore.
		app.setUserName("");
		app.setAccess_token("");
		// WelcomeActivity is built here too, and it needs the same storage permission as in
		// HandMaps.startApp.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@Test
	public void scanMovesTheArrowAndFindExitDrawsTheRoute() throws Exception {
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, loginToMap()).setup();
		BaseLayer base = shownMap(c.get());
		Bitmap arrow = BitmapFactory.decodeResource(c.get().getResources(), R.drawable.poi_blue);
		int blue = arrow.getPixel(arrow.getWidth() / 2, arrow.getHeight() / 2);
		int route = Color.rgb(15, 0, 200);

		// no fix yet: no arrow, and no route to plan
		c.get().findViewById(R.id.btn_find_exit).performClick();
		assertEquals(c.get().getString(R.string.route_plane_failed_no_location), ShadowToast.getTextOfLatestToast());
		// A count of 0, with zero tolerance, means no pixel has the arrow's colour.
		assertEquals(0, pixels(base, blue)[0], 0);

		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setScanResults(IndoorLocationTest.scanAt25x15());
		ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		assertTrue(ScreenTests.await(() -> pixels(base, blue)[0] > 0));
		// the arrow sits on the fix, (25 m, 15 m) of the 60 x 40 m floor, as the map is shown
		float[] at = pixels(base, blue);
		// Drawn pixels per map unit. For example, a map 1200 wide in a 600 px view at zoom 1 gives
		// 0.5, so 25 of 60 m is 500 units, drawn at 250 plus moveX.
		float scale = base.getZoomRate() * base.getWidth() / base.getMapWidth();
		// Mean positions may be off by up to 2 px from the fix's drawn position.
		assertEquals(25f / 60 * base.getMapWidth() * scale + base.getMoveX(), at[1], 2);
		assertEquals(15f / 40 * base.getMapHeight() * scale + base.getMoveY(), at[2], 2);

		assertEquals(0, pixels(base, route)[0], 0);
		c.get().findViewById(R.id.btn_find_exit).performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, choose.getListView().getAdapter().getCount());
		assertEquals("北门出口", choose.getListView().getAdapter().getItem(0));
		// The negative button plans the route here. Then more than 20 route-coloured pixels are
		// awaited.
		choose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(ScreenTests.await(() -> pixels(base, route)[0] > 20));
		c.pause().stop().destroy();
	}

	@Test
	public void walkingUpstairsShowsTheSecondFloor() throws Exception {
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class, loginToMap()).setup();
		shownMap(c.get());
		Context ctx = RuntimeEnvironment.getApplication();
		List<ScanResult> upstairs = IndoorLocationTest.scanAt25x15();
		for (ScanResult r : upstairs) {
			// The same scan with the other BSSID prefix is located on the next floor, 5936.
			r.BSSID = r.BSSID.replace("0a:59:35", "0a:59:36");
		}
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setScanResults(upstairs);
		ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// The floor comes from the located scan alone, without any tap on a floor button.
		assertTrue(ScreenTests.await(() -> Constants.getCurrentMap().getFloorId() == 5936));
		c.pause().stop().destroy();
	}

	@Test
	public void refusedSignInStaysOnTheLoginScreen() throws Exception {
		// a GIS that does not answer refuses the worker as a wrong password does
		StandInServers.stop();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(ScreenTests.await(() -> login.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// A refused sign-in leaves the application without a worker name.
		assertEquals("", ((YWDApplication) login.getApplication()).getUserName());
	}
}
