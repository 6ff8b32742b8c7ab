/*
 * Binds a list of row maps to horizontal gallery items. Audio rows show a placeholder image with
 * an icon that changes on selection, and all other rows show a loaded cover with a video marker.
 * Callers set the selected row with setSelectIndex and then redraw the list, and getView compares
 * that index with vadio_position to pick the selected audio row's icon.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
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

public class HorizontalListViewAudio1Adapter extends BaseAdapter {
	/**
	 * Each map needs non-null type and title values, and rows not typed audio also need cover,
	 * because getView calls toString on them.
	 */
	ArrayList<HashMap<String, Object>> listData;
	Context mContext;
	SparseBooleanArray selected;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	private int selectIndex = -1;
	/**
	 * Holds the position of the audio row last switched to icon_audio1, or -1 when there is none,
	 * so repeated redraws of one selection alternate icons.
	 */
	private int vadio_position = -1;

	public HorizontalListViewAudio1Adapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		final ViewHolder holder;
		View view;

		// A recycled view keeps its ViewHolder, so the four findViewById lookups run only once per
		// inflated item.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_index_gallery_item_audio1, null);
			holder.img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
			holder.id_index_video = (ImageView) view.findViewById(R.id.id_index_video);
			holder.id_index_gallery_item_cb = (ImageView) view.findViewById(R.id.id_index_gallery_item_cb);
			holder.mTitle = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		String type=listData.get(i).get("type").toString();
		if(i==selectIndex){
			if (type.equals("audio")) {
				// Each redraw of the selected audio row flips its icon: with selectIndex 3 and
				// vadio_position -1 the row shows icon_audio1 and stores 3, then the next redraw
				// finds 3 == 3, shows icon_audio and resets to -1.
				if(vadio_position!=selectIndex){
				holder.id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio1);
				vadio_position=selectIndex;}
				else{holder.id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio);
				vadio_position=-1;
				}
			}
		}else{
			// Unselected audio rows are set back to icon_audio because a recycled view may still
			// show another row's icon.
			if (type.equals("audio")) {
				holder.id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio);
			}
		}
		if (type.equals("audio")) {               //如果type为audio   显示音频的那张图  
			holder.id_index_gallery_item_cb.setVisibility(ImageView.VISIBLE);
			holder.id_index_video.setVisibility(ImageView.GONE);
			holder.img.setImageResource(R.drawable.bg_audio);
		}else{                                     //如果不是就是video显示封面图
			holder.id_index_gallery_item_cb.setVisibility(ImageView.GONE);
			holder.id_index_video.setVisibility(ImageView.VISIBLE);
			YWDImage.Create(mContext, listData.get(i).get("cover").toString(), 100, 0, 1, 50).into(holder.img);
		}
		holder.mTitle.setText(listData.get(i).get("title").toString());
		return view;
	}

	private static class ViewHolder {
		private ImageView img;
		private TextView mTitle;
		private ImageView id_index_gallery_item_cb;
		private ImageView id_index_video;
	}
}
