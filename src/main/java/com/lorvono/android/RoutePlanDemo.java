/*
 * Shows a destination taken from the launching intent on a Baidu map and plans driving, transit or
 * walking routes to it, starting from the position held by the application object. A tap on a mode
 * view calls SearchButtonProcess, which resets the stored routes and starts an asynchronous
 * search. The matching route callback collects every returned route line into list_route, draws
 * the first one and calls initView. initView renders the route chosen by route_check_num: its
 * duration and distance, one list row per step, and a row listener that highlights a step on the
 * map. The next and previous buttons cycle route_check_num and call initView again, while the open
 * button splits the screen between map and step list and starts a thread that keeps asking the
 * handler to redraw the map.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListViewNavAdapter;
import com.quanotec.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 驾车、步行、公交路线搜索，并在地图上使用 DrivingRouteOverlay、WalkingRouteOverlay、TransitRouteOverlay 绘制，同时支持节点浏览并弹出泡泡
 */
public class RoutePlanDemo extends Activity implements BaiduMap.OnMapClickListener,
		OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {
	/**
	 * Route line currently on display; initView sets it from list_route at route_check_num, and
	 * the step list's click listener reads it again.
	 */
	private RouteLine route = null;
	/**
	 * Every route line from the latest search, in the order returned; SearchButtonProcess clears
	 * it before each search because the callbacks only append.
	 */
	private List<RouteLine> list_route = new ArrayList<RouteLine>();
	/**
	 * Kept equal to the size of list_route by the result callbacks; a value above one shows the
	 * scheme buttons, and it is the wrap point for them.
	 */
	private int route_size = 0;
	/**
	 * Index into list_route of the scheme on display, kept between 0 and route_size - 1 by the
	 * next and previous buttons.
	 */
	private int route_check_num = 0;
	
	/**
	 * Kept so the step list's click handler can redraw the whole route around one highlighted
	 * step; the driving and walking callbacks each set their own field.
	 */
	DrivingRouteResult Driving_result;
	WalkingRouteResult Walking_result;
	TransitRouteResult Transit_result;
	
	/**
	 * Read by the three overlay subclasses; while false they return null for the start and
	 * terminal icons.
	 */
	boolean useDefaultIcon = false;
	private TextView popupText = null; // 泡泡view

	private ImageButton transit, drive, walk, btn_back, btn_open, btn_next,
			btn_front;
	private Button btn_ohter;

	GeoCoder GeomSearch = null;
	MapView mMapView = null; // 地图View
	BaiduMap mBaidumap = null;

	/**
	 * Loading dialog made by showRequestDialog; the route callbacks dismiss it without a null
	 * check, so they rely on a search having created it first.
	 */
	private Dialog mDialog = null; // 对话框

	// 搜索相关
	RoutePlanSearch mSearch = null; // 搜索模块

	/**
	 * Destination read from the intent extras in onCreate; lat and lon arrive as decimal strings
	 * under the keys lat and lon.
	 */
	private Bundle getBundle;
	private Float lon;
	private Float lat;
	private String name;
	/**
	 * Destination marker; the marker listener set in onCreate compares each tapped marker against
	 * it.
	 */
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	private UiSettings mUiSettings;
	/**
	 * Address view of the most recently inflated info window; initOverlay and the marker listener
	 * both overwrite it.
	 */
	private TextView tv_address;
	private ListView listview;
	private LinearLayout lin_result;

	private TextView tv_lines, tv_fangan, tv_time, tv_longs;
	private ListViewNavAdapter adapter;
	private YWDApplication app;

	/**
	 * Row data for the step list, one map per route step with the keys nodeLocation, nodeTitle,
	 * nodeEntrace and nodeExitrace; it must be cleared before each initView so rows of the
	 * previous scheme are not kept.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Message code posted by GameThread; the handler tests for the literal 1, so the two must stay
	 * equal.
	 */
	public static int REFRESH = 1;
	/**
	 * Mode of the last search: drive, transit or walk; initView redraws the transit overlay only
	 * when it equals transit.
	 */
	private String navi_type = "";
	/**
	 * Destination address from reverse geocoding, shown in the destination info window.
	 */
	private String address = "";
	/**
	 * Count of presses of the open button; an even count expands the step list and an odd count
	 * collapses it.
	 */
	private int time = 0;
	/**
	 * Thread running GameThread; it is interrupted before a new one starts and again in onDestroy.
	 */
	private Thread refreshThread = null;

	/**
	 * Created on the main thread, so it handles the worker's messages there and the invalidate
	 * call reaches the map from the thread that owns the view.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mMapView.invalidate();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the framework rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_routeplan);
		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle(getApplicationContext().getString(R.string.route_plant_function));

		transit = (ImageButton) findViewById(R.id.transit);
		drive = (ImageButton) findViewById(R.id.drive);
		walk = (ImageButton) findViewById(R.id.walk);
		btn_ohter = (Button) findViewById(R.id.btn_ohter);
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		btn_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RoutePlanDemo.this.finish();

			}
		});
		btn_next = (ImageButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Rows are cleared so initView builds a fresh list. The index moves on and wraps:
				// with route_size 3, index 2 becomes 3, equals the size and resets to 0; the label
				// shows the index plus one.
				lvdata.clear();
				route_check_num++;
				if(route_check_num==route_size)
					route_check_num=0;
				tv_fangan.setText(getApplicationContext().getString(R.string.scheme)
						+ (route_check_num + 1));
				initView();
			}
		});
		btn_front = (ImageButton) findViewById(R.id.btn_front);
		btn_front.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Steps back and wraps to the last scheme: from index 0 it becomes -1 and is set
				// to route_size - 1, so with 3 schemes the label reads scheme 3.
				lvdata.clear();
				route_check_num--;
				if(route_check_num<0)
					route_check_num=route_size-1;
				tv_fangan.setText(getApplicationContext().getString(R.string.scheme)
						+ (route_check_num + 1));
				initView();
			}
		});
		getBundle = this.getIntent().getExtras();
		app = (YWDApplication) getApplicationContext();

		listview = (ListView) findViewById(R.id.listview);
		tv_lines = (TextView) findViewById(R.id.tv_lines);
		tv_fangan = (TextView) findViewById(R.id.tv_fangan);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_longs = (TextView) findViewById(R.id.tv_longs);

		mMapView = (MapView) findViewById(R.id.bmapView);
		lin_result = (LinearLayout) findViewById(R.id.lin_result);

		btn_open = (ImageButton) findViewById(R.id.btn_open);
		btn_open.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Expand: the map takes half the screen height less 50 pixels, the list gets 200
				// dp, and the result panel slides up from 500 pixels below its place over 200 ms.
				if (time % 2 == 0) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMapView
							.getLayoutParams();
					layoutParams.height = ScreenUtils
							.getScreenHeight(RoutePlanDemo.this) / 2 - 50;
					mMapView.setLayoutParams(layoutParams);
					// Only one refresh thread runs at a time: any earlier one is interrupted
					// before the new one starts.
					if (refreshThread != null) {
						refreshThread.interrupt();
					}
					refreshThread = new Thread(new GameThread());
					refreshThread.start();
					btn_open.setImageResource(R.drawable.navi_jiantou1);
					LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) listview
							.getLayoutParams();
					layoutParams2.height = DensityUtils.dp2px(
							RoutePlanDemo.this, 200);
					listview.setLayoutParams(layoutParams2);
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, 500, 0);
					translateAnimation.setDuration(200);

					animationSet.addAnimation(translateAnimation);
					lin_result.startAnimation(animationSet);
				} else {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMapView
							.getLayoutParams();
					layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
					mMapView.setLayoutParams(layoutParams);
					btn_open.setImageResource(R.drawable.navi_jiantou);
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0, 0, -500, 0);
					translateAnimation.setDuration(100);

					animationSet.addAnimation(translateAnimation);
					lin_result.startAnimation(animationSet);
					LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) listview
							.getLayoutParams();
					layoutParams2.height = 0;
					listview.setLayoutParams(layoutParams2);
				}
				// Counted after either branch so the next press takes the other branch.
				time++;
			}
		});
		// 地图初始化
		mBaidumap = mMapView.getMap();

		// The extras must hold lat and lon as numeric strings; a missing bundle or key, or text
		// that is not a number, ends onCreate with an exception.
		lat = Float.valueOf(getBundle.getString("lat"));
		lon = Float.valueOf(getBundle.getString("lon"));
		name = getBundle.getString("name");
		tv_lines.setText(getApplicationContext().getString(R.string.my_position_start) + name);

		mUiSettings = mBaidumap.getUiSettings();
		// 禁用俯视手势
		mUiSettings.setOverlookingGesturesEnabled(false);
		// The same point centres the map, goes to reverse geocoding, and later becomes the end
		// node of each search.
		final LatLng p = new LatLng((float) lat, (float) lon);
		GeomSearch = GeoCoder.newInstance();
		GeomSearch.setOnGetGeoCodeResultListener(this);
		// Asynchronous; onGetReverseGeoCodeResult stores address when the reply arrives.
		GeomSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(p));

		MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18)
				.build();
		mMapView.showZoomControls(false);
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaidumap.setMapStatus(mMapStatusUpdate);
		// Opens the destination window only for mMarkerA, and returning true consumes a tap on any
		// marker. Each route callback replaces this listener with its overlay, so after a search
		// this code no longer runs.
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				View inflate = getLayoutInflater().inflate(
						R.layout.map_biaozhu, null, false);
				TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
				tv_address = (TextView) inflate.findViewById(R.id.tv_address);
				if (marker == mMarkerA) {

					inflate.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
						}
					});
					tv_name.setText(name);
					// address is read at tap time, so the window shows the geocoded address once
					// it has been stored.
					tv_address.setText(getApplicationContext().getString(R.string.address) + address);

					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(inflate, ll, -90);
					mBaidumap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});
		mBaidumap.setOnMapClickListener(this);

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// Runs after the geocode request is sent, so its window shows whatever address holds at
		// that moment.
		initOverlay();

	}

	/**
	 * Adds the destination marker at the intent point and opens its info window with the name and
	 * current address; called once from onCreate, and the first successful route callback clears
	 * the map and removes the marker.
	 */
	public void initOverlay() {
		// add marker overlay
		LatLng llA = new LatLng((float) lat, (float) lon);
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.drawable.line_map_dest);
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(false);
		mMarkerA = (Marker) (mBaidumap.addOverlay(ooA));

		View inflate = getLayoutInflater().inflate(R.layout.map_biaozhu, null, false);
		TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		tv_address = (TextView) inflate.findViewById(R.id.tv_address);

		inflate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		tv_name.setText(name);
		tv_address.setText(getApplicationContext().getString(R.string.address) + address);

		LatLng ll = mMarkerA.getPosition();
		mInfoWindow = new InfoWindow(inflate, ll, -90);
		mBaidumap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 发起路线规划搜索
	 */
	public void SearchButtonProcess(View v) {
		// Each search starts from an empty state: the dialog shows, the scheme index returns to 0,
		// and old routes and rows are dropped.
		showRequestDialog();
		route = null;
		route_size = 0;
		route_check_num = 0;
		list_route.clear();
		lvdata.clear();
		// 处理搜索按钮响应
		LatLng vLatLng = new LatLng(app.getLat(), app.getLon());
		// Start is the position held by the application object; end is the destination from the
		// intent.
		LatLng naLatLng = new LatLng((float) lat, (float) lon);
		PlanNode stNode = PlanNode.withLocation(vLatLng);
		PlanNode enNode = PlanNode.withLocation(naLatLng);
		// The view id picks the mode; any other id shows the dialog but sends no search.
		if (v.getId() == R.id.drive) {
			navi_type = "drive";
			tv_fangan.setVisibility(View.GONE);
			// Driving and walking reset the header to the start-to-destination text, while transit
			// leaves it for initView to replace with vehicle line titles.
			tv_lines.setText(getApplicationContext().getString(R.string.my_position_start) + name);
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
					enNode));
			transit.setImageResource(R.drawable.navi_gongjiao);
			drive.setImageResource(R.drawable.navi_jiacheselect);
			walk.setImageResource(R.drawable.navi_buxing);

		} else if (v.getId() == R.id.transit) {
			navi_type = "transit";
			tv_fangan.setVisibility(View.VISIBLE);
			// Transit search is bound to one fixed city name.
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("宁波").to(enNode));
			transit.setImageResource(R.drawable.navi_gongjiaoselect);
			drive.setImageResource(R.drawable.navi_jiache);
			walk.setImageResource(R.drawable.navi_buxing);

		} else if (v.getId() == R.id.walk) {
			navi_type = "walk";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText(getApplicationContext().getString(R.string.my_position_start) + name);
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
					.to(enNode));
			transit.setImageResource(R.drawable.navi_gongjiao);
			drive.setImageResource(R.drawable.navi_jiache);
			walk.setImageResource(R.drawable.navi_buxingselect);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result closes the dialog and stops. Any other error shows the toast; the
		// ambiguous-address code then returns with the dialog still open, while other codes skip
		// the drawing block and close the dialog at the end.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, R.string.no_result, Toast.LENGTH_SHORT).show();
			if (result == null) {
				mDialog.dismiss();
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 出发地和目的地不唯一，会走到此分支
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing drops the destination marker and any earlier route before the new overlay
			// goes on.
			mBaidumap.clear();
			// Appends every returned line; route_size grows with list_route from the 0 set by
			// SearchButtonProcess.
			for (int i = 0; i < result.getRouteLines().size(); i++) {
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			// The overlay takes over marker taps from the listener set in onCreate.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));

			// Logs the waypoint list of each step of the first line under the tag overlay; nothing
			// else reads them here.
			for (int i = 0; i < result.getRouteLines().get(0).getAllStep()
					.size(); i++) {
				WalkingRouteLine.WalkingStep step = result.getRouteLines().get(0).getAllStep()
						.get(i);
				Log.i("overlay", step.getWayPoints() + "");
			}
			Walking_result=result;
			overlay.addToMap();
			overlay.zoomToSpan();

			lin_result.setVisibility(View.VISIBLE);
			// Fills the summary and step list for scheme 0.
			initView();
		}
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same error handling as the walking callback.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, R.string.no_result, Toast.LENGTH_SHORT).show();
			if (result == null) {
				mDialog.dismiss();
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for (int i = 0; i < result.getRouteLines().size(); i++) {
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();

		}
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Same error handling as the walking callback; the result is stored before drawing so the
		// step list can redraw it later.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, R.string.no_result, Toast.LENGTH_SHORT).show();
			if (result == null) {
				mDialog.dismiss();
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for (int i = 0; i < result.getRouteLines().size(); i++) {
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			Driving_result=result;
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Renders list_route at route_check_num: scheme button visibility, duration, distance, one
	 * lvdata row per step, and a new adapter and row listener. Callers clear lvdata first, and
	 * list_route must hold at least route_check_num + 1 lines.
	 */
	private void initView() {
		if (route_size > 1) {
			btn_next.setVisibility(View.VISIBLE);
			btn_front.setVisibility(View.VISIBLE);
			tv_fangan.setVisibility(View.VISIBLE);
		} else {
			btn_next.setVisibility(View.GONE);
			btn_front.setVisibility(View.GONE);
			tv_fangan.setVisibility(View.GONE);
		}
		route = list_route.get(route_check_num);

		// This local shadows the toggle counter. Duration is split as seconds, and hour holds the
		// minute part: 3900 gives hours 1 and hour 3900 % 3600 / 60 = 5; below 3600 only minutes
		// show, so 45 reads 0 minutes.
		int time = route.getDuration();

		int distance = route.getDistance();
		long hour = time % (3600) / (60);
		long hours = time / (3600);
		if (time >= 3600) {
			tv_time.setText(hours + getApplicationContext().getString(R.string.hour) + hour
					+ getApplicationContext().getString(R.string.minute));
		} else {
			tv_time.setText(hour + getApplicationContext().getString(R.string.minute));

		}
		// Above 1000 the distance shows in kilometres with one truncated decimal: 2345 gives s 2,
		// m 345, m / 100 = 3, so 2.3. m / 100 is at most 9, so its first character is the whole
		// digit. Exactly 1000 takes the metre branch.
		Long d = Long.valueOf(distance);
		if (d > 1000) {
			long s = d / 1000;
			long m = d % 1000;
			// 保留一位小数
			tv_longs.setText(s + "."
					+ String.valueOf(m / 100).subSequence(0, 1)
					+ getApplicationContext().getString(R.string.kilometre));

		} else {
			tv_longs.setText(distance + getApplicationContext().getString(R.string.meter));
		}

		// Declared outside the loop, so a step of none of the three types keeps the values of the
		// step before it.
		LatLng nodeLocation = null;
		String nodeExitrace = null;
		String nodeEntrace = null;
		String lines = "";
		String nodeTitle = null;
		int lines_num = 0;
		for (int i = 0; i < route.getAllStep().size(); i++) {

			Object step = route.getAllStep().get(i);
			// Each step type supplies its location and texts through its own class; transit steps
			// have no entrance or exit text, so both are set empty.
			if (step instanceof DrivingRouteLine.DrivingStep) {
				nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
				nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
				nodeEntrace = ((DrivingRouteLine.DrivingStep) step).getEntranceInstructions();
				nodeExitrace = ((DrivingRouteLine.DrivingStep) step).getExitInstructions();

			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
				nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
				nodeEntrace = ((WalkingRouteLine.WalkingStep) step).getEntranceInstructions();
				nodeExitrace = ((WalkingRouteLine.WalkingStep) step).getExitInstructions();
			} else if (step instanceof TransitRouteLine.TransitStep) {
				nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
				nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
				VehicleInfo vl = ((TransitRouteLine.TransitStep) step).getVehicleInfo();
				// Vehicle titles join in step order with " - ", so titles 12 and 501 give "12 -
				// 501"; lines_num only marks that the first title is in place.
				if (vl != null)
					if (lines_num == 0) {
						lines = vl.getTitle();
						lines_num++;
					} else
						lines = lines + " - " + vl.getTitle();
				nodeEntrace = "";
				nodeExitrace = "";
			}
			// For transit the map is cleared and the chosen line redrawn on each step pass, and
			// the header shows the titles gathered so far; the last pass leaves the full list.
			if (navi_type.equals("transit")) {
				mBaidumap.clear();
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				overlay.setData((TransitRouteLine) route);
				overlay.addToMap();
				overlay.zoomToSpan();

				tv_lines.setText(lines);
			}

			// A step with no location or title ends the method: rows already added stay in lvdata,
			// but no new adapter is bound, so the list keeps its earlier content.
			if (nodeLocation == null || nodeTitle == null) {
				return;
			}
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("nodeLocation", nodeLocation);
			item.put("nodeTitle", nodeTitle);
			item.put("nodeEntrace", nodeEntrace);
			item.put("nodeExitrace", nodeExitrace);
			lvdata.add(item);
		}
		// A new adapter for each call; a row's list position equals its step index, which the
		// click listener relies on.
		adapter = new ListViewNavAdapter(RoutePlanDemo.this, lvdata);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Looks up the step by row position in the route shown when this listener was
				// bound.
				Object step = route.getAllStep().get(position);
				if (step instanceof DrivingRouteLine.DrivingStep) {
					mBaidumap.clear();
					DrivingRouteLine.DrivingStep st = (DrivingRouteLine.DrivingStep) step;
					LatLng starLatLng = st.getEntrance().getLocation();
					LatLng endLatLng = st.getExit().getLocation();
					st.getInstructions();
					DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(Driving_result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
					
					List<LatLng> points1 = new ArrayList<LatLng>();
					points1.add(starLatLng);
					
					List<OverlayOptions> options = new ArrayList<OverlayOptions>();
					BitmapDescriptor bdD = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_no);
					MarkerOptions ooA = new MarkerOptions().position(starLatLng).icon(bdD)
							.zIndex(9).draggable(false);
					options.add(ooA);
					for (int i = 0; i < st.getWayPoints().size(); i++) {
						points1.add(st.getWayPoints().get(i));
						
						BitmapDescriptor bdD1 = BitmapDescriptorFactory
								.fromResource(R.drawable.icon_no);
						MarkerOptions ooA1 = new MarkerOptions().position(st.getWayPoints().get(i)).icon(bdD1)
								.zIndex(9).draggable(false);
						options.add(ooA1);
					}
					points1.add(endLatLng);
					
					BitmapDescriptor bdD1 = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_no);
					MarkerOptions ooA2 = new MarkerOptions().position(endLatLng).icon(bdD1)
							.zIndex(9).draggable(false);
					options.add(ooA2);
					
					OverlayOptions ooPolyline = new PolylineOptions().width(7)
							.color(Color.GREEN).points(points1);
					mBaidumap.addOverlay(ooPolyline);
					
					
					LiOverlayManager overLayManager=new LiOverlayManager(mBaidumap);
					overLayManager.setData(options);
					overLayManager.addToMap();
					overLayManager.zoomToSpan();

				} else if (step instanceof WalkingRouteLine.WalkingStep) {
					// Same highlighting as the driving branch, using the stored walking result and
					// the plain WalkingRouteOverlay instead of the subclass with the
					// useDefaultIcon rule.
					mBaidumap.clear();
					WalkingRouteLine.WalkingStep st = (WalkingRouteLine.WalkingStep) step;
					LatLng starLatLng = st.getEntrance().getLocation();
					st.getInstructions();
					LatLng endLatLng = st.getExit().getLocation();
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(Walking_result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
					
					List<LatLng> points_w = new ArrayList<LatLng>();
					points_w.add(starLatLng);
					
					List<OverlayOptions> options=new ArrayList<OverlayOptions>();
					
					BitmapDescriptor bdD = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_no);
					MarkerOptions ooA = new MarkerOptions().position(starLatLng).icon(bdD)
							.zIndex(9).draggable(false);
					options.add(ooA);
					for (int i = 0; i < st.getWayPoints().size(); i++) {
						points_w.add(st.getWayPoints().get(i));
						BitmapDescriptor bdD1 = BitmapDescriptorFactory
								.fromResource(R.drawable.icon_no);
						MarkerOptions ooA1 = new MarkerOptions().position(st.getWayPoints().get(i)).icon(bdD1)
								.zIndex(9).draggable(false);
						options.add(ooA1);
						
					}
					points_w.add(endLatLng);
					BitmapDescriptor bdD1 = BitmapDescriptorFactory
							.fromResource(R.drawable.icon_no);
					MarkerOptions ooA2 = new MarkerOptions().position(endLatLng).icon(bdD1)
							.zIndex(9).draggable(false);
					options.add(ooA2);
					
					
					// 路线点
					OverlayOptions ooPolyline = new PolylineOptions().width(7)
							.color(Color.GREEN).points(points_w);
					mBaidumap.addOverlay(ooPolyline);
					
					LiOverlayManager overLayManager=new LiOverlayManager(mBaidumap);
					overLayManager.setData(options);
					overLayManager.addToMap();
					overLayManager.zoomToSpan();
					
				} else if (step instanceof TransitRouteLine.TransitStep) {
					// Transit steps get no polyline and no clear: the map centres on the entrance
					// at zoom 18, and a popup there shows the step's instructions.
					TransitRouteLine.TransitStep st = (TransitRouteLine.TransitStep) step;
					LatLng starLatLng = st.getEntrance().getLocation();
					String no = st.getInstructions();
					st.getExit().getLocation();

					// 移动地图
					MapStatus mMapStatus = new MapStatus.Builder()
							.target(starLatLng).zoom(18).build();
					// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					// 改变地图状态
					mBaidumap.setMapStatus(mMapStatusUpdate);

					// 泡泡
					popupText = new TextView(RoutePlanDemo.this);
					popupText.setBackgroundResource(R.drawable.popups);
					popupText.setTextColor(0xff000000);
					popupText.setText(no);

					mBaidumap.showInfoWindow(new InfoWindow(popupText,
							starLatLng, 0));

				}
				// Marks the tapped row and refreshes the list so the adapter redraws the
				// selection.
				adapter.setSelectIndex(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Posts a REFRESH message about every 100 ms until its thread is interrupted; the handler
	 * turns each one into a map invalidate on the main thread.
	 */
	class GameThread implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = REFRESH;
				myHandler.sendMessage(message);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

					// Thread.sleep clears the interrupt flag when it throws, so it is set again
					// here for the loop condition to see, which ends the loop.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	/**
	 * Transit overlay whose start and terminal icons depend on useDefaultIcon; the walking and
	 * driving overlays below follow the same rule.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.line_map_end);
			}
			return null;
		}
	}

	/**
	 * Used by the walking callback; the step list's walking branch uses the base overlay class
	 * instead.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {

			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.line_map_end);
			}
			return null;
		}
	}

	/**
	 * Driving overlay with the same icon rule; the node click override only delegates to the base
	 * class.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {

			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.line_map_end);
			}
			return null;
		}

		@Override
		public boolean onRouteNodeClick(int i) {
			return super.onRouteNodeClick(i);
		}
	}

	/**
	 * A tap on empty map closes any open info window, including the destination window and step
	 * popups.
	 */
	@Override
	public void onMapClick(LatLng point) {
		mBaidumap.hideInfoWindow();
	}

	@Override
	public void onMapPoiClick(MapPoi poi) {
	}

	@Override
	protected void onPause() {
		// Forwards the activity lifecycle to the MapView so map rendering pauses and resumes with
		// the activity.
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

		// Stops the refresh thread and drops queued REFRESH messages so the handler does not
		// invalidate a destroyed map view.
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
		myHandler.removeMessages(REFRESH);
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();

	}

	/**
	 * Closes any earlier dialog before creating a new one, so repeated searches never stack
	 * loading dialogs.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(RoutePlanDemo.this,
				getApplicationContext().getString(R.string.xlistview_header_hint_loading));
		mDialog.show();
	}

	/**
	 * Only driving, transit and walking searches and a reverse geocode are sent here, so this and
	 * the other unused result callbacks do nothing.
	 */
	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/**
	 * Stores the address for later info windows; on failure a long toast shows and address keeps
	 * its earlier value.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
			return;
		}
		address = result.getAddress();
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {

	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

	}

}
