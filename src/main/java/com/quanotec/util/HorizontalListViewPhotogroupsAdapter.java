/*
 * Turns a list of maps into rows, one per map in listData, each showing a title and an image; a
 * row's id is its position.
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
 * 横向相册：每项一张图片和它的标题（键 pics, title）。
 */
public class HorizontalListViewPhotogroupsAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;

	public HorizontalListViewPhotogroupsAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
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
		// A recycled view is reused; otherwise the layout is inflated with no parent.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.horizontal_photogroups_item, null);
		}
		// A missing "title" shows as the text "null", because String.valueOf turns null into that.
		HashMap<String, Object> item = listData.get(position);
		((TextView) view.findViewById(R.id.tv_photogroup_title)).setText(String.valueOf(item.get("title")));
		ImageView img = (ImageView) view.findViewById(R.id.img_photogroup_pic);
		// The "pics" value goes through String.valueOf to YWDImage.Create, and the result is bound
		// to the ImageView with into.
		YWDImage.Create(context, String.valueOf(item.get("pics")), 224, 168, 1, 50).into(img);
		return view;
	}
}
