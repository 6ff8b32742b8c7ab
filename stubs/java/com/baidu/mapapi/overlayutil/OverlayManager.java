package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.OnPolylineClickListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK demo's OverlayManager (not served): a group of overlays a
 * subclass describes, added to and removed from the map together (from any thread).
 */
public abstract class OverlayManager implements OnMarkerClickListener, OnPolylineClickListener {

	BaiduMap mBaiduMap;
	/** The options of the overlays on the map, in the order of {@link #mOverlayList}. */
	final List<OverlayOptions> mOverlayOptionList = new ArrayList<OverlayOptions>();
	final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** The overlays this manager adds. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** Removes the overlays added before, then adds the current ones. */
	public final synchronized void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayOptionList.add(option);
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final synchronized void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayOptionList.clear();
		mOverlayList.clear();
	}

	/** Moves and zooms the map to show all of this manager's markers. */
	public void zoomToSpan() {
		if (mBaiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean any = false;
		synchronized (this) {
			for (Overlay overlay : mOverlayList) {
				if (overlay instanceof Marker) {
					builder.include(((Marker) overlay).getPosition());
					any = true;
				}
			}
		}
		if (any) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
