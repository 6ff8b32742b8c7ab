package com.lorvono.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.quanotec.util.Configs;
import com.quanotec.util.LiOverlayManager;
import com.quanotec.util.YWDAPI;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {

    private static final String DBDIR = Configs.getFiles() + "icons/";
    private BaiduMap mBaiduMap;
    private BitmapDescriptor bdA;

    private List<Marker> listMarker = new ArrayList<Marker>();
    private LiOverlayManager overlayManager;


    private String Baidu_lnglat;
    private double myLat1, myLon1;
    private List<OverlayOptions> list;
    private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
    private Marker chexk_marker = null;
    private int last_mark = -1;

    private String dest_id, DestName, Cover;
    private String map_selected_mapid;

    public void initOverlay(ArrayList<HashMap<String, Object>> list, String map_selected_mapid) {
        this.map_selected_mapid = map_selected_mapid;
        last_mark = -1;
        chexk_marker = null;
        this.list = new ArrayList<OverlayOptions>();
        String poitype, key_dest_id;
        for (int i = 0; i < list.size(); i++) {
            poitype = list.get(i).get("poitype").toString();
            key_dest_id = list.get(i).get("destid").toString();
            // Only these four POI types get markers here, and the current destination is excluded
            // because it gets its own marker below.
            if ((poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) && !key_dest_id.equals(dest_id)) {
                if (list.get(i).get("is_key_dest").toString().equals("true")) {
                    View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv_name);
                    ImageView img = (ImageView) view.findViewById(R.id.img_bg);
                    img.setImageResource(R.drawable.poi_keydest);
                    tv.setText(list.get(i).get("name").toString());
                    bdA = BitmapDescriptorFactory.fromView(view);
                } else {
                    try {
                        JSONArray arr = new JSONArray(list.get(i).get("dest_types").toString());
                        // Exactly one type gives a type-specific icon; zero or several types fall
                        // back to the icon for the selected map id.
                        if (arr.length() <= 1 && arr.length() != 0) {
                            for (int j = 0; j < arr.length(); j++) {
                                // Always reads element 0; with the length check above the loop
                                // runs once.
                                JSONObject object = (JSONObject) (arr.opt(0));
                                String poi_type_name = object.getString("typeid");
                                bdA = BitmapDescriptorFactory.fromBitmap(OverlayAroundDestActivity.getLoacalBitmap(DBDIR + "map_unselected" + poi_type_name + ".png1"));
                            }
                        } else {
                            bdA = BitmapDescriptorFactory.fromBitmap(OverlayAroundDestActivity.getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                        }
                    } catch (JSONException e) {
                        // malformed type list: keep the previous icon
                    }
                }
                String s1 = list.get(i).get("myLat1").toString();
                String s2 = list.get(i).get("myLon1").toString();
                boolean s3 = (s1.length() == 0);
                boolean s4 = (s2.length() == 0);
                // A marker is skipped only when both coordinates are empty; if just one is empty
                // Double.valueOf throws NumberFormatException.
                if ((s3 & s4) == false) {
                    LatLng point = new LatLng(Double.valueOf(list.get(i).get("myLat1").toString()),
                            Double.valueOf(list.get(i).get("myLon1").toString()));
                    String title = list.get(i).get("destid").toString();
                    // Entries with destid "-1" take their list position as the marker title, so
                    // titles stay distinct.
                    if (title.equals("-1")) {
                        title = i + "";
                    }
                    OverlayOptions option = new MarkerOptions()
                            .position(point)
                            .icon(bdA)
                            .zIndex(9)
                            .draggable(false)
                            .title(title);
                    Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
                    mMarker.setTitle(title);
                    listMarker.add(mMarker);
                    this.list.add(option);
                    // dest_name_detail is filled in the same order as listMarker and this.list, so
                    // the three lists line up by position.
                    dest_name_detail.add(list.get(i));
                }
            }
        }
        try {
            JSONArray jsonArray = new JSONArray(Baidu_lnglat);
            if (jsonArray.length() > 0) {
                // baidu_lnglat is [longitude, latitude]; LatLng takes latitude first, so the two
                // are swapped here.
                myLon1 = Double.valueOf(jsonArray.get(0).toString());
                myLat1 = Double.valueOf(jsonArray.get(1).toString());
                LatLng point = new LatLng(myLat1, myLon1);
                View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_name);
                ImageView img = (ImageView) view.findViewById(R.id.img_bg);
                // The current destination is drawn with the same layout as key destinations but
                // the poi_current image.
                tv.setText(DestName);
                img.setImageResource(R.drawable.poi_current);
                bdA = BitmapDescriptorFactory.fromView(view);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bdA)
                        .zIndex(9)
                        .draggable(false)
                        .title(dest_id);
                // This marker is not added to this.list, so zoomToSpan below fits only the
                // surrounding POIs.
                Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("destid", dest_id);
                map.put("name", DestName);
                map.put("category", "");
                map.put("poitype", "");
                map.put("dest_types", "");
                map.put("cover", Cover);
                map.put("myLon1", "");
                // Stored as "mylat1" in lower case, unlike the "myLat1" key used everywhere else.
                map.put("mylat1", "");
                map.put("is_key_dest", "");
                // Appended last, so the current destination's details follow those of all markers.
                dest_name_detail.add(map);
            }
        } catch (JSONException e) {
            // no usable coordinates for the current destination
        }


        // The overlay manager gets the same options already added one by one above.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(this.list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();


    }

    private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();

    public void initOverlayRoad() {
        for (int i = 0; i < list_roads.size(); i++) {
            try {
                JSONArray arr_road = new JSONArray(list_roads.get(i).get("sections").toString());
                for (int j = 0; j < arr_road.length(); j++) {
                    JSONObject obj = (JSONObject) arr_road.opt(j);
                    JSONArray arr_baidu_coords = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> list_points = new ArrayList<LatLng>();
                    for (int k = 0; k < arr_baidu_coords.length(); k++) {
                        JSONArray jsonArray = new JSONArray(arr_baidu_coords.opt(k).toString());
                        if (jsonArray.length() > 0) {
                            // Each coordinate pair is [longitude, latitude]; indices are swapped
                            // for LatLng.
                            LatLng point = new LatLng(Double.valueOf(jsonArray.get(1).toString()),
                                    Double.valueOf(jsonArray.get(0).toString()));
                            list_points.add(point);
                        }
                    }
                    OverlayOptions option;
                    if (list_roads.get(i).get("type").toString().equals("gonglu")) {
                        option = new PolylineOptions()
                                .width(7)
                                .color(Color.WHITE)
                                .points(list_points);
                    } else {
                        // Roads of other types are drawn in opaque light grey, behind the coloured
                        // intersecting roads.
                        int c = 0xFFD7D7D7;
                        option = new PolylineOptions()
                                .width(7)
                                .color(c)
                                .points(list_points);
                    }
                    // Added straight to the map with no manager, so these lines are not tracked
                    // for later removal.
                    mBaiduMap.addOverlay(option);
                }
                JSONArray arr = new JSONArray(list_roads.get(i).get("dests").toString());
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject obj = (JSONObject) arr.opt(j);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("destid", obj.getString("destid"));
                    map.put("name", obj.getString("name"));
                    map.put("category", obj.getString("category"));
                    map.put("dest_types", obj.getString("dest_types"));
                    map.put("cover", obj.getString("cover"));
                    map.put("poitype", obj.getString("poitype"));
                    map.put("altitude", obj.getString("altitude"));
                    JSONArray jsonArray = new JSONArray(obj.getString("baidu_lnglat"));
                    // An empty baidu_lnglat leaves empty coordinate strings, which the marker loop
                    // below cannot parse.
                    if (jsonArray.length() > 0) {
                        map.put("myLon1", jsonArray.get(0));
                        map.put("myLat1", jsonArray.get(1));
                    } else {
                        map.put("myLon1", "");
                        map.put("myLat1", "");
                    }
                    map.put("photogroups", obj.getString("photogroups"));
                    map.put("photo_count", obj.getString("photo_count"));
                    map.put("photo_cover", obj.getString("photo_cover"));
                    map.put("on_road", obj.getString("on_road"));
                    // list_roads_dest is never cleared, so calling this method again duplicates
                    // entries and markers.
                    list_roads_dest.add(map);
                }
            } catch (JSONException e) {
                // skip roads with malformed data
            }
        }
        for (int i = 0; i < list_roads_dest.size(); i++) {
            String poitype = list_roads_dest.get(i).get("poitype").toString();
            // The four main POI types are skipped here because initOverlay draws them.
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                continue;
            }
            LatLng point = new LatLng(Double.valueOf(list_roads_dest.get(i).get("myLat1").toString()),
                    Double.valueOf(list_roads_dest.get(i).get("myLon1").toString()));
            bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bdA)
                    .zIndex(9)
                    .draggable(false);
            Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
            // Title is the index into list_roads_dest, so a tap handler can find the matching
            // entry.
            mMarker.setTitle(i + "");
        }
    }

    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();

    public void initOverlayRoadIntersect() {
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            try {
                JSONArray arr_road_intersect = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                List<OverlayOptions> list = new ArrayList<OverlayOptions>();
                for (int j = 0; j < arr_road_intersect.length(); j++) {
                    JSONObject obj = (JSONObject) arr_road_intersect.opt(j);
                    JSONArray arr_baidu_coords = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> list_points = new ArrayList<LatLng>();
                    for (int k = 0; k < arr_baidu_coords.length(); k++) {
                        JSONArray jsonArray = new JSONArray(arr_baidu_coords.opt(k).toString());
                        if (jsonArray.length() > 0) {
                            LatLng point = new LatLng(Double.valueOf(jsonArray.get(1).toString()),
                                    Double.valueOf(jsonArray.get(0).toString()));
                            list_points.add(point);
                        }
                    }
                    OverlayOptions option;
                    if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                        option = new PolylineOptions()
                                .width(7)
                                .color(Color.WHITE)
                                .points(list_points);
                    } else {
                        // Intersecting non-"gonglu" roads use opaque dark blue; "gonglu" stays
                        // white.
                        int c = 0xFF055E86;
                        option = new PolylineOptions()
                                .width(7)
                                .color(c)
                                .points(list_points);
                    }
                    list.add(option);
                }
                LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
                overlayManager.setData(list);
                overlayManager.addToMap();
                // Kept so these road overlays can be removed or swapped later as a group.
                arrayListAllRoadOverlay.add(overlayManager);
            } catch (JSONException e) {
                // skip roads with malformed data
            }
        }
    }

    private String[] Colors = new String[512];

    public void initOverlaySelectRoadIntersect() {
        try {
            // The try surrounds the whole loop, so one malformed road stops all roads after it
            // from being processed.
            for (int i = 0; i < list_roads_intersect.size(); i++) {
                if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                    // Roads of type "gonglu" are drawn by a separate method and skip the altitude
                    // colouring.
                    initOverlaySelectGongluIntersect(i);
                    continue;
                }
                int max_altitude = Integer.valueOf(list_roads_intersect.get(i).get("max_altitude").toString());
                int min_altitude = Integer.valueOf(list_roads_intersect.get(i).get("min_altitude").toString());
                JSONArray arr_road_intersect = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                List<OverlayOptions> list = new ArrayList<OverlayOptions>();
                for (int j = 0; j < arr_road_intersect.length(); j++) {
                    JSONObject obj = (JSONObject) arr_road_intersect.opt(j);
                    int start_altitude = Integer.valueOf(obj.getString("start_altitude"));
                    int end_altitude = Integer.valueOf(obj.getString("end_altitude"));
                    JSONArray arr_baidu_coords = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> list_points = new ArrayList<LatLng>();
                    for (int k = 0; k < arr_baidu_coords.length(); k++) {
                        JSONArray jsonArray = new JSONArray(arr_baidu_coords.opt(k).toString());
                        if (jsonArray.length() > 0) {
                            LatLng point = new LatLng(Double.valueOf(jsonArray.get(1).toString()),
                                    Double.valueOf(jsonArray.get(0).toString()));
                            list_points.add(point);
                        }
                    }
                    // map the altitude range of the road onto the 512-entry color palette
                    Float f = 512 / Float.valueOf(max_altitude - min_altitude - 0);
                    BigDecimal b = new BigDecimal(f);
                    // Rounded half-up to a whole number before use, so 512/300 ≈ 1.71 becomes 2
                    // and 512/1200 ≈ 0.43 becomes 0. A zero factor maps every altitude to index
                    // 511.
                    float f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                    int interval_count = 0;
                    int start_color = 0;
                    int end_color = 0;
                    boolean bb_reverse = false;
                    if (start_altitude > end_altitude) {
                        // Palette index runs opposite to altitude: the road's lowest point maps to
                        // 511 and higher points to smaller indices. E.g. factor 2, min 100, start
                        // 150 gives 512 - 100 - 1 = 411.
                        start_color = 512 - ((start_altitude - min_altitude) * (int) f1) - 1;
                        end_color = 512 - ((end_altitude - min_altitude) * (int) f1) - 1;
                        // Step is divided by the raw coordinate count, including entries later
                        // skipped as empty, and uses integer division, so a span under the count
                        // gives a step of 0 and one colour for the whole section.
                        interval_count = (start_color - end_color) / arr_baidu_coords.length();
                        bb_reverse = true;
                    } else {
                        start_color = 512 - ((start_altitude - min_altitude) * (int) f1) - 1;
                        end_color = 512 - ((end_altitude - min_altitude) * (int) f1) - 1;
                        interval_count = (start_color - end_color) / arr_baidu_coords.length();
                        bb_reverse = false;
                    }
                    // One two-point polyline per consecutive pair of points, so each segment can
                    // have its own colour; a section with fewer than two points adds nothing.
                    for (int k = 1; k < list_points.size(); k++) {
                        List<LatLng> list_one_select = new ArrayList<LatLng>();
                        list_one_select.add(list_points.get(k - 1));
                        list_one_select.add(list_points.get(k));
                        int current_color = 0;
                        if (bb_reverse) {
                            // Descending section: colours are counted back from end_color, so the
                            // segment nearest the end gets the smallest offset.
                            current_color = end_color + (interval_count * (list_points.size() - k));
                        } else {
                            current_color = start_color - (interval_count * k);
                        }
                        // Clamp keeps the index inside the 512-entry Colors array, since rounding
                        // of f1 and the step can push past either end.
                        if (current_color > 511) {
                            current_color = 511;
                        }
                        if (current_color < 0) {
                            current_color = 0;
                        }
                        // Colors holds hex digits without the leading '#'; an unfilled null entry
                        // gives "#null" and parseColor throws IllegalArgumentException.
                        int intColor = Color.parseColor("#" + Colors[current_color]);
                        OverlayOptions option = new PolylineOptions()
                                .width(7)
                                .color(intColor)
                                .points(list_one_select);
                        list.add(option);
                    }
                }
                LiOverlayManager overlayManager = new LiOverlayManager(mBaiduMap);
                overlayManager.setData(list);
                // These overlays are only built and stored here; addToMap is not called, so
                // nothing is drawn yet.
                arrayListAllSelectRoadOverlay.add(overlayManager);
            }
        } catch (JSONException e) {
            // stop on malformed road data
        }
    }

}
