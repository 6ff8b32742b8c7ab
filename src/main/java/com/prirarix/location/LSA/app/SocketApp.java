/*
 * Acts as a client of a location server: each public request method fills a message object,
 * serializes it, sends it through `client.query`, and parses the reply bytes into strings, a
 * number, a boolean or JSON. Every reply is first passed through `MsgLSAProcess.Filter`, wrapped
 * as a `DatagramPacket` carrying the stored server address. The constructor merges `appls.ini`
 * over the given properties and picks a TCP or UDP client from the `Protocol` key. `init` then
 * attaches a `DefAppApi`, opens the client and registers a shutdown hook that closes it. Request
 * ids come from static counters shared by all instances, and two lock objects keep matching
 * queries from overlapping.
 */
package com.prirarix.location.LSA.app;

import com.prirarix.location.LSA.LSAoo;
import com.prirarix.location.LSA.message.CommonSize;
import com.prirarix.location.LSA.message.MsgLSAAppFinishReq;
import com.prirarix.location.LSA.message.MsgLSAAppGatherReq;
import com.prirarix.location.LSA.message.MsgLSAAppHandShakeReq;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocReq;
import com.prirarix.location.LSA.message.MsgLSAAppMngMU;
import com.prirarix.location.LSA.message.MsgLSAAppQueryLocReq;
import com.prirarix.location.LSA.message.MsgLSALsGatherResp;
import com.prirarix.location.LSA.message.MsgLSALsHandShakeResp;
import com.prirarix.location.LSA.message.MsgLSALsQueryLocResp;
import com.prirarix.location.LSA.message.MsgLSAPDU;
import com.prirarix.location.LSA.message.MsgLSAProcess;
import com.prirarix.location.LSA.tools.DataChanger;

import it.sauronsoftware.base64.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * app交互类
 *
 */
public class SocketApp extends LSAoo {

	/**
	 * The logger name is the fully qualified class name in lower case.
	 */
	private final Logger logger = Logger.getLogger( SocketApp.class.getName().toLowerCase() );

	/**
	 * Static, so every instance draws from one sequence; it is only advanced through `incReqid`.
	 */
	private static short reqid = 0;
	/**
	 * Separate static sequence used only by `gatherReq`, so gather ids do not consume
	 * location-query ids.
	 */
	private static short gatherid = 0;

	/**
	 * Defaults to 3000; read and changed only through its getter and setter.
	 */
	private int socketrcvtimeout = 3000;

	// 请求发送的接口和端口
	private byte IpOfLocServer[];
	/**
	 * Set together with `IpOfLocServer` by `updateIpPortOfLocServer`; both are used as the source
	 * address of the packet handed to `Filter`.
	 */
	private int PortOfLocServer;

	// 接口
	private AppApi api;

	// app是否需要加密
	private boolean encode = true;
	
	
	/**
	 * Held by both `getUserRTLoc` and `getUserRTLocList`, so only one of those queries waits on
	 * the client at a time.
	 */
	private Object lockGetULoc = new Object();
	/**
	 * Held only by `gatherReq`; `handShake`, `finishReq` and `queryLocResultReq` run without any
	 * lock.
	 */
	private Object lockGatherReq = new Object();
	
	/**
	 * Either a `TcpClient` or a `UdpClient`, chosen in the constructor; opened by `init` and
	 * closed by the shutdown hook.
	 */
	private Client client;

	/**
	 * Order matters: the server address is validated first, so a bad address throws before
	 * `super.init()` runs. The pool is fixed at one core and one maximum thread before that call.
	 */
	SocketApp(Properties prop, int port, String locServerIP, short locServerPort) throws Exception {
		super(prop);
		updateIpPortOfLocServer(locServerIP, locServerPort);
		setCorePoolSize(1);
		setMaximumPoolSize(1);
		super.init();
		this.setLocServer(false);

		// Stored before `appls.ini` is loaded, so a `PortOfMyself` key in that file replaces the
		// port passed in.
		prop.put("PortOfMyself", Integer.toString(port));

		// 读取APP的配置文件，否则读取传入参数做默认参数
		File file = new File("appls.ini");
		// If the file is missing, only the passed-in properties are used. A load error is printed
		// and ignored, but an `IOException` from `close` leaves the constructor.
		if (file.exists()){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				prop.load(fis);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					fis.close();
				}
			}

		}
		
		//打开通信接口
		String protocol = prop.getProperty("Protocol");
		// `tcp` in any letter case selects TCP; a missing key or any other value falls back to
		// UDP.
		if(protocol!=null && protocol.equalsIgnoreCase("tcp")){
			client = new TcpClient(this, prop);
		}else{
			client = new UdpClient(this, prop);
		}
		
					
		// 是否需要加密
		String isencode = prop.getProperty("Encode");
		// Encryption stays on unless the property is exactly `false`, ignoring case; any other
		// value keeps it on.
		if(isencode!=null && isencode.equalsIgnoreCase("false")){
			setEncode(false);
		}		
	}

	/**
	 * 初始化
	 * @param properties
	 * @param port
	 * @param locServerIP
	 * @param locServerPort
	 * @return
	 * @throws Exception
	 */
	public static SocketApp init(Properties properties,short port, String locServerIP, short locServerPort) throws Exception {

		// The instance is built first, then the API is attached, the client is opened and the hook
		// is registered. An exception at any step leaves `init` without returning an instance.
		SocketApp instance = new SocketApp(properties, port, locServerIP, locServerPort);
		DefAppApi api = new DefAppApi(instance,properties);

		instance.attachApi(api);
		
		instance.client.open();
		
		// `instance.new` is needed because `ShutdownHandle` is an inner class; the hook runs when
		// the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(instance.new ShutdownHandle(instance));
		

		return instance;
	}

	/**
	 * 销毁
	 */
	private class ShutdownHandle extends Thread{
		private SocketApp uapp;
		public ShutdownHandle(SocketApp uapp) {
			this.uapp = uapp;
		}
		@Override
		public void run() {
			// Closes only when a client exists, and logs a warning after closing.
			if(uapp.client!=null){
				uapp.client.close();
				logger.log(Level.WARNING, "[SockApp] close");
			}
		}
	}
	
	
	//装载入APP
	private void attachApi(AppApi api) {
		this.api = api;
	}
	/**
	 * 获取
	 * @return
	 */
	public AppApi getApi() {
		return this.api;
	}
	/**
	 * 更新LS服务器的IP和PORT
	 * @param ip
	 * @param port
	 * @throws Exception
	 */
	public void updateIpPortOfLocServer(String ip,int port) throws Exception{

		// Throws when the IP string converts to null or the port lies outside 0..65535. For
		// example, port 70000 throws, while 0 and 65535 pass.
		this.IpOfLocServer = DataChanger.ipStringTobytes(ip);
		PortOfLocServer = port;  
		if (IpOfLocServer == null || PortOfLocServer<0 || PortOfLocServer>65535 ) {
			throw new Exception("APP(~LS) Invalid params of LocServer, Ip{"+ip+"}, Port{"+port+"}");
		}
	}
	/**
	 * 获取某个用户实时位置
	 * @param usermac
	 * @return
	 */
	public String getUserRTLoc(String usermac) {
		// A MAC that does not parse, or has the wrong length, is replaced by a zeroed array of
		// `SIZE_MAC` bytes, and the request is still sent.
		byte[] umac = DataChanger.hexStringToBytes(usermac);	
		if(umac == null || umac.length != CommonSize.SIZE_MAC) umac = new byte[CommonSize.SIZE_MAC];

		try {
			// The 128-byte buffer starts at offset 0 and serves as the message backing store.
			MsgLSAAppMngMU msg = new MsgLSAAppMngMU(new byte[128],0);
			msg.setMumac(umac);

			msg.setCode_private(MsgLSAAppMngMU.REQUEST_MU_SINGLE_2);
			// A fresh id for each call; it is passed both into the message and to `query`, and is
			// checked again against the first field of the reply.
			short requestid = incReqid();
			msg.setRequestID(requestid);
			
			msg.setEncode(this.isEncode());

			byte[] buf = msg.serialize();
			// A failed serialization ends the call with null before anything is sent.
			if(buf == null) return null;
			// 同步处理
			synchronized (lockGetULoc) {				
				// 发送并等待返回
				byte[] data = client.query(buf, requestid);
				if(data == null){
					logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
					System.out.println("APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
					return null;
				}
				//解析返回的数据包
				byte[] rs = MsgLSAProcess.Filter(this, new DatagramPacket(data, data.length, InetAddress.getByAddress(IpOfLocServer), PortOfLocServer));
				
				// The body is read as text in the platform charset and split on commas. Exactly
				// seven fields are needed, with the first equal to the request id. For id 5, the
				// body `5,a,b,c,d,e,f` returns `a,b,c,d,e,f`; the body `6,a,b,c,d,e,f` returns
				// null.
				if(rs!=null&&rs.length>MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH){
					int len = rs.length-MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH;
					String row = new String(rs, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH, len);
					//验证requestid
					String rids = Short.toString(requestid);
					String[] vals = row.split(",");
					if(vals.length==7&&vals[0].equals(rids)){
						return String.format("%s,%s,%s,%s,%s,%s",vals[1],vals[2],vals[3],vals[4],vals[5],vals[6]);
					}
					
				}
			} 
		} catch (Exception e) {

			// Any exception, including one from `getByAddress`, is logged and turns into a null
			// result.
			logger.log(Level.WARNING, "[getUserRTLoc] Error {"+e.toString()+"}");
		}

		return null;
	}

	/**
	 * 楼层内的所有用户的位置
	 * @param mapId
	 * @param clazz
	 * @return
	 */
	public List<String> getUserRTLocList(int mapId, String clazz) {
		// A null type returns null. An unrecognized type string keeps the `REQUEST_MU_SINGLE`
		// default below.
		if(clazz==null){

			logger.log(Level.WARNING, "APP(~LS) userType is null");
			return null;
		}
		//匹配用户类型
		byte userCode_private = MsgLSAAppMngFloorLocReq.REQUEST_MU_SINGLE;
		// Trimming and lower-casing let input such as ` BLETag ` match `bletag`.
		clazz = clazz.trim().toLowerCase();
		switch(clazz){
		case "wifitag":userCode_private = MsgLSAAppMngFloorLocReq.REQUEST_WIFITAG_SINGLE;break;
		case "mu":userCode_private = MsgLSAAppMngFloorLocReq.REQUEST_MU_SINGLE;break;
		case "bss":userCode_private = MsgLSAAppMngFloorLocReq.REQUEST_BSS_SINGLE;break;
		case "bletag":userCode_private = MsgLSAAppMngFloorLocReq.REQUEST_BLETAG_SINGLE;break;
		}

		try {			
			MsgLSAAppMngFloorLocReq msg = new MsgLSAAppMngFloorLocReq(new byte[128],0);
			msg.setMapid(mapId);
 
			msg.setCode_private(userCode_private);
			// Shares the `reqid` sequence and `lockGetULoc` with `getUserRTLoc`.
			short requestid = incReqid();
			msg.setRequestID(requestid);
			
			msg.setEncode(this.isEncode());
			
 			byte[] buf = msg.serialize();
			if(buf==null)return null;

			// Filled inside the lock, either with parsed records or with a single count value.
			List<String> rlist = new ArrayList<>();
			// 发送并等待返回
			synchronized (lockGetULoc) {
				byte[] data = client.query(buf, requestid);
				if(data == null){
					logger.log(Level.WARNING, "APP(~LS) getUserRTLocList, Receive Timeout or not connect!");
					System.out.println("APP(~LS) getUserRTLocList, Receive Timeout or not connect!");
					return null;
				}
				byte[] rs = MsgLSAProcess.Filter(this, new DatagramPacket(data, data.length, InetAddress.getByAddress(IpOfLocServer), PortOfLocServer));
 			
				//长度大于22时，逐条解析 mac,x,y
				if(rs!=null&&rs.length>MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH){				
					
					// Records are parsed while at least 14 bytes remain; each record takes
					// `SIZE_MAC` bytes of MAC, then a 4-byte x float and a 4-byte y float, and
					// becomes `mac,x,y`. With 14-byte records, a 30-byte body yields two entries
					// and its last 2 bytes are dropped.
					int c = rs.length-MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH;
					byte[] msgbody = new byte[c];
					System.arraycopy(rs, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH, msgbody, 0, c);

					
					for(int offset = 0;offset<c;){
						byte[] aval;
						//只有剩余数据不少于14字节才去做解析
						if((c-offset)>=14){

							aval = new byte[CommonSize.SIZE_MAC];
							System.arraycopy(msgbody, offset, aval, 0, CommonSize.SIZE_MAC);
							offset+=CommonSize.SIZE_MAC;
							String mac = DataChanger.bytesToHexString(aval);
							
							aval = new byte[4];
							System.arraycopy(msgbody, offset, aval, 0, 4);
							offset+=4;
							float locx = DataChanger.bytesToFloat(aval);

							aval = new byte[4];
							System.arraycopy(msgbody, offset, aval, 0, 4);
							offset+=4;
							float locy = DataChanger.bytesToFloat(aval);

							// A record whose MAC converts to null is skipped, but its bytes have
							// already been consumed.
							if(mac!=null){
								StringBuilder sb = new StringBuilder(mac);
								sb.append(",").append(locx).append(",").append(locy);
								if(sb.length()>0){
									rlist.add(sb.toString());
								}
							}
						} else {
							break;
						}
					}
				}else{
					//否则取出偏移16处的两个字节作为返回值
					byte[] aval = new byte[2];
					// When the reply has no body, the 2 bytes at offset 16 are read as a short and
					// returned as the only list entry. A null `rs` throws `NullPointerException`
					// here, which the catch below logs, returning null.
					System.arraycopy(rs, 16, aval, 0, 2);
					
					short scn = DataChanger.bytesToShort(aval);
					//将该返回值加入rlist
					rlist.add(new StringBuilder().append(scn).toString());
				}
			} 

			// The list can be empty when the body is shorter than 14 bytes.
			return rlist;
		} catch (Exception e) {

			logger.log(Level.WARNING, "[getUserRTLocList] Error {"+e.toString()+"}");
		}

		return null;
	}

	/**
	 * 握手
	 *
	 * @param usermac
	 * @param mapid
	 * @return true:握手成功；false:握手失败
	 */
	public boolean handShake(String usermac,int mapid) {

		byte[] umac = DataChanger.hexStringToBytes(usermac);
		// Same MAC fallback as in `getUserRTLoc`: an invalid MAC becomes a zeroed array.
		if(umac == null || umac.length != CommonSize.SIZE_MAC) umac = new byte[CommonSize.SIZE_MAC];

		try {
			MsgLSAAppHandShakeReq msg = new MsgLSAAppHandShakeReq(new byte[128],0);
			msg.setMumac(umac);
			msg.setMapid(mapid);
			
			msg.setEncode(this.isEncode());
			
			byte[] buf = msg.serialize();
			if(buf==null)return false;

			// 发送并等待返回
			byte[] data = client.query(buf, 0);
			// The handshake was sent with request id 0 and outside both locks; a null reply
			// reports failure.
			if(data == null){
				logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
				System.out.println("APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
				return false;
			}
			//解析返回的数据包
			byte[] rs = MsgLSAProcess.Filter(this, new DatagramPacket(data, data.length, InetAddress.getByAddress(IpOfLocServer), PortOfLocServer));
			
			//code_private为1,result为1 返回true
			if(rs!=null&&rs.length>23 && rs[22]==MsgLSALsHandShakeResp.HANDSHAKERESP){
				
				// True only when the reply exceeds 23 bytes, byte 22 is `HANDSHAKERESP` and byte
				// 23 is `CONNECTED`. Only `IOException` is caught, so other exceptions reach the
				// caller.
				return rs[23] == MsgLSALsHandShakeResp.CONNECTED;
			}
		} catch (IOException e) {
			logger.log(Level.WARNING, "[handShake] Error {"+e.toString()+"}");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 采集坐标
	 * @param usermac
	 * @param mapid
	 * @param locx
	 * @param locy
	 * @return 返回-1，失败，返回其它，成功
	 */
	public int gatherReq(String usermac,int mapid,float locx,float locy) {
		byte[] umac = DataChanger.hexStringToBytes(usermac);
		if(umac == null || umac.length != CommonSize.SIZE_MAC) umac = new byte[CommonSize.SIZE_MAC];

		try {
			MsgLSAAppGatherReq msg = new MsgLSAAppGatherReq(new byte[128],0);		
			// Taken from the gather sequence, not from `reqid`.
			short requestid = incGatherid();
			msg.setRequestID(requestid);
			
			msg.setMumac(umac);
			msg.setMapid(mapid);
			msg.setLocx(locx);
			msg.setLocy(locy);
			
			msg.setEncode(this.isEncode());
			
			byte[] buf = msg.serialize();
			if(buf==null)return -1;

			// 发送并等待返回
			// 同一时刻仅可以发送一个终端采集
			synchronized (lockGatherReq) {
				// Only one gather request at a time may wait for its reply.
				byte[] data = client.query(buf, requestid);
				if(data == null){
					logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
					System.out.println("APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
					return -1;
				}
				//解析返回的数据包
				byte[] rs = MsgLSAProcess.Filter(this, new DatagramPacket(data, data.length, InetAddress.getByAddress(IpOfLocServer), PortOfLocServer));

				//code_private为3 表示返回有效
				if(rs!=null&&rs.length>27 && rs[22]==MsgLSALsGatherResp.GATHERRESP){
					// Needs more than 27 bytes with `GATHERRESP` at byte 22; bytes 24..27 are
					// converted by `bytesToInt` and returned. Any other reply gives -1.
					byte[] aval = new byte[4];
					System.arraycopy(rs, 24, aval, 0, 4);
					
					return DataChanger.bytesToInt(aval);
				}
			} 
		} catch (IOException e) {
			logger.log(Level.WARNING, "[gatherReq] Error {"+e.toString()+"}");
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * 采集完成
	 * @param usermac
	 */
	public void finishReq(String usermac) {
		byte[] umac = DataChanger.hexStringToBytes(usermac);	
		if(umac == null || umac.length != CommonSize.SIZE_MAC) umac = new byte[CommonSize.SIZE_MAC];
		try {
			MsgLSAAppFinishReq msg = new MsgLSAAppFinishReq(new byte[128],0);
			msg.setMumac(umac);
			
			msg.setEncode(this.isEncode());
			
			byte[] buf = msg.serialize();
			// The reply from `query(buf, 0)` is discarded, so callers get no signal of success;
			// exceptions are only logged.
			if(buf==null)return ;
			// 发送
			client.query(buf, 0);
			
		} catch (Exception e) {
			logger.log(Level.WARNING, "[finishReq] Error {"+e.toString()+"}");
			e.printStackTrace();
		}
	}

	/**
	 * 查询用户位置
	 * @param isTagQuery 用tag查询？还是使用mu属性查询，mu is false,
	 * @param usermac
	 * @param mapId
	 * @param mu_res_longitude
	 * @param mu_res_latitude
	 * @param mu_res_loc_x
	 * @param mu_res_loc_y
	 * @param wifiScanResultList
	 * @return
	 */
	public JSONObject queryLocResultReq(
			boolean isTagQuery,
			String usermac,
			int mapId,
			double mu_res_longitude,
			double mu_res_latitude,
			double mu_res_loc_x,
			double mu_res_loc_y,
			String wifiScanResultList
			) {
		
		// Created up front and returned even if some `put` calls below fail.
		JSONObject jsonDataresp = new JSONObject();
		
		byte[] umac = DataChanger.hexStringToBytes(usermac);	
		if(umac == null || umac.length != CommonSize.SIZE_MAC) umac = new byte[CommonSize.SIZE_MAC];
		
		try {
			// A 16 KiB buffer, where the other requests use 128 bytes, holds the Wi-Fi scan-result
			// string.
			MsgLSAAppQueryLocReq msg = new MsgLSAAppQueryLocReq(new byte[16*1024], 0);
			
			// A tag query uses the literal code 6; otherwise `LOCATIONREQ` is sent.
			if(isTagQuery){
				//用tag查询
				msg.setCode_private((byte) 6);
			}else{
				//使用普通的mu查询
				msg.setCode_private(MsgLSAAppQueryLocReq.LOCATIONREQ);
			}
			msg.setMumac(umac);
			msg.setMapid(mapId);
			msg.setLon(mu_res_longitude);
			msg.setLat(mu_res_latitude);
			msg.setInertialx(mu_res_loc_x);
			msg.setInertialy(mu_res_loc_y);
			msg.setWifiScanResultList(wifiScanResultList);
			
			msg.setEncode(this.isEncode());
			
			byte[] buf = msg.serialize();
			if(buf==null)return null;
			
			
			// 发送并等待返回
			byte[] data = client.query(buf, 0);
			// Sent with id 0 and without a lock; a null reply returns null.
			if(data == null){
				logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, Receive Timeout or not connect!");
				return null;
			}
			
			
			//解析返回的数据包
			byte[] rs = MsgLSAProcess.Filter(this, new DatagramPacket(data, data.length, InetAddress.getByAddress(IpOfLocServer), PortOfLocServer));
			
			// A reply that is missing or holds only a header returns null.
			if(rs == null || rs.length <= MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH){
				return null;
			}
			byte[] rsData = new byte[rs.length - MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH];
			System.arraycopy(rs, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH, rsData, 0, rs.length - MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			
			// Byte 19 of the header decides whether the body is Base64-decoded, regardless of this
			// instance's `encode` setting.
			if(rs[19] == MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE){
				rsData = Base64.decode(rsData);
			}
			
			// `NOLOCRESULT` in body byte 1 means no location was found. Otherwise byte 0 must be
			// `LOCATIONRESP` or `DOWNFINGERRESP` with more than 8 bytes, and the empty branch lets
			// parsing continue.
			if( rsData!= null && rsData.length > 1 && rsData[1] == MsgLSALsQueryLocResp.NOLOCRESULT ){
				//定位失败!
				return null;
			}else if(rsData != null && rsData.length > 8
					&&
					(rsData[0] == MsgLSALsQueryLocResp.LOCATIONRESP ||rsData[0] == MsgLSALsQueryLocResp.DOWNFINGERRESP)
			){
				
			}else {
				//非法访问,定位失败			
				return null;
			}
			
			// The fixed part ends at offset 50: 2 code bytes, then eight 4-byte fields (2 + 32 =
			// 34), then two 8-byte doubles (34 + 16 = 50).
			if(rsData.length < 50){
				return null;
			}
			
			// Skips body bytes 0 and 1, which were checked above.
			int offset = 2;
			
			// This 4-byte array is reused for every int and float field, then replaced by an
			// 8-byte array for the doubles.
			byte[] aval = new byte[4];
			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;	

			int mapid = DataChanger.bytesToInt(aval);

			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;	

			int buildingid = DataChanger.bytesToInt(aval);

			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;
			float x = DataChanger.bytesToFloat(aval);
			
			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;
			float y = DataChanger.bytesToFloat(aval);

			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;
			float z = DataChanger.bytesToFloat(aval);

			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;
			float width = DataChanger.bytesToFloat(aval);

			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;
			float height = DataChanger.bytesToFloat(aval);

			System.arraycopy(rsData, offset, aval, 0, 4);
			offset+=4;
			float direction = DataChanger.bytesToFloat(aval);

			aval = new byte[8];
			System.arraycopy(rsData, offset, aval, 0, 8);
			offset+=8;	
			double inertialx = DataChanger.bytesToDouble(aval);

			System.arraycopy(rsData, offset, aval, 0, 8);
			offset+=8;	
			double inertialy = DataChanger.bytesToDouble(aval);

			// Each string is one unsigned length byte (0..255) followed by that many bytes. At
			// offset 50 a length byte of 5 needs bytes 51..55, so the body must hold at least 56
			// bytes or null is returned.
			if(offset >= rsData.length) return null;
			int len = rsData[offset] & 0xFF;
			offset+=1;
			if(offset + len > rsData.length) return null;
			byte[] pooid = new byte[len];
			System.arraycopy(rsData, offset, pooid, 0, len);
			offset+=len;
			// The strings are decoded as UTF-8, as the server writes them.
			String buildingname = new String(pooid, StandardCharsets.UTF_8);

			if(offset >= rsData.length) return null;
			len = rsData[offset] & 0xFF;
			offset+=1;
			if(offset + len > rsData.length) return null;
			aval = new byte[len];
			System.arraycopy(rsData, offset, aval, 0, len);
			offset+=len;
			String url = new String(aval, StandardCharsets.UTF_8);

			if(offset >= rsData.length) return null;
			len = rsData[offset] & 0xFF;
			offset+=1;
			if(offset + len > rsData.length) return null;
			aval = new byte[len];
			System.arraycopy(rsData, offset, aval, 0, len);
			offset+=len;
			String floorname = new String(aval, StandardCharsets.UTF_8);

			if(offset >= rsData.length) return null;
			len = rsData[offset] & 0xFF;
			offset+=1;
			if(offset + len > rsData.length) return null;
			aval = new byte[len];
			System.arraycopy(rsData, offset, aval, 0, len);
			offset+=len;
			String poiname = new String(aval, StandardCharsets.UTF_8);

			// A failed `put` is logged, and the object is returned with only the keys added before
			// the failure.
			try {
				jsonDataresp.put("mapid",mapid);	
				jsonDataresp.put("buildingid",buildingid);

				jsonDataresp.put("x",x);
				jsonDataresp.put("y",y);
				jsonDataresp.put("z",z);

				jsonDataresp.put("width",width);
				jsonDataresp.put("height",height);
				jsonDataresp.put("direction",direction);

				jsonDataresp.put("inertialx",inertialx);
				jsonDataresp.put("inertialy",inertialy);

				jsonDataresp.put("buildingname",buildingname);
				jsonDataresp.put("url",url);
				jsonDataresp.put("floorname",floorname);
				jsonDataresp.put("poiname",poiname);


			} catch (JSONException e) {
				logger.log(Level.WARNING, "[jsonDataresp] put fail {"+e.toString()+"}");
				e.printStackTrace();
			}

		} catch (IOException e) {	
			// Only `IOException` is caught here, so a runtime failure in decoding or copying
			// reaches the caller.
			logger.log(Level.WARNING, "[queryLocResultReq] Error {"+e.toString()+"}");
			e.printStackTrace();
			return null;
		}
		return jsonDataresp;
	}

	/**
	 * Pre-increment, so the first id is 1; after 32767 the short wraps to -32768.
	 */
	synchronized short incReqid() {
		return ++reqid;
	}

	/**
	 * Same pattern as `incReqid`, applied to the gather counter.
	 */
	synchronized short incGatherid() {
		return ++gatherid;
	}
 



	/*
	 * getter & setter
	 * 
	 */
	public void setSocketrcvtimeout(int socketrcvtimeout) {
		this.socketrcvtimeout = socketrcvtimeout;
	}

	public byte[] getIpOfLocServer() {
		return IpOfLocServer;
	}

	public int getPortOfLocServer() {
		return PortOfLocServer;
	}

	public int getSocketrcvtimeout() {
		return socketrcvtimeout;
	}


	/**
	 * Read by every request method and passed into each message before it is serialized.
	 */
	public boolean isEncode() {
		return encode;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}
}
