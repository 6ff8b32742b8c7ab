/*
 * Drives MoreActivity under Robolectric by clicking its views, then reads the next started intent,
 * the "saveUser" preferences, the YWDApplication fields and the latest dialog. Each test builds a
 * fresh activity through open(), and next() pairs a click with the class name of the activity that
 * click started. tearDown stops StandInServers and clears SetContent's scenic main contents, so
 * what the phone-number test sets does not carry into the next test.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServers;

/** The "more" screen (MoreActivity): language, worker login/logout, offline data, scan, phone numbers. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * The activity reads this same application and "saveUser" file, so values written here are
	 * what it sees on create, and what it writes can be checked here.
	 */
	private final YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("saveUser", Context.MODE_PRIVATE);

	@After
	public void tearDown() {
		StandInServers.stop();
		SetContent.setScenic_main_contents(null);
	}

	/**
	 * setup() runs create, start and resume, so the layout and its click listeners exist when the
	 * activity is returned.
	 */
	private static Activity open() {
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	/**
	 * If the click starts nothing, getNextStartedActivity returns null and the chained call throws
	 * instead of failing an assertion.
	 */
	private static String next(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void languageSwitchRestartsTheAppInTheNewLanguage() {
		Activity a = open();
		a.findViewById(R.id.iv_language_japan).performClick();
		Intent restart = shadowOf(a).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
		// The iv_language_japan click is expected to give code 2, both in the restart intent and
		// in the saved "language" preference.
		assertEquals(2, restart.getIntExtra("lang", -1));
		// NEW_TASK together with CLEAR_TASK makes the restart replace the whole back stack, not
		// only this screen.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
		assertEquals(2, prefs.getInt("language", -1));
		// other languages have no worker login or offline data rows
		Activity again = open();
		assertEquals(View.GONE, again.findViewById(R.id.rel_login).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.rel_shuju).getVisibility());
	}

	@Test
	public void rowsOpenLoginOfflineDataAndScan() {
		Activity a = open();
		assertEquals(LoginActivity.class.getName(), next(a, R.id.rel_login));
		assertEquals(OffLineDataActivity.class.getName(), next(a, R.id.rel_shuju));
		a.findViewById(R.id.btn_photo).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(ZXingCaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(0, scan.getIntExtra("com.quanotec.zhanqi.ZXingCaptureActivity.MUSIC_LENGTH", -1));
	}

	@Test
	public void logoutForgetsTheWorkerHereAndAtTheNextStart() {
		// as WelcomeActivity restores a saved login
		prefs.edit().putString("userName", "张工").putString("access_token", "tok123456").commit();
		// Both the preferences and the application fields are set, because the screen shows the
		// user from the application and the logout is checked to clear both.
		app.setUserName("张工");
		app.setAccess_token("tok123456");
		Activity a = open();
		TextView user = (TextView) a.findViewById(R.id.tv_user);
		assertEquals("张工", user.getText().toString());
		a.findViewById(R.id.rel_login).performClick();
		// While logged in, the login row starts nothing, so null is the expected next intent.
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.tv_login_out).performClick();
		assertEquals(a.getString(R.string.worker_login), user.getText().toString());
		// Empty strings are expected everywhere; because the preference reads also default to
		// empty, a removed key passes just as an emptied one does.
		assertEquals("", app.getUserName());
		assertEquals("", app.getAccess_token());
		assertEquals("", prefs.getString("userName", ""));
		assertEquals("", prefs.getString("access_token", ""));
		assertEquals(LoginActivity.class.getName(), next(a, R.id.rel_login));
	}

	@Test
	public void phoneButtonOffersTheHomePhoneNumbers() throws Exception {
		Activity a = open();
		a.findViewById(R.id.btn_local).performClick();
		// With no main contents in SetContent, the click shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		ContentPort.start();
		// Filling SetContent from the "home" reply is what lets the same button offer the numbers.
		SetContent.setScenic_main_contents(JSONContents.MainContents(ContentPort.get("home")));
		a.findViewById(R.id.btn_local).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The home reply is expected to give two entries, and the first is checked as item 0.
		assertEquals(2, dialog.getListView().getAdapter().getCount());
		assertEquals("0574-88000001", dialog.getListView().getAdapter().getItem(0).toString());
	}
}
