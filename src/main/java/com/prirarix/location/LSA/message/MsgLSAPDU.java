/*
 * Holds the header that starts every LSA datagram and converts it between bytes and fields. Fields
 * are read and written big-endian in declaration order: an 8-byte fixed part (magic, code,
 * length), a MAC of CommonSize.SIZE_MAC bytes, then the inner header magic, request ID, one-byte
 * code and subcode, and the payload length. MsgLSAParse and MsgLSAProcess pick message classes and
 * handlers from the code constants below.
 */
package com.prirarix.location.LSA.message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSAPDU {
    
	private final Logger logger = Logger.getLogger(MsgLSAPDU.class.getName().toLowerCase());
	
	// MsgLSA Header
	public int 		HeaderFixed = MSGLSA_PDU_HEAD_MAGIC_FIXED;
	public short	CodeFixed = MSGLSA_PDU_HEAD_CODE_FIXED;
	public short	LengthFixed = 0;
	/**
	 * setMuMac may store an array of another length, and serialize then writes that array whole.
	 */
	public byte[]	MuMac = new byte[CommonSize.SIZE_MAC];
	
	// MsgLSA PDU
	public short	Header;
	public short	RequestID;
	public byte		Code;
	public byte		SubCode;
	public short	DataLength;	
	
	/**
	 * The buffer must hold at least offset plus 16 bytes plus the MAC length, or an
	 * ArrayIndexOutOfBoundsException is thrown. Each high byte is shifted and then masked with
	 * 0xff00 to drop sign extension: bytes 0x90 0x14 give 0x9000 | 0x14 = 0x9014, stored as the
	 * short -28652, which equals MSGLSA_PDU_HEAD_CODE_FIXED.
	 */
	public MsgLSAPDU(byte[] buf, int offset) {
		this.HeaderFixed = ((buf[offset++]&0xff)<<24) | ((buf[offset++]&0xff)<<16)| ((buf[offset++]&0xff)<< 8)| (buf[offset++]&0xff)<<0;
		this.CodeFixed = (short)(((buf[offset++]<<8)&0xff00) | (buf[offset++]&0xff));
		this.LengthFixed = (short)(((buf[offset++]<<8)&0xff00)| (buf[offset++]&0xff));
		System.arraycopy(buf, offset, this.MuMac, 0, this.MuMac.length);
		offset += this.MuMac.length;
		this.Header = (short)(((buf[offset++]<<8)&0xff00)| (buf[offset++]&0xff));
		this.RequestID = (short)(((buf[offset++]<<8)&0xff00)| (buf[offset++]&0xff));
		this.Code = buf[offset++];
		this.SubCode = buf[offset++];
		this.DataLength = (short)(((buf[offset++]<<8)&0xff00)| (buf[offset++]&0xff));
	}
	
	/**
	 * Writes the same layout the constructor reads, but the two fixed values and the inner header
	 * magic come from the constants rather than the parsed fields, so a PDU read with another
	 * CodeFixed is written out with MSGLSA_PDU_HEAD_CODE_FIXED. Returns null after logging if the
	 * stream throws IOException.
	 */
	public byte[] serialize() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1500);
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeInt(MSGLSA_PDU_HEAD_MAGIC_FIXED);
			dos.writeShort(MSGLSA_PDU_HEAD_CODE_FIXED);
			dos.writeShort(this.LengthFixed);
			
			dos.write(this.MuMac);
			dos.writeShort(MSGLSA_PDU_HEAD_MAGIC);
			dos.writeShort(this.RequestID);
			dos.writeByte(this.Code);
			dos.writeByte(this.SubCode);
			dos.writeShort(this.DataLength);
			
			byte[] data = baos.toByteArray();		
			dos.close();
			baos.close();
			
			return data;
		}catch (IOException ex) {
			this.logger.log(Level.WARNING, "[MsgLSA] PDU serialize error{"+ex.toString()+"}");
		}
		return null;
	}
	
	public short getDataLength() {
		return this.DataLength;
	}
	
	public short getRequestID() {
		return this.RequestID;
	}
	
	public void setRequestID(short RequestID) {
		this.RequestID = RequestID;
	}
	
	public byte[] getMuMac() {
		return this.MuMac;
	}
	
	public void setMuMac(byte[] muMac) {
		this.MuMac = muMac;
	}
		
	// MsgLSAPDU LS Code
	public static final byte MSGLSA_PDU_LS_GATHERRESP =  (byte)0x60;  // ls-gather resp
	/**
	 * Response codes reach the application-side API through MsgLSAProcess, while the request codes
	 * below reach the location-server API.
	 */
	public static final byte MSGLSA_PDU_LS_QUERYRESP =   (byte)0x70;  // ls-query resp
	public static final byte MSGLSA_PDU_LS_CODE_FLOORLOC =  (byte)0x51;  // ls-floor loc resp
	public static final byte MSGLSA_PDU_LS_CODE_MNGMU =   (byte)0x50;  // ls-mng mu resp
	
	// MsgLSAPDU APP Code
	public static final byte MSGLSA_PDU_APP_GATHERREQ   = (byte)0x10;  // app-gather req
	public static final byte MSGLSA_PDU_APP_QUERYREQ =    (byte)0x20;  // app-query req
	public static final byte MSGLSA_PDU_APP_CODE_FLOORLOC = (byte)0x31;  // app-floor loc req
	public static final byte MSGLSA_PDU_APP_CODE_MNGMU =  (byte)0x30;  // app-mng mu req

	// MsgLSAPDU SubCode
	public static final byte MSGLSA_PDU_SUBCODE_ENCODE = (byte)0x80;
	public static final byte MSGLSA_PDU_SUBCODE_NOENCODE = (byte)0x00;

    // MsgLSAPDU Header Length
	public static final short MSGLSA_PDU_HEAD_LENGTH        = 22;
	/**
	 * MsgLSAParse uses the header length as the minimum datagram size, as the offset where the
	 * payload starts, and as the end of the two bytes it reads as the payload length.
	 */
	public static final short PDU_HEAD_SIZE = MSGLSA_PDU_HEAD_LENGTH;
    public static final short MSGLSA_PDU_HEAD_LENGTH_FIXED  = 8;
    public static final short MSGLSA_PDU_HEAD_MAGIC         = (short)0x7C8A;
    public static final int MSGLSA_PDU_HEAD_MAGIC_FIXED   = 0x7C890000;    
    public static final short MSGLSA_PDU_HEAD_CODE_FIXED    = (short)0x9014;

}
