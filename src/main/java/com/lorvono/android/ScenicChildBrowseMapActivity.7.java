package com.lorvono.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.quanotec.bean.TopicDetail;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.Configs;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.Utils;
import com.quanotec.util.YWDAPI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicChildBrowseMapActivity extends Activity implements MapEventsListener,// Implement event handling interfaces.
		OnMapTouchListener, AMapLocationListener, Runnable, YWDAPI.RequestCallback, View.OnClickListener {

	private MapWidget map;// Reference to map view.
	private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";
	private TopicDetail topicDetail;
	private YWDScenic scenic_main_contents1;

	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();

	/**
	 * Returns null when the file does not exist. The stream is not closed on the success path.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private YWDApplication app;

	/**
	 * Sorts each dest type from the config file into its category list. A type whose category
	 * matches none of the eight names is dropped.
	 */
	private void getConfig() {
		String s = Utils.file2String("utf-8", DBDIR1);
		JSONObject obj;
		try {
			obj = new JSONObject(s);

			JSONArray dest_types = new JSONArray(obj.getString("dest_types"));
			for (int i = 0; i < dest_types.length(); i++) {
				JSONObject itemObj = (JSONObject) dest_types.opt(i);
				HashMap<String, Object> hashitem = new HashMap<String, Object>();
				hashitem.put("typeid", itemObj.getString("typeid"));
				hashitem.put("category", itemObj.getString("category"));
				hashitem.put("name", itemObj.getString("name"));

				hashitem.put("map_unselected", "");
				hashitem.put("map_selected", "");
				hashitem.put("filterbox_unselected", "");
				hashitem.put("filterbox_selected", "");
				hashitem.put("filterbar_unselected", "");
				hashitem.put("filterbar_selected", "");

				if (itemObj.getString("category").equals("scenic")) {
					dest_types_scenic.add(hashitem);
				} else if (itemObj.getString("category").equals("hotel")) {
					dest_types_hotel.add(hashitem);
				} else if (itemObj.getString("category").equals("food")) {
					dest_types_food.add(hashitem);
				} else if (itemObj.getString("category").equals("ent")) {
					dest_types_ent.add(hashitem);
				} else if (itemObj.getString("category").equals("shopping")) {
					dest_types_shopping.add(hashitem);
				} else if (itemObj.getString("category").equals("transport")) {
					dest_types_transport.add(hashitem);
				} else if (itemObj.getString("category").equals("life")) {
					dest_types_life.add(hashitem);
				} else if (itemObj.getString("category").equals("other")) {
					dest_types_other.add(hashitem);
				}
			}

			// type becomes 1 after a full parse and 2 on a JSON error. Entries added before the
			// error stay in their lists.
			type = 1;
		} catch (JSONException e1) {

			type = 2;

		}
	}

	private boolean gettopic(String s) {
		try {
			JSONObject obj = new JSONObject(s);
			// Only the exact string "false" in "error" counts as success; a missing key throws and
			// returns false.
			if (obj.getString("error").equals("false")) {
				s = obj.getString("topic");
				JSONObject itemObj = new JSONObject(s);
				topicDetail = new TopicDetail(itemObj.getString("topicid"), itemObj.getString("type"),
						itemObj.getString("title"), itemObj.getString("memo"), itemObj.getString("description"),
						itemObj.getString("logo"), itemObj.getString("created_on"), itemObj.getString("dests"),
						itemObj.getString("photogroups"), itemObj.getString("goods"),
						itemObj.getString("photo_count"));

				type = 1;
				return true;
			}
			return false;
		} catch (JSONException e) {

			return false;
		}
	}

	/**
	 * Appends to list_topic_around without clearing it, so a repeated success adds the same topics
	 * again.
	 */
	private boolean get_topic_around(String s) {
		try {
			JSONObject obj = new JSONObject(s);
			if (obj.getString("error").equals("false")) {
				JSONArray topics = new JSONArray(obj.getString("topics"));
				for (int i = 0; i < topics.length(); i++) {
					JSONObject itemObj = (JSONObject) topics.opt(i);
					HashMap<String, Object> hashitem = new HashMap<String, Object>();
					hashitem.put("topicid", itemObj.getString("topicid"));
					hashitem.put("type", itemObj.getString("type"));
					hashitem.put("title", itemObj.getString("title"));
					hashitem.put("memo", itemObj.getString("memo"));
					hashitem.put("logo", itemObj.getString("logo"));
					hashitem.put("created_on", itemObj.getString("created_on"));
					hashitem.put("description", itemObj.getString("description"));
					list_topic_around.add(hashitem);
				}
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();

	private void listtopicDests() {

		// The list is cleared first so a repeated call rebuilds it instead of appending
		// duplicates.
		lvdata1.clear();
		JSONArray dests;
		try {
			dests = new JSONArray(topicDetail.getDests());

			for (int i = 0; i < dests.length(); i++) {
				JSONObject itemObj = (JSONObject) dests.opt(i);

				// A destid of "-1" has no map position or detail fields, so it gets empty strings
				// and the off-map point (-500, -500); only its name and baidu_lnglat are read.
				if (itemObj.getString("destid").equals("-1")) {
					HashMap<String, Object> hashitem = new HashMap<String, Object>();
					hashitem.put("destid", itemObj.getString("destid"));
					hashitem.put("name", itemObj.getString("name"));
					hashitem.put("type", "");
					hashitem.put("parentid", "");
					hashitem.put("cover", "");
					hashitem.put("poitype", "");
					hashitem.put("category", "");
					hashitem.put("path", "");
					hashitem.put("x", "-500");
					hashitem.put("y", "-500");
					hashitem.put("memo", "");
					hashitem.put("data", "");
					hashitem.put("is_key_dest", "");
					hashitem.put("dest_types", "");

					JSONArray mytest = itemObj.getJSONArray("baidu_lnglat");
					// An empty baidu_lnglat leaves myLon1 and myLat1 absent from the map, so
					// readers must allow for missing keys. A one-element array throws at get(1)
					// and ends the whole loop.
					if (mytest.length() > 0) {
						hashitem.put("myLon1", mytest.get(0));
						hashitem.put("myLat1", mytest.get(1));
					}
					lvdata1.add(hashitem);
				} else {
					HashMap<String, Object> hashitem = new HashMap<String, Object>();
					hashitem.put("destid", itemObj.getString("destid"));
					hashitem.put("name", itemObj.getString("name"));
					hashitem.put("type", itemObj.getString("type"));
					hashitem.put("parentid", itemObj.getString("parentid"));
					hashitem.put("cover", itemObj.getString("cover"));

					hashitem.put("poitype", itemObj.getString("poitype"));
					hashitem.put("category", itemObj.getString("category"));
					hashitem.put("path", itemObj.getString("path"));
					// The server sends the text "null" for a missing xy, which is mapped to the
					// off-map point (-500, -500). Otherwise xy is a JSON array string read as [x,
					// y].
					if (itemObj.getString("xy").equals("null")) {
						hashitem.put("x", "-500");
						hashitem.put("y", "-500");
					} else {
						JSONArray mytest1 = new JSONArray(itemObj.getString("xy"));
						hashitem.put("x", mytest1.get(0));
						hashitem.put("y", mytest1.get(1));
					}

					hashitem.put("memo", itemObj.getString("memo"));
					hashitem.put("data", itemObj.getString("data"));
					hashitem.put("is_key_dest", "");
					hashitem.put("dest_types", "");

					JSONArray mytest = itemObj.getJSONArray("baidu_lnglat");
					if (mytest.length() > 0) {
						hashitem.put("myLon1", mytest.get(0));
						hashitem.put("myLat1", mytest.get(1));
					}
					lvdata1.add(hashitem);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Hides any request dialog still showing so it does not outlive the activity.
		DialogFactory.hideRequestDialog();
	}

	private UIHandler UIhandler;

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Redraws the map about every 100 ms until interrupted.
	 */
	class GameThread implements Runnable {
		@Override
		public void run() {

			while (!Thread.currentThread().isInterrupted()) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag makes the loop condition end the thread after
					// one more redraw.
					Thread.currentThread().interrupt();
				}

				map.postInvalidate();
			}
		}
	}

	private int type = 0;

	/**
	 * Loads the config off the main thread, then posts to UIhandler so the request dialog is
	 * hidden on the handler's thread.
	 */
	private class UIThread extends Thread {
		public void run() {
			try {
				getConfig();
				// An interrupt during the sleep is only logged, so the message is still sent and
				// the dialog still hidden.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("color", "黄色");
			msg.setData(data);

			// UIhandler must be assigned before this thread starts, or this line throws a
			// NullPointerException.
			UIhandler.sendMessage(msg);
		}
	}

	private class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();

			DialogFactory.hideRequestDialog();
		}
	}

	@Override
	public void OnSuccess(JsonObject json, YWDAPI.Request req) {
		// Tags are compared with ==, so a branch matches only when getTag() returns the very same
		// String instance as the literal, not merely an equal string.
		if (req.getTag() == "topic_around") {
			// Message 2 follows a successful parse of the surrounding topics, message 1 follows an
			// error flag or a JSON failure.
			if (get_topic_around(json.toString())) {
				handler.sendMessage(handler.obtainMessage(2));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (req.getTag() == "dest_scenic") {
			// Offline parsing is used only when offline data is enabled and no network is
			// connected; the non-short-circuit & evaluates both calls every time.
			if (this.app.isOffLineDate() & !this.app.isNetworkConnected()) {
				scenic_main_contents1 = JSONContents.ScenicOffMainContents(json.toString());
			} else {
				scenic_main_contents1 = JSONContents.ScenicMainContents(json.toString());
			}
			// A null result from either parser keeps the user on this screen and posts message 1
			// instead of opening LastScenicActivity.
			if (scenic_main_contents1 != null) {
				SetContent.setScenic_contents(scenic_main_contents1);
				Intent main = new Intent(this, LastScenicActivity.class);
				startActivity(main);
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		} else if (req.getTag() == "get_topic") {
			// Message 4 means topicDetail was rebuilt from the "topic" object; message 1 covers
			// every other outcome.
			if (gettopic(json.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
			DialogFactory.hideRequestDialog();
		}
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		Message msg = new Message();
		// Every failure is reported as message 1, the same code used for parse errors in
		// OnSuccess.
		handler.sendMessage(handler.obtainMessage(1));
	}

}
