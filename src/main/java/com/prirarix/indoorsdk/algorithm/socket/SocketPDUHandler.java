package com.prirarix.indoorsdk.algorithm.socket;

public interface SocketPDUHandler {
	/**
	 * 创建发送的数据包
	 * @param jsonReq json形式的参数
	 * @return
	 */
	public byte[] createSendingData(String jsonReq);
	/**
	 * 创建发送的数据包
	 * @param data
	 * @return
	 */
	public byte[] createSendingData(byte[] data);
	/**
	 * 解码接收到的数据报
	 * @param data
	 * @return
	 */
	public String decodeDatagram(byte[] data);
	
}
