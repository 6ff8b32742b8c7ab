/*
 * Holds a message body made of a code byte, a subcode byte and a 32-bit count, and converts it to
 * and from the bytes that follow the PDU header kept by MsgLSA. Decode reads the payload after the
 * header, Base64-decoding it first when the PDU subcode asks for it, and then fills the three
 * fields. serialize writes the header and then the same fields in the same order, so the two
 * methods must stay in step. The fields start as GATHERRESP, zero and zero until Decode or the
 * setters change them.
 */
package com.prirarix.location.LSA.message;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSALsGatherResp extends MsgLSA{
	private final Logger logger = Logger.getLogger(MsgLSALsGatherResp.class.getName().toLowerCase());
	
	/**
	 * Decode reads count only when this byte equals GATHERRESP; otherwise count keeps its previous
	 * value.
	 */
	private byte code_private = GATHERRESP;
	public  static final byte GATHERRESP = (byte)0x03;
	
	
	private byte subcode_private = 0x00;
	
	private int count = 0;
	
	public MsgLSALsGatherResp(byte[] data, int offset) {
		super(data, offset);
		// Runs after the superclass constructor, so this PDU code replaces any code set there.
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_LS_GATHERRESP);
	}
	
	public void Decode(byte[] data, int offset) {
		// Too short to hold the header plus the code and subcode bytes, so every field is left
		// unchanged.
		if(data.length < offset + 24){
			return;
		}
		ByteArrayInputStream inByte = null;
		try { 
			inByte = new ByteArrayInputStream(data);		
			// skip the 22-byte PDU header
			inByte.skip(offset + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			// Taken from the header by the superclass; a negative value throws when the array is
			// created, and the handler below logs it.
			short payloadlen=getPayloadLengthforDecode(data,offset);
			byte[] targetArray = new byte[payloadlen];  
			    
			// A short read means the buffer holds fewer bytes than the header claims, so nothing
			// is decoded and the fields keep their values.
			if(inByte.read(targetArray,0,payloadlen)!= payloadlen) 
				;
			else {
				// sub code 0x80 marks a Base64 encoded payload
				if(this.getPDUSubCode() == MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE){
					// Decoding replaces the buffer, so the indices below point into the decoded
					// bytes, not the raw ones.
					targetArray = Base64.decode(targetArray);
					this.setEncode(true);
				}
				
				code_private = targetArray[0];
				subcode_private = targetArray[1];
				// count is big-endian, matching writeInt in serialize; for example, bytes 00 00 01
				// 02 give 258. A payload shorter than six bytes throws here and is logged, after
				// code and subcode were already overwritten.
				if(code_private == GATHERRESP)
					count =((targetArray[2]&0xff)<<24)|((targetArray[3]&0xff)<<16)|((targetArray[4]&0xff)<<8)|(targetArray[5]&0xff);
					
			}
		} catch (Exception e) {
			logger.log(Level.WARNING,"[MsgLSALsGatherResp] Decode(" + 
					Arrays.toString(data)+ ") fail:" + e.toString());
			e.printStackTrace();
			
		} finally {
			try {
				if(inByte != null)
					inByte.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "[MsgLSALsGatherResp] " +e.toString());
				e.printStackTrace();
			}
			try	{
				if(inByte != null)
					inByte.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "[MsgLSALsGatherResp] " +e.toString());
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
			tmpData.writeByte(subcode_private);
			// The payload is always six bytes: code, subcode, then count as four big-endian bytes.
			tmpData.writeInt(count);
			
			byte[] payloaddata = tmpbyte.toByteArray();
			tmpout.write(payloaddata,0,payloaddata.length);
			
			payload = out.toByteArray();
			this.setDataLengthforSerialize(payload);
			// The length is recorded before this check; a message larger than 1472 bytes returns
			// null instead of the bytes.
			if (payload.length > 1472) {
				return null;
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, "[MsgLSALsGatherResp] serialize() fail{" + e.toString()+"}");
			e.printStackTrace();
		} finally {
			try {
				if(tmpData != null)
					tmpData.close();
			} catch (IOException ex) {
				logger.log(Level.WARNING, "[MsgLSALsGatherResp] " +ex.toString());
				ex.printStackTrace();
			}
			try	{
				if(tmpout != null)
					tmpout.close();
			} catch (IOException ex) {
				logger.log(Level.WARNING, "[MsgLSALsGatherResp] " +ex.toString());
				ex.printStackTrace();
			}
			
		}
		// Stays null if any write above threw.
		return payload;
	}//end Serialize method
	
	public byte getCode_private() {
		return code_private;
	}

	public void setCode_private(byte code_private) {
		this.code_private = code_private;
	}

	public byte getSubcode_private() {
		return subcode_private;
	}

	public void setSubcode_private(byte subcode_private) {
		this.subcode_private = subcode_private;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
