/*
 * Contract between a socket client and the code that parses replies and posts messages to a UI
 * handler.
 */
package com.prirarix.indoorsdk.algorithm.socket;

import android.os.Handler;

public interface SocketCallBack {

	public boolean handleRecvData(String msg);
	public void sendMsg2UI(int typ, Object obj, Handler handler) ;
}
