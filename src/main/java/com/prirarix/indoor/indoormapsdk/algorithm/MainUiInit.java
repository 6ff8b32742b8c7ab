/*
 * Builds and drives an indoor map view on Android through one shared instance. createMapView must
 * run first: it wraps a MapRelativeLayout inside the caller's root layout, derives screen scale
 * and POI text size, and attaches the base layer that later calls draw on. changeMap then swaps
 * the SVG base map, turns the POI list into Bundles and adds one POILayer per POI. When a route is
 * stored in Constants, it also adds start, arrow, end and floor-transfer markers and centres the
 * view on the route. judgeNaviLineIscurrentMap stores that route and its floor-change indices in
 * Constants, and changeMap reads them.
 */
package com.prirarix.indoor.indoormapsdk.algorithm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;
import com.prirarix.indoor.indoormapsdk.common.Constants;
import com.prirarix.indoor.indoormapsdk.common.Draw_Priority;
import com.prirarix.indoor.indoormapsdk.custom.MapRelativeLayout;
import com.prirarix.indoor.indoormapsdk.custom.SizeChangeListener;
import com.prirarix.indoor.indoormapsdk.layer.BaseLayer;
import com.prirarix.indoor.indoormapsdk.layer.EvenListner;
import com.prirarix.indoor.indoormapsdk.layer.Layer;
import com.prirarix.indoor.indoormapsdk.layer.POILayer;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.PointScale;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class MainUiInit {

    BaseLayer mBaseLayer;
    private SVG mCurrentSvg;
    private MapInfo mMapinfo;
    private Context mContext;
    private RelativeLayout mRootlayout;
    private MapRelativeLayout mMainLayout;
    private RelativeLayout.LayoutParams mFullScreenPara, para;
    private Dialog mDialog;
    static final String TAG = MainUiInit.class.getSimpleName();
    /**
     * Transfer markers at the floor-change points of a route, created by setMidicontoLayer and
     * read by the listener setters. They stay null until a cross-floor route is drawn on a
     * matching floor, and otherwise keep whatever layers were created before.
     */
    private Layer mMiddleEndpoi;
    private Layer mMiddleStartpoi;
    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance always
     * returns this object and all fields below are shared by every caller.
     */
    private static MainUiInit mMainUIInit = new MainUiInit();
    /**
     * Static, so the value chosen from screen density in createMapView is shared. The initial 24
     * only holds until createMapView runs.
     */
    private static int textSizeOfPoi = 3 * 8;
    /**
     * Passed to every POI and route marker layer created in changeMap and setMidicontoLayer.
     */
    private Paint poiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds one Bundle per POI, in the order of the last non-empty list given to setPoilistToMap.
     * changeMap reads it by the same index as its placelist.
     */
    private List<Bundle> mPoiList = new ArrayList<Bundle>();

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public BaseLayer getmBaseLayer() {
        return mBaseLayer;
    }

    public void setmBaseLayer(BaseLayer mBaseLayer) {
        this.mBaseLayer = mBaseLayer;
    }

    public MapRelativeLayout getmMainLayout() {
        return mMainLayout;
    }

    public void setmMainLayout(MapRelativeLayout mMainLayout) {
        this.mMainLayout = mMainLayout;
    }

    public Paint getPoiPaint() {
        return poiPaint;
    }

    public void setPoiPaint(Paint poiPaint) {
        this.poiPaint = poiPaint;
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    public void setmDialog(Dialog mDialog) {
        this.mDialog = mDialog;
    }

    public SVG getmCurrentSvg() {
        return mCurrentSvg;
    }

    public void setmCurrentSvg(SVG mCurrentSvg) {
        this.mCurrentSvg = mCurrentSvg;
    }

    public MapInfo getmMapinfo() {
        return mMapinfo;
    }

    public void setmMapinfo(MapInfo mMapinfo) {
        this.mMapinfo = mMapinfo;
    }

    public Layer getmMiddleStartpoi() {
        return mMiddleStartpoi;
    }

    public void setmMiddleStartpoi(Layer mMiddleStartpoi) {
        this.mMiddleStartpoi = mMiddleStartpoi;
    }

    public Layer getmMiddleEndpoi() {
        return mMiddleEndpoi;
    }

    public void setmMiddleEndpoi(Layer mMiddleEndpoi) {
        this.mMiddleEndpoi = mMiddleEndpoi;
    }

    public static MainUiInit getInstance() {

        return mMainUIInit;
    }

    private MainUiInit() {
    }

    /**
     * create mapView
     *
     * @param context
     */
    public void createMapView(final Context context, RelativeLayout mRootlayout,
                              BaseLayer baseLayer, int dWidth, int dHeight, float dDensity) {

        // mRootlayout must be assigned before initMaplayout, which adds the new map layout to it.
        this.mContext = context;
        this.mRootlayout = mRootlayout;
        initMaplayout();

        /** Initialization screen parameters */
        Constants.initScreenAttrs(dWidth, dHeight, dDensity);

        /** initialization to compare screen sizes */
        if (dWidth < dHeight) {
            // Scale is 720 over the shorter screen side, whichever way round the device is held.
            // For a 1080x1920 screen, 720/1080 gives about 0.667.
            Constants.setScreenScale(720f / dWidth);
        } else {
            Constants.setScreenScale(720f / dHeight);
        }
        float density = Constants.getScreenDensity();
        // Set the font size and color POIlayer text
        if (density <= 1) {
            textSizeOfPoi = 5;
        } else if (density > 1 && density <= 2) {
            textSizeOfPoi = 8;
        } else {
            textSizeOfPoi = 12;
        }
        // With density 3 on that screen, the size becomes 2*12/0.667/3, which is 12.
        // 2*textSizeOfPoi is an int, but dividing by the float scale makes the result a float.
        poiPaint.setTextSize(2 * textSizeOfPoi / Constants.getScreenScale() / density);
        poiPaint.setColor(Color.BLACK);

        // Reads the root layout's current width and height at the time of this call.
        Constants.initBaseLayoutAttrs(mRootlayout.getWidth(), mRootlayout.getHeight());
        Constants.initSPPOIBitmap(mContext);

        // Centres the base layer in the base layout, with padding divided by the screen scale. At
        // scale 0.667, 32 becomes 48 pixels after the int cast.
        baseLayer.setMidXYAndPadding(Constants.getBaseLayoutWidth() / 2.0f,
                Constants.getBaseLayoutHeight() / 2.0f, (int) (32 / Constants.getScreenScale()));
        // The default click listener only logs the tapped point.
        baseLayer.setOnMapClickListener(new EvenListner.OnMapClickListener() {

            @Override
            public void onMapLongClick(PointScale point) {
                Log.d(TAG, "long click" + point.toString());
            }

            @Override
            public void onMapClick(PointScale point) {
                Log.d(TAG, point.toString());
            }
        });
        // The base layer is attached last, after Constants has been filled with the screen and
        // layout sizes.
        setBaseLayerToview(context, baseLayer);
    }

    /**
     * Creates the MapRelativeLayout that holds the base layer and adds it to the root, filling the
     * root and centred in it. -1 is the value RelativeLayout uses for a true rule. Its listener
     * only logs size changes until setBaseLayerToview sets another one.
     */
    private void initMaplayout() {

        mMainLayout = new MapRelativeLayout(mContext);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        mMainLayout.setSizeChangeListener(new SizeChangeListener() {

            @Override
            public void sizeChanged(int w, int h, int oldw, int oldh) {
                Log.d("mainLayoutSize", "new :" + w + "," + h + " old:" + oldw + "," + oldh);
            }
        });
        mRootlayout.addView(mMainLayout, mParams);

    }

    /**
     * Removes the map layout from the root layout and clears the navigation points.
     *
     * @return void
     */
    public void removeMapView() {
        // Only the map layout is detached, and the root and base layer fields are kept. The route
        // list in Constants is replaced with an empty one even when no map was shown, so a later
        // changeMap draws no route markers.
        if (mMainLayout != null) {
            mRootlayout.removeView(mMainLayout);
            mMainLayout = null;
        }
        Constants.setgPoiScaleList(new ArrayList<PointScale>());

    }

    /**
     * set baseLayer in mapview
     *
     * @param context
     * @param baseLayer
     */
    private void setBaseLayerToview(final Context context, BaseLayer baseLayer) {

        mFullScreenPara = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mFullScreenPara.topMargin = 0;
        mFullScreenPara.leftMargin = 0;

        this.mBaseLayer = baseLayer;
        // If Constants reports the base as not initialised, a toast is shown. The layer stays
        // stored in mBaseLayer but is never added to the view.
        if (!Constants.isBaseInited()) {
            Constants.toast_text(context, "初始化异常");
            return;
        }
        mBaseLayer.setLayoutParams(mFullScreenPara);
        mBaseLayer.setVisibility(View.VISIBLE);
        mMainLayout.addView(mBaseLayer, mFullScreenPara);
        // Each size change of the map layout passes the new size to the base layer and resets its
        // vertical middle, so the map keeps following layout resizes after creation.
        mMainLayout.setSizeChangeListener(new SizeChangeListener() {

            @Override
            public void sizeChanged(int w, int h, int oldw, int oldh) {
                // Every Rootlayout occur size change  It has to be re- init
                if (mBaseLayer != null) {
                    mBaseLayer.initBaseLayoutAttrs(w, h);
                    mBaseLayer.ResetMidY();
                }
                Log.d("mainLayoutSize", "new :" + w + "," + h + " old:" + oldw + "," + oldh);

            }
        });

    }

    /**
     * 从raw资源读取并解析svg
     */
    public SVG changeSvgFromString(int rawResource, Context context) {
        // getFromRaw returns an empty string when the resource cannot be read, and that string is
        // handed to the parser as is.
        String SVGFromString = getFromRaw(rawResource, context);
        return new SVGBuilder().readFromString("" + SVGFromString).build();
    }

    /**
     * 获取svg文件内容（从raw ,方便测试）
     */
    public String getFromRaw(int rawResource, Context context) {
        // Returns an empty string if opening or reading fails, because the exception is caught and
        // only printed.
        String result = "";
        try {
            InputStream in = context.getResources().openRawResource(rawResource);
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * change basemap and add sp poi from placelist
     *
     * @return
     */
    public boolean changeMap(ArrayList<POI> placelist, MapInfo mapinfo) {
        // A missing map or SVG is rejected with a toast and false before any state changes. The
        // POI list and current map are stored first because the loop and the route drawing below
        // read them.
        if (mapinfo != null && mapinfo.getSvg() != null) {
            setPoilistToMap(placelist);
            Constants.setCurrentMap(mapinfo);

            // drawBaseMap
            mBaseLayer.changeBaseSvg(mapinfo.getSvg());

            // The unstable range is the drawn map width divided by the map info width, times
            // three. A 2000-wide drawing of a 1000-wide map gives 6.
            mBaseLayer.setUnstableRange(mBaseLayer.getMapWidth() / mapinfo.getWidth() * 3);
            // Centres the view on the map middle at zoom 2.5. drawNaviFlowtitle may move the focus
            // again below when a route is present.
            mBaseLayer.setFocusRate(0.5f, 0.5f, 2.5f);
            for (int i = 0; placelist != null && i < placelist.size(); i++) {
                // The bundle at index i must describe the same POI as placelist.get(i). This only
                // holds when setPoilistToMap rebuilt mPoiList from this same placelist. If
                // placelist is null or empty, setPoilistToMap returns early and the previous
                // mPoiList survives, so the loop is bounded by placelist and runs zero times.
                POILayer middlePOI = new POILayer(Draw_Priority.MIDDLE, placelist.get(i));
                middlePOI.setOnClickListener(poilistener);
                Bundle mBundle = mPoiList.get(i);
                middlePOI.setIndex(i);
                // A POI whose category has a bitmap in Constants is drawn as that icon; otherwise
                // its shop name is drawn as text. In both cases it sits at the stored x and y
                // fractions multiplied by the map size.
                Bitmap bitmap = Constants.gettsPOIonMap(mBundle.getString("Category"));
                if (bitmap == null) {
                    middlePOI.setDrawStringMid(mBundle.getString("ShopName"),
                            mBundle.getFloat("x") * mBaseLayer.getMapWidth(), mBundle.getFloat("y")
                                    * mBaseLayer.getMapHeight(), poiPaint);
                } else {
                    middlePOI.setBmpContentMid(bitmap,
                            mBundle.getFloat("x") * mBaseLayer.getMapWidth(), mBundle.getFloat("y")
                                    * mBaseLayer.getMapHeight(), poiPaint);
                }
                // Draw order starts at 4 and grows with list position, so later POIs get higher
                // orders.
                middlePOI.setOrder(4 + i);
                // setShow_rate I stored in the Displevel
                middlePOI.setShow_rate(mBundle.getFloat("DispLevel"));
                mBaseLayer.AddLayer(middlePOI);
            }
            // Route markers need at least two points. With one or none, no start, end or arrow
            // layers are added.
            if (Constants.getgPoiScaleList().size() > 1) {
                setMidicontoLayer();
            }

            // starPOI  title  
            drawNaviFlowtitle(Constants.getgPoiScaleList());

            return true;
        } else {
            Toast.makeText(mContext, "没有相应的地图", 500).show();
            return false;
        }
    }

    /**
     * Stores a route in Constants and reports whether the current map shows its starting floor. If
     * the route, either index or either point is missing, nothing is stored and true is returned.
     * The index arguments are only checked against -1. The floor test reads
     * Constants.getCurrentMap, which changeMap sets.
     */
    public boolean judgeNaviLineIscurrentMap(ArrayList<PointScale> searchPoints, int indexstart,
                                             PointScale startPoint, int indexend, PointScale endPoint) {
        // Judge the start end point floor
        if (searchPoints != null && indexstart != -1 && indexend != -1 && startPoint != null
                && endPoint != null) {
            Constants.setgPoiScaleList(searchPoints);
            if (startPoint.getFloor() != endPoint.getFloor()) {
                Constants.setLayerNavigation(true);
            } else {
                Constants.setLayerNavigation(false);
            }
            // set mindex 
            if (Constants.isLayerNavigation()) {
                // Every consecutive pair is checked and later matches overwrite earlier ones, so
                // only the last floor change is kept. Floors 1,1,2,2,3 give mIndexstart 3 and
                // mIndexend 4.
                for (int index = 0; index < searchPoints.size() - 1; index++) {
                    int i_curentdex = searchPoints.get(index).getFloor();
                    if (i_curentdex != searchPoints.get(index + 1).getFloor()) {
                        Constants.mIndexstart = index;
                        Constants.mIndexend = index + 1;
                    }
                }
            } else {
                // Same-floor routes set both indices to -1, which setMidicontoLayer and
                // drawNaviFlowtitle treat as no floor change.
                Constants.mIndexstart = -1;
                Constants.mIndexend = -1;
            }
            // Determine the current floor starting point
            if (Constants.getCurrentMap().getFloorNum() == startPoint.getFloor()) {
                return true;
            } else
                return false;
        } else {
            return true;
        }
    }

    /**
     * Centres the view at zoom 2 on the route start. The exception is a cross-floor route shown on
     * the floor of the point after the change, where it centres on mIndexstart plus one;
     * judgeNaviLineIscurrentMap makes that the same point as mIndexend.
     */
    private void drawNaviFlowtitle(ArrayList<PointScale> searchPoints) {
        if (searchPoints != null && searchPoints.size() > 1) {
            if (Constants.mIndexend == -1 || !Constants.isLayerNavigation()) {
                PointScale mindStartPoi = searchPoints.get(0);
                mBaseLayer.setFocusRate(mindStartPoi.getScaleX(), mindStartPoi.getScaleY(), 2f);
            } else if (Constants.getCurrentMap().getFloorNum() == searchPoints.get(
                    Constants.mIndexend).getFloor()) {
                PointScale mindStartPoi = searchPoints.get(Constants.mIndexstart + 1);
                mBaseLayer.setFocusRate(mindStartPoi.getScaleX(), mindStartPoi.getScaleY(), 2f);
            } else {
                PointScale mindStartPoi = searchPoints.get(0);
                mBaseLayer.setFocusRate(mindStartPoi.getScaleX(), mindStartPoi.getScaleY(), 2f);
            }
        }
    }

    /**
     * Attached only to the POILayers created in changeMap, which is why the cast matches. It logs
     * the clicked POI and returns false.
     */
    private EvenListner.OnLayerClickListener poilistener = new EvenListner.OnLayerClickListener() {

        @Override
        public boolean onClick(Layer layer) {
            POI mpoi = ((POILayer) layer).getPOI();
            if (mpoi != null)

                Log.d("poi", "" + mpoi.toString());
            return false;
        }
    };

    /**
     * Adds marker layers for the stored route on the current floor only: a start icon on point 0,
     * an arrow on each inner point and an end icon on the last point. A two-point route gets no
     * arrows. The four bitmaps are loaded from assets on every call.
     */
    private void setMidicontoLayer() {

        int size = Constants.getgPoiScaleList().size();
        Bitmap startbit = Constants.getImageFromAssetsFile("place_icon_start.png", mContext);
        Bitmap arrbit = Constants.getImageFromAssetsFile("line_arr.png", mContext);
        Bitmap endbit = Constants.getImageFromAssetsFile("place_icon_end.png", mContext);
        Bitmap middbit = Constants.getImageFromAssetsFile("icon_middle.png", mContext);
        // initialization the every node point
        for (int i = 0; i < size; i++) {
            if (i == 0
                    && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList()
                    .get(0).getFloor()) {
                Layer startLayer = new Layer(Draw_Priority.MIDDLE);
                startLayer.setSearchBmpContentMid(
                        startbit,
                        Constants.getgPoiScaleList().get(0).getScaleX() * mBaseLayer.getMapWidth(),
                        Constants.getgPoiScaleList().get(0).getScaleY() * mBaseLayer.getMapHeight(),
                        poiPaint);
                mBaseLayer.AddLayer(startLayer);
            } else if (i > 0 && i < size - 1) {
                if (Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(i)
                        .getFloor()) {

                    Layer arrLayer = new Layer(Draw_Priority.MIDDLE);
                    arrLayer.setLineBmpContentMid(
                            arrbit,
                            Constants.getgPoiScaleList().get(i).getScaleX() * mBaseLayer.getMapWidth(),
                            Constants.getgPoiScaleList().get(i).getScaleY()
                                    * mBaseLayer.getMapHeight(), poiPaint);
                    mBaseLayer.AddLayer(arrLayer);
                }
            } else if (i == size - 1
                    && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(
                    size - 1).getFloor()) {
                Layer endLayer = new Layer(Draw_Priority.MIDDLE);
                endLayer.setSearchBmpContentMid(endbit, Constants.getgPoiScaleList().get(size - 1)
                        .getScaleX() * mBaseLayer.getMapWidth(), Constants.getgPoiScaleList()
                        .get(size - 1).getScaleY() * mBaseLayer.getMapHeight(), poiPaint);
                mBaseLayer.AddLayer(endLayer);
            }

        }

        // initialization rapical point

        if (Constants.mIndexstart != -1 && Constants.isLayerNavigation()
                && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(
                Constants.mIndexstart).getFloor()) {

            // Transfer markers are kept in fields so listeners can be attached after changeMap.
            // Each is created only when its floor-change point lies on the current floor.
            mMiddleStartpoi = new Layer(Draw_Priority.MIDDLE);
            mMiddleStartpoi.setSearchBmpContentMid(
                    middbit,
                    Constants.getgPoiScaleList().get(Constants.mIndexstart).getScaleX()
                            * mBaseLayer.getMapWidth(),
                    Constants.getgPoiScaleList().get(Constants.mIndexstart).getScaleY()
                            * mBaseLayer.getMapHeight(), poiPaint);
            mBaseLayer.AddLayer(mMiddleStartpoi);
        }
        // The end-side marker uses the point after the floor change. On a two-floor route, each
        // floor therefore shows at most one transfer marker.
        if (Constants.mIndexend != -1 && Constants.isLayerNavigation()
                && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(
                Constants.mIndexend).getFloor()) {

            mMiddleEndpoi = new Layer(Draw_Priority.MIDDLE);
            mMiddleEndpoi.setSearchBmpContentMid(
                    middbit,
                    Constants.getgPoiScaleList().get(Constants.mIndexend).getScaleX()
                            * mBaseLayer.getMapWidth(),
                    Constants.getgPoiScaleList().get(Constants.mIndexend).getScaleY()
                            * mBaseLayer.getMapHeight(), poiPaint);
            mBaseLayer.AddLayer(mMiddleEndpoi);
        }

    }

    // add apical poi onclickListener   ...
    public void setMiddleSpoiListener(EvenListner.OnLayerClickListener listener) {
        // Does nothing until a transfer marker exists, so call it after changeMap has drawn a
        // cross-floor route.
        if (mMiddleStartpoi != null)
            mMiddleStartpoi.setOnClickListener(listener);
    }

    /**
     * Same rule as setMiddleSpoiListener, for the marker after the floor change.
     */
    public void setMiddleEpoiListener(EvenListner.OnLayerClickListener listener) {
        if (mMiddleEndpoi != null)
            mMiddleEndpoi.setOnClickListener(listener);
    }

    /**
     * A null or empty list leaves the previous mPoiList untouched. Otherwise mPoiList is replaced
     * by one Bundle per POI, in list order. changeMap reads the Category, ShopName, x, y and
     * DispLevel keys and multiplies x and y by the map size.
     */
    public void setPoilistToMap(ArrayList<POI> placelist) {
        if (placelist == null || placelist.size() == 0) {
            return;
        }
        mPoiList = new ArrayList<Bundle>();
        for (int i = 0; i < placelist.size(); i++) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("poiid", placelist.get(i).getPOIID());
            mBundle.putString("Category", placelist.get(i).getCategory());
            mBundle.putString("ShopName", placelist.get(i).getName());
            mBundle.putString("type", placelist.get(i).getType());
            mBundle.putString("Address", placelist.get(i).getAddress());
            mBundle.putString("PhoneNum", placelist.get(i).getPhoneNum());
            mBundle.putString("URL", placelist.get(i).getURL());
            mBundle.putString("NEWS", placelist.get(i).getNews());
            mBundle.putFloat("x", placelist.get(i).getX());
            mBundle.putFloat("y", placelist.get(i).getY());
            // z comes from the floor name: f3 gives 3 and b2 gives -2.
            mBundle.putInt("z", setFlooridByFloorname(placelist.get(i).getFloorName()));
            // The display level is chosen from the POI type, not its category.
            mBundle.putFloat("DispLevel", setDispLevelByCat(placelist.get(i).getType()));
            mBundle.putInt("showfloor", placelist.get(i).getDisplevel());
            mBundle.putInt("floorid", placelist.get(i).getFloorID());
            mPoiList.add(mBundle);
        }

    }

    // 根据类型返回显示级别
    public static float setDispLevelByCat(String type) {
        if (type == null) {
            return 0.5f;
        } else if (type.equals("办公室")) {
            return 1f;
        } else if (type.equals("商铺") || type.equals("公共设施") || type.equals("食品")) {
            return 1.5f;
        } else if (type.equals("储藏室")) {
            return 2f;
        } else if (type.equals("休息室") || type.equals("楼梯")) {
            return 1f;
        } else {
            return 0.5f;
        }

    }

    /**
     * Parses names made of a letter f or b followed by a number. Any name containing b is treated
     * as b, and an empty or null name gives -1. For b2, splitting on b gives an empty string and
     * 2, so the result is -2; f3 gives 3. A name without the letter, or with non-numeric text
     * after it, makes the index lookup or parseInt throw.
     */
    private int setFlooridByFloorname(String fname) {

        if (TextUtils.isEmpty(fname)) {
            return -1;
        }
        String floorstr = "f";
        if (fname.contains("b")) {
            floorstr = "b";
        }

        int fl = Integer.parseInt(fname.split(floorstr)[1]);
        if (floorstr.equals("b")) {
            fl = -fl;
        }

        return fl;
    }

}
