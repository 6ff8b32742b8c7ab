/*
 * Screen for downloading, pausing, resuming and deleting an offline data package. On creation it
 * asks the API for the package path, and a good reply replaces url and fileName, which the
 * download button hands to DownloadService in an intent with a "flag" extra. The service reports
 * back through progress, success and fail broadcasts, and MyReceiver turns these into button
 * visibility and the application's offline-data flag, but only between onStart and onStop. Leaving
 * during an active download offers cancel or background, and the background choice lets an
 * application-level receiver record the final result.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.DownloadService;
import com.quanotec.util.YWDAPI;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineDataActivity extends Activity implements YWDAPI.RequestCallback {
	private ImageButton btn_back;
	private ImageButton btn_bottom_more;
	private YWDApplication app;
	private TextView tv_size;
	private TextView tv_time;
	private Button btn_delete;
	private ImageButton btn_down_load;
	private ImageButton btn_down_load_stop;
	private ImageButton btn_down_load_finish;
	private TextView tv_seek;
	/**
	 * Default target, replaced together with fileName by getPackage when the package reply parses;
	 * until then fileName stays null in any start intent.
	 */
	String url = "http://www.travelguide.example/uploads/package/1000.zip";
	String fileName;
	MyReceiver receiver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_off_line_data);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app = (YWDApplication) getApplicationContext();

		// 设置标题栏的返回键监听
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OffLineDataActivity.this.onBackPressed();
			}
		});

		// 设置tab栏的返回键监听
		btn_bottom_more = (ImageButton) findViewById(R.id.btn_bottom_more);
		btn_bottom_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OffLineDataActivity.this.onBackPressed();
			}
		});

		// 获取数据
		DialogFactory.showRequestDialog(this);
		// The reply comes back to this activity's OnSuccess or onFailure, which hide the request
		// dialog shown just above.
		YWDAPI.Get("/package").setTag("package").addParam("destid", "57698").setCallback(this).execute();

		// 得到界面上的获得控件
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_seek = (TextView) findViewById(R.id.tv_seek);

		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Builder builder = new AlertDialog.Builder(OffLineDataActivity.this);
				builder.setTitle(R.string.alert);
				builder.setMessage(R.string.common_delete_package);
				builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removes the whole offlinedata tree on the UI thread, then resets the
						// buttons to the not-downloaded state and clears the application flag so
						// later visits start fresh.
						RecursionDeleteFile(new File(Configs.getFiles() + "offlinedata"));
						btn_down_load.setVisibility(View.VISIBLE);
						btn_down_load_stop.setVisibility(View.GONE);
						btn_down_load_finish.setVisibility(View.GONE);
						btn_delete.setVisibility(View.GONE);
						tv_seek.setText(getApplicationContext().getString(R.string.down_loading) + "0%");
						app.setOffLineDate(false);
					}
				});
				builder.setNegativeButton(R.string.api_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});

		// 开始下载按钮监听
		btn_down_load = (ImageButton) findViewById(R.id.btn_down_load);
		btn_down_load.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The buttons swap before the service is asked to start, so the stop button shows
				// even when startDownloadService sends nothing.
				btn_down_load_stop.setVisibility(View.VISIBLE);
				btn_down_load.setVisibility(View.GONE);
				startDownloadService();
			}
		});

		// 停止下载按钮监听
		btn_down_load_stop = (ImageButton) findViewById(R.id.btn_down_load_stop);
		btn_down_load_stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button toggles, so pause and resume both return here and show the download
				// and delete buttons.
				btn_down_load_stop.setVisibility(View.GONE);
				btn_down_load.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.VISIBLE);
				pauseDownloadService();
			}
		});

		// 下载完成按钮
		btn_down_load_finish = (ImageButton) findViewById(R.id.btn_down_load_finish);

		// 判断当前状态并相应的更新UI(开始，暂停，继续，完成)
		boolean offLineDate = app.isOffLineDate();
		// The non-short-circuit & evaluates both sides; the finished layout appears only when
		// there is no network and the flag is set, so downloaded data with a live connection still
		// shows the start layout.
		if (!app.isNetworkConnected() & offLineDate) {
			tv_seek.setText(getApplicationContext().getString(R.string.down_loading) + "100%");
			btn_down_load.setVisibility(View.GONE);
			btn_down_load_stop.setVisibility(View.GONE);
			btn_down_load_finish.setVisibility(View.VISIBLE);
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			btn_delete.setVisibility(View.GONE);
			btn_down_load.setVisibility(View.VISIBLE);
			btn_down_load_stop.setVisibility(View.GONE);
			btn_down_load_finish.setVisibility(View.GONE);
		}

		// A live service overrides the text from either branch with its current progress, e.g. 40
		// gives the down_loading text followed by 40%.
		if (DownloadService.getInstance() != null) {
			tv_seek.setText(getApplicationContext().getString(R.string.down_loading) + DownloadService.getInstance().getProgress() + "%");
		}

		// Only created here; onStart, which runs after onCreate, registers it.
		receiver = new MyReceiver();
	}

	public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
	public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
	public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DOWNLOAD_PROGRESS);
		filter.addAction(ACTION_DOWNLOAD_SUCCESS);
		filter.addAction(ACTION_DOWNLOAD_FAIL);
		// Paired with onStop, so broadcasts sent while the screen is hidden never reach MyReceiver
		// and the buttons may be stale on return.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	/** 开始下载 */
	void startDownloadService() {
		// A url of five characters or fewer sends no intent at all.
		if (url.length() > 5) {
			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("flag", "start");
			intent.putExtra("url", url);
			intent.putExtra("fileName", fileName);
			startService(intent);
		}
	}

	/** 暂停或继续 */
	void pauseDownloadService() {
		// Flag 1 maps to pause and 2 to resume; any other value returns without an intent, while a
		// missing service sends one with a null flag.
		String flag = null;
		if (DownloadService.getInstance() != null) {
			int f = DownloadService.getInstance().getFlag();
			switch (f) {
			case 1:
				flag = "pause";
				break;
			case 2:
				flag = "resume";
				break;
			default:
				return;
			}
		}
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("flag", flag);
		startService(intent);
	}

	/** 停止 */
	void stopDownloadService() {
		Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("flag", "stop");
		startService(intent);
		tv_seek.setText(getApplicationContext().getString(R.string.down_loading) + "0%");
	}

	public void onBackPressed() {
		if (DownloadService.getInstance() != null) {
			final int f = DownloadService.getInstance().getFlag();
			// Flags 1 and 2 count as an unfinished download, so the back press is held by the
			// dialog; otherwise a service with any other flag is stopped before leaving.
			if (f == 1 || f == 2) {
				new AlertDialog.Builder(OffLineDataActivity.this).setTitle(R.string.sure_to_quit_app).setMessage(R.string.have_undone_mission)
						.setNegativeButton(R.string.down_cancle, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								stopDownloadService();
								superBackPressed();
							}
						}).setPositiveButton(R.string.down_background, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A paused download (flag 2) is resumed before leaving in the
								// background; a running one (flag 1) is left as is. Either way
								// offline data is marked from its later success or fail broadcast.
								registerBackgroundResult(app);
								if (f == 2) {
									Intent intent = new Intent(OffLineDataActivity.this, DownloadService.class);
									intent.putExtra("flag", "resume");
									startService(intent);
								}
								superBackPressed();
							}
						}).create().show();
				return;
			} else {
				DownloadService.getInstance().stopSelf();
			}
		}
		superBackPressed();
	}

	/**
	 * Lets the dialog listeners reach the framework back behaviour directly, since calling
	 * onBackPressed there would run the flag check and dialog again.
	 */
	private void superBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Registered on the application so it outlives this activity; it sets the flag true only for
	 * the success action, then unregisters itself, and each background choice adds a new one.
	 */
	private static void registerBackgroundResult(final YWDApplication application) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DOWNLOAD_SUCCESS);
		filter.addAction(ACTION_DOWNLOAD_FAIL);
		application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				application.setOffLineDate(ACTION_DOWNLOAD_SUCCESS.equals(intent.getAction()));
				application.unregisterReceiver(this);
			}
		}, filter);
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Progress arrives as an int extra named progress; success and fail each put all four
			// buttons into the finished or the start layout.
			if (action.equals(ACTION_DOWNLOAD_PROGRESS)) {
				int progress = intent.getExtras().getInt("progress");
				tv_seek.setText(getApplicationContext().getString(R.string.down_loading) + progress + "%");
			} else if (action.equals(ACTION_DOWNLOAD_SUCCESS)) {
				// 设置已经下载好离线数据
				app.setOffLineDate(true);
				// 下载完成之后更新UI(开始，暂停，继续，完成)
				btn_delete.setVisibility(View.VISIBLE);
				btn_down_load.setVisibility(View.GONE);
				btn_down_load_stop.setVisibility(View.GONE);
				btn_down_load_finish.setVisibility(View.VISIBLE);
			} else if (action.equals(ACTION_DOWNLOAD_FAIL)) {
				app.setOffLineDate(false);
				// 下载失败之后更新UI(开始，暂停，继续，完成)
				btn_delete.setVisibility(View.GONE);
				btn_down_load.setVisibility(View.VISIBLE);
				btn_down_load_stop.setVisibility(View.GONE);
				btn_down_load_finish.setVisibility(View.GONE);
				Toast.makeText(OffLineDataActivity.this, R.string.down_load_failed, Toast.LENGTH_SHORT).show();
			}

		}

	}

	// 递归删除文件夹
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}

	}

	/**
	 * Created with the default constructor on the thread building the activity, so the toasts run
	 * there; what 1 shows the network message, 2 the data error, and other codes such as 3 match
	 * no case and do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * The package field is read as a string and parsed again as its own JSON object. Stripping the
	 * known prefix and taking the last path part turns ".../uploads/package/1000.zip" into
	 * "1000.zip"; an empty name, "." or ".." returns false and leaves url and fileName unchanged,
	 * as does a JSONException.
	 */
	private boolean getPackage(String t) {
		try {
			JSONObject jsonobject = new JSONObject(t);
			JSONObject jsonobject2 = new JSONObject(jsonobject.getString("package"));
			String path = jsonobject2.getString("path");
			String name = new File(path.replace("http://www.travelguide.example/uploads/package/", "")).getName();
			if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
				return false;
			}
			url = path;
			fileName = name;
			return true;
		} catch (JSONException e) {
		}
		return false;
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		// Any failure shows the data error toast, not the network one.
		handler.sendMessage(handler.obtainMessage(2));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject object, YWDAPI.Request request) {
		// == compares String references, not contents, so the branch runs only when getTag returns
		// the same instance; the dialog is hidden only inside it.
		if (request.getTag() == "package") {
			if (getPackage(object.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
