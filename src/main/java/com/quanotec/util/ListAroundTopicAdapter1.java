/*
 * Renders a list of media entries held as maps with "type", "title" and "cover" keys. Audio rows
 * get a fixed background and a play-state icon, and other rows load their cover image and show a
 * video marker. setSelectIndex records the tapped row and whether its audio icon is shown active.
 * It triggers no redraw itself, so the new state appears only on the next getView pass.
 */
package com.quanotec.util;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAroundTopicAdapter1 extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;
	SparseBooleanArray selected;

	/**
	 * -1 means no row is selected, because positions start at 0 and none can match.
	 */
	private int selectIndex = -1;
    /**
     * Index whose audio icon is drawn active, or -1 when no row is active.
     */
    private int vadio_position = -1;

	public ListAroundTopicAdapter1(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
		selected = new SparseBooleanArray();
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
	public View getView(int position, View view, ViewGroup arg2) {
		// A fresh row is inflated on every call and the passed-in view is ignored, so no state
		// carries over between rows.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_index_gallery_item_audio1, null);
		ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
		ImageView img_video = (ImageView) view.findViewById(R.id.id_index_video);
		ImageView imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_cb);
		TextView tv = (TextView) view.findViewById(R.id.id_index_gallery_item_text);

		// Each entry needs a "type" key, because calling toString on a missing map value throws
		// NullPointerException.
		String types_args = listData.get(position).get("type").toString();
		// Tapping the selected audio row again flips between the two icons: vadio_position
		// remembers which index is shown active, and setSelectIndex resets it to -1 when the same
		// index is selected again.
		if (position == selectIndex) {
			if (types_args.equals("audio")) {
				if (vadio_position == selectIndex) {
					imageView.setImageResource(R.drawable.icon_audio1);
				} else {
					imageView.setImageResource(R.drawable.icon_audio);
				}
			}
		} else {
			if (types_args.equals("audio")) {
				imageView.setImageResource(R.drawable.icon_audio);
			}
		}
		if (types_args.equals("audio")) {
			imageView.setVisibility(View.VISIBLE);
			img_video.setVisibility(View.GONE);
			img.setImageResource(R.drawable.bg_audio);
		} else {
			imageView.setVisibility(View.GONE);
			img_video.setVisibility(View.VISIBLE);
			YWDImage.Create(context, listData.get(position).get("cover").toString(), 100, 0, 1, 50)
			.into(img);
		}
		tv.setText(listData.get(position).get("title").toString());
		return view;
	}

	public void setSelectIndex(int selectIndex) {
		// Worked sequence from -1: selecting 3 sets it to 3 (active). Selecting 3 again sets it to
		// -1 (inactive). Selecting 3 a third time sets it to 3 again. Selecting 5 sets it to 5.
		vadio_position = (selectIndex == this.selectIndex && vadio_position == selectIndex) ? -1 : selectIndex;
		this.selectIndex = selectIndex;
	}

}
