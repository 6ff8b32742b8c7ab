/*
 * Base for LSA messages: the constructor parses a MsgLSAPDU header from a byte array at a start
 * offset, and the accessors read and write its MAC, code, subcode, length and request ID. It also
 * carries the peer address, port and owning LSAoo. Subclasses decode their payload, and serialize
 * a header from the PDU followed by their payload before calling setDataLengthforSerialize.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.LSAoo;

public abstract class MsgLSA {
	
	protected static final int LS_MAX_UDP_BUF = LSAoo._MC_MAX_MTU;

	private MsgLSAPDU PDU;

	private LSAoo server = null;
	private byte[] IP;
	private int PORT;
	private int PktLength;
	private boolean encode;

	
	private int srcPos;
	
	public byte[] getIP() {
		return IP;
	}
	public void setIP(byte[] iP) {
		// Reallocates only when the length differs, then copies, so the caller's array is never
		// kept.
		if (IP == null || IP.length != iP.length) {
			IP = new byte[iP.length];
		}
		System.arraycopy(iP, 0, IP, 0, iP.length);
	}
	public int getPORT() {
		return PORT;
	}
	public void setPORT(int pORT) {
		PORT = pORT;
	}
	public int getPktLength() {
		return PktLength;
	}
	public void setPktLength(int pktLength) {
		PktLength = pktLength;
	}
	
	public MsgLSA(byte[] PDUBin, int Start) {
		PDU = new MsgLSAPDU(PDUBin, Start);
		srcPos = Start;
		encode=false;
	}

	//payload length in header for decoding
	public short getPayloadLengthforDecode(byte[] PDBin, int Start) {
		
		// Big-endian 16-bit value at Start+20; the cast to short makes values of 0x8000 and above
		// negative. Bytes 0x01, 0x2C give 300.
		return (short) (((short) ((PDBin[Start + 20] << 8))
				| ((short) (PDBin[Start + 21] & 0xff))));

	}	
	
	//total length for serialization
	public void setDataLengthforSerialize(byte[] PDUBin) {
		//payload length in header
		int payloadlength=PDUBin.length - MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH;
		PDUBin[20] = (byte) ((payloadlength >> 8) & 0xff);
		PDUBin[21] = (byte) (payloadlength & 0xff);
		//total packet length
		int totallength=PDUBin.length - 8;
		// Offsets are absolute, so the array must begin with the header; for a 100-byte array
		// bytes 6 and 7 become 0x00, 0x5C, that is 92.
		PDUBin[6] = (byte) ((totallength >> 8) & 0xff);
		PDUBin[7] = (byte) (totallength & 0xff);
	}

	public byte[] getPDUMuMac() {

		return PDU.MuMac;
	}

	public void setPDUMuMac(byte[] MuMac) {

		// Copies exactly SIZE_MAC bytes, so MuMac must be at least that long.
		System.arraycopy(MuMac, 0, PDU.MuMac, 0, CommonSize.SIZE_MAC);
	}

	public byte getPDUCode() {

		return PDU.Code;
	}
	
	public void setPDUCode(byte Code) {

		PDU.Code= Code;
	}

	public void setPDUSubCode(byte SubCode) {

		PDU.SubCode= SubCode;
	}

	public byte getPDUSubCode() {

		return PDU.SubCode;
	}
	
	public void setPDULength(short DataLength) {

		PDU.DataLength=DataLength;
	}

	public MsgLSAPDU getPDU() {
		return this.PDU;
	}
	
	public short getRequestID() {

		return PDU.RequestID;
	}
	
	public void setRequestID(short RequestID) {

		PDU.RequestID = RequestID;
	}
	
	public int getSrcPos() {
		return srcPos;
	}
	
	public LSAoo getLoo() {
		return server;
	}

	public void setLoo(LSAoo loo) {
		this.server = loo;
	}
	
	public boolean isEncode() {
		return encode;
	}
	public void setEncode(boolean encode) {
		this.encode = encode;
	}
	
	public abstract byte[] serialize();
	
	public abstract void Decode(byte[] PDBin, int Start);
	
}
