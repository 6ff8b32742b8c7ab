/*
 * Fills a list of nearby destinations, one row per map in listData, and runs the follow-up
 * requests those rows trigger. getView binds each row's flags, cover, level and distance, and
 * wires buttons that send YWDAPI requests tagged "get_childs", "get_childs_detail", "dest_scenic"
 * or "in_scenic", with this adapter as the callback. OnSuccess and onFailure branch on the tag.
 * Child previews are parsed into listChildsData and shown under the row at selectIndex once the
 * handler refreshes the list, while detail and scenic responses open another activity. destid and
 * dest_name must be set before a "get_childs_detail" or "in_scenic" response arrives, because
 * handling it reads them.
 */
package com.quanotec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.lorvono.android.LastScenicActivity;
import com.lorvono.android.MyAroundChildsScenicActivity;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.Path;
import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDestAroundAdapter extends BaseAdapter implements
		YWDAPI.RequestCallback {
	/**
	 * Row whose child panel was last requested, or -1; a second tap on the same row compares
	 * against it to collapse the panel.
	 */
	private int vadio_position = -1;
	private AsyncImageLoader imageLoader;
	private Context context;
	/**
	 * Index of the row whose child panel is drawn open, with -1 meaning none; it is set as soon as
	 * a tap starts a request, so the panel opens on the next redraw, which the success handler
	 * triggers.
	 */
	private int selectIndex = -1;
	/**
	 * Up to three child previews from the last "get_childs" response, shared by all rows but only
	 * drawn in the row at selectIndex.
	 */
	private ArrayList<HashMap<String, Object>> listChildsData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Full child records from the last "get_childs_detail" or "in_scenic" response, passed to the
	 * next activity as an extra.
	 */
	private ArrayList<HashMap<String, Object>> listChildsDataDetail = new ArrayList<HashMap<String, Object>>();
	/**
	 * Cleared the first time any row is bound at 100 m or less, so the in-scenic prompt appears at
	 * most once per adapter instance.
	 */
	private boolean first = true;// 记录是否第一次进入景区
	/**
	 * Row data; each map must hold every key read in getView, because a missing key makes the
	 * toString call there throw a NullPointerException.
	 */
	ArrayList<HashMap<String, Object>> listData;
	private YWDScenic scenic_main_contents;
	/**
	 * Id of the destination whose children are being opened; it is set from the row before the
	 * request and read by OnSuccess when building the intent.
	 */
	private String destid;
	private String dest_name;
	private YWDApplication app;

	public MyDestAroundAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
		// The application object supplies the device's current latitude and longitude for the
		// distance text.
		app = (YWDApplication) context.getApplicationContext();
		this.imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return this.listData.size();
	}

	/**
	 * Returns the position itself rather than the row map, so callers that need data read listData
	 * directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// View holder reuse: child views are looked up once per inflated row and cached in its
		// tag, so each value set below overwrites what the recycled row showed before.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_dest_around_adapter, null);
			holder.img_around_cover = (ImageView) convertView
					.findViewById(R.id.img_around_cover);
			holder.tv_map = (ImageView) convertView.findViewById(R.id.tv_map);
			holder.img_media = (ImageView) convertView
					.findViewById(R.id.img_media);
			holder.btn_more_dest = (ImageView) convertView
					.findViewById(R.id.btn_more_dest);
			holder.img_all_map = (ImageView) convertView
					.findViewById(R.id.img_all_map);
			holder.tv_dest_name = (TextView) convertView
					.findViewById(R.id.tv_dest_name);
			holder.tv_shangji_name = (TextView) convertView
					.findViewById(R.id.tv_shangji_name);
			holder.tv_is_in_dest = (TextView) convertView
					.findViewById(R.id.tv_is_in_dest);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.lin_ticket = (LinearLayout) convertView
					.findViewById(R.id.lin_ticket);
			holder.lin_lishu = (LinearLayout) convertView
					.findViewById(R.id.lin_lishu);
			holder.lin_child_dest = (LinearLayout) convertView
					.findViewById(R.id.lin_child_dest);
			holder.lin_top = (LinearLayout) convertView
					.findViewById(R.id.lin_top);
			holder.btn_list_childs_dest = (ImageButton) convertView
					.findViewById(R.id.btn_list_childs_dest);
			holder.img_childs_cover1 = (ImageView) convertView
					.findViewById(R.id.img_childs_cover1);
			holder.img_childs_cover2 = (ImageView) convertView
					.findViewById(R.id.img_childs_cover2);
			holder.img_childs_cover3 = (ImageView) convertView
					.findViewById(R.id.img_childs_cover3);
			holder.tv_childs_name1 = (TextView) convertView
					.findViewById(R.id.tv_childs_name1);
			holder.tv_childs_name2 = (TextView) convertView
					.findViewById(R.id.tv_childs_name2);
			holder.tv_childs_name3 = (TextView) convertView
					.findViewById(R.id.tv_childs_name3);
			holder.rel_childs_one = (RelativeLayout) convertView
					.findViewById(R.id.rel_childs_one);
			holder.rel_childs_two = (RelativeLayout) convertView
					.findViewById(R.id.rel_childs_two);
			holder.rel_childs_three = (RelativeLayout) convertView
					.findViewById(R.id.rel_childs_three);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 判断第一行显示影藏
		if (position == 0) {
			// Only position 0 shows the header block; recycled views must hide it again for every
			// other row.
			holder.lin_top.setVisibility(View.VISIBLE);
		} else {
			holder.lin_top.setVisibility(View.GONE);
		}
		// Flags are compared as strings, so only the exact text "true" shows the map icon.
		if (listData.get(position).get("map").toString().equals("true")) {
			holder.tv_map
					.setVisibility(View.VISIBLE);
		} else {
			holder.tv_map.setVisibility(View.GONE);
		}
		// 判断多媒体的显影
		if (Integer.valueOf(listData.get(position).get("video_count").toString())
				+ Integer.valueOf(listData.get(position).get("audio_count")
						.toString()) > 0) {
			// Shown when the video and audio counts sum above zero, e.g. "0" and "2" give 2; a
			// non-numeric count throws NumberFormatException.
			holder.img_media.setVisibility(View.VISIBLE);
		} else {
			holder.img_media.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the panorama icon's space in the layout, so the views
		// beside it keep their positions.
		if (listData.get(position).get("panorama").toString().equals("true")) {
			holder.img_all_map.setVisibility(View.VISIBLE);
		} else {
			holder.img_all_map.setVisibility(View.INVISIBLE);
		}
		// 判断门票显影
		if (listData.get(position).get("ticket").toString().equals("true")) {
			holder.lin_ticket.setVisibility(View.VISIBLE);
		} else {
			holder.lin_ticket.setVisibility(View.GONE);
		}
		// 判断隶属景区显影
		List<Path> list = DensityUtils.set_path(listData.get(position)
				.get("scenicareas").toString());
		// Checks each path entry of type "area": if its name equals the row's own name the parent
		// label is hidden, otherwise that name is shown; when there are several areas, the last
		// one decides.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getType().equals("area")) {
				if (list.get(i).getName()
						.equals(listData.get(position).get("name").toString())) {
					holder.lin_lishu.setVisibility(View.GONE);
				} else {
					holder.lin_lishu.setVisibility(View.VISIBLE);
					holder.tv_shangji_name.setText(list.get(i).getName());
				}
			}
		}
		// A fixed suffix is appended to the cover URL, which is stored as the view's tag before
		// loadImage gets that view; the placeholder is drawn first, and a non-null bitmap returned
		// at once replaces it.
		String local_uri = listData.get(position).get("cover").toString()
				+ "@320w_320h.jpg";// 封面
		holder.img_around_cover.setTag(local_uri);
		holder.img_around_cover.setImageResource(R.drawable.no_pic);
		if (!TextUtils.isEmpty(local_uri)) {
			Bitmap bm = imageLoader.loadImage(holder.img_around_cover,
					local_uri);
			if (bm != null) {
				holder.img_around_cover.setImageBitmap(bm);
			}
		}
		holder.tv_dest_name.setText(listData.get(position).get("name").toString());
		holder.tv_level.setText(listData.get(position).get("level").toString());
		// Coordinates arrive as the text of a JSON array, longitude first and latitude second; the
		// literal text "null" means there are none.
		String baid_str = listData.get(position).get("baidu_lnglat").toString();
		if (baid_str.equals("null")) {
			holder.tv_distance.setText(R.string.distance_unkonw);
		} else {
			try {
				JSONArray jsonarr = new JSONArray(baid_str);
				if (jsonarr.length() > 0) {
					double b_lon = Double.valueOf(jsonarr.get(0).toString());
					double b_lat = Double.valueOf(jsonarr.get(1).toString());
					// Distance in metres between this destination and the device position held by
					// the application, which is how the km and m text below treats it.
					double distance = DensityUtils.getDistanceM(new LatLng(
							b_lat, b_lon), new LatLng(app.getLat(), app.getLon()));

					// 判断当前距离大小
					if (distance >= 1000) {
						holder.tv_distance.setText(Math.round(distance / 1000)
								+ "km");
					} else if (distance < 1000 & distance > 100) {
						holder.tv_distance.setText(distance + "m");
					} else {
						holder.tv_distance.setText("<100m");
						// Only the first row bound at 100 m or less since the adapter was created
						// raises the prompt, even if a later row is closer.
						if(first){
							first = false;
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(R.string.tips);
							builder.setMessage(context
									.getString(R.string.you_in)
									+ listData.get(position).get("name")
											.toString()
									+ context.getString(R.string.in_scenic));
							builder.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// For a destination with children, destid and
											// dest_name are kept for later use by the
											// "get_childs_detail" handler, which also handles
											// the "in_scenic" response.
											if (Integer.valueOf(listData.get(
													position).get("child_count")
													.toString()) > 0) {
												destid = listData.get(position)
														.get("destid")
														.toString();
												dest_name = listData.get(position)
														.get("name").toString();
												DialogFactory
														.showRequestDialog(context);
												YWDAPI.Get("/around")
														.setTag("in_scenic")
														.addParam(
																"destid",
																listData.get(
																		position)
																		.get("destid")
																		.toString())
														.setCallback(
																MyDestAroundAdapter.this)
														.execute();
											} else {
												// A destination without children fetches its own
												// details instead, asking for the topic and
												// around_topic fields, and OnSuccess then opens
												// LastScenicActivity.
												String dest_id = listData
														.get(position)
														.get("destid")
														.toString();
												DialogFactory
														.showRequestDialog(context);
												YWDAPI.Get("/dest")
														.setTag("dest_scenic")
														.addParam("destid",
																dest_id)
														.addParam("field",
																"topic,around_topic")
														.setCallback(
																MyDestAroundAdapter.this)
														.execute();
											}

										}
									});
							// Declining does nothing, but first stays false, so the prompt is not
							// shown again.
							builder.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							builder.show();
						}
					}
				} else {
					// An empty array also counts as an unknown distance.
					holder.tv_distance.setText(R.string.distance_unkonw);
				}
			} catch (JSONException e) {
				// Also reached when the text is not a JSON array, or when it has only one element,
				// because get(1) then throws.
				holder.tv_distance.setText(R.string.distance_unkonw);
				e.printStackTrace();
			}
		}
		// 判断是否在景点里
		if (listData.get(position).get("in_scenic").toString().equals("true")) {
			holder.tv_is_in_dest.setVisibility(View.VISIBLE);
		} else {
			holder.tv_is_in_dest.setVisibility(View.GONE);
		}
		// 判断是否有子目的地
		if (Integer.valueOf(listData.get(position).get("child_count").toString()) > 0) {
			holder.btn_list_childs_dest.setVisibility(View.VISIBLE);
		} else {
			holder.btn_list_childs_dest.setVisibility(View.GONE);
		}
		// 给那个Button添加点击事件
		holder.btn_list_childs_dest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row collapses it at once. Tapping another row marks it selected
				// and fetches at most three children, and the panel appears there once the
				// response triggers a refresh. Only one row can be open, because selectIndex is a
				// single index.
				if (vadio_position == position) {
					vadio_position = -1;
					setSelectIndex(vadio_position);
					notifyDataSetChanged();
				} else {
					vadio_position = position;
					setSelectIndex(position);
					DialogFactory.showRequestDialog(context);
					YWDAPI.Get("/around")
							.setTag("get_childs")
							.addParam("destid",
									listData.get(position).get("destid")
											.toString()).addParam("limit", 3)// 列表中最多只显示3个子目的地预览
							.setCallback(MyDestAroundAdapter.this).execute();
				}

			}
		});
		// The open row shows the up arrow and its child slots; every other row is collapsed with
		// the down arrow, which also resets recycled views.
		if (position == selectIndex) {
			holder.lin_child_dest.setVisibility(View.VISIBLE);
			holder.btn_list_childs_dest
					.setImageResource(R.drawable.icon_around_up);
			// Each child slot is shown when a child fills it and hidden otherwise, so a recycled
			// view keeps no stale slots visible when fewer children come back.
			if (listChildsData.size() >= 1) {
				holder.rel_childs_one.setVisibility(View.VISIBLE);
				YWDImage.Create(
						context,
						listChildsData.get(0).get("cover").toString(),
						250, 250, 1,
						50).into(
						holder.img_childs_cover1);
				holder.tv_childs_name1.setText(listChildsData.get(0)
						.get("name").toString());
			} else {
				holder.rel_childs_one.setVisibility(View.GONE);
			}
			if (listChildsData.size() >= 2) {
				holder.rel_childs_two.setVisibility(View.VISIBLE);
				YWDImage.Create(
						context,
						listChildsData.get(1).get("cover").toString(),
						250, 250, 1,
						50).into(
						holder.img_childs_cover2);
				holder.tv_childs_name2.setText(listChildsData.get(1)
						.get("name").toString());
			} else {
				holder.rel_childs_two.setVisibility(View.GONE);
			}
			if (listChildsData.size() >= 3) {
				holder.rel_childs_three.setVisibility(View.VISIBLE);
				YWDImage.Create(
						context,
						listChildsData.get(2).get("cover").toString(),
						250, 250, 1,
						50).into(
						holder.img_childs_cover3);
				holder.tv_childs_name3.setText(listChildsData.get(2)
						.get("name").toString());
			} else {
				holder.rel_childs_three.setVisibility(View.GONE);
			}

		} else {
			holder.btn_list_childs_dest
					.setImageResource(R.drawable.icon_around_down);
			holder.lin_child_dest.setVisibility(View.GONE);
		}
		// 给那个面板添加点击事件
		holder.lin_child_dest.setOnClickListener(new View.OnClickListener() {
			// An empty listener makes the panel clickable, so taps on it are consumed instead of
			// reaching the list row.
			@Override
			public void onClick(View v) {
			}
		});
		// 给子节点的目的地添加点击事件
		holder.img_childs_cover1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A cover is visible only when listChildsData holds that index, so the lookup
				// matches the slot; the chosen child opens through the same "dest_scenic" path as
				// a row without children.
				String dest_id = listChildsData.get(0).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", dest_id)
						.addParam("field", "topic,around_topic")
						.setCallback(MyDestAroundAdapter.this).execute();
			}
		});
		holder.img_childs_cover2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dest_id = listChildsData.get(1).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", dest_id)
						.addParam("field", "topic,around_topic")
						.setCallback(MyDestAroundAdapter.this).execute();
			}
		});
		holder.img_childs_cover3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dest_id = listChildsData.get(2).get("destid").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/dest").setTag("dest_scenic")
						.addParam("destid", dest_id)
						.addParam("field", "topic,around_topic")
						.setCallback(MyDestAroundAdapter.this).execute();
			}
		});
		// 增加更多的跳转目的地
		holder.btn_more_dest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before the request because the "get_childs_detail" handler reads them for
				// the next activity; no limit parameter is sent here, unlike "get_childs", so the
				// full child list is requested.
				destid = listData.get(position).get("destid").toString();
				dest_name = listData.get(position).get("name").toString();
				DialogFactory.showRequestDialog(context);
				YWDAPI.Get("/around")
						.setTag("get_childs_detail")
						.addParam("destid",
								listData.get(position).get("destid").toString())
						.setCallback(MyDestAroundAdapter.this).execute();

			}
		});

		return convertView;
	}

	/**
	 * Only records the index; the change shows on screen after a notifyDataSetChanged call or the
	 * handler's refresh.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the adapter; callbacks post here to show the error toast (1) or to refresh the list
	 * and close the progress dialog (2).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 错误
				Toast.makeText(context, context.getString(R.string.net_not_work),
						Toast.LENGTH_LONG).show();
				break;
			case 2:// 成功
				notifyDataSetChanged();
				DialogFactory.hideRequestDialog();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Rebuilds listChildsData from a response whose "error" field reads "false" and whose "dests"
	 * holds an array of objects with destid, name and cover. The list is cleared first, so a
	 * failure leaves it empty, or holding only the entries read before a missing field threw. It
	 * returns false on either kind of failure.
	 */
	private boolean get_childs_dest(String result) {
		try {
			listChildsData.clear();
			JSONObject json = new JSONObject(result);
			if (json.getString("error").equals("false")) {
				String dests = json.getString("dests");
				JSONArray jsonarr = new JSONArray(dests);
				JSONObject temp;
				HashMap<String, Object> map;
				for (int i = 0; i < jsonarr.length(); i++) {
					temp = (JSONObject) jsonarr.opt(i);
					map = new HashMap<String, Object>();
					map.put("destid", temp.getString("destid"));
					map.put("name", temp.getString("name"));
					map.put("cover", temp.getString("cover"));
					listChildsData.add(map);
				}
			} else {// 错误

				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Same response shape as get_childs_dest, but it keeps every field a child row needs on the
	 * next screen; a record missing any of them makes the whole call return false.
	 */
	private boolean get_childs_dest_detail(String result) {
		try {
			listChildsDataDetail.clear();
			JSONObject json = new JSONObject(result);
			if (json.getString("error").equals("false")) {
				String dests = json.getString("dests");
				JSONArray jsonarr = new JSONArray(dests);
				JSONObject temp;
				HashMap<String, Object> map;
				for (int i = 0; i < jsonarr.length(); i++) {
					temp = (JSONObject) jsonarr.opt(i);
					map = new HashMap<String, Object>();
					map.put("destid", temp.getString("destid"));
					map.put("name", temp.getString("name"));
					map.put("cover", temp.getString("cover"));
					map.put("type", temp.getString("type"));
					// level is an array joined with a space after each item, so ["A","B"] becomes
					// "A B ".
					JSONArray str_json = new JSONArray(
							temp.getString("level"));
					String aa = "";
					for (int j = 0; j < str_json.length(); j++) {
						aa += str_json.get(j).toString() + " ";
					}
					map.put("level", aa);
					map.put("scenicarea", temp.getString("scenicarea"));
					map.put("baidu_lnglat", temp.getString("baidu_lnglat"));
					map.put("ticket", temp.getString("ticket"));
					map.put("map", temp.getString("map"));
					map.put("panorama", temp.getString("panorama"));

					map.put("video_count", temp.getString("video_count"));
					map.put("audio_count", temp.getString("audio_count"));

					map.put("distance", temp.getString("distance"));// 距离m
					
					map.put("in_scenic", temp.getString("in_scenic"));// 是否在景点中
					map.put("child_count", temp.getString("child_count"));// 是否还有子节点
					map.put("path", temp.getString("path"));// 该节点的父路径

					listChildsDataDetail.add(map);
				}
			} else {// 错误
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Cached child views of one inflated row, stored as that row's tag.
	 */
	class ViewHolder {
		private ImageView img_around_cover;// 节点封面
		private ImageView tv_map;// 2D地图
		private ImageView img_media;// 多媒体
		private ImageView btn_more_dest;// 更多目的地
		private ImageView img_all_map;
		private TextView tv_dest_name;// 目的地名称
		private TextView tv_shangji_name;// 上级目的地名称
		private TextView tv_is_in_dest;// 是否在目的地里
		private TextView tv_level;// 评分等级
		private TextView tv_distance;// 目的地距离
		private LinearLayout lin_ticket;// 目的地是否有门票
		private LinearLayout lin_lishu;// 隶属于哪个目的地
		private LinearLayout lin_child_dest;// 子节点目的地面板

		private LinearLayout lin_top;

		private ImageButton btn_list_childs_dest;// 显示子节点目的地列表
		private RelativeLayout rel_childs_one;
		private RelativeLayout rel_childs_two;
		private RelativeLayout rel_childs_three;
		private ImageView img_childs_cover1;// 子节点1封面
		private ImageView img_childs_cover2;// 子节点2封面
		private ImageView img_childs_cover3;// 子节点3封面
		private TextView tv_childs_name1;// 子节点1的名称
		private TextView tv_childs_name2;// 子节点2的名称
		private TextView tv_childs_name3;// 子节点3的名称
	}

	/**
	 * The error toast is sent on every failure; only a failed child preview also closes the open
	 * panel and refreshes the list.
	 */
	@Override
	public void onFailure(String msg, int code, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
		handler.sendMessage(handler.obtainMessage(1));
		if (request.getTag() == "get_childs") {
			vadio_position = -1;
			setSelectIndex(vadio_position);
			handler.sendMessage(handler.obtainMessage(2));
		}
	}

	@Override
	public void OnSuccess(JsonObject object, YWDAPI.Request request) {
		// Tags are checked in this order; any other tag only closes the dialog at the end.
		if (request.getTag() == "get_childs") {
			if (get_childs_dest(object.toString()) == true) {
				handler.sendMessage(handler.obtainMessage(2));// 成功
			} else {
				// After a bad preview response, the panel is collapsed and both messages are sent,
				// so the toast appears and the list redraws without the panel.
				vadio_position = -1;
				setSelectIndex(vadio_position);
				handler.sendMessage(handler.obtainMessage(1));// 错误
				handler.sendMessage(handler.obtainMessage(2));
			}
		} else if (request.getTag() == "dest_scenic") {// 获取景区目的地的数据
			// The parsed scenic is handed to SetContent before LastScenicActivity starts; a null
			// parse result shows the network error toast instead.
			scenic_main_contents = JSONContents.ScenicMainContents(object
					.toString());
			if (scenic_main_contents != null) {
				SetContent.setScenic_contents(scenic_main_contents);
				if (Integer.valueOf(scenic_main_contents.getChilds_count()) > 0) {
					Intent intent = new Intent(context,
							LastScenicActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							LastScenicActivity.class);
					context.startActivity(intent);
				}
			} else {
				handler.sendMessage(handler.obtainMessage(1));// 错误
			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_childs_detail"
				|| request.getTag() == "in_scenic") {// 增加更多子节点的跳转
			// The intent carries the parsed child list plus destid and dest_name, which were set
			// before the request was sent.
			if (get_childs_dest_detail(object.toString()) == true) {
				Intent intent = new Intent(context,
						MyAroundChildsScenicActivity.class);
				intent.putExtra("LIST_CHILDS", listChildsDataDetail);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("destid", destid);
				mBundle.putSerializable("dest_name", dest_name);
				intent.putExtras(mBundle);
				context.startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(1));// 错误
			}
		}
		// Runs for every tag, so the progress dialog is always closed after any response.
		DialogFactory.hideRequestDialog();
	}
}
