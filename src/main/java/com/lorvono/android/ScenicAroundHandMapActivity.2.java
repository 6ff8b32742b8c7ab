package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.ls.demo.model.MapObjectContainer;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ScenicAroundHandMapActivity extends Activity implements
		MapEventsListener,OnMapTouchListener,AMapLocationListener,Runnable,YWDAPI.RequestCallback,View.OnClickListener{
	private RelativeLayout rel_bottom;
	private MapWidget map;// 地图
	private int nextObjectId;
	private MapObjectContainer model;
	private Button btn_shangji_map;
	private String mapUrl = "";
	private ImageView img_topic_cover;
	private TextView img_topic_title;
	private ImageView img_topic_type;
	private TextView tv_top_title;
	private TextView tv_title;
	private ListView lv_tese;
	private ListAroundTopicAdapter topicAdapter;
	private ImageView img_dest_cover;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private Bundle getBundle;
	private LinearLayout lay_dest_detail;
	private LinearLayout lay_tese;
	private PopupWindow popupwindowmeun;
	/**
	 * center1 and center2 come from the "center1" and "center2" extras and are 0 when those are
	 * absent.
	 */
	private int center1 = 0;
	private int center2 = 0;
	private int size_height = 0;
	private int size_width = 0;
	
	private RelativeLayout layout_top;
	private RelativeLayout layout_topic_top;
	private RelativeLayout layout_topic_check;
	
	private ImageButton btn_scenic;
	private ImageButton btn_hotel;
	private ImageButton btn_food;
	private ImageButton btn_ent;
	private ImageButton btn_shopping;
	private ImageButton btn_transport;
	private ImageButton btn_life;
	private ImageButton btn_other;
	private ImageButton btn_tese;
	private ImageButton btn_front;
	private ImageButton btn_topic_next;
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
	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58filterbox_unseleted;
	
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();
	/**
	 * This holds the topicid of the topic on show, taken from list_topic_around at toicp_posit.
	 */
	private String topicid = "";
	
	/**
	 * Exactly one of these flags is 1 while a category is selected. At start that is scenic. The
	 * feature button resets them all to 0.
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
	private String destid = "";
	
	private int event_type = 0;// 1打开景点详情 2打开景点周边特色详情
	private YWDScenic zqlj_scenic;
	
	// 路径
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private UIHandler UIhandler;
	private YWDApplication app;

	/**
	 * check_type becomes "tese" while the feature panel is in use.
	 */
	private String check_type="scenic";
	private String dest_id="";
	
	private ArrayList<HashMap<String,Object>> list_dest_childs = new ArrayList<HashMap<String,Object>>();
	
	private TopicDetail topicDetail;
	/**
	 * -1 means no topic has been picked yet. Otherwise this is an index into list_topic_around.
	 */
	private int toicp_posit = -1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("ScenicAroundHandMapActivity", "OnSuccess: 13456");
		setContentView(R.layout.activity_browse_map1);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		btn_shangji_map = (Button)findViewById(R.id.btn_shangji_map);
		btn_shangji_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogFactory.showRequestDialog(
						ScenicAroundHandMapActivity.this);
				// This asks for places within distance "5000" of the main scenic place. The value
				// is passed to the server as text.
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
		layout_topic_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundleThird = new Bundle();
				bundleThird.putSerializable("topicDetail", topicDetail);
				Intent tesedetailIntent = new Intent(ScenicAroundHandMapActivity.this,
						TeSeDetailActivity.class);
				// The detail screen is started with FLAG_ACTIVITY_NEW_TASK. The topicDetail sent
				// with it is whatever the last "get_topic" reply stored.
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
		getBundle = this.getIntent().getExtras();
		UIhandler = new UIHandler();
		
		// The extras bundle must be present. Missing int keys read as 0, and a missing "mapUrl"
		// reads as null.
		mapUrl = getBundle.getString("mapUrl");
		center1 = getBundle.getInt("center1");
		center2 = getBundle.getInt("center2");
		size_height = getBundle.getInt("size_height");
		size_width = getBundle.getInt("size_width");
		// "scenic_main_contents" must be present, since dest_id is taken from it right away and
		// the other requests use it later.
		zqlj_scenic = (YWDScenic) getBundle.getSerializable("scenic_main_contents");
		dest_id = zqlj_scenic.getDestid();
		btn_tese = (ImageButton)this.findViewById(R.id.btn_tese);
		// A missing "all" extra also reads as 0, so the feature button is hidden unless the caller
		// asks for it.
		if(getBundle.getInt("all") == 0){
			btn_tese.setVisibility(View.GONE);
		}
		btn_tese.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
	       		}
				
				
				// check_tese counts presses of the feature button, so its parity is the toggle: an
				// even count opens the feature panel and an odd count closes it. Because of that,
				// the panel opens on presses 1, 3, 5 and closes on presses 2, 4, 6.
				if(check_tese%2 == 0){
					check_type="tese";
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					// Only the very first opening (count still 0) clears list_topic_around and
					// asks the server for the topic list. Later openings reuse the list already
					// loaded.
					if(check_tese == 0){
						list_topic_around.clear();
						DialogFactory.showRequestDialog(
								ScenicAroundHandMapActivity.this);
        		    	YWDAPI.Get("/topic/list")
        				.setTag("topic_around")
        				.addParam("destid", dest_id)
        				.setCallback(ScenicAroundHandMapActivity.this)
        				.execute();
        		    	// event_type 2 marks that the pending work belongs to the feature topic
        		    	// flow, not the place detail flow that sets 1.
        		    	event_type = 2;
					}
				}else{
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}
				// Opening or closing the feature panel always draws every category button as
				// unselected and clears all int_* selection flags below. After this, no category
				// counts as chosen until one is pressed again.
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				
				lay_dest_detail.setVisibility(View.GONE);
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				// The count goes up on every press, whichever branch ran, so the parity stays in
				// step with what is on screen.
				check_tese++;
			}
		});
		btn_front = (ImageButton)this.findViewById(R.id.btn_front);
		btn_front.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toicp_posit starts at -1, so the first press lands on index 0. Moving past the
				// last topic wraps back to the first one.
				toicp_posit++;
				if(toicp_posit > list_topic_around.size() -1){
					toicp_posit = 0;
				}
				topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(ScenicAroundHandMapActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				String type = list_topic_around.get(toicp_posit).get("type").toString();
				// Each known topic type swaps both the bottom button art and the round type icon.
				// A type outside these four leaves both images as they were.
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
				// The list highlight is moved to the same index so the list and the header show
				// the same topic.
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
			}
		});
		btn_topic_next = (ImageButton)this.findViewById(R.id.btn_topic_next);
		btn_topic_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This goes the other way from btn_front: stepping below index 0 wraps to the last
				// topic in the list.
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
					// Same type to image mapping as in btn_front. Keep the two in step when a type
					// is added.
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
		
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// event_type 1 marks that the next server reply is for the detail of the place in
				// destid. That value is set elsewhere, not in onCreate.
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
		initGps();
		nextObjectId = 0;
		model = new MapObjectContainer();
		list_dest_childs = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("dest_childs");
		// Each child place is sorted into a list for every category named in its JSON "category"
		// array. A child tagged with two categories therefore shows up under both buttons.
		for(int i=0;i<list_dest_childs.size();i++){
			// A child whose "category" text is not a valid JSON array is skipped after the stack
			// trace is printed. The rest of the children are still sorted.
			try {
				JSONArray array = new JSONArray(list_dest_childs.get(i).get("category").toString());
				for(int j=0;j<array.length();j++){
					String category = array.get(j).toString();
					// Category names outside these eight are ignored, so such a child appears
					// under no button.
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
		// A category with no child places has its button hidden. Only categories that have
		// something to show stay visible.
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
		
		// The icons are read from files under DBDIR. The feature button's listener uses these
		// bitmaps only when it is clicked, so it is fine that they are loaded after the listener
		// is set.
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
		
		// These box variants are loaded here alongside the bar icons.
		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected51.png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected52.png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected53.png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected54.png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected55.png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected56.png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected57.png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected58.png1");
		
		// The starting state matches int_scenic = 1: scenic is drawn selected and every other
		// category is drawn unselected.
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		
		initTestLocationPoints();
		initMap(savedInstanceState);
		// The map first shows the scenic children, using the same "51" key as the scenic icon
		// files.
		initModel(dest_categorys_scenic,"51");
		tv_title.setText(getBundle.getString("name"));
		
		initMapListeners();
		map.centerMap();
		// This loading dialog stays up until UIThread has finished getConfig and UIHandler hides
		// it.
		DialogFactory.showRequestDialog(this);
		thread = new UIThread();
		thread.start();
	}
	/**
	 * The handler is created in onCreate on the main thread, so handleMessage runs on the UI
	 * thread. That is where the dialog may be hidden.
	 */
	private class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b=msg.getData();
			DialogFactory.hideRequestDialog();
		}
	}
	UIThread thread;
	/**
	 * getConfig runs on this background thread so the UI thread is not blocked while it works. A
	 * message is then posted to UIhandler.
	 */
	private class UIThread extends Thread{
		@Override
		public void run() {
			try {
				getConfig();
				sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The message is sent even if the sleep is interrupted, so the dialog is always hidden
			// once getConfig returns.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("color", "黄色");
			msg.setData(b);
			UIhandler.sendMessage(msg);
		}
	} 
}
