/*
 * Feeds a list view with BeanWenBao items, showing each one's name, its distance from the user and
 * a cover image. getView inflates a row only when no recycled view is offered, and keeps the three
 * child views in a ViewHolder stored as the row's tag so that later binds skip findViewById. The
 * distance is worked out again on every bind from the item's coordinates and the latitude and
 * longitude read through the YWDApplication instance, then rounded and labelled in metres or
 * kilometres.
 */
package com.quanotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.BeanWenBao;
import com.quanotec.util.StringUtil;
import com.quanotec.util.YWDImage;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WenBaoAdapter extends BaseAdapter{
	Context mContext;
	private LayoutInflater mInflater;
	private List<BeanWenBao> listData=new ArrayList<BeanWenBao>();
	private YWDApplication app;
	/**
	 * The caller's list is kept by reference and the ArrayList from the field initializer is
	 * dropped, so items the caller adds or removes appear after notifyDataSetChanged.
	 */
	public WenBaoAdapter(Context context,List<BeanWenBao> list){
		this.mContext=context;
		this.listData=list;
		// A fresh YWDApplication is built here rather than taken from the context; getLat and
		// getLon still read the user's fix, which YWDApplication keeps statically.
		app=new YWDApplication();
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Ids are plain positions, so an item's id changes whenever items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.liset_item_wenbao, null);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_wenbao_name);
			viewHolder.tv_distance=(TextView) convertView.findViewById(R.id.tv_wenbao_distance);
			viewHolder.iv_wenbao_pic=(ImageView) convertView.findViewById(R.id.iv_wenbao_pic);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		if(!StringUtil.isEmptyandnull(listData.get(position).getName())){
			viewHolder.tv_name.setText(listData.get(position).getName());
		}

		if (listData.get(position).getBaidu_lnglat()!=null) {
			// stored as [lng, lat]
			LatLng destination = new LatLng(listData.get(position).getBaidu_lnglat().get(1), listData.get(position).getBaidu_lnglat().get(0));
			LatLng ORIGIN = new LatLng(app.getLat(), app.getLon());
			double dis= DistanceUtil.getDistance(destination,ORIGIN);
			BigDecimal b = new BigDecimal(dis);
			// Rounding to two places happens before the 1000 m check, so 999.996 m becomes 1000.0
			// and is shown as 1.0 km, while 1234.567 m becomes 1234.57 and then 1.23 km.
			double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (f1>=1000){
				BigDecimal b2 = new BigDecimal(f1/1000);
				double f2 = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				viewHolder.tv_distance.setText(mContext.getString(R.string.distance) + f2 + " km");
			}else {
				viewHolder.tv_distance.setText(mContext.getString(R.string.distance)+f1+" m");
			}
		}else {
			// Writing a space overwrites any distance that a recycled row still shows from its
			// previous item.
			viewHolder.tv_distance.setText(" ");
		}
		// A missing cover clears the image left over from a recycled row.
		if(!StringUtil.isEmptyandnull(listData.get(position).getCover())){
			YWDImage.Create(mContext,listData.get(position).getCover()).noFade().into(viewHolder.iv_wenbao_pic);
		}else {
			Picasso.with(mContext).cancelRequest(viewHolder.iv_wenbao_pic);
			viewHolder.iv_wenbao_pic.setImageDrawable(null);
		}
		return convertView;
	}
	private static class ViewHolder{
		private TextView tv_name;
		private TextView tv_distance;
		private ImageView iv_wenbao_pic;
	}
}
