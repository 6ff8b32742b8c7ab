/*
 * Shows the stops of one route. onCreate picks a route map from line_content and puts its title,
 * memo, hour and km into a bundle for the adapter. set_dests turns the route's dests JSON into
 * list rows and marks the stop nearest the app's stored position. Tapping a row toggles which row
 * the adapter shows expanded, with selectIndex holding that row or -1 for none.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotec.util.ListViewLineDestAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路详情: 线路的各个站点 (line_content 中下标为 "" 的那条线路)
 */
public class LineDetailActivity extends Activity {
	private ListView lv_line_dest;
	private ListViewLineDestAdapter adapter;
	private ArrayList<HashMap<String, Object>> list_dests = new ArrayList<HashMap<String, Object>>();
	private int selectIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_line_detail);
		ArrayList<HashMap<String, Object>> line_content = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("line_content");
		// An index outside line_content throws IndexOutOfBoundsException. A missing index extra
		// selects the first route.
		HashMap<String, Object> line = line_content.get(getIntent().getIntExtra("", 0));

		Bundle bundle = new Bundle();
		bundle.putString("title", line.get("title").toString());
		bundle.putString("memo", line.get("memo").toString());
		bundle.putString("hour", line.get("hour").toString());
		bundle.putString("km", line.get("km").toString());
		// list_dests is filled before the adapter is built. The adapter receives this same list
		// object.
		set_dests(line.get("dests").toString());

		lv_line_dest = (ListView) findViewById(R.id.lv_line_dest);
		adapter = new ListViewLineDestAdapter(this, list_dests, bundle);
		lv_line_dest.setAdapter(adapter);
		// 点击展开站点的听/看/更多, 再点收起
		lv_line_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the open row closes it, and tapping any other row moves the expansion
				// there, so at most one row is expanded at a time.
				selectIndex = selectIndex == position ? -1 : position;
				adapter.setSelectIndex(selectIndex);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 站点列表, 离当前位置最近的站点 zuijin 为 "true" (没有定位时都为 "false")
	 */
	private void set_dests(String dests) {
		YWDApplication app = (YWDApplication) getApplicationContext();
		int zuijin = -1;
		double min = Double.MAX_VALUE;
		try {
			JSONArray array = new JSONArray(dests);
			for (int i = 0; i < array.length(); i++) {
				JSONObject dest = array.getJSONObject(i);
				JSONArray lnglat = dest.optJSONArray("baidu_lnglat");
				// A missing baidu_lnglat, or one with too few numbers, falls back to 0. The row is
				// still added.
				double lon = lnglat != null ? lnglat.optDouble(0, 0) : 0;
				double lat = lnglat != null ? lnglat.optDouble(1, 0) : 0;
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("destid", dest.getString("destid"));
				map.put("name", dest.getString("name"));
				// The media fields default to the text "[]", so each row holds a JSON array string
				// even when the stop has no media.
				map.put("audios", dest.optString("audios", "[]"));
				map.put("videos", dest.optString("videos", "[]"));
				map.put("objects", dest.optString("objects", "[]"));
				map.put("baidu_lat", lat);
				map.put("baidu_lon", lon);
				map.put("zuijin", "false");
				list_dests.add(map);
				// This is a squared distance in degrees, used only to compare stops, so no square
				// root is needed. For example, a stop at lat 30.01, lon 120.02 with the position
				// at 30.00, 120.00 gives 0.0001 + 0.0004 = 0.0005.
				double d = (lat - app.getLat()) * (lat - app.getLat()) + (lon - app.getLon()) * (lon - app.getLon());
				// Only stops with at least two coordinates compete. The strict less-than keeps the
				// earlier of two stops at equal distance.
				if (lnglat != null && lnglat.length() > 1 && d < min) {
					min = d;
					zuijin = i;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A stored position of exactly 0,0 counts as no fix, so no stop is marked. After a parse
		// error, the nearest of the stops read so far is still marked.
		if (zuijin >= 0 && (app.getLat() != 0 || app.getLon() != 0)) {
			list_dests.get(zuijin).put("zuijin", "true");
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before the activity's own teardown.
		adapter.des();
		super.onDestroy();
	}
}
