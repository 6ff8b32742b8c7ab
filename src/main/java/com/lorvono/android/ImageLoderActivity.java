/*
 * Overrides only where the pager gets its addresses: here they come from a plain string array in
 * image_urls.
 */
package com.lorvono.android;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 网页中的图片浏览 (YWDJSBridge.PreviewImage): image_urls 为地址数组
 */
public class ImageLoderActivity extends ImagePagerActivity {

	@Override
	protected ArrayList<String> getUrls() {
		return new ArrayList<String>(Arrays.asList(getIntent().getStringArrayExtra("image_urls")));
	}
}
