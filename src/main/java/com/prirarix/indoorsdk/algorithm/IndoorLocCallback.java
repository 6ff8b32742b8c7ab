package com.prirarix.indoorsdk.algorithm;

import com.prirarix.indoorsdk.algorithm.entity.MapInfo;

/**
 * 室内定位结果回调（在定位消息线程中调用，不是UI线程）
 */
public interface IndoorLocCallback {

	/**
	 * 位置变化
	 * @param sx 地图横向比例坐标 0~1
	 * @param sy 地图纵向比例坐标 0~1
	 */
	public void onXYChange(float sx, float sy);

	/**
	 * 楼层（地图）变化
	 */
	public void onFloorChange(MapInfo mapInfo);

	/**
	 * 方向变化（度，相对地图）
	 */
	public void onDirectionChange(float direction);

	/**
	 * 进入地理围栏（POI名称）
	 */
	public void onGeofenceChange(String geofence);
}
