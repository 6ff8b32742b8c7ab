package com.lorvono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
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

/**
 * Map screen activity whose category filter menu is built in initmPopupWindowMeunView. The
 * bottom-bar category is tracked by picid, and each of the eight bottom buttons has a bitmap for
 * the bar state and one for the menu's "all" icon.
 */
public class ScenicAroundHandMapActivity extends Activity implements
		MapEventsListener, OnMapTouchListener, AMapLocationListener, Runnable,
		YWDAPI.RequestCallback,View.OnClickListener {

    /**
     * Folder that holds the downloaded filter icons. For example, with typeid "7" the unselected
     * menu icon is read from DBDIR + "filterbox_unselected7.png1".
     */
    private static final String DBDIR = Configs.getFiles()+"icons/";
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other;
    /**
     * Holds the current bottom-bar category as a string from "51" to "58". Every branch below
     * compares against these exact strings, so any other value matches no branch and no button is
     * restyled.
     */
    private String picid = "51";

    private PopupWindow popupwindowmeun;
    /**
     * Only 51 is kept in a "seleted" form. The "all" entry puts this bitmap on btn_scenic, and the
     * unselected form on every other category.
     */
    private Bitmap bitmap51seleted;
    private Bitmap bitmap52unseleted;
    private Bitmap bitmap53unseleted;
    private Bitmap bitmap54unseleted;
    private Bitmap bitmap55unseleted;
    private Bitmap bitmap56unseleted;
    private Bitmap bitmap57unseleted;
    private Bitmap bitmap58unseleted;
    /**
     * These bitmaps are for the "all" icon inside the popup, one per bottom-bar category. They are
     * separate from the bottom-bar bitmaps above.
     */
    private Bitmap bitmap51filterbox_unseleted;
    private Bitmap bitmap52filterbox_unseleted;
    private Bitmap bitmap53filterbox_unseleted;
    private Bitmap bitmap54filterbox_unseleted;
    private Bitmap bitmap55filterbox_unseleted;
    private Bitmap bitmap56filterbox_unseleted;
    private Bitmap bitmap57filterbox_unseleted;
    private Bitmap bitmap58filterbox_unseleted;

    /**
     * Builds the full-screen filter popup for the current picid. dest_types supplies up to fifteen
     * sub-type slots, and each entry needs "typeid" and "name" keys. lvdata is the list being
     * filtered, and each row needs a "dest_types" value that holds a JSON array of objects with
     * "typeid". The popup is created but not shown here. Entries past the fifteenth in dest_types
     * get no slot.
     */
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types,
                                         final ArrayList<HashMap<String, Object>> lvdata) {
        // 获取菜单布局的视图
        LayoutInflater inflater = getLayoutInflater();
        // The view is inflated without a parent, so it gets no layout params from a parent. The
        // PopupWindow sets the size instead.
        View viewmeun = inflater.inflate(R.layout.popview_meun_item, null,
                false);
        // 创建PopupWindow实例
        int selectpoparea = ScreenUtils.getScreenWidth(this);
        // The popup spans the full screen width.
        int selectpopwidth = selectpoparea;
        int selecttitleHeight = DensityUtils.dp2px(this, 50);
        // The height leaves 50dp of title bar uncovered. For example, a 1920 px tall screen at
        // density 3 gives 150 px, so the popup is 1770 px tall.
        int selectpopheight = ScreenUtils.getScreenHeight(this)
                - selecttitleHeight;
        // Each call replaces the field, so the dismiss checks below always act on the most
        // recently built popup.
        popupwindowmeun = new PopupWindow(viewmeun, selectpopwidth,
                selectpopheight);

        // 设置动画效果
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
        // 触摸菜单视图时关闭popupwindow
        viewmeun.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the menu's own view, including its empty area, closes the popup.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field is set to null after dismissal. The null check keeps a second touch,
                // or a slot click that follows, from calling dismiss on a cleared reference.
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                // Returning false lets the touch reach child views, so a slot's click listener
                // still runs when the touch lands on it.
                return false;
            }

        });

        // The "all" entry is always visible, whatever dest_types holds.
        final LinearLayout lay_btn_all = (LinearLayout) viewmeun
                .findViewById(R.id.lay_btn_all);
        lay_btn_all.setVisibility(View.VISIBLE);
        // Choosing "all" restores the bottom-bar button for the current picid and reloads the
        // whole unfiltered lvdata.
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picid is read when the click happens, not when the popup is built. For "51" the
                // selected bitmap is used, and for every other category the unselected one.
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

                // Every branch passes the full lvdata with the same id as picid, so the category
                // reload is not narrowed by any sub-type.
                if(picid.equals("51")){
                    //选中景区
                    initModel(lvdata,"51");
                }else if(picid.equals("52")){
                    //选中酒店
                    initModel(lvdata,"52");
                }else if(picid.equals("53")){
                    //选中美食
                    initModel(lvdata,"53");
                }else if(picid.equals("54")){
                    //选中娱乐
                    initModel(lvdata,"54");
                }else if(picid.equals("55")){
                    //选中购物
                    initModel(lvdata,"55");
                }else if(picid.equals("56")){
                    //选中交通
                    initModel(lvdata,"56");
                }else if(picid.equals("57")){
                    //选中生活
                    initModel(lvdata,"57");
                }else if(picid.equals("58")){
                    //选中其他
                    initModel(lvdata,"58");
                }

                // The popup closes after the reload, and the field is cleared in the same way as
                // the touch handler does.
                if (popupwindowmeun != null
                        && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });

        // The "all" icon takes the unselected filterbox bitmap of the current category. If picid
        // is outside "51" to "58", the layout's default background stays.
        ImageView imageView = (ImageView) viewmeun.findViewById(R.id.img_all);

        if(picid.equals("51")){
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        }else if(picid.equals("52")){
            //选中酒店
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        }else if(picid.equals("53")){
            //选中美食
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        }else if(picid.equals("54")){
            //选中娱乐
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        }else if(picid.equals("55")){
            //选中购物
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        }else if(picid.equals("56")){
            //选中交通
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        }else if(picid.equals("57")){
            //选中生活
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        }else if(picid.equals("58")){
            //选中其他
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        // The number of slots filled. A slot whose index is at or above this count is not touched,
        // so it keeps the visibility and text set in the layout. An empty dest_types leaves only
        // the "all" entry configured.
        int length = dest_types.size();
        if (length > 0) {
            LinearLayout mlay_btn_item_one = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_one);
            // The typeid is compared as a string, so "7" and "07" count as different ids.
            final String filterid_one = dest_types.get(0).get("typeid").toString();
            // This list is filled once, when the popup is built. The click handler later reuses
            // it, so changes made to lvdata after this point are not reflected in the slot.
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            // A row is kept when any object in its dest_types array has the slot's typeid. A row
            // that lists the same typeid more than once is still added only once.
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    // A row without "dest_types" throws NullPointerException here. That exception
                    // is not caught by the JSONException handler.
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    // The value is converted to a string and parsed again, so it may be stored as
                    // a JSON string or as a JSONArray.
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        // opt returns null for a missing index and cannot return one inside this
                        // loop's range. An element that is not a JSONObject throws
                        // ClassCastException, which is not caught.
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        // getString throws JSONException if an element has no "typeid". The catch
                        // block then skips the rest of this row.
                        String temp = jsonObject.getString("typeid");
                        if (filterid_one.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_one.add(lvdata.get(i));
                    }
                    // The flag is reset so that a match in one row does not carry over to the next
                    // row.
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The slot is shown only when at least one row falls under its type. An empty lvdata
            // therefore hides every slot in range.
            if (data_one.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_one.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_one.setVisibility(View.GONE);
            }

            // The listener is attached even when the slot is GONE. A hidden view receives no
            // clicks, so the handler only runs for slots that are shown.
            mlay_btn_item_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pre-filtered rows are passed together with the slot's typeid. The typeid
                    // is read again from dest_types at click time, so a change to that list after
                    // build would change the id sent.
                    initModel(data_one,
                            dest_types.get(0).get("typeid").toString());

                    // The bar image comes from the sub-type's "filterbar_selected" file. For
                    // example, typeid "7" gives DBDIR + "filterbar_selected7.png1". If the bitmap
                    // is null, BitmapDrawable still wraps it.
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(0).get("typeid").toString()+".png1");
                    // The bottom-bar button that receives the sub-type image is chosen by picid at
                    // click time. With any other picid, only the model is reloaded.
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    // The popup closes only after the model reload and the restyle, using the same
                    // null-then-clear pattern as the other handlers.
                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_one = (TextView) viewmeun.findViewById(R.id.tv_one);
            // The label is the entry's "name". A missing key throws NullPointerException and stops
            // the build of every slot after this one.
            tv_one.setText(dest_types.get(0).get("name").toString());

            ImageView img_one = (ImageView) viewmeun.findViewById(R.id.img_one);
            // The slot icon always uses the unselected filterbox image for that typeid. Nothing in
            // this method switches it to a selected state.
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1");
            img_one.setBackgroundDrawable(new BitmapDrawable(bitmap));

        }

        // From here on, each block repeats the first slot's logic for the next index of dest_types
        // and the next numbered layout ids. The block runs only when dest_types has more entries
        // than this index.
        if (length > 1) {
            LinearLayout mlay_btn_item_two = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_two);
            // Index 1 of dest_types feeds the second slot. The slot index and the layout ids must
            // stay paired when blocks are edited.
            final String filterid_two = dest_types.get(1).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_two = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_two.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_two.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_two.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_two.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_two.setVisibility(View.GONE);
            }

            mlay_btn_item_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_two,
                            dest_types.get(1).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(1).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_two = (TextView) viewmeun.findViewById(R.id.tv_two);
            tv_two.setText(dest_types.get(1).get("name").toString());

            ImageView img_two = (ImageView) viewmeun.findViewById(R.id.img_two);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(1).get("typeid").toString()+".png1");
            img_two.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 2) {
            LinearLayout mlay_btn_item_three = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_three);
            final String filterid_three = dest_types.get(2).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_three = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_three.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_three.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_three.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_three.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_three.setVisibility(View.GONE);
            }

            mlay_btn_item_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_three,
                            dest_types.get(2).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(2).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_three = (TextView) viewmeun.findViewById(R.id.tv_three);
            tv_three.setText(dest_types.get(2).get("name").toString());

            ImageView img_three = (ImageView) viewmeun.findViewById(R.id.img_three);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(2).get("typeid").toString()+".png1");
            img_three.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // In this block the two flags are declared in the opposite order from the others, which
        // has no effect on behaviour.
        if (length > 3) {
            LinearLayout mlay_btn_item_four = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_four);
            final String filterid_four = dest_types.get(3).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_four = new ArrayList<HashMap<String, Object>>();
            boolean can_contain = false;
            boolean can_show = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_four.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_four.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_four.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_four.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_four.setVisibility(View.GONE);
            }

            mlay_btn_item_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_four,
                            dest_types.get(3).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(3).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_four = (TextView) viewmeun.findViewById(R.id.tv_four);
            tv_four.setText(dest_types.get(3).get("name").toString());

            ImageView img_four = (ImageView) viewmeun.findViewById(R.id.img_four);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(3).get("typeid").toString()+".png1");
            img_four.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 4) {
            LinearLayout mlay_btn_item_five = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_five);
            final String filterid_five = dest_types.get(4).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_five = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_five.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_five.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_five.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_five.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_five.setVisibility(View.GONE);
            }

            mlay_btn_item_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_five,
                            dest_types.get(4).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(4).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_five = (TextView) viewmeun.findViewById(R.id.tv_five);
            tv_five.setText(dest_types.get(4).get("name").toString());

            ImageView img_five = (ImageView) viewmeun.findViewById(R.id.img_five);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(4).get("typeid").toString()+".png1");
            img_five.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 5) {
            LinearLayout mlay_btn_item_six = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_six);
            final String filterid_six = dest_types.get(5).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_six = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_six.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_six.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_six.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_six.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_six.setVisibility(View.GONE);
            }

            mlay_btn_item_six.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_six,
                            dest_types.get(5).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(5).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_six = (TextView) viewmeun.findViewById(R.id.tv_six);
            tv_six.setText(dest_types.get(5).get("name").toString());

            ImageView img_six = (ImageView) viewmeun.findViewById(R.id.img_six);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(5).get("typeid").toString()+".png1");
            img_six.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 6) {
            LinearLayout mlay_btn_item_seven = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_seven);
            final String filterid_seven = dest_types.get(6).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_seven = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_seven.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_seven.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_seven.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_seven.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_seven.setVisibility(View.GONE);
            }

            mlay_btn_item_seven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_seven,
                            dest_types.get(6).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(6).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_seven = (TextView) viewmeun.findViewById(R.id.tv_seven);
            tv_seven.setText(dest_types.get(6).get("name").toString());

            ImageView img_seven = (ImageView) viewmeun.findViewById(R.id.img_seven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(6).get("typeid").toString()+".png1");
            img_seven.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 7) {
            LinearLayout mlay_btn_item_eight = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_eight);
            final String filterid_eight = dest_types.get(7).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_eight = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_eight.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_eight.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_eight.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_eight.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_eight.setVisibility(View.GONE);
            }

            mlay_btn_item_eight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_eight,
                            dest_types.get(7).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(7).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_eight = (TextView) viewmeun.findViewById(R.id.tv_eight);
            tv_eight.setText(dest_types.get(7).get("name").toString());

            ImageView img_eight = (ImageView) viewmeun.findViewById(R.id.img_eight);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(7).get("typeid").toString()+".png1");
            img_eight.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 8) {
            LinearLayout mlay_btn_item_nine = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_nine);
            final String filterid_nine = dest_types.get(8).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_nine = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_nine.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_nine.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_nine.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_nine.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_nine.setVisibility(View.GONE);
            }

            mlay_btn_item_nine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_nine,
                            dest_types.get(8).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(8).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_nine = (TextView) viewmeun.findViewById(R.id.tv_nine);
            tv_nine.setText(dest_types.get(8).get("name").toString());

            ImageView img_nine = (ImageView) viewmeun.findViewById(R.id.img_nine);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(8).get("typeid").toString()+".png1");
            img_nine.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 9) {
            LinearLayout mlay_btn_item_ten = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_ten);
            final String filterid_ten = dest_types.get(9).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_ten = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_ten.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_ten.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_ten.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_ten.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_ten.setVisibility(View.GONE);
            }

            mlay_btn_item_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_ten,
                            dest_types.get(9).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(9).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_ten = (TextView) viewmeun.findViewById(R.id.tv_ten);
            tv_ten.setText(dest_types.get(9).get("name").toString());

            ImageView img_ten = (ImageView) viewmeun.findViewById(R.id.img_ten);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(9).get("typeid").toString()+".png1");
            img_ten.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 10) {
            LinearLayout mlay_btn_item_eleven = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_eleven);
            final String filterid_eleven = dest_types.get(10).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_eleven = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_eleven.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_eleven.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_eleven.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_eleven.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_eleven.setVisibility(View.GONE);
            }

            mlay_btn_item_eleven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_eleven,
                            dest_types.get(10).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(10).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_eleven = (TextView) viewmeun.findViewById(R.id.tv_eleven);
            tv_eleven.setText(dest_types.get(10).get("name").toString());

            ImageView img_eleven = (ImageView) viewmeun.findViewById(R.id.img_eleven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(10).get("typeid").toString()+".png1");
            img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 11) {
            LinearLayout mlay_btn_item_twelve = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_twelve);
            final String filterid_twelve = dest_types.get(11).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_twelve = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_twelve.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_twelve.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_twelve.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_twelve.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_twelve.setVisibility(View.GONE);
            }

            mlay_btn_item_twelve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_twelve,
                            dest_types.get(11).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(11).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_twelve = (TextView) viewmeun.findViewById(R.id.tv_twelve);
            tv_twelve.setText(dest_types.get(11).get("name").toString());

            ImageView img_twelve = (ImageView) viewmeun.findViewById(R.id.img_twelve);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(11).get("typeid").toString()+".png1");
            img_twelve.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 12) {
            LinearLayout mlay_btn_item_thirteen = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_thirteen);
            final String filterid_thirteen = dest_types.get(12).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_thirteen = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_thirteen.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_thirteen.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_thirteen.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_thirteen.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_thirteen.setVisibility(View.GONE);
            }

            mlay_btn_item_thirteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_thirteen,
                            dest_types.get(12).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(12).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_thirteen = (TextView) viewmeun.findViewById(R.id.tv_thirteen);
            tv_thirteen.setText(dest_types.get(12).get("name").toString());

            ImageView img_thirteen = (ImageView) viewmeun.findViewById(R.id.img_thirteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(12).get("typeid").toString()+".png1");
            img_thirteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        if (length > 13) {
            LinearLayout mlay_btn_item_fourteen = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_fourteen);
            final String filterid_fourteen = dest_types.get(13).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_fourteen = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_fourteen.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_fourteen.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_fourteen.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_fourteen.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_fourteen.setVisibility(View.GONE);
            }

            mlay_btn_item_fourteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_fourteen,
                            dest_types.get(13).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(13).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_fourteen = (TextView) viewmeun.findViewById(R.id.tv_fourteen);
            tv_fourteen.setText(dest_types.get(13).get("name").toString());

            ImageView img_fourteen = (ImageView) viewmeun.findViewById(R.id.img_fourteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(13).get("typeid").toString()+".png1");
            img_fourteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // The fifteenth slot is the last one. A sixteenth dest_types entry or beyond gets no view,
        // and its rows are reachable only through the "all" entry.
        if (length > 14) {
            LinearLayout mlay_btn_item_fifteen = (LinearLayout) viewmeun.findViewById(R.id.lay_btn_fifteen);
            final String filterid_fifteen = dest_types.get(14).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_fifteen = new ArrayList<HashMap<String, Object>>();
            boolean can_show = false;
            boolean can_contain = false;
            String dest_types_str;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    dest_types_str = lvdata.get(i).get("dest_types").toString();
                    JSONArray k = new JSONArray(dest_types_str);
                    for (int h = 0; h < k.length(); h++) {
                        JSONObject jsonObject = (JSONObject) k.opt(h);
                        String temp = jsonObject.getString("typeid");
                        if (filterid_fifteen.equals(temp)) {
                            can_contain = true;
                        }
                    }
                    if (can_contain) {
                        data_fifteen.add(lvdata.get(i));
                    }
                    can_contain = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (data_fifteen.size() > 0) {
                can_show = true;
            } else {
                can_show = false;
            }

            if (can_show) {
                // 设置按钮的可见属性
                mlay_btn_item_fifteen.setVisibility(View.VISIBLE);
            } else {
                mlay_btn_item_fifteen.setVisibility(View.GONE);
            }

            mlay_btn_item_fifteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initModel(data_fifteen,
                            dest_types.get(14).get("typeid").toString());

                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(14).get("typeid").toString()+".png1");
                    if(picid.equals("51")){
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("52")){
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("53")){
                        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("54")){
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("55")){
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("56")){
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("57")){
                        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else if(picid.equals("58")){
                        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }

                    if (popupwindowmeun != null
                            && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_fifteen = (TextView) viewmeun.findViewById(R.id.tv_fifteen);
            tv_fifteen.setText(dest_types.get(14).get("name").toString());

            ImageView img_fifteen = (ImageView) viewmeun.findViewById(R.id.img_fifteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(14).get("typeid").toString()+".png1");
            img_fifteen.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

}
