/*
 * Converts a two-byte finish response, a code and a subcode after the PDU header, between bytes
 * and fields. Decode reads the payload whose length the parent class reports, Base64-decoding it
 * when the PDU subcode marks it encoded. serialize writes the header of the parent's PDU with the
 * request ID set, then the two bytes, and gives null when the result exceeds one UDP datagram.
 */
package com.prirarix.location.LSA.message;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

public class MsgLSALsFinishResp extends MsgLSA{
	private final Logger logger = Logger.getLogger(MsgLSALsFinishResp.class.getName().toLowerCase());
	
	public static final byte FINISHRESP = 0x05;
	/**
	 * The default code lets a newly built response serialize as a finish response.
	 */
	private byte code_private = FINISHRESP;
	private byte subcode_private = 0x00;
	public MsgLSALsFinishResp(byte[] data,int offset) {
		super(data, offset);
		// The PDU code is set after the parent constructor, overriding any code taken from the
		// data.
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_LS_GATHERRESP);
	}
	@Override
	public void Decode(byte[] data, int offset){
		// 24 bytes is the 22-byte header plus code and subcode; shorter input leaves the fields
		// unchanged.
		if (data.length<offset + 24){
			return;
		}
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(data);
			//跳过22字节PDU头部
			in.skip(offset + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			short length = getPayloadLengthforDecode(data, offset);
			byte[] payload = new byte[length]; 
			int ret = in.read(payload, 0, length);
			// On a short read the fields keep their previous values.
			if (ret!=length){
				return;
			}
			//SubCode为0x80时，Payload经过Base64编码
			if (this.getPDUSubCode()==MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE){
				// After decoding, code and subcode are read from the decoded bytes.
				payload = Base64.decode(payload);
				this.setEncode(true);
			}
			
			code_private = payload[0];//Code
			subcode_private = payload[1];//SubCode
			
		}
		catch(Exception e){
			logger.log(java.util.logging.Level.WARNING, "[MsgLSALsFinishResp] Decode("+Arrays.toString(data)+") fail:"+e.toString());
			e.printStackTrace();
		} finally{
			if (in!=null){
				try{
					in.close();
				}catch(Exception ee){
					logger.log(java.util.logging.Level.WARNING, "[MsgLSALsFinishResp] "+ee.toString());
					ee.printStackTrace();
				}
			}
			
		}
	}
	@Override
	public byte[] serialize() {
		MsgLSAPDU changedPdu;
		DataOutputStream out = null;
		DataOutputStream outp = null;
		byte[] SerialResult = null;
		changedPdu = super.getPDU();
		// Unlike the query request, subcode and MAC are not set here, so the header keeps what the
		// PDU already holds.
		changedPdu.setRequestID(super.getRequestID());
		byte[] lsapdu = changedPdu.serialize();
		try {
			ByteArrayOutputStream outBuffer = new ByteArrayOutputStream(1472);
			out = new DataOutputStream(outBuffer);
			ByteArrayOutputStream outpBuffer = new ByteArrayOutputStream(1024);
			outp = new DataOutputStream(outpBuffer);
			out.write(lsapdu,0,MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			outp.writeByte(code_private);
			outp.writeByte(subcode_private);
			// The two bytes are written without Base64, whatever isEncode returns.
			byte[] Payload = outpBuffer.toByteArray();
			out.write(Payload,0,Payload.length);
			SerialResult = outBuffer.toByteArray();
			setDataLengthforSerialize(SerialResult);
			//超过单个UDP报文长度时不发送
			if (SerialResult.length>1472){
				return null;
			}
		}
		catch (Exception e) {
			logger.log(java.util.logging.Level.WARNING, "[MsgLSALsFinishResp] serialize() fail{"+e.toString()+"}");
			e.printStackTrace();
		}finally{
			if (outp!=null){
				try {
					outp.close();
				} catch (IOException e) {
					logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppFinishReq] "+e.toString());
					e.printStackTrace();
				}
			}
			if (out!=null){
				try {
					out.close();
				} 
				catch (IOException e) {
					logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppFinishReq] "+e.toString());
					e.printStackTrace();
				}
			}
		}
		// Null when an exception happens before the array is built.
		return SerialResult;
	}
}
