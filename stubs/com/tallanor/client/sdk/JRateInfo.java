// Stand-in for the camera-cloud client SDK (com.tallanor.client.sdk), not rebuilt: one stream rate a device offers.
package com.tallanor.client.sdk;

public class JRateInfo {
	private final String rateName;

	JRateInfo(String rateName) {
		this.rateName = rateName;
	}

	public String getRateName() {
		return rateName;
	}
}
