package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.amap.api.location.AMapLocationListener;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map screen with category buttons: each button switches the selected icons,
 * refreshes the model for its category, and shows or hides the drop-down menu.
 */
public class ScenicAroundHandMapActivity extends Activity implements MapEventsListener,
		OnMapTouchListener, AMapLocationListener, View.OnClickListener, Runnable,
		YWDAPI.RequestCallback {
	/**
	 * Holds the icon id of the current category, from "51" for scenic to "58" for other. The same
	 * number appears in the matching bitmap field names and is passed to initModel.
	 */
	private String picid = "51";// 选中了第几个图标
	/**
	 * Scenic starts at 1, so the screen opens with scenic as the current category. The first
	 * scenic tap therefore opens its menu instead of reselecting it.
	 */
	private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0,
			int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0;
	private int check_tese = 0;// 特色按钮点击状态
	private RelativeLayout rel_bottom;
	private int checked_id = -1;// 列表选中id
	private String check_type = "scenic";// 当前选择的类型
	private LinearLayout lay_tese;// 特色主题按钮点击后出现选择项线性选择框
	private ImageButton btn_scenic;// 景点
	private ImageButton btn_hotel;// 酒店
	private ImageButton btn_food;// 美食
	private ImageButton btn_ent;// 娱乐
	private ImageButton btn_shopping;// 购物
	private ImageButton btn_transport;// 交通
	private ImageButton btn_life;// 生活
	private ImageButton btn_other;// 其他
	private ImageButton btn_tese;// 特色
	private PopupWindow popupwindowmeun;
	private Bitmap bitmap51seleted, bitmap51unseleted, bitmap52seleted,
			bitmap52unseleted, bitmap53seleted, bitmap53unseleted,
			bitmap54seleted, bitmap54unseleted, bitmap55seleted,
			bitmap55unseleted, bitmap56seleted, bitmap56unseleted,
			bitmap57seleted, bitmap57unseleted, bitmap58seleted,
			bitmap58unseleted;

	// 返回值数据分类分别存放

	// 列表与图标对应
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();
	// 对应列表
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
	// 上下条
	private RelativeLayout layout_top;

	// 特色按钮主题
	private RelativeLayout layout_topic_top;

	/**
	 * Each category button runs a small state machine driven by its int_ counter. A counter of 0
	 * means the category is not current, so a tap selects it. A non-zero counter means it is
	 * already current, so a tap toggles its drop-down menu. Selecting one category resets every
	 * other counter to 0, so at most one counter is non-zero after any completed tap.
	 */
	@Override
	public void onClick(View view) {
		// The list selection is cleared on every tap, including taps that only close the menu and
		// return early.
		checked_id = -1;
		switch (view.getId()) {
			case R.id.btn_scenic:
				picid = "51";
				check_type = "scenic";
				// First tap on scenic: close any open menu first, so a menu built from another
				// category's lists does not stay on screen over the new selection.
				if (int_scenic == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					// The model is rebuilt before the icons are swapped. Only scenic's lists are
					// used here, and its types list is needed only when the menu opens.
					initModel(dest_categorys_scenic, "51");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51seleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					// Switching category leaves feature mode: its flag, button image and option
					// strip are reset, and the normal top bar comes back.
					check_tese = 0;
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					// Both parity branches do the same thing. The outcome depends only on whether
					// the menu is currently showing.
					if (int_scenic % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							// This return skips the counter updates below, so closing the menu
							// leaves int_scenic unchanged. The next tap on the same button reopens
							// the menu.
							return;
						} else {
							// The menu is rebuilt from this category's lists each time it opens.
							// showAsDropDown below needs popupwindowmeun to be non-null after this
							// call.
							initmPopupWindowMeunView(dest_types_scenic,
									dest_categorys_scenic);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_scenic,
									dest_categorys_scenic);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
				// This is reached only after a selection or a menu open. Each such tap moves the
				// counter one step away from 0, and the other categories go back to unselected.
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
				// Hotel follows the same cycle as scenic. Here check_tese is cleared after the
				// switch instead of inside the first-tap branch.
				if (int_hotel == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_hotel, "52");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52seleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_hotel % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							// Returning here keeps int_hotel and check_tese as they were. Only a
							// selection or a menu open reaches the resets below.
							return;
						} else {
							initmPopupWindowMeunView(dest_types_hotel,
									dest_categorys_hotel);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_hotel,
									dest_categorys_hotel);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
				// Zeroing the other counters means the next tap on any other button is treated as
				// that category's first tap.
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
			// Food follows the same select, then toggle, cycle with icon "53".
			case R.id.btn_food:
				check_type = "food";
				picid = "53";
				if (int_food == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_food, "53");
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53seleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_food % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_food,
									dest_categorys_food);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_food,
									dest_categorys_food);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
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
			// Entertainment follows the same cycle with icon "54".
			case R.id.btn_ent:
				check_type = "ent";
				picid = "54";
				if (int_ent == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}

					// picid was set to "54" just above, so the model gets the same id as the icon
					// being marked selected.
					initModel(dest_categorys_ent, picid);

					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54seleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_ent % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_ent,
									dest_categorys_ent);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_ent,
									dest_categorys_ent);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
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
			// Shopping follows the same cycle with icon "55", passed through picid.
			case R.id.btn_shopping:
				check_type = "shopping";
				picid = "55";
				if (int_shopping == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_shopping, picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55seleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {

					if (int_shopping % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_shopping,
									dest_categorys_shopping);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_shopping,
									dest_categorys_shopping);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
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
			// Transport follows the same cycle with icon "56".
			case R.id.btn_transport:
				check_type = "transport";
				picid = "56";
				if (int_transport == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_transport, picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56seleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {
					if (int_transport % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_transport,
									dest_categorys_transport);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_transport,
									dest_categorys_transport);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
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
			// Life follows the same cycle with icon "57".
			case R.id.btn_life:
				check_type = "life";
				picid = "57";
				if (int_life == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_life, picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57seleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {

					if (int_life % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_life,
									dest_categorys_life);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_life,
									dest_categorys_life);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
				// In this case the feature flag is cleared before the counters. It is still
				// skipped when the menu was only closed.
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
			// Other follows the same cycle with icon "58".
			case R.id.btn_other:
				check_type = "other";
				picid = "58";
				if (int_other == 0) {
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
					}
					initModel(dest_categorys_other, picid);
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51unseleted));
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58seleted));
					// check_tese is cleared here on selection and again after the switch. A tap
					// that closes the menu clears neither.
					check_tese = 0;
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);

					lay_tese.setVisibility(View.GONE);
					layout_topic_top.setVisibility(View.GONE);
					layout_top.setVisibility(View.VISIBLE);
				} else {

					if (int_other % 2 == 1) {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_other,
									dest_categorys_other);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					} else {
						if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
							popupwindowmeun.dismiss();
							return;
						} else {
							initmPopupWindowMeunView(dest_types_other,
									dest_categorys_other);
							popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
						}
					}
				}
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
			// Clicks from views not listed here still clear checked_id above but change no other
			// state.
			default:
				break;
		}
	}

}
