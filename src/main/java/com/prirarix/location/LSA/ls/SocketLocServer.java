/*
 * Runs the location server's UDP endpoint: the constructor binds a DatagramSocket on all
 * interfaces and starts a thread that receives packets and queues each one on the thread pool from
 * LSAoo. A pool task runs MsgLSAProcess.Filter on the packet and, when it yields bytes, sends them
 * back to the packet's source address and port. A second path takes raw bytes from a
 * SocketChannel, wraps them in a DatagramPacket so the same Filter handles them, and writes the
 * reply to that channel.
 */
package com.prirarix.location.LSA.ls;

import com.prirarix.location.LSA.LSAoo;
import com.prirarix.location.LSA.message.MsgLSAProcess;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SocketLocServer extends LSAoo {

	public static final String CONFIG_SERVER_CONTROL_LISTEN_PORT = "ServerCtrlListenPort";

	private static final int LISTEN_PORT_DEFAULT = 1411;

	public static SocketLocServer socketlocserver = null;

	/**
	 * Static, so each new instance overwrites the thread reference held by the previous one.
	 */
	private static Thread tProcessMsg = null;
	private LocServerApi api;
	private Properties props;

	private final Logger logger = Logger.getLogger(SocketLocServer.class
			.getName().toLowerCase());
	private String Host = "0.0.0.0";
	private int Port = LISTEN_PORT_DEFAULT;
	private InetSocketAddress socketAddress = null;
	private DatagramSocket socket = null;

	/**
	 * The tRecv field initializer has already run when this body starts, and the socket is
	 * assigned before the thread starts, so the loop never sees a null Runnable or socket. A
	 * non-numeric port throws NumberFormatException and a failed bind throws SocketException, both
	 * out of the constructor.
	 */
	SocketLocServer(Properties Props) throws Exception {
		super(Props);
		super.init();
		this.setLocServer(true);

		String s = Props.getProperty(CONFIG_SERVER_CONTROL_LISTEN_PORT);
		if (s != null) {
			Port = Integer.parseInt(s);
		}
		this.socketAddress = new InetSocketAddress(Host, Port);
		System.out.print("[MsgLSA] LS(~APP) bind on udp {" + socketAddress
				+ "}...");
		this.socket = new DatagramSocket(socketAddress);
		System.out.println("success");
		logger.log(Level.INFO, "[MsgLSA] LS(~APP) bind on udp {" + socketAddress
				+ "}");

		// process messages received from the applications
		tProcessMsg = new Thread(tRecv, "[MsgLSA] Process message within app");
		tProcessMsg.start();
	}

	/**
	 * Each call binds a new socket and replaces socketlocserver; if the constructor throws, for
	 * example because the port is already bound, the earlier instance stays in place.
	 */
	static public SocketLocServer init(Properties props) throws Exception {
		socketlocserver = new SocketLocServer(props);

		return socketlocserver;
	}

	public void attachApi(LocServerApi api, Properties props) {
		this.api = api;
		setProps(props);
	}

	public Properties getProps() {
		return props;
	}

	public void setProps(Properties props) {
		this.props = props;
	}

	public LocServerApi getApi() {
		return api;
	}

	/**
	 * Work is queued only when SocketChannelMode is true; with false the packet is dropped. The
	 * receive loop always passes true.
	 */
	public void Dispatch(boolean SocketChannelMode, DatagramSocket socket,
			DatagramPacket packet) throws IOException {
		if (SocketChannelMode) {
			getThreadPool().execute(new DispatcherRecv(this, socket, packet));
		}
	}

	public void Dispatch(SocketChannel channel, byte[] remoteIP, int remotePort,
			byte[] rawTransmitData) throws IOException {
		DispatcherRcv rcv = new DispatcherRcv(this, channel, remoteIP,
				remotePort, rawTransmitData);
		getThreadPool().execute(rcv);
	}

	/**
	 * Returns silently for null arguments or a closed or unconnected channel; the loop repeats
	 * write because one call may send only part of the buffer.
	 */
	public void sendMsg(SocketChannel channel, ByteBuffer buffer) {
		if (channel == null || buffer == null) {
			return;
		}
		try {
			if (!channel.isOpen() || !channel.isConnected()) {
				return;
			}
			while (buffer.remaining() > 0) {
				channel.write(buffer);
			}

		} catch (Exception e) {
			this.logger.log(Level.SEVERE, "Send Msg to "
					+ channel.socket().getInetAddress().getHostAddress() + "["
					+ channel.socket().getPort() + "] fail", e);
			e.printStackTrace();
		}
	}

	/**
	 * Null arguments and ports outside 1 to 65535 are dropped without logging; getByAddress needs
	 * a 4- or 16-byte address, and any other length ends in the logged catch.
	 */
	public void sendMsg(DatagramSocket socket, byte[] sendBuffer,
			byte[] remoteIP, int remotePort) {
		if (socket == null || socket.isClosed() || sendBuffer == null
				|| remoteIP == null || remotePort <= 0 || remotePort > 65535) {
			return;
		}

		try {
			InetAddress ip = InetAddress.getByAddress(remoteIP);
			socket.send(new DatagramPacket(sendBuffer, sendBuffer.length, ip,
					remotePort));
		} catch (Exception e) {
			logger.log(Level.WARNING, "[MsgLSA] Send Msg to "
					+ socket.getInetAddress() + " fail{" + e + "}");
			e.printStackTrace();
		}
	}

	private class DispatcherRecv implements Runnable {
		private final Logger logger = Logger.getLogger(DispatcherRecv.class
				.getName().toLowerCase());
		private final LSAoo server;
		private final DatagramSocket socket;
		private final DatagramPacket packet;

		public DispatcherRecv(LSAoo server, DatagramSocket socket,
				DatagramPacket packet) {
			this.server = server;
			this.socket = socket;
			this.packet = packet;
		}

		@Override
		public void run() {
			try {
				byte[] originalData = null;

				// A null result means Filter produced no reply, so nothing is sent.
				originalData = MsgLSAProcess.Filter(server, packet);

				if (originalData == null) {
					return;
				}

				sendMsg(this.socket, originalData, this.packet.getAddress()
						.getAddress(), this.packet.getPort());
			} catch (Exception e) {
				logger.log(Level.WARNING,
						"Exception in dispatcher{" + e.toString() + "}");
				e.printStackTrace();
			}
		}
	}

	private class DispatcherRcv implements Runnable {
		private final Logger logger = Logger.getLogger(DispatcherRcv.class
				.getName().toLowerCase());
		private final LSAoo server;
		private final SocketChannel channel;

		private final byte[] IP;
		private final int Port;

		private final byte[] data;

		public DispatcherRcv(LSAoo server, SocketChannel channel,
				byte[] ip, int port, byte[] rawTransmitData) {
			this.server = server;
			this.channel = channel;

			// The address is copied so the caller may reuse its array after queuing; the payload
			// is kept by reference and must not change until the task runs.
			IP = new byte[ip.length];
			System.arraycopy(ip, 0, IP, 0, ip.length);
			this.Port = port;

			data = rawTransmitData;
		}

		@Override
		public void run() {
			try {
				// Wrapping the stream bytes in a DatagramPacket lets the UDP Filter path handle
				// them unchanged.
				DatagramPacket pkt = new DatagramPacket(this.data,
						this.data.length, InetAddress.getByAddress(IP), Port);

				byte[] intermediate = null;

				intermediate = MsgLSAProcess.Filter(this.server, pkt);

				if (intermediate != null) {
					ByteBuffer output = ByteBuffer.wrap(intermediate);
					sendMsg(this.channel, output);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception in dispatcher", e);
				e.printStackTrace();
			}
		}
	}

	// receives UDP packets until stopped and hands each one to the thread pool
	private Runnable tRecv = new Runnable() {

		@Override
		public void run() {
			// isStopped is checked only between receives, so a thread blocked in receive keeps
			// waiting until a packet arrives or the socket fails; errors are logged and the loop
			// continues.
			while (!isStopped()) {
				try {
					// A fresh 16 KiB buffer per packet is needed because the packet is processed
					// on another thread; reusing one buffer would overwrite data still waiting in
					// the pool.
					DatagramPacket pkt = new DatagramPacket(
							new byte[16 * 1024], 16 * 1024);
					socket.receive(pkt);

					SocketLocServer.this.Dispatch(true, socket, pkt);
				} catch (Exception e) {
					logger.log(Level.WARNING,
							"[MsgLSA] Receive packet fail {"+e.toString()+"}");
					e.printStackTrace();
				}
			}
		}
	};
}
