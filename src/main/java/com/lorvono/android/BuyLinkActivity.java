/*
 * Fills in the "url" and "title" extras from buy_link and a string resource before super.onCreate
 * runs, so HttpHomeActivity reads them as its page to load.
 */
package com.lorvono.android;

import android.os.Bundle;

/**
 * 商品购买页: HttpHomeActivity 打开 buy_link
 */
public class BuyLinkActivity extends HttpHomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("buy_link"));
		getIntent().putExtra("title", getString(R.string.buy_link_title));
		super.onCreate(savedInstanceState);
	}
}
