/*
 * Adapts a list of string-keyed maps to grid cells, one cell per map in list order, each showing a
 * name text and a cover image loaded through YWDImage.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 景区下属景点的九宫格：每格显示封面和名称（键 cover, name）。
 */
public class GridViewAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;
	private String type;

	public GridViewAdapter(Context context, ArrayList<HashMap<String, Object>> listData, String type) {
		this.context = context;
		this.listData = listData;
		this.type = type;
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
		// Positions double as ids, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled cells are reused as they come; only a missing one is inflated, with no parent
		// attached.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.grid_dest_adapter, null);
		}
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		HashMap<String, Object> item = listData.get(position);
		((TextView) view.findViewById(R.id.tv_grid_name)).setText(String.valueOf(item.get("name")));
		ImageView cover = (ImageView) view.findViewById(R.id.img_grid_cover);
		YWDImage.Create(context, String.valueOf(item.get("cover")), 300, 200, 1, 50).into(cover);
		return view;
	}
}
