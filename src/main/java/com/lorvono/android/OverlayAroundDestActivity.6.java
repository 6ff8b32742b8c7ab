package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.quanotec.bean.TopicDetail;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";
	
	private BitmapDescriptor bdA;
	private List<OverlayOptions> list;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private List<Marker> listMarker = new ArrayList<Marker>();
	LocationClient mLocClient;
	
	
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	private TopicDetail topicDetail;
	
	private int type = 0;
	private Dialog mDialog = null;
	String result;
	
	/**
	 * Gradient colours are held as hex strings without the leading '#', which is prepended when
	 * parsed. The index is always kept within 0..150.
	 */
	private String[] ColorsRoad = new String[151];
	
	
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

					// Coordinates arrive as [lng, lat] and are swapped into LatLng(lat, lng).
					// Empty entries are skipped rather than failing.
					if (r1.length() > 0) {
						polylines.add(new LatLng(Double.valueOf(r1.get(1)
								.toString()), Double.valueOf(r1.get(0)
								.toString())));
					}

				}
				// 用于分段 高程
				BigDecimal bigDecimal = new BigDecimal(151.0f / (axis_z_max - axis_z_min));
				int kv = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)
						.intValue();
				if (kv == 0) {
					kv = 1;
				}

				int h = 0;
				int h_end = 0;
				int ktv = 0;
				boolean blhigh = false;

				if (start_altitude > end_altitude) {
					// Higher altitude maps to a lower colour index: index 150 is the road's
					// minimum. For example, start 1150, min 1100 and kv 2 give h = 151 - 100 - 1 =
					// 50.
					h = 151 - (start_altitude - axis_z_min) * kv - 1;

					h_end = 151 - (end_altitude - axis_z_min) * kv - 1;
					// This is the colour step per coordinate, using integer division over the raw
					// point count, including skipped empty pairs. It is forced to at least 1 so
					// neighbouring segments still differ.
					ktv = (h - h_end) / jsarray_line.length();
					blhigh = true;
				} else {
					h = 151 - (start_altitude - axis_z_min) * kv - 1;

					h_end = 151 - (end_altitude - axis_z_min) * kv - 1;
					ktv = (h - h_end) / jsarray_line.length();

				}

				if (ktv == 0) {
					ktv = 1;
				}

				// Each consecutive pair of points becomes its own two-point polyline so every
				// segment can carry its own colour. A section with fewer than two points draws
				// nothing.
				for (int k1 = 1; k1 < polylines.size(); k1++) {

					List<LatLng> list_polyline_xy = new ArrayList<LatLng>();

					list_polyline_xy.add(polylines.get(k1 - 1));
					list_polyline_xy.add(polylines.get(k1));

					// On a descending section the colour is counted up from h_end towards the
					// start. On an ascending one it is counted down from h, so both directions
					// change colour along the drawing order.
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

					String colorhex = "#" + ColorsRoad[i];

					OverlayOptions polyline = new PolylineOptions()
							.width(7).color(Color.parseColor(colorhex))
							.points(list_polyline_xy);
					list.add(polyline);

				}

			}

			LiOverlayManager overlay = new LiOverlayManager(mBaiduMap);
			overlay.setData(list);

			this.arrayListAllSelectRoadOverlay.add(overlay);
		} catch (JSONException e) {
			return;
		}

	}

	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * The order matters. Cached destination details and markers are dropped before the map is
	 * cleared, then roads are redrawn before the scenic category "51" markers, so markers sit on
	 * top of the roads.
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
		// The map view is torn down and location updates are stopped before the marker bitmap is
		// recycled, so nothing draws with a recycled bitmap.
		mMapView.onDestroy();
		mLocClient.stop();

		bdA.recycle();
		super.onDestroy();
	}

	

	/**
	 * type becomes 1 when the config parses and 2 on a JSON error. Entries whose category matches
	 * none of the listed names are dropped. Items are appended, so a second call duplicates every
	 * type.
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
					item.put("map_unselected","");
					item.put("map_selected","");
					item.put("filterbox_unselected","");
					item.put("filterbox_selected","");
					item.put("filterbar_unselected","");
					item.put("filterbar_selected","");
	
					// Category matching is exact and case-sensitive.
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
	 * Only the literal string "false" in "error" counts as success. Any other value, or a missing
	 * field, returns false and leaves topicDetail unchanged.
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
	private boolean getroad(String result) {

		try {
			JSONObject roadlist = new JSONObject(result);
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				// Server roads replace the previous intersect list, then the locally held
				// list_roads are appended after them. Indexes passed to
				// initOverlaySelectGongluIntersect therefore put server roads first.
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

					// The background drawable is chosen from the road type. Unknown types fall
					// back to the generic road image.
					if (categoryid.equals("youbudao")) {

						item.put("background", R.drawable.zhoubian_gudao);
					} else if (categoryid.equals("canyindian")) {
						item.put("background", R.drawable.canyindian);
					} else {
						item.put("background", R.drawable.zhoubian_road);
					}

					list_roads_intersect.add(item);
				}
				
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

	private boolean get_topic_around(String result) {
		try {
			JSONObject roadlist = new JSONObject(result);
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				JSONArray childs = new JSONArray(roadlist.getString("topics"));
				 
				// Topics are appended without clearing, so repeated responses accumulate in
				// list_topic_around.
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
	private boolean get_around(String result){

		try {
			// list_around is replaced before parsing, so a failed or error response leaves it
			// empty rather than stale.
			list_around=new ArrayList<HashMap<String, Object>>();
			JSONObject roadlist = new JSONObject(result.toString());
			String errmsg = roadlist.getString("error");
			if (errmsg.equals("false")) {
				// The raw response text is searched, so "dests" appearing anywhere takes priority
				// over "childs". If neither appears, the previous value of this.result is parsed
				// again.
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
					// A destid of "-1" gets an empty category. The category field is not read for
					// it.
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

					if (jsonObj1.getString("baidu_lnglat") != "null") {
						JSONArray baidu_lnglat = new JSONArray(jsonObj1.getString("baidu_lnglat"));
						// An empty coordinate array leaves myLon1 and myLat1 absent from the item,
						// not empty. Readers must handle missing keys.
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
	 * Any dialog still showing is dismissed first, so only one loading dialog exists at a time.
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

	

	
}
