/*
 * Lists visited destinations, showing each one's type label and cover, plus a button that opens a
 * panel of its audio and video clips. Audio clips play through a bound NatureService, whose binder
 * is stored once the connection completes. Video clips are handed to an external viewer. Rows
 * share playback state through the application object (playing clip id, name and an isplay flag)
 * and through imgs, the button of the row whose clip is playing. A broadcast receiver follows
 * playback progress. The constructor binds and registers, so destroy must be called to undo both.
 */
package com.quanotec.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.Audios;
import com.quanotec.bean.Videos;
import com.quanotec.media.MusicLoader;
import com.quanotec.media.NatureService;

import java.util.ArrayList;
import java.util.List;

public class ListViewLishiDestAdapter extends BaseAdapter {

	Context mContext;
	SparseBooleanArray selected;
	/**
	 * Row whose media panel is open, or -1 for none. Only one row can be open at a time.
	 */
	private int selectIndex = -1;
	private int img_position = -1;
	private int check_music_num = 0;

	ArrayList<Lishi> listData;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;

	private YWDApplication application;
	/**
	 * Button of the row whose audio was last started. It is reset to the plain icon when another
	 * clip starts or playback ends.
	 */
	private ImageView imgs;
	private int posi = -1;

	private NatureService.NatureBinder natureBinder;

	private long MusicId;

	private int currentMax;
	private int currentPosition;

	private ProgressReceiver progressReceiver;

	/**
	 * natureBinder stays null until the bind completes, so an audio click before then is
	 * ignored.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			natureBinder = (NatureService.NatureBinder) binder;
			natureBinder.isPlaying();
		}

		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Last progress value received, -1 until the first report. Each new report is compared against
	 * it to detect a stall.
	 */
	private int musictime = -1;

	public ListViewLishiDestAdapter(Context context,
			ArrayList<Lishi> listData) {
		this.mContext = context;
		this.listData = listData;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = (YWDApplication) mContext.getApplicationContext();
		connectToNatureService();
		initReceiver();
		// Clears the flag so that the first getView pass finding the playing clip can claim its
		// row as the open one.
		application.setIsplay(false);

	}
	/**
	 * Undoes the bind and registration made in the constructor. Call it once when the list is
	 * discarded, since unregisterReceiver throws for a receiver that is not registered.
	 */
	public void destroy(){
		mContext.unregisterReceiver(progressReceiver);
		mContext.unbindService(serviceConnection);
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
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.lishi_dest_adapter, null);
			viewHolder.tv_dest_name = (TextView) view
					.findViewById(R.id.tv_dest_name);
			viewHolder.tv_dest_type = (TextView) view
					.findViewById(R.id.tv_dest_type);
			viewHolder.img_meiti = (ImageButton) view
					.findViewById(R.id.img_meiti);
			viewHolder.img_cover = (ImageView) view
					.findViewById(R.id.img_cover);
			viewHolder.lay_more = (LinearLayout) view
					.findViewById(R.id.lay_more);

			viewHolder.lv_music = (HorizontalListView) view
					.findViewById(R.id.lv_music);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Types other than these four leave the label and cover untouched, so a recycled row keeps
		// the previous entry's values.
		String desttype = listData.get(position).getDesttype();
		if (desttype.equals("hotel")) {
			viewHolder.tv_dest_type.setText(R.string.map_filter_room);
			viewHolder.img_cover.setImageResource(R.drawable.lishi_hotel);
		} else if (desttype.equals("scenic")) {
			viewHolder.tv_dest_type.setText(R.string.map_filter_scenic);
			viewHolder.img_cover.setImageResource(R.drawable.lishi_dest);
		} else if (desttype.equals("food")) {
			viewHolder.tv_dest_type.setText(R.string.map_filter_food);
			viewHolder.img_cover.setImageResource(R.drawable.lishi_food);
		} else if (desttype.equals("guide")) {
			viewHolder.tv_dest_type.setText(R.string.explain);
			viewHolder.img_cover.setImageResource(R.drawable.lishi_jiangjie);
		}

		viewHolder.tv_dest_name.setText(listData.get(position).getDestname());

		// This row's clip list is rebuilt on every bind, audios first and then videos. With 2
		// audios and 1 video, click positions 0 and 1 are audio and position 2 is video.
		final List<MusicLoader.MusicInfo> musicList = new ArrayList<MusicLoader.MusicInfo>();
		List<Audios> listaudio = DensityUtils.set_audios(listData.get(position)
				.getDestaudio());
		for (int l = 0; l < listaudio.size(); l++) {
			// Integer.valueOf throws NumberFormatException if a media id or duration string is not
			// numeric. Audio entries pass an empty string where videos pass their cover.
			musicList.add(new MusicLoader.MusicInfo(Integer.valueOf(listaudio.get(l)
					.getMediaid()), listaudio.get(l).getTitle(), "", Integer
					.valueOf(listaudio.get(l).getDuration()), 0L, listaudio
					.get(l).getType(), listaudio.get(l).getPath()));
		}
		List<Videos> listvideo = DensityUtils.set_videos(listData.get(position)
				.getDestvideo());
		for (int j = 0; j < listvideo.size(); j++) {
			musicList.add(new MusicLoader.MusicInfo(Integer.valueOf(listvideo.get(j)
					.getMediaid()), listvideo.get(j).getTitle(), listvideo
					.get(j).getCover(), Integer.valueOf(listvideo.get(j)
					.getDuration()), 0L, listvideo.get(j).getType(), listvideo
					.get(j).getPath()));
		}
		if (musicList.size() > 0) {
			viewHolder.img_meiti.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_meiti.setVisibility(View.GONE);
		}

		// All listeners are set again on each bind, so a recycled row never keeps handlers for an
		// earlier position.
		final ViewHolder clickHolder = viewHolder;
		viewHolder.hListViewAudioAdapter = new MusicAdapter(mContext, musicList);
		viewHolder.lv_music.setAdapter(viewHolder.hListViewAudioAdapter);
		viewHolder.lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view2,
					int position2, long id) {
				// The clip is treated as audio only when getArtist returns exactly "audio".
				// Anything else takes the video branch.
				if (musicList.get(position2).getArtist().equals("audio")) {
					if (natureBinder == null) {
						return;
					}
					// Tapping the clip that is already playing stops it and clears the shared id
					// and name. Any other audio clip starts instead.
					if (natureBinder.isPlaying()
							& (musicList.get(position2).getId() == application
									.getMusic_id())) {
						natureBinder.stopPlay();

						application.setMusic_id(-1L);
						application.setMusic_name("");
						clickHolder.img_meiti
								.setImageResource(R.drawable.meiti_icon);
					} else {
						DialogFactory.showRequestDialog(mContext);
						// Resets the button of the row that was playing before, since only one
						// clip plays at a time.
						if (imgs != null) {
							imgs.setImageResource(R.drawable.meiti_icon);
						}
						natureBinder.startPlay(position2, 0,
								musicList.get(position2));
						application.setMusic_id(musicList.get(position2).getId());
						application.setMusic_name(musicList.get(position2)
								.getTitle());

						clickHolder.img_meiti
								.setImageResource(R.drawable.music_playing2);

						// Remembers this row's button so later redraws and the receiver can update
						// it.
						imgs = clickHolder.img_meiti;
					}
					clickHolder.hListViewAudioAdapter.notifyDataSetChanged();
				} else {
					// Any playing audio is stopped first, so sound does not continue while the
					// video is shown.
					if (natureBinder != null && natureBinder.isPlaying()) {
						natureBinder.stopPlay();
						clickHolder.img_meiti
								.setImageResource(R.drawable.meiti_icon);
						application.setMusic_id(-1L);
						application.setMusic_name("");
						clickHolder.hListViewAudioAdapter
								.notifyDataSetChanged();
					}
					Uri uri = Uri.parse(musicList.get(position2).getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.v("URI:::::::::",uri.toString());
					intent.setDataAndType(uri, "video/mp4");
					// FLAG_ACTIVITY_NEW_TASK is required when mContext is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}

			}
		});
		// If a clip in this row matches the shared playing id, the first such row drawn while
		// isplay is false claims imgs and opens its panel. Setting isplay then stops later rows
		// from claiming it.
		for (int i = 0; i < musicList.size(); i++) {
			if (application.getMusic_id() == musicList.get(i).getId()) {
				viewHolder.img_meiti
						.setImageResource(R.drawable.music_playing2);
				if (!application.isIsplay()) {
					imgs = viewHolder.img_meiti;
					selectIndex = position;
					application.setIsplay(true);
				}
			}
		}
		// The selected row shows its media panel open, however often it is redrawn.
		if (position == selectIndex) {
			viewHolder.img_meiti.setImageResource(R.drawable.meiti_icon1);
			viewHolder.lay_more.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_meiti.setImageResource(R.drawable.meiti_icon);
			viewHolder.lay_more.setVisibility(View.GONE);
		}

		// Runs after the panel state above so the playing row keeps its playing icon even though
		// that set a plain one.
		if ((application.getMusic_id() != -1L) & (imgs != null)) {
			imgs.setImageResource(R.drawable.music_playing2);
		}

		viewHolder.img_meiti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the open row's button closes it, and tapping any other row's button
				// opens that row instead. With selectIndex 2, tapping row 2 gives -1, and tapping
				// row 4 gives 4. notifyDataSetChanged then redraws every row.
				setSelectIndex(position == selectIndex ? -1 : position);
				notifyDataSetChanged();
			}
		});

		return view;
	}

	private static class ViewHolder {
		private TextView tv_dest_name;
		private TextView tv_dest_type;
		private ImageButton img_meiti;
		private ImageView img_cover;
		private HorizontalListView lv_music;
		private LinearLayout lay_more;
		private MusicAdapter hListViewAudioAdapter;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	/**
	 * A failed bind is only logged. natureBinder then stays null, so audio taps do nothing.
	 */
	private void connectToNatureService() {
		try {
			Intent serviceIntent = new Intent(mContext, NatureService.class);

			mContext.bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
				// When the extra is missing, the last stored position is used as the default.
				// Values of 0 or below are ignored entirely.
				int currentTime = intent.getIntExtra(
						"com.example.nature.UPDATE_PROGRESS", currentPosition);
				if (currentTime > 0) {
					currentPosition = currentTime;
					// the same progress reported twice means playback has ended
					if (musictime == currentTime) {
						// Example: reports of 12 then 12 stop playback, clear the shared id and
						// name, and reset the playing row's button.
						natureBinder.stopPlay();
						application.setMusic_id(-1L);
						application.setMusic_name("");
						if (imgs != null) {
							imgs.setImageResource(R.drawable.meiti_icon);
						}

					}
					musictime = currentTime;
				}
			} else if ("com.example.nature.UPDATE_MUSIC_ID".equals(action)) {
				// Stores the id reported by the service. This handler does not update any view.
				MusicId = intent.getLongExtra("com.example.nature.UPDATE_MUSIC_ID", 0L);
			} else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
				currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION",
						0);
			}

		}
	}

	/**
	 * Registers for the three service broadcasts. A failure is only logged, which leaves the
	 * adapter without progress updates.
	 */
	private void initReceiver() {

		progressReceiver = new ProgressReceiver();

		IntentFilter progressIntentFilter = new IntentFilter();
		progressIntentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
		progressIntentFilter.addAction("com.example.nature.UPDATE_DURATION");
		progressIntentFilter.addAction("com.example.nature.UPDATE_MUSIC_ID");
		try {
			mContext.registerReceiver(progressReceiver, progressIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
