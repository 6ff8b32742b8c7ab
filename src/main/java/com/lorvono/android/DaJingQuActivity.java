/*
 * Shows a scenic-area detail screen built from a YWDScenic object passed in the launching intent's
 * extras under "contents". onCreate first turns that object's embedded JSON strings into HashMap
 * lists: topic counts, topics, photo groups, memories, child destinations, and audio and video
 * media. It then binds those lists to a banner, a grid, horizontal lists and buttons, binds
 * NatureService for audio playback, and requests the route list. Network replies arrive through
 * YWDAPI.RequestCallback and are dispatched by request tag; route results reach the UI through the
 * Handler's message 3. The step order in onCreate matters because getjson hides views found by
 * initView, and later steps read the lists and counters getjson fills. Playback state is shared
 * with YWDApplication through its music id and name.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnodor.bannerview.CircleFlowIndicator;
import com.pelnodor.bannerview.ImagePagerAdapter;
import com.pelnodor.bannerview.ViewFlow;
import com.google.gson.JsonObject;
import com.quanotec.bean.Audios;
import com.quanotec.bean.Memorys;
import com.quanotec.bean.Videos;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.GridViewAdapter;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewMemorysAdapter;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListViewLineAdapter;
import com.quanotec.util.MusicAdapter;
import com.quanotec.util.MyGridView;
import com.quanotec.util.SetContent;
import com.quanotec.util.StickyScrollView;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaJingQuActivity extends Activity implements YWDAPI.RequestCallback  {

    /**
     * Last id received in an UPDATE_MUSIC_ID broadcast; 0 when the extra is missing.
     */
    private long MusicId;
    /**
     * Playback position from UPDATE_PROGRESS broadcasts; only positive values replace it.
     */
    private int currentPosition;
    /**
     * Track length from UPDATE_DURATION broadcasts. It is handed to ZXingCaptureActivity when the
     * bottom button is tapped, and stays 0 until a duration broadcast arrives.
     */
    private int currentMax;
    /**
     * Null until onServiceConnected runs; each use in this class checks it for null first.
     */
    private NatureService.NatureBinder natureBinder;
    /**
     * A new instance is created in every onResume and unregistered in the matching onPause.
     */
    private ProgressReceiver progressReceiver;

    private MyGridView gridview;
    private ListView lv_recommend;
    private HorizontalListView horizon_listview_memorys,hListViewAudio;
    private CircleFlowIndicator mFlowIndicator;
    private ViewFlow mViewFlow;

    private RadioGroup scenic_tab_group;
    private RadioButton rbtn_all_scenic,rbtn_scenic,rbtn_food,rbtn_hotel;
    private LinearLayout lin_childs,lay_top_recommend;

    private MusicAdapter hListViewAudioAdapter;
    private ImageButton btn_photo;
    private HorizontalListViewMemorysAdapter hListViewMemorysAdapter;
    private GridViewAdapter gridViewAdapter;
    private ListViewLineAdapter lineAdapter;
    private YWDApplication app;

    private RelativeLayout rel_photo;
    private ImageView btn_basic_map,btn_basic_info,btn_basic_media,btn_basic_intro;
    private StickyScrollView ScrollView;

    private TextView tv_all_scenic,tv_name,tv_levels;
    private ImageView img_cover,img_no_memory,img_chi,img_wan,img_gou,img_kan,img_all;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Records which memory item was tapped before the memory list request is sent.
     */
    private int memorys_position = 0 ;
    /**
     * Per-category topic counts read from the topic stats JSON, with all holding their sum; a zero
     * count hides the matching icon in setView.
     */
    private int chi,wan,gou,kan,all;

    /**
     * Route rows filled by listLine; cleared and refilled only when a response parses without
     * error.
     */
    private ArrayList<HashMap<String, Object>> line_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Filled by getmemorys from memory list responses; entries are appended, not replaced.
     */
    private ArrayList<HashMap<String, Object>> list_more_memorys = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_audio = new ArrayList<HashMap<String, Object>>();
    /**
     * Banner topics, at most five per category, in the order gou, wan, chi, kan, so it holds up to
     * 20 entries. Indexes from the topic broadcast refer to positions in this list.
     */
    private ArrayList<HashMap<String, Object>> topics_all_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Rebuilt from scratch at the start of every get_childs_list response and passed on to
     * ScenicChildsActivity.
     */
    private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds only key destinations. A destination with several categories is added as the same map
     * object to each matching category list, so its "type" ends up as the last category processed.
     */
    private ArrayList<HashMap<String, Object>> list_dest_all= new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_dest_food= new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_dest_hotel= new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_dest_scenic= new ArrayList<HashMap<String, Object>>();
    /**
     * One entry per picture: the nested groups, photos and pics are flattened, and each picture is
     * paired with its photo's id, title and description.
     */
    private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
    /**
     * Always ends with a placeholder entry added by getjson, so a size of 1 means there are no
     * real memories.
     */
    private ArrayList<HashMap<String, Object>> list_memorys = new ArrayList<HashMap<String, Object>>();
    private int check_music_num = 0;
    private int posi=-1;
    private int count=0;
    /**
     * Logo URLs collected in the same order as topics_all_list.
     */
    private ArrayList<String> imageUrlList= new ArrayList<>();

    /**
     * Type of the last tapped grid destination, recorded before its detail request is sent.
     */
    private String activity_type = "";
    /**
     * Either "map" or "list", depending on which control started the child request; it is
     * forwarded to ScenicChildsActivity.
     */
    private String scenic_childs_type = "map";
    private List<MusicLoader.MusicInfo> musicList = new ArrayList<>();

    /**
     * Extras of the launching intent; the whole set is forwarded to the basic information screen.
     */
    private Bundle getBundle;
    /**
     * Overwritten by the parsed response whenever a dest_scenic request succeeds.
     */
    private YWDScenic scenic_main_contents ;		//景区主内容
    /**
     * Highlights one category icon when a "jason.broadcast.action" broadcast arrives. Its "data"
     * extra is an index into topics_all_list. Registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
           int position= intent.getIntExtra("data", 0);
            // A missing extra reads as 0. Out-of-range indexes are ignored, including every index
            // when there are no topics; for example, with 7 topics an index of 7 returns here.
            if (position < 0 || position >= topics_all_list.size()) {
                return;
            }
            String s=topics_all_list.get(position).get("type").toString();

            // Each branch sets one highlighted drawable and resets the other three. An unknown
            // type changes nothing, and img_all is never touched.
            if(s.equals("chi")){
                img_chi.setImageResource(R.drawable.tese_yuan_chi);
                img_wan.setImageResource(R.drawable.ts_bottom_wan);
                img_gou.setImageResource(R.drawable.ts_bottom_gou);
                img_kan.setImageResource(R.drawable.ts_bottom_kan);
            }else if(s.equals("wan")){
                img_chi.setImageResource(R.drawable.ts_bottom_chi);
                img_wan.setImageResource(R.drawable.tese_yuan_wan);
                img_gou.setImageResource(R.drawable.ts_bottom_gou);
                img_kan.setImageResource(R.drawable.ts_bottom_kan);
            }else if(s.equals("gou")){
                img_chi.setImageResource(R.drawable.ts_bottom_chi);
                img_wan.setImageResource(R.drawable.ts_bottom_wan);
                img_gou.setImageResource(R.drawable.tese_yuan_gou);
                img_kan.setImageResource(R.drawable.ts_bottom_kan);
            }else if(s.equals("kan")){
                img_chi.setImageResource(R.drawable.ts_bottom_chi);
                img_wan.setImageResource(R.drawable.ts_bottom_wan);
                img_gou.setImageResource(R.drawable.ts_bottom_gou);
                img_kan.setImageResource(R.drawable.tese_yuan_kan);
            }
        }

    };

    /**
     * Message codes: 1 shows the network toast, 2 the data error toast, and 3 builds or hides the
     * route section.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();
                    break;
                case 3:				//初始化路线
                    // A response with no routes, or a parse that leaves line_data empty, hides the
                    // whole recommended-route block.
                    if(line_data.size()>0){
                        list_line_adapter();
                        lay_top_recommend.setVisibility(View.VISIBLE);
                    }else{
                        lay_top_recommend.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_da_jing_qu);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 不允许锁屏

        getBundle = getIntent().getExtras();
        app = (YWDApplication) getApplicationContext();
        // The extras must carry a YWDScenic under "contents"; every later setup step dereferences
        // it without a null check.
        scenic_main_contents = (YWDScenic) getBundle.getSerializable("contents");


        // Stays registered for the activity's whole lifetime, not just while it is resumed.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.action");
        registerReceiver(broadcastReceiver, intentFilter);

        // initView must run before getjson, because getjson hides radio buttons and the child
        // section. getjson must run before setView, initMedia, initBanner and memorys, which read
        // the counters and lists it fills.
        initView();
        initMeunView();
        getjson();
        setView();
        initMedia();
        setChickListener();
        initBanner();
        // Binding completes asynchronously, so natureBinder is still null right after this call
        // and audio taps return early until the connection arrives.
        connectToNatureService();
        memorys();
        // The "get_lines" tag routes the reply to the route branch of OnSuccess.
        YWDAPI.Get("/dest/lines").setTag("get_lines").addParam("destid",scenic_main_contents.getDestid()).setCallback(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The service is unbound only when the connection callback has actually supplied a binder.
        unregisterReceiver(broadcastReceiver);
        if(natureBinder !=null) {
            unbindService(serviceConnection);
        }

    }

    /**
     * Wires the header buttons. The media button has an empty handler, info forwards the original
     * extras, map requests the child list in "map" mode, and intro opens the description screen.
     */
    private void setChickListener(){
        btn_basic_media.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        btn_basic_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DaJingQuActivity.this ,YWDBasicInformationActivity.class);
                intent.putExtras(getBundle);
                startActivity(intent);
            }
        });

        btn_basic_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the same request as the "all scenic" text; only the mode string passed on
                // to ScenicChildsActivity differs.
                scenic_childs_type = "map";

                // The progress dialog is hidden in onFailure or at the end of the get_childs_list
                // branch of OnSuccess.
                DialogFactory.showRequestDialog(DaJingQuActivity.this);
                YWDAPI.Get("dest/childs").setTag("get_childs_list").addParam("destid",scenic_main_contents.getDestid()).setCallback(DaJingQuActivity.this).execute();


            }
        });

        btn_basic_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Only the description text is passed, not the whole scenic object.
                bundle.putString("desc", scenic_main_contents.getDesc());
                Intent newActivity = new Intent(DaJingQuActivity.this, DescActivity.class);
                newActivity.putExtras(bundle);
                startActivity(newActivity);

            }
        });

    }

    /**
     * Parses the scenic object's JSON string fields into the lists and counters above, then fills
     * the grid. A JSONException stops the rest of the parsing: entries added so far remain, and
     * later steps, including hiding empty tabs and the grid setup, are skipped.
     */
    private void getjson() {

        try {

            List<Audios> aalist = new ArrayList<Audios>();
            // Media ids and durations are parsed with Integer.valueOf; a non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not handle.
            aalist=DensityUtils.set_audios(scenic_main_contents.getAudios());

            JSONObject jsonObject1 =  new JSONObject(scenic_main_contents.getTopic_stats());

            // getInt throws if any of the four keys is missing, which ends the parsing here.
            chi=jsonObject1.getInt("chi");
            wan=jsonObject1.getInt("wan");
            gou=jsonObject1.getInt("gou");
            kan=jsonObject1.getInt("kan");
            //计算四种标签的总数
            all=chi+wan+gou+kan;
            // Audio entries are added before video entries, so adapter positions list audio first.
            // initMedia distinguishes the two by comparing getArtist() with "audio".
            for (int i = 0; i < aalist.size(); i++) {

                MusicLoader.MusicInfo musicAudioInfo = new MusicLoader.MusicInfo(Integer.valueOf(aalist.get(i).getMediaid()), aalist.get(i).getTitle(),"", Integer.valueOf(aalist.get(i).getDuration()),0L , aalist.get(i).getType(),aalist.get(i).getPath());

                musicList.add(musicAudioInfo);
            }


            List<Videos> vvlist = new ArrayList<Videos>();
            // Videos differ from audio entries only in carrying a cover URL in the third argument,
            // where audio passes an empty string.
            vvlist=DensityUtils.set_videos(scenic_main_contents.getVideos());

            for (int i = 0; i < vvlist.size(); i++) {

                MusicLoader.MusicInfo musicVideoInfo = new MusicLoader.MusicInfo(Integer.valueOf(vvlist.get(i).getMediaid()), vvlist.get(i).getTitle(),vvlist.get(i).getCover(), Integer.valueOf(vvlist.get(i).getDuration()),0L , vvlist.get(i).getType(),vvlist.get(i).getPath());

                musicList.add(musicVideoInfo);
            }

            // The topics JSON holds one array per category key. Each loop visits every element but
            // keeps only indexes 0 to 4; for example, 8 gou topics contribute 5 entries. The loop
            // order sets the banner order.
            JSONObject jsonObject =  new JSONObject(scenic_main_contents.getTopics());
            JSONArray jsonArray1 = new JSONArray(jsonObject.getString("gou"));
            for(int i=0;i<jsonArray1.length();i++){
                if(i<5){
                    JSONObject object = (JSONObject) jsonArray1.opt(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("topicid",object.getString("topicid"));
                map.put("title",object.getString("title"));
                map.put("memo",object.getString("memo"));
                map.put("logo",object.getString("logo"));
                map.put("type","gou");
                imageUrlList.add(object.getString("logo"));
                topics_all_list.add(map);
            }}

            JSONArray jsonArray2 = new JSONArray(jsonObject.getString("wan"));
            for(int i=0;i<jsonArray2.length();i++){
                if(i<5){
                JSONObject object = (JSONObject) jsonArray2.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("topicid",object.getString("topicid"));
                map.put("title",object.getString("title"));
                map.put("memo",object.getString("memo"));
                map.put("logo",object.getString("logo"));
                map.put("type","wan");
                imageUrlList.add(object.getString("logo"));
                topics_all_list.add(map);
            }}

            JSONArray jsonArray3 = new JSONArray(jsonObject.getString("chi"));
            for(int i=0;i<jsonArray3.length();i++){
                if(i<5){
                JSONObject object = (JSONObject) jsonArray3.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("topicid",object.getString("topicid"));
                map.put("title",object.getString("title"));
                map.put("memo",object.getString("memo"));
                map.put("logo",object.getString("logo"));
                map.put("type","chi");
                imageUrlList.add(object.getString("logo"));
                topics_all_list.add(map);
            }}

            JSONArray jsonArray4 = new JSONArray(jsonObject.getString("kan"));
            for(int i=0;i<jsonArray4.length();i++){
                if(i<5){
                JSONObject object = (JSONObject) jsonArray4.opt(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("topicid",object.getString("topicid"));
                map.put("title",object.getString("title"));
                map.put("memo",object.getString("memo"));
                map.put("logo",object.getString("logo"));
                map.put("type","kan");
                imageUrlList.add(object.getString("logo"));
                topics_all_list.add(map);
            }}

            // Walks groups, then photos, then pics. For example, one group whose two photos hold 3
            // and 2 pictures yields 5 entries.
            JSONArray photogroups = new JSONArray(scenic_main_contents.getPhotogroups());
            for(int j=0;j<photogroups.length();j++){
                JSONObject object0= (JSONObject) photogroups.opt(j);
                JSONArray photos = new JSONArray(object0.getString("photos"));

                for(int i=0;i<photos.length();i++){


                    JSONObject object1 = (JSONObject) photos.opt(i);
                    JSONArray pics = new JSONArray(object1.getString("pics"));
                    for(int k=0;k<pics.length();k++) {

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", object1.getString("id"));
                        map.put("title", object1.getString("title"));
                        map.put("description", object1.getString("description"));
                        map.put("pics", pics.get(k));
                        list_photogroups.add(map);

                    }
                }
            }


            List<Memorys> mmlist = new ArrayList<Memorys>();
            mmlist=DensityUtils.set_memorys(scenic_main_contents.getMemorys());
            for(int i=0;i<mmlist.size();i++){

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("pic", mmlist.get(i).getPic());
                map.put("like_count", mmlist.get(i).getLike_count());
                map.put("liked", mmlist.get(i).getLiked());
                list_memorys.add(map);

            }
            // Placeholder entry appended last. memorys() relies on it to detect the empty case and
            // ignores taps on it.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pic","");
            map.put("like_count","0");
            map.put("liked","false");
            list_memorys.add(map);
            // Only this list is reset here; the food, hotel and scenic lists keep their contents,
            // and getjson runs once per onCreate.
            list_dest_all = new ArrayList<HashMap<String,Object>>();
            JSONArray childs = new JSONArray(scenic_main_contents.getChilds());
            for (int i = 0; i < childs.length(); i++) {
                JSONObject object = (JSONObject) childs.opt(i);
                HashMap<String, Object> maps = new HashMap<String, Object>();
                maps.put("destid", object.getString("destid"));
                maps.put("name", object.getString("name"));
                maps.put("cover", object.getString("cover"));
                maps.put("type", object.getString("type"));
                maps.put("baidu_lnglat", object.getString("baidu_lnglat"));
                // A destid of "-1" gets an empty category instead of reading the field.
                if (object.getString("destid").equals("-1")) {
                    maps.put("category", "");
                } else {
                    maps.put("category", object.getString("category"));
                }
                maps.put("dest_types", object.getString("dest_types"));
                maps.put("poitype", object.getString("poitype"));
                // The first element is stored as longitude and the second as latitude; an empty
                // array stores empty strings for both.
                JSONArray baidu_lnglat = new JSONArray(object.getString("baidu_lnglat"));
                if (baidu_lnglat.length() > 0) {
                    maps.put("myLon1", baidu_lnglat.get(0));
                    maps.put("myLat1", baidu_lnglat.get(1));
                } else {
                    maps.put("myLon1", "");
                    maps.put("myLat1", "");
                }
                maps.put("is_key_dest", object.getString("is_key_dest"));
                maps.put("panoramas", object.getString("panoramas"));
                maps.put("photogroups", object.getString("photogroups"));

                // The xy field is compared with the literal text "null". In that case both
                // coordinates are stored as the string "-500"; otherwise the array's two elements
                // are stored as they are.
                if (object.getString("xy").equals("null")) {

                    maps.put("x", "-500");
                    maps.put("y", "-500");
                } else {
                    JSONArray back_xy = new JSONArray(object.getString("xy"));

                    maps.put("x", back_xy.get(0));
                    maps.put("y", back_xy.get(1));
                }

                // Only destinations whose is_key_dest is "true" reach any list. Their category is
                // parsed as a JSON array, and each recognised value adds this same map to a
                // category list and rewrites "type". For example, ["scenic","food"] puts the map
                // in both lists with type "food". An unrecognised value sets type to an empty
                // string.
                if (object.getString("is_key_dest").equals("true")) {

                    JSONArray category = new JSONArray(object.getString("category"));
                    for (int j = 0; j < category.length(); j++) {
                        String strs = category.get(j).toString();

                        if (strs.equals("food")) {
                            maps.put("type", "food");
                            list_dest_food.add(maps);
                        } else if (strs.equals("hotel")) {
                            maps.put("type", "hotel");
                            list_dest_hotel.add(maps);
                        } else if (strs.equals("scenic")) {
                            maps.put("type", "scenic");
                            list_dest_scenic.add(maps);
                        } else {
                            maps.put("type", "");
                        }

                    }
                    list_dest_all.add(maps);
                }
            }

            // Tabs with nothing to show are hidden, and the whole child section is hidden when no
            // key destination exists.
            if(list_dest_food.size()==0){
                rbtn_food.setVisibility(View.GONE);
            }
            if(list_dest_hotel.size()==0){
                rbtn_hotel.setVisibility(View.GONE);
            }
            if(list_dest_scenic.size()==0){
                rbtn_scenic.setVisibility(View.GONE);
            }
            if(list_dest_all.size()==0){
                lin_childs.setVisibility(View.GONE);
            }
            // The grid starts on the unfiltered key-destination list.
            initGridView(list_dest_all,"");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registering a listener makes the bottom layout clickable, so taps on it are consumed there
     * instead of reaching views behind it.
     */
    private void initMeunView(){

        LinearLayout layout = (LinearLayout)findViewById(R.id.layout_bottom);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DaJingQuActivity.this.finish();
            }
        });

        // btn_photo was found in initView, which onCreate runs before this method. currentMax is
        // whatever the last duration broadcast delivered.
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaJingQuActivity.this ,ZXingCaptureActivity.class );
                intent.putExtra("com.quanotec.zhanqi.ZXingCaptureActivity.MUSIC_LENGTH",currentMax);
                startActivity(intent);
            }
        });
    }

    private void initView(){

        img_chi=(ImageView) findViewById(R.id.img_chi);				//吃
        img_wan=(ImageView) findViewById(R.id.img_wan);				//玩
        img_gou=(ImageView) findViewById(R.id.img_gou);				//购
        img_kan=(ImageView) findViewById(R.id.img_kan);				//看
        img_all=(ImageView) findViewById(R.id.img_all);				//所有

        rel_photo=(RelativeLayout)findViewById(R.id.rel_photo);		//相片
        btn_photo=(ImageButton) findViewById(R.id.btn_photo);		//音乐播放按钮
        tv_all_scenic=(TextView)findViewById(R.id.tv_all_scenic);
        gridview=(MyGridView)findViewById(R.id.gridview);
        img_no_memory=(ImageView)findViewById(R.id.img_no_memory);

        ScrollView = (StickyScrollView) findViewById(R.id.ScrollView);


        img_cover=(ImageView)findViewById(R.id.img_cover);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_levels=(TextView)findViewById(R.id.tv_levels);

        btn_basic_media=(ImageView)findViewById(R.id.btn_basic_media);
        btn_basic_info=(ImageView)findViewById(R.id.btn_basic_info);
        btn_basic_map=(ImageView)findViewById(R.id.btn_basic_map);
        btn_basic_intro=(ImageView)findViewById(R.id.btn_basic_intro);

        lv_recommend=(ListView) findViewById(R.id.lv_recommend);
        lay_top_recommend=(LinearLayout)findViewById(R.id.lay_top_recommend);

        lin_childs=(LinearLayout)findViewById(R.id.lin_childs);
        scenic_tab_group=(RadioGroup)findViewById(R.id.scenic_tab_group);
        rbtn_all_scenic=(RadioButton)findViewById(R.id.rbtn_all_scenic);
        rbtn_scenic=(RadioButton)findViewById(R.id.rbtn_scenic);
        rbtn_food=(RadioButton)findViewById(R.id.rbtn_food);
        rbtn_hotel=(RadioButton)findViewById(R.id.rbtn_hotel);

        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

    }

    /**
     * Starts an infinitely looping banner over the topics that advances every 4.5 s. The starting
     * selection is count times 1000; for example, 20 topics start at 20000, far from either end,
     * and an empty topic list starts at 0.
     */
    private void initBanner() {

        mViewFlow.setAdapter(new ImagePagerAdapter(DaJingQuActivity.this,topics_all_list).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(topics_all_list.size());
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(4500L);
        mViewFlow.setSelection(topics_all_list.size() * 1000);
        mViewFlow.startAutoFlowTimer();

    }

    /**
     * Builds a new adapter on every call, so each tab switch rebuilds the grid. lvdate is
     * captured, so click positions index the list currently shown. Every call in this class passes
     * an empty type.
     */
    private void initGridView(final ArrayList<HashMap<String, Object>> lvdate,String type) {

        gridViewAdapter = new GridViewAdapter(this, lvdate,type);
        gridview.setAdapter(gridViewAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The chosen destination is fetched with fields "topic,around_topic"; its reply is
                // handled under the "dest_scenic" tag.
                activity_type = lvdate.get(position).get("type").toString();
                DialogFactory.showRequestDialog(DaJingQuActivity.this);
                YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid",lvdate.get(position).get("destid").toString()).addParam("field","topic,around_topic").setCallback(DaJingQuActivity.this).execute();
            }
        });


    }

    /**
     * Hides category icons whose count is zero and gives each icon a listener. Every icon opens
     * TopicMoreListActivity with the full topics JSON, its own category key ("all" for img_all)
     * and the scenic name. It also fills the name, levels, cover, tab switching and the "all
     * scenic" link.
     */
    private void setView(){

        if(chi ==0){
            img_chi.setVisibility(View.GONE);
        }
        if(wan ==0){
            img_wan.setVisibility(View.GONE);
        }
        if(gou ==0){
            img_gou.setVisibility(View.GONE);
        }
        if(kan ==0){
            img_kan.setVisibility(View.GONE);
        }
        if(all ==0){
            img_all.setVisibility(View.GONE);
        }

        img_chi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topics", scenic_main_contents.getTopics());
                bundle.putString("topics_type", "chi");
                bundle.putString("title", scenic_main_contents.getName());
                Intent intent = new Intent(DaJingQuActivity.this , TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        img_wan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topics", scenic_main_contents.getTopics());
                bundle.putString("topics_type", "wan");
                bundle.putString("title", scenic_main_contents.getName());
                Intent intent = new Intent(DaJingQuActivity.this , TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        img_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topics", scenic_main_contents.getTopics());
                bundle.putString("topics_type", "gou");
                bundle.putString("title", scenic_main_contents.getName());
                Intent intent = new Intent(DaJingQuActivity.this , TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        img_kan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topics", scenic_main_contents.getTopics());
                bundle.putString("topics_type", "kan");
                bundle.putString("title", scenic_main_contents.getName());
                Intent intent = new Intent(DaJingQuActivity.this , TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        img_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topics", scenic_main_contents.getTopics());
                bundle.putString("topics_type", "all");
                bundle.putString("title", scenic_main_contents.getName());
                Intent intent = new Intent(DaJingQuActivity.this , TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tv_name.setText(scenic_main_contents.getName());

        rel_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps do nothing when no pictures were parsed; otherwise the viewer opens at the
                // first picture.
                if(list_photogroups.size()>0){
                    Intent intent = new Intent(DaJingQuActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", list_photogroups);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
            }
        });

        // Levels arrive as JSON-array text. Anything up to 3 characters, such as "[]", hides the
        // row. Longer text has quotes and brackets stripped, so ["5A"] shows 5A and ["5A","B"]
        // shows 5A,B.
        if (scenic_main_contents.getLevels().length() > 3) {

            tv_levels.setText(scenic_main_contents.getLevels().replace("\"", "").replace("[", "").replace("]", ""));// 等级
        } else {
            LinearLayout linLevels = (LinearLayout) findViewById(R.id.lin_levels);
            linLevels.setVisibility(View.GONE);
        }
        YWDImage.Create(DaJingQuActivity.this,scenic_main_contents.getCover(),500,0,1,50).into(img_cover);

        scenic_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Rebuilds the grid from the matching list and colours the checked tab white and
                // the other three grey (0xFF878787).
                switch (checkedId) {
                    case R.id.rbtn_all_scenic:
                        initGridView(list_dest_all,"");
                        rbtn_all_scenic.setTextColor(Color.WHITE);
                        rbtn_scenic.setTextColor(0xFF878787);
                        rbtn_food.setTextColor(0xFF878787);
                        rbtn_hotel.setTextColor(0xFF878787);
                        break;
                    case R.id.rbtn_scenic:
                        initGridView(list_dest_scenic,"");
                        rbtn_all_scenic.setTextColor(0xFF878787);
                        rbtn_scenic.setTextColor(Color.WHITE);
                        rbtn_food.setTextColor(0xFF878787);
                        rbtn_hotel.setTextColor(0xFF878787);
                        break;
                    case R.id.rbtn_food:
                        initGridView(list_dest_food,"");
                        rbtn_all_scenic.setTextColor(0xFF878787);
                        rbtn_scenic.setTextColor(0xFF878787);
                        rbtn_food.setTextColor(Color.WHITE);
                        rbtn_hotel.setTextColor(0xFF878787);
                        break;
                    case R.id.rbtn_hotel:
                        initGridView(list_dest_hotel,"");
                        rbtn_all_scenic.setTextColor(0xFF878787);
                        rbtn_scenic.setTextColor(0xFF878787);
                        rbtn_food.setTextColor(0xFF878787);
                        rbtn_hotel.setTextColor(Color.WHITE);
                        break;
                }
            }
        });

        tv_all_scenic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same child request as the map button, but in "list" mode.
                scenic_childs_type = "list";

                DialogFactory.showRequestDialog(DaJingQuActivity.this);
                YWDAPI.Get("dest/childs").setTag("get_childs_list").addParam("destid",scenic_main_contents.getDestid()).setCallback(DaJingQuActivity.this).execute();
            }
        });

    }

    /* 路线列表路线设置adapetr，并设置事件 */

    private void list_line_adapter() {

        // Each route row is given 51 dp. More than three routes are capped at three rows plus 25
        // dp, so the list scrolls: 2 routes give 102 dp and 5 give 178 dp.
        int touch=line_data.size();
        ViewGroup.LayoutParams params = lv_recommend.getLayoutParams();
        if(touch>3){
            params.height = DensityUtils.dp2px(this, 51*3+25);
        }else{
            params.height = DensityUtils.dp2px(this, 51*touch);
        }
        lv_recommend.setLayoutParams(params);
        lineAdapter = new ListViewLineAdapter(this, line_data);
        lv_recommend.setAdapter(lineAdapter);
        lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int which, long itemId) {

                Intent intent = new Intent(DaJingQuActivity.this, LineDetailActivity.class);
                // The whole route list is passed, together with the tapped index.
                intent.putExtra("line_content", line_data);
                intent.putExtra("", which);
                startActivity(intent);

            }
        });

        lv_recommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // During a move, the sticky scroll view is told not to intercept the gesture, so
                // the embedded list can scroll itself. Returning false keeps the list's normal
                // touch handling.
                if(event.getAction()== MotionEvent.ACTION_MOVE){

                    ScrollView.requestDisallowInterceptTouchEvent(true);
                }

                return false;
            }
        });

    }

    /**
     * Binds the memory strip. A list holding only the placeholder shows the empty image instead.
     * Taps on real items request up to 20 memories for this destination, but only when the network
     * is connected.
     */
    private void memorys() {

        horizon_listview_memorys = (HorizontalListView)findViewById(R.id.horizon_listview_zhoubian);
        if (list_memorys.size() == 1) {

            horizon_listview_memorys.setVisibility(View.GONE);
            img_no_memory.setVisibility(View.VISIBLE);
        } else {
            horizon_listview_memorys.setVisibility(View.VISIBLE);
            img_no_memory.setVisibility(View.GONE);
        }
        hListViewMemorysAdapter = new HorizontalListViewMemorysAdapter(this, list_memorys);
        horizon_listview_memorys.setAdapter(hListViewMemorysAdapter);
        horizon_listview_memorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // For example, 3 memories plus the placeholder make 4 items, and position 3 is the
                // placeholder.
                if (position + 1 == list_memorys.size()) {
                    // 最后一项是占位项，不处理
                } else {
                    if (app.isNetworkConnected()) {

                        memorys_position = position;
                        DialogFactory.showRequestDialog(DaJingQuActivity.this);
                        YWDAPI.Get("/memory/list").setTag("memory_list").addParam("destid",scenic_main_contents.getDestid()).addParam("count",20).setCallback(DaJingQuActivity.this).execute();

                    } else {
                        Toast.makeText(DaJingQuActivity.this, R.string.net_not_work, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Binds the media strip. Fewer than five items shrink it to 90 dp per item, for example 270 dp
     * for 3. Five or more keep the layout width, and none hides the strip.
     */
    public void initMedia(){

        hListViewAudio = (HorizontalListView) findViewById(R.id.horizon_listview_audio);
        if(musicList.size() >0){

            if(musicList.size()<5) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hListViewAudio.getLayoutParams();

                params.width = DensityUtils.dp2px(getApplicationContext(), musicList.size() * 90);
                hListViewAudio.setLayoutParams(params);
            }
        }else{

            hListViewAudio.setVisibility(View.GONE);
        }



        hListViewAudioAdapter = new MusicAdapter(this, musicList);
        hListViewAudio.setAdapter(hListViewAudioAdapter);
        hListViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Audio taps toggle playback. Tapping the item that is playing stops it and clears
                // the shared id and name; any other audio item starts from position 0 and is
                // recorded as current. The adapter is then refreshed after the shared id changes.
                if(musicList.get(position).getArtist().equals("audio")){
                    if(natureBinder == null) {
                        return;
                    }
                    if(natureBinder.isPlaying()&musicList.get(position).getId() == app.getMusic_id()){
                        natureBinder.stopPlay();
                        app.setMusic_id(-1L);
                        app.setMusic_name("");
                        btn_photo.setImageResource(R.drawable.meun_3);
                    }else{

                        natureBinder.startPlay(position,0, musicList.get(position));
                        app.setMusic_id(musicList.get(position).getId());
                        app.setMusic_name(musicList.get(position).getTitle());
                        btn_photo.setImageResource(R.drawable.music_playing);
                    }

                    hListViewAudioAdapter.notifyDataSetChanged();

                }else{

                    // Video taps stop any audio, clear the shared id and name, and hand the URL to
                    // another app as video/mp4. startActivity throws ActivityNotFoundException if
                    // no app accepts it.
                    if(natureBinder != null && natureBinder.isPlaying()){
                        natureBinder.stopPlay();
                        btn_photo.setImageResource(R.drawable.meun_3);
                    }

                    app.setMusic_id(-1L);
                    app.setMusic_name("");
                    hListViewAudioAdapter.notifyDataSetChanged();
                    Uri uri = Uri.parse(musicList.get(position).getUrl());
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Log.v("URI:::::::::",uri.toString());
                    intent.setDataAndType(uri,"video/mp4");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    DaJingQuActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * 解析路线列表
     * @return 是否解析成功
     */
    private boolean listLine(String url) {

        // Returns false when "error" is true or parsing fails, leaving line_data as it was.
        // getBoolean also accepts the strings "true" and "false". An empty "lines" array still
        // returns true with line_data cleared, so the route section is hidden.
        try {
            JSONObject jsonObject = new JSONObject(url.toString());
            boolean flag = jsonObject.getBoolean("error");
            if (!flag) {
                line_data.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("lines");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = (JSONObject) jsonArray.opt(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();

                        map.put("lineid", object.getString("lineid"));
                        map.put("title", object.getString("title"));
                        map.put("hour", object.getString("hour"));
                        map.put("km", object.getString("km"));
                        map.put("memo", object.getString("memo"));
                        map.put("created_on", object.getString("created_on"));
                        map.put("dests", object.getString("dests"));
                        line_data.add(map);
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * Replaces list_dest_childs before parsing, so a failed parse leaves it empty or partly
     * filled. "error" is read as text and must equal "false". Unlike getjson, every child is kept
     * whatever its is_key_dest, altitude is stored, and panoramas is always empty.
     */
    private boolean get_dest_childs(String url){

        try {
            list_dest_childs = new ArrayList<HashMap<String, Object>>();
            JSONObject jsonObject_info = new JSONObject(url.toString());
            String error_info = jsonObject_info.getString("error");
            if (error_info.equals("false")) {
                String childs = jsonObject_info.getString("childs");
                JSONArray back_childs_json = new JSONArray(childs);

                for (int i = 0; i < back_childs_json.length(); i++) {
                    JSONObject object = (JSONObject) back_childs_json.opt(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("destid",object.getString("destid"));
                    map.put("name", object.getString("name"));
                    map.put("altitude", object.getString("altitude"));
                    map.put("cover", object.getString("cover"));
                    map.put("type", object.getString("type"));
                    map.put("baidu_lnglat", object.getString("baidu_lnglat"));
                    if (object.getString("destid").equals("-1")) {
                        map.put("category", "");
                    } else {
                        map.put("category", object.getString("category"));
                    }
                    map.put("dest_types", object.getString("dest_types"));
                    map.put("poitype", object.getString("poitype"));
                    JSONArray baidu_lnglat = new JSONArray(object.getString("baidu_lnglat"));
                    if (baidu_lnglat.length() > 0) {
                        map.put("myLon1", baidu_lnglat.get(0));
                        map.put("myLat1", baidu_lnglat.get(1));
                    } else {
                        map.put("myLon1", "");
                        map.put("myLat1", "");
                    }
                    map.put("is_key_dest", object.getString("is_key_dest"));
                    map.put("panoramas", "");
                    if (object.getString("xy").equals("null")) {

                        map.put("x", "-500");
                        map.put("y", "-500");
                    } else {
                        JSONArray back_xy = new JSONArray(object.getString("xy"));

                        map.put("x", back_xy.get(0));
                        map.put("y", back_xy.get(1));
                    }

                    list_dest_childs.add(map);
                }
                return true;
            }else{
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Appends one map per memory to list_more_memorys. Each entry also carries the name and avatar
     * from its nested "user" object, plus this scenic name. Returns false on an error flag or a
     * JSON failure, keeping entries appended before the failure.
     */
    private boolean getmemorys(String url) {

        try {
            JSONObject jsonObject = new JSONObject(url.toString());
            boolean flag = jsonObject.getString("error").equals("false");
            if (flag) {

                String memorys = jsonObject.getString("memorys");
                JSONArray back_memorys_json = new JSONArray(memorys);
                for (int i = 0; i < back_memorys_json.length(); i++) {
                    JSONObject memorys_info = (JSONObject) back_memorys_json.opt(i);
                    JSONObject user_info = new JSONObject(memorys_info.getString("user"));
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("memoryid", memorys_info.getString("memoryid"));
                    map.put("pic", memorys_info.getString("pic"));
                    map.put("desc",memorys_info.getString("desc"));
                    map.put("width", memorys_info.getString("width"));
                    map.put("height", memorys_info.getString("height"));
                    map.put("created_on", memorys_info.getString("created_on"));
                    map.put("photo_on", memorys_info.getString("photo_on"));
                    map.put("like_count", memorys_info.getString("like_count"));
                    map.put("user_name", user_info.getString("name"));
                    map.put("avatar", user_info.getString("avatar"));
                    map.put("liked", memorys_info.getString("liked"));
                    map.put("dest_name", scenic_main_contents.getName());

                    list_more_memorys.add(map);
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }

    }

    /**
     * Every failed request, whatever its tag, shows the network toast and hides the progress
     * dialog.
     */
    @Override
    public void onFailure(String error, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();

    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
        // Replies are dispatched by tag. A dest_scenic reply replaces the current scenic object,
        // stores it in SetContent and opens LastScenicActivity. A reply that fails to parse shows
        // the network toast instead.
        if(request.getTag() == "dest_scenic"){
            scenic_main_contents = JSONContents.ScenicMainContents(response.toString());
            if (scenic_main_contents != null) {
                SetContent.setScenic_contents(scenic_main_contents);

                if (Integer.valueOf(scenic_main_contents.getChilds_count()) > 0) {

                    Intent intent = new Intent(DaJingQuActivity.this,
                            LastScenicActivity.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(DaJingQuActivity.this, LastScenicActivity.class);
                    startActivity(intent);

                }
            } else {

                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();
        }else if(request.getTag() == "get_lines"){

            // Both outcomes post message 3, and handleMessage decides from line_data's size
            // whether the route section is shown.
            if(listLine(response.toString())){
                handler.sendMessage(handler.obtainMessage(3));

            }else{

                handler.sendMessage(handler.obtainMessage(3));
            }
        }
        else if(request.getTag() == "get_childs_list"){
            // On a successful parse, the map path, centre pair and size pair are read from the
            // scenic map JSON. A JSON error there skips the remaining map keys, but the screen
            // still opens with the other extras.
            if(get_dest_childs(response.toString())){

                Bundle bundle = new Bundle();
                Intent intent = new Intent( DaJingQuActivity.this, ScenicChildsActivity.class);

                try {
                    JSONObject map_jsonObject = new JSONObject(scenic_main_contents.getMap());
                    JSONArray jsonArray_center = new JSONArray(map_jsonObject.getString("center"));

                    int center1 = Integer.valueOf(jsonArray_center.get(0).toString());
                    int center2 = Integer.valueOf(jsonArray_center.get(1).toString());

                    JSONArray jsonArray_size = new JSONArray(map_jsonObject.getString("size"));
                    int size_height = Integer.valueOf(jsonArray_size.get(0).toString());
                    int size_width = Integer.valueOf(jsonArray_size.get(1).toString());

                    bundle.putString("mapUrl", map_jsonObject.getString("path"));
                    bundle.putInt("center1", center1);
                    bundle.putInt("center2", center2);
                    bundle.putInt("size_height", size_width);
                    bundle.putInt("size_width", size_height);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The category total, the scenic object and the map-or-list mode travel in the
                // bundle, while the child list and destination id are set on the intent directly.
                bundle.putInt("all",all);
                bundle.putSerializable("scenic_main_contents", scenic_main_contents);
                SetContent.setShouye_scenic_content(scenic_main_contents);
                bundle.putString("panoramaid", "");
                bundle.putString("scenic_childs_type", scenic_childs_type);

                intent.putExtra("dest_childs", list_dest_childs);
                intent.putExtra("dest_id", scenic_main_contents.getDestid());
                intent.putExtras(bundle);

                startActivity(intent);
            }
            // The dialog is hidden whether or not the child list parsed.
            DialogFactory.hideRequestDialog();
        }else if(request.getTag() == "memory_list"){
            // The dialog is hidden whatever getmemorys returns.
            getmemorys(response.toString());
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with the unregister in onPause, so the progress receiver is active only while the
        // screen is resumed.
        registerReceiver();

        // Because binding is asynchronous, the first onResume usually sees a null binder and skips
        // this sync. Later resumes set the bottom icon from the playing state, call notifyActivity
        // on the service, and refresh the media strip.
        if(natureBinder != null) {
            if(natureBinder.isPlaying()) {
                btn_photo.setImageResource(R.drawable.music_playing);
            } else {
                btn_photo.setImageResource(R.drawable.meun_3);
            }

            natureBinder.notifyActivity();

            hListViewAudioAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(progressReceiver);
    }

    /**
     * Each broadcast action doubles as the extra key that carries its value, as ProgressReceiver
     * reads them.
     */
    private void registerReceiver() {

        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nature.UPDATE_PROGRESS");
        filter.addAction("com.example.nature.UPDATE_DURATION");
        filter.addAction("com.example.nature.UPDATE_MUSIC_ID");
        registerReceiver(progressReceiver, filter);


    }

    private void connectToNatureService() {

        Intent intent = new Intent(this, NatureService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the binder arrives
        // later through serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes NatureService returns a NatureBinder from its bind call.
            natureBinder = (NatureService.NatureBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Copies playback progress, duration and current music id from service broadcasts into the
     * activity's fields.
     */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if("com.example.nature.UPDATE_PROGRESS".equals(action)) {

                //记录当前播放进度
                int position = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);

                    // Zero or negative progress keeps the last recorded position.
                    if (position > 0) {

                        currentPosition = position;

                    }

            }else if("com.example.nature.UPDATE_MUSIC_ID".equals(action)){

                MusicId = intent.getLongExtra("com.example.nature.UPDATE_MUSIC_ID",0);

            } else if("com.example.nature.UPDATE_DURATION".equals(action)) {

                //记录当前歌曲的长度
                currentMax =intent.getIntExtra("com.example.nature.UPDATE_DURATION",0);
            }
        }
    }


}
