/*
 * A single shared instance builds and drives a map screen with guide audio. createMapView sets the
 * context, application and header views that later calls use, so it must run first. It fetches the
 * destination list, binds the audio service, registers a progress receiver and puts a BaseLayer
 * inside a MapRelativeLayout on the given root layout. changeMap loads a floor's SVG, adds one
 * POILayer per POI, and adds route markers when a route is stored in Constants. Tapping a POI
 * centres and highlights it and, through handler message 3, fills the header with the matching
 * destination's name, cover and audio; getAroundDest picks nearby POIs whose label colours a
 * background thread cycles.
 */
package com.lorvono.android;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;
import com.ls.demo.popup.Popup;
import com.prirarix.indoor.indoormapsdk.common.Constants;
import com.prirarix.indoor.indoormapsdk.common.Draw_Priority;
import com.prirarix.indoor.indoormapsdk.custom.MapRelativeLayout;
import com.prirarix.indoor.indoormapsdk.custom.SizeChangeListener;
import com.prirarix.indoor.indoormapsdk.layer.BaseLayer;
import com.prirarix.indoor.indoormapsdk.layer.EvenListner;
import com.prirarix.indoor.indoormapsdk.layer.Layer;
import com.prirarix.indoor.indoormapsdk.layer.POILayer;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.PointScale;
import com.quanotec.bean.Audios;
import com.quanotec.bean.ListDests;
import com.quanotec.bean.LocalMap;
import com.quanotec.bean.SortComparator;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.NatureService;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestCallback so that the list request from getListdest and the detail request from
 * the header click both report back to OnSuccess or onFailure, which branch on the request tag.
 */
public class MainUiInit implements com.quanotec.util.YWDAPI.RequestCallback {
    /** log tag */
    private static final String TAG = MainUiInit.class.getSimpleName();
    /** 单例 */
    private static MainUiInit mMainUIInit = new MainUiInit();

    private Context mContext;
    private BaseLayer mBaseLayer = null;
    private MapRelativeLayout mMainLayout;
    /**
     * Default label paint. createMapView sets its size and colour, and it is put back on a POI
     * whenever that POI stops being selected or leaves the nearby highlight set.
     */
    private Paint poiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Static, so it is shared by every use of the class; createMapView overwrites it from the
     * screen density (40, 60 or 80), and the highlight paints use this value plus 10.
     */
    private static int textSizeOfPoi = 24;
    private Dialog mDialog;
    private SVG mCurrentSvg;
    private MapInfo mMapinfo;
    private Layer mMiddleStartpoi, mMiddleEndpoi;
    /**
     * Filled by poiContents from the "exitlist" and "washroomlist" arrays; each map holds the
     * "name" and "xy" strings, and both lists are cleared at the start of every parse.
     */
    public static ArrayList<HashMap<String, Object>> list_exit = new ArrayList<HashMap<String, Object>>();
    public static ArrayList<HashMap<String, Object>> list_wc = new ArrayList<HashMap<String, Object>>();
    /** 数据源列表 ----需要展示在地图上的 */
    private List<Bundle> mPoiList = new ArrayList<Bundle>();
    /**
     * Every route marker layer that setMidicontoLayer adds to the base layer is kept here so that
     * removeNavigationLayer can take them off again.
     */
    private List<Layer> mNavLayerList = new ArrayList<Layer>();// 导航详情上的图标

    /**
     * The nearby POIs chosen by getAroundDest; handler1 repaints exactly these layers on each
     * tick.
     */
    private ArrayList<POILayer> list_layer = new ArrayList<POILayer>();
    private POILayer poi_layer = null;// 当前点击选中的POI
    /**
     * POI layers of the map most recently loaded by changeMap; getAroundDest measures distances
     * only against this list.
     */
    private ArrayList<POILayer> allpoilayer = new ArrayList<POILayer>();
    /**
     * Destinations parsed by poiContents. That method appends to this list without clearing it,
     * and poilistener matches against it by POI id.
     */
    private ArrayList<ListDests> listDest = new ArrayList<ListDests>();
    /**
     * Index into listDest of the destination that matches the tapped POI; it stays -1 until a tap
     * finds a match, and handler message 3 reads it.
     */
    private int posit = -1;
    /**
     * Colour phase 0 to 3 for handler1; it wraps back to 0 after phase 3.
     */
    private int count = 0;
    private List<LocalMap> local_map = new ArrayList<LocalMap>();
    private Layer starticon, endicon, lineicon;
    private Popup mapObjectInfoPopup;
    private AudioManager mAudioMgr;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    private ProgressReceiver progressReceiver;
    private List<MusicLoader.MusicInfo> musicList = new ArrayList<MusicLoader.MusicInfo>();
    private NatureService.NatureBinder natureBinder;
    /** 欢迎词播放前是否正在播放音频，播放完后据此恢复 */
    private boolean isPlaying = true;
    /**
     * Last progress value received; when the same positive value arrives twice in a row,
     * ProgressReceiver treats playback as finished.
     */
    private int musictime = -1;
    /** 当前播放位置 */
    private int currentPosition;
    /** 当前播放音频最大长度 */
    private int currentMax;
    /** 当前播放音频的id */
    private long MusicId;
    /**
     * Starts true and is cleared by Destroy, so the service is unbound at most once.
     */
    private boolean isBound = true;
    private YWDScenic scenic_contents;
    /** 导览列表标题栏图片 */
    private ImageView img_dest_cover;
    /** 标题 */
    private TextView tv_check_name;
    /** 播放音频按钮 */
    private ImageButton btn_play;

    /**
     * When the service connects, any track that is playing is stopped and that fact is saved in
     * isPlaying. The welcome clip then plays from assets, and when it completes the service
     * resumes only if something had been playing before.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {

        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder.isPlaying()) {
                natureBinder.stopPlay();
                isPlaying = true;
            } else {
                isPlaying = false;
            }
            try {

                AssetFileDescriptor fileDescriptor = null;
                fileDescriptor = mContext.getAssets().openFd("welcome.mp3");
                mediaPlayer = new MediaPlayer();
                // An asset descriptor can point inside a larger packed file, so the start offset
                // and length must be passed; without them the player would read from the start of
                // that file.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (isPlaying)
                            natureBinder.tostary();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    /** 播放欢迎词 */
    private MediaPlayer mediaPlayer;
    /** poi图标监听 */
    private EvenListner.OnLayerClickListener poilistener = new EvenListner.OnLayerClickListener() {

        @Override
        public boolean onClick(Layer layer) {

            // The previous selection gets the default paint back before the new one is
            // highlighted, so only one POI is drawn blue at a time.
            if (poi_layer != null) {
                poi_layer.setPoiPaint(poiPaint);
            }
            poi_layer = (POILayer) layer;
            POI poi = poi_layer.getPOI();

            // POI coordinates are fractions of the map, so they are scaled by the map's pixel size
            // to centre it; for example, x 0.25 on a 2000 px wide map gives 500.
            float startPoiX = poi.getX();
            float startPoiY = poi.getY();
            // 并将地图定位到这个点上去
            mBaseLayer.setCenter(startPoiX * mBaseLayer.getMapWidth(), startPoiY * mBaseLayer.getMapHeight());

            // The highlight paint is blue, bold and 10 larger than the normal label; with density
            // 2 (text size 60) it is 70.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSizeOfPoi + 10);
            paint.setColor(Color.BLUE);
            paint.setFakeBoldText(true);
            poi_layer.setPoiPaint(paint);

            // Matching compares destination ids with the POI id turned into a string. Each match
            // posts message 3, but the handler reads posit only after this loop ends, so when
            // several destinations share the id the header shows the last one.
            for (int i = 0; i < listDest.size(); i++) {
                if (listDest.get(i).getPoiid().equals(poi.getPOIID() + "")) {
                    posit = i;
                    handler.sendMessage(handler.obtainMessage(3));
                }
            }
            return true;
        }
    };
    /**
     * Makes sure the highlight thread in getAroundDest starts only once after each createMapView.
     */
    private boolean is = true;
    /**
     * Each tick repaints every nearby layer for the current phase: red, then a fixed int colour,
     * red again, then black. The next tick after black returns to phase 0; with 500 ms ticks a
     * full cycle takes 2 s. The message contents are ignored.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (count == 0) {
                for (int i = 0; i < list_layer.size(); i++) {
                    POILayer layer = list_layer.get(i);
                    Paint paint = new Paint();
                    paint.setTextSize(textSizeOfPoi + 10);
                    paint.setColor(Color.RED);
                    layer.setPoiPaint(paint);
                }
            } else if (count == 1) {
                for (int i = 0; i < list_layer.size(); i++) {
                    POILayer layer = list_layer.get(i);
                    Paint paint = new Paint();
                    paint.setTextSize(textSizeOfPoi + 10);
                    paint.setColor(-10485760);
                    layer.setPoiPaint(paint);
                }
            } else if (count == 2) {
                for (int i = 0; i < list_layer.size(); i++) {
                    POILayer layer = list_layer.get(i);
                    Paint paint = new Paint();
                    paint.setTextSize(textSizeOfPoi + 10);
                    paint.setColor(Color.RED);
                    layer.setPoiPaint(paint);
                }
            } else if (count == 3) {
                for (int i = 0; i < list_layer.size(); i++) {
                    POILayer layer = list_layer.get(i);
                    Paint paint = new Paint();
                    paint.setTextSize(textSizeOfPoi + 10);
                    paint.setColor(Color.BLACK);
                    layer.setPoiPaint(paint);
                }
                // Set to -1 so that the count++ below brings the phase back to 0.
                count = -1;
            }
            mBaseLayer.invalidate();
            count++;
            super.handleMessage(msg);
        }
    };
    private RelativeLayout mRootlayout;
    private YWDApplication app;
    /**
     * Case 2 reports bad data from the request callbacks; case 3 fills and shows the header for
     * the destination at posit.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext, R.string.net_not_work, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(mContext, R.string.date_error, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // musicList is rebuilt from the selected destination's audio entries. The
                    // media id and duration go through Integer.valueOf, so a non-numeric value
                    // throws NumberFormatException.
                    musicList.clear();
                    List<Audios> list;
                    list = DensityUtils.set_audios(listDest.get(posit).getAudios());
                    for (int i = 0; i < list.size(); i++) {
                        MusicLoader.MusicInfo music = new MusicLoader.MusicInfo(Integer.valueOf(list.get(i).getMediaid()), list.get(i).getTitle(), "", Integer.valueOf(list.get(i).getDuration()), 0,
                                list.get(i).getType(), list.get(i).getPath());
                        musicList.add(music);
                    }

                    tv_check_name.setText(listDest.get(posit).getName());
                    String cover = listDest.get(posit).getCover();
                    YWDImage.Create(mContext, cover, 350, 350, 1, 50).into(img_dest_cover);
                    // With no audio the play button is hidden, which is why the button's click
                    // handler can safely call musicList.get(0).
                    if (musicList.size() > 0) {
                        btn_play.setVisibility(View.VISIBLE);
                        // The button shows the selected icon only while the service is playing and
                        // the track id stored in the application equals this destination's first
                        // track id.
                        if (natureBinder != null && natureBinder.isPlaying() & musicList.get(0).getId() == app.getMusic_id()) {
                            btn_play.setImageResource(R.drawable.linemap_audio_selected);
                        } else {
                            btn_play.setImageResource(R.drawable.icon_line_ting);
                        }
                    } else {
                        btn_play.setVisibility(View.GONE);
                    }
                    v_view.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private View v_view;

    private MainUiInit() {
    }

    /**
     * The single instance is created eagerly, so its fields live on across screens; removeMapView
     * and Destroy are what reset the layout, binding and receiver.
     */
    public static MainUiInit getInstance() {
        return mMainUIInit;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public BaseLayer getmBaseLayer() {
        return mBaseLayer;
    }

    public void setmBaseLayer(BaseLayer mBaseLayer) {
        this.mBaseLayer = mBaseLayer;
    }

    public MapRelativeLayout getmMainLayout() {
        return mMainLayout;
    }

    public void setmMainLayout(MapRelativeLayout mMainLayout) {
        this.mMainLayout = mMainLayout;
    }

    public Paint getPoiPaint() {
        return poiPaint;
    }

    public void setPoiPaint(Paint poiPaint) {
        this.poiPaint = poiPaint;
    }

    public Dialog getmDialog() {
        return mDialog;
    }

    public void setmDialog(Dialog mDialog) {
        this.mDialog = mDialog;
    }

    public SVG getmCurrentSvg() {
        return mCurrentSvg;
    }

    public void setmCurrentSvg(SVG mCurrentSvg) {
        this.mCurrentSvg = mCurrentSvg;
    }

    public MapInfo getmMapinfo() {
        return mMapinfo;
    }

    public void setmMapinfo(MapInfo mMapinfo) {
        this.mMapinfo = mMapinfo;
    }

    public Layer getmMiddleStartpoi() {
        return mMiddleStartpoi;
    }

    public void setmMiddleStartpoi(Layer mMiddleStartpoi) {
        this.mMiddleStartpoi = mMiddleStartpoi;
    }

    public Layer getmMiddleEndpoi() {
        return mMiddleEndpoi;
    }

    public void setmMiddleEndpoi(Layer mMiddleEndpoi) {
        this.mMiddleEndpoi = mMiddleEndpoi;
    }

    /** 注册广播 */
    private void registerReceiver() {

        // Registers for the four progress actions sent by the audio service. Destroy must
        // unregister it; a second createMapView without Destroy in between registers another
        // receiver and replaces this reference.
        progressReceiver = new ProgressReceiver();
        IntentFilter progressFilter = new IntentFilter();
        progressFilter.addAction("com.example.nature.UPDATE_PROGRESS");
        progressFilter.addAction("com.example.nature.UPDATE_DURATION");
        progressFilter.addAction("com.example.nature.UPDATE_MUSIC_ID");
        progressFilter.addAction("com.example.nature.UPDATE_SECONDARYPROGRESS");
        this.mContext.registerReceiver(progressReceiver, progressFilter);

    }

    /** 绑定服务 */
    private void connectToNatureService() {
        Intent serviceIntent = new Intent(this.mContext, NatureService.class);
        // BIND_AUTO_CREATE starts the service if needed, and the welcome clip only plays once
        // onServiceConnected runs.
        this.mContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** 音频焦点 */
    private void requestAudioFocus() {
        // Skipped on API level 7 and below, where requestAudioFocus does not exist.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        if (mAudioMgr == null)
            this.mAudioMgr = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        if (null != mAudioMgr)
            mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void playSound(FileDescriptor fd) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            try {
                mediaPlayer.setDataSource(fd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建地图空间
     * 
     * @param cont         上下文
     * @param mRootlayout  放置地图的根布局
     * @param baseLayer    地图底层
     * @param width        布局父布局的总宽度
     * @param height       布局父布局的总高度
     * @param screeDensity 手机的density缩放比例
     * @param v_view       listview的标题栏单击事件
     */
    public void createMapView(Context cont, RelativeLayout mRootlayout, BaseLayer baseLayer, int width, int height, float screeDensity, View v_view) {
        this.mContext = cont;
        this.v_view = v_view;
        is = true;
        // The list arrives through OnSuccess some time later, so until then a POI tap finds no
        // destination in listDest and the header stays hidden.
        getListdest();
        app = (YWDApplication) mContext.getApplicationContext();
        // Seeds the duration from the service's static value until an UPDATE_DURATION broadcast
        // arrives.
        currentMax = NatureService.duration;
        connectToNatureService();
        registerReceiver();
        // These ids are looked up inside the header view, so the view passed in must contain all
        // three.
        img_dest_cover = (ImageView) v_view.findViewById(R.id.img_dest_cover);
        tv_check_name = (TextView) v_view.findViewById(R.id.tv_check_name);
        btn_play = (ImageButton) v_view.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored until the service has connected and natureBinder is set.
                if (natureBinder == null) {
                    return;
                }
                // If this destination's first track is the one playing, it is stopped and the
                // application's track id and name are cleared; otherwise the track is started from
                // the beginning and recorded as current.
                if (natureBinder.isPlaying() & musicList.get(0).getId() == app.getMusic_id()) {
                    natureBinder.stopPlay();
                    app.setMusic_id(-1);
                    app.setMusic_name("");
                    btn_play.setImageResource(R.drawable.icon_line_ting);
                } else {
                    requestAudioFocus();
                    // This loading dialog is hidden by ProgressReceiver once the secondary
                    // (buffer) progress passes 30.
                    DialogFactory.showRequestDialog(mContext);
                    natureBinder.startPlay(0, 0, musicList.get(0));
                    app.setMusic_id(musicList.get(0).getId());
                    app.setMusic_name(musicList.get(0).getTitle());
                    btn_play.setImageResource(R.drawable.linemap_audio_selected);
                }
            }
        });
        v_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFactory.showRequestDialog(mContext);
                // Requests details for the currently selected destination; OnSuccess with tag
                // "get_dest" stores the result and opens LastScenicActivity.
                YWDAPI.Get("/dest").setTag("get_dest").addParam("destid", listDest.get(posit).getDestid()).addParam("field", "topic,around_topic").setCallback(MainUiInit.this)
                        .execute();
            }
        });
        this.mRootlayout = mRootlayout;
        // Needs mRootlayout, which is set on the line above.
        initMaplayout();

        Constants.initScreenAttrs(width, height, screeDensity);
        // The scale makes the shorter side behave as 720 px; for example, a 1080x1920 portrait
        // screen gives 720/1080 ≈ 0.667, and in landscape the height is used instead.
        if (width < height) {
            Constants.setScreenScale((float) 720 / width);// 按宽度进行适应
        } else {
            Constants.setScreenScale((float) 720 / height);// 按高度进行适应
        }
        // 根据屏幕密度设置POI文字大小
        float density = (float) YWDApplication.density;
        // Density 1 or below gives 40, above 1 up to 2 gives 60, and above 2 gives 80; for
        // example, density 3.0 gives 80.
        if (density <= 1) {
            textSizeOfPoi = 40;
        } else if (density > 1 && density <= 2) {
            textSizeOfPoi = 60;
        } else {
            textSizeOfPoi = 80;
        }

        poiPaint.setTextSize(textSizeOfPoi);
        poiPaint.setColor(Color.BLACK);
        // If the root layout has not been laid out yet, these sizes are 0. The size listener set
        // in setBaseLayerToview calls initBaseLayoutAttrs again with the real size.
        Constants.initBaseLayoutAttrs(this.mRootlayout.getWidth(), this.mRootlayout.getHeight());
        Constants.initSPPOIBitmap(mContext);
        // The padding is 32 divided by the screen scale; for example, a scale of 0.667 gives 48.
        baseLayer.setMidXYAndPadding(Constants.getBaseLayoutWidth() / 2.0f, Constants.getBaseLayoutHeight() / 2.0f, ((int) (32 / Constants.getScreenScale())));
        baseLayer.setOnMapClickListener(new EvenListner.OnMapClickListener() {

            @Override
            public void onMapClick(PointScale pxMax) {
                Log.d(TAG, pxMax.toString());
                Layer mTmpLayer = new Layer(Draw_Priority.MIDDLE);
                mTmpLayer.setOnClickListener(new EvenListner.OnLayerClickListener() {

                    @Override
                    public boolean onClick(Layer layer) {
                        return false;
                    }
                });
                Bitmap starticon = Constants.getImageFromAssetsFile("public_icon_stairs.png", mContext);
                if (starticon != null)
                    mTmpLayer.setBmpContentMid(starticon, pxMax.scaleX * mBaseLayer.getMapWidth(), pxMax.scaleY * mBaseLayer.getMapHeight(), poiPaint);
                mTmpLayer.setOrder(4);
                // A tap on empty map hides the header and puts the default paint back on any
                // selected POI, then clears the selection.
                MainUiInit.this.v_view.setVisibility(View.GONE);
                if (poi_layer != null) {
                    poi_layer.setPoiPaint(poiPaint);
                    poi_layer = null;
                }
            }

            @Override
            public void onMapLongClick(PointScale scale) {
                Log.d(TAG, "long click" + scale.toString());
            }
        });
        setBaseLayerToview(mContext, baseLayer);
    }

    // 内在布局参数
    private RelativeLayout.LayoutParams para;

    /**
     * Returns early when a layout already exists, so a repeated createMapView reuses it.
     * removeMapView sets it back to null, so the next call builds a new one.
     */
    private void initMaplayout() {
        if (mMainLayout != null) {
            return;
        }
        this.mMainLayout = new MapRelativeLayout(mContext);
        para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        para.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mMainLayout.setSizeChangeListener(new SizeChangeListener() {

            @Override
            public void sizeChanged(int w, int h, int oldw, int oldh) {
                Log.d("mainLayoutSize", "new :" + w + "," + h + " old:" + oldw + "," + oldh);
            }
        });
        mRootlayout.addView(mMainLayout, para);
    }

    /**
     * Also clears the stored route, so the next changeMap draws no route markers.
     */
    public void removeMapView() {
        if (mMainLayout != null) {
            mRootlayout.removeView(mMainLayout);
            mMainLayout = null;
        }
        Constants.setgPoiScaleList(new ArrayList<PointScale>());
    }

    private RelativeLayout.LayoutParams mFullScreenPara;

    /**
     * 将MapView对象加入主窗体，并进行初始化操作
     * 
     * @param cont
     * @param baseLayer
     */
    private void setBaseLayerToview(Context cont, BaseLayer baseLayer) {

        mFullScreenPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mFullScreenPara.topMargin = 0;
        mFullScreenPara.leftMargin = 0;

        // When Constants is not initialised, a toast is shown and mBaseLayer keeps its earlier
        // value (null on the first run), and later methods call into it.
        if (!Constants.isBaseInited()) {
            Constants.toast_text(cont, cont.getString(R.string.init_error));
            return;
        }
        this.mBaseLayer = baseLayer;
        // Paint for the route path: solid fill, stroke width 4, anti-aliasing off.
        Paint mLPMP = new Paint();
        mLPMP.setColor(Color.rgb(15, 0, 200));
        mLPMP.setStyle(Paint.Style.FILL);
        mLPMP.setStrokeWidth(4);
        mLPMP.setAntiAlias(false);

        mBaseLayer.setPaintNaviPath(mLPMP);

        mBaseLayer.setLayoutParams(mFullScreenPara);
        mBaseLayer.setVisibility(View.VISIBLE);

        this.mMainLayout.addView(mBaseLayer, mFullScreenPara);

        // Replaces the logging listener from initMaplayout, so each resize updates the base layout
        // size in Constants and re-centres the map vertically.
        mMainLayout.setSizeChangeListener(new SizeChangeListener() {

            @Override
            public void sizeChanged(int w, int h, int oldw, int oldh) {
                Constants.initBaseLayoutAttrs(w, h);
                if (mBaseLayer != null) {
                    mBaseLayer.ResetMidY();
                }
                Log.d("mainLayoutSize", "new :" + w + "," + h + " old:" + oldw + "," + oldh);
            }
        });
    }

    /**
     * If the raw resource cannot be read, getFromRaw returns an empty string, and that empty text
     * is what gets parsed.
     */
    public SVG changeSvgFromString(int id, Context context) {
        String gMap = getFromRaw(id, context);
        return new SVGBuilder().readFromString(gMap + "").build();
    }

    /**
     * Treats available() as the whole resource size and reads it with a single read call. Any
     * exception is swallowed, and the method returns whatever result holds at that point.
     */
    public String getFromRaw(int resId, Context context) {
        String result = "";
        try {
            InputStream in = context.getResources().openRawResource(resId);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 切换地图
     * 
     */
    public boolean changeMap(ArrayList<POI> data, MapInfo minfo) {

        // A missing map or SVG shows a toast and returns false before any state changes.
        if (minfo == null || minfo.getSvg() == null) {
            Toast.makeText(mContext, R.string.no_match_map, Toast.LENGTH_LONG).show();
            return false;
        }
        // 保存该地图的信息POI
        setPoilistToMap(data);
        // 设置当前地图
        Constants.setCurrentMap(minfo);
        mBaseLayer.changeBaseSvg(minfo.getSvg());

        // 添加POI路标到BaseLayer中
        mBaseLayer.setUnstableRange(mBaseLayer.getMapWidth() / minfo.getWidth() * 3f);
        // Rebuilt for each map so that getAroundDest only measures against this map's POIs.
        allpoilayer.clear();

        // Focuses on the map centre at zoom 2.5; drawNaviFlowtitle below can move the focus to the
        // route.
        mBaseLayer.setFocusRate(0.5f, 0.5f, 2.5f);
        // Bounded by data: when data is null or empty, mPoiList keeps the previous map's bundles.
        for (int i = 0; data != null && i < data.size(); i++) {
            // Bundle i must describe POI i. setPoilistToMap builds mPoiList from the same data
            // just above, which keeps the indexes in step.
            POILayer poi = new POILayer(Draw_Priority.MIDDLE, data.get(i));
            poi.setOnClickListener(poilistener);
            Bundle gBundler = mPoiList.get(i);
            poi.setIndex(i);
            // Uses the category's icon when one exists, and otherwise draws the name as text. x is
            // shifted right by 0.027 of the map width; for example, 0.5 on a 2000 px map gives
            // 1054.
            Bitmap starticon = Constants.gettsPOIonMap(gBundler.getString("Category"));
            if (starticon == null) {
                poi.setDrawStringMid(gBundler.getString("ShopName"), (gBundler.getFloat("x") + 0.027f) * mBaseLayer.getMapWidth(),
                        gBundler.getFloat("y") * mBaseLayer.getMapHeight(), poiPaint);
            } else
                poi.setBmpContentMid(starticon, (gBundler.getFloat("x") + 0.027f) * mBaseLayer.getMapWidth(), gBundler.getFloat("y") * mBaseLayer.getMapHeight(), poiPaint);
            // Orders start at 4 and follow list order, and DispLevel from the bundle sets the zoom
            // level at which each POI is shown.
            poi.setOrder(4 + i);
            poi.setShow_rate(gBundler.getFloat("DispLevel"));
            allpoilayer.add(poi);

            mBaseLayer.AddLayer(poi);
        }

        // Markers are drawn only for a stored route with at least two points.
        if (Constants.getgPoiScaleList().size() > 1) {
            setMidicontoLayer();
        }
        drawNaviFlowtitle(Constants.getgPoiScaleList());
        return true;
    }

    /**
     * x and y are fractions of the map. Both are unboxed, so a null argument throws
     * NullPointerException, and (0, 0) is taken as having no position.
     */
    public void getAroundDest(final Float x, final Float y) {
        if (mBaseLayer == null)
            return;
        if (x == 0 & y == 0)
            return;
        if (app.isMapFirst()) {//判断是否是第一次到达景区，如果是，将中心定位到实际位置
            mBaseLayer.setCenter(x * mBaseLayer.getMapWidth(), y * mBaseLayer.getMapHeight());
            app.setMapFirst(false);
        }
        local_map.clear();
        for (int i = 0; i < allpoilayer.size(); i++) {
            // Straight-line distance in pixels. For example, offsets of 0.005 on a 2000x3000 map
            // give 10 and 15 px, a distance of about 18.0, which is under the 20 px limit.
            double distance = Math.abs(Math.sqrt(Math.pow((x - allpoilayer.get(i).getPOI().getX()) * mBaseLayer.getMapWidth(), 2)
                    + Math.pow((y - allpoilayer.get(i).getPOI().getY()) * mBaseLayer.getMapHeight(), 2)));
            if (distance < 20) {
                LocalMap localmap = new LocalMap(distance, allpoilayer.get(i));
                // The selected POI is left out so that its blue highlight is not overwritten by
                // the colour cycle.
                if (poi_layer != null) {
                    if (allpoilayer.get(i).getPOI().getPOIID() != poi_layer.getPOI().getPOIID()) {
                        local_map.add(localmap);
                    }
                } else {
                    local_map.add(localmap);
                }
            }
        }
        SortComparator sort = new SortComparator();
        Collections.sort(local_map, sort);

        // The previous nearby set gets the default paint back before it is replaced.
        for (int i = 0; i < list_layer.size(); i++) {
            list_layer.get(i).setPoiPaint(poiPaint);
        }
        list_layer.clear();
        // More than five candidates keep only the first four after sorting; five or fewer are all
        // kept. For example, 6 candidates give 4 and 5 candidates give 5.
        if (local_map.size() > 5) {
            for (int i = 0; i < 4; i++) {
                list_layer.add(local_map.get(i).getPoilayer());
            }
        } else {
            for (int i = 0; i < local_map.size(); i++) {
                list_layer.add(local_map.get(i).getPoilayer());
            }
        }

        // Only the first call starts the thread; later calls just swap list_layer, which the
        // running ticks read.
        if (is == true) {
            is = false;
            MyThread runnable = new MyThread();
            new Thread(runnable, "td1").start();
        }
    }

    /**
     * Posts a tick to handler1 every 500 ms for as long as the application's map-thread flag is
     * set. An interrupt is swallowed and the loop keeps going, so only clearing that flag stops
     * it.
     */
    public class MyThread implements Runnable {
        public MyThread() {
        }

        @Override
        public void run() {
            while (app.isMapthread()) {
                try {
                    Thread.sleep(500);
                    Message msg = new Message();
                    msg.what = 1;
                    handler1.sendMessage(msg);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * 判断当前导览线路中的起始点是否在当前地图层
     * 
     */
    public boolean judgeNaviLineIscurrentMap(ArrayList<PointScale> result, int startFloorIndex, PointScale iS, int endFloorIndex, PointScale iE) {
        // With a complete route, the points are stored in Constants, and cross-floor mode is set
        // when the start and end floors differ. The method returns true only when the current map
        // is on the start floor, and it also returns true when no route is given.
        if (result != null && startFloorIndex != -1 && endFloorIndex != -1 && iS != null && iE != null) {// 说明有导航路线
            Constants.setgPoiScaleList(result);
            if (iS.getFloor() != iE.getFloor()) {
                Constants.setLayerNavigation(true);
            } else {
                Constants.setLayerNavigation(false);
            }
            if (Constants.isLayerNavigation()) {
                // Records the last pair of neighbouring points that change floor; for example,
                // floors [1,1,2,2] give start 1 and end 2.
                for (int i = 0; i < result.size() - 1; i++) {
                    if (result.get(i).getFloor() != result.get(i + 1).getFloor()) {
                        Constants.mIndexstart = i;//撑开部分下标：start
                        Constants.mIndexend = i + 1;//撑开部分下标：end
                    }
                }
            } else {
                Constants.mIndexstart = -1;//撑开部分下标：start
                Constants.mIndexend = -1;//撑开部分下标：end
            }
            if (Constants.getCurrentMap().getFloorNum() == iS.getFloor()) {
                return true;
            }
        } else {
            return true;// 默认导览线路是在该图层上的，这对于起点终点是同一个地点的情况
        }
        return false;
    }

    /**
     * 绘制导览线路的楼层变换信息即标题栏
     * 
     */
    private void drawNaviFlowtitle(ArrayList<PointScale> result) {
        // On the floor reached after the floor change, the map focuses on point mIndexstart+1,
        // which is the first point on this floor; otherwise it focuses on the route's start. Zoom
        // is 2.0 in both cases.
        if (result != null && result.size() > 1) {
            if (Constants.mIndexend != -1 && Constants.isLayerNavigation() && Constants.getCurrentMap().getFloorNum() == result.get(Constants.mIndexend).getFloor()) {
                PointScale randomPoint = result.get(Constants.mIndexstart + 1);// 选择导航路线在当前楼层的点位，并将地图定位到这个点上去
                mBaseLayer.setFocusRate(randomPoint.getScaleX(), randomPoint.getScaleY(), 2.0f);
            } else {
                PointScale randomPoint = result.get(0);// 定位到导航路线的起点
                mBaseLayer.setFocusRate(randomPoint.getScaleX(), randomPoint.getScaleY(), 2.0f);
            }
        }
    }

    /**
     * 移除导航线路中所有的路标图标
     */
    public void removeNavigationLayer() {

        // Exceptions while removing layers are swallowed, so the route reset and redraw below
        // still run.
        try {
            for (int i = 0; i < mNavLayerList.size(); i++) {
                mBaseLayer.removeLayer(mNavLayerList.get(i));
            }
        } catch (Exception e) {
        }

        /** 当退出导航线路的时候，要重置导航线路的坐标点集合 */
        Constants.setgPoiScaleList(new ArrayList<PointScale>());
        mBaseLayer.invalidate();
    }

    /** 利用导航去设置导航路线图标 */
    private void setMidicontoLayer() {
        // All four bitmaps come from the same asset, but each is loaded separately.
        int len = Constants.getgPoiScaleList().size();
        String mapViewIconName = "line_arr" + ".png";
        Bitmap startBmp = Constants.getImageFromAssetsFile(mapViewIconName, mContext);
        Bitmap lineBmp = Constants.getImageFromAssetsFile(mapViewIconName, mContext);
        Bitmap endBmp = Constants.getImageFromAssetsFile(mapViewIconName, mContext);
        Bitmap middleBmp = Constants.getImageFromAssetsFile(mapViewIconName, mContext);
        // Only points on the current floor get a marker: index 0 becomes the start icon, the last
        // index the end icon, and interior points line icons. For example, with 5 points, 0 is
        // start, 1 to 3 are line and 4 is end.
        for (int i = 0; i < len; i++) {
            if (i == 0 && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(0).getFloor()) {
                starticon = new Layer(Draw_Priority.MIDDLE);
                starticon.setSearchBmpContentMid(startBmp, Constants.getgPoiScaleList().get(0).getScaleX() * mBaseLayer.getMapWidth(), Constants.getgPoiScaleList().get(0).getScaleY()
                        * mBaseLayer.getMapHeight(), poiPaint);
                mBaseLayer.AddLayer(starticon);
                mNavLayerList.add(starticon);
            } else if (i > 0 && i < len - 1 && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(i).getFloor()) {
                Layer lineLayer = new Layer(Draw_Priority.MIDDLE);
                lineLayer.setLineBmpContentMid(lineBmp, Constants.getgPoiScaleList().get(i).getScaleX() * mBaseLayer.getMapWidth(), Constants.getgPoiScaleList().get(i).getScaleY()
                        * mBaseLayer.getMapHeight(), poiPaint);
                mBaseLayer.AddLayer(lineLayer);
                mNavLayerList.add(lineLayer);
            } else if (i == len - 1 && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(len - 1).getFloor()) {
                endicon = new Layer(Draw_Priority.MIDDLE);
                endicon.setSearchBmpContentMid(endBmp, Constants.getgPoiScaleList().get(len - 1).getScaleX() * mBaseLayer.getMapWidth(), Constants.getgPoiScaleList().get(len - 1)
                        .getScaleY()
                        * mBaseLayer.getMapHeight(), poiPaint);
                mBaseLayer.AddLayer(endicon);
                mNavLayerList.add(endicon);
            }
        }
        // Floor-change markers are added only when the change point lies on the current floor.
        // They are put in mNavLayerList, so removeNavigationLayer removes them too.
        if (Constants.mIndexstart != -1 && Constants.isLayerNavigation() && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(Constants.mIndexstart).getFloor()) {
            // Kept in a field so that setMiddleSpoiListener can attach a listener after changeMap
            // has run.
            mMiddleStartpoi = new Layer(Draw_Priority.MIDDLE);
            mMiddleStartpoi.setSearchBmpContentMid(middleBmp, Constants.getgPoiScaleList().get(Constants.mIndexstart).getScaleX() * mBaseLayer.getMapWidth(), Constants
                    .getgPoiScaleList()
                    .get(Constants.mIndexstart).getScaleY()
                    * mBaseLayer.getMapHeight(), poiPaint);
            mBaseLayer.AddLayer(mMiddleStartpoi);
            mNavLayerList.add(mMiddleStartpoi);

        }
        if (Constants.mIndexend != -1 && Constants.isLayerNavigation() && Constants.getCurrentMap().getFloorNum() == Constants.getgPoiScaleList().get(Constants.mIndexend).getFloor()) {
            mMiddleEndpoi = new Layer(Draw_Priority.MIDDLE);
            mMiddleEndpoi.setSearchBmpContentMid(middleBmp, Constants.getgPoiScaleList().get(Constants.mIndexend).getScaleX() * mBaseLayer.getMapWidth(), Constants.getgPoiScaleList()
                    .get(Constants.mIndexend).getScaleY()
                    * mBaseLayer.getMapHeight(), poiPaint);
            mBaseLayer.AddLayer(mMiddleEndpoi);
            mNavLayerList.add(mMiddleEndpoi);

        }
    }

    /**
     * @param listner 垂直切换地图时添加监听
     */
    public void setMiddleSpoiListener(EvenListner.OnLayerClickListener listner) {
        // Does nothing unless changeMap has created this marker on the current floor, so it must
        // be called after changeMap.
        if (mMiddleStartpoi != null) {
            mMiddleStartpoi.setOnClickListener(listner);
        }

    }

    /**
     * @param listner 垂直切换地图时添加监听
     */
    public void setMiddleEpoiListener(EvenListner.OnLayerClickListener listner) {
        if (mMiddleEndpoi != null) {
            mMiddleEndpoi.setOnClickListener(listner);
        }

    }

    /**
     * 将POI列表的各项信息保存为Bundle列表
     * 
     */
    public void setPoilistToMap(ArrayList<POI> persensPOIList) {
        // A null or empty list leaves the previous bundles in place; otherwise the list is
        // replaced, not added to.
        if (persensPOIList == null || persensPOIList.size() == 0)
            return;

        mPoiList = new ArrayList<Bundle>();
        for (int i = 0; i < persensPOIList.size(); i++) {
            Bundle gBundler = new Bundle();
            gBundler.putInt("poiid", persensPOIList.get(i).getPOIID());
            gBundler.putString("Category", persensPOIList.get(i).getCategory());
            gBundler.putString("ShopName", persensPOIList.get(i).getName());
            gBundler.putString("type", persensPOIList.get(i).getType());
            gBundler.putString("Address", persensPOIList.get(i).getAddress());
            gBundler.putString("PhoneNum", persensPOIList.get(i).getPhoneNum());
            gBundler.putString("URL", persensPOIList.get(i).getURL());
            gBundler.putString("NEWS", persensPOIList.get(i).getNews());
            gBundler.putFloat("x", persensPOIList.get(i).getX());
            gBundler.putFloat("y", persensPOIList.get(i).getY());
            // z is the signed floor number worked out from the floor name, and DispLevel comes
            // from the POI type.
            gBundler.putInt("z", setFlooridByFloorname(persensPOIList.get(i).getFloorName()));
            gBundler.putFloat("DispLevel", setDispLevelByCat(persensPOIList.get(i).getType()));
            gBundler.putInt("showfloor", persensPOIList.get(i).getDisplevel());
            gBundler.putInt("floorid", persensPOIList.get(i).getFloorID());
            mPoiList.add(gBundler);
        }

    }

    /**
     * 根据POI的类别设置不同的显示级别
     * 
     * @param type POI参数中的type值
     * @return 显示级别，供BaseLayer渲染使用
     */
    public static float setDispLevelByCat(String type) {
        // 按层级显示各类别POI
        if (type == null) {
            // A null type gets the same 0.5 level as an unknown type.
            return 0.5f;
        }

        // The type is compared with fixed type strings to give levels 1, 1.5, 2 or 1; any other
        // value falls through to 0.5.
        if (type.equals("\u529e\u516c\u5ba4")) {
            return 1f;
        } else if (type.equals("\u5546\u94fa") || type.equals("\u516c\u5171\u8bbe\u65bd") || type.equals("\u98df\u54c1")) {

            return 1.5f;
        } else {
            if (type.equals("\u50a8\u85cf\u5ba4")) {
                return 2f;
            } else if (type.equals("\u4f11\u606f\u5ba4") || type.equals("\u697c\u68af")) {
                return 1f;
            } else {
                return 0.5f;
            }
        }

    }

    /** 根据楼层名称（如 b1、f2）得到楼层号，地下楼层为负数 */
    private int setFlooridByFloorname(String floorname) {
        // An empty name gives -1. Otherwise the part after "b" or "f" is parsed, and "b" names are
        // made negative: "b2" splits into ["", "2"] and gives -2, while "f3" gives 3. A name with
        // neither letter throws ArrayIndexOutOfBoundsException.
        if (TextUtils.isEmpty(floorname))
            return -1;
        String prefix = "";

        if (floorname.contains("b")) {
            prefix = "b";
        } else {
            prefix = "f";
        }
        int FNum = Integer.parseInt(floorname.split(prefix)[1]);
        if (prefix.equals("b")) {
            FNum = -FNum;
        }
        return FNum;
    }

    /**
     * The service is unbound only if it connected and has not been unbound yet. The receiver is
     * unregistered once and its reference cleared, so a repeated call does nothing.
     */
    public void Destroy() {
        if (natureBinder != null && isBound) {
            mContext.unbindService(serviceConnection);
            isBound = false;
        }
        if (progressReceiver != null) {
            mContext.unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    @Override
    public void onFailure(String result, int errorCode, YWDAPI.Request request) {
        // A failure only hides the loading dialog; no message is shown.
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request req) {
        // "get_dest" stores the parsed details and opens the detail screen; if parsing gives null,
        // message 2 is posted instead. The dialog is hidden in both cases.
        if (req.getTag() == "get_dest") {
            scenic_contents = JSONContents.ScenicMainContents(result.toString());
            if (null != scenic_contents) {
                SetContent.setScenic_contents(scenic_contents);
                Intent intent = new Intent(mContext, LastScenicActivity.class);
                mContext.startActivity(intent);
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
            DialogFactory.hideRequestDialog();
        } else if (req.getTag() == "get_list") {
            // "get_list" posts message 2 when poiContents returns false.
            if (!poiContents(result.toString())) {
                handler.sendMessage(handler.obtainMessage(2));
            }
            DialogFactory.hideRequestDialog();
        }
    }

    private void getListdest() {
        DialogFactory.showRequestDialog(mContext);
        YWDAPI.Get("/dest/list").setTag("get_list").setCallback(this).execute();
    }

    /**
     * Expects "list", "exitlist" and "washroomlist" entries. Each destination needs seven string
     * fields, and a missing one throws JSONException, returning false with the lists only partly
     * filled. An array element that is not an object throws an uncaught ClassCastException.
     */
    private boolean poiContents(String result) {
        try {
            list_exit.clear();
            list_wc.clear();
            JSONObject obj = new JSONObject(result);
            JSONArray array = new JSONArray(obj.getString("list"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = (JSONObject) array.opt(i);
                ListDests dests = new ListDests(o.getString("poiid"), o.getString("destid"), o.getString("name"), o.getString("cover"), o.getString("category"), o.getString("dest_types"),
                        o.getString("audios"));
                listDest.add(dests);
            }

            JSONArray exitlist = new JSONArray(obj.getString("exitlist"));
            for (int i = 0; i < exitlist.length(); i++) {
                JSONObject o = (JSONObject) exitlist.opt(i);
                HashMap<String, Object> hash = new HashMap<String, Object>();
                hash.put("name", o.getString("name"));
                hash.put("xy", o.getString("xy"));
                list_exit.add(hash);
            }

            JSONArray washroomlist = new JSONArray(obj.getString("washroomlist"));
            for (int i = 0; i < washroomlist.length(); i++) {
                JSONObject o = (JSONObject) washroomlist.opt(i);
                HashMap<String, Object> hash = new HashMap<String, Object>();
                hash.put("name", o.getString("name"));
                hash.put("xy", o.getString("xy"));
                list_wc.add(hash);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** <br> 功能描述:接收器：负责接收音乐播放进度的更新 <br> */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra is read under the same key as its action name.
            String action = intent.getAction();
            if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                // 更新进度
                int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
                // Non-positive progress is ignored. The same positive value twice in a row, for
                // example 1200 and then 1200, stops playback, clears the track stored in the
                // application and resets the button icon.
                if (progress > 0) {
                    currentPosition = progress;
                    if (musictime == progress) {
                        natureBinder.stopPlay();
                        app.setMusic_id(-1);
                        app.setMusic_name("");
                        btn_play.setImageResource(R.drawable.icon_line_ting);
                    } else {
                        musictime = progress;
                    }
                }
            } else if ("com.example.nature.UPDATE_MUSIC_ID".equals(action)) {
                MusicId = intent.getLongExtra("com.example.nature.UPDATE_MUSIC_ID", 0);
            } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
            } else if ("com.example.nature.UPDATE_SECONDARYPROGRESS".equals(action)) {
                int loadSuc = intent.getIntExtra("com.example.nature.UPDATE_SECONDARYPROGRESS", 0);
                // Buffering above 30 hides the loading dialog that the play click showed.
                if (loadSuc > 30) {
                    DialogFactory.hideRequestDialog();
                }
            }
        }
    }
}
