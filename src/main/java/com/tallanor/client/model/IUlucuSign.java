package com.tallanor.client.model;

/**
 * Signs requests to the camera cloud.
 */
public interface IUlucuSign {
	/**
	 * Signature for listing a channel's cloud recordings between two times, or null when it cannot be made.
	 */
	String queryCloudHistory(String device_id, int channel_id, String start_time, String end_time);
}
