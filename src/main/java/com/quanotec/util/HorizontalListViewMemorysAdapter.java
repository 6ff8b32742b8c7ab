/*
 * Builds one freshly inflated row per position, without reusing convertView. Each row shows the
 * like count and liked state from its map, and every position except the last loads its "pic"
 * through YWDImage. Every map needs "like_count" as a numeric String and, when that count is above
 * zero, a non-null "liked". Every map except the last also needs "pic".
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class HorizontalListViewMemorysAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<HashMap<String, Object>> listData;
	private LayoutInflater mInflater;
	Bitmap  iconBitmap;
	private int selectIndex = -1;
	private int requ_type = 0;
	private Dialog mDialog;
	private YWDApplication app;
	private int memorys_position = 0 ;
	private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String,Object>>();

	public HorizontalListViewMemorysAdapter(Context c,
			ArrayList<HashMap<String, Object>> listData) {
		this.mContext = c;
		this.listData = listData;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast throws ClassCastException unless the application object is a YWDApplication.
		app = (YWDApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_index_gallery_item_memorys, null);
		ImageView mImage = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
		ImageView img_like = (ImageView) view.findViewById(R.id.img_like);
		TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
		LinearLayout lay_bg = (LinearLayout) view.findViewById(R.id.lay_bg) ;
		// The cast to String throws ClassCastException if "like_count" is stored as another type.
		// Integer.valueOf then throws NumberFormatException on non-numeric text.
		String like_count = (String) listData.get(position).get("like_count");
		String liked = (String) listData.get(position).get("liked");
		// Example: "3" shows the text 3 with an icon chosen by "liked", while "0" or a negative
		// count hides the whole lay_bg block.
		if (Integer.valueOf(like_count).intValue() > 0) {
			tv_like.setText(listData.get(position).get("like_count").toString());
			// Only the exact text "true" shows icon_like. If "liked" is null here, equals throws
			// NullPointerException.
			if (liked.equals("true")) {
				img_like.setImageResource(R.drawable.icon_like);
			}else{
				img_like.setImageResource(R.drawable.icon_unlike);
			}
		}else{
			lay_bg.setVisibility(View.GONE);
		}
		// the last item gets no picture
		if(listData.size() != position+1){
			String pic = listData.get(position).get("pic").toString();
			YWDImage.Create(mContext, pic, 360,0,1,50).into(mImage);
		}

		return view;
	}
	
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
}
