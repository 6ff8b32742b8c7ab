/*
 * Shows a list of destinations as map markers and opens a detail screen for the one the user
 * picks. onCreate reads the "dests" JSON and "topic_type" extras, parses them into lvdata, and
 * initOverlay adds one marker per lvdata entry, titled with its index. A marker tap looks that
 * index up again, swaps icons, recentres the map, shows an InfoWindow with the name and fills the
 * detail panel. Tapping the panel sends a "/dest" request for the stored destid. OnSuccess stores
 * the parsed result in SetContent and, for kan, gou or wan, opens LastScenicActivity before
 * finishing.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在地图上展示目的地 Marker，点击 Marker 时改变图标并显示 InfoWindow。
 */
public class OverlayDemo extends Activity implements YWDAPI.RequestCallback {
	private YWDScenic scenic_main_contents;
	private YWDApplication application;
	private Bundle getBundle;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private InfoWindow mInfoWindow;
	private LinearLayout lay_dest_detail;
	private TextView tv_check_name;

	private BitmapDescriptor markerIcon;
	private Button button;
	private Marker mMarkerA;
	private int type = 0;
	private String dests;
	private String topic_type = "";
	private Dialog mDialog = null;
	private List<OverlayOptions> list;
	/**
	 * Holds markers in the order initOverlay added them, so position z here and in lvdata describe
	 * the same destination.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	private LiOverlayManager overlayManager;
	private ImageView img_dest_cover;
	/**
	 * Drag tracking for the map touch listener: distances are reset on ACTION_DOWN and grow by the
	 * absolute step of each ACTION_MOVE.
	 */
	private float xDistance, yDistance, xLast, yLast;
	/**
	 * The currently highlighted marker, or null before the first tap; its icon is turned back to
	 * the normal one when another marker is picked.
	 */
	private Marker chexk_marker = null;
	/**
	 * Set by the marker click handler and read by center2destLoc, so they must be assigned before
	 * that call.
	 */
	private double myLon1, myLat1;

	/**
	 * Parses the dests JSON array into lvdata, one map per destination with coordinates, keeping
	 * the array order. Marker titles and click lookups depend on that order. For destid "-1" only
	 * destid and name are read, and every other text field is stored as "".
	 */
	private void listtopicDests() {
		try {
			JSONArray data3 = new JSONArray(dests);
			for (int i = 0; i < data3.length(); i++) {
				JSONObject data4 = (JSONObject) data3.opt(i);
				// getString throws JSONException when destid is absent, which ends parsing of the
				// rest of the array.
				if (data4.getString("destid").equals("-1")) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", data4.getString("destid"));
					map.put("name", data4.getString("name"));
					map.put("type", "");
					map.put("parentid", "");
					map.put("cover", "");
					map.put("poitype", "");
					map.put("category", "");
					map.put("path", "");
					map.put("xy", "");
					map.put("memo", "");
					map.put("data", "");
					JSONArray baidu_lnglat = data4
							.getJSONArray("baidu_lnglat");
					// An entry with an empty array is left out, because initOverlay and marker
					// clicks call toString on both coordinate values.
					if (baidu_lnglat.length() > 0) {
						// Index 0 is stored as longitude and index 1 as latitude; a one-element
						// array makes get(1) throw JSONException and ends parsing.
						map.put("myLon1", baidu_lnglat.get(0));
						map.put("myLat1", baidu_lnglat.get(1));
						lvdata.add(map);
					}
				} else {
					// Regular entries must carry all eleven text keys; any missing one throws
					// JSONException and stops the loop.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", data4.getString("destid"));
					map.put("name", data4.getString("name"));
					map.put("type", data4.getString("type"));
					map.put("parentid", data4.getString("parentid"));
					map.put("cover", data4.getString("cover"));
					map.put("poitype", data4.getString("poitype"));
					map.put("category", data4.getString("category"));
					map.put("path", data4.getString("path"));
					map.put("xy", data4.getString("xy"));
					map.put("memo", data4.getString("memo"));
					map.put("data", data4.getString("data"));
					JSONArray baidu_lnglat = data4
							.getJSONArray("baidu_lnglat");
					if (baidu_lnglat.length() > 0) {
						map.put("myLon1", baidu_lnglat.get(0));
						map.put("myLat1", baidu_lnglat.get(1));
						lvdata.add(map);
					}
				}
			}

		} catch (JSONException e) {
			// Entries added before the failing element stay in lvdata, so the map still shows a
			// partial list.
			e.printStackTrace();
		}
	}

	/**
	 * Index i here matches the marker titled String.valueOf(i); field initializers run before
	 * onCreate, so the list exists when listtopicDests fills it.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 获取布局文件的控件
		application = (YWDApplication) getApplicationContext();
		lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFactory.showRequestDialog(OverlayDemo.this);
				// The result arrives in OnSuccess or onFailure under the tag "dest_scenic". The
				// request dialog shown above is hidden in OnSuccess or onFailure.
				YWDAPI.Get("/dest")
						.setTag("dest_scenic")
						.addParam("destid", destid)
						.addParam("field", "topic,around_topic")
						.setCallback(OverlayDemo.this).execute();

			}
		});
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The starting Intent must carry extras, and topic_type must be non-null because every
		// marker build and click calls equals on it.
		getBundle = getIntent().getExtras();
		dests = getBundle.getString("dests");
		topic_type = getBundle.getString("topic_type");
		// Must run before initOverlay, which builds markers only from lvdata.
		listtopicDests();

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		LatLng sw = new LatLng(29.840601, 121.560881);

		MapStatus mMapStatus = new MapStatus.Builder().target(sw).zoom(18)
				.build();
		mMapView.showZoomControls(false);

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// Only the zoom level is applied here; zoomToSpan later moves the camera to fit the
		// markers.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18f);
		mBaiduMap.setMapStatus(u);

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Depends on initOverlay having already assigned overlayManager; it refits the
				// view once the map has loaded.
				overlayManager.zoomToSpan();
			}
		});

		// 拖动地图时隐藏目的地详情
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				int Action = motionEvent.getAction();
				switch (Action) {
				case MotionEvent.ACTION_DOWN:
					xDistance = yDistance = 0f;
					xLast = motionEvent.getX();
					yLast = motionEvent.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					final float xMove = motionEvent.getX();
					final float yMove = motionEvent.getY();

					final float xDiff = Math.abs(xMove - xLast);
					final float yDiff = Math.abs(yMove - yLast);
					xDistance += xDiff;
					yDistance += yDiff;

					xLast = xMove;
					yLast = yMove;
					// Any nonzero drag hides the panel: a press at (100,100) then a move to
					// (103,100) gives xDistance 3, while a move reported at the same point leaves
					// both at 0.
					if (xDistance > 0 || yDistance > 0) {
						lay_dest_detail.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		initOverlay();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 *
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(final Marker marker) {
				// 装载InfoWindow布局
				button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popups);
				for (int z = 0; z < listMarker.size(); z++) {
					// Titles are the lvdata indexes as strings, so the match leaves z equal to the
					// tapped marker's index into lvdata.
					if (marker.getTitle().equals(listMarker.get(z).getTitle())) {
						// Restores the normal icon on the previously picked marker; only the four
						// listed types set markerIcon, so any other type reuses its last value.
						if (chexk_marker != null) {
							if (topic_type.equals("chi")) {
								markerIcon = BitmapDescriptorFactory
										.fromResource(R.drawable.map_chi);
							} else if (topic_type.equals("wan")) {
								markerIcon = BitmapDescriptorFactory
										.fromResource(R.drawable.map_wan);

							} else if (topic_type.equals("gou")) {
								markerIcon = BitmapDescriptorFactory
										.fromResource(R.drawable.map_gou);

							} else if (topic_type.equals("kan")) {
								markerIcon = BitmapDescriptorFactory
										.fromResource(R.drawable.map_kan);

							}
							chexk_marker.setIcon(markerIcon);
						}
						// Recorded before the new icon is set, so tapping the same marker twice
						// resets it and then selects it again.
						chexk_marker = marker;
						if (topic_type.equals("chi")) {
							markerIcon = BitmapDescriptorFactory
									.fromResource(R.drawable.map_chi_selected);
						} else if (topic_type.equals("wan")) {
							markerIcon = BitmapDescriptorFactory
									.fromResource(R.drawable.map_wan_selected);

						} else if (topic_type.equals("gou")) {
							markerIcon = BitmapDescriptorFactory
									.fromResource(R.drawable.map_gou_selected);

						} else if (topic_type.equals("kan")) {
							markerIcon = BitmapDescriptorFactory
									.fromResource(R.drawable.map_kan_selected);

						}
						// Stored coordinates may be JSON numbers or strings; toString plus
						// Double.valueOf handles both, and a non-numeric value throws
						// NumberFormatException.
						myLon1 = Double.valueOf(lvdata.get(z).get("myLon1")
								.toString());
						myLat1 = Double.valueOf(lvdata.get(z).get("myLat1")
								.toString());
						center2destLoc();
						// Kept for the detail panel's "/dest" request.
						destid = lvdata.get(z).get("destid").toString();
						// 修改marker图标
						marker.setIcon(markerIcon);
						// 显示InfoWindow
						button.setText(lvdata.get(z).get("name").toString());
						button.setTextColor(Color.WHITE);
						button.setTextSize(12);
						// 监听点击InfoWindow事件
						InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
							// Empty, so tapping the InfoWindow does nothing.
							public void onInfoWindowClick() {
							}
						};
						LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(button), ll,
								-80, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
						// 图片
						if (destid.equals("-1")) {
							lay_dest_detail.setVisibility(View.GONE);
						} else {
							lay_dest_detail.setVisibility(View.VISIBLE);
							YWDImage

									.Create(OverlayDemo.this,
											lvdata.get(z).get("cover")
													.toString(), 300, 200, 1,
											50).into(img_dest_cover);
							tv_check_name.setText(lvdata.get(z).get("name")
									.toString());
						}

					}
				}
				// Returning true marks the tap as handled.
				return true;
			}
		});
	}

	// 将地图中心移动到所选目的地
	private void center2destLoc() {
		// LatLng takes latitude first; only the centre is animated and the zoom level is kept.
		LatLng ll = new LatLng(myLat1, myLon1);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(msu);
	}

	public void initOverlay() {

		// add marker overlay
		list = new ArrayList<OverlayOptions>();
		LatLng llA;
		for (int i = 0; i < lvdata.size(); i++) {

			// The LatLng is built in latitude, longitude order from the values listtopicDests
			// saved.
			llA = new LatLng(Double.valueOf(lvdata.get(i).get("myLat1")
					.toString()), Double.valueOf(lvdata.get(i).get("myLon1")
					.toString()));
			BitmapDescriptor icon;
			if (topic_type.equals("chi")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.map_chi);
			} else if (topic_type.equals("wan")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.map_wan);

			} else if (topic_type.equals("gou")) {
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.map_gou);

			} else {
				// Any topic_type other than chi, wan or gou falls back to the kan icon.
				icon = BitmapDescriptorFactory
						.fromResource(R.drawable.map_kan);

			}
			// 在地图上添加Marker，并显示
			MarkerOptions o = new MarkerOptions().position(llA).icon(icon)
					.zIndex(9).draggable(false).title(i + "");
			Marker marker = (Marker) mBaiduMap.addOverlay(o);
			marker.setTitle(i + "");
			listMarker.add(marker);
			list.add(o);

		}

		// 再将存储markoptions的集合加入到overlayManager中

		overlayManager = new LiOverlayManager(mBaiduMap);
		// The same options list is handed to the overlay manager, and zoomToSpan is called again
		// from onMapLoaded.
		overlayManager.setData(list);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();

	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		// The view argument is never read, which is why resetOverlay can pass null.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// MapView's own lifecycle methods are called next to the Activity's in onPause, onResume
		// and onDestroy.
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
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Empty until a marker is tapped; then it holds that entry's destid for the panel request.
	 */
	private String destid = "";
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the Activity, so the
	 * Toasts show on that thread; duration 1 equals Toast.LENGTH_LONG.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.net_not_work, 1)
						.show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error, 1)
						.show();
				break;
			}
		}
	};

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		// Shows the network error Toast and hides the request dialog opened by the panel tap.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		// Only "dest_scenic" responses are handled; other tags leave the dialog shown.
		if (request.getTag() == "dest_scenic") {
			scenic_main_contents = JSONContents.ScenicMainContents(response
					.toString());
			if (scenic_main_contents != null) {
				SetContent.setScenic_contents(scenic_main_contents);
				// All three equals calls are evaluated because of the non-short-circuit operator;
				// the result is the same as with ||.
				if (topic_type.equals("kan") | topic_type.equals("gou") | topic_type.equals("wan")) {
					Intent jumpToScenic = new Intent(OverlayDemo.this,
							LastScenicActivity.class);
					startActivity(jumpToScenic);
				} else if (topic_type.equals("chi")) {

				}
				// Runs for every non-null result, chi included, so this screen closes even when no
				// new Activity is started.
				finish();
			} else {
				// A response that cannot be parsed shows the same network error Toast as a failed
				// request.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
