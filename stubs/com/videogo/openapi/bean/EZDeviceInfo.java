// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: a camera of the cloud account
// (status 1 online, 2 offline; defence 0 = motion alarm off).
package com.videogo.openapi.bean;

public class EZDeviceInfo {
	private final String deviceSerial;
	private final String deviceName;
	private final int status;
	private final int defence;

	public EZDeviceInfo(String deviceSerial, String deviceName, int status, int defence) {
		this.deviceSerial = deviceSerial;
		this.deviceName = deviceName;
		this.status = status;
		this.defence = defence;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getStatus() {
		return status;
	}

	public int getDefence() {
		return defence;
	}
}
