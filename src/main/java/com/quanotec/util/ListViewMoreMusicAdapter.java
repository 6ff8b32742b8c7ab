/*
 * Lets MusicAdapter build each row, then colours the row whose position equals selectIndex.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quanotec.media.MusicLoader;

import java.util.List;

/**
 * 路线景点的音频列表：MusicAdapter 的行，setSelectIndex 选中的一行高亮。
 */
public class ListViewMoreMusicAdapter extends MusicAdapter {

	/**
	 * -1 matches no position, so no row is highlighted.
	 */
	private int selectIndex = -1;

	public ListViewMoreMusicAdapter(Context context, List<MusicLoader.MusicInfo> listData) {
		super(context, listData);
	}

	public void setSelectIndex(int i) {
		// Rows already on screen keep their colour until their views are rebuilt through getView.
		selectIndex = i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The background is set for every row, which clears the highlight on recycled rows.
		view.setBackgroundColor(position == selectIndex ? 0x3300A0E9 : Color.TRANSPARENT);
		return view;
	}
}
