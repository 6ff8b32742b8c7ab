package it.sauronsoftware.base64;

/**
 * Stand-in for the Sauron Software javabase64 library's Base64 (not served by any registry here):
 * the two calls the LSA codec makes, standard alphabet with '=' padding and no line breaks;
 * decode skips whitespace. The work is handed on to java.util.Base64.
 */
public class Base64 {

	public static byte[] encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}

	public static byte[] decode(byte[] bytes) {
		return java.util.Base64.getMimeDecoder().decode(bytes);
	}
}
