/*
 * Hosts a tabbed screen for a scenic spot's child spots, built from the launching intent's extras.
 * onCreate reads the child and full spot lists, an id and layout values, and packs them into one
 * shared bundle. It then adds a map tab, a list tab and, when a panorama id is present, a panorama
 * tab. The tab named by the scenic_childs_type extra is opened, and btn_flag's background is set
 * to match it. Tapping btn_flag toggles a small popup built by initmPopupWindowView, whose image
 * buttons switch tabs, refresh btn_flag and close the popup.
 */
package com.lorvono.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.SetContent;

import java.util.ArrayList;
import java.util.HashMap;

public class ScenicChildsActivity extends TabActivity {
	/**
	 * Taken from the first SetContent getter, or from the second when that returns null; its map
	 * string decides which map activity the first tab hosts.
	 */
	private YWDScenic scenic_main_contents;
	private String scenic_childs_type = "";
	private TabHost tabHost;
	private Bundle getBundle;
	/**
	 * Both lists arrive as serializable intent extras, and onCreate replaces these initial empty
	 * lists with whatever those extras hold.
	 */
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_dest_all = new ArrayList<HashMap<String, Object>>();
	/**
	 * Set in onCreate; whether it is empty decides both whether the panorama tab exists and
	 * whether the popup shows btn_720_map.
	 */
	private String panoramaid = "";
	private String dest_id="";
	public static final String DESTCHILDS = "dest_childs";// 子景点数据
	public static final String DESTID = "dest_id";// 景点id
	private ImageButton btn_flag;
	/**
	 * 显示地图和列表切换的pop窗口
	 */
	private PopupWindow popupwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because window features cannot be requested
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除工具栏
		setContentView(R.layout.activity_scenic_childs);
		// 保持屏幕长亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getBundle = this.getIntent().getExtras();
		scenic_childs_type = getBundle.getString("scenic_childs_type");
		list_dest_childs = (ArrayList<HashMap<String, Object>>) this.getIntent()
				.getSerializableExtra(DESTCHILDS);
		list_dest_all = (ArrayList<HashMap<String, Object>>) this.getIntent()
				.getSerializableExtra("dest_all");
		dest_id=getIntent().getStringExtra(DESTID);
		Bundle bundle = new Bundle();
		// The bundle stores the first getter's result as it is, even when that result is null and
		// the field below uses the fallback.
		bundle.putSerializable("scenic_main_contents", SetContent.getShouye_scenic_content());
		scenic_main_contents = SetContent.getShouye_scenic_content();
		if (scenic_main_contents == null) {
			scenic_main_contents = SetContent.getScenic_contents();
		}

		tabHost = this.getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent;// Reusable Intent for each tab
		// 有导览图时使用图片地图,否则使用百度地图
		if (scenic_main_contents.getMap().length() > 6) {
			bundle.putString("mapUrl", getBundle.getString("mapUrl"));
			bundle.putInt("center1", getBundle.getInt("center1"));
			bundle.putInt("center2", getBundle.getInt("center2"));
			bundle.putInt("size_height", getBundle.getInt("size_height"));
			bundle.putInt("size_width", getBundle.getInt("size_width"));
			bundle.putInt("all", getBundle.getInt("all"));
			intent = new Intent(this, ScenicChildBrowseMapActivity.class);

		} else {
			bundle.putInt("all", getBundle.getInt("all"));
			intent = new Intent().setClass(this, ScenicChildsBDMapActivity.class);
		}
		// This one bundle is reused for every tab intent, so the list tab also carries any map
		// keys put in the branch above.
		intent.putExtras(bundle);
		intent.putExtra("dest_childs", list_dest_childs);
		// The order in which tabs are added fixes the indices used everywhere below: map is 0,
		// list is 1 and panorama is 2.
		spec = tabHost
				.newTabSpec(getString(R.string.map))
				.setIndicator(getString(R.string.map))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, ScenicChildsListActivity.class);
		intent.putExtra("dest_id", dest_id);
		intent.putExtras(bundle);
		intent.putExtra("dest_childs", list_dest_childs);
		intent.putExtra("dest_all", list_dest_all);
		spec = tabHost
				.newTabSpec(getString(R.string.list))
				.setIndicator(getString(R.string.list))
				.setContent(intent);
		tabHost.addTab(spec);

		// The panorama tab is added only for a non-empty id; with an empty id the host has just
		// two tabs, indices 0 and 1.
		panoramaid = getBundle.getString("panoramaid");
		if (!panoramaid.equals("")) {
			bundle.putString("panoramaid", getBundle.getString("panoramaid"));
			bundle.putString("title", getBundle.getString("title"));
			intent = new Intent().setClass(this, AllMapActivity.class);
			intent.putExtras(bundle);
			spec = tabHost
					.newTabSpec(getString(R.string.panorama))
					.setIndicator(getString(R.string.panorama))
					.setContent(intent);
			tabHost.addTab(spec);
		}

		btn_flag = (ImageButton) findViewById(R.id.btn_list);
		// Any type other than "list" or "map" falls through to index 2 and the panorama flag.
		if (scenic_childs_type.equals("list")) {
			setflaglist();
			tabHost.setCurrentTab(1);
		} else if (scenic_childs_type.equals("map")) {
			setflagmap();
			tabHost.setCurrentTab(0);
		} else {
			setflagpanorama();
			tabHost.setCurrentTab(2);
		}
		btn_flag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A showing popup is dismissed; otherwise a new one is built and dropped below the
				// button.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 0);
				}
			}
		});
	}

	/**
	 * Language index -1 and 1 both pick the _en drawable, 0 picks child_quan, and 2 and 3 pick the
	 * _ja and _ko ones. Any other value leaves the background unchanged. The two methods below
	 * follow the same mapping.
	 */
	private void setflagpanorama() {
		int index = YWDApplication.util.getLanguage();
		switch (index) {
		case -1:
			btn_flag.setBackgroundResource(R.drawable.ic_panorama_en);
			break;
		case 0:
			btn_flag.setBackgroundResource(R.drawable.child_quan);
			break;
		case 1:
			btn_flag.setBackgroundResource(R.drawable.ic_panorama_en);
			break;
		case 2:
			btn_flag.setBackgroundResource(R.drawable.ic_panorama_ja);
			break;
		case 3:
			btn_flag.setBackgroundResource(R.drawable.ic_panorama_ko);
			break;
		}
	}

	private void setflagmap() {
		int index = YWDApplication.util.getLanguage();
		switch (index) {
		case -1:
			btn_flag.setBackgroundResource(R.drawable.ic_map_en);
			break;
		case 0:
			btn_flag.setBackgroundResource(R.drawable.child_map_selected);
			break;
		case 1:
			btn_flag.setBackgroundResource(R.drawable.ic_map_en);
			break;
		case 2:
			btn_flag.setBackgroundResource(R.drawable.ic_map_ja);
			break;
		case 3:
			btn_flag.setBackgroundResource(R.drawable.ic_map_ko);
			break;
		}
	}

	private void setflaglist() {
		int index = YWDApplication.util.getLanguage();
		switch (index) {
		case -1:
			btn_flag.setBackgroundResource(R.drawable.ic_list_en);
			break;
		case 0:
			btn_flag.setBackgroundResource(R.drawable.child_list_selected);
			break;
		case 1:
			btn_flag.setBackgroundResource(R.drawable.ic_list_en);
			break;
		case 2:
			btn_flag.setBackgroundResource(R.drawable.ic_list_ja);
			break;
		case 3:
			btn_flag.setBackgroundResource(R.drawable.ic_list_ko);
			break;
		}
	}

	/**
	 * Builds a fresh 60 by 90 dp popup from popview_item each time it is called and replaces
	 * popupwindow with it; the caller is responsible for showing it.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件popview_item.xml的视图
		View customView = getLayoutInflater().inflate(
				R.layout.popview_item, null, false);
		// 创建PopupWindow实例
		int width = DensityUtils.dp2px(this, 60);
		int height = DensityUtils.dp2px(this, 90);
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		// 自定义view添加触摸事件
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content dismisses the popup and clears the field.
				// Returning false leaves the event unconsumed.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

				return false;
			}
		});
		ImageView btn_map = (ImageView) customView.findViewById(R.id.btn_map);
		ImageView btn_list = (ImageView) customView.findViewById(R.id.btn_list);
		ImageView btn_720_map = (ImageView) customView
				.findViewById(R.id.btn_720_map);
		// This button is hidden exactly when no panorama tab was added, so the popup offers index
		// 2 only when a panorama id exists.
		if (panoramaid.equals("")) {
			btn_720_map.setVisibility(View.GONE);
		} else {
			btn_720_map.setVisibility(View.VISIBLE);
		}
		// Uses the same language mapping as the flag methods, with the _blue variants for -1, 1, 2
		// and 3.
		int index = YWDApplication.util.getLanguage();
		switch (index) {
		case -1:
			btn_map.setBackgroundResource(R.drawable.ic_map_blue_en);
			btn_list.setBackgroundResource(R.drawable.ic_list_blue_en);
			btn_720_map.setBackgroundResource(R.drawable.ic_panorama_blue_en);
			break;
		case 0:
			btn_map.setBackgroundResource(R.drawable.child_map_selected);
			btn_list.setBackgroundResource(R.drawable.child_list_selected);
			btn_720_map.setBackgroundResource(R.drawable.child_quan);
			break;
		case 1:
			btn_map.setBackgroundResource(R.drawable.ic_map_blue_en);
			btn_list.setBackgroundResource(R.drawable.ic_list_blue_en);
			btn_720_map.setBackgroundResource(R.drawable.ic_panorama_blue_en);
			break;
		case 2:
			btn_map.setBackgroundResource(R.drawable.ic_map_blue_ja);
			btn_list.setBackgroundResource(R.drawable.ic_list_blue_ja);
			btn_720_map
					.setBackgroundResource(R.drawable.ic_panorama_blue_ja);
			break;
		case 3:
			btn_map.setBackgroundResource(R.drawable.ic_map_blue_ko);
			btn_list.setBackgroundResource(R.drawable.ic_list_blue_ko);
			btn_720_map
					.setBackgroundResource(R.drawable.ic_panorama_blue_ko);
			break;
		}

		btn_720_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each popup item selects its tab and updates btn_flag to match. It then closes
				// the popup and clears the field, so the next btn_flag tap builds a new one.
				tabHost.setCurrentTab(2);
				setflagpanorama();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTab(1);
				setflaglist();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		btn_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTab(0);
				setflagmap();

				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
	}
}
