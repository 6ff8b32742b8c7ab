/*
 * Builds the rows of a line's destination list, one row per HashMap in listData, each with name,
 * number, colour, cover, media panels and click handlers. For each row it parses the audios,
 * videos and objects strings into lists. Its handlers play audio through the NatureService binder,
 * open videos and 3D urls in other activities, or fetch destination data over YWDAPI before
 * starting a detail screen. Visits are tracked in the application's line_lishi list: a row is
 * drawn as visited when its destid is there, and the audio, read and more handlers add it. The
 * binder arrives later through serviceConnection, and several handlers return early while
 * natureBinder is still null.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.UiSettings;
import com.google.gson.JsonObject;
import com.lorvono.android.HttpHomeActivity;
import com.lorvono.android.LastScenicActivity;
import com.lorvono.android.LineDestIntroActivity;
import com.lorvono.android.NextLineActivity;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.Audios;
import com.quanotec.bean.LineLishi;
import com.quanotec.bean.LineObject;
import com.quanotec.bean.Videos;
import com.quanotec.bean.YWDScenic;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.NatureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row adapter for the destinations of one line. The first row also carries the line header taken
 * from the bundle. Each row can list audio, video and 3D links and open detail screens. It binds
 * NatureService and registers a broadcast receiver as soon as it is built; des() unregisters the
 * receiver and undoes the binding, the latter only after the service has connected.
 */
public class ListViewLineDestAdapter extends BaseAdapter implements YWDAPI.RequestCallback{
	/**
	 * Row whose lay_more panel is shown; the initial -1 matches no row, so every panel starts
	 * hidden.
	 */
	private int selectIndex = -1;
	/**
	 * Kept as passed in. Each map must hold zuijin, destid, name, audios, videos and objects,
	 * because getView calls toString on each of them and a missing key gives NullPointerException.
	 */
	ArrayList<HashMap<String, Object>> listData;
	Context mContext;
	/**
	 * Non-null from the constructor until des(), which sets it back to null.
	 */
	private ProgressReceiver progressReceiver; 
	/**
	 * Index in lv_music of the last track started from any row; it lives on the adapter, so all
	 * rows share it. -1 means none.
	 */
	private int vadio_position = -1;
	private TextView tv_time ;
	private UiSettings mUiSettings; 
	Bitmap iconBitmap;
	/**
	 * Last positive progress value received from an UPDATE_PROGRESS broadcast.
	 */
	private int currentPosition ;
	/**
	 * destid of the row whose lin_more was tapped, stored just before the dest_scenic request.
	 */
	private String destid;
	private Dialog mDialog = null;

	private LayoutInflater mInflater;
	/**
	 * Source of the line header. Row 0 reads title, memo, hour and km from it, and km is treated
	 * as whole metres.
	 */
	private Bundle getBundle;
	/**
	 * Selected index in the horizontal video list for items of type audio; -1 when none. Like
	 * vadio_position, it is shared by all rows.
	 */
	private int posi = -1;
	private TextView tv_zuijin_a = null;
	private boolean[] isChange;
	private int type = 0;
	private double longs = 1000;
	/**
	 * Parsed body of the last dest_scenic response, handed to SetContent before LastScenicActivity
	 * starts.
	 */
	private YWDScenic scenic_main_contents;
	/**
	 * App-wide state read and written here: the visited list line_lishi, plus the current music
	 * id, name and play type.
	 */
	private YWDApplication application;

	/**
	 * mContext must be assigned first, because the inflater, application, binding and receiver
	 * steps all use it. The context must be a ContextWrapper, such as an Activity, because
	 * connectToNatureService casts it.
	 */
	public ListViewLineDestAdapter(Context context,ArrayList<HashMap<String, Object>> list,Bundle bundle) {
		this.mContext = context;
		this.listData = list;
		this.getBundle = bundle;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.application = (YWDApplication) mContext.getApplicationContext();
		connectToNatureService();
		initReceiver();
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not stay with its item when listData changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the child views are looked up once
		// and kept in the ViewHolder tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.line_dest_adapter, null);
			viewHolder.tv_dest_name = (TextView)rowView.findViewById(R.id.tv_dest_name);
			viewHolder.tv_number = (TextView)rowView.findViewById(R.id.tv_number);
			viewHolder.tv_zuijin = (TextView)rowView.findViewById(R.id.tv_zuijin);
			viewHolder.img_cover = (ImageView)rowView.findViewById(R.id.img_cover);
			viewHolder.lay_more = (LinearLayout)rowView.findViewById(R.id.lay_more);
			
			viewHolder.lin_ting = (LinearLayout) rowView.findViewById(R.id.lin_ting);
			viewHolder.lin_kan = (LinearLayout) rowView.findViewById(R.id.lin_kan);
			viewHolder.lin_kan_tv = (TextView) rowView.findViewById(R.id.lin_kan_tv);
			viewHolder.lin_read = (LinearLayout) rowView.findViewById(R.id.lin_read);
			viewHolder.lin_more = (LinearLayout) rowView.findViewById(R.id.lin_more);
			viewHolder.lin_next = (LinearLayout) rowView.findViewById(R.id.lin_next);
			viewHolder.lin_end_video = (LinearLayout) rowView.findViewById(R.id.lin_end_video);
			viewHolder.lin_end_music = (LinearLayout) rowView.findViewById(R.id.lin_end_music);
			viewHolder.lv_music = (ListHeightAdater) rowView.findViewById(R.id.lv_music);
			viewHolder.hListViewVideo = (HorizontalListView) rowView.findViewById(R.id.horizon_listview_audio);
			viewHolder.img_audio_play = (CheckBox) rowView.findViewById(R.id.img_audio_play);
			viewHolder.img_ting = (ImageView) rowView.findViewById(R.id.img_ting);
			viewHolder.tv_ting = (TextView) rowView.findViewById(R.id.tv_ting);
			viewHolder.img_kan = (ImageView) rowView.findViewById(R.id.img_kan);
			viewHolder.tv_kan = (TextView) rowView.findViewById(R.id.tv_kan);
			viewHolder.tv_title = (TextView) rowView.findViewById(R.id.tv_title);
			viewHolder.tv_memo = (TextView) rowView.findViewById(R.id.tv_memo);
			viewHolder.tv_hour = (TextView) rowView.findViewById(R.id.tv_hour);
			viewHolder.tv_long = (TextView) rowView.findViewById(R.id.tv_long);
			
			viewHolder.lin_top = (LinearLayout) rowView.findViewById(R.id.lin_top);
			
			viewHolder.lin_obj = (LinearLayout) rowView.findViewById(R.id.lin_obj);
			viewHolder.lin_obj_tv = (TextView) rowView.findViewById(R.id.lin_obj_tv);
			
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		// Only the row equal to selectIndex shows lay_more.
		if(position==selectIndex){
			viewHolder.lay_more.setVisibility(View.VISIBLE);
		}else{
			viewHolder.lay_more.setVisibility(View.GONE);
		}
		
		// The line header sits inside the first row's layout, so every other row hides it,
		// including a recycled view that was once row 0.
		if(position==0){
			viewHolder.lin_top.setVisibility(View.VISIBLE);
			viewHolder.tv_title.setText(getBundle.get("title").toString());
			viewHolder.tv_memo.setText(getBundle.get("memo").toString());
			viewHolder.tv_hour.setText(getBundle.get("hour").toString());
			// Long.valueOf throws NumberFormatException if km is not whole-number text.
			long km = Long.valueOf(getBundle.get("km").toString());
			// For km 2345, kma is 2 and kmb is 345, so 345/100 gives 3 and the text reads 2.3km.
			// The tenth is truncated, not rounded, and exactly 1000 takes the else branch and
			// shows 1000m.
			if(km>1000){
				long kma = km/1000;//整数部分 个位数
				long kmb = km%1000;//小数部分
				viewHolder.tv_long.setText(kma + "."+ (kmb / 100)+"km");
			} else {
				viewHolder.tv_long.setText(getBundle.get("km").toString() + "m");
			}
		}else{
			viewHolder.lin_top.setVisibility(View.GONE);
		}
		
		// zuijin is compared as text, so only the exact string true shows the tag.
		if(listData.get(position).get("zuijin").toString().equals("true")){
			viewHolder.tv_zuijin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_zuijin.setVisibility(View.GONE);
		}
		
		//判断是否浏览过
		boolean f = false;
		// Scans every visited entry; f stays true once any destid matches.
		ArrayList<LineLishi> line_lishi = application.getLine_lishi();
		for (int i = 0; i < line_lishi.size(); i++) {
			if(listData.get(position).get("destid").toString().equals(line_lishi.get(i).getDestid())){
				f = true;
			}
		}
		//已浏览
		if(f){
			// Visited rows use grey text and the checked cover.
			viewHolder.tv_dest_name.setTextColor(0xFFA2A2A2);
			viewHolder.img_cover.setImageResource(R.drawable.img_line_dest_checked);
		} else {
			// Unvisited rows cycle through five colour and cover pairs. For position 7, 7%5 is 2,
			// so it gets the third pair. Position is never negative, so one branch always matches.
			if(position%5==0){
				viewHolder.tv_dest_name.setTextColor(0xFF40A5D4);
				viewHolder.img_cover.setImageResource(R.drawable.img_line_dest1);
			}else if(position%5==1){
				viewHolder.tv_dest_name.setTextColor(0xFF3ECBC5);
				viewHolder.img_cover.setImageResource(R.drawable.img_line_dest2);
			}else if(position%5==2){
				viewHolder.tv_dest_name.setTextColor(0xFFFC8F49);
				viewHolder.img_cover.setImageResource(R.drawable.img_line_dest3);
			}else if(position%5==3){
				viewHolder.tv_dest_name.setTextColor(0xFFCE55CF);
				viewHolder.img_cover.setImageResource(R.drawable.img_line_dest4);
			}else if(position%5==4){
				viewHolder.tv_dest_name.setTextColor(0xFF98C359);
				viewHolder.img_cover.setImageResource(R.drawable.img_line_dest5);
			}
		}
		
		viewHolder.tv_dest_name.setText(listData.get(position).get("name").toString());
		
		// Numbers are 1-based: position 0 shows 1.
		viewHolder.tv_number.setText((position+1)+"");

		//		音频
		final ArrayList<HashMap<String, Object>> vadioData;
		vadioData = new ArrayList<HashMap<String, Object>>();
		final List<MusicLoader.MusicInfo> musicList = new ArrayList<MusicLoader.MusicInfo>();
		
		// The audios text is parsed by DensityUtils. Entry i becomes musicList index i, which is
		// the index the lv_music click handler uses.
		List<Audios> audios = DensityUtils.set_audios(listData.get(position).get("audios").toString());
		for (int i = 0; i < audios.size(); i++) {
			musicList.add(new MusicLoader.MusicInfo(Integer.valueOf(audios.get(i).getMediaid()), audios.get(i).getTitle(), "", Integer.valueOf(audios.get(i).getDuration()), 0L, audios.get(i)
					.getType(), audios.get(i).getPath()));
		}
		
		//		视频
		List<Videos>videos = DensityUtils.set_videos(listData.get(position).get("videos").toString());
		// Each video becomes a map with type video and its fields; this list feeds
		// HorizontalListViewAudio1Adapter.
		for (int i = 0; i < videos.size(); i++) {
			HashMap<String, Object> vadio;
			vadio = new HashMap<String, Object>();
			vadio.put("type", "video");
			vadio.put("mediaid", videos.get(i).getMediaid());
			vadio.put("title", videos.get(i).getTitle());
			vadio.put("path", videos.get(i).getPath());
			vadio.put("cover", videos.get(i).getCover());
			vadio.put("duration", videos.get(i).getDuration());
			vadioData.add(vadio);
		}
		
		// With audio, the music panel opens first, and the video tab appears only when videos
		// exist. With video only, the video panel opens directly; with neither, both are hidden.
		// For example, 0 audios and 2 videos shows lin_kan and lin_end_video.
		if(musicList.size()>0){
			viewHolder.lin_ting.setVisibility(View.VISIBLE);
			viewHolder.lin_end_music.setVisibility(View.VISIBLE);
			if(vadioData.size() > 0){
				viewHolder.lin_kan.setVisibility(View.VISIBLE);
				viewHolder.lin_kan_tv.setVisibility(View.VISIBLE);
				viewHolder.lin_end_video.setVisibility(View.GONE);
			}else{
				viewHolder.lin_kan.setVisibility(View.GONE);
				viewHolder.lin_kan_tv.setVisibility(View.GONE);
				viewHolder.lin_end_video.setVisibility(View.GONE);
			}
		}else{
			viewHolder.lin_ting.setVisibility(View.GONE);
			viewHolder.lin_end_music.setVisibility(View.GONE);
			if(vadioData.size() > 0){
				viewHolder.lin_kan.setVisibility(View.VISIBLE);
				viewHolder.lin_end_video.setVisibility(View.VISIBLE);
			}else{
				viewHolder.lin_kan.setVisibility(View.GONE);
				viewHolder.lin_end_video.setVisibility(View.GONE);
			}
		}
		// The listener is replaced on every bind, and setting it does not fire it. Nothing here
		// resets the checked state, so a recycled checkbox keeps the state of the row it last
		// showed.
		viewHolder.img_audio_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// The visit is recorded before the binder check, so even a tap before the service
			// connects adds the destid to line_lishi.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//直接判断是否已播放   已播放的话 改变背景色  并保存
				
				LineLishi line_lishi1 = new LineLishi(listData.get(position).get("destid").toString());
				boolean fd = false;
				ArrayList<LineLishi> line_lishi = application.getLine_lishi();
				for (int i = 0; i < line_lishi.size(); i++) {
					if(line_lishi1.getDestid().equals(line_lishi.get(i).getDestid())){
						fd = true;
					}
				}
				// Adds only when absent, so these handlers never store the same destid twice.
				if(!fd) {
					line_lishi.add(line_lishi1); //添加到列表中  保存在application中 
					application.setLine_lishi(line_lishi);
				}
				
				if (natureBinder == null) {
					return;
				}
				if (viewHolder.img_audio_play.isChecked()) { // 选中
					DialogFactory.showRequestDialog(mContext);
					// Always starts the first track, and throws IndexOutOfBoundsException if the
					// row has no audio. A tap before the binding completes is ignored above.
					natureBinder.startPlay(position, 0, musicList.get(0));
					application.setMusic_id(musicList.get(0).getId());
					application.setMusic_name(musicList.get(0).getTitle());
					
					// Redraws all rows, so this one turns grey as visited.
					notifyDataSetChanged();
				} else {// 没选中
					if (natureBinder.isPlaying()) {
						natureBinder.stopPlay();
						
						application.setMusic_id(-1);
						application.setMusic_name("");
					}
					// Play type 2 is set on every uncheck, whether or not anything was playing.
					application.setPlay_type(2);
				}
			}
		});
		viewHolder.MusicAdapter = new ListViewMoreMusicAdapter(mContext,musicList); // 初始化adapter
		viewHolder.lv_music.setAdapter(viewHolder.MusicAdapter);
		viewHolder.lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// positions is the tapped track in this row's musicList, while position is the row;
			// startPlay receives the row as its first argument.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int positions, long id) {
				//直接判断是否已播放   已播放的话 改变背景色  并保存
				
				LineLishi line_lishi1 = new LineLishi(listData.get(position).get("destid").toString());
				boolean fd = false;
				ArrayList<LineLishi> line_lishi = application.getLine_lishi();
				for (int i = 0; i < line_lishi.size(); i++) {
					if(line_lishi1.getDestid().equals(line_lishi.get(i).getDestid())){
						fd = true;
					}
				}
				if(!fd) {
					line_lishi.add(line_lishi1); //添加到列表中  保存在application中 
					application.setLine_lishi(line_lishi);
				}
				if (natureBinder == null) {
					return;
				}
				// Starting from vadio_position -1, a tap on track 2 starts it and sets
				// vadio_position to 2. Tapping 2 again goes to the else branch, which stops
				// playback if it is playing and resets vadio_position to -1.
				if (positions != vadio_position) {
					if (natureBinder.isPlaying()& vadio_position == positions) {
						natureBinder.stopPlay();
						
						application.setMusic_id(-1);
						application.setMusic_name("");
					} else {
						DialogFactory.showRequestDialog(mContext);
						natureBinder.startPlay(position, 0, musicList.get(positions));
						application.setMusic_id(musicList.get(positions).getId());
						application.setMusic_name(musicList.get(positions).getTitle());
					}
					if(vadio_position == position){
						vadio_position = -1;
						viewHolder.MusicAdapter.setSelectIndex(vadio_position);
					}else{
						vadio_position = positions;
						viewHolder.MusicAdapter.setSelectIndex(vadio_position);
					}
					viewHolder.MusicAdapter.notifyDataSetChanged();
				} else {
					if (natureBinder.isPlaying() &vadio_position == positions ) {
						natureBinder.stopPlay();
					}
					vadio_position = -1;
				}
			}
		});
		
		// The objects text is parsed like the media lists; lin_obj is shown only when at least one
		// object exists.
		final List<LineObject> line_objects = DensityUtils.set_line_objects(listData.get(position).get("objects").toString());
		
		if(line_objects.size() > 0){
			viewHolder.lin_obj.setVisibility(View.VISIBLE);
			viewHolder.lin_obj_tv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.lin_obj.setVisibility(View.GONE);
			viewHolder.lin_obj_tv.setVisibility(View.GONE);
		}
		
		// Uses only the first object's url; this is reachable only while lin_obj is visible, that
		// is, when the list is not empty.
		viewHolder.lin_obj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("TAG",line_objects.get(0).getUrl());
				Bundle mbundle = new Bundle();
				mbundle.putString("url", line_objects.get(0).getUrl());
				mbundle.putString("title", "3D");
				Intent mIntent = new Intent(mContext, HttpHomeActivity.class);
				mIntent.putExtras(mbundle);
				mContext.startActivity(mIntent);
			}
		});
		//		视频
		viewHolder.hListViewVideoAdapter = new HorizontalListViewAudio1Adapter(mContext,vadioData);
		viewHolder.hListViewVideo.setAdapter(viewHolder.hListViewVideoAdapter);
		viewHolder.hListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positions,
					long id) {
				// The item index comes from the video list and indexes vadioData.
				if ("audio".equals(vadioData.get(positions).get("type"))) {
					if (natureBinder.isPlaying()& posi == positions) {
						natureBinder.stopPlay();
					} else {
						DialogFactory.showRequestDialog(mContext);
						natureBinder.startPlay(positions, 0, musicList.get(positions));
					}
					if(posi == positions){
						posi = -1;
						viewHolder.hListViewVideoAdapter.setSelectIndex(posi);
					}else{
						posi = positions;
						viewHolder.hListViewVideoAdapter.setSelectIndex(posi);
					}
					viewHolder.hListViewVideoAdapter.notifyDataSetChanged();
				} else {
					// Stops any service audio first, so it does not play over the video.
					if (natureBinder != null && natureBinder.isPlaying()) {
						natureBinder.stopPlay();
					}
					viewHolder.hListViewVideoAdapter.setSelectIndex(-1);
					viewHolder.hListViewVideoAdapter.notifyDataSetChanged();
					// Opens the path in whatever app handles video/mp4 for that URI;
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
					// Activity.
					Uri path = Uri.parse(String.valueOf(vadioData.get(positions).get("path")));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.v("URI:::::::::", path.toString());
					intent.setDataAndType(path, "video/mp4");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
		//听
		viewHolder.lin_ting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the music tab. This and the lin_kan listener below flip the two
				// panels and their icon and colour pairs as a set.
				viewHolder.lin_end_music.setVisibility(View.VISIBLE);
				viewHolder.lin_end_video.setVisibility(View.GONE);
				
				viewHolder.img_ting.setImageResource(R.drawable.icon_headset);
				viewHolder.tv_ting.setTextColor(0xFF2CBCEB);
				
				viewHolder.img_kan.setImageResource(R.drawable.icon_video_unselect);
				viewHolder.tv_kan.setTextColor(0xFFB2B2B2);
			}
		});
		viewHolder.lin_kan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.lin_end_music.setVisibility(View.GONE);
				viewHolder.lin_end_video.setVisibility(View.VISIBLE);
				viewHolder.hListViewVideo.setVisibility(View.VISIBLE);
				viewHolder.img_ting.setImageResource(R.drawable.icon_headset_unselect);
				viewHolder.tv_ting.setTextColor(0xFFB2B2B2);
				
				viewHolder.img_kan.setImageResource(R.drawable.icon_video_select);
				viewHolder.tv_kan.setTextColor(0xFF2CBCEB);
			}
		});
		// Records the visit, then requests the destination with an empty field parameter and opens
		// LineDestIntroActivity with dest.desc. A JSONException is swallowed after the dialog is
		// hidden, so nothing opens in that case.
		viewHolder.lin_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				LineLishi line_lishi1 = new LineLishi(listData.get(position).get("destid").toString());
				boolean fd = false;
				ArrayList<LineLishi> line_lishi = application.getLine_lishi();
				for (int i = 0; i < line_lishi.size(); i++) {
					if(line_lishi1.getDestid().equals(line_lishi.get(i).getDestid())){
						fd = true;
					}
				}
				if(!fd) {
					line_lishi.add(line_lishi1); //添加到列表中  保存在application中 
					application.setLine_lishi(line_lishi);
				}
				// Called before the request, so the row is redrawn as visited right away.
				notifyDataSetChanged();
				DialogFactory.showRequestDialog(mContext);
				String url = "/dest";
				// This request has its own inline callback, so the adapter's OnSuccess and
				// onFailure never see the dest tag.
				YWDAPI.Get(url).setTag("dest")
				.addParam("destid", listData.get(position).get("destid").toString())
				.addParam("field", "")
				.setCallback(new YWDAPI.RequestCallback() {
					
					@Override
					public void onFailure(String arg0, int arg1, YWDAPI.Request arg2) {
						DialogFactory.hideRequestDialog();
					}
					
					@Override
					public void OnSuccess(JsonObject arg0, YWDAPI.Request arg1) {
						DialogFactory.hideRequestDialog();
						try {
							JSONObject json = new JSONObject(arg0.toString());
							JSONObject jsonOgj = json.getJSONObject("dest");
							String desc = jsonOgj.getString("desc");

							Bundle mBundle = new Bundle();
							mBundle.putString("desc",desc);
							Intent mIntent = new Intent(mContext,LineDestIntroActivity.class);
							mIntent.putExtras(mBundle);
							mContext.startActivity(mIntent);
							
						} catch (JSONException e) {
						}
						
					}
				}).execute();

			}
		});
		
		// The last row has no next destination, so lin_next is hidden there.
		if(position==listData.size()-1){
			viewHolder.lin_next.setVisibility(View.GONE);
		} else {
			viewHolder.lin_next.setVisibility(View.VISIBLE);
		}
		
		viewHolder.lin_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				notifyDataSetChanged();
				
				Intent intent = new Intent(mContext,NextLineActivity.class);
				// Passes the full list together with this row's index.
				intent.putExtra("STATE_DATA",listData);
				intent.putExtra("index", position);
				mContext.startActivity(intent);
			}
		});
		viewHolder.lin_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				

				LineLishi line_lishi1 = new LineLishi(listData.get(position).get("destid").toString());
				boolean fd = false;
				ArrayList<LineLishi> line_lishi = application.getLine_lishi();
				for (int i = 0; i < line_lishi.size(); i++) {
					if(line_lishi1.getDestid().equals(line_lishi.get(i).getDestid())){
						fd = true;
					}
				}
				if(!fd) {
					line_lishi.add(line_lishi1); //添加到列表中  保存在application中 
					application.setLine_lishi(line_lishi);
				}
				notifyDataSetChanged();
				destid = listData.get(position).get("destid").toString();
				DialogFactory.showRequestDialog(mContext);
				// Unlike lin_read, this request uses the adapter itself as its callback, and the
				// dest_scenic tag is what OnSuccess below checks for.
				YWDAPI.Get("/dest").setTag("dest_scenic")
				.addParam("destid", destid)
				.addParam("field", "topic,around_topic")
				.setCallback(ListViewLineDestAdapter.this).execute();
				
			}
		});
		return rowView;
	}
	/**
	 * Only stores the index; the caller must call notifyDataSetChanged before lay_more changes on
	 * screen.
	 */
	public void setSelectIndex(int i){
		selectIndex = i;
	}
	
	/**
	 * BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
	 * onServiceConnected.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(mContext, NatureService.class);
		((ContextWrapper) mContext).bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	public NatureService.NatureBinder natureBinder;
	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// natureBinder is usable only from this point on; taps on media before then are
			// ignored.
			natureBinder = (NatureService.NatureBinder) service;
			natureBinder.isPlaying();
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	
	/**
	 * Registered against the adapter's context; des() is the only place it is unregistered.
	 */
	private void initReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
		intentFilter.addAction("com.example.nature.UPDATE_DURATION");
		intentFilter.addAction("com.example.nature.UPDATE_MUSIC_ID");
		mContext.registerReceiver(progressReceiver, intentFilter);
	}
	/**
	 * Only UPDATE_PROGRESS changes state; the other two actions are accepted and then ignored.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				// If the extra is absent, the current value is the default, so the field stays as
				// it was; zero and negative values are also dropped by the test below.
				int position = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", currentPosition);
				if (position > 0) {
					currentPosition = position;
					
				}
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
			}else if ("com.example.nature.UPDATE_MUSIC_ID".equals(action)) {
			}
		}
	}
	/**
	 * Handles a failed dest_scenic request from lin_more: message 1 queues the net_not_work toast
	 * on the handler, and the dialog is hidden.
	 */
	@Override
	public void onFailure(String arg0, int arg1, YWDAPI.Request arg2) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject arg0, YWDAPI.Request arg1) {
		if(arg1.getTag() == "dest_scenic"){
			scenic_main_contents = JSONContents.ScenicMainContents(arg0.toString());
			if(scenic_main_contents != null){
				SetContent.setScenic_contents(scenic_main_contents);
				int childs = Integer.valueOf(scenic_main_contents.getChilds_count());
				if(childs > 0){
					Intent intent = new Intent(mContext,LastScenicActivity.class);
					mContext.startActivity(intent);
				}else{
					Intent intent = new Intent(mContext,LastScenicActivity.class);
					mContext.startActivity(intent);
				}
			}else{
				handler.sendMessage(handler.obtainMessage(1));
			}
			// Runs only for the "dest_scenic" tag. onFailure posts a toast and hides the dialog.
			DialogFactory.hideRequestDialog();
		}
	}
	/**
	 * Unbinds only once the service has connected. The ProgressReceiver registered in the
	 * constructor is unregistered.
	 */
	public void des() {
		if (progressReceiver != null) {
			mContext.unregisterReceiver(progressReceiver);
			// Clearing the field makes a repeated des() skip unregisterReceiver.
			progressReceiver = null;
		}
		if (natureBinder != null) {
			mContext.unbindService(serviceConnection);
		}
	}
	/**
	 * Bound to the looper of the thread that constructs the adapter, where the toasts then run.
	 * Message 1 shows net_not_work, 2 shows date_error, and other codes do nothing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(mContext, R.string.date_error, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(mContext, R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
	/**
	 * Holds one row's views plus its two child adapters, which getView replaces on every bind.
	 */
	private static class ViewHolder {
		private TextView tv_dest_name;	
		private TextView tv_number;	
		private TextView tv_zuijin;	
		private ImageView img_cover;
		private LinearLayout lay_more;
		private LinearLayout lin_ting;
		private LinearLayout lin_kan;
		private TextView lin_kan_tv;
		private LinearLayout lin_read;
		private LinearLayout lin_more;
		private LinearLayout lin_next;
		private LinearLayout lin_end_video;
		private LinearLayout lin_end_music;
		private ListHeightAdater lv_music;
		private HorizontalListView hListViewVideo;
		private CheckBox img_audio_play;//正在播放的声音是否处于暂停状态
		private ImageView img_ting;
		private TextView tv_ting;
		private ImageView img_kan;
		private TextView tv_kan;
		private ListViewMoreMusicAdapter MusicAdapter;
		private HorizontalListViewAudio1Adapter hListViewVideoAdapter;
		private TextView tv_title;
		private TextView tv_memo;
		private TextView tv_hour;
		private TextView tv_long;
		private LinearLayout lin_top;
		private LinearLayout lin_obj;
		private TextView lin_obj_tv;
	}

}
