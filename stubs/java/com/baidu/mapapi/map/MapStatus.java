package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatus (not served): centre, zoom level and overlook. A
 * value not given to the Builder keeps the map's current one.
 */
public final class MapStatus {

	final LatLng target;
	final float zoom;
	final float overlook;

	MapStatus(LatLng target, float zoom, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.overlook = overlook;
	}

	public static final class Builder {
		private LatLng target;
		private float zoom = Float.NaN;
		private float overlook = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, overlook);
		}
	}
}
