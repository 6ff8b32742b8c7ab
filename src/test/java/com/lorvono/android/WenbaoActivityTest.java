/*
 * Robolectric tests of the /wbd list screen. After the list loads from the content server, tapping
 * a row loads its destination. A destination with a child spot opens the scenic page, and one
 * without opens LastScenicActivity. When the server is down at start, the no-data view is shown
 * instead.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanotec.bean.YWDScenic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

/** The /wbd list: a row loads its destination and opens the scenic page, or LastScenic for a single spot. */
@RunWith(RobolectricTestRunner.class)
public class WenbaoActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void rowsOpenTheirDestination() throws Exception {
		WenbaoActivity activity = Robolectric.buildActivity(WenbaoActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_wenbao);
		// The adapter is set only after /wbd answers, so the test waits for it before counting
		// rows.
		assertTrue(ScreenTests.await(() -> list.getAdapter() != null));
		assertEquals(4, list.getAdapter().getCount());
		// With 4 rows loaded, the no-data view stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.ll_no_date).getVisibility());

		// 陶公岛 has a child spot: the scenic page
		list.performItemClick(null, 0, 0);
		// The destination is loaded before the screen starts, so the intent is awaited.
		Intent next = ScreenTests.nextStarted(activity);
		assertEquals(YWDScenicActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("57701", ((YWDScenic) next.getSerializableExtra("contents")).getDestid());
		// 小普陀 has none: LastScenic routes it
		list.performItemClick(null, 2, 2);
		next = ScreenTests.nextStarted(activity);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void noServerShowsTheNoDataView() throws Exception {
		// Stopping the server before the screen is built makes its /wbd request fail, which is
		// what shows ll_no_date.
		StandInServers.stop();
		WenbaoActivity activity = Robolectric.buildActivity(WenbaoActivity.class).setup().get();
		assertTrue(ScreenTests.await(() -> activity.findViewById(R.id.ll_no_date).getVisibility() == View.VISIBLE));
	}
}
