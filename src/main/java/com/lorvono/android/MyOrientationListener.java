/*
 * Wraps the orientation sensor. start looks up the sensor and registers this listener at UI rate,
 * and stop unregisters it. Each reading's azimuth is passed to the callback only when it differs
 * by more than one degree from the reading just before it.
 */
package com.lorvono.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：start() 注册，stop() 注销，方向变化时把方位角（度）交给 OnOrientationListener。
 */
public class MyOrientationListener implements SensorEventListener {

	private Context context;
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Holds the previous reading, not the last one reported, and starts at 0. Slow turning can
	 * therefore go unreported: 10.0, then 10.8, then 11.6 never crosses the one-degree step.
	 */
	private float lastX;
	private OnOrientationListener onOrientationListener;

	public MyOrientationListener(Context context) {
		this.context = context;
	}

	// 开始
	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		// On a device without this sensor, start registers nothing and no callbacks arrive. stop
		// is still harmless.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	// 停止
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 方向变化超过 1 度才通知
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// DATA_X is index 0 of the values array, which for this sensor type is the azimuth in
			// degrees.
			float x = event.values[SensorManager.DATA_X];
			// With no callback set, readings are still tracked in lastX but not delivered.
			if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
				onOrientationListener.onOrientationChanged(x);
			}
			lastX = x;
		}
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
