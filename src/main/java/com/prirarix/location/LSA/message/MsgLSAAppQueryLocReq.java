/*
 * Converts an app's location query message between a byte array and fields: a MAC, a map id,
 * longitude, latitude, two inertial values and an optional Wi-Fi scan text. Decode takes the MAC
 * from the PDU header, reads the payload whose length the parent class reports, Base64-decodes it
 * when the PDU subcode marks it encoded, and parses the body only for the two request codes.
 * serialize does the reverse: it sets subcode, MAC and request ID on the parent's PDU and writes
 * its header. It then appends the payload, Base64-encoded when isEncode is set, and passes the
 * finished array to setDataLengthforSerialize.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.tools.DataChanger;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Logger;

public class MsgLSAAppQueryLocReq extends MsgLSA {
	private final Logger logger = Logger.getLogger(MsgLSAAppQueryLocReq.class.getName().toLowerCase());
	public static final byte DOWNFINGERREQ = 0x06;
	public static final byte LOCATIONREQ = 0x08;
	/**
	 * Stays DOWNFINGERREQ until Decode reads another code or a caller sets one, so a new message
	 * serializes as that request.
	 */
	private byte code_private = DOWNFINGERREQ;
	private byte subcode_private = 0x00;
	/**
	 * Sized to CommonSize.SIZE_MAC; Decode copies into this array in place, while setMumac swaps
	 * the reference.
	 */
	private byte[] mumac = new byte[CommonSize.SIZE_MAC];
	
	private int mapid;
	private double lon;
	private double lat;
	private double inertialx;
	private double inertialy;
	
	/**
	 * Null when the payload carries no scan text; serialize writes null as a zero length.
	 */
	private String WifiScanResultList;
	/**
	 * 构造函数
	 */
	public MsgLSAAppQueryLocReq(byte[] data,int offset) {
		// The PDU code is set after the parent constructor, so it overrides any code the parent
		// stored from the data.
		super(data, offset);
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_APP_QUERYREQ);
	}
	/**
	 * 函数内部已进行解码，结果存入以下私有变量中
	 */
	@Override
	public void Decode(byte[] data, int offset){
		// At least 24 bytes from offset are needed; shorter input leaves every field as it was.
		if (data.length<offset + 24){
			return;
		}
		//接收MuMAC
		System.arraycopy(data, offset + 8, mumac, 0, CommonSize.SIZE_MAC);
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(data);
			//跳过22字节PDU头部
			in.skip(offset + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			// A short read returns early, keeping earlier field values apart from the MAC.
			short length = getPayloadLengthforDecode(data, offset);
			byte[] payload = new byte[length]; 
			int ret = in.read(payload, 0, length);
			if (ret!=length){
				return;
			}
			//SubCode为0x80时，Payload经过Base64编码
			if (this.getPDUSubCode()==MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE){
				payload = Base64.decode(payload);
				this.setEncode(true);
			}
			
			code_private = payload[0];//Code
			subcode_private = payload[1];//SubCode
			
			// Other codes keep only code and subcode; the location fields keep their previous
			// values.
			if (code_private==DOWNFINGERREQ||code_private==LOCATIONREQ){
				byte[] mapidbyte = new byte[4];
				System.arraycopy(payload, 2, mapidbyte, 0, 4);
				mapid = DataChanger.bytesToInt(mapidbyte);
				//======lon,lat的解析========
				byte[] lonlatbyte = new byte[8];
				System.arraycopy(payload, 6, lonlatbyte, 0, 8);
				lon = DataChanger.bytesToDouble(lonlatbyte);
				
				System.arraycopy(payload, 14, lonlatbyte, 0, 8);
				lat = DataChanger.bytesToDouble(lonlatbyte);
				
				byte inertialxbyte[] = new byte[8];
				System.arraycopy(payload, 22, inertialxbyte, 0, 8);
				inertialx = DataChanger.bytesToDouble(inertialxbyte);
				
				byte inertialybyte[] = new byte[8];
				System.arraycopy(payload, 30, inertialybyte, 0, 8);
				inertialy = DataChanger.bytesToDouble(inertialybyte);
				byte[] wifiScanResultListlength = new byte[2];
				System.arraycopy(payload, 38, wifiScanResultListlength, 0, 2);
				int wifilength = DataChanger.bytesToShort(wifiScanResultListlength);
				// A zero or negative length gives null, so an empty string and null both decode as
				// null.
				if (wifilength>0){
					byte[] wifiScanresultlist = new byte[wifilength];
					System.arraycopy(payload, 40, wifiScanresultlist, 0, wifilength);
					// The text is read as UTF-8, as serialize writes it.
					WifiScanResultList = new String(wifiScanresultlist, "utf-8");
				}
				else{
					WifiScanResultList = null;
				}
			}
		}
		catch(Exception e){
			logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppQueryLocReq] Decode("+Arrays.toString(data)+") fail:"+e.toString());
			e.printStackTrace();
		} finally{
			if (in!=null){
				try{
					in.close();
				}catch(Exception ee){
					logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppQueryLocReq] "+ee.toString());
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
		byte[] serialResult = null;
		changedPdu = super.getPDU();
		// The subcode follows isEncode, so a decoded encoded message is re-sent encoded.
		if (this.isEncode()){
			super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE);
		}
		else{
			super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_NOENCODE);
		}
		super.setPDUMuMac(mumac);
		changedPdu.setRequestID(super.getRequestID());
		byte[] lsapdu = changedPdu.serialize();
		try {
			//+))))))计算Payload+)))))))))
			ByteArrayOutputStream outBuffer = new ByteArrayOutputStream(1472);
			out = new DataOutputStream(outBuffer);
			ByteArrayOutputStream outpBuffer = new ByteArrayOutputStream(8092);
			outp = new DataOutputStream(outpBuffer);
			//+))))))输出PDU头部22bytes+)))))))))
			out.write(lsapdu,0,MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			//+))))))计算PayLoad+)))))))))
			outp.writeByte(code_private);
			outp.writeByte(subcode_private);
			//=========写入lon,lat========
			outp.writeInt(mapid);
			outp.writeDouble(lon);
			outp.writeDouble(lat);
			outp.writeDouble(inertialx);
			outp.writeDouble(inertialy);
			// With no text the body is 40 bytes: 1+1 code bytes, 4 for mapid, 4x8 for doubles and
			// a 2-byte length.
			byte[] scanListBytes = WifiScanResultList == null ? new byte[0] : WifiScanResultList.getBytes("utf-8");
			outp.writeShort(scanListBytes.length);
			outp.write(scanListBytes);
			byte[] load = outpBuffer.toByteArray();
			
			// The whole body, code bytes included, is encoded, matching Decode, which decodes
			// before reading the code.
			if (this.isEncode()){
				load = Base64.encode(load);
			}
			out.write(load,0,load.length);
			serialResult = outBuffer.toByteArray();
			// Runs on the complete array, so the length it sees includes any Base64 growth.
			setDataLengthforSerialize(serialResult);
		} catch (Exception e) {
			logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppQueryLocReq] serialize() fail{"+e.toString()+"}");
			e.printStackTrace();
		}finally{
			if (out!=null){
				try {
					out.close();
				} catch (IOException e) {
					logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppQueryLocReq] "+e.toString());
					e.printStackTrace();
				}
			}
			if (outp!=null){
				try{
					outp.close();
				} catch (IOException e) {
					logger.log(java.util.logging.Level.WARNING, "[MsgLSAAppQueryLocReq] "+e.toString());
					e.printStackTrace();
				}
			}
		}
		// Null when an exception happens before the array is built.
		return serialResult;
	}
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
	public void setMumac(byte[] mumac) {
		this.mumac = mumac;
	}
	public int getMapid() {
		return mapid;
	}
	public void setMapid(int mapid) {
		this.mapid = mapid;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getInertialx() {
		return inertialx;
	}
	public void setInertialx(double inertialx) {
		this.inertialx = inertialx;
	}
	public double getInertialy() {
		return inertialy;
	}
	public void setInertialy(double inertialy) {
		this.inertialy = inertialy;
	}
	public String getWifiScanResultList() {
		return WifiScanResultList;
	}
	public void setWifiScanResultList(String wifiScanResultList) {
		WifiScanResultList = wifiScanResultList;
	}
}
