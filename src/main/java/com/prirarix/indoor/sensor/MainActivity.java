package com.prirarix.indoor.sensor;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityStepListener;

/**
 * 传感器演示界面：启动惯性导航，退出时注销传感器
 */
public class MainActivity extends Activity {

	private InertialNavigation mInertial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInertial = new InertialNavigation(this, new ActivityStepListener(this));
	}

	@Override
	protected void onDestroy() {
		mInertial.unRegisterSensor();
		super.onDestroy();
	}
}
