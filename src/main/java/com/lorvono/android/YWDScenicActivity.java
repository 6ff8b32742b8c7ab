/*
 * Shows one scenic destination, taken from the launching intent's "contents" extra, and records it
 * once in the application's history list. onCreate parses the destination's JSON-string fields
 * into topic lists, media items and photo entries through getJsons. It then binds views in
 * initView, fills and wires them in setView, binds NatureService for audio, and asks for
 * recommended lines. Each click starts a YWDAPI request with a string tag; OnSuccess branches on
 * that tag, runs the matching parse helper into fields, and opens a follow-up screen.
 * ProgressReceiver and serviceConnection keep playback position, duration, id and the btn_photo
 * icon in step with the service.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Audios;
import com.quanotec.bean.Path;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.Topics;
import com.quanotec.bean.Videos;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.MusicLoader.MusicInfo;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewTopicsAdapter;
import com.quanotec.util.Lishi;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewLineAdapter;
import com.quanotec.util.MusicAdapter;
import com.quanotec.util.MyAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.StickyScrollView;
import com.quanotec.util.StringUtil;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestCallback because every request started here passes this activity to
 * setCallback, so both onFailure and OnSuccess serve all request tags used in this class.
 */
public class YWDScenicActivity extends Activity implements
        YWDAPI.RequestCallback {

    private static final String TAG = "YWDScenicActivity";

    /**
     * Shown only when the summary is longer than 10 characters; otherwise setView hides it.
     */
    private RelativeLayout jianjie;

    // 点详情的bottom switcher
    private RelativeLayout lay_img_maps, lay_img_list, lay_img_quan_maps;
    private TextView img_maps_click, childs_count;
    private ImageView img_cover, img_list, around_map, img_quan_maps;
    /**
     * Map view that must receive onResume, onPause and onDestroy from the activity lifecycle,
     * which onResume, onPause and onDestroy below forward.
     */
    private TextureMapView img_maps;
    private BaiduMap mBaiduMap;

    private RadioGroup radioGroup, topic_stats_tab_group,
            around_topic_tab_group;

    private RadioButton rbtn_list, rbtn_map, rbtn_quan_map, rbtn_chi, rbtn_all,
            rbtn_wan, rbtn_gou, rbtn_kan, rbtn_around_chi, rbtn_around_wan,
            rbtn_around_gou, rbtn_around_kan, rbtn_around_all;
    private TextView tv_alias, tv_levels, tv_ticketinfo, tv_address,
            tv_summary, tv_title, tv_check_more_basic;
    private Button btn_daohang, btn_shangji;

    private ImageButton btn_back, btn_photo, btn_local, btn_bottom_more,
            btn_gengduo;

    private LinearLayout lay_around_tese, lay_top_recommend, lay_shangji,
            lay_topics_all, lin_alias;

    /**
     * The destination shown on this screen, read from the "contents" extra in onCreate. Almost
     * every method dereferences it, so the launching intent must carry it.
     */
    private YWDScenic scenic_main_contents;

    /**
     * Filled from baidu_lnglat in initView, where index 0 is the longitude and index 1 the
     * latitude.
     */
    private double mCurrentLongitude;
    private double mCurrentLantitude;
    BitmapDescriptor mCurrentMarker;
    private LocationClient mLocClient;

    /**
     * The launching intent's extras, kept whole so the basic-information screen receives exactly
     * the same bundle.
     */
    private Bundle getBundle;
    private long mExitTime;

    private YWDApplication app;
    private DisplayMetrics dm;

    MusicAdapter hListViewAudioAdapter;

    private List<Path> set_path;

    private StickyScrollView ScrollView;

    private ListView lv_recommend;
    ListHeightAdater listview_around_topics;

    HorizontalListView hListViewAudio;

    /**
     * Audio items are added first and video items after them, so list positions follow that order.
     * The click handler in initUI tells the two kinds apart by getArtist() being "audio".
     */
    private List<MusicLoader.MusicInfo> musicList = new ArrayList<MusicLoader.MusicInfo>();
    /**
     * Topic lists shown in the horizontal strips. Each per-type list holds at most 5 parsed items
     * plus one trailing empty entry that acts as the "more" entry.
     */
    ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
    HorizontalListView horizon_listview_topics_all, horizon_listview_topics_chi,
            horizon_listview_topics_wan, horizon_listview_topics_gou,
            horizon_listview_topics_kan;
    HorizontalListViewTopicsAdapter hListViewTopicsAllAdapter,
            hListViewTopicsChiAdapter, hListViewTopicsWanAdapter,
            hListViewTopicsGouAdapter, hListViewTopicsKanAdapter;

    MyAdapter listViewBottomTeseAdapter;

    /**
     * Stays null until onServiceConnected runs. Click and resume code checks it before use, and
     * onDestroy unbinds only when it was set.
     */
    private NatureService.NatureBinder natureBinder;
    private ProgressReceiver progressReceiver;
    /**
     * Updated from broadcasts. currentPosition keeps its last value when a zero progress arrives,
     * and currentMax is passed to the capture screen.
     */
    private int currentPosition, currentMax;
    private Long MusicId;

    AnimationDrawable animationDrawable;
    /**
     * On connect, stores the binder and sets btn_photo to the animated or static icon to match the
     * service's current state. A disconnect leaves natureBinder unchanged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder.isPlaying()) {
                playingmusic();
            } else {
                stopplay();
            }
        }
    };

    /**
     * Builds a fresh receiver for the three service actions. It is called from onResume and paired
     * with unregisterReceiver in onPause, so only one receiver is registered while the activity is
     * in front.
     */
    private void registerReceiver() {
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nature.UPDATE_PROGRESS");
        filter.addAction("com.example.nature.UPDATE_DURATION");
        filter.addAction("com.example.nature.UPDATE_MUSIC_ID");
        registerReceiver(progressReceiver, filter);
    }

    /**
     * The extra key of each broadcast is the same string as its action, so each branch reads the
     * value under its own action name.
     */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS",
                        0);
                // A progress of 0 is ignored, so the stored position only moves on positive
                // updates.
                if (progress > 0) {
                    currentPosition = progress;
                }
            } else if ("com.example.nature.UPDATE_MUSIC_ID".equals(action)) {
                MusicId = intent.getLongExtra("com.example.nature.UPDATE_MUSIC_ID", 0);
            } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION",
                        0);
            }
        }
    }

    /**
     * Intent extra key under which the nearby-destination list is sent to
     * OverlayAroundDestActivity.
     */
    public static final String LIST_AROUND = "list_around";

    private int vadio_position = -1;
    /**
     * Set to "list", "map" or "allmap" by whichever click started the get_childs_list request.
     * OnSuccess forwards it so ScenicChildsActivity knows which view was asked for.
     */
    private String scenic_childs_type = "list";
    /**
     * Counts from topic_stats, where all is the sum of the four. A zero count hides that type's
     * tab in setView.
     */
    private int all, chi, wan, gou, kan;
    /**
     * The same counts taken from around_topic_stats. When around_all is 0, the whole nearby-topic
     * section is hidden.
     */
    private int around_all, around_chi, around_wan, around_gou, around_kan;
    /**
     * topicid holds the id of the topic tapped last, which is the parameter of the pending
     * get_topic request.
     */
    private String destId, topicid = "";
    /**
     * Built by gettopic from a get_topic reply and handed to TeSeDetailActivity.
     */
    private TopicDetail contents;

    private ArrayList<HashMap<String, Object>> topics_wan = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> topics_chi = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> topics_gou = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> topics_kan = new ArrayList<HashMap<String, Object>>();
    /**
     * topics_all gathers the capped per-type lists in the order gou, wan, chi, kan.
     * topics_all_list keeps only its first 5 entries plus the trailing "more" entry.
     */
    private ArrayList<HashMap<String, Object>> topics_all = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> topics_all_list = new ArrayList<HashMap<String, Object>>();

    private String getConfig = "";
    String result;
    /**
     * Nearby-topic lists are capped at 3 entries each and, unlike the main topic lists, get no
     * trailing "more" entry.
     */
    private ArrayList<HashMap<String, Object>> around_topics_wan = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> around_topics_chi = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> around_topics_gou = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> around_topics_kan = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> around_topics_all = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> around_topics_all_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Filled by listLine from the get_lines reply. Handler message 5 then renders it or hides the
     * section when it is empty.
     */
    private ArrayList<HashMap<String, Object>> line_data = new ArrayList<HashMap<String, Object>>();
    /**
     * Replaced on each get_dest_around reply, and trimmed to its first 20 entries before it is
     * sent on.
     */
    private ArrayList<HashMap<String, Object>> list_around1 = new ArrayList<HashMap<String, Object>>();
    /**
     * list_dest_all holds every child destination followed by the guides. list_dest_childs holds
     * the children only. Both are rebuilt by get_dest_childs.
     */
    private ArrayList<HashMap<String, Object>> list_dest_all = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
    /**
     * One entry per picture rather than per photo, so a photo with several pics appears several
     * times with the same id, title and description.
     */
    private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
    /**
     * The type of the selected topic tab, passed to the more-list screen so it opens on the same
     * type.
     */
    private String topics_type = "all";
    private String topics_around_type = "all";
    private ListViewLineAdapter lineAdapter;
    /**
     * The upper-level button and its layout are shown only when this is non-empty.
     */
    private String shangjiname = "";
    /**
     * Id of the first panorama, or empty when none was parsed; forwarded to ScenicChildsActivity.
     */
    private String panoramaid = "";

    /**
     * Created during activity construction on the main thread, so messages from request callbacks
     * are handled there. 1 and 2 show toasts, and 5 renders or hides the recommended lines.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(),
                            R.string.net_not_work, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(),
                            R.string.date_error, Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    // OnSuccess sends 5 whether listLine succeeded or not, so this check alone
                    // decides whether the section shows.
                    if (line_data.size() > 0) {
                        list_line_adapter();
                        lay_top_recommend.setVisibility(View.VISIBLE);
                    } else {
                        lay_top_recommend.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Chooses the playing-state drawable by language code and starts it. The cast requires every
     * music_playing* resource to be an animation list. Codes -1 and 1 share the _en resource, and
     * any other code leaves the icon unchanged.
     */
    private void playingmusic() {
        switch (YWDApplication.util.getLanguage()) {
            case 0:
                btn_photo.setImageResource(R.drawable.music_playing);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
            case -1:
            case 1:
                btn_photo.setImageResource(R.drawable.music_playing_en);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
            case 2:
                btn_photo.setImageResource(R.drawable.music_playing_ja);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
            case 3:
                btn_photo.setImageResource(R.drawable.music_playing_ko);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. natureBinder arrives later in
     * onServiceConnected, so taps made before then find it null.
     */
    private void connectToNatureService() {
        Intent serviceIntent = new Intent(YWDScenicActivity.this,
                NatureService.class);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds a new adapter over the given list each time a nearby tab changes. A tap reads that
     * row's topicid and requests /topic/get with tag get_topic, whose reply opens the topic detail
     * screen.
     */
    public void around_topics_adapter(final ArrayList<HashMap<String, Object>> lv_data) {
        listview_around_topics = (ListHeightAdater) findViewById(R.id.lv_around_topic);

        listViewBottomTeseAdapter = new MyAdapter(YWDScenicActivity.this,
                lv_data);
        listview_around_topics.setAdapter(listViewBottomTeseAdapter);

        listview_around_topics
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        Log.e(TAG, "onItemClick:OnItemclick ");
                        topicid = lv_data.get(position).get("topicid")
                                .toString();
                        DialogFactory.showRequestDialog(YWDScenicActivity.this);
                        YWDAPI.Get("/topic/get").setTag("get_topic")
                                .addParam("topicid", topicid)
                                .setCallback(YWDScenicActivity.this).execute();
                    }
                });
    }

    /**
     * Rebinds the topic strip to the given list. Every list passed here ends with the empty "more"
     * entry, so a tap on the last position opens TopicMoreListActivity instead of a topic. For
     * example, topics_chi with 3 items plus the entry has size 4, and tapping position 3 gives 3 +
     * 1 == 4.
     */
    public void topics_all(final ArrayList<HashMap<String, Object>> topics) {
        horizon_listview_topics_all = (HorizontalListView) findViewById(R.id.horizon_listview_topics_all);
        hListViewTopicsAllAdapter = new HorizontalListViewTopicsAdapter(this,
                topics);
        horizon_listview_topics_all.setAdapter(hListViewTopicsAllAdapter);
        horizon_listview_topics_all
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        if (position + 1 == topics.size()) {
                            Bundle bundle = new Bundle();
                            // Sends the full raw topics JSON with the current tab type and the
                            // destination name, so the more-list screen can filter the full set
                            // rather than the capped list.
                            bundle.putString("topics",
                                    scenic_main_contents
                                            .getTopics());
                            bundle.putString("topics_type", topics_type);
                            bundle.putString("title",
                                    scenic_main_contents.getName());
                            Intent intent = new Intent(YWDScenicActivity.this,
                                    TopicMoreListActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            topicid = topics.get(position).get("topicid")
                                    .toString();
                            // Without a network connection the request is not sent and only a
                            // toast is shown.
                            if (app.isNetworkConnected()) {
                                DialogFactory
                                        .showRequestDialog(YWDScenicActivity.this);
                                YWDAPI.Get("/topic/get").setTag("get_topic")
                                        .addParam("topicid", topicid)
                                        .setCallback(YWDScenicActivity.this)
                                        .execute();
                            } else {
                                Toast.makeText(YWDScenicActivity.this,
                                        R.string.net_not_work, Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Sizes and binds the media strip. With fewer than 5 items the strip is narrowed to 90dp per
     * item: for example, 3 items give dp2px(270). With 5 or more it keeps its layout width, and
     * with none it is hidden.
     */
    public void initUI() {
        hListViewAudio = (HorizontalListView) findViewById(R.id.horizon_listview_audio);
        if (musicList.size() > 0) {
            if (musicList.size() < 5) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hListViewAudio
                        .getLayoutParams(); // 取控件当前的布局参数
                linearParams.width = DensityUtils.dp2px(
                        getApplicationContext(), musicList.size() * 90);// 控件的宽设为每项90dp
                hListViewAudio.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

            }

        } else {
            hListViewAudio.setVisibility(View.GONE);
        }

        hListViewAudioAdapter = new MusicAdapter(this, musicList);
        hListViewAudio.setAdapter(hListViewAudioAdapter);
        hListViewAudio
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        if (musicList.get(position).getArtist()
                                .equals("audio")) {
                            if (natureBinder == null) {
                                return;
                            }
                            // A tap on the item that is already playing stops it and clears the
                            // application's stored id and name. Any other audio tap starts that
                            // item from offset 0 and records it as current.
                            if (natureBinder.isPlaying()
                                    & musicList.get(position).getId() == app
                                    .getMusic_id()) {
                                natureBinder.stopPlay();
                                app.setMusic_id(-1);
                                app.setMusic_name("");
                                stopplay();
                            } else {
                                // start play music
                                natureBinder.startPlay(position, 0, musicList
                                        .get(position));
                                app.setMusic_id(musicList.get(position).getId());
                                app.setMusic_name(musicList.get(position)
                                        .getTitle());
                                playingmusic();
                            }

                            // Refreshes the rows after the current id changed, so the strip
                            // redraws for the new playback state.
                            hListViewAudioAdapter.notifyDataSetChanged();
                        } else {
                            // play vadio
                            if (natureBinder != null && natureBinder.isPlaying()) {
                                natureBinder.stopPlay();
                                stopplay();
                                app.setMusic_id(-1);
                                app.setMusic_name("");
                                hListViewAudioAdapter.notifyDataSetChanged();
                            }

                            // Opens the video URL with ACTION_VIEW and type video/mp4, so an
                            // installed player app handles it rather than this screen.
                            Uri uri = Uri
                                    .parse(musicList.get(position).getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Log.v("URI:::::::::", uri.toString());
                            intent.setDataAndType(uri, "video/mp4");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }
                });
    }

    /**
     * Restores the static btn_photo icon with the same language mapping that getJsons uses for the
     * first icons. Codes outside 0, -1, 1, 2 and 3 leave the image as it is.
     */
    private void stopplay() {
        switch (YWDApplication.util.getLanguage()) {
            case 0:
                btn_photo.setImageResource(R.drawable.meun_3);
                break;
            case -1:
            case 1:
                btn_photo.setImageResource(R.drawable.menu_3_en);
                break;
            case 2:
                btn_photo.setImageResource(R.drawable.menu_3_ja1);
                break;
            case 3:
                btn_photo.setImageResource(R.drawable.menu_3_ko);
                break;
        }

    }

    /**
     * Order matters here. The buttons are found before getJsons because it sets their images.
     * initView must precede setView and the lay_topics_all check because they use the views it
     * finds. musicList is built before initUI binds it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ywd_scenic);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮

        btn_shangji = (Button) findViewById(R.id.btn_shangji);
        lv_recommend = (ListView) findViewById(R.id.lv_recommend);
        lay_top_recommend = (LinearLayout) findViewById(R.id.lay_top_recommend);
        lay_shangji = (LinearLayout) findViewById(R.id.lay_shangji);

        // An empty click listener makes the bottom bar clickable, so taps on it are consumed
        // instead of reaching views behind it.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_photo = (ImageButton) findViewById(R.id.btn_photo);
        btn_photo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YWDScenicActivity.this,
                        ZXingCaptureActivity.class);
                // Passes the last known track duration from the service broadcasts, which is 0
                // until a duration update arrives.
                intent.putExtra(
                        "com.quanotec.zhanqi.ZXingCaptureActivity.MUSIC_LENGTH",
                        currentMax);
                startActivity(intent);
            }
        });
        btn_local = (ImageButton) findViewById(R.id.btn_local);
        btn_local.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFactory.showPhoneDialog(YWDScenicActivity.this, app
                        .getPhone_number());
            }
        });
        btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
        btn_bottom_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YWDScenicActivity.this,
                        MoreActivity.class);
                startActivity(intent);
            }
        });

        app = (YWDApplication) getApplicationContext();
        // getExtras must be non-null and hold a YWDScenic under "contents"; otherwise the next
        // lines throw.
        getBundle = this.getIntent().getExtras();
        scenic_main_contents = (YWDScenic) getBundle
                .getSerializable("contents");
        destId = scenic_main_contents.getDestid();
        Lishi lishi = new Lishi(destId, "scenic",
                scenic_main_contents.getName(),
                scenic_main_contents.getAudios(),
                scenic_main_contents.getVideos());
        // Appends this destination to the history list only if no entry has the same destid with
        // desttype "scenic". Opening the same scenic twice leaves one entry, while an entry with
        // the same id but another type does not count.
        ArrayList<Lishi> lv_lishi = app.getLv_lishi();
        boolean exists = false;
        for (int i = 0; i < lv_lishi.size(); i++) {
            if (destId.equals(lv_lishi.get(i).getDestid())
                    & lv_lishi.get(i).getDesttype().equals("scenic")) {
                exists = true;
            }
        }
        if (!exists) {
            lv_lishi.add(lishi);
            app.setLv_lishi(lv_lishi);
        }

        getJsons();
        // Converts each audio and video bean into a MusicInfo. Integer.valueOf on mediaid and
        // duration throws if either is not a decimal integer, and that exception is not caught
        // here. Audio items get an empty cover, while video items use their cover.
        List<Audios> audios = DensityUtils.set_audios(scenic_main_contents
                .getAudios());
        for (int i = 0; i < audios.size(); i++) {
            MusicInfo item = new MusicInfo(
                    Integer.valueOf(audios.get(i).getMediaid()),
                    audios.get(i).getTitle(), "",
                    Integer.valueOf(audios.get(i).getDuration()), 0, audios
                    .get(i).getType(), audios.get(i).getPath());
            musicList.add(item);
        }

        List<Videos> videos = DensityUtils.set_videos(scenic_main_contents
                .getVideos());
        for (int i = 0; i < videos.size(); i++) {
            MusicInfo item = new MusicInfo(
                    Integer.valueOf(videos.get(i).getMediaid()), videos.get(i)
                    .getTitle(), videos.get(i).getCover(),
                    Integer.valueOf(videos.get(i).getDuration()), 0, videos
                    .get(i).getType(), videos.get(i).getPath());
            musicList.add(item);
        }

        initView();
        initUI();
        setView();
        connectToNatureService();
        // When getJsons completes, topics_all_list always ends with the "more" entry, so a size
        // above 1 means at least one real topic exists.
        if (topics_all_list.size() > 1) {
            lay_topics_all.setVisibility(View.VISIBLE);
            topics_all(topics_all_list);
        } else {
            lay_topics_all.setVisibility(View.GONE);
        }

        // The reply arrives in OnSuccess under get_lines and ends in handler message 5.
        YWDAPI.Get("/dest/lines").setTag("get_lines")
                .addParam("destid", destId).setCallback(this).execute();

    }

    /**
     * Unregisters the receiver that onResume registered and pauses the map view.
     */
    @Override
    public void onPause() {
        super.onPause();
        img_maps.onPause();
        unregisterReceiver(progressReceiver);

    }

    /**
     * Unbinds only when a connection was made, since natureBinder is set only in
     * onServiceConnected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        img_maps.onDestroy();
        if (natureBinder != null) {
            unbindService(serviceConnection);
        }

    }

    /**
     * Playback may have changed while another screen was in front, so the icon and audio rows are
     * refreshed from the binder on every resume. hListViewAudioAdapter is already set by initUI in
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        img_maps.onResume();

        if (natureBinder != null) {
            if (natureBinder.isPlaying()) {
                playmusic();
            } else {
                stopplay();
            }
            natureBinder.notifyActivity();
            hListViewAudioAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same language-to-drawable mapping as playingmusic; this copy is the one used from onResume.
     */
    private void playmusic() {
        switch (YWDApplication.util.getLanguage()) {
            case 0:
                btn_photo.setImageResource(R.drawable.music_playing);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
            case -1:
            case 1:
                btn_photo.setImageResource(R.drawable.music_playing_en);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
            case 2:
                btn_photo.setImageResource(R.drawable.music_playing_ja);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
            case 3:
                btn_photo.setImageResource(R.drawable.music_playing_ko);
                animationDrawable = (AnimationDrawable) (btn_photo
                        .getDrawable());
                animationDrawable.start();
                break;
        }
    }


    /**
     * Parses the destination's JSON-string fields inside one try block. A JSONException at any
     * step skips the rest, including the panorama setup and the language images, but the catch
     * still finds the radio buttons and panorama image that setView needs.
     */
    private void getJsons() {

        try {

            // getInt throws when any of the four keys is missing or not numeric, which sends
            // control to the outer catch before any lists are filled.
            JSONObject json = new JSONObject(
                    scenic_main_contents.getTopic_stats());
            chi = json.getInt("chi");
            wan = json.getInt("wan");
            gou = json.getInt("gou");
            kan = json.getInt("kan");
            all = chi + wan + kan + gou;

            JSONObject around_json = new JSONObject(
                    scenic_main_contents.getAround_topic_stats());
            around_chi = around_json.getInt("chi");
            around_wan = around_json.getInt("wan");
            around_gou = around_json.getInt("gou");
            around_kan = around_json.getInt("kan");
            around_all = around_chi + around_wan + around_kan + around_gou;

            JSONObject json1 = new JSONObject(
                    scenic_main_contents.getTopics());

            // The i < 5 test keeps only the first 5 topics of each type, even when the array is
            // longer.
            JSONArray json_gou_array = new JSONArray(json1.getString("gou"));
            for (int i = 0; i < json_gou_array.length(); i++) {
                if (i < 5) {
                    JSONObject obj = (JSONObject) json_gou_array.opt(i);
                    HashMap<String, Object> gou_item = new HashMap<String, Object>();
                    gou_item.put("topicid", obj.getString("topicid"));
                    gou_item.put("title", obj.getString("title"));
                    gou_item.put("memo", obj.getString("memo"));
                    gou_item.put("logo", obj.getString("logo"));
                    gou_item.put("type", "gou");
                    topics_gou.add(gou_item);
                }

            }
            // At this point topics_gou holds only parsed items, which number 5 or fewer, so every
            // one is copied. The "more" entry is added later and never reaches topics_all.
            for (int i = 0; i < topics_gou.size(); i++) {
                if (i < 5) {
                    topics_all.add(topics_gou.get(i));
                }

            }

            JSONArray json_wan_array = new JSONArray(json1.getString("wan"));
            for (int i = 0; i < json_wan_array.length(); i++) {
                if (i < 5) {
                    JSONObject obj = (JSONObject) json_wan_array.opt(i);
                    HashMap<String, Object> wan_item = new HashMap<String, Object>();
                    wan_item.put("topicid", obj.getString("topicid"));
                    wan_item.put("title", obj.getString("title"));
                    wan_item.put("memo", obj.getString("memo"));
                    wan_item.put("logo", obj.getString("logo"));
                    wan_item.put("type", "wan");

                    topics_wan.add(wan_item);
                }

            }
            for (int i = 0; i < topics_wan.size(); i++) {
                if (i < 5) {
                    topics_all.add(topics_wan.get(i));
                }
            }


            JSONArray json_chi_array = new JSONArray(json1.getString("chi"));
            for (int i = 0; i < json_chi_array.length(); i++) {
                if (i < 5) {
                    JSONObject obj = (JSONObject) json_chi_array.opt(i);
                    HashMap<String, Object> chi_item = new HashMap<String, Object>();
                    chi_item.put("topicid", obj.getString("topicid"));
                    chi_item.put("title", obj.getString("title"));
                    chi_item.put("memo", obj.getString("memo"));
                    chi_item.put("logo", obj.getString("logo"));
                    chi_item.put("type", "chi");

                    topics_chi.add(chi_item);
                }

            }
            for (int i = 0; i < topics_chi.size(); i++) {
                if (i < 5) {
                    topics_all.add(topics_chi.get(i));
                }
            }


            JSONArray json_kan_array = new JSONArray(json1.getString("kan"));
            for (int i = 0; i < json_kan_array.length(); i++) {
                if (i < 5) {
                    JSONObject obj = (JSONObject) json_kan_array.opt(i);
                    HashMap<String, Object> kan_item = new HashMap<String, Object>();
                    kan_item.put("topicid", obj.getString("topicid"));
                    kan_item.put("title", obj.getString("title"));
                    kan_item.put("memo", obj.getString("memo"));
                    kan_item.put("logo", obj.getString("logo"));
                    kan_item.put("type", "kan");

                    topics_kan.add(kan_item);
                }

            }

            for (int i = 0; i < topics_kan.size(); i++) {
                if (i < 5) {
                    topics_all.add(topics_kan.get(i));
                }
            }


            // Takes the first 5 of the combined list. For example, with 2 gou and 4 wan topics it
            // keeps gou1, gou2, wan1, wan2 and wan3.
            for (int i = 0; i < topics_all.size(); i++) {
                if (i < 5) {
                    topics_all_list.add(topics_all.get(i));
                }
            }

            // 末尾的空项用作"更多"入口
            HashMap<String, Object> separator = new HashMap<String, Object>();
            separator.put("topicid", "");
            separator.put("title", "");
            separator.put("memo", "");
            separator.put("logo", "");
            separator.put("type", "");

            topics_wan.add(separator);
            topics_chi.add(separator);
            topics_kan.add(separator);
            topics_gou.add(separator);
            topics_all_list.add(separator);

            JSONObject json2 = new JSONObject(
                    scenic_main_contents.getAround_topics());

            // Nearby topics are parsed in the order wan, chi, kan, gou but combined below in the
            // order gou, wan, chi, kan, so that combined order decides which 3 appear under the
            // all tab.
            JSONArray json_around_wan_array = new JSONArray(
                    json2.getString("wan"));
            for (int i = 0; i < json_around_wan_array.length(); i++) {
                if (i < 3) {
                    JSONObject obj3 = (JSONObject) json_around_wan_array.opt(i);
                    HashMap<String, Object> wan_item3 = new HashMap<String, Object>();
                    wan_item3.put("topicid", obj3.getString("topicid"));
                    wan_item3.put("title", obj3.getString("title"));
                    wan_item3.put("memo", obj3.getString("memo"));
                    wan_item3.put("logo", obj3.getString("logo"));
                    wan_item3.put("type", "wan");

                    around_topics_wan.add(wan_item3);
                }
            }

            JSONArray json_around_chi_array = new JSONArray(
                    json2.getString("chi"));
            for (int i = 0; i < json_around_chi_array.length(); i++) {
                if (i < 3) {
                    JSONObject obj3 = (JSONObject) json_around_chi_array.opt(i);
                    HashMap<String, Object> chi_item3 = new HashMap<String, Object>();
                    chi_item3.put("topicid", obj3.getString("topicid"));
                    chi_item3.put("title", obj3.getString("title"));
                    chi_item3.put("memo", obj3.getString("memo"));
                    chi_item3.put("logo", obj3.getString("logo"));
                    chi_item3.put("type", "chi");

                    around_topics_chi.add(chi_item3);
                }
            }

            JSONArray json_around_kan_array = new JSONArray(
                    json2.getString("kan"));
            for (int i = 0; i < json_around_kan_array.length(); i++) {
                if (i < 3) {
                    JSONObject obj3 = (JSONObject) json_around_kan_array.opt(i);
                    HashMap<String, Object> kan_item3 = new HashMap<String, Object>();
                    kan_item3.put("topicid", obj3.getString("topicid"));
                    kan_item3.put("title", obj3.getString("title"));
                    kan_item3.put("memo", obj3.getString("memo"));
                    kan_item3.put("logo", obj3.getString("logo"));
                    kan_item3.put("type", "kan");

                    around_topics_kan.add(kan_item3);
                }
            }

            JSONArray json_around_gou_array = new JSONArray(
                    json2.getString("gou"));
            for (int i = 0; i < json_around_gou_array.length(); i++) {
                if (i < 3) {
                    JSONObject obj3 = (JSONObject) json_around_gou_array.opt(i);
                    HashMap<String, Object> gou_item3 = new HashMap<String, Object>();
                    gou_item3.put("topicid", obj3.getString("topicid"));
                    gou_item3.put("title", obj3.getString("title"));
                    gou_item3.put("memo", obj3.getString("memo"));
                    gou_item3.put("logo", obj3.getString("logo"));
                    gou_item3.put("type", "gou");

                    around_topics_gou.add(gou_item3);
                }
            }
            for (int i = 0; i < around_topics_gou.size(); i++) {
                around_topics_all.add(around_topics_gou.get(i));
            }
            for (int i = 0; i < around_topics_wan.size(); i++) {
                around_topics_all.add(around_topics_wan.get(i));
            }
            for (int i = 0; i < around_topics_chi.size(); i++) {
                around_topics_all.add(around_topics_chi.get(i));
            }
            for (int i = 0; i < around_topics_kan.size(); i++) {
                around_topics_all.add(around_topics_kan.get(i));
            }

            for (int i = 0; i < around_topics_all.size(); i++) {
                if (i < 3) {
                    around_topics_all_list.add(around_topics_all.get(i));
                }
            }
            // Flattens groups, then photos, then pics into list_photogroups. Each pic value
            // becomes its own entry carrying its parent photo's id, title and description, so one
            // photo with 3 pics gives 3 entries.
            JSONArray json_array = new JSONArray(
                    scenic_main_contents.getPhotogroups());
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject item = (JSONObject) json_array.opt(i);
                JSONArray json_photos_array = new JSONArray(
                        item.getString("photos"));
                for (int j = 0; j < json_photos_array.length(); j++) {
                    JSONObject obj = (JSONObject) json_photos_array.opt(j);

                    JSONArray json_pics_array = new JSONArray(
                            obj.getString("pics"));
                    for (int k = 0; k < json_pics_array.length(); k++) {
                        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                        mHashMap.put("id", obj.getString("id"));
                        mHashMap.put("title", obj.getString("title"));
                        mHashMap.put("description",
                                obj.getString("description"));
                        mHashMap.put("pics", json_pics_array.get(k));
                        list_photogroups.add(mHashMap);
                    }

                }

            }

            // Found here rather than in initView because the language switch below sets their
            // backgrounds, and setView relies on them later.
            rbtn_list = (RadioButton) findViewById(R.id.rbtn_list);
            rbtn_quan_map = (RadioButton) findViewById(R.id.rbtn_quan_map);
            rbtn_map = (RadioButton) findViewById(R.id.rbtn_map);
            img_quan_maps = (ImageView) findViewById(R.id.img_quan_maps);

            // Applies the language-specific images to the buttons and map tabs. -1 and 1 share the
            // _en set, and any unlisted code keeps the layout's default images.
            switch (YWDApplication.util.getLanguage()) {
                case 0:
                    btn_back.setImageResource(R.drawable.meun_1);
                    btn_local.setImageResource(R.drawable.meun_2);
                    btn_photo.setImageResource(R.drawable.meun_3);
                    btn_bottom_more.setImageResource(R.drawable.menu_btn_more);

                    rbtn_list.setBackgroundResource(R.drawable.bg_checkbox_list);
                    rbtn_quan_map
                            .setBackgroundResource(R.drawable.bg_checkbox_quan_map);
                    rbtn_map.setBackgroundResource(R.drawable.bg_checkbox_map);
                    break;
                case -1:
                case 1:
                    btn_back.setImageResource(R.drawable.menu_1_en);
                    btn_local.setImageResource(R.drawable.menu_2_en);
                    btn_photo.setImageResource(R.drawable.menu_3_en);
                    btn_bottom_more.setImageResource(R.drawable.mune_more_en);

                    rbtn_list
                            .setBackgroundResource(R.drawable.bg_checkbox_list_en);
                    rbtn_quan_map
                            .setBackgroundResource(R.drawable.bg_checkbox_quan_map_en);
                    rbtn_map.setBackgroundResource(R.drawable.bg_checkbox_map_en);
                    break;
                case 2:
                    btn_back.setImageResource(R.drawable.menu_1_ja);
                    btn_local.setImageResource(R.drawable.menu_2_ja1);
                    btn_photo.setImageResource(R.drawable.menu_3_ja1);
                    btn_bottom_more.setImageResource(R.drawable.menu_more_ja1);

                    rbtn_list
                            .setBackgroundResource(R.drawable.bg_checkbox_list_ja);
                    rbtn_quan_map
                            .setBackgroundResource(R.drawable.bg_checkbox_quan_map_ja);
                    rbtn_map.setBackgroundResource(R.drawable.bg_checkbox_map_ja);
                    break;
                case 3:
                    btn_back.setImageResource(R.drawable.menu_1_ko);
                    btn_local.setImageResource(R.drawable.menu_2_ko);
                    btn_photo.setImageResource(R.drawable.menu_3_ko);
                    btn_bottom_more.setImageResource(R.drawable.menu_more_ko);

                    rbtn_list
                            .setBackgroundResource(R.drawable.bg_checkbox_list_ko);
                    rbtn_quan_map
                            .setBackgroundResource(R.drawable.bg_checkbox_quan_map_ko);
                    rbtn_map.setBackgroundResource(R.drawable.bg_checkbox_map_ko);
                    break;
            }
            // Only the first panorama is used, for panoramaid and the cover image. The inner try
            // confines errors in the entries, so the tab visibility below is still set from the
            // array length.
            JSONArray pano_array = new JSONArray(
                    scenic_main_contents.getPanoramas());
            try {
                for (int i = 0; i < pano_array.length(); i++) {
                    JSONObject json_pano = (JSONObject) pano_array.opt(i);
                    if (i == 0) {
                        panoramaid = json_pano.getString("panoramaid");
                        YWDImage.Create(YWDScenicActivity.this,
                                json_pano.getString("cover"), 530, 290, 1, 50)
                                .into(img_quan_maps);
                    }

                }
            } catch (JSONException e2) {
                e2.printStackTrace();

            }
            if (pano_array.length() > 0) {
                rbtn_quan_map.setVisibility(View.VISIBLE);
            } else {
                rbtn_quan_map.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            rbtn_list = (RadioButton) findViewById(R.id.rbtn_list);
            rbtn_quan_map = (RadioButton) findViewById(R.id.rbtn_quan_map);
            rbtn_map = (RadioButton) findViewById(R.id.rbtn_map);
            img_quan_maps = (ImageView) findViewById(R.id.img_quan_maps);
        }

    }

    private void setView() {

        // set_path is filled from the destination's path string.
        set_path = DensityUtils.set_path(scenic_main_contents.getPath());
        for (int i = 0; i < set_path.size(); i++) {
            if (set_path.get(i).getType().equals("area")) {
                set_path.get(i).getName()
                        .equals(scenic_main_contents.getName());
            }
        }

        if (shangjiname.length() > 0) {
            btn_shangji.setText(shangjiname);
            lay_shangji.setVisibility(View.VISIBLE);
        }

        // Summaries of 10 characters or fewer hide the summary block, but the text is still set
        // and the tap handler below is still attached.
        if (scenic_main_contents.getSummary().length() > 10) {
            jianjie.setVisibility(View.VISIBLE);
        } else {
            jianjie.setVisibility(View.GONE);
        }
        tv_summary.setText(scenic_main_contents.getSummary());

        // Tapping the summary opens DescActivity with the full desc field instead of the summary.
        tv_summary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("desc",
                        scenic_main_contents.getDesc());
                Intent intent = new Intent(YWDScenicActivity.this,
                        DescActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        if (scenic_main_contents.getAddress().length() > 0) {
            tv_address.setText(scenic_main_contents.getAddress());
        } else {
            LinearLayout lin_address = (LinearLayout) findViewById(R.id.lin_address);
            lin_address.setVisibility(View.GONE);
        }
        tv_title.setText(scenic_main_contents.getName());
        // Tapping the title opens the image pager at index 0 over every flattened picture entry,
        // or shows a toast when there are none.
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_photogroups.size() > 0) {
                    Intent intent = new Intent(YWDScenicActivity.this,
                            ImagePagerActivity.class);
                    intent.putExtra("image_urls", list_photogroups);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.no_more_pic, Toast.LENGTH_LONG).show();
                }

            }
        });

        // A child count of "0" hides the list panel and its tab. Otherwise the label shows
        // guide_count plus childs_count, for example 4 + 6 = 10, between the total and ge strings.
        // Both values must parse as integers.
        if (Integer.valueOf(scenic_main_contents.getChilds_count()) == 0) {
            LinearLayout lay = (LinearLayout) findViewById(R.id.lay_list);
            lay.setVisibility(View.GONE);
            rbtn_list.setVisibility(View.GONE);
        } else {
            int total = Integer.parseInt(scenic_main_contents.getGuide_count())
                    + Integer.parseInt(scenic_main_contents.getChilds_count());
            childs_count.setText(getString(R.string.total) + total
                    + getString(R.string.ge));
        }
        // Alias strings of 2 characters or fewer, such as "[]", hide the row. Longer ones have
        // quotes and brackets stripped, so ["a","b"] displays as a,b.
        if (scenic_main_contents.getAlias().length() > 2) {
            tv_alias.setText(scenic_main_contents.getAlias()
                    .replace("\"", "").replace("[", "").replace("]", ""));

        } else {
            lin_alias.setVisibility(View.GONE);
        }

        // Levels use a threshold of 3 characters before the same stripping.
        if (scenic_main_contents.getLevels().length() > 3) {
            tv_levels.setText(scenic_main_contents.getLevels()
                    .replace("\"", "").replace("[", "").replace("]", ""));
        } else {
            LinearLayout lin_levels = (LinearLayout) findViewById(R.id.lin_levels);
            lin_levels.setVisibility(View.GONE);
        }

        if (scenic_main_contents.getTicketinfo().length() > 0) {
            tv_ticketinfo.setText(scenic_main_contents.getTicketinfo());
        } else {
            LinearLayout lin_ticketinfo = (LinearLayout) findViewById(R.id.lin_ticketinfo);
            lin_ticketinfo.setVisibility(View.GONE);
        }

        // Opens the more-list screen over the full nearby topics JSON, using the nearby tab type
        // selected at the moment.
        btn_gengduo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("topics",
                        scenic_main_contents.getAround_topics());
                bundle.putString("topics_type", topics_around_type);
                bundle.putString("title", scenic_main_contents.getName());
                Intent intent = new Intent(YWDScenicActivity.this,
                        TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // Sends the coordinates as strings, latitude from index 1 and longitude from index 0, to
        // the route planning screen. An empty array shows a toast, and an unparsable one only
        // logs.
        btn_daohang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YWDScenicActivity.this,
                        RoutePlanDemo.class);
                Bundle bundle = new Bundle();
                try {
                    JSONArray lnglat = new JSONArray(scenic_main_contents
                            .getBaidu_lnglat());
                    if (lnglat.length() > 0) {
                        bundle.putString("lat", lnglat.get(1).toString());
                        bundle.putString("lon", lnglat.get(0).toString());
                        bundle.putString("name", scenic_main_contents.getName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                R.string.coordinate_error, Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        tv_check_more_basic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YWDScenicActivity.this,
                        YWDBasicInformationActivity.class);
                // Forwards the original launch extras unchanged.
                intent.putExtras(getBundle);
                startActivity(intent);
            }
        });

        // The list, map and panorama panels send the same /dest/childs request. They differ only
        // in scenic_childs_type, which OnSuccess reads when the reply arrives, so the value set by
        // the last tap wins.
        lay_img_list.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scenic_childs_type = "list";
                DialogFactory.showRequestDialog(YWDScenicActivity.this);
                YWDAPI.Get("/dest/childs").setTag("get_childs_list")
                        .addParam("destid", destId)
                        .addParam("field", "guide,topic")
                        .setCallback(YWDScenicActivity.this).execute();
            }
        });

        img_maps_click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scenic_childs_type = "map";
                DialogFactory.showRequestDialog(YWDScenicActivity.this);
                YWDAPI.Get("/dest/childs").setTag("get_childs_list")
                        .addParam("destid", destId)
                        .addParam("field", "guide,topic")
                        .setCallback(YWDScenicActivity.this).execute();
            }
        });
        lay_img_quan_maps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scenic_childs_type = "allmap";
                DialogFactory.showRequestDialog(YWDScenicActivity.this);
                YWDAPI.Get("/dest/childs").setTag("get_childs_list")
                        .addParam("destid", destId)
                        .addParam("field", "guide,topic")
                        .setCallback(YWDScenicActivity.this).execute();

            }
        });

        // Starts a two-request chain: get_dest_around fills list_around1, then OnSuccess requests
        // get_dest_roads, and that reply opens OverlayAroundDestActivity. The request dialog stays
        // up across both steps.
        around_map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showRequestDialog(YWDScenicActivity.this);
                YWDAPI.Get("/dest/around").setTag("get_dest_around")
                        .addParam("destid", destId)
                        .addParam("distance", "5000")
                        .setCallback(YWDScenicActivity.this).execute();
            }
        });

        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        switch (checkedId) {

                            case R.id.rbtn_list:
                                lay_img_maps.setVisibility(View.GONE);
                                lay_img_list.setVisibility(View.VISIBLE);
                                lay_img_quan_maps.setVisibility(View.GONE);
                                break;
                            case R.id.rbtn_map:
                                lay_img_maps.setVisibility(View.VISIBLE);
                                lay_img_list.setVisibility(View.GONE);
                                lay_img_quan_maps.setVisibility(View.GONE);


                                break;
                            case R.id.rbtn_quan_map:
                                lay_img_maps.setVisibility(View.GONE);
                                lay_img_list.setVisibility(View.GONE);
                                lay_img_quan_maps.setVisibility(View.VISIBLE);

                                break;
                        }
                    }

                });

        // Each tab rebinds the strip through topics_all with that type's list and records the type
        // for the "more" tap.
        topic_stats_tab_group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        switch (checkedId) {

                            case R.id.rbtn_all:
                                topics_type = "all";
                                topics_all(topics_all_list);
                                break;
                            case R.id.rbtn_chi:
                                topics_type = "chi";
                                topics_all(topics_chi);
                                break;
                            case R.id.rbtn_wan:
                                topics_type = "wan";
                                topics_all(topics_wan);
                                break;
                            case R.id.rbtn_gou:
                                topics_type = "gou";
                                topics_all(topics_gou);
                                break;
                            case R.id.rbtn_kan:
                                topics_type = "kan";
                                topics_all(topics_kan);
                                break;
                        }
                    }

                });
        // Same pattern for nearby topics, rebuilding the list adapter through
        // around_topics_adapter.
        around_topic_tab_group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        switch (checkedId) {

                            case R.id.rbtn_around_all:
                                topics_around_type = "all";
                                around_topics_adapter(around_topics_all_list);
                                break;
                            case R.id.rbtn_around_chi:
                                topics_around_type = "chi";
                                around_topics_adapter(around_topics_chi);
                                break;
                            case R.id.rbtn_around_wan:
                                topics_around_type = "wan";
                                around_topics_adapter(around_topics_wan);
                                break;
                            case R.id.rbtn_around_gou:
                                topics_around_type = "gou";
                                around_topics_adapter(around_topics_gou);
                                break;
                            case R.id.rbtn_around_kan:
                                topics_around_type = "kan";
                                around_topics_adapter(around_topics_kan);
                                break;

                        }

                    }
                });


        // Types with zero topics lose their tab. When all four are zero, the all tab is hidden as
        // well.
        if (gou == 0) {
            rbtn_gou.setVisibility(View.GONE);
        }
        if (kan == 0) {
            rbtn_kan.setVisibility(View.GONE);
        }
        if (wan == 0) {
            rbtn_wan.setVisibility(View.GONE);
        }
        if (chi == 0) {
            rbtn_chi.setVisibility(View.GONE);
        }
        if (all == 0) {
            rbtn_all.setVisibility(View.GONE);
        }


        if (around_gou == 0) {
            rbtn_around_gou.setVisibility(View.GONE);
        }
        if (around_kan == 0) {
            rbtn_around_kan.setVisibility(View.GONE);
        }
        if (around_wan == 0) {
            rbtn_around_wan.setVisibility(View.GONE);
        }
        if (around_chi == 0) {
            rbtn_around_chi.setVisibility(View.GONE);
        }
        // Zero nearby topics hide the whole section; otherwise the combined first-3 list is shown
        // first.
        if (around_all == 0) {
            lay_around_tese.setVisibility(View.GONE);
        } else {
            around_topics_adapter(around_topics_all_list);
        }

    }

    /**
     * Finds the views used across the class, loads the cover, sets up the map marker, and loads
     * the first child's and the nearby map's images.
     */
    private void initView() {
        ScrollView = (StickyScrollView) findViewById(R.id.ScrollView);
        img_maps_click = (TextView) findViewById(R.id.img_maps_click);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        tv_alias = (TextView) findViewById(R.id.tv_alias);
        lin_alias = (LinearLayout) findViewById(R.id.lin_alias);
        tv_levels = (TextView) findViewById(R.id.tv_levels);
        tv_ticketinfo = (TextView) findViewById(R.id.tv_ticketinfo);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        jianjie = (RelativeLayout) findViewById(R.id.jianjie);
        childs_count = (TextView) findViewById(R.id.childs_count);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_check_more_basic = (TextView) findViewById(R.id.tv_check_more_basic);
        around_map = (ImageView) findViewById(R.id.around_map);
        btn_gengduo = (ImageButton) findViewById(R.id.btn_gengduo);
        btn_daohang = (Button) findViewById(R.id.btn_daohang);
        lay_around_tese = (LinearLayout) findViewById(R.id.lay_around_tese);
        lay_topics_all = (LinearLayout) findViewById(R.id.lay_topics_all);

        img_maps = (TextureMapView) findViewById(R.id.img_maps);
        img_list = (ImageView) findViewById(R.id.img_list);
        lay_img_maps = (RelativeLayout) findViewById(R.id.lay_img_maps);
        lay_img_quan_maps = (RelativeLayout) findViewById(R.id.lay_img_quan_maps);
        lay_img_list = (RelativeLayout) findViewById(R.id.lay_img_list);


        rbtn_chi = (RadioButton) findViewById(R.id.rbtn_chi);
        rbtn_wan = (RadioButton) findViewById(R.id.rbtn_wan);
        rbtn_gou = (RadioButton) findViewById(R.id.rbtn_gou);
        rbtn_kan = (RadioButton) findViewById(R.id.rbtn_kan);
        rbtn_all = (RadioButton) findViewById(R.id.rbtn_all);

        rbtn_around_chi = (RadioButton) findViewById(R.id.rbtn_around_chi);
        rbtn_around_wan = (RadioButton) findViewById(R.id.rbtn_around_wan);
        rbtn_around_gou = (RadioButton) findViewById(R.id.rbtn_around_gou);
        rbtn_around_kan = (RadioButton) findViewById(R.id.rbtn_around_kan);
        rbtn_around_all = (RadioButton) findViewById(R.id.rbtn_around_all);


        radioGroup = (RadioGroup) findViewById(R.id.project_tab_group);
        topic_stats_tab_group = (RadioGroup) findViewById(R.id.topic_stats_tab_group);
        around_topic_tab_group = (RadioGroup) findViewById(R.id.around_topic_tab_group);

        YWDImage.Create(YWDScenicActivity.this, scenic_main_contents.getCover(),
                500, 0, 1, 50).into(img_cover);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For every language code other than 0, the nearby-topic section is hidden here. setView
        // only hides it further or sets its adapter, so it stays hidden.
        if (YWDApplication.util.getLanguage() != 0) {
            lay_around_tese.setVisibility(View.GONE);
        }

        /**
         * 百度地图
         */

        mBaiduMap = img_maps.getMap();
        // Tilting gestures and zoom buttons are turned off, so the map shows only the fixed view
        // set below.
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);// 设置俯视角不起作用
        img_maps.showZoomControls(false);

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(scenic_main_contents.getBaidu_lnglat());

            // Clears any overlays, centres the map on the destination at zoom 20, and adds one
            // non-draggable marker there. An empty coordinate array leaves the map unset and shows
            // a toast.
            if (jsonArray.length() > 0) {
                mCurrentLantitude = Double.parseDouble(jsonArray.get(1)
                        .toString());// 纬度
                mCurrentLongitude = Double.parseDouble(jsonArray.get(0)
                        .toString());// 经度
                mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.poi_dest);
                LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);
                MarkerOptions options = new MarkerOptions().position(ll)
                        .icon(mCurrentMarker).zIndex(9).draggable(false);
                mBaiduMap.clear();
                MapStatus mMapStatus = new MapStatus.Builder().target(ll)
                        .zoom(20f).build();

                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);

                mBaiduMap.setMapStatus(mMapStatusUpdate);
                mBaiduMap.addOverlay(options);

            } else {
                Toast.makeText(getApplicationContext(),
                        R.string.coordinate_error, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // An empty listener, so touches on the map have no extra effect.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent arg0) {

            }
        });

        JSONArray list_array;
        try {
            list_array = new JSONArray(scenic_main_contents.getChilds());
            if (list_array.length() > 0) {
                // Only the first child's cover is shown in the list panel preview.
                JSONObject list_json = (JSONObject) list_array.opt(0);
                YWDImage.Create(YWDScenicActivity.this,
                        list_json.getString("cover"), 550, 340, 1, 50)
                        .into(img_list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YWDImage.Create(YWDScenicActivity.this, scenic_main_contents.getAround_map(), 550, 340, 1, 20).into(around_map);

    }

    /**
     * Sizes the list to fit its rows: 51dp per row up to 3 rows, for example 2 rows give 102dp.
     * From 4 rows on it is fixed at 178dp, so the list scrolls inside the outer scroll view.
     */
    private void list_line_adapter() {

        int height = line_data.size();
        ViewGroup.LayoutParams params = lv_recommend.getLayoutParams();
        if (height > 3) {
            params.height = DensityUtils.dp2px(YWDScenicActivity.this, 178);
        } else {
            params.height = DensityUtils.dp2px(YWDScenicActivity.this,
                    height * 51);
        }
        lv_recommend.setLayoutParams(params);
        lineAdapter = new ListViewLineAdapter(this, line_data);
        lv_recommend.setAdapter(lineAdapter);
        lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(YWDScenicActivity.this,
                        LineDetailActivity.class);
                // Passes every line along with the tapped position. The position goes under the
                // extra key used here, so LineDetailActivity must read that same key.
                intent.putExtra("line_content", line_data);
                intent.putExtra("", position);
                startActivity(intent);
            }
        });
        lv_recommend.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e3) {

                // 移动时禁止ScrollView拦截事件
                if (e3.getAction() == MotionEvent.ACTION_MOVE) {
                    ScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Reads "error" as a string and builds contents from "topic" only when it equals "false".
     * Returns false when error is anything else or when a key is missing, leaving the previous
     * contents in place.
     */
    private boolean gettopic(String json) {
        try {
            JSONObject json_root = new JSONObject(json.toString());
            String e_error = json_root.getString("error");
            if (e_error.equals("false")) {
                String topicStr = json_root.getString("topic");

                JSONObject json_topic = new JSONObject(topicStr);

                contents = new TopicDetail(json_topic.getString("topicid"),
                        json_topic.getString("type"),
                        json_topic.getString("title"),
                        json_topic.getString("memo"),
                        json_topic.getString("description"),
                        json_topic.getString("logo"),
                        json_topic.getString("created_on"),
                        json_topic.getString("dests"),
                        json_topic.getString("photogroups"),
                        json_topic.getString("goods"),
                        json_topic.getString("photo_count"));
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Rebuilds list_around1 from a nearby-destination reply. It reads "dests" when that text
     * appears anywhere in the raw JSON, otherwise "childs". Any exception is caught and still
     * returns true, so the caller goes on to request roads with whatever entries were added before
     * the failure.
     */
    private boolean get_around(String json) {

        try {
            this.list_around1 = new ArrayList<HashMap<String, Object>>();
            JSONObject json_root = new JSONObject(json.toString());

            String e = json_root.getString("error");
            if (e.equals("false")) {
                if (json.contains("dests")) {
                    result = json_root.getString("dests");
                } else if (json.contains("childs")) {
                    result = json_root.getString("childs");
                }
                JSONArray json_array = new JSONArray(result);
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json_json = (JSONObject) json_array.opt(i);
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();

                    mHashMap.put("destid", json_json.getString("destid"));
                    mHashMap.put("name", json_json.getString("name"));
                    mHashMap.put("altitude", json_json.getString("altitude"));
                    mHashMap.put("cover", json_json.getString("cover"));
                    mHashMap.put("type", json_json.getString("type"));

                    // Entries with destid "-1" get an empty category and do not read the category
                    // key.
                    if (json_json.getString("destid").equals("-1")) {
                        mHashMap.put("category", "");
                        mHashMap.put("scenicarea", "");
                    } else {
                        mHashMap.put("category",
                                json_json.getString("category"));
                        mHashMap.put("scenicarea", "");
                    }
                    mHashMap.put("dest_types",
                            json_json.getString("dest_types"));
                    mHashMap.put("poitype", json_json.getString("poitype"));

                    // The text "null" for baidu_lnglat yields empty coordinate strings. Otherwise
                    // the array's index 0 and index 1 are stored as myLon1 and myLat1.
                    if (!json_json.getString("baidu_lnglat").equals("null")) {
                        JSONArray jsonArray = new JSONArray(
                                json_json.getString("baidu_lnglat"));
                        if (jsonArray.length() > 0) {
                            mHashMap.put("myLon1", jsonArray.get(0));
                            mHashMap.put("myLat1", jsonArray.get(1));
                        }
                    } else {
                        mHashMap.put("myLon1", "");
                        mHashMap.put("myLat1", "");
                    }

                    mHashMap.put("is_key_dest",
                            json_json.getString("is_key_dest"));

                    mHashMap.put("baidu_range",
                            json_json.getString("baidu_range"));
                    mHashMap.put("xy", json_json.getString("xy"));
                    mHashMap.put("audio_count", "");
                    mHashMap.put("video_count", "");
                    mHashMap.put("panoramas",
                            json_json.getString("panoramas"));
                    mHashMap.put("photogroups",
                            json_json.getString("photogroups"));
                    mHashMap.put("photo_count",
                            json_json.getString("photo_count"));

                    this.list_around1.add(mHashMap);
                    Log.e(TAG, "get_around: " + i);
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "get_around: 123456");
            return true;
        }
        return false;
    }

    /**
     * Rebuilds list_dest_childs from "childs", then list_dest_all as those children followed by
     * one entry per guide from dest.guides. Returns false on any JSONException. Here baidu_lnglat
     * is always parsed as an array, so a value that is not one fails the whole reply.
     */
    private boolean get_dest_childs(String json) {

        JSONObject json_child;
        try {
            this.list_dest_all.clear();
            this.list_dest_childs = new ArrayList<HashMap<String, Object>>();
            json_child = new JSONObject(json.toString());
            String e = json_child.getString("error");
            if (e.equals("false")) {
                String childsStr = json_child.getString("childs");

                JSONArray json_array = new JSONArray(childsStr);
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json_json = (JSONObject) json_array.opt(i);
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    mHashMap.put("destid", json_json.getString("destid"));
                    mHashMap.put("name", json_json.getString("name"));
                    mHashMap.put("altitude", json_json.getString("altitude"));
                    mHashMap.put("cover", json_json.getString("cover"));
                    mHashMap.put("type", json_json.getString("type"));
                    mHashMap.put("baidu_lnglat",
                            json_json.getString("baidu_lnglat"));
                    if (json_json.getString("destid").equals("-1")) {
                        mHashMap.put("category", "");
                    } else {
                        mHashMap.put("category",
                                json_json.getString("category"));
                    }

                    mHashMap.put("dest_types",
                            json_json.getString("dest_types"));
                    mHashMap.put("poitype", json_json.getString("poitype"));

                    JSONArray jsonArray = new JSONArray(
                            json_json.getString("baidu_lnglat"));
                    if (jsonArray.length() > 0) {
                        mHashMap.put("myLon1", jsonArray.get(0));
                        mHashMap.put("myLat1", jsonArray.get(1));
                    } else {
                        mHashMap.put("myLon1", "");
                        mHashMap.put("myLat1", "");
                    }

                    mHashMap.put("is_key_dest",
                            json_json.getString("is_key_dest"));
                    mHashMap.put("panoramas",
                            json_json.getString("panoramas"));
                    mHashMap.put("photogroups",
                            json_json.getString("photogroups"));
                    mHashMap.put("photo_count",
                            json_json.getString("photo_count"));
                    // Children without xy get -500 for both coordinates; otherwise xy[0] and xy[1]
                    // are stored.
                    if (json_json.getString("xy").equals("null")) {
                        mHashMap.put("x", "-500");
                        mHashMap.put("y", "-500");
                    } else {
                        JSONArray jsonArray2 = new JSONArray(
                                json_json.getString("xy"));

                        mHashMap.put("x", jsonArray2.get(0));
                        mHashMap.put("y", jsonArray2.get(1));
                    }

                    list_dest_childs.add(mHashMap);

                }
                this.list_dest_all.addAll(this.list_dest_childs);

                String destStr = json_child.getString("dest");
                JSONObject json_json3 = new JSONObject(destStr);

                String guides = json_json3.getString("guides");
                JSONArray json_array3 = new JSONArray(guides);
                for (int i = 0; i < json_array3.length(); i++) {
                    JSONObject json_json3_child = (JSONObject) json_array3
                            .opt(i);
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    // Guides reuse the destid and name keys, filled from guideid and title, and
                    // are marked with type "guide" so they can share one list with destinations.
                    mHashMap.put("destid", json_json3_child.getString("guideid"));
                    mHashMap.put("name", json_json3_child.getString("title"));
                    mHashMap.put("cover", json_json3_child.getString("cover"));
                    mHashMap.put("type", "guide");

                    this.list_dest_all.add(mHashMap);

                }

                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Parses road entries and stores them in the application for other screens. An empty roads
     * array returns true at once, so list_roads and the stored roads keep their previous values.
     * Errors of any kind give false.
     */
    private boolean get_dest_roads(String json) {
        try {
            JSONObject json_dest_roads = new JSONObject(json.toString());
            if (json_dest_roads.getString("error").equals("false")) {
                String roadsStr = json_dest_roads.getString("roads");
                JSONArray json_array = new JSONArray(roadsStr);
                if (json_array.length() == 0) {
                    return true;
                }
                this.list_roads = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json_array_child = (JSONObject) json_array
                            .opt(i);
                    HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                    mHashMap.put("roadid", json_array_child.getString("roadid"));
                    mHashMap.put("type", json_array_child.getString("type"));
                    mHashMap.put("title", json_array_child.getString("title"));
                    mHashMap.put("summary",
                            json_array_child.getString("summary"));
                    mHashMap.put("content",
                            json_array_child.getString("content"));
                    mHashMap.put("childs_map",
                            json_array_child.getString("childs_map"));
                    mHashMap.put("tour", json_array_child.getString("tour"));
                    mHashMap.put("address", json_array_child.getString("address"));
                    mHashMap.put("distance",
                            json_array_child.getString("distance"));
                    mHashMap.put("landscape",
                            json_array_child.getString("landscape"));
                    mHashMap.put("medias", json_array_child.getString("medias"));
                    mHashMap.put("panoramas",
                            json_array_child.getString("panoramas"));
                    mHashMap.put("dests", json_array_child.getString("dests"));
                    mHashMap.put("sections",
                            json_array_child.getString("sections"));
                    mHashMap.put("max_altitude",
                            json_array_child.getString("max_altitude"));
                    mHashMap.put("min_altitude",
                            json_array_child.getString("min_altitude"));
                    mHashMap.put("roadsections",
                            json_array_child.getString("roadsections"));
                    mHashMap.put("tip_count",
                            json_array_child.getString("tip_count"));
                    mHashMap.put("memorys",
                            json_array_child.getString("memorys"));
                    mHashMap.put("around_counter",
                            json_array_child.getString("around_counter"));

                    // Type "youbudao" and type "canyindian" each get their own background
                    // drawable, and every other type gets the general road one.
                    String roadType = json_array_child.getString("type");
                    if (roadType.equals("youbudao")) {
                        mHashMap.put("background", R.drawable.zhoubian_gudao);
                    } else if (roadType.equals("canyindian")) {
                        mHashMap.put("background", R.drawable.canyindian);
                    } else {
                        mHashMap.put("background", R.drawable.zhoubian_road);
                    }

                    this.list_roads.add(mHashMap);
                }
                app.setDest_roads(null);

                app.setDest_roads(this.list_roads);
                return true;
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other parsers, this one reads "error" as a boolean. line_data is cleared only
     * when that flag is false, so a failed reply leaves the earlier lines in place.
     */
    private boolean listLine(String json) {
        JSONObject json_root;
        try {
            json_root = new JSONObject(json.toString());
            boolean e = json_root.getBoolean("error");
            if (!e) {
                line_data.clear();
                JSONArray json_array = json_root.getJSONArray("lines");
                if (json_array.length() > 0) {

                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject json_json = (JSONObject) json_array.opt(i);

                        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                        mHashMap.put("lineid", json_json.getString("lineid"));
                        mHashMap.put("title", json_json.getString("title"));
                        mHashMap.put("hour", json_json.getString("hour"));
                        mHashMap.put("km", json_json.getString("km"));
                        mHashMap.put("memo", json_json.getString("memo"));
                        mHashMap.put("created_on",
                                json_json.getString("created_on"));
                        mHashMap.put("dests", json_json.getString("dests"));

                        line_data.add(mHashMap);
                    }
                }
                return true;
            }
        } catch (JSONException e2) {
            return false;
        }
        return false;
    }

    /**
     * Parses a JSON array of topics with Gson and returns null, after printing the exception, when
     * parsing fails.
     */
    public static List<Topics> set_topics(String data) {
        Gson g = new Gson();
        List<Topics> t;
        try {
            t = g.fromJson(data, new TypeToken<List<Topics>>() {
            }.getType());
            return t;
        } catch (Exception ex) {
            System.out.println(ex + "解释出错");
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the application as not exiting each time this screen starts.
        this.app.setExit(false);
    }

    /**
     * Every request failure shows the network toast through the handler and closes the request
     * dialog.
     */
    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {
        Log.e(TAG, "onFailure: " + s + " " + i);
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    /**
     * Routes each reply by request tag. get_lines renders the lines, get_topic opens the topic
     * detail, get_childs_list opens the children screen, and get_dest_around starts the roads
     * request. get_dest_roads then opens the nearby map.
     */
    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        if (request.getTag() == "get_lines") {
            if (listLine(jsonObject.toString())) {
                handler.sendMessage(handler.obtainMessage(5));
            } else {
                handler.sendMessage(handler.obtainMessage(5));
            }
        } else if (request.getTag() == "get_topic") {
            if (gettopic(jsonObject.toString())) {
                Bundle e = new Bundle();
                e.putSerializable("topicDetail", contents);
                Intent intent = new Intent(YWDScenicActivity.this,
                        TeSeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(e);
                startActivity(intent);

            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "get_childs_list") {
            if (get_dest_childs(jsonObject.toString())) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(YWDScenicActivity.this,
                        ScenicChildsActivity.class);
                // When the destination has a map JSON, passes its path, its center pair and its
                // size pair as ints. A parse error drops those keys but the screen still opens.
                String mapurl = scenic_main_contents.getMap();
                if (!StringUtil.isEmptyandnull(mapurl)) {
                    try {
                        JSONObject json_root = new JSONObject(mapurl);
                        JSONArray center = new JSONArray(json_root
                                .getString("center"));
                        int lat_lon_center_1 = Integer.valueOf(center.get(0)
                                .toString());
                        int lat_lon_center_2 = Integer.valueOf(center.get(1)
                                .toString());
                        JSONArray size = new JSONArray(json_root
                                .getString("size"));
                        int size_width = Integer
                                .valueOf(size.get(0).toString());
                        int size_height = Integer.valueOf(size.get(1).toString());
                        bundle.putString("mapUrl", json_root.getString("path"));
                        bundle.putInt("center1", lat_lon_center_1);
                        bundle.putInt("center2", lat_lon_center_2);
                        bundle.putInt("size_height", size_height);
                        bundle.putInt("size_width", size_width);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                bundle.putInt("all", all);

                bundle.putSerializable("scenic_main_contents",
                        scenic_main_contents);
                SetContent.setShouye_scenic_content(scenic_main_contents);
                if (panoramaid != "") {
                    bundle.putString("panoramaid", panoramaid);
                } else {
                    bundle.putString("panoramaid", "");
                }

                bundle.putString("scenic_childs_type", scenic_childs_type);
                // The children screen receives both lists: the children alone, and the children
                // followed by the guides.
                intent.putExtra("dest_childs", list_dest_childs);

                intent.putExtra("dest_all", list_dest_all);
                intent.putExtra("dest_id", destId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "get_dest_around") {
            try {
                // Only when around parsing returns true is the roads request sent. On false the
                // dialog is closed here, since no second reply will close it.
                if (get_around(jsonObject.toString())) {
                    // 先得到周边地点, 再去获取roads
                    YWDAPI.Get("/dest/roads").setTag("get_dest_roads")
                            .addParam("destid", destId)
                            .setCallback(YWDScenicActivity.this).execute();
                } else {
                    // 提示错误
                    handler.sendMessage(handler.obtainMessage(1));
                    DialogFactory.hideRequestDialog();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (request.getTag() == "get_dest_roads") {
            if (get_dest_roads(jsonObject.toString())) {
                try {
                    Intent intent = new Intent(YWDScenicActivity.this,
                            OverlayAroundDestActivity.class);
                    // Keeps at most 20 nearby entries, so 35 become the first 20. Copying into a
                    // new ArrayList gives putExtra a Serializable list, which the subList view
                    // alone is not.
                    if (list_around1.size() > 20) {
                        list_around1 = new ArrayList<HashMap<String, Object>>(
                                list_around1.subList(0, 20));
                    }
                    intent.putExtra(LIST_AROUND, list_around1);
                    intent.putExtra("dest_id", destId);

                    Bundle bundle = new Bundle();
                    bundle.putInt("around_all", around_all);
                    bundle.putString("DestName",
                            scenic_main_contents.getName());
                    bundle.putString("Baidu_lnglat", scenic_main_contents.getBaidu_lnglat());
                    bundle.putString("Cover", scenic_main_contents.getCover());
                    bundle.putString("Baidu_range", scenic_main_contents.getBaidu_range());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Closes the dialog opened before get_dest_around, whether or not the roads reply
            // parsed.
            DialogFactory.hideRequestDialog();
        }
    }
}
