package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 景点游览图模块
 */
public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener,OnMapTouchListener,AMapLocationListener,Runnable,YWDAPI.RequestCallback,View.OnClickListener{
	private Bitmap bitmap51seleted, bitmap51unseleted, bitmap52seleted, bitmap52unseleted,
			bitmap53seleted, bitmap53unseleted, bitmap54seleted, bitmap54unseleted, bitmap55seleted,
			bitmap55unseleted, bitmap56seleted, bitmap56unseleted,
			bitmap57seleted, bitmap57unseleted, bitmap58seleted, bitmap58unseleted;
	private RelativeLayout layout_top, parent_layout_top, layout_topic_top, rel_bottom;
	private LinearLayout lay_tese;
	private ImageButton btn_transport;
	private ImageButton btn_other;
	private ImageButton btn_life;
	private ImageButton btn_shopping;
	private ImageButton btn_ent;
	private ImageButton btn_food;
	private ImageButton btn_hotel;
	private ImageButton btn_scenic;
	private ImageButton btn_tese;
	private PopupWindow popupwindowmeun;
	private TextView tv_title;
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();// 存放景区分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();// 存放酒店分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();// 存放美食分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();// 存放娱乐分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();// 存放购物分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();// 存放交通分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();// 存放生活分类的数据
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();// 存放其他分类的数据
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private String picid = "51";
	private int int_scenic = 1;// 用于判断是否第一次点击景点对应的按钮
	private int int_hotel = 0;// 用于判断是否第一次点击酒店对应的按钮
	private int int_food = 0;// 用于判断是否第一次点击美食对应的按钮
	private int int_ent = 0;// 用于判断是否第一次点击娱乐对应的按钮
	private int int_shopping = 0;// 用于判断是否第一次点击购物对应的按钮
	private int int_transport = 0;// 用于判断是否第一次点击交通对应的按钮
	private int int_life = 0;// 用于判断是否第一次点击生活对应的按钮
	private int int_other = 0;// 用于判断是否第一次点击其他对应的按钮
	private int check_tese = 0;// 判断是否是特色

	private String check_type = "scenic";// 判断选择的是哪个模块

	private int checked_id = -1;
	
	/**
	 * Handles the eight category buttons in the bottom bar. Each category has its own click
	 * counter (int_scenic … int_other). A counter of 0 means that category is not the current one,
	 * so the tap switches to it. A non-zero counter means it is already current, so the tap opens
	 * or closes its sub-type popup instead. Every case leaves exactly one counter non-zero: its
	 * own.
	 */
	@Override
	public void onClick(View v) {
		// Any selection made earlier is cleared on every button tap, even when the tap only closes
		// the popup and returns early.
		checked_id = -1;
		switch (v.getId()) {
		case R.id.btn_scenic:
			// picid is kept in step with the bitmap suffixes (51 to 58) and with the id passed to
			// initModel, so each case must set its own value here.
			picid = "51";
			check_type = "scenic";
			tv_title.setText(R.string.tianyig_child);
			// int_scenic starts at 1, not 0, so scenic counts as already selected when the screen
			// opens. The first tap on it goes straight to the popup branch and does not reload the
			// model.
			if (int_scenic == 0) {
				// A popup left open from another category is closed before the map data is
				// switched, so it never shows the old category's types.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Loads the map content for this category. This only runs on the first tap after
				// switching, so repeated taps on the same button do not reload it.
				initModel(dest_categorys_scenic, "51");
				// Only the tapped category uses its selected bitmap, and the other seven use their
				// unselected bitmaps. Every case repeats the full set of eight, so a new button
				// must be added to all of them.
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				// Switching category always leaves the tese (feature) mode: its flag is cleared,
				// its button is reset and its layer is hidden, and the normal top bar is shown
				// again.
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_scenic % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					// Returning here skips the counter update below. A tap that only closes the
					// popup leaves the counter unchanged, and the next tap reopens it.
					return;
				} else {
					Log.i("dest_types_scenic", dest_types_scenic.size() + "");
					Log.i("dest_types_scenic", dest_categorys_scenic.size() + "");
					// This builds the popup from the category's type and category lists. It must
					// run before showAsDropDown, because popupwindowmeun can still be null at this
					// point.
					initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
					// The popup is anchored below rel_bottom with no offset.
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Increments this category's counter and sets every other counter to 0, so the next
			// tap on any other button counts as a first tap. Unlike the other cases, check_tese is
			// not touched here outside the first-tap branch.
			int_scenic++;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			break;
		case R.id.btn_hotel:
			picid = "52";
			check_type = "hotel";
			tv_title.setText(R.string.tianyig_holtel);
			// A first tap on hotel reloads the hotel model and marks hotel as the selected button.
			// Later taps only toggle the popup.
			if (int_hotel == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// Reloads the hotel content. Unlike scenic, this case does not clear check_tese
				// inside the branch; it is cleared after the branch instead.
				initModel(dest_categorys_hotel, "52");
				
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_hotel % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Hotel becomes the only category with a non-zero counter. check_tese is cleared even
			// on taps that open the popup.
			int_scenic = 0;
			int_hotel++;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		case R.id.btn_food:
			check_type = "food";
			tv_title.setText(R.string.tianyig_food);
			picid = "53";
			// A first tap on food switches the map to food. Later taps only toggle the popup.
			if (int_food == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				initModel(dest_categorys_food, "53");
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_food % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Food becomes the only category with a non-zero counter.
			int_scenic = 0;
			int_hotel = 0;
			int_food++;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		case R.id.btn_ent:
			check_type = "ent";
			picid = "54";
			tv_title.setText(R.string.tianyig_amusement);
			if (int_ent == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}

				// picid was set to "54" just above, so passing picid loads the same id that the
				// literal form would.
				initModel(dest_categorys_ent, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_ent % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Entertainment becomes the only category with a non-zero counter.
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent++;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		case R.id.btn_shopping:
			check_type = "shopping";
			picid = "55";
			tv_title.setText(R.string.tianyig_shop);
			if (int_shopping == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// picid holds "55" at this point.
				initModel(dest_categorys_shopping, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_shopping % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Shopping becomes the only category with a non-zero counter.
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping++;
			int_transport = 0;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		case R.id.btn_transport:
			check_type = "transport";
			picid = "56";
			tv_title.setText(R.string.tianyig_trafic);
			if (int_transport == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// picid holds "56" at this point.
				initModel(dest_categorys_transport, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_transport % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Transport becomes the only category with a non-zero counter.
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport++;
			int_life = 0;
			int_other = 0;
			check_tese = 0;
			break;
		case R.id.btn_life:
			check_type = "life";
			tv_title.setText(R.string.tianyig_live);
			picid = "57";
			if (int_life == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// picid holds "57" at this point.
				initModel(dest_categorys_life, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_life % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Life becomes the only category with a non-zero counter. The order of these
			// assignments does not matter, because none of them reads another.
			check_tese = 0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life++;
			int_other = 0;
			break;
		case R.id.btn_other:
			check_type = "other";
			picid = "58";
			tv_title.setText(R.string.tianyig_other);
			if (int_other == 0) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
				}
				// picid holds "58" at this point.
				initModel(dest_categorys_other, picid);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
				// Here check_tese is cleared both in the first-tap branch and again after the
				// branch.
				check_tese = 0;
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				parent_layout_top.setVisibility(View.VISIBLE);
			} else if ((int_other % 2) == 1) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			} else {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();// 控制popupWindow
					return;
				} else {
					initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
					popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
				}
			}
			// Other becomes the only category with a non-zero counter.
			check_tese = 0;
			int_scenic = 0;
			int_hotel = 0;
			int_food = 0;
			int_ent = 0;
			int_shopping = 0;
			int_transport = 0;
			int_life = 0;
			int_other++;

			break;
		// Views other than the eight category buttons change nothing here except checked_id, which
		// was already reset above.
		default:
			break;
		}
	}
}
