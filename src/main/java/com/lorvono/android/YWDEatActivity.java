/*
 * Builds a detail screen for one YWDScenic passed in the intent extras under "contents", whose
 * fields carry JSON strings. onCreate first parses those strings in getJsons into per-tab counts,
 * topic lists, a Food record and banner picture paths. It then records a Lishi entry of type
 * "food" in the application's shared list, unless one with the same destid already exists. Next it
 * turns the scenic's memorys into maps and inflates topic and memory cards into horizontal
 * galleries. Finally it fills the banner, texts and two radio tab groups that show or hide
 * sections. onScroll and a global layout listener keep mTopBuyLayout at or below mBuyLayout's top,
 * and the static set_* helpers turn JSON array strings into typed lists with Gson.
 */
package com.lorvono.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotec.bean.Audios;
import com.quanotec.bean.Food;
import com.quanotec.bean.Food_Types;
import com.quanotec.bean.Memorys;
import com.quanotec.bean.Photogroups;
import com.quanotec.bean.Photos;
import com.quanotec.bean.Topics;
import com.quanotec.bean.Videos;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.HorizontalListView;
import com.quanotec.util.HorizontalListViewTopBannerAdapter;
import com.quanotec.util.Lishi;
import com.quanotec.util.MyScrollView;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MyScrollView.OnScrollListener so that initView can register this activity and each
 * scroll offset reaches onScroll.
 */
public class YWDEatActivity extends Activity implements MyScrollView.OnScrollListener {

	private MyScrollView myScrollView;

	/**
	 * mBuyLayout's top edge is the lowest offset that onScroll will place mTopBuyLayout at; both
	 * are bound in initView.
	 */
	private LinearLayout mBuyLayout, mTopBuyLayout;

	/**
	 * Filled with the default display's metrics at the end of initView.
	 */
	private DisplayMetrics dm;

	/**
	 * Section containers for the around tabs; around_topic_tab_group's listener switches their
	 * visibility.
	 */
	private LinearLayout lay_chi, lay_wan, lay_gou, lay_kan, lay_all;
	/**
	 * Section containers for the topic tabs; topic_stats_tab_group's listener switches their
	 * visibility.
	 */
	private LinearLayout lay_topics_gou, lay_topics_chi, lay_topics_wan,
			lay_topics_kan, lay_topics_all;

	private LinearLayout lay_chi_top1, lay_chi_top2, lay_chi_top3,
			lay_chi_top4, lay_chi_top5; // 吃
	private LinearLayout lay_wan_top1, lay_wan_top2, lay_wan_top3,
			lay_wan_top4, lay_wan_top5; // 玩
	private LinearLayout lay_kan_top1, lay_kan_top2, lay_kan_top3,
			lay_kan_top4, lay_kan_top5; // 看
	private LinearLayout lay_gou_top1, lay_gou_top2, lay_gou_top3,
			lay_gou_top4, lay_gou_top5; // 购

	private ImageView img_around_gou1, img_around_gou2, img_around_gou3,
			img_around_gou4, img_around_gou5;
	private ImageView img_around_chi1, img_around_chi2, img_around_chi3,
			img_around_chi4, img_around_chi5;
	private ImageView img_around_kan1, img_around_kan2, img_around_kan3,
			img_around_kan4, img_around_kan5;
	private ImageView img_around_wan1, img_around_wan2, img_around_wan3,
			img_around_wan4, img_around_wan5;

	private TextView tv_around_wan_title1, tv_around_wan_title2,
			tv_around_wan_title3, tv_around_wan_title4, tv_around_wan_title5;
	private TextView tv_around_wan_memo1, tv_around_wan_memo2,
			tv_around_wan_memo3, tv_around_wan_memo4, tv_around_wan_memo5;

	private TextView tv_around_gou_title1, tv_around_gou_title2,
			tv_around_gou_title3, tv_around_gou_title4, tv_around_gou_title5;
	private TextView tv_around_gou_memo1, tv_around_gou_memo2,
			tv_around_gou_memo3, tv_around_gou_memo4, tv_around_gou_memo5;

	private TextView tv_around_kan_title1, tv_around_kan_title2,
			tv_around_kan_title3, tv_around_kan_title4, tv_around_kan_title5;
	private TextView tv_around_kan_memo1, tv_around_kan_memo2,
			tv_around_kan_memo3, tv_around_kan_memo4, tv_around_kan_memo5;

	private TextView tv_around_chi_title1, tv_around_chi_title2,
			tv_around_chi_title3, tv_around_chi_title4, tv_around_chi_title5;
	private TextView tv_around_chi_memo1, tv_around_chi_memo2,
			tv_around_chi_memo3, tv_around_chi_memo4, tv_around_chi_memo5;

	private LinearLayout lay_img_maps;
	private ImageView img_list, around_map;

	private TextView tv_summary;

	private TextView childs_count;

	private TextView tv_address;

	private TextView tv_1, tv_title1;

	/**
	 * setView hides each of these buttons when the matching count parsed in getJsons is zero.
	 */
	private RadioButton rbtn_chi, rbtn_wan, rbtn_gou, rbtn_kan, rbtn_all;
	private RadioButton rbtn_around_chi, rbtn_around_wan, rbtn_around_gou,
			rbtn_around_kan, rbtn_around_all;

	private RadioGroup topic_stats_tab_group, around_topic_tab_group;

	HorizontalListView hListViewTop_banner;
	HorizontalListViewTopBannerAdapter hListViewTop_bannerAdapter;

	/**
	 * Banner rows, each a map with the single key "pics" holding one picture path; getJsons fills
	 * it and initUI hands it to the banner adapter.
	 */
	ArrayList<HashMap<String, Object>> lvtop_banner_data = new ArrayList<HashMap<String, Object>>();

	private LinearLayout mGallery;
	/**
	 * Gallery row that memorys() fills with one inflated card per entry of list_memorys.
	 */
	private LinearLayout mGallery_zhoubian;

	/**
	 * The four id_gallery_topics_* rows are looked up by their topics_* methods, and each receives
	 * one card per topic in the matching list.
	 */
	private LinearLayout id_gallery_topics_chi;

	private LinearLayout id_gallery_topics_kan;

	private LinearLayout id_gallery_topics_gou;

	private LinearLayout id_gallery_topics_wan;

	private LayoutInflater mInflater;

	/**
	 * The intent extras from onCreate; the "contents" entry must hold a YWDScenic, because every
	 * later step reads from it.
	 */
	private Bundle getBundle;

	private YWDScenic zqlj_scenic;
	private YWDApplication app;

	private ArrayList<HashMap<String, Object>> tips_data = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_audio = new ArrayList<HashMap<String, Object>>();

	/**
	 * Topic counts read from the scenic's topic_stats JSON; they stay 0 if getJsons stops before
	 * reading them, and setView then hides the matching tabs.
	 */
	private int chi, kan, gou, wan;

	/**
	 * These start as empty lists so that the topics_* methods add no cards when getJsons fails
	 * before assigning them.
	 */
	private List<Topics> topics_gou = new ArrayList<Topics>(),
			topics_wan = new ArrayList<Topics>(),
			topics_chi = new ArrayList<Topics>(),
			topics_kan = new ArrayList<Topics>(); // 消费

	/**
	 * Sum of chi, wan, kan and gou, computed in getJsons; setView hides rbtn_all when it is zero.
	 */
	private int all;

	/**
	 * Counts read from around_topic_stats, and around_all is their sum; they decide which around
	 * tabs setView hides.
	 */
	private int around_chi, around_kan, around_gou, around_wan;
	private int around_all;

	/**
	 * These stay null until getJsons parses around_topics, and after that set_topics makes each
	 * one a list, possibly empty.
	 */
	private List<Topics> around_topics_gou, around_topics_wan,
			around_topics_chi, around_topics_kan; // 周边

	private Food food_contents;
	/**
	 * Starts empty so that setView's type loop runs zero times if getJsons never reaches
	 * set_food_types.
	 */
	private List<Food_Types> food_types = new ArrayList<Food_Types>();
	private Photos photos;

	/**
	 * Each map holds "pic", "like_count" and "liked", copied from the Memorys list in onCreate
	 * before memorys() reads them.
	 */
	private ArrayList<HashMap<String, Object>> list_memorys = new ArrayList<HashMap<String, Object>>(); // 以前摄影图片墙
	private List<Photogroups> list_photogroups;

	private List<Topics> around_topics_all;

	private LinearLayout id_gallery_topics_all;
	private List<Topics> topics_all;

	/**
	 * Inflates one memory card per entry of list_memorys into the id_gallery_zhoubian row, in list
	 * order. It shows the like count and icon only when the count is above zero, and it loads each
	 * picture through YWDImage.
	 */
	private void memorys() {
		mGallery_zhoubian = (LinearLayout) findViewById(R.id.id_gallery_zhoubian);

		for (int i = 0; i < list_memorys.size(); i++) {
			View view = mInflater.inflate(
					R.layout.activity_index_gallery_item_memorys,
					mGallery_zhoubian, false);
			// Both values are cast to String, so the Memorys getters must have produced strings;
			// any other type throws ClassCastException here.
			String like_count = (String) list_memorys.get(i).get("like_count");
			String liked = (String) list_memorys.get(i).get("liked");

			// Integer.valueOf throws NumberFormatException for a non-numeric or null count, which
			// ends onCreate with an exception.
			int int_like_count = Integer.valueOf(like_count);

			LinearLayout lay_bg = (LinearLayout) view.findViewById(R.id.lay_bg);
			ImageView img = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);
			TextView tv_like = (TextView) view.findViewById(R.id.tv_like);
			ImageView img_like = (ImageView) view.findViewById(R.id.img_like);

			// A count of "3" shows "3" with a like icon, while "0" or a negative count hides the
			// whole lay_bg strip instead.
			if (int_like_count > 0) {// 判断喜欢数量
				tv_like.setText(list_memorys.get(i).get("like_count").toString());// 给喜欢数量赋值

				// Only the exact string "true" selects icon_like; anything else, such as "True" or
				// "1", selects icon_unlike.
				if (liked.equals("true")) {
					img_like.setImageResource(R.drawable.icon_like);
				} else {
					img_like.setImageResource(R.drawable.icon_unlike);
				}

			} else {
				lay_bg.setVisibility(View.GONE);
			}

			// The card is added only after its image request is set up, so cards appear in the
			// same order as list_memorys.
			YWDImage.Create(this,
					list_memorys.get(i).get("pic").toString(), 360, 0, 1, 50).into(img);
			mGallery_zhoubian.addView(view);
		}
	}

	/**
	 * Adds one card per gou topic, each with the top_icon_gou icon, the title, the memo and the
	 * logo image loaded through YWDImage. A topic with a null title, memo or logo throws
	 * NullPointerException at its toString call.
	 */
	private void topics_gou() {
		id_gallery_topics_gou = (LinearLayout) findViewById(R.id.id_gallery_topics_gou);

		for (int i = 0; i < topics_gou.size(); i++) {
			View view = mInflater.inflate(
					R.layout.activity_index_gallery_item_topic,
					id_gallery_topics_gou, false);
			ImageView img = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);

			ImageView img_top_topic_icon = (ImageView) view
					.findViewById(R.id.img_top_topic_icon);
			img_top_topic_icon.setImageResource(R.drawable.top_icon_gou);

			TextView tv_topic_title = (TextView) view
					.findViewById(R.id.tv_topic_title);
			tv_topic_title.setText(topics_gou.get(i).getTitle().toString());
			TextView tv_topic_memo = (TextView) view
					.findViewById(R.id.tv_topic_memo);
			tv_topic_memo.setText(topics_gou.get(i).getMemo().toString());

			YWDImage.Create(this, topics_gou.get(i).getLogo().toString(), 300, 0, 1, 50)
					.into(img);

			id_gallery_topics_gou.addView(view);
		}

	}

	/**
	 * Adds one card per chi topic, using the top_icon_chi icon, the title and the memo; as in
	 * topics_gou, a null title or memo throws.
	 */
	private void topics_chi() {
		id_gallery_topics_chi = (LinearLayout) findViewById(R.id.id_gallery_topics_chi);

		for (int i = 0; i < topics_chi.size(); i++) {
			View view = mInflater.inflate(
					R.layout.activity_index_gallery_item_topic,
					id_gallery_topics_chi, false);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);

			ImageView img_top_topic_icon = (ImageView) view
					.findViewById(R.id.img_top_topic_icon);
			img_top_topic_icon.setImageResource(R.drawable.top_icon_chi);

			TextView tv_topic_title = (TextView) view
					.findViewById(R.id.tv_topic_title);
			tv_topic_title.setText(topics_chi.get(i).getTitle().toString());
			TextView tv_topic_memo = (TextView) view
					.findViewById(R.id.tv_topic_memo);
			tv_topic_memo.setText(topics_chi.get(i).getMemo().toString());

			id_gallery_topics_chi.addView(view);
		}

	}

	/**
	 * Adds one card per kan topic, using the top_icon_kan icon, the title and the memo.
	 */
	private void topics_kan() {
		id_gallery_topics_kan = (LinearLayout) findViewById(R.id.id_gallery_topics_kan);

		for (int i = 0; i < topics_kan.size(); i++) {
			View view = mInflater.inflate(
					R.layout.activity_index_gallery_item_topic,
					id_gallery_topics_kan, false);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);

			ImageView img_top_topic_icon = (ImageView) view
					.findViewById(R.id.img_top_topic_icon);
			img_top_topic_icon.setImageResource(R.drawable.top_icon_kan);

			TextView tv_topic_title = (TextView) view
					.findViewById(R.id.tv_topic_title);
			tv_topic_title.setText(topics_kan.get(i).getTitle().toString());
			TextView tv_topic_memo = (TextView) view
					.findViewById(R.id.tv_topic_memo);
			tv_topic_memo.setText(topics_kan.get(i).getMemo().toString());

			id_gallery_topics_kan.addView(view);
		}

	}

	/**
	 * Adds one card per wan topic, using the top_icon_wan icon, the title and the memo.
	 */
	private void topics_wan() {
		id_gallery_topics_wan = (LinearLayout) findViewById(R.id.id_gallery_topics_wan);

		for (int i = 0; i < topics_wan.size(); i++) {
			View view = mInflater.inflate(
					R.layout.activity_index_gallery_item_topic,
					id_gallery_topics_wan, false);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image);

			ImageView img_top_topic_icon = (ImageView) view
					.findViewById(R.id.img_top_topic_icon);
			img_top_topic_icon.setImageResource(R.drawable.top_icon_wan);

			TextView tv_topic_title = (TextView) view
					.findViewById(R.id.tv_topic_title);
			tv_topic_title.setText(topics_wan.get(i).getTitle().toString());
			TextView tv_topic_memo = (TextView) view
					.findViewById(R.id.tv_topic_memo);
			tv_topic_memo.setText(topics_wan.get(i).getMemo().toString());

			id_gallery_topics_wan.addView(view);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhan_qi_lao_jie_eat);

		// mInflater must be set before topics_gou, topics_chi, topics_kan, topics_wan and memorys
		// run, because each of them inflates cards with it.
		mInflater = LayoutInflater.from(this);

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		app = (YWDApplication) getApplicationContext();

		getBundle = this.getIntent().getExtras();
		// Every later step dereferences zqlj_scenic, so a missing "contents" extra makes onCreate
		// fail.
		zqlj_scenic = (YWDScenic) getBundle.getSerializable("contents");

		// Parsing has to come first, because the card builders, setView and initUI all read the
		// lists and counts it fills.
		getJsons();

		// The entry to record, keyed by destid with type "food", and carrying the scenic's name,
		// audios and videos.
		Lishi lishi = new Lishi(zqlj_scenic.getDestid(), "food",
				zqlj_scenic.getName(), zqlj_scenic.getAudios(),
				zqlj_scenic.getVideos());

		// The list belongs to the application object, so any change here is seen by other screens
		// that read getLv_lishi.
		ArrayList<Lishi> array_lishi = app.getLv_lishi();

		boolean is = false;

		// is becomes true when any entry has type "food" and the same destid. If entries hold (5,
		// "food") and (5, "scenic") and destid is 5, the first one matches, so no second entry is
		// added.
		for (int i = 0; i < array_lishi.size(); i++) {
			boolean equals = zqlj_scenic.getDestid().equals(
					array_lishi.get(i).getDestid());
			if (array_lishi.get(i).getDesttype().equals("food") & equals) {
				is = true;
			}
		}

		// Add the entry only when no match was found, so that each food destid is recorded at most
		// once.
		if (!is) {
			array_lishi.add(lishi);
			app.setLv_lishi(array_lishi);
		}

		// set_memorys returns an empty list for unparsable or null input, so this loop then adds
		// nothing.
		List<Memorys> memorys = set_memorys(zqlj_scenic.getMemorys());
		HashMap<String, Object> map;

		for (int i = 0; i < memorys.size(); i++) {
			map = new HashMap<String, Object>();
			map.put("pic", memorys.get(i).getPic());
			map.put("like_count", memorys.get(i).getLike_count());
			map.put("liked", memorys.get(i).getLiked());

			list_memorys.add(map);
		}

		// initView binds the fields that setView and onScroll use, so it must run before them; the
		// topics_* and memorys methods look up their own gallery rows.
		initView();

		topics_gou();
		topics_chi();
		topics_kan();
		topics_wan();
		memorys();

		// initUI hands lvtop_banner_data to the adapter, so it has to run after getJsons has
		// filled that list.
		initUI();
		setView();

	}

	/**
	 * Parses the scenic's JSON strings into counts, topic lists, the Food record and banner
	 * picture paths. A JSONException at any step stops the rest, so fields parsed after that point
	 * stay at 0 or empty, and food_contents stays null.
	 */
	private void getJsons() {

		// getInt throws JSONException when a key is missing or not a number, which skips every
		// later step. With chi 3, wan 0, gou 2 and kan 1, all is 6.
		try {
			JSONObject topic_stats = new JSONObject(
					zqlj_scenic.getTopic_stats());
			chi = topic_stats.getInt("chi");
			wan = topic_stats.getInt("wan");
			gou = topic_stats.getInt("gou");
			kan = topic_stats.getInt("kan");
			all = chi + wan + kan + gou;

			JSONObject around_topic_stats = new JSONObject(
					zqlj_scenic.getAround_topic_stats());
			around_chi = around_topic_stats.getInt("chi");
			around_wan = around_topic_stats.getInt("wan");
			around_gou = around_topic_stats.getInt("gou");
			around_kan = around_topic_stats.getInt("kan");
			around_all = around_chi + around_wan + around_kan + around_gou;

			// getString throws when any of the four keys is missing, and that also leaves
			// food_contents null.
			JSONObject topics = new JSONObject(zqlj_scenic.getTopics());

			// set_topics returns an empty list when the string cannot be parsed, so that section
			// shows no cards.
			topics_wan = set_topics(topics.getString("wan"));
			topics_chi = set_topics(topics.getString("chi"));
			topics_gou = set_topics(topics.getString("gou"));
			topics_kan = set_topics(topics.getString("kan"));

			JSONObject around_topics = new JSONObject(
					zqlj_scenic.getAround_topics());
			around_topics_wan = set_topics(around_topics.getString("wan"));
			around_topics_chi = set_topics(around_topics.getString("chi"));
			around_topics_gou = set_topics(around_topics.getString("gou"));
			around_topics_kan = set_topics(around_topics.getString("kan"));

			around_topics_gou.size();

			// All thirteen keys must be present; if one is missing, food_contents stays null and
			// the banner list stays empty.
			JSONObject json_result = new JSONObject(zqlj_scenic.getFood());
			food_contents = new Food(json_result.getString("name"),
					json_result.getString("cover"),
					json_result.getString("types"),
					json_result.getString("alias"),
					json_result.getString("times"), json_result
							.getString("phone"), json_result.getString("web"),
					json_result.getString("avgprice"), json_result
							.getString("specialty"), json_result
							.getString("desc"), json_result
							.getString("photogroups"), json_result
							.getString("videos"), json_result
							.getString("audios"));

			// food_types is empty if the types string does not parse.
			food_types = set_food_types(food_contents.getTypes());

			// Walks photogroups, then each group's "photos", then each photo's "pics". For
			// example, two groups with one photo of three pictures each give six banner rows, in
			// that order.
			JSONArray list = new JSONArray(food_contents.getPhotogroups());
			JSONArray pics;
			JSONArray entitys;
			JSONObject entityObj;
			JSONObject entity;

			for (int i = 0; i < list.length(); i++) {
				// 根据位置得到JSONObject
				entityObj = list.getJSONObject(i);
				entitys = entityObj.getJSONArray("photos");

				for (int j = 0; j < entitys.length(); j++) {
					entity = entitys.getJSONObject(j);

					pics = entity.getJSONArray("pics");
					for (int k = 0; k < pics.length(); k++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The cast expects each pic to be a JSON string; a number throws
						// ClassCastException, which the JSONException handler does not catch.
						String path = (String) pics.get(k);
						map.put("pics", path);
						lvtop_banner_data.add(map);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the summary, address, type names, food name and child count, registers the two tab
	 * listeners, and hides every tab whose count is zero. It needs initView first, because it uses
	 * the bound views.
	 */
	private void setView() {
		tv_summary.setText(zqlj_scenic.getSummary());
		tv_address.setText(zqlj_scenic.getAddress());// 地址

		// Each name is followed by one space, so the names "A" and "B" give "A B " with a trailing
		// space, and an empty list gives "".
		String types = "";

		for (int i = 0; i < food_types.size(); i++) {
			types = types + food_types.get(i).getName() + " ";
		}

		tv_1.setText(types);

		tv_title1.setText(food_contents == null ? "" : food_contents.getName());

		// The count is placed between the fixed characters, so 4 shows as "共4个".
		childs_count.setText("共" + zqlj_scenic.getChilds_count() + "个");

		// Each tab shows its own topic section and hides the others; the all tab shows every
		// section.
		topic_stats_tab_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rbtn_gou:
							lay_topics_gou.setVisibility(View.VISIBLE);
							lay_topics_kan.setVisibility(View.GONE);
							lay_topics_wan.setVisibility(View.GONE);
							lay_topics_chi.setVisibility(View.GONE);
							lay_topics_all.setVisibility(View.GONE);
							break;
						case R.id.rbtn_wan:
							lay_topics_gou.setVisibility(View.GONE);
							lay_topics_kan.setVisibility(View.GONE);
							lay_topics_wan.setVisibility(View.VISIBLE);
							lay_topics_chi.setVisibility(View.GONE);
							lay_topics_all.setVisibility(View.GONE);
							break;
						case R.id.rbtn_chi:
							lay_topics_gou.setVisibility(View.GONE);
							lay_topics_kan.setVisibility(View.GONE);
							lay_topics_wan.setVisibility(View.GONE);
							lay_topics_chi.setVisibility(View.VISIBLE);
							lay_topics_all.setVisibility(View.GONE);
							break;
						case R.id.rbtn_kan:
							lay_topics_gou.setVisibility(View.GONE);
							lay_topics_kan.setVisibility(View.VISIBLE);
							lay_topics_wan.setVisibility(View.GONE);
							lay_topics_chi.setVisibility(View.GONE);
							lay_topics_all.setVisibility(View.GONE);
							break;
						case R.id.rbtn_all:
							lay_topics_gou.setVisibility(View.VISIBLE);
							lay_topics_kan.setVisibility(View.VISIBLE);
							lay_topics_wan.setVisibility(View.VISIBLE);
							lay_topics_chi.setVisibility(View.VISIBLE);
							lay_topics_all.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}

					}
				});

		// Same pattern as the topic group, here switching lay_gou, lay_wan, lay_chi and lay_kan.
		// The around all tab shows all five containers.
		around_topic_tab_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rbtn_around_gou:
							lay_gou.setVisibility(View.VISIBLE);
							lay_all.setVisibility(View.GONE);
							lay_wan.setVisibility(View.GONE);
							lay_chi.setVisibility(View.GONE);
							lay_kan.setVisibility(View.GONE);
							break;
						case R.id.rbtn_around_wan:
							lay_gou.setVisibility(View.GONE);
							lay_all.setVisibility(View.GONE);
							lay_wan.setVisibility(View.VISIBLE);
							lay_chi.setVisibility(View.GONE);
							lay_kan.setVisibility(View.GONE);
							break;
						case R.id.rbtn_around_chi:
							lay_gou.setVisibility(View.GONE);
							lay_all.setVisibility(View.GONE);
							lay_wan.setVisibility(View.GONE);
							lay_chi.setVisibility(View.VISIBLE);
							lay_kan.setVisibility(View.GONE);
							break;
						case R.id.rbtn_around_kan:
							lay_gou.setVisibility(View.GONE);
							lay_all.setVisibility(View.GONE);
							lay_wan.setVisibility(View.GONE);
							lay_chi.setVisibility(View.GONE);
							lay_kan.setVisibility(View.VISIBLE);
							break;
						case R.id.rbtn_around_all:
							lay_gou.setVisibility(View.VISIBLE);
							lay_all.setVisibility(View.VISIBLE);
							lay_wan.setVisibility(View.VISIBLE);
							lay_chi.setVisibility(View.VISIBLE);
							lay_kan.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}

					}
				});

		// Each tab is hidden on its own. With gou 0 and kan 2, only rbtn_gou disappears, and
		// rbtn_all disappears only when all four counts add up to zero.
		if (gou == 0) {
			rbtn_gou.setVisibility(View.GONE);
		}
		if (kan == 0) {
			rbtn_kan.setVisibility(View.GONE);
		}
		if (wan == 0) {
			rbtn_wan.setVisibility(View.GONE);
		}
		if (chi == 0) {
			rbtn_chi.setVisibility(View.GONE);
		}
		if (all == 0) {
			rbtn_all.setVisibility(View.GONE);
		}

		// The around tabs follow the same rule, using the around counts and around_all.
		if (around_gou == 0) {
			rbtn_around_gou.setVisibility(View.GONE);
		}
		if (around_kan == 0) {
			rbtn_around_kan.setVisibility(View.GONE);
		}
		if (around_wan == 0) {
			rbtn_around_wan.setVisibility(View.GONE);
		}
		if (around_chi == 0) {
			rbtn_around_chi.setVisibility(View.GONE);
		}
		if (around_all == 0) {
			rbtn_around_all.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds the fixed views, registers the scroll and layout listeners, and reads the display
	 * metrics. Its fields must be set before setView and onScroll use them.
	 */
	private void initView() {

		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) findViewById(R.id.buy);

		mTopBuyLayout = (LinearLayout) findViewById(R.id.top_buy_layout);

		tv_summary = (TextView) findViewById(R.id.tv_summary);

		childs_count = (TextView) findViewById(R.id.childs_count);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);

		tv_1 = (TextView) findViewById(R.id.tv_1);

		around_map = (ImageView) findViewById(R.id.around_map);

		lay_gou = (LinearLayout) findViewById(R.id.lay_gou);
		lay_all = (LinearLayout) findViewById(R.id.lay_all);
		lay_wan = (LinearLayout) findViewById(R.id.lay_wan);
		lay_chi = (LinearLayout) findViewById(R.id.lay_chi);
		lay_kan = (LinearLayout) findViewById(R.id.lay_kan);

		lay_topics_gou = (LinearLayout) findViewById(R.id.lay_topics_gou);
		lay_topics_chi = (LinearLayout) findViewById(R.id.lay_topics_chi);
		lay_topics_wan = (LinearLayout) findViewById(R.id.lay_topics_wan);
		lay_topics_kan = (LinearLayout) findViewById(R.id.lay_topics_kan);
		lay_topics_all = (LinearLayout) findViewById(R.id.lay_topics_all);

		lay_chi_top1 = (LinearLayout) findViewById(R.id.lay_chi_top1);
		lay_chi_top2 = (LinearLayout) findViewById(R.id.lay_chi_top2);
		lay_chi_top3 = (LinearLayout) findViewById(R.id.lay_chi_top3);
		lay_chi_top4 = (LinearLayout) findViewById(R.id.lay_chi_top4);
		lay_chi_top5 = (LinearLayout) findViewById(R.id.lay_chi_top5);

		lay_wan_top1 = (LinearLayout) findViewById(R.id.lay_wan_top1);
		lay_wan_top2 = (LinearLayout) findViewById(R.id.lay_wan_top2);
		lay_wan_top3 = (LinearLayout) findViewById(R.id.lay_wan_top3);
		lay_wan_top4 = (LinearLayout) findViewById(R.id.lay_wan_top4);
		lay_wan_top5 = (LinearLayout) findViewById(R.id.lay_wan_top5);

		lay_kan_top1 = (LinearLayout) findViewById(R.id.lay_kan_top1);
		lay_kan_top2 = (LinearLayout) findViewById(R.id.lay_kan_top2);
		lay_kan_top3 = (LinearLayout) findViewById(R.id.lay_kan_top3);
		lay_kan_top4 = (LinearLayout) findViewById(R.id.lay_kan_top4);
		lay_kan_top5 = (LinearLayout) findViewById(R.id.lay_kan_top5);

		lay_gou_top1 = (LinearLayout) findViewById(R.id.lay_gou_top1);
		lay_gou_top2 = (LinearLayout) findViewById(R.id.lay_gou_top2);
		lay_gou_top3 = (LinearLayout) findViewById(R.id.lay_gou_top3);
		lay_gou_top4 = (LinearLayout) findViewById(R.id.lay_gou_top4);
		lay_gou_top5 = (LinearLayout) findViewById(R.id.lay_gou_top5);

		img_list = (ImageView) findViewById(R.id.img_list);
		lay_img_maps = (LinearLayout) findViewById(R.id.lay_img_maps);

		tv_around_gou_title1 = (TextView) findViewById(R.id.tv_around_gou_title1);
		tv_around_gou_title2 = (TextView) findViewById(R.id.tv_around_gou_title2);
		tv_around_gou_title3 = (TextView) findViewById(R.id.tv_around_gou_title3);
		tv_around_gou_title4 = (TextView) findViewById(R.id.tv_around_gou_title4);
		tv_around_gou_title5 = (TextView) findViewById(R.id.tv_around_gou_title5);

		tv_around_gou_memo1 = (TextView) findViewById(R.id.tv_around_gou_memo1);
		tv_around_gou_memo2 = (TextView) findViewById(R.id.tv_around_gou_memo2);
		tv_around_gou_memo3 = (TextView) findViewById(R.id.tv_around_gou_memo3);
		tv_around_gou_memo4 = (TextView) findViewById(R.id.tv_around_gou_memo4);
		tv_around_gou_memo5 = (TextView) findViewById(R.id.tv_around_gou_memo5);

		tv_around_chi_title1 = (TextView) findViewById(R.id.tv_around_chi_title1);
		tv_around_chi_title2 = (TextView) findViewById(R.id.tv_around_chi_title2);
		tv_around_chi_title3 = (TextView) findViewById(R.id.tv_around_chi_title3);
		tv_around_chi_title4 = (TextView) findViewById(R.id.tv_around_chi_title4);
		tv_around_chi_title5 = (TextView) findViewById(R.id.tv_around_chi_title5);

		tv_around_chi_memo1 = (TextView) findViewById(R.id.tv_around_chi_memo1);
		tv_around_chi_memo2 = (TextView) findViewById(R.id.tv_around_chi_memo2);
		tv_around_chi_memo3 = (TextView) findViewById(R.id.tv_around_chi_memo3);
		tv_around_chi_memo4 = (TextView) findViewById(R.id.tv_around_chi_memo4);
		tv_around_chi_memo5 = (TextView) findViewById(R.id.tv_around_chi_memo5);

		tv_around_wan_title1 = (TextView) findViewById(R.id.tv_around_wan_title1);
		tv_around_wan_title2 = (TextView) findViewById(R.id.tv_around_wan_title2);
		tv_around_wan_title3 = (TextView) findViewById(R.id.tv_around_wan_title3);
		tv_around_wan_title4 = (TextView) findViewById(R.id.tv_around_wan_title4);
		tv_around_wan_title5 = (TextView) findViewById(R.id.tv_around_wan_title5);

		tv_around_wan_memo1 = (TextView) findViewById(R.id.tv_around_wan_memo1);
		tv_around_wan_memo2 = (TextView) findViewById(R.id.tv_around_wan_memo2);
		tv_around_wan_memo3 = (TextView) findViewById(R.id.tv_around_wan_memo3);
		tv_around_wan_memo4 = (TextView) findViewById(R.id.tv_around_wan_memo4);
		tv_around_wan_memo5 = (TextView) findViewById(R.id.tv_around_wan_memo5);

		tv_around_kan_title1 = (TextView) findViewById(R.id.tv_around_kan_title1);
		tv_around_kan_title2 = (TextView) findViewById(R.id.tv_around_kan_title2);
		tv_around_kan_title3 = (TextView) findViewById(R.id.tv_around_kan_title3);
		tv_around_kan_title4 = (TextView) findViewById(R.id.tv_around_kan_title4);
		tv_around_kan_title5 = (TextView) findViewById(R.id.tv_around_kan_title5);

		tv_around_kan_memo1 = (TextView) findViewById(R.id.tv_around_kan_memo1);
		tv_around_kan_memo2 = (TextView) findViewById(R.id.tv_around_kan_memo2);
		tv_around_kan_memo3 = (TextView) findViewById(R.id.tv_around_kan_memo3);
		tv_around_kan_memo4 = (TextView) findViewById(R.id.tv_around_kan_memo4);
		tv_around_kan_memo5 = (TextView) findViewById(R.id.tv_around_kan_memo5);

		img_around_gou1 = (ImageView) findViewById(R.id.img_around_gou1);
		img_around_gou2 = (ImageView) findViewById(R.id.img_around_gou2);
		img_around_gou3 = (ImageView) findViewById(R.id.img_around_gou3);
		img_around_gou4 = (ImageView) findViewById(R.id.img_around_gou4);
		img_around_gou5 = (ImageView) findViewById(R.id.img_around_gou5);

		img_around_chi1 = (ImageView) findViewById(R.id.img_around_chi1);
		img_around_chi2 = (ImageView) findViewById(R.id.img_around_chi2);
		img_around_chi3 = (ImageView) findViewById(R.id.img_around_chi3);
		img_around_chi4 = (ImageView) findViewById(R.id.img_around_chi4);
		img_around_chi5 = (ImageView) findViewById(R.id.img_around_chi5);

		img_around_kan1 = (ImageView) findViewById(R.id.img_around_kan1);
		img_around_kan2 = (ImageView) findViewById(R.id.img_around_kan2);
		img_around_kan3 = (ImageView) findViewById(R.id.img_around_kan3);
		img_around_kan4 = (ImageView) findViewById(R.id.img_around_kan4);
		img_around_kan5 = (ImageView) findViewById(R.id.img_around_kan5);

		img_around_wan1 = (ImageView) findViewById(R.id.img_around_wan1);
		img_around_wan2 = (ImageView) findViewById(R.id.img_around_wan2);
		img_around_wan3 = (ImageView) findViewById(R.id.img_around_wan3);
		img_around_wan4 = (ImageView) findViewById(R.id.img_around_wan4);
		img_around_wan5 = (ImageView) findViewById(R.id.img_around_wan5);

		rbtn_chi = (RadioButton) findViewById(R.id.rbtn_chi);
		rbtn_wan = (RadioButton) findViewById(R.id.rbtn_wan);
		rbtn_gou = (RadioButton) findViewById(R.id.rbtn_gou);
		rbtn_kan = (RadioButton) findViewById(R.id.rbtn_kan);
		rbtn_all = (RadioButton) findViewById(R.id.rbtn_all);

		rbtn_around_chi = (RadioButton) findViewById(R.id.rbtn_around_chi);
		rbtn_around_wan = (RadioButton) findViewById(R.id.rbtn_around_wan);
		rbtn_around_gou = (RadioButton) findViewById(R.id.rbtn_around_gou);
		rbtn_around_kan = (RadioButton) findViewById(R.id.rbtn_around_kan);
		rbtn_around_all = (RadioButton) findViewById(R.id.rbtn_around_all);

		topic_stats_tab_group = (RadioGroup) findViewById(R.id.topic_stats_tab_group);
		around_topic_tab_group = (RadioGroup) findViewById(R.id.around_topic_tab_group);

		// Scroll events from myScrollView now reach onScroll.
		myScrollView.setOnScrollListener(this);
		final View buyLayoutParent = findViewById(R.id.parent_layout);
		// A layout pass puts mTopBuyLayout back at its position from the layout, so after every
		// global layout this reapplies the offset for the current scroll.
		buyLayoutParent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						onScroll(myScrollView.getScrollY());
						System.out.println(myScrollView.getScrollY());
					}
				});

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

	}

	/**
	 * Places mTopBuyLayout at the larger of the scroll offset and mBuyLayout's top, keeping its
	 * own width and height. With mBuyLayout at 400, scrollY 120 places it at 400 and scrollY 650
	 * places it at 650. This uses layout directly, which is why initView also calls it after every
	 * layout pass.
	 */
	@Override
	public void onScroll(int scrollY) {
		int mBuyLayout2ParentTop = Math.max(scrollY, mBuyLayout.getTop());
		mTopBuyLayout.layout(0, mBuyLayout2ParentTop,
				mTopBuyLayout.getWidth(), mTopBuyLayout.getHeight()
						+ mBuyLayout2ParentTop);
	}

	/**
	 * The set_* helpers parse a JSON array with Gson into a typed list. On any parse error they
	 * print the error and return null, and Gson also yields null for null input, so callers must
	 * handle a null result; set_topics, set_memorys and set_food_types return an empty list instead.
	 */
	public static List<Audios> set_audios(String json) {
		List<Audios> list_audios = null;

		try {
			Gson gson = new Gson();
			list_audios = gson.fromJson(json,
					new TypeToken<List<Audios>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		return list_audios;
	}

	public static List<Videos> set_videos(String json) {
		List<Videos> list_videos = null;

		try {
			Gson gson = new Gson();
			list_videos = gson.fromJson(json,
					new TypeToken<List<Videos>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		return list_videos;
	}

	public static List<Topics> set_topics(String json) {
		List<Topics> list_topics = null;

		try {
			Gson gson = new Gson();
			list_topics = gson.fromJson(json,
					new TypeToken<List<Topics>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		// A caught exception or a null result from Gson both end here, so callers always get a
		// list and can loop over it without a null check.
		return list_topics == null ? new ArrayList<Topics>() : list_topics;
	}

	public static List<Memorys> set_memorys(String json) {
		List<Memorys> list_memorys = null;

		try {
			Gson gson = new Gson();
			list_memorys = gson.fromJson(json,
					new TypeToken<List<Memorys>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		// Empty-list fallback as in set_topics, which is what lets onCreate loop over the result
		// directly.
		return list_memorys == null ? new ArrayList<Memorys>() : list_memorys;
	}

	public static List<Photogroups> set_photogroups(String json) {
		List<Photogroups> list_photogroups = null;

		try {
			Gson gson = new Gson();
			list_photogroups = gson.fromJson(json,
					new TypeToken<List<Photogroups>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		return list_photogroups;
	}

	public static List<Food_Types> set_food_types(String json) {
		List<Food_Types> list_food_types = null;

		try {
			Gson gson = new Gson();
			list_food_types = gson.fromJson(json,
					new TypeToken<List<Food_Types>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		// Empty-list fallback, which keeps food_types non-null for setView.
		return list_food_types == null ? new ArrayList<Food_Types>() : list_food_types;
	}

	public static List<Photos> set_photos(String json) {
		List<Photos> list_photos = null;

		try {
			Gson gson = new Gson();
			list_photos = gson.fromJson(json,
					new TypeToken<List<Photos>>() {
					}.getType());

		} catch (Exception e) {
			System.out.println(e + "解释出错");
		}

		return list_photos;
	}

	/**
	 * Attaches lvtop_banner_data to the horizontal banner through its adapter. If getJsons stopped
	 * before the photogroups loop, the list is empty and the banner shows no items.
	 */
	public void initUI() {
		hListViewTop_banner = (HorizontalListView) this
				.findViewById(R.id.horizon_listview_top_banner);
		hListViewTop_bannerAdapter = new HorizontalListViewTopBannerAdapter(
				this.getApplicationContext(), lvtop_banner_data);
		hListViewTop_banner.setAdapter(hListViewTop_bannerAdapter);
		hListViewTop_banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});
	}
}
