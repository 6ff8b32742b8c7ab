package com.ls.widgets.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.interfaces.TileManagerDelegate;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.providers.HttpTileProvider;
import com.ls.widgets.map.providers.TileProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mAppWidget offline map library's MapWidget (not served; the project holds a
 * changed copy of the library's tile provider): a View showing a tiled map of width x height px.
 * Zoom level z shows the map at scale 2^(z - max), max being the config's top zoom level limit,
 * in 256-px tiles named (z, col, row) that the project's HttpTileProvider is asked for. Layers of
 * MapObjects are drawn over the tiles. A drag scrolls within the map, a double tap or a pinch
 * zooms one level within the config's limits, a tap is hit-tested into a MapTouchedEvent; the
 * touch, scroll and zoom listeners are called.
 */
public class MapWidget extends View {

	private static final String TAG = "MapWidget";
	private static final int TILE_SIZE = 256;
	/** Side of an object's tap box, in px, when its image has no size. */
	private static final int MIN_TOUCH_SIZE = 48;
	private static final String STATE_ZOOM = "com.ls.widgets.map.zoom";
	private static final String STATE_CENTER_X = "com.ls.widgets.map.centerX";
	private static final String STATE_CENTER_Y = "com.ls.widgets.map.centerY";

	private final int mapWidth, mapHeight;
	private final OfflineMapConfig config;
	private final MapGraphicsConfig graphicsConfig = new MapGraphicsConfig();
	private final TileProvider tileProvider;
	private final Map<Long, MapLayer> layers = new LinkedHashMap<Long, MapLayer>();
	private final Map<String, Drawable> tiles = new HashMap<String, Drawable>();
	private final Set<String> requested = new HashSet<String>();
	private final List<MapEventsListener> eventsListeners = new ArrayList<MapEventsListener>();
	private final GestureDetector gestures;
	private final ScaleGestureDetector pinch;

	private int zoom;
	/** Map point (full-size px) to put in the middle once the view has a size; null: none. */
	private float[] pendingCenter;
	private float pinchFactor = 1f;
	private OnMapTouchListener touchListener;
	private OnMapScrollListener scrollListener;
	private OnLocationChangedListener locationListener;

	private final TileManagerDelegate tileDelegate = new TileManagerDelegate() {
		public void onTileReady(int zoomLevel, int col, int row, Drawable tile) {
			tiles.put(key(zoomLevel, col, row), tile);
			if (tile instanceof TransitionDrawable) {
				tile.setCallback(MapWidget.this);
				((TransitionDrawable) tile).startTransition(200);
			}
			invalidate();
		}

		public void onError(Exception e) {
			Log.w(TAG, "tile not loaded", e);
		}
	};

	public MapWidget(Bundle savedState, Context context, String mapRootUrl, int initialZoom, int width, int height,
			String destName, String mapId) {
		super(context);
		mapWidth = width;
		mapHeight = height;
		zoom = initialZoom;
		config = new OfflineMapConfig(mapRootUrl, mapId, initialZoom, 0);
		tileProvider = new HttpTileProvider(context, config, destName);
		if (savedState != null && savedState.containsKey(STATE_ZOOM)) {
			zoom = savedState.getInt(STATE_ZOOM);
			pendingCenter = new float[] { savedState.getFloat(STATE_CENTER_X), savedState.getFloat(STATE_CENTER_Y) };
		}
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollMap(dx, dy);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tapped((int) e.getX(), (int) e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBy(1, e.getX(), e.getY());
				return true;
			}
		});
		pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				pinchFactor = 1f;
				return config.isPinchZoomEnabled();
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				pinchFactor *= detector.getScaleFactor();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				if (pinchFactor > 1.25f) {
					zoomBy(1, detector.getFocusX(), detector.getFocusY());
				} else if (pinchFactor < 0.8f) {
					zoomBy(-1, detector.getFocusX(), detector.getFocusY());
				}
			}
		});
	}

	public OfflineMapConfig getConfig() {
		return config;
	}

	public MapGraphicsConfig getMapGraphicsConfig() {
		return graphicsConfig;
	}

	public Layer createLayer(long id) {
		MapLayer layer = new MapLayer(id);
		layers.put(id, layer);
		return layer;
	}

	public Layer getLayerById(long id) {
		return layers.get(id);
	}

	public void saveState(Bundle state) {
		state.putInt(STATE_ZOOM, zoom);
		state.putFloat(STATE_CENTER_X, (getScrollX() + getWidth() / 2f) / getScale());
		state.putFloat(STATE_CENTER_Y, (getScrollY() + getHeight() / 2f) / getScale());
	}

	/** Puts the middle of the map in the middle of the view (once it has a size). */
	public void centerMap() {
		pendingCenter = new float[] { mapWidth / 2f, mapHeight / 2f };
		if (getWidth() > 0) {
			applyPendingCenter();
		}
	}

	public int getZoomLevel() {
		return zoom;
	}

	/** Screen px per full-size map px at the current zoom level. */
	public float getScale() {
		return (float) Math.pow(2, zoom - config.getMaxZoomLevelLimit());
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void addMapEventsListener(MapEventsListener listener) {
		eventsListeners.add(listener);
	}

	public void setOnMapScrolledListener(OnMapScrollListener listener) {
		scrollListener = listener;
	}

	public void setOnLocationChangedListener(OnLocationChangedListener listener) {
		locationListener = listener;
	}

	// ---- view ----

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		zoom = Math.max(config.getMinZoomLevelLimit(), Math.min(config.getMaxZoomLevelLimit(), zoom));
		if (pendingCenter != null) {
			applyPendingCenter();
		} else {
			scrollTo(clampX(getScrollX()), clampY(getScrollY()));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		tileProvider.stopProcessingCommands();
		super.onDetachedFromWindow();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return tiles.containsValue(who) || super.verifyDrawable(who);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			tileProvider.pauseProcessingCommands();
		}
		pinch.onTouchEvent(event);
		boolean handled = pinch.isInProgress() || gestures.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			tileProvider.startProcessingCommands();
		}
		return handled || action == MotionEvent.ACTION_UP;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float scale = getScale();
		int cols = (int) Math.ceil(mapWidth * scale / TILE_SIZE), rows = (int) Math.ceil(mapHeight * scale / TILE_SIZE);
		int firstCol = Math.max(0, getScrollX() / TILE_SIZE), lastCol = Math.min(cols - 1, (getScrollX() + getWidth()) / TILE_SIZE);
		int firstRow = Math.max(0, getScrollY() / TILE_SIZE), lastRow = Math.min(rows - 1, (getScrollY() + getHeight()) / TILE_SIZE);
		for (int row = firstRow; row <= lastRow; row++) {
			for (int col = firstCol; col <= lastCol; col++) {
				String key = key(zoom, col, row);
				Drawable tile = tiles.get(key);
				if (tile == null) {
					if (requested.add(key)) {
						tileProvider.requestTile(zoom, col, row, tileDelegate);
					}
					continue;
				}
				int w = tile.getIntrinsicWidth() > 0 ? tile.getIntrinsicWidth() : TILE_SIZE;
				int h = tile.getIntrinsicHeight() > 0 ? tile.getIntrinsicHeight() : TILE_SIZE;
				tile.setBounds(col * TILE_SIZE, row * TILE_SIZE, col * TILE_SIZE + w, row * TILE_SIZE + h);
				tile.draw(canvas);
			}
		}
		for (MapLayer layer : layers.values()) {
			for (MapObject object : layer.objects) {
				Drawable d = object.getDrawable();
				if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
					d.setBounds(bounds(object, scale));
					d.draw(canvas);
				}
			}
		}
	}

	// ---- gestures ----

	private void tapped(int screenX, int screenY) {
		float scale = getScale();
		int x = screenX + getScrollX(), y = screenY + getScrollY();
		ArrayList<ObjectTouchEvent> touched = new ArrayList<ObjectTouchEvent>();
		List<MapLayer> all = new ArrayList<MapLayer>(layers.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			MapLayer layer = all.get(i);
			for (int j = layer.objects.size() - 1; j >= 0; j--) {
				MapObject object = layer.objects.get(j);
				if (object.isTouchable() && bounds(object, scale).contains(x, y)) {
					touched.add(new ObjectTouchEvent((int) layer.id, object.getId()));
				}
			}
		}
		if (touchListener != null) {
			touchListener.onTouch(this, new MapTouchedEvent((int) (x / scale), (int) (y / scale), screenX, screenY, touched));
		}
	}

	private void scrollMap(float dx, float dy) {
		int oldX = getScrollX(), oldY = getScrollY();
		scrollTo(clampX(oldX + Math.round(dx)), clampY(oldY + Math.round(dy)));
		int movedX = oldX - getScrollX(), movedY = oldY - getScrollY();
		if ((movedX != 0 || movedY != 0) && scrollListener != null) {
			scrollListener.onScrolledEvent(this, new MapScrolledEvent(movedX, movedY));
		}
	}

	/** Zooms one level in (+1) or out (-1), keeping the map point under (fx, fy) in place. */
	private void zoomBy(int step, float fx, float fy) {
		int target = zoom + step;
		if (target > config.getMaxZoomLevelLimit() || target < config.getMinZoomLevelLimit()) {
			return;
		}
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			if (step > 0) {
				l.onPreZoomIn();
			} else {
				l.onPreZoomOut();
			}
		}
		float mapX = (getScrollX() + fx) / getScale(), mapY = (getScrollY() + fy) / getScale();
		zoom = target;
		scrollTo(clampX(Math.round(mapX * getScale() - fx)), clampY(Math.round(mapY * getScale() - fy)));
		invalidate();
		for (MapEventsListener l : new ArrayList<MapEventsListener>(eventsListeners)) {
			if (step > 0) {
				l.onPostZoomIn();
			} else {
				l.onPostZoomOut();
			}
		}
	}

	// ---- helpers ----

	private void applyPendingCenter() {
		float scale = getScale();
		scrollTo(clampX(Math.round(pendingCenter[0] * scale - getWidth() / 2f)),
				clampY(Math.round(pendingCenter[1] * scale - getHeight() / 2f)));
		pendingCenter = null;
	}

	/** Scroll within the map; a map narrower than the view stays in its middle. */
	private int clampX(int x) {
		int content = Math.round(mapWidth * getScale());
		return content <= getWidth() ? -(getWidth() - content) / 2 : Math.max(0, Math.min(content - getWidth(), x));
	}

	private int clampY(int y) {
		int content = Math.round(mapHeight * getScale());
		return content <= getHeight() ? -(getHeight() - content) / 2 : Math.max(0, Math.min(content - getHeight(), y));
	}

	/** Where an object is drawn, in scrolled view px. */
	private static Rect bounds(MapObject object, float scale) {
		Drawable d = object.getDrawable();
		float f = object.isScalable() ? scale : 1f;
		int w = d != null && d.getIntrinsicWidth() > 0 ? Math.round(d.getIntrinsicWidth() * f) : MIN_TOUCH_SIZE;
		int h = d != null && d.getIntrinsicHeight() > 0 ? Math.round(d.getIntrinsicHeight() * f) : MIN_TOUCH_SIZE;
		boolean sized = d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0;
		Point pivot = sized && object.getPivot() != null ? object.getPivot() : new Point(w / 2, h);
		int left = Math.round(object.getPosition().x * scale - pivot.x * f);
		int top = Math.round(object.getPosition().y * scale - pivot.y * f);
		return new Rect(left, top, left + w, top + h);
	}

	private static String key(int zoom, int col, int row) {
		return zoom + ":" + col + ":" + row;
	}

	private class MapLayer implements Layer {
		final long id;
		final List<MapObject> objects = new CopyOnWriteArrayList<MapObject>();

		MapLayer(long id) {
			this.id = id;
		}

		public void addMapObject(MapObject object) {
			objects.add(object);
			postInvalidate();
		}

		public void clearAll() {
			objects.clear();
			postInvalidate();
		}
	}
}
