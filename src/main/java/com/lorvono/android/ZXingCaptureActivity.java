/*
 * Runs a QR scanning screen, and also shows the playback state of NatureService on two seek bars.
 * Camera frames go through CaptureActivityHandler. A picture picked from storage is decoded with
 * MultiFormatReader instead. Both paths end in handleDecode, which turns a recognised site URL
 * into a destination, guide or line request through YWDAPI. OnSuccess then opens the matching
 * detail activity. onCreate wires the views and binds the service; onResume registers
 * ProgressReceiver and opens the camera once the preview surface exists; onPause undoes both, in
 * that order. The binder, the history list and the current track are shared with YWDApplication.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zxing.camera.CameraManager;
import com.dtr.zxing.utils.BeepManager;
import com.dtr.zxing.utils.CaptureActivityHandler;
import com.dtr.zxing.utils.InactivityTimer;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.FormatHelper;
import com.quanotec.media.NatureService;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.Lishi;
import com.quanotec.util.ListViewLishiDestAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描界面
 */
public final class ZXingCaptureActivity extends Activity implements	SurfaceHolder.Callback,YWDAPI.RequestCallback {

	public static final String MUSIC_LENGTH = "com.quanotec.zhanqi.ZXingCaptureActivity.MUSIC_LENGTH";
	private static final String TAG = ZXingCaptureActivity.class.getSimpleName();
	private RelativeLayout scanContainer,layout_bottom;
	private RelativeLayout scanCropView;
	private ImageView scanLine;
	private ListView listview1;
	/**
	 * Stays null until initCrop runs after the camera driver opens, and is exposed through
	 * getCropRect in camera-preview coordinates.
	 */
	private Rect mCropRect = null;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to decide whether
	 * to open the camera now or wait for the surface callback.
	 */
	private boolean isHasSurface = false;
	private InactivityTimer inactivityTimer;
	private CameraManager cameraManager;
	private LinearLayout btn_lishi,mid;
	private ImageButton btn_back,btn_close_light,btn_open_light,btn_loc_pic;
	private BeepManager beepManager;
	
	/**
	 * music_progress is shown while a track plays and music_progress1 after a stop; both use whole
	 * seconds as units, and being static they are shared by every instance.
	 */
	public static SeekBar music_progress,music_progress1;
	private TextView tv_music_name,tv_music_time;
	private ArrayList<HashMap<String,Object>> line_data = new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String,Object>> lvdata = new ArrayList<HashMap<String,Object>>();
	private ImageView img_lishi;
	/**
	 * Set to 1 by listLine on success and to 2 when its JSON cannot be parsed.
	 */
	private int type=0;
	//服务
	private NatureService.NatureBinder natureBinder ;
	//音乐ID
	private long MusicId = 0;
	private String music_name="";
	private double Latitude;
	private double Longitude;
	/**
	 * Track duration in milliseconds, taken from NatureService.duration or from an UPDATE_DURATION
	 * broadcast; the bars get max/1000.
	 */
	private int max;
	
	/**
	 * Last positive playback position in milliseconds reported by UPDATE_PROGRESS.
	 */
	private int currentPosition = 0;//当前播放位置
	
	private ProgressReceiver progressReceiver;
	
	/**
	 * Horizontal finger travel since the last ACTION_DOWN; above 10 pixels a touch on a seek bar
	 * counts as a drag that seeks, otherwise as a tap that toggles playback.
	 */
	private float xDistance, yLast,xLast;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override

		public void onServiceConnected(ComponentName name, IBinder binder) {
			// 获取Binder
			natureBinder = (NatureService.NatureBinder) binder;
			// Sizes both bars in seconds, e.g. a duration of 215000 ms gives a max of 215.
			max=NatureService.duration;
			music_progress.setMax(max/1000);
			music_progress1.setMax(max/1000);
			// Only the playing bar is shown here; when nothing plays, both stay hidden until a
			// STOP or progress broadcast arrives.
			if(natureBinder.isPlaying()){
				music_progress.setVisibility(View.VISIBLE);
				music_progress1.setVisibility(View.GONE);
			}else{
				music_progress.setVisibility(View.GONE);
				music_progress1.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * The binder arrives asynchronously in serviceConnection, so natureBinder is null until then,
	 * which is why the seek handlers and onResume check it first.
	 */
	private void connectToNatureService() {
		Intent vBoundIntent = new Intent(this, NatureService.class);
		bindService(vBoundIntent, serviceConnection, BIND_AUTO_CREATE);
	}
	private SurfaceView scanPreview = null;
	/**
	 * Null before the camera is initialised and again after onPause.
	 */
	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}
	
	private AudioManager mAudioMgr;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener=null;
	/**
	 * Returns on API level 7 and below, where onCreate also leaves the focus listener null;
	 * otherwise asks for lasting focus on the music stream.
	 */
	private void requestAudioFocus() {
		if(Build.VERSION.SDK_INT <= 7)
			return;
		if(mAudioMgr == null)
			mAudioMgr = (AudioManager)application.getSystemService(Context.AUDIO_SERVICE);
		if(mAudioMgr != null)
			mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	private YWDApplication application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the camera preview runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zxingcapture);
		
		application = (YWDApplication) getApplicationContext();
		
		if(android.os.Build.VERSION.SDK_INT > 7) {
			mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
					// Only a lasting loss stops the track; transient losses are ignored.
					if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
						if(natureBinder.isPlaying()) {
							natureBinder.stopPlay();
						}
					}
				}
			};
		}
		
		// Restores the current track from the application so the label matches what the service is
		// playing.
		MusicId=application.getMusic_id();
		music_name=application.getMusic_name();
		
		tv_music_name=(TextView)findViewById(R.id.tv_music_name);
		tv_music_time=(TextView)findViewById(R.id.tv_music_time);
		tv_music_name.setText(music_name);
		
		music_progress = (SeekBar) findViewById(R.id.music_progress);
		music_progress1 = (SeekBar) findViewById(R.id.music_progress1);
		music_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		music_progress1.setOnSeekBarChangeListener(new SeekBarChangeEvent1());
		
		// Returns false so the seek bar still handles every event itself; this listener only
		// measures how far the finger moved.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();  
			     switch (action) {  
				     case MotionEvent.ACTION_DOWN:
				         xDistance = 0.0f;  
				         xLast = event.getX();
				         yLast = event.getY();  
				         break;  
				     case MotionEvent.ACTION_MOVE:  
				         final float curX = event.getX();  
				         final float curY = event.getY();  
				         // Absolute deltas are summed, so a back-and-forth motion counts in full,
				         // e.g. +6 then -6 gives 12, which passes the 10 pixel threshold.
				         xDistance += Math.abs(curX - xLast);  
				         xLast = curX;  
				         yLast = curY;  
				         break;  
				     }  
				return false;
			}
		};
		music_progress.setOnTouchListener(touchListener);
		music_progress1.setOnTouchListener(touchListener);
		connectToNatureService();
		scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
		scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);

		// Moves the scan line from the top to 0.9 of the parent height over 4.5 seconds,
		// restarting from the top forever.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
		// The private no-argument overload below wires the remaining views; it calls initView,
		// which needs application already set.
		findViewById();
	}
	
	private void findViewById(){
		layout_bottom=(RelativeLayout)findViewById(R.id.layout_bottom);
		listview1=(ListView)findViewById(R.id.listview1);
		img_lishi=(ImageView)findViewById(R.id.img_lishi);
		btn_back=(ImageButton)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZXingCaptureActivity.this.finish();
			}
		});
		mid=(LinearLayout)findViewById(R.id.mid);
		btn_lishi=(LinearLayout)findViewById(R.id.btn_lishi);//历史记录
		btn_lishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even counts show the history panel and odd counts hide it, e.g. the first tap
				// (0) shows it and the second (1) hides it.
				if(isclose%2==0){
					mid.setVisibility(View.VISIBLE);
					img_lishi.setImageResource(R.drawable.lishi_top_icon);
				}else{
					mid.setVisibility(View.GONE);
					img_lishi.setImageResource(R.drawable.lishi_top_icon1);
				}
				isclose++;
			}
		});
		// Must run after listview1 is looked up, because it sets the adapter on it.
		initView();
		btn_close_light=(ImageButton)findViewById(R.id.btn_close_light);
		btn_close_light.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each light button only hides itself and shows the other one.
				btn_close_light.setVisibility(View.GONE);
				btn_open_light.setVisibility(View.VISIBLE);
			}
		});
		btn_open_light=(ImageButton)findViewById(R.id.btn_open_light);
		btn_open_light.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_close_light.setVisibility(View.VISIBLE);
				btn_open_light.setVisibility(View.GONE);
			}
		});
		btn_loc_pic=(ImageButton)findViewById(R.id.btn_loc_pic);
		btn_loc_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent innerIntent = new Intent(); 
				innerIntent.setType("image/*");
				innerIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(innerIntent, 1);
			}
		});
		
	}
	/**
	 * Identifier taken from a scanned URL or a history entry and sent as the request parameter.
	 */
	private String destid;
	private ListViewLishiDestAdapter listAdapter;
	private GuideDetail detail;
	private YWDScenic scenic_main_contents;
	/**
	 * Kept across scans and list clicks; it is only overwritten when a URL pattern or a known
	 * desttype matches.
	 */
	private int event_type=0;//0：scenic，1hotel，2food，3guide，4line
	private int isclose=0;
	/**
	 * Registered on every onResume and unregistered on every onPause, so registrations stay
	 * balanced.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter vIntentFilter = new IntentFilter();
		vIntentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
		vIntentFilter.addAction("com.example.nature.UPDATE_DURATION");
		vIntentFilter.addAction("com.example.nature.UPDATE_MUSIC_ID");
		vIntentFilter.addAction("com.example.nature.UPDATE_SECONDARYPROGRESS");
		vIntentFilter.addAction("com.example.nature.STOP");
		registerReceiver(progressReceiver, vIntentFilter);
	}
	/**
	 * Counts taps that reach the stop branch of SeekBarChangeEvent.
	 */
	private int paly_progress=0;
	
	/**
	 * Shares the application's history list with the adapter, so changes made elsewhere show after
	 * notifyDataSetChanged. A click maps desttype to event_type and sends the same request a scan
	 * would send; an unknown desttype keeps the previous event_type and destid.
	 */
	private void initView(){
		lv_lishi=application.getLv_lishi();
		listAdapter = new ListViewLishiDestAdapter(ZXingCaptureActivity.this, lv_lishi);
		listview1.setAdapter(listAdapter);
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				String desttype = lv_lishi.get(position).getDesttype();
				if(desttype.equals("hotel")){
					event_type=1;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("scenic")){
					event_type=0;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("food")){
					event_type=2;
					destid=lv_lishi.get(position).getDestid();
				}else if(desttype.equals("guide")){
					event_type=3;
					destid=lv_lishi.get(position).getDestid();
				}
				// Scenic, hotel and food entries share the /dest endpoint and the dest_scenic tag;
				// OnSuccess routes the reply by tag.
				if(event_type==0 || event_type==1 || event_type==2){
					DialogFactory.showRequestDialog(ZXingCaptureActivity.this);
					YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", destid).addParam("field", "topic,around_topic").setCallback(ZXingCaptureActivity.this).execute();
				 }else if(event_type==3){
					 DialogFactory.showRequestDialog(ZXingCaptureActivity.this);
					 YWDAPI.Get("/guide/get").setTag("get_guide").addParam("guideid", destid).setCallback(ZXingCaptureActivity.this).execute();
				 }
			}
		});
	}
	//播放音乐进度改变事件
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener,View.OnLongClickListener {
		/**
		 * Seeks only for a user drag longer than 10 pixels; the progress value passed on is in
		 * seconds because the max was set in seconds.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(fromUser && xDistance > 10.0f && natureBinder != null){
		    	natureBinder.changeProgress(progress);
		    }
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// A drag already seeked in onProgressChanged, so only a short tap goes on to toggle
			// playback.
			if(xDistance > 10.0f)
				return;
			if(natureBinder != null){
			    music_progress.setVisibility(View.GONE);
				music_progress1.setVisibility(View.VISIBLE);
				// Stops only when playback has advanced and a track is known, then clears the
				// application's track so other screens see nothing playing.
				if(currentPosition!=0 & MusicId!=0){
					natureBinder.stopPlay();
					application.setMusic_id(-1);
					application.setMusic_name("");
					application.setIsplay(false);
					listAdapter.setSelectIndex(-1);
                }
				paly_progress++;
				natureBinder.notifyActivity();
				listAdapter.notifyDataSetChanged();
			    
			}
		}
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
		
	}
	//播放音乐进度改变事件
			class SeekBarChangeEvent1 implements SeekBar.OnSeekBarChangeListener  {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if(fromUser && xDistance > 10.0f && natureBinder != null){
				    	natureBinder.changeProgress(progress);
				    }
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if(xDistance > 10.0f)
						return;
					if(natureBinder != null){
						music_progress1.setVisibility(View.GONE);
						music_progress.setVisibility(View.VISIBLE);
						// The activity still holds MusicId and music_name after the other bar
						// cleared them in the application, so they are written back here.
						if(currentPosition!=0 & MusicId!=0){
							natureBinder.tostary();
							application.setMusic_id(MusicId);
							application.setMusic_name(music_name);
		                }
						natureBinder.notifyActivity();
						listAdapter.notifyDataSetChanged();
					}
				}
			}
	    /**
	     * 接收播放服务广播 - 更新当前进度 和总时间
	     */
	    class ProgressReceiver extends BroadcastReceiver{
			@Override
			public void onReceive(Context context, Intent intent) {
				String vAction = intent.getAction();
				if ("com.example.nature.UPDATE_PROGRESS".equals(vAction)) {
					// Defaults to currentPosition so a missing extra keeps the last value; zero or
					// negative positions are ignored.
					int vCurrent = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", currentPosition);
			    	if(vCurrent>0){
			    		if(music_progress.getVisibility()!=View.VISIBLE){
			    			music_progress.setVisibility(View.VISIBLE);
			    			music_progress1.setVisibility(View.GONE);
			    		}
				    	currentPosition = vCurrent;
					 	// Shows the remaining time, e.g. max 215000 and position 60000 gives
					 	// 155000 ms to format.
					 	tv_music_time.setText(FormatHelper.formatDuration(max-vCurrent));
				    	music_progress.setProgress(vCurrent/1000);
				    	music_progress1.setProgress(vCurrent/1000);
					    // Compares in whole seconds, so any position from 215000 to 215999 ms
					    // reaches a max of 215 and ends the track.
					    if(music_progress.getMax()==vCurrent/1000){
					    	natureBinder.stopPlay();
					    	application.setMusic_id(-1);
					    	application.setMusic_name("");
					    }
					 }
				}else if ("com.example.nature.UPDATE_MUSIC_ID".equals(vAction)) {
					// Falls back to 0 when the extra is missing.
					MusicId = intent.getLongExtra("com.example.nature.UPDATE_MUSIC_ID", 0);
					music_name = intent.getStringExtra("com.example.nature.UPDATE_MUSIC_NAME");
			      	tv_music_name.setText(music_name);
				}else if ("com.example.nature.UPDATE_DURATION".equals(vAction)) {
					max = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
					music_progress.setMax(max/1000);
					music_progress1.setMax(max/1000);
				}else if("com.example.nature.STOP".equals(vAction)){
					music_progress.setVisibility(View.GONE);
					music_progress1.setVisibility(View.VISIBLE);
					
				}else if("com.example.nature.UPDATE_SECONDARYPROGRESS".equals(vAction)){
					int max_c = intent.getIntExtra("com.example.nature.UPDATE_SECONDARYPROGRESS", 0);
					// Converts a buffered percentage to seconds, e.g. max 215000 gives 215, and 40
					// percent gives 215*40/100 = 86; dividing by 1000 first drops the
					// milliseconds.
					int UPDATE_SECONDARYPROGRESS = (max/1000)*max_c/100;
					music_progress.setSecondaryProgress(UPDATE_SECONDARYPROGRESS);
					music_progress1.setSecondaryProgress(UPDATE_SECONDARYPROGRESS);
					// The loading dialog closes once more than 10 percent is buffered.
					if(max_c>10)
						DialogFactory.hideRequestDialog();
				}
			}
		}
	    
	    
	@Override
	protected void onResume() {
		super.onResume();
		initReceiver();
		if(natureBinder != null){
			natureBinder.notifyActivity();
			listAdapter.notifyDataSetChanged();
		}
		cameraManager = new CameraManager(getApplication());

		handler = null;
		
		if (isHasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(scanPreview.getHolder());
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			scanPreview.getHolder().addCallback(this);
		}

		inactivityTimer.onResume();
	}

	@Override
	protected void onPause() {
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		unregisterReceiver(progressReceiver);
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// The callback stays installed when the surface exists, so surfaceDestroyed can still
		// clear isHasSurface.
		if (!isHasSurface) {
			scanPreview.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (natureBinder != null) {
	      unbindService (serviceConnection);
		}
		listAdapter.destroy();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		if (!isHasSurface) {
			isHasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isHasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	private CaptureActivityHandler handler;

	/**
	 * Checks for the site prefix in url plus .html, then cuts the id between the matched path
	 * segment and .html. Later checks overwrite earlier ones: "dest/hotel/42.html" first gives
	 * destid "hotel/42" from the /dest/ check, then event_type 1 and destid "42" from the hotel
	 * check.
	 */
	public void handleDecode(Result rawResult, Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();
		String result = rawResult.getText();
		Log.i("result", result);
		boolean exist=false;
		String url="http://www.scanguide.example";
		if(result.contains(url) && result.contains(".html")){
			exist=true;
			if(result.contains("/dest/")){
				event_type=0;
				destid=result.substring(result.indexOf("dest/")+5, result.indexOf(".html"));
			}
				
			if(result.contains("dest/scenic/")){
				event_type=0;
				destid=result.substring(result.indexOf("scenic/")+7, result.indexOf(".html"));
			}
			if(result.contains("dest/hotel/")){
				event_type=1;
				destid=result.substring(result.indexOf("hotel/")+6, result.indexOf(".html"));
			}
			if(result.contains("dest/food/")){
				event_type=2;
				destid=result.substring(result.indexOf("food/")+5, result.indexOf(".html"));
			}
			if(result.contains("road/")){
			}
			if(result.contains("track/")){
			}
			if(result.contains("panorama/")){
				
			}
			if(result.contains("guide/")){
				event_type=3;
				destid=result.substring(result.indexOf("guide/")+6, result.indexOf(".html"));
			}
			if(result.contains("topic/")){
				
			}
			if(result.contains("line/")){
				event_type=4;
				destid=result.substring(result.indexOf("line/")+5, result.indexOf(".html"));
			}
			// Line codes (4) use their own endpoint and tag; types 0 to 2 share the dest_scenic
			// request.
			if(event_type==0 || event_type==1 || event_type==2){
				DialogFactory.showRequestDialog(this);
				YWDAPI.Get("/dest").setTag("dest_scenic").addParam("destid", destid).addParam("field", "topic,around_topic").setCallback(this).execute();
			 }else if(event_type==3){
				 DialogFactory.showRequestDialog(this);
				 YWDAPI.Get("/guide/get").setTag("get_guide").addParam("guideid", destid).setCallback(this).execute();
			 }else if(event_type==4){
				 DialogFactory.showRequestDialog(this);
				 YWDAPI.Get("/dest/line").setTag("get_line").addParam("lineid", destid).setCallback(this).execute();
			 }
			
		}
        // For an unrecognised code this toasts, then runs onPause and onResume, which close and
        // reopen the camera and re-register the receiver so scanning starts again.
        if(!exist){
			Toast.makeText(getApplicationContext(), R.string.unuse_qr, Toast.LENGTH_LONG).show();
			onPause();
			onResume();
		}

	}
	/**
	 * The picture picked with btn_loc_pic is decoded like a camera frame and handed to handleDecode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || resultCode != RESULT_OK || data == null)
			return;
		try {
			// A null bitmap, or an image with no code, throws here or in decode; the catch turns
			// either into the same toast.
			Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			int width = bitmap.getWidth(), height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			// Copies ARGB pixels row by row, with the stride equal to the width, so
			// RGBLuminanceSource sees the whole image.
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			final Result result = new MultiFormatReader().decode(new BinaryBitmap(
					new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			// Posted so it runs after onResume: an unusable code makes handleDecode pause and resume.
			handler1.post(new Runnable() {
				@Override
				public void run() {
					handleDecode(result, new Bundle());
				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), R.string.unuse_qr, Toast.LENGTH_LONG).show();
		}
	}
    private ArrayList<Lishi> lv_lishi=new ArrayList<Lishi>();
	/**
	 * Needs cameraManager from onResume. Returns early if the camera is already open, and builds
	 * the handler only once per resume. initCrop runs after openDriver because it needs the camera
	 * resolution.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager,
						768);
			}
			initCrop();
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			displayFrameworkBugMessageAndExit();
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		// camera error
		
		Toast.makeText(this, R.string.can_not_open_camera, Toast.LENGTH_LONG).show();
	}

	/**
	 * Posts restart_preview to the decode handler after the delay; does nothing while paused.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
	}

	public Rect getCropRect() {
		return mCropRect;
	}

	/**
	 * 初始化截取的矩形区域
	 */
	private void initCrop() {
		int cameraWidth = cameraManager.getCameraResolution().y;
		int cameraHeight = cameraManager.getCameraResolution().x;

		/** 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		scanCropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// Window coordinates include the status bar, so its height is removed to measure the top
		// inside the container.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = scanCropView.getWidth();
		int cropHeight = scanCropView.getHeight();

		/** 获取布局容器的宽高 */
		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();

		/** 计算最终截取的矩形的左上角顶点x坐标 */
		int x = cropLeft * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的左上角顶点y坐标 */
		int y = cropTop * cameraHeight / containerHeight;

		/** 计算最终截取的矩形的宽度 */
		int width = cropWidth * cameraWidth / containerWidth;
		/** 计算最终截取的矩形的高度 */
		int height = cropHeight * cameraHeight / containerHeight;

		/** 生成最终的截取的矩形 */
		mCropRect = new Rect(x, y, width + x, height + y);

	}

	/**
	 * Reads the status bar dimension id through reflection on the internal resource class; any
	 * failure returns 0, and the crop top is then left unadjusted.
	 */
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			// status bar height not available
		}
		return 0;
	}
	/**
	 * Returns true only when "error" is false and every guide key is present; a missing key throws
	 * JSONException and returns false. detail is left for OnSuccess to pass on.
	 */
	private boolean guidedetail(String result){
		JSONObject j_jsondata = null;
		try {
			j_jsondata = new JSONObject(result);
			boolean b_error = j_jsondata.getBoolean("error");
			if (!b_error) { 
			   	  JSONObject j_guide=new JSONObject(j_jsondata.getString("guide"));
			   	  detail=new GuideDetail(j_guide.getString("guideid"),
			   			                 j_guide.getString("title"),
			   			                 j_guide.getString("summary"),
			   			                 j_guide.getString("cover"),
			   			                 j_guide.getString("content"),
			   			                 j_guide.getString("dests"),
			   			                 j_guide.getString("photogroups"),
			   			                 j_guide.getString("photo_count"),
			   			                 j_guide.getString("videos"),
			   			                 j_guide.getString("audios"));
			   	  return true;
				} else {
				     return false;
				}
		} catch (JSONException e) {
		}
        return false;
	}
	
	/**
	 * Clears line_data first, so it holds exactly one map after a successful parse.
	 */
	private boolean listLine(String result){
		JSONObject j_jsondata;
		try {
			j_jsondata = new JSONObject(result);
			boolean b_error = j_jsondata.getBoolean("error");
			if (!b_error) {
				line_data.clear();
				String line=j_jsondata.getString("line");
				JSONObject j_line=new JSONObject(line);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lineid", j_line.getString("lineid"));
				map.put("title",j_line.getString("title"));
				map.put("hour",j_line.getString("hour"));
				map.put("km",j_line.getString("km"));
				map.put("memo",j_line.getString("memo"));
				map.put("dests",j_line.getString("dests"));
				line_data.add(map);
				type=1;
				return true;
			}else {
				return false;
			}
		} catch (JSONException e) {
			type=2;
		}
		return false;
	}
	
	 /**
	  * Removes every character in the class in one pass, e.g. "a b/c" becomes "abc".
	  */
	 public static String stringFilter(String str) throws PatternSyntaxException {
		  
		 // 过滤掉 /、\、:、*、?、<、>、|、"、换行、制表符和空格
		 String regEx = "[/\\:*?<>|\"\n\t ]";
		 Pattern p = Pattern.compile(regEx);
		 Matcher m = p.matcher(str);
		 return m.replaceAll(""); 
	  }
	@Override
	public void onFailure(String response, int statusCode, YWDAPI.Request request) {
		handler1.sendMessage(handler1.obtainMessage(1));
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		if(request.getTag() == "dest_scenic"){
			scenic_main_contents=JSONContents.ScenicMainContents(response.toString());
			if(scenic_main_contents!=null){
				 SetContent.setScenic_contents(scenic_main_contents);
				 startActivity(new Intent(ZXingCaptureActivity.this, LastScenicActivity.class));
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "get_guide"){
		   if(guidedetail(response.toString())){
			 	Bundle bundle=new Bundle();
				bundle.putSerializable("detail", detail);
				Intent intent=new Intent(this, ExplainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
		   }else{
			   handler1.sendMessage(handler1.obtainMessage(1));
		   }
		   DialogFactory.hideRequestDialog();
		}else if(request.getTag() == "get_line"){
			if(listLine(response.toString())){
				Intent intent=new Intent(ZXingCaptureActivity.this, LineDetailActivity.class);
				intent.putExtra("line_content", line_data);
				intent.putExtra("", 0);
				startActivity(intent);
			}else{
				handler1.sendMessage(handler1.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so messages run on the main
	 * looper. What 1 reports a network failure and hides the dialog; what 2 shows the data error
	 * toast.
	 */
	private Handler handler1= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DialogFactory.hideRequestDialog();
				Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();	
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();	
				break;
			default:
				break;
			}
		}
	};
}
