package com.lorvono.android;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ls.demo.model.MapObjectContainer;
import com.ls.demo.model.MapObjectModel;
import com.ls.demo.popup.Popup;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener, OnMapTouchListener, AMapLocationListener, Runnable, YWDAPI.RequestCallback, View.OnClickListener {

    private static final Integer LAYER1_ID = 0;
    private MapWidget map;
    private MapObjectContainer model;
    private Popup mapObjectInfoPopup;
    private Location[] points;
    private int currentPoint;
    private LocationManagerProxy mAMapLocManager;
    private AMapLocation aMapLocation; // 用于判断定位超时
    private int nextObjectId;
    private Double longitude;
    private Double latitude;
    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();
    private YWDScenic zqlj_scenic;
    private LinearLayout lay_dest_detail;
    private int maxLevel = 3;
    private int minLevel = 1;
    private ImageButton btn_tese;
    private LinearLayout lay_tese;
    private ListView lv_tese;
    private TextView tv_top_title;

    private RelativeLayout layout_topic_top;
    private TextView img_topic_title;
    private ImageView img_topic_cover, img_topic_type;
    private String topicid="";
    private ListAroundTopicAdapter topicAdapter;
    private String mapUrl = "";
    private int size_height = 0;
    private int size_width = 0;
    private int check_tese = 0;
    private int event_type = 0;
    private int toicp_posit = -1;

    private void ListTese() {
        // The title puts the number of topics between two string resources, after the scenic name.
        tv_top_title.setText(zqlj_scenic.getName() + getApplicationContext().getString(R.string.secnic_feature_before) + list_topic_around.size() + getApplicationContext().getString(R.string.secnic_feature_after));// 景区特色
        topicAdapter = new ListAroundTopicAdapter(ScenicChildBrowseMapActivity.this, list_topic_around);
        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is kept in toicp_posit, and the lookups below read the same
                // row through it.
                toicp_posit = position;

                layout_topic_top.setVisibility(View.VISIBLE);
                topicid = list_topic_around.get(position).get("topicid").toString();
                // event_type is set to 2 before the "get_topic" request is sent. The reply arrives
                // through this activity's callback.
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
                // Only "wan", "gou", "kan" and "chi" change the icons. Any other type leaves the
                // button and type image as they were.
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
                // Marks the tapped row as selected in the adapter and refreshes the list before
                // the panel is hidden.
                topicAdapter.setSelectIndex(position);
                topicAdapter.notifyDataSetChanged();
                lay_tese.setVisibility(View.GONE);
                // Counts topic selections made from this list.
                check_tese++;

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * Stops updates and destroys the manager, then nulls the field, so a second call does nothing.
     * onPause and run() may both reach it.
     */
    private void stopLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Keeping the last fix lets run() tell whether any location arrived before the
            // timeout.
            aMapLocation = amapLocation;// 判断超时机制
            longitude = amapLocation.getLongitude();
            latitude = amapLocation.getLatitude();
            Toast.makeText(ScenicChildBrowseMapActivity.this, getApplicationContext().getString(R.string.location_success) + ":(" + longitude + "," + latitude + ")", Toast.LENGTH_SHORT).show();// 定位成功
        }
    }

    @Override
    public void run() {
        // Timeout check: if no fix has arrived by the time this runs, location is stopped and no
        // further updates come.
        if (aMapLocation == null) {
            stopLocation();// 销毁掉定位
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved with the activity state so it can be restored on
        // recreation.
        map.saveState(outState);
    }

    private void initTestLocationPoints() {
        // Five fixed test locations with provider name "test"; currentPoint is reset so
        // getNextLocationPoint starts the cycle again.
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

    private Location getNextLocationPoint() {
        // Cycles through the five test points. currentPoint starts at 0, so the first call returns
        // points[1], and after points[4] the next call returns points[0].
        if (currentPoint < points.length - 1) {
            currentPoint++;
        } else {
            currentPoint = 0;
        }
        return points[currentPoint];
    }

    private void initMap(Bundle savedInstanceState) {
        try {
            // !!! Remove MapWidget logo
            Class<?> RClazz = Class.forName("com.ls.widgets.map.utils.Resources");
            Object RObjet = RClazz.newInstance();
            Field f = RClazz.getDeclaredField("LOGO");
            f.setAccessible(true);
            f.set(RObjet, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Screens narrower than 1000 px use resolution 2, wider ones use 3.
        int resolution = screenWidth < 1000 ? 2 : 3;
        // savedInstanceState lets the widget restore the state written by saveState in
        // onSaveInstanceState.
        map = new MapWidget(savedInstanceState, this, mapUrl, resolution, size_width, size_height, zqlj_scenic.getName(), zqlj_scenic.getDestid());
        map.setId(23);
        map.setBackgroundColor(Color.parseColor("#E5E3DF"));
        OfflineMapConfig config = map.getConfig();
        config.setZoomBtnsVisible(false);
        config.setPinchZoomEnabled(true);
        config.setFlingEnabled(true);
        config.setMapCenteringEnabled(false);
        // Zoom is limited to levels minLevel to maxLevel, 1 to 3 as initialised.
        config.setMaxZoomLevelLimit(maxLevel);
        config.setMinZoomLevelLimit(minLevel);

        configureLocationPointer();

        // add map to root layout
        FrameLayout rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        // Index 0 places the map beneath every other child of rootLayout, so the overlays stay on
        // top.
        rootLayout.addView(map, 0);
        final int mapBgColor = Color.parseColor("#E5E3DF");
        rootLayout.setBackgroundColor(mapBgColor);

        // LAYER1_ID is 0; map objects are added to this layer.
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

    private void initModel(ArrayList<HashMap<String, Object>> check_date1, String time_type) {
        // The detail list is rebuilt from scratch on every call, so it always matches the new
        // model.
        dest_name_detail.clear();
        check_date = check_date1;

        // The popup and detail panel are closed before the model is rebuilt, because ids restart
        // at 0 and could point at a different object.
        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        model = new MapObjectContainer();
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
            if (poi_type.equals("dest") || poi_type.equals("cesuo") || poi_type.equals("tingchechang") || poi_type.equals("canyindian")) {
                MapObjectModel objectModel = new MapObjectModel(objectId, x, y, check_date1.get(i).get("name").toString(), longitude, latitude);
                model.addObject(objectModel);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("destid", check_date1.get(i).get("destid").toString());
                map.put("name", check_date1.get(i).get("name").toString());
                map.put("category", check_date1.get(i).get("category").toString());
                map.put("poitype", check_date1.get(i).get("poitype").toString());
                map.put("dest_types", check_date1.get(i).get("dest_types").toString());
                map.put("cover", check_date1.get(i).get("cover").toString());
                map.put("is_key_dest", check_date1.get(i).get("is_key_dest").toString());
                dest_name_detail.add(map);
                // objectId advances only for the four kept poi types, so ids stay dense (0, 1, 2,
                // …) and each id is the index of its entry in dest_name_detail. Skipped types take
                // neither an id nor an entry.
                objectId++;
            }
        }
        try {
            // getXy() holds a JSON array string such as "[x, y]"; the literal text "null" means
            // the scenic area has no position, and then no scenic object is added.
            if (!(zqlj_scenic.getXy().equals("null"))) {
                JSONArray jsonArray = new JSONArray(zqlj_scenic.getXy());
                if (jsonArray.length() > 0) {
                    // The scenic position is used as given, not multiplied by 4 like the points
                    // above. It takes the id after the last kept point, matching the last entry in
                    // dest_name_detail.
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
        initMapObjects(time_type);
        // Each call to initModel starts one more redraw thread.
        new Thread(new GameThread()).start();
    }

    class GameThread implements Runnable {

        @Override
        public void run() {
            // Redraws the map about every 100 ms, roughly 10 times a second. Re-setting the
            // interrupt flag after sleep is interrupted makes the loop condition fail, so the
            // thread ends on the next check.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                map.postInvalidate();
            }
        }
    }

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

        for (int i = 0; i < lvdata1.size(); i++) {
            lvdata1.get(i).get("poitype").toString();
            Log.i("lvdata111", i + "  " + lvdata1.get(i).get("x").toString() + " " + lvdata1.get(i).get("y").toString() + "  " + lvdata1.get(i).get("destid").toString());
            int x = Integer.valueOf(lvdata1.get(i).get("x").toString()) * 4;
            int y = Integer.valueOf(lvdata1.get(i).get("y").toString()) * 4;
            String longitude = lvdata1.get(i).get("myLon1").toString();
            String latitude = lvdata1.get(i).get("myLat1").toString();
            // Every entry is kept here, so the loop index i equals objectId, and ids still line up
            // with dest_name_detail.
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
                    // objectId equals lvdata1.size() at this point, one past the last point id.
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
        // This overload always passes "600" as the time type.
        initMapObjects("600");
        new Thread(new GameThread()).start();
    }
}
