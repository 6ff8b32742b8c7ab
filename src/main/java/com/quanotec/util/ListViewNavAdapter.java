/*
 * Lists route steps from maps. Each title is numbered from 1, entry and exit hints are hidden when
 * absent, and the row chosen by setSelectIndex gets a highlight colour.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 路线的导航步骤列表：每行显示步骤说明及进入、离开的提示（键 nodeTitle, nodeEntrace, nodeExitrace），
 * setSelectIndex 选中的一行高亮。
 */
public class ListViewNavAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;
	/**
	 * -1 highlights nothing. A change shows only when getView runs again for a row.
	 */
	private int selectIndex = -1;

	public ListViewNavAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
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
			view = LayoutInflater.from(context).inflate(R.layout.list_nav_adapter, null);
		}
		HashMap<String, Object> item = listData.get(position);
		((TextView) view.findViewById(R.id.tv_node_title)).setText((position + 1) + ". " + item.get("nodeTitle"));
		setOptional((TextView) view.findViewById(R.id.tv_node_entrace), item.get("nodeEntrace"));
		setOptional((TextView) view.findViewById(R.id.tv_node_exitrace), item.get("nodeExitrace"));
		// Set for every row, so recycled rows lose an old highlight.
		view.setBackgroundColor(position == selectIndex ? 0x3300A0E9 : Color.TRANSPARENT);
		return view;
	}

	private void setOptional(TextView tv, Object text) {
		// null and "" both hide the line. VISIBLE is set back explicitly because a recycled row
		// may have been hidden.
		if (text == null || text.toString().length() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text.toString());
		}
	}
}
