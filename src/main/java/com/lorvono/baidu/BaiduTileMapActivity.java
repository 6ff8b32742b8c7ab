/*
 * Shows a scenic area on a Baidu map drawn from offline tile images in the app's assets, tracks
 * the user's position and heading, and marks nearby sights, exits and washrooms. Point data is
 * fetched once at startup into entity, and every later marker build reads it. Each location fix
 * may redraw the sight markers within a short radius. Marker clicks open a popup or an info window
 * that can start a walking route search, and its result replaces the marker click handler until
 * navigation is finished. The activity also answers HTTP callbacks for point data and for sight
 * details, which open a detail screen.
 */
package com.lorvono.baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.FileTileProvider;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Tile;
import com.baidu.mapapi.map.TileOverlay;
import com.baidu.mapapi.map.TileOverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvono.android.LastScenicActivity;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own map-loaded, HTTP, route-plan and sensor callback, so all these results arrive
 * here on the shared fields below.
 */
public class BaiduTileMapActivity extends Activity implements BaiduMap.OnMapLoadedCallback, YWDAPI.RequestCallback, OnGetRoutePlanResultListener, SensorEventListener {
    private ImageButton btn_back, btn_exit, btn_wc, btn_tel;
    private TextView tv_finish_navi, tv_change;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSetting;
    private TileOverlay tileOverlay;
    private Tile offlineTile;
    /**
     * Set once the map reports it has loaded. The view limits are applied only at that point.
     */
    private boolean mapLoaded;
    private YWDApplication app;
     /**
      * Scenic area rectangle built in initEvent from the two corner points. It is used for the
      * first camera target, the view limits and the inside-area check on each location fix.
      */
     LatLngBounds latLngBounds;
    // 允许加载离线瓦片的最大/最小地图级别
    private final int MAX_LEVEL = 21;
    private final int MIN_LEVEL = 19;
    /**
     * Corner points shared by the area bounds and the tile overlay bounds, so both cover the same
     * rectangle.
     */
    LatLng northeast=new LatLng(29.878504, 121.545282);
    LatLng southwest = new LatLng(29.875982, 121.547355);



    private LocationClient mLocClient;
    private MyLocationData locData;
    private BaiduMapPupop popup;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Last heading from the orientation sensor, in whole degrees. Each location fix reuses it so
     * the arrow keeps its direction between sensor updates.
     */
    private int mCurrentDirection = 0;
    /**
     * Latest fix from the location listener. It stays 0.0 until the first fix, and route searches
     * start from this point.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    private SensorManager mSensorManager;
    /**
     * Previous raw sensor reading, kept to skip heading changes of one degree or less.
     */
    private Double lastX = 0.0;
    private final int DISPLAY_DISTANCE = 30;//单位：米，只展示距离当前用户位置多少米的景点
    /**
     * Whether the latest fix lies inside latLngBounds. Navigating from an exit or washroom info
     * window is allowed only when this is true.
     */
    private boolean isInside = false;

    /**
     * Parsed point list from "/dest/list". It stays null until OnSuccess runs, and the exit,
     * washroom and nearby-sight code checks for that.
     */
    private PointEntity entity = null;
    private RoutePlanSearch mSearch = null;    // 搜索模块
    private WalkingRouteResult nowResultwalk = null;
    private LatLng navi_ll = null;//记录导航终点

    private YWDScenic scenic_contents;
    WalkingRouteOverlay overlay = null;
    /**
     * True while a route or exit/washroom markers are on screen. While it is set, location fixes
     * stop redrawing nearby sights.
     */
    private boolean isNavi = false;
    /**
     * True while a sight marker is selected, which also keeps location fixes from clearing the map
     * and its selection.
     */
    private boolean isMarker = false;

    /**
     * Currently highlighted sight marker. Its icon is switched back to icon_unselected when
     * another sight or the bare map is clicked.
     */
    private Marker chMarker = null;
    /**
     * Descriptors are created once and swapped onto sight markers to show which one is selected.
     */
    BitmapDescriptor icon_selected = BitmapDescriptorFactory.fromResource(R.drawable.poi_dest_selected);
    BitmapDescriptor icon_unselected = BitmapDescriptorFactory.fromResource(R.drawable.poi_dest);
    private boolean isChange = false;
    /**
     * Kept so that finishing navigation can reinstall it after the route overlay has taken over
     * marker clicks.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView wires click handlers that use mBaiduMap only when clicked, so it may run before
        // initEvent assigns the map. The point request is asynchronous and fills entity later
        // through OnSuccess.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_baidu_tile_map);
        app = (YWDApplication) getApplication();
        initView();
        ApiForGetPoint();
        initEvent();
    }

    private void ApiForGetPoint() {
        // The "point" tag is matched in OnSuccess, which parses the response into entity.
        YWDAPI.Get("/dest/list").setTag("point")
                .setCallback(this).execute();
    }


    private void initView() {
        mapView = (MapView) findViewById(R.id.tile_map);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_exit = (ImageButton) findViewById(R.id.btn_find_exit);
        btn_wc = (ImageButton) findViewById(R.id.btn_find_wc);
        btn_tel= (ImageButton) findViewById(R.id.btn_local);
        tv_finish_navi = (TextView) findViewById(R.id.tv_finish_navi);
        tv_change = (TextView) findViewById(R.id.tv_change);



        // One listener serves these views and dispatches on the view id.
        btn_back.setOnClickListener(MyOnClick);
        btn_exit.setOnClickListener(MyOnClick);
        btn_wc.setOnClickListener(MyOnClick);
        btn_tel.setOnClickListener(MyOnClick);
        tv_finish_navi.setOnClickListener(MyOnClick);
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange){
                    isChange = false;
                }else{
                    isChange = true;
                }

            }
        });

    }

    View.OnClickListener MyOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_find_exit:
                    // Entering navigation mode and clearing the map before drawing the exits keeps
                    // location fixes from replacing these markers with nearby sights.
                    isNavi = true;
                    tv_finish_navi.setVisibility(View.VISIBLE);
                    mBaiduMap.clear();
                    if (entity == null) {
                        Toast.makeText(BaiduTileMapActivity.this, R.string.date_error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        initJson("exit");
                    }
                    break;
                case R.id.btn_find_wc:
                    isNavi = true;
                    tv_finish_navi.setVisibility(View.VISIBLE);
                    mBaiduMap.clear();
                    if (entity == null) {
                        Toast.makeText(BaiduTileMapActivity.this, R.string.date_error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        initJson("wc");
                    }
                    break;
                // Opens a phone dialog with the number held by the application object.
                case R.id.btn_local:
                    mBaiduMap.clear();
                    DialogFactory.showPhoneDialog(BaiduTileMapActivity.this,app.getPhone_number());
                    break;
                case R.id.tv_finish_navi:
                    // Undoes navigation mode. The saved sight listener is reinstalled because a
                    // successful route result gave marker clicks to the route overlay, and the
                    // cleared flags let the next location fix redraw nearby sights.
                    tv_finish_navi.setVisibility(View.GONE);
                    mBaiduMap.clear();
                    mBaiduMap.setOnMarkerClickListener(markerClickListener);
                    isMarker = false;
                    isNavi = false;
                    break;
            }

        }
    };

    /*
        在地图上标出出口或卫生间
     */
    private void initJson(String object) {
        // Builds type-0 markers from the exit or washroom list. Any other argument adds nothing.
        List<NamePoint> points = new ArrayList<>();

        if (object.equals("exit")) {
            for (int i = 0; i < entity.getExitlist().size(); i++) {
                NamePoint point = new NamePoint();
                // Each lnglat list holds longitude at index 0 and latitude at index 1, so the
                // indices are swapped to build the LatLng. Example: [121.546, 29.877] becomes
                // latitude 29.877, longitude 121.546.
                point.setLatLng(new LatLng(entity.getExitlist().get(i).getLnglat().get(1), entity.getExitlist().get(i).getLnglat().get(0)));
                point.setName(entity.getExitlist().get(i).getName());
                point.setType(0);
                points.add(point);
            }
            setMakers(points);
        } else if (object.equals("wc")) {
            for (int i = 0; i < entity.getWashroomlist().size(); i++) {
                NamePoint point = new NamePoint();
                point.setLatLng(new LatLng(entity.getWashroomlist().get(i).getLnglat().get(1), entity.getWashroomlist().get(i).getLnglat().get(0)));
                point.setName(entity.getWashroomlist().get(i).getName());
                point.setType(0);
                points.add(point);
            }
            setMakers(points);
        }

    }

    /**
     * Adds one marker per point to the current map contents, without clearing first. Type 0 gets
     * the exit/washroom icon, and any other type gets the sight icon.
     */
    private void setMakers(List<NamePoint> points) {
        for (int i = 0; i < points.size(); i++) {
            BitmapDescriptor bitmap = null;
            if (points.get(i).getType() == 0) {
                //出口、卫生间图标
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.poi_current);
            } else {
                //景点图标
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.poi_dest);
            }
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(points.get(i).latLng)
                    .icon(bitmap);

            //在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addOverlay(option);

            // The title carries the name, and the "**" prefix added for sights is how the marker
            // click listener tells sights from exits and washrooms.
            marker.setTitle(points.get(i).getName());
        }
    }

    private void initEvent() {
        // The map and UI settings must be obtained first, because every later step in this method
        // uses mBaiduMap.
        mBaiduMap = mapView.getMap();
        mUiSetting = mBaiduMap.getUiSettings();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);


        mBaiduMap.setOnMapLoadedCallback(this);

        //路径规划
        mSearch = RoutePlanSearch.newInstance();
        // Walking route results come back through onGetWalkingRouteResult on this activity.
        mSearch.setOnGetRoutePlanResultListener(this);

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mUiSetting.setCompassEnabled(false);
        mUiSetting.setOverlookingGesturesEnabled(false);
        mUiSetting.setRotateGesturesEnabled(false);
        mUiSetting.setOverlookingGesturesEnabled(false);





        // The zoom range is limited to levels 19 to 21, the only levels the offline tile provider
        // maps to asset files.
        mBaiduMap.setMaxAndMinZoomLevel(Float.valueOf(MAX_LEVEL), Float.valueOf(MIN_LEVEL));
        // Base map POIs are hidden so that only this activity's markers appear.
        mBaiduMap.showMapPoi(false);
        //景区范围
        LatLngBounds.Builder mBuilder = new LatLngBounds.Builder();
        LatLngBounds mBound = mBuilder.include(northeast).include(southwest).build();

        latLngBounds = mBound;
        // These calls depend on order: initPoint reads latLngBounds set just above, and the tile
        // layer and location layer are added after the camera is placed.
        initPoint();
        offlineTile();
         startLoc();

        //设置Marker点击事件监听
        mBaiduMap.setOnMarkerClickListener(markerClickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Titles starting with "**" come from initAroundSight and mark sights. Any other
                // title is an exit or washroom, which gets an info window instead.
                if (marker.getTitle().startsWith("**")) {
                    isMarker = true;
                    // Clicking the already selected sight again does nothing.
                    if (marker != chMarker) {
                        if (chMarker != null) {
                            chMarker.setIcon(icon_unselected);
                        }
                        if (popup != null){
                            popup.dismiss();
                            popup = null;
                        }
                        chMarker = marker;
                        // Strips the prefix to get the plain name that filterEntity compares
                        // against entity's list.
                        String mName = marker.getTitle().replace("**", "");
                        Log.e("TAG", "onMarkerClick: " + mName);
                        marker.setIcon(icon_selected);
                        // When no entry matches, the marker stays highlighted and no popup is
                        // shown.
                        if (filterEntity(mName) == null) {
                            return false;
                        } else {
                            if (popup == null) {
                                popup = new BaiduMapPupop(BaiduTileMapActivity.this, filterEntity(mName));
                                popup.showAtLocation((View) findViewById(R.id.tile_map_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 100, 0);
                                popup.setListener(new BaiduMapPupop.OnClickViewListener() {
                                    @Override
                                    public void onRlClickListener(PointEntity.ListEntity item) {
                                        // Shows a progress dialog and asks for the sight's
                                        // details. The "dest_scenic" response opens the detail
                                        // screen in OnSuccess, and onFailure hides the dialog.
                                        DialogFactory.showRequestDialog(BaiduTileMapActivity.this);
                                        YWDAPI.Get("/dest")
                                                .setTag("dest_scenic")
                                                .addParam("destid", item.getDestid())
                                                .addParam("field", "topic,around_topic")
                                                .setCallback(BaiduTileMapActivity.this).execute();
                                    }

                                    @Override
                                    public void onNaviClickListener(LatLng ll) {
                                        if (popup != null){
                                            popup.dismiss();
                                            popup = null;
                                        }
                                        mBaiduMap.clear();
                                        isNavi = true;
                                        tv_finish_navi.setVisibility(View.VISIBLE);
                                        // The route starts from the last fix, or from 0.0,0.0 if
                                        // no fix has arrived yet.
                                        PlanNode stNode = PlanNode.withLocation(new LatLng(mCurrentLat, mCurrentLon));
                                        PlanNode edNode = PlanNode.withLocation(ll);
                                        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(edNode));
                                    }
                                });
                            }
                        }


                    }

                } else {
                    //创建InfoWindow展示的view
                    final View view = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.layout_map_item, null);
                    final TextView view_name = view.findViewById(R.id.map_marker_name);
                    TextView view_navi = view.findViewById(R.id.btn_navi);
                    final LatLng ll = marker.getPosition();
                    view_name.setText(marker.getTitle());
                    view_navi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation is offered only when the last fix lay inside the scenic
                            // area bounds.
                            if (isInside) {
                                mBaiduMap.hideInfoWindow();
                                mBaiduMap.clear();
                                navi_ll = ll;
                                PlanNode stNode = PlanNode.withLocation(new LatLng(mCurrentLat, mCurrentLon));
                                PlanNode edNode = PlanNode.withLocation(navi_ll);
                                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(edNode));
                            } else {
                                Toast.makeText(BaiduTileMapActivity.this, "您不在景区附近，无法进行导航", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                    InfoWindow infoWindow = new InfoWindow(view, ll, -108);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(infoWindow);

                }

                return false;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A click on the empty map clears any info window, highlight, popup and sight
                // selection, so location fixes may refresh nearby sights again.
                mBaiduMap.hideInfoWindow();
                if (chMarker != null){
                    chMarker.setIcon(icon_unselected);
                }
                if (popup != null){
                    popup.dismiss();
                    popup = null;
                }
                isMarker = false;
                chMarker = null;

            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
    }

    /**
     * Scans the whole list and keeps the last entry whose name matches, so with duplicate names
     * the later one wins. It returns null when nothing matches and needs entity to be loaded.
     */
    private PointEntity.ListEntity filterEntity(String name) {
        PointEntity.ListEntity entitys = null;
        for (int i = 0; i < entity.getList().size(); i++){
            if (name.equals(entity.getList().get(i).getName())){
                entitys = entity.getList().get(i);
            }
        }
        return entitys;
    }

    /*
            开启定位
             */
    private void startLoc() {

        // The location layer is enabled before the client starts, so the first fix can be drawn.
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll coordinates match the map's own system, so fixes can be compared with the bounds
        // and markers without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks the location SDK for a repeating fix every 2000 ms rather than a single one.
        option.setScanSpan(2000);
        mLocClient.setLocOption(option);

        mLocClient.start();
    }


    private void initPoint() {
        // Centres the camera on the middle of the scenic rectangle at zoom 20, inside the allowed
        // 19 to 21 range.
        LatLng latLng = latLngBounds.getCenter();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        //设置可视范围以内缩放等级
        builder.zoom(20);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(msu);
    }

    //添加离线瓦片图层方法
    private void offlineTile() {
        // Removes any earlier tile layer so a repeated call does not stack overlays.
        if (tileOverlay != null) {
            if (mBaiduMap != null) {
                tileOverlay.removeTileOverlay();
            }
        }
        final FileTileProvider tileProvider = new FileTileProvider() {
            @Override
            public Tile getTile(int col, int row, int level) {
                // For a level outside 19 to 21 both indices stay 0, which names a file that is
                // then looked up like any other.
                int levelRow = 0, levelCol = 0;
                String filePath = "";
                switch (level) {
                    case 19:
                        // The map column and row are shifted into per-level file indices, and the
                        // row is also flipped. Example at level 19: col 105710 gives levelCol
                        // 105710 - 105707 + 1 = 4, and row 27079 gives levelRow (27079 - 27081) *
                        // -1 + 1 = 3, so the file is LocalTileImage/19/3.4.jpg.
                        levelCol = col - 105707 + 1;
                        levelRow = (row - 27081) * -1 + 1;
                        break;
                    case 20:
                        levelCol = col - 211414 + 1;
                        levelRow = (row - 54163) * -1 + 1;
                        break;
                    case 21:
                        levelCol = col - 422828 + 1;
                        levelRow = (row - 108327) * -1 + 1;
                        break;
                }


                //将 某一级别的 第 i 行 ，第 j 列位置的瓦片图取出
                filePath = "LocalTileImage/" + level + "/" + levelRow + "." + levelCol + ".jpg";
                Bitmap bitmap = getFromAssets(filePath);//取出瓦片图
                // Tiles with no matching asset fall back to a shared blank image.
                if (bitmap == null) {
                    bitmap = getFromAssets("tileblank.jpg");
                }
                //创建Tile对象
                int offlineTileWidth = bitmap.getWidth();
                int offlineTileHeight = bitmap.getHeight();
                // The tile is built from raw pixel bytes and the bitmap's own size, and it is
                // stored in offlineTile before being returned.
                offlineTile = new Tile(offlineTileWidth, offlineTileHeight, toRawData(bitmap));
                // The pixels have already been copied into the byte array, so the bitmap can be
                // released at this point.
                bitmap.recycle();
                return offlineTile;
            }


            @Override
            public int getMaxDisLevel() {
                return MAX_LEVEL;
            }

            @Override
            public int getMinDisLevel() {
                return MIN_LEVEL;
            }
        };
        TileOverlayOptions options = new TileOverlayOptions();
        // The overlay is placed over the same corner points as latLngBounds.
        options.tileProvider(tileProvider).setPositionFromBounds(new LatLngBounds.Builder().include(northeast).include(southwest).build());
        tileOverlay = mBaiduMap.addTileLayer(options);//在地图上添加瓦片图层
    }

    //设置地图可视范围
    private void setMapStatusLimits() {
        // Keeps panning within the scenic rectangle. It is called from onMapLoaded, after the map
        // has finished loading.
        mBaiduMap.setMapStatusLimits(latLngBounds);
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        if (mapLoaded) {
            setMapStatusLimits();
        }
    }


    //从 assets 目录中读取图片
    public Bitmap getFromAssets(String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Log.e("TAG", "getFromAssets: " + e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    //将Bitmap转成byte[]，保存在Tile中
    byte[] toRawData(Bitmap bitmap) {
        // Sized at four bytes per pixel, matching the ARGB_8888 layout. Example: a 256 by 256 tile
        // needs 256 * 256 * 4 = 262144 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth()
                * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] data = buffer.array();
        // clear only resets the buffer position, so the array returned still holds the copied
        // pixels.
        buffer.clear();
        return data;
    }

    /*
        SensorEventListener
         */

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the orientation sensor registered in onResume, the first value is the azimuth in
        // degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // The location arrow is redrawn only when the heading moves by more than one degree from
        // the previous reading. Example: lastX 10.0 with x 10.6 skips the redraw, and x 11.5
        // updates it. lastX is updated on every event either way.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /*
        获取需要展示的景点
     */
    private void initAroundSight(LatLng latLng) {
        //输出结果目的集合
        List<NamePoint> points = new ArrayList<>();
        // Clears every overlay first, so the sight markers replace whatever was drawn before.
        Log.e("TAG", "initAroundSight: " + entity.getList().size());
        mBaiduMap.clear();
        for (int i = 0; i < entity.getList().size(); i++) {
            // baidu_lnglat also holds longitude first, so index 1 is read as latitude.
            LatLng ll = new LatLng(entity.getList().get(i).getBaidu_lnglat().get(1), entity.getList().get(i).getBaidu_lnglat().get(0));
            double distance = DistanceUtil.getDistance(latLng, ll);
            // Only sights within DISPLAY_DISTANCE metres of the given point are kept. Example: a
            // sight 25 m away is shown, and one 31 m away is not.
            if (distance <= DISPLAY_DISTANCE) {
                NamePoint point = new NamePoint();
                point.setLatLng(ll);
                // The "**" prefix marks these markers as sights for the marker click listener.
                point.setName("**" + entity.getList().get(i).getName());
                point.setType(1);
                points.add(point);
            }
        }
        setMakers(points);
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        // The orientation listener is registered in onResume and removed in onStop, so headings
        // arrive only while the activity is in the foreground.
        mSensorManager.registerListener(BaiduTileMapActivity.this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(BaiduTileMapActivity.this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the map is destroyed. Setting mapView to null makes any
        // late fix return early in onReceiveLocation.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

        super.onDestroy();
    }

    //Marker标注类型 0出口，1景点
    public class NamePoint {
        LatLng latLng;
        String name;
        int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null mapView means onDestroy has already run, so the fix is ignored.
            if (location == null || mapView == null) {
                return;
            }
            //实时更新当前位置坐标
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // NORMAL mode with direction enabled shows the arrow without making the camera follow
            // the user.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null));

            MapStatus.Builder builder = new MapStatus.Builder();
            // Resets any tilt to a flat view while leaving the rest of the map status as it is.
            builder.overlook(0);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            Log.e("TAG", "onReceiveLocation: 定位坐标：" + mCurrentLat + "," + mCurrentLon);
            LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
            // Once a fix falls outside the scenic rectangle, the client and location layer are
            // switched off. Nothing in this class starts them again, so isInside then keeps its
            // false value.
            isInside = latLngBounds.contains(ll);
            if (!latLngBounds.contains(ll)) {
                mLocClient.stop();
                mBaiduMap.setMyLocationEnabled(false);
            }
            // Nearby sights are redrawn on each fix only when no route is shown, no sight is
            // selected and the point data has arrived.
            if (!isNavi && !isMarker) {
                //导航中或已选中景点时不刷新周边景点
                if (entity != null) {
                    //景点数据已加载
                    initAroundSight(ll);
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * A walking route overlay that uses this app's own start and end icons.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    /*
        路径规划回调
             */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // A null result or any error shows a "no result" toast. Ambiguous addresses then also get
        // a dialog, and only NO_ERROR goes on to draw.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (walkingRouteResult == null) {
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            dialog.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();

                        }
                    });
            dialog.create().show();
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (walkingRouteResult.getRouteLines().size() >= 1) {
                // Only the first route line is drawn.
                overlay = new MyWalkingRouteOverlay(mBaiduMap);
                // From now on the route overlay handles marker clicks, replacing the listener set
                // in initEvent. Sight-marker clicks stop opening the popup until navigation is
                // finished.
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(walkingRouteResult.getRouteLines().get(0));
                overlay.addToMap();
                // Moves the camera to fit the route. The zoom still stays within the 19 to 21
                // range set in initEvent.
                overlay.zoomToSpan();
                tv_finish_navi.setVisibility(View.VISIBLE);
            } else {
                Log.d("route result", "结果数<0");
                Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Responses are routed by the tag given when the request was built.
        if (request.getTag() == "point") {
            Gson gson = new Gson();
            entity = gson.fromJson(json.toString(), PointEntity.class);

        } else if (request.getTag() == "dest_scenic") {
            // The offline parser is used only when the app holds offline data and has no network.
            // Otherwise the online parser handles the response.
            if (app.isOffLineDate() & !app.isNetworkConnected()) {

                scenic_contents = JSONContents.ScenicOffMainContents(json.toString());
            } else {
                scenic_contents = JSONContents.ScenicMainContents(json.toString());
            }
            if (scenic_contents != null) {
                // Places the parsed contents in SetContent before LastScenicActivity starts with
                // an empty bundle.
                SetContent.setScenic_contents(scenic_contents);
                Bundle bundle = new Bundle();
                if (Integer.valueOf(scenic_contents.getChilds_count()) > 0) {
                    Intent intent = new Intent(BaiduTileMapActivity.this, LastScenicActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BaiduTileMapActivity.this, LastScenicActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                // When parsing yields null, message 1 shows a network-error toast and the progress
                // dialog is closed.
                handler.sendMessage(handler.obtainMessage(1));
                DialogFactory.hideRequestDialog();
            }
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void onFailure(String message, int errorCode, YWDAPI.Request request) {
        // Any failed request, for either tag, shows the network-error toast and closes the
        // progress dialog.
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();

    }

    /**
     * Message 1 is the only case handled, and it shows the network-error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
