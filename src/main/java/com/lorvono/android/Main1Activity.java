/*
 * Builds the home page from the HomeContent held in SetContent. set_ads turns the head and
 * destination JSON arrays into lists of maps with the same five keys. The head list drives an
 * auto-flipping ViewFlow banner with a dot indicator, and the destination list fills a ListView
 * through the same adapter class.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.pelnodor.banner.BannerImagePagerAdapter;
import com.pelnodor.bannerview.CircleFlowIndicator;
import com.pelnodor.bannerview.ViewFlow;
import com.quanotec.bean.HomeContent;
import com.quanotec.util.SetContent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: HOME-HEAD 广告轮播 (ViewFlow), HOME-DEST 目的地列表; 两者都用 BannerImagePagerAdapter,
 * 点击进入目的地或网页. 首页内容由 WelcomeActivity 存入 SetContent.
 */
public class Main1Activity extends Activity {
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	private ListView lv_home_dest;
	private ArrayList<HashMap<String, Object>> list_head = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_dest = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main1);
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		lv_home_dest = (ListView) findViewById(R.id.lv_home_dest);

		HomeContent home = SetContent.getScenic_main_contents();
		list_head = set_ads(home.getHome_head());
		list_dest = set_ads(home.getHome_dest());

		// 顶部轮播 (无限循环时空列表会除零, 没有广告就不轮播)
		if (list_head.size() > 0) {
			mViewFlow.setAdapter(new BannerImagePagerAdapter(this, list_head).setInfiniteLoop(true));
			mViewFlow.setmSideBuffer(list_head.size());
			mViewFlow.setFlowIndicator(mFlowIndicator);
			mViewFlow.setTimeSpan(4500L);
			// Starting at a large multiple of the item count leaves plenty of room to scroll
			// backward in the looping banner, while still showing the first ad. For example, 3 ads
			// start at position 3000, and 3000 % 3 = 0, which is also the dot CircleFlowIndicator
			// lights.
			mViewFlow.setSelection(list_head.size() * 1000);
			mViewFlow.startAutoFlowTimer();
		}
		// 目的地列表
		lv_home_dest.setAdapter(new BannerImagePagerAdapter(this, list_dest));
	}

	/**
	 * 广告数组 → 列表, 每项 picurl,title,type,destid,url
	 */
	private ArrayList<HashMap<String, Object>> set_ads(String ads) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			// Malformed JSON leaves the list empty or partial instead of failing the page. An
			// empty head list just skips the banner setup above.
			JSONArray array = new JSONArray(ads);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// optString yields "" for a missing key, so every map holds all five keys.
				map.put("picurl", item.optString("picurl"));
				map.put("title", item.optString("title"));
				map.put("type", item.optString("type"));
				map.put("destid", item.optString("destid"));
				map.put("url", item.optString("url"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
