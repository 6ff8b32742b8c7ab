/*
 * Checks that both picture viewers open on the picture named by the intent's image_index. Photo
 * groups arrive as a list of maps and a web page's pictures as a string array. Each test builds
 * the activity through setup and reads only the ViewPager's adapter count and current item. No
 * server is started, and no assertion depends on images loading.
 */
package com.lorvono.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture viewers: ImagePagerActivity (photo groups) and ImageLoderActivity (pictures of a web page). */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void photoGroupViewerStartsAtTheTappedPicture() {
		// Each entry is a map with pics, title and description strings. ArrayList and HashMap are
		// Serializable, so the list can go into the intent as one extra.
		ArrayList<HashMap<String, Object>> pics = new ArrayList<HashMap<String, Object>>();
		for (String p : new String[] {"a", "b", "c"}) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("pics", "http://127.0.0.1/image/photo/" + p + ".jpg");
			m.put("title", p);
			m.put("description", "");
			pics.add(m);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putExtra("image_urls", pics).putExtra("image_index", 2);
		ViewPager vp = (ViewPager) Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get()
				.findViewById(R.id.vp_images);
		assertEquals(3, vp.getAdapter().getCount());
		// Index 2 is the last of three pages, so the pager keeps a final index rather than
		// resetting it to the first page.
		assertEquals(2, vp.getCurrentItem());
	}

	@Test
	public void webPageViewerStartsAtTheCurrentPicture() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLoderActivity.class)
				.putExtra("image_urls", new String[] {"http://127.0.0.1/image/a.jpg", "http://127.0.0.1/image/b.jpg"})
				.putExtra("image_index", 1);
		ViewPager vp = (ViewPager) Robolectric.buildActivity(ImageLoderActivity.class, intent).setup().get()
				.findViewById(R.id.vp_images);
		assertEquals(2, vp.getAdapter().getCount());
		// Same check for the string-array form: index 1 of two URLs.
		assertEquals(1, vp.getCurrentItem());
	}
}
