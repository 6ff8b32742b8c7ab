/*
 * Shows a scenic destination's detail screen: a Baidu map centred on the destination, two ground
 * overlay images on either side of that centre, a horizontal strip of memory pictures and a list
 * of tips loaded from the "/tips" endpoint. onCreate reads the YWDScenic passed in the intent
 * extras. getJson turns its coordinates, memories and indicator JSON into fields and lists.
 * onCreate then wires the views, requests tips and sets up the map, location client and
 * orientation listener. Network replies reach OnSuccess, which parses them into shared lists and
 * posts message codes to the Handler, which updates views on the main thread. The orientation
 * callback keeps the location marker pinned at the destination centre, turned to the current
 * heading.
 */
package com.lorvono.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.lorvono.android.MyOrientationListener.OnOrientationListener;
import com.quanotec.bean.Memorys;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewMemorysAdapter;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.MyCustomDialog;
import com.quanotec.util.SetContent;
import com.quanotec.util.StickyScrollView;
import com.quanotec.util.TipsIntroAdapter;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;
import com.quanotec.util.YWDAPI.RequestCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives YWDAPI replies through RequestCallback, and acts as the click listener shared by
 * btn_add1 and btn_add, which both open the add-tip dialog.
 */
public class YWDChaKouActivity extends Activity implements RequestCallback,
		OnClickListener  {
	private MapView mMapView = null;
	private LocationMode mCurrentMode = LocationMode.NORMAL;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;

	private volatile boolean isFristLocation = true;
	/**
	 * Last device fix from the location client. The map marker does not use it; only center2myLoc
	 * reads it, and both values stay 0.0 until the first fix arrives.
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private float mCurrentAccracy;
	private int mXDirection;
	/**
	 * Default map centre, replaced by getJson when the scenic's baidu_lnglat array is non-empty.
	 * The centre anchors the camera, both ground overlays and the position fed to the location
	 * marker.
	 */
	private double centerLantitude=29.730654;
	private double centerLongitude=121.826239;
	private MyOrientationListener myOrientationListener;
	private InfoWindow mInfoWindow;
	private String tv_content;
	private int mCurrentStyle = 0;
	// 覆盖物样式对象
    BitmapDescriptor bdGround = BitmapDescriptorFactory.fromResource(R.drawable.icon_marktext_1);
    BitmapDescriptor bdGroundRight = BitmapDescriptorFactory.fromResource(R.drawable.icon_marktext_2s);
    private YWDApplication app;
	private LinearLayout lay_xiaotieshi_content,lay_bottom,lay;
	private CheckBox cb_check;
	private Button btn_add1;
	private Button btn_more_tip;
	private TextView tv_map,name,close_map;
	private ListHeightAdater lv_tips;
	private TipsIntroAdapter tip_adapter;
	/**
	 * tips_count is the server's record_count, not the number of rows kept. height is the map
	 * view's height from its first layout, used to restore the map container when it is collapsed.
	 */
	private int  tips_count, height;
	private YWDScenic scenic_main_contents, scenic_child_contents;
	private Bundle getBundle;
	private ImageButton btn_add;
	private TextView tv_record_count;
	private WindowManager wm;
	private StickyScrollView myScrollView;
	/**
	 * -1 means no previous touch Y is recorded, so the next scroll-view event seeds it instead of
	 * producing a delta.
	 */
	private float mLastY = -1; // save event y
	private RelativeLayout mGrid;
	private int scrollY=1;
	/**
	 * Gates the overlay image swap in the orientation callback; the swap only runs while this is
	 * true.
	 */
	private boolean change = false;
	/**
	 * Each counter stops repeated redraws while the heading stays in one half. A swap runs only
	 * when its counter is 0, and entering the other half resets it.
	 */
	private int southCount=0,northCount=0;
	private HorizontalListView horizon_listview_memorys;
	private HorizontalListViewMemorysAdapter hListViewMemorysAdapter;
	private ImageView img_no_memory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhu_lin_cha_kou);
		app = (YWDApplication) getApplicationContext();
		
		// The intent must carry extras holding a serializable YWDScenic under this key. getExtras
		// returns null when there are no extras, so the next call would then throw.
		getBundle = getIntent().getExtras();
		scenic_main_contents = (YWDScenic) getBundle
				.getSerializable("scenic_main_contents");
		
		// Order matters: initView finds img_no_memory, getJson fills list_memorys, and only then
		// can ListMemorys choose between the strip and the empty image.
		initView();
		getJson();
		ListMemorys();
		
		
		// Asynchronous; the reply comes back in OnSuccess with tag "get_tips", which parses the
		// tips and posts message 7 to the handler.
		YWDAPI.Get("/tips").setTag("get_tips")
		.addParam("destid", scenic_main_contents.getDestid())
		.setCallback(this).execute();
		
		 myScrollView = (StickyScrollView) findViewById(R.id.ScrollView);
		lay_bottom = (LinearLayout) findViewById(R.id.lay_bottom);
		 tv_map = (TextView) findViewById(R.id.tv_map);
		 lay = (LinearLayout) findViewById(R.id.more);
		 name = (TextView) findViewById(R.id.name);
			// Tapping the name toggles the extra section between VISIBLE and GONE.
			name.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(lay.getVisibility()==View.VISIBLE){
						lay.setVisibility(View.GONE);
					}else{
						lay.setVisibility(View.VISIBLE);
					}
				}
				
			});
		 
		mMapView = (MapView) findViewById(R.id.bmapView);
		mGrid = (RelativeLayout) findViewById(R.id.maps);
		
		// Before the first layout the map view reports a height of 0. The listener removes itself
		// on its first call, so height records the initial layout height exactly once.
		mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		    @Override
		    public void onGlobalLayout() {
		    	mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        height = mMapView.getHeight();
		    }
		});
		
		// Bound to R.id.open_map. It starts invisible and is shown only after the scroll gesture
		// has expanded the map, so tapping it collapses the map.
		close_map = (TextView) findViewById(R.id.open_map);
		close_map.setVisibility(View.INVISIBLE);
		close_map.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 AnimationSet as=new AnimationSet(true); 
				 // Moves lay_bottom on Y from 7 times its own height down to its resting place
				 // over 100 ms, so the bottom panel slides back up as the map shrinks.
				 TranslateAnimation ta=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
				  0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				  TranslateAnimation.RELATIVE_TO_SELF, 7f, TranslateAnimation.RELATIVE_TO_SELF, 0f); 

				  ta.setDuration(100); 
				  as.addAnimation(ta); 
				  lay_bottom.startAnimation(as);
				
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid.getLayoutParams();
				// Restores the map container to the height measured on first layout, undoing the
				// near-full-screen height set by the scroll gesture.
				linearParams.height = height;
				mGrid.setLayoutParams(linearParams);
				mBaiduMap = mMapView.getMap();

				// center point latLng
				LatLng cenpt = new LatLng(centerLantitude, centerLongitude);
				// change the map to the given zoom level
				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
						.zoom(20).build();
				mMapView.showZoomControls(false);
				// update the mapStatus to mBaiduMap
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				// Re-centres on the destination at zoom 20, undoing the southward offset applied
				// when the map was expanded.
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				
				// 修改为普通模式
				mCurrentMode = LocationMode.NORMAL;
				// 修改方向为普通态
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.compass_zhongxin);
				MyLocationConfiguration configuration = new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker);
				mBaiduMap.setMyLocationConfigeration(configuration);
				
				tv_map.setVisibility(View.VISIBLE);
				close_map.setVisibility(View.INVISIBLE);
			}
		});
		
		 wm = getWindowManager();

		tv_map.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


			}
		});
		
		// On every action this asks the ancestors not to intercept, so the enclosing scroll view
		// does not take drags meant for the map. Returning false lets the map still handle the
		// event itself.
		mMapView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction() == MotionEvent.ACTION_UP){
					 mMapView.getParent().requestDisallowInterceptTouchEvent(true);
					   } else{
					    //禁用父View（ScrollView）的Touch事件
					    mGrid.getParent().requestDisallowInterceptTouchEvent(true);
					   }

				return false;
			}
		});
		
		// Tracks the finger's raw screen Y between events to tell a downward drag from other
		// movement. Returning false at the end lets the scroll view keep its normal scrolling.
		myScrollView.setOnTouchListener(new OnTouchListener() {
        	public boolean onTouch(View v, MotionEvent me) {
        		// Seeds the last Y when the first event of a gesture is not ACTION_DOWN, so that
        		// the first MOVE gives a delta of 0 rather than a jump from -1.
        		if (mLastY == -1) {
				         mLastY = me.getRawY();
				       }

				       switch (me.getAction()) {
				       case MotionEvent.ACTION_DOWN:
				         mLastY = me.getRawY();
				         break;
				       case MotionEvent.ACTION_MOVE:
				         // Positive means the finger moved down. For example, a last Y of 400 and
				         // a current Y of 460 give 60, which passes the 50 threshold; 30 would
				         // fall to the else branch.
				         final float deltaY = me.getRawY() - mLastY;
				         mLastY = me.getRawY();
				         if(deltaY>50){
				        	
				      	    scrollY = v.getScrollY(); 
							int height = v.getHeight(); 
							int scrollViewMeasuredHeight = myScrollView.getChildAt(0).getMeasuredHeight(); 
							
							// Expansion runs only when the scroll view reports exactly -10 as its
							// scroll position at this moment; any other value leaves the layout
							// unchanged.
							if(scrollY==-10){
								AnimationSet as=new AnimationSet(true); 
								 TranslateAnimation ta=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 
										 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, 
										 TranslateAnimation.RELATIVE_TO_SELF, -7f, TranslateAnimation.RELATIVE_TO_SELF, 0f); 

								  ta.setDuration(500); 
								  as.addAnimation(ta); 
								  lay_bottom.startAnimation(as);
								
								 
								LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGrid.getLayoutParams();
								// Grows the map container to the display height minus 55 pixels,
								// so the map fills almost the whole screen.
								linearParams.height = wm.getDefaultDisplay().getHeight()-55;
								mGrid.setLayoutParams(linearParams);
								mMapView = (MapView) findViewById(R.id.bmapView);
								mBaiduMap = mMapView.getMap();

								// center point latLng
								LatLng cenptstart = new LatLng((centerLantitude-0.0002), centerLongitude);
								// change the map to the given zoom level
								MapStatus mMapStatusstart = new MapStatus.Builder().target(cenptstart)
										.zoom(20).build();
								mMapView.showZoomControls(false);
								// update the mapStatus to mBaiduMap
								MapStatusUpdate mMapStatusUpdatestart = MapStatusUpdateFactory
										.newMapStatus(mMapStatusstart);
								mBaiduMap.setMapStatus(mMapStatusUpdatestart);
								
								// 修改为普通模式
								mCurrentMode = LocationMode.NORMAL;
								// 修改方向为普通态
								BitmapDescriptor mCurrentMarkerstart = BitmapDescriptorFactory
										.fromResource(R.drawable.compass_zhongxin);
								MyLocationConfiguration configurationstart = new MyLocationConfiguration(
										mCurrentMode, true, mCurrentMarkerstart);
								mBaiduMap.setMyLocationConfigeration(configurationstart);
								
								tv_map.setVisibility(View.GONE);
								close_map.setVisibility(View.VISIBLE);
								// Scrolls back to the top so the enlarged map is in view, and
								// swaps tv_map for the collapse control.
								myScrollView.scrollTo(0, 0);
							}

				         }else{
				        	 if ( deltaY < 0) {
				        		    
				        		  } else if (deltaY == 0) {
				        		    
				        		  } else {
				        		    
				        		  }
				         }

				       
				         break;
				       default:
				         // UP, CANCEL and any other action reset the sentinel, so the next gesture
				         // starts fresh instead of measuring from the old finger position.
				         mLastY = -1; // reset
				         break;
				       }
				       return false;

        	}
        });


		
		 isFristLocation = true;
		 mMapView = (MapView) findViewById(R.id.bmapView);
		 mBaiduMap = mMapView.getMap();
		 
		 mUiSettings = mBaiduMap.getUiSettings();
		 // The initial camera set below is the destination centre at zoom 20, matching the
		 // collapsed state that close_map restores.
		 mUiSettings.setCompassEnabled(true);
			// center point latLng
		 LatLng cenpt = new LatLng(centerLantitude, centerLongitude);
			// change the map to the given zoom level
		 MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
					.zoom(20).build();
		 mMapView.showZoomControls(false);
			// update the mapStatus to mBaiduMap
		 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
		 mBaiduMap.setMapStatus(mMapStatusUpdate);
		 
		 // Returning true consumes every marker click, so the map's default marker-click handling
		 // does not run.
		 mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(final Marker marker) {
					Button button = new Button(YWDChaKouActivity.this.getApplicationContext());
					return true;
				}
			});
		 // Needs the buttons and checkbox already found by initView; calling it earlier would
		 // dereference null fields.
		 setView();
		 // Creates mLocationClient and myOrientationListener here, before onStart, which
		 // dereferences both.
		 initMyLocation();
		 initOritationListener();
		
		 // Runs after getJson, so the overlays sit around the parsed centre rather than the
		 // defaults.
		 initOverlay();
		 

	}
	
	private List<HashMap<String, Object>> listIndicatordate = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> tips_data = new ArrayList<HashMap<String, Object>>();;
	private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String,Object>>();
	private int memorys_position = 0;
	private ArrayList<HashMap<String, Object>> list_memorys = new ArrayList<HashMap<String,Object>>();
	/**
	 * baidu_lnglat is read as a JSON array holding longitude first, then latitude. For example,
	 * [120.5, 30.25] sets centerLongitude to 120.5 and centerLantitude to 30.25. A parse failure
	 * keeps the defaults, and the indicator parse still runs because it has its own try block.
	 */
	private void getJson(){
		try {
			
			JSONArray tempMemory = new JSONArray(scenic_main_contents.getBaidu_lnglat());
			if(tempMemory.length()>0){
				centerLongitude = Double.valueOf(tempMemory.get(0).toString());
				centerLantitude = Double.valueOf(tempMemory.get(1).toString());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Each Memorys becomes a map holding only pic, like_count and liked, which is the shape
		// the horizontal adapter reads.
		List<Memorys> list = DensityUtils.set_memorys(scenic_main_contents.getMemorys());

		for (int j = 0; j < list.size(); j++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic",
					list.get(j).getPic());
			map.put("like_count", list.get(j).getLike_count());
			map.put("liked",
					list.get(j)
							.getLiked());
			list_memorys.add(map);

		}
		// A placeholder entry with an empty pic is always appended, so list_memorys has at least
		// one entry. ListMemorys treats a size of exactly 1 as having no real memories.
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("pic","");
		map2.put("like_count", "0");
		map2.put("liked","false");
		list_memorys.add(map2);
		
		try {
			// Every indicator object must contain all the keys read below. getString throws on a
			// missing key, which ends the loop and keeps only the entries added before it.
			JSONArray tempIndicator = new JSONArray(scenic_main_contents.getIndicator());
			for (int i = 0;i<tempIndicator.length();i++) {
				
					JSONObject demo = (JSONObject) tempIndicator.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", demo.getString("destid"));
					map.put("name", demo.getString("name"));
					map.put("cover", demo.getString("cover"));
					map.put("type", demo.getString("cover"));
					map.put("on_road",demo.getString("on_road"));
					map.put("baidu_lnglat",demo.getString("baidu_lnglat"));
					map.put("direction_distance",demo.getString("direction_distance"));
					map.put("direction_baidu_lnglat",demo.getString("direction_baidu_lnglat"));
					listIndicatordate.add(map);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Both add buttons share the activity's onClick, which opens the tip dialog. The checkbox
	 * shows or hides the tips content block.
	 */
	private void setView() {
		btn_add1.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_more_tip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		cb_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (cb_check.isChecked()) {
					lay_xiaotieshi_content.setVisibility(View.VISIBLE);
				} else {
					lay_xiaotieshi_content.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initView() {
		lay_xiaotieshi_content = (LinearLayout) findViewById(R.id.lay_xiaotieshi_content);
		cb_check = (CheckBox) findViewById(R.id.cb_check);
		btn_add1 = (Button) findViewById(R.id.btn_add1);
		
		btn_more_tip = (Button) findViewById(R.id.btn_more_tip);
		lv_tips = ((ListHeightAdater) findViewById(R.id.lv_tips));
		btn_add = ((ImageButton) findViewById(R.id.btn_add));
		tv_record_count = (TextView) findViewById(R.id.tv_record_count);
		img_no_memory = (ImageView) findViewById(R.id.img_no_memory);
	}

	/**
	 * Built while the activity is created on the main thread, so handleMessage runs there and can
	 * touch views. Code 1 shows a network toast, 2 a data toast, and 6 and 7 refresh the tips
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.net_not_work,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error,
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				
				break;

			case 6:
				
				// Code 6 also hides the add button and shows the checkbox when tips exist. Code 7
				// leaves those two views as they are in that case.
				if (tips_count>0) {
					
					list_tips();
					btn_add.setVisibility(View.GONE);
					cb_check.setVisibility(View.VISIBLE);
				} else {
					
					btn_add.setVisibility(View.VISIBLE);
					cb_check.setVisibility(View.GONE);
					// With no tips, the count label shows "(0)" and the add button takes the
					// checkbox's place.
					tv_record_count.setText("(0)");
				}
				break;
			case 7:
				if (tips_count>0) {
					
					list_tips();
				} else {
					
					btn_add.setVisibility(View.VISIBLE);
					cb_check.setVisibility(View.GONE);
					tv_record_count.setText("(0)");
				}
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * 小贴士列表
	 */
	private void list_tips() {
		 
		
		// The label shows the server total while tips_data holds at most five rows. For example, a
		// record_count of 8 shows "(8)" with five rows, and the more button replaces btn_add1.
		tv_record_count.setText("(" + tips_count + ")");
		
			if (tips_count > 5) {
				btn_add1.setVisibility(View.GONE);
				btn_more_tip.setVisibility(View.VISIBLE);
			} else {
				btn_add1.setVisibility(View.VISIBLE);
				btn_more_tip.setVisibility(View.GONE);
			}
		
		
		// Builds a new adapter over the shared tips_data each time, so rows reflect the latest
		// getTips parse.
		tip_adapter = new TipsIntroAdapter(this, tips_data);
		lv_tips.setAdapter(tip_adapter);
	}
	
	/**
	 * Adds two ground overlays on either side of the centre. Both span latitude centre-0.00015 to
	 * centre+0.0002. The left one spans longitude centre-0.0007 to centre-0.00015 and the right
	 * one centre+0.00015 to centre+0.0007; the bounds builder takes the min and max of the
	 * included points, so their order does not matter.
	 */
	public void initOverlay() {
		for (int i = 0;i<listIndicatordate.size();i++) {
		}

		// add ground overlay
		    LatLng southwest = new LatLng(centerLantitude-0.00015, centerLongitude-0.00015);  
		    LatLng northeast = new LatLng(centerLantitude+0.0002, centerLongitude-0.0007);  
		    LatLngBounds bounds = new LatLngBounds.Builder().include(northeast)
		    .include(southwest).build();
		    
		OverlayOptions ooGround = new GroundOverlayOptions()
				.positionFromBounds(bounds).image(bdGround)
				.transparency(1f);
		mBaiduMap.addOverlay(ooGround);
		
		LatLng southwestright = new LatLng(centerLantitude-0.00015, centerLongitude+0.00015);  
	    LatLng northeastright = new LatLng(centerLantitude+0.0002, centerLongitude+0.0007);  
	    LatLngBounds boundsright = new LatLngBounds.Builder().include(northeastright)
	    .include(southwestright).build();
	    
	OverlayOptions ooGroundRight = new GroundOverlayOptions()
			.positionFromBounds(boundsright).image(bdGroundRight)
			.transparency(1f);
	mBaiduMap.addOverlay(ooGroundRight);
	}

	/**
	 * x is the heading in degrees, truncated to an int, for example 180.7 becomes 180. Every
	 * reading pushes fresh location data, so the marker stays on the destination centre and turns
	 * with the device.
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						mXDirection = (int) x;

						// The southern half is 90 to 270 inclusive. A heading of 180 counts as
						// south, while 300 or 45 count as north.
						boolean cross_south = (90 <= mXDirection);
						boolean cross_south2 = (mXDirection <= 270);
						
						boolean cross_south3 = cross_south&cross_south2;

						if(cross_south3){
							if((southCount==0)&(change)){
								// clear removes every overlay from the map, and initOverlay
								// re-adds both overlays with the images just assigned, so overlays
								// do not pile up.
								mBaiduMap.clear();
								bdGround = BitmapDescriptorFactory.fromResource(R.drawable.icon_marktext_1_1);
								bdGroundRight = BitmapDescriptorFactory.fromResource(R.drawable.icon_marktext_2_1s);
								initOverlay();
								
								southCount = southCount+1;
							}
								
								northCount = 0;
						}else{
							if((northCount==0)&(change)){
								if(change){
									mBaiduMap.clear();
									bdGround = BitmapDescriptorFactory.fromResource(R.drawable.icon_marktext_1);
									bdGroundRight = BitmapDescriptorFactory.fromResource(R.drawable.icon_marktext_2s);
									initOverlay();
								}
								
								
								northCount = northCount+1;
							}
								
							southCount = 0;	
						}
							// Uses the destination centre rather than the device fix, with
							// accuracy 0, so the marker sits on the destination and only its
							// direction changes.
							MyLocationData locData1 = new MyLocationData.Builder()
									.accuracy(0)
									// 此处设置开发者获取到的方向信息，顺时针0-360
									.direction(mXDirection)
									.latitude(centerLantitude)
									.longitude(centerLongitude).build();

							// 设置定位数据
							mBaiduMap.setMyLocationData(locData1);
							// 修改方向为罗盘
							BitmapDescriptor mCurrentMarker1 = BitmapDescriptorFactory
									.fromResource(R.drawable.compass_zhongxin);
							MyLocationConfiguration config1 = new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker1);
							mBaiduMap.setMyLocationConfigeration(config1);
					}
				});
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(centerLantitude)
					.longitude(centerLongitude).build();
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);
			 mCurrentLantitude = location.getLatitude();
			 mCurrentLongitude = location.getLongitude();

			// 修改图标
			// 修改方向为罗盘
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.compass_zhongxin);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
		}

	}

	/**
	 * 初始化定位相关参数
	 */
	private void initMyLocation() {
		// Only configures the client; it starts in onStart and stops in onStop. bd09ll asks for
		// Baidu latitude/longitude coordinates, and a scan span of 500 requests a fix every 500 ms
		// with GPS enabled.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(500);
		mLocationClient.setLocOption(option);

	}

	
	private void ListMemorys() {
		horizon_listview_memorys = (HorizontalListView) findViewById(R.id.horizon_listview_zhoubian);

		// A size of 1 means only the placeholder added by getJson, so the empty-state image is
		// shown instead of the strip.
		if (list_memorys.size() == 1) {

			horizon_listview_memorys.setVisibility(View.GONE);
			img_no_memory.setVisibility(View.VISIBLE);
		} else {
			horizon_listview_memorys.setVisibility(View.VISIBLE);
			img_no_memory.setVisibility(View.GONE);
		}

		hListViewMemorysAdapter = new HorizontalListViewMemorysAdapter(this,
				list_memorys);
		horizon_listview_memorys.setAdapter(hListViewMemorysAdapter);

		img_no_memory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_OPTIONS_PANEL && menu != null) {
			// Calls MenuBuilder's hidden setOptionalIconsVisible(true) through reflection so that
			// option-menu items show their icons. Any reflection failure is swallowed and the menu
			// opens without icons.
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);

				} catch (Exception e) {
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * 定位到我的位置
	 */
	private void center2myLoc() {
		// Animates the camera to the last stored device fix; before any fix that point is (0.0,
		// 0.0).
		LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onStart() {
		// Turns on the location layer before the client and sensor start delivering data; onStop
		// undoes these steps in the same order.
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted())

			mLocationClient.start();
		// 开启方向传感器
		myOrientationListener.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		// 关闭方向传感器
		myOrientationListener.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map, then nulls the field so that MyLocationListener ignores any fixes that
		// arrive later.
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView must be told about resume and pause, so these calls follow the
		// activity's lifecycle.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	private boolean getMemorys(String result) {
		try {
			JSONObject demoJson = new JSONObject(result.toString());
			// Here the error flag is compared as the string "false", while getTips reads it as a
			// boolean.
			if (demoJson.getString("error").equals("false")) {
				String memorys = demoJson.getString("memorys");
				JSONArray mJsonArray = new JSONArray(memorys);
				
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject demo = (JSONObject) mJsonArray.opt(i);
					JSONObject demo_who = new JSONObject(demo
							.getString("user"));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("memoryid", demo.getString("memoryid"));
					map.put("pic", demo.getString("pic"));
					map.put("desc", demo.getString("desc"));
					map.put("width", demo.getString("width"));
					map.put("height", demo.getString("height"));
					map.put("created_on", demo.getString("created_on"));
					map.put("photo_on", demo.getString("photo_on"));
					map.put("like_count", demo.getString("like_count"));
					map.put("user_name", demo_who.getString("name"));
					map.put("avatar", demo_who.getString("avatar"));
					map.put("liked", demo.getString("liked"));
					// Each entry is stamped with the current destination's name. A missing key
					// throws, ends parsing with false, and keeps the entries already appended to
					// list_more_memorys.
					map.put("dest_name", this.scenic_main_contents.getName());
					
					this.list_more_memorys.add(map);
				}
				
				return true;
			}
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 小贴士
	 */
	private boolean getTips(String result) {
		try {
			JSONObject demoJson = new JSONObject(result.toString());

			// tips_data is cleared only after a successful reply, so a failed parse keeps the
			// previous rows. A missing "error" key throws and returns false.
			if (demoJson.getBoolean("error") == false) {
				tips_data.clear();
				tips_count = demoJson.getInt("record_count");
				
				JSONArray mJsonArray = demoJson.getJSONArray("tips");
				if (mJsonArray.length() > 0) {
					for (int i = 0; i < mJsonArray.length(); i++) {
						// Keeps only the first five tips. For example, 8 tips give 5 maps while
						// tips_count stays 8, so list_tips can offer the more button.
						if (i < 5) {

							
							JSONObject demo = (JSONObject) mJsonArray
									.opt(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("tipid", demo.getString("tipid"));
							map.put("tip", demo.getString("tip"));
							map.put("created_on", demo.getString("created_on"));
							map.put("audit_status", demo.getString("audit_status"));
							
							JSONObject demo_who = new JSONObject(demo
									.getString("user"));

							map.put("userid", demo_who.getString("userid"));
							map.put("name", demo_who.getString("name"));
							map.put("avatar", demo_who.getString("avatar"));

							tips_data.add(map);
						}
					}
				}
				// Returns true even when the tips array is empty; the handler then decides between
				// the list and the empty state from tips_count.
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}

	@Override
	public void OnSuccess(JsonObject data, Request request) {
		
		// Dispatches on the tag set when the request was built. A successful tips parse posts 7,
		// and any parse failure posts 1.
		if (request.getTag() == "get_tips") {
			if (getTips(data.toString())) {
				handler.sendMessage(handler.obtainMessage(7));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			
		} else if (request.getTag() == "tips_add") {
			
			// After a tip is added, tips are fetched again so that the count and rows include it;
			// the reply comes back here as "get_tips".
			YWDAPI.Get("/tips").setTag("get_tips")
					.addParam("destid", scenic_main_contents.getDestid())
					.setCallback(this).execute();
			DialogFactory.hideRequestDialog();
			
		} else if (request.getTag() == "dest_scenic") {
			
			scenic_child_contents = JSONContents.ScenicMainContents(data
					.toString());

			if (scenic_child_contents != null) {
				SetContent.setScenic_contents(this.scenic_child_contents);

				// childs_count must be a numeric string, or Integer.valueOf throws. Both branches
				// open LastScenicActivity, which finds the scenic stored in SetContent.
				if (Integer.valueOf(scenic_child_contents.getChilds_count()) > 0) {
					// 更多景区
					startActivity(new Intent(this, LastScenicActivity.class));
				} else {
					// 功能指示
					startActivity(new Intent(this, LastScenicActivity.class));
				}

			} else {
				handler.sendMessage(handler.obtainMessage(1));
				
			}

			DialogFactory.hideRequestDialog();
		}
	}

	@Override
	public void onFailure(String msg, int code, Request request) {
	
	}

	
	@Override
	public void onClick(View v) {
			// The dialog's back callback receives the entered text. It is posted to "/tips/add"
			// only when the access token is longer than 5 characters, and that reply returns with
			// tag "tips_add" to trigger a refetch.
			final MyCustomDialog dialog = new MyCustomDialog(this,
					"",
					new MyCustomDialog.OnCustomDialogListener() {
						@Override
						public void back(String name) {
							tv_content = name;
							if (app.getAccess_token().length() > 5) {
								YWDAPI.Post("/tips/add")
										.setTag("tips_add")
										.addParam("destid",
												scenic_main_contents.getDestid())
										.addParam("tip", tv_content)
										.setCallback(YWDChaKouActivity.this)
										.execute();
							} else {

							}
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
	}

	
}
