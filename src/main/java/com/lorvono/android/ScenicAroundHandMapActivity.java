/*
 * Shows a scenic spot's child destinations as markers on an offline MapWidget and lets the user
 * filter them by category, by sub-type and by topic. onCreate groups the intent's "dest_childs"
 * list into eight category lists and draws the scenic list first. A background UIThread reads the
 * local sub-type config into the dest_types_* lists, which the dropdown built by
 * initmPopupWindowMeunView uses later. YWDAPI responses reach OnSuccess, which picks a branch by
 * request tag and posts codes to handler: 1 shows a network toast, 2 builds the topic list, and 4
 * draws a topic's destinations. Every redraw rebuilds three structures that share one order:
 * check_date (the list drawn), model and dest_name_detail, so marker id k, model entry k and
 * detail entry k describe the same place. checked_id, picid and the int_* tap counters carry the
 * selection state between taps.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.google.gson.JsonObject;
import com.ls.demo.model.MapObjectContainer;
import com.ls.demo.model.MapObjectModel;
import com.ls.demo.popup.Popup;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.utils.PivotFactory;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen showing the destinations around a scenic spot, filtered by
 * category (scenic, hotel, food, entertainment, shopping, transport, life,
 * other).
 */
public class ScenicAroundHandMapActivity extends Activity implements
		MapEventsListener, OnMapTouchListener, AMapLocationListener,
		Runnable, YWDAPI.RequestCallback, View.OnClickListener {

	/**
	 * View id given to the MapWidget in initMap, so the widget created in code has a stable id
	 * inside rootLayout.
	 */
	private static final int MAP_ID = 23;
	private static final String TAG = "ScenicAroundHandMapActivity";

	/**
	 * Folder of downloaded icon files; names are built as prefix plus a category code or type id
	 * plus ".png1", for example "filterbar_selected53.png1".
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	/**
	 * Id of the only marker layer. initMap creates it, and initMapObjects fetches it and clears it
	 * before each redraw.
	 */
	private static final Integer LAYER1_ID = 0;
	/**
	 * JSON config file read by getConfig on UIThread; its "dest_types" array fills the
	 * dest_types_* lists that back the sub-type dropdown.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";



	/**
	 * Eight category buttons; onClick pairs them with picid codes "51" to "58" in the order
	 * scenic, hotel, food, ent, shopping, transport, life, other. btn_tese toggles topic mode, and
	 * btn_front/btn_topic_next step through the topics.
	 */
	private ImageButton btn_scenic;
	private ImageButton btn_hotel;
	private ImageButton btn_food;
	private ImageButton btn_ent;
	private ImageButton btn_shopping;
	private ImageButton btn_transport;
	private ImageButton btn_life;
	private ImageButton btn_other;
	private ImageButton btn_front;
	private ImageButton btn_tese;
	private ImageButton btn_topic_next;
	/**
	 * Starts the around-destinations chain (/dest/around, then /dest/roads, then
	 * OverlayAroundDestActivity).
	 */
	private Button btn_shangji_map;

	/**
	 * Bottom-bar icons for the unselected state, loaded once in onCreate from DBDIR.
	 * getLoacalBitmap returns null when a file is absent, so any of these can be null.
	 */
	private Bitmap bitmap51unseleted;
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap58unseleted;

	/**
	 * Icons for the "all" row of the dropdown; initmPopupWindowMeunView picks one by picid.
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
	 * Bottom-bar icons for the selected state; onClick paints only the active category's button
	 * with one of these.
	 */
	private Bitmap bitmap51seleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap58seleted;

	/**
	 * Intrinsic height of the last marker drawable built; onTouch uses half of it, in dp, to lift
	 * a popup above the pin's tip.
	 */
	private int pinHeight;
	/**
	 * Stays true until initModel(list, property) finds the entry whose destid equals the intent's
	 * "destid". That entry is preselected once. onTouch shows the detail panel only after this
	 * flag turns false.
	 */
	private boolean isfirst = true;

	private MapWidget map;
	private MapObjectContainer model;
	private Popup mapObjectInfoPopup;
	/**
	 * The selected marker, built but held back in addNotScalableMapObject so it can be added after
	 * all the others.
	 */
	private MapObject objectChecked = null;
	/**
	 * Zoom limits handed to the map config in initMap; onPreZoomIn and onPreZoomOut compare
	 * against them to warn one step before a limit.
	 */
	private int maxLevel = 3;
	private int minLevel = 1;

	/**
	 * Topic id sent to /topic/get; set by list item clicks and by the front and next buttons.
	 */
	private String topicid = "";
	/**
	 * Map source passed to the MapWidget constructor; read from the intent extra "mapUrl".
	 */
	private String mapUrl = "";

	private int center1 = 0;
	private int center2 = 0;
	/**
	 * Map size in the widget's units, read from the intent and passed unchanged to the MapWidget
	 * constructor.
	 */
	private int size_height = 0;
	private int size_width = 0;

	/**
	 * Code of the active category, "51" to "58". It is passed to initModel as the icon file key,
	 * reused when a touch redraws the markers, and used by the dropdown to choose which bottom
	 * button to repaint.
	 */
	private String picid = "51";
	/**
	 * Tap counters, one per category button. A value of 0 means the category is not active, so a
	 * tap draws its markers. A value above 0 means the category is already active, so a tap opens
	 * or closes its sub-type dropdown. int_scenic starts at 1 because onCreate draws the scenic
	 * markers.
	 */
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	/**
	 * Counts taps on btn_tese. An even value shows the topic panel and an odd value hides it. Only
	 * a value of exactly 0 fetches topics, so later even taps reuse the list already loaded.
	 * Category taps reset it to 0.
	 */
	private int check_tese = 0;
	/**
	 * Set to 1 after a successful config or topic parse and to 2 when the config JSON fails.
	 */
	private int type = 0;

	/**
	 * Id of the destination last shown in lay_dest_detail; tapping the panel sends it to /dest.
	 */
	private String destid = "";
	private int event_type = 0;
	/**
	 * Mode name: a category name or "tese". In "tese" mode a touch does not redraw the markers, so
	 * topic markers keep their icons. scenic, food, hotel and tese show the detail panel rather
	 * than a popup.
	 */
	private String check_type = "scenic";
	/**
	 * The scenic spot's own destination id; used for the topic list and the roads request.
	 */
	private String dest_id = "";
	/**
	 * Position of the selected entry in the list being drawn, or -1 for none.
	 * addNotScalableMapObject compares it with each loop index to choose the selected icon.
	 */
	private int checked_id = -1;
	/**
	 * Replaced in onCreate by the intent's "dest_childs" extra; each entry must carry a "category"
	 * JSON array string.
	 */
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<>();

	
	/**
	 * Index in list_topic_around of the topic on show, or -1 before the first pick; the front and
	 * next buttons wrap it around the list.
	 */
	private int toicp_posit = -1;

	/**
	 * Last fix from AMap. If it is still null when the 12 s timeout posted by initGps runs, run()
	 * stops location.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Index into points of the last location returned by getNextLocationPoint.
	 */
	private int currentPoint;
	private Bundle getBundle;
	private ImageView img_dest_cover;
	private ImageView img_topic_cover;
	private TextView img_topic_title;
	private ImageView img_topic_type;
	private Double latitude;
	private Double longitude;
	private LinearLayout lay_dest_detail;
	private LinearLayout lay_tese;
	private RelativeLayout layout_top;
	private RelativeLayout layout_topic_check;
	private RelativeLayout layout_topic_top;
	private ListView lv_tese;
	private LocationManagerProxy mAMapLocManager;
	private MediaPlayer mp;
	/**
	 * Id for the next MapObject. Each redraw resets it to 0 and adds 1 per marker, so a marker's
	 * id equals its position in model and dest_name_detail.
	 */
	private int nextObjectId;
	/**
	 * Five fixed locations with provider "test", cycled by getNextLocationPoint.
	 */
	private Location[] points;
	/**
	 * Sub-type dropdown. It is null before first use and after the dismiss paths that clear it;
	 * some paths only dismiss it and leave the reference set.
	 */
	private PopupWindow popupwindowmeun;
	private RelativeLayout rel_bottom;
	/**
	 * Parsed /dest response; stored with SetContent before LastScenicActivity starts.
	 */
	private YWDScenic scenic_main_contents1;
	/**
	 * Created in ListTese. The front and next buttons call it, so they depend on the topic list
	 * having loaded.
	 */
	private ListAroundTopicAdapter topicAdapter;
	/**
	 * Last topic parsed by gettopic. The "600" icon branch reads its type, and layout_topic_check
	 * passes it to TeSeDetailActivity.
	 */
	private TopicDetail topicDetail;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private TextView tv_title;
	private TextView tv_top_title;
	/**
	 * The scenic spot from the intent's "scenic_main_contents" extra. It supplies the screen's
	 * name and ids, and initModel adds an extra marker at its "xy" when that value is set.
	 */
	private YWDScenic zqlj_scenic;

	/**
	 * Topics from /topic/list. get_topic_around appends to it, and the btn_tese handler clears it
	 * before each fetch.
	 */
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<>();
	/**
	 * Child destinations grouped by category in onCreate. A child listing several categories
	 * appears in several of these lists.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<>();
	/**
	 * Sub-types per category from the config file, filled on UIThread. The dropdown shows rows for
	 * at most the first fifteen of each list.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<>();
	/**
	 * The list drawn last. onTouch redraws from it so that the selection icon changes while the
	 * same places stay on the map.
	 */
	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<>();
	/**
	 * Display fields per marker, in marker id order. Index k matches model entry k, and the last
	 * entry may be the scenic spot itself, with empty category and type fields.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<>();
	/**
	 * Destinations of the current topic, rebuilt by listtopicDests and drawn by the no-argument
	 * initModel.
	 */
	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<>();
	/**
	 * Result of /dest/around, passed as "list_around" to OverlayAroundDestActivity.
	 */
	private ArrayList<HashMap<String, Object>> list_around1 = new ArrayList<>();
	/**
	 * Roads parsed by get_dest_roads and handed to the application object.
	 */
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<>();



	/**
	 * Extra key for the child destination list; it has the same value as the literal read in
	 * onCreate.
	 */
	public static final String DESTCHILDS = "dest_childs";

	/**
	 * Receives UIThread's finished message and hides the request dialog shown at the end of
	 * onCreate.
	 */
	private UIHandler UIhandler;
	private YWDApplication app;
	
	/**
	 * Created with the no-argument Handler constructor while the activity is being built, so it
	 * runs on the main thread. Network callbacks post message codes here instead of touching views
	 * directly.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
	
			switch (msg.what) {
			
		
		    	// Code 1: any failed request or failed parse ends with this toast.
		    	case 1:
					Toast.makeText(ScenicAroundHandMapActivity.this.getApplicationContext(),
							R.string.net_not_work, Toast.LENGTH_LONG).show();
					break;
				// Code 2: the topic list has loaded into list_topic_around; build its adapter and
				// click handling.
				case 2:
					ListTese();
					break;
				case 3:
					break;
				// Code 4: a topic was parsed. listtopicDests must run first, because initModel
				// reads the lvdata1 list that it refills.
				case 4:
					listtopicDests();
					initModel();
					break;
				default:
			}

		}
	};
	/**
	 * Config loader started once, as the last step of onCreate.
	 */
	UIThread thread ;
	/**
	 * The running redraw thread, if any; startGameThread and onDestroy interrupt it.
	 */
	private Thread gameThread;
	/**
	 * Closes the request dialog that onCreate opened while the config loads; the message content
	 * plays no part.
	 */
	private class UIHandler extends Handler {
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			DialogFactory.hideRequestDialog();
		
		}
		
	}
	/**
	 * Loads the sub-type config off the main thread and then signals UIHandler. The dest_types_*
	 * lists it fills are read later on the main thread when a dropdown opens.
	 */
	private class UIThread extends Thread{

		@Override
		public void run() {

			try {
				
				// Runs before the message is sent, so the dialog stays up until the sub-type lists
				// are filled.
				getConfig();
				
				Thread.sleep(1);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("color", "黄色");
			msg.setData(data);
			// UIhandler is assigned in onCreate before this thread starts, so it is not null here.
			UIhandler.sendMessage(msg);
			
		}
		
	}

	/**
	 * The order of steps matters: views are bound and extras read first; children are grouped
	 * before button visibility is decided; bitmaps load before any background uses them; the map
	 * and its layer exist before the first markers are drawn; listeners attach last.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("ScenicAroundHandMapActivity", "OnSuccess: 13456");
		setContentView(R.layout.activity_browse_map1);
		// Keeps the display on while this screen is in front.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		btn_shangji_map = (Button)findViewById(R.id.btn_shangji_map);
		btn_shangji_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogFactory.showRequestDialog(
						ScenicAroundHandMapActivity.this);
				// Asks for destinations within "5000" of the scenic spot; the dest_around branch
				// of OnSuccess chains the roads request from here.
				YWDAPI.Get("/dest/around").setTag("dest_around")
				.addParam("destid", zqlj_scenic.getDestid())
				.addParam("distance", "5000")
				.setCallback(ScenicAroundHandMapActivity.this).execute();
			}
		});
		img_dest_cover = (ImageView)findViewById(R.id.img_dest_cover);
		tv_check_name = (TextView)findViewById(R.id.tv_check_name);
		tv_is_key_dest = (TextView)findViewById(R.id.tv_is_key_dest);
		tv_top_title = (TextView)findViewById(R.id.tv_top_title);
		tv_title = (TextView)findViewById(R.id.tv_title);
		lv_tese = (ListView)findViewById(R.id.lv_tese);
		
		img_topic_type = (ImageView)findViewById(R.id.img_topic_type);
		img_topic_cover = (ImageView)findViewById(R.id.img_topic_cover);
		img_topic_title = (TextView)findViewById(R.id.img_topic_title);
		layout_topic_top = (RelativeLayout)findViewById(R.id.layout_topic_top);
		layout_topic_check = (RelativeLayout)findViewById(R.id.layout_topic_check);
		// Opens the detail screen for the topic now in topicDetail, which is the one last returned
		// by /topic/get.
		layout_topic_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundleThird = new Bundle();
				bundleThird.putSerializable("topicDetail", topicDetail);
				Intent tesedetailIntent = new Intent(ScenicAroundHandMapActivity.this,
						TeSeDetailActivity.class);
				tesedetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tesedetailIntent.putExtras(bundleThird);
				ScenicAroundHandMapActivity.this.startActivity(tesedetailIntent);
			}
		});
		layout_top = (RelativeLayout)findViewById(R.id.layout_top);
		
		// 返回
		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		app = (YWDApplication) getApplicationContext();
		// The launching intent must carry extras: the reads below use getBundle without a null
		// check, and zqlj_scenic must be present because its destid is read at once.
		getBundle = this.getIntent().getExtras();
		UIhandler = new UIHandler();
		
		mapUrl = getBundle.getString("mapUrl");
		center1 = getBundle.getInt("center1");
		center2 = getBundle.getInt("center2");
		size_height = getBundle.getInt("size_height");
		size_width = getBundle.getInt("size_width");
		zqlj_scenic = (YWDScenic) getBundle.getSerializable("scenic_main_contents");
		dest_id = zqlj_scenic.getDestid();
		btn_tese = (ImageButton)this.findViewById(R.id.btn_tese);
		// getInt returns 0 for a missing key, so an intent without "all" also hides the topic
		// button.
		if(getBundle.getInt("all") == 0){
			btn_tese.setVisibility(View.GONE);
		}
		// Toggles topic mode. Any open dropdown closes first, every category button is painted
		// unselected and every counter drops to 0, so the next category tap redraws that category.
		btn_tese.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
	       		}
				
				
				// Example: first tap, check_tese 0, shows the panel and fetches topics, leaving 1.
				// Second tap, 1, hides the panel, leaving 2. Third tap, 2, shows the panel again
				// without fetching, because only 0 fetches.
				if(check_tese%2 == 0){
					check_type="tese";
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					if(check_tese == 0){
						// The list is cleared before the fetch because get_topic_around appends
						// rather than replaces.
						list_topic_around.clear();
						DialogFactory.showRequestDialog(
								ScenicAroundHandMapActivity.this);
        		    	YWDAPI.Get("/topic/list")
        				.setTag("topic_around")
        				.addParam("destid", dest_id)
        				.setCallback(ScenicAroundHandMapActivity.this)
        				.execute();
        		    	event_type = 2;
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
				
				// The place detail panel belongs to category mode, so it is hidden whenever topic
				// mode is toggled.
				lay_dest_detail.setVisibility(View.GONE);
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
		btn_front = (ImageButton)this.findViewById(R.id.btn_front);
		// Steps forward through the topics and wraps. With 3 topics at index 2, the index becomes
		// 3, which is above 2, so it resets to 0. The list must already hold topics and
		// topicAdapter must exist, as ListTese sets up.
		btn_front.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toicp_posit++;
				if(toicp_posit > list_topic_around.size() -1){
					toicp_posit = 0;
				}
				topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(ScenicAroundHandMapActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type = list_topic_around.get(toicp_posit).get("type").toString();
				// Only the four type codes change the images; any other type leaves the button and
				// the badge as they were.
				if(type.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type.equals("kan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				DialogFactory.showRequestDialog(
						ScenicAroundHandMapActivity.this);
				// The response goes through the get_topic branch and handler code 4, which redraws
				// the markers with this topic's destinations.
				YWDAPI.Get("/topic/get")
				.setTag("get_topic")
				.addParam("topicid", topicid)
				.setCallback(ScenicAroundHandMapActivity.this)
				.execute();
				// Marks the same row in the topic list so the list and the header agree.
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
			}
		});
		btn_topic_next = (ImageButton)this.findViewById(R.id.btn_topic_next);
		// Steps backward and wraps. From index 0, or from -1 before any pick, the index drops
		// below 0 and becomes size - 1; with 3 topics that is 2.
		btn_topic_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toicp_posit = toicp_posit -1 ;
				if(toicp_posit < 0){
					toicp_posit = list_topic_around.size()-1;
				}
				topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(ScenicAroundHandMapActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type = list_topic_around.get(toicp_posit).get("type").toString();
				if(type.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type.equals("kan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				DialogFactory.showRequestDialog(
						ScenicAroundHandMapActivity.this);
				YWDAPI.Get("/topic/get")
				.setTag("get_topic")
				.addParam("topicid", topicid)
				.setCallback(ScenicAroundHandMapActivity.this)
				.execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
			}
		});
		
		lay_dest_detail = (LinearLayout)this.findViewById(R.id.lay_dest_detail);
		lay_tese = (LinearLayout)this.findViewById(R.id.lay_tese);
		
		// Tapping the place panel loads the full record for destid; on success OnSuccess stores it
		// and opens LastScenicActivity.
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				event_type = 1;
				DialogFactory.showRequestDialog(
						ScenicAroundHandMapActivity.this);
        		YWDAPI.Get("/dest")
				.setTag("dest_scenic")
				.addParam("destid",destid)
				.addParam("field", "topic,around_topic")
				.setCallback(ScenicAroundHandMapActivity.this)
				.execute();
			}
		});
		// Starts AMap network location and a 12 s timeout before anything else is set up.
		initGps();
		nextObjectId = 0;
		model = new MapObjectContainer();
		// Replaces the field's empty list with the intent extra, which must be present because
		// size() is called right away.
		list_dest_childs = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("dest_childs");
		for(int i=0;i<list_dest_childs.size();i++){
			try {
				// Each child's "category" is a JSON array string. A child whose string does not
				// parse is skipped from that point, and the loop continues with the next child.
				JSONArray array = new JSONArray(list_dest_childs.get(i).get("category").toString());
				for(int j=0;j<array.length();j++){
					String category = array.get(j).toString();
					// Example: a child with ["scenic","food"] goes into both the scenic and the
					// food list. Unknown names are ignored.
					if(category.equals("scenic")){
						dest_categorys_scenic.add(list_dest_childs.get(i));
					}else if(category.equals("hotel")){
						dest_categorys_hotel.add(list_dest_childs.get(i));
					}else if(category.equals("food")){
						dest_categorys_food.add(list_dest_childs.get(i));
					}else if(category.equals("ent")){
						dest_categorys_ent.add(list_dest_childs.get(i));
					}else if(category.equals("shopping")){
						dest_categorys_shopping.add(list_dest_childs.get(i));
					}else if(category.equals("transport")){
						dest_categorys_transport.add(list_dest_childs.get(i));
					}else if(category.equals("life")){
						dest_categorys_life.add(list_dest_childs.get(i));
					}else if(category.equals("other")){
						dest_categorys_other.add(list_dest_childs.get(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		rel_bottom = (RelativeLayout)this.findViewById(R.id.rel_bottom);
		btn_scenic = (ImageButton)this.findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton)this.findViewById(R.id.btn_hotel);
		btn_food = (ImageButton)this.findViewById(R.id.btn_food);
		btn_ent = (ImageButton)this.findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton)this.findViewById(R.id.btn_shopping);
		btn_transport = (ImageButton)this.findViewById(R.id.btn_transport);
		btn_life = (ImageButton)this.findViewById(R.id.btn_life);
		btn_other = (ImageButton)this.findViewById(R.id.btn_other);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		// Categories with no children lose their button, so a visible button always has something
		// to draw.
		if(dest_categorys_scenic.size() < 1){
			btn_scenic.setVisibility(View.GONE);
		}
		if(dest_categorys_hotel.size() < 1){
			btn_hotel.setVisibility(View.GONE);
		}
		if(dest_categorys_food.size() < 1){
			btn_food.setVisibility(View.GONE);
		}
		if(dest_categorys_ent.size() < 1){
			btn_ent.setVisibility(View.GONE);
		}
		if(dest_categorys_shopping.size() < 1){
			btn_shopping.setVisibility(View.GONE);
		}
		if(dest_categorys_transport.size() < 1){
			btn_transport.setVisibility(View.GONE);
		}
		if(dest_categorys_life.size() < 1){
			btn_life.setVisibility(View.GONE);
		}
		if(dest_categorys_other.size() < 1){
			btn_other.setVisibility(View.GONE);
		}
		
		// File names end in ".png1". Each call opens a file under DBDIR, and a missing file yields
		// a null bitmap.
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
		
		// Scenic starts selected, to match int_scenic = 1, picid "51" and the first initModel call
		// below.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		
		initTestLocationPoints();
		// initMap must run before initModel, because drawing fetches the marker layer that initMap
		// creates.
		initMap(savedInstanceState);
		// First drawing: the scenic children with category code "51". This call may also preselect
		// the intent's destination.
		initModel(dest_categorys_scenic,"51");
		tv_title.setText(getBundle.getString("name"));
		
		initMapListeners();
		map.centerMap();
		// Stays up until UIThread has loaded the config and UIHandler hides it.
		DialogFactory.showRequestDialog(this);
		thread = new UIThread();
		thread.start();
	}

	/**
	 * Redraws the map every 100 ms until the thread is interrupted. Restoring the interrupt flag
	 * in the catch is what lets the loop condition see it and exit. Each call to either initModel
	 * replaces the running one of these threads with a new one.
	 */
	class GameThread implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// postInvalidate is the View call meant for use off the UI thread; it schedules a
				// redraw there.
				map.postInvalidate();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopLocation();
	}

	/**
	 * Removes this listener, destroys the proxy and nulls the field, so a second call, for example
	 * from the timeout in run(), does nothing.
	 */
	private void stopLocation() {
		// 停止定位
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes without data are ignored; a valid fix is stored and shown in a short toast as
		// (longitude,latitude).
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

	/**
	 * Builds the topic list after /topic/list succeeds. The header reads the scenic name, the
	 * prefix string, the count and the suffix string, with 4 topics giving name + prefix + "4" +
	 * suffix.
	 */
	private void ListTese() {
		tv_top_title.setText(zqlj_scenic.getName()
				+ getApplicationContext().getString(R.string.secnic_feature_before)+ list_topic_around.size()
				+ getApplicationContext().getString(R.string.secnic_feature_after)

		);
		// A new adapter is made on each load, so it always reflects the current contents of
		// list_topic_around.
		topicAdapter = new ListAroundTopicAdapter(this, list_topic_around);
		lv_tese.setAdapter(topicAdapter);

		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posiont,
					long id) {
				toicp_posit = posiont;

				layout_topic_top.setVisibility(View.VISIBLE);

				topicid = list_topic_around.get(posiont).get("topicid")
						.toString();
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

				// Same four type codes as the front and next buttons; other types keep the
				// previous images.
				String type = list_topic_around.get(toicp_posit).get("type")
						.toString();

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

				// Hiding the list and adding 1 to check_tese keeps the parity rule: from 1 (panel
				// open) it becomes 2, so the next btn_tese tap opens the panel again without a new
				// fetch.
				lay_tese.setVisibility(View.GONE);
				check_tese++;

			}
		});

	}

	@Override
	public void run() {
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets the MapWidget restore its center and zoom; the saved bundle reaches the constructor
		// in initMap.
		super.onSaveInstanceState(outState);
		// 保存地图的中心和缩放级别到Bundle中
		map.saveState(outState);
	}

	/**
	 * Fills points with five fixed coordinates and resets the cursor to 0.
	 */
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
	 * Moves to the next point and wraps after the last one: from 4 it returns points[0], from 0 it
	 * returns points[1].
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
			// Any failure here, such as a missing class or field, is only printed, and the map is
			// still built with its default resources.
			Class<?> resClass = Class
					.forName("com.ls.widgets.map.utils.Resources");
			Object resObj = resClass.newInstance();
			Field logoField = resClass.getDeclaredField("LOGO");
			logoField.setAccessible(true);
			logoField.set(resObj, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Screens 1000 px wide or more get scale 3, narrower ones 2; for example 1080 gives 3 and
		// 720 gives 2.
		int scale = ScreenUtils.getScreenWidth(this) >= 1000 ? 3 : 2;
		map = new MapWidget(savedInstanceState, this, mapUrl, scale, size_width,
				size_height, zqlj_scenic.getName(), zqlj_scenic.getDestid());
		map.setId(MAP_ID);
		map.setBackgroundColor(Color.parseColor("#E5E3DF"));

		OfflineMapConfig config = map.getConfig();
		// Zoom buttons are hidden; pinch and fling are on; centering on tap is off, so touches
		// reach onTouch without moving the map.
		config.setZoomBtnsVisible(false);
		config.setPinchZoomEnabled(true);
		config.setFlingEnabled(true);
		config.setMapCenteringEnabled(false);

		config.setMaxZoomLevelLimit(maxLevel);
		config.setMinZoomLevelLimit(minLevel);
		// 设置地图中的定位点指针样式为圆点（使用提供的默认样式的一种, 也可以使用自定义样式）
		configureLocationPointer();

		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
		// Index 0 places the map under every other child of rootLayout, so the bars and panels
		// declared in the layout stay on top.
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
		// ARGB with alpha 0x55, which is 85 of 255, about one third opaque, over pure red; the
		// border uses alpha 0xff, fully opaque.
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
		
		// Redraws the map from the given category list. The list is kept in check_date so that
		// later touches redraw the same entries.
		dest_name_detail.clear();
		this.check_date = check_date;

		// Old marker ids stop meaning anything once the model is rebuilt, so the popup and the
		// place panel close first.
		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();

		}

		// A fresh container, with ids starting from 0 again, so marker ids line up with
		// dest_name_detail positions.
		model = new MapObjectContainer();
		nextObjectId = 0;
		int mapObjectId = 0;
		
		for (int i = 0; i < check_date.size(); i++) {

			// Each entry must carry poitype, x, y, myLon1, myLat1, name, destid, category,
			// dest_types, cover and is_key_dest; toString on an absent key throws.
			String poitype = check_date.get(i).get("poitype").toString();
			
			// Child coordinates are scaled by 4: x "120" becomes 480. The scenic spot's own xy
			// below is used unscaled.
			int x = Integer.valueOf(check_date.get(i).get("x").toString()) * 4;
			int y = Integer.valueOf(check_date.get(i).get("y").toString()) * 4;
			String myLon1 = check_date.get(i).get("myLon1").toString();
			String myLat1 = check_date.get(i).get("myLat1").toString();
			
			// Only these four poitypes get markers. Skipped entries do not advance mapObjectId, so
			// the ids stay consecutive.
			if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
				
				// The single & evaluates both sides. Because isfirst becomes false on the first
				// match, only one entry is ever preselected for the life of the activity.
				if (check_date.get(i).get("destid").toString().equals(getBundle.getString("destid"))& isfirst) {
					checked_id = i;
					isfirst = false;
				}

				MapObjectModel mapObject;

				mapObject = new MapObjectModel(mapObjectId, x, y, check_date
						.get(i).get("name").toString(), myLon1, myLat1);

				model.addObject(mapObject);

				// Copies the display fields in the same order as the markers so they can be read
				// back by marker id.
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

				mapObjectId++;
			}
		}

		try {
			// The spot's own marker is added only when xy is not the text "null". It is a JSON
			// array such as "[300,200]", which gives a marker at (300,200) with the next free id,
			// after all the children.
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

		// Draws the model with the category code as icon key, then replaces the redraw thread.
		initMapObjects(property);

		startGameThread(); // 初始化线程等

	}

	/**
	 * 初始化MapObject对象并设置 MapObjectInfoPopup
	 */
	private void initModel() {

		dest_name_detail.clear();
		// check_date now points at lvdata1 itself, so onTouch and the dropdown see whatever
		// listtopicDests put there last.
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

			// Placeholder entries from listtopicDests carry "-500", so they land at -2000 after
			// scaling, outside the map area.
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

		// Code "600" makes addNotScalableMapObject choose bundled topic icons instead of category
		// files.
		initMapObjects("600");

		startGameThread(); // 初始化线程等

	}

	/**
	 * Interrupting the old thread ends its loop after at most one more redraw, so one loop is left
	 * running at a time.
	 */
	private void startGameThread() {
		if (gameThread != null) {
			gameThread.interrupt();
		}
		gameThread = new Thread(new GameThread());
		gameThread.start();
	}

	/**
	 * Each redraw makes a new popup view, empties the layer and adds markers in model order, so
	 * the loop index i also indexes dest_name_detail.
	 */
	private void initMapObjects(String property) {
		// 初始化MapObjectInfoPopup
		final View blackView = getLayoutInflater().inflate(
				R.layout.map_point_detail, null);
		mapObjectInfoPopup = new Popup(this, blackView,
				(FrameLayout) findViewById(R.id.rootLayout));

		final Layer newLayer = map.getLayerById(LAYER1_ID);
		newLayer.clearAll();

		for (int i = 0; i < model.size(); i++) {
			addNotScalableMapObject(model.getObject(i), newLayer, i, property);

		}
	}

    /**
     * Builds one marker at map point (x, y) for list entry i and gives it the next object id. len
     * "600" picks a bundled icon by topic type; any other len loads icon files from DBDIR using
     * len or the entry's type id in the file name (an empty dest_types counts as no type), and a
     * key destination gets the bundled poi_keydest icons.
     */
    private void addNotScalableMapObject(int x, int y, Layer vectorLayer, int i, String len) {
        // Set by exactly one of the branches below; the marker's pin height and pivot are taken
        // from it afterwards.
        Drawable drawable = null;

        if (len.equals("600")) {

            try {
                // Topic entries from listtopicDests always have an empty dest_types, so they take
                // this branch. The icon follows the topic's type, with map_kan for any type other
                // than chi, wan or gou.
                if (dest_name_detail.get(i).get("dest_types").toString().equals("")) {
                    String types = topicDetail.getType();
                    if (types.equals("chi")) {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
                    } else if (types.equals("wan")) {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
                    } else if (types.equals("gou")) {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
                    } else {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
                    }
                } else {
                    JSONArray array = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
                    // With zero or several sub-types the icon still follows the topic type. With
                    // exactly one, the single loop pass reads its typeid, and the icon choice is
                    // the same topic-type rule.
                    if (array.length() > 1 || array.length() == 0) {
                        String types = topicDetail.getType();
                        if (types.equals("chi")) {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
                        } else if (types.equals("wan")) {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
                        } else if (types.equals("gou")) {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
                        } else {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
                        }

                    } else {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = (JSONObject) array.opt(0);
                            String typeid = object.getString("typeid");
                            String types = topicDetail.getType();

                            if (types.equals("chi")) {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
                            } else if (types.equals("wan")) {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
                            } else if (types.equals("gou")) {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
                            } else {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // In category mode a destination marked "true" in is_key_dest always gets the bundled
            // key icon, whatever its sub-types.
            if (!dest_name_detail.get(i).get("is_key_dest").equals("true")) {
                try {
                    String dest_types = dest_name_detail.get(i).get("dest_types").toString();
                    // An empty dest_types string counts as an empty array. With zero or several
                    // sub-types the file is named after len: for len "53" the unselected file is
                    // DBDIR + "map_unselected53.png1" and the selected one "map_selected53.png1".
                    JSONArray array = dest_types.equals("") ? new JSONArray() : new JSONArray(dest_types);
                    if (array.length() > 1 || array.length() == 0) {
                        if (checked_id == i) {
                            drawable = new BitmapDrawable(getLoacalBitmap(DBDIR + "map_selected" + len + ".png" + 1));
                        } else {
                            getLoacalBitmap(DBDIR + "map_unselected" + len + ".png" + 1);
                            // The String constructor of BitmapDrawable decodes the file at that
                            // path itself.
                            drawable = new BitmapDrawable(DBDIR + "map_unselected" + len + ".png" + 1);
                        }

                    } else {
                        // With exactly one sub-type the file is named after its typeid, for
                        // example [{"typeid":"61"}] gives "map_unselected61.png1".
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = (JSONObject) array.opt(0);
                            String typeid = object.getString("typeid");
                            if (checked_id == i) {
                                drawable = new BitmapDrawable(getLoacalBitmap(DBDIR + "map_selected" + typeid + ".png" + 1));
                            } else {
                                drawable = new BitmapDrawable(DBDIR + "map_unselected" + typeid + ".png" + 1);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {//重点
                if (checked_id == i) {
                    drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.poi_keydest_selected));
                } else {
                    drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.poi_keydest));
                }
            }
        }


        // Taken from whichever drawable was chosen; the last marker built sets the value onTouch
        // uses.
        pinHeight = drawable.getIntrinsicHeight();
        // The selected marker is kept aside; every other marker goes onto the layer at once,
        // pivoted at its bottom center so the pin's tip marks the point.
        if (checked_id == i) {
            this.objectChecked = new MapObject(Integer.valueOf(this.nextObjectId), drawable, new Point(x, y), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false);
        } else {
            vectorLayer.addMapObject(new MapObject(Integer.valueOf(this.nextObjectId), drawable, new Point(x, y), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false));
        }
        // the checked object is added last so it is drawn above the others
        if (this.model.size() == i + 1 & this.objectChecked != null) {
            vectorLayer.addMapObject(this.objectChecked);
        }

        // The id advances for the held-back marker too, so it keeps the id matching its position.
        this.nextObjectId += 1;

    }

    /**
     * A model with a real Location goes to the location overload; otherwise its map x and y are
     * used with the icon rules.
     */
    private void addNotScalableMapObject(MapObjectModel model, Layer vectorLayer, int i, String len) {
        if (model.getLocation() != null) {
            addNotScalableMapObject(model.getLocation(), vectorLayer);
        } else {
            addNotScalableMapObject(model.getX(), model.getY(), vectorLayer, i, len);
        }
    }

    /**
     * Draws the generic map_object pin at point (0,0) and advances the id, so numbering stays in
     * step with the model positions.
     */
    private void addNotScalableMapObject(Location location, Layer vectorLayer) {
        if (location == null) {
            return;
        }

        Drawable pin = getResources().getDrawable(R.drawable.map_object);
        int width = DensityUtils.dp2px(getApplicationContext(), pin.getIntrinsicWidth());
        int height = DensityUtils.dp2px(getApplicationContext(), pin.getIntrinsicHeight());
        vectorLayer.addMapObject(new MapObject(Integer.valueOf(this.nextObjectId), pin, new Point(0, 0), PivotFactory.createPivotPoint(pin, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, true));

        this.nextObjectId += 1;
    }

    private void initMapListeners() {
        // Touches go to onTouch, zoom events to onPreZoomIn and onPreZoomOut, and scrolling moves
        // any open popup. Widget location changes are ignored.
        map.setOnMapTouchListener(this);
        map.addMapEventsListener(this);

        map.setOnMapScrolledListener(new OnMapScrollListener() {
            public void onScrolledEvent(MapWidget view, MapScrolledEvent event) {
                handleOnMapScroll(view, event);
            }
        });

        map.setOnLocationChangedListener(new OnLocationChangedListener() {
            public void onLocationChanged(MapWidget view, Location location) {

            }
        });
    }

    /**
     * The popup is a plain view over the map, so it has to be moved by each scroll delta to stay
     * over its marker. mapObjectInfoPopup exists here because onCreate draws markers before
     * attaching listeners.
     */
    private void handleOnMapScroll(MapWidget view, MapScrolledEvent event) {
        int mapDX = event.getDX();
        int mapDY = event.getDY();
        if (this.mapObjectInfoPopup.isVisible()) {
            this.mapObjectInfoPopup.moveBy(mapDX, mapDY);
        }
    }

    /**
     * Before zooming in, the popup and panel close because their screen position will be stale. At
     * level 2, 2 + 1 equals maxLevel 3, so the toast warns that the top level is reached.
     */
    public void onPreZoomIn() {
        if (this.mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            this.mapObjectInfoPopup.hide();

        }
        if (map.getZoomLevel() + 1 == maxLevel) {
            Toast.makeText(this, R.string.map_zoom_max, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * At level 2, 2 - 1 equals minLevel 1, so the toast warns that the bottom level is reached.
     */
    public void onPreZoomOut() {
        if (this.mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            this.mapObjectInfoPopup.hide();
        }

        if (map.getZoomLevel() - 1 == minLevel) {
            Toast.makeText(this, R.string.map_zoom_min, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles a tap. A tap on a marker selects it and shows its details; a tap on empty map clears
     * the selection. Only the first touched object counts.
     */
    public void onTouch(MapWidget view, MapTouchedEvent event) {
        MapObjectModel model;
        if (event.getTouchedObjectIds().size() > 0) {
            int mapX = event.getMapX();
            int mapY = event.getMapY();
            int x = event.getScreenX();
            int y = event.getScreenY();

            ObjectTouchEvent objectTouchEvent = event.getTouchedObjectIds().get(0);
            objectTouchEvent.getLayerId();
            Integer id = (Integer) objectTouchEvent.getObjectId();
            // The marker id is a position in the model, as initModel assigns them.
            model = this.model.getObjectById(id);
            if (model != null) {
                checked_id = id;
                // Redrawing from check_date repaints the tapped marker with its selected icon.
                // Topic mode skips this, so its markers keep their icons.
                if (!check_type.equals("tese")) {
                    initModel(check_date, picid);
                }

                // Half the pin height in dp lifts the anchor from the pin's tip toward its middle.
                // Example: pinHeight 60 and density 2 give 15, so a marker at screen y 400 anchors
                // at 385.
                float dpi = getResources().getDisplayMetrics().density;
                int pinY = (int) (this.pinHeight / dpi / 2.0F);
                int pinX = xToScreenCoords(model.getX());
                pinY = yToScreenCoords(model.getY()) - pinY;
                // The detail panel is used for scenic, food, hotel and topic modes, and only after
                // the intent's destination has been preselected. Otherwise a popup opens 60 px
                // higher still, showing the marker's caption.
                if (((check_type.equals("scenic")) || (check_type.equals("food")) || (check_type.equals("hotel")) || (check_type.equals("tese"))) & (!isfirst)) {
                    YWDImage.Create(this, dest_name_detail.get(id).get("cover").toString(), 300, 200, 1, 50).into(img_dest_cover);

                    tv_check_name.setText(dest_name_detail.get(id).get("name").toString());
                    destid = dest_name_detail.get(id).get("destid").toString();
                    // The badge appears only when is_key_dest is the text "true"; scenic-spot and
                    // topic entries carry "" and so hide it.
                    String key_dest = dest_name_detail.get(id).get("is_key_dest").toString();
                    if (key_dest.equals("true")) {
                        tv_is_key_dest.setVisibility(View.VISIBLE);
                    } else {
                        tv_is_key_dest.setVisibility(View.GONE);
                    }

                    lay_dest_detail.setVisibility(View.VISIBLE);

                } else {
                    pinY -= 60;
                    showLocationsPopup(model, pinX, pinY, model.getCaption());
                }

            } else {
                // An id without a model gets a popup at the raw touch point with a fixed caption.
                showLocationsPopup(model, x, y, "Shows where user touched");
            }
        } else if (this.mapObjectInfoPopup != null) {
            objectChecked = null;
            checked_id = -1;
            if (!check_type.equals("tese")) {
                initModel(check_date, picid);
            }
            lay_dest_detail.setVisibility(View.GONE);
            img_dest_cover.setImageResource(R.drawable.no_pic);
            this.mapObjectInfoPopup.hide();
        }
    }

    /**
     * Any popup on show is hidden first, so one popup is visible at a time; it then opens at the
     * given screen point inside rootLayout.
     */
    private void showLocationsPopup(MapObjectModel model, int x, int y, String text) {
        FrameLayout parent = (FrameLayout) findViewById(R.id.rootLayout);

        if (this.mapObjectInfoPopup != null) {
            this.mapObjectInfoPopup.hide();
        }

        this.mapObjectInfoPopup.setInfo(model, text);
        this.mapObjectInfoPopup.show(parent, x, y);
    }

    /**
     * Converts map x to screen x by scaling and removing the scroll: 480 * 1.5 - 200 = 520.
     */
    private int xToScreenCoords(int mapX) {
        return (int) (mapX * map.getScale() - map.getScrollX());
    }

    private int yToScreenCoords(int mapY) {
        return (int) (mapY * map.getScale() - map.getScrollY());
    }

    /**
     * Builds the sub-type dropdown for one category: an "all" row plus up to fifteen rows, one per
     * dest_types entry. Each row's list is filtered up front, and a row with no matching
     * destinations is hidden.
     */
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types,
                                         final ArrayList<HashMap<String, Object>> lvdata) {
        // 获取菜单布局的视图
        LayoutInflater inflater = getLayoutInflater();
        View viewmeun = inflater.inflate(R.layout.popview_meun_item, null,
                false);
        // 创建PopupWindow实例
        int selectpoparea = ScreenUtils.getScreenWidth(this);
        int selectpopwidth = selectpoparea;
        int selecttitleHeight = DensityUtils.dp2px(this, 50);
        // The window spans the full width and the screen height less 50 dp. On a 1920 px tall
        // screen at density 3 that is 1920 - 150 = 1770 px.
        int selectpopheight = ScreenUtils.getScreenHeight(this)
                - selecttitleHeight;
        popupwindowmeun = new PopupWindow(viewmeun, selectpopwidth,
                selectpopheight);

        // 设置动画效果
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
        // 触摸菜单视图时关闭popupwindow
        viewmeun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }

        });

        final LinearLayout lay_btn_all = (LinearLayout) viewmeun
                .findViewById(R.id.lay_btn_all);
        lay_btn_all.setVisibility(View.VISIBLE);
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "all" row repaints the active category's button and redraws its full list
                // with the category code, picked by picid.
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

                if(picid.equals("51")){
                    //选中景区
                    initModel(lvdata,"51");
                }else if(picid.equals("52")){
                    //选中酒店
                    initModel(lvdata,"52");
                }else if(picid.equals("53")){
                    //选中美食
                    initModel(lvdata,"53");
                }else if(picid.equals("54")){
                    //选中娱乐
                    initModel(lvdata,"54");
                }else if(picid.equals("55")){
                    //选中购物
                    initModel(lvdata,"55");
                }else if(picid.equals("56")){
                    //选中交通
                    initModel(lvdata,"56");
                }else if(picid.equals("57")){
                    //选中生活
                    initModel(lvdata,"57");
                }else if(picid.equals("58")){
                    //选中其他
                    initModel(lvdata,"58");
                }

                if (popupwindowmeun != null
                        && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });

        ImageView imageView = (ImageView) viewmeun.findViewById(R.id.img_all);

        // The "all" row uses the active category's filterbox icon.
        if(picid.equals("51")){
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        }else if(picid.equals("52")){
            //选中酒店
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        }else if(picid.equals("53")){
            //选中美食
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        }else if(picid.equals("54")){
            //选中娱乐
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        }else if(picid.equals("55")){
            //选中购物
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        }else if(picid.equals("56")){
            //选中交通
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        }else if(picid.equals("57")){
            //选中生活
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        }else if(picid.equals("58")){
            //选中其他
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        // Rows are filled in order; entries past the fifteenth get no row, and rows past the
        // list's length keep the layout's own visibility.
        int length = dest_types.size();
        if (length > 0) {
            LinearLayout mlay_btn_item_one = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_one);
            final String filterid_one = dest_types.get(0).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            // Keeps each destination whose dest_types array has an entry with this typeid.
            // Example: filter "61" keeps [{"typeid":"61"},{"typeid":"62"}]. A dest_types value
            // that is not a JSON array, such as "", is skipped for this row.
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_one.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_one.add(lvdata.get(i));
                    }
                    // Reset for each destination, so one match does not carry over to the next.
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_one.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_one.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_one.setVisibility(View.GONE);
            }

            // Draws only this sub-type's destinations, using the typeid as icon key, and paints
            // the active bottom button with the sub-type's filterbar icon.
            mlay_btn_item_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_one,
                            dest_types.get(0).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(0).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_one = (TextView) viewmeun.findViewById(R.id.tv_one);
            tv_one.setText(dest_types.get(0).get("name").toString());

            ImageView img_one = (ImageView) viewmeun.findViewById(R.id.img_one);
            // The row icon is the sub-type's filterbox file, for example
            // "filterbox_unselected61.png1" for typeid "61".
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1");
            img_one.setBackgroundDrawable(new BitmapDrawable(bitmap));

        }

        // Second row: the same filtering and click handling as the first, keyed by dest_types
        // index 1 and bound to the lay_btn_two views.
        if (length > 1) {
            LinearLayout mlay_btn_item_two = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_two);
            final String filterid_two = dest_types.get(1).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_two = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_two.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_two.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_two.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_two.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_two.setVisibility(View.GONE);
            }

            mlay_btn_item_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the second sub-type's destinations; the typeid also names the
                    // files for markers with zero or several sub-types.
                    initModel(data_two,
                            dest_types.get(1).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(1).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_two = (TextView) viewmeun.findViewById(R.id.tv_two);
            tv_two.setText(dest_types.get(1).get("name").toString());

            ImageView img_two = (ImageView) viewmeun.findViewById(R.id.img_two);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(1).get("typeid").toString()+".png1");
            img_two.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Third row: dest_types index 2, bound to the lay_btn_three views.
        if (length > 2) {
            LinearLayout mlay_btn_item_three = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_three);
            final String filterid_three = dest_types.get(2).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_three = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_three.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_three.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_three.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_three.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_three.setVisibility(View.GONE);
            }

            mlay_btn_item_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the third sub-type.
                    initModel(data_three,
                            dest_types.get(2).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(2).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_three = (TextView) viewmeun.findViewById(R.id.tv_three);
            tv_three.setText(dest_types.get(2).get("name").toString());

            ImageView img_three = (ImageView) viewmeun.findViewById(R.id.img_three);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(2).get("typeid").toString()+".png1");
            img_three.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Fourth row: dest_types index 3, bound to the lay_btn_four views.
        if (length > 3) {
            LinearLayout mlay_btn_item_four = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_four);
            final String filterid_four = dest_types.get(3).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_four = new ArrayList<HashMap<String, Object>>();
            boolean can_contain = false;
            boolean can_show = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_four.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_four.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_four.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_four.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_four.setVisibility(View.GONE);
            }

            mlay_btn_item_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the fourth sub-type.
                    initModel(data_four,
                            dest_types.get(3).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(3).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_four = (TextView) viewmeun.findViewById(R.id.tv_four);
            tv_four.setText(dest_types.get(3).get("name").toString());

            ImageView img_four = (ImageView) viewmeun.findViewById(R.id.img_four);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(3).get("typeid").toString()+".png1");
            img_four.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Fifth row: dest_types index 4, bound to the lay_btn_five views.
        if (length > 4) {
            LinearLayout mlay_btn_item_five = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_five);
            final String filterid_five = dest_types.get(4).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_five = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_five.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_five.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_five.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_five.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_five.setVisibility(View.GONE);
            }

            mlay_btn_item_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the fifth sub-type.
                    initModel(data_five,
                            dest_types.get(4).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(4).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_five = (TextView) viewmeun.findViewById(R.id.tv_five);
            tv_five.setText(dest_types.get(4).get("name").toString());

            ImageView img_five = (ImageView) viewmeun.findViewById(R.id.img_five);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(4).get("typeid").toString()+".png1");
            img_five.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Sixth row: dest_types index 5, bound to the lay_btn_six views.
        if (length > 5) {
            LinearLayout mlay_btn_item_six = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_six);
            final String filterid_six = dest_types.get(5).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_six = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_six.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_six.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_six.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_six.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_six.setVisibility(View.GONE);
            }

            mlay_btn_item_six.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the sixth sub-type.
                    initModel(data_six,
                            dest_types.get(5).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(5).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_six = (TextView) viewmeun.findViewById(R.id.tv_six);
            tv_six.setText(dest_types.get(5).get("name").toString());

            ImageView img_six = (ImageView) viewmeun.findViewById(R.id.img_six);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(5).get("typeid").toString()+".png1");
            img_six.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Seventh row: dest_types index 6, bound to the lay_btn_seven views.
        if (length > 6) {
            LinearLayout mlay_btn_item_seven = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_seven);
            final String filterid_seven = dest_types.get(6).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_seven = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_seven.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_seven.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_seven.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_seven.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_seven.setVisibility(View.GONE);
            }

            mlay_btn_item_seven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the seventh sub-type.
                    initModel(data_seven,
                            dest_types.get(6).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(6).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_seven = (TextView) viewmeun.findViewById(R.id.tv_seven);
            tv_seven.setText(dest_types.get(6).get("name").toString());

            ImageView img_seven = (ImageView) viewmeun.findViewById(R.id.img_seven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(6).get("typeid").toString()+".png1");
            img_seven.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Eighth row: dest_types index 7, bound to the lay_btn_eight views.
        if (length > 7) {
            LinearLayout mlay_btn_item_eight = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_eight);
            final String filterid_eight = dest_types.get(7).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_eight = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_eight.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_eight.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_eight.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_eight.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_eight.setVisibility(View.GONE);
            }

            mlay_btn_item_eight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the eighth sub-type.
                    initModel(data_eight,
                            dest_types.get(7).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(7).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_eight = (TextView) viewmeun.findViewById(R.id.tv_eight);
            tv_eight.setText(dest_types.get(7).get("name").toString());

            ImageView img_eight = (ImageView) viewmeun.findViewById(R.id.img_eight);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(7).get("typeid").toString()+".png1");
            img_eight.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Ninth row: dest_types index 8, bound to the lay_btn_nine views.
        if (length > 8) {
            LinearLayout mlay_btn_item_nine = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_nine);
            final String filterid_nine = dest_types.get(8).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_nine = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_nine.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_nine.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_nine.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_nine.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_nine.setVisibility(View.GONE);
            }

            mlay_btn_item_nine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the ninth sub-type.
                    initModel(data_nine,
                            dest_types.get(8).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(8).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_nine = (TextView) viewmeun.findViewById(R.id.tv_nine);
            tv_nine.setText(dest_types.get(8).get("name").toString());

            ImageView img_nine = (ImageView) viewmeun.findViewById(R.id.img_nine);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(8).get("typeid").toString()+".png1");
            img_nine.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Tenth row: dest_types index 9, bound to the lay_btn_ten views.
        if (length > 9) {
            LinearLayout mlay_btn_item_ten = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_ten);
            final String filterid_ten = dest_types.get(9).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_ten = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_ten.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_ten.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_ten.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_ten.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_ten.setVisibility(View.GONE);
            }

            mlay_btn_item_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the tenth sub-type.
                    initModel(data_ten,
                            dest_types.get(9).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(9).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_ten = (TextView) viewmeun.findViewById(R.id.tv_ten);
            tv_ten.setText(dest_types.get(9).get("name").toString());

            ImageView img_ten = (ImageView) viewmeun.findViewById(R.id.img_ten);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(9).get("typeid").toString()+".png1");
            img_ten.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Eleventh row: dest_types index 10, bound to the lay_btn_eleven views.
        if (length > 10) {
            LinearLayout mlay_btn_item_eleven = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_eleven);
            final String filterid_eleven = dest_types.get(10).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_eleven = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_eleven.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_eleven.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_eleven.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_eleven.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_eleven.setVisibility(View.GONE);
            }

            mlay_btn_item_eleven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the eleventh sub-type.
                    initModel(data_eleven,
                            dest_types.get(10).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(10).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_eleven = (TextView) viewmeun.findViewById(R.id.tv_eleven);
            tv_eleven.setText(dest_types.get(10).get("name").toString());

            ImageView img_eleven = (ImageView) viewmeun.findViewById(R.id.img_eleven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(10).get("typeid").toString()+".png1");
            img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Twelfth row: dest_types index 11, bound to the lay_btn_twelve views.
        if (length > 11) {
            LinearLayout mlay_btn_item_twelve = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_twelve);
            final String filterid_twelve = dest_types.get(11).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_twelve = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_twelve.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_twelve.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_twelve.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_twelve.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_twelve.setVisibility(View.GONE);
            }

            mlay_btn_item_twelve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the twelfth sub-type.
                    initModel(data_twelve,
                            dest_types.get(11).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(11).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_twelve = (TextView) viewmeun.findViewById(R.id.tv_twelve);
            tv_twelve.setText(dest_types.get(11).get("name").toString());

            ImageView img_twelve = (ImageView) viewmeun.findViewById(R.id.img_twelve);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(11).get("typeid").toString()+".png1");
            img_twelve.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Thirteenth row: dest_types index 12, bound to the lay_btn_thirteen views.
        if (length > 12) {
            LinearLayout mlay_btn_item_thirteen = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_thirteen);
            final String filterid_thirteen = dest_types.get(12).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_thirteen = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_thirteen.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_thirteen.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_thirteen.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_thirteen.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_thirteen.setVisibility(View.GONE);
            }

            mlay_btn_item_thirteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the thirteenth sub-type.
                    initModel(data_thirteen,
                            dest_types.get(12).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(12).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_thirteen = (TextView) viewmeun.findViewById(R.id.tv_thirteen);
            tv_thirteen.setText(dest_types.get(12).get("name").toString());

            ImageView img_thirteen = (ImageView) viewmeun.findViewById(R.id.img_thirteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(12).get("typeid").toString()+".png1");
            img_thirteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Fourteenth row: dest_types index 13, bound to the lay_btn_fourteen views.
        if (length > 13) {
            LinearLayout mlay_btn_item_fourteen = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_fourteen);
            final String filterid_fourteen = dest_types.get(13).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_fourteen = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_fourteen.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_fourteen.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_fourteen.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_fourteen.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_fourteen.setVisibility(View.GONE);
            }

            mlay_btn_item_fourteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the fourteenth sub-type.
                    initModel(data_fourteen,
                            dest_types.get(13).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(13).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_fourteen = (TextView) viewmeun.findViewById(R.id.tv_fourteen);
            tv_fourteen.setText(dest_types.get(13).get("name").toString());

            ImageView img_fourteen = (ImageView) viewmeun.findViewById(R.id.img_fourteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(13).get("typeid").toString()+".png1");
            img_fourteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // Fifteenth and last row: dest_types index 14, bound to the lay_btn_fifteen views; any
        // later sub-types have no row.
        if (length > 14) {
            LinearLayout mlay_btn_item_fifteen = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_fifteen);
            final String filterid_fifteen = dest_types.get(14).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_fifteen = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_fifteen.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_fifteen.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_fifteen.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_fifteen.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_fifteen.setVisibility(View.GONE);
            }

            mlay_btn_item_fifteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redraws with the destinations matching the fifteenth sub-type.
                    initModel(data_fifteen,
                            dest_types.get(14).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(14).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_fifteen = (TextView) viewmeun.findViewById(R.id.tv_fifteen);
            tv_fifteen.setText(dest_types.get(14).get("name").toString());

            ImageView img_fifteen = (ImageView) viewmeun.findViewById(R.id.img_fifteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(14).get("typeid").toString()+".png1");
            img_fifteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

	@Override
	public void onClick(View view) {
		checked_id = -1;
		objectChecked = null;
		switch (view.getId()) {
			case R.id.btn_scenic:
				picid = "51";
				check_type = "scenic";
				// Example for hotel after scenic: int_hotel is 0, so its markers are drawn and it
				// becomes 1. The next tap finds 1 with no menu open, so the dropdown opens and it
				// becomes 2. The next tap finds the menu open, so it closes and returns with the
				// counter still 2.
				if (int_scenic == 0) {
					// A dropdown left open by another category is closed before the new markers
					// are drawn.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_scenic, "51");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51seleted));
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
					// Resetting check_tese means the next btn_tese tap fetches topics again.
					check_tese = 0;
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					// Both parity branches act the same: open the dropdown when it is closed, or
					// close it and return early, which leaves every counter as it was.
					if (int_scenic % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_scenic,
									dest_categorys_scenic);
							// Opens the menu directly below the bottom bar.
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_scenic,
									dest_categorys_scenic);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
				// The active counter grows and every other counter returns to 0, so switching back
				// to another category redraws it.
				int_scenic++;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				break;
			case R.id.btn_hotel:
				picid = "52";
				check_type = "hotel";
				// Same flow as scenic, with code "52" and the hotel lists; check_tese is reset
				// after the switch on every path that does not return.
				if (int_hotel == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_hotel, "52");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52seleted));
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
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_hotel % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_hotel,
									dest_categorys_hotel);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_hotel,
									dest_categorys_hotel);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
				int_scenic = 0;
				int_hotel++;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				check_tese = 0;
				break;
			case R.id.btn_food:
				check_type = "food";
				picid = "53";
				// Same flow with code "53" and the food lists.
				if (int_food == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_food, "53");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53seleted));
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
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_food % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_food,
									dest_categorys_food);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_food,
									dest_categorys_food);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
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
			case R.id.btn_ent:
				check_type = "ent";
				picid = "54";
				// Same flow with code "54" and the ent lists; picid already holds "54" when
				// passed.
				if (int_ent == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}

					initModel(dest_categorys_ent, picid);

					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54seleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_ent % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_ent,
									dest_categorys_ent);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_ent,
									dest_categorys_ent);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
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
			case R.id.btn_shopping:
				check_type = "shopping";
				picid = "55";
				// Same flow with code "55" and the shopping lists.
				if (int_shopping == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_shopping, picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55seleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {

					if (int_shopping % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_shopping,
									dest_categorys_shopping);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_shopping,
									dest_categorys_shopping);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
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
			case R.id.btn_transport:
				check_type = "transport";
				picid = "56";
				// Same flow with code "56" and the transport lists.
				if (int_transport == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_transport, picid);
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
							bitmap56seleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_transport % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_transport,
									dest_categorys_transport);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_transport,
									dest_categorys_transport);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport++;
				int_life = 0;
				int_other = 0;
				check_tese = 0;
				break;
			case R.id.btn_life:
				check_type = "life";
				picid = "57";
				// Same flow with code "57" and the life lists.
				if (int_life == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_life, picid);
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
							bitmap57seleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {

					if (int_life % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_life,
									dest_categorys_life);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_life,
									dest_categorys_life);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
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
			case R.id.btn_other:
				check_type = "other";
				picid = "58";
				// Same flow with code "58" and the other lists.
				if (int_other == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_other, picid);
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
							bitmap58seleted));
					check_tese = 0;
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);

					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {

					if (int_other % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_other,
									dest_categorys_other);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_other,
									dest_categorys_other);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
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
	 * Decodes an image file from a path. A missing file prints the error and returns null;
	 * BitmapFactory also returns null for data it cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url)
	{
		try
		{
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Reads the sub-type config. Each "dest_types" entry becomes a map with typeid, category, name
	 * and empty image keys, and goes to the list for its category. Unknown categories are dropped.
	 */
	private void getConfig()//获取配置文件内容,分类等
	{
		String s = Utils.file2String("utf-8",DBDIR1);
		try 
		{
			JSONObject rootobj = new JSONObject(s);
			JSONArray topicsArray = new JSONArray(rootobj.getString("dest_types"));	
		       for (int i = 0; i < topicsArray.length(); i++) 
		       {
		    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
		    		  HashMap<String ,Object> map = new HashMap<String, Object>();
		    		  map.put("typeid", entry.getString("typeid"));
		    		  map.put("category", entry.getString("category"));
		    		  map.put("name", entry.getString("name"));
		    		  map.put("map_unselected", "");
		    		  map.put("map_selected", "");
		    		  map.put("filterbox_unselected", "");
		    		  map.put("filterbox_selected", "");
		    		  map.put("filterbar_unselected", "");
		    		  map.put("filterbar_selected", "");
		    		  // Entries parsed before a JSON error stay in their lists; the catch only
		    		  // sets type to 2.
		    		  if((entry.getString("category")).equals("scenic"))
		    			  dest_types_scenic.add(map);
		    		  else if((entry.getString("category")).equals("hotel"))
		    			  dest_types_hotel.add(map);
		    		  else if((entry.getString("category")).equals("food"))
		    			  dest_types_food.add(map);
		    		  else if((entry.getString("category")).equals("ent"))
		    			  dest_types_ent.add(map);
		    		  else if((entry.getString("category")).equals("shopping"))
		    			  dest_types_shopping.add(map); 
		    		  else if((entry.getString("category")).equals("transport"))
		    			  dest_types_transport.add(map);
		    		  else if((entry.getString("category")).equals("life"))
		    			  dest_types_life.add(map);
		    		  else if((entry.getString("category")).equals("other"))
		    			  dest_types_other.add(map);
		       }
		       type=1;
		} catch (JSONException e)
		{
			type=2;
		}
	}
    /**
     * Parses /topic/get. It succeeds only when "error" is the text "false" and the topic has all
     * eleven fields; otherwise it returns false and OnSuccess posts the network toast.
     */
    private boolean gettopic(String result)//解析topic详细信息 
	{
    	try 
    	{
			JSONObject rootobj = new JSONObject(result);
			if(rootobj.getString("error").equals("false"))
			{
				String  topic = rootobj.getString("topic");
				JSONObject entry = new JSONObject(topic);
				topicDetail=new TopicDetail(entry.getString("topicid"),entry.getString("type"),entry.getString("title"),
						entry.getString("memo"),entry.getString("description"),entry.getString("logo"),entry.getString("created_on"),
						entry.getString("dests"),entry.getString("photogroups"),
						entry.getString("goods"),entry.getString("photo_count"));
				type=1;
				return true;
			}
			else
			{
				return false;
			}
			
		} catch (JSONException e) 
		{
			return false;
		} 
		
	}
    /**
     * Appends each topic's fields to list_topic_around. On a JSON error the topics added so far
     * stay, and the method returns false.
     */
    private boolean get_topic_around(String result)//获取周边Topic列表
	{
		try 
		{
			JSONObject rootobj = new JSONObject(result);
			if(rootobj.getString("error").equals("false"))
			{
				JSONArray topicsArray = new JSONArray(rootobj.getString("topics"));	
			       for (int i = 0; i < topicsArray.length(); i++) 
			       {
			    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
			    		  HashMap<String ,Object> map = new HashMap<String, Object>();
			    		  map.put("topicid", entry.getString("topicid"));
			    		  map.put("type", entry.getString("type"));
			    		  map.put("title", entry.getString("title"));
			    		  map.put("memo", entry.getString("memo"));
			    		  map.put("logo", entry.getString("logo"));
			    		  map.put("created_on", entry.getString("created_on"));
			    		  map.put("description", entry.getString("description"));
			    		  
			    		  list_topic_around.add(map);	    		  
			       }
			}
			else
			{
				return false;
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	// 列出topic下的dests
	private void listtopicDests() {
		lvdata1.clear();
		try {

			JSONArray array = new JSONArray(topicDetail.getDests());
			for (int j = 0; j < array.length(); j++) {
				JSONObject itemobj = (JSONObject) array.opt(j);
				// Entries with destid "-1" have no map position: x and y are "-500", which become
				// -2000 after scaling in initModel.
				if (itemobj.getString("destid").equals("-1")) {
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("destid", itemobj.getString("destid"));
					map2.put("name", itemobj.getString("name"));
					map2.put("type", "");
					map2.put("parentid", "");
					map2.put("cover", "");
					map2.put("poitype", "");
					map2.put("category", "");
					map2.put("path", "");
					map2.put("x", "-500");
					map2.put("y", "-500");
					map2.put("memo", "");
					map2.put("data", "");
					map2.put("is_key_dest", "");
					map2.put("dest_types", "");
					// baidu_lnglat must be an array; if it is absent, the catch ends the whole
					// loop and keeps the rows already added. A non-empty array supplies longitude
					// at index 0 and latitude at index 1.
					JSONArray baidu_lnglat = itemobj.getJSONArray("baidu_lnglat");
					if(baidu_lnglat.length() > 0) {
						map2.put("myLon1", baidu_lnglat.get(0));
						map2.put("myLat1", baidu_lnglat.get(1));
					} else {
						map2.put("myLon1", "");
						map2.put("myLat1", "");
					}
					lvdata1.add(map2);// 封入list
				} else {
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("destid", itemobj.getString("destid"));
					map2.put("name", itemobj.getString("name"));
					map2.put("type", itemobj.getString("type"));
					map2.put("parentid", itemobj.getString("parentid"));
					map2.put("cover", itemobj.getString("cover"));
					map2.put("poitype", itemobj.getString("poitype"));
					map2.put("category", itemobj.getString("category"));
					map2.put("path", itemobj.getString("path"));
					// A text xy of "null" also gives the -500 placeholder; otherwise xy is a
					// two-element array such as [120,80].
					if (itemobj.getString("xy").equals("null")) {
						map2.put("x", "-500");
						map2.put("y", "-500");
					} else {
						JSONArray xy = new JSONArray(itemobj.getString("xy"));
						map2.put("x", xy.get(0));
						map2.put("y", xy.get(1));
					}
					map2.put("memo", itemobj.getString("memo"));
					map2.put("data", itemobj.getString("data"));
					map2.put("is_key_dest", "");
					map2.put("dest_types", "");
					JSONArray baidu_lnglat = itemobj.getJSONArray("baidu_lnglat");
					if(baidu_lnglat.length() > 0) {
						map2.put("myLon1", baidu_lnglat.get(0));
						map2.put("myLat1", baidu_lnglat.get(1));
					} else {
						map2.put("myLon1", "");
						map2.put("myLat1", "");
					}
					lvdata1.add(map2);// 封入list
				}

			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}
	// 获取周边dest
	private boolean get_around(String result)
	{
		
		try 
		{
			list_around1=new ArrayList<HashMap<String,Object>>();
			JSONObject rootobj = new JSONObject(result.toString());
			if(rootobj.getString("error").equals("false"))
			{
				String  dests = rootobj.getString("dests");
				JSONArray topicsArray = new JSONArray(dests);	
			       for (int i = 0; i < topicsArray.length(); i++) 
			       {
			    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
			    		  HashMap<String ,Object> map = new HashMap<String, Object>();
			    		  map.put("destid", entry.getString("destid"));
			    		  map.put("name", entry.getString("name"));
			    		  map.put("altitude", entry.getString("altitude"));
			    		  map.put("cover", entry.getString("cover"));
			    		  map.put("type", entry.getString("type"));
			    		  if(entry.getString("destid").equals("-1"))
			    		  {
			    			  map.put("category", "");
			    			  map.put("scenicarea", "");
			    		  }
			    		  else
			    		  {
			    			  map.put("category", entry.getString("category"));
			    			  map.put("scenicarea", "");
			    		  }
			    		  map.put("dest_types", entry.getString("dest_types"));
			    		  map.put("poitype", entry.getString("poitype"));
			    		  // The text "null" gives empty coordinates. A real but empty array adds
			    		  // no myLon1 or myLat1 keys at all.
			    		  if(!entry.getString("baidu_lnglat").equals("null")) {
			    			  JSONArray baidu_lnglat = new JSONArray(entry.getString("baidu_lnglat"));
			    			  if(baidu_lnglat.length() > 0) {
			    				  map.put("myLon1", baidu_lnglat.get(0));
				    			  map.put("myLat1", baidu_lnglat.get(1));
			    			  }
			    		  }
			    		  else
			    		  {
			    			  map.put("myLon1", "");
			    			  map.put("myLat1", "");
			    		  }
			    		  map.put("is_key_dest", entry.getString("is_key_dest"));
			    		  map.put("baidu_range", entry.getString("baidu_range"));
			    		  map.put("xy", entry.getString("xy"));
			    		  map.put("audio_count", "");
			    		  map.put("video_count", "");
			    		  map.put("panoramas", entry.getString("panoramas"));
			    		  map.put("photogroups", entry.getString("photogroups"));
			    		  map.put("photo_count", entry.getString("photo_count"));
			    		  list_around1.add(map);	    		  
			       }
			}
			else
			{
				return false;
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	/**
	 * Parses roads and stores them on the application object. It returns true even when "error" is
	 * not "false" or the JSON fails, so the roads branch of OnSuccess always moves on to its next
	 * step.
	 */
	private boolean get_dest_roads(String result)//获取出行辅助信息
	{
		try 
		{
			JSONObject rootobj = new JSONObject(result);
			if(rootobj.getString("error").equals("false"))
			{
				String  roads= rootobj.getString("roads");
				JSONArray topicsArray = new JSONArray(roads);	
			       for (int i = 0; i < topicsArray.length(); i++) 
			       {
			    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
			    		  HashMap<String ,Object> map = new HashMap<String, Object>();
			    		  map.put("roadid", entry.getString("roadid"));
			    		  map.put("type", entry.getString("type"));
			    		  map.put("title", entry.getString("title"));
			    		  map.put("summary", entry.getString("summary"));
			    		  map.put("content", entry.getString("content"));
			    		  map.put("childs_map", entry.getString("childs_map"));
			    		  map.put("tour", entry.getString("tour"));
			    		  map.put("address", entry.getString("address"));
			    		  map.put("distance", entry.getString("distance"));
			    		  map.put("landscape", entry.getString("landscape"));
			    		  map.put("medias", entry.getString("medias"));
			    		  map.put("panoramas", entry.getString("panoramas"));
			    		  map.put("dests", entry.getString("dests"));
			    		  map.put("sections", entry.getString("sections"));
			    		  map.put("max_altitude", entry.getString("max_altitude"));
			    		  map.put("min_altitude", entry.getString("min_altitude"));
			    		  map.put("roadsections", entry.getString("roadsections"));
			    		  map.put("tip_count", entry.getString("tip_count"));
			    		  map.put("memorys", entry.getString("memorys"));
			    		  map.put("around_counter", entry.getString("around_counter"));
			    		  String body=entry.getString("type");
			    		  // The background image is chosen by road type: "youbudao" and
			    		  // "canyindian" have their own images, and every other type uses
			    		  // zhoubian_road.
			    		  if(body.equals("youbudao"))
			    			  map.put("background", R.drawable.zhoubian_gudao);
			    		  else if(body.equals("canyindian"))
			    			  map.put("background", R.drawable.canyindian);
			    		  else
			    				  map.put("background", R.drawable.zhoubian_road);
			    		  list_roads.add(map);	    		  
			       }
			       app.setDest_roads(null);
			       // Cleared and then set to the full accumulated list.
			       app.setDest_roads(list_roads);
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		// Stops the redraw loop, which would otherwise keep posting invalidates to the map, and
		// closes any dialog still showing.
		super.onDestroy();
		if (gameThread != null) {
			gameThread.interrupt();
		}
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) 
	{
		if(request.getTag() == "topic_around")
		{
			if(get_topic_around(result.toString()))
			{
				Message message = handler.obtainMessage(2);
				handler.sendMessage(message);
			}
			else
			{
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		else if(request.getTag() =="dest_scenic")
		{
			// With offline data enabled and no network, the offline parser reads the response;
			// otherwise the online parser does.
			if (app.isOffLineDate()&!app.isNetworkConnected()) {
				scenic_main_contents1=JSONContents.ScenicOffMainContents(result.toString());
			}else {
				scenic_main_contents1=JSONContents.ScenicMainContents(result.toString());
			}
			if (scenic_main_contents1!=null) {
				SetContent.setScenic_contents(scenic_main_contents1);	
				startActivity(new Intent(this, LastScenicActivity.class));
			}else {
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		else if(request.getTag() == "get_topic")
		{
			if(gettopic(result.toString()))
			{
				Message message = handler.obtainMessage(4);
				handler.sendMessage(message);
			}
			else
			{

				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}	
		// A separate if chain for the around flow. On success the roads request starts with the
		// same 5000 distance.
		if(request.getTag() == "dest_around")
		{
			if(get_around(result.toString()))
			{
				
				YWDAPI.Get("/dest/roads")
				.setTag("dest_roads")
				.addParam("destid",dest_id)
				.addParam("distance", "5000")
				.setCallback(this)
				.execute();
			}
			else
			{
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			// The dialog closes after the roads request is sent, so that request runs without a
			// dialog of its own.
			DialogFactory.hideRequestDialog();
		}
		else if(request.getTag() == "dest_roads")
		{
			// Sum of the four topic counts. For example chi 2, wan 3, gou 0 and kan 1 give 6. It
			// stays 0 if the stats JSON fails to parse.
			int around_all = 0;
			if(get_dest_roads(result.toString()))
			{
				try {
					 JSONObject rootobj = new JSONObject(
					  zqlj_scenic.getAround_topic_stats());
				 int chi = rootobj.getInt("chi");
				 int wan = rootobj.getInt("wan");
				 int gou = rootobj.getInt("gou");
				 int kan = rootobj.getInt("kan");
				around_all =gou+chi+wan+kan;
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					Intent intent2=new Intent(this,OverlayAroundDestActivity.class);
					intent2.putExtra("dest_id", zqlj_scenic.getDestid());
					// list_around1 is an ArrayList of HashMaps, so it can travel as a Serializable
					// extra.
					intent2.putExtra("list_around", list_around1);
					
					Bundle bundle_DestLngLat = new Bundle();
					
			    	bundle_DestLngLat.putInt("around_all",around_all);
			    	bundle_DestLngLat.putString("DestName",zqlj_scenic.getName());
			    	bundle_DestLngLat.putString("Baidu_lnglat",zqlj_scenic.getBaidu_lnglat());	    		
			    	bundle_DestLngLat.putString("Cover",zqlj_scenic.getCover());
			    	bundle_DestLngLat.putString("Baidu_range",zqlj_scenic.getBaidu_range());

			    	intent2.putExtras(bundle_DestLngLat);
					startActivity(intent2);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		
	}
	@Override
	public void onFailure(String message, int reason, YWDAPI.Request request) 
	{
		Message message2 = handler.obtainMessage(1);
		handler.sendMessage(message2);
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void onLocationChanged(Location location)
	{
		
	}
	@Override
	public void onProviderDisabled(String provider)
	{
		
	}
	@Override
	public void onProviderEnabled(String provider)
	{
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}
	@Override
	public void onPostZoomIn() {
		
	}
	@Override
	public void onPostZoomOut() {
		
	}
	public void initGps() {
		// Asks for network fixes at least 2000 ms and 10 m apart. The 12000 ms post runs this
		// activity's run() on the main thread to give up if no fix has come.
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		handler.postDelayed(this, 12000);// 定位超时
	}
}
