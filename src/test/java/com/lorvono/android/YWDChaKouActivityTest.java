/*
 * Robolectric test of the junction page. It is opened with the junction contents that
 * JSONContents.ScenicChakouContents builds from destination 57698's /dest answer. The test waits
 * for the page to load its 2 tips. It then adds a third tip through the page's dialog while an
 * access token is set, and checks that the new tip carries that token.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotec.util.JSONContents;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServers;

/** The junction page: its tips, a signed-in worker adding one, its memories. */
@RunWith(RobolectricTestRunner.class)
public class YWDChaKouActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void tipsAreListedAndAWorkerAddsOne() throws Exception {
		((YWDApplication) RuntimeEnvironment.getApplication()).setAccess_token("worker-token");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YWDChaKouActivity.class)
				.putExtra("scenic_main_contents", JSONContents.ScenicChakouContents(ContentPort.get("dest?destid=57698")));
		YWDChaKouActivity activity = Robolectric.buildActivity(YWDChaKouActivity.class, intent).setup().get();
		ListView tips = (ListView) activity.findViewById(R.id.lv_tips);
		// Tips arrive asynchronously after the page opens, so the test waits until 2 are listed.
		assertTrue(ScreenTests.await(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 2));
		assertNotNull(((AdapterView<?>) activity.findViewById(R.id.horizon_listview_zhoubian)).getAdapter());

		activity.findViewById(R.id.btn_add1).performClick();
		// The add button's dialog is the newest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_custom_dialog)).setText("北门停车场已满");
		dialog.findViewById(R.id.btn_custom_dialog_ok).performClick();
		// The new tip appears only after the server accepts it and the list reloads, so the count
		// of 3 is awaited.
		assertTrue(ScreenTests.await(() -> tips.getAdapter().getCount() == 3));
		// the worker's token went with the request: the new tip (listed first) is theirs
		assertEquals("worker-token", ((Map<?, ?>) tips.getAdapter().getItem(0)).get("userid"));
	}
}
