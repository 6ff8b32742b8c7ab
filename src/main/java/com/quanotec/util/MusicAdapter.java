/*
 * Shows a list of media entries, choosing icons from each entry's artist text and showing its
 * duration as minutes and seconds. The entry whose id matches the music id held by the application
 * object is drawn as the one playing.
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
import com.lorvono.android.YWDApplication;
import com.quanotec.media.MusicLoader;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter{
	SparseBooleanArray selected;
	private YWDApplication app;
	private ImageView imgs;
	private List<MusicLoader.MusicInfo> listData = new ArrayList<MusicLoader.MusicInfo>();
	Context mContext;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	
	public MusicAdapter(Context context, List<MusicLoader.MusicInfo> listData) {
		this.mContext = context;
		this.listData = listData;
		app = (YWDApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater)mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MusicInfo element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is not used, so no icon or image
		// from another row can remain on it.
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_index_gallery_item_audio, null );
		ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
		ImageView cb = (ImageView) view.findViewById(R.id.id_index_gallery_item_cb);
		TextView tv = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
		TextView time = (TextView) view.findViewById(R.id.tv_media_time);
		String title = listData.get(position).getArtist();
		
		int music_id = app.getMusic_id();
		
		// For the playing entry, only audio gets an icon change, to the playing icon, and its
		// image keeps the layout default. A playing entry that is not audio keeps both layout
		// defaults.
		if(music_id == listData.get(position).getId()){
			if(title.equals("audio")){
				cb.setImageResource(R.drawable.music_playing1);
			}
		}else{
			if(title.equals("audio")){
				cb.setImageResource(R.drawable.icon_audio);
				img.setImageResource(R.drawable.bg_audio);
			}else if(title.equals("video")){
				cb.setImageResource(R.drawable.icon_video);
				YWDImage.Create(mContext, listData.get(position).getAlbum(), 100, 0, 1, 50).into(img);
			}else{
				cb.setImageResource(R.drawable.icon_all_map);
				YWDImage.Create(mContext, listData.get(position).getAlbum(), 100, 0, 1, 50).into(img);
			}
		}
		tv.setText(listData.get(position).getTitle());
		time.setText(this.change(listData.get(position).getDuration())+"");
		return view;
	}
	
	/**
	 * Converts a count of seconds to "minute:second" text with no zero padding. For example, 125
	 * takes the else branch with minute 2 and second 5 and gives "2:5", and 59 gives "0:59".
	 */
	public String change(int num) {
		int xx = num % 3600;
		int minute = 0;
		int second = 0;
		int hour = 0;
		if(num > 3600){
			hour = num/3600;
			if(xx != 0){
				if(xx > 60){
					minute = xx/60;
					int  xxx = xx%60;
					if(xxx != 0){
						second = xxx;
					}
				}else{
					second = xx;
				}
			}
		}else{
			minute = num/60;
			int x = num%60;
			if(x != 0){
				second = x;
			}
		}
		return minute+":"+second;
	}
}
