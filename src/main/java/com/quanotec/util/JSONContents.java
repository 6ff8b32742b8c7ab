/*
 * Static parsers that turn JSON text into bean objects. The parameter is named url, but every
 * method parses it directly as JSON. Nested values are read with getString, which returns nested
 * objects as JSON text, and where needed that text is parsed again with new JSONObject. Any
 * invalid text or missing required key throws JSONException, and every method then returns null.
 * Only ScenicMainContents also prints the stack trace. Callers must therefore check for null.
 */
package com.quanotec.util;

import com.quanotec.bean.HomeContent;
import com.quanotec.bean.YWDRoads;
import com.quanotec.bean.YWDScenic;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONContents {
	
	public static HomeContent MainContents(String url) {
		
		HomeContent homeContent = null;
		try {
			// The argument is JSON text, not an address to fetch.
			JSONObject jsonMain = new JSONObject(url);
			
			// "ads" must be an object holding the HOME-DEST and HOME-HEAD values.
			JSONObject jsonAds = new JSONObject(jsonMain.getString("ads"));
			// Weather, topics and topic_stats are parsed and then serialized again with toString.
			// A value that is not a JSON object therefore fails the whole parse, and the stored
			// text may differ in spacing or key order from the input.
			JSONObject jsonWeather = new JSONObject(jsonMain.getString("weather"));
			JSONObject jsonTopics = new JSONObject(jsonMain.getString("topics"));
			JSONObject jsonTopicStats = new JSONObject(jsonMain.getString("topic_stats"));
			
			homeContent = new HomeContent(
					jsonAds.getString("HOME-DEST"),
					jsonAds.getString("HOME-HEAD"), 
					jsonWeather.toString(), 
					jsonTopics.toString(), 
					jsonTopicStats.toString(),
					jsonMain.getString("urls"),
					jsonMain.getString("showlogin"),
					jsonMain.getString("phones"),
					jsonMain.getString("ar"),
					jsonMain.getString("wifi"),
					jsonMain.getString("cp")
			);
		} catch (JSONException e) {
			
		}
		
		// Stays null when parsing failed, because the catch block leaves it unset.
		return homeContent;
		
	}
	
	public static YWDRoads RoadsMainContents(String url) {
		
		YWDRoads ywdRoads = null;
		try {
			JSONObject jsonMain = new JSONObject(url);
			// "road" must be an object, and all 21 keys read from it are required.
			JSONObject road = new JSONObject(jsonMain.getString("road"));
			ywdRoads = new YWDRoads(
					road.getString("roadid"),
					road.getString("type"),
					road.getString("title"),
					road.getString("summary"),
					road.getString("content"),
					road.getString("childs_map"),
					road.getString("tour"),
					road.getString("address"),
					road.getString("distance"),
					road.getString("landscape"), 
					road.getString("medias"),
					road.getString("panoramas"),
					road.getString("dests"),
					road.getString("sections"),
					road.getString("max_altitude"),
					road.getString("min_altitude"),
					road.getString("roadsections"),
					road.getString("tip_count"),
					road.getString("memorys"),
					road.getString("around_counter"),
					road.getString("package")
			);
		} catch (JSONException e) {
		}
		
		return ywdRoads;
		
	}
	
	public static YWDScenic ScenicMainContents(String url) {
		
		YWDScenic ywdScenic = null;
		
		try {
			JSONObject jsonMain = new JSONObject(url);
			JSONObject dest = new JSONObject(jsonMain.getString("dest"));
			// Reads 43 values from the nested "dest" object. Only "device_data" is optional and
			// becomes null when absent; every other key is required.
			ywdScenic = new YWDScenic(
					dest.getString("destid"),
					dest.getString("name"),
					dest.getString("altitude"),
					dest.getString("alias"),
					dest.getString("childs"),
					dest.getString("childs_count"), 
					dest.getString("parentid"), 
					dest.getString("type"),
					dest.getString("poitype"),
					dest.getString("path"),
					dest.getString("cover"),
					dest.getString("videos"),
					dest.getString("audios"),
					dest.getString("levels"),
					dest.getString("ticketinfo"),
					dest.getString("childs_map"),
					dest.getString("topic_stats"),
					dest.getString("around_topic_stats"),
					dest.getString("summary"),
					dest.getString("around_map"),
					dest.getString("topics"),
					dest.getString("around_topics"),
					dest.getString("memorys"),
					dest.getString("address"),
					dest.getString("hotel"),
					dest.getString("food"),
					dest.getString("times"),
					dest.getString("web"),
					dest.getString("phone"),
					dest.getString("desc"),
					dest.getString("photogroups"),
					dest.getString("baidu_lnglat"),
					dest.getString("panoramas"),
					dest.getString("baidu_range"),
					dest.getString("map"),
					dest.getString("xy"), 
					dest.getString("guide_count"), 
					dest.getString("types"),
					dest.getString("scenic"),
					dest.getString("read_count"),
					dest.getString("liked"),
					dest.getString("like_count"),
					dest.has("device_data")?dest.getString("device_data"):null
			);
			
		} catch (JSONException e) {
			// Logs the failure and falls through to return the still-null result.
			e.printStackTrace();
		}
		return ywdScenic;
		
	}
	
	public static YWDScenic ScenicOffMainContents(String url) {
		
		YWDScenic ywdScenic = null;
		
		try {
			JSONObject jsonMain = new JSONObject(url);
			// Reads the same fields from the top level instead of from a nested "dest" object. It
			// passes empty strings for topics and around_topics and, unlike ScenicMainContents,
			// requires "device_data".
			ywdScenic = new YWDScenic(
					jsonMain.getString("destid"),
					jsonMain.getString("name"),
					jsonMain.getString("altitude"),
					jsonMain.getString("alias"),
					jsonMain.getString("childs"),
					jsonMain.getString("childs_count"), 
					jsonMain.getString("parentid"), 
					jsonMain.getString("type"),
					jsonMain.getString("poitype"),
					jsonMain.getString("path"),					
					jsonMain.getString("cover"),
					jsonMain.getString("videos"),
					jsonMain.getString("audios"),
					jsonMain.getString("levels"),
					jsonMain.getString("ticketinfo"),
					jsonMain.getString("childs_map"),
					jsonMain.getString("topic_stats"),
					jsonMain.getString("around_topic_stats"),
					jsonMain.getString("summary"),
					jsonMain.getString("around_map"),
					"",
					"",
					jsonMain.getString("memorys"),
					jsonMain.getString("address"),
					jsonMain.getString("hotel"),
					jsonMain.getString("food"),
					jsonMain.getString("times"),
					jsonMain.getString("web"),
					jsonMain.getString("phone"),
					jsonMain.getString("desc"),
					jsonMain.getString("photogroups"),
					jsonMain.getString("baidu_lnglat"),
					jsonMain.getString("panoramas"),
					jsonMain.getString("baidu_range"),
					jsonMain.getString("map"),
					jsonMain.getString("xy"), 
					jsonMain.getString("guide_count"), 
					jsonMain.getString("types"),
					jsonMain.getString("scenic"),
					jsonMain.getString("read_count"),
					jsonMain.getString("liked"),
					jsonMain.getString("like_count"),
					jsonMain.getString("device_data")
			);
			
		} catch (JSONException e) {
			// Returns null at once, which gives the same outcome as falling through with the unset
			// variable.
			return null;
		}
		return ywdScenic;
		
	}
	
	public static YWDScenic ScenicChakouContents(String url) {
		
		YWDScenic ywdScenic = null;
		
		try {
			JSONObject jsonMain = new JSONObject(url);
			JSONObject dest = new JSONObject(jsonMain.getString("dest"));		
			// Matches ScenicMainContents except that "device_data" is required and a 44th value,
			// "indicator", is passed. It therefore relies on a YWDScenic constructor that takes
			// one more argument.
			ywdScenic = new YWDScenic(
					dest.getString("destid"),
					dest.getString("name"),
					dest.getString("altitude"),
					dest.getString("alias"),
					dest.getString("childs"),
					dest.getString("childs_count"), 
					dest.getString("parentid"), 
					dest.getString("type"),
					dest.getString("poitype"),
					dest.getString("path"),					
					dest.getString("cover"),
					dest.getString("videos"),
					dest.getString("audios"),
					dest.getString("levels"),
					dest.getString("ticketinfo"),
					dest.getString("childs_map"),
					dest.getString("topic_stats"),
					dest.getString("around_topic_stats"),
					dest.getString("summary"),
					dest.getString("around_map"),
					dest.getString("topics"),
					dest.getString("around_topics"),
					dest.getString("memorys"),
					dest.getString("address"),
					dest.getString("hotel"),
					dest.getString("food"),
					dest.getString("times"),
					dest.getString("web"),
					dest.getString("phone"),
					dest.getString("desc"),
					dest.getString("photogroups"),
					dest.getString("baidu_lnglat"),
					dest.getString("panoramas"),
					dest.getString("baidu_range"),
					dest.getString("map"),
					dest.getString("xy"), 
					dest.getString("guide_count"), 
					dest.getString("types"),
					dest.getString("scenic"),
					dest.getString("read_count"),
					dest.getString("liked"),
					dest.getString("like_count"),
					dest.getString("device_data"),
					dest.getString("indicator")
			);
			
		} catch (JSONException e) {
			return null;
		}
		return ywdScenic;
		
	}

}
