package com.lorvono.android;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.location.AMapLocationListener;
import com.ls.demo.model.MapObjectContainer;
import com.ls.demo.model.MapObjectModel;
import com.ls.demo.popup.Popup;
import com.ls.widgets.map.MapWidget;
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
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener,OnMapTouchListener,AMapLocationListener,Runnable, YWDAPI.RequestCallback,View.OnClickListener{
	private static final Integer LAYER1_ID = 0;
	private static final String DBDIR = Configs.getFiles() + "icons/";
	/**
	 * Map widget instance itself.
	 */
	private MapWidget map;

	/**
	 * Presents map objects on the map.
	 */
	private MapObjectContainer model;

	/**
	 * Counter to maintain ids map objects.
	 */
	private int nextObjectId;

	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	private MapObject objectChecked=null;
	@SuppressWarnings("unused")
	private int maxLevel=3,minLevel=1,pinHeight;
	private String picid = "51";
	private int type = 0;
	@SuppressWarnings("unused")
	private String destid="",check_type = "scenic";
	private Popup mapObjectInfoPopup;
	/**
	 * 当前选中点id
	 */
	private int checked_id=-1;
	private ImageView img_dest_cover;
	private TextView tv_check_name,tv_is_key_dest;
	private LinearLayout lay_dest_detail;
	private TopicDetail topicDetail;

	/**
	 * Rebuilds the whole object layer for the given scale; ids are taken from nextObjectId, which
	 * keeps growing across rebuilds.
	 */
	private void initMapObjects(String scale) {

		View view = getLayoutInflater().inflate(R.layout.map_point_detail, null);

		mapObjectInfoPopup = new Popup(this, view, (FrameLayout)findViewById(R.id.rootLayout));

		Layer layer = map.getLayerById(LAYER1_ID);
		// Clearing first keeps a rebuild from stacking a second set of pins on the layer.
		layer.clearAll();
		for (int i = 0; i < model.size(); i++) {
			addNotScalableMapObject(model.getObject(i), layer,i,scale);
			
		}

	}
	private void addNotScalableMapObject(int x, int y, Layer layer,int index,String scale) {
		BitmapDrawable pindrop = null;

     // At scale "600" the icon depends only on topicDetail's type ("chi", "wan", "gou", else the
     // "kan" icon); the checked state does not change it.
     if(scale.equals("600")){
		 // 每个点的样式修改绘图 beyond
		 //根据id判断类型，切换图标

		try {
			// dest_name_detail is indexed by the same position as the model object, so both lists
			// must stay the same length and order.
			if(dest_name_detail.get(index).get("dest_types").toString()
					.equals("")){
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
				// With exactly one type entry the icon still comes from the topic type, so all
				// three branches of this method pick the same icon for scale "600".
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


		// is_key_dest is compared as a string "true"; any other value, including a Boolean stored
		// in the map, falls through to the type-based icons.
		if(dest_name_detail.get(index).get("is_key_dest").equals("true")){
			if(checked_id==index){
				 pindrop = new BitmapDrawable(DBDIR+"pic/poi_keydest_selected1.png");

			}else{
				pindrop = new BitmapDrawable(DBDIR+"pic/poi_keydest1.png");
			}

		}else{
			try {
				JSONArray array = new JSONArray(dest_name_detail.get(index)
						.get("dest_types").toString());
				// An empty dest_types array, or one with more than one entry, gets the generic
				// selected/unselected icon for this scale; exactly one entry picks an icon named
				// by its typeid.
				if(array.length()>1||array.length()==0){
					if(checked_id==index){

						pindrop = new BitmapDrawable(getLoacalBitmap(DBDIR+"map_selected"+scale+".png1"));
					}else{
						getLoacalBitmap(DBDIR+"map_unselected"+scale+".png1");
						pindrop = new BitmapDrawable(DBDIR+"map_unselected"+scale+".png1");
					}
				}else{
					for(int j=0;j<array.length();j++){
						// Only element 0 is read, so with the single-entry guard above this loop
						// runs once.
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
		
		// pinHeight is taken from the last pin built, and onTouch lifts the popup anchor by this
		// amount so it sits above the pin tip rather than on the map point.
		pinHeight = pindrop.getIntrinsicHeight();	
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
		// The checked pin is held back and added only when the last index is processed, so it is
		// drawn above every other pin; this relies on index running 0..model.size()-1 in order, as
		// initMapObjects does.
		if (isLastItem&objectChecked!=null) {
			layer.addMapObject(objectChecked);
		}
		nextObjectId++;
	}
	/**
	 * Objects with a geographic location take the fixed-icon path; the others are placed by their
	 * pixel x/y and styled by index.
	 */
	private void addNotScalableMapObject(MapObjectModel model, Layer layer,int i, String scale) {
		if (model.getLocation() != null) {
			this.addNotScalableMapObject(model.getLocation(), layer);
		} else {
			this.addNotScalableMapObject(model.getX(), model.getY(), layer,i,scale);
		}
	}
	private void addNotScalableMapObject(Location location, Layer layer) {
		if (location == null) return;
		Drawable pindrop = this.getResources().getDrawable(R.drawable.map_object);
		int iw = pindrop.getIntrinsicWidth();
		int ih = pindrop.getIntrinsicHeight();
		iw = DensityUtils.dp2px(this.getApplicationContext(), iw);
		ih = DensityUtils.dp2px(this.getApplicationContext(), ih);
		// This variant places the pin at (0, 0) and ignores the computed iw/ih; the location
		// itself is not applied here.
		layer.addMapObject(new MapObject(
				nextObjectId,
				pindrop,
				new Point(0, 0),
				PivotFactory.createPivotPoint(pindrop,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, true));
		nextObjectId++;
	}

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
		// The popup is moved by the same delta as the map so it stays over its pin while
		// scrolling.
		int dX = event.getDX();
		int dY = event.getDY();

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
			// 8 is View.GONE; the detail panel and popup are hidden because their screen position
			// no longer matches the pins after a zoom.
			lay_dest_detail.setVisibility(8);
			mapObjectInfoPopup.hide();
			
		}
		// The warning fires one step before the limit; with maxLevel 3, zooming in from level 2
		// shows it.
		if(map.getZoomLevel()+1==maxLevel){
			Toast.makeText(this, R.string.map_zoom_max,Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	public void onPreZoomOut() {
		Log.i("BrowseMapActivity","onPreZoomOut()");
		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(8);
			mapObjectInfoPopup.hide();
		}
		// Likewise with minLevel 1, zooming out from level 2 shows the minimum-zoom warning.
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
			// The object id is used both as the model id and as the index into dest_name_detail,
			// which only matches while ids start at 0 and follow list order.
			Integer id = (Integer) touchEvent.getObjectId();
			
			MapObjectModel hit = this.model.getObjectById(id);
			if (hit != null) {
				// Setting checked_id before initModel makes the rebuilt layer draw this pin with
				// its selected icon.
				checked_id = id;
				if(!check_type.equals("tese")){
					initModel(check_date,picid);
				}

				@SuppressWarnings("unused")
				float density = getResources().getDisplayMetrics().density;
				// The touch position is replaced by the pin's own map position so the popup is
				// anchored to the pin, not the finger.
				screen_x = this.xToScreenCoords(hit.getX());
				screen_y = this.yToScreenCoords(hit.getY());

				screen_y-=pinHeight;

				if(check_type.equals("scenic")||check_type.equals("food")||check_type.equals("hotel")||check_type.equals("tese")){
					YWDImage.Create(this, dest_name_detail.get(id).get("cover").toString(), 300, 200, 1,50).into(img_dest_cover);
					tv_check_name.setText(dest_name_detail.get(id).get("name").toString());
					destid = dest_name_detail.get(id).get("destid").toString();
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
				String description = "Shows where user touched";
				showLocationsPopup(hit, screen_x, screen_y, description);
			}
		}else{
			// A touch on empty map clears the selection and redraws pins so none stays
			// highlighted.
			if (mapObjectInfoPopup != null) {
				checked_id=-1;
				objectChecked = null;
					if(!check_type.equals("tese")){
						initModel(check_date,picid);
					}
				lay_dest_detail.setVisibility(8);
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
		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
		
		// An open popup is hidden before it gets new content and is shown at the new position.
		if (this.mapObjectInfoPopup != null) 
		{
			this.mapObjectInfoPopup.hide();
			
		}
		
		this.mapObjectInfoPopup.setInfo(model, description);

		this.mapObjectInfoPopup.show(rootLayout, screen_x, screen_y);

	}

	/**
	 * Map pixel to screen: at scale 2.0 and scrollX 100, x 300 maps to 300*2 - 100 = 500.
	 */
	private int xToScreenCoords(int lon) {
		return (int)(lon * map.getScale() - map.getScrollX());
	}
	private int yToScreenCoords(int lat) {
		return (int)(lat * map.getScale() - map.getScrollY());
	}
}
