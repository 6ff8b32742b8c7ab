/*
 * Adds a floor id, a building id, a map address and an SVG to the base map info. Only the second
 * constructor sets floorID and svg; the building id comes only from setBuildID.
 */
package com.prirarix.indoorsdk.algorithm.entity;

import com.larvalabs.svgandroid.SVG;

/**
 * SDK 的地图信息：在指纹工具的 MapInfo 之上加上 SVG 地图、楼层ID、楼宇ID 和地图地址
 */
public class MapInfo extends com.prirarix.indoormap.building.MapInfo {

	public int floorID; //楼层ID（地图ID）
	public int bulidID; //楼宇ID
	public String mapURL; //地图地址
	private SVG svg;

	public MapInfo(String shoppingMallName, String shoppingMallSpelling,
			String mapName, float height, float width, int floorNum,
			float mapDir, int floorTotleNum, String floorType) {
		super(shoppingMallName, shoppingMallSpelling, mapName, height, width,
				floorNum, mapDir, floorTotleNum, floorType, null);
	}

	/**
	 * Takes width before height but hands them to the superclass in height, width order. The names
	 * and type are null, and the direction and floor total are 0.
	 */
	public MapInfo(int floorNum, int floorID, SVG svg, float width, float height) {
		super(null, null, null, height, width, floorNum, 0, 0, null, null);
		this.floorID = floorID;
		this.svg = svg;
	}

	public int getFloorId() {
		return floorID;
	}

	public void setFloorID(int floorID) {
		this.floorID = floorID;
	}

	public void setBuildID(int bulidID) {
		this.bulidID = bulidID;
	}

	public SVG getSvg() {
		return svg;
	}
}
