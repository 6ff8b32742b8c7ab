/*
 * Drives the list tab of the children screen. The checks cover the rows the bottom category
 * buttons leave, the guide list that loads on the looper, and the screen a guide row or a child
 * row opens. The tab intent comes from ScenicChildsActivityTest's tab helper, for dest 57698
 * opened by its list button. The category is switched by checking a radio button, which changes
 * the rows without rebuilding the screen.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quanotec.bean.GuideDetail;
import com.quanotec.util.SetContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

/** The list tab of the children screen: children by category, guides, and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class ScenicChildsListActivityTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		// Runs after every test, even a failing one.
		StandInServers.stop();
	}

	@Test
	public void childrenByCategoryGuidesAndTheirScreens() throws Exception {
		Intent tab = ScenicChildsActivityTest.tab(ChildScreens.childsIntent("57698", R.id.lay_img_list), R.string.list);
		ScenicChildsListActivity a = Robolectric.buildActivity(ScenicChildsListActivity.class, tab).setup().get();
		ListView more = (ListView) a.findViewById(R.id.lv_more);
		ListView guides = (ListView) a.findViewById(R.id.lv_guides);
		// With no category chosen, the list holds the 10 children and the 2 guides together.
		assertEquals(12, more.getAdapter().getCount()); // 10 children and 2 guides
		((RadioButton) a.findViewById(R.id.rbtn_list_bottom_spot)).setChecked(true);
		// The spot button leaves the 2 scenic children.
		assertEquals(2, more.getAdapter().getCount());
		((RadioButton) a.findViewById(R.id.rbtn_list_bottom_food)).setChecked(true);
		assertEquals(1, more.getAdapter().getCount());

		// The guides arrive on the looper, so the test waits for their adapter before it switches
		// to them.
		assertTrue(ScreenTests.await(() -> guides.getAdapter() != null));
		((RadioButton) a.findViewById(R.id.rbtn_list_bottom_guide)).setChecked(true);
		assertEquals(View.VISIBLE, guides.getVisibility());
		// The guide tab swaps the two lists: guides are shown and children are hidden.
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(2, guides.getAdapter().getCount());
		guides.performItemClick(null, 1, 1);
		Intent explain = ScreenTests.nextStarted(a);
		assertEquals(ExplainActivity.class.getName(), explain.getComponent().getClassName());
		// Position 1 is the second guide; ExplainActivity gets it as "detail", with id 502.
		assertEquals("502", ((GuideDetail) explain.getSerializableExtra("detail")).getGuideid());

		((RadioButton) a.findViewById(R.id.rbtn_list_bottom_food)).setChecked(true);
		// Food's only row is 湖鲜馆; tapping it stores that child as the scenic contents before
		// LastScenicActivity starts.
		more.performItemClick(null, 0, 0);
		Intent dest = ScreenTests.nextStarted(a);
		assertEquals(LastScenicActivity.class.getName(), dest.getComponent().getClassName());
		assertEquals("湖鲜馆", SetContent.getScenic_contents().getName());
	}
}
