/*
 * Carries a finish request whose payload is two bytes, an inner code and subcode, with the unit
 * MAC in the header. Decode reads the MAC and payload from a received PDU, Base64-decoding the
 * payload when the subcode marks it as encoded; serialize writes the header with mumac followed by
 * the two bytes and sets the lengths.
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

public class MsgLSAAppFinishReq extends MsgLSA{
	private final Logger logger = Logger.getLogger(MsgLSAAppFinishReq.class.getName().toLowerCase());
	public final static byte FINISHREQ = 0x04;
	private byte code_private=FINISHREQ;
	private byte subcode_private=(byte)0x00;
	private byte[] mumac= new byte[CommonSize.SIZE_MAC];
	
	public MsgLSAAppFinishReq(byte[] It, int Start) {
		super(It, Start);
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_APP_GATHERREQ);
	}

	@Override
	public void Decode(byte[] PDBin, int i) {
		// At least 24 bytes from i are required, the 22 bytes before the payload plus the two
		// payload bytes; shorter input leaves all fields unchanged.
		if(PDBin.length < i + 24){
			return;
		}
		// The MAC, the payload and the payload length are all read relative to i.
		System.arraycopy(PDBin, i + 8, mumac, 0, CommonSize.SIZE_MAC);
		
		ByteArrayInputStream bai=null;
		try{
		
			bai =new ByteArrayInputStream(PDBin);
			bai.skip(i + 22L);
			
			// A declared length with the high bit set is negative here and fails at the array
			// allocation, which the catch logs.
			int length=getPayloadLengthforDecode(PDBin, i);
			
			byte[] mb=new byte[length];
			
			// A short read means the declared length exceeds the bytes present, so decoding stops
			// with code and subcode unchanged.
			int truelen=bai.read(mb, 0, length);
			
			if(truelen!=length) {
				return;
			}
			
			if(getPDUSubCode() == MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE){
				mb=Base64.decode(mb);
				setEncode(true);
			}
			
			// A payload shorter than two bytes fails here and is logged; the MAC copied above and
			// any code already read are kept.
			code_private=mb[0];
			subcode_private=mb[1];
		
		}catch(Exception e){
			logger.log(Level.WARNING, "[MsgLSAAppFinishReq] Decode("+ Arrays.toString(PDBin)+") fail:" +e.toString());
			e.printStackTrace();
		}finally{

			try {
				bai.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "[MsgLSAAppFinishReq] " + e.toString());
				e.printStackTrace();
			}
			try {
				bai.close();
			} catch (Exception e) {
				logger.log(Level.WARNING, "[MsgLSAAppFinishReq] " + e.toString());
				e.printStackTrace();
			}
		}
	}

	@Override
	public byte[] serialize() {
		MsgLSAPDU alcPDUOut = super.getPDU();
		
		// The MAC is copied into the PDU before its serialize so the header carries it.
		super.setPDUMuMac(mumac);
		alcPDUOut.setRequestID(super.getRequestID());
		
		byte[] tmpout =alcPDUOut.serialize();
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream(1472);
		DataOutputStream dout = new DataOutputStream(bao);
		
		ByteArrayOutputStream bao1 = new ByteArrayOutputStream(1024);
		DataOutputStream dout1 = new DataOutputStream(bao1);

		try {
			
			dout.write(tmpout, 0, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			
			dout1.writeByte(code_private);
			dout1.writeByte(subcode_private);

			
			byte[] tmpAttr=bao1.toByteArray();
			dout.write(tmpAttr, 0, tmpAttr.length);
			
			tmpout = bao.toByteArray();
			
			// Payload length becomes 2 and total length the array length minus 8.
			setDataLengthforSerialize(tmpout);
		} catch (Exception e) {
			logger.log(Level.WARNING, "[MsgLSAAppFinishReq] serialize() fail{"+e.toString()+"}");
			e.printStackTrace();
			return null;
		}finally{
			try {
				dout1.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, "[MsgLSAAppFinishReq] " + e.toString());
				e.printStackTrace();
			}
			try {
				dout.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, "[MsgLSAAppFinishReq] " + e.toString());
				e.printStackTrace();
			}
		}
		
		if (tmpout.length > 1472)
			return null;
		
		return tmpout;
	}
	
	/**************************  Getter and Setter Methods **************************/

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

	public byte[] getMumac() {
		return mumac;
	}

	/**
	 * Stores the caller's array itself, and serialize later copies SIZE_MAC bytes from it.
	 */
	public void setMumac(byte[] mumac) {
		this.mumac = mumac;
	}
}
