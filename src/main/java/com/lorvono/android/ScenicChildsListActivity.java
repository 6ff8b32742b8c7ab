/*
 * Lists the child destinations of a scenic spot, grouped into category tabs, alongside a tab of
 * travel guides for that spot. onCreate reads the children from intent extras, sorts each child
 * into category lists by its "category" JSON array, shows the "all" list, hides empty category
 * tabs and requests the guide list. Every server reply reaches OnSuccess or onFailure, which route
 * UI work through the handler's message codes (1 network toast, 2 data toast, 3 guides loaded).
 * Tapping a row fetches either a guide or a destination, then opens ExplainActivity or
 * LastScenicActivity with the result.
 */
package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.GuideDetail;
import com.quanotec.bean.Guides;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.ListViewMoreChildsAdapter;
import com.quanotec.util.ListViewMoreGuidesAdapter;
import com.quanotec.util.SetContent;
import com.quanotec.util.Upload;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicChildsListActivity extends Activity implements
		YWDAPI.RequestCallback {

	private static final String TAG = "ScenicChildsListActivit";
	public static final String DESTCHILDS = "dest_childs";
	public static final String DESTID = "dest_id";
	private RadioGroup radioGroup;
	private TextView tv_title;
	private ListView lv_more, lv_guides;
	private RadioButton rbtn_list_bottom_all, rbtn_list_bottom_spot,
			rbtn_list_bottom_food, rbtn_list_bottom_hotel,
			rbtn_list_bottom_guide;

	/**
	 * Backs the "all" tab: the "dest_all" extra if given, otherwise the same list as the children
	 * extra.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<HashMap<String, Object>>();
	/**
	 * Per-category buckets filled in onCreate; one child can sit in several buckets if its
	 * category array names several.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
	/**
	 * Topic rows appended by get_topic; never cleared, so each call adds to earlier rows.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private List<Guides> listGuides = new ArrayList<Guides>();
	/**
	 * Outcome of module1: 1 when the destination parsed, 2 on a server error flag or any parse
	 * failure.
	 */
	private int type = 0;
	private YWDApplication app;
	/**
	 * The first feeds the title and topic lookup; the second holds the latest "dest_scenic" reply.
	 */
	private YWDScenic scenic_main_contents, scenic_childs_contents;
	private ListViewMoreChildsAdapter moreChildAdapter;
	private ListViewMoreGuidesAdapter moreGuidesAdapter;
	private String pageType = "all";
	private String topicid = "";
	private String destid;
	/**
	 * Becomes true once a category tab has content; message 3 auto-checks the guide tab only while
	 * this is still false.
	 */
	private boolean is_check = false;
	/**
	 * guideid is the guide last tapped in the guide list; dest_big_id is the DESTID extra sent to
	 * /guide/list.
	 */
	private String guideid, dest_big_id;
	private Bundle getBundle;
	private YWDScenic contents;
	private GuideDetail detail;
	private TopicDetail topicDetail;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(),
						R.string.net_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), R.string.date_error,
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				// An empty guide list hides the guide tab rather than showing an empty list.
				if (listGuides.size() > 0) {
					listGuides();
					if (!is_check) {
						is_check = true;
						// Reached only when scenic, food and hotel are all empty, since onCreate
						// sets is_check for any non-empty one.
						rbtn_list_bottom_guide.setChecked(true);
					}
				} else {
					Log.e(TAG, "handleMessage: gone");
					rbtn_list_bottom_guide.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_childs_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getBundle = getIntent().getExtras();
		// Prefers the home-page content and falls back to the scenic content; one of them must be
		// non-null because its name sets the title below.
		scenic_main_contents = (SetContent.getShouye_scenic_content() != null) ? SetContent
				.getShouye_scenic_content() : SetContent.getScenic_contents();

		app = (YWDApplication) getApplicationContext();
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

		lv_more = (ListView) findViewById(R.id.lv_more);
		lv_guides = (ListView) findViewById(R.id.lv_guides);
		rbtn_list_bottom_all = (RadioButton) findViewById(R.id.rbtn_list_bottom_all);
		rbtn_list_bottom_spot = (RadioButton) findViewById(R.id.rbtn_list_bottom_spot);
		rbtn_list_bottom_food = (RadioButton) findViewById(R.id.rbtn_list_bottom_food);
		rbtn_list_bottom_hotel = (RadioButton) findViewById(R.id.rbtn_list_bottom_hotel);
		rbtn_list_bottom_guide = (RadioButton) findViewById(R.id.rbtn_list_bottom_guide);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(scenic_main_contents.getName());
		// Must be non-null, as the category loop below iterates it without a check.
		list_dest_childs = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra(DESTCHILDS);

		dest_categorys = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("dest_all");
		if (dest_categorys == null && list_dest_childs != null) {
			dest_categorys = list_dest_childs;
		}

		int cur_lg = YWDApplication.util.getLanguage();

		// -1 and 1 both pick the English drawable; any other value keeps the layout's default
		// background.
		switch (cur_lg) {
		case -1:
			rbtn_list_bottom_all.setBackgroundResource(R.drawable.bg_checkbox_list_all_en);
			break;
		case 0:
			rbtn_list_bottom_all.setBackgroundResource(R.drawable.bg_checkbox_list_all);
			break;
		case 1:
			rbtn_list_bottom_all.setBackgroundResource(R.drawable.bg_checkbox_list_all_en);
			break;
		case 2:
			rbtn_list_bottom_all.setBackgroundResource(R.drawable.bg_checkbox_list_all_ja);
			break;
		case 3:
			rbtn_list_bottom_all.setBackgroundResource(R.drawable.bg_checkbox_list_all_ko);
			break;
		}


		dest_big_id = getIntent().getStringExtra(DESTID);

		// 分类显示
		for (int i = 0; i < list_dest_childs.size(); i++) {
			try {
				// The "category" value is parsed as a JSON array of names, e.g. ["scenic","food"]
				// adds the child to both the scenic and food lists. Unknown names are skipped, a
				// repeated name adds the child twice, and an unparseable value skips only that
				// child.
				JSONArray categorys = new JSONArray(list_dest_childs.get(i)
						.get("category").toString());
				for (int j = 0; j < categorys.length(); j++) {
					String category = categorys.get(j).toString();
					if (category.equals("scenic")) {
						dest_categorys_scenic.add(list_dest_childs.get(i));
					} else if (category.equals("hotel")) {
						dest_categorys_hotel.add(list_dest_childs.get(i));
					} else if (category.equals("food")) {
						dest_categorys_food.add(list_dest_childs.get(i));
					} else if (category.equals("ent")) {
						dest_categorys_ent.add(list_dest_childs.get(i));
					} else if (category.equals("shopping")) {
						dest_categorys_shopping.add(list_dest_childs.get(i));
					} else if (category.equals("transport")) {
						dest_categorys_transport.add(list_dest_childs.get(i));
					} else if (category.equals("life")) {
						dest_categorys_life.add(list_dest_childs.get(i));
					} else if (category.equals("other")) {
						dest_categorys_other.add(list_dest_childs.get(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Builds the adapter before any tab is touched, so the list is filled on first show.
		listChilds(dest_categorys, "all");

		// 初始显示的page
		if (dest_categorys_scenic.size() > 0) {

			// Only the spot, food and hotel tabs are hidden when empty; the all and guide tabs
			// stay until the guide reply arrives.
			is_check = true;
		} else {
			is_check = false;
			rbtn_list_bottom_spot.setVisibility(View.GONE);
		}
		if (dest_categorys_food.size() > 0) {
			if (!is_check) {
				is_check = true;
			}
		} else {
			rbtn_list_bottom_food.setVisibility(View.GONE);
		}
		if (dest_categorys_hotel.size() > 0) {
			if (!is_check) {
				is_check = true;
			}
		} else {
			rbtn_list_bottom_hotel.setVisibility(View.GONE);
		}

		radioGroup = (RadioGroup) findViewById(R.id.project_tab_group);
		// Each category tab rebuilds lv_more's adapter from its bucket; the guide tab only swaps
		// visibility and relies on listGuides() having set lv_guides' adapter when message 3
		// arrived.
		radioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {

						switch (checkId) {

						// 显示的是有的景点category
						case R.id.rbtn_list_bottom_all:
							listChilds(dest_categorys, "all");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "all";
							break;
						case R.id.rbtn_list_bottom_spot:
							listChilds(dest_categorys_scenic, "spot");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "spot";
							break;
						case R.id.rbtn_list_bottom_food:
							listChilds(dest_categorys_food, "food");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "food";
							break;
						case R.id.rbtn_list_bottom_hotel:
							listChilds(dest_categorys_hotel, "hotel");
							lv_guides.setVisibility(View.GONE);
							lv_more.setVisibility(View.VISIBLE);
							pageType = "hotel";
							break;
						case R.id.rbtn_list_bottom_guide:
							lv_guides.setVisibility(View.VISIBLE);
							lv_more.setVisibility(View.GONE);
							break;

						}

					}
				});

		// The dialog is hidden in onFailure or at the end of OnSuccess.
		DialogFactory.showRequestDialog(this);
		YWDAPI.Get("/guide/list").setTag("guide_list")
				.addParam("destid", dest_big_id).setCallback(this).execute();

	}

	/**
	 * Replaces both the adapter and the click listener on every call, so row positions always
	 * index the list passed in here.
	 */
	private void listChilds(
			final ArrayList<HashMap<String, Object>> dest_cate, String type) {
		final ArrayList<HashMap<String, Object>> categorys = dest_cate;
		moreChildAdapter = new ListViewMoreChildsAdapter(this, dest_cate, type);
		lv_more.setAdapter(moreChildAdapter);
		lv_more.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows typed "guide" carry a guide id in "destid", so it is sent as guideid; any
				// other type is fetched as a destination with its topic fields.
				String dest_type = (String) categorys.get(position).get("type");
				// Kept in a field so module1 can reuse the last tapped id.
				destid = categorys.get(position).get("destid").toString();
				if (dest_type.equals("guide")) {
					DialogFactory.showRequestDialog(ScenicChildsListActivity.this);
					YWDAPI.Get("/guide/get").setTag("get_guide")
							.addParam("guideid", destid).setCallback(ScenicChildsListActivity.this)
							.execute();
				} else {

					DialogFactory.showRequestDialog(ScenicChildsListActivity.this);
					YWDAPI.Get("/dest")
							.setTag("dest_scenic").addParam("destid", destid)
							.addParam("field", "topic,around_topic")
							.setCallback(ScenicChildsListActivity.this).execute();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void listGuides() {
		// Positions in the click listener index listGuides, so it must not change while this
		// adapter is shown.
		moreGuidesAdapter = new ListViewMoreGuidesAdapter(this, listGuides);
		lv_guides.setAdapter(moreGuidesAdapter);
		lv_guides.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				guideid = listGuides.get(position).getGuideid();
				DialogFactory.showRequestDialog(ScenicChildsListActivity.this);
				YWDAPI.Get("/guide/get").setTag("get_guide")
						.addParam("guideid", guideid).setCallback(ScenicChildsListActivity.this)
						.execute();
			}
		});
	}

	/**
	 * 解析指南列表
	 */
	public static List<Guides> set_guides(String jsonobj) {

		try {
			// Gson turns a JSON array of guide objects into the list; any exception yields null,
			// which module replaces with an empty list.
			Gson gson = new Gson();
			return gson.fromJson(jsonobj,
					new TypeToken<List<Guides>>() {
					}.getType());
		} catch (Exception e) {
			return null;
		}

	}

	private void module1() {

		String data_url;
		// Query parameters are concatenated without encoding, and the GET runs synchronously on
		// the calling thread.
		String host_dest = app.getHttps()
				+ "dest?destid="
				+ destid
				+ "&access_token="
				+ app.getAccess_token()
				+ "&appkey="
				+ YWDApplication.getAPPKEY()
				+ "&field=topic,around_topic";
		String jsonobj = Upload.doGet(host_dest);

		try {
			JSONObject obj = new JSONObject(jsonobj.toString());

			if (!obj.getBoolean("error")) {
				data_url = obj.getString("dest");
				JSONObject json = new JSONObject(data_url);
				// Every key is read with getString, so one missing key throws and sets type to 2.
				contents = new YWDScenic(
						json.getString("destid"),
						json.getString("name"),
						json.getString("altitude"),
						json.getString("alias"),
						json.getString("childs"),
						json.getString("childs_count"),
						json.getString("parentid"),
						json.getString("type"),
						json.getString("poitype"),
						json.getString("path"),
						json.getString("cover"),
						json.getString("videos"),
						json.getString("audios"),
						json.getString("levels"),
						json.getString("ticketinfo"),
						json.getString("childs_map"),
						json.getString("topic_stats"),
						json.getString("around_topic_stats"),
						json.getString("summary"),
						json.getString("around_map"),
						json.getString("topics"),
						json.getString("around_topics"),
						json.getString("memorys"),
						json.getString("address"),
						json.getString("hotel"), json.getString("food"),
						json.getString("times"), json.getString("web"),
						json.getString("phone"),
						json.getString("desc"),
						json.getString("photogroups"),
						json.getString("baidu_lnglat"),
						json.getString("panoramas"),
						json.getString("baidu_range"),
						json.getString("map"),
						json.getString("xy"),
						json.getString("guide_count"),
						json.getString("types"),
						json.getString("scenic"),
						json.getString("read_count"),
						json.getString("liked"),
						json.getString("like_count"),
						json.getString("device_data"));
				type = 1;

			} else {
				type = 2;
			}
		} catch (JSONException e) {
			type = 2;
		}

	}

	/**
	 * Returns true only when the reply's "error" flag is false and its "guides" value was read; on
	 * true, listGuides holds the parsed guides.
	 */
	private boolean module(String jsonobj) {

		boolean isGuide = false;

		String data_url;

		try {
			JSONObject obj = new JSONObject(jsonobj.toString());

			// A missing "error" key throws and leaves the result false, which the caller reports
			// with the network toast.
			if (!obj.getBoolean("error")) {
				data_url = obj.getString("guides");
				// An empty or unparseable guides value leaves an empty list, so the guide tab is hidden.
				listGuides = set_guides(data_url);
				if (listGuides == null) {
					listGuides = new ArrayList<Guides>();
				}
				isGuide = true;
			}
		} catch (JSONException e) {
		}

		return isGuide;
	}

	private boolean guidedetail(String jsonobj) {

		boolean isGuide = false;
		try {
			JSONObject obj = new JSONObject(jsonobj.toString());

			if (!obj.getBoolean("error")) {
				// The "guide" value is read as text and parsed again as an object before its
				// fields are copied into detail.
				JSONObject json = new JSONObject(obj.getString("guide"));
				detail = new GuideDetail(json.getString("guideid"),
						json.getString("title"), json.getString("summary"),
						json.getString("cover"), json.getString("content"),
						json.getString("dests"), json.getString("photogroups"),
						json.getString("photo_count"),
						json.getString("videos"), json.getString("audios"));
				isGuide = true;
			}
		} catch (JSONException e) {
		}
		return isGuide;
	}

	/**
	 * 获取当前景点的专题列表
	 */
	private void get_topic() {
		String data_url;
		// The destination id comes from the page's main content, not from the tapped child.
		String host_dest = app.getHttps_topic_list()
				+ "?destid=" + scenic_main_contents.getDestid()
				+ "&access_token=" + app.getAccess_token()
				+ "&appkey=" + YWDApplication.getAPPKEY();
		String jsonobj = Upload.doGet(host_dest);

		try {
			JSONObject obj = new JSONObject(jsonobj.toString());

			// Unlike module and guidedetail, the error flag is compared as the text "false".
			if (obj.getString("error").equals("false")) {
				data_url = obj.getString("topics");
				JSONArray json = new JSONArray(data_url);

				for (int i = 0; i < json.length(); i++) {
					JSONObject json_topic_obj = (JSONObject) json.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid", json_topic_obj.getString("topicid"));
					map.put("type", json_topic_obj.getString("type"));
					map.put("title", json_topic_obj.getString("title"));
					map.put("memo", json_topic_obj.getString("memo"));
					map.put("logo", json_topic_obj.getString("logo"));
					map.put("created_on",
							json_topic_obj.getString("created_on"));
					map.put("description",
							json_topic_obj.getString("description"));
					lvdata.add(map);
				}

			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		// Sent through the handler so the toast is shown on the handler's thread.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject object, YWDAPI.Request request) {

		// Tags are the literals set on each request in onCreate, listChilds and listGuides.
		if (request.getTag() == "guide_list") {
			if (module(object.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				// A reply whose error flag is true also shows the network toast.
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else if (request.getTag() == "dest_scenic") {
			// The single & evaluates both checks; stored offline data is parsed only while there
			// is no network.
			if (app.isOffLineDate() & !app.isNetworkConnected()) {
				scenic_childs_contents = JSONContents.ScenicOffMainContents(object.toString());
			} else {
				scenic_childs_contents = JSONContents.ScenicMainContents(object.toString());
			}
		if (scenic_childs_contents != null) {
			// Stored in SetContent before LastScenicActivity starts.
			SetContent.setScenic_contents(scenic_childs_contents);
			if (Integer.valueOf(scenic_childs_contents.getChilds_count()) > 0) {
				startActivity(new Intent(this,LastScenicActivity.class));
			} else {
				startActivity(new Intent(this,LastScenicActivity.class));
			}
		} else {
			handler.sendMessage(handler.obtainMessage(1));
		}
		DialogFactory.hideRequestDialog();
	}else if (request.getTag() == "get_guide") {
		if (guidedetail(object.toString())) {
			Bundle bundle = new Bundle();
			// ExplainActivity receives the parsed guide under the "detail" key.
			bundle.putSerializable("detail", detail);
			Intent intent = new Intent(ScenicChildsListActivity.this,ExplainActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			} else {
			handler.sendMessage(handler.obtainMessage(1));
		}
		DialogFactory.hideRequestDialog();
	}
		DialogFactory.hideRequestDialog();

	}
}
