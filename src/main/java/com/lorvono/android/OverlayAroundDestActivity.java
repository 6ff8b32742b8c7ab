package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.HorizontalListViewButtomMenuAdapter;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Map screen showing destinations, roads and topics around one destination. Network callbacks post
 * to the handler below, which updates views and overlays on the main thread.
 */
public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener{
	
	private static final String TAG = "OverlayAroundDestActivi";


	UIThread thread ;

	private UIHandler UIhandler;

	private MapView mMapView;
	
	private BaiduMap mBaiduMap;

	private UiSettings mUiSettings;

	private InfoWindow mInfoWindow;

	LocationClient mLocClient;

	private MyLocationConfiguration.LocationMode mCurrentMode;

	private LiOverlayManager overlayManager;

	private List<OverlayOptions> list;

	
	private RelativeLayout layout_top;
	
	private TextView tv_title;
	
	private ImageView img_back;

	private ImageView img_cover;
	
	private ImageButton btn_scenic;
	
	private ImageButton btn_hotel;
	
	private ImageButton btn_food;
	
	private ImageButton btn_ent;
	
	private ImageButton btn_shopping;
	
	private ImageButton btn_transport;
	
	private ImageButton btn_life;
	
	private ImageButton btn_other;

	private ImageButton btn_front;

	private RelativeLayout rel_bottom;

	private YWDScenic scenic_main_contents;


	private ImageButton btn_road;

	private ImageButton  btn_tese;

	private Button btn_km;

	private TextView btn_km1000;

	private TextView btn_km3000;

	private TextView btn_km5000;

	private ListView lv_tese;
	
	private LinearLayout lin_road_name;
	
	private TextView tv_road_lenth;
	
	private TextView tv_min_altitude;
	
	private TextView tv_max_altitude;
	
	private TextView tv_road_name;
	
	private PopupWindow popupwindow;
	
	private RelativeLayout layout_topic_check, layout_topic_top;
	
	private ImageButton btn_topic_next;

	private TextView tv_check_name;

	private TextView tv_top_title;



	private ListView listview;

	private CheckBox btn_my_loc;

	private String Baidu_range;

	private String Baidu_lnglat;

	private String picid;

	private String Cover;

	private String DestName;

	private String dest_id;

	private String distance;

	private String map_selected_mapid;
	

	HorizontalListViewButtomMenuAdapter hListViewBottomMenuAdapter;


	private PopupWindow popupwindowmeun;
	



	private ImageView img_topic_cover;

	private ImageView img_topic_type;

	private TextView img_topic_title;

	private RelativeLayout lay_dest_detail;

	private TopicDetail topicDetail;

	private ImageView img_dest_cover;

	private TextView tv_road_title;

	private TextView tv_is_key_dest;

	private LinearLayout lay_road_detail;

	private LinearLayout lay_tese;

	
	private SimpleAdapter road_adapter;

	private ListAroundTopicAdapter topicAdapter;

	private Dialog mDialog = null;


	
	/*自定义marker*/
	BitmapDescriptor mCurrentMarker;
	private BitmapDescriptor bdA;
	private BitmapDescriptor bdA1;
	String result;
	
	public static final String DESTID = "dest_id";
	public static final String LIST_AROUND = "list_around";
	public static final String LIST_ROADS = "list_roads";
	
	/**
	 * Both paths are built once when the class loads, so a later change to what Configs.getFiles()
	 * returns does not reach them.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";

	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private double myLat1;
	private double myLon1;
	private boolean isFirstLoc = false;

	public MyLocationListenner myListener = new MyLocationListenner();

	private Bundle getBundle;
	/**
	 * 自定义图标
	 */
	//覆盖物资源初始化
	private Bitmap bitmap51seleted;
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

	private YWDApplication app;

	/**
	 * -1 means no list row or marker is selected yet; posit, checked_arg, last_arg, last_mark and
	 * toicp_posit follow the same rule.
	 */
	private int posit = -1;
	private int checked_arg = -1;
	private List<Marker> listMarker = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_around = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<>();
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<>();
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<>();
	private int type = 0;
	private int event_type = 0;
	private int check_tese = 0;
	private String topicid = "";
	private Marker chexk_marker = null;
	/**
	 * Filter flags for the category buttons. Only scenic starts at 1, which matches case 5 drawing
	 * only the scenic list ("51") after a reload.
	 */
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	private int int_road = 0;
	private String road_id = "";
	private int last_arg = -1;
	private String[] Colors = new String[512];
	private String[] ColorsRoad = new String[151];
	private String destid = "";
	private boolean is_dest_id = false;
	private int last_mark = -1;
	private String dest_type = "scenic";
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<>();
	private String topic_type = "";
	private int toicp_posit = -1;

	/**
	 * Built without a Looper, so it binds to the thread that creates the activity, the main
	 * thread. Every branch touches views or the map, so messages must come through here and not be
	 * handled on a worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				// what 1 and 2 only show a toast. They are for network failure and bad data, and
				// leave the current map state as it is.
				case 1:
					Toast.makeText(OverlayAroundDestActivity.this.getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(OverlayAroundDestActivity.this.getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();
					break;
				case 3:
					OverlayAroundDestActivity.this.ListTese();
					break;
				case 4:
					// The topic list is filled before the overlay is drawn, so the markers match
					// the rows the list shows.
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
					for (int i = 0; i < list_around.size(); i++) {
						try {
							// "category" holds a JSON array. A destination with several categories
							// goes into each matching list. Values outside the eight known names
							// are ignored, so such a destination appears under no filter.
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
					// The name details, the marker list and the map overlays are cleared together
					// because each one lines up with the markers drawn next. Clearing only some of
					// them would leave stale entries that no longer match a marker.
					dest_name_detail.clear();
					listMarker.clear();
					// BaiduMap.clear() also removes the road overlays, so the roads are redrawn
					// right after it, before the markers.
					mBaiduMap.clear();
					OverlayAroundDestActivity.this.initOverlayRoad();
					OverlayAroundDestActivity activity = OverlayAroundDestActivity.this;
					// "51" is the icon set for scenic, the same number used by the bitmap51
					// fields.
					activity.initOverlay(activity.dest_categorys_scenic, "51");
					break;
				}
				case 6:
					// The intersecting roads are drawn before initView so the views it sets up
					// start with the road overlays already on the map.
					OverlayAroundDestActivity.this.initOverlayRoadIntersect();
					OverlayAroundDestActivity.this.initView();
					break;
				default:
					break;
			}
		}
	};

}
