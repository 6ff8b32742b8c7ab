/*
 * Shows the child destinations of one parent destination in a list. The list and the parent's id
 * and name come from the launching intent, and the id and name are also saved to preferences.
 * Pull-to-refresh reloads the list from /dest/childs. Tapping a row fetches that destination from
 * /dest and opens LastScenicActivity. The location client's first fix sends one /around request.
 * Network callbacks parse the responses, then post numbered messages to handler, which does all
 * view changes. The parser fills listData, which handler case 4 copies into list_childs, the list
 * behind the adapter.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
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
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.MyChildsDestAroundAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边地区景区
 *
 */
public class MyAroundChildsScenicActivity extends Activity implements YWDAPI.RequestCallback ,PullToRefreshLayout.OnRefreshListener{
   
	/**
	 * get_childs_dest clears and refills this on every parse. Handler case 4 copies it into
	 * list_childs, so a later clear leaves the displayed rows intact.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>(); // json数据
	// 定位相关
	public static final String LIST_CHILDS = "LIST_CHILDS";
	LocationClient mLocClient;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Registered with mLocClient in onCreate. Its first fix triggers the /around request.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private YWDApplication app;
	/**
	 * Stays true until the first location fix, so /around is requested once per activity even
	 * though fixes arrive every 1000 ms.
	 */
	private boolean first = true;
	private String destid = "";
	/**
	 * Backing list of the current adapter. Case 4 replaces it with a new list instead of mutating
	 * it, which is why listAround must then build a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> list_childs = new ArrayList<HashMap<String, Object>>();
	private MyChildsDestAroundAdapter destchildsAroundApapter;
	ListView listView;
	private LinearLayout lin_top,lin_not_in_ningbo;
  	/**
  	 * True only in SCROLL_STATE_TOUCH_SCROLL. onScroll toggles the top bar only while this is set.
  	 */
  	private boolean scrollFlag = false;// 标记是否滑动   
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置 
	/**
	 * mDownPos is -1 while no drag is in progress. The first ACTION_MOVE records the start y, and
	 * ACTION_UP resets it.
	 */
	private double mDeltaY = 0,mDownPos = -1; // y轴瞬时滚动焦点差值
	private int lastScrollY = 0; // 记录最后滚动位置
	private ImageButton btn_back, btn_bottom_more, btn_photo;
	private SharePreferenceUtil util;
	private String dest_name;
	private YWDScenic scenic_main_contents;
	private Bundle getBundle;
	private PullToRefreshLayout refresh_view;
	/**
	 * Assigned only in onRefresh and onLoadMore. Handler cases 4, 5 and 6 call refreshFinish on
	 * it, so they rely on one of those having run first.
	 */
	private PullToRefreshLayout pullToRefreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call cannot move below
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
		this.setContentView(R.layout.activity_my_around_childs_scenic);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_around_dest);
		lin_top = (LinearLayout) findViewById(R.id.lin_top);
		lin_not_in_ningbo = (LinearLayout) findViewById(R.id.lin_not_in_ningbo);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the stored destination the same way onBackPressed does before closing.
				util.setDestId("");
				util.setDestName("");
				finish();
			}
		});
		btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyAroundChildsScenicActivity.this,
						ZXingCaptureActivity.class));
			}
		});

		util = new SharePreferenceUtil(this, "saveUser");
		getBundle = this.getIntent().getExtras();//获取Bundle
		// The field destid is also the parameter that onRefresh sends to /dest/childs.
		destid = getBundle.getString("destid");
		dest_name = getBundle.getString("dest_name");
		util.setDestId(destid);
		util.setDestName(dest_name);
		// list_childs has to be replaced by the intent's list before listAround binds it to the
		// adapter.
		list_childs = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(LIST_CHILDS);
		listAround();
		
/***************************************************位置相关、附近****************************************************/
		app = (YWDApplication) this.getApplicationContext();
		// 定位初始化
		mLocClient = new LocationClient(this);
		// The listener is registered before start so that the first fix reaches it.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms. Each fix updates the app's lat/lon, and only the first
		// sends a request.
		option.setScanSpan(1000); // 设置发起定位请求的时间间隔
		mLocClient.setLocOption(option);
		mLocClient.start();

	}
	
	/**
	 * Builds a fresh adapter over the current list_childs and rebinds the click, scroll and touch
	 * listeners, replacing earlier ones. It is called from onCreate and from handler cases 2 and
	 * 4.
	 */
	private void listAround(){
		
		/********************************************************childs界面**/
		destchildsAroundApapter = new MyChildsDestAroundAdapter(MyAroundChildsScenicActivity.this, list_childs, dest_name);
		listView.setAdapter(destchildsAroundApapter);
		
		// listview_around设置点击监听 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// This local shadows the field. position indexes list_childs, the same list the
				// adapter shows.
				String destid = list_childs.get(position).get("destid")
						.toString();
				
				DialogFactory.showRequestDialog(MyAroundChildsScenicActivity.this);
				 // The dest_scenic tag routes the reply to the branch in OnSuccess that opens
				 // LastScenicActivity. That branch or onFailure hides the dialog shown above.
				 YWDAPI.Get("/dest").setTag("dest_scenic")
				  .addParam("destid", destid)
				  .addParam("field", "topic,around_topic").setCallback(MyAroundChildsScenicActivity.this).execute();
			}
		});
	    	
		 // listView滚动监听，根据滚动方向显示或隐藏顶部栏
	     listView.setOnScrollListener(new AbsListView.OnScrollListener() {
	             
	        @Override  
	        public void onScrollStateChanged(AbsListView view, int scrollState) {  
	            switch (scrollState) {
	                case OnScrollListener.SCROLL_STATE_FLING:// 用户在滑屏，但手指离开时  
	                	scrollFlag = false;  
	                    break;  
	                case OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动时  
	                	scrollFlag = false;  
       		         // If every row fits on screen, both checks hold and the second runs last, so
       		         // the bar stays visible.
       		         if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
       		        	lin_top.setVisibility(View.GONE);
       		         }
       		         if (listView.getFirstVisiblePosition() == 0) {
       		        	lin_top.setVisibility(View.VISIBLE);
       		         }  
	                    break;  
	                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 用户在滑屏且手指仍在触摸屏幕时  
	                	scrollFlag = true;  
	                	break;  
	            }  
	        }  
	        @Override  
	        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {  
	             
	              // 手指拖动且列表底部超出屏幕时
	              if (scrollFlag && ScreenUtils.getScreenViewBottomHeight(listView) >= ScreenUtils.getScreenHeight(MyAroundChildsScenicActivity.this)) {  
	            	  // 判断滚动方向  
		              if (firstVisibleItem > lastVisibleItemPosition) {  
		            	  lin_top.setVisibility(View.VISIBLE);
		              } else if (firstVisibleItem < lastVisibleItemPosition) {  
		            	  lin_top.setVisibility(View.GONE);  
		              } else {
		            	  return;
		              }  
		              lastVisibleItemPosition = firstVisibleItem;  
	                } 
	        }  
	         
	    }); 
	     
		/*************************************************************自定义touch监听**/
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
		         case MotionEvent.ACTION_DOWN:
		                 break;
		         case MotionEvent.ACTION_MOVE:
		             if(mDownPos==-1){
		                 mDownPos = event.getRawY();
		             }
		             // Positive when the finger has moved down since the first move event.
		             mDeltaY = event.getRawY() - mDownPos;  
		             int direction = mDeltaY < 0 ? -1 : mDeltaY == 0 ? 0 : 1;
		             break;
		         case MotionEvent.ACTION_UP:
		                 mDownPos=-1;
		                 break;
			  }
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work.
				return false;
			}
		});
	}

	/**
	 * Estimates the scroll offset, assuming every row is as tall as the first visible child. For
	 * example, position 2, top -30, row height 100 and list height 800 gives 30 + 200 + 800 =
	 * 1030. It returns 0 when no rows are laid out.
	 */
	public int getScrollY() {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = listView.getHeight();
		}
		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}
	
	/*
	 * 获取数据
	 */
	private boolean get_childs_dest(String m_webResponseJson) {
			
        boolean bl=false;
		// The clear happens before parsing, so a failed parse leaves listData empty or partly
		// filled.
		listData.clear(); // 清空---解决问题：上拉刷新，数据显示累积
		JSONObject m_JSONObject;
			try {
				m_JSONObject = new JSONObject(m_webResponseJson); // 转化为JSONObject对象
				// The error field is compared as text. Any value other than "false" returns false
				// with listData empty.
				if (m_JSONObject.getString("error").equals("false")) {
					// 解析childs数组
					String str_respon_data = m_JSONObject.getString("childs");
					JSONArray m_JSONArray_data = new JSONArray(str_respon_data);
					// Each child becomes a map with destid, name, cover, ticket, baidu_lnglat and
					// child_count taken from the JSON. The other keys get fixed empty or zero
					// values. A missing key throws JSONException, so the method returns false and
					// keeps the children already added.
					for (int j = 0; j < m_JSONArray_data.length(); j++) {
						JSONObject m_JSONObject_data = (JSONObject) m_JSONArray_data.opt(j);

						HashMap<String, Object> map = new HashMap<String, Object>(); // map对象，
						// 返回数据正常
						map.put("destid", m_JSONObject_data.getString("destid"));
						map.put("name", m_JSONObject_data.getString("name"));
						map.put("cover",
								m_JSONObject_data.getString("cover"));
						map.put("type", "");
						map.put("ticket",
								m_JSONObject_data.getString("ticket"));
						map.put("level", "");
						map.put("scenicarea", "");
						map.put("baidu_lnglat", m_JSONObject_data.getString("baidu_lnglat"));
						map.put("map", "");
						map.put("panorama", "");
						map.put("video_count", 0);
						map.put("audio_count", 0);
						map.put("distance", "");
						map.put("in_scenic", "");
						map.put("child_count", m_JSONObject_data.getString("child_count"));
						map.put("path", "");
						listData.add(map);
					}
					bl = true;
				} else {
					bl = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bl = false;
			}
			return bl;
		}
	
	/**
	 * Message codes: 1 failure banner and toast, 2 rebuild the list, 3 network toast, 4 replace
	 * the list with parsed data, 5 notify the adapter, 6 end the refresh as failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lin_not_in_ningbo.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(),R.string.net_not_work_or_not_in_range, Toast.LENGTH_LONG).show();
				break;
			case 2:
				listAround();
				DialogFactory.hideRequestDialog();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 4:
				lin_not_in_ningbo.setVisibility(View.GONE);
				// A copy, so the next get_childs_dest clear does not empty the adapter's rows.
				list_childs = new ArrayList<HashMap<String, Object>>(listData);
				listAround();
				DialogFactory.hideRequestDialog();
				pullToRefreshLayout.refreshFinish(0);
				break;
			case 5:
				lin_not_in_ningbo.setVisibility(View.GONE);
				destchildsAroundApapter.notifyDataSetChanged();
				DialogFactory.hideRequestDialog();
				pullToRefreshLayout.refreshFinish(0);
				break;
			case 6:
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onFailure(String error_msg, int error_code, YWDAPI.Request request) {
		// Every failure shows the banner. A failed refresh also posts 6 so the pull gesture ends.
		handler.sendMessage(handler.obtainMessage(1));
		if (request.getTag() == "onRefresh") {
			handler.sendMessage(handler.obtainMessage(6));
		}
		DialogFactory.hideRequestDialog();
	}
	
	/**
	 * 定位监听，首次定位时请求周边数据
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Every fix updates the app-wide coordinates, not just the first.
			app.setLat(location.getLatitude());
			app.setLon(location.getLongitude());
			if (first) {
				// Longitude comes first, for example longitude 10.5 and latitude 20.25 give
				// "10.5,20.25". The request asks for places within distance 5000.
				String fuInputStr = location.getLongitude() + "," + location.getLatitude();
				YWDAPI.Get("/around").setTag("get_around").addParam("baidu_lnglat", fuInputStr).addParam("distance", 5000).setCallback(MyAroundChildsScenicActivity.this).execute();

				first = false;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		// Dispatches on the tag set when each request was built.
		if (request.getTag() == "dest_childs") {
			if (get_childs_dest(response.toString())) {
				lin_not_in_ningbo.setVisibility(View.GONE);
				handler.sendMessage(handler.obtainMessage(4));
			}else {
				handler.sendMessage(handler.obtainMessage(3));
			}
		} else if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(response.toString()); // 父景区内容
			if(scenic_main_contents!=null){
				// The scenic is stored through SetContent rather than passed in the intent.
				// LastScenicActivity opens in both branches.
				SetContent.setScenic_contents(scenic_main_contents);
				if (Integer.valueOf(scenic_main_contents.getChilds_count()) > 0) {
					Intent intent = new Intent(MyAroundChildsScenicActivity.this, LastScenicActivity.class);
					startActivity(intent);
				}else {
					Intent intentp = new Intent(MyAroundChildsScenicActivity.this, LastScenicActivity.class);
					startActivity(intentp);
				}
			}else {
				handler.sendMessage(handler.obtainMessage(3));
			}

			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "onRefresh") {
			// On success, case 4 replaces the list and ends the refresh. On failure, a toast
			// appears and the refresh ends as failed.
			if (get_childs_dest(response.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
				handler.sendMessage(handler.obtainMessage(6));
			}
		} else if (request.getTag() == "onLoadMore") {
			if (get_childs_dest(response.toString())) {
				// Case 5 only notifies the existing adapter over list_childs.
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
		}
		
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Saved so that handler cases 4, 5 and 6 can end this layout's refresh state.
		this.pullToRefreshLayout = pullToRefreshLayout;
		YWDAPI.Get("/dest/childs").setTag("onRefresh")
				.addParam("destid", destid).setCallback(this).execute();
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		this.pullToRefreshLayout = pullToRefreshLayout;
        // No request is sent here. A one-off Handler ends the load-more state after 2000 ms.
        new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 2000);
	}
	@Override
	protected void onDestroy() {
		// Stops the one-second location updates once the activity is destroyed.
		mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed (){
		super.onBackPressed(); 
		// Clears the stored destination, matching the back button.
		util.setDestId("");
		util.setDestName("");
		finish();
	}
}
