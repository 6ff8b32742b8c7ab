/*
 * Shows a list fetched from the "/wbd" endpoint, or a "no data" view when that request fails or
 * returns nothing. Both network requests report to this activity's callbacks, which tell them
 * apart by tag, parse the JSON with Gson and post a message to a Handler that updates the views.
 * Tapping a row requests "/dest" for that row's destid. On success the parsed scenic content is
 * stored in SetContent and passed to one of two activities, chosen by its child count.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quanotec.adapter.WenBaoAdapter;
import com.quanotec.bean.BeanWenBao;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

import java.util.List;

public class WenbaoActivity extends Activity implements YWDAPI.RequestCallback {
	private ListView lv_wenbao;
	private LinearLayout ll_no_date;
	private ImageButton btn_back;
	private List<BeanWenBao> list;
	private WenBaoAdapter adapter;
	private YWDScenic scenic_contents;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wenbao);
		// Views are looked up before the request starts, so the handler's view fields are set
		// before any callback can post to it.
		initview();
		initdate();
	}

	private void initdate() {
		YWDAPI.Get("/wbd").setTag("wbd").setCallback(this).execute();
	}

	private void initview() {
		btn_back=(ImageButton)findViewById(R.id.btn_back);
		lv_wenbao=(ListView)findViewById(R.id.lv_wenbao);
		ll_no_date=(LinearLayout)findViewById(R.id.ll_no_date);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		 // Language 1 and any unknown value both use the _en back image; 0, 2 and 3 each get their
		 // own image.
		 int language = YWDApplication.util.getLanguage();
	   	    switch (language) {
	   		case 0:
	   			btn_back.setImageResource(R.drawable.meun_1);
	   			break;
	   		case 1:
	   			btn_back.setImageResource(R.drawable.menu_1_en);
	   			break;
	   		case 2:
	   			btn_back.setImageResource(R.drawable.menu_1_ja);
	   			break;
	   		case 3:
	   		btn_back.setImageResource(R.drawable.menu_1_ko);
				break;

	   		default:
	   			btn_back.setImageResource(R.drawable.menu_1_en);
	   			break;
	   		}
	}
	// 1: show the loaded list, 2: show the "no data" view
	private Handler handle = new Handler() {
		// The handler is created while the activity is constructed, so these view updates run on
		// the main thread even when the callbacks post from elsewhere.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ll_no_date.setVisibility(View.GONE);
				// Uses the list that OnSuccess stored just before posting message 1.
				adapter=new WenBaoAdapter(WenbaoActivity.this, list);
				lv_wenbao.setAdapter(adapter);
				lv_wenbao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The dialog shown here is hidden in onFailure and at the end of the
						// dest_scenic branch of OnSuccess.
						DialogFactory.showRequestDialog(WenbaoActivity.this);
						YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", list.get(arg2).getDestid())
						.addParam("field", "topic,around_topic")
						.setCallback(WenbaoActivity.this).execute();
					}
				});
				break;
			case 2:
				ll_no_date.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onFailure(String errormsg, int action, YWDAPI.Request request) {
		// A failed dest request only hides the dialog and leaves the list visible; any other
		// failure shows the no-data view.
		if ("dest_scenic".equals(request.getTag())) {
			DialogFactory.hideRequestDialog();
			return;
		}
		handle.sendEmptyMessage(2);
	}

	@Override
	public void OnSuccess(JsonObject contents, YWDAPI.Request request) {
		if (request.getTag().equals("wbd")) {
			// String.valueOf turns the "dests" element into JSON text; if the key is missing this
			// is "null", which Gson parses to a null list.
			String json = String.valueOf(contents.get("dests"));
			Gson gson=new Gson();
			list=gson.fromJson(json, new TypeToken<List<BeanWenBao>>(){}.getType());
			// A null or empty list, e.g. "[]", goes to message 2.
			if (list != null && list.size()>0) {
				handle.sendEmptyMessage(1);
			}else {
				handle.sendEmptyMessage(2);
			}
		}else if (request.getTag() == "dest_scenic") {
			Log.e("sss", String.valueOf(contents.get("dest")));
			try {
				// On a syntax error the stack trace is printed and scenic_contents keeps its
				// earlier value, which is null before any successful parse.
				scenic_contents=JSONContents.ScenicMainContents(contents.toString());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (scenic_contents != null) {
				SetContent.setScenic_contents(scenic_contents);
				Bundle data=new Bundle();
				data.putSerializable("contents", scenic_contents);
				// A child count above zero, e.g. 3, opens YWDScenicActivity; zero opens
				// LastScenicActivity, both with the same bundle.
				if (Integer.valueOf(scenic_contents.getChilds_count())>0) {
					Intent intent = new Intent(WenbaoActivity.this,
							YWDScenicActivity.class);
					intent.putExtras(data);
					startActivity(intent);
				}else {
					Intent intent = new Intent(WenbaoActivity.this,
							LastScenicActivity.class);
					intent.putExtras(data);
					startActivity(intent);
				}
				
				
			}else {
				handle.sendEmptyMessage(2);
			}
			DialogFactory.hideRequestDialog();
		}
		
	}

}
