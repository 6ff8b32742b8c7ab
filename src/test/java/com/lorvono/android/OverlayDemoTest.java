/*
 * Starts OverlayDemo with topic 402's dests and type taken from ContentPort as extras, and
 * inspects its markers through MapTaps. The one test compares the marker count with the topic's
 * places, then taps the marker titled "0" to open the first place's card. It finally checks that
 * the card starts LastScenicActivity with that place stored in SetContent.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTaps;
import com.baidu.mapapi.map.MapView;
import com.quanotec.util.SetContent;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServers;

/** A topic's places on the map, as the topic page opens it; a place's card opens the place. */
@RunWith(RobolectricTestRunner.class)
public class OverlayDemoTest {

	@Before
	public void setUp() throws Exception {
		ContentPort.start();
	}

	@After
	public void tearDown() {
		StandInServers.stop();
	}

	@Test
	public void wanTopicPlacesAndTheirCard() throws Exception {
		JSONObject topic = new JSONObject(ContentPort.get("topic/get?topicid=402")).getJSONObject("topic");
		Bundle b = new Bundle();
		b.putString("dests", topic.getString("dests"));
		b.putString("topic_type", topic.getString("type"));
		// The intent has no component; Robolectric's buildActivity still creates OverlayDemo, and
		// the screen reads only the two extras.
		OverlayDemo a = Robolectric.buildActivity(OverlayDemo.class, new Intent().putExtras(b)).setup().get();
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		int places = topic.getJSONArray("dests").length();
		assertEquals(places, MapTaps.titles(map).size() / 2); // each marker is drawn, and again by the overlay manager

		// Tapping "0" is expected to show the card for the topic's first dest, as the name
		// assertion below checks.
		MapTaps.tapMarker(map, "0");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_dest_detail).getVisibility());
		String name = topic.getJSONArray("dests").getJSONObject(0).getString("name");
		assertEquals(name, ((TextView) a.findViewById(R.id.tv_check_name)).getText().toString());
		a.findViewById(R.id.lay_dest_detail).performClick();
		Intent next = ScreenTests.nextStarted(a);
		assertEquals(LastScenicActivity.class.getName(), next.getComponent().getClassName());
		// SetContent holds the chosen place once LastScenicActivity is started, so its name is
		// compared with the topic's first dest.
		assertEquals(name, SetContent.getScenic_contents().getName());
	}
}
