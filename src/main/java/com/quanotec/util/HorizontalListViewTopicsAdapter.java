/*
 * Inflates a new topic row for every position and marks the row at selectIndex as selected. For
 * every position except the last, it shows the type icon and the logo image. The last position
 * shows the lay_more block instead. Every map, the last one included, must hold "type", "title",
 * "memo" and "logo", because each of these is read with toString.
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

import com.google.gson.JsonObject;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.TopicDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class HorizontalListViewTopicsAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	Context mContext;
	ArrayList<HashMap<String, Object>> topics = new ArrayList<HashMap<String,Object>>();
	private LayoutInflater mInflater;
	Bitmap  iconBitmap;
	private int selectIndex = -1;
	private YWDApplication app;
	private String check_type = "";
	private String topicid= "";
	private Dialog mDialog = null;
	private TopicDetail contents;
	private int requ_type = 0;
	private int posid;
	/**
	 * Keeps the caller's list reference, replacing the empty list the field started with, so the
	 * caller's later changes to that list show up on the next bind.
	 */
	public HorizontalListViewTopicsAdapter(Context c,ArrayList<HashMap<String, Object>> listData) {
		this.mContext=c;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.topics = listData;
		app = (YWDApplication) mContext.getApplicationContext();
	}
	@Override
	public int getCount() {
		return topics.size();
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
		 View view= LayoutInflater.from(mContext).inflate(R.layout.activity_index_gallery_item_topic,null);
		  ImageView mImage=(ImageView) view.findViewById(R.id.id_index_gallery_item_image);
		  ImageView top_topic_icon=(ImageView) view.findViewById(R.id.img_top_topic_icon);
		  TextView title=(TextView) view.findViewById(R.id.tv_topic_title);
		  TextView memo=(TextView) view.findViewById(R.id.tv_topic_memo);
		  LinearLayout lay_more=(LinearLayout) view.findViewById(R.id.lay_more);
		  // The selected state is written in both branches, so it depends only on selectIndex at
		  // bind time.
		  if(position == selectIndex){
			  view.setSelected(true);  
		  }else{  
		      view.setSelected(false);
		  }
		  // the last item shows the "more" layout instead of the picture
		  if(position+1 == topics.size()){
			  top_topic_icon.setVisibility(View.GONE);
			  lay_more.setVisibility(View.VISIBLE);
			  mImage.setVisibility(View.GONE);
		  }else{
			  lay_more.setVisibility(View.GONE);
			  top_topic_icon.setVisibility(View.VISIBLE);
			  mImage.setVisibility(View.VISIBLE);
		  }
		  // Only "wan", "chi", "kan" and "gou" set an icon. Any other value keeps the icon from
		  // the freshly inflated layout.
		  String icontype = topics.get(position).get("type").toString();
		  if(icontype.equals("wan")){top_topic_icon.setImageResource(R.drawable.top_icon_wan);} 
		  if(icontype.equals("chi")){top_topic_icon.setImageResource(R.drawable.top_icon_chi);} 
		  if(icontype.equals("kan")){top_topic_icon.setImageResource(R.drawable.top_icon_kan);} 
		  if(icontype.equals("gou")){top_topic_icon.setImageResource(R.drawable.top_icon_gou);} 
		  title.setText(topics.get(position).get("title").toString());
		  memo.setText(topics.get(position).get("memo").toString());
		  // The logo is loaded even for the last row, whose image view is hidden.
		  YWDImage.Create(mContext,topics.get(position).get("logo").toString(), 300,0,1,50).into(mImage);
		 
		  return view;
	}
	/**
	 * Takes effect only when getView runs again for the affected rows.
	 */
	public void setSelectIndex(int i){
    	selectIndex = i;
	}
	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request req) {
	}
	
	@Override
	public void onFailure(String errorCode, int http_code, YWDAPI.Request req) {
	}
}
