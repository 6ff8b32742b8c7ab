package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.quanotec.bean.TopicDetail;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen for the area around one destination: category filter buttons, road overlays, topic
 * ("tese") browsing and markers. listMarker and dest_name_detail are filled in step and share
 * indices, so entry i of one describes entry i of the other.
 */
public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,View.OnClickListener {
    private TextView	tv_title;
    private TextView	tv_top_title;

    private ListView 	listview;
    private RelativeLayout	rel_bottom;
    private ListView 	lv_tese;
    private ListAroundTopicAdapter	topicAdapter;

    private int	event_type=0;
    /**
     * Index of the road whose highlighted overlay is shown, or -1 when none is. It indexes
     * arrayListAllRoadOverlay and arrayListAllSelectRoadOverlay, which must stay index-aligned.
     */
    private int	posit=-1;

    private ImageButton	btn_tese;
    private LinearLayout	lay_tese;


    private RelativeLayout layout_top;
    private RelativeLayout layout_topic_top;


    private RelativeLayout layout_topic_check;

    private ImageButton	btn_topic_next;
    private ImageButton	btn_front;
    private ImageView 	img_topic_type;
    private ImageView	img_topic_cover;
    private TextView	img_topic_title;

    private PopupWindow popupwindow;

    private Bundle getBundle;
    private String DestName;
    private String Baidu_lnglat;
    private String Cover;

    private TextView tv_check_name;
    private TextView tv_road_title;
    private LinearLayout lay_road_detail;
    private LinearLayout lin_road_name;

    private UIHandler UIhandler;
    UIThread thread ;
    private String	dest_id;

    private CheckBox btn_my_loc;

    private RelativeLayout lay_dest_detail;
    private ImageView	img_dest_cover;

    private ImageView img_cover;
    private ImageView img_back;

    private TextView tv_road_name;
    private TextView tv_road_lenth;
    private TextView tv_max_altitude;
    private TextView tv_min_altitude;
    private TextView tv_is_key_dest;



    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
	private LiOverlayManager overlayManager;
	
    private BitmapDescriptor bdA1;
    private InfoWindow mInfoWindow;
    
    private List<Marker> listMarker = new ArrayList<Marker>();

	private final static String DBDIR = Configs.getFiles() + "icons/";


    LocationClient mLocClient;
    private double	myLat1;
    private double	myLon1;
	private double mCurrentLantitude;
	private double mCurrentLongitude;

    private ImageButton btn_other;
    private ImageButton btn_road;
    private ImageButton btn_life;
    private ImageButton btn_transport;
    private ImageButton btn_shopping;
    private ImageButton btn_ent;
    private ImageButton btn_food;
    private ImageButton btn_hotel;
    private ImageButton btn_scenic;
    private Button btn_km;
    private TextView btn_km1000;
    private TextView btn_km3000;
    private TextView btn_km5000;
    private PopupWindow popupwindowmeun;
    private TopicDetail	topicDetail;

    private ArrayList<HashMap<String, Object>> list_roads=new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_around=new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_topic_around=new ArrayList<>();

	private ArrayList<HashMap<String, Object>> dest_categorys_scenic=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life=new ArrayList<>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other=new ArrayList<>();

	private ArrayList<HashMap<String, Object>> dest_name_detail=new ArrayList<>();
    
	private String	map_selected_mapid;

    private String 	Baidu_range;

    private Bitmap bitmap51seleted ;
    private Bitmap bitmap52seleted ;
    private Bitmap bitmap53seleted ;
    private Bitmap bitmap54seleted ;
    private Bitmap bitmap55seleted ;
    private Bitmap bitmap56seleted ;
    private Bitmap bitmap57seleted ;
    private Bitmap bitmap58seleted ;
	private Bitmap bitmap51unseleted ;
	private Bitmap bitmap52unseleted ;
	private Bitmap bitmap53unseleted ;
	private Bitmap bitmap54unseleted ;
	private Bitmap bitmap55unseleted ;
	private Bitmap bitmap56unseleted ;
	private Bitmap bitmap57unseleted ;
	private Bitmap bitmap58unseleted ;
    private Bitmap bitmap51filterbox_unseleted ;
    private Bitmap bitmap52filterbox_unseleted ;
    private Bitmap bitmap53filterbox_unseleted ;
    private Bitmap bitmap54filterbox_unseleted ;
    private Bitmap bitmap55filterbox_unseleted ;
    private Bitmap bitmap56filterbox_unseleted ;
    private Bitmap bitmap57filterbox_unseleted ;
    private Bitmap bitmap58filterbox_unseleted ;



	private YWDApplication app;

	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();

	/**
	 * Reads the destination extras, wires every view, starts location updates, draws the first
	 * overlays, then loads the filter bitmaps and builds the colour tables.
	 */
	@Override
	     public void onCreate(Bundle savedInstanceState) {
	          super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.e("OverlayAroundDestActivi","onCreate: come_in");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	     setContentView(R.layout.activity_overlay_around_dest);

		UIhandler=new UIHandler();

		app= (YWDApplication)getApplicationContext();

			// The extras bundle must be present; every value below is read from it without a null
			// check.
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
		btn_front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Steps forward through the surrounding topics and wraps to 0 after the last. With
				// three topics the position goes 0, 1, 2, 0. An empty list_topic_around would fail
				// on the get below.
				toicp_posit=toicp_posit+1;
				if(toicp_posit>list_topic_around.size()-1){
					toicp_posit=0;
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

				// The detail request is answered in the "get_topic" callback. The selected marker
				// is cleared so the next marker click does not try to restore an icon for a topic
				// that is no longer shown.
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid).setCallback(OverlayAroundDestActivity.this).execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
				chexk_marker = null;
			}
		});
		btn_topic_next=(ImageButton)findViewById(R.id.btn_topic_next);
		btn_topic_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Steps backward and wraps from 0 to the last index. With three topics the
				// position goes 0, 2, 1, 0.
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

		// These views are looked up after the two listeners above are set. That order works
		// because the listeners read the fields only when clicked.
		img_topic_type=(ImageView)findViewById(R.id.img_topic_type);
		img_topic_cover=(ImageView)findViewById(R.id.img_topic_cover);
		img_topic_title=(TextView)findViewById(R.id.img_topic_title);



		layout_topic_top=(RelativeLayout)findViewById(R.id.layout_topic_top);
		layout_topic_check=(RelativeLayout)findViewById(R.id.layout_topic_check);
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
				// Puts the plain road overlay back and removes its highlighted copy before the
				// detail panel closes, so no road stays highlighted.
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
	        tv_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_title.setTextColor(0xFF2CBCEB);
					tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
					// A marker title holds a destination id. The same index i is used in
					// dest_name_detail, so the two lists must not be reordered separately.
					for (int i = 0; i < listMarker.size(); i++) {
						if (listMarker.get(i).getTitle().equals(dest_id)) {
							Marker clickMarker = listMarker.get(i);
							lay_dest_detail.setVisibility(View.GONE);
							// Before the view moves back to the destination, the previously chosen
							// marker returns to its unselected icon.
							if(chexk_marker!=null){
								bdA1=BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
								chexk_marker.setIcon(bdA1);
							}

							tv_check_name.setText(dest_name_detail.get(i).get("name").toString());
							destid=dest_name_detail.get(i).get("destid").toString();
						}
					}

					double double_lantiude=myLat1;
					// A coordinate of 0 or below on either axis counts as "no fix yet", so the
					// user sees a toast instead of a recentre.
					if(double_lantiude>0d & (myLon1>0d) ) {
						center2destLoc();
					}else{
						Toast.makeText(getApplicationContext(), R.string.unknow_position, Toast.LENGTH_LONG).show();
					}
				}
			});


			// Each item's "category" is a JSON array. An item listed under several categories is
			// added to each matching list. An item whose array does not parse is skipped without
			// any message.
			list_around=(ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("list_around");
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
			dest_id=(String)getIntent().getSerializableExtra("dest_id");

			btn_my_loc=(CheckBox)findViewById(R.id.btn_my_loc);
			btn_my_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					// When checked, the map centres on the last reported location at zoom 14. When
					// unchecked, it returns to the destination.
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


			list_roads=app.getDest_roads();
			// With no roads, the road filter button is hidden.
			if(list_roads.size()>0){
				lin_road_name.setVisibility(View.GONE);
				tv_road_name.setText(list_roads.get(0).get("title").toString());
			}else{
				btn_road.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.GONE);
			}

	// A category button is shown only when at least one item falls into that category.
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
			// The topic button is hidden when "around_all" is 0 (also the value when the extra is
			// absent) or when the language setting is not 0.
			if(getBundle.getInt("around_all")==0){
				btn_tese.setVisibility(View.GONE);
			}

			if(YWDApplication.util.getLanguage()!=0){
				btn_tese.setVisibility(View.GONE);
			}

	        btn_tese.setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
					// Any open popup is closed first so it cannot stay over the topic panel.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						popupwindow = null;
					}


					// check_tese counts clicks. An even count opens the panel and an odd count
					// closes it. Only the very first open (count 0) fetches the surrounding
					// topics; later opens reuse that result.
					if(check_tese%2==0){
						lay_tese.setVisibility(View.VISIBLE);
						btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
						if(check_tese==0) {
							event_type = 1;
							DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
							YWDAPI.Get("/topic/around").setTag("get_topic_around").addParam("destid", dest_id).setCallback(OverlayAroundDestActivity.this).execute();
						}
					}else{
						btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
						lay_tese.setVisibility(View.GONE);
					}
					// Opening or closing the topic panel resets every category button to its
					// unselected look and clears each category's toggle counter.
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
			mUiSettings.setOverlookingGesturesEnabled(false);


			// Fixed start position at zoom 18. Once the map has loaded, onMapLoaded replaces it by
			// zooming to fit the overlay.
			LatLng latLng = new LatLng(29.840601, 121.560881);
			// 设置初始位置，比例尺等
			MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
			// 隐藏缩放控件
			mMapView.showZoomControls(false);
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			// 设置地图状态
	        mBaiduMap.setMapStatus(mMapStatusUpdate);


	        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng arg0) {
					// A tap on empty map clears every selection: the road highlight, the panels,
					// the title colour and the info window.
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

					// When the chosen marker is the destination itself, only its icon is reset.
					// Otherwise the previous marker at last_mark gets back its unselected icon,
					// and last_mark and chexk_marker are cleared.
					if (is_dest_id){
						if(chexk_marker!=null){
							bdA1=BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
							chexk_marker.setIcon(bdA1);
						}
					}else{
						is_dest_id=false;
						if(chexk_marker!=null){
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
									// This branch is taken only for exactly one type. The loop
									// runs once and always reads element 0, and the icon comes
									// from that type's id. Zero or several types fall back to the
									// icon of the selected map category.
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
									// If dest_types does not parse, the icon is chosen by the
									// current topic type. For any type other than the four listed,
									// bdA1 keeps its earlier value.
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
						last_mark=-1;
						chexk_marker=null;
					}
				}

				@Override
				public void onMapPoiClick(MapPoi arg0) {

				}
	        });
	        
	        
	        mBaiduMap.setMyLocationEnabled(true);
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);

			LocationClientOption option = new LocationClientOption();
			// 打开GPS
			option.setOpenGps(true);
			// gcj02，返回的是国测局经纬度坐标系，bd09返回的是百度墨卡托坐标系，bd09ll表示百度经纬度坐标系
			option.setCoorType("bd09ll");
			// A location fix is requested every 1000 ms.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			
	        // Both lists are emptied before the overlays are built, so the marker indices start at
	        // 0 and line up with dest_name_detail.
	        dest_name_detail.clear();
	        listMarker.clear();

			initOverlayRoad();
			initOverlay(dest_categorys_scenic,"51");
	        
	        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				/**
				 * 地图 Marker 覆盖物点击事件监听函数
				 * 
				 * @param marker
				 *            被点击的 marker
				 */

				public boolean onMarkerClick(final Marker marker) {
					// Marker titles are matched against listMarker to find index i, which then
					// selects that marker's row in dest_name_detail.
					View view = OverlayAroundDestActivity.this.getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
					Button map_point_detail_name = (Button) view.findViewById(R.id.tv_map_point_detail);
					for (int i = 0; i < listMarker.size(); i++) {
						if (marker.getTitle().equals(listMarker.get(i).getTitle()) ) {
							if (listMarker.get(i).getTitle().equals(dest_id)) {
								is_dest_id=true;
								if(chexk_marker!=null){
									bdA1=BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png1"));
									chexk_marker.setIcon(bdA1);
								}
								
							}else{
								is_dest_id=false;
								if(chexk_marker!=null){
									// The previously chosen marker is restored first: a key
									// destination is redrawn from the key-destination layout, and
									// any other marker from its type icon. Only after that do
									// last_mark and chexk_marker move to the new marker.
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
								last_mark=i;
								chexk_marker=marker;
							}
							map_point_detail_name.setText(dest_name_detail.get(i).get("name").toString());
							map_point_detail_name.setTextSize(12);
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
							// Choosing the destination marker changes no icon and opens no panel.
							if(!is_dest_id) {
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
									try {
										JSONArray jsonArray_room_types = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
										// As when restoring an icon, only a single-type entry uses
										// its own "map_selected" icon. All others use the selected
										// map category's icon.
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
									// The image panel appears only for food, scenic and hotel
									// items, or the chi and wan topics, and never for destid "-1".
									// Every other marker gets an info window drawn 80 pixels above
									// it, which opens route planning when tapped.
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
										LatLng llTese = marker.getPosition();
										mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), llTese, -80, listener);
										mBaiduMap.showInfoWindow(mInfoWindow);
									}
								}
								marker.setIcon(bdA1);
							}
						}
					}
					// Returning true marks the click as handled by this listener.
					return true;
				}
			});
	        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				/**
				 * 地图加载完成回调函数
				 */
				@Override
				public void onMapLoaded() {
					// Fits the map to the overlay once tiles have loaded.
					overlayManager.zoomToSpan();
				}
			});

			btn_km =(Button)findViewById(R.id.btn_km);
			btn_km.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					// A second tap on the range button only closes the open popup, so the button
					// works as a toggle.
					if (popupwindow != null && popupwindow.isShowing()) {
						popupwindow.dismiss();
						return;
					}
					initmPopupWindowView();

					// The current range is read from the button text, and the matching entry is
					// shown in the highlight colour. Any text without "1000" or "3000" highlights
					// 5000.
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


		// Filter bar icons are read from files under DBDIR, named by category id 51 to 58 with a
		// ".png1" suffix.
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

		// Scenic (51) starts selected, matching the initOverlay(dest_categorys_scenic, "51") call
		// above.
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

		showRequestDialog();
		thread = new UIThread();
		thread.start();


		// Colors[0..255] is a red-to-yellow ramp: red FF, green rising, blue 00. For example,
		// Index 10 gives "FF0a00". Indexes below 16 get a leading "0" so each channel stays two
		// hex digits.
		for (int Index = 0; Index <= 255; Index++) {
			if(Index < 16){
				Colors[Index] = "FF0"+Integer.toHexString(Index)+"00";
			}
			else{
				Colors[Index] = "FF"+Integer.toHexString(Index)+"00";
			}
		}
		// Colors[256..511] is filled backwards from yellow to green. Index 255 gives Colors[256] =
		// "ffFF00", and Index 0 gives Colors[511] = "00FF00". Together with the loop above, Colors
		// must hold at least 512 entries.
		for (int Index = 0; Index <= 255; Index++) {
			if(Index < 16){
				Colors[511-Index] = "0"+Integer.toHexString(Index)+"FF00";
			}
			else{
				Colors[511-Index] = Integer.toHexString(Index)+"FF00";
			}
		}
		// ColorsRoad holds 151 greys, from "323232" (50) to "c8c8c8" (200). Every value is 16 or
		// more, so no zero padding is needed.
		for (int Index = 0; Index < 151; Index++) {
				ColorsRoad[Index]=Integer.toHexString(50+Index)+Integer.toHexString(50+Index)+Integer.toHexString(50+Index);
		 }
	
	}

}
