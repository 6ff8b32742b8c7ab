/*
 * UDP client for the location service. The constructor opens a socket on an ephemeral local port.
 * run blocks in a receive loop that decodes each datagram through the SocketPDUHandler and hands
 * the trimmed text to the SocketCallBack. send encodes a message the same way and sends it on a
 * new thread through UdpSendTask, sharing the same socket. stop sets the loop flag and closes the
 * socket, which also wakes a blocked receive.
 */
package com.prirarix.indoorsdk.algorithm.socket;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.prirarix.indoorsdk.common.Constants;
import com.prirarix.industry.logsystem.LogFile;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

import unnamed.UdpSendTask;

public class UdpClient implements Runnable {

	public String TAG = "UdpClient";
	public Boolean IsThreadDisable = false;

	private int sentCount = 0;
	/**
	 * Incremented once for each datagram passed to the callback.
	 */
	private int receivedCount = 0;
	private SocketCallBack callBack;

	private SocketPDUHandler pduHandler;

	public static int getSentCount(UdpClient udpC) {
		return udpC.sentCount;
	}

	public static void setSentCount(UdpClient udpC, int sentCount) {
		udpC.sentCount = sentCount;
	}

	public static int getReceivedCount(UdpClient udpC) {
		return udpC.receivedCount;
	}

	DatagramSocket socket;
	Integer localPort;
	Integer remotePort;

	public UdpClient(WifiManager wifiManager, SocketCallBack callBack,
			SocketPDUHandler handler) {
		this.callBack = callBack;
		this.pduHandler = handler;
		try {
			socket = new DatagramSocket();
			localPort = socket.getLocalPort();
			// The socket is not connected, so getPort reports -1 here.
			remotePort = socket.getPort();

		} catch (SocketException e1) {
			e1.printStackTrace();

		}

	}

	// 监听端口
	public void StartListen() {
		DatagramSocket socket = this.socket;
		// Socket creation failed in the constructor, so there is nothing to listen on.
		if (null == socket) {
			return;
		}
		// Datagrams longer than 512 bytes are cut to this size by receive.
		byte[] message = new byte[512];
		try {
			// Enable broadcast on the socket.
			socket.setBroadcast(true);
			// Create a packet to receive data into the buffer
			DatagramPacket packet = new DatagramPacket(message, message.length);

			// Loop until stopped, waiting to receive packets; any error ends listening.
			try {
				while (!IsThreadDisable) {
					// Wait to receive a datagram
					LogFile.debug(TAG, "准备接收");
					Log.e(TAG, "准备接收");
					// After stop closes the socket, this call throws, and the catch below ends the
					// loop.
					this.socket.receive(packet);

					// Only the bytes actually received are decoded. trim removes leading and
					// trailing whitespace and control characters.
					String result = new String(
							pduHandler.decodeDatagram(Arrays.copyOfRange(packet.getData(),
									packet.getOffset(), packet.getOffset() + packet.getLength())))
							.trim();

					callBack.handleRecvData(result);
					++receivedCount;
				}
				return;
			} catch (IOException ie) {
				ie.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
	}

	public void send(String msg) {

		if (null == msg)
			msg = "Hello IdeasAndroid!";
		String server = Constants.UDPAddr;
		int port = Constants.UDPPort;

		DatagramSocket socket = this.socket;

		InetAddress address = null;
		try {
			// If the host cannot be resolved, the error is printed and address stays null.
			address = InetAddress.getByName(server);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		msg.length();
		msg.getBytes();
		try {
			// 创建Udp包
			byte[] result = pduHandler.createSendingData(msg);

			DatagramPacket p = new DatagramPacket(result, result.length,
					address, port);
			// Sending happens off the calling thread, so failures in the send itself do not reach
			// this catch.
			new Thread(new UdpSendTask(this, socket, p)).start();
		} catch (Exception ie) {

			ie.printStackTrace();
		}

	}

	protected void handleRecvData(String msg) {

	}

	@Override
	public void run() {
		StartListen();// 循环监听返回结果
	}

	public void stop() {
		// The flag alone only stops the loop before its next receive; closing the socket is what
		// interrupts a receive that is already waiting.
		IsThreadDisable = true;
		if (socket != null)
			socket.close();
	}

}
