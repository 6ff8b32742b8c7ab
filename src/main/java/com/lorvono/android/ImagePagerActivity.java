/*
 * Pages through full-screen images. getUrls is called once in onCreate, and the adapter then
 * builds an ImageView for each page on demand, loads it through YWDImage and removes it when the
 * pager drops the page. Subclasses change only where the address list comes from.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片浏览: 左右滑动, 从 image_index 那张开始. image_urls 为 {pics,title,description} 列表
 */
public class ImagePagerActivity extends Activity {
	private ViewPager vp_images;
	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);
		// urls must be set before the adapter is attached, because getCount reads it as soon as
		// the pager asks.
		urls = getUrls();
		vp_images = (ViewPager) findViewById(R.id.vp_images);
		vp_images.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key returned by instantiateItem is the ImageView itself, so a plain
				// identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				YWDImage.Create(ImagePagerActivity.this, urls.get(position)).into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// ViewPager clamps the index to the page range, so an index past the end opens the last
		// image.
		vp_images.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	/**
	 * 图片地址
	 */
	protected ArrayList<String> getUrls() {
		ArrayList<String> list = new ArrayList<String>();
		for (HashMap<String, Object> map : (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("image_urls")) {
			// Each map must hold a non-null "pics" value, otherwise toString throws. Any other
			// keys in the maps are not read here.
			list.add(map.get("pics").toString());
		}
		return list;
	}
}
