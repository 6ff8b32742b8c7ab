/*
 * Sends one local file to a TCP server: it connects, writes the file name with writeUTF, then
 * copies the file's bytes one by one and closes the stream. The server side reads the name with
 * readUTF, so the name and the content are split on the two-byte length prefix. Closing the output
 * is the end-of-file signal for the receiver.
 */
package com.prirarix.indoormap.algorithm;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class FileClient {
	public static void main(String[] args) {
		Socket socket = new Socket();
		FileInputStream fis = null;
		OutputStream out = null;
		String file_name ="apMacList.xml";
		try {
			/*
			 * 获取服务器IP，port连接服务器（参数 host port，缺省为下面的地址），
			 */
			String host = args.length > 0 ? args[0] : "172.24.128.122";
			// The default port 12345 matches the port FileServer listens on; a non-numeric
			// argument throws NumberFormatException, which the IOException handler does not catch.
			int port = args.length > 1 ? Integer.parseInt(args[1]) : 12345;
			// The last argument is the connect timeout in milliseconds.
			socket.connect(new InetSocketAddress(host,port),54321);
			out = socket.getOutputStream();
			/*
			 * 然后写入文件名（带长度，服务端据此分开文件名和内容）
			 */
			System.out.println("将文件名:"+file_name+"传输过去");
			new DataOutputStream(out).writeUTF(file_name);
			/*
			 * 接着再写入文件内容
			 */
			System.out.println("开始传输文件");
			fis = new FileInputStream(file_name);
			int temp = 0;
			// Copies one byte per call until read returns -1 at end of file.
			while (-1!=(temp=fis.read())) {
				out.write(temp);
			}
			System.out.println("文件传输结束");
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (fis!=null) {
					fis.close();
				}
				if (out!=null) {
					// The server stops reading only when its read returns -1, which happens once
					// this stream is closed.
					out.close();
				}							
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
