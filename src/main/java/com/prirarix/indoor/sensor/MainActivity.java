/*
 * Starts inertial navigation when the screen is created and unregisters its sensors when it is
 * destroyed. showStep and showDirection can be called from any thread and post their text updates
 * to the UI thread.
 */
package com.prirarix.indoor.sensor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvono.android.R;

import unnamed.ActivityStepListener;

/**
 * 传感器演示界面：启动惯性导航，显示步数、最后一步的步长与方向、当前方向，退出时注销传感器
 */
public class MainActivity extends Activity {

	private InertialNavigation mInertial;
	private int mSteps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor);
		mInertial = new InertialNavigation(this, new ActivityStepListener(this));
	}

	/** 走了一步：步数加一，在主线程显示 */
	public void showStep(float stepLength, float dir) {
		// The step counter is incremented inside the posted runnable, so every increment runs on
		// the UI thread and each shown count is one higher than the one before.
		runOnUiThread(() -> ((TextView) findViewById(R.id.tv_steps))
				.setText(getString(R.string.steps_last_length_direction, ++mSteps, stepLength, dir)));
	}

	/** 方向变化：在主线程显示 */
	public void showDirection(float orientation) {
		runOnUiThread(() -> ((TextView) findViewById(R.id.tv_direction))
				.setText(getString(R.string.current_direction_degrees, orientation)));
	}

	@Override
	protected void onDestroy() {
		mInertial.unRegisterSensor();
		super.onDestroy();
	}
}
