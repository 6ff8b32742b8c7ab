/*
 * Turns a list of maps into views that each hold one image, taken from the map's "pics" value; ids
 * are positions.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 顶部横向图片条：每项一张图片（键 pics）。
 */
public class HorizontalListViewTopBannerAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;

	public HorizontalListViewTopBannerAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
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
		// A recycled view is reused; only a missing one is inflated.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.horizontal_top_banner_item, null);
		}
		ImageView img = (ImageView) view.findViewById(R.id.img_top_banner);
		// A missing "pics" key becomes the string "null" before it reaches YWDImage.Create.
		YWDImage.Create(context, String.valueOf(listData.get(position).get("pics")), 400, 280, 1, 50).into(img);
		return view;
	}
}
