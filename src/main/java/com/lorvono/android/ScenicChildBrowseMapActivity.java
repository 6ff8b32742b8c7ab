package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.ls.demo.model.MapObjectContainer;
import com.ls.demo.popup.Popup;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map browser for the child destinations of a scenic spot.
 */
public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener,
		OnMapTouchListener, AMapLocationListener, Runnable, YWDAPI.RequestCallback,
		View.OnClickListener {
	/**
	 * Static, so Configs.getFiles() is read once when the class loads. Later changes to the files
	 * root are not seen here.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private LocationManagerProxy mAMapLocManager;
	private AMapLocation aMapLocation;
	private LinearLayout lay_dest_detail;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private TextView tv_top_title;
	private ListView lv_tese;
	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();// 定义一个集合保存数据

	public static final String DESTCHILDS = "dest_childs"; //首个页面数据的接收（即景点的点聚合数据信息）
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	/**
	 * Starts at -1 until a topic position is set.
	 */
	private int toicp_posit = -1;
	private RelativeLayout layout_top;
	private RelativeLayout rel_bottom;
	private RelativeLayout parent_layout_top;

	private static final String TAG = "BrowseMapActivity";
	private static final int MAP_ID = 23;
	/**
	 * Boxed Integer so it can be passed where the map widget expects an object key.
	 */
	private static final Integer LAYER1_ID = 0;
	/**
	 * Also fixed at class load, like DBDIR.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";

	private Bundle getBundle;
	private YWDApplication app;

	private Popup mapObjectInfoPopup;

	private MapWidget map;
	private MapObjectContainer model;
	private Double longitude;
	private Double latitude;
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
	 * Starts at "51", the first of the 51–58 series used by the bitmap fields below.
	 */
	private String picid = "51";
	private int currentPoint;
	private int pinHeight;

	/**
	 * Only the scenic category starts switched on, matching the initial check_type "scenic". The
	 * other int_ flags start at 0.
	 */
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;

	private int check_tese = 0;
	private int type = 0; // 0 表示显示类别 ，1 特色种类
	private String destid = "";
	private int event_type = 0;
	/**
	 * Starts as "scenic" to match int_scenic being the only category switched on.
	 */
	private String check_type = "scenic";
	private String dest_id = "";//来自详情页面的父类别的destid标识

	// 本地数据缓存

	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>(); // 自己选中的
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>(); // 游玩地的名字
	/**
	 * Starts at -1 until a spot is chosen.
	 */
	private int checked_id = -1; // 判断选中景点的id
	private MediaPlayer mp;

	// 图片
	private Bitmap bitmap51unseleted;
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
	private int nextObjectId;
	/**
	 * Null until a map object has been chosen.
	 */
	private MapObject objectChecked = null;
	private UIHandler UIhandler;
	UIThread thread;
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

	private YWDScenic scenic_main_contents1;
	private YWDScenic zqlj_scenic;

	// Hides the request dialog once the config has been loaded
	private class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// Runs on the looper the handler was created on, so the dialog is touched only from
			// that thread.
			DialogFactory.hideRequestDialog();
		}
	}

	// UIThread
	private class UIThread extends Thread {
		/**
		 * Runs on a worker thread so that getConfig does not block the main thread. The message is
		 * sent after the try block, so the dialog is still hidden if the sleep is interrupted. If
		 * getConfig throws an unchecked exception, no message is sent and the dialog stays open.
		 */
		public void run() {
			try {
				getConfig();
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("color", "黄色");
			msg.setData(bundle);

			// UIhandler must already exist before this thread is started, or this call throws a
			// NullPointerException.
			UIhandler.sendMessage(msg);
		}
	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity. Worker code reaches the UI through messages posted here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// What codes: 1 shows the network error toast, 2 fills the feature list, 3 is accepted
			// and ignored, 4 loads the nearby topics. Any other code is dropped silently.
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.net_not_work,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				ListTese();
				break;
			case 3:
				break;
			case 4:
				// The topic list is built before initModel runs, so the model sees the topics just
				// loaded.
				listtopicDests();
				initModel();
				break;

			}
		}
	};


}
