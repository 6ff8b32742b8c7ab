/*
 * Listens on TCP port 12345 and starts one thread per accepted connection, each owning its socket.
 * A thread reads a writeUTF file name, reduces it to its last path component, then copies every
 * remaining byte into that file under finger_data/finger_processing until the sender closes. Names
 * and content are split only by readUTF's length prefix, so senders must write the name with
 * writeUTF first.
 */
package com.prirarix.indoormap.algorithm;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class FileServer implements Runnable{
    /**
     * Static and shared, assigned once by server() and used only by its accept loop.
     */
    private static ServerSocket serverSocket = null;
    private Socket socket = null;
    private static final Logger logger = Logger
            .getLogger(FileServer.class);
    
    public FileServer(Socket socket){
        this.socket = socket;
    }
    
    /**
     * Loops forever; only an IOException from binding or accept leaves the loop and stops
     * accepting.
     */
    public static void server(){
        try {
            /*
             * 首先，建立一个服务端的Socket并设定侦听端口
             */
            serverSocket = new ServerSocket(12345);
            while (true) {
                /*
                 * 然后再侦听端口是否有新连接，没有新连接的时候，阻塞在这里
                 * 一旦有连接端口后，socket将接收客户端的socket的内存地址
                 */
                Socket sk = serverSocket.accept();
                // A thread per connection keeps a slow transfer from blocking further accepts.
                Thread t = new Thread(new FileServer(sk));
                t.start();
            } 
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args) {
        server();
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream fos = null;
		try {
			in = socket.getInputStream();
	    	/*
	    	 * 客户端首先会传入文件名，所以先将文件名从流中分离出来
	    	 */
	    	String file_name = new DataInputStream(in).readUTF();
	    	if(logger.isInfoEnabled()){
	            logger.info("Received Filename:" + file_name);
	        }
	    	// 只保留文件名部分，防止写到目标目录之外
	    	file_name = new File(file_name).getName();
	    	/*
	    	 * 建立一个文件流，文件位于finger_data/finger_processing/下，以传入的文件名命名
	    	 */
	    	String add = "finger_data/finger_processing/"+file_name;
	    	// Overwrites any existing file of that name; a missing directory raises
	    	// FileNotFoundException, handled below.
	    	fos = new FileOutputStream(add);
	    	int temp = 0 ;
	    	// read returns -1 only after the client closes its side.
	    	while (-1 !=(temp=in.read())) {
				fos.write(temp);				
			}
	    	/*
	    	 * 全部接收完毕关闭各种各样的数据流
	    	 */
	    	in.close();
	    	socket.close();
	    	fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    }

}
