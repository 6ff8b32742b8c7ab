/*
 * Binds row maps to horizontal gallery items and animates a play icon on the row the application
 * reports as playing or the user selects. A Timer ticks every 500 ms on its own thread, increments
 * the shared count and posts it to a Handler. The Handler sets the ImageView held in imgs to one
 * of five frames. Selecting the same audio row again sends message 2 to stop the timer, and
 * detaching the animated view also stops it.
 */
package com.quanotec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HorizontalListViewAudioAdapter extends BaseAdapter {
	ArrayList<HashMap<String, Object>> listData;
	Context mContext;
	SparseBooleanArray selected;
	Bitmap iconBitmap;
	private LayoutInflater mInflater;
	private Timer timer;
	/**
	 * Holds the one ImageView being animated; getView rebinds it to the newest view of the playing
	 * or selected row so frames land on a shown item.
	 */
	private ImageView imgs;
	private TimerTask timerTask;
	private int selectIndex = -1;
	private int vadio_position = -1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// Every message must carry a count in obj, which is why even the stop message 2 is
			// sent with count.
			int count = Integer.valueOf(msg.obj.toString());
			switch (what) {
			case 1:
				setImageViewSrc(count);
				break;
			case 2:
				stopTimer();
				break;
			case 3:
				setImageViewSrc(count);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * stopTimer never resets this, so a restarted animation continues from the frame where the
	 * last one stopped.
	 */
	private int count = 0;
	private YWDApplication app;
	private int line_check_time = 0;
	private int check_music_num = 0;
	private int posi=-1;

	public HorizontalListViewAudioAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.mContext = context;
		this.listData = listData;
		app = (YWDApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int positions, View convertView, ViewGroup viewgroup) {
		final int position = positions;
		View view;
		// A new item is inflated on every call rather than reusing convertView, so each row
		// registers its own detach listener.
		view = LayoutInflater.from(mContext).inflate(R.layout.activity_index_gallery_item_audio, null);
		ImageView img = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
		ImageView imgs = (ImageView) view.findViewById(R.id.id_index_gallery_item_cb);
		imgs.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Only detaching the view currently animated stops the timer; other items leave it
				// running.
				if (v == HorizontalListViewAudioAdapter.this.imgs) {
					stopTimer();
				}
			}
		});
		TextView mTitle = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
		String type = listData.get(position).get("type").toString();
		// A row counts as playing when its mediaid equals the application's current media id and
		// the music id is not -1; play type 1 is then recorded.
		if(app.getPlayermediaid().equals(listData.get(position).get("mediaid").toString())&app.getMusic_id()!=-1){
			//当前条目正在播放时，启动播放动画
			this.imgs=imgs;
			if(timerTask==null){
				timer = new Timer();
				timerTask = new TimerTask() {
					@Override
					public void run() {
						count = count + 1;
						handler.sendMessage(handler.obtainMessage(1, count));
					}
				};
				timer.schedule(timerTask, 500, 500);
			}else{
				// With a timer already running, one frame is drawn at once so the newly bound view
				// does not wait up to 500 ms.
				handler.sendMessage(handler.obtainMessage(1, count));
			}
			app.setPlay_type(1);
		}
		if (position == selectIndex) {  
			if (type.equals("audio")) {
				if(vadio_position!=selectIndex){
					this.imgs=imgs;
					if(timerTask==null){
						timer = new Timer();
						timerTask = new TimerTask() {
							@Override
							public void run() {
								count = count + 1;
								handler.sendMessage(handler.obtainMessage(1, count));
							}
						};
						timer.schedule(timerTask, 500, 500);
					}else{
						handler.sendMessage(handler.obtainMessage(1, count));
					}
				app.setPlay_type(1);
				vadio_position=selectIndex;
				}
				else{  //一致时  
					// This is the second redraw of the same selected audio row, so it stops the
					// timer, records play type 2 and restores the static icon.
					handler.sendMessage(handler.obtainMessage(2, count));
					app.setPlay_type(2);
					imgs.setImageResource(R.drawable.icon_audio);
				vadio_position=-1;
				}
			}
		}else{
			if (type.equals("audio")) {                 
				imgs.setImageResource(R.drawable.icon_audio);
			}
		}
		//音频 视频切换
		if (type.equals("audio")) {
			// The background marks the media kind, and animation frames set with setImageResource
			// draw on top of it.
			imgs.setBackgroundResource(R.drawable.icon_audio);
			img.setImageResource(R.drawable.bg_audio);
		} else if(type.equals("video")){
				imgs.setBackgroundResource(R.drawable.icon_video);
				YWDImage.Create(mContext, listData.get(position).get("cover").toString(), 100, 0, 1, 50).into(img);
		}else{
			imgs.setBackgroundResource(R.drawable.icon_all_map);
			YWDImage.Create(mContext, listData.get(position).get("cover").toString(), 100, 0, 1, 50).into(img);
		}
		mTitle.setText(listData.get(position).get("title").toString());
		return view;
	}

	//按计数循环切换播放动画帧
	private void setImageViewSrc(int count) {
		// The frame follows count modulo 5, so counts 1 to 6 show play12, play13, play14, play15,
		// play11, play12.
		switch (count % 5) {
		case 0:
			imgs.setImageResource(R.drawable.play11);
			break;
		case 1:
			imgs.setImageResource(R.drawable.play12);
			break;
		case 2:
			imgs.setImageResource(R.drawable.play13);
			break;
		case 3:
			imgs.setImageResource(R.drawable.play14);
			break;
		case 4:
			imgs.setImageResource(R.drawable.play15);
			break;
		default:
			break;
		}
	}

	private void stopTimer() {
		if (timerTask != null) {
			// Nulling the task matters because getView creates a new Timer only when timerTask is
			// null.
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
