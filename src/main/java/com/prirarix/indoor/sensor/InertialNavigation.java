/*
 * Turns raw sensor events into heading and step callbacks for one StepListener. Orientation
 * readings go to OrientationAlg together with the latest gyroscope values, and each non-null
 * result becomes the current heading. Accelerometer magnitudes are smoothed by the FIR filter and
 * scanned for a peak followed by a drop below gravity, with each accepted drop reported as one
 * step carrying its length and the current heading. Listening starts in the constructor and lasts
 * until unRegisterSensor, and every handled event ends with passValue.
 */
package com.prirarix.indoor.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.prirarix.indoor.sensor.algorithm.LowPassFilter;
import com.prirarix.indoor.sensor.direction.OrientationAlg;

/**
 * 惯性导航（步行航位推算）：
 * 方向 = 方向传感器与陀螺仪经 OrientationAlg 互补滤波；
 * 计步 = 加速度模值经 LowPassFilter 低通滤波后的波峰检测，步长按波峰波谷差估算。
 * 缺少某个传感器时相应功能不工作（不报错）。
 */
@SuppressWarnings("deprecation")
public class InertialNavigation implements SensorEventListener {

	// 29 阶 FIR 低通滤波器（LowPassFilter.main 中的第二组系数，直流增益为 1）
	private static final Double[] FIR_B = { 0.0010664, 0.0021261, 0.0031593, 0.0030598,
			-1.969e-18, -0.0070587,  -0.016519,  -0.023294,   -0.01998,
			5.7513e-18,    0.038575,    0.090551,      0.1441,     0.18447,
			0.19949,     0.18447,      0.1441,    0.090551,    0.038575,
			5.7513e-18,   -0.01998,  -0.023294,  -0.016519, -0.0070587,
			-1.969e-18,  0.0030598,  0.0031593,  0.0021261,  0.0010664 };
	private static final Double[] FIR_A = { 1.0 };

	/** 波峰须高出重力加速度的量（m/s^2） */
	public static float STEP_THRESHOLD = 1.5f;
	/** 两步之间的最短间隔（纳秒） */
	private static final long MIN_STEP_INTERVAL = 300000000L;
	/** 超过此时间无步伐视为静止（纳秒） */
	private static final long STOP_INTERVAL = 2000000000L;
	/** 步长系数：stepLength = K * (波峰 - 波谷)^(1/4) */
	private static final float K = 0.5f;

	private SensorManager sensorManager;
	private StepListener stepListener;
	private LowPassFilter filter = new LowPassFilter(FIR_A, FIR_B);
	private OrientationAlg orientationAlg = new OrientationAlg();

	/**
	 * This stays null until the first gyroscope event, so OrientationAlg receives null on earlier
	 * orientation readings.
	 */
	private float[] gyroValues = null;
	private float curDirection = 0;

	private boolean firstAcc = true;
	private boolean inPeak = false;
	private float peak;
	/**
	 * Starting at MAX_VALUE means the first step measures its swing against the drop value itself,
	 * because min(valley, a) is then a.
	 */
	private float valley = Float.MAX_VALUE;
	private long lastStepTime = 0;
	private long lastAccTime = 0;

	public InertialNavigation(Context context, StepListener listener) {
		this.stepListener = listener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		// Each available sensor is registered at game rate. A missing one is skipped, which leaves
		// its part of the output silent.
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ORIENTATION, Sensor.TYPE_GYROSCOPE }) {
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			onAcceleration(event.timestamp, event.values);
			break;
		case Sensor.TYPE_ORIENTATION:
			// The values array is cloned because Android may reuse SensorEvent objects and their
			// arrays after this callback returns.
			Float dir = orientationAlg.getCurOrientaion(event.timestamp, event.values.clone(), gyroValues);
			if (dir != null) {
				curDirection = dir;
				stepListener.onOrientationChange(curDirection);
			}
			break;
		case Sensor.TYPE_GYROSCOPE:
			gyroValues = event.values.clone();
			break;
		default:
			// Other sensor types return before passValue, so only the three registered types
			// trigger it, including gyroscope events that change nothing else.
			return;
		}
		stepListener.passValue();
	}

	private void onAcceleration(long timestamp, float[] values) {
		double norm = Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]);
		if (firstAcc) {
			// 用第一个值填满滤波器历史，避免从 0 爬升
			firstAcc = false;
			// With 29 coefficients, this primes the filter 28 times and the call below makes the
			// 29th. The whole history then equals the first magnitude, so a device at rest
			// starting at 9.81 reads about 9.81 straight away.
			for (int i = 1; i < FIR_B.length; i++) {
				filter.getOutPut(norm);
			}
		}
		float a = (float) filter.getOutPut(norm);
		lastAccTime = timestamp;

		// GRAVITY_EARTH is 9.80665, so a peak starts above about 11.31 m/s^2.
		if (a > SensorManager.GRAVITY_EARTH + STEP_THRESHOLD) {
			if (!inPeak) {
				inPeak = true;
				peak = a;
			} else if (a > peak) {
				peak = a;
			}
		} else if (inPeak) {
			// Readings between gravity and the peak threshold neither end a peak nor lower the
			// valley. This gap keeps a single noisy swing from counting twice.
			if (a < SensorManager.GRAVITY_EARTH) {
				// 波峰结束，计一步
				inPeak = false;
				// A drop within 0.3 s of the previous step still ends the peak but counts nothing,
				// and leaves valley and lastStepTime unchanged.
				if (lastStepTime == 0 || timestamp - lastStepTime >= MIN_STEP_INTERVAL) {
					lastStepTime = timestamp;
					// Example: peak 12.3 and drop 9.7 give a swing of 2.6, 2.6^0.25 ≈ 1.27, so the
					// step length is 0.5 × 1.27 ≈ 0.635.
					float stepLength = (float) (K * Math.pow(peak - Math.min(valley, a), 0.25));
					// The valley restarts from the drop value and is lowered by later readings
					// until the next peak begins.
					valley = a;
					stepListener.onStep(stepLength, curDirection);
				}
			}
		} else if (a < valley) {
			valley = a;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * @return 最近 2 秒内没有检测到步伐
	 */
	public boolean isStopped() {
		// Both times are sensor timestamps in nanoseconds, and lastAccTime moves only with
		// accelerometer events. Example: a step at t followed by a reading at t + 2.1 s gives
		// true. With no step yet, the result is always true.
		return lastStepTime == 0 || lastAccTime - lastStepTime > STOP_INTERVAL;
	}

	public void unRegisterSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * @return 当前方向（度）
	 */
	public float getCurDirecon() {
		// Returns the last non-null heading from OrientationAlg, or 0 before any orientation
		// reading.
		return curDirection;
	}
}
