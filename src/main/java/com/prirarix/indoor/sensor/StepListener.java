package com.prirarix.indoor.sensor;

/**
 * 惯性导航的回调：检测到一步、方向变化、每次传感器数据处理之后
 */
public interface StepListener {

	/**
	 * @param stepLength 步长（米）
	 * @param dir 行走方向（度，与指南针方位角同向）
	 */
	public void onStep(float stepLength, float dir);

	/**
	 * @param orientation 当前方向（度）
	 */
	public void onOrientationChange(float orientation);

	/**
	 * Called after every processed sensor event, even when no step or direction change occurred.
	 */
	public void passValue();
}
