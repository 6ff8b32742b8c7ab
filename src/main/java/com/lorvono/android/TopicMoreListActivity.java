/*
 * Shows a list of topics passed in by the launching intent and opens a topic's detail screen when
 * one is tapped. onCreate parses the "topics" extra into four category lists plus a combined list,
 * and hides the radio button of any empty category. It then picks the first list to show from the
 * "topics_type" extra. Each radio choice rebuilds the adapter through listTopics, whose item click
 * requests "/topic/get" for the tapped topic. OnSuccess parses the reply with gettopic and starts
 * TeSeDetailActivity, while failures post message 1 to the handler, which shows a toast.
 */
package com.lorvono.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.Topics;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.ListViewMoreTopicAdapter;
import com.quanotec.util.YWDAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicMoreListActivity extends Activity  implements YWDAPI.RequestCallback {

	private ListView lv_more;
	private TextView tv_title;
	private Bundle getBundle;
	private ListViewMoreTopicAdapter moreTopicAdapter;
	private ListView lv_guides;
	private RadioButton rbtn_list_bottom_chi;
	private RadioButton rbtn_list_bottom_gou;
	private RadioButton rbtn_list_bottom_kan;
	private RadioButton rbtn_list_bottom_wan;
	private RadioButton rbtn_list_bottom_all;
	/**
	 * The four category lists and topics_all are filled once in onCreate. topics_all keeps parse
	 * order, gou items first, then wan, chi and kan.
	 */
	private List<Topics> topics_wan = new ArrayList<Topics>();
	private List<Topics> topics_chi = new ArrayList<Topics>();
	private List<Topics> topics_gou = new ArrayList<Topics>();
	private List<Topics> topics_kan = new ArrayList<Topics>();
	private List<Topics> topics_all = new ArrayList<Topics>();
	private RadioGroup radioGroup;
	private String topics_type;
	private int type = 0;
	private Dialog mDialog = null;
	private YWDApplication app;
	/**
	 * Overwritten on every list tap, just before the request for that topic is sent.
	 */
	private String topicid;// 从上一个点击事件获得此ID
	/**
	 * Set by gettopic and passed on by OnSuccess only when gettopic returned true.
	 */
	private TopicDetail contents;
	private String topictype = "";// 从上一个点击事件获得此类型
	private int requ_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_more_list);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		app = (YWDApplication) getApplicationContext();
		// The intent must carry extras with "topics_type", "title" and "topics", since each is
		// read below without a null check.
		getBundle = getIntent().getExtras();
		topics_type = getBundle.getString("topics_type");// 判断他是什么类型的专题
		lv_more = (ListView) findViewById(R.id.lv_more);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is the "title" extra followed by the R.string.around text.
		tv_title.setText(getBundle.getString("title") + getString(R.string.around));
		lv_guides = (ListView) findViewById(R.id.lv_guides);
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicMoreListActivity.this.finish();
			}
		});
		// One JSONException ends parsing for all later categories, in the order gou, wan, chi,
		// kan. For example, if "chi" is missing, gou and wan keep their items, chi and kan stay
		// empty, and their buttons are hidden below.
		try {
			JSONObject jsonObject = new JSONObject(getBundle.getString("topics"));
			JSONArray gou_jsonArray = new JSONArray(jsonObject.getString("gou"));// 获得购物
			for (int i = 0; i < gou_jsonArray.length(); i++) {
				JSONObject njsonObject = (JSONObject) gou_jsonArray.opt(i);
				Topics gou = new Topics(njsonObject.getString("topicid"), njsonObject.getString("title"),
						njsonObject.getString("memo"), njsonObject.getString("logo"), "gou");
				// The same Topics object goes into its category list and into topics_all, tagged
				// with its category string as its type.
				topics_all.add(gou);
				topics_gou.add(gou);
			}
			JSONArray wan_jsonArray = new JSONArray(jsonObject.getString("wan"));// 获得玩乐
			for (int i = 0; i < wan_jsonArray.length(); i++) {
				JSONObject njsonObject = (JSONObject) wan_jsonArray.opt(i);
				Topics wan = new Topics(njsonObject.getString("topicid"), njsonObject.getString("title"),
						njsonObject.getString("memo"), njsonObject.getString("logo"), "wan");
				topics_wan.add(wan);
				topics_all.add(wan);
			}
			JSONArray chi_jsonArray = new JSONArray(jsonObject.getString("chi"));// 获得吃
			for (int i = 0; i < chi_jsonArray.length(); i++) {
				JSONObject njsonObject = (JSONObject) chi_jsonArray.opt(i);

				Topics chi = new Topics(njsonObject.getString("topicid"), njsonObject.getString("title"),
						njsonObject.getString("memo"), njsonObject.getString("logo"), "chi");
				topics_all.add(chi);
				topics_chi.add(chi);
			}
			JSONArray kan_jsonArray = new JSONArray(jsonObject.getString("kan"));// 获得看
			for (int i = 0; i < kan_jsonArray.length(); i++) {
				JSONObject njsonObject = (JSONObject) kan_jsonArray.opt(i);
				Topics kan = new Topics(njsonObject.getString("topicid"), njsonObject.getString("title"),
						njsonObject.getString("memo"), njsonObject.getString("logo"), "kan");
				topics_all.add(kan);
				topics_kan.add(kan);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		rbtn_list_bottom_chi = (RadioButton) findViewById(R.id.rbtn_list_bottom_chi);
		rbtn_list_bottom_gou = (RadioButton) findViewById(R.id.rbtn_list_bottom_gou);
		rbtn_list_bottom_kan = (RadioButton) findViewById(R.id.rbtn_list_bottom_kan);
		rbtn_list_bottom_wan = (RadioButton) findViewById(R.id.rbtn_list_bottom_wan);
		rbtn_list_bottom_all = (RadioButton) findViewById(R.id.rbtn_list_bottom_all);

		// Only category buttons are hidden. The "all" button stays visible even when every list is
		// empty.
		if (topics_chi.size() == 0) {
			rbtn_list_bottom_chi.setVisibility(View.GONE);
		}
		if (topics_gou.size() == 0) {
			rbtn_list_bottom_gou.setVisibility(View.GONE);
		}
		if (topics_kan.size() == 0) {
			rbtn_list_bottom_kan.setVisibility(View.GONE);
		}
		if (topics_wan.size() == 0) {
			rbtn_list_bottom_wan.setVisibility(View.GONE);
		}

		radioGroup = (RadioGroup) TopicMoreListActivity.this.findViewById(R.id.project_tab_group);
		// The listener is registered before the initial setChecked calls below, so those calls
		// also run it. The chosen list is then loaded a second time, lv_guides is hidden and
		// lv_more is shown.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every case builds a fresh adapter for its list and shows lv_more in place of
				// lv_guides.
				switch (checkedId) {
				case R.id.rbtn_list_bottom_chi:
					listTopics(topics_chi);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_gou:
					listTopics(topics_gou);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_kan:
					listTopics(topics_kan);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_wan:
					listTopics(topics_wan);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;
				case R.id.rbtn_list_bottom_all:
					listTopics(topics_all);
					lv_guides.setVisibility(View.GONE);
					lv_more.setVisibility(View.VISIBLE);
					break;

				}
			}
		});
		// The type is matched by suffix, so "xchi" selects chi. If no suffix matches, no list is
		// loaded and no button is checked.
		if(topics_type.endsWith("chi")){
			listTopics(topics_chi);
			rbtn_list_bottom_chi.setChecked(true);
		}else if(topics_type.endsWith("wan")){
			listTopics(topics_wan);
			rbtn_list_bottom_wan.setChecked(true);
		}else if(topics_type.endsWith("gou")){
			rbtn_list_bottom_gou.setChecked(true);
			listTopics(topics_gou);
		}else if(topics_type.endsWith("kan")){
			listTopics(topics_kan);
			rbtn_list_bottom_kan.setChecked(true);
		}else if(topics_type.endsWith("all")){
			listTopics(topics_all);
			rbtn_list_bottom_all.setChecked(true);
		}
	}

	/**
	 * A new adapter and a new click listener replace the old ones on each call. The listener keeps
	 * the list it was given, so position indexes the list currently shown.
	 */
	private void listTopics(final List<Topics> topics) {
		moreTopicAdapter = new ListViewMoreTopicAdapter(TopicMoreListActivity.this, topics);
		lv_more.setAdapter(moreTopicAdapter);
		lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				topicid = topics.get(position).getTopicid().toString();
				topictype = topics.get(position).getType();
				// With no network, only the toast is shown, and neither the dialog nor the request
				// starts.
				if (app.isNetworkConnected()) {// 先判断网络是否可用
					// The dialog stays up until onFailure, or OnSuccess for the "get_topic" tag,
					// hides it.
					DialogFactory.showRequestDialog(TopicMoreListActivity.this);
					YWDAPI.Get("/topic/get").setTag("get_topic").addParam("topicid", topicid)
							.setCallback(TopicMoreListActivity.this).execute();
				} else {
					Toast.makeText(TopicMoreListActivity.this, R.string.net_not_work, Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Returns true only when "error" reads as the text "false" and every topic field listed below
	 * is present. Any JSONException returns false and leaves contents unchanged, so OnSuccess must
	 * not use contents in that case.
	 */
	private boolean gettopic(String content) {
		boolean flag = false;
		try {
			JSONObject json = new JSONObject(content);
			if (json.getString("error").equals("false")) {
				String topic_content = json.getString("topic");
				JSONObject topic_json = new JSONObject(topic_content);
				contents = new TopicDetail(topic_json.getString("topicid"), topic_json.getString("type"),
						topic_json.getString("title"), topic_json.getString("memo"),
						topic_json.getString("description"), topic_json.getString("logo"),
						topic_json.getString("created_on"), topic_json.getString("dests"),
						topic_json.getString("photogroups"), topic_json.getString("goods"),
						topic_json.getString("photo_count"));
				// Set to 1 only on a successful parse.
				requ_type = 1;
				flag = true;
			}
		} catch (JSONException e) {
			return flag;
		}
		return flag;
	}

	@Override
	public void onFailure(String exception, int response, YWDAPI.Request request) {
		// Message 1 shows the "network not working" toast. The request dialog is hidden on
		// this path as well.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject data, YWDAPI.Request request) {
		// Replies with any other tag are ignored here, and the request dialog is not hidden for
		// them.
		if (request.getTag() == "get_topic") {
			if (gettopic(data.toString())) {
				Bundle mbundle = new Bundle();
				// The parsed TopicDetail travels to the detail screen as a Serializable extra
				// under "topicDetail".
				mbundle.putSerializable("topicDetail", contents);
				Intent intent = new Intent(TopicMoreListActivity.this, TeSeDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(mbundle);
				startActivity(intent);
			} else {
				// An error reply or an unparsable one shows the same net_not_work toast that
				// onFailure uses.
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}

	}

	/**
	 * Toast requests from the request callbacks are routed through this handler. It uses the
	 * application context, so the toast does not depend on this activity's window. Message 1 shows
	 * net_not_work, 2 shows date_error, and any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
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
