/*
 * Empty subclass that takes all its behavior from the Umeng WeChat callback activity.
 */
package com.lorvono.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
