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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
 * Map browser for the child destinations of a scenic spot.
 */
public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener,
		OnMapTouchListener, AMapLocationListener, Runnable, YWDAPI.RequestCallback,
		View.OnClickListener {
	/**
	 * Directory of the icon files read by getLoacalBitmap. Every bitmap path in this class is this
	 * prefix plus a file name ending in ".png1", such as filterbar_selected51.png1 for the scenic
	 * bar button.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	/**
	 * Location client created in initGps and released by stopLocation. stopLocation also sets this
	 * back to null, so a second stop, or a stop before initGps, only assigns null.
	 */
	private LocationManagerProxy mAMapLocManager;
	/**
	 * Last fix received in onLocationChanged. When run() fires twelve seconds after initGps and
	 * finds this still null, it treats that as a timeout and stops location.
	 */
	private AMapLocation aMapLocation;
	private LinearLayout lay_dest_detail;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private TextView tv_top_title;
	private ListView lv_tese;
	/**
	 * Holds the destinations of the topic last parsed by gettopic. listtopicDests rebuilds it and
	 * the no-argument initModel draws it. Its maps use the same keys as the child lists, so both
	 * initModel versions can read either kind of entry.
	 */
	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();// 定义一个集合保存数据

	/**
	 * onCreate reads the extra under the literal "dest_childs", which equals this constant, as a
	 * serialized ArrayList of HashMaps.
	 */
	public static final String DESTCHILDS = "dest_childs"; //首个页面数据的接收（即景点的点聚合数据信息）
	/**
	 * Each child map must carry category as a JSON array string, plus poitype, x, y, myLon1,
	 * myLat1, name, destid, dest_types, cover and is_key_dest, because onCreate and initModel call
	 * toString on these values directly.
	 */
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
	/**
	 * Topics fetched for dest_id and appended by get_topic_around. The btn_tese handler clears the
	 * list before each fetch. Its order gives the indexes used by toicp_posit and by the list
	 * adapter's highlight.
	 */
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	/**
	 * Index into list_topic_around of the topic now shown. The value -1 means none has been chosen
	 * yet, so the first forward tap lands on 0.
	 */
	private int toicp_posit = -1;
	private RelativeLayout layout_top;
	private RelativeLayout rel_bottom;
	/**
	 * Found in the parent activity's view tree, not in this layout. It is hidden while the topic
	 * list is open and shown again when the list closes or a category is loaded.
	 */
	private RelativeLayout parent_layout_top;

	private static final String TAG = "BrowseMapActivity";
	/**
	 * Fixed view id given to the MapWidget, which is created in code rather than inflated.
	 */
	private static final int MAP_ID = 23;
	/**
	 * The only layer created in initMap. Every pin goes into it, and initMapObjects empties it on
	 * each rebuild.
	 */
	private static final Integer LAYER1_ID = 0;
	/**
	 * Config file that getConfig parses into the eight dest_types lists.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";

	/**
	 * Extras of the launching intent. onCreate reads mapUrl, center1, center2, size_height,
	 * size_width and all from it and calls methods on it directly, so the intent must carry
	 * extras.
	 */
	private Bundle getBundle;
	private YWDApplication app;

	/**
	 * Info popup that each initMapObjects call recreates. It is null until the first rebuild,
	 * which is why the zoom and empty-touch handlers test it before use.
	 */
	private Popup mapObjectInfoPopup;

	private MapWidget map;
	/**
	 * Pins of the current view, replaced as a whole by each initModel. The model id of each entry
	 * equals its position in dest_name_detail and the id of its MapObject.
	 */
	private MapObjectContainer model;
	private Double longitude;
	private Double latitude;
	/**
	 * Zoom range passed to the map config in initMap. The pre-zoom handlers compare the coming
	 * level against these same values to warn when the next step reaches a limit.
	 */
	private int maxLevel = 3;
	private int minLevel = 1;
	// 路线
	private Location[] points;
	private String topicid = "";//景点的点聚合数据的父类的id标识

	// 参数
	private String mapUrl = "";
	private int center1 = 0; // 中心点坐标
	private int center2 = 0; // 中心点坐标
	private int size_height = 0; // 地图大小高度
	private int size_width = 0; // 地图大小宽度
	/**
	 * Category code of the current bar button, "51" to "58" in button order from scenic to other.
	 * It decides which bar button the filter menu recolours, and onTouch passes it as the scale
	 * argument when it redraws pins.
	 */
	private String picid = "51";
	/**
	 * Cursor into points for getNextLocationPoint. initTestLocationPoints resets it to 0.
	 */
	private int currentPoint;
	/**
	 * Intrinsic height of the last pin drawable built in addNotScalableMapObject. onTouch
	 * subtracts it so the popup is placed at the top of the pin, whose pivot is its bottom centre.
	 */
	private int pinHeight;

	/**
	 * Tap counters for the eight category buttons. A value of 0 means the next tap loads that
	 * category's pins, and any other value means the next tap opens its filter menu. onCreate
	 * starts with the scenic pins loaded, so int_scenic begins at 1 and the first scenic tap opens
	 * the menu.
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
	 * Tap counter for btn_tese. An even value opens the topic list and an odd value closes it.
	 * Only the value 0 also clears list_topic_around and refetches it, and the category paths of
	 * onClick set the counter back to 0.
	 */
	private int check_tese = 0;
	/**
	 * getConfig sets 1 after a full parse and 2 when the config JSON fails. gettopic also sets 1
	 * after a successful topic parse.
	 */
	private int type = 0; // 0 表示显示类别 ，1 特色种类
	/**
	 * Destination id of the pin last touched in onTouch. A tap on the detail panel sends it to
	 * /dest.
	 */
	private String destid = "";
	private int event_type = 0;
	/**
	 * Current view mode, either one of the eight category names or "tese". onTouch reads it to
	 * skip pin rebuilds in tese mode and to choose between the bottom panel and the floating
	 * popup.
	 */
	private String check_type = "scenic";
	/**
	 * Taken from zqlj_scenic in onCreate and sent as the destid parameter of /topic/list.
	 */
	private String dest_id = "";//来自详情页面的父类别的destid标识

	// 本地数据缓存

	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	/**
	 * This list and the other dest_categorys lists each hold the child maps of one category and
	 * are filled once in onCreate. A child whose category array names several categories appears
	 * in each of those lists.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

	/**
	 * Per-category type lists read from the config file by getConfig on UIThread. Each entry has
	 * typeid, category, name and six empty icon keys, and initmPopupWindowMeunView turns the
	 * entries into filter rows.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	/**
	 * Holds the same list object last passed to initModel, not a copy, so onTouch can redraw the
	 * same pins with the new selection applied.
	 */
	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>(); // 自己选中的
	/**
	 * Runs parallel to the map objects: entry i describes the pin whose object id is i. When the
	 * spot's xy is set, the last entry is the scenic spot itself.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>(); // 游玩地的名字
	/**
	 * The value -1 means no pin is selected. addNotScalableMapObject compares this value with each
	 * index to pick the selected icon and to hold that pin back so it can be added last.
	 */
	private int checked_id = -1; // 判断选中景点的id
	private MediaPlayer mp;

	// 图片
	private Bitmap bitmap51unseleted;
	/**
	 * Bar icons for the eight category buttons, numbered 51 to 58 like picid. The unselected,
	 * selected and filterbox sets are all loaded once in onCreate, and an entry is null when its
	 * file is missing.
	 */
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap58unseleted;

	private Bitmap bitmap51seleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap58seleted;

	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58filterbox_unseleted;

	private RelativeLayout layout_topic_top;// 话题主题头部
	private RelativeLayout layout_topic_check;// 话题地点头部选择
	private ImageButton btn_topic_next;
	private TextView tv_title;
	private LinearLayout lay_tese;

	private ListAroundTopicAdapter topicAdapter;
	private ImageView img_topic_cover;
	private ImageView img_dest_cover;
	private ImageView img_topic_type;
	private TextView img_topic_title;

	private TopicDetail topicDetail;// 话题（旅行指南） ;
	/**
	 * Id for the next MapObject. initModel resets it to 0 and each add raises it by one, which
	 * keeps object ids equal to model indexes.
	 */
	private int nextObjectId;
	/**
	 * Pin of the selected entry. It is kept out of the layer until the last index has been added.
	 */
	private MapObject objectChecked = null;
	/**
	 * Constructed in onCreate on the main thread, so the message that UIThread sends is handled on
	 * the UI thread.
	 */
	private UIHandler UIhandler;
	UIThread thread;
	/**
	 * Thread running the current GameThread. restartRedrawThread interrupts it before starting a
	 * new one, and onDestroy interrupts it.
	 */
	private Thread redrawThread;
	/**
	 * Filter menu built by initmPopupWindowMeunView. Most dismiss paths also set this to null, so
	 * a null or non-showing value means no menu is open.
	 */
	private PopupWindow popupwindowmeun;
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

	/**
	 * Scenic content parsed from a /dest reply. It is handed to SetContent before
	 * LastScenicActivity starts.
	 */
	private YWDScenic scenic_main_contents1;
	/**
	 * Scenic spot whose children are shown. Its name, destid, xy and cover feed the map
	 * constructor, the topic request and the extra pin added at the end of each model.
	 */
	private YWDScenic zqlj_scenic;

	// Hides the request dialog once the config has been loaded
	private class UIHandler extends Handler {
		/**
		 * Runs on the looper of the thread that built UIhandler, which is the main thread, so the
		 * dialog is hidden from the UI thread.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			DialogFactory.hideRequestDialog();
		}
	}

	// UIThread
	private class UIThread extends Thread {
		public void run() {
			try {
				// Fills the eight dest_types lists off the main thread. The message below, which
				// tells UIhandler to hide the dialog shown at the end of onCreate, is sent only
				// after this returns.
				getConfig();
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("color", "黄色");
			msg.setData(bundle);

			UIhandler.sendMessage(msg);
		}
	}

	/**
	 * Built during field initialisation, which happens when the platform constructs the activity
	 * on the main thread, so its cases run on the UI thread. Code 1 shows the network toast, 2
	 * builds the topic list and 4 turns the loaded topic into pins.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.net_not_work,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				// Sent after get_topic_around has filled list_topic_around.
				ListTese();
				break;
			case 3:
				break;
			case 4:
				// lvdata1 must be rebuilt from the new topicDetail before the no-argument
				// initModel reads it.
				listtopicDests();
				initModel();
				break;

			}
		}
	};

    /**
     * Wires all views and click handlers first. It then sorts the children, loads bitmaps, builds
     * the map and the scenic pins, and only after that registers the map listeners, because the
     * scroll handler reads mapObjectInfoPopup, which the first initModel creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_browse_map);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);
        tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_tese = (ListView) findViewById(R.id.lv_tese);
        // Looked up through getParent(), so this activity has to be hosted in a parent activity
        // whose layout contains layout_top.
        parent_layout_top = (RelativeLayout) getParent().findViewById(
                R.id.layout_top);

        img_topic_type = (ImageView) findViewById(R.id.img_topic_type);
        img_topic_cover = (ImageView) findViewById(R.id.img_topic_cover);
        img_topic_title = (TextView) findViewById(R.id.img_topic_title);

        layout_topic_top = (RelativeLayout) findViewById(R.id.layout_topic_top);
        layout_topic_check = (RelativeLayout) findViewById(R.id.layout_topic_check);

        // Opens TeSeDetailActivity with the topicDetail that gettopic last parsed.
        layout_topic_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable("topicDetail",topicDetail);

                Intent it = new Intent(ScenicChildBrowseMapActivity.this, TeSeDetailActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                it.putExtras(data);
                startActivity(it);

            }
        });


        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        android.widget.ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScenicChildBrowseMapActivity.this.finish();


            }


        });
        // Application object that OnSuccess queries for its offline-data and network state.
        app = (YWDApplication) this.getApplicationContext();
        getBundle = this.getIntent().getExtras();
        // Must exist before UIThread starts at the end of onCreate, because that thread posts its
        // message to it.
        UIhandler = new UIHandler();

        // The map source and dimensions that initMap hands to the MapWidget come from these
        // extras.
        mapUrl = getBundle.getString("mapUrl");
        Log.e("TAG","mapUrl==" + mapUrl);
        center1 = getBundle.getInt("center1");
        center2 = getBundle.getInt("center2");
        size_height = getBundle.getInt("size_height");
        size_width = getBundle.getInt("size_width");


        // SetContent must already hold the scenic spot when this activity starts, because its name
        // is read at once.
        zqlj_scenic = SetContent.getShouye_scenic_content();
        Log.e("TAG","zqlj_scenic==" +  zqlj_scenic.getName());
        dest_id = zqlj_scenic.getDestid();





        btn_tese = (ImageButton) findViewById(R.id.btn_tese);

        // The tese button is hidden when the extra all is 0 or when the app language setting is
        // not 0.
        if (getBundle.getInt("all") == 0) {
            btn_tese.setVisibility(View.GONE);
        }

        if(YWDApplication.util.getLanguage() != 0){
            btn_tese.setVisibility(View.GONE);
        }

        // Toggles the topic list. Example: with check_tese at 0, a tap opens the list, fetches
        // /topic/list and makes the counter 1. The next tap closes the list and makes it 2. The
        // tap after that reopens the list without a fetch, reusing list_topic_around, and makes it
        // 3.
        btn_tese.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // An open filter menu is dismissed and the reference dropped before the mode
                // changes.
                if (popupwindowmeun != null &&popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();

                    popupwindowmeun = null;


                }
                if (check_tese % 2 == 0) {
                    check_type = "tese";
                    lay_tese.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
                    parent_layout_top.setVisibility(View.GONE);

                    // The list is cleared and refetched only when the counter is 0, which is the
                    // first opening or an opening after a category tap reset it. The reply arrives
                    // in OnSuccess under the tag topic_around.
                    if (check_tese == 0) {
                        list_topic_around.clear();
                        DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                        YWDAPI.Get("/topic/list")
                                .setTag("topic_around")
                                .addParam("destid",dest_id)
                                .setCallback(ScenicChildBrowseMapActivity.this)
                                .execute();
                        event_type =2;
                    }

                } else {
                    // Odd count: the view goes back to category mode. The counters below are still
                    // zeroed, and no pins are reloaded here.
                    parent_layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                }
                // On either toggle, every bar icon returns to unselected and all category counters
                // return to 0, so the next category tap reloads that category's pins instead of
                // opening its menu.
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

        btn_front = (ImageButton) findViewById(R.id.btn_front);
        // Steps forward through the topics and wraps around. Example: with four topics and
        // toicp_posit at 3, it becomes 4, exceeds 3 and wraps to 0; from the initial -1 it goes to
        // 0. list_topic_around must not be empty and topicAdapter must exist, and ListTese sets up
        // the adapter.
        btn_front.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toicp_posit++;
                if (toicp_posit > list_topic_around.size() - 1) {

                    toicp_posit = 0;
                }

                // topicid feeds the /topic/get request further down.
                topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
                YWDImage.Create(ScenicChildBrowseMapActivity.this, list_topic_around
                        .get(toicp_posit).get("logo").toString(),50,50,1,50).into(img_topic_cover);

                img_topic_title.setText(list_topic_around.get(toicp_posit)
                        .get("title").toString());

                // A type other than wan, gou, kan or chi leaves both the tese button background
                // and the type icon as they were.
                String type = list_topic_around.get(toicp_posit).get("type").toString();

                if (type.equals("wan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);


                } else if (type.equals("gou")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);


                } else if (type.equals("kan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);

                } else if (type.equals("chi")){
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);

                }
                // OnSuccess handles the reply under get_topic. On success, message 4 rebuilds the
                // pins from the topic's dests.
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .addParam("topicid",topicid)
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();
                // Highlights the same row in the topic list, so the list matches the topic now
                // shown.
                topicAdapter.setSelectIndex(toicp_posit);
                topicAdapter.notifyDataSetChanged();


            }
        });
        btn_topic_next = (ImageButton) findViewById(R.id.btn_topic_next);
        // Steps backward and wraps around: from 0 the index goes to -1 and wraps to the last
        // index, for example 3 with four topics.
        btn_topic_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                toicp_posit--;
                if (toicp_posit < 0) {

                    toicp_posit = list_topic_around.size()-1;
                }


                // The topic at the new index supplies the id for the request below and the cover
                // and title shown in the header.
                topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
                YWDImage.Create(ScenicChildBrowseMapActivity.this, list_topic_around
                        .get(toicp_posit).get("logo").toString(),50,50,1,50).into(img_topic_cover);

                img_topic_title.setText(list_topic_around.get(toicp_posit)
                        .get("title").toString());
                String type = list_topic_around.get(toicp_posit).get("type").toString();

                // Same type-to-icon mapping as the forward button.
                if (type.equals("wan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);


                } else if (type.equals("gou")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);


                } else if (type.equals("kan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);

                } else if (type.equals("chi")){
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);

                }
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .addParam("topicid",topicid)
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();
                topicAdapter.setSelectIndex(toicp_posit);
                topicAdapter.notifyDataSetChanged();
            }
        });

        lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
        lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
        // Opens the full page of the touched pin. onTouch set destid, and the reply, tagged
        // dest_scenic, starts LastScenicActivity.
        lay_dest_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                event_type = 1;
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/dest")
                        .setTag("dest_scenic")
                        .addParam("destid",destid)
                        .addParam("field","topic,around_topic")
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();
            }
        });
        // Location starts here. onPause stops it, and run() stops it twelve seconds later if no
        // fix has arrived.
        initGps();
        nextObjectId = 0;
        // Placeholder container; the initModel call further down replaces it.
        model = new MapObjectContainer();
        // The cast is unchecked. The extra must be present, because size() is called on the result
        // directly.
        list_dest_childs = (ArrayList<HashMap<String, Object>>) getIntent()
                .getSerializableExtra("dest_childs");
        for (int i = 0; i < list_dest_childs.size(); i++) {
            try {
                // category holds a JSON array of category names. Example: ["scenic","food"] adds
                // the same map to dest_categorys_scenic and dest_categorys_food. A name repeated
                // in the array adds the map twice, and names outside the eight are ignored.
                JSONArray ja = new JSONArray(list_dest_childs.get(i)
                        .get("category").toString());
                for (int j = 0; j < ja.length(); j++) {
                    String category = ja.get(j).toString();
                    if (category.equals("scenic")) { // 景点

                        dest_categorys_scenic.add(list_dest_childs.get(i));

                    } else if (category.equals("hotel")) { // 酒店

                        dest_categorys_hotel.add(list_dest_childs.get(i));

                    } else if (category.equals("food")) { // 餐饮

                        dest_categorys_food.add(list_dest_childs.get(i));

                    } else if (category.equals("ent")) { // 娱乐

                        dest_categorys_ent.add(list_dest_childs.get(i));

                    } else if (category.equals("shopping")) { // 购物

                        dest_categorys_shopping.add(list_dest_childs.get(i));

                    } else if (category.equals("transport")) { // 交通

                        dest_categorys_transport.add(list_dest_childs.get(i));

                    } else if (category.equals("life")) { // 生活

                        dest_categorys_life.add(list_dest_childs.get(i));

                    } else if (category.equals("other")) { // 其它

                        dest_categorys_other.add(list_dest_childs.get(i));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
        btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
        btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
        btn_food = (ImageButton) findViewById(R.id.btn_food);
        btn_ent = (ImageButton) findViewById(R.id.btn_ent);
        btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);
        btn_transport = (ImageButton) findViewById(R.id.btn_transport);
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
        // A category button with no children is hidden, so the bar only offers categories that
        // have pins.
        if (dest_categorys_scenic.size() < 1) {

            btn_scenic.setVisibility(View.GONE);

        }
        if (dest_categorys_hotel.size() < 1) {

            btn_hotel.setVisibility(View.GONE);

        }
        if (dest_categorys_food.size() < 1) {

            btn_food.setVisibility(View.GONE);

        }
        if (dest_categorys_ent.size() < 1) {

            btn_ent.setVisibility(View.GONE);

        }
        if (dest_categorys_shopping.size() < 1) {

            btn_shopping.setVisibility(View.GONE);

        }
        if (dest_categorys_transport.size() < 1) {

            btn_transport.setVisibility(View.GONE);

        }
        if (dest_categorys_life.size() < 1) {

            btn_life.setVisibility(View.GONE);

        }
        if (dest_categorys_other.size() < 1) {

            btn_other.setVisibility(View.GONE);

        }
        // Three sets of bar bitmaps: unselected and selected bar icons, and the filterbox set that
        // initmPopupWindowMeunView uses for its All row. getLoacalBitmap returns null for a
        // missing file, so that background is then built from a null bitmap.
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
        // The initial bar state matches the initModel(dest_categorys_scenic, "51") call below: the
        // scenic icon is selected and the other seven are not.
        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
        btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                bitmap55unseleted));
        btn_transport.setBackgroundDrawable(new BitmapDrawable(
                bitmap56unseleted));
        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));

        // Fills five fixed test locations that getNextLocationPoint cycles through.
        initTestLocationPoints();


        // initMap must run first, because it creates the MapWidget and the LAYER1_ID layer that
        // initModel and initMapObjects draw into.
        initMap(savedInstanceState);
        // The scenic pins are drawn first with "51" as the scale argument, so their icon file
        // names end in 51 unless a pin has exactly one dest type.
        initModel(dest_categorys_scenic, "51");

        tv_title.setText(R.string.tianyig_child);
        initMapListeners();
        map.centerMap();
        // The dialog stays up until UIThread has parsed the config and UIhandler hides it.
        DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
        thread = new UIThread();
        thread.start();
    }

    /**
     * Builds the topic list after message 2. The header shows the spot name and the topic count. A
     * row tap loads that topic the same way the arrow buttons do, and it also closes the list.
     */
    private void ListTese() {
        // Example: with three topics the header is the spot name, the "before" string, 3 and the
        // "after" string, joined with no separators.
        tv_top_title.setText(zqlj_scenic.getName() + getApplicationContext().getString(R.string.secnic_feature_before) + list_topic_around.size() + getApplicationContext().getString(R.string.secnic_feature_after));// 景区特色
        topicAdapter = new ListAroundTopicAdapter(ScenicChildBrowseMapActivity.this, list_topic_around);
        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped row becomes the current topic, so the arrow buttons continue stepping
                // from this index.
                toicp_posit = position;

                layout_topic_top.setVisibility(View.VISIBLE);
                topicid = list_topic_around.get(position).get("topicid").toString();
                event_type = 2;
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .addParam("topicid", topicid)
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();

                YWDImage.Create(ScenicChildBrowseMapActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
                img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());

                String type = list_topic_around.get(toicp_posit).get("type").toString();
                if (type.equals("wan")) {
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
                } else if (type.equals("gou")) {
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
                } else if (type.equals("kan")) {
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
                } else if (type.equals("chi")) {
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
                }
                topicAdapter.setSelectIndex(position);
                topicAdapter.notifyDataSetChanged();
                lay_tese.setVisibility(View.GONE);
                // Counts as a closing tap. After the list was opened from 0 (counter now 1), this
                // makes 2, so the next tese tap reopens the list without a refetch.
                check_tese++;

            }
        });
    }

    /**
     * Location updates are released on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * Removes this activity as listener, destroys the client and drops the reference. Called
     * again, or before initGps, it only assigns null.
     */
    private void stopLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
    }

    /**
     * Each fix replaces aMapLocation, which turns the timeout check in run() into a no-op, and
     * shows the coordinates in a short toast.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            aMapLocation = amapLocation;// 判断超时机制
            longitude = amapLocation.getLongitude();
            latitude = amapLocation.getLatitude();
            Toast.makeText(ScenicChildBrowseMapActivity.this, getApplicationContext().getString(R.string.location_success) + ":(" + longitude + "," + latitude + ")", Toast.LENGTH_SHORT).show();// 定位成功
        }
    }

    /**
     * initGps posts this with a 12000 ms delay. If no fix has arrived by then, location updates
     * are stopped.
     */
    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();// 销毁掉定位
        }
    }

    /**
     * Stores the map's own state in the bundle, so the MapWidget constructor in initMap can get it
     * back through savedInstanceState when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.saveState(outState);
    }

    /**
     * Creates five Location objects with the provider name "test" and fixed coordinates, then
     * moves the cursor to 0.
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
     * Advances the cursor and returns that point, wrapping from the last index to 0. Example: with
     * five points and currentPoint at 3 it returns index 4, and the next call returns index 0.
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
     * Creates and configures the MapWidget, places it beneath the other children of rootLayout and
     * creates the one pin layer.
     */
    private void initMap(Bundle savedInstanceState) {
        try {
            // !!! Remove MapWidget logo
            Class<?> RClazz = Class.forName("com.ls.widgets.map.utils.Resources");
            Object RObjet = RClazz.newInstance();
            Field f = RClazz.getDeclaredField("LOGO");
            f.setAccessible(true);
            f.set(RObjet, null);
        } catch (Exception e) {
            // A reflection failure is only printed, and the map is built anyway.
            e.printStackTrace();
        }
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Screen width picks the resolution argument. Example: 720 px gives 2 and 1080 px gives 3.
        int resolution = screenWidth < 1000 ? 2 : 3;
        // savedInstanceState lets the widget restore what onSaveInstanceState stored through
        // saveState.
        map = new MapWidget(savedInstanceState, this, mapUrl, resolution, size_width, size_height, zqlj_scenic.getName(), zqlj_scenic.getDestid());
        map.setId(MAP_ID);
        map.setBackgroundColor(Color.parseColor("#E5E3DF"));
        OfflineMapConfig config = map.getConfig();
        config.setZoomBtnsVisible(false);
        config.setPinchZoomEnabled(true);
        config.setFlingEnabled(true);
        config.setMapCenteringEnabled(false);
        // Limits zoom to the range minLevel 1 to maxLevel 3.
        config.setMaxZoomLevelLimit(maxLevel);
        config.setMinZoomLevelLimit(minLevel);

        configureLocationPointer();

        // add map to root layout
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        // Index 0 makes the map the first child of rootLayout, so the other views in that layout
        // are drawn over it.
        rootLayout.addView(map, 0);
        final int mapBgColor = Color.parseColor("#E5E3DF");
        rootLayout.setBackgroundColor(mapBgColor);

        // Must exist before initMapObjects calls getLayerById(LAYER1_ID).
        map.createLayer(LAYER1_ID);
    }

    private void configureLocationPointer() {
        MapGraphicsConfig mapGraphicsConfig = map.getMapGraphicsConfig();
        // set accuracy area fill color (transparent red)
        mapGraphicsConfig.setAccuracyAreaColor(0x55FF0000);
        // set accuracy area border color (red)
        mapGraphicsConfig.setAccuracyAreaBorderColor(0xFFFF0000);
        // set dot pointer drawable
        mapGraphicsConfig.setDotPointerDrawableId(R.drawable.round_pointer);
        // set arrow pointer drawable
        mapGraphicsConfig.setArrowPointerDrawableId(R.drawable.arrow_pointer);
    }

    /**
     * Replaces the pin set with the entries of check_date1 and redraws. Only entries whose poitype
     * is dest, cesuo, tingchechang or canyindian become pins, numbered from 0 in list order, and
     * the scenic spot is added last. time_type goes on to initMapObjects as the icon suffix.
     * Example: poitypes dest, hotel and cesuo give ids 0 and 1, and the scenic spot gets id 2.
     */
    private void initModel(ArrayList<HashMap<String, Object>> check_date1, String time_type) {
        dest_name_detail.clear();
        // Stores the same list object, so onTouch can redraw exactly this set.
        check_date = check_date1;

        // A rebuild moves the pins out from under any open panel or popup, so both are closed.
        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        model = new MapObjectContainer();
        // Reset so that the MapObject ids created in initMapObjects start at 0 and match the model
        // ids assigned below.
        nextObjectId = 0;
        // object ids follow the order of entries in dest_name_detail
        int objectId = 0;

        for (int i = 0; i < check_date1.size(); i++) {
            String poi_type = check_date1.get(i).get("poitype").toString();
            // point coordinates are scaled by 4 onto the map
            int x = Integer.valueOf(check_date1.get(i).get("x").toString()) * 4;
            int y = Integer.valueOf(check_date1.get(i).get("y").toString()) * 4;
            String longitude = check_date1.get(i).get("myLon1").toString();
            String latitude = check_date1.get(i).get("myLat1").toString();
            // Entries with any other poitype stay out of both the model and dest_name_detail, so
            // the ids remain consecutive.
            if (poi_type.equals("dest") || poi_type.equals("cesuo") || poi_type.equals("tingchechang") || poi_type.equals("canyindian")) {
                MapObjectModel objectModel = new MapObjectModel(objectId, x, y, check_date1.get(i).get("name").toString(), longitude, latitude);
                model.addObject(objectModel);
                // This local map shadows the MapWidget field only inside this block.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("destid", check_date1.get(i).get("destid").toString());
                map.put("name", check_date1.get(i).get("name").toString());
                map.put("category", check_date1.get(i).get("category").toString());
                map.put("poitype", check_date1.get(i).get("poitype").toString());
                map.put("dest_types", check_date1.get(i).get("dest_types").toString());
                map.put("cover", check_date1.get(i).get("cover").toString());
                map.put("is_key_dest", check_date1.get(i).get("is_key_dest").toString());
                // Added in the same order as addObject, which keeps each dest_name_detail index
                // equal to its object id.
                dest_name_detail.add(map);
                objectId++;
            }
        }
        try {
            // xy is a JSON array string. The literal text "null" means the spot has no map
            // position, and no extra pin is added.
            if (!(zqlj_scenic.getXy().equals("null"))) {
                JSONArray jsonArray = new JSONArray(zqlj_scenic.getXy());
                if (jsonArray.length() > 0) {
                    // Unlike the children's coordinates, the spot's own xy is used unscaled.
                    // Example: [300,200] places its pin at (300, 200).
                    int scenix = Integer.valueOf(jsonArray.get(0).toString());
                    int sceniy = Integer.valueOf(jsonArray.get(1).toString());
                    // Empty coordinates and empty category, poitype, dest_types and is_key_dest
                    // send this pin to the generic icon in category mode and to the topic icon in
                    // topic mode.
                    MapObjectModel objectModel = new MapObjectModel(objectId, scenix, sceniy, zqlj_scenic.getName(), "", "");
                    model.addObject(objectModel);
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
            // A malformed xy only skips the spot's pin; the children are still drawn.
            e.printStackTrace();
        }
        initMapObjects(time_type);
        // Each call to initModel replaces the previous redraw thread.
        restartRedrawThread();
    }

    /**
     * Redraw loop that asks the map to redraw every 100 ms from a background thread until the
     * thread is interrupted.
     */
    class GameThread implements Runnable {

        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again here. Without this, the while test would stay true and the thread
                    // would never end.
                    Thread.currentThread().interrupt();
                }
                // postInvalidate is the View call meant for use off the UI thread; it queues the
                // redraw there. It also runs once more after an interrupt, before the loop test
                // ends the thread.
                map.postInvalidate();
            }
        }
    }

    /**
     * Draws the destinations of the loaded topic from lvdata1. Every entry becomes a pin whatever
     * its poitype, and the scale is "600", so addNotScalableMapObject picks icons by topic type.
     * Message 4 calls this right after listtopicDests.
     */
    private void initModel() {
        dest_name_detail.clear();
        check_date = lvdata1;

        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        model = new MapObjectContainer();
        nextObjectId = 0;
        int objectId = 0;

        // Object ids are the list indexes here, so dest_name_detail lines up with the pins the
        // same way as in the filtering version.
        for (int i = 0; i < lvdata1.size(); i++) {
            lvdata1.get(i).get("poitype").toString();
            Log.i("lvdata111", i + "  " + lvdata1.get(i).get("x").toString() + " " + lvdata1.get(i).get("y").toString() + "  " + lvdata1.get(i).get("destid").toString());
            // Entries without a position were given -500, which becomes -2000 after scaling and
            // lies outside the map.
            int x = Integer.valueOf(lvdata1.get(i).get("x").toString()) * 4;
            int y = Integer.valueOf(lvdata1.get(i).get("y").toString()) * 4;
            String longitude = lvdata1.get(i).get("myLon1").toString();
            String latitude = lvdata1.get(i).get("myLat1").toString();
            MapObjectModel objectModel = new MapObjectModel(i, x, y, lvdata1.get(i).get("name").toString(), longitude, latitude);
            model.addObject(objectModel);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("destid", lvdata1.get(i).get("destid").toString());
            map.put("name", lvdata1.get(i).get("name").toString());
            map.put("category", lvdata1.get(i).get("category").toString());
            map.put("poitype", lvdata1.get(i).get("poitype").toString());
            map.put("dest_types", lvdata1.get(i).get("dest_types").toString());
            map.put("cover", lvdata1.get(i).get("cover").toString());
            map.put("is_key_dest", lvdata1.get(i).get("is_key_dest").toString());
            dest_name_detail.add(map);
            objectId++;
        }

        try {
            if (!(zqlj_scenic.getXy().equals("null"))) {
                JSONArray jsonArray = new JSONArray(zqlj_scenic.getXy());
                if (jsonArray.length() > 0) {
                    int scenix = Integer.valueOf(jsonArray.get(0).toString());
                    int sceniy = Integer.valueOf(jsonArray.get(1).toString());
                    MapObjectModel objectModel = new MapObjectModel(objectId, scenix, sceniy, zqlj_scenic.getName(), "", "");
                    model.addObject(objectModel);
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
        // The string "600" switches addNotScalableMapObject to the branch that picks icons from
        // topicDetail's type, so topicDetail must already be set.
        initMapObjects("600");
        restartRedrawThread();
    }

    /**
     * Interrupts the previous redraw loop, which ends at its next check, and starts a new one, so
     * repeated rebuilds do not leave several loops running.
     */
    private void restartRedrawThread() {
        if (redrawThread != null) {
            redrawThread.interrupt();
        }
        redrawThread = new Thread(new GameThread());
        redrawThread.start();
    }

	/**
	 * Recreates the info popup, empties the layer and adds one pin per model entry in index order.
	 * The scale string is passed through to choose the icon files.
	 */
	private void initMapObjects(String scale) {

		View view = getLayoutInflater().inflate(R.layout.map_point_detail, null);

		// A new popup is made on each rebuild; initModel hid the previous one before calling this.
		mapObjectInfoPopup = new Popup(this, view, (FrameLayout)findViewById(R.id.rootLayout));

		Layer layer = map.getLayerById(LAYER1_ID);
		layer.clearAll();
		// Cleared so that a pin held back by an earlier rebuild is not added again.
		objectChecked = null;
		for (int i = 0; i < model.size(); i++) {
			// i is the model index and, because nextObjectId was reset, also the id of the
			// MapObject added for it.
			addNotScalableMapObject(model.getObject(i), layer,i,scale);
			
		}

	}
	/**
	 * Chooses the drawable for entry index of dest_name_detail and adds the pin at (x, y). With
	 * scale "600" the icon follows the topic type: chi, wan and gou each get their own drawable
	 * and any other type gets map_kan. Otherwise a key destination gets the keydest icon, an entry
	 * with exactly one dest type gets the icon named after that typeid, and any other entry gets
	 * the icon named after scale. Each of these has a selected form used when checked_id equals
	 * index.
	 */
	private void addNotScalableMapObject(int x, int y, Layer layer,int index,String scale) {
		BitmapDrawable pindrop = null;

     if(scale.equals("600")){
		 // 每个点的样式修改绘图 beyond
		 //根据id判断类型，切换图标

		try {
			// In topic mode listtopicDests and the scenic pin leave dest_types empty, so entries
			// drawn from them take this first branch.
			if(dest_name_detail.get(index).get("dest_types").toString()
					.equals("")){
				// topicDetail must be set, which a successful get_topic reply ensures.
				String type = this.topicDetail.getType();

				if(type.equals("chi")){
					pindrop = new BitmapDrawable(BitmapFactory
							.decodeResource(this.getResources(), R.drawable.map_chi));
				}else if(type.equals("wan")){
					pindrop = new BitmapDrawable(BitmapFactory
							.decodeResource(this.getResources(), R.drawable.map_wan));
				}else if(type.equals("gou")){
					pindrop = new BitmapDrawable(BitmapFactory
							.decodeResource(this.getResources(), R.drawable.map_gou));
				}else{
					pindrop = new BitmapDrawable(BitmapFactory
							.decodeResource(this.getResources(), R.drawable.map_kan));
				}

			}else{
				JSONArray array = new JSONArray(dest_name_detail.get(index)
						.get("dest_types").toString());
				if(array.length()<=1&&array.length()!=0){

					for(int j=0;j<array.length();j++){
						@SuppressWarnings("unused")
						String typeid = ((JSONObject) array.opt(0)).getString("typeid");
						String type = this.topicDetail.getType();

						if(type.equals("chi")){
							pindrop = new BitmapDrawable(BitmapFactory
									.decodeResource(this.getResources(), R.drawable.map_chi));
						}else if(type.equals("wan")){
							pindrop = new BitmapDrawable(BitmapFactory
									.decodeResource(this.getResources(), R.drawable.map_wan));
						}else if(type.equals("gou")){
							pindrop = new BitmapDrawable(BitmapFactory
									.decodeResource(this.getResources(), R.drawable.map_gou));
						}else{
							pindrop = new BitmapDrawable(BitmapFactory
									.decodeResource(this.getResources(), R.drawable.map_kan));
						}


					}
				}else{
					String type = this.topicDetail.getType();
					if(type.equals("chi")){
						pindrop = new BitmapDrawable(BitmapFactory
								.decodeResource(this.getResources(), R.drawable.map_chi));
					}else if(type.equals("wan")){
						pindrop = new BitmapDrawable(BitmapFactory
								.decodeResource(this.getResources(), R.drawable.map_wan));
					}else if(type.equals("gou")){
						pindrop = new BitmapDrawable(BitmapFactory
								.decodeResource(this.getResources(), R.drawable.map_gou));
					}else{
						pindrop = new BitmapDrawable(BitmapFactory
								.decodeResource(this.getResources(), R.drawable.map_kan));
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
     }else{


		// is_key_dest is compared as the text "true". The scenic pin stores an empty string here,
		// so it never gets the keydest icon.
		if(dest_name_detail.get(index).get("is_key_dest").equals("true")){
			if(checked_id==index){
				 pindrop = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.poi_keydest_selected));

			}else{
				pindrop = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.poi_keydest));
			}

		}else{
			try {
				String dest_types = dest_name_detail.get(index).get("dest_types").toString();
				// An empty dest_types is treated as an empty array, which falls into the generic
				// icon case below.
				JSONArray array = dest_types.equals("") ? new JSONArray() : new JSONArray(dest_types);
				// Zero types or several types: the file name comes from scale. Example: scale "52"
				// with the pin unselected gives DBDIR + "map_unselected52.png1".
				if(array.length()>1||array.length()==0){
					if(checked_id==index){

						pindrop = new BitmapDrawable(getLoacalBitmap(DBDIR+"map_selected"+scale+".png1"));
					}else{
						getLoacalBitmap(DBDIR+"map_unselected"+scale+".png1");
						// This BitmapDrawable constructor decodes the image straight from the file
						// path.
						pindrop = new BitmapDrawable(DBDIR+"map_unselected"+scale+".png1");
					}
				}else{
					// Exactly one type: the typeid of that single object names the file. Example:
					// [{"typeid":"7"}] on the selected pin gives "map_selected7.png1".
					for(int j=0;j<array.length();j++){
						String typeid = ((JSONObject) array.opt(0)).getString("typeid");

						if(checked_id==index){
							pindrop = new BitmapDrawable(getLoacalBitmap(DBDIR+"map_selected"+typeid+".png1"));
						}else{

							pindrop = new BitmapDrawable(DBDIR+"map_unselected"+typeid+".png1");

						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

     }
		
		// Stored for onTouch, which raises the popup by this many pixels.
		pinHeight = pindrop.getIntrinsicHeight();	
		// The selected pin is set aside here instead of being added in index order.
		if (checked_id==index) {
			 objectChecked = new MapObject(
						nextObjectId,
						pindrop,
						new Point(x, y),
						PivotFactory.createPivotPoint(pindrop,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false);
		}else{
			 layer.addMapObject(new MapObject(
						nextObjectId,
						pindrop,
						new Point(x, y),
						PivotFactory.createPivotPoint(pindrop,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false));
		}

		// The checked object is added last so that it is drawn above the others
		boolean isLastItem=model.size() == index+1;
		if (isLastItem&objectChecked!=null) {
			layer.addMapObject(objectChecked);
		}
		// Raised for every index, so the next pin's id is index + 1.
		nextObjectId++;
	}
	/**
	 * Uses a geographic location when the model entry has one and the stored map coordinates
	 * otherwise. Both paths raise nextObjectId by one, so the ids stay aligned.
	 */
	private void addNotScalableMapObject(MapObjectModel model, Layer layer,int i, String scale) {
		if (model.getLocation() != null) {
			this.addNotScalableMapObject(model.getLocation(), layer);
		} else {
			this.addNotScalableMapObject(model.getX(), model.getY(), layer,i,scale);
		}
	}
	/**
	 * Adds the generic map_object marker for a location-based entry. The marker is placed at (0,
	 * 0), not at the location's coordinates.
	 */
	private void addNotScalableMapObject(Location location, Layer layer) {
		if (location == null) return;
		Drawable pindrop = this.getResources().getDrawable(R.drawable.map_object);
		int iw = pindrop.getIntrinsicWidth();
		int ih = pindrop.getIntrinsicHeight();
		iw = DensityUtils.dp2px(this.getApplicationContext(), iw);
		ih = DensityUtils.dp2px(this.getApplicationContext(), ih);
		layer.addMapObject(new MapObject(
				nextObjectId,
				pindrop,
				new Point(0, 0),
				PivotFactory.createPivotPoint(pindrop,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, true));
		nextObjectId++;
	}

	/**
	 * Must run after the first initModel, because the scroll handler it registers reads
	 * mapObjectInfoPopup, which initMapObjects creates.
	 */
	private void initMapListeners() {
		// Listen user touches to check if he touched a touchable object
		map.setOnMapTouchListener(this);
		// Listen to zoom events
		map.addMapEventsListener(this);
		// scroll listener for pop
		map.setOnMapScrolledListener(new OnMapScrollListener() {
			@Override
			public void onScrolledEvent(MapWidget mapWidget,
					MapScrolledEvent event) {
				handleOnMapScroll(mapWidget,event);
			}
		});
		// Listen when current location changes
		map.setOnLocationChangedListener(new OnLocationChangedListener() {
			@Override
			public void onLocationChanged(MapWidget mapWidget, Location location) 
			{}
		});
	}
	/**
	 * Event listener, invoked on map scroll event. Moves the visible info popup together with the map.
	 */
	private void handleOnMapScroll(MapWidget mapWidget,
			MapScrolledEvent event) {
		// The popup is shifted by the same delta as the map, so it stays beside its pin while the
		// map scrolls.
		int dX = event.getDX();
		int dY = event.getDY();

		// The popup exists from the first rebuild in onCreate onward, and that rebuild runs before
		// initMapListeners registers this handler.
		if (mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(dX, dY);
		}
	}

	@Override
	public void onPostZoomIn() {
		Log.i("BrowseMapActivity","onPostZoomIn()");
	}
	@Override
	public void onPostZoomOut() {
		Log.i("BrowseMapActivity","onPostZoomOut()");
	}
	@Override
	public void onPreZoomIn() {
		Log.i("BrowseMapActivity","onPreZoomIn()");
		if (mapObjectInfoPopup != null) {
			// The detail panel and popup are hidden because their screen position
			// no longer matches the pins after a zoom.
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();
			
		}
		// Warns when this step reaches the upper limit. Example: at zoom 2 with maxLevel 3, 2 + 1
		// equals 3 and the toast shows.
		if(map.getZoomLevel()+1==maxLevel){
			Toast.makeText(this, R.string.map_zoom_max,Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	public void onPreZoomOut() {
		Log.i("BrowseMapActivity","onPreZoomOut()");
		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
			mapObjectInfoPopup.hide();
		}
		// Example: at zoom 2 with minLevel 1, 2 - 1 equals 1 and the lower-limit toast shows.
		if(map.getZoomLevel()-1==minLevel){
			Toast.makeText(this, R.string.map_zoom_min,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Event listener, invoked on map touch event.
	 * Checks if user have touched a mapobject and shows its details in that case
	 */
	@Override
	public void onTouch(MapWidget mapWidget, MapTouchedEvent event) {
		// When several objects overlap under the finger, only the first reported one is used.
		if (event.getTouchedObjectIds().size() > 0) {
			@SuppressWarnings("unused")
			int px = event.getMapX();
			@SuppressWarnings("unused")
			int py = event.getMapY();
			int screen_x = event.getScreenX();
			int screen_y = event.getScreenY();
			ObjectTouchEvent touchEvent = event.getTouchedObjectIds().get(0);
			@SuppressWarnings("unused")
			int layer = touchEvent.getLayerId();
			// The object id equals the model id and the dest_name_detail index, because initModel
			// and initMapObjects number all three from 0 in the same order.
			Integer id = (Integer) touchEvent.getObjectId();
			
			MapObjectModel hit = this.model.getObjectById(id);
			if (hit != null) {
				// The selection is recorded before the rebuild, so addNotScalableMapObject draws
				// this pin with its selected icon and adds it last.
				checked_id = id;
				// In tese mode the pins are left as drawn, and the touch only fills the panel.
				if(!check_type.equals("tese")){
					// A full rebuild with picid as the scale argument. It also hides any open
					// popup and creates a new one.
					initModel(check_date,picid);
				}

				@SuppressWarnings("unused")
				float density = getResources().getDisplayMetrics().density;
				// The popup position comes from the pin's map coordinates, not the touch point.
				// Example: x 400 at scale 1.5 with scrollX 100 gives screen x 500.
				screen_x = this.xToScreenCoords(hit.getX());
				screen_y = this.yToScreenCoords(hit.getY());

				// Moves up by the pin height, so the popup sits at the top of the pin, whose pivot
				// is its bottom centre.
				screen_y-=pinHeight;

				// These four modes show the bottom detail panel. The ent, shopping, transport,
				// life and other modes show the floating popup with the caption instead.
				if(check_type.equals("scenic")||check_type.equals("food")||check_type.equals("hotel")||check_type.equals("tese")){
					YWDImage.Create(this, dest_name_detail.get(id).get("cover").toString(), 300, 200, 1,50).into(img_dest_cover);
					tv_check_name.setText(dest_name_detail.get(id).get("name").toString());
					// Kept for the detail panel tap, which requests /dest with this id.
					destid = dest_name_detail.get(id).get("destid").toString();
					// The key badge shows only when is_key_dest is the text "true".
					if(dest_name_detail.get(id).get("is_key_dest").toString().equals("true")){
						tv_is_key_dest.setVisibility(View.VISIBLE);
					}else{
						tv_is_key_dest.setVisibility(View.GONE);
					}
					
					lay_dest_detail.setVisibility(View.VISIBLE);
				}else{
					showLocationsPopup(hit, screen_x, screen_y, hit.getCaption());
				}

			} else {
				// hit is null on this path, so the popup receives no model and shows this fixed
				// text.
				String description = "Shows where user touched";
				showLocationsPopup(hit, screen_x, screen_y, description);
			}
		}else{
			// A touch on empty map clears the selection, redraws the pins outside tese mode and
			// closes both the panel and the popup.
			if (mapObjectInfoPopup != null) {
				checked_id=-1;
				objectChecked = null;
					if(!check_type.equals("tese")){
						initModel(check_date,picid);
					}
				lay_dest_detail.setVisibility(View.GONE);
				img_dest_cover.setImageResource(R.drawable.no_pic);
				checked_id=-1;
				mapObjectInfoPopup.hide();
			}
		}
	}

	/**
	 * Shows the info popup for the given map object at the given screen position.
	 */
	private void showLocationsPopup(MapObjectModel model, int screen_x,	int screen_y, String description) {
		// Hides, refills and reopens the popup at the given position in rootLayout. The popup must
		// already exist, which initMapObjects ensures.
		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
		
		if (this.mapObjectInfoPopup != null) 
		{
			this.mapObjectInfoPopup.hide();
			
		}
		
		this.mapObjectInfoPopup.setInfo(model, description);

		this.mapObjectInfoPopup.show(rootLayout, screen_x, screen_y);

	}

	/**
	 * Converts a map coordinate to a screen position: multiply by the current scale, then subtract
	 * the scroll. Example: 400 at scale 2 with scrollX 300 gives 500.
	 */
	private int xToScreenCoords(int lon) {
		return (int)(lon * map.getScale() - map.getScrollX());
	}
	/**
	 * Same conversion on the vertical axis, using scrollY.
	 */
	private int yToScreenCoords(int lat) {
		return (int)(lat * map.getScale() - map.getScrollY());
	}

    /**
     * Builds the filter menu for one category: an All row plus one row for each entry of
     * dest_types, up to fifteen. Each type row collects the entries of lvdata whose dest_types
     * array contains that typeid, is hidden when nothing matches, and on a tap draws only those
     * entries with the typeid as icon suffix.
     */
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types,final ArrayList<HashMap<String, Object>> lvdata) {
       final View customView = getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);

        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // Full screen width, and the screen height minus 50 dp. Example: a 1920 px tall screen at
        // density 3 gives 1920 - 150 = 1770 px.
        popupwindowmeun = new PopupWindow(customView, width, height-DensityUtils.dp2px(this, 50.0F));
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);

        // A touch that reaches the menu's root view closes it. Returning false leaves the event
        // unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }
        });
        //-----------点击全部事件-----------------------------------
        LinearLayout lay_btn_all = (LinearLayout)customView.findViewById(R.id.lay_btn_all);
        lay_btn_all.setVisibility(View.VISIBLE);
        // All redraws the whole category list with picid as the suffix and resets the bar button
        // of the current category.
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                }
                // picid starts as "51" and onClick only ever sets it to a value from "51" to "58",
                // so exactly one of these branches runs.
                if (picid.equals("51")){
                    initModel(lvdata,"51");
                }else if (picid.equals("52")){
                    initModel(lvdata,"52");
                }else if (picid.equals("53")){
                    initModel(lvdata,"53");
                }else if (picid.equals("54")){
                    initModel(lvdata,"54");
                }else if (picid.equals("55")){
                    initModel(lvdata,"55");
                }else if (picid.equals("56")){
                    initModel(lvdata,"56");
                }else if (picid.equals("57")){
                    initModel(lvdata,"57");
                }else if (picid.equals("58")){
                    initModel(lvdata,"58");
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        // The All row icon is the filterbox bitmap of the current category.
        ImageView img_all = (ImageView)customView.findViewById(R.id.img_all);
        if (picid.equals("51")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        }else if (picid.equals("52")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        }else if (picid.equals("53")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        }else if (picid.equals("54")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        }else if (picid.equals("55")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        }else if (picid.equals("56")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        }else if (picid.equals("57")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        }else if (picid.equals("58")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        // Rows are filled only for indexes below the size of dest_types. Rows past that size are
        // left as the layout defines them.
        int mysize  = dest_types.size();
        final ArrayList data_one = new ArrayList();
        if (mysize>0){
        //-----------------点击分类事件1---------------------------
        LinearLayout lay_btn_one = (LinearLayout)customView.findViewById(R.id.lay_btn_one);
        // Row one uses the first type of this category.
        String typeid_one = dest_types.get(0).get("typeid").toString();
        // hasType records whether any of an entry's types matches, so an entry that lists the same
        // typeid twice is still added once. Example: for typeid 7, [{"typeid":"7"}] and
        // [{"typeid":"7"},{"typeid":"9"}] are kept and [] is not.
        Boolean hasType = false;for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_one.equals(JsonObject_dest_types1.getString("typeid"))) {
                        Log.i("dest_types1",""+typeid_one);
                        hasType = true;
                    }
                }if (hasType){data_one.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                // An entry whose dest_types is not a JSON array of objects carrying typeid is
                // skipped. An empty string is not valid JSON, so entries with empty dest_types
                // never match a row.
                e.printStackTrace();
            }
        }if (data_one.size()>0){
            lay_btn_one.setVisibility(View.VISIBLE);
        }else {
            lay_btn_one.setVisibility(View.GONE);
        }

        lay_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's typeid becomes the scale argument, so pins that do not have exactly
                // one type use the icon named after this typeid.
                initModel(data_one,dest_types.get(0).get("typeid").toString());
                // The bar button of the current category takes this type's selected bar icon.
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(0).get("typeid").toString()+".png1";
                 Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_one = (TextView)customView.findViewById(R.id.tv_one);
        tv_one.setText(dest_types.get(0).get("name").toString());

            ImageView img_one = (ImageView)customView.findViewById(R.id.img_one);
            // The row icon is the filterbox bitmap named after the typeid.
            String idone = DBDIR+"filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1";
            Bitmap business = getLoacalBitmap(idone);
            img_one.setBackgroundDrawable(new BitmapDrawable(business));

        }
        // The second row exists only for categories with at least two types.
        if (mysize>1){
        //-----------------点击分类事件2---------------------------
        LinearLayout lay_btn_two = (LinearLayout)customView.findViewById(R.id.lay_btn_two);
        // Row two repeats the matching for the type at index 1.
        String typeid_two = dest_types.get(1).get("typeid").toString();

 Boolean hasType = false;
         ArrayList data_one2 = new ArrayList();
         // Same scan as row one: each entry of lvdata is added at most once, and entries whose
         // dest_types fails to parse are skipped.
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_two.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types2",""+typeid_two);
                    }
                }if (hasType){data_one2.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one2.size()>0){
            // An empty match list hides the row, so a tap can never draw an empty set.
            lay_btn_two.setVisibility(View.VISIBLE);
        }else {
            lay_btn_two.setVisibility(View.GONE);
        }
        lay_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data_one2 is never reassigned, so the anonymous listener can capture it without
                // a final modifier.
                initModel(data_one2,dest_types.get(1).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(1).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_two = (TextView)customView.findViewById(R.id.tv_two);
        tv_two.setText(dest_types.get(1).get("name").toString());

            ImageView img_two = (ImageView)customView.findViewById(R.id.img_two);
            // Icon file name built from the second typeid.
            String idtwo = DBDIR+"filterbox_unselected"+dest_types.get(1).get("typeid").toString()+".png1";
            Bitmap business2 = getLoacalBitmap(idtwo);
            img_two.setBackgroundDrawable(new BitmapDrawable(business2));

        }
        // Third row, for the type at index 2; present only when the category has more than two
        // types.
        if (mysize>2){
        //-----------------点击分类事件3---------------------------
        LinearLayout lay_btn_three = (LinearLayout)customView.findViewById(R.id.lay_btn_three);
        String typeid_three = dest_types.get(2).get("typeid").toString();
 Boolean hasType = false;
         ArrayList data_one3 = new ArrayList();
         // Collects the entries that list the third typeid at least once.
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_three.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types3",""+typeid_three);
                    }
                }if (hasType){data_one3.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one3.size()>0){
            lay_btn_three.setVisibility(View.VISIBLE);
        }else {
            lay_btn_three.setVisibility(View.GONE);
        }
        lay_btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pins of this type replace the current set, and initModel closes any open panel
                // and popup before redrawing.
                initModel(data_one3,dest_types.get(2).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(2).get("typeid").toString()+".png1";
                // The selected bar bitmap is loaded from disk on each tap rather than taken from
                // the preloaded sets.
                Bitmap bitmapone = getLoacalBitmap(idlv);
                 if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_three = (TextView)customView.findViewById(R.id.tv_three);
        tv_three.setText(dest_types.get(2).get("name").toString());

            ImageView img_three = (ImageView)customView.findViewById(R.id.img_three);
            // Row icon for the third type, from the filterbox file named after its typeid.
            String idthree = DBDIR+"filterbox_unselected"+dest_types.get(2).get("typeid").toString()+".png1";
            Bitmap business3 = getLoacalBitmap(idthree);
            img_three.setBackgroundDrawable(new BitmapDrawable(business3));

        }
        // Fourth row, for the type at index 3.
        if (mysize>3){
        //-----------------点击分类事件4---------------------------
        LinearLayout lay_btn_four = (LinearLayout)customView.findViewById(R.id.lay_btn_four);
        // typeid of the fourth type, matched as a string against each entry's typeid values.
        String typeid_four = dest_types.get(3).get("typeid").toString();
 Boolean hasType = false;
         ArrayList data_one4 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_four.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types4",""+typeid_four);
                    }
                }if (hasType){data_one4.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one4.size()>0){
            // Shown only when some entry carries the fourth type.
            lay_btn_four.setVisibility(View.VISIBLE);
        }else {
            lay_btn_four.setVisibility(View.GONE);
        }

        lay_btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws only the entries of the fourth type. Its typeid becomes the icon suffix
                // for pins with zero or several types.
                initModel(data_one4,dest_types.get(3).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(3).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_four = (TextView)customView.findViewById(R.id.tv_four);
        tv_four.setText(dest_types.get(3).get("name").toString());

            ImageView img_four = (ImageView)customView.findViewById(R.id.img_four);
            // Row icon for the fourth type.
            String idfour = DBDIR+"filterbox_unselected"+dest_types.get(3).get("typeid").toString()+".png1";
            Bitmap business4 = getLoacalBitmap(idfour);
            img_four.setBackgroundDrawable(new BitmapDrawable(business4));

        }
        // Fifth row, for the type at index 4.
        if (mysize>4){
        //-----------------点击分类事件5---------------------------
        LinearLayout lay_btn_five = (LinearLayout)customView.findViewById(R.id.lay_btn_five);
        String typeid_five = dest_types.get(4).get("typeid").toString();
 Boolean hasType = false;
         ArrayList data_one5 = new ArrayList();
         // Same per-entry match as the rows above, against the fifth typeid.
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_five.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types5",""+typeid_five);
                    }
                }if (hasType){data_one5.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one5.size()>0){
            lay_btn_five.setVisibility(View.VISIBLE);
        }else {
            lay_btn_five.setVisibility(View.GONE);
        }

        lay_btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap draws the fifth type's entries and recolours the current category's bar
                // button.
                initModel(data_one5,dest_types.get(4).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(4).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_five = (TextView)customView.findViewById(R.id.tv_five);
        tv_five.setText(dest_types.get(4).get("name").toString());

            ImageView img_five = (ImageView)customView.findViewById(R.id.img_five);
            // Row icon named after the fifth typeid.
            String idfive = DBDIR+"filterbox_unselected"+dest_types.get(4).get("typeid").toString()+".png1";
            Bitmap business5 = getLoacalBitmap(idfive);
            img_five.setBackgroundDrawable(new BitmapDrawable(business5));

        }
        // Sixth row, for the type at index 5.
        if (mysize>5){
        //-----------------点击分类事件6---------------------------
        LinearLayout lay_btn_six = (LinearLayout)customView.findViewById(R.id.lay_btn_six);
        String typeid_six = dest_types.get(5).get("typeid").toString();
 Boolean hasType = false;
         ArrayList data_one6 = new ArrayList();
         // Scans every entry of the category list for the sixth typeid.
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_six.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types5",""+typeid_six);
                    }
                }if (hasType){data_one6.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one6.size()>0){
            lay_btn_six.setVisibility(View.VISIBLE);
        }else {
            lay_btn_six.setVisibility(View.GONE);
        }

        lay_btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the sixth type's entries with its typeid as the suffix, then closes the
                // menu.
                initModel(data_one6,dest_types.get(5).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(5).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_six = (TextView)customView.findViewById(R.id.tv_six);
        tv_six.setText(dest_types.get(5).get("name").toString());

            ImageView img_six = (ImageView)customView.findViewById(R.id.img_six);
            // Row icon for the sixth type.
            String idsix = DBDIR+"filterbox_unselected"+dest_types.get(5).get("typeid").toString()+".png1";
            Bitmap business6 = getLoacalBitmap(idsix);
            img_six.setBackgroundDrawable(new BitmapDrawable(business6));

        }
        // Seventh row, for the type at index 6.
        if (mysize>6){
        //-----------------点击分类事件7---------------------------
        LinearLayout lay_btn_seven = (LinearLayout)customView.findViewById(R.id.lay_btn_seven);
        String typeid_seven = dest_types.get(6).get("typeid").toString();
        Boolean hasType = false;
        ArrayList data_one7 = new ArrayList();
        // Each entry is tested against the seventh typeid and added once at most.
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_seven.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types7",""+typeid_seven);
                    }
                }if (hasType){data_one7.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one7.size()>0){
            lay_btn_seven.setVisibility(View.VISIBLE);
        }else {
            lay_btn_seven.setVisibility(View.GONE);
        }

        lay_btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seventh type's entries become the whole pin set.
                initModel(data_one7,dest_types.get(6).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(6).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_seven = (TextView)customView.findViewById(R.id.tv_seven);
        tv_seven.setText(dest_types.get(6).get("name").toString());

        ImageView img_seven = (ImageView)customView.findViewById(R.id.img_seven);
        // filterbox icon file for the seventh typeid.
        String idseven = DBDIR+"filterbox_unselected"+dest_types.get(6).get("typeid").toString()+".png1";
        Bitmap businessseven = getLoacalBitmap(idseven);
       img_seven.setBackgroundDrawable(new BitmapDrawable(businessseven));

    }
        // Eighth row, for the type at index 7.
        if (mysize>7){
        //-----------------点击分类事件8---------------------------
        LinearLayout lay_btn_eight = (LinearLayout)customView.findViewById(R.id.lay_btn_eight);
        String typeid_eight = dest_types.get(7).get("typeid").toString();
        Boolean hasType = false;
        ArrayList data_one8 = new ArrayList();
        // Match loop for the eighth typeid; a parse failure skips only that entry.
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_eight.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types8",""+typeid_eight);
                    }
                }if (hasType){data_one8.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one8.size()>0){
            lay_btn_eight.setVisibility(View.VISIBLE);
        }else {
            lay_btn_eight.setVisibility(View.GONE);
        }
        lay_btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the eighth type's entries and closes the menu.
                initModel(data_one8,dest_types.get(7).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(7).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_eight = (TextView)customView.findViewById(R.id.tv_eight);
        tv_eight.setText(dest_types.get(7).get("name").toString());

        ImageView img_eight = (ImageView)customView.findViewById(R.id.img_eight);
        // Row icon for the eighth type.
        String ideight = DBDIR+"filterbox_unselected"+dest_types.get(7).get("typeid").toString()+".png1";
        Bitmap businesseight = getLoacalBitmap(ideight);
        img_eight.setBackgroundDrawable(new BitmapDrawable(businesseight));

    }
        // Ninth row, for the type at index 8.
        if (mysize>8){
        //-----------------点击分类事件9---------------------------
        LinearLayout lay_btn_nine = (LinearLayout)customView.findViewById(R.id.lay_btn_nine);
        String typeid_nine = dest_types.get(8).get("typeid").toString();
        Boolean hasType = false;
        ArrayList data_one9 = new ArrayList();
        // Collects the entries that carry the ninth typeid.
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_nine.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types9",""+typeid_nine);
                    }
                }if (hasType){data_one9.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } if (data_one9.size()>0){
            lay_btn_nine.setVisibility(View.VISIBLE);
        }else {
            lay_btn_nine.setVisibility(View.GONE);
        }
        lay_btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ninth typeid replaces picid as the icon suffix for this draw only; picid
                // itself keeps the category code.
                initModel(data_one9,dest_types.get(8).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(8).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_nine = (TextView)customView.findViewById(R.id.tv_nine);
        tv_nine.setText(dest_types.get(8).get("name").toString());

        ImageView img_nine = (ImageView)customView.findViewById(R.id.img_nine);
        // Row icon for the ninth type.
        String idnine = DBDIR+"filterbox_unselected"+dest_types.get(8).get("typeid").toString()+".png1";
        Bitmap businessnine = getLoacalBitmap(idnine);
        img_nine.setBackgroundDrawable(new BitmapDrawable(businessnine));

    }
        // Tenth row, for the type at index 9.
        if (mysize>9){
        //-----------------点击分类事件10---------------------------
        LinearLayout lay_btn_ten = (LinearLayout)customView.findViewById(R.id.lay_btn_ten);
        String typeid_ten = dest_types.get(9).get("typeid").toString();
        Boolean hasType = false;
        ArrayList data_one10 = new ArrayList();
        // Same scan for the tenth typeid.
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_ten.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types10",""+typeid_ten);
                    }
                }if (hasType){data_one10.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one10.size()>0){
            lay_btn_ten.setVisibility(View.VISIBLE);
        }else {
            lay_btn_ten.setVisibility(View.GONE);
        }

        lay_btn_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the tenth type's entries.
                initModel(data_one10,dest_types.get(9).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(9).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_ten = (TextView)customView.findViewById(R.id.tv_ten);
        tv_ten.setText(dest_types.get(9).get("name").toString());

        ImageView img_ten = (ImageView)customView.findViewById(R.id.img_ten);
        // Row icon for the tenth type.
        String idten = DBDIR+"filterbox_unselected"+dest_types.get(9).get("typeid").toString()+".png1";
        Bitmap businessten = getLoacalBitmap(idten);
        img_ten.setBackgroundDrawable(new BitmapDrawable(businessten));

    } if (mysize>10){
        //-----------------点击分类事件11---------------------------

        LinearLayout lay_btn_eleven = (LinearLayout)customView.findViewById(R.id.lay_btn_eleven);
        // Eleventh row, for the type at index 10; present only when the category has more than ten
        // types.
        String typeid_eleven = dest_types.get(10).get("typeid").toString();
    Boolean hasType = false;
    ArrayList data_one11 = new ArrayList();
    // Match loop for the eleventh typeid.
    for (int i=0;i<lvdata.size();i++){
        try {
            String dest_types2 =  lvdata.get(i).get("dest_types").toString();
            JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
            for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                if (typeid_eleven.equals(JsonObject_dest_types1.getString("typeid"))) {
                    hasType = true;
                    Log.i("dest_types11",""+typeid_eleven);
                }
            }if (hasType){data_one11.add(lvdata.get(i));}hasType = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }if (data_one11.size()>0){
        lay_btn_eleven.setVisibility(View.VISIBLE);
    }else {
        lay_btn_eleven.setVisibility(View.GONE);
    }
        lay_btn_eleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the eleventh type's entries and recolours the bar button chosen by picid.
                initModel(data_one11,dest_types.get(10).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(10).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_eleven = (TextView)customView.findViewById(R.id.tv_eleven);
        tv_eleven.setText(dest_types.get(10).get("name").toString());

        ImageView img_eleven = (ImageView)customView.findViewById(R.id.img_eleven);
        // Row icon for the eleventh type.
        String ideleven = DBDIR+"filterbox_unselected"+dest_types.get(10).get("typeid").toString()+".png1";
        Bitmap businesseleven = getLoacalBitmap(ideleven);
        img_eleven.setBackgroundDrawable(new BitmapDrawable(businesseleven));

    } if (mysize>11){
        //-----------------点击分类事件12---------------------------
        LinearLayout lay_btn_twelve = (LinearLayout)customView.findViewById(R.id.lay_btn_twelve);
        // Twelfth row, for the type at index 11.
        String typeid_twelve = dest_types.get(11).get("typeid").toString();
 Boolean hasType = false;
         ArrayList data_one12 = new ArrayList();
         // Collects the entries for the twelfth typeid.
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_twelve.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types12",""+typeid_twelve);
                    }
                }if (hasType){data_one12.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one12.size()>0){
            lay_btn_twelve.setVisibility(View.VISIBLE);
        }else {
            lay_btn_twelve.setVisibility(View.GONE);
        }
        lay_btn_twelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the twelfth type's entries.
                initModel(data_one12,dest_types.get(11).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(11).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_twelve = (TextView)customView.findViewById(R.id.tv_twelve);
        tv_twelve.setText(dest_types.get(11).get("name").toString());

        ImageView img_twelve = (ImageView)customView.findViewById(R.id.img_twelve);
        // Row icon for the twelfth type.
        String idtwelve = DBDIR+"filterbox_unselected"+dest_types.get(11).get("typeid").toString()+".png1";
        Bitmap businesstwelve = getLoacalBitmap(idtwelve);
        img_twelve.setBackgroundDrawable(new BitmapDrawable(businesstwelve));

    } if (mysize>12){
        //-----------------点击分类事件13---------------------------
        LinearLayout lay_btn_thirteen = (LinearLayout)customView.findViewById(R.id.lay_btn_thirteen);
        // Thirteenth row, for the type at index 12.
        String typeid_thirteen = dest_types.get(12).get("typeid").toString();
        Boolean hasType = false;
        ArrayList data_one13 = new ArrayList();
        // Match loop for the thirteenth typeid.
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_thirteen.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types13",""+typeid_thirteen);
                    }
                }if (hasType){data_one13.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one13.size()>0){
            lay_btn_thirteen.setVisibility(View.VISIBLE);
        }else {
            lay_btn_thirteen.setVisibility(View.GONE);
        }
        lay_btn_thirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the thirteenth type's entries.
                initModel(data_one13,dest_types.get(12).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(12).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_thirteen = (TextView)customView.findViewById(R.id.tv_thirteen);
        tv_thirteen.setText(dest_types.get(12).get("name").toString());

        ImageView img_thirteen = (ImageView)customView.findViewById(R.id.img_thirteen);
        // Row icon for the thirteenth type.
        String idthirteen = DBDIR+"filterbox_unselected"+dest_types.get(12).get("typeid").toString()+".png1";
        Bitmap businessthirteen = getLoacalBitmap(idthirteen);
        img_thirteen.setBackgroundDrawable(new BitmapDrawable(businessthirteen));

    } if (mysize>13){
        //-----------------点击分类事件14---------------------------
        LinearLayout lay_btn_fourteen = (LinearLayout)customView.findViewById(R.id.lay_btn_fourteen);
        // Fourteenth row, for the type at index 13.
        String typeid_fourteen = dest_types.get(13).get("typeid").toString();
        Boolean hasType = false;
        ArrayList data_one14 = new ArrayList();
        // Match loop for the fourteenth typeid.
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_fourteen.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types14",""+typeid_fourteen);
                    }
                }if (hasType){data_one14.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one14.size()>0){
            lay_btn_fourteen.setVisibility(View.VISIBLE);
        }else {
            lay_btn_fourteen.setVisibility(View.GONE);
        }

        lay_btn_fourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the fourteenth type's entries.
                initModel(data_one14,dest_types.get(13).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(13).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_fourteen = (TextView)customView.findViewById(R.id.tv_fourteen);
        tv_fourteen.setText(dest_types.get(13).get("name").toString());

        ImageView img_fourteen = (ImageView)customView.findViewById(R.id.img_fourteen);
        // Row icon for the fourteenth type.
        String idfourteen = DBDIR+"filterbox_unselected"+dest_types.get(13).get("typeid").toString()+".png1";
        Bitmap businessfourteen = getLoacalBitmap(idfourteen);
        img_fourteen.setBackgroundDrawable(new BitmapDrawable(businessfourteen));

    } if (mysize>14){
        //-----------------点击分类事件15---------------------------
        LinearLayout lay_btn_fifteen = (LinearLayout)customView.findViewById(R.id.lay_btn_fifteen);
        // Fifteenth and last row, for the type at index 14. Types at index 15 or higher get no
        // row.
        String typeid_fifteen = dest_types.get(14).get("typeid").toString();
  Boolean hasType = false;
          ArrayList data_one15 = new ArrayList();
          // Match loop for the fifteenth typeid.
          for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_fifteen.equals(JsonObject_dest_types1.getString("typeid"))) {
                        hasType = true;
                        Log.i("dest_types15",""+typeid_fifteen);
                    }
                }if (hasType){data_one15.add(lvdata.get(i));}hasType = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one15.size()>0){
            lay_btn_fifteen.setVisibility(View.VISIBLE);
        }else {
            lay_btn_fifteen.setVisibility(View.GONE);
        }

        lay_btn_fifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the fifteenth type's entries.
                initModel(data_one15,dest_types.get(14).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(14).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);
                if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_fifteen = (TextView)customView.findViewById(R.id.tv_fifteen);
        tv_fifteen.setText(dest_types.get(14).get("name").toString());

        ImageView img_fifteen = (ImageView)customView.findViewById(R.id.img_fifteen);
        // Row icon for the fifteenth type.
        String idfifteen = DBDIR+"filterbox_unselected"+dest_types.get(14).get("typeid").toString()+".png1";
        Bitmap businessfifteen = getLoacalBitmap(idfifteen);
        img_fifteen.setBackgroundDrawable(new BitmapDrawable(businessfifteen));

    }
    }

	/**
	 * Handles the eight category buttons. A tap on a category whose counter is 0 loads its pins
	 * and sets the bar icons. Later taps open its filter menu, or close an open menu and return
	 * without changing any counter. Example: with int_hotel at 0, a hotel tap draws the hotels and
	 * makes it 1; the next tap opens the menu and makes it 2.
	 */
	@Override
	public void onClick(View v) {
		// Any selection is dropped, so the next rebuild draws every pin unselected.
		checked_id = -1;
		switch (v.getId()) {
		case R.id.btn_scenic:
			picid = "51";
			check_type = "scenic";
			tv_title.setText(R.string.tianyig_child);
			if (int_scenic == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				initModel(dest_categorys_scenic, "51");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				// Only this loading branch of scenic resets check_tese; the scenic menu paths
				// leave it unchanged.
				check_tese = 0;
				// Back in category mode: the tese button, topic list and topic header are reset,
				// and both top bars are shown.
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_scenic % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					// Returning here skips the counter update, so the next tap opens the menu
					// again.
					return;
				} else {
					Log.i("dest_types_scenic", dest_types_scenic.size() + "");
					Log.i("dest_types_scenic", dest_categorys_scenic.size() + "");
					// dest_types_scenic is filled by getConfig on UIThread.
					initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
					// The menu opens as a drop-down anchored below rel_bottom.
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Counting this tap and zeroing the other counters means a later tap on another
			// category reloads that category's pins.
			int_scenic++;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			break;
		// Hotel follows the scenic pattern with code 52. Unlike scenic, check_tese is reset at the
		// end of this case whichever branch ran.
		case R.id.btn_hotel:
			picid = "52";
			check_type = "hotel";
			tv_title.setText(R.string.tianyig_holtel);
			if (int_hotel == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Draws the hotel children with "52" as the icon suffix.
				initModel(dest_categorys_hotel, "52");
				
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_hotel % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the hotel types, built from the hotel children.
					initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
			// Resetting check_tese means the next tese tap clears and refetches the topic list.
			check_tese = 0;
			break;
		// Food follows the same pattern with code 53.
		case R.id.btn_food:
			check_type = "food";
			tv_title.setText(R.string.tianyig_food);
			picid = "53";
			if (int_food == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Draws the food children with "53" as the suffix.
				initModel(dest_categorys_food, "53");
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_food % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the food types.
					initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
		// Entertainment follows the same pattern with code 54, passing picid as the suffix.
		case R.id.btn_ent:
			check_type = "ent";
			picid = "54";
			tv_title.setText(R.string.tianyig_amusement);
			if (int_ent == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}

				// picid was just set to "54", so this matches the literal used in the other cases.
				initModel(dest_categorys_ent, picid);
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_ent % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the ent types.
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
		// Shopping follows the same pattern with code 55.
		case R.id.btn_shopping:
			check_type = "shopping";
			picid = "55";
			tv_title.setText(R.string.tianyig_shop);
			if (int_shopping == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Draws the shopping children with "55" as the suffix.
				initModel(dest_categorys_shopping, picid);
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_shopping % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the shopping types.
					initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
		// Transport follows the same pattern with code 56.
		case R.id.btn_transport:
			check_type = "transport";
			picid = "56";
			tv_title.setText(R.string.tianyig_trafic);
			if (int_transport == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Draws the transport children with "56" as the suffix.
				initModel(dest_categorys_transport, picid);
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_transport % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the transport types.
					initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
		// Life follows the same pattern with code 57.
		case R.id.btn_life:
			check_type = "life";
			tv_title.setText(R.string.tianyig_live);
			picid = "57";
			if (int_life == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Draws the life children with "57" as the suffix.
				initModel(dest_categorys_life, picid);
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_life % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the life types.
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
		// Other follows the same pattern with code 58.
		case R.id.btn_other:
			check_type = "other";
			picid = "58";
			tv_title.setText(R.string.tianyig_other);
			if (int_other == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Draws the other children with "58" as the suffix.
				initModel(dest_categorys_other, picid);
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
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_other % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					// Filter menu for the other types.
					initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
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
	 * Decodes an image file from a filesystem path. A missing file prints the error and returns
	 * null, and BitmapFactory also returns null for data it cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the type config file and adds each type to the dest_types list of its category. Types
	 * whose category is none of the eight are dropped. Runs on UIThread.
	 */
	private void getConfig() {
		String s = Utils.file2String("utf-8", DBDIR1);
		JSONObject obj;
		try {
			obj = new JSONObject(s);

			JSONArray dest_types = new JSONArray(obj.getString("dest_types"));
			for (int i = 0; i < dest_types.length(); i++) {
				JSONObject itemObj = (JSONObject) dest_types.opt(i);
				HashMap<String, Object> hashitem = new HashMap<String, Object>();
				hashitem.put("typeid", itemObj.getString("typeid"));
				hashitem.put("category", itemObj.getString("category"));
				hashitem.put("name", itemObj.getString("name"));

				// The icon keys start empty; the icon paths used elsewhere are built from typeid
				// instead.
				hashitem.put("map_unselected", "");
				hashitem.put("map_selected", "");
				hashitem.put("filterbox_unselected", "");
				hashitem.put("filterbox_selected", "");
				hashitem.put("filterbar_unselected", "");
				hashitem.put("filterbar_selected", "");

				if (itemObj.getString("category").equals("scenic")) {
					dest_types_scenic.add(hashitem);
				} else if (itemObj.getString("category").equals("hotel")) {
					dest_types_hotel.add(hashitem);
				} else if (itemObj.getString("category").equals("food")) {
					dest_types_food.add(hashitem);
				} else if (itemObj.getString("category").equals("ent")) {
					dest_types_ent.add(hashitem);
				} else if (itemObj.getString("category").equals("shopping")) {
					dest_types_shopping.add(hashitem);
				} else if (itemObj.getString("category").equals("transport")) {
					dest_types_transport.add(hashitem);
				} else if (itemObj.getString("category").equals("life")) {
					dest_types_life.add(hashitem);
				} else if (itemObj.getString("category").equals("other")) {
					dest_types_other.add(hashitem);
				}
			}

			// 1 marks a complete parse. 2 marks a JSON error, and types added before the error
			// stay in their lists.
			type = 1;
		} catch (JSONException e1) {

			type = 2;

		}
	}

	/**
	 * Parses a /topic/get reply into topicDetail. Returns true only when error is the text "false"
	 * and all eleven fields are present. When it returns false, topicDetail keeps its previous
	 * value.
	 */
	private boolean gettopic(String s) {
		try {
			JSONObject obj = new JSONObject(s);
			if (obj.getString("error").equals("false")) {
				// topic is read as a string and parsed again. Its dests field stays a JSON string
				// that listtopicDests parses later.
				s = obj.getString("topic");
				JSONObject itemObj = new JSONObject(s);
				topicDetail = new TopicDetail(itemObj.getString("topicid"), itemObj.getString("type"),
						itemObj.getString("title"), itemObj.getString("memo"), itemObj.getString("description"),
						itemObj.getString("logo"), itemObj.getString("created_on"), itemObj.getString("dests"),
						itemObj.getString("photogroups"), itemObj.getString("goods"),
						itemObj.getString("photo_count"));

				type = 1;
				return true;
			}
			return false;
		} catch (JSONException e) {

			return false;
		}
	}

	/**
	 * Appends the topics of a /topic/list reply to list_topic_around without clearing the list;
	 * the btn_tese handler clears it before sending the request. Topics parsed before a JSON error
	 * stay in the list, and the method then returns false.
	 */
	private boolean get_topic_around(String s) {
		try {
			JSONObject obj = new JSONObject(s);
			if (obj.getString("error").equals("false")) {
				JSONArray topics = new JSONArray(obj.getString("topics"));
				for (int i = 0; i < topics.length(); i++) {
					JSONObject itemObj = (JSONObject) topics.opt(i);
					HashMap<String, Object> hashitem = new HashMap<String, Object>();
					hashitem.put("topicid", itemObj.getString("topicid"));
					hashitem.put("type", itemObj.getString("type"));
					hashitem.put("title", itemObj.getString("title"));
					hashitem.put("memo", itemObj.getString("memo"));
					hashitem.put("logo", itemObj.getString("logo"));
					hashitem.put("created_on", itemObj.getString("created_on"));
					hashitem.put("description", itemObj.getString("description"));
					list_topic_around.add(hashitem);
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
	 * Rebuilds lvdata1 from the dests JSON of topicDetail, one map per dest with the keys that
	 * initModel reads. is_key_dest and dest_types are set to empty strings in both branches, so
	 * these pins take topic icons.
	 */
	private void listtopicDests() {

		// Cleared first, so a JSON error later in the loop leaves only the dests read up to that
		// point.
		lvdata1.clear();
		JSONArray dests;
		try {
			dests = new JSONArray(topicDetail.getDests());

			for (int i = 0; i < dests.length(); i++) {
				JSONObject itemObj = (JSONObject) dests.opt(i);

				// For destid -1 only destid, name and the coordinate pair are read from the JSON;
				// every other key gets a default.
				if (itemObj.getString("destid").equals("-1")) {
					HashMap<String, Object> hashitem = new HashMap<String, Object>();
					hashitem.put("destid", itemObj.getString("destid"));
					hashitem.put("name", itemObj.getString("name"));
					hashitem.put("type", "");
					hashitem.put("parentid", "");
					hashitem.put("cover", "");
					hashitem.put("poitype", "");
					hashitem.put("category", "");
					hashitem.put("path", "");
					// -500 becomes -2000 after initModel's scaling, which places the pin outside
					// the map.
					hashitem.put("x", "-500");
					hashitem.put("y", "-500");
					hashitem.put("memo", "");
					hashitem.put("data", "");
					hashitem.put("is_key_dest", "");
					hashitem.put("dest_types", "");

					JSONArray lnglat = itemObj.getJSONArray("baidu_lnglat");
					// An empty baidu_lnglat stores myLon1 and myLat1 as empty strings. A
					// one-element array throws at get(1) and ends the whole loop.
					if (lnglat.length() > 0) {
						hashitem.put("myLon1", lnglat.get(0));
						hashitem.put("myLat1", lnglat.get(1));
					} else {
						hashitem.put("myLon1", "");
						hashitem.put("myLat1", "");
					}
					lvdata1.add(hashitem);
				} else {
					HashMap<String, Object> hashitem = new HashMap<String, Object>();
					hashitem.put("destid", itemObj.getString("destid"));
					hashitem.put("name", itemObj.getString("name"));
					hashitem.put("type", itemObj.getString("type"));
					hashitem.put("parentid", itemObj.getString("parentid"));
					hashitem.put("cover", itemObj.getString("cover"));

					hashitem.put("poitype", itemObj.getString("poitype"));
					hashitem.put("category", itemObj.getString("category"));
					hashitem.put("path", itemObj.getString("path"));
					// The text "null" in xy marks a dest with no map position, which gets the same
					// -500 default.
					if (itemObj.getString("xy").equals("null")) {
						hashitem.put("x", "-500");
						hashitem.put("y", "-500");
					} else {
						// The xy values are stored as the objects JSONArray returns; initModel
						// calls toString on them and parses the result. Example: [120,80] ends up
						// at (480, 320) on the map.
						JSONArray xy = new JSONArray(itemObj.getString("xy"));
						hashitem.put("x", xy.get(0));
						hashitem.put("y", xy.get(1));
					}

					hashitem.put("memo", itemObj.getString("memo"));
					hashitem.put("data", itemObj.getString("data"));
					hashitem.put("is_key_dest", "");
					hashitem.put("dest_types", "");

					// Same coordinate-pair handling as in the -1 branch.
					JSONArray lnglat = itemObj.getJSONArray("baidu_lnglat");
					if (lnglat.length() > 0) {
						hashitem.put("myLon1", lnglat.get(0));
						hashitem.put("myLat1", lnglat.get(1));
					} else {
						hashitem.put("myLon1", "");
						hashitem.put("myLat1", "");
					}
					lvdata1.add(hashitem);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides any request dialog still showing and interrupts the redraw loop, so it stops queuing
	 * redraws once the activity is gone.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		DialogFactory.hideRequestDialog();
		if (redrawThread != null) {
			redrawThread.interrupt();
		}
	}

	/**
	 * These four listener callbacks are left empty; fixes are handled by
	 * onLocationChanged(AMapLocation).
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Routes each reply by the tag set when its request was built. topic_around and get_topic post
	 * message 2 or 4 on success and 1 on failure, while dest_scenic opens LastScenicActivity
	 * directly. Each of the three branches hides the request dialog.
	 */
	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request req) {
		if (req.getTag() == "topic_around") {
			if (get_topic_around(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (req.getTag() == "dest_scenic") {
			// Offline parsing is used only when offline data is enabled and there is no network.
			// Both checks are evaluated, because & does not short-circuit.
			if (this.app.isOffLineDate() & !this.app.isNetworkConnected()) {
				scenic_main_contents1 = JSONContents.ScenicOffMainContents(json.toString());
			} else {
				scenic_main_contents1 = JSONContents.ScenicMainContents(json.toString());
			}
			if (scenic_main_contents1 != null) {
				// The parsed content goes through SetContent; the intent below carries no extras.
				SetContent.setScenic_contents(scenic_main_contents1);
				Intent main = new Intent(this, LastScenicActivity.class);
				startActivity(main);
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (req.getTag() == "get_topic") {
			if (gettopic(json.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}

	/**
	 * Any failed request, whatever its tag, shows the network toast through message 1 and hides
	 * the dialog.
	 */
	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		Message msg = new Message();
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Starts network location updates with this activity as listener, and posts run() 12000 ms
	 * later as a timeout check.
	 */
	public void initGps() {
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		handler.postDelayed(this, 12000);// 定位超时
	}
}
