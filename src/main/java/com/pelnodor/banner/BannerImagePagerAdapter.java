/*
 * Supplies the views for a banner: each entry of a list of string-keyed maps becomes an inflated
 * page with a cover image loaded from "picurl" and a "title" caption. When the application's
 * language code is 0, tapping an image posts a click log and then, depending on the entry's
 * "type", either fetches destination data from "/dest" or opens a page in HttpHomeActivity. The
 * adapter is its own request callback, so the fetch started in the click listener ends in
 * OnSuccess or onFailure. Those callbacks hide the progress dialog and report errors through a
 * Handler that shows toasts. setInfiniteLoop switches the count to Integer.MAX_VALUE and maps each
 * position back into the list by remainder.
 */
package com.pelnodor.banner;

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
import com.lorvono.android.HttpHomeActivity;
import com.lorvono.android.LastScenicActivity;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.bean.YWDScenic;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;
import com.quanotec.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerImagePagerAdapter extends BaseAdapter implements YWDAPI.RequestCallback {
    private Context context;
    /**
     * The constructor always overwrites this initial empty list with its argument; entries are
     * read by the keys "picurl", "title", "type", "destid" and "url".
     */
    private ArrayList<HashMap<String, Object>> topics_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Entry count taken once at construction (0 for a null list); getPosition divides by it, while
     * getCount in finite mode reads the list's size live.
     */
    private int size;
    private boolean isInfiniteLoop;
    private LayoutInflater mInflater;
    private YWDScenic scenic_main_contents;

    /**
     * Turns message codes into long toasts: code 1 shows the no-network text, code 2 the
     * data-error text, and other codes are ignored. Built with the no-argument constructor, it
     * runs on the looper of the thread that creates the adapter.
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


    public BannerImagePagerAdapter(Context context, ArrayList<HashMap<String, Object>> topics_list) {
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
        // Example: with 3 entries, position 7 maps to 7 % 3 = 1, the second entry; in finite mode
        // the position is used unchanged.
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
        // A recycled view carries its holder as its tag, so findViewById runs only once per
        // inflated page.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.big_top_scenic_topic_adapter, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cover URL is the entry's "picurl" value converted with toString.
        YWDImage.Create(
                context,
                topics_list.get(getPosition(position)).get("picurl")
                        .toString(), 530, 290, 1, 50)
                .into(holder.imageView);

        holder.tv_title.setText(topics_list.get(getPosition(position)).get("title").toString());

        // The click listener is attached only when the language code is 0; otherwise no listener
        // is set here.
        if (YWDApplication.util.getLanguage() == 0)
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上报点击日志
                    YWDAPI.Post("/log")
                            .setTag("log")
                            .addParam("category", context.getString(R.string.banner_image_main))
                            .addParam("title", topics_list.get(getPosition(position)).get("title").toString())
                            .setCallback(BannerImagePagerAdapter.this)
                            .execute();

                    //点击首页banner上面的图片进入，详情页
                    if ("dest".equals(topics_list.get(getPosition(position)).get("type").toString())) {
                        // For "dest" entries the detail data is fetched first; the dialog shown
                        // here is hidden in OnSuccess or onFailure once the "dest_scenic" request
                        // ends.
                        String destid = topics_list.get(getPosition(position)).get("destid").toString();
                        DialogFactory.showRequestDialog(context);
                        // Asks only for the topic and around_topic fields of the destination.
                        YWDAPI.Get("/dest")
                                .setTag("dest_scenic")
                                .addParam("destid", destid)
                                .addParam("field", "topic,around_topic")
                                .setCallback(BannerImagePagerAdapter.this)
                                .execute();
                    } else {
                        // Any other type opens HttpHomeActivity with the entry's "url" and "title"
                        // as string extras.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", topics_list.get(getPosition(position)).get("url").toString());
                        bundle.putString("title", topics_list.get(getPosition(position)).get("title").toString());
                        Intent intent = new Intent(context, HttpHomeActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });

        return convertView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns the adapter so the call can be chained onto the constructor.
     */
    public BannerImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * Caches the cover image and title views of one inflated page.
     */
    private static class ViewHolder {
        ImageView imageView;
        private TextView tv_title;
    }

    @Override
    public void onFailure(String err, int errorCode, YWDAPI.Request request) {
        // On a failure whose tag is not the "log" literal, posts code 1 for the no-network toast
        // and hides the dialog opened by the click.
        if (request.getTag() != "log") {
            handler.sendMessage(handler.obtainMessage(1));
            DialogFactory.hideRequestDialog();
        }
    }

    @Override
    public void OnSuccess(JsonObject responseJson, YWDAPI.Request request) {
        // Only the destination request is acted on; replies to the click log are ignored.
        if (request.getTag() == "dest_scenic") {
            scenic_main_contents = JSONContents.ScenicMainContents(responseJson.toString());
            if (scenic_main_contents != null) {
                // The parsed contents are stored through SetContent, and LastScenicActivity is
                // then started with no extras.
                SetContent.setScenic_contents(scenic_main_contents);
                Intent intent = new Intent(context, LastScenicActivity.class);
                context.startActivity(intent);
            } else {
                // A reply that does not parse into scenic contents also shows the no-network
                // toast.
                handler.sendMessage(handler.obtainMessage(1));
            }
            // Runs on both branches so the dialog opened by the click is closed either way.
            DialogFactory.hideRequestDialog();
        }
    }
}
