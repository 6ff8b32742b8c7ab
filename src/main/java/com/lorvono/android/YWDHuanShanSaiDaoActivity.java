/*
 * Shows a page with a Baidu map above a custom scroll view, plus a buy bar that sticks once
 * scrolled past. The map expands when tv_map is tapped, or when the user pulls down more than 50
 * px between two move events while scrolled to the top. Expanding grows the map container to the
 * display height minus 55, slides the bars in and recentres the map. Tapping close_map restores
 * the height captured on the first layout pass. onScroll positions mTopBuyLayout from the scroll
 * offset. The map view's lifecycle is forwarded from onPause, onResume and onDestroy.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quanotec.util.MyScrollView;
import com.quanotec.util.MyScrollView.OnScrollListener;

public class YWDHuanShanSaiDaoActivity extends Activity implements
		OnScrollListener {
	private MyScrollView myScrollView;
	private LinearLayout mBuyLayout;

	/**
	 * Stays 0 until the map's first global layout pass records its real height.
	 */
	private int height; // original map height
	private TextView name;
	private LinearLayout lay;
	private TextView tv_map,close_map;
	private MapView mMapView;

	private BaiduMap mBaiduMap;
	
	private Marker mMarkerA ;

	private InfoWindow mInfoWindow;

	/**
	 * Created with the activity, reused by every initOverlay call and recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);

	UIThread thread;
	/**
	 * Created in onCreate on the main thread, so messages sent from UIThread are handled there.
	 */
	private UIHandler UIhandler;

	private LinearLayout mTopBuyLayout;

	private LinearLayout mapss;
	private WindowManager wm;
	private RelativeLayout mGrid;
	
	private LinearLayout lay_bottom;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huan_shan_sai_dao);
		UIhandler = new UIHandler();

		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);
		lay_bottom = (LinearLayout)findViewById(R.id.lay_bottom);
		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);

		tv_map = (TextView) findViewById(R.id.tv_map);
		mapss = (LinearLayout) findViewById(R.id.mapss);
		lay = (LinearLayout) findViewById(R.id.more);
		name = (TextView) findViewById(R.id.name);
		
		// Tapping the name toggles the "more" section between VISIBLE and GONE.
		name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (lay.getVisibility() == View.VISIBLE) {

					lay.setVisibility(View.GONE);

				} else {

					lay.setVisibility(View.VISIBLE);
				}
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		mGrid = (RelativeLayout) findViewById(R.id.maps);
		ViewTreeObserver vto2 = mMapView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so only the initial collapsed height is
				// recorded, never the enlarged one set later.
				mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = mMapView.getHeight();

			}
		});
		close_map = (TextView) findViewById(R.id.open_map);
		// Starts invisible because it is the collapse control and only appears after the map has
		// been expanded.
		close_map.setVisibility(View.INVISIBLE);
		close_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationSet animationSet1 = new AnimationSet(true);
				// fromY is 7 of the view's own heights and toY is 0, so each bar slides up from
				// below into place over 100 ms.
				TranslateAnimation translateAnimation1 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 7.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				translateAnimation1.setDuration(100);

				animationSet1.addAnimation(translateAnimation1);
				mTopBuyLayout.startAnimation(animationSet1);
				mBuyLayout.startAnimation(animationSet1);
				lay_bottom.startAnimation(animationSet1);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGrid
						.getLayoutParams();
				// Restores the height captured on first layout; a 600 px map returns to 600 px.
				params.height = height;
				mGrid.setLayoutParams(params);
				mBaiduMap = mMapView.getMap();
				// The collapsed centre is the same point used at startup and for the marker;
				// expanding uses a slightly larger latitude.
				LatLng cenpt = new LatLng(29.840601,121.560881);
			    MapStatus mMapStatus = new MapStatus.Builder()
			    .target(cenpt)
			    .zoom(18)
			    .build();
		    	 
		    mMapView.showZoomControls(false);

			    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	                mBaiduMap.setMapStatus(mMapStatusUpdate);

				// Swaps the controls back, so only the expand control is shown.
				tv_map.setVisibility(View.VISIBLE);
				close_map.setVisibility(View.INVISIBLE);

			}
		});

		wm = this.getWindowManager();


		myScrollView.setOnScrollListener(this);
		tv_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Scrolls to the top first so the enlarged map starts at the top of the screen.
				myScrollView.scrollTo(0, 0);

				AnimationSet animationSet1 = new AnimationSet(true);
				// fromY -7 makes the bars drop from seven of their own heights above into place
				// over 500 ms.
				TranslateAnimation translateAnimation1 = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, -7.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0);
				translateAnimation1.setDuration(500);

				animationSet1.addAnimation(translateAnimation1);
				mTopBuyLayout.startAnimation(animationSet1);
				mBuyLayout.startAnimation(animationSet1);
				lay_bottom.startAnimation(animationSet1);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGrid
						.getLayoutParams();
				// The display height in pixels minus 55, so a 1920 px display gives a 1865 px map
				// container.
				params.height = wm.getDefaultDisplay().getHeight()-55;
				mGrid.setLayoutParams(params);
				mBaiduMap = mMapView.getMap();
				LatLng cenpt = new LatLng(29.842801,121.560881);
			    MapStatus mMapStatus = new MapStatus.Builder()
			    .target(cenpt)
			    .zoom(18)
			    .build();
		    	 
		    mMapView.showZoomControls(false);

			    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	                mBaiduMap.setMapStatus(mMapStatusUpdate);

				tv_map.setVisibility(View.GONE);
				close_map.setVisibility(View.VISIBLE);

			}

		});
		
		// Asks the parents not to intercept for every action, so drags pan the map instead of
		// scrolling the page. Returning false still lets the MapView handle the event.
		mMapView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// keep the scroll view from intercepting map gestures
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mMapView.getParent().requestDisallowInterceptTouchEvent(true);
				}else {
					mGrid.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// pulling down while scrolled to the top expands the map
		myScrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// -1 means no gesture is being tracked; seeding from the first event makes its
				// delta 0.
				if (mLastY == -1) {
					mLastY = event.getRawY();
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The delta is positive when the finger moves down. Going from raw y 400 to
					// 460 gives 60, which is over 50, so expansion is considered. The threshold
					// applies between consecutive move events, so slow pulls never trigger it.
					final float detaY = event.getRawY() - mLastY;
					mLastY = event.getRawY();
					if (detaY > 50) {

						scrollY = v.getScrollY();
						int height = v.getHeight();
						int scrollViewMeasuredHeight = myScrollView
								.getChildAt(0).getMeasuredHeight();
						// Only expands when the scroll view is already at the top.
						if (scrollY == 0) {
							AnimationSet animationSet1 = new AnimationSet(true);
							TranslateAnimation translateAnimation1 = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, -7.0f,
									TranslateAnimation.RELATIVE_TO_SELF, 0);
							translateAnimation1.setDuration(500);

							animationSet1.addAnimation(translateAnimation1);
							mTopBuyLayout.startAnimation(animationSet1);
							mBuyLayout.startAnimation(animationSet1);
							lay_bottom.startAnimation(animationSet1);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGrid
									.getLayoutParams();
							params.height = wm.getDefaultDisplay().getHeight()-55;
							mGrid.setLayoutParams(params);
							mMapView = (MapView) findViewById(R.id.bmapView);
							mBaiduMap = mMapView.getMap();
							LatLng cenpt = new LatLng(29.842801,121.560881);
						    MapStatus mMapStatus = new MapStatus.Builder()
						    .target(cenpt)
						    .zoom(18)
						    .build();
					    	 
					    mMapView.showZoomControls(false);
			
						    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			                mBaiduMap.setMapStatus(mMapStatusUpdate);

							tv_map.setVisibility(View.GONE);
							close_map.setVisibility(View.VISIBLE);
							// Same expansion steps as the tv_map click above.
							myScrollView.scrollTo(0, 0);
						}

					} else if (detaY < 0) {
					} else {
					}
					break;
				default:
					// Up, cancel and other actions stop tracking, so the next gesture reseeds
					// mLastY.
					mLastY = -1;
					break;
				}

				// Returning false lets the scroll view keep scrolling normally.
				return false;
			}
		});

		final View parent = findViewById(R.id.parent_layout);
		parent.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs after every layout pass, because relayout puts mTopBuyLayout back
						// at its layout position and would undo onScroll's placement.
						onScroll(myScrollView.getScrollY());
						System.out.println(myScrollView.getScrollY());
					}
				});
		    // The initial map status must be set on mBaiduMap before initOverlay, which adds the
		    // marker through it.
		    mBaiduMap = mMapView.getMap();
		    LatLng cenpt = new LatLng(29.840601,121.560881);
		    MapStatus mMapStatus = new MapStatus.Builder()
		    .target(cenpt)
		    .zoom(18)
		    .build();
	    	 
	    mMapView.showZoomControls(false);

		    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            initOverlay();

	}

	private float mLastY = -1; // last touch Y, -1 when not tracking
	private int scrollY = 1;

	@Override
	public void onScroll(int scrollY) {
		// With mBuyLayout's top at 300, a scroll of 0 gives tag 300 and the bar sits over
		// mBuyLayout. A scroll of 500 gives tag 500, so the bar moves down with the offset.
		int tag = Math.max(scrollY, mBuyLayout.getTop());
		mTopBuyLayout.layout(0, tag, mTopBuyLayout.getWidth(), tag
				+ mTopBuyLayout.getHeight());
	}

	private class UIThread extends Thread {

		@Override
		public void run() {
			try {
				// Waits 500 ms before sending a fixed string under "color" to the handler.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("color", "\u9ec4\u8272");
			message.setData(bundle);
			UIhandler.sendMessage(message);
		}

	}

	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the "color" string sent by UIThread.
			String color = msg.getData().getString("color");
		}

	}

	
	/**
	 * Adds the draggable marker overlay.
	 */
	public void initOverlay() {
		// The marker sits at the startup centre, drawn at zIndex 9, and can be dragged.
		LatLng llA = new LatLng(29.840601,121.560881);
 
		OverlayOptions oA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(true);

		mMarkerA = (Marker) (mBaiduMap.addOverlay(oA));

		mBaiduMap.setOnMarkerDragListener(new OnMarkerDragListener() {
			public void onMarkerDrag(Marker marker) {

			}

			// When a drag ends, a toast reports the marker's new latitude and longitude.
			public void onMarkerDragEnd(Marker marker) {
				Toast.makeText(
						YWDHuanShanSaiDaoActivity.this,
						getString(R.string.drag_end) + marker.getPosition().latitude + ", "
									+ marker.getPosition().longitude,
						Toast.LENGTH_LONG).show();
			}

			public void onMarkerDragStart(Marker marker) {
			}
		});
		

	}

	
	/**
	 * Removes all overlays.
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map, including the marker.
		mBaiduMap.clear();
	}

	/**
	 * Removes and re-adds the overlays.
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Clearing before re-adding leaves exactly one fresh marker at the original point.
		clearOverlay(null);
		initOverlay();
	}


	@Override
	protected void onPause() {
		// Baidu's MapView needs the activity's lifecycle forwarded to it.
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
		// The map is destroyed before the shared icon is recycled, so nothing can draw the icon
		// afterwards.
		mMapView.onDestroy();
		super.onDestroy();
		// recycle marker icon
		bdA.recycle();
	}
}
