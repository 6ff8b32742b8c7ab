/*
 * Shows child places from maps holding a name, cover, type and optional coordinates. The row icon
 * follows each entry's own type when str_type is "all", and otherwise follows str_type alone.
 * Distance is measured from the position stored in the application object (getLat/getLon) using a
 * spherical-earth formula in getDistance, then shown rounded to whole kilometres or as a
 * below-1-km message.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ListViewMoreChildsAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;
	private String str_type;
	private YWDApplication app;
	public ListViewMoreChildsAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData,String str_type) {
		this.context = context;
		this.listData = listData;
		this.str_type = str_type;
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
	public View getView(int position, View view, ViewGroup arg2) {
		// Every row is inflated fresh, so any icon or distance text not set below shows the
		// layout's default.
		view = LayoutInflater.from(context).inflate(
				R.layout.childs_adapter, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(listData.get(position).get("name").toString());
		ImageView img = (ImageView) view.findViewById(R.id.img_cover);
		YWDImage.Create(context, listData.get(position).get("cover").toString(), 200, 200, 1, 50)
		.into(img);
		ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
		// In "all" mode the entry's own type picks one of eight icons. Other str_type values map
		// three categories, and anything else keeps the layout's icon.
		if(str_type.equals("all")){
			String type = listData.get(position).get("type").toString();
			if(type.equals("spot")){
				img_icon.setImageResource(R.drawable.spot);
			}else if(type.equals("canyindian")){
				img_icon.setImageResource(R.drawable.canyindian);
			}else if(type.equals("cesuo")){
				img_icon.setImageResource(R.drawable.cesuo);
			}else if(type.equals("gonglukou")){
				img_icon.setImageResource(R.drawable.gonglukou);
			}else if(type.equals("lubiao")){
				img_icon.setImageResource(R.drawable.lubiao);
			}else if(type.equals("tingchechang")){
				img_icon.setImageResource(R.drawable.tingchechang);
			}else if(type.equals("xiaomaibu")){
				img_icon.setImageResource(R.drawable.xiaomaibu);
			}else if(type.equals("zhusu")){
				img_icon.setImageResource(R.drawable.zhusu);
			}
		}else if(str_type.equals("spot")){
			img_icon.setImageResource(R.drawable.spot);
		}else if(str_type.equals("food")){
			img_icon.setImageResource(R.drawable.canyindian);
		}else if(str_type.equals("hotel")){
			img_icon.setImageResource(R.drawable.zhusu);
		}
		TextView tv_km = (TextView) view.findViewById(R.id.tv_km);
		// An absent key leaves the distance text unset. The text "null", which a JSON null becomes
		// after toString, shows the unknown-distance message.
		if(listData.get(position).get("baidu_lnglat")!=null){
			String baidu_lnglat = listData.get(position).get("baidu_lnglat").toString();
			if (baidu_lnglat.equals("null")) {
				tv_km.setText(R.string.distance_unkonw);
			} else {
				JSONArray array;
				try {
					// The value must be a JSON array of longitude then latitude. Index 0 is read
					// as longitude and index 1 as latitude. A one-element array makes get(1) throw
					// JSONException, which is caught below and shows the unknown message.
					array = new JSONArray(baidu_lnglat);
					if (array.length() > 0) {
						double lon = Double.valueOf(array.get(0).toString());
						double lat = Double.valueOf(array.get(1).toString());
						double juli = getDistance(new LatLng(lat, lon), new LatLng(
								app.getLat(), app.getLon()));
						// Example: 1.4 km shows as 1km and 2.6 km as 3km. Anything under 1 km gets
						// the fixed below-1-km text instead.
						if (juli >= 1) {
							tv_km.setText(context.getString(R.string.distance) + Math.round(juli)
									+ "km");
						} else {
							tv_km.setText(R.string.distance_less_than_1km);
						}
					} else {
						tv_km.setText(R.string.distance_unkonw);
					}
				} catch (JSONException e) {
					tv_km.setText(R.string.distance_unkonw);
					e.printStackTrace();
				}
			}
		}
		return view;
	}
	/**
	 * Converts degrees to radians and computes the cosine of the central angle with the spherical
	 * law of cosines. acos of that, times the radius, gives the great-circle distance. Example:
	 * two equator points one degree of longitude apart give cosA ≈ 0.99985, an angle ≈ 0.01745
	 * rad, and about 111.2 km.
	 */
	public double getDistance(LatLng latlonA, LatLng latlonB) {
		double radLatA = latlonA.latitude * (Math.PI / 180);
		double radLatB = latlonB.latitude * (Math.PI / 180);
		double radLonA = latlonA.longitude * (Math.PI / 180);
		double radLonB = latlonB.longitude * (Math.PI / 180);
		double cosA = Math.sin(radLatA) * Math.sin(radLatB)
				+ Math.cos(radLatA) * Math.cos(radLatB)
				* Math.cos(radLonB - radLonA);
		// The radius is the earth's mean radius in kilometres, so the result is in kilometres.
		double EARTH_RADIUS = 6371;
		return EARTH_RADIUS * Math.acos(cosA);
	}
}
