/*
 * Binds nearby topics to recycled rows that show a type icon, a title, a memo and a map pin
 * marking the row at selectIndex. Tapping a row's detail button stores that row's topicid and
 * sends a "/topic/get" request through YWDAPI, with this adapter as the callback. OnSuccess passes
 * the response text to gettopic, which fills topicDetail, and then launches TeSeDetailActivity
 * with it. onFailure and parse failures post a message to handler, which shows a toast. The
 * topicid and topicDetail fields carry state from the tap, through parsing, to the launch.
 */
package com.quanotec.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lorvono.android.R;
import com.lorvono.android.TeSeDetailActivity;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.TopicDetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAroundTopicAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	Context context;
	ArrayList<HashMap<String, Object>> listData;
	private LayoutInflater mInflater;
	private int selectIndex = -1;
	private TopicDetail topicDetail;
	private YWDApplication app;
	private String topicid = "";
	private int type = 0;
	private static class ViewHolder {
		private ImageView img_cover;
		private TextView tv_title;
		private TextView tv_memo;
		private TextView btn_detail;
		private ImageView btn_map;
	}
	public ListAroundTopicAdapter(Context ctx,ArrayList<HashMap<String, Object>> listData) {
		this.context = ctx;
		this.listData  =  listData;
		app = (YWDApplication) ctx.getApplicationContext();
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getItemId, this returns the map itself.
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.around_topics_adapter, null);
			holder.btn_detail = (TextView) view.findViewById(R.id.btn_detail) ;
			holder.tv_memo = (TextView) view.findViewById(R.id.tv_memo) ;
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.img_cover = (ImageView) view.findViewById(R.id.img_cover);
			holder.btn_map = (ImageView) view.findViewById(R.id.btn_map);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Both branches set the pin, because a recycled holder may carry the selected pin from
		// another row.
		if(position == selectIndex){
			holder.btn_map.setImageResource(R.drawable.tese_yuan_point_selected);
		}else{
			holder.btn_map.setImageResource(R.drawable.tese_yuan_point);
		}
		// This local type hides the int field of the same name.
		String type = listData.get(position).get("type").toString();
		if(type.equals("wan")){
			holder.img_cover.setImageResource(R.drawable.tese_yuan_wan);
		} else if (type.equals("gou")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_gou);
		} else if (type.equals("kan")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_kan);
		} else if (type.equals("chi")) {
			holder.img_cover.setImageResource(R.drawable.tese_yuan_chi);
		} 
		holder.tv_title.setText((String)listData.get(position).get("title"));
		holder.tv_memo.setText((String)listData.get(position).get("memo"));
		// A new listener is attached on every bind, capturing the current position, so a recycled
		// button always refers to the row it now shows.
		holder.btn_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Kept in an adapter field, so one value is shared by all rows.
				topicid = listData.get(position).get("topicid").toString();
				DialogFactory.showRequestDialog(context);
				// The dialog shown above is hidden in OnSuccess for this tag and in onFailure.
				YWDAPI.Get("/topic/get").setTag("get_topic")
				.addParam("topicid", topicid).setCallback(ListAroundTopicAdapter.this)
				.execute();
			}
		});
		return view;
	}
	public void setSelectIndex(int i) {
		selectIndex = i;
	}
	/**
	 * Created without a Looper argument, so it runs on the thread that built the adapter, and the
	 * toasts appear there whichever thread the callback uses. Message 1 shows the network toast
	 * and message 2 the data-error toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(context, R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(context, R.string.date_error, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * Returns true only when "error" reads as "false" and "topic" holds all 11 keys. In that case
	 * it also sets topicDetail and type to 1. Example: {"error":"true"} returns false, and so does
	 * any JSONException.
	 */
	private boolean gettopic(String result) {			
		try {
			JSONObject jsonAll = new JSONObject(result);
			if (jsonAll.getString("error").equals("false")) {
				JSONObject jsonMain = new JSONObject(jsonAll.getString("topic"));
				topicDetail = new TopicDetail(jsonMain.getString("topicid"),jsonMain.getString("type"),
						jsonMain.getString("title"),jsonMain.getString("memo"), 
						jsonMain.getString("description"),jsonMain.getString("logo"), 
						jsonMain.getString("created_on"),jsonMain.getString("dests"), 
						jsonMain.getString("photogroups"),jsonMain.getString("goods"), 
						jsonMain.getString("photo_count"));
				type = 1;
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}
	@Override
	public void onFailure(String s, int i, YWDAPI.Request request) {
		// Hides the request dialog opened by the click listener after queuing the network toast.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request req) {
		// Responses with any other tag are ignored, and the dialog stays shown.
		if(req.getTag() == "get_topic"){
			if(gettopic(result.toString())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("topicDetail", topicDetail);
				Intent inetn = new Intent(context, TeSeDetailActivity.class);
				// Needed because the context may not be an Activity, and starting an activity from
				// a non-Activity context requires a new task.
				inetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				inetn.putExtras(bundle);
				context.startActivity(inetn);
			}else{
				// A parse failure posts message 1, the same toast as a network failure.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
