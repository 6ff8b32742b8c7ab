// Stand-in for the Baidu map SDK, which no registry here serves (see the class comment).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (not served; no map is drawn): keeps the overlays,
 * the tile layers (kept by clear()), the map status (clamped by the zoom limits and the status
 * limits), the my-location state and one listener of each kind (a setter replaces the previous
 * one). Taps come from the MapView: on a marker icon onMarkerClick, on an image info window
 * onInfoWindowClick, elsewhere onMapClick, through a Web-Mercator projection of the status.
 * The tile layers of a FileTileProvider are drawn below the overlays: at the provider's level
 * nearest the zoom, tile (x, y) of level z covers the Mercator metres [x, x+1) · 256 · 2^(18−z)
 * east and [y, y+1) · 256 · 2^(18−z) north of (0°, 0°), limited to the layer's bounds.
 * Overlays may be added and removed from any thread.
 */
public class BaiduMap {

	/** Side of a marker's tap box, in px, when its icon has no image. */
	private static final int DEFAULT_ICON_SIZE = 48;

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<TileOverlay> tileLayers = new ArrayList<TileOverlay>();
	private final UiSettings uiSettings = new UiSettings();

	private LatLng target = new LatLng(0, 0);
	private float zoom = 12f;
	private float overlook = 0f;
	private float maxZoom = 21f;
	private float minZoom = 3f;
	private LatLngBounds statusLimits;

	private boolean poiShown = true;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private InfoWindow infoWindow;

	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private OnMapTouchListener mapTouchListener;
	private OnMarkerDragListener markerDragListener;
	private boolean loaded;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlay.zIndex = options.zIndex;
		synchronized (overlays) {
			overlays.add(overlay);
		}
		changed();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		synchronized (overlays) {
			overlays.remove(overlay);
		}
		overlay.map = null;
		changed();
	}

	public final TileOverlay addTileLayer(TileOverlayOptions options) {
		TileOverlay layer = new TileOverlay(this, options);
		synchronized (tileLayers) {
			tileLayers.add(layer);
		}
		changed();
		return layer;
	}

	void removeTileLayer(TileOverlay layer) {
		synchronized (tileLayers) {
			tileLayers.remove(layer);
		}
		changed();
	}

	/** Removes the overlays and the info window; tile layers stay. */
	public final void clear() {
		synchronized (overlays) {
			for (Overlay o : overlays) {
				o.map = null;
			}
			overlays.clear();
		}
		hideInfoWindow();
		changed();
	}

	public final void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/**
	 * Applies the update at once, the same as setMapStatus; the Baidu SDK animates the change over
	 * a short time instead.
	 */
	public final void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	public final void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		clampStatus();
	}

	public final void setMapStatusLimits(LatLngBounds bounds) {
		statusLimits = bounds;
		clampStatus();
	}

	/**
	 * The flag is only stored and read nowhere in this stub; the Baidu SDK shows or hides the base
	 * map's POI labels with it.
	 */
	public final void showMapPoi(boolean show) {
		poiShown = show;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void showInfoWindow(final InfoWindow window) {
		runOnMain(new Runnable() {
			public void run() {
				infoWindow = window;
				view.hostInfoWindow(window);
			}
		});
	}

	public final void hideInfoWindow() {
		runOnMain(new Runnable() {
			public void run() {
				infoWindow = null;
				view.hostInfoWindow(null);
			}
		});
	}

	/**
	 * Stored only, never read in this stub; in the Baidu SDK this turns the my-location layer on
	 * or off.
	 */
	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		changed();
	}

	/**
	 * The configuration is stored but never used here; the Baidu SDK uses it for the my-location
	 * icon and its follow mode.
	 */
	public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	/**
	 * The listener is kept but never called, as no marker is ever dragged in this stub; the Baidu
	 * SDK reports drag start, progress and end of draggable markers.
	 */
	public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/** The callback fires once, after the map view's first layout. */
	public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (view.isLaidOut()) {
			main.post(new Runnable() {
				public void run() {
					laidOut();
				}
			});
		}
	}

	// ---- for MapView ----

	void laidOut() {
		if (!loaded && mapLoadedCallback != null) {
			loaded = true;
			mapLoadedCallback.onMapLoaded();
		}
	}

	void touched(MotionEvent event) {
		if (mapTouchListener != null) {
			mapTouchListener.onTouch(event);
		}
	}

	void tapped(float x, float y) {
		InfoWindow window = infoWindow;
		if (window != null && window.image != null) {
			PointF p = toScreen(window.position);
			Bitmap b = window.image.getBitmap(view.getContext());
			int w = b != null ? b.getWidth() : DEFAULT_ICON_SIZE, h = b != null ? b.getHeight() : DEFAULT_ICON_SIZE;
			float bottom = p.y + window.yOffset;
			if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= bottom - h && y <= bottom) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
				return;
			}
		}
		Marker hit = null;
		synchronized (overlays) {
			for (Overlay o : overlays) {
				if (o instanceof Marker && (hit == null || o.zIndex >= hit.zIndex) && onIcon((Marker) o, x, y)) {
					hit = (Marker) o;
				}
			}
		}
		if (hit != null) {
			if (markerClickListener != null) {
				markerClickListener.onMarkerClick(hit);
			}
		} else if (mapClickListener != null) {
			mapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	private boolean onIcon(Marker marker, float x, float y) {
		if (marker.position == null) {
			return false;
		}
		PointF p = toScreen(marker.position);
		Bitmap b = marker.icon != null ? marker.icon.getBitmap(view.getContext()) : null;
		int w = b != null ? b.getWidth() : DEFAULT_ICON_SIZE, h = b != null ? b.getHeight() : DEFAULT_ICON_SIZE;
		return x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y;
	}

	/** Screen position of a point: Web Mercator, 256 px world at zoom 0, status target in the middle. */
	PointF toScreen(LatLng point) {
		double world = 256 * Math.pow(2, zoom);
		return new PointF((float) ((mercX(point.longitude) - mercX(target.longitude)) * world + view.getWidth() / 2.0),
				(float) ((mercY(point.latitude) - mercY(target.latitude)) * world + view.getHeight() / 2.0));
	}

	LatLng fromScreen(float x, float y) {
		double world = 256 * Math.pow(2, zoom);
		double mx = mercX(target.longitude) + (x - view.getWidth() / 2.0) / world;
		double my = mercY(target.latitude) + (y - view.getHeight() / 2.0) / world;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, mx * 360 - 180);
	}

	/** Redraws and, as the info window follows its point, lays out again. */
	void changed() {
		view.postInvalidate();
		if (infoWindow != null) {
			main.post(new Runnable() {
				public void run() {
					view.requestLayout();
				}
			});
		}
	}

	// ---- tiles ----

	/** Side of the earth's sphere used by the Mercator metres of the tile numbering. */
	private static final double EARTH_RADIUS = 6378137;

	private final Map<String, Bitmap> tiles = new HashMap<String, Bitmap>();

	void drawTiles(Canvas canvas) {
		List<TileOverlay> layers;
		synchronized (tileLayers) {
			layers = new ArrayList<TileOverlay>(tileLayers);
		}
		for (TileOverlay layer : layers) {
			if (!(layer.options.tileProvider instanceof FileTileProvider)) {
				continue;
			}
			FileTileProvider provider = (FileTileProvider) layer.options.tileProvider;
			int level = Math.max(provider.getMinDisLevel(), Math.min(provider.getMaxDisLevel(), Math.round(zoom)));
			double side = 256 * Math.pow(2, 18 - level);
			LatLng nw = fromScreen(0, 0), se = fromScreen(view.getWidth(), view.getHeight());
			double west = nw.longitude, east = se.longitude, north = nw.latitude, south = se.latitude;
			LatLngBounds b = layer.options.bounds;
			if (b != null) {
				west = Math.max(west, b.southwest.longitude);
				east = Math.min(east, b.northeast.longitude);
				south = Math.max(south, b.southwest.latitude);
				north = Math.min(north, b.northeast.latitude);
			}
			for (int x = (int) Math.floor(metresX(west) / side); x <= (int) Math.floor(metresX(east) / side) && west < east; x++) {
				for (int y = (int) Math.floor(metresY(south) / side); y <= (int) Math.floor(metresY(north) / side) && south < north; y++) {
					Bitmap tile = tile(provider, x, y, level);
					if (tile != null) {
						PointF topLeft = toScreen(fromMetres(x * side, (y + 1) * side));
						PointF bottomRight = toScreen(fromMetres((x + 1) * side, y * side));
						canvas.save();
						if (b != null) {
							PointF bnw = toScreen(new LatLng(b.northeast.latitude, b.southwest.longitude));
							PointF bse = toScreen(new LatLng(b.southwest.latitude, b.northeast.longitude));
							canvas.clipRect(bnw.x, bnw.y, bse.x, bse.y);
						}
						canvas.drawBitmap(tile, null, new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y), null);
						canvas.restore();
					}
				}
			}
		}
	}

	/** The provider's tile as a bitmap (its data: width · height ARGB_8888 pixels), kept once read. */
	private Bitmap tile(FileTileProvider provider, int x, int y, int level) {
		String key = System.identityHashCode(provider) + "/" + level + "/" + x + "/" + y;
		if (!tiles.containsKey(key)) {
			Tile t = provider.getTile(x, y, level);
			Bitmap bitmap = null;
			if (t != null && t.data != null && t.width > 0 && t.height > 0) {
				bitmap = Bitmap.createBitmap(t.width, t.height, Bitmap.Config.ARGB_8888);
				bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(t.data));
			}
			tiles.put(key, bitmap);
		}
		return tiles.get(key);
	}

	private static double metresX(double lng) {
		return Math.toRadians(lng) * EARTH_RADIUS;
	}

	private static double metresY(double lat) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
	}

	private static LatLng fromMetres(double x, double y) {
		return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2), Math.toDegrees(x / EARTH_RADIUS));
	}

	// ---- status ----

	private static double mercX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercY(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private synchronized void apply(MapStatusUpdate update) {
		if (update.bounds != null) {
			LatLngBounds b = update.bounds;
			target = b.getCenter();
			int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
			int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
			double dx = (mercX(b.northeast.longitude) - mercX(b.southwest.longitude)) * 256;
			double dy = (mercY(b.southwest.latitude) - mercY(b.northeast.latitude)) * 256;
			double fit = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
			if (fit != Double.MAX_VALUE) {
				zoom = (float) (Math.log(fit) / Math.log(2));
			}
		}
		MapStatus s = update.status;
		if (s != null) {
			if (s.target != null) {
				target = s.target;
			}
			if (!Float.isNaN(s.zoom)) {
				zoom = s.zoom;
			}
			if (!Float.isNaN(s.overlook)) {
				overlook = s.overlook;
			}
		}
		clampStatus();
	}

	private synchronized void clampStatus() {
		zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
		if (statusLimits != null) {
			target = new LatLng(
					Math.max(statusLimits.southwest.latitude, Math.min(statusLimits.northeast.latitude, target.latitude)),
					Math.max(statusLimits.southwest.longitude, Math.min(statusLimits.northeast.longitude, target.longitude)));
		}
		changed();
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			main.post(r);
		}
	}

	// ---- listeners ----

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		/**
		 * Never called by this stub, whose tapped reports only onMapClick; the Baidu SDK calls
		 * this when a point of interest on the base map is tapped.
		 */
		void onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}
}
