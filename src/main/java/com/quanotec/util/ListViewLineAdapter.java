/*
 * Fills route rows from maps, showing the title as is and formatting the "km" value, a distance in
 * metres, together with "hour" through a string resource.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐路线列表：每行显示路线名称和里程、时长（键 title, km, hour）。
 */
public class ListViewLineAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;

	public ListViewLineAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_line_adapter, null);
		}
		HashMap<String, Object> item = listData.get(position);
		((TextView) view.findViewById(R.id.tv_line_title)).setText(String.valueOf(item.get("title")));
		// Above 1000 m, the distance shows as kilometres with one truncated decimal: 2350 gives 2
		// and 350 / 100 = 3, so "2.3km", while exactly 1000 stays "1000m". A value that is not a
		// whole number, including a missing key read as "null", throws NumberFormatException.
		long km = Long.valueOf(String.valueOf(item.get("km")));// 米
		((TextView) view.findViewById(R.id.tv_line_info)).setText(context.getString(R.string.line_info,
				km > 1000 ? km / 1000 + "." + km % 1000 / 100 + "km" : km + "m", item.get("hour")));
		return view;
	}
}
