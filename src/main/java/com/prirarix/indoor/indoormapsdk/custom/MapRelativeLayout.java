/*
 * A RelativeLayout that reports each size change to one optional SizeChangeListener before running
 * RelativeLayout's own handling, so the owner can react when the map container is resized.
 */
package com.prirarix.indoor.indoormapsdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MapRelativeLayout extends RelativeLayout {
    public MapRelativeLayout(Context context) {
        super(context);
    }

    public MapRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    SizeChangeListener sizeChangeListener;

    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With no listener set, the change goes straight to the superclass.
        if(sizeChangeListener != null){
            sizeChangeListener.sizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
