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
 * 小贴士列表：每行显示发贴人的头像、名字、贴士内容和时间（行数据的键 name, avatar, tip, created_on）。
 */
public class TipsIntroAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;

	public TipsIntroAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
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
			view = LayoutInflater.from(context).inflate(R.layout.tips_intro_adapter, null);
		}
		HashMap<String, Object> item = listData.get(position);
		((TextView) view.findViewById(R.id.tv_tip_name)).setText(String.valueOf(item.get("name")));
		((TextView) view.findViewById(R.id.tv_tip_content)).setText(String.valueOf(item.get("tip")));
		((TextView) view.findViewById(R.id.tv_tip_created_on)).setText(String.valueOf(item.get("created_on")));
		ImageView avatar = (ImageView) view.findViewById(R.id.img_tip_avatar);
		YWDImage.Create(context, String.valueOf(item.get("avatar")), 100, 100, 1, 50).into(avatar);
		return view;
	}
}
