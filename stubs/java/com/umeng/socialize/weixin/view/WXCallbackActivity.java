package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the umeng share SDK's WeChat callback activity (not served; sharing is a sign-in
 * type service and is not rebuilt): an empty Activity the app's WXEntryActivity extends.
 */
public class WXCallbackActivity extends Activity {
}
