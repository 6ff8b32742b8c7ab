/*
 * Abstract base for the server-side application handler: it keeps the SocketLocServer and a
 * Properties set, and subclasses supply one hook per kind of application request. Each hook takes
 * a decoded request message and returns the reply message, except the unknown-packet hook, which
 * works on the raw datagram and returns raw bytes.
 */
package com.prirarix.location.LSA.ls;

import com.prirarix.location.LSA.message.MsgLSA;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocReq;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocResp;
import com.prirarix.location.LSA.message.MsgLSAAppMngMU;
import com.prirarix.location.LSA.message.MsgLSALsMngMU;

import java.net.DatagramPacket;
import java.util.Properties;

public abstract class LocServerApi {

	private SocketLocServer sockls;
	private Properties props;
	public Properties getProps() {
		return props;
	}
	public void setProps(Properties props) {
		this.props = props;
	}
	protected SocketLocServer getSockls() {
		return sockls;
	}
	
	/**
	 * Protected so only subclasses build it; the socket server is fixed here, while the properties
	 * can later be replaced through setProps.
	 */
	protected LocServerApi(SocketLocServer sockls,Properties props){
		this.sockls=sockls;
		setProps(props);
	}
	
	public abstract MsgLSA HookProcessOfAppGatherReq(MsgLSA reqLsa, byte subCode);	
	public abstract MsgLSA HookProcessOfAppQueryReq(MsgLSA reqLsa, byte subCode);
	
	public abstract byte[] HookProcessUnknownPacketfromAPP(
			DatagramPacket packet);
	
	public abstract MsgLSAAppMngFloorLocResp HookProcessOfLSfromAPPFloorLocReq(MsgLSAAppMngFloorLocReq msgLSAAppMngFloorLocReq);
	
	public abstract MsgLSALsMngMU HookProcessOfLSfromAPPMngMU(MsgLSAAppMngMU msgLSAppMngMuReq);
	
}
