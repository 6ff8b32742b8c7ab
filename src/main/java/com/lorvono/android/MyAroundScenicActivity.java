/*
 * Shows destinations near the user in a pull-to-refresh list, loaded from the "/around" endpoint.
 * On creation it shows a loading dialog. If a destination id is saved, it also requests that
 * destination's children, and it starts Baidu location updates. The first location fix saves the
 * coordinates in the application object and requests destinations within 5000 of that point.
 * OnSuccess and onFailure branch on the request tag and parse the reply into listData or
 * childs_dest. They then post numbered messages to the handler, which rebuilds the adapter and
 * closes the dialog and the refresh spinner. Tapping a row requests "/dest" and opens
 * LastScenicActivity, while a "child_dest" reply opens MyAroundChildsScenicActivity.
 */
package com.lorvono.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDScenic;
import com.quanotec.pulltorefresh.pullableview.PullToRefreshLayout;
import com.quanotec.pulltorefresh.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.MyDestAroundAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDAPI.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAroundScenicActivity extends Activity implements RequestCallback,OnRefreshListener {
	private PullToRefreshLayout refresh_view;
	private PullToRefreshLayout pullToRefreshLayout;
	
	ListView listView;
	/**
	 * get_around_dest swaps in a whole new list here, so an adapter built earlier still points at
	 * the previous list until listAround builds a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Cleared and refilled in place by get_child_dest, then sent whole as the "LIST_CHILDS" extra.
	 */
	private ArrayList<HashMap<String, Object>> childs_dest = new ArrayList<HashMap<String, Object>>();
	private MyDestAroundAdapter destAroundApapter;
	private ImageButton btn_bottom_more;
	private ImageButton btn_photo;
	
	private YWDApplication app;
	private LinearLayout lin_top;
    private LinearLayout lin_not_in_ningbo;
    private YWDScenic scenic_main_contents;
    private SharePreferenceUtil util;
 // 定位相关
 	LocationClient mLocClient;
 	public MyLocationListenner myListener = new MyLocationListenner();
 	BitmapDescriptor mCurrentMarker;
	/**
	 * Stays true until the first location fix sends the "get_around" request; later fixes only
	 * update the coordinates stored in app.
	 */
	private boolean first = true;
	/**
	 * True only while a finger drags the list; onScroll toggles lin_top only during a drag.
	 */
	private boolean scrollFlag = false;// 滑动标记 
	/**
	 * The first visible row seen at the last drag step; onScroll compares the new one against it
	 * to tell up from down.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Shows the lin_not_in_ningbo panel, which OnSuccess hides again once a list
				// parses.
				lin_not_in_ningbo.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), R.string.net_not_work_or_not_in_range,Toast.LENGTH_LONG).show();
				break;
				
			case 2:
				// A new adapter is needed because get_around_dest replaced listData with a new
				// list.
				listAround();
				// 关闭加载对话框
				DialogFactory.hideRequestDialog();
				break;
				
			case 3:
				//网络超时提示
				Toast.makeText(getApplicationContext(), R.string.net_not_work,Toast.LENGTH_LONG).show();
				break;
				
			case 4:
				listAround();
				DialogFactory.hideRequestDialog();
				// pullToRefreshLayout is set only in onRefresh or onLoadMore, and this code is
				// only posted from the "onRefresh" reply, so it is set by then.
				pullToRefreshLayout.refreshFinish(0);
				break;
				
			case 5:// 更新景点数据完成
				// 让这个更新生效
				destAroundApapter.notifyDataSetChanged();
				// 关闭加载对话框
				DialogFactory.hideRequestDialog();
				// 停止加载动作 小圆圈停止转动
				pullToRefreshLayout.refreshFinish(0);
				
				break;

			case 6:
				// Ends the pull gesture with the layout's failure state instead of the 0 used on
				// success.
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				break;

			default:
				break;
			}
		};
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_around_scenic);
		//屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
        listView=(ListView) this.findViewById(R.id.lv_around_dest);

        lin_top = (LinearLayout) findViewById(R.id.lin_top);
        
        lin_not_in_ningbo = (LinearLayout) findViewById(R.id.lin_not_in_ningbo);
		
		btn_bottom_more = (ImageButton)findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new OnClickListener() {
			
			@Override //更多
			public void onClick(View view) {

			}
		});
		btn_photo = (ImageButton)findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyAroundScenicActivity.this,
						ZXingCaptureActivity.class);
				startActivity(intent);
			}
		});
		
		//显示对话框提示(实际上是出了个进度转轮显示加载)
		DialogFactory.showRequestDialog(this);
		// The "saveUser" preferences hold the last chosen destination's id and name, which are
		// used here and in the "child_dest" reply.
		util = new SharePreferenceUtil(MyAroundScenicActivity.this, "saveUser");
		
		// The children of the saved destination are fetched only when an id is stored; an empty id
		// skips the request.
		if(!"".equals(util.getDestId())){
			YWDAPI.Get("/around")
			.setTag("child_dest")
			.addParam("destid", util.getDestId())
			.setCallback(this).execute();
		}
		// app must be set before the location client starts, because each fix writes its
		// coordinates into it.
		app = (YWDApplication) getApplicationContext();
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms, so app's coordinates keep updating after the first fix,
		// and onRefresh uses the latest one.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		//只是第一次请求数据
		mLocClient.start();
	}
	
	@SuppressWarnings("unchecked")
	private void listAround(){
		// Called after each full list load, so the adapter and both listeners are rebuilt over the
		// listData that is current at that moment.
		destAroundApapter = new MyDestAroundAdapter(this, listData);
		listView.setAdapter(destAroundApapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   	 // The id comes from the row map that get_around_dest filled, so the position must
			   	 // index the same listData the adapter shows.
			   	 String destid = listData.get(position).get("destid").toString();
			   	 
			   	 //显示对话框提示(实际上是出了个进度转轮显示加载)
			   	 DialogFactory.showRequestDialog(MyAroundScenicActivity.this);
			   	 // Asks only for the topic and around_topic fields; the reply is handled in the
			   	 // "dest_scenic" branch of OnSuccess.
			   	 YWDAPI.Get("/dest")
			   	 .setTag("dest_scenic")
			   	 .addParam("destid", destid)
			   	 .addParam("field", "topic,around_topic")
			   	 .setCallback(MyAroundScenicActivity.this).execute();
			}
        });	
		
		listView.setOnScrollListener(new OnScrollListener() {

			
			/**
		     * 当滑动状态改变时有用
		     */
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				   // When scrolling stops, lin_top is shown at the last row and hidden at the
				   // first row. If the list fits on one screen, both checks are true and the
				   // second wins, so it stays hidden.
				   switch (scrollState) {  
		            case OnScrollListener.SCROLL_STATE_IDLE:  
		            	scrollFlag = false;
	                    if (listView.getLastVisiblePosition() == listView.getCount() - 1) {  
	                    	lin_top.setVisibility(View.VISIBLE);
			    		}
	                    if (listView.getFirstVisiblePosition() == 0){
	                    	lin_top.setVisibility(View.GONE);
	                    }
		                    break;  
		            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
		            	scrollFlag = true;
		                    break;  
		            case OnScrollListener.SCROLL_STATE_FLING:  
		            	scrollFlag = false;
		                    break;  
		            }  

				
			}

			/**
			 * 当滑动的时候有用
			 */
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		           
		             // Acts only during a drag once the list's bottom reaches the screen height. A
		             // first visible row going from 3 to 5 shows lin_top, and going from 5 to 2
		             // hides it.
		             if (scrollFlag && ScreenUtils.getScreenViewBottomHeight(listView)>=ScreenUtils.getScreenHeight(MyAroundScenicActivity.this)) {                      
		            
		                      
		                     if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
		                             
		                    	 lin_top.setVisibility(View.VISIBLE);
		                             
		                     } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑  
		                             
		                    	lin_top.setVisibility(View.GONE);
		                      }  
		                 
		                // Updated only inside this condition, so rows passed while flinging are
		                // not recorded.
		                lastVisibleItemPosition = firstVisibleItem;  
		               }  
		        
		}
	});
	}

	/**
	 * Replaces listData with the "dests" array. Returns true only when "error" is the string
	 * "false". listData starts as a new list (the shown adapter keeps the old one until the
	 * handler rebuilds it), so a parse failure leaves it empty or partly filled.
	 */
	private boolean get_around_dest(String string) {
		listData = new ArrayList<HashMap<String, Object>>();
		try {
			
			JSONObject jb = new JSONObject(string);
			// A missing "error" or a missing row key throws JSONException, which the catch turns
			// into a false result.
			String error = jb.getString("error");
			// error为false时继续解析
			if (error.equals("false")) {
				String sourceContent = jb.getString("dests");
				JSONArray array = new JSONArray(sourceContent);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsObj = (JSONObject)array.opt(i);
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("destid", jsObj.getString("destid"));
					mHashMap.put("name", jsObj.getString("name"));
					mHashMap.put("cover", jsObj.getString("cover"));
					mHashMap.put("type", jsObj.getString("type"));
					//level数组拼接成字符串
					JSONArray json = new JSONArray(jsObj.getString("level"));
					String str = "";
					for (int j = 0; j < json .length(); j++) {
						str += json .get(j).toString() +" ";
					}
					mHashMap.put("level", str);
					mHashMap.put("scenicarea", jsObj.getString("scenicarea"));
					mHashMap.put("scenicareas", jsObj.getString("scenicareas"));
					mHashMap.put("baidu_lnglat", jsObj.getString("baidu_lnglat"));
					mHashMap.put("ticket", jsObj.getString("ticket"));
					mHashMap.put("map", jsObj.getString("map"));
					mHashMap.put("panorama", jsObj.getString("panorama"));
					mHashMap.put("video_count", jsObj.getString("video_count"));
					mHashMap.put("audio_count", jsObj.getString("audio_count"));
					mHashMap.put("distance", jsObj.getString("distance"));
					mHashMap.put("in_scenic", jsObj.getString("in_scenic"));
					mHashMap.put("child_count", jsObj.getString("child_count"));
					mHashMap.put("path", jsObj.getString("path"));
					listData.add(mHashMap);
					
				}
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Parses the same row layout as get_around_dest but without "scenicareas". It empties and
	 * refills the existing childs_dest, and returns true only when "error" is "false"; a parse
	 * failure leaves the list partly filled.
	 */
	private boolean get_childs_dest(String string) {
		childs_dest.clear();
		try {
			
			JSONObject jb = new JSONObject(string);
			String error = jb.getString("error");
			// error为false时继续解析
			if (error.equals("false")) {
				String sourceContent = jb.getString("dests");
				JSONArray array = new JSONArray(sourceContent);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsObj = (JSONObject)array.opt(i);
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					mHashMap.put("destid", jsObj.getString("destid"));
					mHashMap.put("name", jsObj.getString("name"));
					mHashMap.put("cover", jsObj.getString("cover"));
					mHashMap.put("type", jsObj.getString("type"));
					//level数组拼接成字符串
					JSONArray json = new JSONArray(jsObj.getString("level"));
					String str = "";
					for (int j = 0; j < json .length(); j++) {
						str += json .get(j).toString() +" ";
					}
					mHashMap.put("level", str);
					mHashMap.put("scenicarea", jsObj.getString("scenicarea"));
					mHashMap.put("baidu_lnglat", jsObj.getString("baidu_lnglat"));
					mHashMap.put("ticket", jsObj.getString("ticket"));
					mHashMap.put("map", jsObj.getString("map"));
					mHashMap.put("panorama", jsObj.getString("panorama"));
					mHashMap.put("video_count", jsObj.getString("video_count"));
					mHashMap.put("audio_count", jsObj.getString("audio_count"));
					mHashMap.put("distance", jsObj.getString("distance"));
					mHashMap.put("in_scenic", jsObj.getString("in_scenic"));
					mHashMap.put("child_count", jsObj.getString("child_count"));
					mHashMap.put("path", jsObj.getString("path"));
					childs_dest.add(mHashMap);
					
				}
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public void onFailure(String message, int code, Request request) {
		
		// Every failure shows the panel and the toast; a refresh also gets message 6 so the
		// spinner stops.
		handler.sendMessage(handler.obtainMessage(1));
		if (request.getTag() == "onRefresh") {
			handler.sendMessage(handler.obtainMessage(6));
		}
		
		// 关闭加载对话框
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject result, Request request) {
		// Reply to the first location request: on success message 2 builds the list, otherwise
		// message 3 shows the toast and the dialog is closed here.
		if (request.getTag() == "get_around") {
			if (get_around_dest(result.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
				// 关闭加载对话框
				DialogFactory.hideRequestDialog();
			}
		} else if (request.getTag() == "dest_scenic") {
        	// The parsed destination is stored through SetContent before LastScenicActivity
        	// starts; a null result posts the toast instead.
        	scenic_main_contents = JSONContents.ScenicMainContents(result.toString());
        	if(scenic_main_contents != null){
          		SetContent.setScenic_contents(scenic_main_contents);
          		//返回主景点的childcount
        	   if((Integer.valueOf(scenic_main_contents.getChilds_count())).intValue() > 0){
                  	Intent intent = new Intent(MyAroundScenicActivity.this, LastScenicActivity.class);         
                  	startActivity(intent);
           	   }else{
           		    Intent intent = new Intent(MyAroundScenicActivity.this, LastScenicActivity.class);         
                  	startActivity(intent);
           	   }
          		
        	}else{
        		handler.sendMessage(handler.obtainMessage(3));
        	}
          	
          	//结束等待动画
          	DialogFactory.hideRequestDialog();
        	
		}else if(request.getTag() == "onRefresh"){
			// Refresh success posts 4 to rebuild the list and end the spinner; failure posts 3 and
			// 6 so the toast shows and the spinner stops in failure state.
			if (get_around_dest(result.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
				handler.sendMessage(handler.obtainMessage(6));
			}
		}else if(request.getTag() == "onLoadMore"){
			if (get_around_dest(result.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
		}else if(request.getTag() == "child_dest"){
			// Sends the child rows as "LIST_CHILDS" together with the destination id and name read
			// from preferences.
			if (get_childs_dest(result.toString())) {
				String destid = util.getDestId();
				Intent intent = new Intent(MyAroundScenicActivity.this, MyAroundChildsScenicActivity.class);
				intent.putExtra("LIST_CHILDS", childs_dest);
				Bundle bundle = new Bundle();
				bundle.putSerializable("destid", destid);
				bundle.putSerializable("dest_name", util.getDestName());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the client ends the one-second fixes, so the listener no longer writes to app
		// or sends requests.
		mLocClient.stop();
		super.onDestroy();
	}

	//刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		this.pullToRefreshLayout = pullToRefreshLayout;
		// Longitude comes first: lon 120.5 and lat 30.25 give "120.5,30.25", taken from the latest
		// fix saved in app.
		String baidu_lnglat = app.getLon() + ","+app.getLat();
		YWDAPI.Get("/around")
		.setTag("onRefresh")
		.addParam("baidu_lnglat", baidu_lnglat)
		.addParam("distance", 5000)
		.setCallback(this).execute();
		
	}

	//加载更多
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		this.pullToRefreshLayout = pullToRefreshLayout;
		// Sends no request; a local handler ends the load-more state after 2000 ms with result 0.
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
            @Override
             public void handleMessage(Message msg) {
               // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
         };
         // 模拟加载成功，两秒后通知控件加载完毕
         handler.sendEmptyMessageDelayed(0, 2000);
		
	}	
	/**
	 * 定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Runs once per fix; a null fix is ignored and does not clear the first-fix flag.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 位置为空时不处理
			if (location == null)
				return;

			app.setLat(location.getLatitude());
			app.setLon(location.getLongitude());
			if (first) {

				String baidu_lnglat = location.getLongitude() + ","
						+ location.getLatitude();
				YWDAPI.Get("/around").setTag("get_around")
						.addParam("baidu_lnglat", baidu_lnglat)
						.addParam("distance", 5000).setCallback(MyAroundScenicActivity.this)
						.execute();
				// 仅第一次定位时请求周边数据
				first = false;
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
}
