/*
 * Drives SocketApp clients against one LocServerStandIn started for the whole class on a free
 * port. client builds each connection from Properties holding the protocol and encode flag. run
 * swaps System.out for a buffer, so testapp commands, which print their results, can be checked as
 * text. The tests cover handshake, gather counting, location queries over TCP and encoded UDP,
 * number format under a comma-decimal locale, a late UDP reply, the server's packet filter, and a
 * timeout when nothing answers.
 */
package com.prirarix.location.LSA.apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirarix.location.LSA.app.SocketApp;
import com.prirarix.location.LSA.ls.SocketLocServer;
import com.prirarix.location.LSA.message.MsgLSAAppHandShakeReq;
import com.prirarix.location.LSA.message.MsgLSALsMngMU;
import com.prirarix.location.LSA.message.MsgLSAProcess;
import com.prirarix.location.LSA.tools.DataChanger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.ls.LocServerStandIn;

/** testapp's commands through SocketApp against the stand-in LS, over TCP and UDP. */
public class TestappTest {

	static LocServerStandIn ls;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which tests read back through getPort.
		ls = LocServerStandIn.start(0);
	}

	static SocketApp client(String protocol, boolean encode) throws Exception {
		Properties prop = new Properties();
		prop.put("Protocol", protocol);
		prop.put("Encode", Boolean.toString(encode));
		return SocketApp.init(prop, (short) 0, "127.0.0.1", (short) ls.getPort());
	}

	static String run(Runnable command) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, so each println reaches the buffer before it is read.
		System.setOut(new PrintStream(out, true));
		try {
			command.run();
		} finally {
			// Restored in finally, so a throwing command does not leave later tests printing into
			// the buffer.
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void commandsOverTcp() throws Exception {
		SocketApp app = client("tcp", false);
		String mac = "a086c6565650";
		assertTrue(run(() -> testapp.test(app, mac)).contains("result = true"));
		// Gather requests for the same MAC count up: the first gives 1, the next 2.
		assertTrue(run(() -> testapp.test1(app, mac)).contains("count= 1"));
		assertTrue(run(() -> testapp.test1(app, mac)).contains("count= 2"));
		String query = run(() -> testapp.test3(app, mac));
		assertTrue(query, query.contains("sresult mapid = 6"));
		assertTrue(query, query.contains("x = 0.035"));
		String loc = run(() -> testapp.test7(app, "A0:86:C6:56:56:50"));
		// The location line holds map id, MAC, x and y with six decimals; the colon-separated MAC
		// passed in comes back in plain hex.
		assertTrue(loc, loc.contains("result:6,a086c6565650,0.035000,0.071000,"));
		List<String> floor = app.getUserRTLocList(6, "mu");
		// The per-map list holds the MAC with x and y in short decimal form.
		assertEquals(Arrays.asList("a086c6565650,0.035,0.071"), floor);
		run(() -> testapp.test2(app, mac));
		// finishing closes the collection: the next one counts from 1 again
		assertTrue(run(() -> testapp.test1(app, mac)).contains("count= 1"));
	}

	@Test
	public void commandsOverUdpEncoded() throws Exception {
		SocketApp app = client("udp", true);
		String mac = "0a0b0c0d0e0f";
		// On encoded UDP: a handshake on map 7, then one gather at (3, 4).
		assertTrue(app.handShake(mac, 7));
		assertEquals(1, app.gatherReq(mac, 7, 3f, 4f));
		assertTrue(app.getUserRTLoc(mac).startsWith("7,0a0b0c0d0e0f,3.000000,4.000000,"));
		assertEquals(Arrays.asList("0a0b0c0d0e0f,3.0,4.0"), app.getUserRTLocList(7, "mu"));
		// a unit the server never heard of, and a type it does not track, have no result
		String none = run(() -> testapp.test7(app, "112233445566"));
		assertTrue(none, none.contains("查询结果为null"));
		assertEquals(1, app.getUserRTLocList(7, "bss").size());
		assertNull(app.queryLocResultReq(true, "112233445566", 0, 0, 0, 0, 0, "[]"));
	}

	@Test
	public void locationUnderCommaDecimalLocale() throws Exception {
		SocketApp app = client("udp", false);
		String mac = "0a0b0c0d0e1f";
		assertEquals(1, app.gatherReq(mac, 7, 3.5f, 4.5f));
		Locale old = Locale.getDefault();
		// Under the German locale a default-locale format would write 3,500000, yet the expected
		// text still uses a dot.
		Locale.setDefault(Locale.GERMANY);
		try {
			String loc = app.getUserRTLoc(mac);
			assertTrue(loc, loc != null && loc.startsWith("7,0a0b0c0d0e1f,3.500000,4.500000,"));
		} finally {
			// Restored in finally, so the default locale does not leak into other tests.
			Locale.setDefault(old);
		}
	}

	@Test
	public void lateUdpReplyIsNotTakenForTheNextQuery() throws Exception {
		// A fixed local port two above the server's lets the test aim the late packet at the
		// client before it asks anything.
		int appPort = ls.getPort() + 2;
		Properties prop = new Properties();
		prop.put("Protocol", "udp");
		SocketApp app = SocketApp.init(prop, (short) appPort, "127.0.0.1", (short) ls.getPort());
		String mac = "0a0b0c0d0e2f";
		// the reply to an earlier location query that gave up waiting comes in late
		MsgLSALsMngMU late = new MsgLSALsMngMU(new byte[128], 0);
		late.setCode_private(MsgLSALsMngMU.CODE_MU_SINGLE_2);
		// A single-MU reply for the same MAC at (1, 1) on map 7, the kind a location query would
		// receive.
		late.update((short) 1, DataChanger.hexStringToBytes(mac), 1f, 1f, 7, 0, null);
		byte[] stale = late.serialize();
		try (DatagramSocket s = new DatagramSocket()) {
			s.send(new DatagramPacket(stale, stale.length, InetAddress.getLoopbackAddress(), appPort));
		}
		// The handshake must still succeed, so the client must not take the queued late packet as
		// its answer.
		assertTrue(app.handShake(mac, 7));
	}

	@Test
	public void badPacketsAreDropped() throws Exception {
		SocketLocServer server = SocketLocServer.socketlocserver;
		MsgLSAAppHandShakeReq req = new MsgLSAAppHandShakeReq(new byte[128], 0);
		req.setMumac(new byte[] { 1, 2, 3, 4, 5, 6 });
		req.setMapid(1);
		byte[] good = req.serialize();
		InetAddress lo = InetAddress.getLoopbackAddress();
		// A whole serialized handshake must pass Filter and give a non-null result.
		assertTrue(MsgLSAProcess.Filter(server, new DatagramPacket(good, good.length, lo, 1)) != null);

		byte[] badSync = good.clone();
		// Changing only the first byte must make Filter drop the packet.
		badSync[0] = 0x7D;
		assertNull(MsgLSAProcess.Filter(server, new DatagramPacket(badSync, badSync.length, lo, 1)));
		byte[] truncated = Arrays.copyOf(good, 20);
		// Cut to 20 bytes, the same message must also be dropped.
		assertNull(MsgLSAProcess.Filter(server, new DatagramPacket(truncated, truncated.length, lo, 1)));
	}

	@Test
	public void noServerTimesOut() throws Exception {
		int freePort = ls.getPort() + 1;
		try (DatagramSocket s = new DatagramSocket(freePort)) {
			// nothing listens there
		}
		Properties prop = new Properties();
		prop.put("Protocol", "udp");
		SocketApp app = SocketApp.init(prop, (short) 0, "127.0.0.1", (short) freePort);
		// A 500 ms receive timeout keeps the failing calls short; both the handshake and the
		// location query must then come back empty.
		app.setSocketrcvtimeout(500);
		assertFalse(app.handShake("a086c6565650", 6));
		assertNull(app.getUserRTLoc("a086c6565650"));
	}
}
