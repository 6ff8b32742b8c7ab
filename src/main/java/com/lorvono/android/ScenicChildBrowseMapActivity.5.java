package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.ScreenUtils;
import com.quanotec.util.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener, OnMapTouchListener,
        AMapLocationListener, Runnable, YWDAPI.RequestCallback, View.OnClickListener{
    /**
     * Built once when the class loads, so it holds whatever Configs.getFiles() returned at that
     * moment. The icon paths below are this value followed by a file name.
     */
    private static final String DBDIR = Configs.getFiles() + "icons/";
    private PopupWindow popupwindowmeun;
    /**
     * Selects which of the eight bar buttons the menu restyles, and which bitmap set is used. The
     * values "51" to "58" are the only ones the branches handle, and "51" is the default.
     */
    private String picid="51";
    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping, btn_transport, btn_life, btn_other;
    private Bitmap bitmap51filterbox_unseleted,bitmap52filterbox_unseleted,bitmap53filterbox_unseleted,bitmap54filterbox_unseleted,bitmap55filterbox_unseleted,bitmap56filterbox_unseleted,bitmap57filterbox_unseleted,bitmap58filterbox_unseleted;
    private Bitmap bitmap51seleted;
    private Bitmap bitmap52unseleted;
    private Bitmap bitmap53unseleted;
    private Bitmap bitmap54unseleted;
    private Bitmap bitmap55unseleted;
    private Bitmap bitmap56unseleted;
    private Bitmap bitmap57unseleted;
    private Bitmap bitmap58unseleted;

    /**
     * Builds the full-screen category filter popup. Each entry of dest_types needs "typeid" and
     * "name" keys, and each lvdata item needs a "dest_types" value whose text is a JSON array of
     * objects with a "typeid" field. Rows are filled from dest_types in order, and only the first
     * fifteen entries get a row. Any further entries are ignored.
     */
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types,final ArrayList<HashMap<String, Object>> lvdata) {
       final View customView = getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);

        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // Leaves 50dp of the screen height outside the popup. For example, a 1920px-tall screen at
        // 3x density gives a popup 1920 - 150 = 1770px tall.
        popupwindowmeun = new PopupWindow(customView, width, height-DensityUtils.dp2px(this, 50.0F));
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);

        // A touch on the popup's own content view closes it. The handler returns false so the
        // touch still reaches the child rows, and their click handlers run on that touch.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }
        });
        //-----------点击全部事件-----------------------------------
        LinearLayout lay_btn_all = (LinearLayout)customView.findViewById(R.id.lay_btn_all);
        lay_btn_all.setVisibility(View.VISIBLE);
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "all" choice gives the button for picid "51" its selected image, while for
                // the other ids it goes back to the unselected image.
                if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                }
                // Passes the whole, unfiltered lvdata to initModel, keyed by the current picid.
                if (picid.equals("51")){
                    initModel(lvdata,"51");
                }else if (picid.equals("52")){
                    initModel(lvdata,"52");
                }else if (picid.equals("53")){
                    initModel(lvdata,"53");
                }else if (picid.equals("54")){
                    initModel(lvdata,"54");
                }else if (picid.equals("55")){
                    initModel(lvdata,"55");
                }else if (picid.equals("56")){
                    initModel(lvdata,"56");
                }else if (picid.equals("57")){
                    initModel(lvdata,"57");
                }else if (picid.equals("58")){
                    initModel(lvdata,"58");
                }
                // The menu is dismissed only after the model has been rebuilt, so both steps run
                // on a single tap.
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        ImageView img_all = (ImageView)customView.findViewById(R.id.img_all);
        // The "all" row's icon follows the current picid, using the matching filterbox bitmap
        // field.
        if (picid.equals("51")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        }else if (picid.equals("52")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        }else if (picid.equals("53")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        }else if (picid.equals("54")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        }else if (picid.equals("55")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        }else if (picid.equals("56")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        }else if (picid.equals("57")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        }else if (picid.equals("58")){
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        // Each block below runs only when dest_types has more entries than its index. With 3
        // entries, only rows one to three are filled, and the other rows keep whatever state the
        // layout gives them.
        int mysize  = dest_types.size();
        final ArrayList data_one = new ArrayList();
        if (mysize>0){
        //-----------------点击分类事件1---------------------------
        LinearLayout lay_btn_one = (LinearLayout)customView.findViewById(R.id.lay_btn_one);
        String typeid_one = dest_types.get(0).get("typeid").toString();
        // Keeps an lvdata item at most once, however many of its dest_types match. The flag is
        // only checked and cleared after the inner loop has gone through the whole array.
        Boolean aBoolean = false;for (int i=0;i<lvdata.size();i++){
            // A JSONException, from text that is not an array or from an object with no "typeid",
            // ends work on that item before the add. It is logged and the scan moves on to the
            // next item.
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_one.equals(JsonObject_dest_types1.getString("typeid"))) {
                        Log.i("dest_types1",""+typeid_one);
                        aBoolean = true;
                    }
                }if (aBoolean){data_one.add(lvdata.get(i));}aBoolean = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one.size()>0){
            lay_btn_one.setVisibility(View.VISIBLE);
        }else {
            lay_btn_one.setVisibility(View.GONE);
        }

        // The matching items are collected once, when the popup is built. The handler reuses that
        // list, so lvdata changes made after the popup is built are not seen until the popup is
        // built again.
        lay_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one,dest_types.get(0).get("typeid").toString());
                // For typeid "3" this gives DBDIR + "filterbar_selected3.png1", so a file for each
                // typeid must exist under the icons directory.
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(0).get("typeid").toString()+".png1";
                 // Only the bar button that matches the current picid takes the category's icon. A
                 // picid outside "51".."58" changes no button, but the filter is still applied and
                 // the popup still closes.
                 Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                // The field is cleared after dismissal so that later checks, and the outside-touch
                // handler, treat the menu as gone.
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_one = (TextView)customView.findViewById(R.id.tv_one);
        tv_one.setText(dest_types.get(0).get("name").toString());

            ImageView img_one = (ImageView)customView.findViewById(R.id.img_one);
            // The row's icon path follows the same pattern, for example DBDIR +
            // "filterbox_unselected3.png1" for typeid "3".
            String idone = DBDIR+"filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1";
            Bitmap business = getLoacalBitmap(idone);
            img_one.setBackgroundDrawable(new BitmapDrawable(business));

        }
        // Same filtering and row setup as the first block, applied to dest_types index 1.
        if (mysize>1){
        //-----------------点击分类事件2---------------------------
        LinearLayout lay_btn_two = (LinearLayout)customView.findViewById(R.id.lay_btn_two);
        String typeid_two = dest_types.get(1).get("typeid").toString();

 Boolean aBoolean2 = false;
         ArrayList data_one2 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_two.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean2 = true;
                        Log.i("dest_types2",""+typeid_two);
                    }
                }if (aBoolean2){data_one2.add(lvdata.get(i));}aBoolean2 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one2.size()>0){
            lay_btn_two.setVisibility(View.VISIBLE);
        }else {
            lay_btn_two.setVisibility(View.GONE);
        }
        // The handler reads dest_types.get(1) again on each click, so the list passed in must
        // still hold that entry when the row is tapped.
        lay_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one2,dest_types.get(1).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(1).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_two = (TextView)customView.findViewById(R.id.tv_two);
        tv_two.setText(dest_types.get(1).get("name").toString());

            ImageView img_two = (ImageView)customView.findViewById(R.id.img_two);
            String idtwo = DBDIR+"filterbox_unselected"+dest_types.get(1).get("typeid").toString()+".png1";
            Bitmap business2 = getLoacalBitmap(idtwo);
            img_two.setBackgroundDrawable(new BitmapDrawable(business2));

        }
        // Same pattern for index 2. Each block has its own result list, so each row's handler
        // filters by its own category.
        if (mysize>2){
        //-----------------点击分类事件3---------------------------
        LinearLayout lay_btn_three = (LinearLayout)customView.findViewById(R.id.lay_btn_three);
        String typeid_three = dest_types.get(2).get("typeid").toString();
 Boolean aBoolean3 = false;
         ArrayList data_one3 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_three.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean3 = true;
                        Log.i("dest_types3",""+typeid_three);
                    }
                }if (aBoolean3){data_one3.add(lvdata.get(i));}aBoolean3 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one3.size()>0){
            lay_btn_three.setVisibility(View.VISIBLE);
        }else {
            lay_btn_three.setVisibility(View.GONE);
        }
        lay_btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one3,dest_types.get(2).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(2).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);
                 if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_three = (TextView)customView.findViewById(R.id.tv_three);
        tv_three.setText(dest_types.get(2).get("name").toString());

            ImageView img_three = (ImageView)customView.findViewById(R.id.img_three);
            String idthree = DBDIR+"filterbox_unselected"+dest_types.get(2).get("typeid").toString()+".png1";
            Bitmap business3 = getLoacalBitmap(idthree);
            img_three.setBackgroundDrawable(new BitmapDrawable(business3));

        }
        // Same pattern for index 3.
        if (mysize>3){
        //-----------------点击分类事件4---------------------------
        LinearLayout lay_btn_four = (LinearLayout)customView.findViewById(R.id.lay_btn_four);
        String typeid_four = dest_types.get(3).get("typeid").toString();
 Boolean aBoolean4 = false;
         ArrayList data_one4 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_four.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean4 = true;
                        Log.i("dest_types4",""+typeid_four);
                    }
                }if (aBoolean4){data_one4.add(lvdata.get(i));}aBoolean4 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one4.size()>0){
            lay_btn_four.setVisibility(View.VISIBLE);
        }else {
            lay_btn_four.setVisibility(View.GONE);
        }

        lay_btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one4,dest_types.get(3).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(3).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_four = (TextView)customView.findViewById(R.id.tv_four);
        tv_four.setText(dest_types.get(3).get("name").toString());

            ImageView img_four = (ImageView)customView.findViewById(R.id.img_four);
            String idfour = DBDIR+"filterbox_unselected"+dest_types.get(3).get("typeid").toString()+".png1";
            Bitmap business4 = getLoacalBitmap(idfour);
            img_four.setBackgroundDrawable(new BitmapDrawable(business4));

        }
        // Same pattern for index 4.
        if (mysize>4){
        //-----------------点击分类事件5---------------------------
        LinearLayout lay_btn_five = (LinearLayout)customView.findViewById(R.id.lay_btn_five);
        String typeid_five = dest_types.get(4).get("typeid").toString();
 Boolean aBoolean5 = false;
         ArrayList data_one5 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_five.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean5 = true;
                        Log.i("dest_types5",""+typeid_five);
                    }
                }if (aBoolean5){data_one5.add(lvdata.get(i));}aBoolean5 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one5.size()>0){
            lay_btn_five.setVisibility(View.VISIBLE);
        }else {
            lay_btn_five.setVisibility(View.GONE);
        }

        lay_btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one5,dest_types.get(4).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(4).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_five = (TextView)customView.findViewById(R.id.tv_five);
        tv_five.setText(dest_types.get(4).get("name").toString());

            ImageView img_five = (ImageView)customView.findViewById(R.id.img_five);
            String idfive = DBDIR+"filterbox_unselected"+dest_types.get(4).get("typeid").toString()+".png1";
            Bitmap business5 = getLoacalBitmap(idfive);
            img_five.setBackgroundDrawable(new BitmapDrawable(business5));

        }
        // Same pattern for index 5. Its log tag is "dest_types5", the same as the previous block,
        // so the two cannot be told apart by tag.
        if (mysize>5){
        //-----------------点击分类事件6---------------------------
        LinearLayout lay_btn_six = (LinearLayout)customView.findViewById(R.id.lay_btn_six);
        String typeid_six = dest_types.get(5).get("typeid").toString();
 Boolean aBoolean6 = false;
         ArrayList data_one6 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_six.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean6 = true;
                        Log.i("dest_types5",""+typeid_six);
                    }
                }if (aBoolean6){data_one6.add(lvdata.get(i));}aBoolean6 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one6.size()>0){
            lay_btn_six.setVisibility(View.VISIBLE);
        }else {
            lay_btn_six.setVisibility(View.GONE);
        }

        lay_btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one6,dest_types.get(5).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(5).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_six = (TextView)customView.findViewById(R.id.tv_six);
        tv_six.setText(dest_types.get(5).get("name").toString());

            ImageView img_six = (ImageView)customView.findViewById(R.id.img_six);
            String idsix = DBDIR+"filterbox_unselected"+dest_types.get(5).get("typeid").toString()+".png1";
            Bitmap business6 = getLoacalBitmap(idsix);
            img_six.setBackgroundDrawable(new BitmapDrawable(business6));

        }
        // Same pattern for index 6.
        if (mysize>6){
        //-----------------点击分类事件7---------------------------
        LinearLayout lay_btn_seven = (LinearLayout)customView.findViewById(R.id.lay_btn_seven);
        String typeid_seven = dest_types.get(6).get("typeid").toString();
        Boolean aBoolean7 = false;
        ArrayList data_one7 = new ArrayList();
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_seven.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean7 = true;
                        Log.i("dest_types7",""+typeid_seven);
                    }
                }if (aBoolean7){data_one7.add(lvdata.get(i));}aBoolean7 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one7.size()>0){
            lay_btn_seven.setVisibility(View.VISIBLE);
        }else {
            lay_btn_seven.setVisibility(View.GONE);
        }

        lay_btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one7,dest_types.get(6).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(6).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_seven = (TextView)customView.findViewById(R.id.tv_seven);
        tv_seven.setText(dest_types.get(6).get("name").toString());

        ImageView img_seven = (ImageView)customView.findViewById(R.id.img_seven);
        String idseven = DBDIR+"filterbox_unselected"+dest_types.get(6).get("typeid").toString()+".png1";
        Bitmap businessseven = getLoacalBitmap(idseven);
       img_seven.setBackgroundDrawable(new BitmapDrawable(businessseven));

    }
        // Same pattern for index 7.
        if (mysize>7){
        //-----------------点击分类事件8---------------------------
        LinearLayout lay_btn_eight = (LinearLayout)customView.findViewById(R.id.lay_btn_eight);
        String typeid_eight = dest_types.get(7).get("typeid").toString();
        Boolean aBoolean8 = false;
        ArrayList data_one8 = new ArrayList();
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_eight.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean8 = true;
                        Log.i("dest_types8",""+typeid_eight);
                    }
                }if (aBoolean8){data_one8.add(lvdata.get(i));}aBoolean8 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one8.size()>0){
            lay_btn_eight.setVisibility(View.VISIBLE);
        }else {
            lay_btn_eight.setVisibility(View.GONE);
        }
        lay_btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one8,dest_types.get(7).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(7).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_eight = (TextView)customView.findViewById(R.id.tv_eight);
        tv_eight.setText(dest_types.get(7).get("name").toString());

        ImageView img_eight = (ImageView)customView.findViewById(R.id.img_eight);
        String ideight = DBDIR+"filterbox_unselected"+dest_types.get(7).get("typeid").toString()+".png1";
        Bitmap businesseight = getLoacalBitmap(ideight);
        img_eight.setBackgroundDrawable(new BitmapDrawable(businesseight));

    }
        // Same pattern for index 8.
        if (mysize>8){
        //-----------------点击分类事件9---------------------------
        LinearLayout lay_btn_nine = (LinearLayout)customView.findViewById(R.id.lay_btn_nine);
        String typeid_nine = dest_types.get(8).get("typeid").toString();
        Boolean aBoolean9 = false;
        ArrayList data_one9 = new ArrayList();
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_nine.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean9 = true;
                        Log.i("dest_types9",""+typeid_nine);
                    }
                }if (aBoolean9){data_one9.add(lvdata.get(i));}aBoolean9 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } if (data_one9.size()>0){
            lay_btn_nine.setVisibility(View.VISIBLE);
        }else {
            lay_btn_nine.setVisibility(View.GONE);
        }
        lay_btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one9,dest_types.get(8).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(8).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_nine = (TextView)customView.findViewById(R.id.tv_nine);
        tv_nine.setText(dest_types.get(8).get("name").toString());

        ImageView img_nine = (ImageView)customView.findViewById(R.id.img_nine);
        String idnine = DBDIR+"filterbox_unselected"+dest_types.get(8).get("typeid").toString()+".png1";
        Bitmap businessnine = getLoacalBitmap(idnine);
        img_nine.setBackgroundDrawable(new BitmapDrawable(businessnine));

    }
        // Same pattern for index 9.
        if (mysize>9){
        //-----------------点击分类事件10---------------------------
        LinearLayout lay_btn_ten = (LinearLayout)customView.findViewById(R.id.lay_btn_ten);
        String typeid_ten = dest_types.get(9).get("typeid").toString();
        Boolean aBoolean10 = false;
        ArrayList data_one10 = new ArrayList();
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_ten.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean10 = true;
                        Log.i("dest_types10",""+typeid_ten);
                    }
                }if (aBoolean10){data_one10.add(lvdata.get(i));}aBoolean10 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one10.size()>0){
            lay_btn_ten.setVisibility(View.VISIBLE);
        }else {
            lay_btn_ten.setVisibility(View.GONE);
        }

        lay_btn_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one10,dest_types.get(9).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(9).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_ten = (TextView)customView.findViewById(R.id.tv_ten);
        tv_ten.setText(dest_types.get(9).get("name").toString());

        ImageView img_ten = (ImageView)customView.findViewById(R.id.img_ten);
        String idten = DBDIR+"filterbox_unselected"+dest_types.get(9).get("typeid").toString()+".png1";
        Bitmap businessten = getLoacalBitmap(idten);
        img_ten.setBackgroundDrawable(new BitmapDrawable(businessten));

    } if (mysize>10){
        //-----------------点击分类事件11---------------------------

        LinearLayout lay_btn_eleven = (LinearLayout)customView.findViewById(R.id.lay_btn_eleven);
        // Same pattern for index 10.
        String typeid_eleven = dest_types.get(10).get("typeid").toString();
    Boolean aBoolean11 = false;
    ArrayList data_one11 = new ArrayList();
    for (int i=0;i<lvdata.size();i++){
        try {
            String dest_types2 =  lvdata.get(i).get("dest_types").toString();
            JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
            for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                if (typeid_eleven.equals(JsonObject_dest_types1.getString("typeid"))) {
                    aBoolean11 = true;
                    Log.i("dest_types11",""+typeid_eleven);
                }
            }if (aBoolean11){data_one11.add(lvdata.get(i));}aBoolean11 = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }if (data_one11.size()>0){
        lay_btn_eleven.setVisibility(View.VISIBLE);
    }else {
        lay_btn_eleven.setVisibility(View.GONE);
    }
        lay_btn_eleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one11,dest_types.get(10).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(10).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_eleven = (TextView)customView.findViewById(R.id.tv_eleven);
        tv_eleven.setText(dest_types.get(10).get("name").toString());

        ImageView img_eleven = (ImageView)customView.findViewById(R.id.img_eleven);
        String ideleven = DBDIR+"filterbox_unselected"+dest_types.get(10).get("typeid").toString()+".png1";
        Bitmap businesseleven = getLoacalBitmap(ideleven);
        img_eleven.setBackgroundDrawable(new BitmapDrawable(businesseleven));

    } if (mysize>11){
        //-----------------点击分类事件12---------------------------
        LinearLayout lay_btn_twelve = (LinearLayout)customView.findViewById(R.id.lay_btn_twelve);
        // Same pattern for index 11.
        String typeid_twelve = dest_types.get(11).get("typeid").toString();
 Boolean aBoolean12 = false;
         ArrayList data_one12 = new ArrayList();
         for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_twelve.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean12 = true;
                        Log.i("dest_types12",""+typeid_twelve);
                    }
                }if (aBoolean12){data_one12.add(lvdata.get(i));}aBoolean12 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one12.size()>0){
            lay_btn_twelve.setVisibility(View.VISIBLE);
        }else {
            lay_btn_twelve.setVisibility(View.GONE);
        }
        lay_btn_twelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one12,dest_types.get(11).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(11).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_twelve = (TextView)customView.findViewById(R.id.tv_twelve);
        tv_twelve.setText(dest_types.get(11).get("name").toString());

        ImageView img_twelve = (ImageView)customView.findViewById(R.id.img_twelve);
        String idtwelve = DBDIR+"filterbox_unselected"+dest_types.get(11).get("typeid").toString()+".png1";
        Bitmap businesstwelve = getLoacalBitmap(idtwelve);
        img_twelve.setBackgroundDrawable(new BitmapDrawable(businesstwelve));

    } if (mysize>12){
        //-----------------点击分类事件13---------------------------
        LinearLayout lay_btn_thirteen = (LinearLayout)customView.findViewById(R.id.lay_btn_thirteen);
        // Same pattern for index 12.
        String typeid_thirteen = dest_types.get(12).get("typeid").toString();
        Boolean aBoolean13 = false;
        ArrayList data_one13 = new ArrayList();
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_thirteen.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean13 = true;
                        Log.i("dest_types13",""+typeid_thirteen);
                    }
                }if (aBoolean13){data_one13.add(lvdata.get(i));}aBoolean13 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one13.size()>0){
            lay_btn_thirteen.setVisibility(View.VISIBLE);
        }else {
            lay_btn_thirteen.setVisibility(View.GONE);
        }
        lay_btn_thirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one13,dest_types.get(12).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(12).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_thirteen = (TextView)customView.findViewById(R.id.tv_thirteen);
        tv_thirteen.setText(dest_types.get(12).get("name").toString());

        ImageView img_thirteen = (ImageView)customView.findViewById(R.id.img_thirteen);
        String idthirteen = DBDIR+"filterbox_unselected"+dest_types.get(12).get("typeid").toString()+".png1";
        Bitmap businessthirteen = getLoacalBitmap(idthirteen);
        img_thirteen.setBackgroundDrawable(new BitmapDrawable(businessthirteen));

    } if (mysize>13){
        //-----------------点击分类事件14---------------------------
        LinearLayout lay_btn_fourteen = (LinearLayout)customView.findViewById(R.id.lay_btn_fourteen);
        // Same pattern for index 13.
        String typeid_fourteen = dest_types.get(13).get("typeid").toString();
        Boolean aBoolean14 = false;
        ArrayList data_one14 = new ArrayList();
        for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_fourteen.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean14 = true;
                        Log.i("dest_types14",""+typeid_fourteen);
                    }
                }if (aBoolean14){data_one14.add(lvdata.get(i));}aBoolean14 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one14.size()>0){
            lay_btn_fourteen.setVisibility(View.VISIBLE);
        }else {
            lay_btn_fourteen.setVisibility(View.GONE);
        }

        lay_btn_fourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one14,dest_types.get(13).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(13).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_fourteen = (TextView)customView.findViewById(R.id.tv_fourteen);
        tv_fourteen.setText(dest_types.get(13).get("name").toString());

        ImageView img_fourteen = (ImageView)customView.findViewById(R.id.img_fourteen);
        String idfourteen = DBDIR+"filterbox_unselected"+dest_types.get(13).get("typeid").toString()+".png1";
        Bitmap businessfourteen = getLoacalBitmap(idfourteen);
        img_fourteen.setBackgroundDrawable(new BitmapDrawable(businessfourteen));

    } if (mysize>14){
        //-----------------点击分类事件15---------------------------
        LinearLayout lay_btn_fifteen = (LinearLayout)customView.findViewById(R.id.lay_btn_fifteen);
        // Index 14 is the last row the layout provides, so any dest_types entry after the
        // fifteenth never appears in the menu.
        String typeid_fifteen = dest_types.get(14).get("typeid").toString();
  Boolean aBoolean15 = false;
          ArrayList data_one15 = new ArrayList();
          for (int i=0;i<lvdata.size();i++){
            try {
                String dest_types2 =  lvdata.get(i).get("dest_types").toString();
                JSONArray Jsonarray_dest_types1 = new JSONArray(dest_types2);
                for (int j = 0; j < Jsonarray_dest_types1.length(); j++) {
                    JSONObject JsonObject_dest_types1 = (JSONObject) Jsonarray_dest_types1.opt(j);
                    if (typeid_fifteen.equals(JsonObject_dest_types1.getString("typeid"))) {
                        aBoolean15 = true;
                        Log.i("dest_types15",""+typeid_fifteen);
                    }
                }if (aBoolean15){data_one15.add(lvdata.get(i));}aBoolean15 = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }if (data_one15.size()>0){
            lay_btn_fifteen.setVisibility(View.VISIBLE);
        }else {
            lay_btn_fifteen.setVisibility(View.GONE);
        }

        lay_btn_fifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initModel(data_one15,dest_types.get(14).get("typeid").toString());
                String idlv = DBDIR+"filterbar_selected"+dest_types.get(14).get("typeid").toString()+".png1";
                Bitmap bitmapone = getLoacalBitmap(idlv);
                if (picid.equals("51")){
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("52")){
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("53")){
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("54")){
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("55")){
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("56")){
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("57")){
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }else if (picid.equals("58")){
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapone));
                }
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });
        TextView tv_fifteen = (TextView)customView.findViewById(R.id.tv_fifteen);
        tv_fifteen.setText(dest_types.get(14).get("name").toString());

        ImageView img_fifteen = (ImageView)customView.findViewById(R.id.img_fifteen);
        String idfifteen = DBDIR+"filterbox_unselected"+dest_types.get(14).get("typeid").toString()+".png1";
        Bitmap businessfifteen = getLoacalBitmap(idfifteen);
        img_fifteen.setBackgroundDrawable(new BitmapDrawable(businessfifteen));

    }
    }


}
