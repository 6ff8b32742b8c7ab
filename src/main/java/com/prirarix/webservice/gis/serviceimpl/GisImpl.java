/*
 * Implements the gis interface as one process-wide object over two back ends: HTTP requests to a
 * GIS server through HttpActionImpl, whose JSON replies are parsed by JSONActionImpl, and a socket
 * connection to a location server through SocketApp. getGis must run first. It stores the server
 * addresses in URI's static fields, logs the user in through validCheck, which fills the static
 * role and region list, and creates the shared instance that owns the SocketApp. Most map,
 * building and POI queries first look up the region that owns the requested floor, building, POI
 * or region name over HTTP, and pass that region id to checkRegionID. Only then do they fetch and
 * parse the data. Failures are mostly printed to standard error and returned as null rather than
 * thrown.
 */
package com.prirarix.webservice.gis.serviceimpl;

import com.ndktools.javamd5.Mademd5;
import com.prirarix.location.LSA.app.SocketApp;
import com.prirarix.webservice.gis.constant.URI;
import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.BuildingUpdate;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.LocationInfo;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.POICategory;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.entity.RegionIDCheck;
import com.prirarix.webservice.gis.entity.UserInfo;
import com.prirarix.webservice.gis.entity.UserLoc;
import com.prirarix.webservice.gis.service.HttpAction;
import com.prirarix.webservice.gis.service.JSONAction;
import com.prirarix.webservice.gis.service.gis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Instances are built only inside getGis. Login state is held in static fields, so every instance
 * and caller in the JVM shares the role and regions of the most recent validCheck.
 */
public class GisImpl  implements gis{

	/**
	 * Set by every validCheck that gets past the empty-input test. A failed lookup sets it to null
	 * but leaves priority and regions at their earlier values.
	 */
	private static UserInfo userInfos;
	/**
	 * Role id from the last successful login: 1 passes every region check, 2 passes only listed
	 * regions, and any other value is denied. It starts at 0, so checks fail before any login.
	 */
	private static int priority;
	/**
	 * The shared instance. It is set on the first successful construction in getGis and is never
	 * cleared in this class; the socket-based methods always go through it rather than through
	 * this.
	 */
	private static gis singelObj;
	/**
	 * Region ids as decimal strings, split from the login's comma-separated set. It is null until
	 * the first validCheck that returns a UserInfo, and an empty array when that set is missing or
	 * empty.
	 */
	private static String regions[];
	/**
	 * Static, so each construction overwrites the same Protocol entry before handing the
	 * Properties to SocketApp.init.
	 */
	private static Properties userProps = new Properties();
	/**
	 * Socket client for the location server; it stays null in the fallback instance that getGis
	 * returns when initialisation throws.
	 */
	private SocketApp sapp;
	
	
	static
	{
		priority = 0;
	}
	
	/**
	 * Leaves sapp null; getGis uses it only as the fallback result when the socket set-up fails.
	 */
	private GisImpl() {
		sapp = null;
	}
	
	/**
	 * The port is narrowed to short, so values above 32767 wrap around: for example, 40000 becomes
	 * 40000 - 65536 = -25536 before it reaches SocketApp.init.
	 */
	private GisImpl(String lbsdomain,int port,String p) throws Exception
	{
		sapp = null;
		userProps.put("Protocol", p);
		sapp= SocketApp.init(userProps,(short)0,lbsdomain,(short)port);

	}
	
	/**
	 * 获取LBS API对象的方法 出错时返回null
	 * @param lbsipaddress LBS 服务器IP
	 * @param lbsport LBS 服务器端口
	 * @param gisAddress GIS服务器IP
	 * @param gisPort GIS服务器端口
	 * @param user 用户名
	 * @param pwd 用户密码
	 */
	public static gis getGis(String lbsipaddress,int lbsport,String gisAddress,int gisPort,String user,String pwd) {
		// Same as the seven-argument form with the protocol fixed to "tcp".
		return getGis(lbsipaddress, lbsport,"tcp", gisAddress, gisPort, user, pwd);
	}
	
	/**
	 * 该接口支持配置LBS通信协议，上面的接口默认为tcp
	 * @param lbsipaddress lbs server ip
	 * @param lbsport lbs server port
	 * @param p 协议名， 默认为tcp
	 */
	public static gis getGis(String lbsipaddress,int lbsport,String p,String gisAddress,int gisPort,String user,String pwd)
	{
		// The addresses are written before the login check, so they change even when getGis then
		// returns null for bad credentials.
		URI.GIS_SERVER_IP = gisAddress;
		URI.GIS_SERVER_PORT = Integer.toString(gisPort); 
		
		URI.LBS_SERVER_IP = lbsipaddress;
		URI.LBS_SERVER_PORT = Integer.toString(lbsport);
		
		// Empty or rejected credentials return null without creating or touching the shared
		// instance.
		if(!validCheck(user,pwd))
			return null;
		
		// Only the first successful call builds the socket client; later calls with another
		// address reuse it and only re-point it in the step below.
		if(singelObj == null )
		{
			try {
				singelObj = new GisImpl(lbsipaddress, lbsport, p);
			} catch (Exception e) {
				System.err.println("[GisImpl] initial fail{"+e.toString()+"}");
				e.printStackTrace();
				// The fallback is not stored in singelObj, so the next getGis call tries the
				// construction again. Its sapp is null, and socket queries on it still read
				// singelObj.
				return new GisImpl();
			}
		}
		
		// Runs on every call, even right after construction, so the shared socket client follows
		// the most recent address given. A failure here is only printed, and the instance is still
		// returned.
		try{
			((GisImpl)singelObj).getSapp().updateIpPortOfLocServer(lbsipaddress, lbsport);
		}
		catch(Exception e){
			System.err.println("[GisImpl] update ip and port of LocServer fail{"+e.toString()+"}");
		}
		return singelObj;
	}
	
	/**
	 * Delegates to the shared HttpAction, so the new base applies to every later HTTP query made
	 * through it.
	 */
	public void setBaseUri(String uri)
	{
		HttpActionImpl.getHttpAction().setBASE_URI(uri);
	}
	public String getBaseUri()
	{
		return HttpActionImpl.getHttpAction().getBaseUri();
	}

	/**
	 * Returns the server's reply string as is, with no JSON parsing; null means either a failed
	 * region check or no reply.
	 */
	@Override
	public String getMapURIByFloorId(int floorID) {
		if(!checkUserFloorID(floorID)){
			System.err.println("no prority to get info by floorID :"+floorID+", please check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		
		String jsonpar = httpaction.getMapURIByFloorId(floorID);
		if(jsonpar == null){
			System.err.println("getMapURIByFloorId return jsonString Null, floorId: "+floorID);
			return null;
		}
		return jsonpar;
	}

	@Override
	public ArrayList<POI> getFloorPOIByFloorId(int floorID) {
		if(!checkUserFloorID(floorID)){
			System.err.println("no prority to get info by floorID :"+floorID+", please check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getPoiByMapId(floorID);
		if(jsonpar == null){
			System.err.println("getPoiByMapId return jsonString Null, floorId: "+floorID);
			return null;
		}
		return jsonaction.parsePOIList(jsonpar);
	}

	@Override
	public ArrayList<PointScale> getNavigatePath(int startFloorId,
			float startX, float startY, int endFLoor, float endX, float endY) {
		
		// Both floors must pass. Because && short-circuits, the second region lookup over HTTP is
		// skipped when the first floor is denied.
		if(!(checkUserFloorID(startFloorId)&&checkUserFloorID(endFLoor))){
			System.err.println("no prority to get info by floorID :"+startFloorId+" or floorID: "+endFLoor+", please check your prority !");
			return null;
		}
		
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getNavigatePath(startFloorId, startX, startY, endFLoor, endX, endY);
		if(jsonpar == null){
			System.err.println("No json data getNavigatePath by x, y !");
			return null;
		}
		// A null path is only logged; the null is still returned to the caller.
		ArrayList<PointScale> location = jsonaction.getNavigatePath(jsonpar);
		if(location == null){
			System.err.println("No navigate path get by x,y !!");
		}
		
		return location;
	}

	@Override
	public ArrayList<PointScale> getNavigatePath(int startBuildingId,
			int endBuildingId) {
		
		// The permission check here is by building id on both ends, with one region lookup per
		// building.
		if(!(checkUserBuildingID(startBuildingId)&&checkUserBuildingID(endBuildingId))){
			System.err.println("no prority to get info by buildingID :"+startBuildingId+" or buildingID: "+endBuildingId+", please check your prority !");
			return null;
		}       
		
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getNavigatePath(startBuildingId, endBuildingId);
		if(jsonpar == null){
			System.err.println("No json data getNavigatePath by start,end BuildingID!");
			return null;
		}
		ArrayList<PointScale> location = jsonaction.getNavigatePath(jsonpar);
		if(location == null){
			System.err.println("No navigate path get by start,end BuildingID!!");
		}
		return location;
	}

	@Override
	public ArrayList<PointScale> getNavigatePath(int startFloor,
			PointScale start, int endFloor, PointScale end) {
		
		// Same floor-level check as the x/y overload; the start and end points are passed to the
		// HTTP layer as PointScale objects.
		if(!(checkUserFloorID(startFloor)&&checkUserFloorID(endFloor))){
			System.err.println("no prority to get info by floorID :"+startFloor+" or floorID: "+endFloor+", please check your prority !");
			return null;
		} 
		
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getNavigatePath(startFloor,start,endFloor,end);
		if(jsonpar == null){
			System.err.println("No json data by city, buildingName and floorName!!");
			return null;
		}
		ArrayList<PointScale> location = jsonaction.getNavigatePath(jsonpar);
		if(location == null){
			System.err.println("No POI information get by city, buildingName and floorName!!");
		}
		return location;
	}

	@Override
	public ArrayList<LocationInfo> getUserLocByTime(int floorId, String mac,
			String startTime, String endTime) {
		
		// Unlike the floor lookups above, no region check is made here; floor, MAC and time
		// strings go to the HTTP layer unchanged.
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getUserLocByTime(floorId, mac, startTime, endTime);
		if(jsonpar == null){
			System.err.println("No json data getUserLocByTime !");
			return null;
		}
		ArrayList<LocationInfo> location = jsonaction.parseUserLocList(jsonpar);
		if(location == null){
			System.err.println("No data by getUserLocByTime!");
		}
		return location;
	}

	@Override
	public UserLoc getUserNowLoc(String mac) {
		UserLoc loc = null;
		
		// The MAC must be exactly 12 characters: "aabbccddeeff" passes, while "aa:bb:cc:dd:ee:ff"
		// (17 characters) is rejected. Null singelObj means getGis never built the socket client.
		if(singelObj == null || mac == null || mac.length() != 12) {
			System.err.println("[getUserNowLoc] error{ param is null}");
			return null;
		}
		
		try {
			String result = ((GisImpl)singelObj).getSapp().getUserRTLoc(mac);
			
			if(result == null)
			{
				System.err.println("[getUserNowLoc] error{ get result is null}");
				return null;
			}
			
			// The reply is read as comma-separated fields in this order: floor id, MAC, x, y,
			// epoch milliseconds, IP. Fewer than six fields or a non-numeric number field throws,
			// and the catch below turns that into null.
			String tmp[] = result.split(",");
			loc = new UserLoc();
			loc.setFloorId(Integer.parseInt(tmp[0]));
			loc.setMac(tmp[1]);
			loc.setX(Float.parseFloat(tmp[2]));
			loc.setY(Float.parseFloat(tmp[3]));
			// The timestamp is formatted in the JVM's default time zone; a new formatter is made
			// on each call.
			Date d = new Date(Long.parseLong(tmp[4]));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			loc.setDate(sdf.format(d));
			loc.setIp(tmp[5]);
			
			return loc;
		} catch (Exception e) {
			System.err.println("[getUserNowLoc] error{"+e.toString()+"}");
			return null;
		}
	}

	@Override
	public List<UserLoc> getUserLocListByFloor(int floorID, String reqId) {
		UserLoc loc = null;
		List<UserLoc> locList = new ArrayList<UserLoc>();
		// A null reqId or a missing shared instance returns null, not an empty list.
		if(singelObj == null || reqId == null) {
			System.err.println("[getUserLocListByFloor] error{ param is null}");
			return null;
		}
		
		try {
			List<String> results = new ArrayList<String>();
			// The empty list made on the line above is replaced by whatever the socket client
			// returns.
			results = ((GisImpl)singelObj).getSapp().getUserRTLocList(floorID,reqId);
			
			if(results == null)
			{
				System.err.println("[getUserLocListByFloor] error{ get result is null}");
				return null;
			}
			
			String tmp[];
			// Each entry is read as "mac,x,y"; any entry that throws while parsing makes the whole
			// call return null, discarding entries already built.
			for(String s:results)
			{
				tmp = s.split(",");
				if(tmp.length < 2)
				{
					System.err.println("[getUserLocListByFloor] error{ get result is null}, reqid: "+tmp[0]);
					return null;
				}
				loc = new UserLoc();
				// The floor id comes from the argument, not from the reply.
				loc.setFloorId(floorID);
				loc.setMac(tmp[0]);
				loc.setX(Float.parseFloat(tmp[1]));
				loc.setY(Float.parseFloat(tmp[2]));
				locList.add(loc);
			}
			return locList;
		} catch (Exception e) {
			System.err.println("[getUserLocListByFloor] error{"+e.toString()+"}");
			return null;
		}
	}
	
	@Override
	public boolean setSoTimeoutForls(int timeout) {
		((GisImpl)singelObj).getSapp().setSocketrcvtimeout(timeout);
		return true;
	}

	@Override
	public boolean setEncodeEnableForls(boolean enable) {
		((GisImpl)singelObj).getSapp().setEncode(enable);
		return true;
	}
	
	private SocketApp getSapp() {
		return sapp;
	}

	@Override
	public ArrayList<Building> getBuildingList(String city) {
		
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		// No region check is made for a city-wide building list.
		String jsonpar = httpaction.getBuildingList(city);
		if(jsonpar == null){
			System.err.println("No json data get by city!!");
			return null;
		}
		ArrayList<Building> building = jsonaction.parseBuildingList(jsonpar);
		if(building == null){
			System.err.println("No building list information get by city!!");
		}
		return building;
	}

	@Override
	public ArrayList<Building> getBuildingList(String city, String regionName) {
		
		// The region name is first resolved to an id over HTTP; the city plays no part in the
		// permission check.
		if(!checkUserRegionName(regionName)){
			System.err.println("no priority to get info by regionName: "+regionName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildingList(city,regionName);
		if(jsonpar == null){
			System.err.println("No json data by city and region!!");
			return null;
		}
		ArrayList<Building> building = jsonaction.parseBuildingList(jsonpar);
		if(building == null){
			System.err.println("No building list information get by city and region!!");
		}
		
		return building;
	}

	/**
	 * Uses the credentials passed here, not the stored login, and makes no region check.
	 */
	@Override
	public ArrayList<Building> getBuildingsByUserKey(String user, String pwd) {
		
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getBuildingsByUserKey(user, pwd);
		if(jsonpar == null){
			System.err.println("No json data get by getBuildingsByUserKey!!");
			return null;
		}
		ArrayList<Building> building = jsonaction.parseBuildingList(jsonpar);
		if(building == null){
			System.err.println("No building list information get by getBuildingsByUserKey!!");
		}
		return building;
	}

	@Override
	public Building getOutdoorBuildingByBuildingID(int id) {
		
		// Permission is by the building's region, found through one extra HTTP lookup.
		if(!checkUserBuildingID(id)){
			System.err.println("no priority to get info by buildingID: "+id+", check your prority !");
			return null;
		}

		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getOutdoorBuildingByBuildingID(id);
		if(jsonpar == null){
			System.err.println("No json data by getOutdoorBuildingByBuildingID!!");
			return null;
		}
		Building building = jsonaction.parseBuilding(jsonpar);
		if(building == null){
			System.err.println("No building information get by getOutdoorBuildingByBuildingID!!");
		}
		return building;
	}

	/**
	 * Unlike the other list queries, a parse failure is both logged and returned as an explicit
	 * null; the list built at the start is always replaced.
	 */
	@Override
	public ArrayList<Building> getBuildings4Loc() {
		ArrayList<Building> building = new ArrayList<Building>();
		
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildings4Loc();
		if(jsonpar == null){
			System.err.println("No json data by city, buildingName and floorName!!");
			return null;
		}
		building = jsonaction.parseBuildingList(jsonpar);
		if(building == null){
			System.err.println("No POI information get by city, buildingName and floorName!!");
			return null;
		}
		return building;
	}

	/**
	 * Returns the helper's MD5 text in lower case, or null for a null password.
	 */
	public static String convertToMd5(String pwd)
	{
		Mademd5 md5 = new Mademd5();
		if(pwd!= null)
			return md5.toMd5(pwd).toLowerCase();
		return null;
	}

	/**
	 * Login step called by getGis. On success it replaces userInfos, regions and priority
	 * together; a failed lookup returns false after only userInfos has changed.
	 */
	public static boolean validCheck(String name, String pwd)
	{
		if((name == null)||(pwd == null)||(name.equals(""))||(pwd.equals(""))){
			System.err.println("name or pwd illegal, please check!");
			return false;
		}

		// The credentials are sent as given; any hashing is up to the caller, for example through
		// convertToMd5.
		userInfos = getUserInfoByUserKey(name,pwd);
		if(userInfos == null)
			return false;
		
		// regions is replaced on every login; an empty or missing set leaves the user with no
		// regions.
		if((userInfos.getRegionIDSet()!= null) && (!userInfos.getRegionIDSet().equals("")))
			regions = userInfos.getRegionIDSet().split(",");
		else
			regions = new String[0];

		// The role id becomes the permission level read by checkRegionID.
		priority = userInfos.getRoleID();
		return true;
	}

	/**
	 * A null reply is reported as a password problem, and the literal reply "connect_timeout" as
	 * an address problem; any other string is handed to the JSON parser.
	 */
	private static UserInfo getUserInfoByUserKey(String user, String pwd) {
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getUserInfoByUserKey(user, pwd);
		if(jsonpar == null){
			System.err.println("ERROR, please check your password;");
			return null;
		}
		if(jsonpar.equals("connect_timeout"))
		{
			System.err.println("ERROR, please check your ip address;");
			return null;
		}
		UserInfo userinfo = jsonaction.parseUserList(jsonpar);
		if(userinfo == null){
			System.err.println("No building list information get by getBuildingsByUserKey!!");
		}
		return userinfo;
	}
	
	private static boolean checkRegionID(int regionID)
	{
		// Role 1 passes without looking at regions; role 2 walks the region list; every other role
		// is denied and logged.
		if(priority == 1)
			return true;
		else if(priority == 2)
		{
			int i = 0;
			while(i<regions.length)
			{
				// Each entry is parsed on every check. For example, with regions ["3","7"] and
				// regionID 7, the first step fails and the second returns true. An entry that is
				// not an integer throws NumberFormatException out to the caller.
				if(regionID == Integer.parseInt(regions[i]))
					return true;
				i++;
			}
			return false;
		}else
		{
			System.err.println("权限错误，检查");
			return false;
		}	
	}
	
	/**
	 * Each of these helpers costs one HTTP lookup of the owning region followed by checkRegionID.
	 * A failed lookup yields region 0, which a role-2 user passes only if "0" is in their list.
	 */
	private static boolean checkUserFloorID(int floorID)
	{
		return checkRegionID(getRegionIDByFloorID(floorID));
	}
	
	private static boolean checkUserBuildingID(int buildingID)
	{
		return checkRegionID(getRegionIDByBuildingID(buildingID));
	}
	
	private static boolean checkUserPoiID(int poiID)
	{
		return checkRegionID(getRegionIDByPoiID(poiID));
	}
	
	private static boolean checkUserBuildingName(String buildingName)
	{
		return checkRegionID(getRegionIDByBuildingName(buildingName));
	}
	
	private static boolean checkUserRegionName(String regionName)
	{
		return checkRegionID(getRegionIDByRegionName(regionName));
	}

	/**
	 * Returns 0 when the server sends nothing or the reply does not parse.
	 */
	private static int getRegionIDByFloorID(int id) {
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getRegionIDByFloorID(id);
		if(jsonpar == null){
			System.err.println("No json data get by getRegionIDByFloorID!!");
			return 0;
		}
		RegionIDCheck regionIDCheck = jsonaction.parseRegionIDCheck(jsonpar);
		if(regionIDCheck == null){
			return 0;
		}
		// A region id that is not an integer throws NumberFormatException; it is not caught here
		// or by the check helpers.
		return Integer.parseInt(regionIDCheck.getRegionid());
	}
	
	private static int getRegionIDByBuildingID(int id) {
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getRegionIDByBuildingID(id);
		if(jsonpar == null){
			System.err.println("No json data get by getRegionIDByBuildingID!!");
			return 0;
		}
		RegionIDCheck regionIDCheck = jsonaction.parseRegionIDCheck(jsonpar);
		if(regionIDCheck == null){
			return 0;
		}
		return Integer.parseInt(regionIDCheck.getRegionid());
	}
	
	/**
	 * Same lookup as for floors and buildings, keyed by POI id; 0 on failure.
	 */
	private static int getRegionIDByPoiID(int id) {
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getRegionIDByPoiID(id);
		if(jsonpar == null){
			System.err.println("No json data get by getRegionIDByPoiID!!");
			return 0;
		}
		RegionIDCheck regionIDCheck = jsonaction.parseRegionIDCheck(jsonpar);
		if(regionIDCheck == null){
			return 0;
		}
		return Integer.parseInt(regionIDCheck.getRegionid());
	}
	
	/**
	 * The building name is sent as is; lookups by name and by region name below follow the same
	 * 0-on-failure rule.
	 */
	private static int getRegionIDByBuildingName(String name) {
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getRegionIDByBuildingName(name);
		if(jsonpar == null){
			System.err.println("No json data get by getRegionIDByBuildingName!!");
			return 0;
		}
		RegionIDCheck regionIDCheck = jsonaction.parseRegionIDCheck(jsonpar);
		if(regionIDCheck == null){
			return 0;
		}
		return Integer.parseInt(regionIDCheck.getRegionid());
	}
	
	private static int getRegionIDByRegionName(String name) {
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getRegionIDByRegionName(name);
		if(jsonpar == null){
			System.err.println("No json data get by getRegionIDByRegionName!!");
			return 0;
		}
		RegionIDCheck regionIDCheck = jsonaction.parseRegionIDCheck(jsonpar);
		if(regionIDCheck == null){
			return 0;
		}
		return Integer.parseInt(regionIDCheck.getRegionid());
	}
	
	
	@Override
	public ArrayList<Building> getBuildingList(int regionID) {
		// The caller's region id is checked directly, with no HTTP lookup.
		if(!checkRegionID(regionID)){
			System.err.println("no priority to get info by regionID: "+regionID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildingList(regionID);
		if(jsonpar == null){
			System.err.println("No json data by regionID!!");
			return null;
		}
		ArrayList<Building> building = jsonaction.parseBuildingList(jsonpar);
		if(building == null){
			System.err.println("No building list information get by regionID!!");
		}
		
		return building;
	}

	@Override
	public Building getBuildingInfo(String city, String buildingName) {
		
		// Permission is decided by building name only; the city is used just in the data request.
		if(!checkUserBuildingName(buildingName)){
			System.err.println("no priority to get info by buildingName: "+buildingName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildingInfo(city,buildingName);
		if(jsonpar == null){
			System.err.println("No json data by city and buildingName!!");
			return null;
		}
		Building building = jsonaction.parseBuilding(jsonpar);
		if(building == null){
			System.err.println("No building information get by city and buildingName!!");
		}
		
		return building;
	}

	@Override
	public Building getBuildingInfoByPoiID(int poiId) {
		// The POI's region is looked up first, so a denied POI costs one request and never fetches
		// the building.
		if(!checkUserPoiID(poiId)){
			System.err.println("no priority to get info by PoiID: "+poiId+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();

		String jsonpar = httpaction.getBuildingInfoByPoiID(poiId);
		if(jsonpar == null){
			System.err.println("No json data by getBuildingInfoByPoiID!!");
			return null;
		}
		Building building = jsonaction.parseBuilding(jsonpar);
		if(building == null){
			System.err.println("No building information get by getBuildingInfoByPoiID!!");
		}
		return building;
	}

	@Override
	public Building getBuildingInfo(int buildingID) {
		// Permission is checked through the region of the building id itself.
		if(!checkUserBuildingID(buildingID)){
			System.err.println("no priority to get info by buildingID: "+buildingID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildingInfo(buildingID);
		if(jsonpar == null){
			System.err.println("No json data by buildingID!!");
			return null;
		}
		Building building = jsonaction.parseBuilding(jsonpar);
		if(building == null){
			System.err.println("No building information get by buildingID!!");
		}
		return building;
	}

	@Override
	public Floor getFloorInfo(String city, String buildingName, String floorName) {
		// Permission comes from the building's region; the floor name is not checked on its own.
		if(!checkUserBuildingName(buildingName)){
			System.err.println("no priority to get info by buildingName: "+buildingName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getFloorInfo(city,buildingName,floorName);
		if(jsonpar == null){
			System.err.println("No json data by city, buildingName and floorName!!");
			return null;
		}
		Floor floor = jsonaction.parseFloor(jsonpar);
		if(floor == null){
			System.err.println("No floor information get by city, buildingName and floorName!!");
		}
		
		return floor;
	}

	@Override
	public Floor getFloorInfo(int floorID) {
		if(!checkUserFloorID(floorID)){
			System.err.println("no priority to get info by floorID: "+floorID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getFloorInfo(floorID);
		if(jsonpar == null){
			System.err.println("No json data by floorID!!");
			return null;
		}
		Floor floor = jsonaction.parseFloor(jsonpar);
		if(floor == null){
			System.err.println("No floor information get by floorID!!");
		}
		
		return floor;
	}

	@Override
	public ArrayList<POI> getBuildingPOIList(String city, String buildingName) {
		// Same building-name check as getBuildingInfo before the POI list is fetched.
		if(!checkUserBuildingName(buildingName)){
			System.err.println("no priority to get info by buildingName: "+buildingName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildingPOIList(city,buildingName);
		if(jsonpar == null){
			System.err.println("No json data by city and buildingName!!");
			return null;
		}
		ArrayList<POI> poilist = jsonaction.parsePOIList(jsonpar);
		if(poilist == null){
			System.err.println("No POI information get by city and buildingName!!");
		}
		
		return poilist;
	}

	@Override
	public ArrayList<POI> getBuildingPOIList(int buildingID) {
		// The building's region is looked up by id before the POI list is requested.
		if(!checkUserBuildingID(buildingID)){
			System.err.println("no priority to get info by buildigID: "+buildingID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getBuildingPOIList(buildingID);
		if(jsonpar == null){
			System.err.println("No json data by city and buildingName!!");
			return null;
		}
		ArrayList<POI> poilist = jsonaction.parsePOIList(jsonpar);
		if(poilist == null){
			System.err.println("No POI information get by city and buildingName!!");
		}
		
		return poilist;
	}

	@Override
	public ArrayList<POI> getFloorPOIList(String city, String buildingName,
			String floor) {
		// Permission is by building name; city and floor are only forwarded to the HTTP layer.
		if(!checkUserBuildingName(buildingName)){
			System.err.println("no priority to get info by buildingName: "+buildingName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getFloorPOIList(city,buildingName, floor);
		if(jsonpar == null){
			System.err.println("No json data by city, buildingName and floorName!!");
			return null;
		}
		ArrayList<POI> poilist = jsonaction.parsePOIList(jsonpar);
		if(poilist == null){
			System.err.println("No POI information get by city, buildingName and floorName!!");
		}
		
		return poilist;
	}

	@Override
	public ArrayList<POICategory> getPoiCategory(String type) {
		// Category lists are not tied to a region, so no check is made.
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getPoiCategory(type);
		if(jsonpar == null){
			System.err.println("No json data getPoiCategory!!");
			return null;
		}
		ArrayList<POICategory> c = jsonaction.parsePOICategoryList(jsonpar);
		if(c == null){
			System.err.println("return null call getPoiCategory by type:"+type+"!!");
		}
		return c;
	}

	@Override
	public ArrayList<POICategory> getPoiCategoryHotSearch(String type) {
		// No region check; the type string is forwarded unchanged to the hot-search request.
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getPoiCategoryHotSearch(type);
		if(jsonpar == null){
			System.err.println("No json data getPoiCategoryHotSearch!!");
			return null;
		}
		ArrayList<POICategory> c = jsonaction.parsePOICategoryList(jsonpar);
		if(c == null){
			System.err.println("return null call getPoiCategoryHotSearch by type:"+type+"!!");
		}
		return c;	
	}

	@Override
	public ArrayList<POI> getRegionPOIList(String regionName) {
		// The region name is resolved to an id over HTTP before the POI request is made.
		if(!checkUserRegionName(regionName)){
			System.err.println("no priority to get info by regionName: "+regionName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.getRegionPOIList(regionName);
		if(jsonpar == null){
			System.err.println("No json data by getRegionPOIList!!");
			return null;
		}
		ArrayList<POI> POIList = jsonaction.parsePOIList(jsonpar);
		if(POIList == null){
			System.err.println("No POI information getRegionPOIList!!");
		}
		
		return POIList;
	}

	@Override
	public String getMapByFloorId(int floorID) {
		// Unlike getMapURIByFloorId, this calls getMapByMapId, passing the floor id as the map id,
		// and returns that reply unparsed.
		if(!checkUserFloorID(floorID)){
			System.err.println("no priority to get info by floorId: "+floorID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();

		String map = httpaction.getMapByMapId(floorID);
		if(map == null){
			System.err.println("No map data get by floorID!!");
			return null;
		}
		return map;
	}

	@Override
	public ArrayList<POI> searchPOIByKey(String key, int floorID) {
		// Only the floor is checked; the search key is forwarded unchanged.
		if(!checkUserFloorID(floorID)){
			System.err.println("no priority to get info by floorId: "+floorID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.searchPOIbyKey(key, floorID);
		if(jsonpar == null){
			System.err.println("No json data by city, buildingName and floorName!!");
			return null;
		}
		ArrayList<POI> location = jsonaction.parsePOIList(jsonpar);
		if(location == null){
			System.err.println("No POI information get by city, buildingName and floorName!!");
		}
		
		return location;
	}

	@Override
	public ArrayList<POI> searchPOIbyFloor(int floorID) {
		// Delegates, so it has the same floor check and null results.
		return getFloorPOIByFloorId(floorID);
	}

	@Override
	public int getXYPoiCheck(int floorId, float x, float y) {
		// No region check. A null reply gives 0; a reply such as "12" gives 12, while a
		// non-numeric reply throws NumberFormatException.
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		
		String value = httpaction.getXYPoiCheck(floorId,x,y);
		if(value == null){
			System.err.println("No json data by city and buildingName!!");
			return 0;
		}
		return Integer.valueOf(value);
	}
	
	@Override
	public ArrayList<BuildingUpdate> searchFloorUpdateByRegionName(String city, String regionName) {
		// The region name is checked first; the parsed list, null included, is returned directly.
		if(!checkUserRegionName(regionName)){
			System.err.println("no priority to get info by regionName: "+regionName+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String JSONstr = httpaction.getFloorUpdateSearch(city,regionName);
		if(JSONstr == null){
			System.err.println("No json data by city and regionName !!");
			return null;
		}
		return jsonaction.parseFloorUpdateList(JSONstr);
	}
	
	@Override
	public ArrayList<POI> searchFloorAreaInfoByFloorID(int floorID) {
		// No region check is made before fetching the floor area data.
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String JSONstr = httpaction.getFloorAreaInfoSearch(floorID);
		if(JSONstr == null){
			System.err.println("No json data return from getFloorAreaInfoSearch by floorID");
			return null;
		}
		
		return jsonaction.parseFloorAreaInfoList(JSONstr);
	}
	
	@Override
	public ArrayList<POI> searchFloorPOIByFloorId(int floorID) {
		// Same floor check as getFloorPOIByFloorId, but the data comes from findPoiByFloorID
		// instead of getPoiByMapId.
		if(!checkUserFloorID(floorID)){
			System.err.println("no priority to get info by floorId: "+floorID+", check your prority !");
			return null;
		}
		HttpAction httpaction = HttpActionImpl.getHttpAction();
		JSONAction jsonaction = JSONActionImpl.getJSONAction();
		
		String jsonpar = httpaction.findPoiByFloorID(floorID);
		if(jsonpar == null){
			System.err.println("getPoiByMapId return jsonString Null, floorId: "+floorID);
			return null;
		}
		return jsonaction.parsePOIList(jsonpar);
	}

	@Override
	public ArrayList<String> getBuildingIDSet() {
		ArrayList<String> ids = new ArrayList<String>();
		
		// Role 1 gets null rather than a list, since it is not limited to regions.
		if(priority == 1){
			System.out.println("root user, do not return buildingID");
			return null;
		}
		// regions is still null only if no validCheck has ever obtained a UserInfo.
		if(regions == null){
			System.err.println("please init gisService first");
			return null;
		}
		int i = 0;
		while(i<regions.length){
			// Each region goes through getBuildingList, which re-checks permission and may return
			// null, in which case that region is skipped.
			ArrayList<Building> b = getBuildingList(Integer.parseInt(regions[i]));
			if(b != null){
				for(Building bd : b){
					ids.add(String.valueOf(bd.getBuildingID()));
				}
			}
			
			i++;
		}
		return ids;
	}
	
	/////internal debug cmd////////////
	@Override
	public void ctest(String cmd) {
		
		
		// Only "1" does anything; it runs two fixed lookups and discards their results, so only
		// their logging is visible.
		if(cmd.equals("1")){
			int id = 16572;
			getBuildingInfoByPoiID(id);
		
			id = 4710;
			getOutdoorBuildingByBuildingID(id);
		}
		
	}
	
	
/////////////for test -- be careful ////////////////
	public static String testuserxx(String name){
		// Returns whatever the shared HttpAction's testuser gives for the name, with no login or
		// region check.
		return HttpActionImpl.getHttpAction().testuser(name);
	}
	
	
}
