/*
 * Custom View that sorts touch gestures into a click, a long click, or a drag or pinch that
 * reports nothing, calling back through SingleOnClick when the last finger lifts. ACTION_DOWN
 * records the press time. Later moves and a second finger clear downTime or set isMoved and
 * isZoom, and ACTION_UP reads those fields to decide which callback runs, if any. Along the way,
 * single-finger drags compute a clamped step, and pinches keep scale between minScale and four
 * times minScale, each requesting a redraw.
 */
package com.prirarix.indoorsdk.common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单击与长按事件
 */
public class LongClickAndClick extends View {


    private float scale;
    private float minScale;
    private float scaleRatio;
    private float movedDistanceX;
    private float movedDistanceY;
    private float contentWidth;  // 地图的宽度
    private float contentHeight;// 地图的高度
    private float offsetX;
    private float offsetY;
    private float midX;
    private float midY;
    private int viewWidth;
    private int viewHeight;
    private double lastDistance;
    private Matrix drawMatrix;
    private float lastX = -1;
    private float lastY = -1;
    private int mode = STATUS_INIT;

    /**
     * Receives the click and long-click callbacks; when null, gestures are still tracked but
     * nothing is reported.
     */
    public SingleOnClick myOnclick;

    boolean isMoved = false;
    long downTime = -1;
    public static final int STATUS_INIT = 1;

    public static final int STATUS_ZOOM_OUT = 2;
    /**
     * 当前模式变焦模式
     */
    public static final int STATUS_ZOOM_IN = 3;
    /**
     * 当前模式移动模式
     */
    public static final int STATUS_MOVE = 4;

    /**
     * 长按时间
     */
    public static final int LONGPASSTIME = 300;
    /**
     * 是否正在缩放
     */
    public boolean isZoom = false;

    public LongClickAndClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawMatrix = new Matrix();

    }

    public interface SingleOnClick {
       void onLongClick();
       void onClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("ACTION_DOWN:  ");
                // Returning true claims the gesture, so its later events come to this view.
                isMoved = false;
                downTime = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pointer count includes the new finger, so 2 means a pinch is starting: its
                // opening span is saved, and the gesture can no longer end in a click.
                if (event.getPointerCount() == 2) {
                    isMoved = true;
                    lastDistance = spacing(event);
                }
                System.out.println("ACTION_POINTER_DOWN:  ");
                return false;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {//拖动时手指个数为1
                    System.out.println("ACTION_P拖动 == 1  ");

                    float x = event.getX();
                    float y = event.getY();
                    // The first move after a reset uses its own position as the last one, so its
                    // step is zero rather than a jump from a stale point.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    mode = STATUS_MOVE;
                    movedDistanceX = x - lastX;
                    movedDistanceY = y - lastY;
                    // Any real movement clears downTime, which rules out a click or long click on
                    // release; a step that is later clamped to 0 below still counts.
                    if (movedDistanceX != 0 || movedDistanceY != 0) {
                        downTime = -1;
                    }

                    // 进行边界检查，不允许将图片拖出边界
                    if (offsetX + movedDistanceX > 0) {
                        movedDistanceX = 0;
                    } else if (viewWidth - (offsetX + movedDistanceX) > contentWidth) {
                        movedDistanceX = 0;
                    }

                    if (offsetY + movedDistanceY > 0) {
                        movedDistanceY = 0;
                    } else if (viewHeight - (offsetY + movedDistanceY) > contentHeight) {
                        movedDistanceY = 0;
                    }

                    invalidate();
                    lastX = x;
                    lastY = y;

                    System.out.println(isZoom+"ACTION_P拖动 == 1 " + " movedDistanceX: " + movedDistanceX + " movedDistanceY : "
                            + movedDistanceY);
                    isMoved = true;
                    // The first single-finger move after a pinch only clears isZoom and leaves
                    // isMoved set.
                    if (isZoom) {
                        isZoom = false;
                        return false;
                    }
                    // While downTime is still set, every step so far was zero, so isMoved goes
                    // back to false and a still finger can still click.
                    if (downTime != -1) {
                        isMoved = false;
                    } else {
                        downTime = -1;
                    }
                    isZoom = false;
                } else if (event.getPointerCount() == 2) {
                    // 手指缩放，当前有两个手指按在屏幕上时，计算两指之间的距离
                    System.out.println("ACTION_缩放: == 2  ");

                    calculateMidPoint(event);
                    double distance = spacing(event);
                    if (distance > lastDistance) {
                        mode = STATUS_ZOOM_OUT;
                    } else {
                        mode = STATUS_ZOOM_IN;
                    }
                    // 进行缩放倍数检查，最大只允许将图片放大4倍，最小可以缩小到初始化比例
                    if ((mode == STATUS_ZOOM_OUT && scale < minScale * 4)
                            || (mode == STATUS_ZOOM_IN && scale > minScale)) {
                        // Scale follows the span ratio and is then clamped: with minScale 1, scale
                        // 1.5 and a span growing from 150 to 500, the ratio 3.33 gives 5, which is
                        // cut to 4. lastDistance updates only here, so at a limit the base span
                        // stays fixed.
                        scaleRatio = (float) (distance / lastDistance);
                        scale = scale * scaleRatio;
                        if (scale > (minScale * 4)) {
                            scale = minScale * 4;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }

                        invalidate();
                        lastDistance = distance;
                    }
                    isZoom = true;
                    isMoved = true;
                    downTime = -1;
                }
                return true;

            case MotionEvent.ACTION_POINTER_UP://离开屏幕的手指数 为 2的时候，把lastX和lastY 置为-1
                System.out.println("ACTION_POINTER_UP: ==1  ");
                // The count still includes the lifting finger, so 2 means one finger remains;
                // resetting lastX and lastY keeps its next move from jumping.
                if (event.getPointerCount() == 2) {
                    System.out.println("ACTION_POINTER_UP: ==2  ");
                    lastX = -1;
                    lastY = -1;
                    return false;
                }
                isMoved = false;
                return true;
            case MotionEvent.ACTION_UP:
                System.out.println("ACTION_UP:  " + isMoved);
                lastX = -1;
                lastY = -1;
                if (myOnclick != null) {

                    // 移动过则不处理点击
                    if (!isMoved) {
                        long upTime = System.currentTimeMillis();
                        // A press counts as long when held at least LONGPASSTIME ms without
                        // moving: down at 0 and up at 400 calls onLongClick, while up at 150 calls
                        // onClick.
                        if (downTime != -1 && (upTime - downTime) >= LONGPASSTIME) {
                            if (myOnclick != null) {
                                myOnclick.onLongClick();
                            }
                        } else {
                            myOnclick.onClick();
                        }
                    }
                }

                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 计算两个手指之间的距离
     *
     * @param event
     *            触摸事件
     * @return 两个手指之间的距离
     */
    private double spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so at least two fingers must be down.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指的中点的坐标
     *
     * @param event
     *            触摸事件
     */
    private void calculateMidPoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        midX = (x0 + x1) / 2;
        midY = (y0 + y1) / 2;
    }


    public SingleOnClick getMyOnclick() {
        return myOnclick;
    }

    public void setMyOnclick(SingleOnClick myOnclick) {
        this.myOnclick = myOnclick;
    }
}
