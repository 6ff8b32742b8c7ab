/*
 * Lets staff sign in. The button shows a waiting dialog and hands control to LoginUtil. When the
 * next activity is opened through this activity, the overridden startActivity first records the
 * user name and access token on the application object and on YWDApplication.util.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quanotec.prirarix.sdk.constant.Const;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.LoginUtil;

/**
 * 工作人员登录: 由 LoginUtil 签到 GIS, 成功后打开室内地图.
 */
public class LoginActivity extends Activity {
	private YWDApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		app = (YWDApplication) getApplicationContext();
		Button btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 对话框由 LoginUtil 在成功或失败时关闭
				DialogFactory.showRequestDialog(LoginActivity.this);
				new LoginUtil(LoginActivity.this).onLoginButtonClick();
			}
		});
	}

	/**
	 * LoginUtil 签到成功后从这里打开室内地图, 此时记下登录的工作人员
	 * (也存入 "saveUser", 下次启动由 WelcomeActivity 恢复)
	 */
	@Override
	public void startActivity(Intent intent) {
		// Const.username is read at this moment, so it must already hold the signed-in name. The
		// override runs for every startActivity(Intent) call made from this activity, not only the
		// call after sign-in.
		app.setUserName(Const.username);
		YWDApplication.util.setUserName(Const.username);
		YWDApplication.util.setAccess_token(app.getAccess_token());
		super.startActivity(intent);
	}
}
