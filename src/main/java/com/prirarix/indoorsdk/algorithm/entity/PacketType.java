/*
 * Request and response packet types, each with a spelling and a code equal to its declaration
 * position.
 */
package com.prirarix.indoorsdk.algorithm.entity;

public enum PacketType {
    HANDSHAKEREQ("handshakereq", 0),
    HANDSHAKERESP("handshakeresp", 1),
    GATHERREQ("gatherreq", 2),
    GATHERRESP("gatherresp", 3),
    FINISHREQ("finishreq", 4),
    FINISHRESP("finishresp", 5),
    SCANRESULTREQ("scansulterreq", 6),
    SCANRESULTRESP("scansulterresp", 7),
    LOCATION_REQ("locationreq", 8),
    LOCATION_RESP("locationresp", 9);
    private String spelling;

    private int code;

    private PacketType(String s, int c) {
        spelling = s;
        code = c;
    }

    /**
     * Codes outside 0 to 9 give null, and each new constant needs its own case here. The built-in
     * valueOf(String) still expects the constant name, not the spelling.
     */
    public static PacketType valueOf(int code) {
        switch (code) {
            case 0:
                return HANDSHAKEREQ;
            case 1:
                return HANDSHAKERESP;
            case 2:
                return GATHERREQ;
            case 3:
                return GATHERRESP;
            case 4:
                return FINISHREQ;
            case 5:
                return FINISHRESP;
            case 6:
                return SCANRESULTREQ;
            case 7:
                return SCANRESULTRESP;
            case 8:
                return LOCATION_REQ;
            case 9:
                return LOCATION_RESP;
            default:
                return null;
        }
    }

}
