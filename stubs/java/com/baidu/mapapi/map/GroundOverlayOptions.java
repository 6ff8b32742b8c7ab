package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's GroundOverlayOptions (not served): an image over a box, kept
 * as a plain Overlay.
 */
public final class GroundOverlayOptions extends OverlayOptions {

	LatLngBounds bounds;
	BitmapDescriptor image;
	float transparency = 1f;

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		this.transparency = transparency;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Overlay();
	}
}
