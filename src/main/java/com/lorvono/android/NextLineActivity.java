/*
 * Shows one leg of a route on a Baidu map. It takes a list of stops and an index from the intent
 * and centres on that stop at zoom 18. initOverlay places markers for that stop and the next and
 * fits the view to them. Stop icons are the start or end drawable for the first or last list
 * entry; other stops get a numbered view with a visited or unvisited background, looked up in the
 * application's history list. A checkbox switches between centring on the position stored in the
 * application and fitting the markers, while one-second location fixes feed the map's own location
 * layer.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.bean.LineLishi;
import com.quanotec.util.LiOverlayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示导览页面
 */
public class NextLineActivity extends Activity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private YWDApplication app;
	private UiSettings mUiSettings;
	private LiOverlayManager overlayManager;
	
	/**
	 * Replaced in onCreate by the STATE_DATA extra; each row must hold "baidu_lat", "baidu_lon"
	 * and "destid".
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	
    private CheckBox btn_my_loc;
    
	/**
	 * Recycled in onDestroy together with bdB.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);

	private InfoWindow mInfoWindow;

	/**
	 * Each initOverlay call appends the markers it adds.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();

	/**
	 * Index of the current stop in listData, taken from EXTRA_INDEX and defaulting to 0.
	 */
	private int Position;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

    public	static final String	STATE_DATA				= "STATE_DATA"; 
    public	static final String EXTRA_INDEX		= "index";
    
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_next_line);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		app = (YWDApplication) getApplicationContext();
		
		
		ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
			}
		});
		
		btn_my_loc = (CheckBox)findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked centres on the coordinates held in app, which this activity's listener
				// does not update; unchecked fits the view to the drawn markers again.
				if(btn_my_loc.isChecked()){
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(app.getLat(),app.getLon()));
		    		mBaiduMap.animateMapStatus(u);
				}else{
		    		overlayManager.zoomToSpan();
				}
			}
		});
		
		
		// listData must contain a row at this index, or reading the centre point below throws.
		Position = getIntent().getIntExtra(EXTRA_INDEX,0);
		@SuppressWarnings("unused")
		ArrayList<HashMap<String, Object>> destList = new ArrayList<HashMap<String, Object>>();
		listData = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(STATE_DATA);
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		///不允许俯仰角
		mUiSettings.setOverlookingGesturesEnabled(false);
		// 当前景点坐标
		LatLng p = new LatLng(Double.valueOf(listData.get(Position).get("baidu_lat").toString()),
				Double.valueOf(listData.get(Position).get("baidu_lon").toString()));
		
		//设置地图中心点和缩放级别
        MapStatus ms = new MapStatus.Builder()
        .target(p)
        .zoom(18)
        .build();
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        
        //修改Map状态
		MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
		// This centre and zoom are replaced once initOverlay and the map-loaded callback fit the
		// view to the markers.
		mBaiduMap.setMapStatus(u);
		
		//画导览图
		initOverlay();

		/**
		 * 画好后全部显示出来
		 */
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			// Runs the fit again once the map reports it has loaded.
			@Override
			public void onMapLoaded() {
				// 将所有Overlay 全部显示在地图上
				overlayManager.zoomToSpan();
			}
		});
				
		// Turns on the layer that the location listener fills with setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 画景点和线路
	 */
	public void initOverlay() {

		// The options built here are handed to overlayManager, which works out the span to fit.
		List<OverlayOptions> oos = new ArrayList<OverlayOptions>();
		 
		/**
		 * 显示景点icon详细信息icon
		 */
		BitmapDescriptor bd = null;
		ArrayList<BitmapDescriptor> arrayListBds = new ArrayList<BitmapDescriptor>();
		
   		for (int i = 0; i < listData.size(); i++) {

			// Only the current stop and the next one are drawn: with Position 2, rows 2 and 3.
			// When Position is the last row, only one marker appears.
			if ( (i == Position) | (i == Position + 1)) {
				LatLng ll = new LatLng(Double.valueOf(listData.get(i).get("baidu_lat").toString()),
						Double.valueOf(listData.get(i).get("baidu_lon").toString()));
				
				// 判断该景点是否已访问
				ArrayList<LineLishi> list_lishi = app.getLine_lishi();
				boolean isLookDest = false;
				// A stop counts as visited if its destid matches any history entry's destid.
				for (int j = 0; j < list_lishi.size(); j++) {
					if (listData.get(i).get("destid").toString().equals(list_lishi.get(j).getDestid())) {
						isLookDest = true;
					}
				}
				/**
				 * 显示景点信息
				 */
				//终点和起点处理
				if(i == listData.size()-1){
					// The last-row check runs first, so a one-row list gets the end icon rather
					// than the start icon.
					bd = BitmapDescriptorFactory.fromResource(R.drawable.line_map_end);
				}else if(i == 0){
					bd = BitmapDescriptorFactory.fromResource(R.drawable.line_map_start);
				}else{
					//自定义布局名字，icon
					View view = getLayoutInflater().inflate(R.layout.map_icon, null,false);
					
		    		TextView tv_name = (TextView) view.findViewById(R.id.tv_num);
		    		ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
		    		
		    		// Labels are 1-based: row 2 shows "3".
		    		tv_name.setText((i+1)+"");
		    		if (isLookDest) {
		    			// 设置不同的背景 
		    			img_bg.setImageResource(R.drawable.line_map_dest_visit);
		    			//new views型的BitmapDescriptor而不是直接来自于bitmap
						bd = BitmapDescriptorFactory.fromView(view);
					} else {
						img_bg.setImageResource(R.drawable.line_map_dest);
						bd = BitmapDescriptorFactory.fromView(view);
					}
				}
				// 图标
				//构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions()
						.position(ll)
						.icon(bd)
						.zIndex(9)
						.draggable(false);
				// The added marker is also kept in listMarker.
				Marker m = (Marker) mBaiduMap.addOverlay(option);
				listMarker.add(m);
				arrayListBds.add(bd);
				oos.add(option);
			}
		}
		// Builds a new manager over this call's options, then adds them to the map and fits the
		// view to them.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(oos);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Clears the map and draws the markers again from the current listData and Position.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// Baidu's MapView has to get the activity's pause and resume calls so it can stop and
		// restart its own drawing.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);

		// The location client and the location layer are shut down first, so no fix reaches the
		// map after it is destroyed.
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bdB.recycle();

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 位置为空时不处理
			if (location == null)
				return;

			// Uses the fix's accuracy radius and a fixed direction of 100 rather than the device
			// heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
