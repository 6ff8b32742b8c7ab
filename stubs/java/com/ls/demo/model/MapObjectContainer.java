package com.ls.demo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mAppWidget demo's MapObjectContainer (not served): the map points, by index
 * and by id.
 */
public class MapObjectContainer {

	private final List<MapObjectModel> objects = new ArrayList<MapObjectModel>();

	public void addObject(MapObjectModel object) {
		objects.add(object);
	}

	public MapObjectModel getObject(int index) {
		return objects.get(index);
	}

	/** The point with that id, or null. */
	public MapObjectModel getObjectById(int id) {
		for (MapObjectModel object : objects) {
			if (object.getId() == id) {
				return object;
			}
		}
		return null;
	}

	public int size() {
		return objects.size();
	}
}
