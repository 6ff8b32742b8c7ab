/*
 * Decodes and encodes an application gather request carried in an LSA message: the terminal MAC
 * from the header, plus a payload of service code, sub-code, map ID and an x/y position. Decode
 * gets the payload length and request ID through the MsgLSA base class, Base64-decodes the payload
 * when the PDU sub-code marks it encoded, and then fills the fields. serialize pushes the request
 * ID and MAC into the base PDU, writes its header, and appends the payload. Fields that decoding
 * does not reach keep their initial values.
 */
package com.prirarix.location.LSA.message;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSAAppGatherReq extends MsgLSA{
	public final static byte GATHERREQ = 0x02;
	private final Logger logger = Logger.getLogger(MsgLSAAppGatherReq.class.getName().toLowerCase());
	private byte code_private = GATHERREQ;//服务码
	private byte subcode_private = 0x00;//子服务码	
	private byte[] mumac = new byte[CommonSize.SIZE_MAC];
	/**
	 * Set only from the base class request ID in Decode; serialize takes the ID from
	 * getRequestID() instead, so setReqid does not change the output.
	 */
	private short reqid = 0;
	/**
	 * The -1 defaults for mapid, locx and locy remain when the payload is not decoded or its
	 * service code is not GATHERREQ.
	 */
	private int mapid = -1;//地图ID
	private float locx = -1.0f;//x坐标
	private float locy = -1.0f;//y坐标		
	
	public MsgLSAAppGatherReq(byte[] srcData,int mulIdx) {//srcData是从报文里面取过来的
		super(srcData,mulIdx);
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_APP_GATHERREQ);
	}

	@Override
	public void Decode(byte[] srcData,int muladdridx){					
		//srcData[8]~srcData[13]为终端mac地址
		if(srcData.length < muladdridx + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH + 2){//header部分
			return;
		}
		// Bytes 8 to 13 from the message start hold the terminal MAC; they are copied even if the
		// payload read below fails.
		System.arraycopy(srcData, muladdridx + 8, mumac, 0, CommonSize.SIZE_MAC);//copy muc mac
		InputStream parsein = null;
		ByteArrayInputStream bais = null;
		try{
			bais = new ByteArrayInputStream(srcData);
			parsein = bais;
			//跳过MsgLSAPDU部分
			parsein.skip(muladdridx + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			short payloadLength = getPayloadLengthforDecode(srcData,muladdridx);//本报文消息体的长度
			// A negative payload length throws here and is logged in the catch block.
			byte[] tmpData = new byte[payloadLength];
			int data_size = parsein.read(tmpData, 0, payloadLength);
			if(data_size != payloadLength){
				return;
			}
			// Base64 yields about three bytes for every four, so the index reads below depend on
			// the decoded size, not payloadLength.
			if(getPDUSubCode() == MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE){//编码
				tmpData = Base64.decode(tmpData) ;
				setEncode(true);
			}
			
			this.reqid = super.getRequestID();
			this.code_private = tmpData[0];
			this.subcode_private = tmpData[1];	

			if(this.code_private == GATHERREQ){
				// Big-endian: bytes 00 00 01 02 give 0x00000102 = 258; the &0xff masks stop a byte
				// such as 0x80 from being sign-extended into the upper bits.
				mapid = (tmpData[2]&0xff)<<24 | (tmpData[3]&0xff)<<16 | (tmpData[4]&0xff)<<8|(tmpData[5]&0xff);
				// The four bytes are an IEEE 754 bit pattern, so 3F 80 00 00 gives 1.0f.
				locx = Float.intBitsToFloat((tmpData[6]&0xff)<<24 | (tmpData[7]&0xff)<<16 | (tmpData[8]&0xff)<<8|(tmpData[9]&0xff));
				locy = Float.intBitsToFloat((tmpData[10]&0xff)<<24 | (tmpData[11]&0xff)<<16 | (tmpData[12]&0xff)<<8|(tmpData[13]&0xff));
			}
		}catch(Exception e){
			logger.log(Level.WARNING, "[MsgLSAAppGatherReq] Decode("+Arrays.toString(srcData)+") fail:"+e.toString());
			e.printStackTrace();
		}finally{				
			if(parsein != null)
			try{
				parsein.close();
			}catch(Exception e){
				logger.log(Level.WARNING, "[MsgLSAAppGatherReq] "+e.toString());
				e.printStackTrace();
			}
			if(bais != null)
			try{
				bais.close();
			}catch(Exception e){
				logger.log(Level.WARNING, "[MsgLSAAppGatherReq] "+e.toString());
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public byte[] serialize() {				
		// The request ID and MAC go into the PDU before pdu.serialize(), so the header bytes carry
		// them.
		MsgLSAPDU pdu = super.getPDU();//拿到头部的信息		
		pdu.setRequestID(this.getRequestID());
		super.setPDUMuMac(this.mumac);
		byte[] headerData = pdu.serialize();
		// 1472 is the largest UDP payload in a 1500-byte Ethernet frame: 1500 minus 20 IPv4 header
		// bytes minus 8 UDP header bytes.
		final int MAX_UDP_PACKAGE_LENGTH = 1472;//报文最大长度
		ByteArrayOutputStream boas = null;
		DataOutputStream out = null;
		ByteArrayOutputStream boas2 = null;
		DataOutputStream payloadstream = null;
		byte[] finalData = null;
		try{
			boas = new ByteArrayOutputStream(MAX_UDP_PACKAGE_LENGTH);
			out = new DataOutputStream(boas); 		
			boas2 = new ByteArrayOutputStream(1024);
			payloadstream = new DataOutputStream(boas2);
			//PDU part		
			//Header字段
			out.write(headerData , 0 , MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			//Payload部分
			payloadstream.writeByte(code_private);
			payloadstream.writeByte(subcode_private);
			payloadstream.writeInt(mapid);	
			payloadstream.writeFloat(locx);
			payloadstream.writeFloat(locy);
			byte[] payloadByte = boas2.toByteArray();		
			out.write(payloadByte , 0 , payloadByte.length);
			
			finalData = boas.toByteArray();
			
			this.setDataLengthforSerialize(finalData);
			
			// With a fixed 14-byte payload, whether null is returned depends only on the header
			// length.
			if(finalData.length > MAX_UDP_PACKAGE_LENGTH){
				return null;
			}else{
				return finalData;
			}
		}catch(Exception ex){
			logger.log(Level.WARNING, "[MsgLSAAppGatherReq] serialize() fail{"+ex.toString()+"}");
			ex.printStackTrace();
			// finalData is still null if the failure came before toByteArray, so callers can also
			// get null here.
			return finalData;
		}finally{
			if(payloadstream!=null) try{payloadstream.close();}catch (IOException e){e.printStackTrace();}
			if(out!=null) try{out.close();}catch (IOException e){e.printStackTrace();}
		}	
	}
	public byte getCode_private() {
		return code_private;
	}

	public void setCode_private(byte code_private) {
		this.code_private = code_private;
	}

	public short getReqid() {
		return reqid;
	}

	public void setReqid(short reqid) {
		this.reqid = reqid;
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

	public void setMumac(byte[] mumac) {
		this.mumac = mumac;
	}
	
	public int getMapid() {
		return mapid;
	}
	public void setMapid(int mapid) {
		this.mapid = mapid;
	}	
	public float getLocx() {
		return locx;
	}
	public void setLocx(float locx) {
		this.locx = locx;
	}
	public float getLocy() {
		return locy;
	}
	public void setLocy(float locy) {
		this.locy = locy;
	}

}
