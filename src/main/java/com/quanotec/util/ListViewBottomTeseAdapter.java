/*
 * Renders map-backed entries as rows with a category icon, a logo image, a title and a memo. Rows
 * are recycled through a ViewHolder kept in each view's tag, so inflation and view lookup happen
 * only when no view is handed in. Every other call rebinds the cached child views from the entry's
 * "type", "logo", "title" and "memo" keys.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewBottomTeseAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HashMap<String, Object>> listData;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;

	public ListViewBottomTeseAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the map, so callers needing the entry's data read
		// listData themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Only a null view is inflated. A recycled view brings back its holder from the tag set
		// below, which skips the findViewById calls.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.bottom_tese_item_adapter, null);
			viewHolder.img_around_tese = (ImageView) view.findViewById(R.id.img_around_tese);
			viewHolder.img_tese_icon = (ImageView) view.findViewById(R.id.img_tese_icon);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String type = listData.get(position).get("type").toString();
		// Types other than these four leave the icon untouched, so a recycled row keeps the icon
		// it showed before.
		if (type.equals("gou")) {
			viewHolder.img_tese_icon.setImageResource(R.drawable.top_icon_gou);
		} else if (type.equals("chi")) {
			viewHolder.img_tese_icon.setImageResource(R.drawable.top_icon_chi);
		} else if (type.equals("kan")) {
			viewHolder.img_tese_icon.setImageResource(R.drawable.top_icon_kan);
		} else if (type.equals("wan")) {
			viewHolder.img_tese_icon.setImageResource(R.drawable.top_icon_wan);
		}
		// The logo image is reloaded on every bind, because a recycled row may still show the
		// previous entry's logo.
		YWDImage.Create(mContext, listData.get(position).get("logo").toString(), 250, 220, 1, 50)
				.into(viewHolder.img_around_tese);
		viewHolder.tv_title.setText(listData.get(position).get("title").toString());
		viewHolder.tv_desc.setText(listData.get(position).get("memo").toString());
		return view;
	}

	/**
	 * Caches one row's four child views. Being static, it holds no reference to the adapter.
	 */
	private static class ViewHolder {
		private ImageView img_around_tese;
		private ImageView img_tese_icon;
		private TextView tv_title;
		private TextView tv_desc;
	}
}
