/*
 * Answers the pull-to-refresh layout's refresh and load-more events by scheduling a message that,
 * five seconds later, reports completion with code 0. Its request callbacks have empty bodies.
 */
package com.quanotec.pulltorefresh.pullableview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.lorvono.android.YWDApplication;
import com.quanotec.util.YWDAPI;

public class MyListener implements PullToRefreshLayout.OnRefreshListener,YWDAPI.RequestCallback {

	private Context mcontext;
	private String baidu_lnglat;
	private YWDApplication app;
	public MyListener(Context mcontext,String baidu_lnglat){
		this.mcontext = mcontext;
		this.baidu_lnglat = baidu_lnglat;
		// This cast throws ClassCastException unless the application object is a YWDApplication.
		app = (YWDApplication) mcontext.getApplicationContext();
	}
	/**
	 * Leaves the context, coordinate string and application null.
	 */
	public MyListener() {
	}
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so call this on a thread that
	 * has one, such as the UI thread.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	/**
	 * No response reaches the layout, and completion depends only on the timer.
	 */
	@Override
	public void OnSuccess(JsonObject responsObject, YWDAPI.Request request) {
	}

	@Override
	public void onFailure(String content, int errorCode, YWDAPI.Request request) {
	}
}
