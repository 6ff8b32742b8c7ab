package com.lorvono.android;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ls.demo.model.MapObjectContainer;
import com.ls.demo.model.MapObjectModel;
import com.ls.demo.popup.Popup;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ScenicAroundHandMapActivity extends Activity implements
		MapEventsListener, OnMapTouchListener,
		AMapLocationListener, Runnable, YWDAPI.RequestCallback, View.OnClickListener {
	/**
	 * Redraws the map every 100 ms until the thread is interrupted. Restoring the interrupt flag
	 * in the catch is what lets the loop condition see it and exit. Each call to either initModel
	 * starts another one of these threads.
	 */
	class GameThread implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// The sleep clears the interrupt flag when it throws, so it must be set again
					// or the loop would run forever.
					Thread.currentThread().interrupt();
				}
				map.postInvalidate();
			}
		}
	}

	private static final Integer LAYER1_ID = 0;// 默认图
	private MapWidget map;
	private Location[] points;

	private Bundle getBundle;
	
	private int currentPoint;
	private int event_type = 0;
	
	private TextView tv_top_title;// topbar标题

	private boolean isfirst = true;
	private String mapUrl = "";// 离线地图路径


	private int maxLevel = 3;// 缩放级别
	private int minLevel = 1;

	private int size_height = 0;
	private int size_width = 0;


	private ListView lv_tese;

	private ImageButton btn_tese;

	private TextView img_topic_title;

	private ListAroundTopicAdapter topicAdapter;

	private LinearLayout lay_tese;

	private int check_tese = 0;

	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	
	private RelativeLayout layout_topic_top;

	private YWDScenic zqlj_scenic;

	private ImageView img_topic_cover;
	private ImageView img_topic_type;

	private String topicid = "";

	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();
	private int checked_id = -1;

	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();

	private LinearLayout lay_dest_detail;

	private MapObjectContainer model;
	private int nextObjectId;

	private Popup mapObjectInfoPopup;

	private LocationManagerProxy mAMapLocManager;

	private Double longitude;
	private Double latitude;

	/**
	 * Stays null until the first fix arrives; run() reads it to decide whether locating has timed
	 * out.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	private void stopLocation() {
		// 停止定位
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		// Cleared even when it was already null, so repeated calls, such as onPause after run(),
		// do nothing.
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Keeping the fix here is what stops run() from tearing down locating.
		if (amapLocation != null) {
			// 获取位置信息
			aMapLocation = amapLocation;

			longitude = amapLocation.getLongitude();
			latitude = amapLocation.getLatitude();
			Toast.makeText(this,
					getApplicationContext().getString(R.string.location_success)+":("+longitude+","+latitude+")",
					Toast.LENGTH_SHORT).show();

		}
	}

	private void ListTese() {
		tv_top_title.setText(zqlj_scenic.getName()
				+ getApplicationContext().getString(R.string.secnic_feature_before)+ list_topic_around.size()
				+ getApplicationContext().getString(R.string.secnic_feature_after)

		);
		topicAdapter = new ListAroundTopicAdapter(this, list_topic_around);
		lv_tese.setAdapter(topicAdapter);

		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posiont,
					long id) {
				// The position is stored before the request so the logo, title and type lookups
				// below use the same row.
				toicp_posit = posiont;

				layout_topic_top.setVisibility(View.VISIBLE);

				topicid = list_topic_around.get(posiont).get("topicid")
						.toString();
				// Marks the pending request as a topic fetch; the reply tagged "get_topic" is
				// handled in the request callback.
				event_type = 2;
				DialogFactory.showRequestDialog(ScenicAroundHandMapActivity.this);
				// 实例化API类
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(ScenicAroundHandMapActivity.this).execute();

				YWDImage.Create(ScenicAroundHandMapActivity.this,
						list_topic_around.get(toicp_posit).get("logo")
								.toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get(
						"title").toString());

				String type = list_topic_around.get(toicp_posit).get("type")
						.toString();

				// Only these four types change the drawables; any other value leaves the previous
				// button and icon in place.
				if (type.equals("wan")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type
							.setImageResource(R.drawable.tese_yuan_wan);
				} else if (type.equals("gou")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type
							.setImageResource(R.drawable.tese_yuan_gou);
				} else if (type.equals("kan")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type
							.setImageResource(R.drawable.tese_yuan_kan);
				} else if (type.equals("chi")) {
					img_topic_type
							.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}

				topicAdapter.setSelectIndex(posiont);
				topicAdapter.notifyDataSetChanged();

				lay_tese.setVisibility(View.GONE);
				// Counts topic selections; it is never reset here.
				check_tese++;

			}
		});

	}
	private int toicp_posit = -1;

	@Override
	public void run() {
		// Used as a timeout check: if no fix has arrived by the time this runs, locating is
		// stopped and released.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存地图的中心和缩放级别到Bundle中
		map.saveState(outState);
	}

	private void initTestLocationPoints() {
		points = new Location[5];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Location("test");
		}
		points[0].setLatitude(3.2127012756213316);
		points[0].setLongitude(73.03406774997711);

		points[1].setLatitude(3.2122245926560167);
		points[1].setLongitude(73.03744733333588);

		points[2].setLatitude(3.2112819380469135);
		points[2].setLongitude(73.03983449935913);

		points[3].setLatitude(3.2130494147249915);
		points[3].setLongitude(73.03946435451508);

		points[4].setLatitude(3.2148276002942713);
		points[4].setLongitude(73.03796768188477);
		currentPoint = 0;
	}

	/**
	 * Cycles through the five test points in order, wrapping from index 4 back to 0, so the first
	 * call returns point 1, not point 0.
	 */
	private Location getNextLocationPoint() {
		if (currentPoint < points.length - 1) {
			currentPoint++;
		} else {
			currentPoint = 0;
		}
		return points[currentPoint];
	}

	/**
	 * 初始化地图
	 * 
	 * @param savedInstanceState
	 *            以Bundle形式保存的之前地图的中心和缩放级别
	 */
	private void initMap(Bundle savedInstanceState) {
		// 通过反射去掉地图库的 LOGO
		try {
			// Clears the library's LOGO field through reflection. Any failure is only printed, and
			// the map still starts with its logo.
			Class<?> resClass = Class
					.forName("com.ls.widgets.map.utils.Resources");
			Object resObj = resClass.newInstance();
			Field logoField = resClass.getDeclaredField("LOGO");
			logoField.setAccessible(true);
			logoField.set(resObj, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Screens 1000 px wide or wider use scale 3, others use scale 2.
		int scale = ScreenUtils.getScreenWidth(this) >= 1000 ? 3 : 2;
		map = new MapWidget(savedInstanceState, this, mapUrl, scale, size_width,
				size_height, zqlj_scenic.getName(), zqlj_scenic.getDestid());
		map.setId(23);
		map.setBackgroundColor(Color.parseColor("#E5E3DF"));

		OfflineMapConfig config = map.getConfig();
		config.setZoomBtnsVisible(false);
		config.setPinchZoomEnabled(true);
		config.setFlingEnabled(true);
		config.setMapCenteringEnabled(false);

		config.setMaxZoomLevelLimit(maxLevel);
		config.setMinZoomLevelLimit(minLevel);
		// 设置地图中的定位点指针样式为圆点（使用提供的默认样式的一种, 也可以使用自定义样式）
		configureLocationPointer();

		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
		// Index 0 puts the map beneath every other child of the root layout, so overlays and the
		// popup stay on top.
		rootLayout.addView(map, 0);
		rootLayout.setBackgroundColor(Color.parseColor("#E5E3DF"));

		// 创建本地个人标签数据层作为第1个层
		map.createLayer(LAYER1_ID);
	}

	/**
	 * 设置本地地图中的定位点指针样式为圆点（使用提供的默认样式的一种,也可以使用自定义样式）
	 */
	private void configureLocationPointer() {
		// 设置精度区域的颜和边框颜色
		final MapGraphicsConfig mapGraphicsConfig = map.getMapGraphicsConfig();
		int bgColor = 0x55ff0000;// 精度区域使用透明度低的颜色
		mapGraphicsConfig.setAccuracyAreaColor(bgColor);
		mapGraphicsConfig.setAccuracyAreaBorderColor(0xffff0000);

		// 设置地图中的定位点指针样式为圆点（使用提供的默认样式的一种, 也可以使用自定义样式）
		mapGraphicsConfig.setDotPointerDrawableId(R.drawable.round_pointer);
		// 设置地图中的方向点指针样式为箭头（使用提供的默认样式的一种, 也可以使用自定义样式）
		mapGraphicsConfig.setArrowPointerDrawableId(R.drawable.arrow_pointer);
	}

	/**
	 * 初始化MapObject对象并设置 MapObjectInfoPopup
	 */
	private void initModel(ArrayList<HashMap<String, Object>> check_date,
			String property) {
		
		dest_name_detail.clear();
		// Kept so that later handlers index into the same list the markers were built from.
		this.check_date = check_date;

		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();

		}

		model = new MapObjectContainer();
		nextObjectId = 0;
		int mapObjectId = 0;
		
		for (int i = 0; i < check_date.size(); i++) {

			String poitype = check_date.get(i).get("poitype").toString();
			
			// Item coordinates are multiplied by 4 into map space. For example, x = 25 becomes
			// 100. The scenic point added below uses its xy unscaled.
			int x = Integer.valueOf(check_date.get(i).get("x").toString()) * 4;
			int y = Integer.valueOf(check_date.get(i).get("y").toString()) * 4;
			String myLon1 = check_date.get(i).get("myLon1").toString();
			String myLat1 = check_date.get(i).get("myLat1").toString();
			
			// Only these four point types become markers. Others are skipped and get no entry in
			// dest_name_detail.
			if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
				
				// Records, only once per activity, the index of the first item whose destid
				// matches the one passed in. The single "&" evaluates both sides, so getBundle
				// must be non-null for every listed item. The index refers to check_date, not to
				// the marker id.
				if (check_date.get(i).get("destid").toString().equals(getBundle.getString("destid"))& isfirst) {
					checked_id = i;
					isfirst = false;
				}

				MapObjectModel mapObject;

				mapObject = new MapObjectModel(mapObjectId, x, y, check_date
						.get(i).get("name").toString(), myLon1, myLat1);

				model.addObject(mapObject);

				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("destid", check_date.get(i).get("destid").toString());
				map.put("name", check_date.get(i).get("name").toString());
				map.put("category", check_date.get(i).get("category")
						.toString());
				map.put("poitype", check_date.get(i).get("poitype")
						.toString());
				map.put("dest_types", check_date.get(i).get("dest_types")
						.toString());
				map.put("cover", check_date.get(i).get("cover").toString());
				map.put("is_key_dest", check_date.get(i).get("is_key_dest")
						.toString());

				dest_name_detail.add(map);

				// Incremented only for added markers, so marker id n matches entry n of
				// dest_name_detail.
				mapObjectId++;
			}
		}

		try {
			// The server may send the literal text "null" when there is no position. A non-empty
			// array must hold at least two numbers, x then y.
			if (!zqlj_scenic.getXy().equals("null")) {
				JSONArray mx_time3 = new JSONArray(zqlj_scenic.getXy());
				if (mx_time3.length() > 0) {
					int x_xy = Integer.valueOf(mx_time3.get(0).toString());
					int y_xy = Integer.valueOf(mx_time3.get(1).toString());

					// The scenic spot is always added last, so its id equals the number of point
					// markers before it.
					MapObjectModel mapObject = new MapObjectModel(mapObjectId,
							x_xy, y_xy, zqlj_scenic.getName(), "", "");
					model.addObject(mapObject);

					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("destid", zqlj_scenic.getDestid());
					map.put("name", zqlj_scenic.getName());
					map.put("category", "");
					map.put("poitype", "");
					map.put("dest_types", "");
					map.put("cover", zqlj_scenic.getCover());
					map.put("is_key_dest", "");

					dest_name_detail.add(map);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initMapObjects(property);

		// Starts the redraw loop after the markers exist.
		new Thread(new GameThread()).start(); // 初始化线程等

	}

	/**
	 * 初始化MapObject对象并设置 MapObjectInfoPopup
	 */
	private void initModel() {

		dest_name_detail.clear();
		// This variant uses every row of lvdata1 with no poitype filter and no checked_id lookup.
		this.check_date = lvdata1;

		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();

		}

		model = new MapObjectContainer();
		nextObjectId = 0;
		int mapObjectId = 0;
		for (int i = 0; i < lvdata1.size(); i++) {

			String poitype = lvdata1.get(i).get("poitype").toString();

			int x = Integer.valueOf(lvdata1.get(i).get("x").toString()) * 4;
			int y = Integer.valueOf(lvdata1.get(i).get("y").toString()) * 4;
			String myLon1 = lvdata1.get(i).get("myLon1").toString();
			String myLat1 = lvdata1.get(i).get("myLat1").toString();

			MapObjectModel mapObject = new MapObjectModel(mapObjectId, x, y,
					lvdata1.get(i).get("name").toString(), myLon1, myLat1);
			model.addObject(mapObject);

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("destid", lvdata1.get(i).get("destid").toString());
			map.put("name", lvdata1.get(i).get("name").toString());
			map.put("category", lvdata1.get(i).get("category")
					.toString());
			map.put("poitype", lvdata1.get(i).get("poitype")
					.toString());
			map.put("dest_types", lvdata1.get(i).get("dest_types")
					.toString());
			map.put("cover", lvdata1.get(i).get("cover").toString());
			map.put("is_key_dest", lvdata1.get(i).get("is_key_dest")
					.toString());

			dest_name_detail.add(map);

			mapObjectId++;

		}

		try {
			if (!zqlj_scenic.getXy().equals("null")) {
				JSONArray mx_time3 = new JSONArray(zqlj_scenic.getXy());
				if (mx_time3.length() > 0) {
					int x_xy = Integer.valueOf(mx_time3.get(0).toString());
					int y_xy = Integer.valueOf(mx_time3.get(1).toString());

					MapObjectModel mapObject = new MapObjectModel(mapObjectId,
							x_xy, y_xy, zqlj_scenic.getName(), "", "");
					model.addObject(mapObject);

					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("destid", zqlj_scenic.getDestid());
					map.put("name", zqlj_scenic.getName());
					map.put("category", "");
					map.put("poitype", "");
					map.put("dest_types", "");
					map.put("cover", zqlj_scenic.getCover());
					map.put("is_key_dest", "");

					dest_name_detail.add(map);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Always uses property "600" for the markers.
		initMapObjects("600");

		new Thread(new GameThread()).start(); // 初始化线程等

	}

	private void initMapObjects(String property) {
		// 初始化MapObjectInfoPopup
		final View blackView = getLayoutInflater().inflate(
				R.layout.map_point_detail, null);
		// A new popup is made on every rebuild; the previous one was hidden in initModel.
		mapObjectInfoPopup = new Popup(this, blackView,
				(FrameLayout) findViewById(R.id.rootLayout));

		final Layer newLayer = map.getLayerById(LAYER1_ID);
		// Clears the layer first so a rebuild does not stack new markers on top of old ones.
		newLayer.clearAll();

		for (int i = 0; i < model.size(); i++) {
			// The loop index is passed as the marker position, which matches the object ids
			// assigned in initModel.
			addNotScalableMapObject(model.getObject(i), newLayer, i, property);

		}
	}
}
