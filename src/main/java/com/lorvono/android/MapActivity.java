/*
 * Shows an indoor map for the building floor passed in the intent, tracks the user on it with a
 * positioning engine, and plans routes to exits or toilets. onCreate reads the POI list, SVG map
 * text, building and floor from the intent, then starts a background thread that waits for the map
 * layout to be measured and posts MAP_LOAD to mHandler. mHandler starts the engine and has
 * MainUiInit build and load the map view. Engine callbacks store the position and heading, move
 * the user arrow, and report floor changes, which changeFloor loads on a worker thread and applies
 * on the main thread. The destination dialog sets the route end, and putPlacename fetches the path
 * off the main thread, then posts UPDATE_PATH to redraw.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;
import com.prirarix.indoor.indoormapsdk.common.Draw_Priority;
import com.prirarix.indoor.indoormapsdk.custom.MapRelativeLayout;
import com.prirarix.indoor.indoormapsdk.layer.BaseLayer;
import com.prirarix.indoor.indoormapsdk.layer.Layer;
import com.prirarix.indoorsdk.algorithm.IndoorLocCallback;
import com.prirarix.indoorsdk.algorithm.IndoorLocation;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.common.LocationType;
import com.prirarix.indoorsdk.common.NetWorkType;
import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.PointScale;
import com.quanotec.prirarix.sdk.constant.Const;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LoginUtil;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

// 地图导航界面
public class MapActivity extends Activity implements YWDAPI.RequestCallback {

	private static String TAG = MapActivity.class.getSimpleName();// 日志输出TAG
	private YWDApplication app;// 全局应用对象
	private Context mContext;// 全局上下文
	// 地图显示控件
	private MapRelativeLayout mMapRlLayout;
	// 目的地详细信息控件
	private RelativeLayout lay_dest_detail_all;
	Layer layer = null;
	/**
	 * Last heading from onDirectionChange; it is only applied to the arrow on the next position
	 * update, not when the heading alone changes.
	 */
	private float degrees = 0;// 用户方向角
	/**
	 * Latest engine position; onXYChange multiplies it by the map width and height to place the
	 * arrow, and (0,0) is read as no fix by the find buttons.
	 */
	private float mynewX = 0, mynewY = 0;// 用户位置
	/**
	 * Route end chosen in the destination dialog, parsed from the item's "xy" pair; (0,0) stops
	 * route planning.
	 */
	private float navnewX = 0, navnewY = 0;// 导航路线终点位置

	// 按键控件
	private ImageButton btn_find_exit; // 寻找出口
	private ImageButton btn_find_wc; // 寻找厕所
	private ImageButton btn_local;
	private TextView tv_angle;
	private ImageButton btn_back;// 返回按钮

	// 定位引擎
	private IndoorLocation locEngine;

	// 屏幕信息
	private int width;
	private int height;
	private float density;

	// 地图基础参数
	private SVG svgMap;
	/**
	 * Floor number, floor id, parsed SVG and floor size given to MainUiInit.changeMap; changeFloor
	 * replaces it on the main thread.
	 */
	private MapInfo mMapInfo;// 用于地图切换

	// 地图底层管理类
	private BaseLayer baseLayer;
	/**
	 * Created on the first position fix and added to baseLayer; later fixes only move and rotate
	 * it.
	 */
	private Layer userArrow;// 用户箭头指示

	// 传递参数
	private ArrayList<POI> mPOIs;// 目的地列表

	// 传递参数
	private Building mBuilding;

	/**
	 * Floor currently shown; its id is both start and end floor for route requests and is compared
	 * against engine floor reports.
	 */
	private Floor mFloor;

	// 导航路径点
	private ArrayList<PointScale> gPoiScaleList;

	/**
	 * Each message sends a GET /help request tagged get_help with the Wi-Fi MAC; the reply arrives
	 * in OnSuccess or onFailure. MyThread feeds it every ten seconds.
	 */
	Handler handler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			YWDAPI.Get("/help").setTag("get_help").addParam("mac", getMac())
					.setCallback(MapActivity.this).execute();
			super.handleMessage(msg);
		}

	};

	/**
	 * Negative codes keep these apart from the literal 0, 1 and 3 also posted to mHandler.
	 */
	private static final int MAP_LOAD = -3;
	private static final int UPDATE_PATH = -4;

	/**
	 * Last status from a help reply; a cancel_help reply sets it to 2.
	 */
	private int status;

	/**
	 * Index picked in the destination dialog; reset to 0 for each dialog to match the preselected
	 * first item.
	 */
	private int whichs = 0;
	/**
	 * 地图显示线程的处理器
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAP_LOAD:
			// MAP_LOAD and 0 share one path: start the engine, build a BaseLayer, and let
			// MainUiInit create the view and load the map and POI list.
			case 0:
				// 初始化引擎
				locEngine = IndoorLocation.getInstance();
				// Terminal-side positioning over UDP to the server address held in LoginUtil;
				// results arrive through mCallback.
				locEngine.init(mContext, LoginUtil.LocServerIP,
						LoginUtil.LocServerPort,
						LocationType.Terminal_side.ordinal(),
						NetWorkType.NET_TYPE_UDP, mCallback);

				baseLayer = new BaseLayer(mContext) {
					@Override
					protected void onRotate(float degrees) {
						super.onRotate(degrees);
					};

					@Override
					protected void onScale(float k) {
						super.onScale(k);
					};
				};
				baseLayer.setCenter(50, 10);

				MainUiInit.getInstance().createMapView(mContext, mMapRlLayout,
						baseLayer, width, height, density, lay_dest_detail_all);
				// 设置地图底图，目的地列表
				MainUiInit.getInstance().changeMap(mPOIs, mMapInfo);
				// Reassigned so later arrow and redraw calls use the layer MainUiInit holds after
				// createMapView.
				baseLayer = MainUiInit.getInstance().getmBaseLayer();
				break;
			case 1:
				// FLOOR_CHANGE: the engine's MapInfo names the floor but holds no map
				changeFloor(((MapInfo) msg.obj).getFloorId());
				break;
			case UPDATE_PATH:
				// Redraws the current map after putPlacename has handed the new path to
				// MainUiInit.
				MainUiInit.getInstance().changeMap(mPOIs, mMapInfo);
				break;
			}

		}
	};
	/**
	 * 等待地图控件加载完成后通知处理器加载地图
	 */
	private Runnable initWait = new Runnable() {
		@Override
		public void run() {
			// Waits on this background thread until the layout has been measured. A height of 0
			// means layout has not run yet. The loop has no timeout; the sleep lets it see the
			// height the UI thread sets (an empty spin may never re-read it).
			while (0 == mMapRlLayout.getHeight()) {
				// 控件未加载完成,循环等待
				SystemClock.sleep(10);
			}

			// Posting to mHandler moves map setup back to the main thread, since views may only be
			// changed there.
			Message msg = mHandler.obtainMessage(MAP_LOAD);
			mHandler.sendMessage(msg);

		}
	};

	public Runnable putPlacename = new Runnable() {

		@Override
		public void run() {

			// Runs on a worker thread: asks the GIS for a path on the current floor from the last
			// fix to the chosen end.
			gPoiScaleList = Const.gis.getNavigatePath(mFloor.getFloorID(),
					new PointScale(mynewX, mynewY), mFloor.getFloorID(),
					new PointScale(navnewX, navnewY));
			// A null path is only logged; it is still passed to MainUiInit below.
			if (gPoiScaleList == null) {
				Log.d(TAG, "gPoiScaleList=null");

			}
			// Hands the path, both end points and floor ids to MainUiInit, then asks the main
			// thread to redraw.
			MainUiInit.getInstance().judgeNaviLineIscurrentMap(gPoiScaleList,
					mFloor.getFloorID(), new PointScale(mynewX, mynewY),
					mFloor.getFloorID(), new PointScale(navnewX, navnewY));

			Message msg = mHandler.obtainMessage();
			msg.what = UPDATE_PATH;
			mHandler.sendMessage(msg);

		}

	};
	/**
	 * Engine callbacks; the arrow layer is changed here and a repaint is posted to myHandler.
	 */
	private IndoorLocCallback mCallback = new IndoorLocCallback() {
		@Override
		public void onXYChange(float x, float y) {
			Log.d(TAG, "onXYChange x,y=" + x + " " + y);
			mHandler.obtainMessage(3, new PointScale(x, y))
					.sendToTarget();
			MainUiInit.getInstance().getAroundDest(x, y);
			// 记录用户坐标
			mynewX = x;
			mynewY = y;

			// Example: with a map 1000 wide and 800 high, a fix of (0.5, 0.25) puts the arrow's
			// middle at (500, 200).
			if (userArrow != null) {
				userArrow.setMidLocation(x * baseLayer.getMapWidth(), y
						* baseLayer.getMapHeight());
				userArrow.setRotate(degrees);

				Message msg = new Message();
				msg.what = 0;
				myHandler.sendMessage(msg);
			} else {
				userArrow = new Layer(Draw_Priority.USERICON);
				userArrow
						.setBmpContentMid(
								BitmapFactory.decodeResource(
										mContext.getResources(),
										R.drawable.poi_blue), x
										* baseLayer.getMapWidth(), y
										* baseLayer.getMapHeight(), null);
				userArrow.setRotate(degrees);

				// Arrow keeps its size when the map zooms.
				userArrow.setScaleWithMap(false);
				userArrow.setVisiable(true);
				baseLayer.AddLayer(userArrow);

				Message msg = new Message();
				msg.what = 0;
				myHandler.sendMessage(msg);
			}

		}

		@Override
		public void onFloorChange(MapInfo mapInfo) {
			Log.d(TAG, "onFloorChange " + mapInfo.getFloorNum());
			// FLOOR_CHANGE
			mHandler.obtainMessage(1, mapInfo).sendToTarget();
		}

		@Override
		public void onDirectionChange(float direction) {
			degrees = direction;
		};

		@Override
		public void onGeofenceChange(String geofence) {
			// Geofence changes are ignored.
			return;
		}

	};

	/**
	 * A what of 0 repaints baseLayer on the main thread; other codes only reach the default
	 * handler.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 定位的方向箭头旋转动画
			if (msg.what == 0)
				baseLayer.invalidate();
			super.handleMessage(msg);
		}
	};

	// 更新UI界面
	private Handler handler = new Handler() {
		// Shows toasts: 1 for no network, 2 for a data error sent by onFailure; other codes do
		// nothing.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(),
						R.string.net_not_work, Toast.LENGTH_LONG).show();

				break;

			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 全局内容设置
		mContext = this;
		setContentView(R.layout.activity_map);

		// 设置屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 启用程序级全局标识
		app = (YWDApplication) getApplicationContext();
		app.setMapFirst(true);
		// 整个地图管理控件,自定义
		mMapRlLayout = (MapRelativeLayout) findViewById(R.id.mainlayout);

		// 目的地详细信息控件
		lay_dest_detail_all = (RelativeLayout) findViewById(R.id.lay_dest_detail_all);

		// findbyID 对于ui上的按键
		btn_find_exit = (ImageButton) findViewById(R.id.btn_find_exit);
		btn_find_wc = (ImageButton) findViewById(R.id.btn_find_wc);
		btn_local = (ImageButton) findViewById(R.id.btn_local);
		tv_angle = (TextView) findViewById(R.id.tv_angle);
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		Intent intent = getIntent();

		// Unchecked cast; the extra must be a serialized ArrayList of POI.
		mPOIs = (ArrayList<POI>) intent.getSerializableExtra("poilist");
		String svg_str = intent.getStringExtra("mapStr");

		// 地图基础参数
		mBuilding = (Building) intent.getSerializableExtra("b");
		mFloor = (Floor) intent.getSerializableExtra("f");
		// If the SVG fails to parse or building or floor is missing, the exception is printed,
		// mMapInfo stays null and the map load still runs with it.
		try {
			svgMap = new SVGBuilder().readFromString(svg_str).build();
			Log.e("TAG",
					"onCreate: " + mBuilding.getFloorNum() + "  "
							+ mFloor.getFloorID() + "   " + mFloor.getWidth()
							+ "   " + mFloor.getHeight());
			mMapInfo = new MapInfo(mBuilding.getFloorNum(),
					mFloor.getFloorID(), svgMap, mFloor.getWidth(),
					mFloor.getHeight());

		} catch (Exception e) {
			e.printStackTrace();
		}

		initMeunView();

		// 标记地图线程运行
		app.setMapthread(true);
		// Waiting runs off the main thread so onCreate can return and layout can happen.
		new Thread(initWait).start();

	}

	/** Loads the reported floor's map and POIs from the GIS and shows them, if it is another floor of the building. */
	private void changeFloor(final int floorId) {
		// Ignores reports for the floor already shown or before building and floor are known.
		if (mFloor == null || mBuilding == null || floorId == mFloor.getFloorID()) {
			return;
		}
		// Scans the building's floors for the id; the GIS calls run on a new thread because they
		// block.
		for (final Floor f : mBuilding.getFloorList()) {
			if (f.getFloorID() == floorId) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final ArrayList<POI> pois = Const.gis.searchPOIbyFloor(floorId);
							String svg_str = Const.gis.getMapByFloorId(floorId);
							// If either lookup returns null, the shown floor stays as it was.
							if (pois == null || svg_str == null) {
								return;
							}
							final MapInfo info = new MapInfo(mBuilding.getFloorNum(), floorId,
									new SVGBuilder().readFromString(svg_str).build(), f.getWidth(), f.getHeight());
							// The state swap and map change run together on the main thread, where
							// the other readers of mFloor, mPOIs and mMapInfo run.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mFloor = f;
									mPOIs = pois;
									mMapInfo = info;
									MainUiInit.getInstance().changeMap(mPOIs, mMapInfo);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Wi-Fi MAC of the connection, or an empty string when none is reported; sent as the "mac"
	 * param of help requests.
	 */
	protected String getMac() {
		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String wifiMac = wifi.getConnectionInfo().getMacAddress();
		return wifiMac == null ? "" : wifiMac;
	}

	private void initMeunView() {

		LinearLayout layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		// Setting a listener makes the bar clickable, so taps on it are consumed instead of
		// reaching the map behind.
		layout_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		btn_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the phone dialog with the number stored in the application.
				DialogFactory.showPhoneDialog(MapActivity.this,
						app.getPhone_number());
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_find_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both coordinates still 0 means no fix yet, so no route can start.
				if(mynewX == 0&mynewY == 0){
					Toast.makeText(getApplicationContext(), R.string.route_plane_failed_no_location, Toast.LENGTH_LONG).show();
				}
				else{
					// Exit list comes from MainUiInit.
					dialog(MainUiInit.list_exit, getApplicationContext().getString(R.string.nav_find_exit));
				}
			}
		});

		btn_find_wc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same no-fix check as the exit button.
				if(mynewX == 0&mynewY == 0){
					Toast.makeText(getApplicationContext(), R.string.route_plane_failed_no_location, Toast.LENGTH_LONG).show();
				}
				else{
					dialog(MainUiInit.list_wc, getApplicationContext().getString(R.string.nav_find_toilet));
				}
			}
		});

	}
	private void dialog(final ArrayList<HashMap<String, Object>> data, String title) {
		// No candidates: report no destination and open no dialog.
		if (data.isEmpty()) {
			Toast.makeText(getApplicationContext(), R.string.route_plane_failed_no_end, Toast.LENGTH_LONG).show();
			return;
		}
		whichs = 0;
		String[] name = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			// Each entry needs a "name" key; the names fill the single-choice list in order.
			name[i] = data.get(i).get("name").toString();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(name, 0, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				whichs = which;
			}
		});
		// The positive button cancels and the negative one plans the route.
		builder.setPositiveButton(R.string.api_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.route_plane, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 将终点引入MapAcitvity地图
				try {
					// Example: an "xy" of [0.3,0.7] gives navnewX 0.3 and navnewY 0.7. On a JSON
					// error the previous end point is kept.
					JSONArray xy1 = new JSONArray(data.get(whichs).get("xy")
							.toString());
					navnewX = Float.valueOf(xy1.get(0).toString());
					navnewY = Float.valueOf(xy1.get(1).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (navnewX == 0 & navnewY == 0) {
					Toast.makeText(getApplicationContext(), R.string.route_plane_failed_no_end, Toast.LENGTH_LONG).show();
				} else {
					// Path lookup runs on a worker thread; putPlacename posts UPDATE_PATH when
					// done.
					new Thread(putPlacename).start();

				}

			}
		});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.setMapFirst(true);
	}

	// 处理界面退出事件
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the thread flag ends MyThread's loop after its current sleep.
		app.setMapthread(false);
		app.setIsthread(false);
		// Releases MainUiInit's map state and view before stopping the engine; a failure while
		// stopping is printed and ignored.
		MainUiInit.getInstance().Destroy();
		MainUiInit.getInstance().removeMapView();
		try {
			if (locEngine != null) {
				locEngine.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String msg, int id, YWDAPI.Request request) {
		// Error toast via handler; the request dialog is hidden on this path and on success.
		handler.sendMessage(handler.obtainMessage(2));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {

		if (request.getTag() == "get_help") {

			// get_help and post_help take status from the reply, while cancel_help sets it to 2.
			status = data.get("status").getAsInt();
			handler.sendMessage(handler.obtainMessage(3));
			DialogFactory.hideRequestDialog();

		} else if (request.getTag() == "post_help") {

			status = data.get("status").getAsInt();

			handler.sendMessage(handler.obtainMessage(4));
			DialogFactory.hideRequestDialog();

		} else if (request.getTag() == "cancel_help") {

			status = 2;
			handler.sendMessage(handler.obtainMessage(3));
			DialogFactory.hideRequestDialog();

		}

	}// end onSuccess

	/**
	 * While the application's thread flag is set, sleeps ten seconds and then posts message 1 to
	 * handler1, which sends a help request; an interrupt is printed and the loop goes on.
	 */
	public class MyThread implements Runnable {

		@Override
		public void run() {

			while (app.isIsthread()) {
				try {
					Thread.sleep(10 * 1000);
					Message msg = new Message();
					msg.what = 1;

					handler1.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
