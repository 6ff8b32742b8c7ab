/*
 * Converts between hex text and raw bytes, between integer IDs and 6-byte MAC addresses, and
 * between dotted IPv4 strings and numbers. convertIDToMAC packs an ID into six bytes and renders
 * them with convertHexToAsci, and convertMACToLongId renders with the same method before parsing
 * base 16. Every method is static and independent; no call order is needed.
 */
package com.prirarix.location.LSA.tools;

public class AsciToHex {
	static char[] hexChar={'0', '1', '2', '3', '4', '5', '6', '7',
							'8' ,'9','a','b','c','d','e','f'} ;
	/**
	 * Each pair of characters becomes one byte, the first giving the high nibble; upper-casing
	 * first lets 'a'-'f' take the 'A' branch. Example: "3f" becomes "3F", then 0x30 + 0x0F = 0x3F.
	 * The result is half the string's length.
	 */
	public static byte[] convertAsciToHex(String ascibuf){
		if(ascibuf == null)
			return null;
		byte[] retbuf = new byte[ascibuf.length()/2];
		ascibuf = ascibuf.toUpperCase();
		byte[] fromChar = ascibuf.getBytes();
		int i , j;
		byte tmpbuf1, tmpbuf2;
		for(i = 0 , j= 0; i < ascibuf.length(); i+=2){
			if(fromChar[i] >= '0' && fromChar[i] <= '9'){
				tmpbuf1 = (byte) (fromChar[i]-'0');
			}else{
				tmpbuf1 = (byte) (10 + fromChar[i]-'A');
			}
			// The shift moves the first digit into the high nibble, and the mask keeps only those
			// four bits.
			tmpbuf1 = (byte) ((tmpbuf1 << 4)& 0xf0);
			
			if(fromChar[i + 1] >= '0' && fromChar[i +1] <= '9'){
				tmpbuf2 = (byte) (fromChar[i+1]-'0');
			}else{
				tmpbuf2 = (byte) (10 + fromChar[i + 1]-'A');
			}
			
			retbuf[j++] = (byte) (tmpbuf1 + tmpbuf2);
			
		}
		return retbuf;
	}
	
	/**
	 * Unlike the String variant, this does not upper-case; any byte that is neither a digit nor
	 * 'A'-'F' is read as a lowercase letter.
	 */
	public static byte[] convertAsciToHex(byte[] fromChar){
		if(fromChar == null )
			return null;
		byte[] retbuf = new byte[fromChar.length/2];
		
		int i , j;
		byte tmpbuf1, tmpbuf2;
		for(i = 0 , j= 0; i < fromChar.length; i+=2){
			if(fromChar[i] >= '0' && fromChar[i] <= '9'){
				tmpbuf1 = (byte) (fromChar[i]-'0');
			}else if ((fromChar[i] >= 'A') && (fromChar[i] <= 'F')) {
				tmpbuf1 = (byte) (10 + fromChar[i]-'A');
			}else{
				tmpbuf1 = (byte) (10 + fromChar[i]-'a');
			}
			tmpbuf1 = (byte) ((tmpbuf1 << 4)& 0xf0);
			
			if(fromChar[i + 1] >= '0' && fromChar[i +1] <= '9'){
				tmpbuf2 = (byte) (fromChar[i+1]-'0');
			}else if((fromChar[i + 1] >= 'A' ) && (fromChar[i+1] <= 'F')){
				tmpbuf2 = (byte) (10 + fromChar[i + 1]-'A');
			}else{
				tmpbuf2 = (byte) (10 + fromChar[i + 1]-'a');
			}
			
			retbuf[j++] = (byte) (tmpbuf1 + tmpbuf2);
			
		}
		return retbuf;
	}
	
	/**
	 * Writes two uppercase hex characters for each of the first len bytes, so 0x3F gives "3F". len
	 * must not exceed hexbuf.length.
	 */
	public static String convertHexToAsci(byte[] hexbuf , int len){
		int i;
		byte tmpbuf,tmpbuf1;
		byte[] retbuf = new byte[len*2];
	
		for(i = 0; i < len; i++){
			// Masking after the shift drops sign-extended bits, so a byte 0xF0 yields 15 rather
			// than -1.
			tmpbuf = (byte) (hexbuf[i] >> 4 & 0x0f);
			tmpbuf1 = (byte) (hexbuf[i] & 0x0f);
			
			if(tmpbuf < 10)
				retbuf[i*2] = (byte) (tmpbuf + '0');
			else
				retbuf[i*2] = (byte) (tmpbuf + ('A' - 10));
			
			if(tmpbuf1 < 10)
				retbuf[i*2 + 1] = (byte) (tmpbuf1 + '0');
			else
				retbuf[i*2 + 1] = (byte) (tmpbuf1 + ('A' - 10));
		}
		
		return new String(retbuf);
	}
	
	/**
	 * 
	 * @param id:bsId
	 * @return
	 */
	public static String convertIDToMAC(int id){
		byte buf[] = new byte[6];
		// The low three bytes of id go into the last three bytes, highest first. For id 0x1234
		// the result is "000000001234".
		for(int i = 0; i < 3; i++){
			buf[i] = 0;
		}
		buf[3] = (byte) (id >> 16);
		buf[4] = (byte) (id >> 8);
		buf[5] = (byte) id;
		return convertHexToAsci(buf , 6);
	}
	
	/**
	 * 
	 * @param buf mac bytes
	 * @return bsId
	 */
	public static int convertMACToId(byte[] buf){
		// The & 0xff masks keep negative bytes from sign-filling, so the result always lies in 0
		// to 0xFFFFFF, and buf[0..2] are never read.
		int rdid;
		/*
		 * only the lowest three bytes form the id
		 * 
		 * */
		rdid = ((buf[5] & 0xff) | 
				((buf[4] & 0xff) << 8) | 
				((buf[3] & 0xff) << 16) ) ;
				
		return rdid;
	}
	
	/**
	 * All bytes are rendered as hex and parsed base 16, so "000000001234" gives 0x1234. A value
	 * above Long.MAX_VALUE makes parseLong throw NumberFormatException.
	 */
	public static long convertMACToLongId(byte[] buf){
		String strId = convertHexToAsci(buf , buf.length);
		long longId = Long.parseLong(strId, 16);
		
		return longId;
	}
	/**
	 * @param ip
	 * @return
	 */
	public static String ipLongToIPStr(long ip) {
		String str = String.format("%016x", ip); 
		int p1 = Integer.parseInt(str.substring(8, 10),16);
		int p2 = Integer.parseInt(str.substring(10, 12),16);
		int p3 = Integer.parseInt(str.substring(12, 14),16);
		int p4 = Integer.parseInt(str.substring(14, 16),16);
		return new StringBuilder().append(p1).append(".").append(p2).append(".").append(p3).append(".").append(p4).toString();
    }
	
	
	public static long ipStrToLongIp(String ip) {
		int a = 0;
		int b=a;
		a = ip.indexOf(".",0);   
		String str1 = Integer.toHexString(Integer.parseInt(ip.substring(b, a)));
		if(str1.length()!=2){
			str1="0"+str1;
		}
		b=a;
		a++;

		a = ip.indexOf(".",a);
		String str2 = Integer.toHexString(Integer.parseInt(ip.substring(b+1, a)));
		if(str2.length()!=2){
			str2="0"+str2;
		}
		// Here b already points past the second dot, so the third substring starts at b, not b +
		// 1.
		b=a+1;

		a++;
		a = ip.indexOf(".",a);
		String str3 = Integer.toHexString(Integer.parseInt(ip.substring(b, a)));
		if(str3.length()!=2){
			str3="0"+str3;
		}
		  
		String str4 = Integer.toHexString(Integer.parseInt(ip.substring(a+1)));
		if(str4.length()!=2){
			str4="0"+str4;
		}

		return Long.valueOf(str1+str2+str3+str4,16);
	}

	
}
