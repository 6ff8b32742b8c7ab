package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.Marker;
import com.quanotec.util.BlurUtil;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class OverlayAroundDestActivity extends Activity implements
		YWDAPI.RequestCallback, View.OnClickListener {
	private LinearLayout lay_tese;
	private ImageButton btn_tese;
	private Button btn_km;
	private PopupWindow popupwindow;
	private TextView btn_km1000;
	private TextView btn_km3000;
	private TextView btn_km5000;
	private String dest_id,DestName;
	private TextView tv_top_title;
	private ListView lv_tese;
	private RelativeLayout layout_topic_top;
	private TextView img_topic_title;
	private ImageView img_topic_cover;
	private ImageView img_topic_type;
	private ListAroundTopicAdapter topicAdapter;
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private int event_type = 0;
	private String distance;
	private int check_tese = 0;
	private String topicid = "";
	private Marker chexk_marker = null;
	private int toicp_posit = -1;

	private void setBackground(int r) {
		Bitmap map = BitmapFactory.decodeResource(this.getResources(), r);
		// Blur radius 10 is applied to the decoded resource; decoding and blurring run on the
		// caller's thread.
		map = BlurUtil.fastblur(this, map, 10);
		final Drawable newBitmapDrawable = new BitmapDrawable(map);
		// Posting to lay_tese puts the background change on the UI thread after the view's pending
		// layout work.
		lay_tese.post(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				lay_tese.setBackgroundDrawable(newBitmapDrawable);
			}
		});

	}
	/**
	 * Returns null when the file is missing, so callers must check for null. The stream is never
	 * closed.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		 try {
			   FileInputStream fis = new FileInputStream(url);
			   return BitmapFactory.decodeStream(fis);
			  } catch (FileNotFoundException e) {
			   return null;
			  }	
	}
	
	/**
	 * This replaces the adapter each time it runs, so any earlier selection index is lost.
	 */
	private  void ListTese()
	{
		// The title reads as the destination name, then the two string resources around the number
		// of topics loaded, such as a count of 12.
		tv_top_title.setText(DestName+ getApplicationContext().getString(R.string.secnic_feature_before) + list_topic_around.size() + getApplicationContext().getString(R.string.secnic_feature_after));
		topicAdapter = new ListAroundTopicAdapter(this,
				list_topic_around);
		lv_tese.setAdapter(topicAdapter);
		lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is stored so later code knows which row is selected; it
				// matches the index passed to setSelectIndex below.
				toicp_posit = position;
				layout_topic_top.setVisibility(View.VISIBLE);
				// Each list row must hold "topicid", "logo", "title" and "type" entries; a missing
				// key here throws a NullPointerException from toString().
				topicid = list_topic_around.get(position).get("topicid").toString();
				// event_type tells the shared request callback which action started the current
				// request: 2 for a topic fetch, 3 for an around-search.
				event_type = 2;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic")
						.addParam("topicid", topicid)
						.setCallback(OverlayAroundDestActivity.this).execute();
				YWDImage.Create(OverlayAroundDestActivity.this, list_topic_around.get(toicp_posit).get("logo").toString(), 50, 50, 1, 50).into(img_topic_cover);
				img_topic_title .setText(list_topic_around.get(toicp_posit).get("title").toString());
				String lectureType = list_topic_around.get(toicp_posit).get("type").toString();
				// A type other than the four handled leaves btn_tese and img_topic_type showing
				// whatever the previous selection set.
				if(lectureType.equals("wan"))
				{
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}
				else if(lectureType.equals("gou"))
				{
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}
				else if(lectureType.equals("kan"))
				{
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}
				else if(lectureType.equals("chi"))
				{
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				topicAdapter.setSelectIndex(position);
				topicAdapter.notifyDataSetChanged();
				lay_tese.setVisibility(View.GONE);
				check_tese ++;
				// Choosing from the list drops any marker selected earlier, so the list choice
				// takes over.
				chexk_marker = null;
			}
		});
	}

	// 初始化pop
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_km_item,
				null, false);
		// A 90 dp by 90 dp window is about 270 by 270 pixels at a density of 3.0.
		int width = DensityUtils.dp2px(this, 90);
		int height = DensityUtils.dp2px(this, 90);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					// The window is nulled after dismissal, so it must be built again through this
					// method before the next showing; the null check keeps a second touch from
					// failing.
					popupwindow = null;
				}
				// Returning false leaves the touch unconsumed, so the same tap still reaches the
				// distance buttons after the window starts closing.
				return false;
			}
		});
		btn_km1000 = (TextView) customView.findViewById(R.id.btn_km1000);
		btn_km3000 = (TextView) customView.findViewById(R.id.btn_km3000);
		btn_km5000 = (TextView) customView.findViewById(R.id.btn_km5000);
		/**
		 * 以下弹出框的事件处理
		 */
		btn_km1000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_km.setText("1000"+getApplicationContext().getString(R.string.meter));
				// The distance is sent as a string in metres; it is kept in a field so later
				// requests can reuse the chosen radius.
				distance = "1000";
				event_type = 3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				// The request is sent before the window is dismissed, so the chosen radius goes
				// out even if dismissal fails.
				YWDAPI.Get("/dest/around").setTag("get_around")
						.addParam("destid", dest_id)
						.addParam("distance", distance)
						.setCallback(OverlayAroundDestActivity.this).execute();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

			}
		});
		btn_km3000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_km.setText("3000"+getApplicationContext().getString(R.string.meter));
				distance = "3000";
				event_type = 3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around").setTag("get_around")
						.addParam("destid", dest_id)
						.addParam("distance", distance)
						.setCallback(OverlayAroundDestActivity.this).execute();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}

			}
		});
		btn_km5000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_km.setText("5000"+getApplicationContext().getString(R.string.meter));
				distance = "5000";
				event_type = 3;
				DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
				YWDAPI.Get("/dest/around").setTag("get_around")
						.addParam("destid", dest_id)
						.addParam("distance", distance)
						.setCallback(OverlayAroundDestActivity.this).execute();
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
	}

	
}
