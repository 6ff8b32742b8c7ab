/*
 * Describes one floor map of a building: mall and map names, size, floor number and total, main
 * direction, floor type, SSIDs and a mutable list of BSSIDs. Equality and hashing depend only on
 * the map name and the shopping mall name.
 */
package com.prirarix.indoormap.building;

import com.prirarix.indoormap.algorithm.BSSID;

import java.util.ArrayList;

public class MapInfo {
	public String shoppingMallName; //购物商圈名称
	public String shoppingMallSpelling; //购物商圈名称拼音
	public String mapName; //地图名称
	public float height; //地图高度
	public float width; //地图宽度
	public int floorNum; //楼层序号
	public float mapDir; //主方向
	public int floorTotleNum; //总楼层数
	public String floorType;//楼层类型	<单层/地下/地上/中间>
	/**
	 * Starts empty in the constructor; the getter hands out the live list, so callers add to it
	 * directly.
	 */
	private ArrayList<BSSID> noExistBssidList; //不存在的AP的mac地址列表
	private String[] ssidArray;

	public MapInfo(String shoppingMallName, String shoppingMallSpelling,
			String mapName, float height, float width, int floorNum,
			float mapDir, int floorTotleNum, String floorType, String[] ssidArray){
		this.shoppingMallName=shoppingMallName;
		this.shoppingMallSpelling=shoppingMallSpelling;
		this.mapName=mapName;
		this.height=height;
		this.width=width;
		this.floorNum=floorNum;
		this.mapDir=mapDir;
		this.floorTotleNum=floorTotleNum;
		this.floorType = floorType;
		this.ssidArray = ssidArray;
		noExistBssidList=new ArrayList<BSSID>();
	}

    public String getShoppingMallName() {
        return shoppingMallName;
    }

    public String getMapName() {
        return mapName;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public float getMapDir() {
        return mapDir;
    }

    public int getFloorTotleNum() {
        return floorTotleNum;
    }

    public void setShoppingMallName(String shoppingMallName) {
        this.shoppingMallName = shoppingMallName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setFloorNum(int floorNum) {
        this.floorNum = floorNum;
    }

    public void setMapDir(float mapDir) {
        this.mapDir = mapDir;
    }

    public void setFloorTotleNum(int floorTotleNum) {
        this.floorTotleNum = floorTotleNum;
    }

    public String[] getSSIDs() {
        return ssidArray;
    }

    public void setSSIDs(String[] ssids) {
        this.ssidArray = ssids;
    }



	public ArrayList<BSSID> getNoExistBssidList() {
		return noExistBssidList;
	}

	public void setNoExistBssidList(ArrayList<BSSID> noExistBssidList) {
		this.noExistBssidList = noExistBssidList;
	}

	/**
	 * Two MapInfo objects are equal when mapName and shoppingMallName are each equal or both null;
	 * size, floor number and SSIDs are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MapInfo other = (MapInfo) obj;
		if (mapName == null) {
			if (other.mapName != null)
				return false;
		} else if (!mapName.equals(other.mapName))
			return false;
		if (shoppingMallName == null) {
			if (other.shoppingMallName != null)
				return false;
		} else if (!shoppingMallName.equals(other.shoppingMallName))
			return false;
		return true;
	}

	/**
	 * Hashes the same two fields that equals compares, so equal objects land in the same HashMap
	 * or HashSet bucket.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mapName == null) ? 0 : mapName.hashCode());
		result = prime * result + ((shoppingMallName == null) ? 0 : shoppingMallName.hashCode());
		return result;
	}



	/**
	 * Lists only the spelling, height, width and floor number.
	 */
	@Override
	public String toString() {
		return "MapInfo [shoppingMallSpelling=" + shoppingMallSpelling
				+ ", height=" + height
				+ ", width=" + width + ", floorNum="
				+ floorNum + "]";
	}
	
	/**
	 * Returns the text before the first underscore, so "A_B_2" gives "A" and a name without an
	 * underscore comes back whole; a null mapName throws NullPointerException.
	 */
	public String getBuildingName(){
		String mapNameSplit[] = mapName.split("_");
		return mapNameSplit[0];
	}
	

	
}
