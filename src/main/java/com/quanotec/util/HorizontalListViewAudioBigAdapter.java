/*
 * Binds each map in listData to one recycled row, using a ViewHolder stored as the row's tag.
 * Every map needs "type" and "title", and a map whose type is not "audio" also needs "cover".
 * Audio rows show a fixed background and a status icon. Other rows hide that icon, show the video
 * marker and load the cover through YWDImage. For audio rows, the row at selectIndex has an icon
 * that depends on vadio_position, which records whether that row was last drawn with the alternate
 * icon.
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

public class HorizontalListViewAudioBigAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, Object>> listData;
	private LayoutInflater mInflater;
	Bitmap iconBitmap;
	SparseBooleanArray selected;
	private boolean[] isChange;
	private int selectIndex = -1;
	/**
	 * -1 means no audio row is currently drawn with the alternate icon. Otherwise it holds the
	 * position that is.
	 */
	private int vadio_position = -1;

	public HorizontalListViewAudioBigAdapter(Context c,
			ArrayList<HashMap<String, Object>> listData) {
		this.mContext = c;
		this.listData = listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isChange = new boolean[listData.size()];
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the row's child views, so a recycled convertView skips the findViewById lookups.
	 */
	private static class ViewHolder {
		private ImageView img;
		private ImageView id_index_video;
		private TextView mTitle;
		private ImageView id_index_gallery_item_cb ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(
					R.layout.activity_index_gallery_item_audio_big, null);
			holder.img = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);
			holder.id_index_video = (ImageView) view.findViewById(R.id.id_index_video);
			holder.id_index_gallery_item_cb = (ImageView) view.findViewById(R.id.id_index_gallery_item_cb);
			holder.mTitle = (TextView) view
					.findViewById(R.id.id_index_gallery_item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// HashMap.get returns null for a missing key, so a map without "type" makes toString throw
		// NullPointerException.
		String type = listData.get(position).get("type").toString();
		if (position == selectIndex) {
			// selecting the same audio item again switches its icon back
			if (type.equals("audio")){
				// Example with selectIndex 2: on the first bind vadio_position is -1, so the row
				// shows icon_audio1 and vadio_position becomes 2. On the next bind they match, so
				// the row shows icon_audio and vadio_position goes back to -1.
				if(vadio_position != selectIndex){
					holder.id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio1);
					vadio_position = selectIndex;
				}else{
					holder.id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio);
					vadio_position = -1;
				}
			}
		} else {
			// Resets the icon because a recycled holder may still show the alternate icon from
			// another row.
			if (type.equals("audio")) {
				holder.id_index_gallery_item_cb.setImageResource(R.drawable.icon_audio);
			}
		}
		// Both branches set both visibilities, because a recycled row may switch between audio and
		// non-audio types.
		if (type.equals("audio")) {
			holder.id_index_gallery_item_cb.setVisibility(View.VISIBLE);
			holder.id_index_video.setVisibility(View.GONE);
			holder.img.setImageResource(R.drawable.bg_audio);
		}else{
			holder.id_index_gallery_item_cb.setVisibility(View.GONE);
			holder.id_index_video.setVisibility(View.VISIBLE);
			YWDImage.Create(mContext,listData.get(position).get("cover").toString(),200,0,1,50).into(holder.img);
		}
		holder.mTitle.setText(listData.get(position).get("title").toString());
		return view;
	}
}
