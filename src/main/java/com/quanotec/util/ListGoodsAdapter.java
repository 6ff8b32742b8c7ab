/*
 * Shows a list of Goods, with each row giving the name, photo and price. A separator line is drawn
 * under every row except the last.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;
import com.quanotec.bean.Goods;

import java.util.List;

public class ListGoodsAdapter extends BaseAdapter {
	Context context;
	List<Goods> listData;
	public ListGoodsAdapter(Context context, List<Goods> listData) {
		this.context = context;
		this.listData = listData;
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
		// Inflates a new row on every call, so the separator's visibility is always set from
		// scratch below.
		view = LayoutInflater.from(context).inflate(
				R.layout.goods_adapter, null);
		TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
		tv_goods_name.setText(listData.get(position).getName());
		ImageView img = (ImageView) view.findViewById(R.id.img_goods);
		final TextView line=(TextView) view.findViewById(R.id.line);
		YWDImage.Create(context, listData.get(position).getPhoto(), 300, 300, 1, 50)
		.into(img);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_goods_price);
		tv_price.setText(listData.get(position).getPrice());
		// Position plus one equals the size only for the last row. With 4 items, position 3 hides
		// the line and positions 0 to 2 show it.
		if(listData.size()==position+1){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
