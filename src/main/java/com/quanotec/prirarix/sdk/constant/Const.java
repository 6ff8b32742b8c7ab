/*
 * Holds the shared GIS service handle and login credentials as static fields.
 */
package com.quanotec.prirarix.sdk.constant;

import com.prirarix.webservice.gis.service.gis;

public class Const {
	public static gis gis;
	public static String username;
	public static String passoword;
}
