package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
 * Map screen showing the destinations around a scenic spot, filtered by
 * category (scenic, hotel, food, entertainment, shopping, transport, life,
 * other).
 */
public class ScenicAroundHandMapActivity extends Activity implements
		MapEventsListener, OnMapTouchListener, AMapLocationListener,
		Runnable, YWDAPI.RequestCallback, View.OnClickListener {

	private static final int MAP_ID = 23;
	private static final String TAG = "ScenicAroundHandMapActivity";

	/**
	 * Built once at class load from Configs.getFiles(). Later changes to that path are not
	 * reflected here.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private static final Integer LAYER1_ID = 0;
	/**
	 * The destination-type config file, resolved once at class load like DBDIR.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";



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
	private Button btn_shangji_map;

	private Bitmap bitmap51unseleted;
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap58unseleted;

	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58filterbox_unseleted;

	private Bitmap bitmap51seleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap58seleted;

	private int pinHeight;
	/**
	 * True until the first pass has run.
	 */
	private boolean isfirst = true;

	private MapWidget map;
	private MapObjectContainer model;
	private Popup mapObjectInfoPopup;
	/**
	 * Null while no map object is checked.
	 */
	private MapObject objectChecked = null;
	/**
	 * Together with minLevel, this bounds the zoom levels used for the map, 1 to 3 by default.
	 */
	private int maxLevel = 3;
	private int minLevel = 1;

	private String topicid = "";
	private String mapUrl = "";

	private int center1 = 0;
	private int center2 = 0;
	private int size_height = 0;
	private int size_width = 0;

	/**
	 * Starts together with int_scenic = 1, so the first category is selected on open.
	 */
	private String picid = "51";
	/**
	 * Each int_* flag is 1 when its category filter is on and 0 when off. Only scenic is on at
	 * start.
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
	private int type = 0;

	private String destid = "";
	private int event_type = 0;
	private String check_type = "scenic";
	private String dest_id = "";
	/**
	 * -1 means no destination is checked yet.
	 */
	private int checked_id = -1;
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<>();

	
	/**
	 * -1 means no topic position is selected.
	 */
	private int toicp_posit = -1;

	private AMapLocation aMapLocation;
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
	private int nextObjectId;
	private Location[] points;
	private PopupWindow popupwindowmeun;
	private RelativeLayout rel_bottom;
	private YWDScenic scenic_main_contents1;
	private ListAroundTopicAdapter topicAdapter;
	private TopicDetail topicDetail;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private TextView tv_title;
	private TextView tv_top_title;
	private YWDScenic zqlj_scenic;

	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<>();
	/**
	 * The dest_categorys_* and dest_types_* lists come in one pair per category, in the same order
	 * as the filter buttons.
	 */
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
	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<>();
	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_around1 = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<>();



	public static final String DESTCHILDS = "dest_childs";

	private UIHandler UIhandler;
	private YWDApplication app;
	
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the activity (the UI thread). That is why the work below may touch views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
	
			switch (msg.what) {
			
		
		    	case 1:
					Toast.makeText(ScenicAroundHandMapActivity.this.getApplicationContext(),
							R.string.net_not_work, Toast.LENGTH_LONG).show();
					break;
				case 2:
					ListTese();
					break;
				// Code 3 is accepted and ignored. Other unknown codes fall to default and do
				// nothing.
				case 3:
					break;
				case 4:
					// listtopicDests() runs before initModel(), so the model is built from the
					// destination list just loaded.
					listtopicDests();
					initModel();
					break;
				default:
			}

		}
	};
	UIThread thread ;
	/**
	 * Its only effect is hiding the request dialog opened for the background config load. Message
	 * contents are ignored.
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
	 * Runs getConfig() off the UI thread, then signals UIhandler. UIhandler must be assigned
	 * before this thread starts, or sendMessage throws a NullPointerException.
	 */
	private class UIThread extends Thread{

		@Override
		public void run() {

			try {
				
				getConfig();
				
				// If the sleep is interrupted, the exception is only logged and the message below
				// is still sent. The request dialog is hidden either way.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			
			// The bundle is attached, but UIHandler only calls getData() and never reads the
			// "color" entry.
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("color", "黄色");
			msg.setData(data);
			UIhandler.sendMessage(msg);
			
		}
		
	}




}
