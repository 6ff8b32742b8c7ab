// Stand-in for the location server (LS), a host outside this project (see the class comment).
package standin.ls;

import com.prirarix.location.LSA.ls.LocServerApi;
import com.prirarix.location.LSA.ls.SocketLocServer;
import com.prirarix.location.LSA.message.MsgLSA;
import com.prirarix.location.LSA.message.MsgLSAAppGatherReq;
import com.prirarix.location.LSA.message.MsgLSAAppHandShakeReq;
import com.prirarix.location.LSA.message.MsgLSAAppFinishReq;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocReq;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocResp;
import com.prirarix.location.LSA.message.MsgLSAAppMngMU;
import com.prirarix.location.LSA.message.MsgLSAAppQueryLocReq;
import com.prirarix.location.LSA.message.MsgLSALsFinishResp;
import com.prirarix.location.LSA.message.MsgLSALsGatherResp;
import com.prirarix.location.LSA.message.MsgLSALsHandShakeResp;
import com.prirarix.location.LSA.message.MsgLSALsMngMU;
import com.prirarix.location.LSA.message.MsgLSALsQueryLocResp;
import com.prirarix.location.LSA.tools.DataChanger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.prirarix.indoormap.algorithm.BSSID;
import com.prirarix.indoormap.algorithm.BssidChannelRssi;
import com.prirarix.indoormap.algorithm.FingerData;
import com.prirarix.indoormap.algorithm.ReadFile;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.main.RJIndoorMap;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.uploadWifiData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServers;

/**
 * Stand-in for the location server (LS), a host outside this project: it runs the project's own
 * SocketLocServer (UDP) on a port, a TCP accept loop on the same port that frames messages and
 * hands them to SocketLocServer.Dispatch, and a LocServerApi whose hooks keep a table of mobile
 * units fed by the requests. A location query carrying a Wi-Fi scan list is located through the
 * project's fingerprint engine (RJIndoorMap.locating) against the fingerprint files of the data set
 * (ls/finger_location/<buildingID>_<floorName>.xml); building and floors come from the GIS data
 * set (gis/gis.json), so the fixes line up with the GIS stand-in's maps. The shipped files are a
 * made grid: points 10 m apart, four APs per floor near the corners, RSSI -38 - 22 log10(metres).
 */
public class LocServerStandIn extends LocServerApi {

	/** One mobile unit: its last fix and the samples of the collection in progress. */
	static class Unit {
		int mapid;
		float x = -1, y = -1;
		long time;
		String ip;
		boolean connected;
		final List<float[]> samples = new ArrayList<>();
	}

	/** A floor the LS locates on: its GIS ids, names and size, and the APs of its fingerprints. */
	static class FloorMap {
		int floorID, buildingID, floorNum;
		String floorName, buildingName, url;
		float width, height, direction;
		JSONArray pois = new JSONArray();
		final Set<BSSID> aps = new HashSet<>();
	}

	final Map<String, Unit> units = new ConcurrentHashMap<>();
	final List<FloorMap> maps = new ArrayList<>();
	private ServerSocketChannel tcp;

	LocServerStandIn(SocketLocServer sockls, Properties props) {
		super(sockls, props);
	}

	/**
	 * Starts the LS on the given port (UDP and TCP); 0 picks a free one below 32768, since the
	 * clients pass the port as a short.
	 */
	public static LocServerStandIn start(int port) throws Exception {
		ServerSocketChannel tcp = ServerSocketChannel.open();
		for (int i = 0; ; i++) {
			try {
				tcp.bind(new InetSocketAddress("127.0.0.1", port != 0 ? port : 20000 + (int) (Math.random() * 12000)));
				break;
			} catch (IOException e) {
				if (port != 0 || i > 50) {
					throw e;
				}
			}
		}
		Properties props = new Properties();
		props.setProperty(SocketLocServer.CONFIG_SERVER_CONTROL_LISTEN_PORT,
				Integer.toString(tcp.socket().getLocalPort()));
		SocketLocServer sls = SocketLocServer.init(props);
		LocServerStandIn api = new LocServerStandIn(sls, props);
		sls.attachApi(api, props);
		api.tcp = tcp;
		try {
			api.loadMaps(StandInServers.dataDir());
		} catch (Exception e) {
			System.err.println("stand-in LS: no fingerprint maps (" + e + "), scan queries get no result");
		}
		Thread accept = new Thread(api::acceptLoop, "stand-in LS accept");
		accept.setDaemon(true);
		accept.start();
		return api;
	}

	/** Reads the floors of gis/gis.json that have a fingerprint file and loads those files. */
	void loadMaps(File dataDir) throws Exception {
		File dir = new File(dataDir, "ls/finger_location");
		JSONObject gis = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "gis/gis.json").toPath()),
				StandardCharsets.UTF_8));
		new ReadFile(dir.getPath());
		// the engine's LocationAlgorithm reads its settings (Kapproach) from the loaded properties
		RJIndoorMap.getInstance().init();
		int gisPort = StandInServers.gisPort();
		JSONArray floors = gis.getJSONArray("floors"), buildings = gis.getJSONArray("buildings"), pois = gis.getJSONArray("pois");
		for (int i = 0; i < floors.length(); i++) {
			JSONObject f = floors.getJSONObject(i);
			String file = f.getInt("buildingID") + "_" + f.getString("floorName") + ".xml";
			List<FingerData> fingers = ReadFile.floor2finger_map.get(file);
			if (fingers == null) {
				continue;
			}
			FloorMap m = new FloorMap();
			m.floorID = f.getInt("floorID");
			m.buildingID = f.getInt("buildingID");
			m.floorName = f.getString("floorName");
			m.floorNum = Integer.parseInt(m.floorName.substring(1)) * (m.floorName.startsWith("b") ? -1 : 1);
			m.width = (float) f.getDouble("width");
			m.height = (float) f.getDouble("height");
			m.url = (gisPort > 0 ? "http://127.0.0.1:" + gisPort + "/" : "") + "rggis/maps/" + m.floorID + ".svg";
			for (int j = 0; j < buildings.length(); j++) {
				JSONObject b = buildings.getJSONObject(j);
				if (b.getInt("buildingID") == m.buildingID) {
					m.buildingName = b.getString("buildingName");
					m.direction = (float) b.getDouble("direction");
				}
			}
			for (int j = 0; j < pois.length(); j++) {
				if (pois.getJSONObject(j).getInt("floorID") == m.floorID) {
					m.pois.put(pois.getJSONObject(j));
				}
			}
			for (FingerData fd : fingers) {
				for (Object o : fd.getFingerList()) {
					m.aps.add(BSSID.getBSSID(((BssidChannelRssi) o).getBssid()));
				}
			}
			maps.add(m);
		}
	}

	public int getPort() {
		return tcp.socket().getLocalPort();
	}

	private void acceptLoop() {
		while (tcp.isOpen()) {
			try {
				SocketChannel ch = tcp.accept();
				Thread t = new Thread(() -> serve(ch), "stand-in LS client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads frames: 8-byte header starting 7C 89, bytes 6-7 = the length of the rest. */
	private void serve(SocketChannel ch) {
		try {
			InetSocketAddress remote = (InetSocketAddress) ch.getRemoteAddress();
			while (true) {
				ByteBuffer head = ByteBuffer.allocate(8);
				if (!readFully(ch, head) || head.getShort(0) != (short) 0x7C89) {
					break;
				}
				int len = head.getShort(6) & 0xffff;
				ByteBuffer frame = ByteBuffer.allocate(8 + len);
				frame.put(head.array());
				if (!readFully(ch, frame)) {
					break;
				}
				getSockls().Dispatch(ch, remote.getAddress().getAddress(), remote.getPort(), frame.array());
			}
			ch.close();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static boolean readFully(SocketChannel ch, ByteBuffer buf) throws IOException {
		while (buf.hasRemaining()) {
			if (ch.read(buf) < 0) {
				return false;
			}
		}
		return true;
	}

	private Unit unit(byte[] mac) {
		return units.computeIfAbsent(DataChanger.bytesToHexString(mac), k -> new Unit());
	}

	@Override
	public MsgLSA HookProcessOfAppGatherReq(MsgLSA req, byte subCode) {
		MsgLSA resp;
		switch (subCode) {
		case MsgLSAAppHandShakeReq.HANDSHAKEREQ: {
			MsgLSAAppHandShakeReq r = (MsgLSAAppHandShakeReq) req;
			Unit u = unit(r.getMumac());
			u.connected = true;
			u.mapid = r.getMapid();
			resp = new MsgLSALsHandShakeResp(new byte[128], 0);
			break;
		}
		case MsgLSAAppGatherReq.GATHERREQ: {
			MsgLSAAppGatherReq r = (MsgLSAAppGatherReq) req;
			Unit u = unit(r.getMumac());
			int count;
			synchronized (u) {
				u.samples.add(new float[] { r.getMapid(), r.getLocx(), r.getLocy() });
				count = u.samples.size();
			}
			fix(u, r.getMapid(), r.getLocx(), r.getLocy(), req);
			MsgLSALsGatherResp g = new MsgLSALsGatherResp(new byte[128], 0);
			g.setCount(count);
			resp = g;
			break;
		}
		case MsgLSAAppFinishReq.FINISHREQ: {
			Unit u = unit(((MsgLSAAppFinishReq) req).getMumac());
			synchronized (u) {
				u.samples.clear();
			}
			resp = new MsgLSALsFinishResp(new byte[128], 0);
			break;
		}
		default:
			return null;
		}
		resp.setRequestID(req.getRequestID());
		return resp;
	}

	private static void fix(Unit u, int mapid, float x, float y, MsgLSA req) {
		u.mapid = mapid;
		u.x = x;
		u.y = y;
		u.time = System.currentTimeMillis();
		if (req.getIP() != null) {
			u.ip = DataChanger.ipv4bytesToString(req.getIP());
		}
	}

	@Override
	public MsgLSA HookProcessOfAppQueryReq(MsgLSA req, byte subCode) {
		MsgLSAAppQueryLocReq r = (MsgLSAAppQueryLocReq) req;
		MsgLSALsQueryLocResp resp = new MsgLSALsQueryLocResp(new byte[1024], 0);
		resp.setCode_private(subCode == MsgLSAAppQueryLocReq.LOCATIONREQ ? MsgLSALsQueryLocResp.LOCATIONRESP
				: MsgLSALsQueryLocResp.DOWNFINGERRESP);
		resp.setMumac(r.getMumac());
		resp.setRequestID(req.getRequestID());
		List<uploadWifiData> scan = scanList(r.getWifiScanResultList());
		if (!scan.isEmpty()) {
			return locate(r, scan, resp);
		}
		Unit u = units.get(DataChanger.bytesToHexString(r.getMumac()));
		if (u == null || u.x == -1) {
			resp.setSubcode_private(MsgLSALsQueryLocResp.NOLOCRESULT);
			return resp;
		}
		resp.setSubcode_private(MsgLSALsQueryLocResp.HASLOCRESULT);
		resp.setMapid(u.mapid);
		resp.setX(u.x);
		resp.setY(u.y);
		resp.setInertialx(r.getInertialx());
		resp.setInertialy(r.getInertialy());
		return resp;
	}

	/** The entries of a Gson scan list [{"apBssid":..,"Rssi":..}] that name an AP. */
	private static List<uploadWifiData> scanList(String json) {
		List<uploadWifiData> out = new ArrayList<>();
		try {
			List<uploadWifiData> all = new Gson().fromJson(json, new TypeToken<List<uploadWifiData>>() {
			}.getType());
			for (uploadWifiData w : all == null ? new ArrayList<uploadWifiData>() : all) {
				if (w != null && w.apBssid != null) {
					w.apBssid = w.apBssid.replace(":", "").toLowerCase();
					out.add(w);
				}
			}
		} catch (JsonParseException | IllegalStateException e) {
			// not a scan list
		}
		return out;
	}

	/**
	 * Picks the floor whose fingerprints know most of the scanned APs (at least 3, the engine's
	 * minimum; the queried map wins a tie), locates on it as the SDK's terminal side does
	 * (WifiBroadcastReceiver) and answers with the fix as fractions of the plan.
	 */
	private MsgLSA locate(MsgLSAAppQueryLocReq r, List<uploadWifiData> scan, MsgLSALsQueryLocResp resp) {
		FloorMap best = null;
		int bestKnown = 2;
		for (FloorMap m : maps) {
			int known = 0;
			for (uploadWifiData w : scan) {
				known += m.aps.contains(BSSID.getBSSID(w.apBssid)) ? 1 : 0;
			}
			if (known > bestKnown || known == bestKnown && best != null && m.floorID == r.getMapid()) {
				best = m;
				bestKnown = known;
			}
		}
		Grid grid = new Grid();
		boolean found = false;
		if (best != null) {
			MapInfo mapInfo = new MapInfo(null, null, best.buildingID + "_" + best.floorName, best.height, best.width,
					best.floorNum, best.direction, 0, null, null);
			synchronized (RJIndoorMap.getInstance()) {
				found = RJIndoorMap.getInstance().locating(scan, null, grid, mapInfo, best.floorNum);
			}
		}
		if (!found) {
			resp.setSubcode_private(MsgLSALsQueryLocResp.NOLOCRESULT);
			return resp;
		}
		float x = grid.x / best.width, y = grid.y / best.height;
		resp.setSubcode_private(MsgLSALsQueryLocResp.HASLOCRESULT);
		resp.setMapid(best.floorID);
		resp.setBuildingid(best.buildingID);
		resp.setX(x);
		resp.setY(y);
		resp.setZ(best.floorNum);
		resp.setWidth(best.width);
		resp.setHeight(best.height);
		resp.setDirection(best.direction);
		resp.setInertialx(r.getInertialx());
		resp.setInertialy(r.getInertialy());
		resp.setBuildingname(best.buildingName);
		resp.setUrl(best.url);
		resp.setFloorname(best.floorName);
		resp.setPoiname(poiAt(best, x, y));
		fix(unit(r.getMumac()), best.floorID, x, y, r);
		return resp;
	}

	/** The name of the POI whose area holds the fix, or "". */
	private static String poiAt(FloorMap m, float x, float y) {
		for (int i = 0; i < m.pois.length(); i++) {
			JSONObject p = m.pois.optJSONObject(i);
			JSONArray a = p.optJSONArray("rect");
			if (a != null && x >= a.optDouble(0) && x <= a.optDouble(0) + a.optDouble(2) && y >= a.optDouble(1)
					&& y <= a.optDouble(1) + a.optDouble(3)) {
				return p.optString("name");
			}
		}
		return "";
	}

	@Override
	public byte[] HookProcessUnknownPacketfromAPP(DatagramPacket packet) {
		return null;
	}

	@Override
	public MsgLSAAppMngFloorLocResp HookProcessOfLSfromAPPFloorLocReq(MsgLSAAppMngFloorLocReq req) {
		MsgLSAAppMngFloorLocResp resp = new MsgLSAAppMngFloorLocResp(new byte[128], 0);
		resp.setCode_private(req.getCode_private());
		resp.setReqid(req.getRequestID());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			if (req.getCode_private() == MsgLSAAppMngFloorLocReq.REQUEST_MU_SINGLE) {
				for (Map.Entry<String, Unit> e : units.entrySet()) {
					Unit u = e.getValue();
					if (u.mapid == req.getMapid() && u.x != -1) {
						out.write(DataChanger.hexStringToBytes(e.getKey()));
						out.writeFloat(u.x);
						out.writeFloat(u.y);
					}
				}
			}
		} catch (IOException e) {
			// a byte array stream does not fail
		}
		resp.setLocResult(bytes.toByteArray());
		return resp;
	}

	@Override
	public MsgLSALsMngMU HookProcessOfLSfromAPPMngMU(MsgLSAAppMngMU req) {
		MsgLSALsMngMU resp = new MsgLSALsMngMU(new byte[128], 0);
		resp.setCode_private(req.getCode_private());
		Unit u = units.get(DataChanger.bytesToHexString(req.getMumac()));
		if (u == null) {
			resp.update(req.getRequestID(), req.getMumac(), -1, -1, 0, -1, null);
		} else {
			resp.update(req.getRequestID(), req.getMumac(), u.x, u.y, u.mapid, u.time, u.ip);
		}
		return resp;
	}

	/** Runs the stand-in LS: {@code [port]}, default 1419. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1419;
		LocServerStandIn ls = start(port);
		System.out.println("stand-in LS on 127.0.0.1:" + ls.getPort() + " (UDP and TCP)");
		Thread.currentThread().join();
	}
}
