/*
 * Checks an incoming UDP datagram against the LSA header and turns it into a typed message. The
 * constructor parses the header once, sets the isMsg and isMsgOfNewPkt flags, and records the
 * sender's address, port and LSAoo. MsgLSAProcess.Filter checks both flags, sets the packet length
 * and then calls Analyze, which picks the MsgLSA subclass, copies the recorded data onto it and
 * hands it to MsgLSAProcess.ProcessPkt.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.LSAoo;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSAParse {
    
	private final Logger logger = Logger.getLogger(MsgLSAParse.class.getName().toLowerCase());

	private MsgLSAPDU PDU;
	private boolean isMsg;
	private boolean isMsgOfNewPkt;
    private byte[] IP;
    private int PORT;
    private int pktLength;
    private LSAoo loo;

	public MsgLSAParse(LSAoo loo, DatagramPacket pkt) {
		
	    InetAddress addr = pkt.getAddress();
	    byte[] buf = pkt.getData();
		
		// A buffer shorter than the header leaves PDU, IP and loo null and both flags false, so
		// Filter routes the packet to the unknown-packet path.
		if (buf.length < MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH) {
			return ;
		}
		
		this.PDU = new MsgLSAPDU(buf, 0);	
		
		// Besides MSGLSA_PDU_HEAD_CODE_FIXED, a second CodeFixed value, (short)-28651, also counts
		// as a message. Such packets, like those with a wrong inner header magic, are still not
		// new-packet messages and so go down Filter's unknown-packet path.
		if ((this.PDU.HeaderFixed == MsgLSAPDU.MSGLSA_PDU_HEAD_MAGIC_FIXED) && 
			((this.PDU.CodeFixed == MsgLSAPDU.MSGLSA_PDU_HEAD_CODE_FIXED) || (this.PDU.CodeFixed == (short)-28651))) {
			this.isMsg = true;
		}else {
			this.isMsg = false;
		}
		
		if (this.PDU.Header != MsgLSAPDU.MSGLSA_PDU_HEAD_MAGIC) {
			this.isMsgOfNewPkt = false;
		}else if (this.PDU.CodeFixed == (short)-28651) {
			this.isMsgOfNewPkt = false;
		}else {
			this.isMsgOfNewPkt = true;
		}
		
		byte[] buf2 = addr.getAddress();
		this.IP = new byte[buf2.length];
		System.arraycopy(buf2, 0, this.IP, 0, buf2.length);
		
		this.PORT = pkt.getPort();

		this.loo = loo;
	}
	
	/**
	 * Re-reads the header from buf instead of using this.PDU. For gather and query codes the
	 * payload byte also picks the class, and an unmatched byte leaves msg null, which is returned
	 * unprocessed.
	 */
	public MsgLSA Analyze(MsgLSAParse parse, byte[] buf) {
		MsgLSA msg = null;
		MsgLSAPDU PDU = new MsgLSAPDU(buf, 0);
		
		byte ExtraCode = decodeForCodePrivate(PDU.SubCode, buf);
		
		switch (PDU.Code) {
        case MsgLSAPDU.MSGLSA_PDU_LS_GATHERRESP:
            if (ExtraCode == MsgLSALsHandShakeResp.HANDSHAKERESP) {
                msg = new MsgLSALsHandShakeResp(buf, 0);
            }else if (ExtraCode == MsgLSALsGatherResp.GATHERRESP) {
                msg = new MsgLSALsGatherResp(buf, 0);
            }else if (ExtraCode == MsgLSALsFinishResp.FINISHRESP) {
                msg = new MsgLSALsFinishResp(buf, 0);
            }
            break;
        case MsgLSAPDU.MSGLSA_PDU_LS_QUERYRESP:
            if (ExtraCode == MsgLSALsQueryLocResp.DOWNFINGERRESP) {
                msg = new MsgLSALsQueryLocResp(buf, 0);
            }else if (ExtraCode == MsgLSALsQueryLocResp.LOCATIONRESP) {
                msg = new MsgLSALsQueryLocResp(buf, 0);
            }
            break;
        case MsgLSAPDU.MSGLSA_PDU_APP_GATHERREQ:
            if (ExtraCode == MsgLSAAppHandShakeReq.HANDSHAKEREQ) {
                msg = new MsgLSAAppHandShakeReq(buf, 0);
            }else if (ExtraCode == MsgLSAAppGatherReq.GATHERREQ) {
                msg = new MsgLSAAppGatherReq(buf, 0);
            }else if (ExtraCode == MsgLSAAppFinishReq.FINISHREQ) {
                msg = new MsgLSAAppFinishReq(buf, 0);
            }
            break;
        case MsgLSAPDU.MSGLSA_PDU_APP_QUERYREQ:
            if (ExtraCode == MsgLSAAppQueryLocReq.DOWNFINGERREQ) {
                msg = new MsgLSAAppQueryLocReq(buf, 0);
            }else if (ExtraCode == MsgLSAAppQueryLocReq.LOCATIONREQ) {
                msg = new MsgLSAAppQueryLocReq(buf, 0);
            }
            break;
        case MsgLSAPDU.MSGLSA_PDU_LS_CODE_FLOORLOC:
            msg = new MsgLSAAppMngFloorLocResp(buf, 0);
            break;
        case MsgLSAPDU.MSGLSA_PDU_LS_CODE_MNGMU:
            msg = new MsgLSALsMngMU(buf, 0);
            break;
        case MsgLSAPDU.MSGLSA_PDU_APP_CODE_FLOORLOC:
            msg = new MsgLSAAppMngFloorLocReq(buf, 0);
            break;
        case MsgLSAPDU.MSGLSA_PDU_APP_CODE_MNGMU:
            msg = new MsgLSAAppMngMU(buf, 0);
            break;
        default:
            System.out.println("Receive Illegal packet！");
            break;
        }
		
		if (msg != null) {
			// The endpoint, packet length and LSAoo are copied on after decoding, because the
			// MsgLSAProcess handlers cast getLoo to a socket type.
			msg.Decode(buf, msg.getSrcPos());
			msg.setIP(parse.getIP());
			msg.setPORT(parse.getPORT());
			msg.setPktLength(parse.getPktLength());
			msg.setLoo(parse.getLoo());
			
			return MsgLSAProcess.ProcessPkt(msg, ExtraCode);
		}
		return msg;
	}
	
	// Returns the first payload byte after the header, Base64-decoded first when the SubCode marks the payload as encoded
	public byte decodeForCodePrivate(byte ExtraCode, byte[] buf) {
	    byte[] in = null;
	    ByteArrayInputStream bais = null;
	    try{
	        bais = new ByteArrayInputStream(buf);
	        bais.skip(MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);
	        // Forms a signed big-endian length from the last two header bytes; the short cast
	        // drops the sign extension of the unmasked high byte. If the top bit is set, as with
	        // 0x80 0x00 giving -32768, the method returns 0.
	        short length = (short)((buf[MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH - 2] << 8) | (buf[MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH - 1] & 0xff));
	        if (length < 0) {
	            return 0;
	        }
	        in = new byte[length];
	        // If fewer than length bytes follow the header, such as 5 when length is 10, the
	        // result is -1. A length of 0 reads successfully, and the empty array then yields 0.
	        if (bais.read(in, 0, length) != length) {
	            return -1;
	        }
	        if (ExtraCode == MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE)
	            in = Base64.decode(in);
	    } catch(Exception ex){
	        // A buffer shorter than the header ends up here with in still null, giving 0. A failed
	        // Base64 decode leaves the raw bytes in place.
	        logger.log(Level.WARNING, "(LS) MsgLSAParse decodeForCodePrivate failed !"+ex.toString());
	        ex.printStackTrace();
	    }finally{
	        if (bais != null)
	            try {
	                bais.close();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	    }
	    if (in == null || in.length == 0) {
	        return 0;
	    }
	    return in[0];
	}

	public boolean isMsgOfNewPkt() {
		return this.isMsgOfNewPkt;
	}
	
	public boolean isMsg() {
		return this.isMsg;
	}
	
	public int getDataLength() {
		// Adds the payload length to the 22-byte header, so DataLength 10 gives 32. PDU stays null
		// for short buffers, so call this only when isMsg is true.
		return this.PDU.getDataLength() + MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH;
	}
	
    public int getPktLength() {
        return pktLength;
    }

    public void setPktLength(int pktLength) {
        this.pktLength = pktLength;
    }

    public byte[] getIP() {
	    return this.IP;
	}
	
	public int getPORT() {
	    return this.PORT;
	}

    public LSAoo getLoo() {
        return loo;
    }
}
