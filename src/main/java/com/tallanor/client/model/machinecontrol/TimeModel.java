package com.tallanor.client.model.machinecontrol;

/**
 * Time for request signatures.
 */
public class TimeModel {
	/**
	 * Now as UTC seconds since 1970, in decimal (e.g. "1700000000"); signatures add their lifetime in seconds
	 * to it.
	 */
	public static String getUTC2String() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
