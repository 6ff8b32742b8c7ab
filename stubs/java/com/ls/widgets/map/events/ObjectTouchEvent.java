package com.ls.widgets.map.events;

/**
 * Stand-in for the mAppWidget offline map library's ObjectTouchEvent (not served): one map
 * object under a tap, by layer id and object id.
 */
public class ObjectTouchEvent {

	private final int layerId;
	private final Object objectId;

	public ObjectTouchEvent(int layerId, Object objectId) {
		this.layerId = layerId;
		this.objectId = objectId;
	}

	public int getLayerId() {
		return layerId;
	}

	public Object getObjectId() {
		return objectId;
	}
}
