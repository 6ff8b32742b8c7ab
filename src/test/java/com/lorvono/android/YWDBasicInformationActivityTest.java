/*
 * Robolectric tests of the basic-information page, opened with a destination object as its
 * "contents" extra. The first test checks the text fields of destination 57698 and the intents
 * started by the call and navigation buttons. The second test uses a spot with no address, phone
 * or ticket details and empty coordinates. It checks that those rows are hidden and that
 * navigation shows the coordinate_error toast instead of starting a route.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanotec.bean.YWDScenic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

/** The basic-information page the scenic page opens (its own extras: `contents`). */
@RunWith(RobolectricTestRunner.class)
public class YWDBasicInformationActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	private static Activity open(YWDScenic dest) {
		// The page takes everything it shows from this one extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWDBasicInformationActivity.class).putExtra("contents", dest);
		return Robolectric.buildActivity(YWDBasicInformationActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDetailsAndCallsAndNavigates() throws Exception {
		Activity page = open(ContentPort.dest("57698"));
		assertEquals("东钱湖景区", text(page, R.id.tv_title));
		assertEquals("宁波市鄞州区东钱湖", text(page, R.id.tv_address));
		assertEquals("08:00-17:30", text(page, R.id.tv_open_time));
		assertEquals("成人票 60 元，儿童免票", text(page, R.id.tv_ticketinfo));
		assertEquals("5A", text(page, R.id.tv_levels));
		assertEquals("0574-88000001", text(page, R.id.tv_phone));

		page.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		// The call button dials the shown phone number directly as a tel: URI, with ACTION_CALL
		// rather than the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0574-88000001", call.getDataString());

		page.findViewById(R.id.btn_navigation).performClick();
		Intent route = shadowOf(page).getNextStartedActivity();
		assertEquals(RoutePlanDemo.class.getName(), route.getComponent().getClassName());
		// The coordinates go to RoutePlanDemo as strings, together with the place name.
		assertEquals("29.8772", route.getStringExtra("lat"));
		assertEquals("121.5463", route.getStringExtra("lon"));
		assertEquals("东钱湖景区", route.getStringExtra("name"));
	}

	@Test
	public void missingDetailsHideTheirRowsAndNoCoordinatesNoRoute() throws Exception {
		YWDScenic spot = ContentPort.dest("57711"); // 陶公钓台: no address, phone, ticket
		// An empty coordinate list "[]" is what makes the navigation button refuse to start a
		// route.
		spot.setBaidu_lnglat("[]");
		Activity page = open(spot);
		// Each missing detail hides its whole row, not just the value.
		assertEquals(View.GONE, page.findViewById(R.id.lin_address).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.lin_phone).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.lin_ticketinfo).getVisibility());

		page.findViewById(R.id.btn_navigation).performClick();
		// No intent is queued, so the route screen was not started.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(page.getString(R.string.coordinate_error), ShadowToast.getTextOfLatestToast());
	}
}
