/*
 * Draws an indoor map as a custom Android view: a base image (bitmap or SVG picture) sits under
 * one map-to-view matrix, and overlay layers sit on top of it. Overlays are kept in high, middle
 * and low priority lists, plus a single user icon with an accuracy circle. onTouchEvent turns one-
 * and two-finger gestures into pans, pinch zooms and rotations, always rebuilding `matrix` from
 * the snapshot `savematrix` taken at the start of the gesture. On release it clamps the map centre
 * with edgeJudgement and dispatches double-tap zoom, vertical flings and taps. A
 * GestureDetectorCompat sees every event first, and through it single taps and long presses reach
 * the map click listener as fractions of the map size. resetFullScreenBaseMap must run after a
 * base image is set, because it fixes defaultScale, and every zoom limit and zoom rate is measured
 * against that value.
 */
package com.prirarix.indoor.indoormapsdk.layer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.larvalabs.svgandroid.SVG;
import com.prirarix.indoor.indoormapsdk.common.Constants;
import com.prirarix.indoor.indoormapsdk.common.qSort;
import com.prirarix.webservice.gis.entity.PointScale;

import java.util.ArrayList;
import java.util.List;

/**
 * The view also acts as its own gesture listener: mDetector forwards taps and long presses to
 * onSingleTapUp and onLongPress, while pans, zooms and rotations are handled in onTouchEvent.
 */
public class BaseLayer extends View implements GestureDetector.OnGestureListener {

    private Paint redpaint = new Paint();
    private Paint greenpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint lightgreenpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mappaint = new Paint();
    private Paint monkPaint = new Paint();
    /**
     * Scratch array for Matrix.getValues; getMoveX, getMoveY and onSingleClick overwrite it on
     * every call.
     */
    private float[] m = new float[9];
    /**
     * Centre of the base image in map coordinates, set when a base image is assigned; centerdash
     * receives that centre's position on screen each time a matrix is mapped.
     */
    private float[] center = new float[2];
    private float[] centerdash = new float[2];
    private Bitmap baseBmp;
    private Picture picture;//矢量图
    private SVG baseSvg;
    private com.prirarix.indoor.indoormapsdk.common.LayerType baseLayerType;
    /**
     * defaultMatrix holds the full-screen fit; matrix is the live map-to-view transform used by
     * onDraw; oldmatrix is a scratch copy for edge tests during a drag; savematrix is the
     * gesture-start snapshot that every ACTION_MOVE rebuilds from; layerMatrix is reused for each
     * overlay drawn.
     */
    private Matrix defaultMatrix = new Matrix();
    private Matrix matrix = new Matrix();
    private Matrix oldmatrix = new Matrix();
    private Matrix savematrix = new Matrix();
    private Matrix layerMatrix = new Matrix();

    /**
     * Created lazily by AddLayer or AddMidLayerList and null until then; the order of each list is
     * the drawing order and the hit-test order. userIcon receives any layer whose priority is none
     * of HIGH, MIDDLE or LOW.
     */
    private ArrayList<Layer> highLayerList;
    private ArrayList<Layer> middleLayerList;
    private ArrayList<Layer> lowLayerList;
    private Layer userIcon;

    /**
     * Both are static, so every BaseLayer instance shares them; constructing a second view or
     * calling setMidXYAndPadding changes the padding for all of them.
     */
    private static boolean baseInited;
    private static int VIEW_PADDING;
    /**
     * Maximum zoom relative to defaultScale; for example, a fit scale of 0.5 allows an absolute
     * scale of at most 5.
     */
    private static final float ZOOM_LIMIT = 10;
    /**
     * Two ACTION_DOWNs closer together than this many milliseconds mark the second one as a double
     * click.
     */
    public static long DOUBLE_CLICK_DELAY = 300;
    /**
     * Vertical speed in pixels per second that a single-finger release must exceed, at fit zoom,
     * to count as a flink.
     */
    static public int FLINK_THESHOLD = 2500;

    private float last_x = 0;
    private float last_y = 0;

    /**
     * Drag delta measured from the touch-down point. edgeJudgement also overwrites these with its
     * correcting offsets, and callers then translate by them.
     */
    private float dx = 0;
    private float dy = 0;
    private float cdx = 0;//地图中心相对视图中心的x偏移
    private float cdy = 0;//地图中心相对视图中心的y偏移

    /**
     * Finger spacing and finger angle at the start of a two-finger phase. -181 lies outside the
     * atan2 range of [-180, 180] degrees.
     */
    private float baseValue = 0;
    private float baseRotate = -181;
    private float oldRotation = -181;
    private float MoveX, MoveY;
    private float currRotation = 0;
    /**
     * currScale follows the gesture live, while oldScale is the scale committed at gesture start
     * or end; both are absolute, not relative to defaultScale.
     */
    private float currScale = 1;
    private float oldScale = 1;
    float cscale = 1;

    /**
     * Fit scale computed by resetFullScreenBaseMap; zoom rate is currScale / defaultScale, and
     * pinch zoom never goes below it.
     */
    private float defaultScale = 1f;
    /**
     * View centre, used as the pivot for every zoom and rotation and as the target point in
     * setFocus and setCenter; the constructors replace these defaults.
     */
    private float midX = 240;
    private float midY = 300;
    /**
     * Snapshot written by saveStatus and read back by restoreStatus.
     */
    private float saveMoveX;
    private float saveMoveY;
    private float saveScale;
    private float saveRotation;
    private float saveMidX;
    private float saveMidY;
    /**
     * Screen position of the base map centre after the last committed transform; edgeJudgement
     * measures its correcting offsets from here.
     */
    private float currMidX;
    private float currMidY;
    private Context context;
    /**
     * lastClick is the time of the previous ACTION_DOWN. clickduring starts as the down time and
     * is turned into the gesture's duration at ACTION_UP.
     */
    private long lastClick;
    private long clickduring;
    private boolean isMoving;
    private boolean isRotating;
    private boolean isScaling;
    private boolean isDoubleClick;
    private boolean isDoubleFinger;
    private GestureDetectorCompat mDetector;
    private boolean stopRotating;
    private boolean stopMoving;
    private boolean stopTouching;
    /**
     * Furthest the map centre may move from the view centre on each axis; recomputed by every
     * edgeJudgement call.
     */
    private float hRange;
    private float wRange;
    /**
     * unstableRange is the location accuracy radius, which onDraw multiplies by currScale;
     * unstableRangeShow is the resulting screen radius, kept at no less than half the icon width.
     */
    private float unstableRange;
    private float unstableRangeShow;
    private boolean isShowMonk;
    /**
     * Record which ScaleMidLayer mode was last applied, so that zoom changes resize the middle
     * layers only when crossing the 3x zoom-rate threshold.
     */
    private boolean isLargeMode;
    private boolean isSmallMode;
    private boolean mIsZoom;

    Paint mPaintNaviPath;
    /**
     * Indices in the navigation point list where the route leaves or enters the current floor;
     * reset to -1 at the start of each draw.
     */
    private int mIndexstart = -1;
    private int mIndexend   = -1;
    private EvenListner.OnMapClickListener mTouchListner;

    /**
     * Base image size in map pixels. newMapWidth and newMapHeight hold the axis-aligned bounding
     * box of that image after rotation, as set by rotateRectF.
     */
    private float mapWidth;
    private float mapHeight;
    private float newMapWidth;
    private float newMapHeight;
    private Bitmap pointerIcon;
    private boolean hasPointerIcon = false;
    float rmw, rmh;

    /**
     * Software rendering is forced for the whole view, so the base map, the vector overlays and
     * their drawPicture calls all draw on a software canvas.
     */
    public BaseLayer(Context context) {
        super(context);
        this.context = context ;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        redpaint.setColor(0xFFFF0000);
        redpaint.setStyle(Paint.Style.STROKE);
        redpaint.setStrokeWidth(3);

        greenpaint.setColor(Color.rgb(0x0, 0xa8, 0xff));
        greenpaint.setStyle(Paint.Style.STROKE);
        greenpaint.setStrokeWidth(1);
        greenpaint.setAlpha(0xcd);

        lightgreenpaint.setColor(Color.rgb(0x0, 0xa8, 0xff));
        lightgreenpaint.setStyle(Paint.Style.FILL);
        lightgreenpaint.setAlpha(0x34);

        monkPaint.setColor(Color.BLACK);
        monkPaint.setStyle(Paint.Style.FILL);
        monkPaint.setAlpha(0x60);

        mappaint.setAntiAlias(true);

        matrix.reset();
        // The view centre comes from the layout size in Constants. Padding is 32 divided by the
        // screen scale; a scale of 2 gives 16.
        midX = Constants.getBaseLayoutWidth() / 2f;
        midY = Constants.getBaseLayoutHeight() / 2f;
        VIEW_PADDING = (int) (32f/Constants.getScreenScale());
        // Bound to this listener; onTouchEvent feeds it every event before doing its own gesture
        // handling.
        mDetector = new GestureDetectorCompat(context, this);
    }

    /**
     * Same paint setup as the other constructor, but the caller supplies the view centre and
     * padding. Because VIEW_PADDING is static, the padding given here applies to all instances.
     */
    public BaseLayer(Context context, float mid_x, float mid_y, int padding) {
        super(context);
        this.context = context ;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        redpaint.setColor(0xFFFF0000);
        redpaint.setStyle(Paint.Style.STROKE);
        redpaint.setStrokeWidth(3);

        greenpaint.setColor(Color.rgb(0x0, 0xa8, 0xff));
        greenpaint.setStyle(Paint.Style.STROKE);
        greenpaint.setStrokeWidth(1);
        greenpaint.setAlpha(0xcd);

        lightgreenpaint.setColor(Color.rgb(0x0, 0xa8, 0xff));
        lightgreenpaint.setStyle(Paint.Style.FILL);
        lightgreenpaint.setAlpha(0x34);

        monkPaint.setColor(Color.BLACK);
        monkPaint.setStyle(Paint.Style.FILL);
        monkPaint.setAlpha(0x60);

        mappaint.setAntiAlias(true);

        matrix.reset();

        midX = mid_x ;
        midY = mid_y ;

        VIEW_PADDING = padding ;
        mDetector = new GestureDetectorCompat(context, this);
    }

    /**
     * Moves the view centre to the middle of the given size and sets the shared initialised flag.
     * It does not re-fit the map; call resetFullScreenBaseMap for that.
     */
    public void initBaseLayoutAttrs(float width, float height) {
        midX = width / 2;
        midY = height / 2;
        System.out.printf("init baselayer：%f,%f\n", width, height);
        BaseLayer.setBaseInited(true);
    }

    public void setMidXYAndPadding(float mid_x, float mid_y, int padding) {

        VIEW_PADDING = padding ;

        midX = mid_x ;
        midY = mid_y ;
    }

    /**
     * The translation is read from the live matrix; scale and rotation are taken from the
     * committed values, so a gesture still in progress is not captured.
     */
    public void saveStatus(){
        saveMoveX=getMoveX();
        saveMoveY=getMoveY();
        saveMidX=currMidX;
        saveMidY=currMidY;
        saveScale=oldScale;
        saveRotation=oldRotation;
    }

    /**
     * Rebuilds matrix as scale followed by translation only. The saved rotation goes into
     * oldRotation and currRotation, and the bounding box is computed unrotated.
     */
    public void restoreStatus(){
        // 如果底图为空，restore将无意义，或引起异常
        if (baseLayerType == null) {
            return;
        }

        matrix.reset();
        oldScale=saveScale;
        oldRotation=saveRotation;
        currRotation=oldRotation;
        currScale=oldScale;
        matrix.setScale(currScale,currScale);
        currMidX=saveMidX;
        currMidY=saveMidY;
        rotateRectF(mapWidth,mapHeight,0);

        matrix.postTranslate(saveMoveX,saveMoveY);

        savematrix.set(matrix);
        // Puts the middle layers back to their normal size, whatever the restored zoom rate is.
        ScaleMidLayer(false);
        this.postInvalidate();
    }

    /**
     * Computes the axis-aligned bounding box of an mw by mh rectangle rotated by the given number
     * of degrees. For 100x50 at 30 degrees (cos 0.866, sin 0.5): width = 86.6 + 25 = 111.6 and
     * height = 50 + 43.3 = 93.3.
     */
    public void rotateRectF(float mw,float mh, float rotation) {
        // The box is the same for plus and minus an angle, so the absolute value is used; one
        // negation makes the angle positive, so the loop runs at most once.
        while(rotation<0){
            rotation = -rotation;
        }
        // The box repeats every 180 degrees, so the angle is reduced into [0, 180).
        while(rotation>=180){
            rotation-=180;
        }
        if(rotation==0){
            newMapWidth = mw;
            newMapHeight = mh;
            return;
        }else if(rotation==90){
            newMapWidth = mh;
            newMapHeight = mw;
            return;
        }
        boolean back = false;
        // Above 90 degrees the angle is reduced by 90 and the sine and cosine roles swap. For
        // 100x50 at 120 degrees: the angle becomes 30, and width = 100*0.5 + 50*0.866 = 93.3,
        // which matches |cos 120|*100 + sin 120*50.
        if(rotation>90){
            back=true;
            rotation-=90;
        }
        double radian=rotation/180*Math.PI;
        float cos = (float) Math.cos(radian);
        float sin = (float) Math.sin(radian);

        if(!back){
            newMapWidth = mw*cos+mh*sin;
            newMapHeight = mw*sin+mh*cos;
        }else{
            newMapWidth = mw*sin+mh*cos;
            newMapHeight = mw*cos+mh*sin;
        }
    }

    /**
     * Fits the whole base image into the view with rotation 0 and makes that fit the new
     * defaultScale and defaultMatrix.
     */
    public void resetFullScreenBaseMap() {

        // 如果底图为空，reset将无意义，或引起异常
        if (baseLayerType == null)
            return;

        matrix.reset();
        oldScale=1;
        oldRotation=0;
        currRotation=0;

        float mw ;
        float mh ;
        // Starts from the view size; the switch replaces it with the image size for both base
        // types.
        float bmapW = midX * 2;
        float bmapH = midY *2;

        switch (baseLayerType) {
            case BITMAP:
                bmapW = baseBmp.getWidth();
                bmapH = baseBmp.getHeight();
                break;
            case VECTOR:
                bmapW = picture.getWidth();
                bmapH = picture.getHeight();
                break;
        }

        // mw is the scale that fits the width; mh fits the height after reserving 8 paddings. The
        // smaller one wins. For example, a 1080x1920 view with padding 16 and a 2000x1000 bitmap
        // gives mw = 0.54 and mh = 1.792.
        mw = midX * 2 / bmapW;
        mh = (midY * 2 - 8*VIEW_PADDING) / bmapH;

        if (mw<mh) {
            MoveX=0; // 底图横向不受Padding影响
            // With width as the limit, the image starts at x = 0 and is centred vertically: 960 -
            // 500*0.54 = 690 in the example above.
            MoveY=midY-bmapH/2 * mw;
            matrix.setScale(mw,mw);
            oldScale = mw;
            currScale = oldScale;
            defaultScale = mw;
        } else {
            // With height as the limit, the image is centred horizontally and starts 4 paddings
            // below the top, which leaves the other 4 paddings below it.
            MoveX = midX - bmapW / 2 * mh ;
            MoveY = 4 * VIEW_PADDING;
            matrix.setScale(mh,mh);
            oldScale = mh;
            currScale = oldScale;
            defaultScale = mh;
        }

        currMidX = midX;
        currMidY = midY;

        rotateRectF(mapWidth,mapHeight,0);
        matrix.postTranslate(MoveX,MoveY);

        // Both the default and the gesture snapshot take this fit, so the next gesture starts from
        // it.
        defaultMatrix.set(matrix);
        savematrix.set(matrix);
        ScaleMidLayer(false);
        this.postInvalidate();
    }

    /**
     * Multiplies the scale about the view centre and clamps it at ZOOM_LIMIT times defaultScale.
     * With defaultScale 0.5, oldScale 4 and scale 2, the product 8 exceeds 5, so the matrix is
     * scaled by 5/4 = 1.25 instead.
     */
    public void setZoom(float scale) {
        if (oldScale * scale <= defaultScale * ZOOM_LIMIT) { // 缩放调整
            matrix.postScale(scale, scale, midX, midY);
            oldScale = oldScale * scale;
            currScale = oldScale;
        } else { // 最大比例调整
            matrix.postScale((defaultScale * ZOOM_LIMIT) / oldScale, (defaultScale * ZOOM_LIMIT) / oldScale,
                    midX, midY);
            oldScale = defaultScale * ZOOM_LIMIT;
            currScale = oldScale;
        }

        // At a zoom rate of 3 or more the middle layers switch to their large size, and below that
        // to their normal size; each mode is applied only when it is not already active.
        if (currScale / defaultScale >= 3) {
            if (!isLargeMode) {
                ScaleMidLayer(true);
            }
        } else {
            if (!isSmallMode) {
                ScaleMidLayer(false);
            }
        }

        // Subclass hook, called with the zoom rate relative to defaultScale.
        onScale(oldScale / defaultScale);
        matrix.mapPoints(centerdash, center);
        currMidX = centerdash[0];
        currMidY = centerdash[1];

        // If the new scale leaves the map centre outside the allowed range, the matrix is shifted
        // by the correcting dx and dy that edgeJudgement left behind.
        if(edgeJudgement(matrix)){
            matrix.postTranslate(dx, dy);
        }
        this.postInvalidate();
    }

    /**
     * Translates the live matrix with no edge check, and updates neither savematrix nor currMidX;
     * the next ACTION_DOWN takes a snapshot of the result.
     */
    public void setMove(float motiondx, float motiondy) {
        matrix.postTranslate(motiondx, motiondy);
        this.postInvalidate();
    }

    /**
     * Takes an absolute angle and applies only the difference from oldRotation about the view
     * centre; moving from 30 to 45 posts a 15-degree rotation.
     */
    public void setRotate(float rotation) {
        matrix.postRotate(rotation - oldRotation, midX, midY);
        onRotate(rotation);
        oldRotation = rotation;
        currRotation = oldRotation;

        rotateRectF(mapWidth,mapHeight,currRotation);
        this.postInvalidate();
    }

    public float getCurrRotation() {
        return currRotation;
    }

    /**
     * Alpha from 0 to 255 for the full-view overlay drawn when showMonk is on.
     */
    public void setMonkRate(int rate) {
        monkPaint.setAlpha(rate);
    }

    /**
     * While the overlay is shown, onTouchEvent returns early, so pans and zooms stop; the gesture
     * detector still receives the events.
     */
    public void showMonk(boolean isShowMonk) {
        this.isShowMonk = isShowMonk;
        this.stopTouching = isShowMonk; // isShowMonk时，不再进行触屏处理
        this.postInvalidate();
    }

    /**
     * x and y are map coordinates. The translation puts that point at the view centre, and both
     * scalings pivot on the view centre, so the point stays there. Rotation is reset to 0 and the
     * absolute scale becomes defaultScale times scale.
     */
    public void setFocus(float x, float y, float scale) {
        matrix.reset();
        oldRotation = 0;
        currRotation = 0;
        float offx = midX - x;
        float offy = midY - y;

        matrix.setTranslate(offx, offy);
        matrix.postScale(defaultScale, defaultScale, midX, midY);
        matrix.postScale(scale, scale, midX, midY);
        oldScale = defaultScale * scale;
        currScale = oldScale;

        if (currScale / defaultScale >= 3) {
            if (!isLargeMode) {
                ScaleMidLayer(true);
            }
        } else {
            if (!isSmallMode) {
                ScaleMidLayer(false);
            }
        }
        // Refreshes the committed screen centre of the map for later edge checks.
        matrix.mapPoints(centerdash, center);
        currMidX = centerdash[0];
        currMidY = centerdash[1];

        rotateRectF(mapWidth,mapHeight,0);
        savematrix.set(matrix);
        postInvalidate();
    }

    /**
     * 图层中心定位
     *
     * @param x:中心点x
     * @param y:中心点y
     */
    public void setCenter(float x, float y) {
        // Maps the map point to the screen and translates by its distance from the view centre, so
        // scale and rotation are unchanged.
        float[] pt = new float[2];
        pt[0] = x;
        pt[1] = y;

        float[] screenPt = new float[2];
        matrix.mapPoints(screenPt, pt);
        float nx = midX - screenPt[0];
        float ny = midY - screenPt[1];

        matrix.postTranslate(nx, ny);
        savematrix.set(matrix);

        if (currScale / defaultScale >= 3) {
            if (!isLargeMode) {
                ScaleMidLayer(true);
            }
        } else {
            if (!isSmallMode) {
                ScaleMidLayer(false);
            }
        }
        matrix.mapPoints(centerdash, center);
        currMidX = centerdash[0];
        currMidY = centerdash[1];
        this.postInvalidate();
    }

    /**
     * locx and locy are fractions of the base image size; for example, 0.5, 0.5 on a 2000x1000
     * bitmap focuses on (1000, 500).
     */
    public void setFocusRate(float locx, float locy, float scale) {
        // 如果底图为空，不做处理，避免引起异常
        if (baseLayerType == null) {
            return;
        }

        float mw = midX * 2;
        float mh = midY * 2;
        switch (baseLayerType) {
            case BITMAP:
                mw = baseBmp.getWidth();
                mh = baseBmp.getHeight();
                break;
            case VECTOR:
                mw = picture.getWidth();
                mh = picture.getHeight();
                break;
        }

        setFocus(mw * locx, mh * locy, scale);
    }

    /**
     * Index 2 of Matrix values is the x translation and index 5 is the y translation.
     */
    public float getMoveX(){
        matrix.getValues(m);
        return m[2];
    }

    public float getMoveY() {
        matrix.getValues(m);
        return m[5];
    }

    /**
     * Zoom rate relative to the full-screen fit, where 1 means fitted.
     */
    public float getZoomRate() {
        return oldScale / defaultScale;
    }

    public boolean isHasPointerIcon() {
        return hasPointerIcon;
    }

    /**
     * 图层底图设置的方法
     * @param baseBmp
     */
    private void setBaseBmp(Bitmap baseBmp) {

        this.baseBmp = baseBmp;
        this.baseSvg = null;
        this.picture = null;

        if (this.baseBmp != null) {
            // 设置底图时，需对底图信息做设置
            this.baseLayerType = com.prirarix.indoor.indoormapsdk.common.LayerType.BITMAP;
            center[0] = baseBmp.getWidth() / 2;
            center[1] = baseBmp.getHeight() / 2;
            this.mapWidth = baseBmp.getWidth();
            this.mapHeight = baseBmp.getHeight();
            this.rotateRectF(this.mapWidth, this.mapHeight, 0);
        }
    }

    /**
     * Switches to an SVG base, rendering it once into a Picture that onDraw replays.
     */
    private void setBaseSvg(SVG baseSvg){
        this.baseBmp = null;
        this.baseSvg = baseSvg;
        if (this.baseSvg != null) {
            this.picture = this.baseSvg.getPicture();
            // 设置底图时，需对底图信息做设置
            this.baseLayerType = com.prirarix.indoor.indoormapsdk.common.LayerType.VECTOR;
            center[0] = picture.getWidth()/2;
            center[1] = picture.getHeight()/2;
            this.mapWidth = picture.getWidth();
            this.mapHeight = picture.getHeight();
            this.rotateRectF(this.mapWidth, this.mapHeight, 0);
        }
    }

    /**
     * 切换图层底图
     * @param baseBmp
     */
    public void changeBaseBmp(Bitmap baseBmp) {
        setBaseBmp(baseBmp);
        if (highLayerList != null) {
            highLayerList.clear();
        }
        if (middleLayerList != null) {
            middleLayerList.clear();
            if(Constants.showedSPPoi!=null){
                Constants.showedSPPoi.setInBaseLayer(false);
            }
        }
        if (lowLayerList != null) {
            lowLayerList.clear();
        }
        System.gc();
        this.resetFullScreenBaseMap();
    }

    public void changeBaseSvg(SVG baseSvg){
        setBaseSvg(baseSvg);
        if (highLayerList != null) {
            highLayerList.clear();
        }
        if (middleLayerList != null) {
            middleLayerList.clear();
            if(Constants.showedSPPoi!=null){
                Constants.showedSPPoi.setInBaseLayer(false);
            }
        }
        if (lowLayerList != null) {
            lowLayerList.clear();
        }
        System.gc();
        this.resetFullScreenBaseMap();
    }

    /**
     * From now on onDraw draws this bitmap at each touch point.
     */
    public void setPointerIcon(Bitmap bmp) {
        this.pointerIcon = bmp;
        this.hasPointerIcon = true ;
    }

    public void setPointerIcon(Resources res, int id) {
        setPointerIcon(BitmapFactory.decodeResource(res, id));
    }

    public void removeLayer(Layer layer) {
        if(layer==null){
            return;
        }
        if(!layer.isInBaseLayer()){
            return;
        }
        switch (layer.getPriority()) {
            case HIGH:
                if (highLayerList != null) {
                    highLayerList.remove(layer);
                }
                break;
            case MIDDLE:
                if (middleLayerList != null) {
                    middleLayerList.remove(layer);
                }
                break;
            case LOW:
                if (lowLayerList != null) {
                    lowLayerList.remove(layer);
                }
                break;
            default:
        }
        layer.setInBaseLayer(false);
    }

    /**
     * A layer whose in-base flag is already set is ignored, which prevents adding the same layer
     * twice. The flag is set after the layer is placed, and a layer of any other priority replaces
     * userIcon.
     */
    public void AddLayer(Layer layer) {

        if (layer == null) {
            return;
        }

        if (layer.isInBaseLayer()) {
            return;
        }

        switch (layer.getPriority()) {
            case HIGH:
                if (highLayerList == null) {
                    highLayerList = new ArrayList<>();
                }
                highLayerList.add(layer);
                break;
            case MIDDLE:
                if (middleLayerList == null) {
                    middleLayerList = new ArrayList<>();
                }
                middleLayerList.add(layer);
                break;
            case LOW:
                if (lowLayerList == null) {
                    lowLayerList = new ArrayList<>();
                }
                lowLayerList.add(layer);
                break;
            default:
                userIcon = layer;
        }
        layer.setInBaseLayer(true);
    }

    /**
     * Appends in bulk without checking or setting the layers' in-base flags.
     */
    public void AddMidLayerList(List<Layer> cpoilist) {
        if (cpoilist == null || cpoilist.size() == 0) {
            return;
        }

        if (middleLayerList == null) {
            middleLayerList = new ArrayList<>();
        }

        middleLayerList.addAll(cpoilist);
    }

    /**
     * removeAll matches by equals, so every entry equal to a given layer is removed.
     */
    public void RemoveMidLayerList(List<Layer> cpoilist) {
        if (cpoilist == null || cpoilist.size() == 0) {
            return;
        }

        if (middleLayerList == null) {
            middleLayerList = new ArrayList<>();
        }
        middleLayerList.removeAll(cpoilist);
    }

    public boolean isWorking() {
        return isScaling || isMoving || isRotating;
    }

    /**
     * Re-sorts each list with qSort and redraws; list order is both the drawing order and the
     * hit-test order.
     */
    public void update() {
        qSort.qSortArray(highLayerList);
        qSort.qSortArray(middleLayerList);
        qSort.qSortArray(lowLayerList);
        this.postInvalidate();
    }

    public void setStopTouching(boolean stopTouching){
        this.stopTouching=stopTouching;
    }

    public void setStopMoving(boolean stopMoving){
        this.stopMoving=stopMoving;
    }

    /**
     * scaleup records that the current pinch has grown at some point. stop freezes a pinch or
     * rotation once a zoom clamp is hit; in a drag it briefly holds the edge test result.
     */
    private boolean scaleup=false;
    private boolean stop=false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event even when touching is stopped, so taps and long presses are
        // still reported. Returning false here drops the remaining events of that gesture.
        mDetector.onTouchEvent(event);
        // stopTouching为true时不处理触屏
        if(stopTouching){
            return false;
        }
        // Kept for the pointer icons in onDraw and as the tap position passed to onSingleClick.
        pointX0=event.getX(0);
        pointY0=event.getY(0);
        if(event.getPointerCount()==2){
            pointX1=event.getX(1);
            pointY1=event.getY(1);
            isDoubleFinger=true;
        }else {
            isDoubleFinger=false;
        }

        // onTouchEvent must return true to ensure that other events
        // such as ACTION_MOVE, ACTION_UP will be processed

        this.postInvalidate();
        switch (event.getActionMasked()) {

		/*
		 * ACTION_DOWN 第一个手指按下去
		 */
            case MotionEvent.ACTION_DOWN:
                // The gap between this down and the previous one decides a double click;
                // clickduring holds the down time until ACTION_UP.
                long timeElapsed=System.currentTimeMillis()-lastClick;
                clickduring=System.currentTimeMillis();
                if(timeElapsed<DOUBLE_CLICK_DELAY) {
                    isDoubleClick=true;
                }else{
                    isDoubleClick=false;
                }
                lastClick=System.currentTimeMillis();

                // Each ACTION_MOVE recomputes from this snapshot and these committed values, so
                // deltas do not accumulate across events.
                baseValue = 0;
                last_x = event.getX();
                last_y = event.getY();
                savematrix.set(matrix);
                oldScale=currScale;
                cscale=oldScale/defaultScale;
                oldRotation = currRotation;
                isRotating = false;
                isScaling = false;
                isMoving = false;
                stop=false;
                scaleup=false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN://两只手指down
                // A second finger starts a two-finger phase: the transform is snapshotted again,
                // and the current angle and spacing become the baselines.
                savematrix.set(matrix);
                baseRotate = rotation(event);
                baseValue = spacing(event);
                scaleup=false;
                break;
            case MotionEvent.ACTION_POINTER_UP://一个手指抬起
                // 两指放大缩小旋转结束
                oldScale=currScale;
                oldRotation=currRotation;
                if(isRotating){
                    rotateRectF(mapWidth,mapHeight, oldRotation);
                }
                if (currScale / defaultScale >= 3) {
                    if (!isLargeMode) {
                        ScaleMidLayer(true);
                    }
                } else {
                    if (!isSmallMode) {
                        ScaleMidLayer(false);
                    }
                }
                matrix.mapPoints(centerdash, center);
                currMidX = centerdash[0];
                currMidY = centerdash[1];

                if(edgeJudgement(matrix)){
                    matrix.postTranslate(dx, dy);
                }
                savematrix.set(matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                //当两根手指zoom时
                if (event.getPointerCount() == 2) {
                    // Rotation: rebuilt from the snapshot, with currRotation wrapped into [-180,
                    // 180]. For example, 170 plus a 30-degree turn gives 200, which becomes -160.
                    if (isRotating&&!stopRotating&&!stop) {
                        matrix.set(savematrix);
                        float rotation = rotation(event);
                        matrix.postRotate(rotation - baseRotate, midX, midY);
                        currRotation = oldRotation + rotation - baseRotate;
                        while (currRotation > 180) {
                            currRotation -= 360;
                        }
                        while (currRotation < -180) {
                            currRotation += 360;
                        }
                        onRotate(currRotation);
                    } else if(isScaling&&!stop){
                        matrix.set(savematrix);

                        // The ratio of the current spacing to the spacing when scaling began; 300
                        // over 200 gives 1.5.
                        float scale = spacing(event) / baseValue;
                        if(scale>1){
                            scaleup=true;
                        }

                        // The scale is clamped between defaultScale and ZOOM_LIMIT times
                        // defaultScale. Hitting either bound sets stop, so the rest of this pinch
                        // is ignored.
                        if (oldScale * scale >= defaultScale) {
                            if (oldScale * scale <= defaultScale * ZOOM_LIMIT) {

                                currScale = oldScale * scale;

                                matrix.postScale(scale, scale, midX, midY);
                                onScale(currScale/defaultScale);
                            } else { //放到最大
                                currScale = defaultScale * ZOOM_LIMIT;

                                matrix.postScale((defaultScale * ZOOM_LIMIT) / oldScale, (defaultScale*ZOOM_LIMIT) / oldScale,
                                        midX, midY);
                                onScale(ZOOM_LIMIT);
                                stop=true;
                            }
                        } else { //缩小到原图大小
                            currScale = defaultScale ;

                            matrix.postScale(defaultScale / oldScale, defaultScale / oldScale, midX,
                                    midY);

                            // A pinch that starts at fit zoom and only shrinks reports onScale(0)
                            // and clears the gesture flags.
                            if(oldScale==defaultScale){
                                if(!scaleup){
                                   onScale(0);
                                   isRotating = false;
                                   isScaling = false;
                                   isMoving = false;
                                }
                            }

                            stop=true;
                        }
                    } else {
                        // Neither mode chosen yet: a turn of more than 5 degrees starts a
                        // rotation, otherwise a spacing change of more than 30 px starts a scale.
                        // The baseline is reset to the current value so the map does not jump.
                        float value = spacing(event);
                        float rotation = rotation(event);
                        if (Math.abs(rotation - baseRotate) > 5) {
                            isRotating = true;
                            baseRotate = rotation;
                        } else if (Math.abs(value - baseValue) > 30) {
                            isScaling = true;
                            baseValue = value;
                        }
                    }

                } else if (event.getPointerCount() == 1&&!stopMoving&&!isScaling&&!isRotating) {//单指点击,touch move
                    isMoving = true;
                    matrix.set(savematrix);
                    // Measured from the down point, because the matrix is rebuilt from the down
                    // snapshot on each move.
                    dx = event.getX() - last_x;
                    dy = event.getY() - last_y;
                    oldmatrix.set(matrix);

                    // The move is tested on a copy. When an edge is hit, edgeJudgement replaces dx
                    // or dy with the offset that puts the centre exactly on the limit, measured
                    // from currMidX and currMidY, and the next translate uses that value.
                    oldmatrix.postTranslate(dx, dy);
                    stop=edgeJudgement(oldmatrix);

                    matrix.postTranslate(dx, dy);
                    // After a corrected move, centerdash is re-mapped from the live matrix;
                    // ACTION_UP copies it into currMidX and currMidY.
                    if(stop){
                        stop=false;
                        matrix.mapPoints(centerdash, center);
                    }
                  onMove(dx, dy);
                }

                break;

            case MotionEvent.ACTION_UP:
                // Taps, double taps and flinks are considered only when the gesture neither
                // rotated nor scaled.
                savematrix.set(matrix);
                if (!isRotating&&!isScaling) {
                    if (isDoubleClick) {
                        setZoom(2);
                        isDoubleClick=false;
                    } else if(isMoving&&oldScale==defaultScale){
                        clickduring = System.currentTimeMillis() - clickduring;
                        if (Math.abs(dy) > midY/2) {
                            if (dy / clickduring * 1000 > FLINK_THESHOLD) {
                                onFlink(Constants.Direction.DOWN);
                            } else if (dy / clickduring * 1000 < -1 * FLINK_THESHOLD) {
                                onFlink(Constants.Direction.UP);
                            }
                        } else if(dy<10){
                            if(!stop){
                                onSingleClick(pointX0,pointY0);
                            }
                        }
                    } else if(!isMoving||(dx<=10&&dy<=10)){
                        onSingleClick(pointX0,pointY0);
                    }
                }
                isRotating = false;
                isScaling = false;
                // After a drag, the map centre computed during the last move becomes the committed
                // centre.
                if(isMoving){
                    isMoving=false;
                    currMidX=centerdash[0];
                    currMidY=centerdash[1];
                }
                break;
        }
        return true;
    }

    /**
     * Measures the distance from the view centre to the map centre under the given matrix and
     * returns true if it is out of range. Only the overflowing axis gets its dx or dy replaced;
     * the other keeps its last value.
     */
    public boolean edgeJudgement(Matrix matrix){
        boolean stop = false;
        matrix.mapPoints(centerdash, center);//mapPoints 得到currPoint的新坐标点
        cdx = centerdash[0]-midX;
        cdy = centerdash[1]-midY;
        // With no rotation, a screen width of 1080, a map width of 2000, a defaultScale of 0.54
        // and an oldScale of 1.08: wRange = (1080 + 2160 - 1080) / 2 = 1080 px.
        wRange = (Constants.getScreenWidth() + newMapWidth * oldScale - mapWidth * defaultScale) / 2;
        hRange = (Constants.getScreenHeight() + newMapHeight * oldScale - mapHeight * defaultScale/ 2) / 2;
        if (cdx < -wRange) {
            dx = midX-wRange-currMidX;
            stop = true;
        } else if (cdx > wRange) {
            dx = midX+wRange-currMidX;
            stop = true;
        }//左右边缘

        if (cdy < -hRange) {
            dy = midY-hRange-currMidY;
            stop = true;
        } else if (cdy > hRange) {
            dy = midY+hRange-currMidY;
            stop = true;
        } // 上下边缘
        return stop;
    }

    private float pointX0,pointY0,pointX1,pointY1;
    /**
     * Hit-tests a tap against the high, middle and low lists in that order, skipping layers
     * without a listener or below their show rate. A listener returning false ends dispatch, while
     * true lets later layers receive the tap too. Nothing is tested if the matrix cannot be
     * inverted.
     */
    public void onSingleClick(float transx, float transy) {
        Matrix invertMatrix = new Matrix();
        RectF resultRectF = new RectF();
        float showedScale = currScale / defaultScale;

        if (matrix.invert(invertMatrix)) {
            //以某种实现方式，得到原始点击点的坐标
            this.matrix.getValues(m);
            float[] src = new float[2];
            src[0] = transx;
            src[1] = transy;

            float[] dst = new float[2];
            // High layers are compared in map coordinates, so the tap is mapped back through the
            // inverse matrix.
            invertMatrix.mapPoints(dst, src);

            //1.first check high level layers
            if (highLayerList != null) {
                int layerCount = highLayerList.size();
                for (int i = 0; i < layerCount; ++i) {
                    Layer layer = highLayerList.get(i);
                    layer.getRotateMatrix().mapRect(resultRectF, layer.getOccupyZone());

                    if ((layer.getClickListener() != null) && showedScale >= layer.getShow_rate()) {
                        if (layer.isScaleWithMap()) {
                            if ((resultRectF.contains(dst[0], dst[1]))) {
                                if (!layer.getClickListener().onClick(layer)) {
                                    return;
                                }
                            }
                        } else {
                            if ((Constants.getScaledRect(resultRectF, currScale).contains(dst[0], dst[1]))) {
                                if (!layer.getClickListener().onClick(layer)) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            if (middleLayerList != null) {
                int layerCount = middleLayerList.size();
                for (int i = 0; i < layerCount; ++i) {
                    Layer layer = middleLayerList.get(i);
                    src[0] = layer.getMid_x();
                    src[1] = layer.getMid_y();

                    // A middle layer's box is centred on its mapped screen position and sized in
                    // screen pixels, so the test uses the raw tap point.
                    this.matrix.mapPoints(dst, src);

                    float delta_x = layer.getOccupyZone().width() / 2;
                    float delta_y = layer.getOccupyZone().height() / 2;
                    resultRectF.set(dst[0] - delta_x, dst[1] - delta_y,
                            dst[0] + delta_x, dst[1] + delta_y);

                    if (layer.getClickListener() != null && showedScale >= layer.getShow_rate() && resultRectF.contains(transx, transy)) {
                        if (!layer.getClickListener().onClick(layer)) {
                            return;
                        }
                    }
                }
            }

            if (lowLayerList != null) {
                int layerCount = lowLayerList.size();
                for (int i = 0; i < layerCount; ++i) {
                    Layer layer = lowLayerList.get(i);
                    // Low layers are drawn in screen space, so their rotated zone is compared with
                    // the raw tap point.
                    layer.getRotateMatrix().mapRect(resultRectF, layer.getOccupyZone());
                    if ((layer.getClickListener() != null) && showedScale >= layer.getShow_rate()) {
                        if (resultRectF.contains(transx, transy)) {
                            if (!layer.getClickListener().onClick(layer)) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 旋转向量，isChLen为true时按newLen调整长度
     * @return
     */
    private double [] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {

        double mathstr[]=new double[2];


        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if(isChLen){
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0]=vx;
            mathstr[1]=vy;
        }
        return mathstr;
    }



    /**
     * Draws the entire bitmap stretched into the w by h rectangle whose top-left corner is at x,
     * y.
     */
    public static void drawImage(Canvas canvas, Bitmap blt, int x, int y, int w, int h, int bx, int by) {
        Rect src = new Rect();// 图片 >>原矩形 
        Rect dst = new Rect();// 屏幕 >>目标矩形 
        src.left = bx;
        src.top = by;
        src.right = bx + w;
        src.bottom = by + h;

        dst.left = x;
        dst.top = y;
        dst.right = x + w;
        dst.bottom = y + h;
        canvas.drawBitmap(blt, null, dst, null);
    }

    // drawPath
    private void drawNavigationLine(Canvas canvas, int color) {
        mIndexstart = -1;
        mIndexend = -1;
        //路径的绘制颜色设置
        float mw = mapWidth;
        float mh = mapHeight;
        if (mPaintNaviPath == null) {
            mPaintNaviPath = new Paint(color);
            mPaintNaviPath.setStyle(Paint.Style.FILL);
            mPaintNaviPath.setStrokeWidth(4);
            mPaintNaviPath.setColor(color);
            mPaintNaviPath.setAntiAlias(false);
        }

        ArrayList<PointScale> mPointList = Constants.getgPoiScaleList();
        int pointCount = mPointList.size();

        if (pointCount == 0) {
            return;
        }

        // Each pass looks at the segment from point i to point i+1; segments of zero length on the
        // same floor are skipped.
        for (int i = 0; i < pointCount - 1; i++) { // index:跨楼层的中间点
            int index = i;
            float x = mPointList.get(index).getScaleX();
            float xTo = mPointList.get(index + 1).getScaleX();

            float y = mPointList.get(index).getScaleY();
            float yTo = mPointList.get(index + 1).getScaleY();

            if ((x == xTo && y == yTo) && mPointList.get(index).getFloor() == mPointList.get(index + 1).getFloor()) {
                continue;
            }

            // Where the route changes floor, the segment's start index is recorded if it is on the
            // current floor, and its end index if the route arrives on the current floor; both are
            // also copied into Constants.
            if (mPointList.get(index).getFloor() != mPointList.get(index + 1).getFloor() && Constants.isLayerNavigation()) {
                if (Constants.getCurrentMap().getFloorNum() == mPointList.get(index).getFloor()) {
                    mIndexstart = index;
                    Constants.mIndexstart = index;
                }
            }

            if (mPointList.get(index).getFloor() != mPointList.get(index + 1).getFloor() && Constants.isLayerNavigation()) {
                if (Constants.getCurrentMap().getFloorNum() == mPointList.get(index+1).getFloor()) {
                    mIndexend = index + 1;
                    Constants.mIndexend = index + 1;
                }
            }

            // Only segments whose first point lies on the current floor are drawn.
            if (Constants.getCurrentMap().getFloorId() == mPointList.get(index).floorID) {
                canvas.drawLine(mPointList.get(index).getScaleX() * mw, mPointList.get(index).getScaleY() * mh, mPointList.get(index + 1).getScaleX() * mw, mPointList
                        .get(index + 1).getScaleY()
                        * mh, mPaintNaviPath);
            }

        }
    }

    /**
     * Drawing order is: base map, high layers and route in map space; then middle layers, user
     * icon, low layers, dim overlay and pointer icons in screen space. Anything drawn later covers
     * what came before.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float currRate = currScale / defaultScale;
        canvas.save();
        canvas.concat(matrix);
        // 如果底图不为空，做绘图处理
        if (baseLayerType != null) {
            switch (baseLayerType) {
                case BITMAP:
                    canvas.drawBitmap(baseBmp, 0, 0, null);
                    break;
                case VECTOR:
                    canvas.drawPicture(picture);
                    break;
            }
        }
        //1.first draw high level layer
        if (highLayerList != null) {
            int layerCount = highLayerList.size();
            for (int i = 0; i < layerCount; ++i) {
                Layer layer = highLayerList.get(i);
                if (currRate >= layer.getShow_rate()) {
                    canvas.save();

                    layerMatrix.setTranslate(layer.getStart_x(), layer.getStart_y());
                    // Layers that do not scale with the map are shrunk by 1/currScale about their
                    // zone centre, so once the map matrix applies they keep a constant size: at
                    // currScale 2 the factor is 0.5, and 0.5 times 2 is 1.
                    if (!layer.isScaleWithMap()) {
                        layerMatrix.postScale(1f / currScale, 1f / currScale,  layer.getOccupyZone().centerX(), layer.getOccupyZone().centerY());
                    }

                    layerMatrix.postConcat(layer.getRotateMatrix());

                    switch (layer.getLayerType()) {
                        case BITMAP:
                            canvas.drawBitmap(layer.getBmpContent(), layerMatrix, layer.getDrawAttr());
                            break;
                        case VECTOR:
                            canvas.concat(layerMatrix);
                            canvas.drawPicture(layer.getPicture());
                            break;
                        case TEXT:
                            canvas.concat(layerMatrix);
                            // The baseline is placed at the zone height so the text sits inside
                            // the zone.
                            canvas.drawText(layer.getDrawString(), 0, layer.getOccupyZone().height(), layer.getDrawAttr());
                            break;
                    }
                    canvas.restore();
                }
            }
        }

        drawNavigationLine(canvas, Color.rgb(0x29, 0xc4, 0x00));

        canvas.restore();

        // mid_poi
        if(middleLayerList!=null){
            int layerCount=middleLayerList.size();
            // All middle-layer centres are mapped to the screen in a single mapPoints call; entry
            // i*2 is x and entry i*2+1 is y.
            float[] src=new float[layerCount*2];
            float[] dst=new float[layerCount*2];
            for(int i=0;i<layerCount;i++){
                src[i*2]=middleLayerList.get(i).getMid_x();
                src[i*2+1]=middleLayerList.get(i).getMid_y();
            }

            matrix.mapPoints(dst, src);
            for (int i=0;i<layerCount;i++) {
                Layer layer=middleLayerList.get(i);
                if(currRate >= layer.getShow_rate()){
                    canvas.save();
                    // The icon is centred on its mapped point, then scaled by its own current rate
                    // about that point, so its size does not follow the map zoom.
                    layerMatrix.setTranslate(dst[i*2] - layer.getOccupyZone().width()/2, dst[i*2+1] - layer.getOccupyZone().height()/2);

                    layerMatrix.postScale(layer.getCurrentRate(),layer.getCurrentRate(),dst[i*2],dst[i*2+1]);

                    switch (layer.getLayerType()){
                        case BITMAP:
                            canvas.drawBitmap(layer.getBmpContent(),layerMatrix, layer.getDrawAttr());
                            break;
                        case VECTOR:
                            canvas.concat(layerMatrix);
                            canvas.drawPicture(layer.getPicture());
                            break;
                        case TEXT:
                            canvas.concat(layerMatrix);
                            canvas.drawText(layer.getDrawString(), 0, layer.getOccupyZone().height(), layer.getDrawAttr());
                            break;
                    }

                    canvas.restore();
                }
                 }

            canvas.save();
            canvas.restore();
        }

        if (userIcon != null && userIcon.isVisiable()) {
            //2.draw userIcon and location accuracy range
            canvas.save();
            canvas.concat(matrix);
            canvas.save();

            // The accuracy radius on screen is at least half the icon width. With unstableRange 20
            // and currScale 2 it would be 40 px, but an icon 100 px wide raises it to 50.
            if(unstableRange*currScale<userIcon.getOccupyZone().width()/2){
                unstableRangeShow=userIcon.getOccupyZone().width()/2;
            }else{
                unstableRangeShow=unstableRange*currScale;
            }
            // The fill is drawn in map space, so the radius is divided by currScale to come out as
            // unstableRangeShow screen pixels.
            canvas.drawCircle(userIcon.getMid_x(), userIcon.getMid_y(), unstableRangeShow/currScale, lightgreenpaint);

            // The icon always keeps a constant screen size. The outline is drawn in icon space
            // and, when the rotate matrix does not scale, matches the filled circle.
            layerMatrix.setTranslate(userIcon.getStart_x(), userIcon.getStart_y());
            layerMatrix.postScale(1f / currScale, 1f / currScale, userIcon.getOccupyZone().centerX(), userIcon.getOccupyZone().centerY());
            layerMatrix.postConcat(userIcon.getRotateMatrix());

            switch (userIcon.getLayerType()) {
                case BITMAP:
                    canvas.concat(layerMatrix);
                    canvas.drawCircle(userIcon.getMid_x()-userIcon.getStart_x(), userIcon.getMid_y()-userIcon.getStart_y(), unstableRangeShow, greenpaint);
                    canvas.drawBitmap(userIcon.getBmpContent(), 0, 0, userIcon.getDrawAttr());

                    break;
                case VECTOR:
                    canvas.concat(layerMatrix);
                    canvas.drawCircle(userIcon.getMid_x()-userIcon.getStart_x(), userIcon.getMid_y()-userIcon.getStart_y(), unstableRangeShow, greenpaint);
                    canvas.drawPicture(userIcon.getPicture());
                    break;
                case TEXT:
                    canvas.concat(layerMatrix);
                    canvas.drawCircle(userIcon.getMid_x()-userIcon.getStart_x(), userIcon.getMid_y()-userIcon.getStart_y(), unstableRangeShow, greenpaint);
                    canvas.drawText(userIcon.getDrawString(), 0, userIcon.getOccupyZone().height(), userIcon.getDrawAttr());
                    break;
            }
            canvas.restore();
            canvas.restore();
        }

        //3.draw low level layer
        if (lowLayerList != null) {
            int layerCount = lowLayerList.size();
            for (int i = 0; i < layerCount; ++i) {
                Layer layer = lowLayerList.get(i);
                if (currRate >= layer.getShow_rate()) {
                    canvas.save();
                    // No map matrix is applied here, so low layers are placed by their start
                    // coordinates in view pixels and rotated about their zone centre.
                    layerMatrix.setTranslate(layer.getStart_x(), layer.getStart_y());
                    layerMatrix.postRotate(layer.getRotate(), layer.getOccupyZone().centerX(), layer.getOccupyZone().centerY());

                    switch (layer.getLayerType()) {
                        case BITMAP:
                            canvas.drawBitmap(layer.getBmpContent(), layerMatrix, layer.getDrawAttr());
                            break;
                        case VECTOR:
                            canvas.concat(layerMatrix);
                            canvas.drawPicture(layer.getPicture());
                            break;
                        case TEXT:
                            canvas.concat(layerMatrix);
                            canvas.drawText(layer.getDrawString(), 0, layer.getOccupyZone().height(), layer.getDrawAttr());
                            break;
                    }
                    canvas.restore();
                }
            }

        }
        // Dims the whole view with the alpha set by setMonkRate.
        if (isShowMonk) {
            canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), monkPaint);
        }
        // The icon's top-left corner sits at the first touch point, and also at the second touch
        // point during two-finger touches.
        if (hasPointerIcon){
            canvas.drawBitmap(pointerIcon,pointX0,pointY0,mappaint);
            if(isDoubleFinger) {
                canvas.drawBitmap(pointerIcon, pointX1, pointY1, mappaint);
            }
        }
    }

    /**
     * 触摸点在X轴上的角度,X轴正向向右重合为零度,顺时针角度为正，逆时针角度为负
     * @param event
     * @return 角度值
     */
    private float rotation(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 两触摸点间距离
     * @param event
     * @return 距离
     */
    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Empty hooks for subclasses, called during drags, zooms and rotations.
     */
    protected void onMove(float dx, float dy) {
    }

    protected void onScale(float scale) {
    }

    protected void onRotate(float rotation) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Maps the tap back through the inverse matrix and, if it lands strictly inside the base
     * image, passes the map click listener a point in map-size fractions. It always returns false
     * so it does not consume the event.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if(matrix==null){
            return false;
        }
        Matrix inverseMatrix = new Matrix(matrix);
        if (!inverseMatrix.invert(inverseMatrix)){
            return false;
        }

        float oldX = event.getX();
        float oldY = event.getY();
        float[] values = new float[9];
        inverseMatrix.getValues(values);
        // Affine mapping using the inverse matrix's values: x' = a*x + b*y + tx and y' = c*x + d*y
        // + ty.
        float newX = values[0] * oldX  + values[1] * oldY + values[2];
        float newY = values[3] * oldX + values[4] * oldY + values[5];
        if(0 < newX  && newX < mapWidth && 0 < newY && newY < mapHeight){
            //  落在地图内
            PointScale pointScale = getPointInMapBound(event);
            if (pointScale == null) {
                return false;
            }

            if (mTouchListner != null) { //  处理回调事件
                 mTouchListner.onMapClick(pointScale);
            }
        }

        // 仍返回false，不消费元素
        return false;
    }

    /**
     * Does the same conversion as a tap, but reports it through onMapLongClick; presses outside
     * the map are ignored.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        PointScale pointScale = getPointInMapBound(event);
        if (pointScale == null) {
            return;
        }
        if (mTouchListner != null) { //  处理回调事件
            mTouchListner.onMapLongClick(pointScale);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Default vertical flink handler, which prints the direction; subclasses override it.
     */
    protected void onFlink(Constants.Direction orientation) {
        System.out.println(orientation);
    }

    public int getMapWidth() {
        return (int)mapWidth;
    }

    public int getMapHeight() {
        return (int)mapHeight;
    }

    /**
     * In zoom mode, bitmap and text middle layers grow through zoomSize(1) while vector layers
     * stay as they are; otherwise every layer is reset. The mode flags change only inside the
     * loop, so an empty list leaves them unchanged.
     */
    private void ScaleMidLayer(boolean isZoom) {
        if(middleLayerList==null){
            return ;
        }

        mIsZoom=isZoom;
        //add scale
        for(Layer layer:middleLayerList){
            if(isZoom){
                switch (layer.getLayerType()){
                    case BITMAP:
                    case TEXT:
                        layer.zoomSize(1);
                        break;
                    case VECTOR:
                        break;
                }
                isSmallMode=false;
                isLargeMode=true;
            } else {
                layer.resetSize();
                isSmallMode=true;
                isLargeMode=false;
            }
        }

    }

    /**
     * Stored in map pixels and multiplied by currScale in onDraw to get the accuracy circle's
     * screen radius.
     */
    public void setUnstableRange(float rangeInDefaultScale){
        unstableRange=rangeInDefaultScale;
    }

    public void ResetMidY() {
        midY=Constants.getBaseLayoutHeight() / 2f;
    }

    public void setOnMapClickListener(EvenListner.OnMapClickListener lis) {
        this.mTouchListner = lis;
    }

    /**
     * Converts a touch to fractions of the map size, or returns null outside the map. With scale
     * 0.5 and translation (0, 690), a tap at (540, 940) maps to (1080, 500), which is (0.54, 0.5)
     * on a 2000x1000 map.
     */
    private PointScale getPointInMapBound(MotionEvent event) {
        if(matrix==null){
            return null;
        }
        Matrix inverseMatrix = new Matrix(matrix);
        if (!inverseMatrix.invert(inverseMatrix)){
            return null;
        }

        float oldX = event.getX();
        float oldY = event.getY();
        Log.d("isPointInMapBound", "oldX=" + oldX + " oldY=" + oldY);
        float[] values = new float[9];
        inverseMatrix.getValues(values);
        // 坐标系变换公式
        float newX = values[0] * oldX  + values[1] * oldY + values[2];
        float newY = values[3] * oldX + values[4] * oldY + values[5];
        // The inequalities are strict, so a touch exactly on the map border counts as outside.
        if(0 < newX  && newX < mapWidth && 0 < newY && newY < mapHeight){
            //  落在地图内
            Log.d("isPointInMapBound", "not out of bount, newX=" + newX + " newY=" + newY + " xScaleX=" + newX/mapWidth + " scasleY=" + newY/mapHeight);
            return new PointScale(newX / mapWidth, newY / mapHeight);
        } else {
            //  落在地图外
            Log.d("isPointInMapBound", "out of bount, newX=" + newX + " newY=" + newY);
            return null;
        }
    }

    /**
     * Static flag, set by initBaseLayoutAttrs and shared by all instances.
     */
    public static boolean isBaseInited() {
        return baseInited;
    }

    public static void setBaseInited(boolean baseInited) {
        BaseLayer.baseInited = baseInited;
    }

    /**
     * Null until the first draw unless a paint is set here; a paint set here is kept as is,
     * because drawNavigationLine creates one only when none exists.
     */
    public Paint getPaintNaviPath() {
        return mPaintNaviPath;
    }

    public void setPaintNaviPath(Paint mPaintNaviPath) {
        this.mPaintNaviPath = mPaintNaviPath;
    }
}
