/*
 * Lists destinations as numbered rows that show a name, a memo and the distance from the position
 * held by the application object. Each row also gets a map link that opens the route planner.
 * getView parses the item's coordinate text as a JSON array twice: once to draw the distance and
 * again when the map link is tapped. A malformed value therefore affects only its own row. The
 * current latitude and longitude are read when the row is built, so a distance reflects the
 * position held at that moment.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.lorvono.android.R;
import com.lorvono.android.RoutePlanDemo;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.TopicDests;
import com.quanotec.bean.YWDScenic;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListWhereGoAdapter extends BaseAdapter {
    private YWDApplication app;
    private YWDScenic contents;
    private int type = 0;
    private Dialog mDialog = null;
    private String types = "";
    private String destid = "";
	Context context;
	List<TopicDests> listData;
	
	/**
	 * The type argument is kept in the types field. The Context must belong to an application
	 * whose application object is a YWDApplication, or the cast below fails.
	 */
	public ListWhereGoAdapter(Context context, List<TopicDests> listData,String type) {
		this.context = context;
		this.listData = listData;
		this.types = type;
		this.app = (YWDApplication) context.getApplicationContext();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so nothing from another
		// item's row carries over.
		View rowView = LayoutInflater.from(context).inflate(R.layout.where_go_adapter, null);
		
		TextView name = (TextView) rowView.findViewById(R.id.tv_name);
		TextView number = (TextView) rowView.findViewById(R.id.tv_number);
		TextView tv_memo = (TextView) rowView.findViewById(R.id.tv_memo);
		TextView map = (TextView) rowView.findViewById(R.id.tv_map);
		TextView km = (TextView) rowView.findViewById(R.id.tv_km);
		
		name.setText(listData.get(position).getName());
		// Numbering is one-based: position 0 shows "1".
		number.setText(""+(position+1));
		tv_memo.setText(listData.get(position).getMemo());
		
		String baidu_lnglat = listData.get(position).getBaidu_lnglat();
		// Coordinate text equal to the word "null" is treated as having no location and shows the
		// unknown-distance text.
		if(baidu_lnglat.equals("null")) {
			km.setText(R.string.distance_unkonw);
		} else {
			JSONArray mJsonArray;
			try {
				mJsonArray = new JSONArray(baidu_lnglat);
				if(mJsonArray.length() > 0) {
					// Element 0 is read as lat and element 1 as lon. A one-element array makes
					// get(1) throw JSONException, which lands in the catch below and shows the
					// unknown distance.
					double lat = Double.valueOf(mJsonArray.get(0).toString());
					double lon = Double.valueOf(mJsonArray.get(1).toString());
					
					double distance = DensityUtils.getDistanceKm(new LatLng(lon, lat),
							new LatLng(app.getLat(), app.getLon()));
					// A distance of one km or more is rounded to whole km and appended to the
					// distance label; for example, 2.6 becomes "3km". Anything below 1 shows the
					// less-than-1km text instead.
					if (distance >= 1) {
						km.setText(context.getString(R.string.distance)
								+ Math.round(distance) + "km");
					} else {
						km.setText(R.string.distance_less_than_1km);
					}
				} else {
					km.setText(R.string.distance_unkonw);
				}
			} catch (JSONException e) {
				km.setText(R.string.distance_unkonw);
				e.printStackTrace();
			}
		}
		
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RoutePlanDemo.class);
				
				Bundle bundle = new Bundle();
				JSONArray mJsonArray;
				try {
					// Coordinates are parsed again at tap time from the item at this row's
					// position. Element 1 is passed as "lat" and element 0 as "lon", together with
					// the item's name.
					mJsonArray = new JSONArray(listData.get(position).getBaidu_lnglat());
					if(mJsonArray.length() > 0){
						bundle.putString("lat", mJsonArray.get(1).toString());
						bundle.putString("lon", mJsonArray.get(0).toString());
						bundle.putString("name", listData.get(position).getName());
						
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, R.string.coordinate_error, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A JSONException here only prints the stack trace: no screen opens and no
					// message is shown.
					e.printStackTrace();
				}
			}
		});
		
		return rowView;
	}
}
