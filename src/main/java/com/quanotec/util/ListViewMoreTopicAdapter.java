/*
 * Shows each Topics item as a row with its title, memo and a logo image built from getLogo; a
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
import com.quanotec.bean.Topics;

import java.util.List;

/**
 * 专题列表：每行显示专题的图标、标题和简介。
 */
public class ListViewMoreTopicAdapter extends BaseAdapter {

	Context context;
	List<Topics> listData;

	public ListViewMoreTopicAdapter(Context context, List<Topics> listData) {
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
		// A recycled row is reused; only a missing one is inflated.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_more_topic_adapter, null);
		}
		Topics topic = listData.get(position);
		((TextView) view.findViewById(R.id.tv_topic_title)).setText(topic.getTitle());
		((TextView) view.findViewById(R.id.tv_topic_memo)).setText(topic.getMemo());
		ImageView logo = (ImageView) view.findViewById(R.id.img_topic_logo);
		// The logo is set on every call, so a reused row does not show the previous topic's image.
		YWDImage.Create(context, topic.getLogo(), 200, 200, 1, 50).into(logo);
		return view;
	}
}
