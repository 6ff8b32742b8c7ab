/*
 * Sends request frames to a location server over one TCP socket and hands each reply to the caller
 * waiting for its 16-bit message type. query creates and connects the socket when needed,
 * registers a Post in _requests, writes the frame and blocks on that Post. Meanwhile the run loop
 * reads frames from the Stream, takes the type from bytes 16 and 17, and completes the matching
 * Post. Socket replacement and connect are serialized on muxSocket, and the reader thread parks on
 * the _thread monitor until query notifies it after a connect. Replies are only delivered after
 * open has started the reader; close stops it and shuts down the timer and scheduler.
 */
package com.prirarix.location.LSA.app;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TcpClient extends Client implements Runnable {

    private final Logger logger = Logger.getLogger(TcpClient.class.getName()
            .toLowerCase());
    private final AtomicBoolean _run = new AtomicBoolean();
    private Stream _stream = null;
    private Socket _socket = null;

    private final AtomicBoolean _neadReconnect = new AtomicBoolean();
    /**
     * After a failed connect the pause in milliseconds is delayArrays[_retries]; with _retries at
     * 1 that is 1000 ms, and connect resets _retries to 1 once it reaches the array length.
     */
    private final long delayArrays[] = {1000, 1000, 4000, 16000, 32000};
    private int _retries = 1;
    private Thread _thread = new Thread(this, "TCP Client");
    private InetSocketAddress _lssa;

    private Timer _requestTimer;

    /**
     * Pending requests keyed by msgtype & 0xFFFF, one Post per key; a second query with the same
     * key replaces the earlier entry.
     */
    private ConcurrentHashMap<Integer, Post<byte[]>> _requests;
    /**
     * Single-thread scheduler handed to Post.get together with the receive timeout; shut down in
     * close.
     */
    private final ScheduledExecutorService _scheduler;
    /**
     * Lock held while _socket is replaced or connect is called, so concurrent queries build and
     * connect only one socket.
     */
    private Object muxSocket;

    public TcpClient(SocketApp sockapp, Properties prop) throws IOException {
        super(sockapp, prop);
        _socket = new Socket();
        _lssa = new InetSocketAddress(InetAddress.getByAddress(sockapp.getIpOfLocServer()),
                sockapp.getPortOfLocServer());
        _requestTimer = new Timer("TCP Request Timer");
        _requests = new ConcurrentHashMap<Integer, Post<byte[]>>();
        _scheduler = new ScheduledThreadPoolExecutor(1);
        muxSocket=new Object();
    }

    /**
     * Starts the reader thread; a call while _run is already set only logs and returns true.
     */
    public boolean open() {
        if (_run.get()) {
            logger.log(Level.INFO, "Tcp client is already open");
            return true;
        }
        _run.set(true);
        _neadReconnect.set(false);
        _thread.start();

        return true;
    }

    /**
     * _run is cleared first so the loop exits on its next check. The socket is closed before
     * taking the _thread lock because the reader holds that lock while blocked in read: the close
     * makes the read throw, the reader then waits (releasing the lock), and notify lets it see
     * _run is false.
     */
    public boolean close() {
        _run.set(false);
        if(null!=_socket &&!_socket.isClosed())
        {
            try {
                _socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        synchronized (_thread) {
            _thread.notify();
        }
        _requestTimer.cancel();
        _scheduler.shutdownNow();
        return true;
    }

    /**
     * Connects the current _socket to the server address and on success wraps its streams in a
     * Stream sharing _requestTimer. A refused connect is only logged; any other SocketException
     * also closes the socket, so the next query builds a new one. Every failure sleeps
     * delayArrays[_retries] before returning false, and since query calls this while holding
     * muxSocket, other reconnecting callers wait through that pause too.
     */
    public boolean connect(boolean clean) throws SocketException {
        if (_retries >= delayArrays.length)
            _retries = 1;
        try {
            _socket.connect(_lssa);
            if (_socket.isConnected()) {
                _stream = new Stream(_socket.getInputStream(), _socket.getOutputStream(), 10000, _requestTimer, 1000000);
                _neadReconnect.set(false);
                return true;
            }
        } catch (java.net.ConnectException e) {
            logger.log(Level.WARNING, "[client] Warnning, connect to "
                    + _lssa + " refuse!");
        } catch (java.net.SocketException e) {
            try {
                _socket.close();
            } catch (IOException e1) {
                logger.log(Level.WARNING,
                        "[client] Error, socket close exception: " + e1);
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "[client] Exception: " + e.toString());
        }
        try {
            Thread.sleep(delayArrays[_retries]);
        } catch (Exception e) {
        }
        return false;
    }

    public void run() {

        while (_run.get()) {

            // The whole read runs under the _thread monitor, so query's notify after a connect can
            // only get in while this thread is in wait.
            synchronized (_thread) {
                try {
                    if (_stream == null) {
                        // With no stream yet, polls every 500 ms or sooner when query notifies
                        // after connecting.
                        _thread.wait(500);
                        if (_stream == null) {
                            continue;
                        }
                    }
                    byte[] data;
                    try {
                        data = _stream.read();
                    } catch (EOFException e) {
                        // On end of stream or any read error the socket is closed so the next
                        // query sees isClosed and rebuilds it; the thread then waits with no
                        // timeout until query reconnects and notifies, or close notifies.
                        if (!_socket.isClosed()) {
                            _socket.close();
                        }
                        _thread.wait();
                        continue;
                    } catch (Exception e) {
                        if (!_socket.isClosed()) {
                            _socket.close();
                        }
                        _thread.wait();
                        continue;
                    }
                    if (data != null) {
                        // Message type is bytes 16 (high) and 17 (low) read as unsigned; e.g.
                        // 0x01, 0x2C gives 300. A frame shorter than 18 bytes throws here and is
                        // only logged by the outer catch.
                        int msgtype = ((0x000000FF & (int) data[16]) << 8 | (0x000000FF & (int) data[17])) & 0xFFFF;
                        // Removing rather than reading ensures each Post is completed at most
                        // once.
                        Post<byte[]> f = _requests.remove(msgtype);

                        // A reply with no pending Post is logged together with every pending key
                        // and then dropped.
                        if (f == null) { //randow resp
                            logger.log(Level.WARNING, "[client] Warnning!!!, could not found request " + msgtype + " requests size:" + _requests.size());
                            Iterator<Map.Entry<Integer, Post<byte[]>>> iter = _requests.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, Post<byte[]>> entry = iter.next();
                                logger.log(Level.WARNING, "[client] Warnning!!!, key:" + entry.getKey());
                            }
                            continue;
                        }

                        // Completes the Post that the matching query is blocked on in get.
                        f.set(data);
                    }
                } catch (Exception e) {
                    logger.log(Level.WARNING, "[client] read excption " + e.toString());
                }
            }
        }
    }

    public boolean isActive() {
        return _run.get();
    }

    @SuppressWarnings("unchecked")
    public byte[] query(byte[] sndData, int msgtype) {
        byte[] ret = null;
        try {
            // Checked again under muxSocket so only one caller replaces a closed socket; a closed
            // java.net.Socket cannot be connected again.
            if(_socket.isClosed())
            {
                synchronized (muxSocket)
                {
                    if(_socket.isClosed())
                    {
                        _socket = new Socket();
                    }
                }
            }
            // Rechecked inside the lock so a caller that queued behind another's successful
            // connect does not connect twice; the notify then wakes the reader to start on the new
            // stream.
            if (!_socket.isConnected() || _stream == null) {
                synchronized (muxSocket) {
                    if ((!_socket.isConnected() || _stream == null) && !connect(true)) {
                        return null;
                    }
                }
                synchronized (_thread) {
                    _thread.notify();
                }
            }

            Post<?> fr = new Post<Object>();
            // Registered before the write so a fast reply already finds its Post; masking to 16
            // bits matches the key the run loop builds, e.g. 0x1012C is stored as 0x012C.
            _requests.put(msgtype & 0xFFFF, (Post<byte[]>) fr);
            // On a write failure the socket is rebuilt and the request is sent once more. A second
            // failure returns null; a failed send or an ended wait drops this request's Post from
            // _requests, so a late reply finds no stale Post.
            if (_stream.write(sndData) == Stream.WriteResult.EXCEPTION) {
                synchronized (muxSocket) {
                    //reconnect
                    _socket.close();
                    _socket = new Socket();
                    if (!connect(true)) {
                        _requests.remove(msgtype & 0xFFFF, fr);
                        return null;
                    }
                }
                synchronized (_thread) {
                    _thread.notify();
                }
                if (_stream.write(sndData) == Stream.WriteResult.EXCEPTION) {
                    _requests.remove(msgtype & 0xFFFF, fr);
                    return ret;
                }
            }
            // Waits up to the configured receive timeout; remove(key, fr) deletes the entry only
            // if it is still this Post, so a newer caller's Post under the same key stays.
            ret = ((Post<byte[]>) fr).get(getSockapp().getSocketrcvtimeout(), _scheduler);
            _requests.remove(msgtype & 0xFFFF, fr);
            return ret;
        } catch (Exception e) {
            logger.log(Level.WARNING,"[client] write excption "+e.toString());
        }
        return ret;
    }

    /**
     * Unsupported on this transport; always returns false.
     */
    @Override
    public boolean send(byte[] msg, byte[] ip, int port) {
        return false;
    }
}
