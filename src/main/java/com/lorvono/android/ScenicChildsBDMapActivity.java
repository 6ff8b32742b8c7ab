/*
 * Shows the child points of one scenic destination on a Baidu map, split by category across up to
 * eight bottom filter buttons, with road lines, a boundary polygon and a feature-topic list.
 * onCreate sorts the intent's child list into per-category lists, draws roads and the boundary
 * through initOverlayRoad, then draws the scenic markers through initOverlay. Every later filter
 * change clears the map and repeats that road-then-markers order. Marker taps swap icons using
 * last_mark and chexk_marker, which index into dest_name_detail, kept parallel to listMarker.
 * YWDAPI requests answer through OnSuccess and onFailure, which post to handler, while UIThread
 * loads the local type config that feeds the filter pop-ups.
 */
package com.lorvono.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all eight category buttons, which onClick routes by view id. It
 * is also the YWDAPI callback for the "dest_scenic", "topic_list" and "topic_get" requests, which
 * OnSuccess tells apart by request tag.
 */
public class ScenicChildsBDMapActivity extends Activity implements OnClickListener,
		YWDAPI.RequestCallback{
	/**
	 * MapView 是地图主控件
	 */
	private MapView mMapView;
	/**
	 * 用BaiduMap完成地图控制
	 */
	private BaiduMap mBaiduMap;
	/**
	 * Kept so onCreate can switch off the overlooking (tilt) gesture; no other map UI setting is
	 * changed.
	 */
	private UiSettings mUiSettings;
	/**
	 * 用marker展示点
	 */
	private Marker mMarkerA;
	/**
	 * The application object supplies the road list for initOverlayRoad, and the offline-data and
	 * network flags that choose the parser in OnSuccess.
	 */
	private YWDApplication app;
	private double myLat1,myLon1;
	
	/**
	 * Intent extras. onCreate reads the int "all" from them, so the activity must be started with
	 * extras or that read fails on null.
	 */
	private Bundle getBundle;
	// 点击弹出控件
	private PopupWindow popupwindowmeun;
	/**
	 * Marker options from the most recent initOverlay call only. The list is rebuilt on each call
	 * and handed to LiOverlayManager, so zoomToSpan fits the view to the category now on screen.
	 */
	private List<OverlayOptions> list;
	/**
	 * Replaced by each initOverlay call. The map-loaded callback calls zoomToSpan on it, which
	 * works because onCreate runs initOverlay before the map can report that it has loaded.
	 */
	LiOverlayManager overlayManager;
	private InfoWindow mInfoWindow;
	/**
	 * Road records read by initOverlayRoad, each with a "sections" JSON string of coordinate runs.
	 * onCreate replaces this initial empty list with the road list held by the application.
	 */
	private ArrayList<HashMap<String, Object>> list_roads=new ArrayList<HashMap<String,Object>>();

	/**
	 * Markers added by initOverlay, appended in the same order as the rows in dest_name_detail, so
	 * index i names the same point in both lists. Every redraw path clears both together; clearing
	 * one without the other would break the index lookups in the marker tap handler.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * The marker currently drawn with a selected icon, or null when none is. It is set together
	 * with last_mark and cleared by map taps and by initOverlay.
	 */
	private Marker chexk_marker ;

	/**
	 * Folder of downloaded icons. File names are built as prefix, id and ".png1", for example
	 * DBDIR + "map_unselected" + "53" + ".png1" for an unselected marker in the category whose id
	 * is "53".
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";// 图标目录
	/**
	 * JSON config of destination types, read once by getConfig on the background thread.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";// 目的地类型配置文件
	// 图标
	private BitmapDescriptor bdA,bdA1;
	/**
	 * Topic rows filled by get_topic and shown by ListTese; a row tap reads "topicid" from the row
	 * at the tapped position.
	 */
	ArrayList<HashMap<String, Object>> lvdata=new ArrayList<HashMap<String,Object>>();
	
	/**
	 * zqlj_scenic is the destination whose children are mapped, read from SetContent in onCreate;
	 * contents receives the destination parsed from a "dest_scenic" reply before it is stored back
	 * into SetContent.
	 */
	private YWDScenic contents,zqlj_scenic;
	
	/**
	 * Adapter rebuilt by ListTese each time a topic list arrives.
	 */
	private ListAroundTopicAdapter topicAdapter;
	/**
	 * Filled by gettopic and passed on to TeSeDetailActivity as a serializable extra.
	 */
	private TopicDetail topicDetail;
	private ImageButton btn_tese;
	/**
	 * Panel holding the feature list. A feature-button tap that finds an even count shows it; one
	 * that finds an odd count hides it, as do the redraw paths of the category buttons.
	 */
	private LinearLayout lay_tese;
	private ListView lv_tese;
	/**
	 * Title above the feature list, set by ListTese with the topic count.
	 */
	private TextView tv_top_title;
	/**
	 * Created in onCreate on the main thread, so the message that UIThread sends is handled there,
	 * where the request dialog can be hidden.
	 */
	private UIHandler UIhandler;
	UIThread thread;
	/**
	 * Main-thread handler for results of network callbacks: what 1 shows the network error toast,
	 * 2 shows the data error toast and 3 builds the feature list from lvdata. Any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(),
						R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						R.string.date_error, Toast.LENGTH_LONG).show();
				break;
			case 3:
				ListTese();
				break;

			}
			
		}
	};
	
	private GuideDetail detail;
	private ArrayList<HashMap<String, Object>> list_roads_dest=new ArrayList<HashMap<String,Object>>();
	/**
	 * Badge in the detail panel, shown only when the selected point is a key destination.
	 */
	private TextView tv_is_key_dest;
	/**
	 * Detail panel with cover and name. Marker taps fill and show it, and map taps hide it;
	 * tapping it requests the shown point.
	 */
	private LinearLayout lay_dest_detail;
	private ImageView img_dest_cover;
	private TextView tv_check_name;
	/**
	 * Set to 1 on a successful parse and 2 on a failed one by getConfig, and to 1 by gettopic on
	 * success.
	 */
	private int type=0;
	private int event_type=0;
	private Dialog mDialog=null;
	private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent,btn_shopping,btn_transport,
			btn_life,btn_other;
	/**
	 * Id string of the last tapped category button: "51" scenic, "52" hotel, "53" food, "54" ent,
	 * "55" shopping, "56" transport, "57" life, "58" other, as set in onClick. The pop-up handlers
	 * read it when tapped to decide which bottom button to restyle.
	 */
	private String picid;
	/**
	 * Category id from the last initOverlay call. Markers with zero or several types use it in
	 * their icon file name, so it must match the category on screen for selected and unselected
	 * icons to line up.
	 */
	private String map_selected_mapid;
	/**
	 * destid of the point shown in the detail panel, sent as the "destid" parameter when the panel
	 * is tapped.
	 */
	private String destid;
	private String pageType="all";
	/**
	 * Id of the last tapped feature row, sent with the "topic_get" request.
	 */
	private String topicid="";
	/**
	 * True while the last tapped marker's title equals dest_id, that is, the destination itself.
	 * Map taps then restore the old selection but keep last_mark and chexk_marker as they were.
	 */
	private boolean is_dest_id=false;
	
	/**
	 * Bottom-bar images per category id, in selected and unselected forms, loaded once in
	 * onCreate. A file that cannot be read leaves its field null.
	 */
	private Bitmap bitmap51unseleted;
	private Bitmap bitmap51seleted;
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap58unseleted;
	private Bitmap bitmap58seleted;
	/**
	 * Images for the "All" row of the filter pop-up, one per category id.
	 */
	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58filterbox_unseleted;
	
	/**
	 * Child records grouped by the names in their "category" JSON array. A child that lists
	 * several categories is added to each matching list, and a list left empty hides its button.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other=new ArrayList<HashMap<String,Object>>();
	/**
	 * Type definitions per category, filled by getConfig on UIThread. Each list drives the type
	 * rows of that category's pop-up in file order.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_scenic=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other=new ArrayList<HashMap<String,Object>>();

	/**
	 * Rows for the markers now on the map, parallel to listMarker. Every redraw path clears it
	 * before initOverlay appends again.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	/**
	 * Category name of the last tapped button. For non-key points the marker handler shows the
	 * detail panel for "scenic", "hotel" and "food" and a floating info window for the rest; it
	 * starts as "scenic" to match the startup view.
	 */
	private String dest_type="scenic";
	/**
	 * Tap counts per category button. Zero means the next tap redraws that category; any higher
	 * count makes the next tap toggle the type pop-up. Scenic starts at 1 because its markers are
	 * drawn at startup, so its first tap opens the pop-up. Tapping any button zeros the counts of
	 * the others.
	 */
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping =0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	/**
	 * Index in dest_name_detail of the selected marker, or -1. It is only read while chexk_marker
	 * is non-null, and the two are set or cleared together.
	 */
	private int last_mark=-1;
	private int check_tese=0;
	public static final String DESTID = "dest_id";
	/**
	 * Intent extra key under which the caller passes the serializable child list read in onCreate.
	 */
	public static final String DESTCHILDS = "dest_childs";
	
	/**
	 * destid of the mapped destination. A marker whose title equals it counts as the destination
	 * itself and is neither highlighted nor opened.
	 */
	private String dest_id="";
	private ArrayList<HashMap<String, Object>> list_dest_childs=new ArrayList<HashMap<String,Object>>();
	/**
	 * Builds the screen: sorts the children into category lists, wires the buttons and map
	 * listeners, draws the startup scenic view, loads the bar images and then starts UIThread to
	 * read the type config while the request dialog is up. initOverlay must run before the
	 * map-loaded callback can fire, because that callback uses overlayManager.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scenic_childs_bdmap);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before UIThread starts at the end of onCreate, so the thread never sends to a
        // null handler.
        UIhandler=new UIHandler();
        getBundle=this.getIntent().getExtras();
        // Uses the scenic contents in SetContent and falls back to the home-page scenic when that
        // is null. One of the two must be set, since getDestid is called without a check.
        zqlj_scenic=SetContent.getScenic_contents();
        if(zqlj_scenic==null){
        	zqlj_scenic=SetContent.getShouye_scenic_content();
        	
        }
        dest_id=zqlj_scenic.getDestid();
        
		app = (YWDApplication) getApplicationContext();
		lay_tese=(LinearLayout) findViewById(R.id.lay_tese);
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		tv_is_key_dest=(TextView) findViewById(R.id.tv_is_key_dest);
		lv_tese=(ListView) findViewById(R.id.lv_tese);
		lay_dest_detail=(LinearLayout) findViewById(R.id.lay_dest_detail);
		// Tapping the detail panel fetches the point held in destid together with its topic
		// fields; OnSuccess handles the reply under tag "dest_scenic" and opens
		// LastScenicActivity.
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		// The dialog shown here is hidden again in OnSuccess or onFailure.
        		DialogFactory.showRequestDialog(ScenicChildsBDMapActivity.this);
    			YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", destid)
    					.addParam("field", "topic,around_topic").setCallback(ScenicChildsBDMapActivity.this)
    					.execute();
			}
		});
		tv_check_name=(TextView) findViewById(R.id.tv_check_name);
		img_dest_cover=(ImageView) findViewById(R.id.img_dest_cover);
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The caller must put this extra; the unchecked cast yields null when it is absent, and
		// the loop below would then fail.
		list_dest_childs=(ArrayList<HashMap<String, Object>>) this.getIntent()
				.getSerializableExtra(DESTCHILDS);
		
		// Each child's "category" is a JSON array string. For ["scenic","food"] the same map goes
		// into both the scenic and the food list; names outside the eight known ones are ignored.
		// If the string does not parse, the error is printed and that child stays out of every
		// list.
		for(int i=0;i<list_dest_childs.size();i++){
			try {
				JSONArray jsons=new JSONArray(list_dest_childs
					.get(i).get("category").toString());
				for(int ii=0;ii<jsons.length();ii++){
					String s_category=jsons.get(ii).toString();
					if(s_category.equals("scenic")){
						dest_categorys_scenic.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("hotel")){
						dest_categorys_hotel.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("food")){
						dest_categorys_food.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("ent")){
						dest_categorys_ent.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("shopping")){
						dest_categorys_shopping.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("transport")){
						dest_categorys_transport.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("life")){
						dest_categorys_life.add(list_dest_childs
								.get(i));
					}else if(s_category.equals("other")){
						dest_categorys_other.add(list_dest_childs
								.get(i));
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		// Anchor for the type pop-up, which each category shows as a drop-down below this bar.
		rel_bottom=(RelativeLayout) findViewById(R.id.rel_bottom);
		list_roads=app.getDest_roads();
		btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
		btn_food = (ImageButton) findViewById(R.id.btn_food);
		btn_ent = (ImageButton) findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);
		btn_transport=(ImageButton) findViewById(R.id.btn_transport);
		btn_life = (ImageButton) findViewById(R.id.btn_life);
		btn_other = (ImageButton) findViewById(R.id.btn_other);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		
		// Buttons whose category has no children are removed from the bar, so a category with no
		// points cannot be tapped.
		if(dest_categorys_scenic.size()<1){
			btn_scenic.setVisibility(View.GONE);
		}else{
			btn_scenic.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_hotel.size()<1){
			btn_hotel.setVisibility(View.GONE);
		}else{
			btn_hotel.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_food.size()<1){
			btn_food.setVisibility(View.GONE);
		}else{
			btn_food.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_ent.size()<1){
			btn_ent.setVisibility(View.GONE);
		}else{
			btn_ent.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_shopping.size()<1){
			btn_shopping.setVisibility(View.GONE);
			
		}else{
			btn_shopping.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_transport.size()<1){
			btn_transport.setVisibility(View.GONE);
		}else{
			btn_transport.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_life.size()<1){
			btn_life.setVisibility(View.GONE); 
		}else{
			btn_life.setVisibility(View.VISIBLE);
		}
		if(dest_categorys_other.size()<1){
			btn_other.setVisibility(View.GONE);
		}else{
			btn_other.setVisibility(View.VISIBLE);
		}
		btn_tese = (ImageButton)findViewById(R.id.btn_tese);
		// A missing "all" key also reads as 0 and hides the feature button.
		if(getBundle.getInt("all")==0){
			btn_tese.setVisibility(View.GONE);
		}
		//非默认语言时隐藏特色按钮
		if(YWDApplication.util.getLanguage()!=0){
			btn_tese.setVisibility(View.GONE);
		}
		btn_tese.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// check_tese counts taps: even counts open the feature list and odd counts close
				// it. The topic list is requested only on the first open (count 0). Category
				// buttons reset the count to 0, which makes the next open request the list again
				// and replace the contents of lvdata.
				if(check_tese%2==0){
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
			        if(check_tese==0){
			        	DialogFactory.showRequestDialog(ScenicChildsBDMapActivity.this);
			    		YWDAPI.Get("/topic/list").setTag("topic_list").addParam("destid", zqlj_scenic.getDestid())
			    				.setCallback(ScenicChildsBDMapActivity.this).execute();
			        }
				}else{
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}
				// Opening or closing the feature list also puts every category button on its
				// unselected image and sets all tap counts to 0, so the next category tap redraws
				// that category instead of opening its pop-up.
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping=0;
				int_transport=0;
				int_life = 0;
				int_other = 0;
				check_tese++;
			
				
			}
		});
		
        // The map starts at zoom level 18; initOverlay's zoomToSpan and the map-loaded callback
        // then refit the view to the drawn markers.
        mMapView = (MapView) findViewById(R.id.bmapView);
	    mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);//禁用俯视手势
        mMapView.showZoomControls(false);//隐藏缩放按钮
        MapStatusUpdate mapstatus = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(mapstatus);
        
		// Tapping empty map closes the detail panel and the info window and turns the selected
		// marker back to its unselected icon.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapPoiClick(MapPoi arg0) {
				
			}
			@Override
			public void onMapClick(LatLng arg0) {
				lay_dest_detail.setVisibility(View.GONE);
				mBaiduMap.hideInfoWindow();
				// When the last tap hit the destination marker, the previous selection gets the
				// category icon, and last_mark and chexk_marker keep their values; they are
				// cleared only in the other branch.
				if(is_dest_id){
					if(chexk_marker!=null){
						bdA1 = BitmapDescriptorFactory
								.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
										+ map_selected_mapid + ".png1"));//此处为修改图标
							chexk_marker.setIcon(bdA1);
						}
				}else{
				
					is_dest_id=false;
				if(chexk_marker!=null){
					
					// Restore rule, the same one initOverlay uses: key destinations get an
					// inflated label view, others use the icon of their single type, or the
					// category icon when they have zero or several types. For two types in
					// category "53" the file is DBDIR + "map_unselected53.png1".
					if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
						View key_view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
						TextView t_name=(TextView) key_view.findViewById(R.id.tv_name);
						ImageView img_bg=(ImageView)key_view.findViewById(R.id.img_bg);
						img_bg.setImageResource(R.drawable.poi_keydest);
						t_name.setText(dest_name_detail.get(last_mark).get("name").toString());
						// fromView renders the inflated label into the icon used for the restored
						// key marker.
						bdA1 = BitmapDescriptorFactory.fromView(key_view);
						mBaiduMap.hideInfoWindow();
					}else{
						try {
							JSONArray json_arr = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
							if(json_arr.length()>1||json_arr.length()==0){
								bdA1 = BitmapDescriptorFactory
										.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
												+ map_selected_mapid + ".png1"));//此处为修改多cate图标
							}else{
								// Runs once, since the array has exactly one element here, and
								// always reads element 0.
								for (int ja = 0; ja < json_arr.length(); ja++) {
									String json_typeid="";
									JSONObject json_d = (JSONObject) json_arr.opt(0);
									json_typeid = json_d.getString("typeid");
									
									bdA1 = BitmapDescriptorFactory
											.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
													+ json_typeid + ".png1"));//此处为修改单cate图标
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						chexk_marker.setIcon(bdA1);
					}
				// Clears the selection so the next marker tap does not restyle a marker that is no
				// longer selected.
				last_mark=-1;
				chexk_marker=null;
				}
			}
		});
        // Roads and the boundary are drawn first, then the scenic markers; that call also sets
        // overlayManager for the map-loaded callback.
        initOverlayRoad();
        
		initOverlay(dest_categorys_scenic, "51");
        
		// Matches the tapped marker to its row by title, which is the destid set in initOverlay.
		// Road pins titled "ss" have no entry in listMarker, so taps on them change nothing yet
		// are still consumed.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onMarkerClick(Marker marker) {
				View view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
				Button btn = (Button)view.findViewById(R.id.tv_map_point_detail);
				// The scan continues after a match; if two markers share a destid, the steps below
				// run for each of them.
				for(int i=0;i<listMarker.size();i++){
					if(marker.getTitle().equals(listMarker.get(i).getTitle())){
						// A tap on the destination itself restores the old selection but records
						// no new one, and neither the panel nor an info window is opened for it.
						if(listMarker.get(i).getTitle().equals(dest_id)){
							is_dest_id=true;
							if(chexk_marker!=null){
								bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
								chexk_marker.setIcon(bdA1);
							}
						}else{
						// Any other point: the previous selection, at index last_mark, is first
						// turned back to its unselected icon, then index i and this marker become
						// the new selection.
						is_dest_id=false;
						if(chexk_marker!=null){
							if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
								View key_view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
								TextView t_name=(TextView) key_view.findViewById(R.id.tv_name);
								ImageView img_bg=(ImageView)key_view.findViewById(R.id.img_bg);
								img_bg.setImageResource(R.drawable.poi_keydest);
								t_name.setText(dest_name_detail.get(last_mark).get("name").toString());
								bdA1 = BitmapDescriptorFactory.fromView(key_view);
								mBaiduMap.hideInfoWindow();
							}else{
								try {
									JSONArray json_arr = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
									if(json_arr.length()>1||json_arr.length()==0){
										bdA1 = BitmapDescriptorFactory
												.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
														+ map_selected_mapid + ".png1"));//此处为修改多cate图标
									}else{
										for (int ja = 0; ja < json_arr.length(); ja++) {
											String json_typeid="";
											JSONObject json_d = (JSONObject) json_arr.opt(0);
											json_typeid = json_d.getString("typeid");
											
											bdA1 = BitmapDescriptorFactory
													.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
															+ json_typeid + ".png1"));//此处为修改单cate图标
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
								chexk_marker.setIcon(bdA1);
							}
							last_mark=i;
							chexk_marker=marker;
						}
						// The info-window button shows the point name; its row comes from
						// dest_name_detail at the same index as the matched marker.
						btn.setText(dest_name_detail.get(i).get("name").toString());
						btn.setTextSize(12);
						final String myLon=
								dest_name_detail.get(i).get("myLon1").toString();
						final String myLat=
								dest_name_detail.get(i).get("myLat1").toString();
						final String name=
								dest_name_detail.get(i).get("name").toString();
						// Tapping the info window opens RoutePlanDemo with the point's latitude,
						// longitude and name, all passed as strings.
						OnInfoWindowClickListener listener = null;
						listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								Intent mIntent=new Intent(ScenicChildsBDMapActivity.this,RoutePlanDemo.class);
								Bundle mBundle=new Bundle();
								mBundle.putString("lat", myLat);
								mBundle.putString("lon", myLon);
								mBundle.putString("name", name);
								mIntent.putExtras(mBundle);
								startActivity(mIntent);
								
							}
						};
						if(!is_dest_id){
						// Key destinations always open the detail panel, whatever the category,
						// and get the label view with the selected background. The nested
						// is_key_dest check is true in this branch, so the key badge shows.
						if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
							lay_dest_detail.setVisibility(View.VISIBLE);
	    					// Loads the cover image into the panel at 350 by 350.
	    					YWDImage.Create(ScenicChildsBDMapActivity.this,dest_name_detail.get(i).get("cover").toString(),350,350,1,50).into(img_dest_cover);
	    					tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
	    					// Saved so a tap on the panel requests this point.
	    					destid=dest_name_detail.get(i).get("destid").toString();
	    					 if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
		    					 tv_is_key_dest.setVisibility(View.VISIBLE);
		    					 }else{
		    						tv_is_key_dest.setVisibility(View.GONE); 
		    					 }
							View key_view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
							TextView t_name=(TextView) key_view.findViewById(R.id.tv_name);
							ImageView img_bg=(ImageView)key_view.findViewById(R.id.img_bg);
							t_name.setText(dest_name_detail.get(i).get("name").toString());
							img_bg.setImageResource(R.drawable.poi_keydest_selected);
							bdA1 = BitmapDescriptorFactory.fromView(key_view);
							// Hides any info window from an earlier tap so only the panel is
							// visible.
							mBaiduMap.hideInfoWindow();
						}else{
						// Non-key points get the selected icon by the same type rule as the
						// restore path, using the "map_selected" prefix.
						try {
							JSONArray json_arr = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
							if(json_arr.length()>1||json_arr.length()==0){
								bdA1 = BitmapDescriptorFactory
										.fromBitmap(getLoacalBitmap(DBDIR + "map_selected"
												+ map_selected_mapid + ".png1"));//此处为修改多cate图标
							}else{
								for (int ja = 0; ja < json_arr.length(); ja++) {
									String json_typeid="";
									JSONObject json_d = (JSONObject) json_arr.opt(0);
									json_typeid = json_d.getString("typeid");
									
									bdA1 = BitmapDescriptorFactory
											.fromBitmap(getLoacalBitmap(DBDIR + "map_selected"
													+ json_typeid + ".png1"));//此处为修改单cate图标
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
							// For non-key points, the scenic, hotel and food filters show the
							// detail panel; every other filter shows a floating info window 80 px
							// above the marker.
							lay_dest_detail.setVisibility(View.GONE);
							if(dest_type.equals("food")||dest_type.equals("scenic")||dest_type.equals("hotel")){
								lay_dest_detail.setVisibility(View.VISIBLE);
		    					YWDImage.Create(ScenicChildsBDMapActivity.this,dest_name_detail.get(i).get("cover").toString(),350,350,1,50).into(img_dest_cover);
		    					tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
		    					destid=dest_name_detail.get(i).get("destid").toString();
		    					 if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
			    					 tv_is_key_dest.setVisibility(View.VISIBLE);
			    					 }else{
			    						tv_is_key_dest.setVisibility(View.GONE); 
			    					 }
							}else{
							// The info window is offset by -80 pixels on the y axis from the
							// marker position and runs the route listener when tapped.
							LatLng llB = marker.getPosition();
							mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(view), llB, -80,
								listener);
							mBaiduMap.showInfoWindow(mInfoWindow);//画POI标注弹窗
							}
						}
						// Applies whichever selected icon was chosen above to the tapped marker.
						marker.setIcon(bdA1);
						}
					}
				}
				
				// Returning true marks the tap as handled.
				return true;
			}
		});

		// Fits the view to the current markers again once the map reports that it has loaded.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// 当地图载入完毕后回调此接口。
				overlayManager.zoomToSpan();
			}
		});
		// Loaded after the listeners are set but before any button tap can arrive, because taps
		// reach the main thread only after onCreate returns. getLoacalBitmap returns null for a
		// missing file.
		bitmap51unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected51.png1");
		bitmap51seleted = getLoacalBitmap(DBDIR + "filterbar_selected51.png1");
		bitmap52unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected52.png1");
		bitmap52seleted = getLoacalBitmap(DBDIR + "filterbar_selected52.png1");
		bitmap53unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected53.png1");
		bitmap53seleted = getLoacalBitmap(DBDIR + "filterbar_selected53.png1");
		bitmap54unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected54.png1");
		bitmap54seleted = getLoacalBitmap(DBDIR + "filterbar_selected54.png1");
		bitmap55unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected55.png1");
		bitmap55seleted = getLoacalBitmap(DBDIR + "filterbar_selected55.png1");
		bitmap56unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected56.png1");
		bitmap56seleted = getLoacalBitmap(DBDIR + "filterbar_selected56.png1");
		bitmap57unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected57.png1");
		bitmap57seleted = getLoacalBitmap(DBDIR + "filterbar_selected57.png1");
		bitmap58unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected58.png1");
		bitmap58seleted = getLoacalBitmap(DBDIR + "filterbar_selected58.png1");
		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected51.png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected52.png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected53.png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected54.png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected55.png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected56.png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected57.png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected58.png1");
		// Scenic starts selected, matching int_scenic = 1 and the scenic markers drawn above.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		
		// The dialog stays up until UIThread has read the config and UIHandler hides it.
		DialogFactory.showRequestDialog(this);
		thread=new UIThread();
        thread.start();
	}
	
	/**
	 * Draws one marker per entry whose poitype is "dest", "cesuo", "tingchechang" or "canyindian",
	 * appends each marker and its row to listMarker and dest_name_detail, and passes all options
	 * to a new LiOverlayManager, which adds them and zooms to fit. It appends without clearing, so
	 * callers clear both lists and the map first. The selection is reset because callers clear the
	 * markers it pointed at.
	 */
	public void initOverlay(ArrayList<HashMap<String, Object>> dest_name_detail_lv,String map_selected_mapid) {
		this.map_selected_mapid=map_selected_mapid;
        last_mark=-1;
        chexk_marker=null;
		list = new ArrayList<OverlayOptions>();
		for (int i = 0; i < dest_name_detail_lv.size(); i++) {
			String dest_name_type=dest_name_detail_lv
					.get(i).get("poitype").toString();
			String destid_lv=dest_name_detail_lv
					.get(i).get("destid").toString();
			// Entries with any other poitype get no marker and no row here; initOverlayRoad draws
			// gray pins for such entries from list_roads_dest instead.
			if((dest_name_type.equals("dest")||dest_name_type.equals("cesuo")||
					dest_name_type.equals("tingchechang")||dest_name_type.equals("canyindian"))
					&& destid_lv!=dest_id){
			// Key destinations get an inflated view showing their name; all others get a file icon
			// chosen by their type count.
			if(!dest_name_detail_lv.get(i).get("is_key_dest").toString().equals("true")){
				try {
					JSONArray json_arr = new JSONArray(dest_name_detail_lv.get(i).get("dest_types").toString());
					if(json_arr.length()>1||json_arr.length()==0){
						// Zero or several types use the category icon passed as
						// map_selected_mapid; exactly one type uses that type's own icon. For
						// [{"typeid":"53"}] the file is DBDIR + "map_unselected53.png1".
						bdA = BitmapDescriptorFactory
								.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
										+ map_selected_mapid + ".png1"));//此处为修改多cate图标
					}else{
					for (int ja = 0; ja < json_arr.length(); ja++) {
						String json_typeid="";
						JSONObject json_d = (JSONObject) json_arr.opt(0);
						json_typeid = json_d.getString("typeid");
						
						bdA = BitmapDescriptorFactory
								.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected"
										+ json_typeid + ".png1"));//此处为修改单cate图标
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				View key_view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
				TextView t_name=(TextView) key_view.findViewById(R.id.tv_name);
				ImageView img_bg=(ImageView)key_view.findViewById(R.id.img_bg);
				img_bg.setImageResource(R.drawable.poi_keydest);
				t_name.setText(dest_name_detail_lv.get(i).get("name").toString());
				bdA = BitmapDescriptorFactory.fromView(key_view);
			}
			
			// Coordinates are stored as strings; a value that is not a number throws
			// NumberFormatException, which is not caught here.
			LatLng llA = new LatLng(Double.valueOf(dest_name_detail_lv
					.get(i).get("myLat1").toString()), Double.valueOf(dest_name_detail_lv
							.get(i).get("myLon1").toString()));
			// The title carries the destid, the key that the tap handler matches against
			// listMarker.
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(false).title(dest_name_detail_lv.get(i)
							.get("destid").toString());
			// 在地图上添加Marker，并显示
			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			mMarkerA.setTitle(dest_name_detail_lv.get(i)
					.get("destid").toString());
			// Appended in step with the row below, which keeps the two lists index-aligned.
			listMarker.add(mMarkerA);

			list.add(ooA);

			dest_name_detail.add(dest_name_detail_lv.get(i));
			}
		}
		// A new manager on each call replaces the previous one, so zoomToSpan always fits the
		// latest set of markers.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
        
    }
	
	/**
	 * Removes every overlay, roads and boundary included, so any redraw must call initOverlayRoad
	 * again. The view argument is not read.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Returns the map to the startup scenic markers; the button images and tap counts are left
		// unchanged.
		clearOverlay(null);
		dest_name_detail.clear();
		listMarker.clear();
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");
	}
	
	/**
	 * Forwards the pause to MapView, as the Baidu SDK expects its view to follow the activity
	 * lifecycle.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes the map view along with the activity.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Lets the map view free its resources before the activity is destroyed.
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Shows lvdata in the feature list under a title that combines the destination name, the topic
	 * count and two string resources. A row tap requests that topic with tag "topic_get", which
	 * OnSuccess turns into a TeSeDetailActivity launch.
	 */
	private void ListTese(){
		tv_top_title.setText(zqlj_scenic.getName()+getString(R.string.secnic_feature_before)+lvdata.size()+getString(R.string.secnic_feature_after));
		topicAdapter = new ListAroundTopicAdapter(ScenicChildsBDMapActivity.this,
				lvdata);
		lv_tese.setAdapter(topicAdapter);
		lv_tese.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				// Position indexes lvdata directly, since the adapter was built on that same list.
				topicid=lvdata.get(position).get("topicid").toString();
				DialogFactory.showRequestDialog(ScenicChildsBDMapActivity.this);
				YWDAPI.Get("/topic/get").setTag("topic_get")
				.addParam("topicid", topicid).setCallback(ScenicChildsBDMapActivity.this).execute();
			}
		});
	}
	
	/**
	 * Replaces the topics in lvdata with those from a "topic_list" response. It returns false when "error" is
	 * anything but "false" or when a field is missing; topics added before the failure stay in
	 * lvdata.
	 */
	private boolean get_topic(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Anything but the literal "false" counts as an error and returns false.
			String error = jsonObject.getString("error");
			if (error.equals("false")) {
				JSONArray jsonArray = new JSONArray(
						jsonObject.getString("topics"));
				// lvdata is cleared only after "topics" parses, so a reply without it keeps the
				// previous list.
				lvdata.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = (JSONObject) jsonArray.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid", obj.getString("topicid"));
					map.put("type", obj.getString("type"));
					map.put("title", obj.getString("title"));
					map.put("memo", obj.getString("memo"));
					map.put("logo", obj.getString("logo"));
					map.put("created_on", obj.getString("created_on"));
					map.put("description", obj.getString("description"));
					lvdata.add(map);
				}
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Reads the local type config, {"dest_types":[{typeid, category, name},...]}, and sorts the entries
	 * by category into the dest_types lists used by the filter pop-up. The icon keys are put in as
	 * empty strings. It runs on the background thread. type is 1 when parsing succeeds and 2 when
	 * it fails.
	 */
	private void getConfig() {
		// The whole config file is read into one string before parsing.
		String json = Utils.file2String("utf-8",
				DBDIR1);
		try {
			// The config is an object whose "dest_types" value is the array of type entries.
			JSONArray jsonArray = new JSONArray(new JSONObject(json).getString("dest_types"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", obj.getString("typeid"));
				map.put("category", obj.getString("category"));
				map.put("name", obj.getString("name"));
				map.put("map_unselected", "");
				map.put("map_selected", "");
				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");
				// An entry whose category matches none of the eight names is dropped. A JSON error
				// stops the loop, and the entries read so far stay in their lists.
				if(obj.getString("category").equals("scenic")){
					dest_types_scenic.add(map);
				}else if(obj.getString("category").equals("hotel")){
					dest_types_hotel.add(map);
				}else if(obj.getString("category").equals("food")){
					dest_types_food.add(map);
				}else if(obj.getString("category").equals("ent")){
					dest_types_ent.add(map);
				}else if(obj.getString("category").equals("shopping")){
					dest_types_shopping.add(map);
				}else if(obj.getString("category").equals("transport")){
					dest_types_transport.add(map);
				}else if(obj.getString("category").equals("life")){
					dest_types_life.add(map);
				}else if(obj.getString("category").equals("other")){
					dest_types_other.add(map);
				}
			}
			type = 1;
		} catch (JSONException e) {
			type = 2;
		}
	}

	/**
	 * Parses a "topic_get" reply into topicDetail; the topic arrives as a JSON string that is
	 * parsed a second time. Every field is read with getString, so one missing field fails the
	 * whole parse, returns false and keeps the previous topicDetail.
	 */
	private boolean gettopic(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String error = jsonObject.getString("error");
			if (error.equals("false")) {
				String data = jsonObject.getString("topic");
				JSONObject obj = new JSONObject(data);
				topicDetail = new TopicDetail(obj.getString("topicid"),
						obj.getString("type"), obj.getString("title"),
						obj.getString("memo"), obj.getString("description"),
						obj.getString("logo"), obj.getString("created_on"),
						obj.getString("dests"), obj.getString("photogroups"),
						obj.getString("goods"), obj.getString("photo_count"));
				type = 1;
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			return false;
		}
	}
	 
	/**
	 * Draws the static layer of the map: a gray polyline per road section, gray pins for
	 * non-marker points and the destination boundary polygon. It only adds overlays, so it must
	 * follow a map clear or the shapes are drawn twice.
	 */
	public void initOverlayRoad() {
		for(int i=0;i<list_roads.size();i++){
			try {
				JSONArray json_ = new JSONArray(list_roads.get(i).
						get("sections").toString());
			// Each section holds "baidu_coords", an array of [lon, lat] pairs; index 1 is latitude
			// and index 0 longitude, so [116.4, 39.9] becomes LatLng(39.9, 116.4). Empty pairs are
			// skipped. A JSON error ends the whole road, so its later sections are not drawn.
			for(int j=0;j<json_.length();j++){
				JSONObject json_j=(JSONObject) json_.opt(j);
				JSONArray baidu_coords = new JSONArray(json_j.getString("baidu_coords"));
				List<LatLng> list=new ArrayList<LatLng>();
				for(int ii=0;ii<baidu_coords.length();ii++){
					JSONArray json_ii = new JSONArray(baidu_coords.opt(ii).toString());
					if(json_ii.length()>0){
				    list.add(new LatLng(Double.valueOf(json_ii.get(1).toString()),Double.valueOf(json_ii.get(0).toString()))); 
				    
					}
				}
				// Seven pixels wide in an opaque light gray, with the points of one section.
				OverlayOptions ooPolyline = new PolylineOptions().width(7)
			    .color(0xffd7d8d7).points(list); 
			    mBaiduMap.addOverlay(ooPolyline);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Points with a poitype outside the four that initOverlay draws get a gray pin titled
		// "ss". They are not added to listMarker, so tapping them has no effect.
		for(int k=0;k<list_roads_dest.size();k++){
			String dest_name_type=list_roads_dest.get(k).get("poitype").toString();
			if(!dest_name_type.equals("dest")&&!dest_name_type.equals("cesuo")&&
					!dest_name_type.equals("tingchechang")&&!dest_name_type.equals("canyindian")){
			LatLng llA = new LatLng(Double.parseDouble(list_roads_dest.get(k).get("myLat1").toString()),
					Double.parseDouble(list_roads_dest.get(k).get("myLon1").toString()) );
			bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.gray_pin);//此处为修改路线名字点图标1
			
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
			.zIndex(9).draggable(false).title("ss");
			// 在地图上添加Marker，并显示
			Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			mMarkerA.setTitle("ss");
			}
		}
		
		// The boundary range uses the same [lon, lat] order as the roads. It is drawn only when
		// the array is not empty, with a 3-pixel border and a semi-transparent fill (alpha 0xaa).
		try {
			JSONArray json_ = new JSONArray(zqlj_scenic.getBaidu_range());
			List<LatLng> list=new ArrayList<LatLng>();
			for(int i=0;i<json_.length();i++){
				JSONArray json_i = new JSONArray(json_.opt(i).toString());
				if(json_i.length()>0){
			    list.add(new LatLng(Double.valueOf(json_i.get(1).toString()),Double.valueOf(json_i.get(0).toString()))); 
				}
		    }
			if(json_.length()>0){
			OverlayOptions ooPolygon = new PolygonOptions()
		    .points(list)// 设置多边形的顶点数组
		    .stroke(new Stroke(3, 0xaa18b7fe))// 设置多边形的边框
		    .fillColor(0xaa7ed7ff); 
		    mBaiduMap.addOverlay(ooPolygon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private RelativeLayout rel_bottom;
	/**
	 * Builds the type pop-up for one category: full screen width, screen height minus 50 dp, an
	 * "All" row and up to fifteen type rows, one per dest_types entry in order. A type row shows
	 * only when some point in the given list carries that typeid; its tap draws just those points
	 * and puts the type's bar image on the current category button. Entries past the fifteenth get
	 * no row. The lvdata parameter hides the field of the same name.
	 */
	public void initmPopupWindowMeunView(
			 ArrayList<HashMap<String, Object>> dest_types,
			 ArrayList<HashMap<String, Object>> lvdata) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.popview_meun_item, null, false);
		int temp_w = ScreenUtils.getScreenWidth(ScenicChildsBDMapActivity.this);
		int temph = ScreenUtils.getScreenHeight(ScenicChildsBDMapActivity.this)
				- DensityUtils.dp2px(ScenicChildsBDMapActivity.this, 50);
		popupwindowmeun = new PopupWindow(view, temp_w, temph);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// Touches that no row consumes reach the root view and close the pop-up; returning false
		// leaves the event unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		LinearLayout lay_all = (LinearLayout) view.findViewById(R.id.lay_btn_all);
		lay_all.setVisibility(View.VISIBLE);
		// The "All" row redraws every point of the category. Its image reset gives the scenic
		// button its selected image and each other button its unselected image.
		lay_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (picid.equals("51")) {
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51seleted));
				} else if (picid.equals("52")) {
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
				} else if (picid.equals("53")) {
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
				} else if (picid.equals("54")) {
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
				}else if (picid.equals("55")) {
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
				}else if (picid.equals("56")) {
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
				} else if (picid.equals("57")) {
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
				} else if (picid.equals("58")) {
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
				}
				// Redraws from scratch: lists and map are cleared, then roads go in before
				// markers.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				
				// Each branch passes the same id as picid, so the list is drawn with the current
				// category id; a picid outside "51" to "58" leaves only roads and the boundary.
				if (picid.equals("51")) {
					initOverlay(lvdata, "51");
				}else if (picid.equals("52")){
					initOverlay(lvdata, "52");
				} else if (picid.equals("53")) {
					initOverlay(lvdata, "53");
				}else if (picid.equals("54")) {
					initOverlay(lvdata, "54");
				}else if (picid.equals("55")) {
					initOverlay(lvdata, "55");
				}else if (picid.equals("56")) {
					initOverlay(lvdata, "56");
				}else if (picid.equals("57")) {
					initOverlay(lvdata, "57");
				}else if (picid.equals("58")) {
					initOverlay(lvdata, "58");
				}
				// Dismissing and nulling the field makes the next category tap build a fresh
				// pop-up.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		// The "All" row uses the filter box image of the current category.
		ImageView img_all = (ImageView) view.findViewById(R.id.img_all);
		if (picid.equals("51")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap51filterbox_unseleted));
		} else if (picid.equals("52")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap52filterbox_unseleted));
		} else if (picid.equals("53")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap53filterbox_unseleted));
		} else if (picid.equals("54")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap54filterbox_unseleted));
		} else if (picid.equals("55")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap55filterbox_unseleted));
		} else if (picid.equals("56")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap56filterbox_unseleted));
		} else if (picid.equals("57")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap57filterbox_unseleted));
		} else if (picid.equals("58")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap58filterbox_unseleted));
		}
		int dest_types_count=dest_types.size();
		// Shared by every row's scan and reset to false after each point, so a match never carries
		// over to the next point.
		boolean is_lv = false;
		// First type row. A point belongs to it when any element of its "dest_types" array has
		// this typeid, so a point with types X and Y is listed under both rows. A point whose
		// array fails to parse is left out, and an empty result hides the row.
		if(dest_types_count>0){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_one);
			final String dest_type_one=dest_types.get(0).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			// The type's typeid also serves as the map id, so every point in this row is drawn
			// with the icon of this type, even points that carry other types too.
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(0).get("typeid").toString());
					// Loaded from disk on each tap; the category button picked by picid keeps the
					// type's selected bar image until the next category redraw.
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(0).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					// Closing and nulling the pop-up here leaves the next category tap to rebuild
					// it.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// Label and filter box image come from the same dest_types entry as the row's filter.
			TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
			tv_one.setText(dest_types.get(0).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_one);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(0).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		
		// Second type row, the same logic as the first for dest_types index 1, using the views
		// whose ids end in "two"; it starts with is_lv false as the first row's scan leaves it.
		if(dest_types_count>1){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_two);
			final String dest_type_one=dest_types.get(1).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// Draws only the points matched for this row, with index 1's typeid as the
					// icon id.
					initOverlay(lv_one, dest_types.get(1).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(1).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_two);
			tv_one.setText(dest_types.get(1).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_two);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(1).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		
		// Third type row, for dest_types index 2 and the views ending in "three".
		if(dest_types_count>2){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_three);
			final String dest_type_one=dest_types.get(2).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(2).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(2).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_three);
			tv_one.setText(dest_types.get(2).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_three);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(2).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Fourth type row, for dest_types index 3 and the views ending in "four".
		if(dest_types_count>3){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_four);
			final String dest_type_one=dest_types.get(3).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(3).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(3).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_four);
			tv_one.setText(dest_types.get(3).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_four);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(3).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Fifth type row, for dest_types index 4 and the views ending in "five".
		if(dest_types_count>4){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_five);
			final String dest_type_one=dest_types.get(4).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(4).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(4).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_five);
			tv_one.setText(dest_types.get(4).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_five);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(4).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Sixth type row, for dest_types index 5 and the views ending in "six".
		if(dest_types_count>5){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_six);
			final String dest_type_one=dest_types.get(5).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(5).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(5).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_six);
			tv_one.setText(dest_types.get(5).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_six);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(5).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Seventh type row, for dest_types index 6 and the views ending in "seven".
		if(dest_types_count>6){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_seven);
			final String dest_type_one=dest_types.get(6).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(6).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(6).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_seven);
			tv_one.setText(dest_types.get(6).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_seven);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(6).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Eighth type row, for dest_types index 7 and the views ending in "eight".
		if(dest_types_count>7){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_eight);
			final String dest_type_one=dest_types.get(7).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(7).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(7).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_eight);
			tv_one.setText(dest_types.get(7).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_eight);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(7).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Ninth type row, for dest_types index 8 and the views ending in "nine".
		if(dest_types_count>8){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_nine);
			final String dest_type_one=dest_types.get(8).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(8).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(8).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_nine);
			tv_one.setText(dest_types.get(8).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_nine);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(8).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		
		// Tenth type row, for dest_types index 9 and the views ending in "ten".
		if(dest_types_count>9){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_ten);
			final String dest_type_one=dest_types.get(9).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(9).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(9).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_ten);
			tv_one.setText(dest_types.get(9).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_ten);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(9).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		
		// Eleventh type row, for dest_types index 10 and the views ending in "eleven".
		if(dest_types_count>10){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_eleven);
			final String dest_type_one=dest_types.get(10).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(10).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(10).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_eleven);
			tv_one.setText(dest_types.get(10).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_eleven);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(10).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Twelfth type row, for dest_types index 11 and the views ending in "twelve".
		if(dest_types_count>11){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_twelve);
			final String dest_type_one=dest_types.get(11).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(11).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(11).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_twelve);
			tv_one.setText(dest_types.get(11).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_twelve);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(11).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Thirteenth type row, for dest_types index 12 and the views ending in "thirteen".
		if(dest_types_count>12){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_thirteen);
			final String dest_type_one=dest_types.get(12).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(12).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(12).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_thirteen);
			tv_one.setText(dest_types.get(12).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_thirteen);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(12).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Fourteenth type row, for dest_types index 13 and the views ending in "fourteen".
		if(dest_types_count>13){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_fourteen);
			final String dest_type_one=dest_types.get(13).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(13).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(13).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_fourteen);
			tv_one.setText(dest_types.get(13).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_fourteen);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(13).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
		// Fifteenth and last type row, for dest_types index 14; a sixteenth type gets no row in
		// the pop-up.
		if(dest_types_count>14){
			LinearLayout lay_one = (LinearLayout) view.findViewById(R.id.lay_btn_fifteen);
			final String dest_type_one=dest_types.get(14).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> lv_one=new ArrayList<HashMap<String,Object>>();
			for(int i=0;i<lvdata.size();i++){
				try {
					JSONArray dest_typesJA = new JSONArray(lvdata
								.get(i).get("dest_types").toString());
					for(int li=0;li<dest_typesJA.length();li++){
						if(dest_type_one.equals(((JSONObject) dest_typesJA.opt(li)).getString("typeid"))){
							is_lv=true;
						}
					}
					if(is_lv){
						lv_one.add(lvdata
								.get(i));
					}
					is_lv=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(lv_one.size()>0){
				lay_one.setVisibility(View.VISIBLE);
			}else{
				lay_one.setVisibility(View.GONE);
			}
			lay_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(lv_one, dest_types.get(14).get("typeid").toString());
					Bitmap bitmap_select=getLoacalBitmap(DBDIR + "filterbar_selected"
							+ dest_types.get(14).get("typeid").toString() + ".png1");//此处为修改正常点到特色点击图标
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(
								bitmap_select));
					}
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) view.findViewById(R.id.tv_fifteen);
			tv_one.setText(dest_types.get(14).get("name").toString());
			ImageView img_one = (ImageView) view.findViewById(R.id.img_fifteen);
			Bitmap bitmap_select_box=getLoacalBitmap(DBDIR + "filterbox_unselected"
					+ dest_types.get(14).get("typeid").toString() + ".png1");//此处为修改popouwindow中的图标
			img_one
					.setBackgroundDrawable(new BitmapDrawable(
							bitmap_select_box));
		}
	}

	/**
	 * Handles the eight category buttons with one pattern per case. The id and category name are
	 * stored first. A zero count redraws the category and selects its button; any other count
	 * toggles the type pop-up and returns early when it closes, so no count changes. Otherwise the
	 * button's count goes up and the others drop to 0. Trace: scenic starts at 1, so tap one opens
	 * the pop-up (count 2), tap two closes it (still 2) and tap three opens it again (3); tapping
	 * hotel first redraws hotel (hotel 1, scenic 0).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scenic://点击第一个图标
			picid = "51";
			dest_type="scenic";
			if (int_scenic == 0) {
				// A pop-up still open from another category is closed before the redraw.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic, "51");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				// Zeroing check_tese makes the next feature-button tap open the list and request
				// the topics again. Scenic zeroes it only on this redraw path, while most other
				// cases zero it after every tap.
				check_tese=0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_scenic % 2 == 1) {
				// The odd and even branches do the same thing: close an open pop-up and stop, or
				// build a fresh one for this category and show it below the bottom bar.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					// The pop-up is rebuilt on every opening, so it reflects the type lists that
					// UIThread fills after startup.
					initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic++;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping=0;
			int_transport=0;
			int_life = 0;
			int_other = 0;
			break;
		// Hotel follows the scenic pattern with id "52"; check_tese is zeroed after every tap that
		// reaches the end, not only on the redraw.
		case R.id.btn_hotel:
			picid = "52";
			dest_type="hotel";
			if (int_hotel == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_hotel, "52");
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_hotel % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel++;
			int_food = 0;
			int_ent = 0;
			int_shopping=0;
			int_transport=0;
			int_life = 0;
			int_other = 0;
			check_tese=0;
			break;
		// Food follows the same pattern with id "53".
		case R.id.btn_food:
			picid = "53";
			dest_type="food";
			if (int_food == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_food, "53");
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_food % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food++;
			int_ent = 0;
			int_shopping=0;
			int_transport=0;
			int_life = 0;
			int_other = 0;
			check_tese=0;
			break;
		// Entertainment uses id "54"; initOverlay receives picid, which holds "54" at this point.
		case R.id.btn_ent:
			picid = "54";
			dest_type="ent";
			if (int_ent == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_ent, picid);
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_ent % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent++;
			int_shopping=0;
			int_transport=0;
			int_life = 0;
			int_other = 0;
			check_tese=0;
			break;
		// Shopping uses id "55", passed through picid as in the entertainment case.
		case R.id.btn_shopping:
			picid ="55";
			dest_type="shopping";
			if (int_shopping == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_shopping, picid);
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55seleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_shopping % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping++;
			int_transport=0;
			int_life = 0;
			int_other = 0;
			check_tese=0;
			break;
		// Transport uses id "56", passed through picid.
		case R.id.btn_transport:
			picid = "56";
			dest_type="transport";
			if (int_transport == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_transport, picid);
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56seleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_transport % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping=0;
			int_transport++;
			int_life = 0;
			int_other = 0;
			check_tese=0;
			break;
		// Life uses id "57"; check_tese is zeroed before the counts are updated.
		case R.id.btn_life:
			picid = "57";
			dest_type="life";
			if (int_life == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_life, picid);
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_life % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			check_tese=0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping=0;
			int_transport=0;
			int_life++;
			int_other = 0;
			break;
		// Other uses id "58" and, like scenic, also zeroes check_tese on the redraw path.
		case R.id.btn_other:
			picid = "58";
			dest_type="other";
			if (int_other == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_other, picid);
				btn_scenic
						.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58seleted));
				check_tese=0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_other % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
					initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			check_tese=0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping=0;
			int_transport=0;
			int_life = 0;
			int_other++;
			break;
		}
	}

	

	/**
	 * Decodes an image from a local file path. It returns null when the file is missing, after
	 * printing the trace, and BitmapFactory also returns null when the data cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Any failed request posts message 1 for the network error toast and hides the request dialog;
	 * the request tag is not checked.
	 */
	@Override
	public void onFailure(String error, int errno, YWDAPI.Request request) {
		Handler handler = this.handler;
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Dispatches on the request tag and hides the dialog at the end for every tag. UI updates go
	 * through handler messages: 3 shows the topic list, 2 reports an unparseable topic reply and 1
	 * reports a destination reply that yields nothing.
	 */
	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		if (request.getTag() == "dest_scenic") {
			// With offline data enabled and no network, the reply is read with the offline parser.
			if(app.isOffLineDate()&!app.isNetworkConnected()){
				contents = JSONContents.ScenicOffMainContents(response.toString());
			}else{
				contents = JSONContents.ScenicMainContents(response.toString());
			}
			if(contents!=null){
				// Stored so the next screen, and this activity when it is created again, read the
				// new destination from SetContent.
				SetContent.setScenic_contents(contents);
	        	Bundle bundle = new Bundle();
				// Both branches open LastScenicActivity, so the child count does not change the
				// target screen.
				if(Integer.valueOf(contents.getChilds_count())>0){
					Intent intent_secince=new Intent(ScenicChildsBDMapActivity.this,
							LastScenicActivity.class);
					startActivity(intent_secince);
				}else{
					Intent intent_secince=new Intent(ScenicChildsBDMapActivity.this,
							LastScenicActivity.class);
					startActivity(intent_secince);
				}	
	        }else{
	        	Handler handler = this.handler;
				handler.sendMessage(handler.obtainMessage(1));
	        }
		} else if (request.getTag() == "topic_list") {
			// On success the list is built on the main thread through message 3, since this
			// callback does not touch views itself.
			if(get_topic(response.toString())){
				Handler handler = this.handler;
				handler.sendMessage(handler.obtainMessage(3));
			}else{
				Handler handler = this.handler;
				handler.sendMessage(handler.obtainMessage(2));
			}
		}else if(request.getTag() == "topic_get"){
			if(gettopic(response.toString())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("topicDetail", topicDetail);
				Intent intent_to_zqlj = new Intent(ScenicChildsBDMapActivity.this,
						TeSeDetailActivity.class);
				// The new-task flag is added before the topic detail is attached as a serializable
				// extra.
				intent_to_zqlj.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_to_zqlj.putExtras(bundle);
				startActivity(intent_to_zqlj);
				
			}else{
				Handler handler = this.handler;
				handler.sendMessage(handler.obtainMessage(2));
			}
		}
		DialogFactory.hideRequestDialog();
	}
	
	/**
	 * Reads the type config off the main thread, then messages UIHandler so it can hide the
	 * dialog. The 1 ms sleep is the only call here that can raise the caught interrupt.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				getConfig();
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// UIHandler fetches this bundle but reads no key from it.
			bundle.putString("color", "黄色");
			msg.setData(bundle);
			UIhandler.sendMessage(msg); // 向Handler发送消息，更新UI
		}
	}
	
	/**
	 * Hides the request dialog once UIThread is done; it runs on the main thread because onCreate
	 * created it there.
	 */
	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			DialogFactory.hideRequestDialog();
		}
	}

}
