/*
 * A Layer that also carries the POI it draws, fixed at construction, and lets callers restyle its
 * paint.
 */
package com.prirarix.indoor.indoormapsdk.layer;

import android.graphics.Paint;

import com.prirarix.indoor.indoormapsdk.common.Draw_Priority;
import com.prirarix.webservice.gis.entity.POI;

public class POILayer extends Layer {
    private POI mPOI;
    public POILayer(Draw_Priority level, POI poi) {
        super(level);
        this.mPOI = poi;
    }

    public POI getPOI(){
        return mPOI;
    }
    /**
     * POI样式调整
     * @param paint
     */
    public void setPoiPaint(Paint paint) {
        // A later content setter such as setBmpContent or setDrawString replaces this paint with
        // its own.
        this.setDrawPaint(paint);
    }

}
