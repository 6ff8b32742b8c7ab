package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.ls.demo.model.MapObjectContainer;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListAroundTopicAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ScenicChildBrowseMapActivity extends Activity implements
        MapEventsListener, OnMapTouchListener, AMapLocationListener,
        Runnable,YWDAPI.RequestCallback,View.OnClickListener {
    private static final String DBDIR = Configs.getFiles()+"icons/";
    private ImageButton btn_front,
            btn_topic_next;

    private ImageButton btn_tese;


    private MapWidget map;
    private Bundle getBundle;

    private String mapUrl ="";

    private int center1 = 0;
    private int center2 = 0;
    private int size_height = 0;
    private int size_width = 0;


    private ListAroundTopicAdapter topicAdapter;

    private ListView lv_tese;
    private TextView tv_title;
    private YWDScenic zqlj_scenic;

    private RelativeLayout rel_bottom;
    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping,
            btn_transport, btn_life, btn_other;
    private RelativeLayout layout_top;
    private ImageView img_dest_cover;
    private TextView tv_check_name, tv_is_key_dest, tv_top_title;
    private LinearLayout lay_dest_detail,lay_tese;

    private ImageView img_topic_type;
    private ImageView img_topic_cover;
    private TextView img_topic_title;

    private Bitmap bitmap51unseleted, bitmap52unseleted, bitmap53unseleted,
            bitmap54unseleted, bitmap55unseleted, bitmap56unseleted,
            bitmap57unseleted, bitmap58unseleted;
    private Bitmap bitmap51seleted, bitmap52seleted, bitmap53seleted,
            bitmap54seleted, bitmap55seleted, bitmap56seleted, bitmap57seleted,
            bitmap58seleted;
    private Bitmap bitmap51filterbox_unseleted, bitmap52filterbox_unseleted,
            bitmap53filterbox_unseleted, bitmap54filterbox_unseleted,
            bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
            bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;

    private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<>();
    private String topicid = "";

    /**
     * Only scenic starts at 1, because the map opens showing the scenic category.
     */
    private int int_scenic = 1;
    private int int_hotel = 0;
    private int int_food = 0;
    private int int_ent = 0;
    private int int_shopping = 0;
    private int int_transport = 0;
    private int int_life = 0;
    private int int_other = 0;
    private int check_tese = 0;
    private RelativeLayout layout_topic_top ,layout_topic_check;

    private String destid = "";
    private int event_type = 0;

    private String check_type = "scenic";

    UIThread thread;
    private YWDApplication app;

    /**
     * toicp_posit is -1 while no topic is shown, which is what lets both arrows reach a valid
     * index on the first press.
     */
    private int nextObjectId, toicp_posit = -1;
    private MapObjectContainer model;

    private String dest_id = "";
    private RelativeLayout parent_layout_top;
    private PopupWindow popupwindowmeun;


    /**
     * Runs getConfig off the main thread, then posts a message so the dialog can be closed on the
     * main thread.
     */
    private class UIThread extends Thread {

        public void run() {
            try {

                getConfig();
                Thread.sleep(1);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("color", "黄色");
            msg.setData(data);
            UIhandler.sendMessage(msg);// 将信息移交给 线程处理机 进行处理
        }

    }

    /**
     * Only hides the request dialog. The bundle sent with the message is not read.
     */
    private class UIHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            msg.getData();
            DialogFactory.hideRequestDialog();


        }
    }

    private UIHandler UIhandler;

    private TopicDetail topicDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_browse_map);
        // The screen stays on while the map is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);
        tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_tese = (ListView) findViewById(R.id.lv_tese);
        // This looks up layout_top in the parent activity, so this screen must be hosted inside a
        // parent activity.
        parent_layout_top = (RelativeLayout) getParent().findViewById(
                R.id.layout_top);

        img_topic_type = (ImageView) findViewById(R.id.img_topic_type);
        img_topic_cover = (ImageView) findViewById(R.id.img_topic_cover);
        img_topic_title = (TextView) findViewById(R.id.img_topic_title);

        layout_topic_top = (RelativeLayout) findViewById(R.id.layout_topic_top);
        layout_topic_check = (RelativeLayout) findViewById(R.id.layout_topic_check);

        // Opens the detail of the topic fetched last. The detail is handed over as a Serializable
        // extra.
        layout_topic_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable("topicDetail",topicDetail);

                Intent it = new Intent(ScenicChildBrowseMapActivity.this, TeSeDetailActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                it.putExtras(data);
                startActivity(it);

            }
        });


        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        android.widget.ImageButton btn = (ImageButton) findViewById(R.id.btn_back);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScenicChildBrowseMapActivity.this.finish();


            }


        });
        app = (YWDApplication) this.getApplicationContext();
        // The launching intent must supply extras. mapUrl, the two centres and the sizes are read
        // from them, and any missing int reads as 0.
        getBundle = this.getIntent().getExtras();
        // The handler is created here on the main thread, before UIThread starts, so the message
        // it later receives is handled on the main looper.
        UIhandler = new UIHandler();

        mapUrl = getBundle.getString("mapUrl");
        Log.e("TAG","mapUrl==" + mapUrl);
        center1 = getBundle.getInt("center1");
        center2 = getBundle.getInt("center2");
        size_height = getBundle.getInt("size_height");
        size_width = getBundle.getInt("size_width");


        // The current scenic must already be set in SetContent. Its destid is what the topic list
        // request uses.
        zqlj_scenic = SetContent.getShouye_scenic_content();
        Log.e("TAG","zqlj_scenic==" +  zqlj_scenic.getName());
        dest_id = zqlj_scenic.getDestid();





        btn_tese = (ImageButton) findViewById(R.id.btn_tese);

        // When the extra "all" is 0 or missing, the tese button is hidden.
        if (getBundle.getInt("all") == 0) {
            btn_tese.setVisibility(View.GONE);
        }

        // The tese button is also hidden whenever the language setting is not 0.
        if(YWDApplication.util.getLanguage() != 0){
            btn_tese.setVisibility(View.GONE);
        }

        btn_tese.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // An open menu popup is dismissed and dropped before switching views, so a stale
                // popup is never left over the panel.
                if (popupwindowmeun != null &&popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();

                    popupwindowmeun = null;


                }
                // check_tese counts taps on the tese button. An even count opens the tese panel
                // and an odd count closes it, so taps 1, 2 and 3 see the values 0, 1 and 2: open,
                // close, open.
                if (check_tese % 2 == 0) {
                    check_type = "tese";
                    lay_tese.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
                    // The parent's top bar is hidden only while the tese panel is visible and is
                    // shown again when it closes.
                    parent_layout_top.setVisibility(View.GONE);

                    // Only the first opening (count 0) fetches the topic list. Later openings
                    // reuse list_topic_around as it was filled, so the list is not refreshed while
                    // this screen lives.
                    if (check_tese == 0) {
                        list_topic_around.clear();
                        DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                        YWDAPI.Get("/topic/list")
                                .setTag("topic_around")
                                .addParam("destid",dest_id)
                                .setCallback(ScenicChildBrowseMapActivity.this)
                                .execute();
                        // event_type 2 marks the topic-list request as the one in flight, as
                        // opposed to 1 for the destination request.
                        event_type =2;
                    }

                } else {
                    parent_layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                }
                // Whether the panel opens or closes, every category button goes back to its
                // unselected bitmap and every category flag is cleared. No category stays selected
                // after leaving the tese view.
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
                        bitmap58unseleted));

                lay_dest_detail.setVisibility(View.GONE);
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;

                check_tese++;

            }
        });

        btn_front = (ImageButton) findViewById(R.id.btn_front);
        btn_front.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Moving forward wraps past the end. With 3 topics, the positions run 0, 1, 2, 0.
                // Because toicp_posit starts at -1, the first press lands on 0. This assumes
                // list_topic_around holds at least one entry.
                toicp_posit++;
                if (toicp_posit > list_topic_around.size() - 1) {

                    toicp_posit = 0;
                }

                // Each topic entry must carry the keys topicid, logo, title and type, since every
                // one is read with toString().
                topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
                YWDImage.Create(ScenicChildBrowseMapActivity.this, list_topic_around
                        .get(toicp_posit).get("logo").toString(),50,50,1,50).into(img_topic_cover);

                img_topic_title.setText(list_topic_around.get(toicp_posit)
                        .get("title").toString());

                String type = list_topic_around.get(toicp_posit).get("type").toString();

                // Only the types wan, gou, kan and chi change the button and icon. Any other type
                // leaves the images from the previously shown topic in place.
                if (type.equals("wan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);


                } else if (type.equals("gou")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);


                } else if (type.equals("kan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);

                } else if (type.equals("chi")){
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);

                }
                // Each step loads the full detail of the newly shown topic. The response is
                // handled in the shared request callback under the tag get_topic.
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .addParam("topicid",topicid)
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();
                // The list highlight is kept on the same index as the arrow buttons, so the two
                // stay in step.
                topicAdapter.setSelectIndex(toicp_posit);
                topicAdapter.notifyDataSetChanged();


            }
        });
        btn_topic_next = (ImageButton) findViewById(R.id.btn_topic_next);
        btn_topic_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Moving backward wraps below zero to the last entry. From the starting -1 with 3
                // topics, the first press lands on 2.
                toicp_posit--;
                if (toicp_posit < 0) {

                    toicp_posit = list_topic_around.size()-1;
                }


                topicid = list_topic_around.get(toicp_posit).get("topicid").toString();
                YWDImage.Create(ScenicChildBrowseMapActivity.this, list_topic_around
                        .get(toicp_posit).get("logo").toString(),50,50,1,50).into(img_topic_cover);

                img_topic_title.setText(list_topic_around.get(toicp_posit)
                        .get("title").toString());
                String type = list_topic_around.get(toicp_posit).get("type").toString();

                if (type.equals("wan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);


                } else if (type.equals("gou")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);


                } else if (type.equals("kan")){

                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);

                } else if (type.equals("chi")){
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);

                }
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .addParam("topicid",topicid)
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();
                topicAdapter.setSelectIndex(toicp_posit);
                topicAdapter.notifyDataSetChanged();
            }
        });

        lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
        lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
        lay_dest_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // event_type 1 marks the destination request, which also asks for the topic and
                // around_topic fields.
                event_type = 1;
                DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
                YWDAPI.Get("/dest")
                        .setTag("dest_scenic")
                        .addParam("destid",destid)
                        .addParam("field","topic,around_topic")
                        .setCallback(ScenicChildBrowseMapActivity.this)
                        .execute();
            }
        });
        nextObjectId = 0;
        model = new MapObjectContainer();
        // The intent must carry dest_childs as a serialized list of maps, or the grouping loop
        // below cannot run.
        list_dest_childs = (ArrayList<HashMap<String, Object>>) getIntent()
                .getSerializableExtra("dest_childs");
        // Children are grouped by the names in their JSON category array. A child naming several
        // categories is added to several lists, and names outside the eight known ones are
        // ignored. A child whose category text is not a JSON array is skipped, and the loop goes
        // on with the rest.
        for (int i = 0; i < list_dest_childs.size(); i++) {
            try {
                JSONArray ja = new JSONArray(list_dest_childs.get(i)
                        .get("category").toString());
                for (int j = 0; j < ja.length(); j++) {
                    String category = ja.get(j).toString();
                    if (category.equals("scenic")) { // 景点

                        dest_categorys_scenic.add(list_dest_childs.get(i));

                    } else if (category.equals("hotel")) { // 酒店

                        dest_categorys_hotel.add(list_dest_childs.get(i));

                    } else if (category.equals("food")) { // 餐饮

                        dest_categorys_food.add(list_dest_childs.get(i));

                    } else if (category.equals("ent")) { // 娱乐

                        dest_categorys_ent.add(list_dest_childs.get(i));

                    } else if (category.equals("shopping")) { // 购物

                        dest_categorys_shopping.add(list_dest_childs.get(i));

                    } else if (category.equals("transport")) { // 交通

                        dest_categorys_transport.add(list_dest_childs.get(i));

                    } else if (category.equals("life")) { // 生活

                        dest_categorys_life.add(list_dest_childs.get(i));

                    } else if (category.equals("other")) { // 其它

                        dest_categorys_other.add(list_dest_childs.get(i));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
        btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
        btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
        btn_food = (ImageButton) findViewById(R.id.btn_food);
        btn_ent = (ImageButton) findViewById(R.id.btn_ent);
        btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);
        btn_transport = (ImageButton) findViewById(R.id.btn_transport);
        btn_life = (ImageButton) findViewById(R.id.btn_life);
        btn_other = (ImageButton) findViewById(R.id.btn_other);
        btn_scenic.setOnClickListener(this);
        btn_hotel.setOnClickListener(this);
        btn_food.setOnClickListener(this);
        btn_ent.setOnClickListener(this);
        btn_shopping.setOnClickListener(this);
        btn_transport.setOnClickListener(this);
        btn_life.setOnClickListener(this);
        btn_other.setOnClickListener(this);
        // A category button is hidden when its list is empty. This check must run after the
        // grouping loop has filled the lists.
        if (dest_categorys_scenic.size() < 1) {

            btn_scenic.setVisibility(View.GONE);

        }
        if (dest_categorys_hotel.size() < 1) {

            btn_hotel.setVisibility(View.GONE);

        }
        if (dest_categorys_food.size() < 1) {

            btn_food.setVisibility(View.GONE);

        }
        if (dest_categorys_ent.size() < 1) {

            btn_ent.setVisibility(View.GONE);

        }
        if (dest_categorys_shopping.size() < 1) {

            btn_shopping.setVisibility(View.GONE);

        }
        if (dest_categorys_transport.size() < 1) {

            btn_transport.setVisibility(View.GONE);

        }
        if (dest_categorys_life.size() < 1) {

            btn_life.setVisibility(View.GONE);

        }
        if (dest_categorys_other.size() < 1) {

            btn_other.setVisibility(View.GONE);

        }
        // Filter icons are read from files under DBDIR rather than from resources. The *seleted
        // and *unseleted pairs are swapped in as a category is chosen.
        bitmap51unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected51.png1");
        bitmap51seleted = getLoacalBitmap(DBDIR+"filterbar_selected51.png1");
        bitmap52unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected52.png1");
        bitmap52seleted = getLoacalBitmap(DBDIR+"filterbar_selected52.png1");
        bitmap53unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected53.png1");
        bitmap53seleted = getLoacalBitmap(DBDIR+"filterbar_selected53.png1");

        bitmap54unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected54.png1");
        bitmap54seleted = getLoacalBitmap(DBDIR+"filterbar_selected54.png1");
        bitmap55unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected55.png1");
        bitmap55seleted = getLoacalBitmap(DBDIR+"filterbar_selected55.png1");
        bitmap56unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected56.png1");
        bitmap56seleted = getLoacalBitmap(DBDIR+"filterbar_selected56.png1");
        bitmap57unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected57.png1");

        bitmap57seleted = getLoacalBitmap(DBDIR+"filterbar_selected57.png1");
        bitmap58unseleted = getLoacalBitmap(DBDIR+"filterbar_unselected58.png1");
        bitmap58seleted = getLoacalBitmap(DBDIR+"filterbar_selected58.png1");


        bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected51.png1");
        bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected52.png1");
        bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected53.png1");
        bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected54.png1");
        bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected55.png1");
        bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected56.png1");
        bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected57.png1");
        bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR+"filterbox_unselected58.png1");
        // Scenic starts out selected, matching int_scenic = 1 and the scenic model built below.
        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
        btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                bitmap55unseleted));
        btn_transport.setBackgroundDrawable(new BitmapDrawable(
                bitmap56unseleted));
        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));

        // The order matters here. The map must exist before the model is put on it, and before
        // listeners are attached and the map is centred.
        initTestLocationPoints();


        initMap(savedInstanceState);
        initModel(dest_categorys_scenic, "51");

        tv_title.setText(R.string.tianyig_child);
        initMapListeners();
        map.centerMap();
        // This dialog stays up until UIThread finishes getConfig and UIHandler hides it.
        DialogFactory.showRequestDialog(ScenicChildBrowseMapActivity.this);
        thread = new UIThread();
        thread.start();
    }
}
