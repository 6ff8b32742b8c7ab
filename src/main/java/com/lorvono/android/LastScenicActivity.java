/*
 * Routes to a page without showing a layout. It takes the destination held by SetContent, picks
 * the activity to open, passes the destination under the "contents" extra, and then finishes so
 * this activity leaves the back stack.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.SetContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 SetContent 里的目的地打开对应页面后关闭: 有子景点 → 景区页, 餐饮 → 美食页, 其它 → 详情页.
 */
public class LastScenicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YWDScenic contents = SetContent.getScenic_contents();
		Class<?> target;
		// The children check runs first, so a destination with children opens the scenic page even
		// if it also has food. A childs_count that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		if (Integer.valueOf(contents.getChilds_count()) > 0) {
			target = YWDScenicActivity.class;
		} else if (isFood(contents)) {
			target = YWDEatActivity.class;
		} else {
			target = LastScenicDetailActivity.class;
		}
		Bundle data = new Bundle();
		data.putSerializable("contents", contents);
		Intent intent = new Intent(this, target);
		intent.putExtras(data);
		startActivity(intent);
		finish();
	}

	/**
	 * 餐饮类目的地带有 food 内容 (YWDEatActivity 读取的就是它)
	 */
	private boolean isFood(YWDScenic contents) {
		try {
			// Food that is not a JSON object, or is an empty object such as "{}" (length 0),
			// counts as no food.
			return new JSONObject(contents.getFood()).length() > 0;
		} catch (JSONException e) {
			return false;
		}
	}
}
