/*
 * Robolectric tests that build screens needing no server and check how they behave after creation.
 * One test checks that clicking the name view flips the visibility of the details view and that a
 * second click restores it. The other checks that the share screen has a content view and that the
 * hotel and WeChat callback screens are not finishing after setup.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.lorvono.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pages with no request of their own, as their host opens them. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	@Test
	public void huanShanSaiDaoNameTogglesItsDetails() {
		Activity page = Robolectric.buildActivity(YWDHuanShanSaiDaoActivity.class).setup().get();
		View more = page.findViewById(R.id.more);
		// The starting visibility is recorded, not assumed, so the test holds whether the details
		// begin shown or hidden.
		int before = more.getVisibility();
		page.findViewById(R.id.name).performClick();
		assertFalse(before == more.getVisibility());
		page.findViewById(R.id.name).performClick();
		assertEquals(before, more.getVisibility());
	}

	@Test
	public void shareHotelAndWeChatCallbackOpen() {
		Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertNotNull(share.findViewById(android.R.id.content));
		// isFinishing() staying false means the screen did not close itself during onCreate,
		// onStart or onResume.
		assertFalse(Robolectric.buildActivity(YWDHotelActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
