/*
 * Shows a destination's details from the YWDScenic passed in the extras. Its description is
 * injected into an HTML template and rendered in a WebView, and the like count, read count,
 * aliases, ticket info, types, levels and parent area come from the object's JSON strings. Like,
 * unlike, comment loading and the parent-area lookup go through tagged YWDAPI requests. OnSuccess
 * and onFailure dispatch on the tag and post numbered messages to handler, which changes the UI.
 * destComment fills list_comments, and setComtent binds that list to the comment list view.
 */
package com.lorvono.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.Path;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListHeightAdater;
import com.quanotec.util.ListViewMoreCommentAdapter;
import com.quanotec.util.MyWebView;
import com.quanotec.util.PhoneInfo;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDAPI.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastScenicDetailActivity extends Activity implements
		YWDAPI.RequestCallback {

	private WebView wv_detail;
	private String html_tpl = "";
	private String desc = "";
	private YWDApplication app;
	private ListHeightAdater lv_comment;
	private YWDScenic contents;
	private YWDScenic scenic_shangji_contents;
	private Bundle getBundle;

	private ListViewMoreCommentAdapter CommentAdapter;
	private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<HashMap<String, Object>>();

	private ImageButton btn_read_like;
	private TextView read_count;
	private TextView read_like_count;
	
	private int like_count = 0;
	private String liked = "";
	private int type;
	private TextView tv_alias;
	private TextView tv_ticketinfo;
	private TextView tv_scenic;
	private TextView tv_levels;
	private TextView tv_path;
	private LinearLayout lin_alias;
	private LinearLayout lin_ticketinfo;
	private LinearLayout lin_scenic;
	private LinearLayout lin_path;
	private LinearLayout lin_levels;
	private String str_ticketinfo;
	private String str_alias;
	private String str_scenic;
	private String str_path;
	private String str_levels;
	private TextView add_comment;
	private List<Path> set_path;
	private int event_flag = 0;
	private String shangji_destid = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 network error toast, 2 data error toast, 3 bind comments, 4 like
			// applied, 5 like removed.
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
				setComtent();
				break;
			case 4:
				// The count is changed locally rather than read back from the server, e.g. 7
				// becomes 8 after a like.
				like_count += 1;
				read_like_count.setText(like_count + "");
				liked = "true";
				btn_read_like.setImageResource(R.drawable.comment_liked);
				break;
			case 5:
				like_count -= 1;
				read_like_count.setText(like_count + "");
				liked = "false";
				btn_read_like.setImageResource(R.drawable.comment_like);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_detail);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = (YWDApplication) getApplicationContext();
		getBundle = this.getIntent().getExtras();
		// Precondition: "contents" must be present, since its getters are used below without null
		// checks.
		contents = (YWDScenic) getBundle.getSerializable("contents");
		wv_detail = (WebView) this.findViewById(R.id.wv_detail);
		html_tpl = app.getHtml_tpl();// 获取html模板

		desc = contents.getDesc();

		WebSettings webSettings = wv_detail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv_detail.setWebViewClient(new MyWebView());
		wv_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 让网页自适应屏幕宽度
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);

		// A template of 10 characters or fewer counts as missing. The placeholder <!--{HTML}--> is
		// replaced with the description.
		if (html_tpl.length() > 10) {
			html_tpl = html_tpl.replace("<!--{HTML}-->", desc);// 注入数据
		} else {
			// Fallback: reads the template from the app files directory and caches it on the
			// application, so later screens skip the file read.
			String file_data = Utils.file2String("utf-8", Configs.getFiles()
					+ "config/html_tpl.txt");// 模板为空时从本地文件读取，并写入app
			if (file_data.length() > 10) {
				app.setHtml_tpl(file_data);
				html_tpl = file_data;
				html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
			} else {
				Toast.makeText(getApplicationContext(), R.string.date_error,
						Toast.LENGTH_LONG).show();
				// finish() only schedules closing; the rest of onCreate still runs afterwards.
				this.finish();
			}
		}
		wv_detail
				.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
		wv_detail.addJavascriptInterface(new YWDJSBridge(this), "YWDJSBridge");

		btn_read_like = (ImageButton) this.findViewById(R.id.btn_read_like);
		btn_read_like.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// liked holds the strings "true" or "false". A click posts unlike when it is
				// "true" and like otherwise, and event_flag records 2 or 1 for the action.
				if (liked.equals("true")) {// 已点赞时再次点击为取消赞
					event_flag = 2;
					// 取消赞
					PhoneInfo phone = new PhoneInfo(getApplicationContext());
					DialogFactory
							.showRequestDialog(LastScenicDetailActivity.this);
					YWDAPI.Post("/dest/unlike")
							.setTag("dest_unlike")
							.addParam("destid", contents.getDestid())
							.addParam("deviceid", phone.getPhoneInfoDeviceId())
							.setCallback(LastScenicDetailActivity.this)
							.execute();
				} else {
					// 点赞
					PhoneInfo phone = new PhoneInfo(getApplicationContext());
					DialogFactory
							.showRequestDialog(LastScenicDetailActivity.this);
					YWDAPI.Post("/dest/like")
							.setTag("dest_like")
							.addParam("destid", contents.getDestid())
							.addParam("deviceid", phone.getPhoneInfoDeviceId())
							.setCallback(LastScenicDetailActivity.this)
							.execute();
					event_flag = 1;
				}
			}
		});
		// Initial liked state and count come from the passed object. Integer.valueOf throws if
		// like_count is not numeric.
		liked = contents.getLiked();
		if (liked.equals("true")) {
			btn_read_like.setImageResource(R.drawable.comment_liked);
		} else {
			btn_read_like.setImageResource(R.drawable.comment_like);
		}
		read_like_count = (TextView) this.findViewById(R.id.read_like_count);
		like_count = Integer.valueOf(contents.getLike_count());
		read_like_count.setText(like_count + "");

		tv_alias = (TextView) this.findViewById(R.id.tv_alias);
		tv_ticketinfo = (TextView) this.findViewById(R.id.tv_ticketinfo);
		tv_scenic = (TextView) this.findViewById(R.id.tv_scenic);
		tv_path = (TextView) this.findViewById(R.id.tv_path);
		tv_levels = (TextView) this.findViewById(R.id.tv_levels);
		read_count = (TextView) this.findViewById(R.id.read_count);
		lin_alias = (LinearLayout) this.findViewById(R.id.lin_alias);
		lin_ticketinfo = (LinearLayout) this.findViewById(R.id.lin_ticketinfo);
		lin_scenic = (LinearLayout) this.findViewById(R.id.lin_scenic);
		lin_path = (LinearLayout) this.findViewById(R.id.lin_path);
		lin_levels = (LinearLayout) this.findViewById(R.id.lin_levels);
		
		str_alias = contents.getAlias();
		str_ticketinfo = contents.getTicketinfo();
		str_scenic = contents.getScenic();
		str_path = contents.getPath();
		str_levels = contents.getLevels();
		read_count.setText(getString(R.string.read_count_label) + "   "
				+ contents.getRead_count());

		// The ticket row is hidden only for an exactly empty string.
		if (str_ticketinfo.equals("")) {
			lin_ticketinfo.setVisibility(View.GONE);
		} else {
			tv_ticketinfo.setText(str_ticketinfo);
		}
		// Each array is joined with trailing spaces, e.g. ["A","B"] gives "A B ", and a row is
		// hidden when its array is empty. A JSONException skips the rest of this block, leaving
		// any later rows as laid out.
		try {
			JSONArray alias_array = new JSONArray(str_alias);
			String alias_str = "";
			for (int i = 0; i < alias_array.length(); i++) {
				alias_str += alias_array.get(i) + " ";
			}
			if (alias_str.equals("")) {
				lin_alias.setVisibility(View.GONE);
			} else {
				tv_alias.setText(alias_str);
			}

			JSONObject o_scenic = new JSONObject(str_scenic);
			// "types" is read as a string and reparsed as an array of objects, of which only
			// "name" is shown.
			JSONArray types = new JSONArray(o_scenic.getString("types"));
			String types_str = "";
			for (int i = 0; i < types.length(); i++) {
				JSONObject t = (JSONObject) types.opt(i);
				types_str += t.getString("name") + " ";
			}
			if (types_str.equals("")) {
				lin_scenic.setVisibility(View.GONE);
			} else {
				tv_scenic.setText(types_str);
			}
			JSONArray levels_array = new JSONArray(str_levels);
			String levels_str = "";
			for (int i = 0; i < levels_array.length(); i++) {
				levels_str += levels_array.get(i) + " ";
			}
			if (levels_str.equals("")) {
				lin_levels.setVisibility(View.GONE);
			} else {
				tv_levels.setText(levels_str);
			}

		} catch (JSONException e) {
		}

		// The last "area" entry whose name differs from this destination's name wins, and its
		// destid becomes the parent id. E.g. areas "Province", "City", then this place gives
		// "City".
		set_path = DensityUtils.set_path(str_path);
		String area = "";
		for (int i = 0; i < set_path.size(); i++) {
			if (set_path.get(i).getType().equals("area")) {
				if (!set_path.get(i).getName().equals(contents.getName())) {
					area = set_path.get(i).getName();
					shangji_destid = set_path.get(i).getDestid();
				}
			}
		}
		if (area.equals("")) {
			lin_path.setVisibility(View.GONE);
		} else {
			tv_path.setText(area);
			lin_path.setVisibility(View.VISIBLE);
		}
		// Tapping the parent area posts "dest_scenic" with the saved parent id; OnSuccess then
		// opens LastScenicActivity.
		tv_path.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				event_flag = 3;
				DialogFactory
						.showRequestDialog(LastScenicDetailActivity.this);
				YWDAPI.Post("/dest")
						.setTag("dest_scenic")
						.addParam("destid",
								shangji_destid)
						.setCallback(LastScenicDetailActivity.this).execute();
			}
		});
		// The list is cleared before the comment request, so destComment appends to an empty list.
		list_comments.clear();
		event_flag = 0;
		DialogFactory.showRequestDialog(LastScenicDetailActivity.this);
		YWDAPI.Get("/dest/comments")
				.setTag("dest_comments")
				.addParam("destid", contents.getDestid())
				.setCallback(LastScenicDetailActivity.this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Creates a new adapter on every call, bound to the shared list_comments.
	 */
	private void setComtent() {
		lv_comment = (ListHeightAdater) this.findViewById(R.id.lv_comment);
		CommentAdapter = new ListViewMoreCommentAdapter(
				LastScenicDetailActivity.this, list_comments);
		lv_comment.setAdapter(CommentAdapter);
	}

	/**
	 * Appends one map per comment to list_comments and returns true on success. It returns false
	 * when "error" is true or parsing fails, and a parse failure also sets type to 2. Entries
	 * added before a failure stay in the list.
	 */
	private boolean destComment(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!object.getBoolean("error")) {
				JSONArray list = new JSONArray(object.getString("comments"));
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsonObject = (JSONObject) list.opt(i);
					JSONObject userjsonObject = new JSONObject(jsonObject
							.getString("user"));
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("commentid",
							jsonObject.getString("commentid"));
					map.put("userid", userjsonObject.getString("userid"));
					map.put("username", userjsonObject.getString("name"));
					map.put("avatar", userjsonObject.getString("avatar"));
					map.put("content", jsonObject.getString("content"));
					map.put("audit_status",
							jsonObject.getString("audit_status"));
					map.put("like_count", jsonObject.getString("like_count"));
					map.put("liked", jsonObject.getString("liked"));
					map.put("created_on", jsonObject.getString("created_on"));
					list_comments.add(map);
				}
			} else {
				return false;
			}
		} catch (JSONException e) {
			type = 2;
			return false;
		}
		return true;
	}

	@Override
	public void onFailure(String msg, int code, Request request) {
		// Any failed request shows the network toast and leaves the like state and count
		// untouched.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, Request request) {
		// Dispatches on the tag given when each request was built; every branch hides the progress
		// dialog.
		if (request.getTag() == "dest_unlike") {// 取消点赞
			handler.sendMessage(handler.obtainMessage(5));
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "dest_like") {// 点赞
			handler.sendMessage(handler.obtainMessage(4));
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "dest_comments") {// 评论
			if (destComment(json.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(2));
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "dest_scenic") {// 上级单位
			// The parent destination is passed to the next screen through the SetContent holder
			// rather than the intent. A null result shows the network toast instead.
			scenic_shangji_contents = JSONContents.ScenicMainContents(json.toString());
			if (scenic_shangji_contents != null) {
				SetContent.setScenic_contents(scenic_shangji_contents);// 存入对象
				startActivity(new Intent(LastScenicDetailActivity.this,
						LastScenicActivity.class));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}
}
