/*
 * Abstract transport built over a SocketApp and Properties: subclasses open it, send sized data to
 * an address, query with a timeout, and close it.
 */
package com.prirarix.location.LSA.app;

import java.util.Properties;

abstract class Client {
	private SocketApp sockapp;
	private Properties props;

	public Properties getProps() {
		return props;
	}

	public SocketApp getSockapp() {
		return sockapp;
	}

	public Client(SocketApp sockapp, Properties props) {
		this.sockapp = sockapp;
		this.props = props;
	}

	public abstract boolean open();

	public abstract boolean send(byte[] addr, byte[] data, int size);

	public abstract byte[] query(byte[] msg, int timeout);

	public abstract boolean close();

}
