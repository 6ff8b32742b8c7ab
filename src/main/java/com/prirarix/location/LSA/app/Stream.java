/*
 * Frames messages over a pair of socket streams. `write` sends raw bytes under a timer: if the
 * timeout fires first, the task marks the result `TIME_OUT` and closes the output stream, so the
 * blocked write fails. `read` scans for a `0x7C89` marker, reads the rest of the 8-byte header and
 * the body, then returns a rebuilt frame. `_result` is shared between `write` and the timer
 * thread.
 */
package com.prirarix.location.LSA.app;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Stream  {

	/**
	 * Reset by each `write` and changed by the timer task on the timer's thread.
	 */
	private WriteResult _result;
	private DataInputStream _in;
	private DataOutputStream _out;
    /**
     * Used as the `Timer.schedule` delay, in milliseconds.
     */
    private long writeTimeout;
	private Timer _timer;
	/**
	 * Bodies longer than this are skipped, and `read` returns null.
	 */
	private final int _maxMsgSize;
	
	
	public Stream(InputStream socketInputStream,
	             OutputStream socketOutputStream, 
	             long writeTimeout,
	             Timer socketWriteTimer, 
	             int maxMsgSize) {

	  _in = new DataInputStream(socketInputStream);
	  _out = new DataOutputStream(socketOutputStream);
	  this.writeTimeout = writeTimeout;
	  _timer = socketWriteTimer;
	  _maxMsgSize = maxMsgSize;
	}
	
	/**
	 * This method writes serialized message to socket
	 * @param data
	 * @return Socket write operation result
	 */
	public synchronized WriteResult write(byte[] data) {
		
		_result = WriteResult.OK;
		
		 // Closing the output stream makes a stuck `_out.write` throw, so the write ends soon
		 // after the timeout.
		 TimerTask task = new TimerTask() {
		      @Override
		      public void run() {
		        _result = WriteResult.TIME_OUT;
		        try {
		          _out.close();
		        } catch (Exception e) {
		          e.printStackTrace();
		        }
		      }
	    };
		  
	    try {
	      // Scheduled before the write so the timeout covers it; the `finally` block cancels the
	      // task once the write returns.
	      _timer.schedule(task, writeTimeout);
	      _out.write(data);
	      
	    } catch(Exception e) {

	      // A failure caused by the timeout keeps `TIME_OUT`; only other failures become
	      // `EXCEPTION`.
	      if(_result.equals(WriteResult.OK)) {
	        _result = WriteResult.EXCEPTION;
	      }
	      
	    } finally {
	      task.cancel();
	    }
		    
	    return _result;
	}

	
	/**
	  * @return 读取数据
	 * @throws Exception 
	  */
	  public byte[] read() throws Exception {
		  
		// 初始化
	    short curByte = 0;
	    short validByte = 0;
	    // Header after the marker: 2 ignored bytes, a type byte, a direction byte and a big-endian
	    // 2-byte body length.
	    short msgLen = 0;
	    byte msgType = 0;
	    byte msgDirection = 0;
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    
	    try {
	    	
	    	//读数据到可用的开头
	    	while( _in.readShort() != 0x7C89 ){
				// Each pass reads two bytes; end of stream during the scan throws `EOFException`.
				continue;				
			}
	    	
	    		    	
	    	//不用管协议类型
	    	_in.skip(2);

			//协议操作方向
			msgType = _in.readByte();	
			//协议请求方向
			msgDirection = _in.readByte();
	        //消息体长度
	        msgLen = _in.readShort();
		} catch (EOFException e) {
			//返回异常让断开连接
			throw e;
		}

	    // A length whose top bit is set reads as negative. For example, bytes 0x80 0x00 give
	    // -32768, and 32768 bytes are skipped.
	    if (msgLen < 0 || msgLen > _maxMsgSize) {
	      //消息体太大
	      _in.skip(msgLen & 0xFFFF);
	      return null;
	    }

	    //要读当前消息体
	    boolean hasBreak = true;
	    // End of stream before msgLen bytes are read throws EOFException.
	    loop: while(hasBreak && validByte < msgLen) {
	      // Reads one byte at a time; -1 at end of stream throws `EOFException`.
	      curByte = (short) _in.read();
	      if(curByte >= 0){	
	    	stream.write(curByte);
	        ++validByte;
	        if(validByte >= msgLen) break loop;
	      } else {
	        System.out.println("Negative curByte = " + curByte);
	        throw new EOFException();
	      }  
	    }

	    // A zero body length leaves the buffer empty, so `data` stays null and `read` returns
	    // null.
	    byte data [] = null;
	    //转换成byte数组
	    if (stream.size() > 0){
	      try {          
	        data = stream.toByteArray();
	      } catch (Exception e) {
	        System.out.println("Broken data received");           
	      }
	    }
	    	    
	    

	    //data要按下面的结果重新构造
	    if(data == null){
	    	return null;
	    }
	    
	    // The header is rebuilt with zeros in the skipped bytes.
	    byte[] rdata = new byte[msgLen+8];
	    //构造头
	    int index = 0;
	    // The frame is `msgLen + 8` bytes. For `msgLen` 300, the length bytes are 0x01 0x2C and
	    // the array holds 308 bytes.
	    rdata[index++] = (byte) 0x7C;
	    rdata[index++] = (byte) 0x89;
	    rdata[index++] = (byte) 0x00;
	    rdata[index++] = (byte) 0x00;
	    rdata[index++] = msgType;
	    rdata[index++] = msgDirection;
	    
	    
	    rdata[index++] = (byte)((msgLen>>8) & 0xFF);
	    rdata[index++]  = (byte)(msgLen & 0xFF);
	    //添加
	    System.arraycopy(data, 0, rdata, index, data.length);
	    
	    return rdata;
	  };
	  

	/**
	 * Closes socket streams
	 * @throws IOException
	 */
	public void close() throws IOException {
	
	    // Closes the input stream first, then the output stream.
	    _in.close();
	    _out.close();
	}
		

	
	
	/**
	 * `OK` means the write completed, `TIME_OUT` means the timer closed the stream, and
	 * `EXCEPTION` covers any other write failure.
	 */
	public enum WriteResult {
	  OK, EXCEPTION, TIME_OUT
	}
}
