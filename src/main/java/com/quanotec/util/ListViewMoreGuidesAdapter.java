/*
 * Shows each Guides item as a row with its title and a cover image built from getCover; a row's id
 * is its position.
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
import com.quanotec.bean.Guides;

import java.util.List;

/**
 * 导览（指南）列表：每行显示封面和标题。
 */
public class ListViewMoreGuidesAdapter extends BaseAdapter {

	Context context;
	List<Guides> listData;

	public ListViewMoreGuidesAdapter(Context context, List<Guides> listData) {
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
			view = LayoutInflater.from(context).inflate(R.layout.list_more_guides_adapter, null);
		}
		// The title and cover are set on every call, so a reused row shows only this item.
		Guides guide = listData.get(position);
		((TextView) view.findViewById(R.id.tv_guide_title)).setText(guide.getTitle());
		ImageView cover = (ImageView) view.findViewById(R.id.img_guide_cover);
		YWDImage.Create(context, guide.getCover(), 200, 200, 1, 50).into(cover);
		return view;
	}
}
