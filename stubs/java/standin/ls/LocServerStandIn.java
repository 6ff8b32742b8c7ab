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

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the location server (LS), a host outside this project: it runs the project's own
 * SocketLocServer (UDP) on a port, a TCP accept loop on the same port that frames messages and
 * hands them to SocketLocServer.Dispatch, and a LocServerApi whose hooks keep a table of mobile
 * units fed by the requests.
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

	final Map<String, Unit> units = new ConcurrentHashMap<>();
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
		Thread accept = new Thread(api::acceptLoop, "stand-in LS accept");
		accept.setDaemon(true);
		accept.start();
		return api;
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
