/*
 * Fills comment rows from maps. The name, text, time and like count are shown as text, the avatar
 * as an image, and the like icon is chosen from the "liked" value.
 */
package com.quanotec.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表：每行显示评论人的头像、名字、内容、时间和点赞数（键 avatar, username, content, created_on,
 * like_count, liked；liked 为 "true" 时显示已赞的图标）。
 */
public class ListViewMoreCommentAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> listData;

	public ListViewMoreCommentAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// A recycled row is reused, so every field below is set again for this position.
			view = LayoutInflater.from(context).inflate(R.layout.list_more_comment_adapter, null);
		}
		// A missing key displays as "null", because each value passes through String.valueOf.
		HashMap<String, Object> item = listData.get(position);
		((TextView) view.findViewById(R.id.tv_comment_username)).setText(String.valueOf(item.get("username")));
		((TextView) view.findViewById(R.id.tv_comment_content)).setText(String.valueOf(item.get("content")));
		((TextView) view.findViewById(R.id.tv_comment_created_on)).setText(String.valueOf(item.get("created_on")));
		TextView like = (TextView) view.findViewById(R.id.tv_comment_like_count);
		like.setText(String.valueOf(item.get("like_count")));
		// Both Boolean.TRUE and the string "true" count as liked; anything else, null included,
		// shows the unliked icon.
		boolean liked = "true".equals(String.valueOf(item.get("liked")));
		// The icon is set on every call, so a recycled row does not keep the previous row's state.
		like.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.icon_like : R.drawable.icon_unlike, 0, 0, 0);
		ImageView avatar = (ImageView) view.findViewById(R.id.img_comment_avatar);
		// The "avatar" value is passed to YWDImage.Create, and the result is bound to the avatar
		// view.
		YWDImage.Create(context, String.valueOf(item.get("avatar")), 100, 100, 1, 50).into(avatar);
		return view;
	}
}
