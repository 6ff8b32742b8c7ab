/*
 * Feeds InertialNavigation made-up sensor events through Robolectric's ShadowSensorManager, both
 * directly and through MainActivity. Before each test an accelerometer and an orientation sensor
 * are registered with the shadow, so listeners can attach to them. send builds one event with a
 * given timestamp and delivers it to every registered listener. walk produces a 50 Hz
 * vertical-acceleration trace in index ranges, so a test can feed part of it, check state, then
 * feed the rest.
 */
package com.prirarix.indoor.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.lorvono.android.R;

import org.junit.Before;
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

	private ShadowSensorManager shadow;
	private final Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor orient = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

	@Before
	public void addSensors() {
		// Sensors are added here, before any activity or navigator is built, so they exist when
		// those register their listeners.
		shadow = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		shadow.addSensor(acc);
		shadow.addSensor(orient);
	}

	private void send(Sensor sensor, long t, float... values) {
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(t).build());
	}

	/** Samples from..to-1 at 50 Hz: 2 steps a second for 5 s (a ±3 m/s² swing on gravity), then standing still. */
	private void walk(int from, int to) {
		for (int i = from; i < to; i++) {
			// Sample i is at s = i * 0.02 seconds. While s < 5 the swing has a 0.5 s period, so
			// sample 6 (0.12 s) is near the +3 peak and sample 12 (0.24 s) is nearly back at
			// gravity.
			double s = i * 0.02;
			float z = SensorManager.GRAVITY_EARTH + (s < 5 ? (float) (3 * Math.sin(2 * Math.PI * 2 * s)) : 0f);
			// Timestamps are in nanoseconds: 1 s plus 20 ms a sample, so sample 250, where the
			// swing ends, is stamped 6 s.
			send(acc, 1000000000L + i * 20000000L, 0f, 0f, z);
		}
	}

	/** The sensor screen shows the steps of a walk and follows a turn; it lets the sensors go when destroyed. */
	@Test
	public void sensorScreenShowsStepsAndDirection() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		TextView steps = activity.findViewById(R.id.tv_steps);
		TextView direction = activity.findViewById(R.id.tv_direction);
		send(orient, 0, 90f, 0f, 0f);
		// Samples 0 to 399 span 8 s: ten swings in the first 5 s, then 3 s at plain gravity.
		walk(0, 400);
		// The regex allows any text between the count and the heading, so only the count of 10 and
		// the 90° from the earlier orientation event are pinned.
		assertTrue(steps.getText().toString(), steps.getText().toString().matches("已走 10 步，.*方向 90°"));
		assertEquals(activity.getString(R.string.current_direction_degrees, 90f), direction.getText().toString());
		// The second orientation event carries the same timestamp 0, yet the direction text must
		// still follow it.
		send(orient, 0, 180f, 0f, 0f);
		assertEquals(activity.getString(R.string.current_direction_degrees, 180f), direction.getText().toString());
		controller.destroy();
		// Once destroyed, the activity must have left no listener on the sensor manager.
		assertTrue(shadow.getListeners().isEmpty());
	}

	/** Stopped before the walk and 2 s after it, not during it; a step's length follows the swing. */
	@Test
	public void stopsAfterTheWalkAndMeasuresSteps() {
		// A one-element array lets the anonymous listener store the last step length, which the
		// test reads afterwards.
		float[] lastLength = new float[1];
		InertialNavigation nav = new InertialNavigation(RuntimeEnvironment.getApplication(), new StepListener() {
			public void onStep(float stepLength, float dir) { lastLength[0] = stepLength; }
			public void onOrientationChange(float orientation) { }
			public void passValue() { }
		});
		assertTrue(nav.isStopped());
		// Sample 200 is at 4.0 s, still inside the swing, so the navigator must report moving.
		walk(0, 201);
		assertFalse(nav.isStopped());
		// The rest of the samples run to 7.98 s, close to 3 s of stillness after the swing ends at
		// 5 s.
		walk(201, 400);
		assertTrue(nav.isStopped());
		// A swing of 6 m/s² peak to peak must give a step length strictly between 0.5 and 0.9.
		assertTrue(lastLength[0] > 0.5f && lastLength[0] < 0.9f);
	}

	/** Held still facing just past south (compass 181°), the direction stays there. */
	@Test
	public void holdingStillFacingSouthKeepsTheDirection() {
		Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadow.addSensor(gyro);
		float[] last = new float[1];
		new InertialNavigation(RuntimeEnvironment.getApplication(), new StepListener() {
			public void onStep(float stepLength, float dir) { }
			public void onOrientationChange(float orientation) { last[0] = orientation; }
			public void passValue() { }
		});
		send(gyro, 1000000000L, 0f, 0f, 0f);
		for (int i = 0; i < 50; i++) {
			// Fifty samples at 50 Hz make one second of the same heading, 181°.
			send(orient, 1000000000L + i * 20000000L, 181f, 0f, 0f);
		}
		// Adding 360 before the remainder maps both -179 and 181 to 181, so either range the
		// navigator reports passes within 1°.
		assertEquals(181f, (last[0] + 360) % 360, 1f);
	}
}
