package com.quanotec.adapter;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.BeanWenBao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The /wbd list measures each place from the user's fix, though the adapter makes its own YWDApplication. */
@RunWith(RobolectricTestRunner.class)
public class WenBaoAdapterTest {

	@Test
	public void distanceIsMeasuredFromTheAppsFix() {
		YWDApplication app = (YWDApplication) RuntimeEnvironment.getApplication();
		app.setLat(29.8706);
		app.setLon(121.5440);
		// baidu_lnglat lists longitude first.
		List<BeanWenBao> list = new Gson().fromJson(
				"[{\"destid\":\"1\",\"name\":\"天一阁\",\"cover\":\"\",\"baidu_lnglat\":[121.5440,29.8751]}]",
				new TypeToken<List<BeanWenBao>>() {
				}.getType());

		View row = new WenBaoAdapter(app, list).getView(0, null, new FrameLayout(app));

		String distance = ((TextView) row.findViewById(R.id.tv_wenbao_distance)).getText().toString();
		// 0.0045 degrees of latitude: about 500 m, not the thousands of km from (0,0)
		assertTrue(distance, distance.matches("距离(4[5-9]\\d|5[0-4]\\d)\\.\\d+ m"));
	}
}
