/*
 * Carries an application-management query for the position of one terminal. The frame is a PDU
 * header plus a payload of a code byte, a subcode byte and, when serialized, the terminal MAC.
 * Decode takes the MAC from the raw header and reads only the two code bytes from the payload,
 * while serialize writes the MAC into both the header and the payload. serialize accepts only
 * codes 1 and 2 and returns null for any other code, for an oversized frame, or on a write error.
 */
package com.prirarix.location.LSA.message;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**APP管理==>LS 询问单个MU的位置以及的查询应答
 *      
 */
public class MsgLSAAppMngMU extends MsgLSA {

    private final Logger logger=Logger.getLogger(MsgLSAAppMngMU.class.getName().toLowerCase());
    
    byte[] mumac = new byte[CommonSize.SIZE_MAC]; //终端mac地址
    
    byte code_private;
    byte subcode_private;

    /**
     * These are the only two codes that let serialize produce a frame.
     */
    public static final byte REQUEST_MU_SINGLE = 1; //单个终端查询
    public static final byte REQUEST_MU_SINGLE_2 = 2; //单个终端查询(提高更新优先级的)
    
   
    public MsgLSAAppMngMU(byte[] mac, int seq){
        super(mac, seq);
        this.setPDUCode(MsgLSAPDU.MSGLSA_PDU_APP_CODE_MNGMU);
        this.setPDULength((short)0);
    }

    @Override
    public void Decode(byte[] buf, int len) {
        //非法数据返回
        if(buf.length < len + 24)
            return;
        // The MAC comes from the header at len+8, not from the payload, even though serialize also
        // puts the MAC into the payload.
        System.arraycopy(buf, len + 8, mumac, 0, CommonSize.SIZE_MAC);
        try {
            //解码外层
            ByteArrayInputStream iStream = new ByteArrayInputStream(buf);
            iStream.skip(len + MsgLSAPDU.PDU_HEAD_SIZE);
            int payloadlen = this.getPayloadLengthforDecode(buf, len);
            // A negative length, or one longer than the buffer minus one header, stops decoding
            // with code and subcode unchanged.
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
                // The Base64 wrapping is removed before indexing, and the encode flag makes a
                // later serialize wrap the payload again.
                transfer = Base64.decode(transfer);
                this.setEncode(true);
            }
    
            // Only the first two plain bytes are read, so anything after them, such as a MAC, is
            // ignored. A payload under two bytes throws and is only logged.
            code_private = transfer[0];
            subcode_private = transfer[1];
        }catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA APP MngMU] Decode("+Arrays.toString(buf)+") fail:"+e.toString());
            e.printStackTrace();
        }
    }
    
    @Override
    public byte[] serialize() {
        MsgLSAPDU pdumsg = this.getPDU();
        if(this.isEncode()){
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
            packetDo.write(code_private);
            packetDo.write(subcode_private);
            // Any other code ends serialization here: the streams are closed and null is returned,
            // so callers must set code 1 or 2 first.
            if(code_private == REQUEST_MU_SINGLE || code_private == REQUEST_MU_SINGLE_2){
                // Writes the whole mumac array as stored, so its length is whatever setMumac last
                // supplied.
                packetDo.write(mumac);
            }else{
                packetDo.close();
                packetOut.close();
                dOut.close();
                bOut.close();
                return null;
            }
            byte[] packet = packetOut.toByteArray();
            if(this.isEncode()){
                // The plain payload is 2 bytes plus the MAC length, and it is wrapped as a whole
                // when the encode flag is set.
                packet = Base64.encode(packet);
            }
            dOut.write(packet,0,packet.length);
            result=bOut.toByteArray();
            this.setDataLengthforSerialize(result);
            packetDo.close();
            packetOut.close();
            dOut.close();
            bOut.close();
            // A frame longer than LS_MAX_UDP_BUF returns null, and so does any exception.
            if(result.length <= LS_MAX_UDP_BUF){
                return result;
            }        
        } catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSA APP MngMU] serialize() fail{"+e.toString()+"}");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the internal array itself, so a caller's changes to it show up in the next
     * serialize.
     */
    public byte[] getMumac() {
        return mumac;
    }

    /**
     * Replaces the array reference without a length check; serialize then hands this array to
     * setPDUMuMac and writes it into the payload.
     */
    public void setMumac(byte[] mumac) {
        this.mumac = mumac;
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
