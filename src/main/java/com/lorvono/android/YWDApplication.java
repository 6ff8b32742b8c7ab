/*
 * Sets up app-wide configuration in onCreate by copying server hosts, ports, GIS credentials and
 * the app key from resources into static fields of itself, LoginUtil and URI. It then holds
 * session state: the token and the offline and network flags, each also handed to YWDAPI, plus
 * user details, playback state, history lists and a location fix shared by every instance.
 * Activities read and write this state through the Application instance, while the static fields
 * are reachable without one. onCreate must run before anything reads https, APPKEY or util,
 * because until then the first two are empty and util is null.
 */
package com.lorvono.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prirarix.webservice.gis.constant.URI;
import com.quanotec.bean.HomeContent;
import com.quanotec.bean.LineLishi;
import com.quanotec.util.Configs;
import com.quanotec.util.Lishi;
import com.quanotec.util.LoginUtil;
import com.quanotec.util.SetContent;
import com.quanotec.util.SharePreferenceUtil;
import com.quanotec.util.VersionUtils;
import com.quanotec.util.YWDAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局应用: 用户信息、播放状态、历史记录与 YWDAPI 的设置
 */
public class YWDApplication extends Application {

	/** 接口地址 (来自字符串资源 api_base_url), 以 "/" 结尾 */
	public static String https = "";
	/**
	 * Static, so every instance and any code holding no instance sees one token; setAccess_token
	 * stores "" in place of null.
	 */
	public static String access_token = "";
	public static String versionName = "";
	/**
	 * Preferences wrapper over the file named saveUser, created in onCreate.
	 */
	public static SharePreferenceUtil util;
	public static double density = 1.0;
	public static boolean isFinish = false;
	private static String APPKEY = "";

	// 定位 (静态: WenBaoAdapter 使用 new YWDApplication())
	private static double lat;
	private static double lon;

	private String userId = "";
	private String userAvatar = "";
	private String userName = "";
	private String userPhone = "";
	private String html_tpl = "";
	private boolean offLineDate = false;

	/**
	 * The three history lists are never null because each setter swaps null for a new empty list;
	 * getters return the stored list itself, so a caller's edits change the state held here.
	 */
	private ArrayList<Lishi> lv_lishi = new ArrayList<Lishi>();
	private ArrayList<LineLishi> line_lishi = new ArrayList<LineLishi>();
	private ArrayList<HashMap<String, Object>> dest_roads = new ArrayList<HashMap<String, Object>>();

	/**
	 * Stays -1 until setMusic_id stores an id.
	 */
	private int music_id = -1;
	private String music_name = "";
	private boolean isplay = false;
	private int play_type = 0;
	private String playermediaid = "";

	private boolean exit = false;
	private boolean mapFirst = false;
	private boolean mapthread = false;
	/**
	 * Volatile, so a write made on one thread is seen by reads on another.
	 */
	private volatile boolean isthread = false;

	@Override
	public void onCreate() {
		super.onCreate();
		https = getString(R.string.api_base_url);
		// 室内地图的服务器 (LoginUtil 交给 GisImpl 与 IndoorLocation; URI 先设好, AbstractAsyncSender 在签到前就用它校验用户)
		LoginUtil.GISServerIP = URI.GIS_SERVER_IP = getString(R.string.gis_server_host);
		LoginUtil.GISServerPort = getResources().getInteger(R.integer.gis_server_port);
		// URI keeps the port as text, so the resource integer is converted; for example 8080
		// becomes "8080".
		URI.GIS_SERVER_PORT = Integer.toString(LoginUtil.GISServerPort);
		LoginUtil.LocServerIP = getString(R.string.ls_server_host);
		LoginUtil.LocServerPort = getResources().getInteger(R.integer.ls_server_port);
		LoginUtil.GISUserName = getString(R.string.gis_user_name);
		LoginUtil.GISPassword = getString(R.string.gis_password);
		APPKEY = getString(R.string.api_appkey);
		util = new SharePreferenceUtil(this, "saveUser");
		// YWDAPI 在加载时复制版本号, 先设好再检查网络
		setVersionName(VersionUtils.getVersionName(this));
		// The result is discarded; the call only sets YWDAPI's network flag at startup.
		isNetworkConnected();
	}

	public static String getAPPKEY() {
		return APPKEY;
	}

	public String getHttps() {
		return https;
	}

	public String getHttps_topic_list() {
		// Because https ends with "/", the path joins with one separator.
		return https + "topic/list";
	}

	public void setVersionName(String name) {
		versionName = name == null ? "" : name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	/** 令牌同时交给 YWDAPI (它保留一份副本) */
	public void setAccess_token(String token) {
		access_token = token == null ? "" : token;
		YWDAPI.SetAccessToken(access_token);
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setHtml_tpl(String html_tpl) {
		this.html_tpl = html_tpl == null ? "" : html_tpl;
	}

	public String getHtml_tpl() {
		return html_tpl;
	}

	/** 图标目录 */
	public void db_mkdir() {
		// mkdirs also creates missing parent folders, and its boolean result is not checked.
		new File(Configs.getFiles() + "icons/").mkdirs();
	}

	/** 配置目录 */
	public void db_mkdir2() {
		new File(Configs.getFiles() + "config/").mkdirs();
	}

	/** 离线数据开关同时交给 YWDAPI */
	public void setOffLineDate(boolean offLineDate) {
		this.offLineDate = offLineDate;
		YWDAPI.setOffLineDate(offLineDate);
	}

	public boolean isOffLineDate() {
		return offLineDate;
	}

	/** 网络是否可用, 结果同时交给 YWDAPI */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		YWDAPI.setIsnetwork(connected);
		return connected;
	}

	/** 首页的客服电话 (home 的 phones), 没有时为 null */
	public String[] getPhone_number() {
		ArrayList<String> list = new ArrayList<String>();
		HomeContent home = SetContent.getScenic_main_contents();
		if (home != null && home.getPhones() != null) {
			// The phones text may be a JSON array, a single JSON value, or text that fails to
			// parse, and each case adds entries differently.
			try {
				JsonElement e = new JsonParser().parse(home.getPhones());
				if (e.isJsonArray()) {
					JsonArray arr = e.getAsJsonArray();
					// Each element is read with getAsString; for example, phones ["1","2"] returns
					// {"1","2"}.
					for (JsonElement p : arr) {
						list.add(p.getAsString());
					}
				} else if (e.isJsonPrimitive()) {
					list.add(e.getAsString());
				}
			} catch (Exception ex) {
				// When parsing or reading any element throws, the whole raw text is appended after
				// any elements already added.
				list.add(home.getPhones());
			}
		}
		// Gives null rather than an empty array when home or its phones is missing, or when the
		// parsed value is neither an array nor a primitive.
		return list.isEmpty() ? null : list.toArray(new String[0]);
	}

	public ArrayList<Lishi> getLv_lishi() {
		return lv_lishi;
	}

	public void setLv_lishi(ArrayList<Lishi> lv_lishi) {
		this.lv_lishi = lv_lishi == null ? new ArrayList<Lishi>() : lv_lishi;
	}

	public ArrayList<LineLishi> getLine_lishi() {
		return line_lishi;
	}

	public void setLine_lishi(ArrayList<LineLishi> line_lishi) {
		this.line_lishi = line_lishi == null ? new ArrayList<LineLishi>() : line_lishi;
	}

	public ArrayList<HashMap<String, Object>> getDest_roads() {
		return dest_roads;
	}

	public void setDest_roads(ArrayList<HashMap<String, Object>> dest_roads) {
		this.dest_roads = dest_roads == null ? new ArrayList<HashMap<String, Object>>() : dest_roads;
	}

	public int getMusic_id() {
		return music_id;
	}

	public void setMusic_id(long music_id) {
		// The long is narrowed to int, so only its low 32 bits are kept; an id such as 1001 passes
		// unchanged.
		this.music_id = (int) music_id;
	}

	public String getMusic_name() {
		return music_name;
	}

	public void setMusic_name(String music_name) {
		this.music_name = music_name;
	}

	public boolean isIsplay() {
		return isplay;
	}

	public void setIsplay(boolean isplay) {
		this.isplay = isplay;
	}

	public void setPlay_type(int play_type) {
		this.play_type = play_type;
	}

	public String getPlayermediaid() {
		return playermediaid;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		// Writes the static field, so the value is shared by every instance of this class.
		YWDApplication.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		YWDApplication.lon = lon;
	}

	public boolean isExit() {
		return exit;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}

	public boolean isMapFirst() {
		return mapFirst;
	}

	public void setMapFirst(boolean mapFirst) {
		this.mapFirst = mapFirst;
	}

	public boolean isMapthread() {
		return mapthread;
	}

	public void setMapthread(boolean mapthread) {
		this.mapthread = mapthread;
	}

	public boolean isIsthread() {
		return isthread;
	}

	public void setIsthread(boolean isthread) {
		this.isthread = isthread;
	}
}
