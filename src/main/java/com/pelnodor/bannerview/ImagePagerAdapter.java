/*
 * Supplies views for a topic list: each map entry becomes a page showing its "logo" image, "title"
 * and "memo". Tapping an image posts a click log and requests "/topic/get" for the entry's
 * "topicid". The adapter is its own callback, so OnSuccess parses the reply with gettopic into the
 * contents field and starts TeSeDetailActivity with that TopicDetail as a serializable extra.
 * Failures, and replies gettopic rejects, post code 1 to a Handler that shows the no-network
 * toast, and the progress dialog is hidden on each of those paths. setInfiniteLoop makes the count
 * Integer.MAX_VALUE and maps positions back by remainder.
 */
package com.pelnodor.bannerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lorvono.android.R;
import com.lorvono.android.TeSeDetailActivity;
import com.quanotec.bean.TopicDetail;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerAdapter extends BaseAdapter implements YWDAPI.RequestCallback {
    private Context context;
    /**
     * The constructor always replaces this empty list with its argument; entries are read by
     * "logo", "title", "memo" and "topicid".
     */
    private ArrayList<HashMap<String, Object>> topics_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Fixed at construction (0 for a null list) and used only as the divisor in getPosition.
     */
    private int size;
    private boolean isInfiniteLoop;
    private LayoutInflater mInflater;
    /**
     * Written by gettopic and read right after it by OnSuccess, so it holds only the most recently
     * parsed topic.
     */
    private TopicDetail contents;

    /**
     * Code 1 shows the no-network toast and code 2 the data-error toast; other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, R.string.net_not_work, Toast.LENGTH_LONG)
                            .show();
                    break;
                case 2:
                    Toast.makeText(context, R.string.date_error, Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };


    public ImagePagerAdapter(Context context, ArrayList<HashMap<String, Object>> topics_list) {
        this.context = context;
        this.topics_list = topics_list;
        this.size = topics_list != null ? topics_list.size() : 0;
        isInfiniteLoop = false;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : topics_list
                .size();

    }

    /**
     * get real position in the list
     */
    private int getPosition(int position) {
        // Example: with 4 entries, position 10 gives 10 % 4 = 2, the third entry.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new page is inflated only when no view is recycled; its holder keeps the image, title
        // and memo views for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.big_scenic_topic_adapter, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_memo = (TextView) convertView.findViewById(R.id.tv_memo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cover comes from the entry's "logo" value rather than a "picurl" key.
        YWDImage.Create(
                context,
                topics_list.get(getPosition(position)).get("logo")
                        .toString(), 530, 290, 1, 50)
                .into(holder.imageView);

        holder.tv_title.setText(topics_list.get(getPosition(position)).get("title").toString());
        holder.tv_memo.setText(topics_list.get(getPosition(position)).get("memo").toString());

        // Unlike the banner adapter, the listener is attached on every call, whatever the language
        // setting.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报点击日志
                YWDAPI.Post("/log")
                        .setTag("log")
                        .addParam("category", context.getString(R.string.recommend_special))
                        .addParam("title", topics_list.get(getPosition(position)).get("title").toString())
                        .setCallback(ImagePagerAdapter.this)
                        .execute();

                //点击专题图片进入，详情页
                String topicid = topics_list.get(getPosition(position)).get("topicid").toString();
                // The dialog stays up until OnSuccess or onFailure for the "get_topic" request
                // hides it.
                DialogFactory.showRequestDialog(context);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .addParam("topicid", topicid)
                        .setCallback(ImagePagerAdapter.this)
                        .execute();
            }
        });
        return convertView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;
        private TextView tv_title;
        private TextView tv_memo;
    }

    /**
     * Returns true only when the "error" value, read as a string, equals "false" and the "topic"
     * object yields all eleven fields. A malformed reply or a missing field throws JSONException
     * and gives false, leaving contents unchanged because it is assigned only after every field is
     * read.
     */
    private boolean gettopic(String jsonstr) {
        JSONObject root = null;
        try {
            root = new JSONObject(jsonstr);
            if (root.getString("error").equals("false")) {
                JSONObject topic = null;
                // The topic is read with getString and parsed again as its own object.
                String topic_str = root.getString("topic");

                topic = new JSONObject(topic_str);
                // The argument order must match the TopicDetail constructor; every value,
                // including dests, photogroups and goods, is read with getString.
                contents = new TopicDetail(topic.getString("topicid"), topic.getString("type"), topic.getString("title"),
                        topic.getString("memo"), topic.getString("description"), topic.getString("logo"), topic.getString("created_on"),
                        topic.getString("dests"), topic.getString("photogroups"), topic.getString("goods"), topic.getString("photo_count"));
            } else {
                return false;
            }

        } catch (JSONException e) {

            return false;
        }
        return true;
    }

    @Override
    public void onFailure(String err, int errorCode, YWDAPI.Request request) {
        // Failures other than the "log" request post code 1 and close the dialog opened by the
        // click.
        if (request.getTag() != "log") {
            handler.sendMessage(handler.obtainMessage(1));
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void OnSuccess(JsonObject responseJson, YWDAPI.Request request) {
        // Only the topic request leads to navigation; replies to the click log are ignored.
        if (request.getTag() == "get_topic") {
            if (gettopic(responseJson.toString())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("topicDetail", contents);
                Intent intent = new Intent(context, TeSeDetailActivity.class);
                // Starting an activity from a context that is not an Activity requires this flag
                // on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // A reply that gettopic rejects is reported with the same no-network toast as a
                // failed request.
                handler.sendMessage(handler.obtainMessage(1));
            }
            // Runs on both branches so the dialog never outlives the topic request.
            DialogFactory.hideRequestDialog();

        }
    }
}
