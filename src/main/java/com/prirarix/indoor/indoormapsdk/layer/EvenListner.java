/*
 * Groups the map view's callback interfaces in one place. They cover layer clicks, map click, long
 * click and double click with a PointScale position, raw touch events, map-loaded and my-location
 * notifications, and snapshot bitmaps.
 */
package com.prirarix.indoor.indoormapsdk.layer;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.prirarix.webservice.gis.entity.PointScale;

public interface EvenListner {
    public interface OnLayerClickListener {
        public boolean onClick(Layer layer);
    }

    public interface OnMapClickListener {
        public void onMapClick(PointScale point);
        public void onMapLongClick(PointScale point);
    }

    public interface OnMapDoubleClickListener {
        public void onMapDoubleClick(PointScale point);
    }

    public interface OnMapLoadedCallback {
        public void onMapLoaded();
    }

    /**
     * Declares no methods, so it can only mark an implementing type.
     */
    public interface OnMapDrawFrameCallback {
    }

    public interface OnMapTouchListener {
        public void onTouch(MotionEvent event);
    }
    public interface OnMyLocationClickListener{
        public boolean onMyLocationClick();
    }

    public interface SnapshotReadyCallback {
        public void onSnapshotReady(Bitmap bitmap);
    }


}
