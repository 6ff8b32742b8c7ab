/*
 * Declares one floor-detection call taking a building, a WiFi scan, a flag and a map object,
 * returning a String.
 */
package com.prirarix.indoormap.algorithm;

import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoormap.stuff.uploadWifiData;
import com.prirarix.webservice.gis.entity.Building;

import java.util.List;

public interface Floordetection {
	public String detectFloor(Building building,List<uploadWifiData> list,boolean flag,RJIndoorMap rJIndoorMap);
}
