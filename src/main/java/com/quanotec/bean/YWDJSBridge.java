/*
 * Exposes methods to JavaScript in a WebView. Each method takes a JSON string, which Gson maps
 * onto one of the nested Bridge classes, and then opens a screen: the image viewer, an external
 * video player, the panorama view or, for Dest, a scenic page. Dest is the only asynchronous path:
 * it shows a request dialog and issues a GET to /dest with this object as the callback. OnSuccess
 * then parses the reply, stores it through SetContent and starts LastScenicActivity, while a
 * failure reaches the handler, which shows a toast. htmlLoaded reads the static
 * YWDApplication.isFinish flag, which the constructor resets.
 */
package com.quanotec.bean;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvono.android.AllMapActivity;
import com.lorvono.android.ImageLoderActivity;
import com.lorvono.android.LastScenicActivity;
import com.lorvono.android.R;
import com.lorvono.android.YWDApplication;
import com.quanotec.util.DialogFactory;
import com.quanotec.util.JSONContents;
import com.quanotec.util.SetContent;
import com.quanotec.util.YWDAPI;

public class YWDJSBridge implements YWDAPI.RequestCallback{
    Context context;
    YWDApplication app;
    private YWDScenic scenic_main_contents;
    private int destid;
    private int type=0;
    private Dialog mDialog = null;
    private String activity_type="";
    public YWDJSBridge(Context ctx) {
        context = ctx;
        app = (YWDApplication) context.getApplicationContext();
        // Resets the shared flag, so htmlLoaded returns false for a new bridge until isFinish is
        // set to true again.
        YWDApplication.isFinish=false;
    }
    @JavascriptInterface
    public boolean htmlLoaded() {
        return YWDApplication.isFinish;
    }
    @JavascriptInterface
    public void send(String event) {
        Log.i("javascript", event.toString());
    }
    @JavascriptInterface
    public void PreviewImage(String jsonString) {
        Log.e("JS_JSON", "PreviewImage--> " + jsonString);
        Gson gson=new Gson();
        BridgeObjectImage bobj=gson.fromJson(jsonString, BridgeObjectImage.class);
        Log.i("javascript", "PreviewImage"+bobj.current);
        Intent intent=new Intent(context,ImageLoderActivity.class);
        intent.putExtra("image_urls", bobj.urls);
        // Finds the index whose url equals current: urls ["a","b","c"] with current "b" gives
        // image_index 1. If current appears twice, the later index wins; if it matches none, no
        // image_index extra is added.
        for (int i=0;i<bobj.urls.length;i++) {
            if(bobj.urls[i].equals(bobj.current)){
                intent.putExtra("image_index", i);
            }
        }
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void PlayVideo(String jsonString) {
        Gson gson=new Gson();
        BridgeObjectVideo bobj=gson.fromJson(jsonString, BridgeObjectVideo.class);
        Uri uri = Uri.parse(bobj.path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Log.v("URI:::::::::",uri.toString());
        intent.setDataAndType(uri,"video/mp4");
        // Starting an activity from a context that is not an Activity requires a new task; without
        // this flag the call fails from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //场景详情页
    @JavascriptInterface
    public void Dest(String jsonString){
        Gson gson=new Gson();
        BridgeObjectDest bobj=gson.fromJson(jsonString, BridgeObjectDest.class);

        this.destid = bobj.destid;
        activity_type=bobj.type;
        // The dialog is hidden in OnSuccess and in onFailure.
        DialogFactory.showRequestDialog(context);
        // The tag lets OnSuccess recognise this reply, and field asks the server to include the
        // topic and around_topic data.
        YWDAPI.Get("/dest")
                .setTag("dest_scenic")
                .addParam("destid", destid)
                .addParam("field", "topic,around_topic")
                .setCallback(this)
                .execute();
        Log.i("javascript", "Dest");
    }

    //全景
    @JavascriptInterface
    public void Panorama(String jsonString) {
        Gson gson=new Gson();
        BridgeObjectPanorama bobj=gson.fromJson(jsonString, BridgeObjectPanorama.class);
        Bundle exdata=new Bundle();
        exdata.putString("title", bobj.title);
        // panoramaid arrives as a JSON number but is handed to AllMapActivity as a string extra.
        exdata.putString("panoramaid", String.valueOf(bobj.panoramaid));
        Intent intent=new Intent(context,AllMapActivity.class);
        intent.putExtras(exdata);
        context.startActivity(intent);

        Log.i("javascript", "Panorama");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:{
                    break;
                }
                case SERVERERROR:{
                    Toast.makeText(context, R.string.date_error, Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                case NETWORKERROR:{
                    Toast.makeText(context, R.string.net_not_work,
                            Toast.LENGTH_LONG).show();
                    break;
                }
            }
        };
    };
    /**
     * These are the codes the handler switches on; SUCCESS reaches a case that does nothing.
     */
    protected static final int NETWORKERROR = 2,SERVERERROR=1,SUCCESS=0;
    @Override
    public void onFailure(String error, int errno, YWDAPI.Request request) {
        // Every failure, whatever its error or errno, gets the same date_error toast, and the
        // dialog shown by Dest is hidden.
        handler.sendMessage(handler.obtainMessage(SERVERERROR));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Replies carrying any other tag are ignored.
        if(request.getTag()=="dest_scenic"){
            //获取景点数据
            scenic_main_contents=JSONContents.ScenicMainContents(result.toString());

            if (scenic_main_contents!=null) {
                SetContent.setScenic_contents(scenic_main_contents);
                // Both branches open LastScenicActivity, so childs_count only has to parse: a null
                // or non-numeric value throws here, before any activity starts or the dialog is
                // hidden.
                if (Integer.valueOf(scenic_main_contents.getChilds_count())>0) {
                    //有景点
                    Intent mIntent=new Intent(context, LastScenicActivity.class);
                    context.startActivity(mIntent);

                }else{
                    //无二级景点
                    Intent mIntent=new Intent(context, LastScenicActivity.class);
                    context.startActivity(mIntent);
                }
            }else{
                // A reply that JSONContents cannot turn into a YWDScenic gets the same toast as a
                // failed request.
                handler.sendMessage(handler.obtainMessage(SERVERERROR));
            }
            DialogFactory.hideRequestDialog();
        }
    }

    @JavascriptInterface
    public boolean isAndroid(){
        return true;
    }
    /**
     * Gson fills these public fields by matching JSON keys to field names. A missing key leaves a
     * String null and an int 0, so a Dest call without destid requests destid 0.
     */
    public class BridgeObjectImage {
        public String[] urls;
        public String current;
    }

    public class BridgeObjectVideo {
        public String path;
    }

    public class BridgeObjectDest {
        public int destid;
        public String type;
    }

    public class BridgeObjectPanorama {
        public int panoramaid;
        public String title;
    }
}
