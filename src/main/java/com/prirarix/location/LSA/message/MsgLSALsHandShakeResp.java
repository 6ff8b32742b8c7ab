/*
 * Holds a message body of two bytes, a code and a subcode, and converts it to and from the bytes
 * that follow the PDU header kept by MsgLSA. Decode copies the first two payload bytes into the
 * fields, and serialize writes the header and then those same two bytes, so both methods share one
 * two-byte layout. Unlike the gather response, there is no Base64 step and no count.
 */
package com.prirarix.location.LSA.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSALsHandShakeResp extends MsgLSA{
	private final Logger logger = Logger.getLogger(MsgLSALsHandShakeResp.class.getName().toLowerCase());
	
	private byte code_private = HANDSHAKERESP;
	public  static final byte HANDSHAKERESP = (byte)0x01;
	
	private byte subcode_private = CONNECTED;
	public  static final byte CONNECTED = (byte)0x01;
	
	
	
	public MsgLSALsHandShakeResp(byte[] data, int offset) {
		super(data, offset);
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_LS_GATHERRESP);
		
	}
	
	public void Decode(byte[] data, int offset) {
		
		
		// Too short for the header plus the two body bytes, so both fields keep their values.
		if(data.length < offset + 24){
			return;
		}
		ByteArrayInputStream inByte = null;
		try { 
			inByte = new ByteArrayInputStream(data);		
			// skip the 22-byte PDU header
			inByte.skip(offset + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			short payloadlen=getPayloadLengthforDecode(data,offset);
			byte[] targetArray = new byte[payloadlen];  
			    
			// If fewer bytes arrive than the header's length, both fields stay as they were.
			if(inByte.read(targetArray,0,payloadlen)!= payloadlen) 
				;
			else {
				// Any bytes past the second are ignored; a shorter payload throws and is logged,
				// possibly after code has already been set.
				code_private = targetArray[0];
				subcode_private = targetArray[1];
				
			}
		} catch (Exception e) {
			logger.log(Level.WARNING,"[MsgLSALsHandShakeResp] Decode(" + 
						Arrays.toString(data)+ ") fail:" + e.toString());
			e.printStackTrace();
			
		} finally {
			try {
				if(inByte != null)
					inByte.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "[MsgLSALsHandShakeResp] " +e.toString());
				e.printStackTrace();
			}
			try	{
				if(inByte != null)
					inByte.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "[MsgLSALsHandShakeResp] " +e.toString());
				e.printStackTrace();
				}
			
		}
		

	}//end Decode method
	
	public byte[] serialize() {
		MsgLSAPDU pdu = super.getPDU();
		pdu.setRequestID(super.getRequestID());
		byte[] header = pdu.serialize();
		ByteArrayOutputStream out = null;
		DataOutputStream tmpout = null; 
		DataOutputStream tmpData = null;
		byte[] payload = null;
		
		try {
			out = new ByteArrayOutputStream(1472);
			tmpout = new DataOutputStream(out);
			
			ByteArrayOutputStream tmpbyte = new ByteArrayOutputStream(1024);
			
			tmpData = new DataOutputStream(tmpbyte);
			tmpout.write(header, 0, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			tmpData.writeByte(code_private);
			// The body is exactly these two bytes.
			tmpData.writeByte(subcode_private);
			
			byte[] payloaddata = tmpbyte.toByteArray();
			tmpout.write(payloaddata,0,payloaddata.length);
			
			payload = out.toByteArray();
			this.setDataLengthforSerialize(payload);
			// The length is recorded first; anything over 1472 bytes returns null.
			if (payload.length > 1472) {
				return null;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "[MsgLSALsHandShakeResp] serialize() fail{" + e.toString()+"}");
			e.printStackTrace();
		} finally {
			try {
				if(tmpData != null)
					tmpData.close();
			} catch (IOException ex) {
				logger.log(Level.WARNING, "[MsgLSALsHandShakeResp] " +ex.toString());
				ex.printStackTrace();
			}
			try	{
				if(tmpout != null)
					tmpout.close();
			} catch (IOException ex) {
				logger.log(Level.WARNING, "[MsgLSALsHandShakeResp] " +ex.toString());
				ex.printStackTrace();
				}
			
		}
		// Null if any write above threw.
		return payload;
	}//end Serialize method
	
}
