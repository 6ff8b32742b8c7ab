/*
 * Adapter for a list of nearby destinations: each row shows a cover, name, level, media, map,
 * panorama and ticket badges, and its distance from the location held by the application object. A
 * row's arrow button fetches that destination's children and expands an inline panel with up to
 * three of them; only the row stored in selectIndex is expanded. Tapping a child cover fetches its
 * details and opens LastScenicActivity, and the more button fetches the surrounding list and opens
 * MyAroundChildsScenicActivity. Every reply arrives at this adapter as the request callback, is
 * routed by request tag, and any UI work goes through the handler. All rows share listChildsData,
 * which holds the children of the expanded row only.
 */
package com.quanotec.util;

import android.content.Context;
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
import com.quanotec.bean.YWDScenic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChildsDestAroundAdapter extends BaseAdapter implements YWDAPI.RequestCallback {

    /**
     * Position of the row whose children panel is expanded; -1 means no row is expanded. getView
     * compares every position against it.
     */
    private int selectIndex = -1;
    /**
     * Row last opened by the children button, always copied into selectIndex. A second tap on the
     * same row finds it equal and collapses the row by setting both back to -1.
     */
    private int vadio_position = -1;
    private Context context;
    /**
     * Loads the main row cover; child covers use YWDImage instead.
     */
    private AsyncImageLoader imageLoader;
    /**
     * Supplies the current latitude and longitude used for each row's distance.
     */
    private YWDApplication app;

    /**
     * Row data, one map per row. getView calls toString on many keys, so a row missing one of them
     * throws NullPointerException while it is bound.
     */
    ArrayList<HashMap<String, Object>> listData;
    /**
     * Children of the expanded row. get_childs_dest clears and refills it on every reply, and the
     * child cover click listeners read it when tapped.
     */
    private ArrayList<HashMap<String, Object>> listChildsData = new ArrayList<HashMap<String, Object>>();
    /**
     * Full rows parsed from the surrounding-list reply, then passed whole to
     * MyAroundChildsScenicActivity.
     */
    private ArrayList<HashMap<String, Object>> listChildsDataDetail = new ArrayList<HashMap<String, Object>>();

    private YWDScenic scenic_main_contents;

    /**
     * Set by the more button before its request is sent, and read only when that reply arrives. A
     * second tap before the reply replaces it.
     */
    private String destid = "";
    /**
     * Passed through unchanged to the surrounding-list activity.
     */
    private String dest_name = "";
    

    /**
     * Carries UI work from the request callbacks: what 1 shows the network error toast, and what 2
     * redraws the rows after a children reply or failure and then hides the request dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 网络错误
            case 1:

                Toast.makeText(context, R.string.net_not_work, Toast.LENGTH_LONG).show();

                break;
            case 2:
                notifyDataSetChanged();
                DialogFactory.hideRequestDialog();

                break;
            default:
                break;
            }
        }
    };

    // 框架所用类的声明
    class ViewHolder {

        private ImageView img_around_cover;
        private ImageView tv_map;
        private ImageView img_media;
        private ImageView btn_more_dest;
        private ImageView img_all_map;
        private TextView tv_dest_name;
        private TextView tv_shangji_name;
        private TextView tv_top_title;
        private TextView tv_is_in_dest;
        private TextView tv_level;
        private TextView tv_distance;
        /**
         * Ticket badge, shown only when the row's "ticket" value is the text "true".
         */
        private LinearLayout lin_ticket;
        private LinearLayout lin_lishu;
        /**
         * Inline panel with the child slots, visible only on the selected row.
         */
        private LinearLayout lin_child_dest;
        private LinearLayout lin_top;
        private ImageButton btn_list_childs_dest;
        
        /**
         * Three fixed slots hold the first three children; any further children are not shown.
         */
        private ImageView img_childs_cover1;
        private ImageView img_childs_cover2;
        private ImageView img_childs_cover3;
        
        private TextView tv_childs_name1;
        private TextView tv_childs_name2;
        private TextView tv_childs_name3;
        
        private RelativeLayout rel_childs_one ;
        private RelativeLayout rel_childs_two ;
        private RelativeLayout rel_childs_three ;

    }

    /**
     * listData is kept by reference, so later changes to it show up after the next redraw. Casting
     * the application context fails with ClassCastException unless the app runs as YWDApplication.
     */
    public MyChildsDestAroundAdapter(Context context, ArrayList<HashMap<String, Object>> listData,
            String dest_name) {
        this.context = context;
        this.listData = listData;
        this.dest_name = dest_name;
        this.app = (YWDApplication) context.getApplicationContext();
        this.imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the views are created once here and cached in the holder
            // through the view's tag.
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
            holder.tv_top_title = (TextView) convertView
                    .findViewById(R.id.tv_top_title);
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
            
            holder.btn_list_childs_dest = (ImageButton)convertView.findViewById(R.id.btn_list_childs_dest);
            
            holder.img_childs_cover1 = (ImageView)convertView.findViewById(R.id.img_childs_cover1);
            holder.img_childs_cover2 = (ImageView)convertView.findViewById(R.id.img_childs_cover2);
            holder.img_childs_cover3 = (ImageView)convertView.findViewById(R.id.img_childs_cover3);
            
            holder.tv_childs_name1 = (TextView)convertView.findViewById(R.id.tv_childs_name1);
            holder.tv_childs_name2 = (TextView)convertView.findViewById(R.id.tv_childs_name2);
            holder.tv_childs_name3 = (TextView)convertView.findViewById(R.id.tv_childs_name3);
            
            holder.rel_childs_one = (RelativeLayout) convertView.findViewById(R.id.rel_childs_one);
            holder.rel_childs_two = (RelativeLayout) convertView.findViewById(R.id.rel_childs_two);
            holder.rel_childs_three = (RelativeLayout) convertView.findViewById(R.id.rel_childs_three);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The header area appears only above the first row.
        if(position==0){
            holder.lin_top.setVisibility(View.VISIBLE);
        }else{
            holder.lin_top.setVisibility(View.GONE);
        }
        
        if (listData.get(position).get("map").toString().equals("true")) {
            holder.tv_map.setVisibility(View.VISIBLE);
        } else {
            holder.tv_map.setVisibility(View.GONE);
        }
        // Both counts are parsed as integers, and a non-numeric value throws
        // NumberFormatException. The media icon shows when their sum is above zero, for example 0
        // videos plus 2 audios.
        if(Integer.valueOf(listData.get(position).get("video_count").toString()) 
                + Integer.valueOf(listData.get(position).get("audio_count").toString()) 
                > 0) {
            holder.img_media.setVisibility(View.VISIBLE);
        } else {
            holder.img_media.setVisibility(View.GONE);
        }
        
        if (listData.get(position).get("panorama").toString().equals("true")) {
            holder.img_all_map.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the panorama icon keeps its space in the layout.
            holder.img_all_map.setVisibility(View.INVISIBLE);
        }
        if (listData.get(position).get("ticket").toString().equals("true")) {
            holder.lin_ticket.setVisibility(View.VISIBLE);
        } else {
            holder.lin_ticket.setVisibility(View.GONE);
        }
        
        // 填充真正的数据
        String image = listData.get(position).get("cover").toString();
        // A size suffix is added to the cover URL. After this the string is no longer empty, even
        // when "cover" was.
        image = image+"@320w_320h.jpg";
        holder.img_around_cover.setTag(image);
        // The placeholder is set first, so a recycled row does not show the previous row's cover
        // until this one loads.
        holder.img_around_cover.setImageResource(R.drawable.no_pic);
        if (!TextUtils.isEmpty(image)) {
            Bitmap bitmap = imageLoader.loadImage(holder.img_around_cover,image);
            // A non-null bitmap is shown at once; on null the placeholder stays.
            if (bitmap != null) {
                holder.img_around_cover.setImageBitmap(bitmap);
            }
        }
       
        //tv_dest_name
        holder.tv_dest_name.setText(listData.get(position).get("name").toString());
       
        //tv_level
        holder.tv_level.setText(listData.get(position).get("level").toString());
        //tv_distance
        String baidu_lnglat = listData.get(position).get("baidu_lnglat").toString();
       
        // The literal text "null" means the row has no coordinates.
        if (baidu_lnglat.equals("null")) {
            holder.tv_distance.setText(R.string.distance_unkonw);
        } else {
            JSONArray jsonArray_lnglat;
            try {
                // The array is read as [longitude, latitude]. The order is swapped when each
                // LatLng is built, since LatLng takes latitude first.
                jsonArray_lnglat = new JSONArray(baidu_lnglat);

                if (jsonArray_lnglat.length() > 0) {
                    double dest_lon = Double.valueOf(jsonArray_lnglat.get(0).toString());
                    double dest_lat = Double.valueOf(jsonArray_lnglat.get(1).toString());
                    // Distance in metres between the destination and the position stored in the
                    // application.
                    double distance = DensityUtils.getDistanceM(new LatLng(dest_lat, dest_lon), new LatLng(app.getLat(), app.getLon()));
                    
                    // For example, 2600 m gives 2600/1000 = 2.6, rounded to "3km". 450.5 m prints
                    // as "450.5m". 100 m or less, including exactly 100, gives "<100m".
                    if (distance >= 1000) {
                    	holder.tv_distance.setText(Math.round(distance/1000)+"km");
                    } else if (distance >100 & distance < 1000){
                    	holder.tv_distance.setText(distance+"m");
                    } else {
                    	holder.tv_distance.setText("<100m");
                    }
                } else {
                    holder.tv_distance.setText(R.string.distance_unkonw);
                }

            } catch (JSONException e) {
            	// A malformed coordinate string falls back to the unknown-distance text.
            	holder.tv_distance.setText(R.string.distance_unkonw);
                e.printStackTrace();
            }

        }

        if (listData.get(position).get("in_scenic").toString().equals("true")) {
            holder.tv_is_in_dest.setVisibility(View.VISIBLE);
        } else {
            holder.tv_is_in_dest.setVisibility(View.GONE);
        }
        
        //btn_list_childs_dest
          if(Integer.valueOf(listData.get(position).get("child_count").toString())>0) {
              holder.btn_list_childs_dest.setVisibility(View.VISIBLE);
          }else{
              holder.btn_list_childs_dest.setVisibility(View.GONE);
          }
          holder.btn_list_childs_dest.setOnClickListener(new View.OnClickListener() {
              
              @Override
              public void onClick(View arg0) {
                  
                  // Tapping the expanded row collapses it locally with no request. Tapping any
                  // other row selects it, and the panel is filled once the reply redraws the list
                  // through handler message 2.
                  if(vadio_position == position){
                      vadio_position = -1;
                      setSelectIndex(vadio_position);
                      notifyDataSetChanged();
                  }else{
                      
                     
                      vadio_position = position;
                      setSelectIndex(vadio_position);
                      // The dialog is hidden by handler message 2, which runs after both a
                      // successful and a failed children request.
                      DialogFactory.showRequestDialog(context);
                      
                      
                      // The reply comes back to OnSuccess or onFailure tagged "get_childs".
                      YWDAPI.Get("/dest/childs")
                      .setTag("get_childs")
                      .addParam("destid", listData.get(position).get("destid").toString())
                      .setCallback(MyChildsDestAroundAdapter.this)
                      .execute();
                  }
                  
                }
            });

        
        //selectIndex
        if(position == selectIndex){
            // Expanded rows swap the arrow icon to point up.
            holder.lin_child_dest.setVisibility(View.VISIBLE);
            holder.btn_list_childs_dest.setImageResource(R.drawable.icon_around_up);
            // Slots are filled in order and hidden when there are fewer children. For example,
            // with 2 children slots one and two are visible and slot three is gone.
            if(listChildsData.size()>=1){
                holder.rel_childs_one.setVisibility(View.VISIBLE);
                YWDImage.Create(context, listChildsData.get(0).get("cover").toString(), 250, 250, 1, 50).into(
                        holder.img_childs_cover1);
                holder.tv_childs_name1.setText(listChildsData.get(0).get("name").toString());
               
            }else{
                holder.rel_childs_one.setVisibility(View.GONE);
            }
            
            if(listChildsData.size()>=2){
                holder.rel_childs_two.setVisibility(View.VISIBLE);
                YWDImage.Create(context, listChildsData.get(1).get("cover").toString(), 250, 250, 1, 50).into(
                        holder.img_childs_cover2);
                holder.tv_childs_name2.setText(listChildsData.get(1).get("name").toString());
            }else{
                holder.rel_childs_two.setVisibility(View.GONE);
            }
            if(listChildsData.size()>=3){
                holder.rel_childs_three.setVisibility(View.VISIBLE);
                YWDImage.Create(context, listChildsData.get(2).get("cover").toString(), 250, 250, 1, 50).into(
                        holder.img_childs_cover3);
                holder.tv_childs_name3.setText(listChildsData.get(2).get("name").toString());
            }else{
                holder.rel_childs_three.setVisibility(View.GONE);
            }
        }else{
            // Collapsed rows show the down arrow and hide the panel.
            holder.btn_list_childs_dest.setImageResource(R.drawable.icon_around_down);
            holder.lin_child_dest.setVisibility(View.GONE);
        }
        
         // 拦截展开区域的点击
         holder.lin_child_dest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
            }
         });
         
          // The child is read from listChildsData at tap time, so each slot opens whichever child
          // currently sits at its index. The reply is handled under the tag "dest_scenic".
          holder.img_childs_cover1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                String destid = listChildsData.get(0).get("destid").toString();
                DialogFactory.showRequestDialog(context);
                YWDAPI.Get("/dest")
                .setTag("dest_scenic")
                .addParam("destid", destid)
                .addParam("field", "topic,around_topic")
                .setCallback(MyChildsDestAroundAdapter.this)
                .execute();
            }
         });
          // Same request as the first slot, for the child at index 1.
          holder.img_childs_cover2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                String destid = listChildsData.get(1).get("destid").toString();
                DialogFactory.showRequestDialog(context);
                YWDAPI.Get("/dest")
                .setTag("dest_scenic")
                .addParam("destid", destid)
                .addParam("field", "topic,around_topic")
                .setCallback(MyChildsDestAroundAdapter.this)
                .execute();
            }
         });
          // Same request as the first slot, for the child at index 2.
          holder.img_childs_cover3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                String destid = listChildsData.get(2).get("destid").toString();
                DialogFactory.showRequestDialog(context);
                YWDAPI.Get("/dest")
                .setTag("dest_scenic")
                .addParam("destid", destid)
                .addParam("field", "topic,around_topic")
                .setCallback(MyChildsDestAroundAdapter.this)
                .execute();
            }
         });
          
         
         holder.btn_more_dest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                
                
                // Kept in the field because the reply handler needs it for the bundle, and the
                // reply has no other link to the row.
                destid = listData.get(position).get("destid").toString();
                DialogFactory.showRequestDialog(context);
                // The reply is handled under the tag "get_childs_detail".
                YWDAPI.Get("/around")
                .setTag("get_childs_detail")
                .addParam("destid", listData.get(position).get("destid").toString())
                .setCallback(MyChildsDestAroundAdapter.this)
                .execute();
            }
         });

        
        return convertView;
    }

    /**
     * Only records the index. The list redraws when notifyDataSetChanged runs, either directly or
     * through handler message 2.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    /**
     * Returns true only when the reply's "error" text is "false". The list is cleared first, so a
     * rejected reply leaves it empty. A child missing destid, name or cover throws JSONException,
     * which returns false and leaves only the children parsed before it.
     */
    private boolean get_childs_dest(String responseString){
        try {
            listChildsData.clear();
            JSONObject jsonObject = new JSONObject(responseString);
            
            String error = jsonObject.getString("error");
            
            if (error.equals("false")) {
               
                int i = 0;
                JSONArray jsonArray_list_dest;
                HashMap<String, Object> map;
                
                // "childs" is read as a string and then parsed again into an array.
                String childs = jsonObject.getString("childs");
                jsonArray_list_dest = new JSONArray(childs);
                for (i = 0; i < jsonArray_list_dest.length(); i++) {
                    JSONObject jsonObject_list_scenic = (JSONObject) jsonArray_list_dest
                            .opt(i);
                    map = new HashMap<String, Object>();
                    map.put("destid",jsonObject_list_scenic.getString("destid"));
                    map.put("name",jsonObject_list_scenic.getString("name"));
                    map.put("cover",jsonObject_list_scenic.getString("cover"));
                    listChildsData.add(map);
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException e1) {
            
            e1.printStackTrace();
        }
       
        return false;
        
    }
    
    /**
     * Same success rule as get_childs_dest, but each dest map carries every key getView reads,
     * plus type, scenicarea, distance and path. Any missing key throws JSONException and returns
     * false, keeping the entries parsed so far.
     */
    private boolean get_childs_dest_detail(String responseString){
        try {
            listChildsDataDetail.clear();
            JSONObject jsonObject = new JSONObject(responseString);
            
            String error = jsonObject.getString("error");
            
            if (error.equals("false")) {
               
                int i = 0;
                JSONArray jsonArray_list_dest;
                HashMap<String, Object> map;
                
                String dests = jsonObject.getString("dests");
                jsonArray_list_dest = new JSONArray(dests);
                for (i = 0; i < jsonArray_list_dest.length(); i++) {
                    JSONObject jsonObject_list_scenic = (JSONObject) jsonArray_list_dest
                            .opt(i);
                    map = new HashMap<String, Object>();
                    map.put("destid",jsonObject_list_scenic.getString("destid"));
                    map.put("name",jsonObject_list_scenic.getString("name"));
                    map.put("cover",jsonObject_list_scenic.getString("cover"));
                    
                    //type
                    map.put("type", jsonObject_list_scenic.getString("type"));
                    
                    //level
                    String str_level ="";
                    String level = jsonObject_list_scenic.getString("level");
                    
                    // The level array is joined with a space after each entry. For example,
                    // ["A","B"] becomes "A B ", and an empty array becomes "".
                    JSONArray jsonArray_level = new JSONArray(level);
                    
                    for(int j=0; j<jsonArray_level.length(); j++){
                        str_level += jsonArray_level.get(j).toString()+" ";
                    }
                    map.put("level", str_level);
                    
                    //scenicarea
                    map.put("scenicarea", jsonObject_list_scenic.getString("scenicarea"));
                    
                    //baidu_lnglat
                    map.put("baidu_lnglat", jsonObject_list_scenic.getString("baidu_lnglat"));
                    
                    //ticket
                    map.put("ticket", jsonObject_list_scenic.getString("ticket"));
                    
                    //map
                    map.put("map", jsonObject_list_scenic.getString("map"));
                    
                    //panorama
                    map.put("panorama", jsonObject_list_scenic.getString("panorama"));
                    
                    //video_count
                    map.put("video_count", jsonObject_list_scenic.getString("video_count"));
                    //audio_count
                    map.put("audio_count", jsonObject_list_scenic.getString("audio_count"));

                    //distance
                    map.put("distance", jsonObject_list_scenic.getString("distance"));
                    //in_scenic
                    map.put("in_scenic", jsonObject_list_scenic.getString("in_scenic"));
                    //child_count
                    map.put("child_count", jsonObject_list_scenic.getString("child_count"));
                    //path
                    map.put("path", jsonObject_list_scenic.getString("path"));
                    
                    // Values are stored as strings, matching the toString reads in getView.
                    listChildsDataDetail.add(map);
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException e1) {
            
            e1.printStackTrace();
        }
       
        return false;
        
    }
    
    @Override
    public void onFailure(String errorCode, int statusCode, YWDAPI.Request request) {

        // The dialog is hidden and the network error toast is queued for every failed request,
        // whatever its tag.
        DialogFactory.hideRequestDialog();
        handler.sendMessage(handler.obtainMessage(1));
        // Only the children request also clears the selection and redraws, so the row does not
        // stay marked as expanded with stale children.
        if (request.getTag() == "get_childs") {
            vadio_position = -1;
            setSelectIndex(vadio_position);
            handler.sendMessage(handler.obtainMessage(2));
        }

    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        // Replies are routed by the tag set when each request was built.
        if (request.getTag() == "get_childs") {
            
            // The list is redrawn and the dialog hidden in both cases. On failure the selection
            // is cleared first and the error is shown.
            if(get_childs_dest(result.toString())){
                handler.sendMessage(handler.obtainMessage(2));
            }else{
                vadio_position = -1;
                setSelectIndex(vadio_position);
                handler.sendMessage(handler.obtainMessage(1));
                handler.sendMessage(handler.obtainMessage(2));
            }
            
        } else if (request.getTag() == "dest_scenic") {
            // A null result from the parser counts as failure and shows the network error toast.
            scenic_main_contents = JSONContents.ScenicMainContents(result.toString());

            if (scenic_main_contents != null) {

                // The parsed contents are stored through SetContent before LastScenicActivity is
                // started.
                SetContent.setScenic_contents(scenic_main_contents);

                // 成功
                // 判断是否存在childs
                String childs_count = scenic_main_contents.getChilds_count();

                // childs_count must be numeric, or NumberFormatException is thrown. Either branch
                // starts LastScenicActivity.
                int childCount = Integer.valueOf(childs_count).intValue();

                if (childCount > 0) {
                    Intent intent = new Intent(context, LastScenicActivity.class );
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LastScenicActivity.class);
                    context.startActivity(intent);

                }

            } else {
                // 失败
                handler.sendMessage(handler.obtainMessage(1));
            }

            // Hidden after both the success and failure paths of this tag.
            DialogFactory.hideRequestDialog();
            
        } else if (request.getTag() == "get_childs_detail") {
            // Only a successful parse opens the activity; otherwise the network error toast is
            // shown.
            if(get_childs_dest_detail(result.toString())){
                //打开带下级的页面，并带参数
                Intent intent = new Intent(context, MyAroundChildsScenicActivity.class);
                // The parsed list goes in as a serializable extra. The destid recorded by the more
                // button and the constructor's dest_name go in the bundle.
                intent.putExtra("LIST_CHILDS", listChildsDataDetail);
                Bundle bundle=new Bundle();  
                bundle.putSerializable("destid",destid);  
                bundle.putSerializable("dest_name",dest_name);  
                intent.putExtras(bundle); 
                context.startActivity(intent);
            }else{
                handler.sendMessage(handler.obtainMessage(1));
            }
            
            // The dialog is hidden whether or not the activity was opened.
            DialogFactory.hideRequestDialog();
        }

    }
}
