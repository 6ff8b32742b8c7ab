package com.prirarix.indoor.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InertialNavigationTest {

	static class Recorder implements StepListener {
		int steps;
		float lastLength, lastDir;
		public void onStep(float stepLength, float dir) { steps++; lastLength = stepLength; lastDir = dir; }
		public void onOrientationChange(float orientation) { }
		public void passValue() { }
	}

	/** 50 Hz, 2 steps a second for 5 s (a ±3 m/s² swing on gravity), then 3 s standing still. */
	@Test
	public void countsStepsOfAWalkTrace() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sm);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor orient = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadow.addSensor(acc);
		shadow.addSensor(orient);

		Recorder rec = new Recorder();
		InertialNavigation nav = new InertialNavigation(RuntimeEnvironment.getApplication(), rec);
		long t = 1000000000L;
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(orient).setValues(new float[] { 90f, 0f, 0f }).setTimestamp(t).build());
		assertTrue(nav.isStopped());

		for (int i = 0; i < 400; i++, t += 20000000L) {
			double s = i * 0.02;
			float z = SensorManager.GRAVITY_EARTH + (s < 5 ? (float) (3 * Math.sin(2 * Math.PI * 2 * s)) : 0f);
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(acc).setValues(new float[] { 0f, 0f, z }).setTimestamp(t).build());
			if (i == 200) {
				assertFalse(nav.isStopped());
			}
		}
		assertEquals(10, rec.steps);
		assertEquals(90f, rec.lastDir, 0.01f);
		assertEquals(90f, nav.getCurDirecon(), 0.01f);
		assertTrue(rec.lastLength > 0.5f && rec.lastLength < 0.9f);
		assertTrue(nav.isStopped());

		nav.unRegisterSensor();
		assertFalse(shadow.hasListener(nav));
	}

	/** The sensor screen listens to the accelerometer while it lives and lets go when destroyed. */
	@Test
	public void sensorScreenRegistersAndUnregisters() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sm);
		shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shadow.getListeners().size());
		controller.destroy();
		assertTrue(shadow.getListeners().isEmpty());
	}
}
