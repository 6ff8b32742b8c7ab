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

public class ScenicAroundHandMapActivity extends Activity implements MapEventsListener,OnMapTouchListener,
		AMapLocationListener,Runnable,YWDAPI.RequestCallback,View.OnClickListener{
	private MapWidget map;
	private Bundle getBundle;

	private TopicDetail topicDetail;
	private static final String DBDIR1 = Configs.getFiles() +"config/dest_types.txt";
	private ArrayList<HashMap<String,Object>> list_topic_around=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_scenic=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_hotel=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_food=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_ent=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_shopping=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_transport=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_life=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_types_other=new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String,Object>> lvdata1=new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> list_around1=new ArrayList<HashMap<String,Object>>();
	private YWDScenic zqlj_scenic;
	private ArrayList<HashMap<String,Object>> list_roads =new ArrayList<HashMap<String,Object>>();

	private YWDScenic scenic_main_contents1;
	private YWDApplication app;
	private UIHandler UIhandler;
	/**解析出来类型后标志(type:0无 1成功 2失败)*/
	private int type=0;
	/**
	 * Returns null when the file does not exist; a file that exists but cannot be decoded is left
	 * to the result of decodeStream.
	 */
	public static Bitmap getLoacalBitmap(String url)
	{
		try
		{
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis);
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Reads the dest types config file and sorts each entry into the list for its category;
	 * entries with any other category are dropped. Sets type to 1 on success and 2 on a JSON
	 * error; entries added before the error stay in their lists.
	 */
	private void getConfig()//获取配置文件内容,分类等
	{
		String s = Utils.file2String("utf-8",DBDIR1);
		try 
		{
			JSONObject rootobj = new JSONObject(s);
			JSONArray topicsArray = new JSONArray(rootobj.getString("dest_types"));	
		       for (int i = 0; i < topicsArray.length(); i++) 
		       {
		    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
		    		  HashMap<String ,Object> map = new HashMap<String, Object>();
		    		  map.put("typeid", entry.getString("typeid"));
		    		  map.put("category", entry.getString("category"));
		    		  map.put("name", entry.getString("name"));
		    		  // Icon fields start as empty strings so every row has the same keys.
		    		  map.put("map_unselected", "");
		    		  map.put("map_selected", "");
		    		  map.put("filterbox_unselected", "");
		    		  map.put("filterbox_selected", "");
		    		  map.put("filterbar_unselected", "");
		    		  map.put("filterbar_selected", "");
		    		  if((entry.getString("category")).equals("scenic"))
		    			  dest_types_scenic.add(map);
		    		  else if((entry.getString("category")).equals("hotel"))
		    			  dest_types_hotel.add(map);
		    		  else if((entry.getString("category")).equals("food"))
		    			  dest_types_food.add(map);
		    		  else if((entry.getString("category")).equals("ent"))
		    			  dest_types_ent.add(map);
		    		  else if((entry.getString("category")).equals("shopping"))
		    			  dest_types_shopping.add(map); 
		    		  else if((entry.getString("category")).equals("transport"))
		    			  dest_types_transport.add(map);
		    		  else if((entry.getString("category")).equals("life"))
		    			  dest_types_life.add(map);
		    		  else if((entry.getString("category")).equals("other"))
		    			  dest_types_other.add(map);
		       }
		       type=1;
		} catch (JSONException e)
		{
			type=2;
		}
	}
    /**
     * Loads the config off the main thread, then posts a message so UIHandler hides the request
     * dialog on the handler's thread; the message is sent even when parsing failed.
     */
    private class UIThread extends Thread//获取配置文件内容则发送消息
	{
		@Override
		public void run() 
		{
			try 
			{
				getConfig();
				Thread.sleep(1);
			} catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("color", "黄色");
			msg.setData(b);
			UIhandler.sendMessage(msg);
		}	
	}
    /**
     * Redraws the map about every 100 ms until the thread is interrupted. The interrupt flag is
     * restored in the catch so the loop condition sees it and the loop ends.
     */
    class GameThread implements Runnable 
	{  
	    @Override  
	    public void run()
	    {
	        while (!Thread.currentThread().isInterrupted()) 
	        {  
	            try 
	            {  	
	                Thread.sleep(100);  	                 
	            } catch (InterruptedException e)
	            {  
	                Thread.currentThread().interrupt();  
	            }  
	            map.postInvalidate();    
	        } 
	    }  
	}  
    /**
     * Parses a topic detail response into topicDetail. Returns false when error is not "false" or
     * any field is missing; sets type to 1 only on success.
     */
    private boolean gettopic(String result)//解析topic详细信息 
	{
    	try 
    	{
			JSONObject rootobj = new JSONObject(result);
			if(rootobj.getString("error").equals("false"))
			{
				String  topic = rootobj.getString("topic");
				JSONObject entry = new JSONObject(topic);
				topicDetail=new TopicDetail(entry.getString("topicid"),entry.getString("type"),entry.getString("title"),
						entry.getString("memo"),entry.getString("description"),entry.getString("logo"),entry.getString("created_on"),
						entry.getString("dests"),entry.getString("photogroups"),
						entry.getString("goods"),entry.getString("photo_count"));
				type=1;
				return true;
			}
			else
			{
				return false;
			}
			
		} catch (JSONException e) 
		{
			return false;
		} 
		
	}
    private class UIHandler extends Handler
    {
		
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			msg.getData();
			DialogFactory.hideRequestDialog();
		}
    }
    /**
     * Appends each topic from the response to list_topic_around without clearing it first, so a
     * repeated response adds duplicates. Returns false on an error flag or a parse failure.
     */
    private boolean get_topic_around(String result)//获取周边Topic列表
	{
		try 
		{
			JSONObject rootobj = new JSONObject(result);
			if(rootobj.getString("error").equals("false"))
			{
				JSONArray topicsArray = new JSONArray(rootobj.getString("topics"));	
			       for (int i = 0; i < topicsArray.length(); i++) 
			       {
			    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
			    		  HashMap<String ,Object> map = new HashMap<String, Object>();
			    		  map.put("topicid", entry.getString("topicid"));
			    		  map.put("type", entry.getString("type"));
			    		  map.put("title", entry.getString("title"));
			    		  map.put("memo", entry.getString("memo"));
			    		  map.put("logo", entry.getString("logo"));
			    		  map.put("created_on", entry.getString("created_on"));
			    		  map.put("description", entry.getString("description"));
			    		  
			    		  list_topic_around.add(map);	    		  
			       }
			}
			else
			{
				return false;
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	// 列出topic下的dests
	private void listtopicDests() {
		// The list is cleared first so rebuilding it from topicDetail does not append duplicates.
		lvdata1.clear();
		try {

			JSONArray array = new JSONArray(topicDetail.getDests());
			for (int j = 0; j < array.length(); j++) {
				JSONObject itemobj = (JSONObject) array.opt(j);
				// A destid of "-1" marks an entry that carries only a name and coordinates; every
				// other field is filled with empty strings so all rows share the same keys.
				if (itemobj.getString("destid").equals("-1")) {
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("destid", itemobj.getString("destid"));
					map2.put("name", itemobj.getString("name"));
					map2.put("type", "");
					map2.put("parentid", "");
					map2.put("cover", "");
					map2.put("poitype", "");
					map2.put("category", "");
					map2.put("path", "");
					// -500 is used for both x and y when no map position is known, here and where
					// xy reads "null".
					map2.put("x", "-500");
					map2.put("y", "-500");
					map2.put("memo", "");
					map2.put("data", "");
					map2.put("is_key_dest", "");
					map2.put("dest_types", "");
					JSONArray baidu_lnglat = itemobj.getJSONArray("baidu_lnglat");
					// Only the length is checked before reading two elements, so a one-element
					// baidu_lnglat array throws JSONException, which stops the whole loop and
					// keeps only the rows added so far.
					if(baidu_lnglat.length() > 0) {
						map2.put("myLon1", baidu_lnglat.get(0));
						map2.put("myLat1", baidu_lnglat.get(1));
					}
					lvdata1.add(map2);// 封入list
				} else {
					HashMap<String, Object> map2 = new HashMap<String, Object>();
					map2.put("destid", itemobj.getString("destid"));
					map2.put("name", itemobj.getString("name"));
					map2.put("type", itemobj.getString("type"));
					map2.put("parentid", itemobj.getString("parentid"));
					map2.put("cover", itemobj.getString("cover"));
					map2.put("poitype", itemobj.getString("poitype"));
					map2.put("category", itemobj.getString("category"));
					map2.put("path", itemobj.getString("path"));
					if (itemobj.getString("xy").equals("null")) {
						map2.put("x", "-500");
						map2.put("y", "-500");
					} else {
						JSONArray xy = new JSONArray(itemobj.getString("xy"));
						map2.put("x", xy.get(0));
						map2.put("y", xy.get(1));
					}
					map2.put("memo", itemobj.getString("memo"));
					map2.put("data", itemobj.getString("data"));
					map2.put("is_key_dest", "");
					map2.put("dest_types", "");
					JSONArray baidu_lnglat = itemobj.getJSONArray("baidu_lnglat");
					if(baidu_lnglat.length() > 0) {
						map2.put("myLon1", baidu_lnglat.get(0));
						map2.put("myLat1", baidu_lnglat.get(1));
					}
					lvdata1.add(map2);// 封入list
				}

			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}

	}
	// 获取周边dest
	private boolean get_around(String result)
	{
		
		try 
		{
			// A fresh list is created on every call instead of clearing the old one, so an Intent
			// that already holds the previous list is not changed by a later response.
			list_around1=new ArrayList<HashMap<String,Object>>();
			JSONObject rootobj = new JSONObject(result.toString());
			if(rootobj.getString("error").equals("false"))
			{
				String  dests = rootobj.getString("dests");
				JSONArray topicsArray = new JSONArray(dests);	
			       for (int i = 0; i < topicsArray.length(); i++) 
			       {
			    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
			    		  HashMap<String ,Object> map = new HashMap<String, Object>();
			    		  map.put("destid", entry.getString("destid"));
			    		  map.put("name", entry.getString("name"));
			    		  map.put("altitude", entry.getString("altitude"));
			    		  map.put("cover", entry.getString("cover"));
			    		  map.put("type", entry.getString("type"));
			    		  // Entries whose destid is "-1" get an empty category instead of reading
			    		  // one from the JSON.
			    		  if(entry.getString("destid").equals("-1"))
			    		  {
			    			  map.put("category", "");
			    			  map.put("scenicarea", "");
			    		  }
			    		  else
			    		  {
			    			  map.put("category", entry.getString("category"));
			    			  map.put("scenicarea", "");
			    		  }
			    		  map.put("dest_types", entry.getString("dest_types"));
			    		  map.put("poitype", entry.getString("poitype"));
			    		  // The null case is detected by comparing the returned string against
			    		  // "null"; when it matches, myLon1 and myLat1 are stored as empty strings
			    		  // rather than left absent.
			    		  if(entry.getString("baidu_lnglat") != "null") {
			    			  JSONArray baidu_lnglat = new JSONArray(entry.getString("baidu_lnglat"));
			    			  if(baidu_lnglat.length() > 0) {
			    				  map.put("myLon1", baidu_lnglat.get(0));
				    			  map.put("myLat1", baidu_lnglat.get(1));
			    			  }
			    		  }
			    		  else
			    		  {
			    			  map.put("myLon1", "");
			    			  map.put("myLat1", "");
			    		  }
			    		  map.put("is_key_dest", entry.getString("is_key_dest"));
			    		  map.put("baidu_range", entry.getString("baidu_range"));
			    		  map.put("xy", entry.getString("xy"));
			    		  map.put("audio_count", "");
			    		  map.put("video_count", "");
			    		  map.put("panoramas", entry.getString("panoramas"));
			    		  map.put("photogroups", entry.getString("photogroups"));
			    		  map.put("photo_count", entry.getString("photo_count"));
			    		  list_around1.add(map);	    		  
			       }
			}
			else
			{
				return false;
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	/**
	 * Parses the roads response and picks a background drawable from each road's type, with
	 * zhoubian_road as the default.
	 */
	private boolean get_dest_roads(String result)//获取出行辅助信息
	{
		try 
		{
			JSONObject rootobj = new JSONObject(result);
			if(rootobj.getString("error").equals("false"))
			{
				String  roads= rootobj.getString("roads");
				JSONArray topicsArray = new JSONArray(roads);	
			       for (int i = 0; i < topicsArray.length(); i++) 
			       {
			    		  JSONObject entry = (JSONObject) topicsArray.opt(i);
			    		  HashMap<String ,Object> map = new HashMap<String, Object>();
			    		  map.put("roadid", entry.getString("roadid"));
			    		  map.put("type", entry.getString("type"));
			    		  map.put("title", entry.getString("title"));
			    		  map.put("summary", entry.getString("summary"));
			    		  map.put("content", entry.getString("content"));
			    		  map.put("childs_map", entry.getString("childs_map"));
			    		  map.put("tour", entry.getString("tour"));
			    		  map.put("address", entry.getString("address"));
			    		  map.put("distance", entry.getString("distance"));
			    		  map.put("landscape", entry.getString("landscape"));
			    		  map.put("medias", entry.getString("medias"));
			    		  map.put("panoramas", entry.getString("panoramas"));
			    		  map.put("dests", entry.getString("dests"));
			    		  map.put("sections", entry.getString("sections"));
			    		  map.put("max_altitude", entry.getString("max_altitude"));
			    		  map.put("min_altitude", entry.getString("min_altitude"));
			    		  map.put("roadsections", entry.getString("roadsections"));
			    		  map.put("tip_count", entry.getString("tip_count"));
			    		  map.put("memorys", entry.getString("memorys"));
			    		  map.put("around_counter", entry.getString("around_counter"));
			    		  String body=entry.getString("type");
			    		  if(body.equals("youbudao"))
			    			  map.put("background", R.drawable.zhoubian_gudao);
			    		  else if(body.equals("canyindian"))
			    			  map.put("background", R.drawable.canyindian);
			    		  else
			    				  map.put("background", R.drawable.zhoubian_road);
			    		  list_roads.add(map);	    		  
			       }
			       // The application-level roads list is cleared before being set to list_roads;
			       // list_roads is never cleared in this class, so repeated responses keep
			       // appending to it.
			       app.setDest_roads(null);
			       app.setDest_roads(list_roads);
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogFactory.hideRequestDialog();
	}
	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) 
	{
		// Request tags are compared with ==, so a branch matches only when getTag returns the very
		// same String instance that was passed to setTag, not merely an equal one.
		if(request.getTag() == "topic_around")
		{
			if(get_topic_around(result.toString()))
			{
				Message message = handler.obtainMessage(2);
				handler.sendMessage(message);
			}
			else
			{
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		else if(request.getTag() =="dest_scenic")
		{
			// The non-short-circuit & evaluates both calls; the offline parser is used only when
			// offline data is enabled and there is no network.
			if (app.isOffLineDate()&!app.isNetworkConnected()) {
				scenic_main_contents1=JSONContents.ScenicOffMainContents(result.toString());
			}else {
				scenic_main_contents1=JSONContents.ScenicMainContents(result.toString());
			}
			// A null result from either parser is treated as a failure and sends message 1 instead
			// of opening the scenic page.
			if (scenic_main_contents1!=null) {
				SetContent.setScenic_contents(scenic_main_contents1);	
				startActivity(new Intent(this, LastScenicActivity.class));
			}else {
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		else if(request.getTag() == "get_topic")
		{
			if(gettopic(result.toString()))
			{
				Message message = handler.obtainMessage(4);
				handler.sendMessage(message);
			}
			else
			{

				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}	
		// This starts a new if chain rather than continuing the else-if chain above, so a
		// "dest_around" tag is tested even after an earlier branch has run; the roads request is
		// fired only after the around list has been parsed.
		if(request.getTag() == "dest_around")
		{
			if(get_around(result.toString()))
			{
				
				// The roads lookup is chained off a successful around response so that
				// list_around1 is already filled when the "dest_roads" branch builds its Intent;
				// the radius is passed as the string "5000".
				YWDAPI.Get("/dest/roads")
				.setTag("dest_roads")
				.addParam("destid",getBundle.getString("destid"))
				.addParam("distance", "5000")
				.setCallback(this)
				.execute();
			}
			else
			{
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		else if(request.getTag() == "dest_roads")
		{
			// around_all stays 0 when the around topic stats cannot be parsed, and the activity
			// still opens with that value. Example: chi 3, wan 2, gou 1, kan 4 gives 10.
			int around_all = 0;
			// get_dest_roads returns true on every path, including a parse failure or an error
			// flag, so the failure message below is never sent from here.
			if(get_dest_roads(result.toString()))
			{
				try {
					 JSONObject rootobj = new JSONObject(
					  zqlj_scenic.getAround_topic_stats());
				 int chi = rootobj.getInt("chi");
				 int wan = rootobj.getInt("wan");
				 int gou = rootobj.getInt("gou");
				 int kan = rootobj.getInt("kan");
				around_all =gou+chi+wan+kan;
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					Intent intent2=new Intent(this,OverlayAroundDestActivity.class);
					intent2.putExtra("dest_id", zqlj_scenic.getDestid());
					intent2.putExtra("list_around", list_around1);
					
					Bundle bundle_DestLngLat = new Bundle();
					
			    	bundle_DestLngLat.putInt("around_all",around_all);
			    	bundle_DestLngLat.putString("DestName",zqlj_scenic.getName());
			    	bundle_DestLngLat.putString("Baidu_lnglat",zqlj_scenic.getBaidu_lnglat());	    		
			    	bundle_DestLngLat.putString("Cover",zqlj_scenic.getCover());
			    	bundle_DestLngLat.putString("Baidu_range",zqlj_scenic.getBaidu_range());

			    	intent2.putExtras(bundle_DestLngLat);
					startActivity(intent2);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				Message message2 = handler.obtainMessage(1);
				handler.sendMessage(message2);
			}
			DialogFactory.hideRequestDialog();
		}
		
	}
	/**
	 * Every request failure is reported with message 1, the same code that the success paths send
	 * for unparseable responses.
	 */
	@Override
	public void onFailure(String message, int reason, YWDAPI.Request request) 
	{
		Message message2 = handler.obtainMessage(1);
		handler.sendMessage(message2);
	}
	@Override
	public void onLocationChanged(Location location)
	{
		
	}
	@Override
	public void onProviderDisabled(String provider)
	{
		
	}
	@Override
	public void onProviderEnabled(String provider)
	{
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}
	@Override
	public void onPostZoomIn() {
		
	}
	@Override
	public void onPostZoomOut() {
		
	}
	public void initGps() {
			

	}
}
