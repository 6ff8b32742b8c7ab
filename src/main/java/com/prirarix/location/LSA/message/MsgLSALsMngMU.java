/*
 * Decodes and builds a message that carries an MU's location-query result: a header with the MU
 * MAC and request ID, then a payload of code, subcode, map ID, two float coordinates and, in the
 * second version, a 64-bit time and a UTF-8 IP string. Decode fills the fields from received bytes
 * for the getters. update or the setters fill the same fields before serialize writes them back
 * out in the same big-endian layout. Both directions Base64 the payload only, never the header,
 * when encoding is on. The value -1 in both coordinates is what marks a query with no result.
 */
package com.prirarix.location.LSA.message;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * LS联动Controller-MU 云端通知MU
 *
 */
public class MsgLSALsMngMU extends MsgLSA {
    
    private final Logger logger = Logger.getLogger(MsgLSALsMngMU.class.getName().toLowerCase());
    public static final byte CODE_MU_SINGLE = 0x01; //单次查询
    public static final byte CODE_MU_SINGLE_2 = 0x02; //单次查询（第二版本）
    public static final byte SUBCODE_MU_SINGLE_RESULT = 0x00; //单次查询有结果
    public static final byte SUBCODE_MU_SINGLE_NORESULT = 0x01; //单次查询无结果
    
    /**
     * Fixed at CommonSize.SIZE_MAC bytes. Decode and update copy into this array, while setMumac
     * swaps in the caller's array, which then must hold at least that many bytes.
     */
    byte[] mumac = new byte[CommonSize.SIZE_MAC]; //MU的mac
    short reqid = 0; //请求ID
    byte code_private; //LSA协议中payload的code字段
    byte subcode_private; //LSA协议中payload的subcode字段
    /**
     * -1 means no location. serialize derives the outgoing subcode from these two values, not from
     * subcode_private.
     */
    float locx = -1; //LSA协议中payload的loc字段
    float locy = -1;
    long mapid;
    /**
     * Stays -1 until a second-version result is decoded or update sets it.
     */
    long locatetime=-1;
    String muip=null;
    /**
     * After the parent parses the buffer, the PDU code is forced to the MU-management code and the
     * length is zeroed. serialize sets the real length once the frame size is known.
     */
    public MsgLSALsMngMU(byte[] data,int offset) {
        super(data,offset);
        super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_LS_CODE_MNGMU);
        super.setPDULength((short) 0);
    }


    @Override
    public void Decode(byte[] data,int offset) {
        // A buffer with fewer than 24 bytes from offset returns at once, leaving every field at
        // its previous value.
        if( data.length<offset + 24 ) return; //长度太短,PDU都没处理完
        
        // The MU MAC is read from bytes 8..13 of the header that starts at offset.
        System.arraycopy(data, offset + 8, mumac, 0, CommonSize.SIZE_MAC);
        
        try {
            ByteArrayInputStream payload = new ByteArrayInputStream(data);
            payload.skip(offset + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH); //跳过pdu的前22个字节
            // A negative length from the header aborts decoding before any payload field is
            // touched.
            short payloadLen = getPayloadLengthforDecode(data,offset);
            if (payloadLen < 0) {
                return;
            }
            byte[] payloadData = new byte[payloadLen];
            // read may return fewer bytes than asked, or -1 when nothing is left. Either way the
            // mismatch check below returns with the payload fields unchanged.
            int readCount = payload.read(payloadData, 0, payloadLen); //读出payload的数据
            payload.close();
            if (readCount != payloadLen) {
                //读取数据长度不对，可能未一次性就收完。粘包，应该重新接收
                return;
            }
            // True when any bit outside the low seven is set. For example, subcode 0x80 gives 0x80
            // & ~0x7f = 0x80, so the payload is Base64-decoded, while 0x01 gives 0 and is left
            // raw.
            if ((this.getPDUSubCode() & ~0x7f)!=0) {
                //base64解密
                payloadData = Base64.decode(payloadData);
                setEncode(true);
            }
            // Code and subcode are both needed to choose a layout, so a shorter payload leaves all
            // fields unchanged.
            if (payloadData.length < 2) {
                return;
            }
            // The request ID comes from the header, not the payload, so it is set even when the
            // code is unknown.
            reqid = super.getRequestID();
            code_private = payloadData[0];
            subcode_private = payloadData[1];
            switch (code_private) {
            case CODE_MU_SINGLE:
                switch (subcode_private) {
                case SUBCODE_MU_SINGLE_RESULT: //查询有结果
                    // 14 bytes is 2 for code and subcode, 4 for the map ID and 4 for each
                    // coordinate.
                    if (payloadData.length < 14 ) {
                        System.out.println("[MsgLSA LS MngMU] " + "data error{"
                                        + Arrays.toString(data) + "}");
                        return;
                    }
                    // The four bytes are read big-endian into an int, which is then widened to
                    // long. A first byte of 0x80 or more therefore gives a negative mapid, because
                    // the sign is extended.
                    mapid = (payloadData[2] & 0xFF) << 24
                            | (payloadData[3] & 0xFF) << 16
                            | (payloadData[4] & 0xFF) << 8
                            | (payloadData[5] & 0xFF);
                    // The 32 bits are reinterpreted as an IEEE float. For example, bytes 3F 80 00
                    // 00 give 1.0f.
                    locx = Float.intBitsToFloat((payloadData[6] & 0xFF) << 24
                            | (payloadData[7] & 0xFF) << 16
                            | (payloadData[8] & 0xFF) << 8
                            | (payloadData[9] & 0xFF));
                    locy = Float.intBitsToFloat((payloadData[10] & 0xFF) << 24
                            | (payloadData[11] & 0xFF) << 16
                            | (payloadData[12] & 0xFF) << 8
                            | (payloadData[13] & 0xFF));
                    break;
                // A no-result reply resets only the coordinates, so mapid, locatetime and muip
                // keep whatever an earlier decode left.
                case SUBCODE_MU_SINGLE_NORESULT: //查询无结果
                    locx = -1;
                    locy = -1;
                    break;

                // An unknown subcode leaves the location fields untouched.
                default:
                    break;
                }
                break;
            case CODE_MU_SINGLE_2:
                switch (subcode_private) {
                case SUBCODE_MU_SINGLE_RESULT: //查询有结果
                    // 22 bytes is the 14-byte first-version layout plus the 8-byte time.
                    if (payloadData.length < 22 ) {
                        System.out.println("[MsgLSA LS MngMU] " + "data error{"
                                        + Arrays.toString(data) + "}");
                        return;
                    }
                    mapid = (payloadData[2] & 0xFF) << 24
                            | (payloadData[3] & 0xFF) << 16
                            | (payloadData[4] & 0xFF) << 8
                            | (payloadData[5] & 0xFF);
                    locx = Float.intBitsToFloat((payloadData[6] & 0xFF) << 24
                            | (payloadData[7] & 0xFF) << 16
                            | (payloadData[8] & 0xFF) << 8
                            | (payloadData[9] & 0xFF));
                    locy = Float.intBitsToFloat((payloadData[10] & 0xFF) << 24
                            | (payloadData[11] & 0xFF) << 16
                            | (payloadData[12] & 0xFF) << 8
                            | (payloadData[13] & 0xFF));
                    // Each 32-bit half is masked with 0xFFFFFFFFL so that sign extension cannot
                    // spill into the other half. For example, bytes 00 00 00 01 00 00 00 02 give
                    // 0x100000002, which is 4294967298.
                    locatetime=(((payloadData[14] & 0xFF) << 24
                            | (payloadData[15] & 0xFF) << 16
                            | (payloadData[16] & 0xFF) << 8
                            | (payloadData[17] & 0xFF))&0xFFFFFFFFL)<<32;
                    locatetime|=( (payloadData[18] & 0xFF) << 24
                            | (payloadData[19] & 0xFF) << 16
                            | (payloadData[20] & 0xFF) << 8
                            | (payloadData[21] & 0xFF))&0xFFFFFFFFL;
                    // Everything after byte 22 is taken as the UTF-8 IP text. A payload of exactly
                    // 22 bytes yields an empty string.
                    byte[] utf8data=Arrays.copyOfRange(payloadData, 22, payloadData.length);
                     muip=new String(utf8data,"utf-8");
                    break;
                case SUBCODE_MU_SINGLE_NORESULT: //查询无结果
                    locx = -1;
                    locy = -1;
                    break;

                default:
                    break;
                }
                break;
            // An unknown code sets only reqid, code_private and subcode_private.
            default:
                break;
            }
            return;
        } catch (Exception e) {
            //解析异常
            logger.log(Level.WARNING, "[MsgLSA LS MngMU] Decode("+Arrays.toString(data)+") fail:"+e.toString());
            // Any failure, such as malformed Base64, is logged and swallowed. Fields assigned
            // before the failure keep their new values.
            e.printStackTrace();
            return;
        }
    }

    @Override
    public byte[] serialize() {
        // This is the parent's header object. The calls below change it before it is serialized.
        MsgLSAPDU msgPDU = super.getPDU();
        msgPDU.setRequestID(getReqid());  //请求id在LSA协议头部 而不是payload内
        //加密、压缩、校验等配置
        if (isEncode()) {
        	super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE);
        } else {
        	super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_NOENCODE);
        }
        super.setPDUMuMac(mumac);
        byte[] PDUData = msgPDU.serialize(); //LSA协议的头部字节串
        
        ByteArrayOutputStream resOut = new ByteArrayOutputStream(1472);
        DataOutputStream resData = new DataOutputStream(resOut);
        byte[] sendData = null;
        try {
            //1、首先写头部PDU
            resData.write(PDUData, 0, MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
            //2、然后写payload
            byte[] payload;
            ByteArrayOutputStream resOut2 = new ByteArrayOutputStream(1024);
            DataOutputStream resData2 = new DataOutputStream(resOut2);
            
            resData2.write(code_private);
            // This overrides any value given to setSubcode_private. If either coordinate is -1 the
            // subcode becomes 0x01; for example, locx 3.5 and locy -1 give 0x01. The map ID and
            // coordinates are still written afterwards.
            subcode_private = locx != -1 && locy != -1 ? (byte)0x00 : (byte)0x01;
            resData2.write(subcode_private); //第二个字节(subcode)默认是查询有结果
            if (code_private == MsgLSALsMngMU.CODE_MU_SINGLE) {
                // The cast keeps only the low 32 bits of mapid, matching the 4 bytes that Decode
                // reads.
                resData2.writeInt((int) mapid);
                resData2.writeFloat(locx);
                resData2.writeFloat(locy);
            }
            else if (code_private == MsgLSALsMngMU.CODE_MU_SINGLE_2) {
                resData2.writeInt((int) mapid);
                resData2.writeFloat(locx);
                resData2.writeFloat(locy);
                // writeLong emits 8 big-endian bytes, which matches the two 32-bit halves that
                // Decode joins.
                resData2.writeLong(locatetime);
                if (muip != null) {
                    resData2.write(muip.getBytes("utf-8"));
                }
                else {
                    resData2.write("0.0.0.0".getBytes("utf-8"));
                }
            }
            else
            {
                // A code other than the two versions produces no frame: the streams are closed and
                // null is returned.
                resData2.close();
                resOut2.close();
                resData.close();
                resOut.close();
                return null;
            }
            
            payload = resOut2.toByteArray();
            // Base64 is applied to the payload only; the header bytes already written stay raw.
            if (isEncode()) {
                //base64编码发送
                payload = Base64.encode(payload);
            }
            resData.write(payload, 0, payload.length);
            
            sendData = resOut.toByteArray();
            // This is called with the whole frame, once its size is known, so that the header
            // length can be set from it.
            this.setDataLengthforSerialize(sendData);
            resData2.close();
            resOut2.close();
            resData.close();
            resOut.close();
        } catch (Exception e) {
            //序列化异常
            logger.log(Level.WARNING, "[MsgLSA LS MngMU] serialize() fail{"+e.toString()+"}");
            e.printStackTrace();
            return null;
        }
        
        // A frame over 1472 bytes returns null, so the caller must treat null as nothing to send.
        if (sendData.length > 1472) {
            return null;
            //若超过MTU，返回null不发送
        } else {
            return sendData;
        }
    }

    public byte[] getMumac() {
        return mumac;
    }
    
    /**
     * The MAC is copied into the existing array, so the argument needs at least
     * CommonSize.SIZE_MAC bytes. code_private is not touched here and must be set with
     * setCode_private before serialize.
     */
    public void update(short reqID,byte[] mumac,float locx,float locy,long mapid,long locatetime,String muip) {
        this.reqid = reqID;
        System.arraycopy(mumac, 0, this.mumac, 0, CommonSize.SIZE_MAC);
        this.locx = locx;
        this.locy = locy;
        this.mapid=mapid;
        this.locatetime=locatetime;
        this.muip=muip;
    }
    
    
    public byte getCode_private() {
        return code_private;
    }

    public byte getSubcode_private() {
        return subcode_private;
    }

    public void setCode_private(byte code_private) {
        this.code_private = code_private;
    }

    public void setSubcode_private(byte subcode_private) {
        this.subcode_private = subcode_private;
    }

    public float getLocx() {
        return locx;
    }

    public float getLocy() {
        return locy;
    }

    public long getMapid() {
        return mapid;
    }

    /**
     * This replaces the array reference; later calls to update and Decode copy into the new array.
     */
    public void setMumac(byte[] mumac) {
        this.mumac = mumac;
    }

    public short getReqid() {
        return reqid;
    }

    public void setReqid(short reqid) {
        this.reqid = reqid;
    }

    public long getLocatetime() {
        return locatetime;
    }

    public String getMuip() {
        return muip;
    }

    
    

}
