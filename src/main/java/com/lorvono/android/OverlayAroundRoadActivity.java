/*
 * Shows a Baidu map around one road: roads and nearby spots are read from two cached JSON files
 * and drawn as polylines and markers, and a bottom bar switches between spot categories and a road
 * view. Marker taps swap icons between selected and unselected states and open a detail panel or
 * an info window; listMarker and dest_name_detail are index-aligned, so a tapped marker's row is
 * found by its position. The road button asks the server for intersecting roads; the reply fills
 * list_roads_intersect and builds an altitude-colored overlay per road, and on the main thread
 * handler1 then draws plain overlays and a road list. Picking a list row swaps that road's plain
 * overlay for its colored one, and posit tracks which road is shown that way.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDRoads;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListViewButtomMenuAdapter;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the bottom category buttons and RequestCallback for the two
 * server requests it sends.
 */
public class OverlayAroundRoadActivity extends Activity implements OnClickListener, YWDAPI.RequestCallback {
	/**
	 * Created in onCreate on the main thread, so the messages UIThread sends are handled there.
	 */
	private UIHandler UIhandler;
	/**
	 * Grey ramp filled at the end of onCreate: entry i is the hex pair of i+50 written three
	 * times, so 0 gives 323232 and 150 gives c8c8c8; used for roads of type gonglu.
	 */
	private String[] ColorsRoad = new String[151];
	/**
	 * Markers in the order they were added; index i matches row i of dest_name_detail, and each
	 * marker's title holds its destid.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * posit is the list index of the road currently drawn with its colored overlay, -1 when none;
	 * checked_arg is the road-list row tapped last.
	 */
	private int posit = -1,checked_arg = -1;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private InfoWindow mInfoWindow;
	private LiOverlayManager overlayManager;
	private String around_tag = "";
	private ListView lv_tese;				
	private RelativeLayout rel_bottom;
	private LinearLayout lay_road_detail;
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other,btn_road;
	private RelativeLayout lay_dest_detail;
	private ImageView img_back,img_cover,img_dest_cover;
	private TextView tv_road_title,tv_road_name,tv_max_altitude,tv_road_lenth,tv_min_altitude,tv_title,tv_check_name,tv_top_title,tv_is_key_dest;		
	private CheckBox btn_my_loc;
	/**
	 * Rows from the /road/intersect reply followed by the rows of list_roads; row i matches
	 * overlay i in both overlay lists and item i of the road list.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	/**
	 * Destination rows collected from each road's dests by initOverlayRoad; each call appends to
	 * it.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
	/**
	 * Own roads read from the aroundroad.txt cache by get_roadAround.
	 */
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	/**
	 * Destinations read from arounddest.txt; also handed to LastScenicActivity as an extra.
	 */
	private ArrayList<HashMap<String, Object>> list_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<HashMap<String, Object>>();
	/**
	 * Subset of list_around whose category parses as a JSON array and whose type is spot; these
	 * are the markers drawn for the scenic button.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows behind the markers currently on the map, in listMarker order.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	private YWDScenic scenic_main_contents;
	private YWDScenic contents;
	private YWDRoads road_main_contents;
	/**
	 * For each row of list_roads_intersect: the plain overlay drawn on the map, and (next list)
	 * the altitude-colored overlay kept off the map until that road is picked.
	 */
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	private int type = 0;
	/**
	 * 6 marks a pending road selection; UIThread and UIHandler act only on that value, and
	 * UIHandler resets it to 0.
	 */
	private int event_type = 0;
	private String topicid = "";
	private String distance;
	private TopicDetail topicDetail;
	/**
	 * Marker currently showing a selected icon, other than the dest_id marker; null when none,
	 * with last_mark holding its index.
	 */
	private Marker chexk_marker = null;
	private BitmapDescriptor bdA,bdA1;
	/**
	 * Press counters for the bottom buttons: a button reloads the map only while its counter is 0,
	 * and any press zeroes the others. int_scenic starts at 1 because onCreate already draws the
	 * scenic markers.
	 */
	private int int_scenic = 1,int_hotel = 0,int_food = 0,int_ent = 0,int_shopping = 0,int_transport = 0,int_life = 0,int_other = 0,int_road = 0;
	
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	LocationClient mLocClient;
	private boolean isFirstLoc = false; // 是否首次定位
	private List<OverlayOptions> list;
	private String road_id = "";	
	/**
	 * mCurrentLantitude/mCurrentLongitude hold the last location fix (0 until one arrives);
	 * myLat1/myLon1 hold the point center2destLoc moves to.
	 */
	private double mCurrentLantitude,mCurrentLongitude,myLon1,myLat1;
	private int last_arg = -1;
	/**
	 * Folder of category icon files named prefix + typeid + .png1, read back through
	 * getLoacalBitmap.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	/**
	 * Cached JSON arrays of roads (this one) and destinations (next one), read by get_roadAround.
	 */
	private static final String DBDIR2 = Configs.getFiles() + "roadaround/aroundroad.txt";
	private static final String DBDIR3 = Configs.getFiles() + "roadaround/arounddest.txt";
	UIThread thread;
	/**
	 * Red-yellow-green ramp filled in onCreate: index 0 is FF0000, 255 is FFff00, 256 is ffFF00
	 * and 511 is 00FF00.
	 */
	private String[] Colors = new String[512];
	private String destid = "";
	/**
	 * Destination id passed in the DESTID extra; its marker is handled apart from the others when
	 * tapped.
	 */
	private String dest_id;
	/**
	 * True while the last tapped marker was the dest_id marker.
	 */
	private boolean is_dest_id = false;
	private YWDApplication app; 
	private Bundle getBundle;
	private int last_mark = -1;
	/**
	 * Category of the last pressed bottom button; decides whether a tapped marker opens the detail
	 * panel or an info window.
	 */
	private String dest_type = "scenic";
	public static final String DESTID = "dest_id";
	public static final String LIST_AROUND = "list_around";
	public static final String LIST_ROADS = "list_roads";
	/**
	 * Typeid whose icon files serve markers whose dest_types has zero or several entries; set by
	 * initOverlay.
	 */
	private String map_selected_mapid;
	/**
	 * Topic destination rows built by listtopicDests and drawn by the no-argument initOverlay.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private ListView listview;
	private SimpleAdapter road_adapter;
	private String topic_type = "";
	private ListAroundTopicAdapter topicAdapter;	//参考精彩主题adapter
	HorizontalListViewButtomMenuAdapter hListViewBottomMenuAdapter;
	private String picid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_around_road);
		UIhandler = new UIHandler();
		app = (YWDApplication) getApplicationContext();
		// The extras must be present and carry road_main_contents. get_roadAround must run here,
		// before the filtering loop, the button visibility checks and initOverlayRoad, which all
		// read the lists it fills.
		getBundle = getIntent().getExtras();
		around_tag = getBundle.getString("around_tag");
		road_main_contents = (YWDRoads) getBundle.getSerializable("road_main_contents");
		get_roadAround();
		img_cover = (ImageView) findViewById(R.id.img_cover);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_top_title = (TextView) findViewById(R.id.tv_top_titles);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		lay_road_detail = (LinearLayout) findViewById(R.id.lay_road_detail);
		tv_road_title = (TextView) findViewById(R.id.tv_road_title);
		tv_road_name = (TextView) findViewById(R.id.tv_road_name);
		tv_max_altitude = (TextView) findViewById(R.id.tv_max_altitude);
		tv_road_lenth = (TextView) findViewById(R.id.tv_road_lenth);
		tv_min_altitude = (TextView) findViewById(R.id.tv_min_altitude);
		tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
		lay_dest_detail = (RelativeLayout) findViewById(R.id.lay_dest_detail);
		// Asks the server for the destination last shown in the panel (destid) with its topics;
		// the reply reaches OnSuccess under the dest_scenic tag.
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(OverlayAroundRoadActivity.this);
				YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid", destid)
				.addParam("field", "topic,around_topic")
				.setCallback(OverlayAroundRoadActivity.this)
				.execute();
			}
		});
		lv_tese = (ListView) findViewById(R.id.lv_tese);
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts the picked road back to its plain overlay and hides the colored one before
				// returning from the detail panel to the road list.
				if(posit >= 0) {
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit = -1;
				}
				lay_road_detail.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		});
		tv_title.setText(road_main_contents.getTitle());
		tv_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_title.setTextColor(0xff2cbceb);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
				// Finds the marker whose title equals dest_id, resets any selected marker to its
				// unselected icon, and loads that destination's name, id and coordinates from the
				// matching dest_name_detail row.
				for(int i = 0; i < listMarker.size(); i++)
				{
					if(listMarker.get(i).getTitle().equals(dest_id))
					{
						Marker chexk_marker = listMarker.get(i);
						lay_dest_detail.setVisibility(View.GONE);
						if(OverlayAroundRoadActivity.this.chexk_marker != null)
						{
							// The unselected icon is the file for map_selected_mapid, the same one
							// initOverlay used for dest and canyindian markers.
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
							OverlayAroundRoadActivity.this.chexk_marker.setIcon(bdA1);
						}
						tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
						destid = dest_name_detail.get(i).get("destid").toString();
						myLat1 = Double.valueOf(dest_name_detail.get(i).get("myLat1").toString());
						myLon1 = Double.valueOf(dest_name_detail.get(i).get("myLon1").toString());
					}
				}
				// myLat1 and myLon1 come from the destination's row above. While they are still 0
				// the map is not moved and a toast is shown instead.
				if (myLat1 > 0 & myLon1 > 0)
				{
					center2destLoc();
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.unknow_position,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// 只保留分类可解析的景点
		for(int i = 0; i < list_around.size(); i++)
		{
			try
			{
				// Parsed only as a test: rows with destid -1 get an empty category in
				// get_roadAround, so parsing throws and such a row never reaches
				// dest_categorys_scenic.
				new JSONArray(list_around.get(i).get("category").toString());
				if(list_around.get(i).get("type").toString().equals("spot"))
				{
					dest_categorys_scenic.add(list_around.get(i));
				}
			}
			catch(JSONException e)
			{
				
			}
		}
		// Read after the listeners are set; it is only used once they fire.
		dest_id = (String)getIntent().getSerializableExtra(DESTID);
		btn_my_loc = (CheckBox) findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked: fly to the last fix stored by MyLocationListenner at zoom 14, which is
				// (0, 0) if none has arrived yet. Unchecked: pan back to myLat1/myLon1.
				if(btn_my_loc.isChecked())
				{
					isFirstLoc = true;
					LatLng ll = new LatLng(mCurrentLantitude,
							mCurrentLongitude);
					MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(14).build();
					MapStatusUpdate u = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					mBaiduMap.animateMapStatus(u);
				}
				else
				{
					center2destLoc();
				}
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
		btn_food = (ImageButton) findViewById(R.id.btn_food);
		btn_ent = (ImageButton) findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);	
		btn_transport = (ImageButton) findViewById(R.id.btn_transport);
		btn_life = (ImageButton) findViewById(R.id.btn_life);
		btn_other = (ImageButton) findViewById(R.id.btn_other);
		btn_road = (ImageButton) findViewById(R.id.btn_road);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		btn_road.setOnClickListener(this);
		// The road and scenic buttons hide when their lists are empty, for example when a cache
		// file fails to parse.
		if(list_roads.size() <= 0)
		{
			btn_road.setVisibility(View.GONE);
		}
		if(dest_categorys_scenic.size() < 1)
		{
			btn_scenic.setVisibility(View.GONE);
		}
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);//禁止 3d 手势操作
		// Fixed starting view; onMapLoaded then fits the view to the markers from initOverlay.
		LatLng cenpt = new LatLng(29.840601, 121.560881);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18)
				.build();

		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		mMapView.showZoomControls(false); // 去掉缩放的图标
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public void onMapPoiClick(MapPoi poi) {
				
			}
			
			@Override
			public void onMapClick(LatLng point) {
				lay_dest_detail.setVisibility(View.GONE);
				tv_title.setTextColor(0xffffffff);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_bai);
				mBaiduMap.hideInfoWindow();
				// For the dest_id marker only the selected marker's icon is reset; otherwise the
				// selected marker gets its unselected icon back and the selection is cleared.
				if(is_dest_id)
				{
					if(chexk_marker != null)
					{
						bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
						chexk_marker.setIcon(bdA1);
					}
				}
				else
				{
					is_dest_id = false;
					// last_mark is set together with chexk_marker in the marker listener, so it is
					// a valid index whenever chexk_marker is non-null.
					if(chexk_marker != null && last_mark < dest_name_detail.size())
					{		
						// Unselected icon rules: a key destination gets a view inflated from
						// map_is_key_dest showing its name; one dest_types entry uses that type's
						// icon; zero or several use map_selected_mapid's icon. For example
						// dest_types [{"typeid":"52"}] reads map_unselected52.png1.
						if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true"))
						{
							TextView tv;
							View vv;
							LayoutInflater Inflater = getLayoutInflater();
							vv = Inflater.inflate(R.layout.map_is_key_dest, null, false);
							tv = (TextView) vv.findViewById(R.id.tv_name);
							ImageView img_bg = (ImageView) vv.findViewById(R.id.img_bg);
							img_bg.setImageResource(R.drawable.poi_keydest);
							tv.setText(dest_name_detail.get(last_mark).get("name").toString());
							bdA1 = BitmapDescriptorFactory.fromView(vv);
							mBaiduMap.hideInfoWindow();
						}
						else
						{
							try 
							{
								JSONArray array;
								array = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
								if(array.length() > 1 || array.length() == 0)
								{
									bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
								}
								else
								{
									// Reached only with exactly one entry, so the loop body runs
									// once and opt(i-i) reads index 0.
									for(int i = 0;i < array.length(); i++)
									{
										JSONObject object = (JSONObject) array.opt(i-i);
										String event = object.getString("typeid");
										bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + event + ".png1"));
									}
								}
							}
							catch (JSONException e)
							{
								
							}

						}
						// If dest_types failed to parse, bdA1 still holds whatever icon was
						// assigned to it last.
						OverlayAroundRoadActivity.this.chexk_marker.setIcon(bdA1);
					}
					last_mark = -1;
					chexk_marker = null;
				}
			}
		});
		// Location updates come every 1000 ms in bd09ll, the coordinate type of the baidu_*
		// fields, and feed myListener.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Clears the index-aligned marker lists before drawing, then draws the roads first and the
		// scenic markers on top using the icon files for typeid 51.
		dest_name_detail.clear();
		listMarker.clear();
		initOverlayRoad();
		initOverlay(dest_categorys_scenic,"51");
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				View v;
				LayoutInflater Inflater = getLayoutInflater();
				v = Inflater.inflate(R.layout.map_point_detail, null, false);
				TextView tv;
				tv = (Button) v.findViewById(R.id.tv_map_point_detail);		
				// Markers are matched by title (destid); every listMarker entry with the same
				// title is handled, and its position i indexes dest_name_detail.
				for(int i = 0; i < listMarker.size(); i++)
				{
					if(marker.getTitle().equals(listMarker.get(i).getTitle()))
						{
						// The dest_id marker never becomes chexk_marker; tapping it only resets
						// the current selection's icon.
						if(listMarker.get(i).getTitle().equals(dest_id))
						{	
							is_dest_id = true;
							if(chexk_marker != null)
							{														
								bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
								chexk_marker.setIcon(bdA1);
							}
						}
						else
						{
							// For any other marker the previous selection gets its unselected icon
							// (same rules as the map click) before this marker becomes
							// chexk_marker at index i.
							is_dest_id = false;
							if(chexk_marker != null)
							{		
								if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true"))
								{
									TextView tv_name;
									View vv;
									vv = Inflater.inflate(R.layout.map_is_key_dest, null, false);
									tv_name = (TextView) vv.findViewById(R.id.tv_name);
									ImageView img_bg = (ImageView) vv.findViewById(R.id.img_bg);
									img_bg.setImageResource(R.drawable.poi_keydest);
									tv_name.setText(dest_name_detail.get(last_mark).get("name").toString());
									bdA1 = BitmapDescriptorFactory.fromView(vv);
									mBaiduMap.hideInfoWindow();
								}
								else
								{
									try 
									{
										JSONArray array;
										array = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
										if(array.length() > 1 || array.length() == 0)
										{
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
										}
										else
										{
											for(int a = 0;a < array.length(); a++)
											{
												JSONObject object = (JSONObject) array.opt(a-a);
												String event = object.getString("typeid");
												bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + event + ".png1"));
											}
										}
									}
									catch (JSONException e)
									{
										
									}

								}
								OverlayAroundRoadActivity.this.chexk_marker.setIcon(bdA1);
							}
							last_mark = i;
							chexk_marker = marker;
						}
						// The info-window label and the route extras come from the tapped row; lat
						// and lon reach RoutePlanDemo as strings.
						tv.setText(dest_name_detail.get(i).get("name").toString());
						tv.setTextSize(12);
						final String myLon = dest_name_detail.get(i).get("myLon1").toString();
						final String myLat = dest_name_detail.get(i).get("myLat1").toString();
						final String name = dest_name_detail.get(i).get("name").toString();
						OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								Intent intent;
								intent = new Intent(OverlayAroundRoadActivity.this,RoutePlanDemo.class);
								Bundle bundle=new Bundle();
								bundle.putString("lat", myLat);
								bundle.putString("lon", myLon);
								bundle.putString("name", name);
								intent.putExtras(bundle);
								startActivity(intent); //启动调用
							}
						};
						// Selected icon: a key destination shows the detail panel and a name view
						// with the selected background; any other marker takes a map_selected icon
						// by the dest_types rules, then shows the panel for food, scenic and hotel
						// or an info window for the other categories.
						if(!is_dest_id)
						{
							if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true"))
							{
								lay_dest_detail.setVisibility(View.VISIBLE);
								YWDImage.Create(OverlayAroundRoadActivity.this, dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50)
								.into(img_dest_cover);
								tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
								destid = dest_name_detail.get(i).get("destid").toString();
								if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true"))
								{
									tv_is_key_dest.setVisibility(View.VISIBLE);
								}
								else
								{
									tv_is_key_dest.setVisibility(View.GONE);
								}
								TextView tv_name;
								View vv;
								vv = Inflater.inflate(R.layout.map_is_key_dest, null, false);
								tv_name = (TextView) vv.findViewById(R.id.tv_name);
								ImageView img_bg = (ImageView) vv.findViewById(R.id.img_bg);
								tv_name.setText(dest_name_detail.get(i).get("name").toString());
								img_bg.setImageResource(R.drawable.poi_keydest_selected);
								bdA1 = BitmapDescriptorFactory.fromView(vv);
								mBaiduMap.hideInfoWindow();
							}
							else
							{
								JSONArray array;
					        	try {
										array = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
										if(array.length() > 1 || array.length() == 0)
										{
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_selected" + map_selected_mapid + ".png1"));
										}
										else
										{
											for(int a = 0;a < array.length(); a++)
											{
												JSONObject object = (JSONObject) array.opt(a-a);
												String event = object.getString("typeid");
												bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_selected" + event + ".png1"));
											}
										}

								} catch (JSONException e) {

								}
					        	lay_dest_detail.setVisibility(View.GONE);
								if(dest_type.equals("food") || dest_type.equals("scenic") || dest_type.equals("hotel"))
								{
									lay_dest_detail.setVisibility(View.VISIBLE);
									YWDImage.Create(OverlayAroundRoadActivity.this, dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50)
									.into(img_dest_cover);
									tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
									destid = dest_name_detail.get(i).get("destid").toString();
									if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true"))
									{
										tv_is_key_dest.setVisibility(View.VISIBLE);
									}
									else
									{
										tv_is_key_dest.setVisibility(View.GONE);
									}
								}
								else
								{
									LatLng ll = marker.getPosition();			
									mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), ll, -80, listener);				
									mBaiduMap.showInfoWindow(mInfoWindow);
								}
							}
							marker.setIcon(bdA1);
						}
					}
				}
				return true;
			}

		});
		// Fires after initOverlay in onCreate has set overlayManager, so the map fits the markers
		// once loaded.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				overlayManager.zoomToSpan();
				
			}
		});	
		// 红绿渐变
		for(int i = 0;i<=255;i++){
			if(i < 16){
				Colors[i] = "FF0" + "" +  Integer.toHexString(i) + "00";
			}else{
				Colors[i] = "FF" +  Integer.toHexString(i) + "00";

			}
		}
		// Indexes 511 down to 256 hold red i followed by FF00, so 511 is 00FF00 and 256 is ffFF00:
		// yellow to green.
		for(int i = 0;i<=255;i++){
			if(i < 16){
				Colors[511-i] =  "0" + Integer.toHexString(i) + "FF00" ;
			}else{
				Colors[511-i] =  Integer.toHexString(i) + "FF00" ;
			}
		}
		// 灰度渐变
		for(int i = 0;i<= 150;i++){
			// i + 50 runs from 50 to 200, always two hex digits, so each entry is six digits long.
			ColorsRoad[i] =  Integer.toHexString(i + 50) + Integer.toHexString(i + 50) + Integer.toHexString(i + 50);
		}
	}

	/**
	 * Writes six icon files per category row (map, filterbox and filterbar, each selected and
	 * unselected) into DBDIR as prefix + typeid + .png1, for dest_categorys and then
	 * dest_types_all. The data-URI prefix is stripped before the string goes to
	 * DensityUtils.string2Image. For example typeid 52 yields map_unselected52.png1, the name
	 * initOverlay and the marker listeners read.
	 */
	private void bottom_meun() {
		for(int a = 0; a < dest_categorys.size(); a++)
		{

			String title;
			String id;
			id = dest_categorys.get(a).get("typeid").toString();
			String temp = dest_categorys.get(a).get("map_unselected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "map_unselected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_categorys.get(a).get("map_selected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "map_selected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_categorys.get(a).get("filterbox_unselected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbox_unselected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_categorys.get(a).get("filterbox_selected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbox_selected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_categorys.get(a).get("filterbar_unselected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbar_unselected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_categorys.get(a).get("filterbar_selected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbar_selected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
		}
		for(int a = 0; a < dest_types_all.size(); a++)
		{

			String title;
			String id;
			id = dest_types_all.get(a).get("typeid").toString();
			String temp = dest_types_all.get(a).get("map_unselected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "map_unselected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_types_all.get(a).get("map_selected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "map_selected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_types_all.get(a).get("filterbox_unselected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbox_unselected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_types_all.get(a).get("filterbox_selected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbox_selected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_types_all.get(a).get("filterbar_unselected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbar_unselected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
			temp = dest_types_all.get(a).get("filterbar_selected").toString().replaceAll("data:img/jpg;base64,", ""); 		
			title = "filterbar_selected"
					+ id + ".png1";
			DensityUtils.string2Image(temp, DBDIR + title);
		}
	}
	
	/**
	 * Returns null when the file does not exist; otherwise whatever BitmapFactory decodes from the
	 * stream.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	// 将周边景点添加到地图上
	public void initOverlay(ArrayList<HashMap<String, Object>> hashMap,String map_selected_id) {
		// map_selected_id is kept in map_selected_mapid for later icon swaps. The selection is
		// reset because callers clear the map before calling this.
		map_selected_mapid = map_selected_id;
		last_mark = -1;
		chexk_marker = null;
		list = new ArrayList<OverlayOptions>();
		for (int i = 0; i < hashMap.size(); i++) {
			// Icon by poitype: dest and canyindian use the cached map_unselected file for
			// map_selected_id, cesuo and tingchechang use drawables, and any other value reuses
			// whatever bdA held last.
			String xy = hashMap.get(i).get("poitype").toString();
			hashMap.get(i).get("destid").toString();
			if(xy.equals("dest"))
			{
				bdA = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_id + ".png1"));
				
			}
			else if(xy.equals("cesuo"))
			{
				bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_cesuo);
			}
			else if(xy.equals("tingchechang"))
			{
				bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_tingchechang);
			}
			else if(xy.equals("canyindian"))
			{
				bdA = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_id + ".png1"));
			}
			// Rows with empty coordinates (baidu_lnglat was []) get no marker and stay out of both
			// listMarker and dest_name_detail, which keeps the two aligned.
			if(hashMap.get(i).get("myLat1").toString().length() == 0 || hashMap.get(i).get("myLon1").toString().length() == 0)
				continue;
			LatLng SMonument = new LatLng(Double.valueOf(hashMap.get(i).get("myLat1").toString()), Double.valueOf(hashMap.get(i).get("myLon1").toString()));
			MarkerOptions oP = new MarkerOptions().position(SMonument).icon(bdA).zIndex(9).draggable(false).title(hashMap.get(i).get("destid").toString());
			Marker ma = null;
			ma = (Marker) mBaiduMap.addOverlay(oP);	
			// This title is what the listeners compare against dest_id and against each other.
			ma.setTitle(hashMap.get(i).get("destid").toString());
			listMarker.add(ma);
			list.add(oP);
			dest_name_detail.add(hashMap.get(i));
		}
		// overlayManager is also used by onMapLoaded; zoomToSpan fits the view to these options.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
	}

	// 将路添加到地图上
	public void initOverlayRoad() {
		// Draws every section of each own road as a 7 px polyline, white for gonglu and blue
		// otherwise, adding it straight to the map so mBaiduMap.clear() removes it.
		for(int a = 0; a < list_roads.size(); a++)
		{
			try {
				// A JSONException anywhere in a road skips its remaining sections and dests;
				// polylines already added stay on the map.
				JSONArray array = new JSONArray(list_roads.get(a).get("sections").toString());		
				JSONArray array2;	
				JSONObject object;
				for(int i = 0; i < array.length(); i++)
				{
					object = (JSONObject) array.opt(i);
					array2 = new JSONArray(object.getString("baidu_coords"));	
					JSONArray json;
					List<LatLng> pts = new ArrayList<LatLng>();
					for(int j = 0; j < array2.length(); j++)
					{
						// Each coordinate is a [lng, lat] pair, so index 1 is latitude; empty
						// pairs are skipped.
						json = new JSONArray(array2.opt(j).toString());
						double zb = 0, xb = 0;
						if (json.length() > 0) {
							zb = Double.valueOf(json.get(1).toString());
							xb = Double.valueOf(json.get(0).toString());
							LatLng point = new LatLng(zb, xb);
							pts.add(point);
						}
					}
					OverlayOptions ooPolyline = null;
					if(list_roads.get(a).get("type").toString().equals("gonglu"))
					{
						ooPolyline = new PolylineOptions().width(
								7).color(0xffffffff).points(pts);
					}
					else
					{
						ooPolyline = new PolylineOptions().width(
								7).color(0xff086b8b).points(pts);
					}		 
					// 在地图上添加多段线Polyline
					mBaiduMap.addOverlay(ooPolyline); 
				}
				JSONArray dests;
				JSONObject object2;
				// Each road's dests become rows in list_roads_dest, with coordinates split as in
				// get_roadAround; the list is not cleared here, so each call appends the rows
				// again.
				dests = new JSONArray(list_roads.get(a).get("dests").toString());
				for(int i = 0; i < dests.length(); i++)
				{
					object2 = (JSONObject) dests.opt(i);
					HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
					hashMap2.put("destid", object2.getString("destid"));
					hashMap2.put("name", object2.getString("name"));
					hashMap2.put("category", object2.getString("category"));	
					hashMap2.put("dest_types", object2.getString("dest_types"));
					hashMap2.put("cover", object2.getString("cover"));
					hashMap2.put("poitype", object2.getString("poitype"));
					hashMap2.put("altitude", object2.getString("altitude"));
					JSONArray json;
					json = new JSONArray(object2.getString("baidu_lnglat"));
					if(json.length() > 0)
					{
						hashMap2.put("myLon1", json.get(0));
						hashMap2.put("myLat1", json.get(1));
					}
					else
					{
						hashMap2.put("myLon1", "");
						hashMap2.put("myLat1", "");
					}
					hashMap2.put("photogroups", object2.getString("photogroups"));
					hashMap2.put("photo_count", object2.getString("photo_count"));
					hashMap2.put("photo_cover", object2.getString("photo_cover"));
					hashMap2.put("on_road", object2.getString("on_road"));
					list_roads_dest.add(hashMap2);
				}

			}
			catch (JSONException e) {
				
			}
		}

	}
	
	// 将路相交添加到地图上
	public void initOverlayRoadIntersect() {
		// Builds one LiOverlayManager per row of list_roads_intersect and adds it to the map,
		// white for gonglu and blue otherwise. Runs after getroad, which fills the rows and their
		// colored overlays in the same order.
		for(int a = 0; a < list_roads_intersect.size(); a++)
		{
			try {
				JSONArray array = new JSONArray(list_roads_intersect.get(a).get("sections").toString());
				JSONArray array2;
				JSONObject object;
				List<OverlayOptions> list = new ArrayList<OverlayOptions>();
				for(int i = 0; i < array.length(); i++)
				{
					object = (JSONObject) array.opt(i);
					array2 = new JSONArray(object.getString("baidu_coords"));	
					JSONArray json;
					List<LatLng> pts = new ArrayList<LatLng>();
					for(int j = 0; j < array2.length(); j++)
					{
						json = new JSONArray(array2.opt(j).toString());
						double zb = 0, xb = 0;
						if (json.length() > 0) {
							zb = Double.valueOf(json.get(1).toString());
							xb = Double.valueOf(json.get(0).toString());
							LatLng point = new LatLng(zb, xb);
							pts.add(point);

						}
					}
					OverlayOptions ooPolyline = null;
					if(list_roads_intersect.get(a).get("type").toString().equals("gonglu"))
					{
						ooPolyline = new PolylineOptions().width(
								7).color(0xffffffff).points(pts);
					}
					else
					{
						ooPolyline = new PolylineOptions().width(
								7).color(0xff055e86).points(pts);
					}		 
					list.add(ooPolyline);    
				}
				LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
				overlayManager.setData(list);
				overlayManager.addToMap();
				arrayListAllRoadOverlay.add(overlayManager);
			}
			catch (JSONException e) {
				// An empty overlay keeps index a aligned with list_roads_intersect when a road
				// fails to parse.
				arrayListAllRoadOverlay.add(emptyOverlay());
				
			}
		}
	}
	
	// 将路相交 选中添加到地图上
	public void initOverlaySelectRoadIntersect() {
		// Builds the colored overlay for each intersect row without adding it to the map: gonglu
		// roads use the grey ramp, others the red-green ramp along altitude. Rows that throw
		// JSONException get an empty overlay so indexes stay aligned.
		for(int a = 0; a < list_roads_intersect.size(); a++)
		{
			try {
				if(list_roads_intersect.get(a).get("type").toString().equals("gonglu"))
				{
					initOverlaySelectGongluIntersect(a);
				}
				else
				{
					int max_altitude = Integer.valueOf(list_roads_intersect.get(a).get("max_altitude").toString());
					int min_altitude = Integer.valueOf(list_roads_intersect.get(a).get("min_altitude").toString());
					JSONArray array = new JSONArray(list_roads_intersect.get(a).get("sections").toString());
					JSONArray array2;
					JSONObject object;
					List<OverlayOptions> list = new ArrayList<OverlayOptions>();
					for(int i = 0; i < array.length(); i++)
					{
						object = (JSONObject) array.opt(i);
						int star = Integer.valueOf(object.getString("start_altitude"));
						int end = Integer.valueOf(object.getString("end_altitude"));
						array2 = new JSONArray(object.getString("baidu_coords"));	
						JSONArray json;
						List<LatLng> pts = new ArrayList<LatLng>();
						for(int j = 0; j < array2.length(); j++)
						{
							json = new JSONArray(array2.opt(j).toString());
							double zb = 0, xb = 0;
							if (json.length() > 0) {
								zb = Double.valueOf(json.get(1).toString());
								xb = Double.valueOf(json.get(0).toString());
								LatLng point = new LatLng(zb, xb);
								pts.add(point);

							}
						}
					
						int j;
						int k;		
						int step;
						// 每米海拔对应的色阶数
						float fen = 512.0f / (max_altitude == min_altitude ? 1 : max_altitude-min_altitude);
						BigDecimal db3 = new BigDecimal(fen); 
						// fen is ramp entries per metre, rounded half up. Example: max 600 and min
						// 500 give 512/100 = 5.12, so step_int is 5.
						int step_int = db3.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
						boolean is_reverse = false;
						// j and k are the ramp indexes at the section's start and end altitude,
						// counted down from 511; step spreads j-k over the coordinate count.
						// Example: start 500, end 550 with 10 coordinates gives j 511, k 261, step
						// 25.
						if(star > end)
						{
							 j = 512 - (star - min_altitude) * step_int - 1;
							 k = 512 - (end - min_altitude) * step_int - 1;
							 step = (j-k) / array2.length();
							 is_reverse = true;
						}
						else
						{
							 j = 512 - (star - min_altitude) * step_int - 1;
							 k = 512 - (end - min_altitude) * step_int - 1;
							 step = (j-k) / array2.length();
							 is_reverse = false;
						}
						int argb = 0;     
						// One two-point polyline per segment. Rising: argb = j - i_i*step, so in
						// the example segment 1 takes 486 and segment 9 takes 286. Falling (start
						// 550, end 500): j 261, k 511, step -25, and k + (pts.size()-i_i)*step
						// gives 286 first and 486 last.
						for(int i_i = 1;i_i < pts.size(); i_i++)
						{
							List<LatLng> pts_temp = new ArrayList<LatLng>();
							pts_temp.add(pts.get(i_i-1));
							pts_temp.add(pts.get(i_i));
							if(is_reverse)
							{
								argb = k + (pts.size() - i_i) * step;
							}
							else
							{
								argb = j + (-i_i) * step;
							}
							// Clamped into 0..511, the size of Colors.
							if(argb > 511)
							{
								argb = 511;
							}
							else if(argb < 0)
							{
								argb = 0;
							}
							// Lower index means higher altitude: the minimum sits near 511 (green)
							// and each metre up moves step_int entries toward 0 (red).
							String color = "#" + Colors[argb];
							OverlayOptions ooPolyline = new PolylineOptions().width(
									7).color(Color.parseColor(color)).points(pts_temp);   
							list.add(ooPolyline);    
						}
					}
					// Stored but not added to the map; UIThread adds it when the road is picked.
					LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
					overlayManager.setData(list);
					arrayListAllSelectRoadOverlay.add(overlayManager);
				}

			}
			catch (JSONException e) {
				arrayListAllSelectRoadOverlay.add(emptyOverlay());
			}
		}
	}
	
	// 将选中的路相交 公路添加到地图上
	public void initOverlaySelectGongluIntersect(int g) {
		// Same scheme as the non-gonglu roads but over the 151-entry grey ramp, and it appends to
		// arrayListAllSelectRoadOverlay itself so the caller's loop index stays aligned.
		try {	
					int max_altitude = Integer.valueOf(list_roads_intersect.get(g).get("max_altitude").toString());
					int min_altitude = Integer.valueOf(list_roads_intersect.get(g).get("min_altitude").toString());
					JSONArray array = new JSONArray(list_roads_intersect.get(g).get("sections").toString());
					JSONArray array2;
					JSONObject object;
					List<OverlayOptions> list = new ArrayList<OverlayOptions>();
					int i=0;
					for( i = 0; i < array.length(); i++)
					{
					object = (JSONObject) array.opt(i);
						int star = Integer.valueOf(object.getString("start_altitude"));
						int end = Integer.valueOf(object.getString("end_altitude"));
						array2 = new JSONArray(object.getString("baidu_coords"));	
						JSONArray json;
						List<LatLng> pts = new ArrayList<LatLng>();
						for(int j = 0; j < array2.length(); j++)
						{
							json = new JSONArray(array2.opt(j).toString());
							double zb = 0, xb = 0;
							if (json.length() > 0) {
								zb = Double.valueOf(json.get(1).toString());
								xb = Double.valueOf(json.get(0).toString());
								LatLng point = new LatLng(zb, xb);
								pts.add(point);
							}
						}
					
						int j;
						int k;		
						int step;
						// 每米海拔对应的色阶数
						float fen = 151.0f / (max_altitude == min_altitude ? 1 : max_altitude-min_altitude);
						BigDecimal db3 = new BigDecimal(fen); 
						int step_int = db3.setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
						// step_int and step are kept at least 1. Example: max 600 and min 500 give
						// fen 1.51 and step_int 2; start 500, end 550 with 10 coordinates give j
						// 150, k 50, step 10, so segment 1 takes ColorsRoad[140] = bebebe.
						if(step_int == 0)
							step_int = 1;
						boolean is_reverse = false;
						if(star > end)
						{
							 j = 151 - (star - min_altitude) * step_int - 1;
							 k = 151 - (end - min_altitude) * step_int - 1;
							 step = (j-k) / array2.length();
							 is_reverse = true;
						}
						else
						{
							 j = 151 - (star - min_altitude) * step_int - 1;
							 k = 151 - (end - min_altitude) * step_int - 1;
							 step = (j-k) / array2.length();
							 is_reverse = false;
						}
						
						if(step == 0)
							step = 1;
						int argb = 0;  
						
						for(int i_i = 1;i_i < pts.size(); i_i++)
						{
							List<LatLng> pts_temp = new ArrayList<LatLng>();
							pts_temp.add(pts.get(i_i-1));
							pts_temp.add(pts.get(i_i));
							if(is_reverse)
							{
								argb = k + (pts.size() - i_i) * step;
							}
							else
							{
								argb = j + (-i_i) * step;
							}
							// Clamped into 0..150, the size of ColorsRoad.
							if(argb > 150)
							{
								argb = 150;
							}
							else if(argb < 0)
							{
								argb = 0;
							}
							// Lower altitude is lighter: the minimum sits at 150 (c8c8c8) and each
							// metre up darkens by step_int entries.
							String color = "#" + ColorsRoad[argb];
							OverlayOptions ooPolyline = new PolylineOptions().width(
									7).color(Color.parseColor(color)).points(pts_temp);   
							list.add(ooPolyline);  
						}
					}
					
					LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
					overlayManager.setData(list);
					arrayListAllSelectRoadOverlay.add(overlayManager);
		}
		catch (JSONException e) {
			arrayListAllSelectRoadOverlay.add(emptyOverlay());
			
		}
	}
	/**
	 * Placeholder with no options, so a road that failed to parse still occupies its index.
	 */
	private LiOverlayManager emptyOverlay() {
		LiOverlayManager empty = new LiOverlayManager(mBaiduMap);
		empty.setData(new ArrayList<OverlayOptions>());
		return empty;
	}
	/**
	 * Removes every overlay, markers and polylines alike.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	// 重新添加覆盖物
	public void resetOverlay(View view) {
		// Same redraw as onCreate: clear the aligned lists, wipe the map, then draw roads and
		// scenic markers.
		dest_name_detail.clear();
		listMarker.clear();
		clearOverlay(null);
		initOverlayRoad();
		initOverlay(dest_categorys_scenic,"51");
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需要调用onPause
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需要调用onResume
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需要调用onDestroy()
		mMapView.onDestroy();
		// Stops location updates before the activity goes away; bdA is the last marker icon set in
		// initOverlay.
		mLocClient.stop();
		if (bdA != null) {
			bdA.recycle();
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// Each category case repaints only on its first press (counter 0); later presses of the
		// same button just count up. Every case zeroes the other counters, so switching back
		// reloads.
		switch(v.getId())
		{
		case R.id.btn_scenic:
			dest_type = "scenic";
			picid = "51";
			// Scenic is the only category case that puts markers back: it clears the aligned lists
			// and the map, redraws roads, then the scenic markers.
			if(int_scenic == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic,picid);
				btn_scenic.setBackgroundResource(R.drawable.around_dest_select);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);	
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic ++ ;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			break;
		case R.id.btn_hotel:
			dest_type = "hotel";
			picid = "52";
			// Clears markers and redraws only the roads; no markers are added for this category.
			if(int_hotel == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_hotel.setBackgroundResource(R.drawable.around_cesuo_select);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);	
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel++;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			break;
		case R.id.btn_food:
			dest_type = "food";
			picid = "54";
			if(int_food == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_select);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);

			}
			int_scenic = 0;
			int_hotel = 0;
			int_food++;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			break;
		case R.id.btn_ent:
			dest_type = "ent";
			picid = "53";
			if(int_ent == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_select);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent ++;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			break;	
		case R.id.btn_shopping:
			dest_type = "shopping";
			picid = "55";
			if(int_shopping == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_select);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping++;
			int_transport = 0;
			int_life = 0;
			int_road = 0;
			int_other = 0;
			break;
		case R.id.btn_transport:
			dest_type = "transport";
			picid = "56";
			if(int_transport == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_select);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport++;
			int_life = 0;
			int_other = 0;
			int_road = 0;
			break;
		case R.id.btn_life:
			dest_type = "life";
			picid = "57";
			if(int_life == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_select);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life++;
			int_other = 0;
			int_road = 0;
			break;
		case R.id.btn_other:
			dest_type = "other";
			picid = "58";
			if(int_other == 0)
			{
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_unselect);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other++;
			int_road = 0;
			break;
		case R.id.btn_road:
			int count_list = 0;
			dest_type = "road";
			// Road view: wipes the map and both overlay lists, since the reply rebuilds them for
			// every row of list_roads_intersect.
			if(int_road == 0)
			{	
				mBaiduMap.clear();
				posit = -1;
				arrayListAllRoadOverlay.clear();
				arrayListAllSelectRoadOverlay.clear();
				road_id = "";
				count_list = list_roads.size();
				// Joins the own road ids with commas, for example ids 3, 7 and 9 give "3,7,9";
				// with no roads road_id stays empty.
				for(int i = 0; i < count_list; i++)
				{
					if((i+1) == count_list)
					{
						road_id += list_roads.get(i).get("roadid").toString();
					}
					else
					{
						road_id += list_roads.get(i).get("roadid").toString() + ",";
					}
				}
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				DialogFactory.showRequestDialog(OverlayAroundRoadActivity.this);
				// The reply reaches OnSuccess under get_road; the overlays and list appear only
				// once handler1 receives message 6.
				YWDAPI.Get("/road/intersect")
				.setTag("get_road")
				.addParam("roadid", road_id)
				.setCallback(OverlayAroundRoadActivity.this)
				.execute();
				btn_scenic.setBackgroundResource(R.drawable.around_dest_unselect);
				btn_hotel.setBackgroundResource(R.drawable.aroundcesuo_unselect);
				btn_food.setBackgroundResource(R.drawable.around_tingchechang_unselect);
				btn_ent.setBackgroundResource(R.drawable.around_canyindian_unselect);
				btn_road.setBackgroundResource(R.drawable.around_daolu_select);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			int_road++;
			break;			
		}
	}
	
	/**
	 * Binds list_roads_intersect to the road list (title text and background drawable per row).
	 * Runs after initOverlayRoadIntersect so every row already has both overlays.
	 */
	private void initView()
	{
		
		
		road_adapter = new SimpleAdapter(this, list_roads_intersect,
				R.layout.zhoubian_adapter, new String[] {  "title", "background" },
				new int[] {  R.id.itemtitle, R.id.imageview });
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					final long id)
			{
				// Tapping the road already shown (posit) does nothing; any other row starts
				// UIThread to swap overlays, after which UIHandler fills the detail panel.
				checked_arg = position;
	    		if(posit != position)
	    		{
			    	event_type = 6;
			    	DialogFactory.showRequestDialog(OverlayAroundRoadActivity.this);
			    	thread = new UIThread();
			    	thread.start();
	    		}
			}
		});
	}
	
	/**
	 * 调走到默认起点经纬度
	 */
	private void center2destLoc() {
		// Pans without changing zoom; myLat1/myLon1 stay 0 until a destination row has been loaded
		// into them.
		MapStatusUpdate u5 = MapStatusUpdateFactory
				.newLatLng(new LatLng(myLat1, myLon1));
		mBaiduMap.animateMapStatus(u5);
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100. The fix is also kept in
			// mCurrentLantitude/mCurrentLongitude for the my-location checkbox.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.launch);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 响应ListView item的点击事件
	 */
	private class UIThread extends Thread {
		public void run() {
			try {
				// Hides the tapped road's plain overlay and shows its colored one, then restores
				// the previously picked road (posit) if any; posit itself is updated later in
				// UIHandler.
				if(event_type == 6){
					arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
					arrayListAllSelectRoadOverlay.get(checked_arg).addToMap();
					if(posit >= 0)
					{
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					}
				}
				Thread.sleep(1);// 休眠一毫秒
			} catch (InterruptedException e) {
			}
			// Posts to UIhandler so the panel updates run on the main thread.
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("color", "黄色");
			message.setData(bundle);
			UIhandler.sendMessage(message);
		}
	};
	
	/**
	 * 处理事件显示与隐藏
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			Bundle data = msg.getData();
			// Fills the road panel from row checked_arg: title, distance with KM, and both
			// altitudes; every landscape path is loaded into the same img_cover. Then posit
			// records the road now shown colored.
			if(event_type == 6){
				DialogFactory.hideRequestDialog();
	    		lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_road_title.setText(list_roads_intersect.get(checked_arg).get("title").toString());
				tv_road_lenth.setText(getApplicationContext().getString(R.string.all_length) + list_roads_intersect.get(checked_arg).get("distance").toString() + "KM");
				tv_max_altitude.setText(list_roads_intersect.get(checked_arg).get("max_altitude").toString());
				tv_min_altitude.setText(list_roads_intersect.get(checked_arg).get("min_altitude").toString());
				try
				{
					JSONArray jsonArray_imgCover = new JSONArray(
							list_roads_intersect.get(checked_arg).get("landscape").toString());
					for(int i = 0;i < jsonArray_imgCover.length(); i++)
					{
						JSONObject jsonobject_imgCover = (JSONObject) jsonArray_imgCover.opt(i);
						YWDImage.Create(OverlayAroundRoadActivity.this, jsonobject_imgCover.getString("path"), 300, 200, 1, 50)
						.into(img_cover);
					}
				}
				catch (JSONException e)
				{
					
				}
	    		posit = checked_arg;
	    		listview.setVisibility(View.GONE);
			}
			// Reset so later messages do nothing until the next selection.
			event_type = 0;
		}
	}
	
	// 将精彩主题覆盖物添加地图上
	public void initOverlay()
	{
		// 清空地图
		mBaiduMap.clear();
		// Redraws the map with topic destinations from lvdata, the icon chosen by topicDetail's
		// type (chi, wan, gou, anything else map_kan). Needs topicDetail set and every row
		// carrying myLat1 and myLon1.
		dest_name_detail.clear();
		listMarker.clear();
		last_mark = -1;
		// 创建MarkerOption用于在地图上添加Marker坐标点
		list = new ArrayList<OverlayOptions>();
		for (int i = 0; i< lvdata.size();i++)
		{
			LatLng marker = new LatLng(
					Double.valueOf(lvdata.get(i).get("myLat1").toString()),
					Double.valueOf(lvdata.get(i).get("myLon1").toString()));
			topic_type = topicDetail.getType();
			BitmapDescriptor bitmap = topic_type.equals("chi") ? BitmapDescriptorFactory.fromResource(R.drawable.map_chi) : 
				topic_type.equals("wan") ? BitmapDescriptorFactory.fromResource(R.drawable.map_wan) :
					topic_type.equals("gou") ? BitmapDescriptorFactory.fromResource(R.drawable.map_gou) :
						BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
			MarkerOptions oP = new MarkerOptions().position(marker)
					.icon(bitmap).zIndex(9).draggable(false)
					.title(lvdata.get(i).get("destid").toString() + "1");
			Marker ma = null;
			ma = (Marker) mBaiduMap.addOverlay(oP);
			// The options title has 1 appended, but the marker's title is reset to the plain
			// destid, which is what the tap handlers compare.
			ma.setTitle(lvdata.get(i).get("destid").toString());
			listMarker.add(ma);
			list.add(oP);
			dest_name_detail.add(lvdata.get(i));
		}
		// 将OverlayManager添加到地图
		this.overlayManager = new LiOverlayManager(mBaiduMap);
		// 将所有OverlayOptions添加到OverlayManager中
		this.overlayManager.setData(list);
		// 将OverlayManager管理的所有Overlay添加到地图上
		this.overlayManager.addToMap();
		// 缩放地图，使所有Overlay都在合适的视野内
		this.overlayManager.zoomToSpan();
	}
	/**
	 * Turns topicDetail's dests JSON into lvdata rows. destid -1 entries keep only id, name and
	 * coordinates, with every other field blank; others copy their fields. dest_types is always
	 * blank, and myLat1/myLon1 are set only when baidu_lnglat is non-empty. A JSONException stops
	 * the loop, keeping the rows already added.
	 */
	private void listtopicDests()
	{
		JSONObject jsonobject_dests;
		try
		{
			JSONArray jsonarray_dests = new JSONArray(
					topicDetail.getDests());
			for (int i = 0; i < jsonarray_dests.length(); i++)
			{
				jsonobject_dests = (JSONObject) jsonarray_dests
						.opt(i);
				if (jsonobject_dests.getString("destid").equals(
						"-1"))
				{
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("destid",
							jsonobject_dests.getString("destid"));
					hashMap.put("name",
							jsonobject_dests.getString("name"));
					hashMap.put("type", "");
					hashMap.put("parentid", "");
					hashMap.put("cover", "");
					hashMap.put("poitype", "");
					hashMap.put("category", "");
					hashMap.put("path", "");
					hashMap.put("xy", "");
					hashMap.put("memo", "");
					hashMap.put("data", "");
					hashMap.put("is_key_dest", "");
					hashMap.put("dest_types", "");
					JSONArray jsonarray_mylonlat = jsonobject_dests
							.getJSONArray("baidu_lnglat");
					// baidu_lnglat is [lng, lat], so index 0 is longitude.
					if (jsonarray_mylonlat.length() > 0)
					{
						hashMap.put("myLon1",
								jsonarray_mylonlat.get(0));
						hashMap.put("myLat1",
								jsonarray_mylonlat.get(1));
					}
					lvdata.add(hashMap);
				} else
				{
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("destid",
							jsonobject_dests.getString("destid"));
					hashMap.put("name",
							jsonobject_dests.getString("name"));
					hashMap.put("type",
							jsonobject_dests.getString("type"));
					hashMap.put("parentid",
							jsonobject_dests.getString("parentid"));
					hashMap.put("cover",
							jsonobject_dests.getString("cover"));
					hashMap.put("poitype",
							jsonobject_dests.getString("poitype"));
					hashMap.put("category",
							jsonobject_dests.getString("category"));
					hashMap.put("path",
							jsonobject_dests.getString("path"));
					hashMap.put("xy", jsonobject_dests.getString("xy"));
					hashMap.put("memo",
							jsonobject_dests.getString("memo"));
					hashMap.put("data",
							jsonobject_dests.getString("data"));
					hashMap.put("is_key_dest",
							jsonobject_dests.getString("is_key_dest"));
					hashMap.put("dest_types", "");
					JSONArray jsonarray_mylonlat = jsonobject_dests
							.getJSONArray("baidu_lnglat");
					if (jsonarray_mylonlat.length() > 0)
					{
						hashMap.put("myLon1",
								jsonarray_mylonlat.get(0));
						hashMap.put("myLat1",
								jsonarray_mylonlat.get(1));
					}
					lvdata.add(hashMap);
				}
			}
		} catch (JSONException e1)
		{
		}
	}
	/**
	 * Reads both cache files into list_around and list_roads. Returns false on the first
	 * JSONException, leaving list_around as far as it got; list_roads is appended to, not
	 * replaced.
	 */
	private boolean get_roadAround(){
		String dests = Utils.file2String("utf-8", DBDIR3);
		try {
			list_around = new ArrayList<HashMap<String, Object>>();
			JSONArray array = new JSONArray(dests);
			for(int i = 0; i < array.length(); i++)
			{
				JSONObject object = (JSONObject) array.opt(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("destid", object.getString("destid"));
				hashMap.put("name", object.getString("name"));
				hashMap.put("altitude", object.getString("altitude"));
				hashMap.put("cover", object.getString("cover"));
				hashMap.put("type", object.getString("type"));
				// destid -1 rows get an empty category, which keeps them out of
				// dest_categorys_scenic in onCreate.
				if(object.getString("destid").equals("-1"))
				{
					hashMap.put("category", "");
					hashMap.put("scenicarea", "");
				}
				else
				{
					hashMap.put("category", object.getString("category"));	
					hashMap.put("scenicarea", "");
				}
				hashMap.put("dest_types", object.getString("dest_types"));
				hashMap.put("poitype", object.getString("poitype"));
				JSONArray json;
				json = new JSONArray(object.getString("baidu_lnglat"));
				// Empty baidu_lnglat stores empty strings, which initOverlay skips.
				if(json.length() > 0)
				{
					hashMap.put("myLon1", json.get(0));
					hashMap.put("myLat1", json.get(1));
				}
				else
				{
					hashMap.put("myLon1", "");
					hashMap.put("myLat1", "");
				}
				hashMap.put("is_key_dest", "");
				hashMap.put("baidu_range", object.getString("baidu_range"));
				hashMap.put("xy", "");
				hashMap.put("panoramas", object.getString("panoramas"));
				hashMap.put("photogroups", object.getString("photogroups"));
				hashMap.put("photo_count", object.getString("photo_count"));
				list_around.add(hashMap);
			}
			String roads = Utils.file2String("utf-8", DBDIR2);
			JSONArray roadArray = new JSONArray(roads);
			for(int i = 0; i < roadArray.length(); i++)
			{
				JSONObject object = (JSONObject) roadArray.opt(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("roadid", object.getString("roadid"));
				hashMap.put("type", object.getString("type"));
				hashMap.put("title", object.getString("title"));
				hashMap.put("summary", object.getString("summary"));
				hashMap.put("content", object.getString("content"));
				hashMap.put("childs_map", object.getString("childs_map"));
				hashMap.put("tour", object.getString("tour"));
				hashMap.put("address", object.getString("address"));
				hashMap.put("distance", object.getString("distance"));
				hashMap.put("landscape", object.getString("landscape"));
				hashMap.put("medias", object.getString("medias"));
				hashMap.put("panoramas", object.getString("panoramas"));
				hashMap.put("dests", object.getString("dests"));
				hashMap.put("sections", object.getString("sections"));
				hashMap.put("max_altitude", object.getString("max_altitude"));
				hashMap.put("min_altitude", object.getString("min_altitude"));
				hashMap.put("roadsections", object.getString("roadsections"));
				hashMap.put("tip_count", object.getString("tip_count"));
				hashMap.put("memorys", object.getString("memorys"));
				hashMap.put("around_counter", object.getString("around_counter"));
				// background picks the list-row drawable by road type: youbudao, canyindian, or
				// any other value.
				String roadType = object.getString("type");
				if(roadType.equals("youbudao"))
				{
				    hashMap.put("background", R.drawable.zhoubian_gudao);
				}
				else if(roadType.equals("canyindian"))
				{
				    hashMap.put("background", R.drawable.canyindian);
				}
				else
				{
					hashMap.put("background", R.drawable.zhoubian_road);
				}
				list_roads.add(hashMap);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void OnSuccess(final JsonObject mRecordList, Request request) {
		// Branches on the tag given when the request was built: dest_scenic from the detail panel,
		// get_road from the road button. The request dialog is hidden after either branch.
		if (request.getTag() == "dest_scenic")
		{
			scenic_main_contents = JSONContents
					.ScenicMainContents(mRecordList.toString());
			//判断景区是否有详细页内容信息，如果为空则不跳转
			if (scenic_main_contents != null)
			{
				SetContent.setScenic_contents(scenic_main_contents);
				Intent intent = new Intent(
						OverlayAroundRoadActivity.this,
						LastScenicActivity.class);
				// list_around goes on as the list_around extra; the parsed contents go through
				// SetContent.
				intent.putExtra("list_around", list_around);
				startActivity(intent);
			} else
			{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}
		else if(request.getTag() == "get_road")
		{
			// getroad parses the reply and builds the colored overlays here; drawing the plain
			// ones and the list waits for message 6 on handler1.
			if(getroad(mRecordList.toString()))
			{
				handler1.sendMessage(handler1.obtainMessage(6));
			}
			else
			{
				handler1.sendMessage(handler1.obtainMessage(1));
			}	
		}
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void onFailure(String errorMessage, int errorCode, Request request) {
		// Any failed request hides the dialog and shows the network toast through message 1.
		DialogFactory.hideRequestDialog();
		handler1.sendMessage(handler1.obtainMessage(1));
		
	}
	private boolean getroad(String roads)
	{
		try
		{
			// Accepts the reply only when its error field is the string false. Rows mirror
			// get_roadAround's; after the server roads the own roads from list_roads are appended,
			// so the list and both overlay lists cover both. Returns false on any JSONException,
			// which the caller turns into message 1.
			JSONObject jsonobject_road = new JSONObject(roads);
			if (jsonobject_road.getString("error").equals("false"))
			{
				// Cleared only once the reply is accepted, so a rejected reply keeps the previous
				// rows.
				list_roads_intersect.clear();
				JSONArray jsonArray_road = new JSONArray(
						jsonobject_road.getString("roads"));
				for (int a = 0; a < jsonArray_road.length(); a++)
				{
					JSONObject jsonobject_road_innerRealObject = (JSONObject) jsonArray_road
							.opt(a);
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("roadid",
							jsonobject_road_innerRealObject.getString("roadid"));
					hashMap.put("type",
							jsonobject_road_innerRealObject.getString("type"));
					hashMap.put("title",
							jsonobject_road_innerRealObject.getString("title"));
					hashMap.put("summary",
							jsonobject_road_innerRealObject.getString("summary"));
					hashMap.put("content",
							jsonobject_road_innerRealObject.getString("content"));
					hashMap.put("childs_map",
							jsonobject_road_innerRealObject.getString("childs_map"));
					hashMap.put("tour",
							jsonobject_road_innerRealObject.getString("tour"));
					hashMap.put("address",
							jsonobject_road_innerRealObject.getString("address"));
					hashMap.put("distance",
							jsonobject_road_innerRealObject.getString("distance"));
					hashMap.put("landscape",
							jsonobject_road_innerRealObject.getString("landscape"));
					hashMap.put("medias",
							jsonobject_road_innerRealObject.getString("medias"));
					hashMap.put("panoramas",
							jsonobject_road_innerRealObject.getString("panoramas"));
					hashMap.put("dests",
							jsonobject_road_innerRealObject.getString("dests"));
					hashMap.put("sections",
							jsonobject_road_innerRealObject.getString("sections"));				
					hashMap.put("max_altitude",
							jsonobject_road_innerRealObject.getString("max_altitude"));
					hashMap.put("min_altitude",
							jsonobject_road_innerRealObject.getString("min_altitude"));
					hashMap.put("roadsections",
							jsonobject_road_innerRealObject.getString("roadsections"));
					hashMap.put("tip_count",
							jsonobject_road_innerRealObject.getString("tip_count"));
					hashMap.put("memorys",
							jsonobject_road_innerRealObject.getString("memorys"));
					hashMap.put("around_counter",
							jsonobject_road_innerRealObject.getString("around_counter"));
					String title = jsonobject_road_innerRealObject.getString("type");
					if(title.equals("youbudao"))
					{
					    hashMap.put("background", R.drawable.zhoubian_gudao);
					}
					else if(title.equals("canyindian"))
					{
					    hashMap.put("background", R.drawable.canyindian);
					}
					else
					{
						hashMap.put("background", R.drawable.zhoubian_road);
					}
					list_roads_intersect.add(hashMap);
				}
				for(int i = 0; i < list_roads.size(); i++)
				{
					list_roads_intersect.add(list_roads.get(i));
				}
				// Builds arrayListAllSelectRoadOverlay in row order; onClick emptied it before
				// sending the request.
				initOverlaySelectRoadIntersect();
				return true;
			}
			return false;
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			return false;
		}
	}
	/**
	 * Created with the activity on the main thread, so OnSuccess and onFailure report through it.
	 * Messages: 1 shows the network toast, 2 the data-error toast, 6 draws the road overlays and
	 * list.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 连接不上网络
				Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				// 数据错误
				Toast.makeText(getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();
				break;
			case 6:
				// Order matters: the plain overlays must exist for every row before initView lets
				// the user pick one.
				initOverlayRoadIntersect();
				initView();
				break;
			}
		}
	} ;

}
