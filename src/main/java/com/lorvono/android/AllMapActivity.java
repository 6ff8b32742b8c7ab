/*
 * Shows a panorama web page in a WebView and drives it through a JavaScript bridge, a list of the
 * panorama's destinations, and per-destination audio played through a bound NatureService. The
 * page calls MyJSI: panoready makes the activity name the panorama to open, panorama fetches that
 * panorama's data, and dest and panotouched show or hide a detail card. Panorama data comes from
 * the network or from the copy saved on the last success, and it fills dests, lvdata and musicList
 * together; the list, the card and the play button then read those by index. Bridge methods touch
 * views only through handler or runOnUiThread. Panorama files and /image/ resources are served to
 * the page from CacheDir, with images downloaded there on first use.
 */
package com.lorvono.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.Audios;
import com.quanotec.bean.Dest;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.MusicLoader.MusicInfo;
import com.quanotec.media.NatureService;
import com.quanotec.media.NatureService.NatureBinder;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllMapActivity extends Activity implements YWDAPI.RequestCallback {
	private ImageButton btn_photo, btn_all_jindian, btn_back, btn_play;
	private WebView wv_map;
	private Bundle getBundle;
	private TextView tv_title, tv_no_dest, tv_check_name;
	private YWDScenic scenic_main_contents,scenic_contents;
	private LinearLayout lay_all_dest;
	private RelativeLayout lay_dest_detail;
	/**
	 * Static, so the last panorama id carries over into later instances of this activity in the
	 * same process; onCreate overwrites it from the intent and the bridge's panorama call updates
	 * it.
	 */
	private static String panoramaid = "";
	/**
	 * dests, lvdata and musicList are cleared and refilled together by getPanorama and
	 * getPanoramaFromSD; dests backs the detail card lookup by id.
	 */
	private List<Dest> dests = new ArrayList<Dest>();
	/**
	 * destids holds the destination currently shown or requested, set by the bridge's dest call or
	 * a list tap; title is the panorama name shown in the header.
	 */
	private String title = "", panoramas,destids;
	
	private PopupWindow popupwindow;
	private ListView lv_dest;
	/**
	 * Index into musicList of the selected destination's first track, or -1 when it has none.
	 */
	private int posi = -1;
	/**
	 * One row per destination with keys dest_name, name, destid, cover and audio; audio is the
	 * musicList index of that destination's first track, or -1. Example: destinations with 2, 0
	 * and 1 tracks get 0, -1 and 2.
	 */
	private ArrayList<HashMap<String, Object>> lvdata=new ArrayList<HashMap<String, Object>>();
	/**
	 * Click counter for the list button; its parity decides whether the next click opens or closes
	 * the list, and a list tap resets it to 0.
	 */
	private int num = 0;
	private YWDApplication app;
	private ImageView img_dest_cover;
	private AudioManager mAudioMgr;
	/**
	 * Path of the saved panorama text file for the current id; onFailure checks it to fall back to
	 * offline data.
	 */
	private String filename = "";
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
	/**
	 * Flat list of every destination's tracks in list order; lvdata's audio values index into it.
	 */
	private List<MusicInfo> musicList = new ArrayList<MusicInfo>();
	private NatureBinder natureBinder;
	/**
	 * Created on the main thread, so messages sent from bridge methods, which run off the main
	 * thread, are handled where views may be changed. Codes: 1 network toast, 2 data error toast,
	 * 3 show the card for destids, 4 hide the card, 5 rebuild the list, 6 update the title.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.net_not_work,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				lay_dest_detail.setVisibility(View.VISIBLE);
				Dest tmpDest = null;
				// The loop keeps going after a match, so with duplicate ids the last matching
				// destination is shown.
				for (int i = 0; i < dests.size(); i++) {
					if(dests.get(i).getDestid().equals(destids)){
						tmpDest = dests.get(i);
					}
				}
				// An id not in the current data, for example before any panorama data has loaded,
				// hides the card instead.
				if (tmpDest == null) {
					lay_dest_detail.setVisibility(View.GONE);
					break;
				}
				posi = audioPosition(destids);
				// A cover string of 4 characters or fewer is treated as no image and shows the
				// placeholder.
				if (tmpDest.getCover().length()>4) {
					YWDImage.Create(AllMapActivity.this, tmpDest.getCover(), 350, 350, 1, 50).into(img_dest_cover);
				}else {
					img_dest_cover.setImageResource(R.drawable.no_pic);
				}
				tv_check_name.setText(tmpDest.getName());
				if (posi >= 0) {
					btn_play.setVisibility(View.VISIBLE);
					// The selected icon appears only when the service is playing and the playing
					// track id equals this destination's first track; & binds tighter than &&, so
					// the null check still guards isPlaying.
					if (natureBinder != null && natureBinder.isPlaying() &musicList.get(posi).getId() == app.getMusic_id()) {
						btn_play.setImageResource(R.drawable.linemap_audio_selected);
					}else {
						btn_play.setImageResource(R.drawable.icon_line_ting);
					}
				}else {
					btn_play.setVisibility(View.GONE);
				}
				break;
			case 4:
				lay_dest_detail.setVisibility(View.GONE);
				break;
			case 5:
				listAllDest();
				break;
			case 6://title
				// Unlike onCreate, a dash is inserted between the app name and the panorama name.
				tv_title.setText(getString(R.string.app_title_name)+"-"+title);
				break;
			default:
				break;
			}
		};
	};
	private ProgressReceiver progressReceiver;
	private int currentPosition;
	private long MusicId;
	private int currentMax;
	/**
	 * Last positive playback position received; compared with the next one to notice playback that
	 * has stopped advancing.
	 */
	private int musictime=-1;
	/**
	 * Paired with unregisterReceiver in onPause, so the receiver exists only while the activity is
	 * resumed; each call creates a new receiver.
	 */
	private void registerReceiver(){
		progressReceiver = new ProgressReceiver();
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.example.nature.UPDATE_PROGRESS");
	    filter.addAction("com.example.nature.UPDATE_DURATION");
	    filter.addAction("com.example.nature.UPDATE_MUSIC_ID");
	    filter.addAction("com.example.nature.UPDATE_SECONDARYPROGRESS");
	    registerReceiver(progressReceiver, filter);
	}
	/**
	 * Receives playback updates broadcast by the service; only UPDATE_PROGRESS and
	 * UPDATE_SECONDARYPROGRESS change behavior, the other two only store values.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.example.nature.UPDATE_PROGRESS".equals(action)){
				int currentPosition = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
				if(currentPosition>0){
					AllMapActivity.this.currentPosition = currentPosition;
					// When two consecutive progress broadcasts carry the same positive position,
					// playback is stopped and the shared track id and name are cleared. Example:
					// 4200 then 4200 stops; 4200 then 4700 just stores 4700.
					if (musictime==currentPosition) {
						natureBinder.stopPlay();
						app.setMusic_id(-1);
						app.setMusic_name("");
						btn_photo.setImageResource(R.drawable.meun_3);
					}else {
						musictime = currentPosition;
					}
				}
			}else if ("com.example.nature.UPDATE_MUSIC_ID".equals(action)) {
			    AllMapActivity.this.MusicId = intent.getLongExtra("com.example.nature.UPDATE_MUSIC_ID", 0);
			}else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
			    AllMapActivity.this.currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
			}else if("com.example.nature.UPDATE_SECONDARYPROGRESS".equals(action)){
				int secondaryPosition  = intent.getIntExtra("com.example.nature.UPDATE_SECONDARYPROGRESS", 0);
				// A secondary progress above 50 hides the waiting dialog that the play button
				// shows before starting.
				if(secondaryPosition>50){
					DialogFactory.hideRequestDialog();
				}
			}
	  }
	}
	/**
	 * natureBinder stays null until the bind completes, so code that runs before then sees null.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			natureBinder = (NatureService.NatureBinder) service;
		}
	};
	private void connectToNatureService() {
		Intent intent = new Intent(this, NatureService.class);
		// Bound through the application context; onDestroy unbinds through the same context.
		getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	/**
	 * Root for files served to the page; panorama paths and cached images resolve below it, and
	 * isInsideCacheDir keeps lookups within it.
	 */
	public static File CacheDir = new File(Configs.getFiles() + "offlinedata/");
	@SuppressLint("NewApi")
	private void  requestAudioFocus(){
	    // Audio focus requests are skipped on API level 7 and below, matching the focus listener
	    // that onCreate creates only above that level.
	    if (Build.VERSION.SDK_INT <= 7) {
	        return;
	    }
	    if (this.mAudioMgr == null)
	    	this.mAudioMgr = ((AudioManager) this.app.getSystemService(Context.AUDIO_SERVICE));
	    if (this.mAudioMgr != null){
	        this.mAudioMgr.requestAudioFocus(this.mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, 1);
	    }
	}
	
	@Override
	public void onResume(){
	    Log.v("", "OnResume");
	    super.onResume();
	    registerReceiver();
	}
	@Override
	public void onPause(){
		Log.v("", "OnPause unregister progress receiver");
		super.onPause();
		// Removes the receiver registered in onResume, so progress broadcasts are not handled
		// while paused.
		unregisterReceiver(progressReceiver);
	}
	@Override
	public void onDestroy(){
		Log.v("", "Destroy");
		super.onDestroy();
		// Unbinds only once a connection has delivered the binder.
		if(this.natureBinder != null){
			getApplicationContext().unbindService(serviceConnection);
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_all_map);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		wv_map = (WebView) findViewById(R.id.wv_map);
		app = (YWDApplication) getApplicationContext();
		if (Build.VERSION.SDK_INT > 7) {
		    mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener(){
		    @Override
		    public void onAudioFocusChange(int focusChange) {
		    // Playback is stopped only on a permanent focus loss; transient losses leave it
		    // playing.
		    if ((focusChange == AudioManager.AUDIOFOCUS_LOSS) && natureBinder.isPlaying())
		    	natureBinder.stopPlay();
		    }
		    };
		}
		this.connectToNatureService();

		// Clears the shared exit flag that onStart checks, so an earlier exit request does not
		// close this new instance.
		app.setExit(false);
		tv_check_name = (TextView) findViewById(R.id.tv_check_name);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		btn_play.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Looks the track up again because destids may have changed since the card was
				// shown.
				posi = audioPosition(destids);
				if (posi < 0 || natureBinder == null) {
					return;
				}
				// Toggles playback. If the playing track is this one, it is stopped and the shared
				// id cleared. Otherwise audio focus is taken and this destination's first track
				// starts. The dialog shown here is hidden by the receiver once secondary progress
				// passes 50.
				if (natureBinder.isPlaying()&musicList.get(posi).getId() == app.getMusic_id()) {
					natureBinder.stopPlay();
					app.setMusic_id(-1);
					app.setMusic_name("");
					btn_play.setImageResource(R.drawable.icon_line_ting);
				}else {
					requestAudioFocus();
					DialogFactory.showRequestDialog(AllMapActivity.this);
	        	    natureBinder.startPlay(0,0, musicList.get(posi));
					app.setMusic_id(musicList.get(posi).getId());
					app.setMusic_name(musicList.get(posi).getTitle());
					btn_play.setImageResource(R.drawable.linemap_audio_selected);
				}
			}
		});
		tv_no_dest = (TextView) findViewById(R.id.tv_no_dest);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_all_jindian = (ImageButton) findViewById(R.id.btn_all_jindian);
		btn_photo = (ImageButton) findViewById(R.id.btn_photo);
		lv_dest = (ListView) findViewById(R.id.lv_dest);
		lay_all_dest = (LinearLayout) findViewById(R.id.lay_all_dest);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the shared exit flag, which onStart checks, before finishing.
				app.setExit(true);
				finish();
			}
		});
		// Values -1 and 1 both pick the _en images; a value not listed keeps the layout's
		// backgrounds.
		int languageType = YWDApplication.util.getLanguage();
		switch (languageType) {
		case -1:
			btn_photo.setBackground(getResources().getDrawable(R.drawable.ic_panorama_camera_en));
			btn_all_jindian.setBackground(getResources().getDrawable(R.drawable.ic_panorama_list_en));
			break;
		case 0:
			btn_photo.setBackground(getResources().getDrawable(R.drawable.btn_pashe));
			btn_all_jindian.setBackground(getResources().getDrawable(R.drawable.btn_yilan));
			break;
		case 2:
			btn_photo.setBackground(getResources().getDrawable(R.drawable.ic_panorama_camera_ja));
			btn_all_jindian.setBackground(getResources().getDrawable(R.drawable.ic_panorama_list_ja));
			break;
		case 3:
			btn_photo.setBackground(getResources().getDrawable(R.drawable.ic_panorama_camera_ko));
			btn_all_jindian.setBackground(getResources().getDrawable(R.drawable.ic_panorama_list_ko));
			break;
		case 1:
			btn_photo.setBackground(getResources().getDrawable(R.drawable.ic_panorama_camera_en));
			btn_all_jindian.setBackground(getResources().getDrawable(R.drawable.ic_panorama_list_en));
			break;
		default:
			break;
		}
		btn_all_jindian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Even counts rebuild the list from lvdata and open it; odd counts close it.
				// Either way the detail card is hidden.
				if (num % 2 == 0) {
					listAllDest();
					lay_all_dest.setVisibility(View.VISIBLE);
				} else {
					lay_all_dest.setVisibility(View.GONE);
				}
				lay_dest_detail.setVisibility(View.GONE);
				
				num++;
				
			}
		});
		btn_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				// A map string of 6 characters or fewer is taken as no map, and nothing opens.
				if (scenic_main_contents.getMap().length() > 6) {
					Intent intent = new Intent(AllMapActivity.this,BrowseAllDestMapActivity.class);
					try {
						JSONObject jo = new JSONObject(scenic_main_contents.getMap());// "center":[66,64],"size":[126,200]
						// The center and size arrays are read as two integers each, and size is
						// passed as width then height. If a key is missing, the exception is
						// printed and the activity still starts with only the extras put so far.
						JSONArray jsonArray = new JSONArray(jo.getString("center"));
						int c1 = Integer.valueOf(jsonArray.get(0).toString());
						int c2 = Integer.valueOf(jsonArray.get(1).toString());
						JSONArray jsonArray2 = new JSONArray(jo.getString("size"));
						int s1 = Integer.valueOf(jsonArray2.get(0).toString());
						int s2 = Integer.valueOf(jsonArray2.get(1).toString());
						bundle.putString("panoramaid", panoramaid);
						bundle.putString("mapUrl", jo.getString("path"));
						bundle.putInt("center1", c1);
						bundle.putInt("center2", c2);
						bundle.putInt("size_height", s2);
						bundle.putInt("size_width", s1);
						bundle.putSerializable("zqlj_scenic", scenic_main_contents);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		lay_dest_detail = (RelativeLayout) findViewById(R.id.lay_dest_detail_all);
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(AllMapActivity.this);
				// The response arrives in OnSuccess under the tag get_dest, which opens the
				// destination screen; a failure shows the network toast.
				YWDAPI.Get("/dest").setTag("get_dest").addParam("destid", destids).addParam("field", "topic,around_topic").setCallback(AllMapActivity.this).execute();
			}
		});
		img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
		getBundle = getIntent().getExtras();
		// The scenic content must already be stored in SetContent; its panorama list is written to
		// disk before the page loads.
		scenic_main_contents = SetContent.getShouye_scenic_content();
		panoramas = scenic_main_contents.getPanoramas();
		savePanorama(panoramas);
		// The launching intent must carry panoramaid and title extras.
		panoramaid = getBundle.getString("panoramaid");
		title = getBundle.getString("title");
		tv_title.setText(getString(R.string.app_title_name)+title);
		wv_map.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_map.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AllMapActivity.this);
				builder.setTitle(R.string.alert);
				builder.setMessage(message);

				builder.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).setNegativeButton(R.string.api_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
									}
								}).create();

				builder.show();
				// 返回false，webView不会消耗掉此事件，回自动调用系统api,显示确认框
				return false;
			}
		});
		// Registered before loadUrl, so the page can reach the ywdpanorama object from its first
		// script.
		wv_map.addJavascriptInterface(new MyJSI(this), "ywdpanorama");
		// Link handling and resource interception for the page come from this client.
		wv_map.setWebViewClient(new webViewClient());

		wv_map.getSettings().setJavaScriptEnabled(true);
		wv_map.loadUrl("http://www.tourguide.example/panorama/index.html");
		wv_map.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	}

	/**
	 * Sizes the list panel at 50 dp per row up to 7 rows, then caps it at 350 dp and lets the list
	 * scroll. Example: 3 rows give 150 dp and 10 rows give 350 dp; no rows give a 50 dp panel with
	 * the empty text instead of the list. A new adapter is set on each call.
	 */
	private void listAllDest() {

		int duo = lvdata.size();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lay_all_dest
				.getLayoutParams();
		if (duo == 0) {
			lp.height = DensityUtils.dp2px(getApplicationContext(), 50) ;
			lv_dest.setVisibility(View.GONE);
			tv_no_dest.setVisibility(View.VISIBLE);
			lay_all_dest.setLayoutParams(lp);
		} else {
			if (duo <= 7) {
				lp.height = DensityUtils.dp2px(getApplicationContext(),
						duo * 50) ;
			} else {
				lp.height = DensityUtils.dp2px(getApplicationContext(), 350) ;
			}

			lv_dest.setVisibility(View.VISIBLE);
			tv_no_dest.setVisibility(View.GONE);
			lay_all_dest.setLayoutParams(lp);
			SimpleAdapter lvdadpter = new SimpleAdapter(getApplicationContext(), lvdata, R.layout.list_all_dest_adapter, new String[]{"dest_name","name"}, new int[]{R.id.tv_title,R.id.tv_name});
			lv_dest.setAdapter(lvdadpter);
			lv_dest.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// A tap fills the same card as the bridge's dest call but takes the data from
					// the row. It then closes the list and resets num, so the next list-button
					// click opens it again.
					destids = lvdata.get(position).get("destid").toString();
					if (audioPosition(destids) >= 0) {
						btn_play.setVisibility(View.VISIBLE);
					}else {
						btn_play.setVisibility(View.GONE);
					}
					lay_dest_detail.setVisibility(View.VISIBLE);
					if (lvdata.get(position).get("cover").toString().length()>4) {
						YWDImage.Create(AllMapActivity.this, lvdata.get(position).get("cover").toString(), 350, 350, 1, 50).into(img_dest_cover);
					}else {
						img_dest_cover.setImageResource(R.drawable.no_pic);
					}
					tv_check_name.setText(lvdata.get(position).get("name").toString());
					lay_all_dest.setVisibility(View.GONE);
					num = 0;
				}
			});

		}
	}

	/**
	 * Linear scan over lvdata; returns the musicList index of the destination's first track, or -1
	 * when the id is not listed or has no tracks.
	 */
	private int audioPosition(String destid) {
		for (HashMap<String, Object> map : lvdata) {
			if (map.get("destid").equals(destid)) {
				return (Integer) map.get("audio");
			}
		}
		return -1;
	}

	/**
	 * Builds a 60 by 60 dp popup. Touching it or either of its two images dismisses it and clears
	 * the field, so a new popup has to be built before one can be shown again.
	 */
	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		int width = DensityUtils.dp2px(this, 60);
		int height = DensityUtils.dp2px(this, 60);
		popupwindow = new PopupWindow(customView, width, height);
		popupwindow.setAnimationStyle(R.style.AnimationFade);
		customView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		ImageView img_map = (ImageView) customView.findViewById(R.id.btn_map);
		ImageView img_list = (ImageView) customView.findViewById(R.id.btn_list);
		img_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
		img_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
			}
		});
	}

	/**
	 * Rebuilds the three lists from the panorama JSON that getPanorama saved; onFailure uses it. A
	 * JSON error is swallowed, leaving whatever entries were parsed before it.
	 */
	private void getPanoramaFromSD(String panorama_id, String p_filename) {
		dests.clear();
		lvdata.clear();
		musicList.clear();
		String panoramas = Utils.file2String("utf-8", p_filename);
		try {
			JSONObject jo = new JSONObject(panoramas);
			JSONArray array = new JSONArray(jo.getString("dests"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject tjo = (JSONObject) array.opt(i);
				Dest dest = new Dest(tjo.getString("destid"),tjo.getString("name"),tjo.getString("cover"));
				dests.add(dest);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("dest_name", title);
				map.put("name", tjo.getString("name"));
				map.put("destid", tjo.getString("destid"));
				map.put("cover", tjo.getString("cover"));
				List<Audios> audioss = DensityUtils.set_audios(tjo.getString("audios"));
				// Records where this destination's tracks will start before appending them, so the
				// index points at its first track.
				map.put("audio", audioss.size() > 0 ? musicList.size() : -1);
				for (int j = 0; j < audioss.size(); j++) {
					MusicLoader.MusicInfo musicInfo = new MusicLoader.MusicInfo(Integer.valueOf(audioss.get(j).getMediaid()), audioss.get(j).getTitle(), "", Integer.valueOf(audioss.get(j).getDuration()), 0, audioss.get(j).getType(), audioss.get(j).getPath());
					musicList.add(musicInfo);
				}
				lvdata.add(map);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Keeps navigation on the panorama host inside the WebView and hands any other host to the
	 * system.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Example: a link on the same host loads in place. Any other host starts ACTION_VIEW;
			// if that throws, the exception is printed and the WebView still does not load the
			// link.
			if (!"www.tourguide.example".equals(Uri.parse(url).getHost())) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			view.loadUrl(url);
			return true;
		}
		@SuppressWarnings("deprecation")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
			Log.e("sssss", url);
			// panorama resources are served from the offline data directory
			try {
				Uri uri = Uri.parse(url);
				String filePath = uri.getPath();
				// Maps both URL forms onto one file. Example: /android/panorama/p/a.jpg becomes
				// CacheDir/panorama/p/a.jpg, because every "android/" in the joined path is
				// removed.
				if(filePath.startsWith("/panorama/") || filePath.startsWith("/android/panorama/")){
					String tmpPath = AllMapActivity.CacheDir + filePath;
					if(tmpPath.contains("android")){
						tmpPath = tmpPath.replace("android/", "");
					}
					File file = new File(tmpPath);
					// A path that resolves outside CacheDir, for example through "..", is not
					// served from disk, and the WebView handles the request itself.
					if (!isInsideCacheDir(file)) {
						return null;
					}
					// The MIME type comes from the first matching substring of the full URL, so
					// the order of checks matters, and anything unmatched is sent as HTML. If the
					// file is missing, the FileNotFoundException is caught below; since the path
					// is not under /image/, null then lets the WebView load it from the network.
					if (url.contains(".png")) {
						return new WebResourceResponse("image/png", "utf-8", new FileInputStream(file));
					}else if (url.contains(".jpg")||url.contains(".jpeg")) {
						return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(file));
					}else if (url.contains(".gif")) {
						return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(file));
					}else if (url.contains(".xml")) {
						return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(file));
					}else if (url.contains(".js")) {
						return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(file));
					}else {
						return new WebResourceResponse("text/html", "utf-8", new FileInputStream(file));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// remote images are cached under the same path below CacheDir
			String fileName = url.contains(
					"http://www.tourguide.example/image") ? CacheDir
					+ url.replace("http://www.tourguide.example/image", "")
					: CacheDir
					+ url.replace("http://www.test.tourguide.example/image","");
			
			if(url.startsWith("http://") && Uri.parse(url).getPath().startsWith("/image/")){
				try {
					if (!isInsideCacheDir(new File(fileName))) {
						return null;
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					return null;
				}
				try {

					URL serverPath = new URL(url);
					// download the file unless it is already cached
					File tmpFile = new File(fileName);
					// An existing file is reused as is; it is not fetched again.
					if(!tmpFile.exists()){
						if (!tmpFile.getParentFile().exists()) {
							tmpFile.getParentFile().mkdirs();
						}
						InputStream input = serverPath.openConnection().getInputStream();
						FileOutputStream output = null;
						// done stays false if reading or writing fails, so the finally block
						// closes the stream and deletes the partial file rather than leaving a
						// truncated image to be served next time.
						boolean done = false;
						try {
							output = new FileOutputStream(tmpFile);
							byte[] buffer = new byte[1024 * 4];
							int temp;
							while ((temp = input.read(buffer)) != -1) {
								output.write(buffer, 0, temp);
							}
							output.flush();
							output.close();
							done = true;
						} finally {
							if (!done) {
								if (output != null) {
									try {
										output.close();
									} catch (IOException e2) {
									}
								}
								tmpFile.delete();
							}
							input.close();
						}
					}
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// If the download failed, the file is absent and FileInputStream throws, and null
				// then lets the WebView fetch the URL itself.
				try {
					File tmpFile = new File(fileName);
					if (url.contains(".png")) {
						return new WebResourceResponse("image/png", "utf-8", new FileInputStream(tmpFile));
					}else if (url.contains(".jpg")||url.contains(".jpeg")) {
						return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(tmpFile));
					}else if (url.contains(".gif")) {
						return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(tmpFile));
					}else if (url.contains(".xml")) {
						return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(tmpFile));
					}else if (url.contains(".js")) {
						return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(tmpFile));
					}else {
						return new WebResourceResponse("text/html", "utf-8", new FileInputStream(tmpFile));
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			return null;

		}

		/**
		 * Adds a trailing separator before the prefix test so that a sibling such as offlinedata2
		 * does not count as inside offlinedata; canonical paths resolve ".." and links first.
		 */
		private boolean isInsideCacheDir(File file) throws IOException {
			String base = AllMapActivity.CacheDir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}
	}

	public class MyJSI {
		private Context mContext;

		public MyJSI(Context context) {
			this.mContext = context;

		}
		
		@JavascriptInterface
		public void panotouched() {
			handler.sendMessage(handler.obtainMessage(4));
		}

		@JavascriptInterface
		public void panoready() {
			// The page reports that it has loaded, and the activity answers by calling the page's
			// panorama function with the current id, inserted into the script unquoted.
			Log.e("qwe", "ready");
			AllMapActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					wv_map.loadUrl("javascript:panorama(" + panoramaid + ")");
				}
			});
		}

		@JavascriptInterface
		public void dest(String destid) {
			// destids is written here on the bridge thread and read by the handler on the main
			// thread.
			destids = destid;
			handler.sendMessage(handler.obtainMessage(3));
		}

		@JavascriptInterface
		public void panorama(final String panorama_id,String name) {
			Log.e("qwqewq", "panorama  " + panorama_id);
			// Rejects ids whose saved-file path would leave the panorama directory, for example
			// one containing "../"; such a call changes nothing.
			if (!isInsidePanoramaDir(DBDIR1 + panorama_id + ".txt")) {
				return;
			}
			// An empty name keeps the current title.
			if (name.length()>0) {
				title = name;
				handler.sendMessage(handler.obtainMessage(6));
			}
			panoramaid = panorama_id;
			// filename is set before the request so that onFailure can fall back to this
			// panorama's saved copy.
			filename = DBDIR1 + panorama_id + ".txt";
			YWDAPI.Get("/panorama/get").setTag("get_panorama").addParam("panoramaid", panorama_id).setCallback(AllMapActivity.this).execute();
			Log.e("qwqewq", "panorama  " + panorama_id);
			AllMapActivity.this.runOnUiThread(new Runnable() {
				public void run() {

					// Runs whatever the request's outcome.
					wv_map.loadUrl("javascript:goPanorama(" + panorama_id + ")");
				}
			});

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Finishes as soon as the activity starts again while the shared exit flag is set.
		if (app.isExit()) {
			finish();
		}
	}

	/**
	 * Saved panorama files live here: <id>.txt holds the JSON from /panorama/get and <id>.xml the
	 * XML written by savePanorama.
	 */
	private static final String DBDIR1 = Configs.getFiles() + "offlinedata/panorama/";
	/**
	 * Compares canonical paths with a trailing separator, so only paths strictly below DBDIR1
	 * pass; an IOException counts as outside.
	 */
	private static boolean isInsidePanoramaDir(String path) {
		try {
			return new File(path).getCanonicalPath().startsWith(new File(DBDIR1).getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	private void savePanorama(String panoramas) {
		try {
			JSONArray arrays = new JSONArray(panoramas);
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject object = (JSONObject) arrays.opt(i);

				String filename = DBDIR1 + object.getString("panoramaid") + ".xml";
				if (!isInsidePanoramaDir(filename)) {
					continue;
				}
					String xml = object.getString("xml");
					String xml1 = xml.substring(0, xml.indexOf("<image>"));
					String xml2 = xml.substring(xml.indexOf("<image>"), xml.length());
					xml2 = xml2.replaceAll("jpg\" />","jpg@512w_512h.jpg\" />");
					xml = xml1 + xml2;
					Utils.string2File(xml, filename);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String errString, int errNo, YWDAPI.Request request) {
		// The toast is sent for every failed request, including get_dest.
		handler.sendMessage(handler.obtainMessage(1));
		// Without the network, the panorama saved by an earlier /panorama/get is listed.
		if (request.getTag() == "get_panorama" && new File(filename).exists()) {
			getPanoramaFromSD(panoramaid, filename);
			handler.sendMessage(handler.obtainMessage(5));
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void OnSuccess(JsonObject var, YWDAPI.Request request) {
		// A get_dest response opens the destination screen. Any other response is parsed as
		// panorama data, and the list is rebuilt only when that parse succeeds.
		if (request.getTag() == "get_dest") {
			scenic_contents = JSONContents.ScenicMainContents(var.toString());
			if (scenic_contents != null) {
				// The parsed content reaches LastScenicActivity through SetContent, not through
				// the intent.
				SetContent.setScenic_contents(scenic_contents);
				startActivity(new Intent(
						AllMapActivity.this,
						LastScenicActivity.class));
			} else {
				handler.sendMessage(handler.obtainMessage(2));
			}
			DialogFactory.hideRequestDialog();
		}else if (getPanorama(var.toString())) {
			handler.sendMessage(handler.obtainMessage(5));
		}
	}
	/**
	 * Clears and refills the three lists from a response whose error field is the string "false",
	 * and returns true in that case. The panorama object is saved to <panoramaid>.txt before its
	 * destinations are parsed, so getPanoramaFromSD can rebuild the same lists offline. Any other
	 * error value returns false with the lists empty; a JSON error part way returns false and
	 * keeps the entries parsed so far.
	 */
	private boolean getPanorama(String panoramas) {
		dests.clear();
		musicList.clear();
		lvdata.clear();
		try {
			JSONObject jo = new JSONObject(panoramas);
			if (jo.getString("error").equals("false")) {
				String panorama = jo.getString("panorama");
				jo = new JSONObject(panorama);
				String p_filename = DBDIR1 + panoramaid + ".txt";
				Utils.string2File(panorama, p_filename);
				JSONArray array = new JSONArray(jo.getString("dests"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject tjo = (JSONObject) array.opt(i);
					Dest dest = new Dest(tjo.getString("destid"),tjo.getString("name"),tjo.getString("cover"));
					dests.add(dest);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("dest_name", title);
					map.put("name", tjo.getString("name"));
					map.put("destid", tjo.getString("destid"));
					map.put("cover", tjo.getString("cover"));
					List<Audios> audioss = DensityUtils.set_audios(tjo.getString("audios"));
					map.put("audio", audioss.size() > 0 ? musicList.size() : -1);
					for (int j = 0; j < audioss.size(); j++) {
						MusicLoader.MusicInfo musicInfo = new MusicLoader.MusicInfo(Integer.valueOf(audioss.get(j).getMediaid()), audioss.get(j).getTitle(), "", Integer.valueOf(audioss.get(j).getDuration()), 0, audioss.get(j).getType(), audioss.get(j).getPath());
						musicList.add(musicInfo);
					}
					lvdata.add(map);
				}
				return true;
			}
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public void onBackPressed() {
		// Sets the shared exit flag as the back button does, so onStart finishes this activity if
		// it is started again while the flag is set.
		app.setExit(true);
		super.onBackPressed();
	}
}
