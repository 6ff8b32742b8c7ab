/*
 * Shows the share layout in a title-less window; it holds no other logic.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_share);
		
	}
}
