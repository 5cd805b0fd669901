// Stand-in for the camera-cloud client SDK (com.tallanor.client.sdk), not rebuilt: a device of the account.
// Owner 0 = the account's own device; status 0 = offline; type 3 = camera (one channel); rates are the
// streams it offers; memoryCard: whether it records to a memory card (the playback source).
package com.tallanor.client.sdk;

public class JDeviceBasic {
	/** the streams the stand-in's cameras offer, best first */
	static final String[] RATES = {"HD", "SD"};

	String deviceSN;
	String deviceName;
	int deviceOwner;
	int deviceStatus;
	int deviceTypeId = 3;
	int channelNum = 1;
	JRateInfo[] rates = new JRateInfo[0];
	boolean memoryCard;

	public JDeviceBasic() {
	}

	JDeviceBasic(String sn, String name) {
		deviceSN = sn;
		deviceName = name;
		rates = new JRateInfo[RATES.length];
		for (int i = 0; i < RATES.length; i++) {
			rates[i] = new JRateInfo(RATES[i]);
		}
	}

	void copyTo(JDeviceBasic to) {
		to.deviceSN = deviceSN;
		to.deviceName = deviceName;
		to.deviceOwner = deviceOwner;
		to.deviceStatus = deviceStatus;
		to.deviceTypeId = deviceTypeId;
		to.channelNum = channelNum;
		to.rates = rates.clone();
		to.memoryCard = memoryCard;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceOwner() {
		return deviceOwner;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public int getDeviceTypeId() {
		return deviceTypeId;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public JRateInfo[] getRates() {
		return rates;
	}

	public boolean hasMemoryCard() {
		return memoryCard;
	}
}
