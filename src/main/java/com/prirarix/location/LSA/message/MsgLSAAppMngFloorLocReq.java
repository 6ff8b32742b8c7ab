/*
 * Carries a floor-location query from application management to the location server. The frame is
 * a PDU header followed by a payload of a code byte, a subcode byte and a 4-byte map id, which may
 * be Base64-wrapped. Decode pulls the terminal MAC out of the raw header and then parses the
 * payload. serialize builds the inherited PDU header, appends the payload, and returns null when
 * the frame exceeds LS_MAX_UDP_BUF or writing fails. The encode flag links the two: Decode sets it
 * when the header subcode has bit 0x80, and serialize turns it back into the header subcode.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.tools.DataChanger;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/** APP管理==>LS 询问单个MU的楼层位置以及的查询应答
 *      
 */
public class MsgLSAAppMngFloorLocReq extends MsgLSA {

    private final Logger logger=Logger.getLogger(MsgLSAAppMngFloorLocReq.class.getName().toLowerCase());
    
    /**
     * Filled by Decode from the header bytes at len+8 and handed back to the PDU header by
     * serialize; it is never part of this message's payload.
     */
    byte[] mumac = new byte[CommonSize.SIZE_MAC]; //终端mac地址
    
    byte code_private;
    byte subcode_private;
    private int mapid;

    /**
     * Candidate values for code_private, but neither Decode nor serialize checks code_private
     * against them.
     */
    public static final byte REQUEST_MU_SINGLE = 1; //单个终端位置上报应答
    public static final byte REQUEST_BLETAG_SINGLE = 3; //单个BLETAG位置上报应答
    public static final byte REQUEST_BSS_SINGLE = 5; //查询单个BSS终端列表返回
    public static final byte REQUEST_WIFITAG_SINGLE = 7; //单个WIFITAG位置上报应答
   
    public MsgLSAAppMngFloorLocReq(byte[] mac, int seq){
        super(mac, seq);
        this.setPDUCode(MsgLSAPDU.MSGLSA_PDU_APP_CODE_FLOORLOC);
        this.setPDULength((short)0);
    }

    @Override
    public void Decode(byte[] buf, int len) {
        //非法数据返回
        if(buf.length < len + 24)
            return;
        // The MAC is copied before any payload check, so it is updated even when one of the checks
        // below returns early.
        System.arraycopy(buf, len + 8, mumac, 0, CommonSize.SIZE_MAC);
        try {
            //解码外层
            ByteArrayInputStream iStream = new ByteArrayInputStream(buf);
            iStream.skip(len + MsgLSAPDU.PDU_HEAD_SIZE);
            int payloadlen = this.getPayloadLengthforDecode(buf, len);
            // A negative length, or one longer than the buffer minus one header, abandons decoding
            // and leaves code, subcode and map id unchanged.
            if (payloadlen < 0 || payloadlen > buf.length - MsgLSAPDU.PDU_HEAD_SIZE)
            {
                iStream.close();
                return;
            }
            byte[] transfer = new byte[payloadlen];
            // A short read means the buffer ends before the declared payload, so decoding stops
            // with the fields unchanged.
            if (iStream.read(transfer, 0, payloadlen) != payloadlen)
            {
                iStream.close();
                return;
            }
            iStream.close();
            
            //解码
            if((this.getPDUSubCode() & (0x80)) != 0)
            {
                // Base64 is undone before indexing, so the offsets below refer to the plain
                // payload, and setEncode(true) makes a later serialize wrap it the same way.
                transfer = Base64.decode(transfer);
                this.setEncode(true);
            }

            this.code_private = transfer[0];
            this.subcode_private = transfer[1];
            byte[] buff=new byte[4];
            System.arraycopy(transfer, 2, buff, 0, 4);
            // Bytes 2..5 form the map id. A plain payload shorter than six bytes throws inside
            // this block and is only logged, possibly after code and subcode were already
            // overwritten.
            this.mapid= DataChanger.bytesToInt(buff);
        }catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA APP MsgLSAAppMngFloorLocReq] Decode("+Arrays.toString(buf)+") fail:"+e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public byte[] serialize() {
        MsgLSAPDU pdumsg = this.getPDU();
        if(this.isEncode()){
            // The subcode is chosen before pdumsg.serialize, so the header bytes written below
            // carry the encoding state.
            this.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE);
        }else{
            this.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_NOENCODE);
        }
        
        pdumsg.setRequestID(this.getRequestID());
        this.setPDUMuMac(mumac);
        byte[] mumsg = pdumsg.serialize();
        ByteArrayOutputStream bOut = new ByteArrayOutputStream(LS_MAX_UDP_BUF);
        DataOutputStream dOut = new DataOutputStream(bOut);
        byte[] result;
        try {
            //填充外层
            dOut.write(mumsg, 0, MsgLSAPDU.PDU_HEAD_SIZE);
            // 填充 Payload 
            ByteArrayOutputStream packetOut = new ByteArrayOutputStream(1024);
            DataOutputStream packetDo = new DataOutputStream(packetOut);
            packetDo.write(this.code_private);
            packetDo.write(this.subcode_private);
            // writeInt appends the map id as four big-endian bytes, so the plain payload is always
            // 6 bytes; for example, mapid 258 is written as 00 00 01 02.
            packetDo.writeInt(this.mapid);
            byte[] packet = packetOut.toByteArray();
            if(this.isEncode()){
                packet = Base64.encode(packet);
            }
            dOut.write(packet,0,packet.length);
            result=bOut.toByteArray();
            // Runs only after header and payload are both in result, because the payload size is
            // known only after the optional Base64 step.
            this.setDataLengthforSerialize(result);
            packetDo.close();
            packetOut.close();
            dOut.close();
            bOut.close();
            // A frame longer than LS_MAX_UDP_BUF falls through to return null, and so does any
            // exception.
            if(result.length <= LS_MAX_UDP_BUF){
                return result;
            }        
        } catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA APP MsgLSAAppMngFloorLocReq] serialize() fail{"+e.toString()+"}");
            e.printStackTrace();
        }
        return null;
    }

    public int getMapid() {
        return mapid;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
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
    
}
