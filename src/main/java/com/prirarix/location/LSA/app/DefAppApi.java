/*
 * Default callbacks that build replies from received LSA messages. Management updates become an
 * ack carrying one comma-separated text line, and floor-location responses become an ack carrying
 * the raw result bytes. Gather-phase ids get a fresh handshake, gather or finish reply, and query
 * responses are copied field by field under a normalised code.
 */
package com.prirarix.location.LSA.app;

import com.prirarix.location.LSA.LSAoo;
import com.prirarix.location.LSA.message.MsgLSA;
import com.prirarix.location.LSA.message.MsgLSAAck;
import com.prirarix.location.LSA.message.MsgLSAAppMngFloorLocResp;
import com.prirarix.location.LSA.message.MsgLSALsFinishResp;
import com.prirarix.location.LSA.message.MsgLSALsGatherResp;
import com.prirarix.location.LSA.message.MsgLSALsHandShakeResp;
import com.prirarix.location.LSA.message.MsgLSALsMngMU;
import com.prirarix.location.LSA.message.MsgLSALsQueryLocResp;
import com.prirarix.location.LSA.tools.DataChanger;

import java.util.Locale;
import java.util.Properties;

class DefAppApi extends AppApi {

	public DefAppApi(SocketApp sockapp, Properties props) {
		super(sockapp, props);
	}

	@Override
	public MsgLSAAck CallBackHookProcessOfLSMngMU(MsgLSALsMngMU msgLSAdata) {
		MsgLSAAck ack = new MsgLSAAck(new byte[128], 0);
		// Fallback text: any code and subcode pair not matched below replies with only the request
		// id, e.g. reqid 42 gives "42".
		String ret = String.format("%d", msgLSAdata.getReqid());
		// sub codes other than 0 carry no location fields
		switch (msgLSAdata.getCode_private()) {
		case MsgLSALsMngMU.CODE_MU_SINGLE_2:
			switch (msgLSAdata.getSubcode_private()) {
			case MsgLSALsMngMU.SUBCODE_MU_SINGLE_RESULT:
				// Locale.ROOT keeps '.' as the decimal point, so commas only separate fields. %f
				// prints six decimals, e.g. 42,3,<mac hex>,1.500000,2.250000,<locate time>,<MU
				// ip>.
				ret = String.format(Locale.ROOT, "%d,%d,%s,%f,%f,%s,%s", msgLSAdata.getReqid(), msgLSAdata.getMapid(),
						DataChanger.bytesToHexString(msgLSAdata.getMumac()), msgLSAdata.getLocx(),
						msgLSAdata.getLocy(), Long.toString(msgLSAdata.getLocatetime()), msgLSAdata.getMuip());
				break;
			}
			break;
		case MsgLSALsMngMU.CODE_MU_SINGLE:
			switch (msgLSAdata.getSubcode_private()) {
			case MsgLSALsMngMU.SUBCODE_MU_SINGLE_RESULT:

				// This is the same result line without the locate time and MU IP, so it has five
				// fields.
				ret = String.format(Locale.ROOT, "%d,%d,%s,%f,%f", msgLSAdata.getReqid(), msgLSAdata.getMapid(),
						DataChanger.bytesToHexString(msgLSAdata.getMumac()), msgLSAdata.getLocx(), msgLSAdata.getLocy());
				break;
			}
			break;
		}

		// getBytes uses the platform default charset.
		ack.update(ret.getBytes());
		return ack;
	}

	@Override
	public MsgLSAAck CallBackHookProcessOfLSFloorLocResp(MsgLSAAppMngFloorLocResp msgLSAdata) {
		// The buffer is sized by LSAoo._MC_MAX_MTU rather than 128 bytes, since it carries the raw
		// location result bytes.
		MsgLSAAck ack = new MsgLSAAck(new byte[LSAoo._MC_MAX_MTU], 0);
		ack.setRequestID(msgLSAdata.getReqid());
		// The request id is set either way, and a nonzero subcode sends an empty payload instead
		// of the result.
		if (msgLSAdata.getSubcode_private() != 0) {
			ack.update(new byte[0]);
		} else
			ack.update(msgLSAdata.getLocResult());
		return ack;
	}

	/**
	 * When lsAeId is GATHERRESP, msgLSAdata must be a MsgLSALsGatherResp, because the count is
	 * copied through a cast. Any id not listed returns null.
	 */
	@Override
	public MsgLSA CallBackHookProcessOfLSGatherResp(MsgLSA msgLSAdata, byte lsAeId) {
		MsgLSA msg = null;
		switch (lsAeId) {
		case MsgLSALsHandShakeResp.HANDSHAKERESP:
			msg = new MsgLSALsHandShakeResp(new byte[128], 0);
			break;
		case MsgLSALsGatherResp.GATHERRESP:
			MsgLSALsGatherResp msgLsaGatherResp = new MsgLSALsGatherResp(new byte[128], 0);
			msgLsaGatherResp.setCount(((MsgLSALsGatherResp) msgLSAdata).getCount());
			msg = msgLsaGatherResp;
			break;
		case MsgLSALsFinishResp.FINISHRESP:
			msg = new MsgLSALsFinishResp(new byte[128], 0);
			break;
		}

		return msg;
	}

	/**
	 * msgLSA must be a MsgLSALsQueryLocResp, because every field is read through a cast; subcode,
	 * map, building, position, size, direction, names and URL are copied into a new 1024-byte
	 * message.
	 */
	@Override
	public MsgLSA CallBackHookProcessOfLSQueryResp(MsgLSA msgLSA, byte codePrivate) {
		MsgLSA msg = new MsgLSALsQueryLocResp(new byte[1024], 0);
		// LOCATIONRESP is kept, and any other code is answered as DOWNFINGERRESP.
		switch (codePrivate) {
		case MsgLSALsQueryLocResp.LOCATIONRESP:
			((MsgLSALsQueryLocResp) msg).setCode_private(MsgLSALsQueryLocResp.LOCATIONRESP);
			break;
		default:
			((MsgLSALsQueryLocResp) msg).setCode_private(MsgLSALsQueryLocResp.DOWNFINGERRESP);
			break;
		}
		((MsgLSALsQueryLocResp) msg).setSubcode_private(((MsgLSALsQueryLocResp) msgLSA).getSubcode_private());
		((MsgLSALsQueryLocResp) msg).setMapid(((MsgLSALsQueryLocResp) msgLSA).getMapid());
		((MsgLSALsQueryLocResp) msg).setBuildingid(((MsgLSALsQueryLocResp) msgLSA).getBuildingid());
		((MsgLSALsQueryLocResp) msg).setX(((MsgLSALsQueryLocResp) msgLSA).getX());
		((MsgLSALsQueryLocResp) msg).setY(((MsgLSALsQueryLocResp) msgLSA).getY());
		((MsgLSALsQueryLocResp) msg).setZ(((MsgLSALsQueryLocResp) msgLSA).getZ());
		((MsgLSALsQueryLocResp) msg).setWidth(((MsgLSALsQueryLocResp) msgLSA).getWidth());
		((MsgLSALsQueryLocResp) msg).setHeight(((MsgLSALsQueryLocResp) msgLSA).getHeight());
		((MsgLSALsQueryLocResp) msg).setDirection(((MsgLSALsQueryLocResp) msgLSA).getDirection());
		((MsgLSALsQueryLocResp) msg).setBuildingname(((MsgLSALsQueryLocResp) msgLSA).getBuildingname());
		((MsgLSALsQueryLocResp) msg).setFloorname(((MsgLSALsQueryLocResp) msgLSA).getFloorname());
		((MsgLSALsQueryLocResp) msg).setUrl(((MsgLSALsQueryLocResp) msgLSA).getUrl());
		((MsgLSALsQueryLocResp) msg).setPoiname(((MsgLSALsQueryLocResp) msgLSA).getPoiname());

		return msg;
	}

}
