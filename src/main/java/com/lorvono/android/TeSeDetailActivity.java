/*
 * Shows the detail screen for one topic, using a serialized TopicDetail taken from the launching
 * intent's extras. It fills in the title, memo and cover image, and renders the description as
 * HTML in a WebView using the application's template. Goods are listed only for type "gou".
 * Destinations, parsed from the topic's dests JSON, are always listed, and each list's height is
 * fixed at 106dp per row. Tapping a destination sends a "/dest" request; OnSuccess decodes the
 * reply, passes it to SetContent and opens LastScenicActivity, while failures come back through
 * the handler as toasts.
 */
package com.lorvono.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Goods;
import com.quanotec.bean.TopicDests;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDJSBridge;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DampView;
import com.quanotec.util.DensityUtils;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListGoodsAdapter;
import com.quanotec.util.ListWhereGoAdapter;
import com.quanotec.util.MyScrollView;
import com.quanotec.util.NoScrollListview;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppressions cover turning on JavaScript in the description WebView and the anonymous
 * Handler subclass below.
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak"})
public class TeSeDetailActivity extends Activity implements DampView.OnScrollListener,
		YWDAPI.RequestCallback {
	private Bundle getBundle;
	private TextView tv_memo;
	private TextView tv_title;
	private TextView tv_end_title;
	private ImageView img_cover;
	private LinearLayout lay_gou;
	private LinearLayout ll_shop_hide;
	private ImageButton btn_bottom_map;
	// Set only in OnSuccess from the "/dest" reply, then passed to SetContent before the next
	// screen opens.
	private YWDScenic scenic_main_contents;
	private YWDApplication app;
	private TopicDetail topicDetail;
	// Filled once by listtopicDests() and shared with the destinations adapter; the item click
	// looks rows up by position here, so list order must match row order.
	private List<TopicDests> listtopicDests = new ArrayList<TopicDests>();
	private WebView wv_description;
	private MyScrollView myScrollView ;
	// Empty until onCreate copies it from topicDetail; it is passed to the map screen and to the
	// destinations adapter.
	private String topic_type = "";
	private int type = 0;
	// Holds the last tapped destination id; "-1" marks an entry with only a name and coordinates,
	// and no request is sent for it.
	private String destid = "";// 主题点
	private Dialog mDialog = null;
	private List<Goods> goods;
	// Number of parsed destinations; the map button opens the map only when this is above zero.
	private int size = 0;
	private NoScrollListview lv_goods;
	private NoScrollListview lv_topicDests;
	private ListWhereGoAdapter topicDests_adapter;
	private ListGoodsAdapter goods_adapter;
	// Rebuilt on every title tap, with one map per picture carrying its photo entry's title and
	// description.
	private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
	private String html_tpl = "";
	private String desc = "";

	// what 1 shows the network toast and what 2 the data error toast; onFailure and an unparsable
	// reply both post 1 here.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(),
						R.string.net_not_work,Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(),
						R.string.date_error,Toast.LENGTH_LONG).show();
				break;
			default:
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_te_se_detail);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		app = (YWDApplication) this.getApplicationContext();
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_bottom_map = (ImageButton) findViewById(R.id.btn_bottom_map);
		btn_bottom_map.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// Reads topicDetail at click time, which is after onCreate has assigned it below.
				bundle.putString("dests", topicDetail.getDests());
				bundle.putString("topic_type", topic_type);
				Intent intent = new Intent(TeSeDetailActivity.this,
						OverlayDemo.class);
				intent.putExtras(bundle);
				if (size > 0) {
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.no_scense,Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TeSeDetailActivity.this.finish();
			}
		});

		getBundle = getIntent().getExtras();
		// Every later step dereferences topicDetail, so the launching intent must carry a
		// "topicDetail" extra.
		topicDetail = (TopicDetail) getBundle.getSerializable("topicDetail");
		img_cover = (ImageView) findViewById(R.id.img_cover);
		lay_gou = (LinearLayout) findViewById(R.id.lay_gou);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// -----查看primages-----
				list_photogroups.clear();
				try {
					// Flattens groups, then photos, then pics; for example, one group with two
					// photos holding 3 and 2 pics gives 5 maps.
					JSONArray photogroups = new JSONArray(
							topicDetail.getPhotogroups());
					for (int i = 0; i < photogroups.length(); i++) {
						JSONObject photopics = (JSONObject) photogroups.opt(i);
						JSONArray photos = new JSONArray(
								photopics.getString("photos"));
						for (int j = 0; j < photos.length(); j++) {
							JSONObject photoss = (JSONObject) photos.opt(j);
							JSONArray photo = new JSONArray(
									photoss.getString("pics"));

							for (int k = 0; k < photo.length(); k++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("title", photoss.getString("title"));
								map.put("description",
										photoss.getString("description"));
								map.put("pics", photo.get(k));
								list_photogroups.add(map);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (list_photogroups.size() > 0) {
					Intent intent = new Intent(TeSeDetailActivity.this,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", list_photogroups);
					intent.putExtra("image_index", 0);
					startActivity(intent);
				}
			}
		});

		tv_end_title = (TextView) findViewById(R.id.tv_end_title);
		tv_memo = (TextView) findViewById(R.id.tv_memo);

		html_tpl = app.getHtml_tpl();
		desc = topicDetail.getDescription();
		wv_description = (WebView) this.findViewById(R.id.wv_description);
		// 启用支持javascript
		WebSettings settings = wv_description.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);

		// Uses a cached copy of each resource when one exists and goes to the network otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);

		settings.setLoadWithOverviewMode(true);

		settings.setLoadsImagesAutomatically(true);
		// The description HTML replaces the template marker; if the template has no marker, it
		// loads unchanged.
		html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
		wv_description.loadDataWithBaseURL(null, html_tpl, "text/html",
				"utf-8", null);

		// Exposes the bridge object to the page's scripts under the name "YWDJSBridge".
		wv_description.addJavascriptInterface(new YWDJSBridge(this),
				"YWDJSBridge");

		tv_title.setText(topicDetail.getTitle());
		tv_memo.setText(topicDetail.getMemo());

		YWDImage.Create(this, topicDetail.getLogo(), 500, 330, 1, 50).into(
				img_cover);
		topic_type = topicDetail.getType();
		// Only "gou" shows goods. Other types hide the goods layout and choose a heading, and an
		// unrecognised type keeps the layout's default heading.
		if (topic_type.equals("gou")) {
			tv_end_title.setText(R.string.where_to_buy);
			listgoods();
		} else {
			lay_gou.setVisibility(View.GONE);
			if (topic_type.equals("chi")) {
				tv_end_title.setText(R.string.where_to_eat);
			}
			if (topic_type.equals("wan")) {
				tv_end_title.setText(R.string.where_to_play);
			}
			if (topic_type.equals("kan")) {
				tv_end_title.setText(R.string.where_to_see);
			}
		}
		ll_shop_hide = (LinearLayout) findViewById(R.id.ll_shop_hide);
		// The shopping section is hidden for any language value other than 0.
		if(YWDApplication.util.getLanguage() != 0){
			ll_shop_hide.setVisibility(View.GONE);
		}
			
		// Destinations are listed last, for every topic type.
		listtopicDests();
	}

	private void listgoods() {
		// set_goods returns null when parsing fails, and that becomes an empty list, so num is 0
		// and the heading is hidden.
		goods = set_goods(topicDetail.getGoods());
		if (goods == null) {
			goods = new ArrayList<Goods>();
		}
		int num = goods.size();
		if (num > 0) {
			tv_end_title.setVisibility(View.VISIBLE);
		} else {
			tv_end_title.setVisibility(View.GONE);
		}
		lv_goods = (NoScrollListview) findViewById(R.id.lv_goods);
		LinearLayout.LayoutParams param_topicDests = (LinearLayout.LayoutParams) lv_goods
				.getLayoutParams();
		// The list does not scroll inside the page, so its height is set for all rows; for
		// example, 3 goods give 318dp, converted to pixels.
		param_topicDests.height = DensityUtils.dp2px(this, num * 106);
		param_topicDests.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lv_goods.setLayoutParams(param_topicDests);

		// 获取数据
		goods_adapter = new ListGoodsAdapter(this, goods);
		lv_goods.setAdapter(goods_adapter);

		lv_goods.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only links longer than 4 characters open BuyLinkActivity; taps on rows with
				// shorter links do nothing.
				if (goods.get(arg2).getBuy_link().length() > 4) {
					Bundle bundle = new Bundle();
					bundle.putString("buy_link", goods.get(arg2).getBuy_link());
					Intent intent = new Intent(TeSeDetailActivity.this,
							BuyLinkActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void listtopicDests() {
		try {
			// A missing key in any entry throws and ends parsing, but the destinations built
			// before it are kept.
			JSONArray dests = new JSONArray(topicDetail.getDests());
			for (int i = 0; i < dests.length(); i++) {
				JSONObject dest = (JSONObject) dests.opt(i);
				// Entries with destid "-1" keep only their id, name and two coordinate strings,
				// and every other field is blank.
				if (dest.getString("destid").equals("-1")) {
					TopicDests topicDests = new TopicDests(
							dest.getString("destid"), dest.getString("name"),
							"", "", "", "", dest.getString("baidu_lnglat"),
							dest.getString("google_lnglat"), "", "", "", "", "");
					listtopicDests.add(topicDests);

				} else {
					TopicDests topicDests = new TopicDests(
							dest.getString("destid"), dest.getString("name"),
							dest.getString("type"), dest.getString("parentid"),
							dest.getString("cover"), dest.getString("poitype"),
							dest.getString("baidu_lnglat"),
							dest.getString("google_lnglat"),
							dest.getString("category"), dest.getString("path"),
							dest.getString("xy"), dest.getString("memo"),
							dest.getString("data"));
					listtopicDests.add(topicDests);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Read later by the map button to decide whether to open the map.
		size = listtopicDests.size();

		lv_topicDests = (NoScrollListview) findViewById(R.id.lv_topicDests);
		LinearLayout.LayoutParams param_topicDests = (LinearLayout.LayoutParams) lv_topicDests
				.getLayoutParams();
		// Each destination row also gets 106dp, for the same non-scrolling reason as the goods
		// list.
		param_topicDests.height = DensityUtils.dp2px(this, size * 106);
		param_topicDests.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lv_topicDests.setLayoutParams(param_topicDests);

		// 获取数据
		topicDests_adapter = new ListWhereGoAdapter(this, listtopicDests,
				topic_type);

		lv_topicDests.setAdapter(topicDests_adapter);

		lv_topicDests.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position, used as an index into listtopicDests.
				destid = listtopicDests.get(arg2).getDestid().toString();
				if (!destid.equals("-1")) {
					// The progress dialog shown here is hidden in onFailure, or in OnSuccess after
					// the "dest_scenic" reply is handled.
					DialogFactory.showRequestDialog(TeSeDetailActivity.this);
					// The tag set here is what OnSuccess checks to recognise this reply.
					YWDAPI.Get("/dest").setTag("dest_scenic")
							.addParam("destid", destid)
							.addParam("field", "topic,around_topic")
							.setCallback(TeSeDetailActivity.this).execute();
				}
			}
		});
	}

	// Parses a JSON array of goods with Gson; any exception during parsing returns null instead of
	// being thrown.
	public static List<Goods> set_goods(String goods) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(goods,
					new TypeToken<List<Goods>>() {
					}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	// Parses destinations the same way as set_goods, returning null on any exception.
	public static List<TopicDests> set_topicDests(String topicDests) {
		try {
			Gson gson = new Gson();
			return gson.fromJson(topicDests,
					new TypeToken<List<TopicDests>>() {
					}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onScroll(int scrollY) {
		
		
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request req) {
		DialogFactory.hideRequestDialog();
		Message msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request req) {
		// Replies with any other tag are ignored here, and the dialog stays shown for them.
		if (req.getTag() == "dest_scenic") {
			// The offline parser is used only when offline data is enabled and there is no
			// network; both checks always run.
			if ((app.isOffLineDate() & !app.isNetworkConnected())) {
				scenic_main_contents = JSONContents
						.ScenicOffMainContents(json.toString());
			} else {
				scenic_main_contents = JSONContents.ScenicMainContents(json
						.toString());
			}
			if (scenic_main_contents != null) {
				// The parsed contents are stored through SetContent before LastScenicActivity
				// starts.
				SetContent.setScenic_contents(scenic_main_contents);
				if (Integer.valueOf(scenic_main_contents.getChilds_count()) > 0) {
					Intent intent = new Intent(TeSeDetailActivity.this,
							LastScenicActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(TeSeDetailActivity.this,
							LastScenicActivity.class);
					startActivity(intent);
				}
			} else {
				// A reply that cannot be parsed shows the same network toast as a failed request.
				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
			// The dialog is hidden after either outcome for this tag.
			DialogFactory.hideRequestDialog();
		}
	}

}
