/*
 * Exchanges requests with the location server over one UDP socket bound on all interfaces to the
 * local port in the PortOfMyself property. query empties stale datagrams from the receive queue,
 * sends to the server address and port from SocketApp, then blocks for the next datagram up to the
 * configured receive timeout.
 */
package com.prirarix.location.LSA.app;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UdpClient extends Client {

    private final Logger logger = Logger.getLogger(UdpClient.class.getName()
            .toLowerCase());

    DatagramSocket socket = null;

    public UdpClient(SocketApp sockapp, Properties prop)
            throws SocketException {
        super(sockapp, prop);
        // bind on port without specify a client(ip+port pair)
        int portMyself = Integer.parseInt(getProps().getProperty(
                "PortOfMyself"));
        System.out.println("portmyself：" + portMyself);
        InetSocketAddress laddr = new InetSocketAddress("0.0.0.0", portMyself);
        System.out.print("APP(~LS) bind on udp {" + laddr + "}...");
        socket = new DatagramSocket(laddr);
        System.out.println("success");
        logger.log(Level.INFO, "APP(~LS) bind on udp {" + laddr + "}");
    }

    /**
     * Returns false whether or not the socket was open; closing releases the bound port.
     */
    public boolean close() {
        if (socket.isClosed()) {
            return false;
        } else {
            socket.close();
        }
        return false;
    }

    /**
     * Nothing to do here, since the socket is bound in the constructor.
     */
    public boolean open() {
        return true;
    }

    /**
     * The reply is not matched by msgtype. Datagrams already queued before the send are
     * discarded; whatever datagram arrives next is returned.
     */
    public byte[] query(byte[] msg, int msgtype) {
        discardQueued();
        if (!send(msg, getSockapp().getIpOfLocServer(), getSockapp().getPortOfLocServer())) {
            return null;
        }

        byte[] dataRev = null;
        int rcvTimeout = getSockapp().getSocketrcvtimeout();
        // A datagram longer than 1500 bytes is truncated to fit the buffer.
        DatagramPacket rdplgt = new DatagramPacket(new byte[1500], 1500);

        try {
            // A timeout of zero or less leaves the socket's current timeout, which discardQueued
            // has restored to its earlier value.
            if (rcvTimeout > 0) socket.setSoTimeout(rcvTimeout);
            socket.receive(rdplgt);
        } catch (SocketTimeoutException e) {

            logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, SocketTimeoutException occured !" + e.toString());

            return null;
        } catch (SocketException e) {

            logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, SocketException occured !" + e.toString());

            return null;
        } catch (IOException e) {

            logger.log(Level.WARNING, "APP(~LS) getUserRTLoc, IOException occured !" + e.toString());

            return null;
        }
        // The returned array is the whole 1500-byte buffer, not trimmed to rdplgt.getLength();
        // bytes past the reply stay zero because the buffer is new.
        byte[] tmpRecvData = rdplgt.getData();

        dataRev = tmpRecvData;

        return dataRev;
    }

    /**
     * Sets a 1 ms timeout and receives until one times out, which means the queue is empty; the
     * finally block restores the previous timeout even when a receive fails.
     */
    private void discardQueued() {
        if (socket == null || socket.isClosed()) return;
        DatagramPacket stale = new DatagramPacket(new byte[1500], 1500);
        try {
            int prevTimeout = socket.getSoTimeout();
            try {
                socket.setSoTimeout(1);
                while (true) socket.receive(stale);
            } catch (SocketTimeoutException e) {
                // nothing left in the receive queue
            } finally {
                socket.setSoTimeout(prevTimeout);
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "APP(~LS) discard queued datagrams fail{" + e + "}");
        }
    }

    @Override
    public boolean send(byte[] msg, byte[] ip, int port) {
        if (socket == null) return false;
        if (socket.isClosed()) return false;
        // Rejects null message or address and ports outside 1 to 65535.
        if (msg == null || ip == null || port <= 0 || port > 0xFFFF) return false;

        try {
            // getByAddress takes only 4- or 16-byte addresses; any other length throws
            // UnknownHostException, which the catch turns into false.
            InetAddress seraddr = InetAddress.getByAddress(ip);
            DatagramPacket dplgt = new DatagramPacket(msg, msg.length, seraddr, port);

            socket.send(dplgt);
        } catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA] UDP Send Msg to " + socket.getInetAddress() + " fail{" + e + "}");
            return false;
        }
        return true;
    }
}
