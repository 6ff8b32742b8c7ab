package com.lorvono.android;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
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

public class ScenicAroundHandMapActivity extends Activity implements MapEventsListener, OnMapTouchListener, AMapLocationListener, Runnable, YWDAPI.RequestCallback, View.OnClickListener {
    private MapWidget map;
    private MapObjectContainer model;
    private int nextObjectId;
    private Popup mapObjectInfoPopup;
    private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

    private ImageView img_dest_cover;
    private TextView tv_check_name;
    private TextView tv_is_key_dest;
    private LinearLayout lay_dest_detail;
    private int pinHeight;

    static private final String DBDIR = Configs.getFiles() + "icons/";
    //是否第一次访问
    private boolean isfirst = true;
    private MapObject objectChecked = null;
    private int maxLevel = 3;
    private int minLevel = 1;
    private TopicDetail topicDetail;

    private String picid = "51";
    private int type = 0;

    private String destid = "";
    private String check_type = "scenic";
    private int checked_id = -1;

    /**
     * Builds one marker at map point (x, y) for list entry i and gives it the next object id. len
     * "600" picks a bundled icon by topic type; any other len loads icon files from DBDIR using
     * len or the entry's type id in the file name.
     */
    private void addNotScalableMapObject(int x, int y, Layer vectorLayer, int i, String len) {
        Drawable drawable = null;

        if (len.equals("600")) {

            try {
                if (dest_name_detail.get(i).get("dest_types").toString().equals("")) {
                    String types = topicDetail.getType();
                    if (types.equals("chi")) {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
                    } else if (types.equals("wan")) {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
                    } else if (types.equals("gou")) {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
                    } else {
                        drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
                    }
                } else {
                    JSONArray array = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
                    // With zero or several types the entry has no single type, so the generic icon
                    // is used.
                    if (array.length() > 1 || array.length() == 0) {
                        String types = topicDetail.getType();
                        if (types.equals("chi")) {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
                        } else if (types.equals("wan")) {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
                        } else if (types.equals("gou")) {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
                        } else {
                            drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
                        }

                    } else {
                        // The array holds exactly one entry here, so the loop runs once and always
                        // reads index 0.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = (JSONObject) array.opt(0);
                            String typeid = object.getString("typeid");
                            String types = topicDetail.getType();

                            if (types.equals("chi")) {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
                            } else if (types.equals("wan")) {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
                            } else if (types.equals("gou")) {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
                            } else {
                                drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
                            }

                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!dest_name_detail.get(i).get("is_key_dest").equals("true")) {
                try {
                    JSONArray array = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
                    if (array.length() > 1 || array.length() == 0) {
                        if (checked_id == i) {
                            drawable = new BitmapDrawable(getLoacalBitmap(DBDIR + "map_selected" + len + ".png" + 1));
                        } else {
                            getLoacalBitmap(DBDIR + "map_unselected" + len + ".png" + 1);
                            drawable = new BitmapDrawable(DBDIR + "map_unselected" + len + ".png" + 1);
                        }

                    } else {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = (JSONObject) array.opt(0);
                            String typeid = object.getString("typeid");
                            if (checked_id == i) {
                                drawable = new BitmapDrawable(getLoacalBitmap(DBDIR + "map_selected" + typeid + ".png" + 1));
                            } else {
                                drawable = new BitmapDrawable(DBDIR + "map_unselected" + typeid + ".png" + 1);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {//重点
                if (checked_id == i) {
                    drawable = new BitmapDrawable(DBDIR + "pic/poi_keydest_selected1.png");
                } else {
                    drawable = new BitmapDrawable(DBDIR + "pic/poi_keydest1.png");
                }
            }
        }


        // Only the last built marker's height is kept; onTouch uses it to lift the popup above the
        // pin tip.
        pinHeight = drawable.getIntrinsicHeight();
        if (checked_id == i) {
            // The selected marker is not added yet; it is kept so it can go on the layer last.
            this.objectChecked = new MapObject(Integer.valueOf(this.nextObjectId), drawable, new Point(x, y), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false);
        } else {
            vectorLayer.addMapObject(new MapObject(Integer.valueOf(this.nextObjectId), drawable, new Point(x, y), PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false));
        }
        // the checked object is added last so it is drawn above the others
        if (this.model.size() == i + 1 & this.objectChecked != null) {
            vectorLayer.addMapObject(this.objectChecked);
        }

        // Ids advance once per marker, so they follow the order of the calls.
        this.nextObjectId += 1;

    }

    /**
     * A model with a real location is placed as a location marker; otherwise its map x and y are
     * used.
     */
    private void addNotScalableMapObject(MapObjectModel model, Layer vectorLayer, int i, String len) {
        if (model.getLocation() != null) {
            addNotScalableMapObject(model.getLocation(), vectorLayer);
        } else {
            addNotScalableMapObject(model.getX(), model.getY(), vectorLayer, i, len);
        }
    }

    /**
     * A null location adds nothing and uses no id.
     */
    private void addNotScalableMapObject(Location location, Layer vectorLayer) {
        if (location == null) {
            return;
        }

        Drawable pin = getResources().getDrawable(R.drawable.map_object);
        int width = DensityUtils.dp2px(getApplicationContext(), pin.getIntrinsicWidth());
        int height = DensityUtils.dp2px(getApplicationContext(), pin.getIntrinsicHeight());
        vectorLayer.addMapObject(new MapObject(Integer.valueOf(this.nextObjectId), pin, new Point(0, 0), PivotFactory.createPivotPoint(pin, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, true));

        this.nextObjectId += 1;
    }

    private void initMapListeners() {
        map.setOnMapTouchListener(this);
        map.addMapEventsListener(this);

        map.setOnMapScrolledListener(new OnMapScrollListener() {
            public void onScrolledEvent(MapWidget view, MapScrolledEvent event) {
                handleOnMapScroll(view, event);
            }
        });

        map.setOnLocationChangedListener(new OnLocationChangedListener() {
            public void onLocationChanged(MapWidget view, Location location) {

            }
        });
    }

    private void handleOnMapScroll(MapWidget view, MapScrolledEvent event) {
        // The popup moves by the same delta as the map so it stays over its marker.
        int mapDX = event.getDX();
        int mapDY = event.getDY();
        if (this.mapObjectInfoPopup.isVisible()) {
            this.mapObjectInfoPopup.moveBy(mapDX, mapDY);
        }
    }

    public void onPreZoomIn() {
        // Zooming changes screen positions, so the panel and popup are hidden rather than moved.
        if (this.mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            this.mapObjectInfoPopup.hide();

        }
        // Warns when this zoom step reaches maxLevel.
        if (map.getZoomLevel() + 1 == maxLevel) {
            Toast.makeText(this, R.string.map_zoom_max, Toast.LENGTH_LONG).show();
        }
    }

    public void onPreZoomOut() {
        if (this.mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            this.mapObjectInfoPopup.hide();
        }

        // Warns when this zoom step reaches minLevel.
        if (map.getZoomLevel() - 1 == minLevel) {
            Toast.makeText(this, R.string.map_zoom_min, Toast.LENGTH_LONG).show();
        }
    }

    public void onTouch(MapWidget view, MapTouchedEvent event) {
        MapObjectModel model;
        // Only the first touched object is handled when markers overlap.
        if (event.getTouchedObjectIds().size() > 0) {
            int mapX = event.getMapX();
            int mapY = event.getMapY();
            int x = event.getScreenX();
            int y = event.getScreenY();

            ObjectTouchEvent objectTouchEvent = (ObjectTouchEvent) event.getTouchedObjectIds().get(0);
            objectTouchEvent.getLayerId();
            Integer id = (Integer) objectTouchEvent.getObjectId();
            model = this.model.getObjectById(id);
            if (model != null) {
                // The touched object id doubles as the index into dest_name_detail and as
                // checked_id, so object ids must match list positions and nextObjectId must start
                // from 0 when markers are built.
                checked_id = id;
                if (!check_type.equals("tese")) {
                    // Rebuilding the markers lets addNotScalableMapObject swap in the selected
                    // icon for checked_id.
                    initModel(check_date, picid);
                }

                float dpi = getResources().getDisplayMetrics().density;
                // Half the pin height converted from pixels by density, e.g. pinHeight 96 at
                // density 2 gives 24.
                int pinY = (int) (this.pinHeight / dpi / 2.0F);
                int pinX = xToScreenCoords(model.getX());
                pinY = yToScreenCoords(model.getY()) - pinY;
                // The detail panel is used only for these check types and never on the first
                // visit; otherwise a popup is shown.
                if (((check_type.equals("scenic")) || (check_type.equals("food")) || (check_type.equals("hotel")) || (check_type.equals("tese"))) & (!isfirst)) {
                    YWDImage.Create(this, dest_name_detail.get(id).get("cover").toString(), 300, 200, 1, 50).into(img_dest_cover);

                    tv_check_name.setText(dest_name_detail.get(id).get("name").toString());
                    destid = dest_name_detail.get(id).get("destid").toString();
                    String key_dest = dest_name_detail.get(id).get("is_key_dest").toString();
                    if (key_dest.equals("true")) {
                        tv_is_key_dest.setVisibility(View.VISIBLE);
                    } else {
                        tv_is_key_dest.setVisibility(View.GONE);
                    }

                    lay_dest_detail.setVisibility(View.VISIBLE);

                } else {
                    // Raises the popup a further 60 pixels so it sits clear of the marker.
                    pinY -= 60;
                    showLocationsPopup(model, pinX, pinY, model.getCaption());
                }

            } else {
                // model is null on this path.
                showLocationsPopup(model, x, y, "Shows where user touched");
            }
        } else if (this.mapObjectInfoPopup != null) {
            objectChecked = null;
            checked_id = -1;
            if (!check_type.equals("tese")) {
                initModel(check_date, picid);
            }
            lay_dest_detail.setVisibility(View.GONE);
            img_dest_cover.setImageResource(R.drawable.no_pic);
            this.mapObjectInfoPopup.hide();
        }
    }

    private void showLocationsPopup(MapObjectModel model, int x, int y, String text) {
        FrameLayout parent = (FrameLayout) findViewById(R.id.rootLayout);

        // Hiding first stops an older popup from staying on screen when a new one opens.
        if (this.mapObjectInfoPopup != null) {
            this.mapObjectInfoPopup.hide();
        }

        this.mapObjectInfoPopup.setInfo(model, text);
        this.mapObjectInfoPopup.show(parent, x, y);
    }

    private int xToScreenCoords(int mapX) {
        // Screen x is map x times scale minus scroll, e.g. 200 × 1.5 − 100 gives 200.
        int axis = (int) (mapX * map.getScale() - map.getScrollX());
        return axis;
    }

    private int yToScreenCoords(int mapY) {
        // Same conversion as xToScreenCoords, using the vertical scroll.
        int axis = (int) (mapY * map.getScale() - map.getScrollY());
        return axis;
    }

}
