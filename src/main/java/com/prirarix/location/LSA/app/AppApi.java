/*
 * Base for the callbacks that turn decoded LSA messages into reply messages. It keeps the
 * SocketApp and Properties given at construction, and subclasses such as DefAppApi implement the
 * four hooks.
 */
package com.prirarix.location.LSA.app;

import com.prirarix.location.LSA.message.MsgLSA;
import com.prirarix.location.LSA.message.MsgLSAAck;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocResp;
import com.prirarix.location.LSA.message.MsgLSALsMngMU;

import java.util.Properties;

public abstract class AppApi {
	private Properties props;
	private SocketApp sockapp;

	public Properties getProps() {
		return props;
	}

	public void setProps(Properties props) {
		this.props = props;
	}

	public AppApi(SocketApp sockapp, Properties props) {
		this.sockapp = sockapp;
		setProps(props);
	}

	public SocketApp getSockapp() {
		return sockapp;
	}

	public abstract MsgLSAAck CallBackHookProcessOfLSMngMU(MsgLSALsMngMU msgLSAMngMU);

	/**
	 * The byte selects which reply is built, and DefAppApi returns null for any value it does not
	 * list.
	 */
	public abstract MsgLSA CallBackHookProcessOfLSGatherResp(MsgLSA msgLSAdata, byte codePrivate);

	public abstract MsgLSA CallBackHookProcessOfLSQueryResp(MsgLSA msgLSAdata, byte codePrivate);

	public abstract MsgLSAAck CallBackHookProcessOfLSFloorLocResp(MsgLSAAppMngFloorLocResp msgLSAMngFloorLocResp);
}
