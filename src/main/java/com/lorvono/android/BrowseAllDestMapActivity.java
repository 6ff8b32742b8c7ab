/*
 * Builds a map screen by hosting another activity inside this one. It reads the scenic object from
 * the intent and turns its children JSON into a list of maps. It then starts
 * ScenicChildBrowseMapActivity through the local activity manager and places that activity's
 * window inside the lay_browse_map frame. The child intent carries every extra this activity
 * received, plus the "dest_childs" list built by set_childs.
 */
package com.lorvono.android;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部景点导览图: zqlj_scenic 的子景点显示在 ScenicChildBrowseMapActivity 的手绘地图上.
 * 那个页面要在父页面中运行 (它要找父页面的 layout_top), 所以这里作为它的父页面.
 */
public class BrowseAllDestMapActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browse_all_dest_map);
		// The zqlj_scenic extra is required: without it this is null, and the getChilds call below
		// throws NullPointerException.
		YWDScenic zqlj_scenic = (YWDScenic) getIntent().getSerializableExtra("zqlj_scenic");
		Intent intent = new Intent(this, ScenicChildBrowseMapActivity.class);
		// Copying all incoming extras lets the hosted activity read zqlj_scenic and anything else
		// the caller sent, not only dest_childs.
		intent.putExtras(getIntent());
		intent.putExtra("dest_childs", set_childs(zqlj_scenic.getChilds()));
		FrameLayout lay_browse_map = (FrameLayout) findViewById(R.id.lay_browse_map);
		// The child is registered under the id "browse_map". Adding its decor view to this layout
		// is what makes it appear inside this parent.
		lay_browse_map.addView(getLocalActivityManager().startActivity("browse_map", intent).getDecorView());
	}

	/**
	 * 子景点 → 地图用的列表 (与 YWDScenicActivity 的 dest_childs 相同的键)
	 */
	private ArrayList<HashMap<String, Object>> set_childs(String childs) {
		// Any JSONException (for example a child missing one of the required keys) is caught
		// outside the loop. Children parsed before the failure stay in the list and the rest are
		// dropped.
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray array = new JSONArray(childs);
			for (int i = 0; i < array.length(); i++) {
				JSONObject child = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("destid", child.getString("destid"));
				map.put("name", child.getString("name"));
				map.put("cover", child.getString("cover"));
				map.put("type", child.getString("type"));
				map.put("category", child.getString("category"));
				map.put("dest_types", child.getString("dest_types"));
				map.put("poitype", child.getString("poitype"));
				map.put("is_key_dest", child.getString("is_key_dest"));
				JSONArray lnglat = new JSONArray(child.getString("baidu_lnglat"));
				// An empty baidu_lnglat array gives "" for both coordinates. Otherwise index 0
				// becomes myLon1 and index 1 becomes myLat1.
				map.put("myLon1", lnglat.length() > 0 ? lnglat.get(0) : "");
				map.put("myLat1", lnglat.length() > 0 ? lnglat.get(1) : "");
				// getString turns a JSON null into the text "null". Such a child gets x and y of
				// "-500" instead of a parsed pair.
				if (child.getString("xy").equals("null")) {
					map.put("x", "-500");
					map.put("y", "-500");
				} else {
					JSONArray xy = new JSONArray(child.getString("xy"));
					map.put("x", xy.get(0));
					map.put("y", xy.get(1));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
