/*
 * Three fixed string tags for Volley requests; Volley can cancel all queued requests that share
 * one tag.
 */
package com.prirarix.indoorsdk.common;

/**
 * @Description: Volley请求时的TAG
 * 
 */
public class CommandVolley {
	public static final String COMMANDVOLLEY_TAG1="CommandVolley_tag1";
	
	public static final String COMMANDVOLLEY_TAG2="CommandVolley_tag2";
	
	public static final String COMMANDVOLLEY_TAG3="CommandVolley_tag3";

}
