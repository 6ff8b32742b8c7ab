/*
 * One drawable map element holding a bitmap, an SVG picture or a text string, placed relative to
 * the base canvas. Each content setter records the layer type, a top-left start point, a centre
 * point and OccupyZone, all taken from the content's size. Later moves, zooms and rotations work
 * from those stored values. order drives the sorting in qSort, while priority, visibility, the
 * base-layer flag and the click listener are stored here for other code to read.
 */
package com.prirarix.indoor.indoormapsdk.layer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.larvalabs.svgandroid.SVG;
import com.prirarix.indoor.indoormapsdk.common.Draw_Priority;
import com.prirarix.indoor.indoormapsdk.common.LayerType;

public class Layer {
    private LayerType layerType;
    private Paint drawAttr;
    private Bitmap bmpContent;
    private SVG svgContent;
    private String drawString;

    private float start_x, start_y;// 相对于基准画布的左上角坐标
    private float mid_x, mid_y;// 相对于基准画布的中心坐标
    private float show_rate = 0.5f;

    private float rotate = 0f;// 旋转角度（顺时针）
    private Matrix rotateMatrix = new Matrix();//控制旋转;
    private boolean scaleWithMap;//是否与地图一起缩放
    private Picture picture;

    private EvenListner.OnLayerClickListener listener;

    /**
     * Shared by every text layer given a null paint, so changing it alters all such layers at
     * once.
     */
    protected static Paint defaultPaint;

    static {
        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultPaint.setTextSize(28.0f);
        defaultPaint.setColor(Color.BLACK);
    }

    /**
     * New layers start invisible until setVisiable(true).
     */
    private boolean visiable = false;
    private boolean inBaseLayer;//是否图元

    /**
     * Hit and layout rectangle in base-canvas coordinates. Setters change its bounds in place, and
     * getOccupyZone hands out this same object.
     */
    private RectF OccupyZone = new RectF();

    /**
     * -1 means no original zone is saved. zoomSize sets it to 1 when it copies OccupyZone into
     * defaultOccupyRectF, and resetSize sets it back to -1.
     */
    private float defaultSize = -1;
    private RectF defaultOccupyRectF = new RectF();
    /**
     * Starts at 0.5, so a first zoomSize(0.5) returns early and saves nothing.
     */
    private float currentRate = 0.5f;

    public RectF getOccupyZone() {
        return OccupyZone;
    }


    public Draw_Priority getPriority() {
        return priority;
    }


    private Draw_Priority priority;

    public void setPriority(Draw_Priority level) {
        this.priority = level;
    }

    public Layer(Draw_Priority priority) {
        this.priority = priority;
    }

    public Bitmap getBmpContent() {
        return bmpContent;
    }

    /**
     * Puts the bitmap's top-left at (start_x, start_y). The width is halved with integer division,
     * so a 25-pixel-wide bitmap at start_x 10 gets mid_x 22.
     */
    public void setBmpContent(Bitmap bitmap, float start_x, float start_y,
                              Paint paint) {
        this.bmpContent = bitmap;

        this.layerType = LayerType.BITMAP;
        this.drawAttr = paint;
        this.start_x = start_x;
        this.start_y = start_y;
        this.mid_x = bitmap.getWidth() / 2 + start_x;
        this.mid_y = bitmap.getHeight() / 2 + start_y;

        OccupyZone.set(start_x, start_y, start_x + bitmap.getWidth(),
                start_y + bitmap.getHeight());
    }

    /**
     * Centres the bitmap on (mid_x, mid_y). For example, a 40×20 bitmap at (100,50) starts at
     * (80,40) and occupies (80,40,120,60).
     */
    public void setBmpContentMid(Bitmap bitmap, float mid_x, float mid_y,
                              Paint paint) {
        this.bmpContent = bitmap;

        this.layerType = LayerType.BITMAP;
        this.drawAttr = paint;
        this.start_x = mid_x-bitmap.getWidth() / 2;
        this.start_y = mid_y-bitmap.getHeight() / 2;
        this.mid_x = mid_x;
        this.mid_y = mid_y;
        OccupyZone.set(start_x, start_y, start_x + bitmap.getWidth(),
                start_y + bitmap.getHeight());
    }

    /**
     * Centres horizontally but puts the top edge at mid_y, so the bitmap and OccupyZone hang below
     * the given point.
     */
    public void setLineBmpContentMid(Bitmap bitmap, float mid_x, float mid_y,
                                 Paint paint) {
        this.bmpContent = bitmap;

        this.layerType = LayerType.BITMAP;
        this.drawAttr = paint;
        this.start_x = mid_x-bitmap.getWidth() / 2;
        this.start_y = mid_y;
        this.mid_x = mid_x;
        this.mid_y = mid_y;
        OccupyZone.set(start_x, start_y, start_x + bitmap.getWidth(),
                start_y + bitmap.getHeight());
    }

    /**
     * Placed like setBmpContentMid, but OccupyZone reaches one more bitmap height below the image.
     * For example, a 20×20 bitmap at (100,50) occupies (90,40,110,80).
     */
    public void setSearchBmpContentMid(Bitmap bitmap, float mid_x, float mid_y,
                                 Paint paint) {
        this.bmpContent = bitmap;

        this.layerType = LayerType.BITMAP;
        this.drawAttr = paint;
        this.start_x = mid_x-bitmap.getWidth() / 2;
        this.start_y = mid_y-bitmap.getHeight() / 2;
        this.mid_x = mid_x;
        this.mid_y = mid_y;
        OccupyZone.set(start_x, start_y, start_x + bitmap.getWidth(),
                start_y + bitmap.getHeight()*2);
    }


    public SVG getSvgContent() {
        return svgContent;
    }

    /**
     * svg must not be null, since its picture is read at once. Picture sizes are ints, so the
     * centre uses integer halves.
     */
    public void setSvgContent(SVG svg, float start_x, float start_y) {
        this.svgContent = svg;
        this.picture = svg.getPicture();

        this.layerType = LayerType.VECTOR;

        this.start_x = start_x;
        this.start_y = start_y;
        this.mid_x = picture.getWidth() / 2 + start_x;
        this.mid_y = picture.getHeight() / 2 + start_y;

        OccupyZone.set(start_x, start_y, start_x + picture.getWidth(),
                start_y + picture.getHeight());

    }
    public void setSvgContentMid(SVG svg, float mid_x, float mid_y) {
        this.svgContent = svg;
        this.picture = svg.getPicture();

        this.layerType = LayerType.VECTOR;

        this.start_x = mid_x-picture.getWidth() / 2;
        this.start_y = mid_y-picture.getHeight() / 2;
        this.mid_x = mid_x;
        this.mid_y = mid_y;

        OccupyZone.set(start_x, start_y, start_x + picture.getWidth(),
                start_y + picture.getHeight());

    }

    public Picture getPicture() {
        return picture;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    private int order;

    public LayerType getLayerType() {
        return layerType;
    }

    public Paint getDrawAttr() {
        return drawAttr;
    }

    protected void setDrawPaint(Paint paint) {
        this.drawAttr = paint;
    }

    public String getDrawString() {
        return drawString;
    }

    public float getCurrentRate() {
        return currentRate;
    }

    /**
     * Scales OccupyZone about the stored centre, and the first call saves the unscaled zone for
     * resetSize. Each call scales the zone as it stands, so rates compound. For example, a 100×40
     * zone centred at (50,20) becomes (10,4,90,36) at rate 0.8, and a later rate 0.5 turns that
     * 80×32 zone into 40×16.
     */
    public void zoomSize(float rate) {
        if(currentRate == rate) { return;}
        if(defaultSize == -1){
            defaultSize = 1f;
            defaultOccupyRectF.set(OccupyZone);
        }
        this.currentRate = rate;
        float halfWidth = (OccupyZone.width()/2)*currentRate;
        float halfHeight = (OccupyZone.height() /2)*currentRate;
        OccupyZone.set(mid_x - halfWidth , mid_y-halfHeight, mid_x + halfWidth, mid_y+halfHeight);
    }

    /**
     * Restores the zone saved by the first zoomSize and sets currentRate back to 0.5. It does
     * nothing if no zoom has saved a zone since the last reset.
     */
    public void resetSize() {
        if(defaultSize == -1) return;
        OccupyZone.set(defaultOccupyRectF);
        defaultSize = -1;
        currentRate = 0.5f;
    }

    /**
     * start_y is the text baseline, so OccupyZone spans from the text size above the baseline down
     * to it. Its width comes from measureText on the chosen paint.
     */
    public void setDrawString(String drawString, float start_x, float start_y,
                              Paint paint) {
        this.drawString = drawString;

        this.layerType = LayerType.TEXT;
        if (paint == null) {
            paint = defaultPaint;
        }
        this.drawAttr = paint;
        this.start_x = start_x;
        this.start_y = start_y;
        this.mid_x = start_x + paint.measureText(drawString) / 2.0f;
        this.mid_y = start_y - paint.getTextSize() / 2.0f;

        OccupyZone.set(start_x, start_y - paint.getTextSize(),
                start_x + paint.measureText(drawString), start_y);

    }
    /**
     * Turns the centre into a baseline start. For example, with text size 28 and centre y 100,
     * start_y is 114 and the zone spans y 86 to 114.
     */
    public void setDrawStringMid(String drawString, float mid_x, float mid_y,
                              Paint paint) {
        this.drawString = drawString;

        this.layerType = LayerType.TEXT;
        if (paint == null) {
            paint = defaultPaint;
        }
        this.drawAttr = paint;
        this.start_x = mid_x-paint.measureText(drawString) / 2.0f;
        this.start_y = mid_y + paint.getTextSize()/2.0f;
        this.mid_x = mid_x;
        this.mid_y = mid_y;

        OccupyZone.set(start_x, start_y - paint.getTextSize(),
                start_x + paint.measureText(drawString), start_y);

    }

    public float getStart_x() {
        return start_x;
    }

    public float getStart_y() {
        return start_y;
    }

    public float getShow_rate() {
        return show_rate;
    }

    public void setShow_rate(float show_rate) {
        this.show_rate = show_rate;
    }

    public float getRotate() {
        return rotate;
    }

    public float getMid_x() {
        return mid_x;
    }

    public float getMid_y() {
        return mid_y;
    }

    public boolean isScaleWithMap() {
        return scaleWithMap;
    }

    public void setScaleWithMap(boolean scaleWithMap) {
        this.scaleWithMap = scaleWithMap;
    }

    /*
     * 设置绘画内容坐标
     */
    public void setLocation(float x, float y) {
        // Moves the top-left to (x, y) and keeps the zone size, deriving the centre from that
        // size. rotateMatrix keeps the pivot it had before this call.
        this.start_x = x;
        this.start_y = y;
        this.mid_x = x + OccupyZone.width()/2;
        this.mid_y = y + OccupyZone.height() / 2;
        float width = OccupyZone.width();
        float height = OccupyZone.height();
        OccupyZone.set(start_x, start_y, start_x + width,
                start_y + height);
    }
    /**
     * Centres the current zone on (x, y), then re-applies the current rotation so rotateMatrix
     * pivots on the new centre.
     */
    public void setMidLocation(float x, float y) {

        this.mid_x= x;
        this.mid_y= y;

        this.start_x = x-OccupyZone.width()/2;
        this.start_y = y-OccupyZone.height()/2;

        setRotate(rotate);

        float width = OccupyZone.width();
        float height = OccupyZone.height();
        OccupyZone.set(start_x, start_y, start_x + width,
                start_y + height);
    }
/**设置旋转**/
    public void setRotate(float rotate) {
        // The pivot is mid_x and mid_y as they stand now, so set the content or position before
        // rotating.
        this.rotate = rotate;
        rotateMatrix.setRotate(rotate, mid_x, mid_y);
    }

    public Matrix getRotateMatrix() {
        return rotateMatrix;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean isVisiable) {
        this.visiable = isVisiable;
    }


    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    public boolean isInBaseLayer() {
        return inBaseLayer;
    }

    public void setInBaseLayer(boolean inBaseLayer) {
        this.inBaseLayer = inBaseLayer;
    }


    public void setOnClickListener(EvenListner.OnLayerClickListener listener){
        this.listener = listener;
    }

    public EvenListner.OnLayerClickListener getClickListener(){
        return listener;
    }
}
