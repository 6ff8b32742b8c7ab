package com.prirarix.location.LSA.message;

/**
 * Sizes of fields shared by the LSA messages.
 */
public class CommonSize {
	/** A MAC address in the header and the records: 6 bytes. */
	public static final int SIZE_MAC = 6;
}
