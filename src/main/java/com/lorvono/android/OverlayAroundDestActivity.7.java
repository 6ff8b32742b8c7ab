package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen showing points of one category around a destination. It has a row of category buttons
 * (scenic, hotel, food, ent, shopping, transport, life, other) plus a road button. The first tap
 * on a button switches the map to that category. Later taps on the same button open or close its
 * sub-type popup menu.
 */
public class OverlayAroundDestActivity extends Activity implements YWDAPI.RequestCallback,
        View.OnClickListener {
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,
	btn_life,btn_other,btn_road;
	private RelativeLayout rel_bottom,lay_dest_detail,layout_top,layout_topic_top;
	private PopupWindow popupwindowmeun;
	private LinearLayout lay_road_detail,lin_road_name,lay_tese;
	private BaiduMap mBaiduMap;
	private Bitmap bitmap51unseleted,bitmap52unseleted,bitmap53unseleted,bitmap54unseleted,bitmap55unseleted,
	bitmap56unseleted,bitmap57unseleted,bitmap58unseleted,bitmap51seleted,bitmap52seleted,bitmap53seleted,
	bitmap54seleted,bitmap55seleted,bitmap56seleted,bitmap57seleted,bitmap58seleted;
	private ListView listview;
	/**
	 * Holds the markers currently on mBaiduMap. It is cleared whenever the map is cleared.
	 */
	private List<Marker> listMarker=new ArrayList<Marker>();
	/**
	 * Cached result of the road intersection request. While it is empty, a road tap sends the
	 * request again.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other=new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String,Object>>();
	// Click counters per category: 0 means not selected, otherwise the popup menu toggles
	private int int_scenic=1,int_hotel=0,int_food=0,int_ent=0,int_shopping=0,int_transport=0,
	int_life=0,int_other=0,int_road=0;
	private String picid;
	/**
	 * road_id is rebuilt on each first road tap. dest_type starts as "scenic" to match the
	 * category shown on entry.
	 */
	private String road_id="",dest_type="scenic";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scenic:
			// dest_type and picid are set before the branches, so they change even when this tap
			// only closes the popup.
			dest_type="scenic";
			picid="51";
			if(int_scenic==0){
				// Close any popup from the previous category first, so its menu does not stay over
				// the redrawn map.
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				// The selected-detail list, the marker list and the map are cleared together.
				// listMarker holds the markers that mBaiduMap.clear() removes, so keeping either
				// list would leave entries for markers that no longer exist.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				// Roads are drawn before the category markers, on the just-cleared map. Calling
				// clear() after these two calls would wipe both layers.
				initOverlayRoad();
				// The second argument matches picid above ("51" for scenic). Each category button
				// uses its own pair, "51" to "58", which also matches the numbers in its bitmap
				// fields.
				initOverlay(dest_categorys_scenic, "51");	
				// Exactly one category button gets its selected bitmap and the others get their
				// unselected bitmap. A new BitmapDrawable is made on every call.
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				// The list, the road detail, the destination detail and the tese panel are hidden,
				// and the normal top bar is shown in place of the topic bar. This returns the
				// screen to plain map view.
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				lin_road_name.setVisibility(View.VISIBLE);
			}else if(int_scenic%2==1){
				// If the popup is showing, a tap on the active category only closes it. The return
				// skips the counter update below.
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				// The popup is built again on every open from this category's type and category
				// lists.
				initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			// These counters are skipped whenever a tap only dismisses an open popup, because of
			// the early return above. The counter therefore counts taps that got this far, not
			// every tap.
			int_scenic+=1;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		case R.id.btn_hotel:
			dest_type="hotel";
			picid="52";
			if(int_hotel==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_hotel, "52");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				layout_top.setVisibility(View.VISIBLE);
				lin_road_name.setVisibility(View.VISIBLE);
			}else if(int_hotel%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel+=1;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		case R.id.btn_food:
			dest_type="food";
			picid="53";
			if(int_food==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_food, "53");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_food%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food+=1;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		case R.id.btn_ent:
			dest_type="ent";
			picid="54";
			if(int_ent==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_ent, "54");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			}else if(int_ent%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent+=1;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		case R.id.btn_shopping:
			dest_type="shopping";
			picid="55";
			if(int_shopping==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_shopping, "55");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_shopping%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping+=1;int_transport=0;
			int_life=0;int_other=0;int_road=0;
			
			break;
		case R.id.btn_transport:
			dest_type="transport";
			picid="56";
			if(int_transport==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_transport, "56");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_transport%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport+=1;
			int_life=0;int_other=0;int_road=0;
			
			break;
		case R.id.btn_life:
			dest_type="life";
			picid="57";
			if(int_life==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_life, "57");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
			}else if(int_life%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life+=1;int_other=0;int_road=0;
			
			break;
		case R.id.btn_other:
			dest_type="other";
			picid="58";
			if(int_other==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_other, "58");	
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_tese.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			}else if(int_other%2==1){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}else{
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					return;
				}
				initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
				popupwindowmeun.showAsDropDown(rel_bottom, 0, 0);
			}
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other+=1;int_road=0;
			
			break;
		case R.id.btn_road:
			// The road button does not set picid, so picid keeps the value from the last category
			// button tapped, or null if none has been tapped yet.
			dest_type="road";
			// The road button has no popup. Only the first tap after another button does any work;
			// repeated taps just increment int_road.
			if(int_road==0){
				if(popupwindowmeun!=null && popupwindowmeun.isShowing()){popupwindowmeun.dismiss();}
				// Comma-separated list of all road ids
				road_id = "";
				for (int i = 0; i < list_roads.size(); i++) {
					// The last element gets no comma after it.
					if ((i + 1) == list_roads.size()) {
						road_id += list_roads.get(i).get("roadid").toString();
					} else {
						road_id += list_roads.get(i).get("roadid").toString()+",";
					}
				}
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				
				// Intersection data is kept after the first load. Once list_roads_intersect has
				// entries, the view is rebuilt from it and no request is sent.
				if (list_roads_intersect.size()>0) {
					initView();
				}else{
					// The map is cleared before the request so old category markers do not show
					// while it runs. The loading dialog stays up until the "get_road" response
					// reaches this activity's callback.
					mBaiduMap.clear();
					DialogFactory.showRequestDialog(OverlayAroundDestActivity.this);
					// The tag "get_road" is how the shared RequestCallback tells this response
					// apart from other requests.
					YWDAPI.Get("/road/intersect")
					.setTag("get_road")
					.addParam("roadid", road_id)
					.setCallback(OverlayAroundDestActivity.this)
					.execute();
				}
				// Button backgrounds are set right after the request starts, without waiting for
				// the response. The road button shows as selected even while data is still
				// loading.
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu_select);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				lay_tese.setVisibility(View.GONE);
				layout_topic_top.setVisibility(View.GONE);
				lin_road_name.setVisibility(View.VISIBLE);
				layout_top.setVisibility(View.VISIBLE);
				btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			}
			// Tapping road resets every category counter. The next tap on any category then counts
			// as a first tap and redraws that category's overlay.
			int_scenic=0;int_hotel=0;int_food=0;int_ent=0;int_shopping=0;int_transport=0;
			int_life=0;int_other=0;int_road+=1;
			break;
		// Clicks from other views fall through here and leave the counters and dest_type
		// unchanged.
		default:
			break;
		}
	}
}
