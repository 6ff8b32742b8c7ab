/*
 * Builds an acknowledgement from the stored PDU header followed by optional raw bytes set through
 * update, then patches both length fields.
 */
package com.prirarix.location.LSA.message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSAAck extends MsgLSA{
	
	private final Logger logger = Logger.getLogger(MsgLSAAck.class
			.getName().toLowerCase());
	
	byte[] data=null;

	public MsgLSAAck(byte[] bin, int srcPos) {
		super(bin, srcPos);
	}

	@Override
	public byte[] serialize() {
		MsgLSAPDU PDUOut = super.getPDU();

		PDUOut.setRequestID(super.getRequestID());
		byte[] tmpout = PDUOut.serialize();

		ByteArrayOutputStream bao = new ByteArrayOutputStream(1472);
		DataOutputStream dout = new DataOutputStream(bao);
		try {
			dout.write(tmpout, 0, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			if(data !=null )dout.write(data);

			tmpout = bao.toByteArray();
		setDataLengthforSerialize(tmpout);
		dout.close();
		bao.close();
		} catch (Exception e) {
			logger.log(Level.WARNING, "[MsgLSA ACK] serialize() fail{"+e.toString()+"}");
			e.printStackTrace();
			return null;
		}

		// Data longer than 1472 bytes yields null even though the bytes were already assembled.
		if (data != null && data.length > 1472)
			return null;

		return tmpout;
	}

	// 'update' logically means it needs to clone ... well
	public void update(byte[] data) {
		this.data=data;
		
	}

	/**
	 * Empty, so an ack built from bytes keeps only what the MsgLSA constructor parsed.
	 */
	@Override
	public void Decode(byte[] PDBin, int Start) {
		
	}


}
