/*
 * Drives a map screen for one destination. Intent extras and the application's road list seed
 * per-category point lists, which are drawn as markers beside road polylines, with the
 * destination's own marker added after the others. User actions send tagged GET requests;
 * OnSuccess parses each reply into fields and posts a numbered message to the handler field, whose
 * cases redraw markers, fill the topic list or build road overlays. UIThread runs either the
 * config-file read or a road-overlay swap, then posts to UIHandler; both read event_type, so it
 * must be set before the thread starts. Marker taps, map taps and title taps share the selection
 * state chexk_marker, last_mark and is_dest_id.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.BlurUtil;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListViewButtomMenuAdapter;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen showing destinations, roads and topics around one destination. Network callbacks post
 * to the handler below, which updates views and overlays on the main thread.
 *
 * Map screen for the area around one destination: category filter buttons, road overlays, topic
 * ("tese") browsing and markers. listMarker and dest_name_detail are filled in step and share
 * indices, so entry i of one describes entry i of the other.
 *
 * Map screen showing points of one category around a destination. It has a row of category buttons
 * (scenic, hotel, food, ent, shopping, transport, life, other) plus a road button. The first tap
 * on a button switches the map to that category. Later taps on the same button open or close its
 * sub-type popup menu.
 */
public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener{
	
	private static final String TAG = "OverlayAroundDestActivi";


	/**
	 * Worker for one background job at a time. onCreate starts the first, which reads the config
	 * because event_type is still 0, and each tap on a new road row starts another with event_type
	 * 6.
	 */
	UIThread thread ;

	/**
	 * Built in onCreate on the main thread, so the message each UIThread run posts is handled
	 * there; it closes mDialog and, after a road swap, fills the road detail panel.
	 */
	private UIHandler UIhandler;

	/**
	 * Map view from the layout; the activity forwards onPause, onResume and onDestroy to it, and
	 * the location listener ignores fixes while it is null.
	 */
	private MapView mMapView;
	
	/**
	 * Controller every overlay passes through; clear() on it removes the road polylines along with
	 * the markers, so each redraw below calls initOverlayRoad again after clearing.
	 */
	private BaiduMap mBaiduMap;

	/**
	 * Gesture settings of the map; onCreate turns tilting off through it.
	 */
	private UiSettings mUiSettings;

	/**
	 * Route popup shown above a marker that does not open the detail panel; a new one is built on
	 * each such tap, and a map tap hides it.
	 */
	private InfoWindow mInfoWindow;

	/**
	 * Started in onCreate with GPS on, bd09ll coordinates and a 1000 ms scan span, and stopped in
	 * onDestroy; its fixes go to myListener.
	 */
	LocationClient mLocClient;

	/**
	 * Location display mode; the listener applies a custom location marker only when this is
	 * non-null.
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;

	/**
	 * Manager over the marker options of the latest marker pass; onMapLoaded calls zoomToSpan on
	 * whichever manager is current at that moment.
	 */
	private LiOverlayManager overlayManager;

	/**
	 * Marker options of the latest marker pass, handed to overlayManager; the destination's own
	 * marker is added to the map directly and is not in this list.
	 */
	private List<OverlayOptions> list;

	
	/**
	 * Top bar, made visible again by each category tap and by the first road tap.
	 */
	private RelativeLayout layout_top;
	
	/**
	 * Shows DestName; a tap highlights it and re-centres on the destination, and a map tap puts
	 * back the plain text colour and background.
	 */
	private TextView tv_title;
	
	private ImageView img_back;

	/**
	 * Road detail picture; every landscape image path of the opened road is loaded into it in
	 * turn.
	 */
	private ImageView img_cover;
	
	/**
	 * Category buttons whose bitmap ids are 51 to 58 in declaration order, matching picid in
	 * onClick. Their faces come from files under DBDIR rather than resources, and onCreate hides
	 * any button whose category list is empty.
	 */
	private ImageButton btn_scenic;
	
	private ImageButton btn_hotel;
	
	private ImageButton btn_food;
	
	private ImageButton btn_ent;
	
	private ImageButton btn_shopping;
	
	private ImageButton btn_transport;
	
	private ImageButton btn_life;
	
	private ImageButton btn_other;

	/**
	 * Moves the topic header to the next topic in list_topic_around, wrapping from the last topic
	 * to the first.
	 */
	private ImageButton btn_front;

	/**
	 * Bottom bar below which the sub-type popup drops.
	 */
	private RelativeLayout rel_bottom;

	/**
	 * Parsed reply of the dest_scenic request; when non-null it is handed to SetContent before
	 * LastScenicActivity starts.
	 */
	private YWDScenic scenic_main_contents;


	/**
	 * Road button; onCreate hides it when the application has no roads for this destination.
	 */
	private ImageButton btn_road;

	/**
	 * Topic button; its background reflects the chosen topic's type, and onCreate hides it when
	 * around_all is 0 or the language setting is not 0.
	 */
	private ImageButton  btn_tese;

	/**
	 * Shows the chosen radius; its text decides which row the distance popup highlights.
	 */
	private Button btn_km;

	/**
	 * Rows of the distance popup, looked up again each time initmPopupWindowView inflates it, so
	 * they exist only after the first btn_km tap.
	 */
	private TextView btn_km1000;

	private TextView btn_km3000;

	private TextView btn_km5000;

	/**
	 * Topic list shown on the blurred layer and bound by ListTese.
	 */
	private ListView lv_tese;
	
	/**
	 * Road name strip; hidden in onCreate and shown again by any category tap and by the first
	 * road tap.
	 */
	private LinearLayout lin_road_name;
	
	/**
	 * Road detail fields, filled by UIHandler from the opened road's distance and altitude values.
	 */
	private TextView tv_road_lenth;
	
	private TextView tv_min_altitude;
	
	private TextView tv_max_altitude;
	
	/**
	 * Holds the first application road's title; its click listener does nothing.
	 */
	private TextView tv_road_name;
	
	/**
	 * Distance popup built by initmPopupWindowView; a row pick or a touch on it dismisses and
	 * nulls it, while a btn_km tap while it shows only dismisses it.
	 */
	private PopupWindow popupwindow;
	
	/**
	 * layout_topic_top is the header of the chosen topic; a tap on layout_topic_check opens the
	 * topic detail screen with topicDetail.
	 */
	private RelativeLayout layout_topic_check, layout_topic_top;
	
	/**
	 * Moves the topic header to the previous topic, wrapping from the first topic to the last.
	 */
	private ImageButton btn_topic_next;

	/**
	 * Name in the destination panel; wherever it is set, destid is set from the same entry, so a
	 * panel tap asks for that destination.
	 */
	private TextView tv_check_name;

	/**
	 * Heading over the topic list: DestName, a prefix string, the number of topics and a suffix
	 * string.
	 */
	private TextView tv_top_title;



	/**
	 * Road list bound by initView; hidden when a road is opened or the map is tapped, and shown
	 * again by the back arrow.
	 */
	private ListView listview;

	/**
	 * Checked animates to the device fix at zoom 14; unchecked animates back to the destination.
	 */
	private CheckBox btn_my_loc;

	private String Baidu_range;

	/**
	 * JSON array from the intent with longitude at index 0 and latitude at index 1; each marker
	 * pass parses it to place the destination marker and refresh myLon1 and myLat1.
	 */
	private String Baidu_lnglat;

	/**
	 * Bitmap id of the last tapped category, 51 to 58; it is set before any sub-type popup is
	 * built, because the popup, its rows and the button repaint all branch on it.
	 */
	private String picid;

	/**
	 * Destination cover from the intent, stored in the destination marker's detail map.
	 */
	private String Cover;

	/**
	 * Destination name from the intent, used for the title, the topic heading and the destination
	 * marker's label.
	 */
	private String DestName;

	/**
	 * Id of the destination this screen is about; a marker titled with it is the destination
	 * marker, and category entries with this id are skipped so it is drawn once.
	 */
	private String dest_id;

	/**
	 * Radius in metres sent with the around request: 1000, 3000 or 5000 once a row is chosen.
	 */
	private String distance;

	/**
	 * Fallback icon id from the latest initOverlay(list, id) call; markers with zero or several
	 * types use it for their unselected and selected icons.
	 */
	private String map_selected_mapid;
	

	HorizontalListViewButtomMenuAdapter hListViewBottomMenuAdapter;


	/**
	 * Sub-type popup of the current category; a row pick or a touch dismisses and nulls it, while
	 * a category tap while it shows only dismisses it and returns.
	 */
	private PopupWindow popupwindowmeun;
	



	/**
	 * Topic header views: logo, type badge and title, refreshed by a topic row tap and by the
	 * forward and back buttons.
	 */
	private ImageView img_topic_cover;

	private ImageView img_topic_type;

	private TextView img_topic_title;

	/**
	 * Panel for the selected destination; a tap requests that destination with field
	 * topic,around_topic, and a usable reply opens LastScenicActivity.
	 */
	private RelativeLayout lay_dest_detail;

	/**
	 * Topic parsed by gettopic; initOverlay() reads its type for icons and listtopicDests reads
	 * its dests, so both need a successful get_topic reply first.
	 */
	private TopicDetail topicDetail;

	/**
	 * Cover image in the destination panel, loaded at 350 by 350.
	 */
	private ImageView img_dest_cover;

	private TextView tv_road_title;

	private TextView tv_is_key_dest;

	/**
	 * Road detail panel; UIHandler shows it after a road swap, and the back arrow and map taps
	 * hide it.
	 */
	private LinearLayout lay_road_detail;

	/**
	 * Topic layer; setBackground gives it a blurred drawable and btn_tese toggles it.
	 */
	private LinearLayout lay_tese;

	
	/**
	 * Rebuilt by initView over list_roads_intersect, mapping the title and background keys into
	 * each row.
	 */
	private SimpleAdapter road_adapter;

	/**
	 * Created by ListTese; the forward and back buttons and topic rows set its selected index, so
	 * they need ListTese to have run.
	 */
	private ListAroundTopicAdapter topicAdapter;

	/**
	 * Loading dialog from showRequestDialog, closed by UIHandler when a UIThread run ends; network
	 * requests use DialogFactory's own dialog instead.
	 */
	private Dialog mDialog = null;


	
	/*自定义marker*/
	BitmapDescriptor mCurrentMarker;
	/**
	 * Icon shared by the marker builders; the last pass leaves its final icon here, and onDestroy
	 * recycles it.
	 */
	private BitmapDescriptor bdA;
	/**
	 * Scratch icon for a marker the click handlers are selecting or restoring.
	 */
	private BitmapDescriptor bdA1;
	/**
	 * Raw JSON text of the dests or childs array from the latest around reply.
	 */
	String result;
	
	/**
	 * Intent extra key names; their values equal the literal keys onCreate reads.
	 */
	public static final String DESTID = "dest_id";
	public static final String LIST_AROUND = "list_around";
	public static final String LIST_ROADS = "list_roads";
	
	/**
	 * Icon directory under the configured files root; file names are a prefix, a type id and
	 * .png1, such as filterbar_selected51.png1.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	/**
	 * Config file whose dest_types array getConfig reads.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";

	/**
	 * Latest device fix, written by the location listener; both stay 0 until the first fix
	 * arrives.
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	/**
	 * Destination coordinates parsed from Baidu_lnglat by each marker pass; both are 0 until then.
	 */
	private double myLat1;
	private double myLon1;
	private boolean isFirstLoc = false;

	/**
	 * Registered with mLocClient in onCreate.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Intent extras, read for the name, coordinates, cover, range and the around_all flag.
	 */
	private Bundle getBundle;
	/**
	 * 自定义图标
	 */
	//覆盖物资源初始化
	private Bitmap bitmap51seleted;
	/**
	 * Button faces per category id: filterbar unselected and selected for the category buttons,
	 * and filterbox unselected for the All row of the sub-type popup. onCreate loads them from
	 * DBDIR, and a missing file leaves null.
	 */
	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap51unseleted;


	private Bitmap bitmap52seleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap52unseleted;


	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap53seleted;

	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap54seleted;

	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap55seleted;

	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap56seleted;

	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap57seleted;

	private Bitmap bitmap58filterbox_unseleted;
	private Bitmap bitmap58unseleted;
	private Bitmap bitmap58seleted;

	/**
	 * Application object; supplies this destination's roads as list_roads.
	 */
	private YWDApplication app;

	/**
	 * -1 means no list row or marker is selected yet; posit, checked_arg, last_arg, last_mark and
	 * toicp_posit follow the same rule.
	 *
	 * Index of the road whose highlighted overlay is shown, or -1 when none is. It indexes
	 * arrayListAllRoadOverlay and arrayListAllSelectRoadOverlay, which must stay index-aligned.
	 */
	private int posit = -1;
	/**
	 * Road row tapped last; set before UIThread starts, then read by UIThread and by UIHandler.
	 */
	private int checked_arg = -1;
	/**
	 * Markers of the latest pass, searched by title in the marker-tap and title-tap handlers.
	 */
	private List<Marker> listMarker = new ArrayList<>();
	/**
	 * Roads from the intersect reply followed by the application roads; its index is shared by the
	 * road list, checked_arg, posit and both overlay lists.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<>();
	/**
	 * Stops along the application roads, appended to by every initOverlayRoad call.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<>();
	/**
	 * This destination's roads from the application; redrawn with every marker pass and sent as a
	 * comma list of ids in the intersect request.
	 */
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<>();
	/**
	 * Points around the destination: first the list_around extra, later replaced by each around
	 * reply.
	 */
	private ArrayList<HashMap<String, Object>> list_around = new ArrayList<>();
	/**
	 * Topics around the destination, appended by get_topic_around on the single fetch and browsed
	 * by toicp_posit.
	 */
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<>();
	/**
	 * Per-category slices of list_around; an entry whose category array names several categories
	 * is in each matching list.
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
	 * Sub-types per category from the config file, filled off the main thread by getConfig; each
	 * becomes one popup row, up to fifteen.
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
	 * Detail maps for listMarker; the destination's map is last whenever its marker is drawn.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<>();
	/**
	 * Plain overlay per intersect road, added to the map when it is built.
	 */
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<>();
	/**
	 * Altitude-coloured overlay per intersect road, on the map only while that road is open.
	 */
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<>();
	/**
	 * Set to 1 after getConfig or gettopic succeeds and to 2 after getConfig fails; UIHandler's
	 * switch on it has only a default branch.
	 */
	private int type = 0;
	/**
	 * Selects the UIThread and UIHandler work: 0 reads the config, 6 swaps road overlays. Taps
	 * before requests also set 1, 2, 3 and 5, which take neither branch, and UIHandler resets it
	 * to 0.
	 */
	private int event_type = 0;
	/**
	 * Topic-button toggle count, also raised by a topic pick; even shows the topic layer, odd
	 * hides it, and 0 also triggers the single topic fetch.
	 */
	private int check_tese = 0;
	/**
	 * Id of the topic last requested with /topic/get.
	 */
	private String topicid = "";
	/**
	 * Marker drawn with its selected icon, or null; its detail map sits at last_mark in
	 * dest_name_detail.
	 */
	private Marker chexk_marker = null;
	// Click counters per category: 0 means not selected, otherwise the popup menu toggles
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	/**
	 * Road counter; only the 0 case does anything, and a map tap sets it back to 0.
	 */
	private int int_road = 0;
	/**
	 * Comma-joined ids of list_roads for the intersect request.
	 */
	private String road_id = "";
	private int last_arg = -1;
	/**
	 * 512 hex colours without the hash, filled at the end of onCreate: red at index 0, yellow
	 * around 255 and 256, green at 511. The altitude mapping sends a road's highest points towards
	 * index 0.
	 */
	private String[] Colors = new String[512];
	/**
	 * 151 grey hex colours, each channel 50 plus the index, from 323232 to c8c8c8; used for gonglu
	 * roads, with higher points towards index 0.
	 */
	private String[] ColorsRoad = new String[151];
	/**
	 * Id behind the destination panel, sent when the panel is tapped.
	 */
	private String destid = "";
	/**
	 * True when the destination marker was the last marker tapped; a map tap then only resets the
	 * selected icon and keeps the selection.
	 */
	private boolean is_dest_id = false;
	/**
	 * Index in dest_name_detail of chexk_marker's entry, or -1.
	 */
	private int last_mark = -1;
	/**
	 * Category name of the last button tapped, or road; the marker tap uses it to choose between
	 * the detail panel and the route popup.
	 */
	private String dest_type = "scenic";
	/**
	 * Destinations of the chosen topic, rebuilt by listtopicDests and drawn by initOverlay().
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<>();
	/**
	 * Type of the topic last drawn; the tap handlers use it for icons of entries with no parsable
	 * type array.
	 */
	private String topic_type = "";
	/**
	 * Index of the topic shown in the header, within list_topic_around.
	 */
	private int toicp_posit = -1;

	/**
	 * Handler for request results, created with the activity: 1 network toast, 2 data toast, 3
	 * topic list, 4 topic markers, 5 around redraw, 6 road overlays and list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					Toast.makeText(OverlayAroundDestActivity.this.getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(OverlayAroundDestActivity.this.getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();
					break;
				case 3:
					// list_topic_around is filled by then, so the heading count and the adapter
					// match the reply.
					OverlayAroundDestActivity.this.ListTese();
					break;
				case 4:
					// lvdata must be rebuilt from the new topicDetail before initOverlay() draws
					// it.
					OverlayAroundDestActivity.this.listtopicDests();
					OverlayAroundDestActivity.this.initOverlay();
					break;
				case 5:
				{
					//按category将周边目的地分类，然后重绘地图
					dest_categorys_scenic.clear();
					dest_categorys_hotel.clear();
					dest_categorys_food.clear();
					dest_categorys_ent.clear();
					dest_categorys_shopping.clear();
					dest_categorys_transport.clear();
					dest_categorys_life.clear();
					dest_categorys_other.clear();
					// Same split as in onCreate, against the new list_around: an entry whose
					// category array cannot be parsed lands in no list.
					for (int i = 0; i < list_around.size(); i++) {
						try {
							JSONArray array = new JSONArray(((HashMap) list_around.get(i)).get("category").toString());
							for (int i1 = 0; i1 < array.length(); i1++) {
								String s = array.get(i1).toString();
								if (s.equals("scenic")) {
									dest_categorys_scenic.add(list_around.get(i));
								} else if (s.equals("hotel")) {
									dest_categorys_hotel.add(list_around.get(i));
								} else if (s.equals("food")) {
									dest_categorys_food.add(list_around.get(i));
								} else if (s.equals("ent")) {
									dest_categorys_ent.add(list_around.get(i));
								} else if (s.equals("shopping")) {
									dest_categorys_shopping.add(list_around.get(i));
								} else if (s.equals("transport")) {
									dest_categorys_transport.add(list_around.get(i));
								} else if (s.equals("life")) {
									dest_categorys_life.add(list_around.get(i));
								} else if (s.equals("other")) {
									dest_categorys_other.add(list_around.get(i));
								}
							}
						} catch (JSONException e) {
						}
					}
					// Map and both aligned lists are cleared together, so the redraw starts them
					// from empty and in step.
					dest_name_detail.clear();
					listMarker.clear();
					mBaiduMap.clear();
					// Roads go back first, since clear() removed them.
					OverlayAroundDestActivity.this.initOverlayRoad();
					OverlayAroundDestActivity activity = OverlayAroundDestActivity.this;
					activity.initOverlay(activity.dest_categorys_scenic, "51");
					break;
				}
				case 6:
					// getroad already built the highlighted overlays; the plain ones are built
					// here in the same road order, then the road list is shown.
					OverlayAroundDestActivity.this.initOverlayRoadIntersect();
					OverlayAroundDestActivity.this.initView();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Wires every view and listener, splits the around list by category, starts location updates,
	 * draws roads and scenic markers, loads button faces, starts the config read and fills both
	 * colour tables.
	 */
	@Override
	     public void onCreate(Bundle savedInstanceState) {
	          super.onCreate(savedInstanceState);
		// Has to come before setContentView, since a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.e("OverlayAroundDestActivi","onCreate: come_in");

		// Keeps the screen on while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	     setContentView(R.layout.activity_overlay_around_dest);

		UIhandler=new UIHandler();

		app= (YWDApplication)getApplicationContext();

			// getExtras() is used without a null check, so the starting intent must carry extras.
			getBundle = getIntent().getExtras();
        	DestName = getBundle.getString("DestName");
        	Baidu_lnglat = getBundle.getString("Baidu_lnglat");
        	Cover = getBundle.getString("Cover");
			Baidu_range= getBundle.getString("Baidu_range");



		img_cover=(ImageView)findViewById(R.id.img_cover);


		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_top_title=(TextView)findViewById(R.id.tv_top_titles);


		tv_check_name=(TextView)findViewById(R.id.tv_check_name);
		lay_road_detail=(LinearLayout)findViewById(R.id.lay_road_detail);
		tv_road_title=(TextView)findViewById(R.id.tv_road_title);

		btn_front=(ImageButton)findViewById(R.id.btn_front);
		// Needs list_topic_around loaded and topicAdapter built by ListTese; the reply is parsed
		// by gettopic and redraws the topic markers.
		btn_front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toicp_posit=toicp_posit+1;
				// With three topics, index 2 steps to 3, which is above size minus 1, so it wraps
				// to 0.
				if(toicp_posit>list_topic_around.size()-1){
					toicp_posit=0;
				}
				topicid=list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type_reutrn=list_topic_around.get(toicp_posit).get("type").toString();
				// wan, gou, kan and chi each set a button face and a badge; any other type leaves
				// both as they were.
				if(type_reutrn.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type_reutrn.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type_reutrn.equals("kan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type_reutrn.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}

				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				// Tag get_topic routes the reply to gettopic in OnSuccess, and success posts
				// message 4.
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid).setCallback(OverlayAroundDestActivity.this).execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
				// Dropped because the redraw replaces every marker.
				chexk_marker = null;
			}
		});
		btn_topic_next=(ImageButton)findViewById(R.id.btn_topic_next);
		btn_topic_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With three topics, index 0 steps to -1 and wraps to 2.
				toicp_posit=toicp_posit-1;
				if(toicp_posit<0){
					toicp_posit=list_topic_around.size()-1;
				}
				topicid=list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type_reutrn=list_topic_around.get(toicp_posit).get("type").toString();
				if(type_reutrn.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type_reutrn.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type_reutrn.equals("kan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type_reutrn.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid).setCallback(OverlayAroundDestActivity.this).execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
				chexk_marker = null;
			}
		});

		img_topic_type=(ImageView)findViewById(R.id.img_topic_type);
		img_topic_cover=(ImageView)findViewById(R.id.img_topic_cover);
		img_topic_title=(TextView)findViewById(R.id.img_topic_title);



		layout_topic_top=(RelativeLayout)findViewById(R.id.layout_topic_top);
		layout_topic_check=(RelativeLayout)findViewById(R.id.layout_topic_check);
		// Passes the topic from the last successful get_topic reply; before one arrives,
		// topicDetail is null.
		layout_topic_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bdl = new Bundle();
				bdl.putSerializable("topicDetail",topicDetail);

				Intent it=new Intent(OverlayAroundDestActivity.this, TeSeDetailActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtras(bdl);
				startActivity(it);
			}
		});
		layout_top=(RelativeLayout)findViewById(R.id.layout_top);
		tv_road_name=(TextView)findViewById(R.id.tv_road_name);
		tv_road_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		tv_max_altitude=(TextView)findViewById(R.id.tv_max_altitude);
		tv_road_lenth=(TextView)findViewById(R.id.tv_road_lenth);
		tv_min_altitude=(TextView)findViewById(R.id.tv_min_altitude);
		tv_is_key_dest=(TextView)findViewById(R.id.tv_is_key_dest);
		lin_road_name=(LinearLayout)findViewById(R.id.lin_road_name);
		lay_dest_detail=(RelativeLayout)findViewById(R.id.lay_dest_detail);
		// event_type 5 takes no UIThread branch; the reply goes through OnSuccess under tag
		// dest_scenic, where ScenicMainContents parses it.
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event_type=5;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest")
						.setTag("dest_scenic")
						.addParam("destid", destid).addParam("field", "topic,around_topic")
						.setCallback(OverlayAroundDestActivity.this).execute();
			}
		});
		
		lv_tese=(ListView)findViewById(R.id.lv_tese);




		img_dest_cover=(ImageView)findViewById(R.id.img_dest_cover);
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts the open road's plain line back and takes its coloured one off before
				// returning to the list.
				if(posit>=0){
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit=-1;
				}
				lay_road_detail.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		});


        // initialize
	        tv_title.setText(DestName);
	        // Finds the destination marker by title to fill the panel name and destid, resets any
	        // selected marker's icon, then centres on the destination.
	        tv_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_title.setTextColor(0xFF2CBCEB);
					tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
					for (int i = 0; i < listMarker.size(); i++) {
						// Other markers carry a destid or, for destid -1, their list index, so
						// only the destination marker matches dest_id.
						if (listMarker.get(i).getTitle().equals(dest_id)) {
							Marker clickMarker = listMarker.get(i);
							lay_dest_detail.setVisibility(View.GONE);
							// Returns the previous selection to the unselected icon of the current
							// fallback id.
							if(chexk_marker!=null){
								bdA1=BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
								chexk_marker.setIcon(bdA1);
							}

							tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
							destid=dest_name_detail.get(i).get("destid").toString();
						}
					}

					// myLat1 and myLon1 stay 0 until a marker pass parses Baidu_lnglat, so a tap
					// before that, or at non-positive coordinates, gives the unknown-position
					// toast.
					double double_lantiude=myLat1;
					if(double_lantiude>0d & (myLon1>0d) ) {
						center2destLoc();
					}else{
						Toast.makeText(getApplicationContext(), R.string.unknow_position, Toast.LENGTH_LONG).show();
					}
				}
			});


			// Serializable extra; its size is read at once, so it must be present.
			list_around=(ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("list_around");
	        // category is a JSON array string; with ["scenic","food"] the entry joins both the
	        // scenic and the food list.
	        for(int i=0;i<list_around.size();i++){
				JSONArray jsonArray_room_types = null;
				try {
					jsonArray_room_types = new JSONArray(list_around.get(i).get("category").toString());
					for(int k=0;k<jsonArray_room_types.length();k++){
                        String category =jsonArray_room_types.get(k).toString();
						if (category.equals("scenic")){
							dest_categorys_scenic.add(list_around.get(i));
						}else if (category.equals("hotel")) {
							dest_categorys_hotel.add(list_around.get(i));
						}else if (category.equals("food")) {
							dest_categorys_food.add(list_around.get(i));
						}else if (category.equals("ent")) {
							dest_categorys_ent.add(list_around.get(i));
						}else if (category.equals("shopping")) {
							dest_categorys_shopping.add(list_around.get(i));
						}else if (category.equals("transport")) {
							dest_categorys_transport.add(list_around.get(i));
						}else if (category.equals("life")) {
							dest_categorys_life.add(list_around.get(i));
						}else if (category.equals("other")) {
							dest_categorys_other.add(list_around.get(i));
						}
					}

				} catch (JSONException e) {

				}
            }
			// Id of this destination, compared with marker titles and sent with every around and
			// topic request.
			dest_id=(String)getIntent().getSerializableExtra("dest_id");

			btn_my_loc=(CheckBox)findViewById(R.id.btn_my_loc);
			// Animates to the last stored fix; before any fix both fields are 0.
			btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					if (btn_my_loc.isChecked()) {
						isFirstLoc = true;
						LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
						MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(14.0f).build());
						mBaiduMap.animateMapStatus(u);
					} else {
						center2destLoc();
					}
				}
			});
			listview=(ListView) findViewById(R.id.listview);


			rel_bottom=(RelativeLayout)findViewById(R.id.rel_bottom);

			lay_tese=(LinearLayout)findViewById(R.id.lay_tese);
			// The blurred drawable becomes the topic layer background once the view's queue runs
			// the posted task.
			setBackground(R.drawable.touming);


			btn_scenic =(ImageButton)findViewById(R.id.btn_scenic);
			btn_hotel =(ImageButton)findViewById(R.id.btn_hotel);
			btn_food =(ImageButton)findViewById(R.id.btn_food);
			btn_ent =(ImageButton)findViewById(R.id.btn_ent);
			btn_shopping =(ImageButton)findViewById(R.id.btn_shopping);
			btn_transport =(ImageButton)findViewById(R.id.btn_transport);
			btn_life =(ImageButton)findViewById(R.id.btn_life);
			btn_other =(ImageButton)findViewById(R.id.btn_other);
			btn_road =(ImageButton)findViewById(R.id.btn_road);

			btn_scenic.setOnClickListener(this);
			btn_hotel.setOnClickListener(this);
			btn_food.setOnClickListener(this);
			btn_ent.setOnClickListener(this);
			btn_shopping.setOnClickListener(this);
			btn_transport.setOnClickListener(this);
			btn_life.setOnClickListener(this);
			btn_other.setOnClickListener(this);
			btn_road.setOnClickListener(this);


			// Non-empty: the strip gets the first road's title but stays hidden until a button
			// shows it. Empty: the road button is hidden as well.
			list_roads=app.getDest_roads();
			if(list_roads.size()>0){
				lin_road_name.setVisibility(View.GONE);
				tv_road_name.setText(list_roads.get(0).get("title").toString());
			}else{
				btn_road.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.GONE);
			}

	// Only categories with at least one entry keep their button.
	if(dest_categorys_scenic.size()<1){
		btn_scenic .setVisibility(View.GONE);
	}else{
		btn_scenic .setVisibility(View.VISIBLE);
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


			ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
        
	        
	        btn_tese = (ImageButton) findViewById(R.id.btn_tese);
			// Bundle.getInt returns 0 for a missing key, so an absent around_all also hides the
			// topic button.
			if(getBundle.getInt("around_all")==0){
				btn_tese.setVisibility(View.GONE);
			}

			// Any non-zero language setting hides the topic button too.
			if(YWDApplication.util.getLanguage()!=0){
				btn_tese.setVisibility(View.GONE);
			}

	        // Closes both popups, toggles the topic layer, resets every category face and counter
	        // to 0 so the next category tap redraws, and hides the road and destination panels.
	        btn_tese.setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}


					// 0: show and fetch; 2, 4 and so on: show the list already fetched; odd: hide.
					// A topic pick raises the count too, so after a tap (0 to 1) and a pick (1 to
					// 2) the next tap shows the list again.
					if(check_tese%2==0){
						lay_tese.setVisibility(View.VISIBLE);
						btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
						if(check_tese==0) {
							event_type = 1;
							DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
							// Tag get_topic_around; on success message 3 builds the topic list.
							YWDAPI.Get("/topic/around").setTag("get_topic_around").addParam("destid", dest_id).setCallback(OverlayAroundDestActivity.this).execute();
						}
					}else{
						btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
						lay_tese.setVisibility(View.GONE);
					}
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));

					listview.setVisibility(View.GONE);
					lay_road_detail.setVisibility(View.GONE);
					lay_dest_detail.setVisibility(View.GONE);

					int_scenic=0;
					int_hotel=0;
					int_food=0;
					int_ent=0;
					int_shopping=0;
					int_transport=0;
					int_life=0;
					int_other=0;
					int_road=0;


					check_tese++;
				}
			});
        


	       // 初始化地图
	        mMapView = (MapView) findViewById(R.id.bmapView);
	        mBaiduMap = mMapView.getMap();
			mUiSettings = mBaiduMap.getUiSettings();
			// Tilt gestures are off.
			mUiSettings.setOverlookingGesturesEnabled(false);


			// Fixed start view at zoom 18; the marker pass later in onCreate calls zoomToSpan, and
			// onMapLoaded calls it again.
			LatLng latLng = new LatLng(29.840601, 121.560881);
			// 设置初始位置，比例尺等
			MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
			// 隐藏缩放控件
			mMapView.showZoomControls(false);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			// 设置地图状态
	        mBaiduMap.setMapStatus(mMapStatusUpdate);


	        // A map tap closes the open road, panels and route popup and returns the selected
	        // marker to its unselected icon.
	        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng arg0) {
					if(posit>=0){
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
						posit=-1;
					}
					btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
					int_road=0;

					lay_road_detail.setVisibility(View.GONE);
					listview.setVisibility(View.GONE);

					lay_dest_detail.setVisibility(View.GONE);
					tv_title.setTextColor(0xFFFFFFFF);
					tv_title.setBackgroundResource(R.drawable.zhoubian_left_bai);
					mBaiduMap.hideInfoWindow();

					// After a destination-marker tap, only the previous selection's icon is reset;
					// chexk_marker and last_mark keep their values.
					if (is_dest_id){
						if(chexk_marker!=null){
							bdA1=BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
							chexk_marker.setIcon(bdA1);
						}
					}else{
						is_dest_id=false;
						if(chexk_marker!=null){
							// Rebuilds the unselected icon the way initOverlay made it: key
							// destinations get the inflated label, single-type entries
							// map_unselected plus their typeid, others the fallback id.
							if (dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")) {
								View view = OverlayAroundDestActivity.this.getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
								TextView map_is_key_dest_name= (TextView) view.findViewById(R.id.tv_name);
								ImageView img_bg=(ImageView)view.findViewById(R.id.img_bg);
								img_bg.setImageResource(R.drawable.poi_keydest);
								map_is_key_dest_name.setText(dest_name_detail.get(last_mark).get("name").toString());
								bdA1 = BitmapDescriptorFactory.fromView(view);
								mBaiduMap.hideInfoWindow();
							}else{
								try {
									JSONArray jsonArray_room_types = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
									// Exactly one type: the loop runs once on element 0, so
									// [{typeid:51}] gives map_unselected51.png1; zero or several
									// types use map_selected_mapid.
									if(jsonArray_room_types.length()<=1 && jsonArray_room_types.length()!=0) {
										for (int i = 0; i < jsonArray_room_types.length(); i++) {
											JSONObject explrObject_room_types = null;
											explrObject_room_types = (JSONObject) jsonArray_room_types.opt(0);
											String id = explrObject_room_types.getString("typeid");
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + id + ".png1"));
										}

									}else{
										bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
									}
								} catch (JSONException e) {
									// Entries without a parsable type array, such as topic
									// destinations, fall back to the topic type's icon; any other
									// topic type leaves bdA1 as it was.
									if(topic_type.equals("chi")){
										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
									}else if(topic_type.equals("wan")){
										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
									}else if(topic_type.equals("gou")){
										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
									}else if(topic_type.equals("kan")){
										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
									}
								}
							}
							chexk_marker.setIcon(bdA1);
						}
						// Selection is cleared only on this path.
						last_mark=-1;
						chexk_marker=null;
					}
				}

				@Override
				public void onMapPoiClick(MapPoi arg0) {

				}
	        });
	        
	        
	        // Location layer on, so the fixes from myListener are drawn.
	        mBaiduMap.setMyLocationEnabled(true);
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();
			// 打开GPS
			option.setOpenGps(true);
			// gcj02，返回的是国测局经纬度坐标系，bd09返回的是百度墨卡托坐标系，bd09ll表示百度经纬度坐标系
			option.setCoorType("bd09ll");
			// Asks for a fix about every 1000 ms.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			
	        // Both aligned lists start empty before the first pass.
	        dest_name_detail.clear();
	        listMarker.clear();

			// Roads first, then scenic markers with 51 as fallback icon id, matching the scenic
			// face shown as selected.
			initOverlayRoad();
			initOverlay(dest_categorys_scenic,"51");
	        
	        // Marker taps restore the previous selection, select the tapped marker and show either
	        // the destination panel or a route popup.
	        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				/**
				 * 地图 Marker 覆盖物点击事件监听函数
				 * 
				 * @param marker
				 *            被点击的 marker
				 */

				public boolean onMarkerClick(final Marker marker) {
					// Route popup button, used when the tapped marker does not open the panel.
					View view = OverlayAroundDestActivity.this.getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
					Button map_point_detail_name = (Button) view.findViewById(R.id.tv_map_point_detail);
					// Scans by title, so index i also points into dest_name_detail; gray road pins
					// are not in listMarker.
					for (int i = 0; i < listMarker.size(); i++) {
						if (marker.getTitle().equals(listMarker.get(i).getTitle()) ) {
							// Destination marker: sets is_dest_id and resets the previous
							// selection's icon, leaving chexk_marker and last_mark unchanged.
							if (listMarker.get(i).getTitle().equals(dest_id)) {
								is_dest_id=true;
								if(chexk_marker!=null){
									bdA1=BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
									chexk_marker.setIcon(bdA1);
								}
								
							}else{
								is_dest_id=false;
								if(chexk_marker!=null){
									// The previous selection's icon is restored before a new one
									// is taken, by the same rules as a map tap.
									if (dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")) {
										View keyDestView = OverlayAroundDestActivity.this.getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
										TextView map_is_key_dest_name= (TextView) keyDestView.findViewById(R.id.tv_name);
										ImageView img_bg=(ImageView)keyDestView.findViewById(R.id.img_bg);
										img_bg.setImageResource(R.drawable.poi_keydest);
										map_is_key_dest_name.setText(dest_name_detail.get(last_mark).get("name").toString());
										bdA1 = BitmapDescriptorFactory.fromView(keyDestView);
										mBaiduMap.hideInfoWindow();
									}else{
										try {
											JSONArray jsonArray_room_types = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
											if(jsonArray_room_types.length()<=1 && jsonArray_room_types.length()!=0) {
												for (int j = 0; j < jsonArray_room_types.length(); j++) {
													JSONObject explrObject_room_types = null;
													explrObject_room_types = (JSONObject) jsonArray_room_types.opt(0);
													String id = explrObject_room_types.getString("typeid");
													bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + id + ".png1"));
												}
											}else{
												bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
											}
										} catch (JSONException e) {
											if(topic_type.equals("chi")){
												bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
											}else if(topic_type.equals("wan")){
												bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
											}else if(topic_type.equals("gou")){
												bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
											}else if(topic_type.equals("kan")){
												bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
											}
										}
									}
									chexk_marker.setIcon(bdA1);
								}
								// New selection's index and marker.
								last_mark=i;
								chexk_marker=marker;
							}
							// Name on the route popup button.
							map_point_detail_name.setText(dest_name_detail.get(i).get("name").toString());
							map_point_detail_name.setTextSize(12);
							// Coordinates and name captured for the route screen the popup opens.
							final String myLon = dest_name_detail.get(i).get("myLon1").toString();
							final String myLat = dest_name_detail.get(i).get("myLat1").toString();
							final String name = dest_name_detail.get(i).get("name").toString();
							InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									Intent it = new Intent(OverlayAroundDestActivity.this, RoutePlanDemo.class);
									Bundle bd = new Bundle();
									bd.putString("lat", myLat);
									bd.putString("lon", myLon);
									bd.putString("name", name);
									it.putExtras(bd);
									startActivity(it);
								}
							};
							// The destination marker gets neither panel nor popup, only the name
							// set above.
							if(!is_dest_id) {
								// Key destinations open the panel and get the label view with the
								// selected background.
								if (dest_name_detail.get(i).get("is_key_dest").toString().equals("true")) {
									lay_dest_detail.setVisibility(View.VISIBLE);
									YWDImage.Create(OverlayAroundDestActivity.this,dest_name_detail.get(i).get("cover").toString(),350, 350, 1, 50).into(img_dest_cover);
									tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
									destid = dest_name_detail.get(i).get("destid").toString();
									if (dest_name_detail.get(i).get("is_key_dest").toString().equals("true")) {
										tv_is_key_dest.setVisibility(View.VISIBLE);
									} else {
										tv_is_key_dest.setVisibility(View.GONE);
									}
									View keyDestView = OverlayAroundDestActivity.this.getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
									TextView map_is_key_dest_name = (TextView) keyDestView.findViewById(R.id.tv_name);
									ImageView img_bg = (ImageView) keyDestView.findViewById(R.id.img_bg);
									map_is_key_dest_name.setText(dest_name_detail.get(i).get("name").toString());
									img_bg.setImageResource(R.drawable.poi_keydest_selected);
									bdA1 = BitmapDescriptorFactory.fromView(keyDestView);
									mBaiduMap.hideInfoWindow();
								} else  {
									// Other entries get a map_selected icon by the same one-type
									// rule, falling back to the selected topic icons.
									try {
										JSONArray jsonArray_room_types = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
										if(jsonArray_room_types.length()<=1 && jsonArray_room_types.length()!=0) {
											for (int j = 0; j < jsonArray_room_types.length(); j++) {
												JSONObject explrObject_room_types = null;
												explrObject_room_types = (JSONObject) jsonArray_room_types.opt(0);
												String id = explrObject_room_types.getString("typeid");
												bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_selected" + id + ".png1"));
											}
										}else{
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_selected" + map_selected_mapid + ".png1"));
										}
									} catch (JSONException e) {
										if(topic_type.equals("chi")){
											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi_selected);
										}else if(topic_type.equals("wan")){
											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan_selected);
										}else if(topic_type.equals("gou")){
											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou_selected);
										}else if(topic_type.equals("kan")){
											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan_selected);
										}
									}
									lay_dest_detail.setVisibility(View.GONE);
									// Panel for scenic, food or hotel categories and for chi or
									// wan topics, unless destid is -1; other markers get the route
									// popup with a y offset of -80.
									if((dest_type.equals("food") || dest_type.equals("scenic") || topic_type.equals("chi")
											|| topic_type.equals("wan") || dest_type.equals("hotel"))
											& !dest_name_detail.get(i).get("destid").toString().equals("-1")) {
										lay_dest_detail.setVisibility(View.VISIBLE);
										YWDImage.Create(OverlayAroundDestActivity.this, dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50).into(img_dest_cover);
										tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
										destid = dest_name_detail.get(i).get("destid").toString();
										if (dest_name_detail.get(i).get("is_key_dest").toString().equals("true")) {
											tv_is_key_dest.setVisibility(View.VISIBLE);
										} else {
											tv_is_key_dest.setVisibility(View.GONE);
										}
									}else{
										// Route popup anchored at the tapped marker's position.
										LatLng llTese = marker.getPosition();
										mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), llTese, -80, listener);
										mBaiduMap.showInfoWindow(mInfoWindow);
									}
								}
								marker.setIcon(bdA1);
							}
						}
					}
					// Returning true marks the tap as handled.
					return true;
				}
			});
	        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				/**
				 * 地图加载完成回调函数
				 */
				@Override
				public void onMapLoaded() {
					// overlayManager is set by the marker pass above, which runs before this
					// callback is registered.
					overlayManager.zoomToSpan();
				}
			});

			btn_km =(Button)findViewById(R.id.btn_km);
			btn_km.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A tap while the distance popup shows only closes it; otherwise a new popup
					// opens with the row matching the button text highlighted, 5000 for any other
					// text.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						return;
					}
					initmPopupWindowView();

					if(btn_km.getText().toString().trim().contains("1000")){

						btn_km1000.setTextColor(0xFF2CBCEB);
						btn_km3000.setTextColor(0xFFFFFFFF);
						btn_km5000.setTextColor(0xFFFFFFFF);
					}else if(btn_km.getText().toString().trim().contains("3000")){
						btn_km1000.setTextColor(0xFFFFFFFF);
						btn_km3000.setTextColor(0xFF2CBCEB);
						btn_km5000.setTextColor(0xFFFFFFFF);
					}else{
						btn_km1000.setTextColor(0xFFFFFFFF);
						btn_km3000.setTextColor(0xFFFFFFFF);
						btn_km5000.setTextColor(0xFF2CBCEB);
					}
					popupwindow.showAsDropDown(view, 0, 5);
				}
			});


		// Faces for the category buttons and the All row; a missing file yields null.
		bitmap51unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected51.png1");
		bitmap51seleted =getLoacalBitmap(DBDIR+"filterbar_selected51.png1");
		bitmap52unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected52.png1");
		bitmap52seleted =getLoacalBitmap(DBDIR+"filterbar_selected52.png1");
		bitmap53unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected53.png1");
		bitmap53seleted =getLoacalBitmap(DBDIR+"filterbar_selected53.png1");
		bitmap54unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected54.png1");
		bitmap54seleted =getLoacalBitmap(DBDIR+"filterbar_selected54.png1");
		bitmap55unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected55.png1");
		bitmap55seleted =getLoacalBitmap(DBDIR+"filterbar_selected55.png1");
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		bitmap56unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected56.png1");
		bitmap56seleted =getLoacalBitmap(DBDIR+"filterbar_selected56.png1");
		bitmap57unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected57.png1");
		bitmap57seleted =getLoacalBitmap(DBDIR+"filterbar_selected57.png1");
		bitmap58unseleted =getLoacalBitmap(DBDIR+"filterbar_unselected58.png1");
		bitmap58seleted =getLoacalBitmap(DBDIR+"filterbar_selected58.png1");
		bitmap51filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected51.png1");
		bitmap52filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected52.png1");
		bitmap53filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected53.png1");
		bitmap54filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected54.png1");
		bitmap55filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected55.png1");
		bitmap56filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected56.png1");
		bitmap57filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected57.png1");
		bitmap58filterbox_unseleted =getLoacalBitmap(DBDIR+"filterbox_unselected58.png1");

		// Scenic starts selected to match int_scenic 1 and the markers drawn above.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);

		// This dialog stays up until UIHandler closes it after the config read.
		showRequestDialog();
		// event_type is still 0, so this run reads the sub-type config.
		thread = new UIThread();
		thread.start();


		// Entries 0 to 255: red ff, green rising from 00, blue 00. toHexString gives one digit
		// below 16, hence the extra 0: index 10 gives FF0a00.
		for (int Index = 0; Index <= 255; Index++) {
			if(Index < 16){
				Colors[Index] = "FF0"+Integer.toHexString(Index)+"00";
			}
			else{
				Colors[Index] = "FF"+Integer.toHexString(Index)+"00";
			}
		}
		// Entries 511 down to 256: green ff with red rising from 00, so 511 is 00FF00 and 256 is
		// ffFF00.
		for (int Index = 0; Index <= 255; Index++) {
			if(Index < 16){
				Colors[511-Index] = "0"+Integer.toHexString(Index)+"FF00";
			}
			else{
				Colors[511-Index] = Integer.toHexString(Index)+"FF00";
			}
		}
		// 50 plus the index always has two hex digits: index 0 gives 323232, index 150 gives
		// c8c8c8.
		for (int Index = 0; Index < 151; Index++) {
				ColorsRoad[Index]=Integer.toHexString(50+Index)+Integer.toHexString(50+Index)+Integer.toHexString(50+Index);
		 }
	
	}

	/**
	 * Decodes and blurs on the calling thread with radius 10, then posts only the background
	 * change to the view's queue.
	 */
	private void setBackground(int r) {
		Bitmap map = BitmapFactory.decodeResource(this.getResources(), r);
		map = BlurUtil.fastblur(this, map, 10);
		final Drawable newBitmapDrawable = new BitmapDrawable(map);
		lay_tese.post(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				lay_tese.setBackgroundDrawable(newBitmapDrawable);
			}
		});

	}
	/**
	 * Decodes an image file by path; a missing file gives null, and so does a file BitmapFactory
	 * cannot decode. Callers wrap the result straight into drawables or marker icons.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		 try {
			   FileInputStream fis = new FileInputStream(url);
			   return BitmapFactory.decodeStream(fis);
			  } catch (FileNotFoundException e) {
			   return null;
			  }	
	}
	
	/**
	 * Puts the topic count in the heading and binds list_topic_around; a row tap requests that
	 * topic, updates header and badge, hides the list and counts as a topic-button toggle.
	 */
	private  void ListTese()
	{
		tv_top_title.setText(DestName+ getApplicationContext().getString(R.string.secnic_feature_before) + list_topic_around.size() + getApplicationContext().getString(R.string.secnic_feature_after));
		topicAdapter = new ListAroundTopicAdapter(this,
				list_topic_around);
		lv_tese.setAdapter(topicAdapter);
		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shared with the forward and back buttons.
				toicp_posit = position;
				layout_topic_top.setVisibility(View.VISIBLE);
				topicid = list_topic_around.get(position).get("topicid").toString();
				// event_type 2 takes no UIThread branch; the reply is handled in OnSuccess under
				// get_topic.
				event_type = 2;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(OverlayAroundDestActivity.this).execute();
				YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title .setText(list_topic_around.get(toicp_posit).get("title").toString());
				String lectureType = list_topic_around.get(toicp_posit).get("type").toString();
				if(lectureType.equals("wan"))
				{
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}
				else if(lectureType.equals("gou"))
				{
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}
				else if(lectureType.equals("kan"))
				{
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}
				else if(lectureType.equals("chi"))
				{
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				topicAdapter.setSelectIndex(position);
				topicAdapter.notifyDataSetChanged();
				lay_tese.setVisibility(View.GONE);
				check_tese ++;
				// Dropped because the topic redraw replaces every marker.
				chexk_marker = null;
			}
		});
	}

	// 初始化pop
	public void initmPopupWindowView() {
		// Builds a 90 by 90 dp popup with 1000, 3000 and 5000 metre rows; each row sets btn_km and
		// distance, sets event_type 3 and requests the around list, whose reply redraws scenic
		// through handler case 5.
		View customView = getLayoutInflater().inflate(R.layout.popview_km_item,
				null, false);
		int width = DensityUtils.dp2px(this, 90);
		int height = DensityUtils.dp2px(this, 90);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the content closes the popup; returning false leaves the event unconsumed
		// by this listener.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		btn_km1000 = (TextView) customView.findViewById(R.id.btn_km1000);
		btn_km3000 = (TextView) customView.findViewById(R.id.btn_km3000);
		btn_km5000 = (TextView) customView.findViewById(R.id.btn_km5000);
		/**
		 * 以下弹出框的事件处理
		 */
		btn_km1000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_km.setText("1000"+getApplicationContext().getString(R.string.meter));
				distance = "1000";
				event_type = 3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				// Tag get_around; success posts message 5, which re-splits the categories and
				// redraws scenic.
				YWDAPI.Get("/dest/around").setTag("get_around")
						.addParam("destid", dest_id)
						.addParam("distance", distance)
						.setCallback(OverlayAroundDestActivity.this).execute();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

			}
		});
		btn_km3000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_km.setText("3000"+getApplicationContext().getString(R.string.meter));
				distance = "3000";
				event_type = 3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around").setTag("get_around")
						.addParam("destid", dest_id)
						.addParam("distance", distance)
						.setCallback(OverlayAroundDestActivity.this).execute();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

			}
		});
		btn_km5000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_km.setText("5000"+getApplicationContext().getString(R.string.meter));
				distance = "5000";
				event_type = 3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around").setTag("get_around")
						.addParam("destid", dest_id)
						.addParam("distance", distance)
						.setCallback(OverlayAroundDestActivity.this).execute();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
	}

	/**
	 * Builds the sub-type popup: list holds the category's sub-types from the config, lvdata its
	 * destinations. The All row redraws every destination; row n, up to fifteen, redraws those
	 * whose dest_types contain list entry n's typeid and is hidden when none do.
	 */
	public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> list,final ArrayList<HashMap<String, Object>> lvdata) {
		
		final View popupWindow_views = getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);
		// Popup is screen width wide and screen height minus 50 dp tall.
		int screen_height=DensityUtils.dp2px(this,50.0F);
		int widthScreen=ScreenUtils.getScreenWidth(this);
		int heithgScreen=ScreenUtils.getScreenHeight(this)-screen_height;
		popupwindowmeun = new PopupWindow(popupWindow_views, widthScreen,heithgScreen);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);		
		popupWindow_views.setOnTouchListener(new View.OnTouchListener() { 			
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		LinearLayout btn_all = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_all);
		btn_all.setVisibility(View.VISIBLE);
		btn_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the map and both aligned lists, then draws roads before markers.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				last_mark = -1;
				initOverlayRoad();
				// Draws every destination of the category with picid as fallback icon id.
				if(picid.equals("51")){
					initOverlay(lvdata,"51");
					
				}else if(picid.equals("52")){
					
					initOverlay(lvdata,"52");
					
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
				// Then repaints the category button that picid names.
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
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		// All row icon is the category's filterbox face.
		ImageView imgAll = (ImageView) popupWindow_views.findViewById(R.id.img_all);
		if(picid.equals("51")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
			
		}else if(picid.equals("52")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
		}else if(picid.equals("53")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
		}else if(picid.equals("54")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
		}else if(picid.equals("55")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
		}else if(picid.equals("56")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
		}else if(picid.equals("57")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));

		}else if(picid.equals("58")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
		}
		// Rows are filled for as many sub-types as the config lists, up to fifteen.
		int size = list.size();
		if(size>0){
			LinearLayout btn_one = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_one);
			
			// Keeps destinations having this typeid anywhere in their dest_types; a destination
			// whose type list cannot be parsed is not added.
			String ids = list.get(0).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			// Hidden when no destination has this sub-type.
			if(data_one.size()>0){
				btn_one.setVisibility(View.VISIBLE);
			}else{
				btn_one.setVisibility(View.GONE);
			}
			// Redraws only the filtered destinations with this typeid as fallback icon and sets
			// the category button to this sub-type's selected bar.
			btn_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					String type_id = list.get(0).get("typeid").toString();
					initOverlay(data_one,type_id);
					// Selected bar for the sub-type, loaded again on each tap.
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(0).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) popupWindow_views.findViewById(R.id.tv_one);
			tv_one.setText(list.get(0).get("name").toString());
			ImageView img_one = (ImageView) popupWindow_views.findViewById(R.id.img_one);
			// Row icon: filterbox_unselected plus the typeid.
			Bitmap bitmap_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(0).get("typeid").toString()+".png1");
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleted));
		
		}
		if(size>1){

			// Row two: same filter and redraw as row one, for list entry 1.
			LinearLayout btn_two = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_two);
			String ids = list.get(1).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_two.setVisibility(View.VISIBLE);
			}else{
				btn_two.setVisibility(View.GONE);
			}
			btn_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					initOverlay(data_one,list.get(1).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(1).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
					
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_two = (TextView) popupWindow_views.findViewById(R.id.tv_two);
			tv_two.setText(list.get(1).get("name").toString());
			ImageView img_two = (ImageView) popupWindow_views.findViewById(R.id.img_two);
			Bitmap bitmap_unseleteds = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(1).get("typeid").toString()+".png1");
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleteds));
		
		}
			
		// Row three, for list entry 2.
		if(size>2){

			LinearLayout btn_three = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_three);
			String ids = list.get(2).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_three.setVisibility(View.VISIBLE);
			}else{
				btn_three.setVisibility(View.GONE);
			}
			btn_three.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					initOverlay(data_one,list.get(2).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(2).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
					
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_three = (TextView) popupWindow_views.findViewById(R.id.tv_three);
			tv_three.setText(list.get(2).get("name").toString());
			ImageView img_three = (ImageView) popupWindow_views.findViewById(R.id.img_three);
			Bitmap bitmap_unseletedss = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(2).get("typeid").toString()+".png1");
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedss));
		
		}
		if(size>3){

			LinearLayout btn_four = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_four);
			String ids = list.get(3).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_four.setVisibility(View.VISIBLE);
			}else{
				btn_four.setVisibility(View.GONE);
			}
			btn_four.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// initOverlay itself resets last_mark and chexk_marker before drawing.
					initOverlay(data_one,list.get(3).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(3).get("typeid").toString()+".png1");
					if(picid.equals("51")){
					
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
				
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_four = (TextView) popupWindow_views.findViewById(R.id.tv_four);
			tv_four.setText(list.get(3).get("name").toString());
			ImageView img_four = (ImageView) popupWindow_views.findViewById(R.id.img_four);
			Bitmap bitmap_unseletedq = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(3).get("typeid").toString()+".png1");
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedq));
		
		}
		if(size>4){

			// Rows five to fifteen follow the same pattern, each for list entries 4 to 14.
			LinearLayout btn_five = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_five);
			String ids = list.get(4).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_five.setVisibility(View.VISIBLE);
			}else{
				btn_five.setVisibility(View.GONE);
			}
			btn_five.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(4).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(4).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_five = (TextView) popupWindow_views.findViewById(R.id.tv_five);
			tv_five.setText(list.get(4).get("name").toString());
			ImageView img_five = (ImageView) popupWindow_views.findViewById(R.id.img_five);
			Bitmap bitmap_unseletedqs = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(4).get("typeid").toString()+".png1");
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedqs));
		
		}
		if(size>5){

			LinearLayout btn_six = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_six);
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			String ids = list.get(5).get("typeid").toString();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_six.setVisibility(View.VISIBLE);
			}else{
				btn_six.setVisibility(View.GONE);
			}
			btn_six.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(5).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(5).get("typeid").toString()+".png1");
					if(picid.equals("51")){
					
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_six = (TextView) popupWindow_views.findViewById(R.id.tv_six);
			tv_six.setText(list.get(5).get("name").toString());
			ImageView img_six = (ImageView) popupWindow_views.findViewById(R.id.img_six);
			Bitmap bitmap_unseletedw = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(5).get("typeid").toString()+".png1");
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedw));
		
		}
		if(size>6){

			LinearLayout btn_seven = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_seven);
			String ids = list.get(6).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_seven.setVisibility(View.VISIBLE);
			}else{
				btn_seven.setVisibility(View.GONE);
			}
			btn_seven.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(6).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(6).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_seven = (TextView) popupWindow_views.findViewById(R.id.tv_seven);
			tv_seven.setText(list.get(6).get("name").toString());
			ImageView img_seven = (ImageView) popupWindow_views.findViewById(R.id.img_seven);
			Bitmap bitmap_unseletede = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(6).get("typeid").toString()+".png1");
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletede));
		
		}
		if(size>7){

			LinearLayout btn_eight = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_eight);
			String ids = list.get(7).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_eight.setVisibility(View.VISIBLE);
			}else{
				btn_eight.setVisibility(View.GONE);
			}
			btn_eight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(7).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(7).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_eight = (TextView) popupWindow_views.findViewById(R.id.tv_eight);
			tv_eight.setText(list.get(7).get("name").toString());
			ImageView img_eight = (ImageView) popupWindow_views.findViewById(R.id.img_eight);
			Bitmap bitmap_unseletedr = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(7).get("typeid").toString()+".png1");
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedr));
		
		}
		if(size>8){

			LinearLayout btn_nine = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_nine);
			String ids = list.get(8).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_nine.setVisibility(View.VISIBLE);
			}else{
				btn_nine.setVisibility(View.GONE);
			}
			btn_nine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(8).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(8).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_nine = (TextView) popupWindow_views.findViewById(R.id.tv_nine);
			tv_nine.setText(list.get(8).get("name").toString());
			ImageView img_nine = (ImageView) popupWindow_views.findViewById(R.id.img_nine);
			Bitmap bitmap_unseletedt = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(8).get("typeid").toString()+".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedt));
		
		}
		if(size>9){

			LinearLayout btn_ten = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_ten);
			String ids = list.get(9).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_ten.setVisibility(View.VISIBLE);
			}else{
				btn_ten.setVisibility(View.GONE);
			}
			btn_ten.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(9).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(9).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
					
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_ten = (TextView) popupWindow_views.findViewById(R.id.tv_ten);
			tv_ten.setText(list.get(9).get("name").toString());
			ImageView img_ten = (ImageView) popupWindow_views.findViewById(R.id.img_ten);
			Bitmap bitmap_unseletedy = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(9).get("typeid").toString()+".png1");
			img_ten.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedy));
		
		}
		if(size>10){

			LinearLayout btn_eleven = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_eleven);
			String ids = list.get(10).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_eleven.setVisibility(View.VISIBLE);
			}else{
				btn_eleven.setVisibility(View.GONE);
			}
			btn_eleven.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(10).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(10).get("typeid").toString()+".png1");
					if(picid.equals("51")){
					
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_eleven = (TextView) popupWindow_views.findViewById(R.id.tv_eleven);
			tv_eleven.setText(list.get(10).get("name").toString());
			ImageView img_eleven = (ImageView) popupWindow_views.findViewById(R.id.img_eleven);
			Bitmap bitmap_unseleteda = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(10).get("typeid").toString()+".png1");
			img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleteda));

		}
		if(size>11){

			LinearLayout btn_twelve = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_twelve);
			String ids = list.get(11).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_twelve.setVisibility(View.VISIBLE);
			}else{
				btn_twelve.setVisibility(View.GONE);
			}
			btn_twelve.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(11).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(11).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_twelve = (TextView) popupWindow_views.findViewById(R.id.tv_twelve);
			tv_twelve.setText(list.get(11).get("name").toString());
			ImageView img_twelve = (ImageView) popupWindow_views.findViewById(R.id.img_twelve);
			Bitmap bitmap_unseletedb = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(11).get("typeid").toString()+".png1");
			img_twelve.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedb));

		}
		if(size>12){

			LinearLayout btn_thirteen = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_thirteen);
			String ids = list.get(12).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_thirteen.setVisibility(View.VISIBLE);
			}else{
				btn_thirteen.setVisibility(View.GONE);
			}
			btn_thirteen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(12).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(12).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_thirteen = (TextView) popupWindow_views.findViewById(R.id.tv_thirteen);
			tv_thirteen.setText(list.get(12).get("name").toString());
			ImageView img_thirteen = (ImageView) popupWindow_views.findViewById(R.id.img_thirteen);
			Bitmap bitmap_unseletedn = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(12).get("typeid").toString()+".png1");
			img_thirteen.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedn));

		}
		if(size>13){

			LinearLayout btn_fourteen = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_fourteen);
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			String ids = list.get(13).get("typeid").toString();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_fourteen.setVisibility(View.VISIBLE);
			}else{
				btn_fourteen.setVisibility(View.GONE);
			}
			btn_fourteen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(13).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(13).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_fourteen = (TextView) popupWindow_views.findViewById(R.id.tv_fourteen);
			tv_fourteen.setText(list.get(13).get("name").toString());
			ImageView img_fourteen = (ImageView) popupWindow_views.findViewById(R.id.img_fourteen);
			Bitmap bitmap_unseletedm = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(13).get("typeid").toString()+".png1");
			img_fourteen.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedm));
		
		}
		// Fifteenth and last row, for list entry 14; sub-types past it get no row.
		if(size>14){

			LinearLayout btn_fifteen = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_fifteen);
			String ids = list.get(14).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_fifteen.setVisibility(View.VISIBLE);
			}else{
				btn_fifteen.setVisibility(View.GONE);
			}
			btn_fifteen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(14).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(14).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
					
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_fifteen = (TextView) popupWindow_views.findViewById(R.id.tv_fifteen);
			tv_fifteen.setText(list.get(14).get("name").toString());
			ImageView img_fifteen = (ImageView) popupWindow_views.findViewById(R.id.img_fifteen);
			Bitmap bitmap_unseleteddd = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(14).get("typeid").toString()+".png1");
			img_fifteen.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleteddd));
		
		}
	}

    /**
     * Draws one category or sub-type: each entry of poitype dest, cesuo, tingchechang or
     * canyindian other than the destination gets an icon, a marker titled by destid and a detail
     * map; then the destination marker, then a zoom.
     */
    public void initOverlay(ArrayList<HashMap<String, Object>> list, String map_selected_mapid) {
        // Kept for the tap handlers, which rebuild icons of markers with zero or several types
        // from it.
        this.map_selected_mapid = map_selected_mapid;
        last_mark = -1;
        chexk_marker = null;
        this.list = new ArrayList<OverlayOptions>();
        String poitype, key_dest_id;
        for (int i = 0; i < list.size(); i++) {
            poitype = list.get(i).get("poitype").toString();
            key_dest_id = list.get(i).get("destid").toString();
            // Other poitypes are not drawn here; initOverlayRoad pins road stops of those poitypes
            // in grey.
            if ((poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) && !key_dest_id.equals(dest_id)) {
                // Key destinations get a label view on the poi_keydest background instead of a
                // type icon.
                if (list.get(i).get("is_key_dest").toString().equals("true")) {
                    View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv_name);
                    ImageView img = (ImageView) view.findViewById(R.id.img_bg);
                    img.setImageResource(R.drawable.poi_keydest);
                    tv.setText(list.get(i).get("name").toString());
                    bdA = BitmapDescriptorFactory.fromView(view);
                } else {
                    try {
                        JSONArray arr = new JSONArray(list.get(i).get("dest_types").toString());
                        // Exactly one type uses its own map_unselected icon; zero or several use
                        // the fallback id.
                        if (arr.length() <= 1 && arr.length() != 0) {
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject object = (JSONObject) (arr.opt(0));
                                String poi_type_name = object.getString("typeid");
                                bdA = BitmapDescriptorFactory.fromBitmap(OverlayAroundDestActivity.getLoacalBitmap(DBDIR + "map_unselected" + poi_type_name + ".png1"));
                            }
                        } else {
                            bdA = BitmapDescriptorFactory.fromBitmap(OverlayAroundDestActivity.getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                        }
                    } catch (JSONException e) {
                        // malformed type list: keep the previous icon
                    }
                }
                // An entry is skipped only when both coordinates are missing or empty; get_around
                // leaves the keys out for an empty lnglat array and stores empty strings for null.
                String s1 = list.get(i).get("myLat1") == null ? "" : list.get(i).get("myLat1").toString();
                String s2 = list.get(i).get("myLon1") == null ? "" : list.get(i).get("myLon1").toString();
                boolean s3 = (s1.length() == 0);
                boolean s4 = (s2.length() == 0);
                if ((s3 & s4) == false) {
                    LatLng point = new LatLng(Double.valueOf(list.get(i).get("myLat1").toString()),
                            Double.valueOf(list.get(i).get("myLon1").toString()));
                    String title = list.get(i).get("destid").toString();
                    // destid -1 marks entries without an id; the list index becomes the title, so
                    // such an entry at index 4 is titled 4.
                    if (title.equals("-1")) {
                        title = i + "";
                    }
                    OverlayOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bdA)
                            .zIndex(9)
                            .draggable(false)
                            .title(title);
                    Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
                    // Title set again on the marker, since the tap handlers match by getTitle.
                    mMarker.setTitle(title);
                    listMarker.add(mMarker);
                    this.list.add(option);
                    dest_name_detail.add(list.get(i));
                }
            }
        }
        try {
            // Destination marker goes last with the poi_current background and dest_id as title;
            // its detail map has empty fields, which is why the tap handlers treat it apart.
            JSONArray jsonArray = new JSONArray(Baidu_lnglat);
            if (jsonArray.length() > 0) {
                myLon1 = Double.valueOf(jsonArray.get(0).toString());
                myLat1 = Double.valueOf(jsonArray.get(1).toString());
                LatLng point = new LatLng(myLat1, myLon1);
                View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_name);
                ImageView img = (ImageView) view.findViewById(R.id.img_bg);
                tv.setText(DestName);
                img.setImageResource(R.drawable.poi_current);
                bdA = BitmapDescriptorFactory.fromView(view);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bdA)
                        .zIndex(9)
                        .draggable(false)
                        .title(dest_id);
                Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
                listMarker.add(mMarker);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("destid", dest_id);
                map.put("name", DestName);
                map.put("category", "");
                map.put("poitype", "");
                map.put("dest_types", "");
                map.put("cover", Cover);
                map.put("myLon1", "");
                map.put("myLat1", "");
                map.put("is_key_dest", "");
                dest_name_detail.add(map);
            }
        } catch (JSONException e) {
            // no usable coordinates for the current destination
        }


        // The manager gets this.list, which holds only the category options.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(this.list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();


    }


    /**
     * Draws each section of each application road as a width-7 polyline, white for gonglu and
     * light grey otherwise, collects each road's stops, then pins stops of the other poitypes that
     * have coordinates.
     */
    public void initOverlayRoad() {
        for (int i = 0; i < list_roads.size(); i++) {
            try {
                JSONArray arr_road = new JSONArray(list_roads.get(i).get("sections").toString());
                for (int j = 0; j < arr_road.length(); j++) {
                    JSONObject obj = (JSONObject) arr_road.opt(j);
                    JSONArray arr_baidu_coords = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> list_points = new ArrayList<LatLng>();
                    for (int k = 0; k < arr_baidu_coords.length(); k++) {
                        // Pairs are [longitude, latitude], so index 1 is the latitude; empty pairs
                        // are skipped.
                        JSONArray jsonArray = new JSONArray(arr_baidu_coords.opt(k).toString());
                        if (jsonArray.length() > 0) {
                            LatLng point = new LatLng(Double.valueOf(jsonArray.get(1).toString()),
                                    Double.valueOf(jsonArray.get(0).toString()));
                            list_points.add(point);
                        }
                    }
                    OverlayOptions option;
                    if (list_roads.get(i).get("type").toString().equals("gonglu")) {
                        option = new PolylineOptions()
                                .width(7)
                                .color(Color.WHITE)
                                .points(list_points);
                    } else {
                        int c = 0xFFD7D7D7;
                        option = new PolylineOptions()
                                .width(7)
                                .color(c)
                                .points(list_points);
                    }
                    // Added straight to the map, not to a manager, so only a clear() takes it off.
                    mBaiduMap.addOverlay(option);
                }
                // A missing stop field ends this road's stops; stops already read stay in
                // list_roads_dest.
                JSONArray arr = new JSONArray(list_roads.get(i).get("dests").toString());
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject obj = (JSONObject) arr.opt(j);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("destid", obj.getString("destid"));
                    map.put("name", obj.getString("name"));
                    map.put("category", obj.getString("category"));
                    map.put("dest_types", obj.getString("dest_types"));
                    map.put("cover", obj.getString("cover"));
                    map.put("poitype", obj.getString("poitype"));
                    map.put("altitude", obj.getString("altitude"));
                    JSONArray jsonArray = new JSONArray(obj.getString("baidu_lnglat"));
                    // An empty baidu_lnglat leaves empty coordinate strings, which the marker loop
                    // below skips.
                    if (jsonArray.length() > 0) {
                        map.put("myLon1", jsonArray.get(0));
                        map.put("myLat1", jsonArray.get(1));
                    } else {
                        map.put("myLon1", "");
                        map.put("myLat1", "");
                    }
                    map.put("photogroups", obj.getString("photogroups"));
                    map.put("photo_count", obj.getString("photo_count"));
                    map.put("photo_cover", obj.getString("photo_cover"));
                    map.put("on_road", obj.getString("on_road"));
                    list_roads_dest.add(map);
                }
            } catch (JSONException e) {
                // skip roads with malformed data
            }
        }
        // Walks all of list_roads_dest, including stops appended by earlier calls.
        for (int i = 0; i < list_roads_dest.size(); i++) {
            String poitype = list_roads_dest.get(i).get("poitype").toString();
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                continue;
            }
            if (list_roads_dest.get(i).get("myLat1").toString().length() == 0 || list_roads_dest.get(i).get("myLon1").toString().length() == 0) {
                continue;
            }
            LatLng point = new LatLng(Double.valueOf(list_roads_dest.get(i).get("myLat1").toString()),
                    Double.valueOf(list_roads_dest.get(i).get("myLon1").toString()));
            bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bdA)
                    .zIndex(9)
                    .draggable(false);
            Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
            // Title is the index into list_roads_dest; these pins are not in listMarker.
            mMarker.setTitle(i + "");
        }
    }


    /**
     * Builds one plain overlay per intersect road, white for gonglu and a fixed dark colour
     * otherwise, adds it to the map and appends its manager to arrayListAllRoadOverlay in road
     * order.
     */
    public void initOverlayRoadIntersect() {
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            try {
                JSONArray arr_road_intersect = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                List<OverlayOptions> list = new ArrayList<OverlayOptions>();
                for (int j = 0; j < arr_road_intersect.length(); j++) {
                    JSONObject obj = (JSONObject) arr_road_intersect.opt(j);
                    JSONArray arr_baidu_coords = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> list_points = new ArrayList<LatLng>();
                    for (int k = 0; k < arr_baidu_coords.length(); k++) {
                        JSONArray jsonArray = new JSONArray(arr_baidu_coords.opt(k).toString());
                        if (jsonArray.length() > 0) {
                            LatLng point = new LatLng(Double.valueOf(jsonArray.get(1).toString()),
                                    Double.valueOf(jsonArray.get(0).toString()));
                            list_points.add(point);
                        }
                    }
                    OverlayOptions option;
                    if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                        option = new PolylineOptions()
                                .width(7)
                                .color(Color.WHITE)
                                .points(list_points);
                    } else {
                        int c = 0xFF055E86;
                        option = new PolylineOptions()
                                .width(7)
                                .color(c)
                                .points(list_points);
                    }
                    list.add(option);
                }
                // A road whose JSON cannot be parsed adds no manager.
                LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
                overlayManager.setData(list);
                overlayManager.addToMap();
                arrayListAllRoadOverlay.add(overlayManager);
            } catch (JSONException e) {
                // skip roads with malformed data
            }
        }
    }


    /**
     * Builds each intersect road's highlighted overlay without adding it to the map: gonglu roads
     * through initOverlaySelectGongluIntersect, others as one two-point polyline per segment
     * coloured from Colors by altitude.
     */
    public void initOverlaySelectRoadIntersect() {
        try {
            for (int i = 0; i < list_roads_intersect.size(); i++) {
                if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                    initOverlaySelectGongluIntersect(i);
                    continue;
                }
                // The road-wide altitude range sets the colour scale for every one of its
                // sections.
                int max_altitude = Integer.valueOf(list_roads_intersect.get(i).get("max_altitude").toString());
                int min_altitude = Integer.valueOf(list_roads_intersect.get(i).get("min_altitude").toString());
                JSONArray arr_road_intersect = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                List<OverlayOptions> list = new ArrayList<OverlayOptions>();
                for (int j = 0; j < arr_road_intersect.length(); j++) {
                    JSONObject obj = (JSONObject) arr_road_intersect.opt(j);
                    int start_altitude = Integer.valueOf(obj.getString("start_altitude"));
                    int end_altitude = Integer.valueOf(obj.getString("end_altitude"));
                    JSONArray arr_baidu_coords = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> list_points = new ArrayList<LatLng>();
                    for (int k = 0; k < arr_baidu_coords.length(); k++) {
                        JSONArray jsonArray = new JSONArray(arr_baidu_coords.opt(k).toString());
                        if (jsonArray.length() > 0) {
                            LatLng point = new LatLng(Double.valueOf(jsonArray.get(1).toString()),
                                    Double.valueOf(jsonArray.get(0).toString()));
                            list_points.add(point);
                        }
                    }
                    // map the altitude range of the road onto the 512-entry color palette
                    Float f = max_altitude == min_altitude ? 0f : 512 / Float.valueOf(max_altitude - min_altitude - 0);
                    // With max 1200 and min 1000, 512/200 = 2.56 rounds half up to 3; equal
                    // altitudes give 0, which sends every segment to index 511.
                    BigDecimal b = new BigDecimal(f);
                    float f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                    int interval_count = 0;
                    int start_color = 0;
                    int end_color = 0;
                    boolean bb_reverse = false;
                    // Both branches compute start and end colours the same way; bb_reverse only
                    // changes how segments count. Rising from 1000 to 1100 over 10 points: start
                    // 511, end 211, step 30.
                    if (start_altitude > end_altitude) {
                        start_color = 512 - ((start_altitude - min_altitude) * (int) f1) - 1;
                        end_color = 512 - ((end_altitude - min_altitude) * (int) f1) - 1;
                        interval_count = (start_color - end_color) / arr_baidu_coords.length();
                        bb_reverse = true;
                    } else {
                        start_color = 512 - ((start_altitude - min_altitude) * (int) f1) - 1;
                        end_color = 512 - ((end_altitude - min_altitude) * (int) f1) - 1;
                        interval_count = (start_color - end_color) / arr_baidu_coords.length();
                        bb_reverse = false;
                    }
                    for (int k = 1; k < list_points.size(); k++) {
                        List<LatLng> list_one_select = new ArrayList<LatLng>();
                        list_one_select.add(list_points.get(k - 1));
                        list_one_select.add(list_points.get(k));
                        int current_color = 0;
                        // Reverse counts from end_color by the distance to the section end,
                        // forward from start_color; in the rising example segment 1 gets 481 and
                        // segment 9 gets 241.
                        if (bb_reverse) {
                            current_color = end_color + (interval_count * (list_points.size() - k));
                        } else {
                            current_color = start_color - (interval_count * k);
                        }
                        // Clamped to the palette, since rounding the scale can push an index past
                        // either end.
                        if (current_color > 511) {
                            current_color = 511;
                        }
                        if (current_color < 0) {
                            current_color = 0;
                        }
                        // Colors entries have no hash, so one is added before parsing.
                        int intColor = Color.parseColor("#" + Colors[current_color]);
                        OverlayOptions option = new PolylineOptions()
                                .width(7)
                                .color(intColor)
                                .points(list_one_select);
                        list.add(option);
                    }
                }
                LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
                overlayManager.setData(list);
                // Off the map until a road row opens this road.
                arrayListAllSelectRoadOverlay.add(overlayManager);
            }
        } catch (JSONException e) {
            // stop on malformed road data
        }
    }

	/**
	 * Gonglu roads on the 151-step grey ramp: kv = round(151 / (max - min)), at least 1; with max
	 * 150 and min 100 it is 3.
	 */
	public void initOverlaySelectGongluIntersect(int num) {

		try {
			int axis_z_max = Integer.valueOf(list_roads_intersect.get(num)
					.get("max_altitude").toString());
			int axis_z_min = Integer.valueOf(list_roads_intersect.get(num)
					.get("min_altitude").toString());

			JSONArray roadsections = new JSONArray(list_roads_intersect.get(num)
					.get("sections").toString());

			List<OverlayOptions> list = new ArrayList<OverlayOptions>();

			for (int j = 0; j < roadsections.length(); j++) {

				JSONObject jsonObj1 = (JSONObject) roadsections.opt(j);

				int start_altitude = Integer.valueOf(jsonObj1
						.getString("start_altitude"));
				
				int end_altitude = Integer.valueOf(jsonObj1
						.getString("end_altitude"));

				JSONArray jsarray_line = new JSONArray(
						jsonObj1.getString("baidu_coords"));
				List<LatLng> polylines = new ArrayList<LatLng>();

				for (int k = 0; k < jsarray_line.length(); k++) {

					JSONArray r1 = new JSONArray(
							jsarray_line.opt(k).toString());

					if (r1.length() > 0) {
						polylines.add(new LatLng(Double.valueOf(r1.get(1)
								.toString()), Double.valueOf(r1.get(0)
								.toString())));
					}

				}
				// 用于分段 高程
				BigDecimal bigDecimal = new BigDecimal(axis_z_max == axis_z_min ? 0f : 151.0f / (axis_z_max - axis_z_min));
				int kv = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)
						.intValue();
				if (kv == 0) {
					kv = 1;
				}

				int h = 0;
				int h_end = 0;
				int ktv = 0;
				boolean blhigh = false;

				// Rising from 100 to 150 over 10 points: h = 150, h_end = 0, ktv = 15, so segment
				// k gets 150 - 15k.
				if (start_altitude > end_altitude) {
					h = 151 - (start_altitude - axis_z_min) * kv - 1;

					h_end = 151 - (end_altitude - axis_z_min) * kv - 1;
					ktv = (h - h_end) / jsarray_line.length();
					blhigh = true;
				} else {
					h = 151 - (start_altitude - axis_z_min) * kv - 1;

					h_end = 151 - (end_altitude - axis_z_min) * kv - 1;
					ktv = (h - h_end) / jsarray_line.length();

				}

				// A zero step becomes 1.
				if (ktv == 0) {
					ktv = 1;
				}

				for (int k1 = 1; k1 < polylines.size(); k1++) {

					List<LatLng> list_polyline_xy = new ArrayList<LatLng>();

					list_polyline_xy.add(polylines.get(k1 - 1));
					list_polyline_xy.add(polylines.get(k1));

					// Falling sections count from h_end by distance to the section end, rising
					// ones down from h.
					int i = ktv * (polylines.size() - k1) + h_end;

					if (blhigh == false) {
						i = h - k1 * ktv;
					}

					// keep the index inside ColorsRoad
					if (i > 151 - 1) {
						i = 151 - 1;
					}
					if (i < 0) {
						i = 0;
					}

					// ColorsRoad entries have no hash either.
					String colorhex = "#" + ColorsRoad[i];

					OverlayOptions polyline = new PolylineOptions()
							.width(7).color(Color.parseColor(colorhex))
							.points(list_polyline_xy);
					list.add(polyline);

				}

			}

			LiOverlayManager overlay = new LiOverlayManager(mBaiduMap);
			overlay.setData(list);

			// Appended in road order so the index matches the road list.
			this.arrayListAllSelectRoadOverlay.add(overlay);
		} catch (JSONException e) {
			// A parse error adds no overlay for this road.
			return;
		}

	}

	/**
	 * Removes every overlay on the map.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * Returns to the start view: clears the aligned lists and the map, then draws roads and scenic
	 * markers.
	 */
	public void resetOverlay(View view) {
		dest_name_detail.clear();
		listMarker.clear();
		clearOverlay(null);
		initOverlayRoad();

		initOverlay(dest_categorys_scenic, "51");
	}

	

	@Override
	protected void onPause() {
		// The map view follows the activity lifecycle.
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
		// Stops location updates together with the activity.
		mLocClient.stop();

		// Releases the icon last left in bdA.
		bdA.recycle();
		super.onDestroy();
	}

	

	/**
	 * Runs on UIThread: reads the UTF-8 config, sorts its dest_types array by category into the
	 * dest_types lists, and sets type to 1, or 2 on a parse error; sub-types read before the error
	 * stay.
	 */
	private void getConfig() {
		String json = Utils.file2String("utf-8", DBDIR1);
		try {
			JSONObject roadlist = new JSONObject(json);
			JSONArray roadsections =new JSONArray(roadlist.getString("dest_types"));
				for (int i = 0; i < roadsections.length(); i++) {
					JSONObject jsonObj1 = (JSONObject) roadsections.opt(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("typeid", jsonObj1.getString("typeid"));
					item.put("category", jsonObj1.getString("category"));
					item.put("name", jsonObj1.getString("name"));
					// Icon name slots stay empty; icons are looked up in DBDIR by typeid instead.
					item.put("map_unselected","");
					item.put("map_selected","");
					item.put("filterbox_unselected","");
					item.put("filterbox_selected","");
					item.put("filterbar_unselected","");
					item.put("filterbar_selected","");
	
					if (jsonObj1.getString("category").equals("scenic")) {
						this.dest_types_scenic.add(item);
					} else if (jsonObj1.getString("category").equals("hotel")) {
						this.dest_types_hotel.add(item);
					} else if (jsonObj1.getString("category").equals("food")) {
						this.dest_types_food.add(item);
					} else if (jsonObj1.getString("category").equals("ent")) {
						this.dest_types_ent.add(item);
					} else if (jsonObj1.getString("category").equals("shopping")) {
						this.dest_types_shopping.add(item);
					} else if (jsonObj1.getString("category").equals("transport")) {
						this.dest_types_transport.add(item);
					} else if (jsonObj1.getString("category").equals("life")) {
						this.dest_types_life.add(item);
					} else if (jsonObj1.getString("category").equals("other")) {
						this.dest_types_other.add(item);
					}
	
			}
			this.type = 1;
		} catch (JSONException ex) {
			this.type = 2;
		}
	}

	/**
	 * Parses a get_topic reply into topicDetail; true only when error is the string false and
	 * every topic field is present.
	 */
	private boolean gettopic(String result){
		
		try {
			JSONObject roadlist = new JSONObject(result.toString());
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				
				String topic = roadlist.getString("topic");
				JSONObject sort_obj = new JSONObject(topic);

				topicDetail= new TopicDetail(
				sort_obj.getString("topicid"),
				sort_obj.getString("type"),
				sort_obj.getString("title"),
				sort_obj.getString("memo"),
				sort_obj.getString("description"),
				sort_obj.getString("logo"),
				sort_obj.getString("created_on"),
				sort_obj.getString("dests"),
				sort_obj.getString("photogroups"),
				sort_obj.getString("goods"),
				sort_obj.getString("photo_count"));
				
				this.type = 1;
				return true;
				
			} else {
			
				return false;
			}
		} catch (JSONException e) {
			
			return false;
		}

	}
	/**
	 * Parses an intersect reply into list_roads_intersect, chooses each road's list image by type,
	 * appends the application roads and builds the highlighted overlays; false on an error reply
	 * or a missing field.
	 */
	private boolean getroad(String result) {

		try {
			JSONObject roadlist = new JSONObject(result);
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				// Cleared so a new reply replaces the road list rather than extending it.
				list_roads_intersect.clear();
				JSONArray roadsections = new JSONArray(
						roadlist.getString("roads"));

				for (int i = 0; i < roadsections.length(); i++) {

					JSONObject jsonObj1 = (JSONObject) roadsections.opt(i);

					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("roadid", jsonObj1.getString("roadid"));
					item.put("type", jsonObj1.getString("type"));
					item.put("title", jsonObj1.getString("title"));
					item.put("summary", jsonObj1.getString("summary"));
					item.put("content", jsonObj1.getString("content"));
					item.put("childs_map", jsonObj1.getString("childs_map"));
					item.put("tour", jsonObj1.getString("tour"));
					item.put("address", jsonObj1.getString("address"));
					item.put("distance", jsonObj1.getString("distance"));
					item.put("landscape", jsonObj1.getString("landscape"));
					item.put("medias", jsonObj1.getString("medias"));
					item.put("panoramas", jsonObj1.getString("panoramas"));
					item.put("dests", jsonObj1.getString("dests"));
					item.put("sections", jsonObj1.getString("sections"));
					item.put("max_altitude", jsonObj1.getString("max_altitude"));
					item.put("min_altitude", jsonObj1.getString("min_altitude"));
					item.put("roadsections", jsonObj1.getString("roadsections"));
					item.put("tip_count", jsonObj1.getString("tip_count"));
					item.put("memorys", jsonObj1.getString("memorys"));
					item.put("around_counter",  jsonObj1.getString("around_counter"));

					String categoryid = jsonObj1.getString("type");

					// youbudao and canyindian have their own images; every other type gets the
					// default.
					if (categoryid.equals("youbudao")) {

						item.put("background", R.drawable.zhoubian_gudao);
					} else if (categoryid.equals("canyindian")) {
						item.put("background", R.drawable.canyindian);
					} else {
						item.put("background", R.drawable.zhoubian_road);
					}

					list_roads_intersect.add(item);
				}
				
				// Application roads follow the returned ones, so they share the road list's
				// indexing with both overlay lists.
				for (int i = 0; i < list_roads.size(); i++) {
					list_roads_intersect.add(list_roads.get(i));
				}
				initOverlaySelectRoadIntersect();
				return true;
				
			} else {
			
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Appends topics of a topic/around reply; topics parsed before a missing field stay in the
	 * list.
	 */
	private boolean get_topic_around(String result) {
		try {
			JSONObject roadlist = new JSONObject(result);
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				JSONArray childs = new JSONArray(roadlist.getString("topics"));
				 
				for (int i = 0; i < childs.length(); i++) {

					JSONObject jsonObj1 = (JSONObject) childs
							.opt(i);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("topicid", jsonObj1.getString("topicid"));
					item.put("type", jsonObj1.getString("type"));
					item.put("title", jsonObj1.getString("title"));
					item.put("memo", jsonObj1.getString("memo"));
					item.put("logo",jsonObj1.getString("logo"));
					item.put("created_on", jsonObj1.getString("created_on"));
					item.put("description", jsonObj1.getString("description"));
				
					this.list_topic_around.add(item);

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
	 * Replaces list_around with an around reply's destinations, reading dests when the raw text
	 * contains that word and childs otherwise.
	 */
	private boolean get_around(String result){

		try {
			// Replaced before parsing, so a failed reply leaves an empty list.
			list_around=new ArrayList<HashMap<String, Object>>();
			JSONObject roadlist = new JSONObject(result.toString());
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				if (result.contains("dests")) {

					this.result = roadlist.getString("dests");

				} else if (result.contains("childs")) {
					
					this.result = roadlist.getString("childs");
				}

				JSONArray roadsections = new JSONArray(this.result);
				for (int i = 0; i < roadsections.length(); i++) {
					JSONObject jsonObj1 = (JSONObject) roadsections.opt(i);

					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("destid", jsonObj1.getString("destid"));
					item.put("name", jsonObj1.getString("name"));
					item.put("altitude", jsonObj1.getString("altitude"));
					item.put("cover", jsonObj1.getString("cover"));
					item.put("type", jsonObj1.getString("type"));
					// destid -1 entries get an empty category, so handler case 5 files them in no
					// category list.
					if(jsonObj1.getString("destid").equals("-1")){
						item.put("category", "");
						item.put("scenicarea", "");
					}
					else{
						item.put("category", jsonObj1.getString("category"));
						item.put("scenicarea", "");
					}
					item.put("dest_types", jsonObj1.getString("dest_types"));

					item.put("poitype", jsonObj1.getString("poitype"));

					// The string null gives empty coordinates and an empty array leaves the keys
					// out; initOverlay skips both.
					if (!jsonObj1.getString("baidu_lnglat").equals("null")) {
						JSONArray baidu_lnglat = new JSONArray(jsonObj1.getString("baidu_lnglat"));
						if (baidu_lnglat.length() > 0) {
							item.put("myLon1", baidu_lnglat.get(0));
							item.put("myLat1", baidu_lnglat.get(1));
						}
					}
					else{
						item.put("myLon1", "");
						item.put("myLat1", "");
					}
					item.put("is_key_dest", jsonObj1.getString("is_key_dest"));
					item.put("baidu_range", jsonObj1.getString("baidu_range"));
					item.put("xy", jsonObj1.getString("xy"));
					item.put("audio_count", "");
					item.put("video_count", "");
					item.put("panoramas", jsonObj1.getString("panoramas"));
					item.put("photogroups", jsonObj1.getString("photogroups"));
					item.put("photo_count", jsonObj1.getString("photo_count"));
					// Appended in reply order, so each category list keeps the server's order.
					list_around.add(item);
				}
				return true;
				
			} else {
			
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

	}

	

	
	/**
	 * Replaces any open loading dialog with a new one showing loading_more.
	 */
	private void showRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this,
        		this.getApplicationContext().getString(R.string.loading_more));
        mDialog.show();
    }

	/**
	 * Category taps: with counter 0 the category is redrawn and its face selected; later taps
	 * toggle its sub-type popup. The tapped counter rises and the rest go to 0, except when a tap
	 * closes an open popup and returns early.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scenic:
			dest_type="scenic";
			picid="51";
			// First tap: close the sub-type popup, redraw roads and scenic markers, repaint faces
			// and hide the other layers.
			if(int_scenic==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic, "51");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				lin_road_name.setVisibility(View.VISIBLE);
			}else if(int_scenic%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			// Every other counter is zeroed, so returning to another category later starts it at 0
			// and redraws.
			int_scenic+=1;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		// Hotel, id 52, with the same flow as scenic.
		case R.id.btn_hotel:
			dest_type="hotel";
			picid="52";
			if(int_hotel==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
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
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				lin_road_name.setVisibility(View.VISIBLE);
			}else if(int_hotel%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel+=1;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		// Food, id 53, with the same flow.
		case R.id.btn_food:
			dest_type="food";
			picid="53";
			if(int_food==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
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
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_food%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food+=1;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		// Ent, id 54, with the same flow.
		case R.id.btn_ent:
			dest_type="ent";
			picid="54";
			if(int_ent==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_ent, "54");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			}else if(int_ent%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent+=1;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		// Shopping, id 55, with the same flow.
		case R.id.btn_shopping:
			dest_type="shopping";
			picid="55";
			if(int_shopping==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_shopping, "55");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_shopping%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping+=1;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		// Transport, id 56, with the same flow.
		case R.id.btn_transport:
			dest_type="transport";
			picid="56";
			if(int_transport==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_transport, "56");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_transport%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport+=1;
			int_life=0;int_other=0;int_road=0;
			
			break;
		// Life, id 57, with the same flow.
		case R.id.btn_life:
			dest_type="life";
			picid="57";
			if(int_life==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_life, "57");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_life%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life+=1;int_other=0;int_road=0;
			
			break;
		// Other, id 58, with the same flow.
		case R.id.btn_other:
			dest_type="other";
			picid="58";
			if(int_other==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_other, "58");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			}else if(int_other%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other+=1;int_road=0;
			
			break;
		case R.id.btn_road:
			dest_type="road";
			// Only the first road tap acts; later taps just raise int_road.
			if(int_road==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				// Comma-separated list of all road ids
				road_id = "";
				// Ids a, b and c become a,b,c.
				for (int i = 0; i < list_roads.size(); i++) {
					if ((i + 1) == list_roads.size()) {
						road_id += list_roads.get(i).get("roadid").toString();
					} else {
						road_id += list_roads.get(i).get("roadid").toString()+",";
					}
				}
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				
				// Roads from an earlier reply are reused; otherwise the map is cleared and the
				// request's reply builds overlays and the list through handler case 6.
				if (list_roads_intersect.size()>0) {
					initView();
				}else{
					mBaiduMap.clear();
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					// Tag get_road; getroad parses the reply.
					YWDAPI.Get("/road/intersect")
					.setTag("get_road")
					.addParam("roadid", road_id)
					.setCallback(OverlayAroundDestActivity.this)
					.execute();
				}
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu_select);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road+=1;
			break;
		default:
			break;
		}
	}

	/**
	 * Binds list_roads_intersect to the road list; tapping a road other than the open one starts a
	 * UIThread road swap.
	 */
	private void initView() {
		road_adapter = new SimpleAdapter(this, list_roads_intersect,
				R.layout.zhoubian_adapter, new String[] { "title","background" },
				new int[] { R.id.itemtitle ,R.id.imageview});
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checked_arg=position;
				// Tapping the open road again does nothing.
				if(posit!=position){
					event_type = 6;
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					thread = new UIThread();
					thread.start();
				}
			}

		});

	}

	/**
	 * Receives fixes from mLocClient, stores the position and feeds it to the map's location
	 * layer.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// 定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();

			// Stored for btn_my_loc, which animates to the latest fix.
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.launch);
			if (mCurrentMode != null && mCurrentMarker != null) {
				// 修改定位图层显示方式
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
			}

			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Animates the map centre to the destination without changing zoom.
	 */
	private void center2destLoc() {
		LatLng cenpt = new LatLng(myLat1, myLon1);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 初始化浮层
	 *
	 */
	public void initOverlay() {
		// Topic view: clears the map and lists and draws each topic destination with coordinates
		// using the topic type's icon, kan for any type besides chi, wan and gou. No roads are
		// drawn in this view.
		mBaiduMap.clear();
		dest_name_detail.clear();
		listMarker.clear();
		last_mark = -1;

		list = new ArrayList<OverlayOptions>();
		// Each lvdata entry with coordinates adds one marker and one dest_name_detail entry in the
		// same order, so a marker's index in listMarker matches its detail entry.
		for (int i = 0; i < lvdata.size(); i++) {
			if (lvdata.get(i).get("myLat1") == null || lvdata.get(i).get("myLon1") == null) {
				continue;
			}
			LatLng latLng = new LatLng(Double.valueOf(lvdata.get(i)
					.get("myLat1").toString()),
					Double.valueOf(lvdata.get(i).get("myLon1").toString()));
			// Read for every entry; also stored in topic_type for the tap handlers.
			topic_type = topicDetail.getType();
			BitmapDescriptor bitmap = null;
			if (topic_type.equals("chi")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_chi);
			} else if (topic_type.equals("wan")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_wan);
			} else if (topic_type.equals("gou")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_gou);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_kan);
			}
			// Local dest_id shadows the field inside the loop; destid -1 takes the index as title.
			String dest_id = lvdata.get(i).get("destid").toString();
			if (dest_id.equals("-1")) {
				dest_id = i + "";
			}
			OverlayOptions option = new MarkerOptions().position(latLng)
					.icon(bitmap).zIndex(9).draggable(false).title(dest_id);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			marker.setTitle(dest_id);
			listMarker.add(marker);
			list.add(option);
			dest_name_detail.add(lvdata.get(i));
		}
		// The manager holds only the topic options.
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		overlayManager.zoomToSpan();
		// The current destination marker is added after all topic markers, so it always sits last
		// in both listMarker and dest_name_detail. If Baidu_lnglat is an empty
		// array, no such marker is added. A JSON parse error leaves the topic markers in place and
		// adds no destination marker.
		try {
			JSONArray lat_lng_array = new JSONArray(Baidu_lnglat);
			if (lat_lng_array.length() > 0) {
				myLon1 = Double.valueOf(lat_lng_array.get(0).toString());
				myLat1 = Double.valueOf(lat_lng_array.get(1).toString());
				// 定义Ma覆盖物的坐标
				LatLng latLng = new LatLng(myLat1, myLon1);
				View root = getLayoutInflater().inflate(
						R.layout.map_is_key_dest, null, false);
				TextView tv = (TextView) root.findViewById(R.id.tv_name);
				ImageView img_bg = (ImageView) root.findViewById(R.id.img_bg);
				tv.setText(DestName);
				img_bg.setImageResource(R.drawable.poi_current);
				bdA = BitmapDescriptorFactory.fromView(root);
				// dest_id is the field here, since the loop's local is out of scope.
				OverlayOptions option = new MarkerOptions().position(latLng)
						.icon(bdA).zIndex(9).draggable(false).title(dest_id);
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				listMarker.add(marker);
				HashMap<String,Object> dest_name_map = new HashMap<>();
				dest_name_map.put("destid",dest_id);
				dest_name_map.put("name",DestName);
				dest_name_map.put("category","");
				dest_name_map.put("poitype","");
				dest_name_map.put("dest_types","");
				dest_name_map.put("cover",Cover);
				dest_name_map.put("myLon1","");
				dest_name_map.put("myLat1","");
				dest_name_map.put("is_key_dest","");
				dest_name_detail.add(dest_name_map);
			}

		} catch (JSONException e) {

		}

	}

	/**
	 * 列出专题的所有目的地
	 */
	private void listtopicDests() {
		// Rebuilds lvdata from topicDetail's dests: destid -1 entries keep id, name and
		// coordinates, others copy their fields; is_key_dest and dest_types are empty for both. A
		// missing field ends the loop, keeping earlier entries.
		lvdata.clear();
		try {
			JSONArray jsonArray = new JSONArray(topicDetail.getDests());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject info = (JSONObject) jsonArray.opt(i);
				if (info.getString("destid").equals("-1")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", info.getString("destid"));
					map.put("name", info.getString("name"));
					map.put("type","");
					map.put("parentid","");
					map.put("cover","");
					map.put("poitype","");
					map.put("category","");
					map.put("path","");
					map.put("xy","");
					map.put("memo","");
					map.put("data","");
					map.put("is_key_dest","");
					map.put("dest_types","");
					JSONArray baidu_lat_lng = info.getJSONArray("baidu_lnglat");
					// An empty baidu_lnglat leaves the coordinate keys out, so initOverlay() skips
					// the entry.
					if (baidu_lat_lng.length() > 0) {
						map.put("myLon1", baidu_lat_lng.get(0));
						map.put("myLat1", baidu_lat_lng.get(1));
					}
					lvdata.add(map);
				} else {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", info.getString("destid"));
					map.put("name", info.getString("name"));
					map.put("type", info.getString("type"));
					map.put("parentid", info.getString("parentid"));
					map.put("cover", info.getString("cover"));
					map.put("poitype", info.getString("poitype"));
					map.put("category", info.getString("category"));
					map.put("path", info.getString("path"));
					map.put("xy", info.getString("xy"));
					map.put("memo", info.getString("memo"));
					map.put("data", info.getString("data"));
					map.put("is_key_dest","");
					map.put("dest_types","");
					JSONArray baidu_lat_lng = info.getJSONArray("baidu_lnglat");
					if (baidu_lat_lng.length() > 0) {
						map.put("myLon1", baidu_lat_lng.get(0));
						map.put("myLat1", baidu_lat_lng.get(1));
					}
					lvdata.add(map);
				}

			}
		} catch (JSONException e1) {
		}

	}


	/**
	 * Posts the network toast and closes the request dialog.
	 */
	@Override
	public void onFailure(String error, int status_code,
			YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Picks the parser by request tag, posts its message code on success or code 1 on failure,
	 * then closes the request dialog.
	 */
	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		if (request.getTag() == "get_topic_around") {
			if (get_topic_around(data.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if(request.getTag()=="dest_scenic"){
			// A null parse result gets the network toast.
			scenic_main_contents=JSONContents.ScenicMainContents(data.toString());
			if(scenic_main_contents!=null){
				SetContent.setScenic_contents(scenic_main_contents);
				if(Integer.valueOf(scenic_main_contents.getChilds_count())>0){
					startActivity(new Intent(OverlayAroundDestActivity.this, LastScenicActivity.class));
				}else{
					startActivity(new Intent(OverlayAroundDestActivity.this, LastScenicActivity.class));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if (request.getTag() == "get_topic") {
			if (gettopic(data.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if (request.getTag() == "get_around") {
			if (get_around(data.toString())) {
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}else if(request.getTag() == "get_road"){
			if(getroad(data.toString())){
				handler.sendMessage(handler.obtainMessage(6));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		// Closed for every tag, after the message is posted.
		DialogFactory.hideRequestDialog();
	}


	/**
	 * Finishes UIThread runs on the main thread: closes mDialog and, after a road swap, fills the
	 * detail panel from list_roads_intersect at checked_arg and records it in posit.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// mDialog is created in onCreate before the first UIThread starts.
			if (true == OverlayAroundDestActivity.this.mDialog.isShowing()) {
				OverlayAroundDestActivity.this.mDialog.dismiss();
			}
			if (event_type==0) {
				switch (type) {
				default:
					break;
				}
			}else if(event_type==6){
				DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_road_title.setText(list_roads_intersect.get(checked_arg).get("title").toString());
				// Length is the distance field followed by KM.
				tv_road_lenth.setText(getApplicationContext().getString(R.string.all_length)+
						list_roads_intersect.get(checked_arg).get("distance").toString()+"KM");
				tv_max_altitude.setText(list_roads_intersect.get(checked_arg).get("max_altitude").toString());
				tv_min_altitude.setText(list_roads_intersect.get(checked_arg).get("min_altitude").toString());
				// Each landscape path is loaded into the same view, one after another.
				try {
					JSONArray LandscapeArray=new JSONArray(list_roads_intersect.get(checked_arg).get("landscape").toString());
					for(int j=0;j<LandscapeArray.length();j++){
						JSONObject jb = (JSONObject) LandscapeArray.opt(j);
						YWDImage.Create(OverlayAroundDestActivity.this, jb.getString("path"), 300, 200, 1, 50).into(img_cover);
					}
				} catch (JSONException e) {

				}


//				信息	title	距离	distance	标高	min_altitude	max_altitude
				posit=checked_arg;
				listview.setVisibility(View.GONE);
			}

			// Reset so the next run starts from 0 unless a caller sets it first.
			event_type = 0;
		}
	}

	/**
	 * Background job chosen by event_type: 0 reads the config; 6 takes the tapped road's plain
	 * overlay off, adds its highlighted one and restores the previously open road. It then posts
	 * one message to UIhandler.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				if (event_type == 0) {
					getConfig();
				}else if(event_type ==6){
					// Index checked_arg addresses the same road in both overlay lists and in the
					// road list.
					arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
					arrayListAllSelectRoadOverlay.get(checked_arg).addToMap();
					// posit still names the previous road here; UIHandler moves it only after this
					// run.
					if(posit>=0){
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					}
				}
				// Sleeps 1 ms before posting.
				Thread.sleep(1);

			} catch (InterruptedException e) {

			}

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("color", "黄色");
			msg.setData(b);
			UIhandler.sendMessage(msg);
		}
	}
}
