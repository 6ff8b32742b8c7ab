/*
 * Runs indoor positioning as one shared engine instance that callers obtain through getInstance.
 * One init overload reads offline fingerprint files from external storage. The other takes a UDP
 * address, port, location type and network type. Both build the working lists, GPS listener,
 * direction filter and Wi-Fi scan receiver, register that receiver, and may set up inertial
 * navigation. They then start a looper-backed message thread and a scanning thread. Several
 * settings go into static Constants fields, and stop unregisters receivers, cancels timers and
 * quits the message thread; the other accessors rely on init having created their objects.
 */
package com.prirarix.indoorsdk.algorithm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.prirarix.indoor.sensor.InertialNavigation;
import com.prirarix.indoor.sensor.StepListener;
import com.prirarix.indoormap.algorithm.ReadFile;
import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoorsdk.algorithm.buildings.BuildingStigma;
import com.prirarix.indoorsdk.algorithm.entity.ApFingerPrintInfo;
import com.prirarix.indoorsdk.algorithm.entity.MapInfo;
import com.prirarix.indoorsdk.algorithm.filter.ComplementaryFilter;
import com.prirarix.indoorsdk.algorithm.gps.GPSLocation;
import com.prirarix.indoorsdk.algorithm.socket.TCPClient;
import com.prirarix.indoorsdk.algorithm.socket.UdpClient;
import com.prirarix.indoorsdk.algorithm.utils.Loggers;
import com.prirarix.indoorsdk.common.Constants;
import com.prirarix.indoorsdk.common.LocationType;
import com.prirarix.indoorsdk.common.NetWorkType;
import com.prirarix.webservice.gis.entity.PointScale;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.InertialStepListener;
import unnamed.WifiScanTask;
import unnamed.WifiScanTimerTask;
import unnamed.NetworkChangeReceiver;
import unnamed.IndoorMsgHandler;

/**
 * 室内定位引擎
 *@包名: <b>com.prirarix.indoorsdk.algorithm</b><br>
 *<b>------------------------------</b><br>
 *
 */
public class IndoorLocation{
	private static final String TAG = "IndoorLocation";
	/**
	 * Created eagerly; the constructor is private, so getInstance always hands out this same
	 * object.
	 */
	public static IndoorLocation locationEngine = new IndoorLocation();
	public Context mContext;
	public WifiManager wm;//用来获得wifi参数的
	public List<PointScale> locations;//经过一阶maxU平滑的位置
	public List<PointScale> mPoiList;//用来存放第一次交集后的指纹点坐标
	public List<PointScale> averPoiList;//用来存放第二次交集后的指纹点坐标
	public List<PointScale> locmapPoiList; //用来存放运用了地图约束条件的指纹点坐标
	public List<PointScale> pointsList; //用来存放book形变后的点
	public GPSLocation GPSLocation;//GPS定位对象
	public WifiBroadcastReceiver wifiBroadcastReceiver; //接收指纹的类
	public InertialNavigation mInertial; //惯性导航类
	public ComplementaryFilter mFilter; //方向滤波器
	public int mNetworkType = 999; //记录网络变化类型
	private  BroadcastReceiver connectionReceiver;//监听网络变化的类
	public IndoorLocCallback mUserCallback; //消息通知回调函数接口
	private Handler mHandler;
	
	/**
	 * While true, both init overloads return at once; stop sets it back to false.
	 */
	public boolean isLocating = false;
	public TCPClient locHandler = null;
    /**
     * Caches the last value returned by getLocation.
     */
    PointScale locResult = new PointScale();
	public Object loc = new Object();
	
	public PointScale arrowDirection; //贝塞尔曲线控制点方向坐标
	public float maxinsection; //maxU遇到交叉时，若有maxinsection坐标小于mininsection，则放弃这个点
	public float mininsection;
	
	public int showTime = 0;

	public static final int FLOORIDT_READY = 5; //楼层识别初始化完成标志
	public static final int ON_FLOOR_CHANGE = 1; //广播楼层更新消息
	public static final int ON_XY_CHANGE = 2; //广播显示坐标
	public static final int STOP_INERTIAL = 3; //停止惯性消息
	public static final int START_INERTIAL = 4; //开启惯性消息
	public static final int ON_GEOFENCE_CHANGE = 6; //广播隔栅消息
	public static final int ON_XY_EXCEPTION = 7; //广播扫描到wifi过滤后数目为0消息
	public static final int ON_PRINTF_TOAST = 8; //打印toast消息
	Thread showLocThread; //把位置显示到地图上的线程
	Thread trackFitThread; 

	public boolean inertia = true;
	public Boolean mBuildingMatch = true;
	
	private Timer mTimer; //操作数据库定时器
	private TimerTask timerTask; //操作数据库定时任务
	public ConcurrentHashMap<PointScale, List<ApFingerPrintInfo>> mPointMapAp = null;//用于惯性导航map步长检测
	/**
	 * Set to true by setHandler when it receives a non-null handler; setHandler(null) does not set
	 * it back to false.
	 */
	public boolean isHandlerReady = false;
	protected Handler timeHandler = new Handler();
	protected boolean isMatchMap = false;
	protected UdpClient udpclient;
	public  MapInfo mapInfo;//楼层信息
	private  String fingerPath;//指纹数据库路径
	
	// offline
	public static RJIndoorMap offlineLocEngine;
	protected float mMapAngle; //地图自带角度偏移
	
	public IndoorLocCallback getUserCallback() {
		return mUserCallback;
	}

	public static IndoorLocation getInstance(){
		return locationEngine;
	}
	
	public Handler mHandlerIner;

	private Toast mToast;

	protected static final float DIST_UI = 1.2f;

	// 处理消息的线程
	protected MsgThread mMsgThread;

	public TCPClient getLocHandler() {
		return locHandler;
	}
    
	/**
	 * 消息处理线程
	 */
	public class MsgThread extends Thread {

		/**
		 * Assigned inside run under synchronized(this), after Looper.prepare has created a looper
		 * for this thread.
		 */
		private Looper looper;

		public MsgThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			// prepare must come before Looper.myLooper, which would otherwise return null; loop
			// then blocks until quit is called.
			Looper.prepare();
			synchronized (this) {
				looper = Looper.myLooper();
			}
			// The handler is built on this thread's looper, so messages sent to mHandlerIner are
			// handled on this thread, not the caller's.
			mHandlerIner = new IndoorMsgHandler(this, looper);
			Looper.loop();
		}

		/**
		 * Ends Looper.loop, which discards pending messages and lets run return; it relies on run
		 * having already set looper.
		 */
		public void quit() {
			looper.quit();

		}

		/**
		 * Static accessor that lets code holding only the thread reach the enclosing engine.
		 */
		public static IndoorLocation getIndoorLocation(MsgThread msgThread) {
			return msgThread.getOuter();
		}

		private IndoorLocation getOuter() {
			return IndoorLocation.this;
		}
	}
	
	/**
	 * Step events from InertialNavigation reach this engine through this listener, which is passed
	 * to InertialNavigation in init.
	 */
	private StepListener mSetpListenerImpl = new InertialStepListener(this);
	public InertialNavState mInertialNavState = InertialNavState.STOP;

	private IndoorLocation() {
	}

	/**
	 * 离线定位初始化
	 * @param context
	 * @param compassOffset 地图与真北的角度偏移
	 */
	public  void init(Context context,IndoorLocCallback mUserCallback,float compassOffset) {
		// The offline setup order matters: logging, fingerprint check, collections, receiver,
		// floor detection, registration, inertia, message thread, then scanning.
		System.out.println("---init islocating="+isLocating);
		if (isLocating) {
			return;
			
		}
		// Kept as mMapAngle, the map's angle offset from true north.
		this.mMapAngle = compassOffset;
		
		this.isUseInertia = true;//离线测试只有一个建筑，所以不用惯导是有问题的。
		
		// Stores the enum ordinal globally, the same form the other init compares against.
		Constants.LOCATION_TYPE = LocationType.Off_line.ordinal();
		this.mUserCallback = mUserCallback;
		mFilter = new ComplementaryFilter();
		this.mContext = context;
		
		// Failing to open the log file on external storage is only logged; init goes on.
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard.getAbsolutePath(), "RJIndoor.txt");
			Loggers.open(file);
		} catch (IOException e) {
			Log.d(TAG, "********");
			e.printStackTrace();
		}
		// Without usable fingerprint data, the process is ended with exit code -1.
		if(!offlineValidCheck()){
			System.err.println("读取离线定位文件错误！");
			System.exit(-1);
		}
		
		wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		// 存放本次指纹的坐标位置
		locations = new ArrayList<PointScale>();
		// 存放第一次交集后的指纹坐标
		mPoiList = new ArrayList<PointScale>();
		// 存放第二次交集后的指纹坐标
		averPoiList = new ArrayList<PointScale>();
		// 存放应用了地图约束条件的指纹坐标
		locmapPoiList = new ArrayList<PointScale>();
		// 存放book形变后的指纹坐标
		pointsList = new ArrayList<PointScale>();
		// 实例化GPS类，添加监听器，忽略errorlistener
		GPSLocation = new GPSLocation(this, mContext);
		// 存放点的坐标和点的指纹信息
		mPointMapAp = new ConcurrentHashMap<PointScale, List<ApFingerPrintInfo>>();

		// 注册wifi广播
		// 创建Wifi广播对象
		wifiBroadcastReceiver = new WifiBroadcastReceiver(mContext, this);
		//记录楼层信息
		mapInfo = BuildingStigma.MI_UNKNOWN;
		
		// With several maps, floor detection starts only when the building name derived in
		// offlineValidCheck has an index in buildingNameToK.
		if(!Constants.isSingleMap){
			if(Constants.buildingNameToK.containsKey(Constants.offlineMapStr)){
				int k = Constants.buildingNameToK.get(Constants.offlineMapStr);
				wifiBroadcastReceiver.fidt.initFloorDetect(k);
			}
			
		}
		registerWifi();

		Constants.indoorLocation = getInstance();
		// Passes whatever mHandler already holds; if it is null, isHandlerReady stays unchanged.
		Constants.indoorLocation.setHandler(mHandler);
		// 开辟惯性导航
		mInertial = new InertialNavigation(mContext, mSetpListenerImpl);
		// Called after mInertial exists, so a subclass override can rely on it.
		initRunables();
		
		// 定位消息处理线程
		mMsgThread = new MsgThread("msgLoop");
		mMsgThread.start();

		// Scanning starts last, once the receiver is registered and the message thread is running.
		new Thread(new WifiScanTimerTask(this, mContext)).start();
	}
	

	/**
	 * 离线指纹有效性判定
	 * @return
	 */
	private boolean offlineValidCheck() {
		// sdcardPath is joined by plain concatenation, so it must end with a path separator.
		fingerPath = Constants.sdcardPath+"finger_data";
		File fingerFiles = new File(fingerPath);
		
		// A missing folder is created, but the check still fails because there are no fingerprints
		// in it yet.
		if (!fingerFiles.exists()) {
			try {
				fingerFiles.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
		try {
			// Load errors are only printed; the result is judged below by the size of
			// ReadFile.floor2finger_map.
			new ReadFile(fingerPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(ReadFile.floor2finger_map.size() < 1){
			return false;
		}else if(ReadFile.floor2finger_map.size() == 1){
			Constants.isSingleMap = true;
			String key = ReadFile.floor2finger_map.keySet().iterator().next();
			Constants.offlineMapStr = key.substring(0, key.length()-4);
		}else{
			// With several entries, the building name is the text before the first underscore of
			// the first key in iteration order, e.g. "mall_F1.dat" gives "mall".
			Constants.isSingleMap = false;
			
			String firstKey = ReadFile.floor2finger_map.keySet().iterator().next();
			Constants.offlineMapStr = firstKey.split("_")[0];
		}
		
		offlineLocEngine = RJIndoorMap.getInstance() ;
		//执行此方法后，就将指纹库放入内存了（硬盘到内存的时间）
		Constants.offlinePropertes = offlineLocEngine.init() ;
		return true;
	}
	
	/**
	 * 初始化指纹定位需要的各种参数
	 * 
	 * @param context
	 * @param udpAddrStr
	 * @param locationType
	 *            指纹定位的类型
	 * @param callback
	 *            处理回调结果
	 */
	public  void init(Context context,String udpAddrStr ,int udpPort, int locationType, NetWorkType netType,IndoorLocCallback callback) {
		// Unlike the offline overload, this one does not call setHandler or offlineValidCheck, and
		// it sets up inertia only when inertia is enabled.
		System.out.println("---init islocating="+isLocating);
		if (isLocating) {
			return;
			
		}
		mContext = context;
		Constants.LOCATION_TYPE = locationType;
		Constants.UDPAddr = udpAddrStr;
		Constants.UDPPort =  udpPort;
        // Inertial fusion is enabled only for the terminal-side and offline location types.
        if(locationType == LocationType.Terminal_side.ordinal() || locationType == LocationType.Off_line.ordinal())
        {
        	isUseInertia = true; 
        }
        else{
        	isUseInertia = false;
        }

		mUserCallback = callback;

		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard.getAbsolutePath(), "RJIndoor.txt");
			Loggers.open(file);
		} catch (IOException e) {
			Log.d(TAG, "********");
			e.printStackTrace();
		}
 
		
		wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		// 存放本次指纹的坐标位置
		locations = new ArrayList<PointScale>();
		// 存放第一次交集后的指纹坐标
		mPoiList = new ArrayList<PointScale>();
		// 存放第二次交集后的指纹坐标
		averPoiList = new ArrayList<PointScale>();
		// 存放应用了地图约束条件的指纹坐标
		locmapPoiList = new ArrayList<PointScale>();
		// 存放book形变后的指纹坐标
		pointsList = new ArrayList<PointScale>();
		// 实例化GPS类，添加监听器，忽略errorlistener
		GPSLocation = new GPSLocation(this, mContext);
		// 存放点的坐标和点的指纹信息
		mPointMapAp = new ConcurrentHashMap<PointScale, List<ApFingerPrintInfo>>();

		// 注册wifi广播
		// 创建Wifi广播对象
		wifiBroadcastReceiver = new WifiBroadcastReceiver(mContext, this);
		// 方向角滤波器
		mFilter = new ComplementaryFilter();
        //记录楼层信息
		mapInfo = BuildingStigma.MI_UNKNOWN;
		registerWifi();
	

		Constants.indoorLocation = getInstance();
		// 开辟惯性导航
		if (isUseInertia) {
			// Only on this branch is mInertial assigned, so getDirection and stop must handle it
			// being null.
			mInertial = new InertialNavigation(mContext, mSetpListenerImpl);
			initRunables();
		}

		// 定位消息处理线程
		mMsgThread = new MsgThread("msgLoop");
		mMsgThread.start();

		// 启动wifi扫描线程
		new Thread(new WifiScanTask(this, netType, mContext)).start();
	}

	  
	/**停止Wi-Fi扫描，断开socket连接中断室内定位，并且清空和室内定位相关的对象*/
	public  void stop() {
		// stop assumes init has run: GPSLocation and wifiBroadcastReceiver are used without null
		// checks.
		System.out.println("IndoorLocation.stop()");
			isLocating = false;
			unRegisterWifi();
			unregisterNetwordBroadcast();
			
			if(mInertial!=null){
				mInertial.unRegisterSensor();
			}
			
			GPSLocation.closeListener();
			if (timerTask != null) {
				timerTask.cancel();
			}
			
			if (mTimer != null) {
				mTimer.cancel();
			}
			// The receiver's floor-identification timer is cancelled separately from this engine's
			// own mTimer.
			if (wifiBroadcastReceiver.getIdtTimer() != null) {
				wifiBroadcastReceiver.getIdtTimer().cancel();
			}
			if (locations != null && !locations.isEmpty())
				locations.clear();
			if (udpclient != null)
				udpclient.stop();
			
			if (mMsgThread != null) {
				// Quitting the looper lets the message thread finish.
				mMsgThread.quit();
			}
			
			if(mToast != null){
				mToast.cancel();
			}
	}

	/**
	 * 计算两个点之间的直线距离
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public final double distant(PointScale p1, PointScale p2, MapInfo m) {

		// A missing point yields Double.MAX_VALUE, so in any nearest-point comparison it always
		// counts as farthest.
		if (p1 == null || p2 == null) {
			return Double.MAX_VALUE;
		}
		
		float width = m.getWidth();
		float height = m.getHeight();
		
		// Scale coordinates are multiplied by the map's width and height before Pythagoras, e.g.
		// dx 0.1 × width 50 = 5 and dy 0.2 × height 20 = 4 give sqrt(41) ≈ 6.40.
		return Math.sqrt(Math.pow((p1.scaleX - p2.scaleX) * width, 2)
				+ Math.pow((p1.scaleY - p2.scaleY) * height, 2));

	}

	/**
	 * 注册Wi-Fi广播接受者 需要注意
	 */
	public void registerWifi() {
		// The receiver gets only the broadcast sent when a Wi-Fi scan has results.
		mContext.registerReceiver(wifiBroadcastReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));// action表征扫描结果的广播
	}

	/**
	 * 停止Wi-Fi广播接受者
	 */
	public void unRegisterWifi() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered,
		// for instance when stop is called twice; that exception is printed and ignored.
		try {
			wifiBroadcastReceiver.recycleWifiScanTimer();
			mContext.unregisterReceiver(wifiBroadcastReceiver);
		}
		catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得PDA的MAC地址 ABCDABCDA345
	 * 
	 * @return
	 */
	public String getMac() {
		WifiInfo info = this.wm == null ? null : this.wm.getConnectionInfo();
		if (null != info) {
			// Removes the colons, e.g. "AB:CD:AB:CD:A3:45" becomes "ABCDABCDA345".
			return info.getMacAddress().replace(":", "");
		}

		return null;
	}

	/**
	 * 获得PDA的MAC AB:CD:AB:CD:A3:45
	 * 
	 * @return
	 */
	public String getMacWithColon() {
		WifiInfo info = this.wm == null ? null : this.wm.getConnectionInfo();
		if (null != info) {
			return info.getMacAddress();

		}
		return null;
	}

	/**
	 * 1. 记录上一个坐标，保护了一阶maxU平滑算法
	 * <p>
	 * 2. 获得手机的位置坐标，存放格式PointScale
	 * <p>
	 * 
	 * @return
	 */
	public PointScale getLocation() {
		// Returns the newest entry and caches it in locResult, or null when the list is empty;
		// locations exists only after init.
		if (!locations.isEmpty()) {
			locResult = locations.get(locations.size() - 1);
			return locResult;
		}
		return null;

	}

	/**
	 * 获取指南针的方向
	 * 
	 * @return
	 */
	public float getDirection() {
		float direction = 0f;
		// Returns 0 when inertial navigation was never created.
		if (mInertial == null) {
			return direction;
		} else {
			direction = mInertial.getCurDirecon();
		}
		return direction;
	}

	/**
	 * 用于在DEMO上切换楼层时清空位置的各种List
	 */
	public void clearLists() {
		// The main locations history is left untouched.
		mPoiList.clear();
		averPoiList.clear();
		locmapPoiList.clear();
		pointsList.clear();
	}

	/**
	 * 更新queue数据，
	 * 
	 * queue 始终保持30个以内数据
	 * 
	 * @param queue
	 * @param pos
	 */
	public void updateLocs(List<PointScale> queue, PointScale pos) {
		// Keeps at most 30 entries: adding a 31st removes the oldest at index 0.
		if (queue == null)
			return;
		queue.add(pos);
		if (queue.size() > 30) {
			queue.remove(0);
		}
	}

	public Handler getHandler() {
		return mHandler;
	}

	public Handler getHandlerIner() {
		return mHandlerIner;
	}

	public Location getCurrentLocation() {
		return this.GPSLocation.getLoc();
	}

	
	public void setHandler(Handler handler) {
		// A null handler is stored, but isHandlerReady keeps its earlier value.
		if (handler != null) 
			isHandlerReady = true;
		this.mHandler = handler;
	}

	/**
	 * 通过楼栋，楼层，建筑名称，视角，设置地图信息
	 * 
	 * @param mapinfo
	 */
	public void setMapInfo(MapInfo mapinfo) {
		System.out.println("IndoorLocation.setMapInfo()");
		this.mapInfo = mapinfo;
		
		// Before init, the receiver is null and only the local mapInfo changes.
		if(wifiBroadcastReceiver!=null)
			wifiBroadcastReceiver.mResultManager.setMapinfo(mapinfo);
		
	}

	/**
	 * 获取地图信息
	 * 
	 * @return
	 */
	public MapInfo getMapInfo() {
		return mapInfo;
	}

	/**
	 * handler send message
	 * 
	 * @param msgId
	 * @param obj
	 */
	public void sendMsg(int msgId, Object obj) {
		// Requires a handler set through setHandler; the message is handled on that handler's
		// thread.
		getHandler().obtainMessage(msgId, obj).sendToTarget();
	}

	/**
	 * 当前地图信息不是未知地图时返回true，否则返回false．
	 * 
	 * @return
	 */
	public boolean islocating() {
		// This local shadows the field, so the result depends only on whether mapInfo is the
		// unknown map.
		boolean isLocating = false;
		if (getMapInfo().equals(BuildingStigma.MI_UNKNOWN)) {
			isLocating = false;
		} else {
			isLocating = true;
		}
		return isLocating;
	}

	/**
	 * 获取当前PDA的IP地址
	 * 
	 * @return <b>返回值类型说明</b>
	 */
	public String getIP() {
		WifiInfo info = this.wm == null ? null : this.wm.getConnectionInfo();
		if (null != info) {
			return intToIp(info.getIpAddress());
		}

		return null;
	}

	/**
	 * 将整型的IP转换成字符串格式
	 * 
	 * @param i
	 *            <b>整型IP地址</b>
	 * @return <b>返回值类型说明</b>
	 */
	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);

	}

	/**
	 * 通过广播监听网络
	 */
	private void registerNetworkBroadcast() {
	
		
		// The receiver is created once and reused when it is registered again.
		if (connectionReceiver == null)
			connectionReceiver = new NetworkChangeReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(connectionReceiver, filter);
	}

	private void unregisterNetwordBroadcast() {
	
		// Skipped when the receiver was never created.
		if (connectionReceiver != null) {
			Log.d(TAG, "unregisterReceiver(connectionReceiver");
			mContext.unregisterReceiver(connectionReceiver);
		}
	}

	/***
	 * 当前的惯性导航状态
	 */
	public enum InertialNavState {

		/**
		 * Holds whether inertial navigation is running; the engine starts in STOP.
		 */
		RUNNING, STOP,

	}

	/**定义一个空函数，被该类的子类复写，来添加自己的Runnalbe*/
	public void initRunables(){};
	
	/**
	 * 判断是否使用惯导位置融合，若由子类Offline调用
	 */
	public boolean isUseInertia = true;
	
}
