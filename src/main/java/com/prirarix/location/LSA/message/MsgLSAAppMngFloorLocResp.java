/*
 * Carries the location server's answer to a floor-location query. The frame is a PDU header plus a
 * payload of a code byte, a subcode byte and an opaque location result, which may be
 * Base64-wrapped. Decode copies the terminal MAC from the header, records the header request ID in
 * reqid and splits the payload. serialize writes reqid back as the request ID, so a decoded
 * request ID can be echoed. On serialize the subcode is not taken from the caller but derived from
 * whether locResult holds any bytes.
 */
package com.prirarix.location.LSA.message;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/** LS丶楼层定位请求APP管理
 *      
 */
public class MsgLSAAppMngFloorLocResp extends MsgLSA {

    private final Logger logger=Logger.getLogger(MsgLSAAppMngFloorLocResp.class.getName().toLowerCase());
    
    byte[] mumac = new byte[CommonSize.SIZE_MAC]; //终端mac地址
    
    byte code_private;
    byte subcode_private;

    /**
     * serialize picks between these two values by itself: 0 when locResult has bytes, 1 when it is
     * null or empty.
     */
    public static final byte SUBCODE_MU_SINGLE_RESULT = 00;   //有结果
    public static final byte SUBCODE_MU_SINGLE_NORESULT = 01; //无结果

    public static final byte CODE_MU_SINGLE = 1; //单个终端位置上报应答
    public static final byte CODE_BLETAG_SINGLE = 3; //单个BLETAG位置上报应答
    public static final byte CODE_BSS_SINGLE = 5; //查询单个BSS终端列表返回
    public static final byte CODE_WIFITAG_SINGLE = 7; //单个WIFITAG位置上报应答
    
    // 位置报告
    byte[] locResult;
    
    // 逻辑Mac对应请求的ReqID,用于应答发回.
    short reqid;
    
    /**
     * Starts with reqid 0 and no result, so serializing without calling any setter yields request
     * ID 0 and subcode 1.
     */
    public MsgLSAAppMngFloorLocResp(byte[] mac, int seq){
        super(mac, seq);
        this.setPDUCode(MsgLSAPDU.MSGLSA_PDU_LS_CODE_FLOORLOC);
        this.setPDULength((short)0);
        reqid = 0;
        locResult = null;
    }

    @Override
    public void Decode(byte[] buf, int len) {
        //非法数据返回
        if(buf.length < len + 24)
            return;
        // Taken from the raw header before the payload checks, so it changes even when decoding
        // stops early.
        System.arraycopy(buf, len + 8, mumac, 0, CommonSize.SIZE_MAC);
        try {
            //解码外层
            ByteArrayInputStream iStream = new ByteArrayInputStream(buf);
            iStream.skip(len + MsgLSAPDU.PDU_HEAD_SIZE);
            int payloadlen = this.getPayloadLengthforDecode(buf, len);
            // Rejects a negative payload length or one longer than the buffer minus one header,
            // and the fields then keep their previous values.
            if (payloadlen < 0 || payloadlen > buf.length - MsgLSAPDU.PDU_HEAD_SIZE)
            {
                iStream.close();
                return;
            }
            byte[] transfer = new byte[payloadlen];
            if (iStream.read(transfer, 0, payloadlen) != payloadlen)
            {
                iStream.close();
                return;
            }
            iStream.close();
            
            //解码
            if((this.getPDUSubCode() & (0x80)) != 0)
            {
                // The Base64 wrapping is removed first so the split below works on plain bytes,
                // and the encode flag makes serialize reply in the same form.
                transfer = Base64.decode(transfer);
                this.setEncode(true);
            }

            // The request ID is saved in reqid because serialize writes reqid, not getRequestID(),
            // into the outgoing header.
            reqid = this.getRequestID();
            this.setCode_private(transfer[0]);
            this.setSubcode_private(transfer[1]);
            // Everything after the two code bytes is the result. A 2-byte payload gives an empty
            // array, and one shorter than 2 bytes throws and is only logged.
            locResult = new byte[transfer.length-2];
            System.arraycopy(transfer, 2, locResult, 0, transfer.length-2);
        }catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA LS MsgLSAAppMngFloorLocResp] Decode("+Arrays.toString(buf)+") fail:"+e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public byte[] serialize() {
        MsgLSAPDU pdumsg = this.getPDU();
        // Uses reqid rather than the inherited request ID, so a response built from scratch goes
        // out with request ID 0 unless setReqid is called.
        pdumsg.setRequestID(this.getReqid());
        if(this.isEncode()){
            this.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE);
        }else{
            this.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_NOENCODE);
        }
        this.setPDUMuMac(mumac);
        byte[] mumsg = pdumsg.serialize();
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(LS_MAX_UDP_BUF);
        DataOutputStream dOut = new DataOutputStream(bOut);
        byte[] result;
        try {
            //填充外层
            dOut.write(mumsg, 0, MsgLSAPDU.PDU_HEAD_SIZE);
            // 填充 Payload 
            ByteArrayOutputStream packetOut = new ByteArrayOutputStream(LS_MAX_UDP_BUF-MsgLSAPDU.PDU_HEAD_SIZE);
            DataOutputStream packetDo = new DataOutputStream(packetOut);
            packetDo.write(this.getCode_private());
            // Overrides any subcode set by the caller or by Decode. For example, a 10-byte
            // locResult gives subcode 0 and a 12-byte plain payload, while null gives subcode 1
            // and a 2-byte payload.
            if(this.locResult == null || this.locResult.length == 0)
                this.subcode_private = SUBCODE_MU_SINGLE_NORESULT;
            else
                this.subcode_private = SUBCODE_MU_SINGLE_RESULT;
            packetDo.write(this.getSubcode_private());
            if(locResult != null)
                packetDo.write(locResult);
            byte[] packet = packetOut.toByteArray();
            if(this.isEncode()){
                // The whole payload, code bytes included, is wrapped, so the bytes on the wire are
                // longer than the plain payload.
                packet = Base64.encode(packet);
            }
            dOut.write(packet,0,packet.length);
            result=bOut.toByteArray();
            this.setDataLengthforSerialize(result);
            packetDo.close();
            packetOut.close();
            dOut.close();
            bOut.close();
            // A frame longer than LS_MAX_UDP_BUF returns null, and so does a failed write.
            if(result.length <= LS_MAX_UDP_BUF){
                return result;
            }        
        } catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA LS MsgLSAAppMngFloorLocResp] serialize() fail{"+e.toString()+"}");
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public byte[] getLocResult() {
        return locResult;
    }

    public void setLocResult(byte[] locResult) {
        this.locResult = locResult;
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

    /**
     * Kept apart from the inherited request ID; only the constructor, Decode and setReqid change
     * it.
     */
    public short getReqid() {
        return reqid;
    }

    public void setReqid(short reqid) {
        this.reqid = reqid;
    }
}
