/*
 * Routes a received datagram to the matching API hook and returns the reply bytes, or null when
 * there is nothing to send. Filter sends packets that fail the header checks to the location
 * server's unknown-packet hook and drops them on other endpoints; valid packets go through
 * MsgLSAParse.Analyze, which calls back into ProcessPkt. Request codes reach LocServerApi by
 * casting the message's LSAoo to SocketLocServer, and response codes reach AppApi by casting it to
 * SocketApp, so each code must arrive at an endpoint of the matching type or the cast throws
 * ClassCastException.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.LSAoo;
import com.prirarix.location.LSA.app.AppApi;
import com.prirarix.location.LSA.app.SocketApp;
import com.prirarix.location.LSA.ls.LocServerApi;
import com.prirarix.location.LSA.ls.SocketLocServer;

import java.net.DatagramPacket;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MsgLSAProcess {
    
	private static final Logger logger = Logger.getLogger(MsgLSAProcess.class.getName().toLowerCase());
	
	public static byte[] Filter(LSAoo loo, DatagramPacket pkt) {
		MsgLSA msg = null;
		byte[] buf = null;
		
		MsgLSAParse parse = new MsgLSAParse(loo, pkt);
		
		if (!parse.isMsg() || !parse.isMsgOfNewPkt()) {
			// Only a location-server endpoint gets a chance to answer unrecognized packets; any
			// exception from the hook is logged and yields null.
			if (loo.isLocServer()) {
				LocServerApi api = (((SocketLocServer)loo).getApi());
				if (api == null) {
					return null;
				}
			
				try {
					return api.HookProcessUnknownPacketfromAPP(pkt);
				}catch(Exception ex) {
					logger.log(Level.WARNING, "[MsgLSA] Process Unknown Packet error{"+ex.toString()+"}");
					return null;
				}			
			}else {
				return null;
			}
		}
		buf = pkt.getData();
		parse.setPktLength(buf.length);
		msg = Parse(parse, buf);
		
		if (msg != null) {
			// The handler's reply, if there is one, is turned into bytes by its own serialize.
			return msg.serialize();
		}
		return null;
	}

	private static MsgLSA Parse(MsgLSAParse parse, byte[] buf) {
		
		return parse.Analyze(parse, buf);
	}
	
	/**
	 * Codes other than the two app request codes fall through the switch and yield null, and so
	 * does a missing API.
	 */
	private static MsgLSA ProcessAPPPkt(MsgLSA Msg) {		
		LocServerApi api = (((SocketLocServer)Msg.getLoo()).getApi());
		if (api == null) {
			return null;
		}
		
		MsgLSA respMsg = null;
		byte Code = Msg.getPDUCode();
				
		switch (Code) {
		case MsgLSAPDU.MSGLSA_PDU_APP_CODE_FLOORLOC:
			respMsg = api.HookProcessOfLSfromAPPFloorLocReq((MsgLSAAppMngFloorLocReq)Msg);
			break;			
		case MsgLSAPDU.MSGLSA_PDU_APP_CODE_MNGMU:
			respMsg = api.HookProcessOfLSfromAPPMngMU((MsgLSAAppMngMU)Msg);
			break;
		}

		return respMsg;
	}
	
	private static MsgLSA ProcessLSPkt(MsgLSA Msg) {
	    AppApi api = (((SocketApp)Msg.getLoo()).getApi());
	    if (api == null) {
	        return null;
	    }

	    MsgLSA respMsg = null;
	    byte Code = Msg.getPDUCode();

	    switch (Code) {
	    case MsgLSAPDU.MSGLSA_PDU_LS_CODE_FLOORLOC:
	        respMsg = api.CallBackHookProcessOfLSFloorLocResp((MsgLSAAppMngFloorLocResp)Msg);
	        break;          
	    case MsgLSAPDU.MSGLSA_PDU_LS_CODE_MNGMU:
	        respMsg = api.CallBackHookProcessOfLSMngMU((MsgLSALsMngMU)Msg);
	        break;
	    }

	    return respMsg; 
	}
	
	/**
	 * Gather and query codes also pass the payload byte so that the hooks can tell sub-messages
	 * apart, while the floor-location and MU-management codes are routed by the PDU code alone.
	 * Codes not listed give null.
	 */
	public static MsgLSA ProcessPkt(MsgLSA Msg, byte ExtraCode) {
        
		MsgLSA result = null;
		byte Code = Msg.getPDUCode();

		switch (Code) {
		case MsgLSAPDU.MSGLSA_PDU_LS_GATHERRESP:
		    result =  ProcessLSGatherRespPkt(Msg, ExtraCode);
			break;
		case MsgLSAPDU.MSGLSA_PDU_LS_QUERYRESP:
			result =  ProcessLSQueryRespPkt(Msg, ExtraCode);
			break;
		case MsgLSAPDU.MSGLSA_PDU_LS_CODE_FLOORLOC:
			result =  ProcessLSPkt(Msg);
			break;
		case MsgLSAPDU.MSGLSA_PDU_LS_CODE_MNGMU:
		    result =  ProcessLSPkt(Msg);
		    break;
		case MsgLSAPDU.MSGLSA_PDU_APP_GATHERREQ:
			result =  ProcessAPPGatherReqPkt(Msg, ExtraCode);
			break;
		case MsgLSAPDU.MSGLSA_PDU_APP_QUERYREQ:
			result =  ProcessAPPQueryReqPkt(Msg, ExtraCode);
			break;
		case MsgLSAPDU.MSGLSA_PDU_APP_CODE_FLOORLOC:
			result =  ProcessAPPPkt(Msg);
			break;			
		case MsgLSAPDU.MSGLSA_PDU_APP_CODE_MNGMU:
			result =  ProcessAPPPkt(Msg);
			break;
		}
		
		if (result!=null) {
			// The reply takes the request's encode flag here, after the hook returns, so no
			// handler has to set it itself.
			result.setEncode(Msg.isEncode());
		}
		
		return result;
	}
	
	private static MsgLSA ProcessLSQueryRespPkt(MsgLSA Msg, byte ExtraCode) {
		AppApi api = (((SocketApp)Msg.getLoo()).getApi());
		if (api == null) {
			return null;
		}
				
		// Both DOWNFINGERRESP and LOCATIONRESP arrive as MsgLSALsQueryLocResp, so only ExtraCode
		// separates them in the hook.
		MsgLSA result = api.CallBackHookProcessOfLSQueryResp((MsgLSALsQueryLocResp)Msg, ExtraCode);

		return result;
	}
	
	private static MsgLSA ProcessLSGatherRespPkt(MsgLSA Msg, byte ExtraCode) {
		AppApi api = (((SocketApp)Msg.getLoo()).getApi());
		if (api == null) {
			return null;
		}

		MsgLSA result = null;

		// Analyze chose the subclass from this same ExtraCode, so each cast matches the object; an
		// ExtraCode not listed returns null.
		switch(ExtraCode){
		case MsgLSALsHandShakeResp.HANDSHAKERESP:
			result = api.CallBackHookProcessOfLSGatherResp((MsgLSALsHandShakeResp)Msg, ExtraCode);
			break;
		case MsgLSALsGatherResp.GATHERRESP:
			result = api.CallBackHookProcessOfLSGatherResp((MsgLSALsGatherResp)Msg, ExtraCode);
			break;
		case MsgLSALsFinishResp.FINISHRESP:
			result = api.CallBackHookProcessOfLSGatherResp((MsgLSALsFinishResp)Msg, ExtraCode);
			break;
		}
		
		return result;
	}
			
	private static MsgLSA ProcessAPPQueryReqPkt(MsgLSA Msg, byte ExtraCode) {
		LocServerApi api = (((SocketLocServer)Msg.getLoo()).getApi());
		if (api == null) {
			return null;
		}
		
		// Both request kinds share MsgLSAAppQueryLocReq, so only ExtraCode separates them.
		MsgLSA result = api.HookProcessOfAppQueryReq((MsgLSAAppQueryLocReq)Msg, ExtraCode);

		return result;
	}
	
	private static MsgLSA ProcessAPPGatherReqPkt(MsgLSA Msg, byte ExtraCode) {
		LocServerApi api = (((SocketLocServer)Msg.getLoo()).getApi());
		if (api == null) {
			return null;
		}

		MsgLSA result = null;

		// This uses the same pairing of ExtraCode and subclass as Analyze, and each cast relies on
		// that pairing.
		switch(ExtraCode){
		case MsgLSAAppHandShakeReq.HANDSHAKEREQ:
			result = api.HookProcessOfAppGatherReq((MsgLSAAppHandShakeReq)Msg, ExtraCode);
			break;
		case MsgLSAAppGatherReq.GATHERREQ:
			result = api.HookProcessOfAppGatherReq((MsgLSAAppGatherReq)Msg, ExtraCode);
			break;
		case MsgLSAAppFinishReq.FINISHREQ:
			result = api.HookProcessOfAppGatherReq((MsgLSAAppFinishReq)Msg, ExtraCode);
			break;
		}
		
		return result;
	}


}
