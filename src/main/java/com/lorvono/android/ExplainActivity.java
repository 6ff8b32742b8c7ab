/*
 * Shows one guide passed in the launching intent's "detail" extra: its title, its summary, its
 * HTML body in a WebView, a list of audio tracks, a horizontal strip of videos, a strip of photos,
 * and comments fetched from the server. onCreate parses the guide's JSON strings into musicList,
 * list_video and list_photogroups, binds to NatureService for audio playback, and wires the views.
 * onResume registers the progress receiver and requests comments, and the result reaches the UI
 * through handler. Playback goes through natureBinder, which stays null until the service
 * connects, so each playback handler checks it before use. The selected track index is kept in
 * posi and copied into the application object's music id and name.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Audios;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.Videos;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.NatureService;
import com.quanotec.util.Comments;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewAudioBigAdapter;
import com.quanotec.util.HorizontalListViewPhotogroupsAdapter;
import com.quanotec.util.Lishi;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewMoreCommentAdapter;
import com.quanotec.util.ListViewMusicAdapter;
import com.quanotec.util.MyWebView;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own YWDAPI callback, so onFailure and OnSuccess receive the comment request started
 * in onResume.
 */
public class ExplainActivity extends Activity implements YWDAPI.RequestCallback {
    private Bundle getBundle;
    public static SeekBar music_progress;
    private GuideDetail detail;
    /**
     * Playable tracks built from the guide's audios JSON. An index here is both the row position
     * in lv_music and the position passed to natureBinder.startPlay.
     */
    private List<MusicLoader.MusicInfo> musicList = new ArrayList<MusicLoader.MusicInfo>();
    /**
     * One map per picture, flattened from every group and photo. Each map holds its photo's title
     * and description plus a single pic, so a photo with three pics yields three entries.
     */
    private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
    private TextView tv_summary, tv_title;
    private ImageButton btn_photo;
    private ListHeightAdater lv_music, lv_comment;
    private ListViewMusicAdapter MusicAdapter;
    private ListViewMoreCommentAdapter CommentAdapter;
    private HorizontalListViewPhotogroupsAdapter hListViewPhotogroupsAdapter;
    private HorizontalListView horizon_listview_memorys, hListViewVideo;
    private int vadio_position = -1;
    private HorizontalListViewAudioBigAdapter hListViewVideoAdapter;
    private ArrayList<HashMap<String, Object>> list_video = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<HashMap<String, Object>>();
    private YWDApplication app;
    private NatureService.NatureBinder natureBinder;
    private ProgressReceiver progressReceiver;
    private long MusicId;
    /**
     * currentPosition and currentMax are filled by ProgressReceiver from service broadcasts;
     * currentMax is sent to ZXingCaptureActivity when btn_photo is tapped.
     */
    private int currentPosition;
    private int currentMax;
    private TextView add_comment;
    private Comments comments;
    private int paly_progress = 0;
    private WebView wv_content;
    private String html_tpl = "";
    private String desc = "";
    /**
     * Stores the binder once NatureService is bound, then matches btn_photo's icon to the
     * service's current play state, because the service can already be playing when this activity
     * opens.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder.isPlaying()) {
                btn_photo.setImageResource(R.drawable.music_playing);
            } else {
                btn_photo.setImageResource(R.drawable.meun_3);
            }
        }

        // Nothing is reset here, so natureBinder keeps the last binder it was given.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. Binding is asynchronous, so
     * natureBinder is still null when onCreate returns and is set later in onServiceConnected.
     */
    private void connectToNatureService() {
        Intent intent = new Intent(this, NatureService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Subscribes ProgressReceiver to the three NatureService broadcasts it handles. Called from
     * onResume and paired with unregisterReceiver in onPause, so each resume registers it once.
     */
    private void initReceiver() {
        // 实例化自定义广播接收者
        progressReceiver = new ProgressReceiver();

        // 给接收者添加过滤条件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.example.nature.UPDATE_PROGRESS");
        intentFilter
                .addAction("com.example.nature.UPDATE_DURATION");
        intentFilter
                .addAction("com.example.nature.UPDATE_MUSIC_ID");

        // 注册广播接收者
        registerReceiver(progressReceiver, intentFilter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_explain);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connectToNatureService();
        getBundle = this.getIntent().getExtras();
        // The intent must carry extras with a "detail" GuideDetail, because everything below reads
        // from it without a null check.
        detail = (GuideDetail) getBundle.getSerializable("detail");
        app = (YWDApplication) getApplicationContext();

        // A Lishi entry for this guide is appended to the application's list only when no entry
        // with the same guide id and type "guide" is already there, so reopening a guide adds no
        // duplicate.
        Lishi lishi = new Lishi(detail.getGuideid(), "guide",
                detail.getTitle(), detail.getAudios(), detail.getVideos());
        //添加历史
        ArrayList<Lishi> lv_lishi = app.getLv_lishi();
        boolean has_set = false;
        for (int i = 0; i < lv_lishi.size(); i++) {
            // The loop does not stop at the first match; has_set only records whether any entry
            // matched.
            if (detail.getGuideid().equals(lv_lishi.get(i).getDestid()) & lv_lishi.get(i).getDesttype().equals("guide")) {
                has_set = true;
            }
        }
        if (!has_set) {
            lv_lishi.add(lishi);
            app.setLv_lishi(lv_lishi);
        }

        // mediaid and duration arrive as strings and go through Integer.valueOf, so each must be a
        // decimal integer, or NumberFormatException escapes onCreate.
        List<Audios> list_audios = set_audios(detail.getAudios());
        for (int i = 0; i < list_audios.size(); i++) {
            MusicLoader.MusicInfo info = new MusicLoader.MusicInfo(
                    Integer.valueOf(list_audios.get(i).getMediaid()), list_audios.get(i).getTitle(),
                    "", Integer.valueOf(list_audios.get(i).getDuration()),
                    0, list_audios.get(i).getType(), list_audios.get(i).getPath());
            musicList.add(info);
        }

        // Videos are kept as maps keyed by field name, the form HorizontalListViewAudioBigAdapter
        // and the click handler in initVideo read; "type" is always "video".
        List<Videos> list_videos = set_videos(detail.getVideos());
        for (int i = 0; i < list_videos.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", "video");
            map.put("mediaid", list_videos.get(i).getMediaid());
            map.put("title", list_videos.get(i).getTitle());
            map.put("path", list_videos.get(i).getPath());
            map.put("cover", list_videos.get(i).getCover());
            map.put("duration", list_videos.get(i).getDuration());
            list_video.add(map);
        }

        // photogroups is an array of groups, each with a "photos" array, each photo with a "pics"
        // array, and one map is added per pic. Example: two groups whose photos hold 2 and 1 pics
        // give 3 maps. A malformed entry stops parsing there, and maps added before it stay in the
        // list.
        try {
            JSONArray jA = new JSONArray(detail.getPhotogroups());
            for (int i = 0; i < jA.length(); i++) {
                JSONObject jO = (JSONObject) jA.opt(i);
                JSONArray photos = new JSONArray(jO.getString("photos"));
                for (int j = 0; j < photos.length(); j++) {
                    JSONObject photosplit = (JSONObject) photos.opt(j);
                    JSONArray img = new JSONArray(photosplit.getString("pics"));
                    for (int k = 0; k < img.length(); k++) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("title", photosplit.getString("title"));
                        map.put("description", photosplit.getString("description"));
                        map.put("pics", img.get(k));
                        list_photogroups.add(map);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_summary = (TextView) this.findViewById(R.id.tv_summary);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        ImageButton btn_local = (ImageButton) this.findViewById(R.id.btn_local);
        btn_local.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a dialog with the phone number kept by the application object.
                DialogFactory.showPhoneDialog(ExplainActivity.this, app.getPhone_number());
            }
        });

        ImageButton btn_bottom_more = (ImageButton) this.findViewById(R.id.btn_bottom_more);
        btn_bottom_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ExplainActivity.this, MoreActivity.class);
                startActivity(intent);
            }
        });
        tv_summary.setText(this.detail.getSummary());
        tv_title.setText(this.detail.getTitle());


        // The guide body is shown by loading the application's HTML template with the guide
        // content put in, rather than by loading a URL.
        wv_content = (WebView) this.findViewById(R.id.wv_content);
        wv_content.setWebViewClient(new MyWebView());
        html_tpl = app.getHtml_tpl();
        desc = this.detail.getContent();
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Cached resources are used even if stale, and the network is used only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // String.replace swaps every occurrence of the marker; if the template has no marker, the
        // page shows the template alone.
        html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
        // A null base URL makes WebView use about:blank as the page origin.
        wv_content.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
        // Page scripts reach this object as window.YWDJSBridge; JavaScript was enabled above for
        // that.
        wv_content.addJavascriptInterface(new YWDJSBridge(this), "YWDJSBridge");
        ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btn_photo = (ImageButton) this.findViewById(R.id.btn_photo);
        // btn_photo also serves as the playback-state icon: the playback handlers switch its image
        // between music_playing and meun_3, while a click opens ZXingCaptureActivity with the
        // current track length.
        btn_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ExplainActivity.this, ZXingCaptureActivity.class);
                intent.putExtra("com.quanotec.zhanqi.ZXingCaptureActivity.MUSIC_LENGTH", currentMax);
                startActivity(intent);
            }
        });
        lay_line = (LinearLayout) this.findViewById(R.id.lay_line);
        cb_audio = (CheckBox) this.findViewById(R.id.cb_audio);
        // Checking cb_audio shows the audio panel lay_line. Unchecking it stops any playing track,
        // resets the icon and hides the panel.
        cb_audio
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        if (cb_audio.isChecked()) {
                            lay_line.setVisibility(View.VISIBLE);
                        } else {
                            if (natureBinder != null && natureBinder.isPlaying()) {
                                natureBinder.stopPlay();
                            }
                            btn_photo.setImageResource(R.drawable.meun_3);
                            lay_line.setVisibility(View.GONE);
                        }
                    }
                });

        initVideo();
        setMusicAdapter();
        Photogroups();
        // The audio toggle is shown only when at least one track was parsed; with zero tracks it
        // is removed from the layout.
        if (musicList.size() > 0) {
            cb_audio.setVisibility(View.VISIBLE);
        } else {
            cb_audio.setVisibility(View.GONE);
        }

    }

    private LinearLayout lay_line;
    private CheckBox cb_audio;
    private Timer timer;
    private TimerTask timerTask;
    private float xDistance;
    private float xLast;
    private float yLast;

    /**
     * Unregisters the receiver that onResume registered, so progress broadcasts are not handled
     * while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(progressReceiver);
    }

    /**
     * Unbinds only once onServiceConnected has set natureBinder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (natureBinder != null) {

            unbindService(serviceConnection);

        }
    }

    @Override
    protected void onResume() {
        // Because the receiver is registered and comments are requested here, both happen again on
        // every return to the foreground.
        super.onResume();
        initReceiver();
        // Cleared before each request, so comments parsed by guidecomment are not appended to
        // those from the previous resume.
        list_comments.clear();
        //query guide comments 
        YWDAPI.Get("/guide/comments")
                .setTag("guide_comments")
                .addParam("guideid", detail.getGuideid())
                .addParam("field", "topic,around_topic")
                .setCallback(this).execute();

    }

    /*  解析 评论  */
    private boolean guidecomment(String s) {
        // Returns false when the response's "error" flag is true or any expected field is missing.
        // Otherwise each comment is flattened together with its nested user object into one map
        // for ListViewMoreCommentAdapter. Comments parsed before a failing one stay in
        // list_comments, but the caller then posts the error message instead of showing the list.
        try {
            JSONObject jO = new JSONObject(s);
            boolean hasError = jO.getBoolean("error");
            if (hasError) {
                return false;
            } else {
                JSONArray comments = new JSONArray(jO.getString("comments"));
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject comment = (JSONObject) comments.opt(i);
                    JSONObject user = new JSONObject(comment.getString("user"));
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("commentid", comment.getString("commentid"));
                    map.put("userid", user.getString("userid"));
                    map.put("username", user.getString("name"));
                    map.put("avatar", user.getString("avatar"));
                    map.put("content", comment.getString("content"));
                    map.put("audit_status", comment.getString("audit_status"));
                    map.put("like_count", comment.getString("like_count"));
                    map.put("liked", comment.getString("liked"));
                    map.put("created_on", comment.getString("created_on"));
                    list_comments.add(map);
                }
                return true;
            }

        } catch (JSONException je) {
            return false;

        }
    }

    /**
     * Builds a new adapter over list_comments each time comments arrive; called only from handler
     * case 2.
     */
    private void setComtent() {
        lv_comment = (ListHeightAdater) this.findViewById(R.id.lv_comment);
        CommentAdapter = new ListViewMoreCommentAdapter(this, list_comments);
        lv_comment.setAdapter(CommentAdapter);
    }

    /**
     * lv_music is a ListHeightAdater sized by setListViewHeightBasedOnChildren so that all rows
     * are laid out at full height. The height is computed again after each click, once the adapter
     * has been refreshed.
     */
    private void setMusicAdapter() {
        lv_music = (ListHeightAdater) this.findViewById(R.id.lv_music);
        MusicAdapter = new ListViewMusicAdapter(this, musicList);

        lv_music.setAdapter(MusicAdapter);
        //计算lv_music高度
        setListViewHeightBasedOnChildren(lv_music);

        lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (natureBinder == null) {
                    return;
                }
                // Tapping the selected row while it plays stops playback. Tapping any other row,
                // or the selected row while nothing plays, starts that row through startPlay.
                if (natureBinder.isPlaying() & posi == position) {
                    natureBinder.stopPlay();
                    btn_photo.setImageResource(R.drawable.meun_3);
                } else {
                    natureBinder.startPlay(position, 0, musicList.get(position));
                    btn_photo.setImageResource(R.drawable.music_playing);
                }
                // posi toggles. Tapping the selected row clears it to -1 and blanks the
                // application's music id and name; any other tap selects the tapped row. Example:
                // with posi at -1, tapping row 2 plays it and sets posi to 2; tapping row 2 again
                // while it plays stops it and puts posi back to -1.
                if (posi == position) {
                    posi = -1;
                    app.setMusic_id(-1);
                    app.setMusic_name("");
                } else {
                    posi = position;
                    app.setMusic_id(musicList.get(position).getId());
                    app.setMusic_name(musicList.get(position).getTitle());
                }
                MusicAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(lv_music);
            }
        });
    }

    /**
     * Parses a JSON array string with Gson. Null, empty or malformed input all yield an empty list
     * rather than null, so onCreate can loop over the result without checks.
     */
    public static List<Audios> set_audios(String jsonData) {
        try {
            List<Audios> result = new Gson().fromJson(jsonData,
                    new TypeToken<List<Audios>>() {
                    }.getType());
            return result != null ? result : new ArrayList<Audios>();
        } catch (Exception e) {
            System.out.println(e);
            return new ArrayList<Audios>();
        }
    }

    /**
     * Same contract as set_audios, for Videos.
     */
    public static List<Videos> set_videos(String jsonData) {
        try {
            List<Videos> result = new Gson().fromJson(jsonData,
                    new TypeToken<List<Videos>>() {
                    }.getType());
            return result != null ? result : new ArrayList<Videos>();
        } catch (Exception e) {
            System.out.println(e);
            return new ArrayList<Videos>();
        }
    }

    private int count = 0;
    private int check_music_num = 0;
    /**
     * Index into musicList of the selected track, or -1 when none; read and written only by the
     * lv_music click handler.
     */
    private int posi = -1;

    /**
     * With one or two videos the strip is narrowed to 140 dp per item; two videos, for example,
     * give 280 dp converted to pixels. Three or more keep the layout width, and none hides the
     * strip. The cast assumes hListViewVideo sits in a LinearLayout.
     */
    public void initVideo() {
        hListViewVideo = (HorizontalListView) this
                .findViewById(R.id.horizon_listview_video);
        if (list_video.size() > 0) {
            //当小于3个时，改变listview大小
            if (list_video.size() < 3) {
                ViewGroup.LayoutParams params = hListViewVideo.getLayoutParams();
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) params;
                ll.width = DensityUtils.dp2px(getApplicationContext(), list_video.size() * 140);
                hListViewVideo.setLayoutParams(ll);
            }
        } else {
            hListViewVideo.setVisibility(View.GONE);
        }
        hListViewVideoAdapter = new HorizontalListViewAudioBigAdapter(this,
                list_video);
        hListViewVideo.setAdapter(hListViewVideoAdapter);

        hListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Opening a video stops audio playback, clears the application's selected music
                // and redraws the music rows.
                if (natureBinder != null && natureBinder.isPlaying()) {
                    natureBinder.stopPlay();
                    btn_photo.setImageResource(R.drawable.meun_3);
                }
                app.setMusic_id(-1);
                app.setMusic_name("");
                MusicAdapter.notifyDataSetChanged();
                // The stored path is handed to any app that views video/mp4; if no app handles it,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(String.valueOf(list_video.get(position).get("path")));
                Intent intentt = new Intent(Intent.ACTION_VIEW);
                Log.v("URI:::::::::", uri.toString());
                intentt.setDataAndType(uri, "video/mp4");
                intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentt);

            }
        });
    }


    /**
     * Clicking a picture opens ImagePagerActivity with the whole flattened list and the tapped
     * index, so the pager starts on that picture. Without a network connection, only a toast is
     * shown.
     */
    private void Photogroups() {
        horizon_listview_memorys = (HorizontalListView) this
                .findViewById(R.id.horizon_listview_photogroups);
        hListViewPhotogroupsAdapter = new HorizontalListViewPhotogroupsAdapter(
                ExplainActivity.this, list_photogroups);
        horizon_listview_memorys.setAdapter(hListViewPhotogroupsAdapter);

        horizon_listview_memorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (app.isNetworkConnected()) {
                    Intent intent = new Intent(ExplainActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", list_photogroups);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                } else {
                    Toast.makeText(ExplainActivity.this, R.string.net_not_work, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Measures every row with an unspecified MeasureSpec (0, 0) and sets the list's height to the
     * sum of the rows plus one divider between each pair. Example: three 60 px rows with a 2 px
     * divider give 180 + 2 × 2 = 184 px. With no rows, the result is minus one divider height.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 总高度 + 所有分割线的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Any request failure posts message 1, so the network error toast is shown by handler.
     */
    @Override
    public void onFailure(String response, int errorCode, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Only the comment request is handled here: its body is parsed, then message 2 shows the
     * comment list, or message 1 shows the error toast if parsing failed.
     */
    @Override
    public void OnSuccess(JsonObject jsonobject, YWDAPI.Request request) {
        if (request.getTag() == "guide_comments") {
            if (guidecomment(jsonobject.toString())) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, the main thread for an
     * activity field, so setComtent and the toast run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    setComtent();
                    break;
            }

        }
    };

    /**
     * Caches the latest values NatureService broadcasts. A progress of 0 or less leaves
     * currentPosition unchanged, and a missing progress extra falls back to the current value; a
     * missing duration or music id gives 0.
     */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.nature.UPDATE_PROGRESS"
                    .equals(action)) {
                int progress = intent.getIntExtra(
                        "com.example.nature.UPDATE_PROGRESS",
                        currentPosition);
                if (progress > 0) {
                    currentPosition = progress;
                }
            } else if ("com.example.nature.UPDATE_MUSIC_ID"
                    .equals(action)) {
                MusicId = intent
                        .getLongExtra(
                                "com.example.nature.UPDATE_MUSIC_ID",
                                0);

            } else if ("com.example.nature.UPDATE_DURATION"
                    .equals(action)) {
                currentMax = intent.getIntExtra(
                        "com.example.nature.UPDATE_DURATION",
                        0);

            }

        }
    }
}
