/*
 * Static helpers convert between hex strings, byte arrays, IPv4 and MAC text forms, big-endian
 * encodings of primitives, and formatted timestamps. Several build on each other:
 * strMac3TohexBytes joins the MAC groups and passes them to hexStringToBytes, which uses
 * charToByte per digit. The float and double converters reuse the int and long encoders on the raw
 * IEEE 754 bits. The radio MAC helpers copy an address and step it with incMac. No state is shared
 * between calls.
 */
package com.prirarix.location.LSA.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataChanger {


    /**
     * @param hexString
     * @return bytes
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; ++i) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * 
     * @param c　a char
     * @return char to byte
     */
    private static byte charToByte(char c) {
        // The index in the digit string is the nibble value, so 'C' gives 12; a character not in
        // the string gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * @param bytes
     * @return string
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int len = bytes.length;
        StringBuffer sb = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp);
        }
        return sb.toString();
    }


    /**
     * @param ip
     * @return "1.2.3.4" to 0x01 0x02 0x03 0x04
     */
    public static byte[] ipStringTobytes(String ip) {

        if (ip == null || ip.equals("")) {
            return null;
        }
        byte[] ba = new byte[4];
        int a = ip.indexOf(".");
        int b = ip.indexOf(".", a + 1);
        int c = ip.indexOf(".", b + 1);
        if (a < 0 || b < 0 || c < 0) {
            return null;
        }
        ba[0] = (byte) Integer.parseInt(ip.substring(0, a));
        ba[1] = (byte) Integer.parseInt(ip.substring(a + 1, b));
        ba[2] = (byte) Integer.parseInt(ip.substring(b + 1, c));
        ba[3] = (byte) Integer.parseInt(ip.substring(c + 1));
        return ba;
    }


    /**
     * @param ba
     * @return 0x01 0x0a 0x00 0x02 to 1.10.0.2
     */
    public static String ipv4bytesToString(byte[] ba) {
        if (ba == null || ba.length != 4) {
            return null;
        }
        StringBuffer ip = new StringBuffer(15);
        for (int i = 0; i < ba.length; i++) {
            ip.append(Integer.toString(ba[i] & 0xFF));
            if (i < 3) {
                ip.append('.');
            }
        }
        return ip.toString();
    }


    /**
     * @param str
     * @return 0012.3456.779a  to 00123456779a
     */
    public static String strMac3TohexString(String str) {

        if (str == null || str.equals("")) {
            return null;
        }
        String[] ss = str.split("\\.");
        if (ss.length != 3) {
            return null;
        }
        StringBuffer sb = new StringBuffer(12);
        for (int i = 0; i < 3; i++) {
            sb.append(ss[i]);
        }
        return sb.toString();
    }


    /**
     * @param str
     * @return 00:12:34:56:77:9a  to 00123456779a
     */
    public static String strMacTohexString(String str) {

        if (str == null || str.equals("")) {
            return null;
        }
        String[] ss = str.split(":");
        if (ss.length != 6) {
            return null;
        }
        StringBuffer sb = new StringBuffer(12);
        for (int i = 0; i < 6; i++) {
            sb.append(ss[i]);
        }
        return sb.toString();
    }


    /**
     * @param str
     * @return "0012.3456.779a"  to 0x00 0x12 0x34 0x56 0x77 0x9a
     * @return null  to null
     */
    public static byte[] strMac3TohexBytes(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        String[] ss = str.split("\\.");
        if (ss.length != 3) {
            return null;
        }
        StringBuffer sb = new StringBuffer(12);
        for (int i = 0; i < 3; i++) {
            sb.append(ss[i]);
        }
        return hexStringToBytes(sb.toString());
    }


    /**
     * @param str
     * @return 123456abcdef  to 1234.56ab.cdef
     */
    public static String hexStringToMac3String(String str) {
        if (str == null || str.equals("") || str.length() != 12) {
            return null;
        }
        StringBuffer sb = new StringBuffer(14);
        for (int i = 0; i < 3; i++) {
            sb.append(str.substring(i << 2, (i << 2) + 4));
            if (i != 2) {
                sb.append('.');
            }
        }
        return sb.toString();
    }


    /**
     * @param ba
     * @return 0x01 0x12 0x34 0x56 0x78 0x9a to 0112.3456.789a
     */
    public static String hexBytesToMac3String(byte[] ba) {
        if (ba == null || ba.length != 6) {
            return null;
        }
        int len = ba.length;
        StringBuffer sb = new StringBuffer(len + 2);
        for (int i = 0; i < len; i++) {
            String temp = Integer.toHexString(ba[i] & 0xFF);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp);
            if (i != len - 1 && (i & 1) == 1) {
                sb.append('.');
            }
        }
        return sb.toString();
    }


    /**
     * format date as yyyy-MM-dd HH:mm:ss.SSS
     * 
     * @param curr_time
     * @return formated string tof date
     */
    public static String refFormatNowDateWhole(long curr_time) {
        Date mydate = new Date(curr_time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return formatter.format(mydate);
    }


    /**
     * format date as HH:mm:ss.SSS
     * 
     * @param curr_time
     * @return formated string tof date
     */
    public static String refFormatNowDateShort(long curr_time) {
        Date mydate = new Date(curr_time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        return formatter.format(mydate);
    }




    /**
     * Adds one in place to the 6-byte big-endian value, carrying leftward: ...00FF becomes
     * ...0100, and all 0xFF wraps to zero.
     */
    public static void incMac(byte[] macOrg6) {
        int i;
        int cur, carry;
        carry = 1;
        for (i = 5; i >= 0; i--) {
            cur = (macOrg6[i] & 0xff) + carry;
            macOrg6[i] = (byte) (cur);
            // cur is never negative, so the loop stops at the first byte that does not pass 255;
            // 256 stores 0 and carries 1.
            if (cur >= 0 && cur <= 255) {
                break;
            } else {
                carry = cur >> 8;
            }
        }
    }


    /**
     * Copies the first six bytes so the caller's array stays unchanged, then returns the address
     * plus one.
     */
    public static byte[] getRadio1MacByMacl3(byte[] macl3) {
        byte[] mac = new byte[6];
        System.arraycopy(macl3, 0, mac, 0, 6);
        incMac(mac);
        return mac;
    }


    /**
     * Two increments give the address plus two, with the carry handled on each step.
     */
    public static byte[] getRadio2MacByMacl3(byte[] macl3) {
        byte[] mac = new byte[6];
        System.arraycopy(macl3, 0, mac, 0, 6);
        incMac(mac);
        incMac(mac);
        return mac;
    }
    
    /**
     * A null argument counts as empty; when both are empty or null the result is null rather than
     * a zero-length array. a1's bytes come first.
     */
    public static byte[] arrayCat(byte[] a1, byte[] a2) {
    	int a1len = 0, a2len = 0, catLen = 0;
    	if(a1!=null){
    		a1len = a1.length;
    	}
    	if(a2!=null){
    		a2len = a2.length;
    	}
    	catLen = a1len+a2len;
    	byte[] a3 = null;
    	if (catLen>0) {
    		a3 = new byte[catLen];
    	}
    	if (a1len>0) {
    		System.arraycopy(a1, 0, a3, 0, a1len);
    	}
    	if (a2len>0) {
    		System.arraycopy(a2, 0, a3, a1len, a2len);
    	}
		return a3;
    }
    //convert bytearray to int
    public static int bytesToInt(byte[] buffer) {
        // Reads the first four bytes big-endian: {0, 0, 1, 2} gives 258. Further bytes are
        // ignored.
        return (buffer[0] & 0xff) << 24
        		| (buffer[1] & 0xff) << 16
        		| (buffer[2] & 0xff) << 8
        		| (buffer[3] & 0xff) << 0;
    }
    //convert bytearray to float
    public static float bytesToFloat(byte[] buffer) {
        // Same big-endian layout as bytesToInt, with the bits read as an IEEE 754 float;
        // floatToBytes does the reverse.
        return Float.intBitsToFloat(
        			(buffer[0] & 0xff) << 24
        		| (buffer[1] & 0xff) << 16
        		| (buffer[2] & 0xff) << 8
        		| (buffer[3] & 0xff) << 0
        	);
    }
    public static byte[] floatToBytes(float data) {
    	int i = Float.floatToIntBits(data);
    	return intToBytes(i);
    }
    //JLong=long 一样都是八字节
    public static long bytesToLong(byte[] b) {
        // Each byte is cast to long before shifting, because an int shift would use only the low
        // five bits of 56, 48 or 40.
        return  ((((long)b[0]& 0xff )<< 56)& 0xFF00000000000000L)|
        		((((long)b[1] & 0xff)<< 48)& 0x00FF000000000000L)|
        		((((long)b[2] & 0xff)<< 40)& 0x0000FF0000000000L)|
        		((((long)b[3] & 0xff)<< 32)& 0x000000FF00000000L)|
        		((((long)b[4] & 0xff)<< 24)& 0x00000000FF000000L)|
        		((((long)b[5] & 0xff)<< 16)& 0x0000000000FF0000L)|
        		((((long)b[6] & 0xff)<< 8 )& 0x000000000000FF00L)|
        		((((long)b[7] & 0xff)<< 0 )& 0x00000000000000FFL);
    }
    /**
     * Encodes the raw IEEE 754 bits big-endian; bytesToDouble reverses it.
     */
    public static byte[] doubleToBytes(double data) {
        long intBits = Double.doubleToLongBits(data);
        return longToBytes(intBits);
    }
    
    //JLong=long 一样都是八字节
    public static double bytesToDouble(byte[] data) {
    	return Double.longBitsToDouble(bytesToLong(data));
    }
    //convert bytearray to short
    public static short bytesToShort(byte[] buffer) {
        // Big-endian two bytes; {0xFF, 0xFE} gives -2 after the cast to short.
        return (short) ((buffer[0] & 0xff) << 8
        		| (buffer[1] & 0xff) << 0
        	);
    }
    //convert int to bytearray
    public static byte[] intToBytes(int value)  {
        // Most significant byte first, so 258 gives {0, 0, 1, 2}, the inverse of bytesToInt.
        byte[] src = new byte[4];
        src[3] =  (byte) (value & 0xff);
        src[2] =  (byte) (value>>8 & 0xff);
        src[1] =  (byte) (value>>16 & 0xff);
        src[0] =  (byte) (value>>>24);
        return src;
    }
    
    //convert long to bytearray
    public static byte[] longToBytes(long value)  {
        // Eight bytes most significant first, the inverse of bytesToLong.
        byte[] src = new byte[8];
        src[7] =  (byte) ((value >>> 0) & 0xFF);
        src[6] =  (byte) ((value >>> 8) & 0xFF);
        src[5] =  (byte) ((value >>> 16) & 0xFF);
        src[4] =  (byte) ((value >>> 24) & 0xFF);
        src[3] =  (byte) ((value >>> 32) & 0xFF);
        src[2] =  (byte) ((value >>> 40) & 0xFF);
        src[1] =  (byte) ((value >>> 48) & 0xFF);
        src[0] =  (byte) ((value >>> 56) & 0xFF);
        return src;
    }
    //convert short to bytearray
    public static byte[] shortToBytes(short value)  {
        // -2 gives {0xFF, 0xFE}, the inverse of bytesToShort.
        byte[] src = new byte[2];
        src[1] =  (byte) (value & 0xff);
        src[0] =  (byte) (value >> 8 & 0xff);
        return src;
    }
    
    

}
