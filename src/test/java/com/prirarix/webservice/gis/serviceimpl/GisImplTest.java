package com.prirarix.webservice.gis.serviceimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvono.android.ContentPort;
import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.service.gis;
import com.quanotec.prirarix.sdk.constant.Const;
import com.quanotec.prirarix.util.AbstractAsyncSender;
import com.quanotec.util.LoginUtil;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServers;

/** LoginUtil's chain (sign-in, first building, floor 5935's map and POIs) and MapActivity's route. */
@RunWith(RobolectricTestRunner.class)
public class GisImplTest {

	@Before
	public void startServers() throws Exception {
		// the servers of the app's settings, which YWDApplication reads into LoginUtil
		ContentPort.startGis();
		ContentPort.startLs();
	}

	@After
	public void stopServers() {
		StandInServers.stop();
	}

	/** Signs in as LoginUtil.onLoginButtonClick does; null when refused. */
	static gis signIn(String user, String pwd) throws InterruptedException {
		Const.username = user;
		Const.passoword = pwd;
		gis[] out = new gis[1];
		boolean[] done = new boolean[1];
		new AbstractAsyncSender(RuntimeEnvironment.getApplication(), LoginUtil.LocServerIP, LoginUtil.LocServerPort,
				LoginUtil.GISServerIP, LoginUtil.GISServerPort, user, pwd) {
			protected void dealwithResponse(gis result) {
				out[0] = result;
				done[0] = true;
			}

			protected void dealwithResposeNull() {
				done[0] = true;
			}
		}.execute();
		for (int i = 0; i < 200 && !done[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done[0]);
		return out[0];
	}

	@Test
	public void signInLoadsBuildingMapAndPois() throws Exception {
		assertNull(signIn("demo_user", "wrong"));

		Const.gis = signIn("demo_user", "YOUR_PASSWORD");
		assertNotNull(Const.gis);
		ArrayList<Building> list = Const.gis.getBuildingsByUserKey(Const.username, GisImpl.convertToMd5(Const.passoword));
		Building b = list.get(0);
		assertEquals(1201, b.getBuildingID());
		Floor f = null;
		for (Floor x : b.getFloorList()) {
			f = x.getFloorID() == 5935 ? x : f;
		}
		assertEquals("f1", f.getFloorName());
		String svg = Const.gis.getMapByFloorId(f.getFloorID());
		assertTrue(svg, svg.contains("<svg"));
		ArrayList<POI> pois = Const.gis.searchPOIbyFloor(f.getFloorID());
		assertEquals(8, pois.size());
	}

	@Test
	public void routeToTheNearestExit() throws Exception {
		Const.gis = signIn("demo_user", "YOUR_PASSWORD");
		// the fix of the LS at (25 m, 15 m) of the 60 x 40 m floor
		PointScale me = new PointScale(25f / 60, 15f / 40);
		POI exit = null;
		for (POI p : Const.gis.searchPOIbyFloor(5935)) {
			if (p.getCategory().equals("出口") && (exit == null
					|| Math.hypot((p.getX() - me.scaleX) * 60, (p.getY() - me.scaleY) * 40)
							< Math.hypot((exit.getX() - me.scaleX) * 60, (exit.getY() - me.scaleY) * 40))) {
				exit = p;
			}
		}
		assertEquals("北门出口", exit.getName());
		ArrayList<PointScale> path = Const.gis.getNavigatePath(5935, me, 5935, new PointScale(exit.getX(), exit.getY()));
		PointScale last = path.get(path.size() - 1);
		assertEquals(me.scaleX, path.get(0).getScaleX(), 1e-4);
		assertEquals(exit.getX(), last.getScaleX(), 1e-4);
		assertEquals(exit.getY(), last.scaleY, 1e-4);
		assertEquals("到达", last.direction);
		assertTrue(path.size() > 2 && path.get(0).dist2nextPoint > 0);
	}
}
