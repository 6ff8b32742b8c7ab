package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayAroundDestActivity extends Activity  implements YWDAPI.RequestCallback, View.OnClickListener {
	private static final String DBDIR = Configs.getFiles()+"icons/";
	private PopupWindow popupwindowmeun;
	private Bitmap  bitmap51filterbox_unseleted,bitmap52filterbox_unseleted  
	,bitmap53filterbox_unseleted  ,bitmap54filterbox_unseleted  ,bitmap55filterbox_unseleted  ,bitmap56filterbox_unseleted  
	,bitmap57filterbox_unseleted  ,bitmap58filterbox_unseleted  ,bitmap51seleted,bitmap52unseleted
	,bitmap53unseleted,bitmap54unseleted,bitmap55unseleted,bitmap56unseleted,bitmap57unseleted,bitmap58unseleted;
	private ImageButton btn_ent,btn_food,btn_hotel,btn_life,btn_other,btn_scenic,btn_shopping,btn_transport;
	private BaiduMap mBaiduMap;
	private String picid;
	private List<Marker> listMarker = new ArrayList<Marker>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	private int last_mark = -1;
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Builds the category filter popup for the current top-level category in picid. Each entry of
	 * list becomes one of at most fifteen fixed rows, read by position; entries past the fifteenth
	 * get no row. Rows whose category matches no entry in lvdata are hidden. The parameter lvdata
	 * shadows the field of the same name, so every handler in here filters the list passed in, not
	 * the field.
	 */
	public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> list,final ArrayList<HashMap<String, Object>> lvdata) {
		
		final View popupWindow_views = getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);
		// The popup height leaves a 50dp strip free at the bottom, converted to pixels for this
		// screen. For example, at density 3.0 the strip is 150px, so a 2400px-tall screen gets a
		// 2250px popup.
		int screen_height=DensityUtils.dp2px(this,50.0F);
		int widthScreen=ScreenUtils.getScreenWidth(this);
		int heithgScreen=ScreenUtils.getScreenHeight(this)-screen_height;
		popupwindowmeun = new PopupWindow(popupWindow_views, widthScreen,heithgScreen);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);		
		// Any touch on the popup's root view dismisses it, and the field is nulled so later checks
		// see no popup. Returning false still lets the touched child handle its own click.
		popupWindow_views.setOnTouchListener(new View.OnTouchListener() { 			
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				// Every dismiss path checks for null first, because another handler or the touch
				// listener may already have dismissed the popup and cleared the field.
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		LinearLayout btn_all = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_all);
		btn_all.setVisibility(View.VISIBLE);
		// "All" row: shows every item of the top-level category again, not just one subcategory.
		btn_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map, marker list and detail list are cleared together so that marker
				// positions stay aligned with dest_name_detail. The road overlay is redrawn before
				// the category markers, so it sits under them.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				// Resetting last_mark means no marker counts as selected after the redraw.
				last_mark = -1;
				initOverlayRoad();
				// picid must be one of "51" to "58". Any other value adds no markers here and
				// leaves every button background unchanged. A null picid throws here and at every
				// other picid.equals call in this method.
				if(picid.equals("51")){
					initOverlay(lvdata,"51");
					
				}else if(picid.equals("52")){
					
					initOverlay(lvdata,"52");
					
				}else if(picid.equals("53")){
					
					initOverlay(lvdata,"53");
					
				}else if(picid.equals("54")){
					
					initOverlay(lvdata,"54");
					
				}else if(picid.equals("55")){
					
					initOverlay(lvdata,"55");
					
				}else if(picid.equals("56")){
					
					initOverlay(lvdata,"56");
					
				}else if(picid.equals("57")){
					
					initOverlay(lvdata,"57");
					
				}else if(picid.equals("58")){
					
					initOverlay(lvdata,"58");
				}
				// Restores the top-level button for picid to its plain image, because a
				// subcategory row may have put its own image there.
				if(picid.equals("51")){
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				}else if(picid.equals("52")){
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				}else if(picid.equals("53")){
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				}else if(picid.equals("54")){
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				}else if(picid.equals("55")){
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				}else if(picid.equals("56")){
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				}else if(picid.equals("57")){
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));

				}else if(picid.equals("58")){
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				}
				// The popup is closed last, after the map has been redrawn.
				if(popupwindowmeun != null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		ImageView imgAll = (ImageView) popupWindow_views.findViewById(R.id.img_all);
		// The "All" row icon follows the current top-level category. Like the branches above, no
		// icon is set if picid is outside "51" to "58".
		if(picid.equals("51")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
			
		}else if(picid.equals("52")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
		}else if(picid.equals("53")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
		}else if(picid.equals("54")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
		}else if(picid.equals("55")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
		}else if(picid.equals("56")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
		}else if(picid.equals("57")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));

		}else if(picid.equals("58")){
			imgAll.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
		}
		// Rows are filled by list position, 0 to 14, each with its own layout IDs. The row for
		// index k exists only when size > k. Every entry read must have non-null "typeid" and
		// "name" values, or toString throws.
		int size = list.size();
		if(size>0){
			LinearLayout btn_one = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_one);
			
			// typeid of the first subcategory. An item of lvdata belongs to it if any element of
			// the item's "dest_types" JSON array has a matching "typeid" string.
			String ids = list.get(0).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				// An item whose "dest_types" is not a JSON array, or has an element with no
				// "typeid", is skipped by the empty catch. A null "dest_types" value is not caught
				// and throws. If an element is not a JSONObject, the cast throws a
				// ClassCastException, which is not caught either.
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					// An item is added at most once, even if several of its dest_types match.
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					// The flag is cleared for the next item. It is not cleared when an exception
					// skips the rest of the try, so an item that throws after a match carries true
					// into the next item.
					isDest = false;
				} catch (JSONException e) {
				}
			}
			// A subcategory with no matching items is hidden (GONE), so it takes no space in the
			// layout.
			if(data_one.size()>0){
				btn_one.setVisibility(View.VISIBLE);
			}else{
				btn_one.setVisibility(View.GONE);
			}
			// Shows only the items collected above for this subcategory. data_one is built once,
			// when the popup is created, so later changes to the list passed in do not affect it.
			btn_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					String type_id = list.get(0).get("typeid").toString();
					initOverlay(data_one,type_id);
					// The selected-state image is loaded from DBDIR by typeid each time the row is
					// clicked, and is used as the background of the top-level button for picid.
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(0).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_one = (TextView) popupWindow_views.findViewById(R.id.tv_one);
			tv_one.setText(list.get(0).get("name").toString());
			ImageView img_one = (ImageView) popupWindow_views.findViewById(R.id.img_one);
			// The row icon is loaded from DBDIR by this entry's typeid. A missing file leads to
			// whatever getLoacalBitmap returns, which is then wrapped as a drawable.
			Bitmap bitmap_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(0).get("typeid").toString()+".png1");
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleted));
		
		}
		// Same pattern as the first row, for list index 1. Each later block repeats it for the
		// next index.
		if(size>1){

			LinearLayout btn_two = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_two);
			String ids = list.get(1).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_two.setVisibility(View.VISIBLE);
			}else{
				btn_two.setVisibility(View.GONE);
			}
			// Same click behaviour as the first row, for index 1. It re-reads list.get(1) at click
			// time, so list must not shrink while the popup is open.
			btn_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					initOverlay(data_one,list.get(1).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(1).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
					
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_two = (TextView) popupWindow_views.findViewById(R.id.tv_two);
			tv_two.setText(list.get(1).get("name").toString());
			ImageView img_two = (ImageView) popupWindow_views.findViewById(R.id.img_two);
			Bitmap bitmap_unseleteds = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(1).get("typeid").toString()+".png1");
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleteds));
		
		}
			
		if(size>2){

			LinearLayout btn_three = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_three);
			String ids = list.get(2).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_three.setVisibility(View.VISIBLE);
			}else{
				btn_three.setVisibility(View.GONE);
			}
			btn_three.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					initOverlay(data_one,list.get(2).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(2).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
					
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_three = (TextView) popupWindow_views.findViewById(R.id.tv_three);
			tv_three.setText(list.get(2).get("name").toString());
			ImageView img_three = (ImageView) popupWindow_views.findViewById(R.id.img_three);
			Bitmap bitmap_unseletedss = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(2).get("typeid").toString()+".png1");
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedss));
		
		}
		// The row for index 3 and all later rows do not reset last_mark on click, unlike the first
		// three rows and "All".
		if(size>3){

			LinearLayout btn_four = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_four);
			String ids = list.get(3).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_four.setVisibility(View.VISIBLE);
			}else{
				btn_four.setVisibility(View.GONE);
			}
			// Click handler for index 3, with the same clear-then-redraw order as the rows above.
			btn_four.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(3).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(3).get("typeid").toString()+".png1");
					if(picid.equals("51")){
					
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
				
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_four = (TextView) popupWindow_views.findViewById(R.id.tv_four);
			tv_four.setText(list.get(3).get("name").toString());
			ImageView img_four = (ImageView) popupWindow_views.findViewById(R.id.img_four);
			Bitmap bitmap_unseletedq = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(3).get("typeid").toString()+".png1");
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedq));
		
		}
		if(size>4){

			LinearLayout btn_five = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_five);
			String ids = list.get(4).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_five.setVisibility(View.VISIBLE);
			}else{
				btn_five.setVisibility(View.GONE);
			}
			btn_five.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(4).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(4).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_five = (TextView) popupWindow_views.findViewById(R.id.tv_five);
			tv_five.setText(list.get(4).get("name").toString());
			ImageView img_five = (ImageView) popupWindow_views.findViewById(R.id.img_five);
			Bitmap bitmap_unseletedqs = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(4).get("typeid").toString()+".png1");
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedqs));
		
		}
		if(size>5){

			LinearLayout btn_six = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_six);
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			String ids = list.get(5).get("typeid").toString();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_six.setVisibility(View.VISIBLE);
			}else{
				btn_six.setVisibility(View.GONE);
			}
			btn_six.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(5).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(5).get("typeid").toString()+".png1");
					if(picid.equals("51")){
					
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_six = (TextView) popupWindow_views.findViewById(R.id.tv_six);
			tv_six.setText(list.get(5).get("name").toString());
			ImageView img_six = (ImageView) popupWindow_views.findViewById(R.id.img_six);
			Bitmap bitmap_unseletedw = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(5).get("typeid").toString()+".png1");
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedw));
		
		}
		if(size>6){

			LinearLayout btn_seven = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_seven);
			String ids = list.get(6).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_seven.setVisibility(View.VISIBLE);
			}else{
				btn_seven.setVisibility(View.GONE);
			}
			btn_seven.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(6).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(6).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_seven = (TextView) popupWindow_views.findViewById(R.id.tv_seven);
			tv_seven.setText(list.get(6).get("name").toString());
			ImageView img_seven = (ImageView) popupWindow_views.findViewById(R.id.img_seven);
			Bitmap bitmap_unseletede = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(6).get("typeid").toString()+".png1");
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletede));
		
		}
		// Row for list index 7.
		if(size>7){

			LinearLayout btn_eight = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_eight);
			String ids = list.get(7).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_eight.setVisibility(View.VISIBLE);
			}else{
				btn_eight.setVisibility(View.GONE);
			}
			btn_eight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(7).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(7).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_eight = (TextView) popupWindow_views.findViewById(R.id.tv_eight);
			tv_eight.setText(list.get(7).get("name").toString());
			ImageView img_eight = (ImageView) popupWindow_views.findViewById(R.id.img_eight);
			// The icon file name in this row does not depend on list.get(7); it always loads the
			// fixed file shown.
			Bitmap bitmap_unseletedr = getLoacalBitmap(DBDIR+"filterbox_unselected"+"43.png1");
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedr));
		
		}
		if(size>8){

			LinearLayout btn_nine = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_nine);
			String ids = list.get(8).get("typeid").toString();
			boolean isDest = false;
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_nine.setVisibility(View.VISIBLE);
			}else{
				btn_nine.setVisibility(View.GONE);
			}
			btn_nine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(8).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(8).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_nine = (TextView) popupWindow_views.findViewById(R.id.tv_nine);
			tv_nine.setText(list.get(8).get("name").toString());
			ImageView img_nine = (ImageView) popupWindow_views.findViewById(R.id.img_nine);
			Bitmap bitmap_unseletedt = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(8).get("typeid").toString()+".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedt));
		
		}
		if(size>9){

			LinearLayout btn_ten = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_ten);
			String ids = list.get(9).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_ten.setVisibility(View.VISIBLE);
			}else{
				btn_ten.setVisibility(View.GONE);
			}
			btn_ten.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(9).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(9).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
					
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_ten = (TextView) popupWindow_views.findViewById(R.id.tv_ten);
			tv_ten.setText(list.get(9).get("name").toString());
			ImageView img_ten = (ImageView) popupWindow_views.findViewById(R.id.img_ten);
			Bitmap bitmap_unseletedy = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(9).get("typeid").toString()+".png1");
			img_ten.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedy));
		
		}
		if(size>10){

			LinearLayout btn_eleven = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_eleven);
			String ids = list.get(10).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_eleven.setVisibility(View.VISIBLE);
			}else{
				btn_eleven.setVisibility(View.GONE);
			}
			btn_eleven.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(10).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(10).get("typeid").toString()+".png1");
					if(picid.equals("51")){
					
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_eleven = (TextView) popupWindow_views.findViewById(R.id.tv_eleven);
			tv_eleven.setText(list.get(10).get("name").toString());
			ImageView img_eleven = (ImageView) popupWindow_views.findViewById(R.id.img_eleven);
			Bitmap bitmap_unseleteda = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(10).get("typeid").toString()+".png1");
			img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleteda));

		}
		if(size>11){

			LinearLayout btn_twelve = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_twelve);
			String ids = list.get(11).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_twelve.setVisibility(View.VISIBLE);
			}else{
				btn_twelve.setVisibility(View.GONE);
			}
			btn_twelve.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(11).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(11).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_twelve = (TextView) popupWindow_views.findViewById(R.id.tv_twelve);
			tv_twelve.setText(list.get(11).get("name").toString());
			ImageView img_twelve = (ImageView) popupWindow_views.findViewById(R.id.img_twelve);
			Bitmap bitmap_unseletedb = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(11).get("typeid").toString()+".png1");
			img_twelve.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedb));

		}
		if(size>12){

			LinearLayout btn_thirteen = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_thirteen);
			String ids = list.get(12).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_thirteen.setVisibility(View.VISIBLE);
			}else{
				btn_thirteen.setVisibility(View.GONE);
			}
			btn_thirteen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(12).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(12).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
					
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_thirteen = (TextView) popupWindow_views.findViewById(R.id.tv_thirteen);
			tv_thirteen.setText(list.get(12).get("name").toString());
			ImageView img_thirteen = (ImageView) popupWindow_views.findViewById(R.id.img_thirteen);
			Bitmap bitmap_unseletedn = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(12).get("typeid").toString()+".png1");
			img_thirteen.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedn));

		}
		if(size>13){

			LinearLayout btn_fourteen = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_fourteen);
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			String ids = list.get(13).get("typeid").toString();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_fourteen.setVisibility(View.VISIBLE);
			}else{
				btn_fourteen.setVisibility(View.GONE);
			}
			btn_fourteen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(13).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(13).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
						
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_fourteen = (TextView) popupWindow_views.findViewById(R.id.tv_fourteen);
			tv_fourteen.setText(list.get(13).get("name").toString());
			ImageView img_fourteen = (ImageView) popupWindow_views.findViewById(R.id.img_fourteen);
			Bitmap bitmap_unseletedm = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(13).get("typeid").toString()+".png1");
			img_fourteen.setBackgroundDrawable(new BitmapDrawable(bitmap_unseletedm));
		
		}
		// Row for list index 14, the last row with a layout slot. Entries after it are ignored.
		if(size>14){

			LinearLayout btn_fifteen = (LinearLayout) popupWindow_views.findViewById(R.id.lay_btn_fifteen);
			String ids = list.get(14).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
			boolean isDest = false;
			for (int i = 0; i < lvdata.size(); i++) {
				String types;
				try {
					types = lvdata.get(i).get("dest_types").toString();
					JSONArray dest_types = new JSONArray(types);
					for (int j = 0; j < dest_types.length(); j++) {
						JSONObject dest_type = (JSONObject) dest_types.opt(j);
						String typeid = dest_type.getString("typeid");
						if(ids.equals(typeid)) {
							isDest = true;
						}
					}
					if(isDest){
						data_one.add(lvdata.get(i));
					}
					isDest = false;
				} catch (JSONException e) {
				}
			}
			if(data_one.size()>0){
				btn_fifteen.setVisibility(View.VISIBLE);
			}else{
				btn_fifteen.setVisibility(View.GONE);
			}
			btn_fifteen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,list.get(14).get("typeid").toString());
					Bitmap bitmap_xz3 = getLoacalBitmap(DBDIR+"filterbar_selected"+list.get(14).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("52")){
						
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("53")){
					
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("54")){
						
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("55")){
						
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("56")){
						
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("57")){
						
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}else if(picid.equals("58")){
						
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap_xz3));
					}
					if(popupwindowmeun != null && popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView tv_fifteen = (TextView) popupWindow_views.findViewById(R.id.tv_fifteen);
			tv_fifteen.setText(list.get(14).get("name").toString());
			ImageView img_fifteen = (ImageView) popupWindow_views.findViewById(R.id.img_fifteen);
			Bitmap bitmap_unseleteddd = getLoacalBitmap(DBDIR+"filterbox_unselected"+list.get(14).get("typeid").toString()+".png1");
			img_fifteen.setBackgroundDrawable(new BitmapDrawable(bitmap_unseleteddd));
		
		}
	}

}
