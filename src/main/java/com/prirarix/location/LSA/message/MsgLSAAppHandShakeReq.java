/*
 * Decodes and encodes an application handshake request in an LSA message: the terminal MAC from
 * the header and a payload of service code, sub-code and map ID. Decode takes the MAC from fixed
 * header offsets, gets the payload length through the base class, and Base64-decodes the payload
 * when the PDU sub-code says so, recording that with setEncode(true). serialize reads that encode
 * flag to choose the PDU sub-code and whether to Base64 the payload. As a result, a decoded
 * message serializes back in the same form.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.tools.DataChanger;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSAAppHandShakeReq extends MsgLSA {
	public final static byte HANDSHAKEREQ = 0x00;
	private final Logger logger = Logger.getLogger(MsgLSAAppHandShakeReq.class.getName().toLowerCase());
	private byte code_private = HANDSHAKEREQ;// 服务码
	private byte subcode_private = 0x00;// 子服务码
	private byte[] mumac = new byte[CommonSize.SIZE_MAC];
	/**
	 * Remains at the int default 0 when Decode returns early or the code byte is not HANDSHAKEREQ.
	 */
	private int mapid; // 地图ID

	public MsgLSAAppHandShakeReq(byte[] srcData, int mulIdx) {
		super(srcData,mulIdx);
		super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_APP_GATHERREQ);

	}

	@Override
	public void Decode(byte[] srcData, int muladdridx) {
		// Returns before any field is touched, so every field keeps its initial value.
		if (srcData.length < muladdridx + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH + 2) {// header部分
			return;
		}
		// The MAC is copied from bytes 8 onward of the message before any payload check, so it is
		// set even when the payload read fails.
		System.arraycopy(srcData, muladdridx + 8, mumac, 0, CommonSize.SIZE_MAC);// copy muc mac
		InputStream parsein = null;
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(srcData);
			parsein = bais;
			// 跳过MsgLSAPDU部分
			parsein.skip(muladdridx + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			short payloadLength =this.getPayloadLengthforDecode(srcData,muladdridx);
			byte[] tmpData = new byte[payloadLength];
			int data_size = parsein.read(tmpData, 0, payloadLength);
			// A short read or an end-of-stream -1 differs from payloadLength, and Decode then
			// stops with code, sub-code and mapid unchanged.
			if (data_size != payloadLength) {
				return;
			}
			if (getPDUSubCode() == MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE) {// 是编码
				tmpData = Base64.decode(tmpData);
				// This flag later makes serialize set the encoded sub-code and Base64 the payload
				// again.
				setEncode(true);
			}

			this.code_private = tmpData[0];
			this.subcode_private = tmpData[1];

			// The decoded payload needs at least 6 bytes; fewer makes the arraycopy throw, and the
			// catch block logs it.
			if (this.code_private == HANDSHAKEREQ) {
				byte[] mappidByte = new byte[4];
				System.arraycopy(tmpData, 2, mappidByte, 0, 4);
				// serialize writes this value back at offsets 2–5 with writeInt, in big-endian
				// order.
				mapid = DataChanger.bytesToInt(mappidByte);
			}
		} catch (Exception e) {
			logger.log(Level.WARNING,
					"[MsgLSAAppHandShakeReq] Decode(" + Arrays.toString(srcData) + ") fail:" + e.toString());
			e.printStackTrace();
		} finally {
			if (parsein != null)
				try {
					parsein.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, "[MsgLSAAppHandShakeReq] " + e.toString());
					e.printStackTrace();
				}
			if (bais != null)
				try {
					bais.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, "[MsgLSAAppHandShakeReq] " + e.toString());
					e.printStackTrace();
				}
		}

	}
	@Override
	public byte[] serialize() {
		MsgLSAPDU pdu = super.getPDU();
		// The sub-code is set before pdu.serialize(), so the header marks whether the payload that
		// follows is Base64.
		if (isEncode()) {
			super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE);
		} else {
			super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_NOENCODE);
		}
		super.setPDUMuMac(mumac);// 设置Mac地址
		pdu.setRequestID(this.getRequestID());
		byte[] headerData = pdu.serialize();
		final int MAX_UDP_PACKAGE_LENGTH = 1472;// 报文最大长度
		ByteArrayOutputStream boas = null;
		DataOutputStream out = null;
		ByteArrayOutputStream boas2 = null;
		DataOutputStream payloadstream = null;
		byte[] finalData = null;
		try {
			boas = new ByteArrayOutputStream(MAX_UDP_PACKAGE_LENGTH);
			out = new DataOutputStream(boas);
			boas2 = new ByteArrayOutputStream(1024);
			payloadstream = new DataOutputStream(boas2);
			// PDU part
			// Header字段
			out.write(headerData, 0, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
			// Payload部分
			payloadstream.writeByte(code_private);
			payloadstream.writeByte(subcode_private);
			payloadstream.writeInt(mapid);
			byte[] payloadByte = boas2.toByteArray();
			if (this.isEncode()) {
				payloadByte = Base64.encode(payloadByte);
			}
			out.write(payloadByte, 0, payloadByte.length);
			finalData = boas.toByteArray();
			this.setDataLengthforSerialize(finalData);
			// A frame over 1472 bytes gives null; that limit is a 1500-byte Ethernet MTU minus 20
			// IPv4 and 8 UDP header bytes.
			if (finalData.length > MAX_UDP_PACKAGE_LENGTH) {
				return null;
			} else {
				return finalData;
			}
		} catch (Exception ex) {
			logger.log(Level.WARNING, "[MsgLSAAppHandShakeReq] serialize() fail{" + ex.toString() + "}");
			ex.printStackTrace();
			// finalData is null if the failure came before toByteArray, so callers must handle
			// null here as well.
			return finalData;
		} finally {
			// Closing each DataOutputStream also closes the ByteArrayOutputStream it wraps; the
			// bytes have already been copied out by toByteArray.
			if (payloadstream != null)
				try {
					payloadstream.close();
				} catch (IOException e) {
					logger.log(Level.WARNING, "[MsgLSAAppHandShakeReq] " + e.toString());
					e.printStackTrace();
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					logger.log(Level.WARNING, "[MsgLSAAppHandShakeReq] " + e.toString());
					e.printStackTrace();
				}
		}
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

}
