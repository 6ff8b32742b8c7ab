/*
 * Process-wide static state for the indoor map SDK: screen metrics, the base drawing area size,
 * the current map, a shared PointScale list, a navigation flag, preloaded facility icons and
 * Bundle key strings. There is no instance state and no synchronization, so every caller reads and
 * writes the same fields. initScreenAttrs must run before dip2px and px2dip convert anything.
 * initSPPOIBitmap must run before gettsPOIonMap can return icons instead of null.
 */
package com.prirarix.indoor.indoormapsdk.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.widget.Toast;

import com.prirarix.indoor.indoormapsdk.layer.Layer;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.webservice.gis.entity.PointScale;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Constants {
    private static MapInfo currentMap;
    private static boolean isLayerNavigation = false;
    public static int LOCATION_TYPE;
    
    /**
     * Returns the live list itself, so a caller that adds to it changes what every other caller
     * sees.
     */
    public static ArrayList<PointScale> getgPoiScaleList() {
        return gPoiScaleList;
    }

    public static void setgPoiScaleList(ArrayList<PointScale> gPoiScaleList) {
        Constants.gPoiScaleList = gPoiScaleList;
    }

    /**
     * Starts as an empty list, so getgPoiScaleList stays non-null unless setgPoiScaleList is
     * handed null.
     */
    private static ArrayList<PointScale> gPoiScaleList = new ArrayList<PointScale>();


    public static boolean isLayerNavigation() {
        return isLayerNavigation;
    }

    public static void setLayerNavigation(boolean layerNavigation) {
        isLayerNavigation = layerNavigation;
    }

    public static final int GIS_FLOORS_DOWNLOAD_SUCC = 1;
    public static final String BUNDLE_MALL_FLOORID = "floorid";

    public static final int GIS_NAVILINE_DOWNLOAD_SUCC = 2;

        public static final int GIS_FLOORSNAVILINE_DOWNLOAD_SUCC = 3;

    public enum Direction{
        UP, DOWN, LEFT, RIGHT
    }

    public static MapInfo getCurrentMap() {
        return currentMap;
    }

    public static void setCurrentMap(MapInfo currentMap) {
        Constants.currentMap = currentMap;
    }

    /**
     * Size of the base drawing area; both stay 0 until initBaseLayoutAttrs runs.
     */
    private static float baseLayoutWidth;
    private static float baseLayoutHeight;
    // 屏幕宽度
    private static int ScreenWidth;
    // 屏幕高度
    private static int ScreenHeight;
    // 屏幕逻辑密度
    private static float ScreenDensity;
    // 屏幕比例
    private static float ScreenScale;
    /**
     * Set only by initScreenAttrs; while it is false, dip2px and px2dip return their input
     * unchanged.
     */
    private static boolean inited;
    /**
     * Set to true by initBaseLayoutAttrs, and changed otherwise only through setBaseInited.
     */
    private static boolean baseInited;

    public static float getBaseLayoutWidth() {
        return baseLayoutWidth;
    }

    public static float getBaseLayoutHeight() {
        return baseLayoutHeight;
    }

    public static void initScreenAttrs(int screenX, int screenY, float density) {
        ScreenWidth = screenX;
        ScreenHeight = screenY;
        ScreenDensity = density;
        inited = true;
    }

    /**
     * Also sets baseInited, so isBaseInited reports true after the first call even if the sizes
     * passed are 0.
     */
    public static void initBaseLayoutAttrs(float maxX, float maxY) {
        baseLayoutWidth = maxX;
        baseLayoutHeight = maxY;
        System.out.printf("初始化基层绘图区：%f,%f\n", maxX, maxY);
        setBaseInited(true);
    }

    public static int getScreenWidth() {
        return ScreenWidth;
    }

    public static int getScreenHeight() {
        return ScreenHeight;
    }

    public static float getScreenDensity() {
        return ScreenDensity;
    }

    /**
     * Adds 0.5 and truncates through the int cast to round to a whole pixel, but still returns a
     * float.
     */
    public static float dip2px(float dip) {
        if(!inited){
            return dip;
        }
        // With density 1.5, 10 dip gives 15.5, which the cast truncates to 15.
        return (int)(dip * ScreenDensity + 0.5f);
    }

    /**
     * Divides by the density and adds 0.5 without truncating, so with density 2.0, 30 px gives
     * 15.5.
     */
    public static float px2dip(float px) {
        if(!inited){
            return px;
        }
    return px/ScreenDensity + 0.5f;
}
    /**
     * Returns a new rect centred where dest is centred, with both sides divided by currentRate.
     * For example, dest 200×100 centred at (100,50) with rate 2 gives (50,25,150,75). A rate below
     * 1 enlarges the rect, and a rate of 0 yields infinite bounds.
     */
    public static  RectF getScaledRect(RectF dest, float currentRate){
        RectF result = new RectF();
        float halfWidth = dest.width() / currentRate/2;
        float halfHeight = dest.height() / currentRate / 2;
        result.set(dest.centerX()-halfWidth, dest.centerY()-halfHeight, dest.centerX()+halfWidth,
           dest.centerY()+halfHeight);
        return result;
    }

    public static boolean isBaseInited() {
        return baseInited;
    }

    public static void setBaseInited(boolean baseInited) {
        Constants.baseInited = baseInited;
    }

    public static void toast_text(Context context, String info){
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void toast_text_long(Context context, String info){
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void toast_debug(Context context, String info){
        Toast.makeText(context,"DEBUG:"+info,Toast.LENGTH_SHORT);
    }

    public static float getScreenScale() {
        return ScreenScale;
    }

    /**
     * ScreenScale is written only here, because initScreenAttrs leaves it untouched, so it reads 0
     * until this is called.
     */
    public static void setScreenScale(float ScreenScale) {
        Constants.ScreenScale = ScreenScale;
    }

    /**
     * All are null until initSPPOIBitmap runs, and any asset that fails to load leaves its field
     * null.
     */
    public static Bitmap SPWC, SPLIFT, SPESCALATOR, SPATM, SPEXIT, SPSTAIR, SPRECEPTION;
    public static Bitmap ITEMICON;
    public static Bitmap PHOTO;
    public static Layer showedSPPoi = null;

    /**
     * Loads every icon from the assets on the calling thread. Call it with a Context before
     * gettsPOIonMap or any drawing that reads these fields.
     */
    public static void initSPPOIBitmap(Context context){
        SPWC = getImageFromAssetsFile("public_icon_wc.png",context);
        SPLIFT = getImageFromAssetsFile("public_icon_elevator.png",context);
        SPESCALATOR = getImageFromAssetsFile("public_icon_escalator.png",context);
        SPATM = getImageFromAssetsFile("public_icon_atm.png",context);
        SPEXIT = getImageFromAssetsFile("public_icon_exit.png",context);
        SPSTAIR = getImageFromAssetsFile("public_icon_stairs.png",context);
        SPRECEPTION = getImageFromAssetsFile("public_icon_help.png",context);
        ITEMICON = getImageFromAssetsFile("itemicon.png",context);
        PHOTO = getImageFromAssetsFile("photo.png",context);
    }

    /**
     * gettsPOIonMap matches its argument against the category strings below with equals, so
     * callers must pass exactly these values.
     */
    public static final String BUNDLE_SPPOI_TYPE = "type";
    public static final String BUNDLE_TYPE_LIFTC = "电梯";
    public static final String BUNDLE_TYPE_LADDERC = "楼梯";
    public static final String BUNDLE_TYPE_ESCALATORC = "扶梯";
    public static final String BUNDLE_TYPE_TOILETC = "卫生间";
    public static final String BUNDLE_TYPE_ATMC = "ATM";
    public static final String BUNDLE_TYPE_ENTRYNEXITC = "出入口";
    public static final String BUNDLE_TYPE_HELPC = "查询处";


    public static  final String BUNDLE_POI_ID = "poiid";
    public static  final String BUNDLE_POI_X = "x";
    public static  final String BUNDLE_POI_Y = "y";
    public static  final String BUNDLE_POI_Z = "z";
    public static  final String BUNDLE_POI_NEWS = "NEWS";
    public static  final String BUNDLE_POI_URL = "URL";
    public static  final String BUNDLE_POI_PHONE = "PhoneNum";
    public static  final String BUNDLE_POI_ADDRESS = "Address";
    public static  final String BUNDLE_POI_CATEGORY = "Category";
    public static  final String BUNDLE_POI_HOT ="hot";
    public static  final String BUNDLE_POI_SHOPNAME = "ShopName";
    public static  final String BUNDLE_POI_SHOPTYPE = "ShopType";
    public static  final String BUNDLE_POI_DISPLEVEL = "DispLevel";
    public static  final String BUNDLE_POI_NAMESPELL = "NameSpelling";
    public static  final String BUNDLE_POI_SHOWFLOOR = "showfloor";

    /**
     * Maps a facility category string to its preloaded icon. type must not be null, since equals
     * is called on it. Matching is exact and case-sensitive, and any other string returns null.
     */
    public static Bitmap gettsPOIonMap(String type){
        if(type.equals(Constants.BUNDLE_TYPE_TOILETC)){
            return SPWC;
        }else if(type.equals(Constants.BUNDLE_TYPE_LIFTC)){
            return SPLIFT;
        }else if(type.equals(Constants.BUNDLE_TYPE_ESCALATORC)){
            return SPESCALATOR;
        }else if(type.equals(Constants.BUNDLE_TYPE_ATMC)){
            return SPATM;
        }else if(type.equals(Constants.BUNDLE_TYPE_ENTRYNEXITC)){
            return SPEXIT;
        }else if(type.equals(Constants.BUNDLE_TYPE_LADDERC)){
            return SPSTAIR;
        }else if(type.equals(Constants.BUNDLE_TYPE_HELPC)){
            return SPRECEPTION;
        }else return null;
    }
    /**
     * Opens fileName from the assets and decodes it. Returns null if opening or reading throws an
     * IOException, which is printed and swallowed, or if BitmapFactory cannot decode the data.
     */
    public static Bitmap getImageFromAssetsFile(String fileName , Context context)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

        public static int mIndexstart = -1;
        public static int mIndexend = -1;
        public static int dropListLeftPosition;
    public static int dropListRightPosition;

}
