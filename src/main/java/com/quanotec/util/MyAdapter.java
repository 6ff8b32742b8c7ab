/*
 * Fills list rows from maps keyed "type", "logo", "title" and "memo", reusing row views through a
 * ViewHolder stored as the view's tag. Each row gets a category icon, a title, a description and a
 * picture from AsyncImageLoader. A placeholder is shown until a cached bitmap is returned.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAdapter extends BaseAdapter {
	private Context context;
	ArrayList<HashMap<String, Object>> listData;
	private AsyncImageLoader imageLoader;  

	public MyAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
		imageLoader = new AsyncImageLoader(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A new row is inflated and its child views looked up only when no recycled view is given;
		// otherwise the holder saved in the tag is reused, which skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.bottom_tese_item_adapter, null);
			holder.img_around_tese = (ImageView) convertView.findViewById(R.id.img_around_tese);
			holder.img_tese_icon = (ImageView) convertView.findViewById(R.id.img_tese_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only "gou", "chi", "kan" and "wan" set an icon; any other value leaves the icon
		// unchanged.
		String iconPicStr = listData.get(position).get("type").toString();
		if(iconPicStr.equals("gou")){
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_gou);
		} else if (iconPicStr.equals("chi")){
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_chi);
		} else if (iconPicStr.equals("kan")){
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_kan);
		} else if (iconPicStr.equals("wan")){
			holder.img_tese_icon.setImageResource(R.drawable.top_icon_wan);
		}
		
		String imgUrl = listData.get(position).get("logo").toString() + "@320w_250h.jpg";
		// The URL is stored as the tag and the placeholder is set before loading, so a recycled
		// view stops showing the previous row's picture and carries this row's URL.
		holder.img_around_tese.setTag(imgUrl);
		holder.img_around_tese.setImageResource(R.drawable.no_pic);

		if (!TextUtils.isEmpty(imgUrl)) {
			// loadImage receives both the view and the URL. A non-null return is shown at once,
			// and null leaves the placeholder in place.
			Bitmap cachedImage = imageLoader.loadImage(holder.img_around_tese, imgUrl);
			if (cachedImage != null) {
				holder.img_around_tese
						.setImageBitmap(cachedImage);
			}
		} 

		holder.tv_title.setText(listData.get(position).get("title").toString());
		holder.tv_desc.setText(listData.get(position).get("memo").toString());

		return convertView;
	}

	/**
	 * Holds one row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private ImageView img_around_tese;
		private ImageView img_tese_icon;
		private TextView tv_title;
		private TextView tv_desc;
	}
}
