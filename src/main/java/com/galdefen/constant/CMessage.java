/*
 * Marker strings that the codec maps to heartbeat frames instead of text.
 */
package com.galdefen.constant;

public class CMessage {

	public final static String PING = "PING";
	
	public final static String PONG = "PONG";
}
