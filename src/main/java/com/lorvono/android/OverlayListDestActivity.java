/*
 * Shows the child destinations of one scenic area in two ways: as markers on a map and as rows in
 * a list. It also offers category buttons, per-type filter popups, a topic panel and a guide list.
 * onCreate reads the scenic record and the child lists from the intent and sorts the children into
 * category buckets. It then draws roads, the area outline and the scenic markers, and finally
 * starts a background config load and the guide request. Each later redraw clears the map together
 * with the two parallel lists dest_name_detail and listMarker, then calls initOverlayRoad before
 * initOverlay, so entry i of both lists describes the same marker. Network replies arrive in
 * OnSuccess, which picks a parser by request tag and then either opens another activity or posts a
 * message to handler1 for UI work.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.Guides;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ListViewMoreChildsAdapter;
import com.quanotec.util.ListViewMoreGuidesAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDAPI.RequestCallback;
import com.quanotec.util.YWDImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the eight category buttons (onClick) and the callback for
 * every YWDAPI request it sends. OnSuccess tells the replies apart only by the tag string each
 * request was given.
 */
public class OverlayListDestActivity extends Activity implements OnClickListener, RequestCallback{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Scratch descriptor that is overwritten for each marker built in initOverlay and for each
	 * gray pin in initOverlayRoad. It only ever holds the icon made last.
	 */
	private BitmapDescriptor bdA ;
	private YWDApplication app;
	
	private LinearLayout lay_dest_detail,lay_tese;
	private ImageButton btn_lists;
	private RelativeLayout layout_map,layout_list,rel_bottom;

	/**
	 * Road records taken from the application object in onCreate. initOverlayRoad reads each
	 * record's "sections" JSON and draws it again on every redraw, so this list must not be null.
	 */
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String,Object>>();
	/**
	 * Topic rows filled by get_topic and bound by ListTese. A topic tap reads "topicid" from the
	 * row at the tapped position.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other,btn_tese;
	
	private PopupWindow popupwindow,popupwindowmeun;
	/**
	 * Read by initOverlayRoad, which puts a gray pin on the map for each entry whose poitype is
	 * not one of the four poitypes that initOverlay turns into markers.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String,Object>>();
	private YWDScenic zqlj_scenic;
	/**
	 * Extras of the starting intent. onCreate reads "zqlj_scenic", "all" and "type" from it.
	 */
	private Bundle getBundle;
	/**
	 * Destination id sent with the "/dest" request. It is set by a list tap or by a marker tap
	 * that opens the detail panel, and it is separate from dest_id, which is the scenic area
	 * itself.
	 */
	private String destid;
	private TextView tv_title,tv_top_title,tv_check_name;
	private RadioButton rbtn_list_bottom_guide,rbtn_list_bottom_spot,rbtn_list_bottom_food,rbtn_list_bottom_hotel;
	private ImageView img_dest_cover;
	private RadioGroup radioGroup;
	private ListView lv_more,lv_guides;
	private List<Guides> listGuides = new ArrayList<Guides>();
	/**
	 * The parsers set type to 1 on success and 2 on failure. event_type records which user action
	 * sent the last request; UIThread loads the config only while event_type is still 0.
	 */
	private int type=0,event_type=0;
	/**
	 * Name of the list tab last chosen in the radio group. listChilds takes its own parameter of
	 * the same name and passes that to the adapter.
	 */
	private String pageType = "all";
	private ListViewMoreChildsAdapter moreChildAdapter;
	private ListViewMoreGuidesAdapter moreGuidesAdapter;
	/**
	 * topicid holds the tapped topic's id for "/topic/get", and guideid holds the tapped guide's
	 * id for "/guide/get".
	 */
	private String topicid = "", guideid;

	/**
	 * Filter-bar images for the eight category buttons, loaded from files under DBDIR near the end
	 * of onCreate. The suffixes 51 to 58 follow the button order scenic, hotel, food, ent,
	 * shopping, transport, life, other, which matches the codes onClick stores in picid. A file
	 * that cannot be opened leaves its field null.
	 */
	private Bitmap bitmap51seleted,bitmap52seleted,bitmap53seleted,bitmap54seleted,bitmap55seleted,bitmap56seleted,bitmap57seleted,bitmap58seleted;
	private Bitmap bitmap51unseleted,bitmap52unseleted,bitmap53unseleted,bitmap54unseleted,bitmap55unseleted,bitmap56unseleted,bitmap57unseleted,bitmap58unseleted;
	/**
	 * Filter-box images for the same eight codes. The filter popup uses them as the background of
	 * its "all" tile.
	 */
	private Bitmap bitmap51filterbox_unseleted,bitmap52filterbox_unseleted,bitmap53filterbox_unseleted,bitmap54filterbox_unseleted,
	bitmap55filterbox_unseleted,bitmap56filterbox_unseleted,bitmap57filterbox_unseleted,bitmap58filterbox_unseleted;
	/**
	 * Filled by gettopic and handed to TeSeDetailActivity as the "topicDetail" extra.
	 */
	private TopicDetail topicDetail;
	private ListAroundTopicAdapter topicAdapter;
	/**
	 * Filled by guidedetail and handed to ExplainActivity as the "detail" extra.
	 */
	private GuideDetail detail;
	/**
	 * Code passed to the most recent initOverlay. The marker and map click handlers build
	 * "map_unselected" and "map_selected" file names from it for markers that do not have exactly
	 * one type.
	 */
	private String map_selected_mapid;
	/**
	 * Intent extra keys. DESTCHILDS must hold the child list. DEST_ALL may hold the rows for the
	 * "all" list tab and falls back to the children when absent.
	 */
	public static final String DESTCHILDS = "dest_childs";
	public static final String DESTID = "dest_id";
	public static final String DEST_ALL = "dest_all";
	/**
	 * Icon folder and config file path, both computed once when the class loads, from
	 * Configs.getFiles(). Every icon lookup in this class appends a name and the ".png1" extension
	 * to DBDIR.
	 */
	private static final String DBDIR = Configs.getFiles()+"icons/";
	private static final String DBDIR1 = Configs.getFiles()+"config/config.txt";
	/**
	 * scenic_main_contents holds the parsed "/dest" reply, which is handed on through SetContent
	 * before LastScenicActivity starts.
	 */
	private YWDScenic scenic_main_contents,contents;
	/**
	 * Category definitions read by getConfig from the config file's "dest_categorys" array.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<HashMap<String,Object>>();
	/**
	 * Children sorted by category in onCreate. A child whose "category" array names two categories
	 * is added to both buckets. An empty bucket hides its map button and, for scenic, food and
	 * hotel, its list tab.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String,Object>>();
	/**
	 * Type definitions from the config file's "dest_types" array, split by their "category" field
	 * in getConfig. Each entry holds "typeid", "name" and six icon names. The filter popup builds
	 * one tile per entry of the chosen category.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String,Object>>();
	/**
	 * Records of the markers now on the map, in the order initOverlay added them. Entry i
	 * describes listMarker entry i, and last_mark indexes into this list.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String,Object>>();
	/**
	 * Press counters for the category buttons, read by onClick. A value of 0 means the next press
	 * redraws that category; any other value means the next press opens its filter popup.
	 * int_scenic starts at 1 because onCreate already draws the scenic markers.
	 */
	private int int_scenic = 1,int_hotel = 0,int_food = 0,int_ent = 0,int_shopping = 0,int_transport = 0,int_life = 0,int_other = 0;
	/**
	 * Markers added by initOverlay, in the same order as dest_name_detail. The marker click
	 * handler finds the tapped marker here by comparing titles.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Marker currently shown with its selected icon, or null after any initOverlay. The marker and
	 * map click handlers give it back its normal icon.
	 */
	private Marker chexk_marker = null;
	/**
	 * Becomes true once one bottom list tab has been checked, so the food, hotel and guide tabs
	 * are checked only when no earlier tab was.
	 */
	private boolean is_check = false;
	private BitmapDescriptor bdA1;
	/**
	 * Index in dest_name_detail of chexk_marker. initOverlay resets it to -1 together with nulling
	 * chexk_marker, so it is read only while a marker is highlighted.
	 */
	private int last_mark = -1;
	private UiSettings mUiSettings;
	/**
	 * Options of the markers from the last initOverlay, handed to overlayManager so zoomToSpan can
	 * fit them.
	 */
	private List<OverlayOptions> list;
	UIThread thread;
	/**
	 * Rebuilt by each initOverlay. The map-loaded callback zooms with whichever instance exists at
	 * that moment.
	 */
	LiOverlayManager overlayManager;
	private double myLat1,myLon1;
	/**
	 * Code of the last category button pressed, "51" to "58". The filter popup uses it to pick
	 * which button image to change. It is null until some category button has been pressed.
	 */
	private String picid;
	/**
	 * Count of btn_tese presses since the last reset. An even count shows the topic panel on the
	 * next press and an odd count hides it. Topics are requested only when the count is 0.
	 * Category presses reset it to 0; the scenic button does so only on its redraw branch.
	 */
	private int check_tese = 0;
	/**
	 * Id of the scenic area itself. initOverlay skips any child with this destid, so the area gets
	 * no marker of its own.
	 */
	private String dest_id = "";
	/**
	 * Children and "all" rows from the intent. The children feed the category buckets, and the
	 * "all" rows feed the list's first tab.
	 */
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> list_dest_all = new ArrayList<HashMap<String,Object>>();
	/**
	 * Info window for the tapped marker, replaced on each tap.
	 */
	private InfoWindow mInfoWindow;
	/**
	 * Category of the last pressed button, starting as "scenic". The marker click handler opens
	 * the detail panel only for scenic, food and hotel, or for key destinations.
	 */
	private String check_type = "scenic";
	/**
	 * Sets up the screen in a fixed order. Window flags come before the layout, category buckets
	 * before buttons are hidden, and map listeners after the first overlay. The background config
	 * load and the guide request come last. The intent must carry a serializable "zqlj_scenic",
	 * the DESTCHILDS list and a "type" string; onCreate dereferences each of them without a null
	 * check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; the platform refuses window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_list_dest);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不锁屏
		getBundle = getIntent().getExtras();
		// The scenic record supplies the title, dest_id, the outline polygon drawn by
		// initOverlayRoad, and the destid sent with the topic and guide list requests.
		zqlj_scenic = (YWDScenic) getBundle.getSerializable("zqlj_scenic");
		dest_id = zqlj_scenic.getDestid();
		app = (YWDApplication) getApplicationContext();
		lay_tese = (LinearLayout) this.findViewById(R.id.lay_tese);
		tv_top_title = (TextView) this.findViewById(R.id.tv_top_title);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		
		tv_title.setText(zqlj_scenic.getName());
		lv_tese = (ListView) this.findViewById(R.id.lv_tese);
		
		lay_dest_detail = (LinearLayout) this.findViewById(R.id.lay_dest_detail);
		// Tapping the detail panel loads the full record for destid, which the last marker tap
		// set. The "dest_scenic" tag makes OnSuccess open LastScenicActivity when the reply
		// parses.
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				event_type = 1;
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", destid).addParam("field", "topic,around_topic").setCallback(OverlayListDestActivity.this).execute();
			}
		});
		tv_check_name = (TextView) this.findViewById(R.id.tv_check_name);
		img_dest_cover = (ImageView) this.findViewById(R.id.img_dest_cover);
		ImageButton btn_back1 = (ImageButton) this.findViewById(R.id.btn_back1);
		ImageButton btn_back2 = (ImageButton) this.findViewById(R.id.btn_back2);
		// Both back buttons close the activity with the same handler.
		btn_back1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_back2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Both extras are unchecked casts to the serialized list type. Later code reads
		// "category", "destid", "poitype", "is_key_dest", "dest_types", "myLat1", "myLon1", "name"
		// and "cover" from each child map, calling toString on each value.
		list_dest_childs = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(DESTCHILDS);
		list_dest_all = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(DEST_ALL);
		// When only the children are passed, the "all" tab lists the same rows as the children.
		if(list_dest_all==null&&list_dest_childs!=null){
			list_dest_all = list_dest_childs;
		}
		// Each child's "category" holds the string form of a JSON array. A child with
		// ["scenic","food"] therefore lands in both the scenic and the food bucket. Names other
		// than the eight known ones are ignored. A child whose value does not parse is skipped
		// after its stack trace is printed.
		for (int i = 0; i < list_dest_childs.size(); i++) {
			try {
				JSONArray json_category = new JSONArray(list_dest_childs.get(i).get("category").toString());
				for (int j = 0; j < json_category.length(); j++) {
					String cat = json_category.get(j).toString();
					if(cat.equals("scenic")){
						dest_categorys_scenic.add(list_dest_childs.get(i));
					}else if(cat.equals("hotel")){
						dest_categorys_hotel.add(list_dest_childs.get(i));
					}else if(cat.equals("food")){
						dest_categorys_food.add(list_dest_childs.get(i));
					}else if(cat.equals("ent")){
						dest_categorys_ent.add(list_dest_childs.get(i));
					}else if(cat.equals("shopping")){
						dest_categorys_shopping.add(list_dest_childs.get(i));
					}else if(cat.equals("transport")){
						dest_categorys_transport.add(list_dest_childs.get(i));
					}else if(cat.equals("life")){
						dest_categorys_life.add(list_dest_childs.get(i));
					}else if(cat.equals("other")){
						dest_categorys_other.add(list_dest_childs.get(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		rel_bottom = (RelativeLayout) this.findViewById(R.id.rel_bottom);
		// Roads come from the application object, not from the intent.
		list_roads = app.getDest_roads();
		btn_scenic = (ImageButton) this.findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton) this.findViewById(R.id.btn_hotel);
		btn_food = (ImageButton) this.findViewById(R.id.btn_food);
		btn_ent = (ImageButton) this.findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton) this.findViewById(R.id.btn_shopping);
		btn_transport = (ImageButton) this.findViewById(R.id.btn_transport);
		btn_life = (ImageButton) this.findViewById(R.id.btn_life);
		btn_other = (ImageButton) this.findViewById(R.id.btn_other);
		// All eight category buttons route to onClick, which tells them apart by view id.
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		// A category with no children loses its button, so no press can ask onClick to draw an
		// empty bucket.
		if(dest_categorys_scenic.size()<1){
			btn_scenic.setVisibility(View.GONE);
		}
		if(dest_categorys_hotel.size()<1){
			btn_hotel.setVisibility(View.GONE);
		}
		if(dest_categorys_food.size()<1){
			btn_food.setVisibility(View.GONE);
		}
		if(dest_categorys_ent.size()<1){
			btn_ent.setVisibility(View.GONE);
		}
		if(dest_categorys_shopping.size()<1){
			btn_shopping.setVisibility(View.GONE);
		}
		if(dest_categorys_transport.size()<1){
			btn_transport.setVisibility(View.GONE);
		}
		if(dest_categorys_life.size()<1){
			btn_life.setVisibility(View.GONE);
		}
		if(dest_categorys_other.size()<1){
			btn_other.setVisibility(View.GONE);
		}
		btn_tese = (ImageButton) this.findViewById(R.id.btn_tese);
		// Bundle.getInt returns 0 when "all" is absent, so the topic button stays visible only
		// when the caller passes a nonzero "all".
		if(getBundle.getInt("all")==0){
			btn_tese.setVisibility(View.GONE);
		}
		// Toggles the topic panel by the parity of check_tese: presses 0 and 2 show it, and
		// presses 1 and 3 hide it. Only press 0 sends "/topic/list"; later shows reuse the rows
		// already in lvdata. Every press also draws all eight category buttons unselected and
		// zeroes their counters, so the next category press redraws markers instead of opening a
		// filter popup.
		btn_tese.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check_tese%2==0){
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					if(check_tese==0){
						event_type = 3;
						DialogFactory.showRequestDialog(OverlayListDestActivity.this);
						YWDAPI.Get("/topic/list").setTag("topic_list").addParam("destid", zqlj_scenic.getDestid()).setCallback(OverlayListDestActivity.this).execute();						
					}
				}else{
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				check_tese++;
			}
		});
		
		// Map setup: tilt gestures off, zoom buttons hidden, and a starting zoom level of 18. The
		// zoomToSpan calls that follow replace this with a zoom that fits the markers.
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		mMapView.showZoomControls(false);

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		// A tap on the map away from markers hides the detail panel and gives the highlighted
		// marker the unselected icon for map_selected_mapid. chexk_marker stays set, so the next
		// marker tap resets that icon again through its own rule.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapPoiClick(MapPoi arg0) {
			}
			@Override
			public void onMapClick(LatLng arg0) {
				lay_dest_detail.setVisibility(View.GONE);
				if(chexk_marker!=null){
					bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
					chexk_marker.setIcon(bdA1);
				}
			}
		});
		// Roads and the area outline are added before the markers. Every later redraw keeps this
		// order after mBaiduMap.clear().
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");

		// Handles marker taps. The tapped marker is found in listMarker by its title, which
		// initOverlay sets to the destid. The previously highlighted marker gets its normal icon
		// back, the tapped one gets its selected icon, and an info window showing its name opens
		// at it. Gray pins from initOverlayRoad are in neither list, so a tap on one matches
		// nothing unless some destid equals their title.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {

				// The view is inflated on every tap and drawn into the info window's bitmap at the
				// end, so its text has to be set before that step.
				final View view = getLayoutInflater().inflate(
						R.layout.map_point_detail, null, false);
				Button tv_map_point_detail = (Button) view
						.findViewById(R.id.tv_map_point_detail);

				for (int i = 0; i < listMarker.size(); i++) {

					// Titles are destids, so two children with the same destid both match and the
					// loop handles both. The later one ends up as chexk_marker and last_mark.
					if (marker.getTitle().equals(listMarker.get(i).getTitle())) {

						OnInfoWindowClickListener listener = null;
						if (chexk_marker != null) {
							// last_mark still holds the index stored by the previous tap. It is
							// usable here because initOverlay nulls chexk_marker whenever it
							// resets last_mark to -1.
							if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
								bdA1 = BitmapDescriptorFactory.fromResource(R.drawable.poi_keydest);
							}else{
								// The icon rule matches initOverlay. Key destinations use the
								// poi_keydest drawable. A child with exactly one dest_types entry
								// uses the file named after that entry's typeid. Zero or several
								// entries use the file named after the current overlay code.
								// Example: "[{\"typeid\":\"12\"}]" gives DBDIR +
								// "map_unselected12.png1".
								JSONArray Json_dest_types;
								try {
									Json_dest_types = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
									if(Json_dest_types.length()>1||Json_dest_types.length()==0){
										bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
									}else{
										// With exactly one entry, this loop runs once and reads
										// entry 0.
										for (int j = 0; j < Json_dest_types.length(); j++) {
											String typeid = ((JSONObject) Json_dest_types.opt(0)).getString("typeid");
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+typeid+".png1"));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							chexk_marker.setIcon(bdA1);
						}

						// Stores the tapped marker so the next marker or map tap can reset its
						// icon.
						last_mark = i;
						chexk_marker = marker;
						// The detail panel, with cover image and name, opens only when the current
						// category is scenic, food or hotel, or when the marker is a key
						// destination. Only in that case is destid updated for the panel's "/dest"
						// request.
						if(check_type.equals("scenic")||check_type.equals("food")||check_type.equals("hotel")||dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
							lay_dest_detail.setVisibility(View.VISIBLE);
							YWDImage.Create(OverlayListDestActivity.this, dest_name_detail.get(i).get("cover").toString(), 300, 200, 1, 50).into(img_dest_cover);
							tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
							destid = dest_name_detail.get(i).get("destid").toString();
						}
						// Coordinates and name are copied into finals for the info-window
						// listener. That listener can run after a redraw has cleared
						// dest_name_detail.
						final String myLon = dest_name_detail.get(i).get("myLon1").toString();
						final String myLat = dest_name_detail.get(i).get("myLat1").toString();
						final String name = dest_name_detail.get(i).get("name").toString();
						tv_map_point_detail.setText(dest_name_detail.get(i)
								.get("name").toString());
						tv_map_point_detail.setTextSize(12);
						// Tapping the info window opens RoutePlanDemo with the destination's
						// "lat", "lon" and "name" as string extras.
						listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								Intent intent = new Intent(
										OverlayListDestActivity.this,
										RoutePlanDemo.class);
								Bundle bundle = new Bundle();
								bundle.putString("lat", myLat);
								bundle.putString("lon", myLon);
								bundle.putString("name", name);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						};
						// The selected icon follows the same rule as the reset step above, using
						// "map_selected" file names and the poi_keydest_selected drawable.
						if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
							bdA1 = BitmapDescriptorFactory.fromResource(R.drawable.poi_keydest_selected);
						}else{
							JSONArray Json_dest_types;
							try {
								Json_dest_types = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
								if(Json_dest_types.length()>1||Json_dest_types.length()==0){
									bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_selected"+map_selected_mapid+".png1"));
								}else{
									for (int j = 0; j < Json_dest_types.length(); j++) {
										String typeid = ((JSONObject) Json_dest_types.opt(0)).getString("typeid");
										bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_selected"+typeid+".png1"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						marker.setIcon(bdA1);

						// The info window is the inflated view turned into a bitmap, placed at the
						// marker's position with a y offset of -80. The window's listener is the
						// route-planning listener built above.
						LatLng ll = marker.getPosition();

						// 将View 转化为bitmap
						mInfoWindow = new InfoWindow(
								BitmapDescriptorFactory.fromView(view), ll, -80,
								listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}

				}
				// Returning true marks the tap as handled by this listener.
				return true;
			}
		});
		// Runs once the map has loaded. initOverlay has already created overlayManager by then, so
		// the zoom fits the scenic markers.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				overlayManager.zoomToSpan();
			}
		});

		btn_lists = (ImageButton) this.findViewById(R.id.btn_list);
		layout_map = (RelativeLayout) this.findViewById(R.id.lay_map);
		layout_list = (RelativeLayout) this.findViewById(R.id.lay_list);
		// "map" opens on the map layout; any other "type" value opens on the list layout. The
		// switcher button's image shows which one is active.
		if (getBundle.getString("type").equals("map")) {
			layout_map.setVisibility(View.VISIBLE);
			layout_list.setVisibility(View.GONE);
			btn_lists.setBackgroundResource(R.drawable.child_map_selected);
		} else {
			layout_map.setVisibility(View.GONE);
			layout_list.setVisibility(View.VISIBLE);
			btn_lists.setBackgroundResource(R.drawable.child_list_selected);
		}
		lv_more = (ListView) findViewById(R.id.lv_more);
		lv_guides = (ListView) findViewById(R.id.lv_guides);
		// The layout switcher popup is rebuilt each time it opens. A press while it is showing
		// only dismisses it.
		btn_lists.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					return;
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5); // 以下拉方式显示popupwindow
				}
			}
		});
		rbtn_list_bottom_spot = (RadioButton) findViewById(R.id.rbtn_list_bottom_spot);
		rbtn_list_bottom_food = (RadioButton) findViewById(R.id.rbtn_list_bottom_food);
		rbtn_list_bottom_hotel = (RadioButton) findViewById(R.id.rbtn_list_bottom_hotel);
		rbtn_list_bottom_guide = (RadioButton) findViewById(R.id.rbtn_list_bottom_guide);
		
		
		// The list starts on the "all" rows. The tab checks below run before the radio group's
		// listener is registered, so they change which tab looks checked but do not reload the
		// list.
		listChilds(list_dest_all, "all");
		// Tabs are tried in the order spot, food, hotel. The first one with children is checked,
		// and tabs with no children are hidden.
		if(dest_categorys_scenic.size()>0){
			is_check = true;
			rbtn_list_bottom_spot.setChecked(true);
		}else{
			is_check = false;
			rbtn_list_bottom_spot.setVisibility(View.GONE);
		}

		if(dest_categorys_food.size()>0){
			if(!is_check){
				is_check = true;
				rbtn_list_bottom_food.setChecked(true);
			}
		}else{
			rbtn_list_bottom_food.setVisibility(View.GONE);
		}
		if(dest_categorys_hotel.size()>0){
			if(!is_check){
				is_check = true;
				rbtn_list_bottom_hotel.setChecked(true);
			}
		}else{
			rbtn_list_bottom_hotel.setVisibility(View.GONE);
		}
		
		// listGuides is still empty at this point because the guide list is requested at the end
		// of onCreate. The guide button is hidden here and shown by handler1 once guides arrive.
		if(listGuides.size()>0){
			if(!is_check){
				is_check = true;
				rbtn_list_bottom_guide.setChecked(true);
			}
		}else{
			rbtn_list_bottom_guide.setVisibility(View.GONE);
		}
		radioGroup = (RadioGroup) this.findViewById(R.id.project_tab_group);
		// Choosing the "all", food, hotel or spot tab builds a new adapter on lv_more from the
		// matching bucket. The guide tab only swaps which list view is visible and leaves pageType
		// as it was.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rbtn_list_bottom_all:
							listChilds(list_dest_all, "all");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "all";
							break;
						case R.id.rbtn_list_bottom_food:
							listChilds(dest_categorys_food, "food");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "food";
							break;
						case R.id.rbtn_list_bottom_hotel:
							listChilds(dest_categorys_hotel, "hotel");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "hotel";
							break;
						case R.id.rbtn_list_bottom_spot:
							listChilds(dest_categorys_scenic, "spot");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "spot";
							break;
						case R.id.rbtn_list_bottom_guide:
							lv_guides.setVisibility(View.VISIBLE);
							lv_more.setVisibility(View.GONE);
							break;
						}
					}
				});
		
		// The button images load after the listeners are set but still inside onCreate, so they
		// exist before any click can reach onClick or the topic button.
		bitmap51unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected51.png1");
		bitmap51seleted = getLoacalBitmap(DBDIR+"filterbar_selected51.png1");
		bitmap52unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected52.png1");
		bitmap52seleted = getLoacalBitmap(DBDIR+"filterbar_selected52.png1");
		bitmap53unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected53.png1");
		bitmap53seleted = getLoacalBitmap(DBDIR+"filterbar_selected53.png1");
		bitmap54unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected54.png1");
		bitmap54seleted = getLoacalBitmap(DBDIR+"filterbar_selected54.png1");
		bitmap55unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected55.png1");
		bitmap55seleted = getLoacalBitmap(DBDIR+"filterbar_selected55.png1");
		bitmap56unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected56.png1");
		bitmap56seleted = getLoacalBitmap(DBDIR+"filterbar_selected56.png1");
		bitmap57unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected57.png1");
		bitmap57seleted = getLoacalBitmap(DBDIR+"filterbar_selected57.png1");
		bitmap58unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected58.png1");
		bitmap58seleted = getLoacalBitmap(DBDIR+"filterbar_selected58.png1");
		
		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected51.png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected52.png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected53.png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected54.png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected55.png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected56.png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected57.png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected58.png1");
		
		// Scenic starts selected, matching the markers drawn above and int_scenic starting at 1.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		
		// The progress dialog opened here is closed by OnSuccess or onFailure of the "/guide/list"
		// request; the config thread does not touch it.
		DialogFactory.showRequestDialog(OverlayListDestActivity.this);
		// getConfig runs off the main thread. The dest_types lists it fills are read only by the
		// filter popups that onClick opens.
		thread = new UIThread();
		thread.start();
		// Guides are requested for the scenic area's destid. The "guide_list" reply fills
		// listGuides through module and posts message 4 to handler1.
		YWDAPI.Get("/guide/list").setTag("guide_list").addParam("destid", zqlj_scenic.getDestid()).setCallback(OverlayListDestActivity.this).execute();
	}
	/**
	 * List inside lay_tese that ListTese fills with topic rows.
	 */
	private ListView lv_tese;

	/**
	 * Builds a new 60 by 60 dp popup with a map icon and a list icon that swap layout_map and
	 * layout_list. Any touch on its content view dismisses it and clears the field, so the next
	 * press of btn_lists builds a fresh one.
	 */
	public void initmPopupWindowView() {// 在地图中选择查看景点点击底部list 出现的选择界面
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		int winWidth = DensityUtils.dp2px(OverlayListDestActivity.this, 60);
		int winHeight = DensityUtils.dp2px(OverlayListDestActivity.this, 60);
		popupwindow = new PopupWindow(customView, winWidth, winHeight);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		customView.setOnTouchListener(new OnTouchListener() {// 取消popwindow
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				// Returning false leaves the touch event unconsumed by this listener.
				return false;
			}
		});
		ImageView btn_map = (ImageView) customView.findViewById(R.id.btn_map);
		ImageView btn_list = (ImageView) customView.findViewById(R.id.btn_list);
		btn_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_map.setVisibility(View.VISIBLE);
				layout_list.setVisibility(View.GONE);
				btn_lists
						.setBackgroundResource(R.drawable.child_map_selected);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_map.setVisibility(View.GONE);
				layout_list.setVisibility(View.VISIBLE);
				btn_lists
						.setBackgroundResource(R.drawable.child_list_selected);
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
	}

	/**
	 * Adds a marker for each child whose poitype is "dest", "cesuo", "tingchechang" or
	 * "canyindian" and whose destid is not dest_id, then zooms to fit. It only appends to
	 * listMarker and dest_name_detail, so callers clear both lists and the map first. picid
	 * becomes map_selected_mapid and names the icon for children with zero or several types. The
	 * highlight is dropped because the marker it referred to is gone.
	 */
	public void initOverlay(ArrayList<HashMap<String, Object>> dest_infos, String picid) {
		map_selected_mapid = picid;
		chexk_marker = null;
		// last_mark set to -1 goes with chexk_marker set to null; the marker click handler reads
		// last_mark only while chexk_marker is set.
		last_mark = -1;
		 list = new ArrayList<OverlayOptions>();
		 for(int i=0;i<dest_infos.size();i++){
			 String poitype = dest_infos.get(i).get("poitype").toString();
			 String destid = dest_infos.get(i).get("destid").toString();
			 if(poitype.equals("dest")||poitype.equals("cesuo")||poitype.equals("tingchechang")||poitype.equals("canyindian")){
				 // The scenic area's own record gets no marker.
				 if(destid.equals(dest_id)){
				 }else{
					 // Icon choice: key destinations get poi_keydest. A single dest_types entry
					 // gets "map_unselected" plus its typeid. Zero or several entries get
					 // "map_unselected" plus picid. Example: picid "52" with dest_types "[]" gives
					 // DBDIR + "map_unselected52.png1". A value that fails to parse leaves bdA as
					 // the icon from the previous child.
					 if(dest_infos.get(i).get("is_key_dest").toString().equals("true")){
							bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_keydest);
						}else{
							JSONArray Json_dest_types;
							try {
								Json_dest_types = new JSONArray(dest_infos.get(i).get("dest_types").toString());
								if(Json_dest_types.length()>1||Json_dest_types.length()==0){
									bdA = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+picid+".png1"));
								}else{
									for (int j = 0; j < Json_dest_types.length(); j++) {
										String typeid = ((JSONObject) Json_dest_types.opt(0)).getString("typeid");
										bdA = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+typeid+".png1"));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					 	// LatLng takes latitude first, so "myLat1" is the first argument. Both
					 	// values go through Double.valueOf, which throws NumberFormatException on
					 	// a non-numeric string.
					 	LatLng ll = new LatLng(Double.valueOf(dest_infos.get(i).get("myLat1").toString()),Double.valueOf(dest_infos.get(i).get("myLon1").toString()));
							// The destid becomes the title on both the options and the marker; the
							// click handler matches markers by that title. zIndex 9 matches the
							// gray pins from initOverlayRoad.
							MarkerOptions ooA = new MarkerOptions().position(ll).icon(bdA)
									.zIndex(9).draggable(false).title(dest_infos.get(i).get("destid").toString());
							Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
							marker.setTitle(dest_infos.get(i).get("destid").toString());
							listMarker.add(marker);
							
							// The options, the marker and the record are appended in the same
							// iteration, which keeps list, listMarker and dest_name_detail in the
							// same order.
							list.add(ooA);
							 
							 dest_name_detail.add(dest_infos.get(i));
				 }
			 }
		 }
		 
		 // A new manager is built from this call's options. zoomToSpan moves the camera so all of
		 // them fit, and the map-loaded callback repeats that zoom once the map is ready.
		 overlayManager = new LiOverlayManager(mBaiduMap);
		 overlayManager.setData(list);//将覆盖物添加到overlayManager中
		 overlayManager.addToMap();//批量添加Marker至地图
		 overlayManager.zoomToSpan();//缩放地图，使所有Overlay都在合适的视野内 
	}
	
	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map: markers, polylines, the polygon and any info window.
		// Callers that redraw must also clear dest_name_detail and listMarker.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Returns the map to the startup drawing: it clears the map and both marker lists, then
		// draws roads and the scenic markers as onCreate does. Button images and the int_ counters
		// are left as they are.
		clearOverlay(null);
		dest_name_detail.clear();
		listMarker.clear();
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");
	}

	@Override
	protected void onPause() {
		// The map view must receive the activity's pause, resume and destroy events, so each is
		// forwarded before the superclass call.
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
	 * Binds listGuides to lv_guides. A guide tap sends "/guide/get", and its "guide_detail" reply
	 * opens ExplainActivity with the parsed detail.
	 */
	private void listGuides() {
		moreGuidesAdapter = new ListViewMoreGuidesAdapter(OverlayListDestActivity.this,listGuides);
		lv_guides.setAdapter(moreGuidesAdapter);
		lv_guides.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				event_type = 2;
				guideid = listGuides.get(position).getGuideid();
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/guide/get").setTag("guide_detail").addParam("guideid", guideid).setCallback(OverlayListDestActivity.this).execute();
			}
		});
	}
	
	/**
	 * Gson needs the TypeToken to learn the list's element type, because a class literal cannot
	 * carry List<Guides>. Any parse failure, including malformed JSON, returns null instead of
	 * throwing.
	 */
	public static List<Guides> set_guides(String guides) {
		try {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<Guides>>() {}.getType();
			return gson.fromJson(guides, listType);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a new adapter on each call. The click listener captures the same childs list, so a
	 * tap at position p reads the destid of the row shown at p and sends "/dest" for it.
	 */
	private void listChilds(final ArrayList<HashMap<String, Object>> childs,String pageType) {
		moreChildAdapter = new ListViewMoreChildsAdapter(OverlayListDestActivity.this,
				childs,pageType);
		lv_more.setAdapter(moreChildAdapter);
		lv_more.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				event_type = 1;
				destid = childs.get(position).get("destid").toString();
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", destid).addParam("field", "topic,around_topic").setCallback(OverlayListDestActivity.this).execute();
			}
		});
	}
	
	/**
	 * The header joins the area name, a string resource, the topic count and a second resource;
	 * with 3 rows, the count part reads "3". A topic tap sends "/topic/get", whose reply opens
	 * TeSeDetailActivity.
	 */
	private void ListTese() {
		tv_top_title.setText(zqlj_scenic.getName()+getApplicationContext().getString(R.string.secnic_feature_before)+lvdata.size()+getApplicationContext().getString(R.string.secnic_feature_after));
		topicAdapter = new ListAroundTopicAdapter(OverlayListDestActivity.this,lvdata);
		lv_tese.setAdapter(topicAdapter);
		lv_tese.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				topicid = lvdata.get(position).get("topicid").toString();
				DialogFactory.showRequestDialog(OverlayListDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("topic_get").addParam("topicid", topicid).setCallback(OverlayListDestActivity.this).execute();
			}
		});
	}
	
	/**
	 * Opens the filter popup for one category; dest_types holds that category's type definitions
	 * and childDatas its children. The "all" tile redraws the whole category. Tile k, for k from 0
	 * to 14, stands for dest_types entry k. It is hidden when no child lists that typeid, and a
	 * tap on it redraws only the matching children, using the typeid as the overlay code. Entries
	 * past index 14 get no tile.
	 */
	public void initmPopupWindowMeunView(ArrayList<HashMap<String, Object>> dest_types,ArrayList<HashMap<String, Object>> childDatas) {// 在地图中选择查看景点点击底部list 出现的选择界面
		// This local lvdata hides the field of topic rows; every listener in this method works on
		// the category's children.
		final ArrayList<HashMap<String, Object>> lvdata = childDatas;
		View customView = getLayoutInflater().inflate(R.layout.popview_meun_item,
				null, false);
		// The popup spans the screen width and the screen height minus 50 dp. onClick drops it
		// below rel_bottom.
		int winWidth = ScreenUtils.getScreenWidth(OverlayListDestActivity.this);
		int winHeight = ScreenUtils.getScreenHeight(OverlayListDestActivity.this) - DensityUtils.dp2px(OverlayListDestActivity.this, 50);
		
		popupwindowmeun = new PopupWindow(customView, winWidth, winHeight);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// A touch on the popup background dismisses it and clears the field, so onClick builds a
		// new one on the next press.
		customView.setOnTouchListener(new OnTouchListener() {// 取消popwindow
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		LinearLayout lay_btn_all;
		ImageView img_one,img_two,img_three,img_four,img_five,img_six,img_seven,img_eight,img_nine,img_ten,img_eleven,img_twelve,img_thirteen,img_fourteen,img_fifteen;
		TextView tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,tv_seven,tv_eight,tv_nine,tv_ten,tv_eleven,tv_twelve,tv_thirteen,tv_fourteen,tv_fifteen;
		LinearLayout lay_btn_one,lay_btn_two,lay_btn_three,lay_btn_four,lay_btn_five,lay_btn_six,lay_btn_seven,lay_btn_eight,lay_btn_nine,
		lay_btn_ten,lay_btn_eleven,lay_btn_twelve,lay_btn_thirteen,lay_btn_fourteen,lay_btn_fifteen;
		ImageView img_all;
		img_all = (ImageView) customView.findViewById(R.id.img_all);
		lay_btn_all = (LinearLayout) customView.findViewById(R.id.lay_btn_all);
		lay_btn_all.setVisibility(View.VISIBLE);
		
		// For code "51", the "all" tile gives the scenic button its selected image; for the other
		// codes, it gives that code's button its unselected image. It then clears the marker lists
		// and the map, draws the category's full children list with its code, and closes the
		// popup.
		lay_btn_all.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(picid.equals("51")){
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				}else if(picid.equals("52")){
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				}else if(picid.equals("53")){
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				}else if(picid.equals("54")){
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				}else if(picid.equals("55")){
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				}else if(picid.equals("56")){
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				}else if(picid.equals("57")){
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				}else if(picid.equals("58")){
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				}
				// Both marker lists are emptied before initOverlay appends to them, and the map is
				// cleared before initOverlayRoad draws the roads under the new markers.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				if(picid.equals("51")){
					initOverlay(lvdata,"51");
				}else if(picid.equals("52")){
					initOverlay(lvdata, "52");
				}else if(picid.equals("53")){
					initOverlay(lvdata,"53");
				}else if(picid.equals("54")){
					initOverlay(lvdata,"54");
				}else if(picid.equals("55")){
					initOverlay(lvdata,"55");
				}else if(picid.equals("56")){
					initOverlay(lvdata,"56");
				}else if(picid.equals("57")){
					initOverlay(lvdata,"57");
				}else if(picid.equals("58")){
					initOverlay(lvdata,"58");
				}
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		// The "all" tile shows the filter-box image of the current category code; a code outside
		// 51 to 58 leaves the layout's own background.
		if(picid.equals("51")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
		}else if(picid.equals("52")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
		}else if(picid.equals("53")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
		}else if(picid.equals("54")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
		}else if(picid.equals("55")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
		}else if(picid.equals("56")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
		}else if(picid.equals("57")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
		}else if(picid.equals("58")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
		}
		// One tile per type definition, up to fifteen. Tiles beyond the number of entries keep
		// whatever visibility the popup layout gives them.
		int count_guizi = dest_types.size();
		if(count_guizi>0){
			img_one = (ImageView) customView.findViewById(R.id.img_one);
			tv_one = (TextView) customView.findViewById(R.id.tv_one);
			lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_one);
			// Collects the children that list this typeid. A child's "dest_types" is a JSON array
			// of objects carrying "typeid". With typeid "12",
			// "[{\"typeid\":\"7\"},{\"typeid\":\"12\"}]" matches and "[]" does not. is_add is
			// cleared after each child, so one match does not carry over to the next.
			String typeid = dest_types.get(0).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A tile with no matching children is hidden, so it cannot draw an empty map.
			if(data_one.size()>0){
				lay_btn_one.setVisibility(View.VISIBLE);
			}else{
				lay_btn_one.setVisibility(View.GONE);
			}
			// Redraws with only this type's children and uses the typeid as the overlay code.
			// Matching children that list several types therefore get this type's icon. The
			// category button chosen by picid shows the type's filter-bar image. The listener
			// reads dest_types again at tap time, so it uses whatever entry sits at index 0 then.
			lay_btn_one.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(0).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(0).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// The tile's label comes from the definition's "name", and its image from
			// "filterbox_unselected" plus the typeid.
			typeid = dest_types.get(0).get("typeid").toString();
			tv_one.setText(dest_types.get(0).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile two repeats tile one's steps for entry 1. It has its own data_one list, so each
		// tile's listener keeps its own subset of children.
		if(count_guizi>1){
			img_two = (ImageView) customView.findViewById(R.id.img_two);
			tv_two = (TextView) customView.findViewById(R.id.tv_two);
			lay_btn_two = (LinearLayout) customView.findViewById(R.id.lay_btn_two);
			String typeid = dest_types.get(1).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_two.setVisibility(View.VISIBLE);
			}else{
				lay_btn_two.setVisibility(View.GONE);
			}
			lay_btn_two.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(1).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(1).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(1).get("typeid").toString();
			tv_two.setText(dest_types.get(1).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile three, for dest_types entry 2, with the same collect, hide-if-empty and redraw
		// steps.
		if(count_guizi>2){
			img_three = (ImageView) customView.findViewById(R.id.img_three);
			tv_three = (TextView) customView.findViewById(R.id.tv_three);
			lay_btn_three = (LinearLayout) customView.findViewById(R.id.lay_btn_three);
			String typeid = dest_types.get(2).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_three.setVisibility(View.VISIBLE);
			}else{
				lay_btn_three.setVisibility(View.GONE);
			}
			lay_btn_three.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(2).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(2).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(2).get("typeid").toString();
			tv_three.setText(dest_types.get(2).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile four, for entry 3; its redraw also replaces the overlay code with this entry's
		// typeid.
		if(count_guizi>3){
			img_four = (ImageView) customView.findViewById(R.id.img_four);
			tv_four = (TextView) customView.findViewById(R.id.tv_four);
			lay_btn_four = (LinearLayout) customView.findViewById(R.id.lay_btn_four);
			String typeid = dest_types.get(3).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_four.setVisibility(View.VISIBLE);
			}else{
				lay_btn_four.setVisibility(View.GONE);
			}
			lay_btn_four.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(3).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(3).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(3).get("typeid").toString();
			tv_four.setText(dest_types.get(3).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile five, for entry 4. A child counts here if any of its dest_types entries carries
		// this typeid, even when it has several.
		if(count_guizi>4){
			img_five = (ImageView) customView.findViewById(R.id.img_five);
			tv_five = (TextView) customView.findViewById(R.id.tv_five);
			lay_btn_five = (LinearLayout) customView.findViewById(R.id.lay_btn_five);
			String typeid = dest_types.get(4).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_five.setVisibility(View.VISIBLE);
			}else{
				lay_btn_five.setVisibility(View.GONE);
			}
			lay_btn_five.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(4).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(4).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(4).get("typeid").toString();
			tv_five.setText(dest_types.get(4).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile six, for entry 5, built like the earlier tiles.
		if(count_guizi>5){
			img_six = (ImageView) customView.findViewById(R.id.img_six);
			tv_six = (TextView) customView.findViewById(R.id.tv_six);
			lay_btn_six = (LinearLayout) customView.findViewById(R.id.lay_btn_six);
			String typeid = dest_types.get(5).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_six.setVisibility(View.VISIBLE);
			}else{
				lay_btn_six.setVisibility(View.GONE);
			}
			lay_btn_six.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(5).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(5).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(5).get("typeid").toString();
			tv_six.setText(dest_types.get(5).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile seven, for entry 6; it is hidden when none of the popup's children lists this
		// typeid.
		if(count_guizi>6){
			img_seven = (ImageView) customView.findViewById(R.id.img_seven);
			tv_seven = (TextView) customView.findViewById(R.id.tv_seven);
			lay_btn_seven = (LinearLayout) customView.findViewById(R.id.lay_btn_seven);
			String typeid = dest_types.get(6).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_seven.setVisibility(View.VISIBLE);
			}else{
				lay_btn_seven.setVisibility(View.GONE);
			}
			lay_btn_seven.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(6).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(6).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(6).get("typeid").toString();
			tv_seven.setText(dest_types.get(6).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile eight, for entry 7, built like the earlier tiles.
		if(count_guizi>7){
			img_eight = (ImageView) customView.findViewById(R.id.img_eight);
			tv_eight = (TextView) customView.findViewById(R.id.tv_eight);
			lay_btn_eight = (LinearLayout) customView.findViewById(R.id.lay_btn_eight);
			String typeid = dest_types.get(7).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_eight.setVisibility(View.VISIBLE);
			}else{
				lay_btn_eight.setVisibility(View.GONE);
			}
			lay_btn_eight.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(7).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(7).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(7).get("typeid").toString();
			tv_eight.setText(dest_types.get(7).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile nine, for entry 8, built like the earlier tiles.
		if(count_guizi>8){
			img_nine = (ImageView) customView.findViewById(R.id.img_nine);
			tv_nine = (TextView) customView.findViewById(R.id.tv_nine);
			lay_btn_nine = (LinearLayout) customView.findViewById(R.id.lay_btn_nine);
			String typeid = dest_types.get(8).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_nine.setVisibility(View.VISIBLE);
			}else{
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(8).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(8).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(8).get("typeid").toString();
			tv_nine.setText(dest_types.get(8).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile ten, for entry 9, built like the earlier tiles.
		if(count_guizi>9){
			img_ten = (ImageView) customView.findViewById(R.id.img_ten);
			tv_ten = (TextView) customView.findViewById(R.id.tv_ten);
			lay_btn_ten = (LinearLayout) customView.findViewById(R.id.lay_btn_ten);
			String typeid = dest_types.get(9).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_ten.setVisibility(View.VISIBLE);
			}else{
				lay_btn_ten.setVisibility(View.GONE);
			}
			lay_btn_ten.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(9).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(9).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(9).get("typeid").toString();
			tv_ten.setText(dest_types.get(9).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_ten.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile eleven, for entry 10. Its views are looked up in a different order from the other
		// tiles, which does not change the result.
		if(count_guizi>10){
			lay_btn_eleven = (LinearLayout) customView.findViewById(R.id.lay_btn_eleven);
			img_eleven = (ImageView) customView.findViewById(R.id.img_eleven);
			tv_eleven = (TextView) customView.findViewById(R.id.tv_eleven);
			String typeid = dest_types.get(10).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_eleven.setVisibility(View.VISIBLE);
			}else{
				lay_btn_eleven.setVisibility(View.GONE);
			}
			lay_btn_eleven.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(10).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(10).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(10).get("typeid").toString();
			tv_eleven.setText(dest_types.get(10).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile twelve, for entry 11, built like the earlier tiles.
		if(count_guizi>11){
			img_twelve = (ImageView) customView.findViewById(R.id.img_twelve);
			tv_twelve = (TextView) customView.findViewById(R.id.tv_twelve);
			lay_btn_twelve = (LinearLayout) customView.findViewById(R.id.lay_btn_twelve);
			String typeid = dest_types.get(11).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_twelve.setVisibility(View.VISIBLE);
			}else{
				lay_btn_twelve.setVisibility(View.GONE);
			}
			lay_btn_twelve.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(11).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(11).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(11).get("typeid").toString();
			tv_twelve.setText(dest_types.get(11).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_twelve.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile thirteen, for entry 12, built like the earlier tiles.
		if(count_guizi>12){
			img_thirteen = (ImageView) customView.findViewById(R.id.img_thirteen);
			tv_thirteen = (TextView) customView.findViewById(R.id.tv_thirteen);
			lay_btn_thirteen = (LinearLayout) customView.findViewById(R.id.lay_btn_thirteen);
			String typeid = dest_types.get(12).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_thirteen.setVisibility(View.VISIBLE);
			}else{
				lay_btn_thirteen.setVisibility(View.GONE);
			}
			lay_btn_thirteen.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(12).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(12).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(12).get("typeid").toString();
			tv_thirteen.setText(dest_types.get(12).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_thirteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile fourteen, for entry 13, built like the earlier tiles.
		if(count_guizi>13){
			img_fourteen = (ImageView) customView.findViewById(R.id.img_fourteen);
			tv_fourteen = (TextView) customView.findViewById(R.id.tv_fourteen);
			lay_btn_fourteen = (LinearLayout) customView.findViewById(R.id.lay_btn_fourteen);
			String typeid = dest_types.get(13).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_fourteen.setVisibility(View.VISIBLE);
			}else{
				lay_btn_fourteen.setVisibility(View.GONE);
			}
			lay_btn_fourteen.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(13).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(13).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(13).get("typeid").toString();
			tv_fourteen.setText(dest_types.get(13).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_fourteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Tile fifteen, for entry 14, is the last slot; a category with more type definitions
		// shows only its first fifteen.
		if(count_guizi>14){
			lay_btn_fifteen = (LinearLayout) customView.findViewById(R.id.lay_btn_fifteen);
			img_fifteen = (ImageView) customView.findViewById(R.id.img_fifteen);
			tv_fifteen = (TextView) customView.findViewById(R.id.tv_fifteen);
			
			String typeid = dest_types.get(14).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean is_add = false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_types_list;
				try {
					String str_dest_types = lvdata.get(i).get("dest_types").toString();
					dest_types_list = new JSONArray(str_dest_types);
					for (int j = 0; j < dest_types_list.length(); j++) {
						String item_typeid = ((JSONObject) dest_types_list.opt(j)).getString("typeid");
						if(typeid.equals(item_typeid)){
							is_add = true;
						}
					}
					if(is_add){
						data_one.add(lvdata.get(i));
					}
					is_add = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_fifteen.setVisibility(View.VISIBLE);
			}else{
				lay_btn_fifteen.setVisibility(View.GONE);
			}
			lay_btn_fifteen.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(14).get("typeid").toString());
					Bitmap selected_bitmap = getLoacalBitmap(DBDIR+"filterbar_selected"+(dest_types.get(14).get("typeid").toString())+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			typeid = dest_types.get(14).get("typeid").toString();
			tv_fifteen.setText(dest_types.get(14).get("name").toString());
			String path = DBDIR+"filterbox_unselected"+typeid+".png1";
			Bitmap bitmap = getLoacalBitmap(path);
			img_fifteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	/**
	 * Handles the guide list response. Success is an "error" value of false. set_guides returns
	 * null on a bad "guides" value, in which case listGuides is left as an empty list.
	 */
	private boolean module(String result) {
		try {
			JSONObject data = new JSONObject(result);
			if (data.getBoolean("error") == false) {
				listGuides = set_guides(data.getString("guides"));
				if (listGuides == null) {
					listGuides = new ArrayList<Guides>();
				}
				type = 1;
				return true;
			} else {
				type = 2;
				return false;
			}
		} catch (JSONException ex) {
			type = 2;
			return false;
		}
	}
	
	/**
	 * Parses the "/guide/get" reply. The "guide" value is read as a string and parsed again as an
	 * object, and all ten fields are required. A missing field throws JSONException, which yields
	 * false and type 2, so OnSuccess shows the network toast.
	 */
	private boolean guidedetail(String result) {
		try {
			JSONObject data = new JSONObject(result);
			if (data.getBoolean("error") == false) {
				JSONObject guide = new JSONObject(data.getString("guide"));
				detail = new GuideDetail(guide.getString("guideid"),
						guide.getString("title"),
						guide.getString("summary"),
						guide.getString("cover"),
						guide.getString("content"),
						guide.getString("dests"),
						guide.getString("photogroups"),
						guide.getString("photo_count"),
						guide.getString("videos"),
						guide.getString("audios"));
				type = 1;
				return true;
			} else {
				type = 2;
				return false;
			}
		} catch (JSONException ex) {
			type = 2;
			return false;
		}
	}
	
	/**
	 * Here "error" is compared as the string "false". lvdata is cleared before the topics are
	 * added, so a second successful request replaces the rows of the first.
	 */
	private boolean get_topic(String result) {
		try {
			JSONObject data = new JSONObject(result);
			if (data.getString("error").equals("false")) {
				JSONArray topics = new JSONArray(data.getString("topics"));
				lvdata.clear();
				for (int i = 0; i < topics.length(); i++) {
					// Every topic must carry all seven keys. A topic missing one ends the loop
					// with false, leaving lvdata holding only the topics parsed before it.
					JSONObject m = (JSONObject) topics.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid", m.getString("topicid"));
					map.put("type", m.getString("type"));
					map.put("title", m.getString("title"));
					map.put("memo", m.getString("memo"));
					map.put("logo", m.getString("logo"));
					map.put("created_on", m.getString("created_on"));
					map.put("description", m.getString("description"));
					lvdata.add(map);
				}
				return true;
			} else {
				return false;
			}
		} catch (JSONException ex) {
			return false;
		}
	}
	
	/**
	 * Reads the config file as UTF-8 and parses two arrays. Each "dest_types" entry becomes a map
	 * of typeid, category, name and six icon names from its nested "icons" object; the map goes
	 * into its category's list and into dest_types_all. Each "dest_categorys" entry becomes the
	 * same kind of map in dest_categorys. A JSONException stops parsing where it occurs, keeps
	 * entries already added, and sets type to 2.
	 */
	private void getConfig(){
		String config_string = Utils.file2String("utf-8", DBDIR1);
		try {
			JSONObject data = new JSONObject(config_string);
			JSONArray dest_types_json = new JSONArray(data.getString("dest_types"));
			for (int i = 0; i < dest_types_json.length(); i++) {
				JSONObject item = (JSONObject) dest_types_json.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", item.getString("typeid"));
				map.put("category", item.getString("category"));
				map.put("name", item.getString("name"));
				JSONObject icons = new JSONObject(item.getString("icons"));
				map.put("map_unselected", icons.getString("map_unselected"));
				map.put("map_selected", icons.getString("map_selected"));
				map.put("filterbox_unselected", icons.getString("filterbox_unselected"));
				map.put("filterbox_selected", icons.getString("filterbox_selected"));
				map.put("filterbar_unselected", icons.getString("filterbar_unselected"));
				map.put("filterbar_selected", icons.getString("filterbar_selected"));
				// An entry whose category is none of the eight names goes only into
				// dest_types_all.
				if(item.getString("category").equals("scenic")){
					dest_types_scenic.add(map);
				}else if(item.getString("category").equals("hotel")){
					dest_types_hotel.add(map);
				}else if(item.getString("category").equals("food")){
					dest_types_food.add(map);
				}else if(item.getString("category").equals("ent")){
					dest_types_ent.add(map);
				}else if(item.getString("category").equals("shopping")){
					dest_types_shopping.add(map);
				}else if(item.getString("category").equals("transport")){
					dest_types_transport.add(map);
				}else if(item.getString("category").equals("life")){
					dest_types_life.add(map);
				}else if(item.getString("category").equals("other")){
					dest_types_other.add(map);
				}
				dest_types_all.add(map);
			}
			JSONArray dest_categorys_all = new JSONArray(data.getString("dest_categorys"));
			for (int i = 0; i < dest_categorys_all.length(); i++) {
				JSONObject item = (JSONObject) dest_categorys_all.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", item.getString("typeid"));
				map.put("category", item.getString("category"));
				map.put("name", item.getString("name"));
				JSONObject icons = new JSONObject(item.getString("icons"));
				map.put("map_unselected", icons.getString("map_unselected"));
				map.put("map_selected", icons.getString("map_selected"));
				map.put("filterbox_unselected", icons.getString("filterbox_unselected"));
				map.put("filterbox_selected", icons.getString("filterbox_selected"));
				map.put("filterbar_unselected", icons.getString("filterbar_unselected"));
				map.put("filterbar_selected", icons.getString("filterbar_selected"));
				dest_categorys.add(map);
			}
			type = 1;
		} catch (JSONException ex) {
			type = 2;
		}
	}
	
	/**
	 * Parses the "/topic/get" reply. "error" must be the string "false", and the nested "topic"
	 * object needs all eleven fields, or the result is false. Unlike the guide parsers, this one
	 * leaves type unchanged on failure.
	 */
	private boolean gettopic(String s){
		try {
			JSONObject data = new JSONObject(s);
			if (data.getString("error").equals("false")) {
				String result = data.getString("topic");
				JSONObject topic = new JSONObject(result);
				topicDetail = new TopicDetail(
					topic.getString("topicid"),
					topic.getString("type"),
					topic.getString("title"),
					topic.getString("memo"),
					topic.getString("description"),
					topic.getString("logo"),
					topic.getString("created_on"),
					topic.getString("dests"),
					topic.getString("photogroups"),	
					topic.getString("goods"),
					topic.getString("photo_count"));
				type = 1;
				return true;
			} else {
				return false;
			}
		} catch (JSONException ex) {
			return false;
		}
	}
	
	/**
	 * Draws the layers beneath the markers: each road section as a polyline, a gray pin for each
	 * list_roads_dest entry outside the four marker poitypes, and the area outline from
	 * zqlj_scenic.getBaidu_range() as a filled polygon. Every redraw calls it right after
	 * mBaiduMap.clear(), because clear removes these layers too.
	 */
	public void initOverlayRoad() {
		for (int i = 0; i < list_roads.size(); i++) {
			try {
				// A road whose "sections" fails to parse is skipped entirely. A section that fails
				// stops the rest of that road's sections.
				JSONArray sections = new JSONArray(list_roads.get(i).get("sections").toString());
				for (int j = 0; j < sections.length(); j++) {
					JSONObject item = (JSONObject) sections.opt(j);
					JSONArray baidu_coords = new JSONArray(item.getString("baidu_coords"));
					List<LatLng> list = new ArrayList<LatLng>();
					for (int k = 0; k < baidu_coords.length(); k++) {
						// Each point is a JSON array with longitude at index 0 and latitude at
						// index 1, which is why index 1 goes first into LatLng; for example
						// [120.5, 30.2] becomes latitude 30.2 and longitude 120.5. Empty arrays
						// are skipped.
						JSONArray baidu_coords_items = new JSONArray(baidu_coords.opt(k).toString());
						if (baidu_coords_items.length() > 0) {
							list.add(new LatLng(Double.valueOf(baidu_coords_items.get(1).toString()),Double.valueOf(baidu_coords_items.get(0).toString())));
						}
					}
					OverlayOptions ooPolyline = null;
					// Each section becomes one polyline of width 7.
					ooPolyline = new PolylineOptions().width(7).color(0xFFD7D7D7).points(list);
					mBaiduMap.addOverlay(ooPolyline);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < list_roads_dest.size(); i++) {
			String poitype = list_roads_dest.get(i).get("poitype").toString();
			// Entries with the four marker poitypes are left to initOverlay. All others get a gray
			// pin titled "ss" that is added to neither marker list.
			if(poitype.equals("dest")||poitype.equals("cesuo")||poitype.equals("tingchechang")||poitype.equals("canyindian")){
				
			}else{
				LatLng ll = new LatLng(Double.valueOf(list_roads_dest.get(i).get("myLat1").toString()),Double.valueOf(list_roads_dest.get(i).get("myLon1").toString()));
				bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
				MarkerOptions ooA = new MarkerOptions().position(ll).icon(bdA)
						.zIndex(9).draggable(false).title("ss");
				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				marker.setTitle("ss");
			}
		}
		try {
			// The outline uses the same [longitude, latitude] order. The polygon is drawn only
			// when the range array has entries; a range that does not parse draws nothing.
			JSONArray secnic_range = new JSONArray(zqlj_scenic.getBaidu_range());
			List<LatLng> list = new ArrayList<LatLng>();
			for (int i = 0; i < secnic_range.length(); i++) {
				JSONArray secnic_range_items = new JSONArray(secnic_range.opt(i).toString());
				if (secnic_range_items.length() > 0) {
					list.add(new LatLng(Double.valueOf(secnic_range_items.get(1).toString()),Double.valueOf(secnic_range_items.get(0).toString())));
				}
			}
			OverlayOptions ooPolygon = null;
			if (secnic_range.length() > 0) {
				ooPolygon = new PolygonOptions()
				.points(list)
				.stroke(new Stroke(3, 0xAA18B7FE))
				.fillColor(0xAA7ED7FF);
				mBaiduMap.addOverlay(ooPolygon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every category button runs the same cycle on its own counter. Example for hotel: a press
	 * with int_hotel 0 redraws hotel markers and selects its image, and the counter becomes 1. The
	 * next press opens the filter popup and the counter becomes 2. A press while the popup shows
	 * only dismisses it and returns before any counter changes. A press with the popup closed
	 * opens it again. Each press that passes the branch zeroes the other seven counters, so
	 * switching category redraws first.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_scenic:
			// check_type and picid are set before the branch, so even a press that only dismisses
			// the popup updates them.
			check_type = "scenic";
			picid = "51";
			if (int_scenic == 0) {
				// The redraw branch closes an open filter popup but keeps the field, so later
				// presses still test isShowing on it.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic, "51");
				// The pressed button gets its selected image and the other seven their unselected
				// ones. The topic panel closes and its press count resets.
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_scenic % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			// Scenic clears only the other counters here; its check_tese reset happens inside the
			// redraw branch.
			int_scenic++;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			break;
		// Hotel: the same cycle with code "52", the hotel bucket and the hotel type definitions.
		case R.id.btn_hotel:
			check_type = "hotel";
			picid = "52";
			if (int_hotel == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_hotel, "52");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_hotel % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel++;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			// From hotel onward, check_tese is reset after the branch, so any press that does not
			// return early also closes the topic cycle.
			check_tese = 0;
			break;
		// Food: the same cycle with code "53", the food bucket and the food types.
		case R.id.btn_food:
			check_type = "food";
			picid = "53";
			if (int_food == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_food, "53");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_food % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food++;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Ent: the same cycle with code "54".
		case R.id.btn_ent:
			check_type = "ent";
			picid = "54";
			if (int_ent == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				// From here on, picid is passed instead of a literal; it holds the same code as
				// the literal used in the earlier cases.
				initOverlay(dest_categorys_ent, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_ent % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent++;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Shopping: the same cycle with code "55".
		case R.id.btn_shopping:
			check_type = "shopping";
			picid = "55";
			if (int_shopping == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_shopping,picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_shopping % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping++;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		// Transport: the same cycle with code "56".
		case R.id.btn_transport:
			check_type = "transport";
			picid = "56";
			if (int_transport == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_transport,picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_transport % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport++;
			int_life = 0;
			int_other =0;
			check_tese = 0;
			break;
		// Life: the same cycle with code "57"; its resets come after the branch, as in the hotel
		// case.
		case R.id.btn_life:
			check_type = "life";
			picid = "57";
			if (int_life == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_life,picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_life % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			check_tese = 0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life++;
			int_other = 0;
			break;
		// Other: the same cycle with code "58", the last category button.
		case R.id.btn_other:
			check_type = "other";
			picid = "58";
			if (int_other == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
				}
				mBaiduMap.clear();
				dest_name_detail.clear();
				listMarker.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_other,picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
			} else if (int_other % 2 == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			check_tese = 0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other++;
			break;

		default:
			break;
		}
	}
	/**
	 * Opens the file and decodes it into a bitmap. A missing file prints its stack trace and
	 * returns null, and decodeStream also returns null for data it cannot decode, so callers can
	 * receive null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
        try {
             FileInputStream fis = new FileInputStream(url);
             return BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片        
        } catch (FileNotFoundException e) {
             e.printStackTrace();
             return null;
        }
	}
	/**
	 * Routes each reply by tag. "dest_scenic", "guide_detail" and "topic_get" open another
	 * activity on success. "topic_list" and "guide_list" post messages 3 and 4 to handler1. Each
	 * parse failure posts message 1. The request dialog is hidden after any tag, including one not
	 * listed here.
	 */
	@Override
	public void OnSuccess(JsonObject result, Request request) {
		if(request.getTag()=="dest_scenic"){
			// ScenicMainContents returning null counts as a failure. The parsed record reaches
			// LastScenicActivity through SetContent, not through the intent.
			scenic_main_contents = JSONContents.ScenicMainContents(result.toString());
			if(scenic_main_contents!=null){
				SetContent.setScenic_contents(scenic_main_contents);	
				Intent cation = new Intent(OverlayListDestActivity.this,LastScenicActivity.class);
				startActivity(cation);
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}else if(request.getTag() == "topic_list"){
			if(get_topic(result.toString())){
				handler1.sendMessage(handler1.obtainMessage(3));
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}else if(request.getTag() == "guide_list"){
			if(module(result.toString())){
				handler1.sendMessage(handler1.obtainMessage(4));
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}else if(request.getTag() == "guide_detail"){
			if(guidedetail(result.toString())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", detail);
				Intent intent = new Intent(OverlayListDestActivity.this,ExplainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}else if(request.getTag() == "topic_get"){
			if (gettopic(result.toString())){
				Bundle bundle = new Bundle();
				bundle.putSerializable("topicDetail", topicDetail);
				Intent intent = new Intent(OverlayListDestActivity.this,TeSeDetailActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is added only for the topic detail screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//添加flag，将该Activity置于新的Task中
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
		}
		DialogFactory.hideRequestDialog();
	}
	/**
	 * Created with the no-argument Handler constructor while the activity is being constructed, so
	 * its messages run on that thread's looper. Message 1 shows the network toast, 2 the
	 * data-error toast, 3 binds the topic list, and 4 binds the guide list.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(),	R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),	R.string.date_error, Toast.LENGTH_LONG).show();
				break;
			case 3:
				ListTese();
				break;
			// The guide tab, hidden in onCreate, appears once guides exist and is checked only if
			// no earlier tab was. The radio listener is registered by this point, so checking the
			// tab switches the view to lv_guides.
			case 4:
				listGuides();
				if(listGuides.size()>0){
					rbtn_list_bottom_guide.setVisibility(View.VISIBLE);
					if(!is_check){
						is_check = true;
						rbtn_list_bottom_guide.setChecked(true);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Any failed request closes the dialog and shows the network toast; the request's tag is not
	 * inspected.
	 */
	@Override
	public void onFailure(String error_msg, int status_code, Request request) {
		DialogFactory.hideRequestDialog();
		handler1.sendMessage(handler1.obtainMessage(1));
	}
	
	/**
	 * Background thread started at the end of onCreate. It loads the config only while event_type
	 * is still 0, so if a tap has already set event_type, the load is skipped. sleep(1) pauses one
	 * millisecond before the thread ends.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				if (event_type==0) {
					getConfig();
				}
				sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
