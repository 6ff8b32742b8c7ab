package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RelativeLayout lay_dest_detail;
	private LinearLayout lay_road_detail;

	private Dialog mDialog = null;
	private int type = 0;
	private int event_type=0;	

	private String DestName, Cover, Baidu_lnglat, dest_id;
	private String topic_type = "";
	private List<Marker> listMarker = new ArrayList<Marker>();
	private List<OverlayOptions> list;
	private ListView listview;
	private int last_mark = -1;

	BitmapDescriptor mCurrentMarker;
	private BitmapDescriptor bdA;

	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter road_adapter;
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	private int checked_arg = -1;
	private int posit = -1;
	private ImageView img_cover;
	private TextView tv_road_title,tv_road_lenth,tv_min_altitude,tv_max_altitude;

	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private double myLat1, myLon1;
	private YWDScenic scenic_main_contents;

	
	private TopicDetail topicDetail;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	private void initView() {
		road_adapter = new SimpleAdapter(this, list_roads_intersect,
				R.layout.zhoubian_adapter, new String[] { "title","background" },
				new int[] { R.id.itemtitle ,R.id.imageview});
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Always records the tapped row. The overlay swap only runs when that row is not
				// the road already shown, i.e. posit.
				checked_arg=position;
				if(posit!=position){
					event_type = 6;
					// The request dialog stays up until UIHandler handles event_type 6.
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					thread = new UIThread();
					thread.start();
				}
			}

		});

	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// 定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();

			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.launch);
			// The marker icon is only applied once a location mode has been set.
			if (mCurrentMode != null && mCurrentMarker != null) {
				// 修改定位图层显示方式
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
			}

			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void center2destLoc() {
		LatLng cenpt = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 初始化浮层
	 *
	 */
	public void initOverlay() {
		// Clears everything first, so repeated calls rebuild the map instead of stacking markers,
		// and last_mark goes back to "nothing selected".
		mBaiduMap.clear();
		dest_name_detail.clear();
		listMarker.clear();
		last_mark = -1;

		list = new ArrayList<OverlayOptions>();
		// Each lvdata entry adds one marker and one dest_name_detail entry in the same order, so a
		// marker's index in listMarker matches its detail entry.
		for (int i = 0; i < lvdata.size(); i++) {
			LatLng latLng = new LatLng(Double.valueOf(lvdata.get(i)
					.get("myLat1").toString()),
					Double.valueOf(lvdata.get(i).get("myLon1").toString()));
			// The icon depends on the topic type, so every marker in one call gets the same icon;
			// any type other than chi, wan or gou falls back to map_kan.
			topic_type = topicDetail.getType();
			BitmapDescriptor bitmap = null;
			if (topic_type.equals("chi")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_chi);
			} else if (topic_type.equals("wan")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_wan);
			} else if (topic_type.equals("gou")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_gou);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_kan);
			}
			String dest_id = lvdata.get(i).get("destid").toString();
			// Entries with destid "-1" get their loop index as the title instead, so these markers
			// still carry distinct titles. For example, the third entry becomes "2".
			if (dest_id.equals("-1")) {
				dest_id = i + "";
			}
			OverlayOptions option = new MarkerOptions().position(latLng)
					.icon(bitmap).zIndex(9).draggable(false).title(dest_id);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			marker.setTitle(dest_id);
			listMarker.add(marker);
			list.add(option);
			dest_name_detail.add(lvdata.get(i));
		}
		// The current destination marker is added after all topic markers, so it always sits at
		// index lvdata.size() in both listMarker and dest_name_detail. If Baidu_lnglat is an empty
		// array, no such marker is added. A JSON parse error leaves the topic markers in place and
		// adds no destination marker.
		try {
			JSONArray lat_lng_array = new JSONArray(Baidu_lnglat);
			if (lat_lng_array.length() > 0) {
				// Baidu_lnglat is ordered [longitude, latitude], so element 0 is the longitude.
				// center2destLoc relies on myLat1 and myLon1 being set here.
				myLon1 = Double.valueOf(lat_lng_array.get(0).toString());
				myLat1 = Double.valueOf(lat_lng_array.get(1).toString());
				// 定义Ma覆盖物的坐标
				LatLng latLng = new LatLng(myLat1, myLon1);
				View root = getLayoutInflater().inflate(
						R.layout.map_is_key_dest, null, false);
				TextView tv = (TextView) root.findViewById(R.id.tv_name);
				ImageView img_bg = (ImageView) root.findViewById(R.id.img_bg);
				tv.setText(DestName);
				img_bg.setImageResource(R.drawable.poi_current);
				bdA = BitmapDescriptorFactory.fromView(root);
				OverlayOptions option = new MarkerOptions().position(latLng)
						.icon(bdA).zIndex(9).draggable(false);
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				listMarker.add(marker);
				HashMap<String,Object> dest_name_map = new HashMap<>();
				// This refers to the activity's dest_id field, not the per-marker title used in
				// the loop above. The empty fields keep the map shaped like the topic entries.
				dest_name_map.put("destid",dest_id);
				dest_name_map.put("name",DestName);
				dest_name_map.put("category","");
				dest_name_map.put("poitype","");
				dest_name_map.put("dest_types","");
				dest_name_map.put("cover",Cover);
				dest_name_map.put("is_key_dest","");
				dest_name_detail.add(dest_name_map);
			}

		} catch (JSONException e) {

		}

	}

	/**
	 * 列出专题的所有目的地
	 */
	private void listtopicDests() {
		// Rebuilds lvdata from scratch. A JSON error stops the loop, so lvdata keeps only the
		// entries parsed before that point.
		lvdata.clear();
		try {
			JSONArray jsonArray = new JSONArray(topicDetail.getDests());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject info = (JSONObject) jsonArray.opt(i);
				// Entries with destid "-1" carry only a name and coordinates. Their other keys are
				// filled with empty strings so that every row has the same keys.
				if (info.getString("destid").equals("-1")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", info.getString("destid"));
					map.put("name", info.getString("name"));
					map.put("type","");
					map.put("parentid","");
					map.put("cover","");
					map.put("poitype","");
					map.put("category","");
					map.put("path","");
					map.put("xy","");
					map.put("memo","");
					map.put("data","");
					map.put("is_key_dest","");
					map.put("dest_types","");
					JSONArray baidu_lat_lng = info.getJSONArray("baidu_lnglat");
					if (baidu_lat_lng.length() > 0) {
						// The coordinate pair is [longitude, latitude]. If the array is empty,
						// myLon1 and myLat1 are not put into the map at all.
						map.put("myLon1", baidu_lat_lng.get(0));
						map.put("myLat1", baidu_lat_lng.get(1));
					}
					lvdata.add(map);
				} else {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", info.getString("destid"));
					map.put("name", info.getString("name"));
					map.put("type", info.getString("type"));
					map.put("parentid", info.getString("parentid"));
					map.put("cover", info.getString("cover"));
					map.put("poitype", info.getString("poitype"));
					map.put("category", info.getString("category"));
					map.put("path", info.getString("path"));
					map.put("xy", info.getString("xy"));
					map.put("memo", info.getString("memo"));
					map.put("data", info.getString("data"));
					map.put("is_key_dest","");
					map.put("dest_types","");
					JSONArray baidu_lat_lng = info.getJSONArray("baidu_lnglat");
					if (baidu_lat_lng.length() > 0) {
						map.put("myLon1", baidu_lat_lng.get(0));
						map.put("myLat1", baidu_lat_lng.get(1));
					}
					lvdata.add(map);
				}

			}
		} catch (JSONException e1) {
		}

	}


	@Override
	public void onFailure(String error, int status_code,
			YWDAPI.Request request) {
		// Message 1 is the failure path shared with OnSuccess.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		// Each request tag maps to its own handler message (3, 4, 5, 6). A parse failure always
		// falls back to message 1.
		if (request.getTag() == "get_topic_around") {
			if (get_topic_around(data.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if(request.getTag()=="dest_scenic"){
			scenic_main_contents=JSONContents.ScenicMainContents(data.toString());
			if(scenic_main_contents!=null){
				SetContent.setScenic_contents(scenic_main_contents);
				// Both branches open LastScenicActivity, so the child count does not change the
				// destination.
				if(Integer.valueOf(scenic_main_contents.getChilds_count())>0){
					startActivity(new Intent(OverlayAroundDestActivity.this, LastScenicActivity.class));
				}else{
					startActivity(new Intent(OverlayAroundDestActivity.this, LastScenicActivity.class));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if (request.getTag() == "get_topic") {
			if (gettopic(data.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if (request.getTag() == "get_around") {
			if (get_around(data.toString())) {
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if(request.getTag() == "get_road"){
			if(getroad(data.toString())){
				handler.sendMessage(handler.obtainMessage(6));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		DialogFactory.hideRequestDialog();
	}

	private UIHandler UIhandler;
	UIThread thread;

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			if (true == OverlayAroundDestActivity.this.mDialog.isShowing()) {
				OverlayAroundDestActivity.this.mDialog.dismiss();
			}
			// event_type picks the UI update for the step the worker thread just finished. It is
			// reset to 0 at the end, so a later message takes the default path.
			if (event_type==0) {
				switch (type) {
				default:
					break;
				}
			}else if(event_type==6){
				DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				// checked_arg indexes list_roads_intersect. That list must stay aligned with the
				// two overlay lists that UIThread swaps by the same index.
				tv_road_title.setText(list_roads_intersect.get(checked_arg).get("title").toString());
				tv_road_lenth.setText(getApplicationContext().getString(R.string.all_length)+
						list_roads_intersect.get(checked_arg).get("distance").toString()+"KM");
				tv_max_altitude.setText(list_roads_intersect.get(checked_arg).get("max_altitude").toString());
				tv_min_altitude.setText(list_roads_intersect.get(checked_arg).get("min_altitude").toString());
				try {
					JSONArray LandscapeArray=new JSONArray(list_roads_intersect.get(checked_arg).get("landscape").toString());
					for(int j=0;j<LandscapeArray.length();j++){
						JSONObject jb = (JSONObject) LandscapeArray.opt(j);
						// Every landscape image loads into the same img_cover, so the last path in
						// the array is the one left showing.
						YWDImage.Create(OverlayAroundDestActivity.this, jb.getString("path"), 300, 200, 1, 50).into(img_cover);
					}
				} catch (JSONException e) {

				}


//				信息	title	距离	distance	标高	min_altitude	max_altitude
				posit=checked_arg;
				listview.setVisibility(View.GONE);
			}

			event_type = 0;
		}
	}

	/**
	 * Does the map work off the main thread, then always posts one message to UIhandler, whatever
	 * event_type was.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				if (event_type == 0) {
					getConfig();
				}else if(event_type ==6){
					// Highlights the chosen road: its normal overlay is removed and its selected
					// overlay added. The previous selection, if any (posit >= 0), is switched
					// back. Both overlay lists are indexed like list_roads_intersect.
					arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
					arrayListAllSelectRoadOverlay.get(checked_arg).addToMap();
					if(posit>=0){
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					}
				}
				Thread.sleep(1);

			} catch (InterruptedException e) {

			}

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			// The handler never reads this bundle. Only the message's arrival matters.
			b.putString("color", "黄色");
			msg.setData(b);
			UIhandler.sendMessage(msg);
		}
	}
}
