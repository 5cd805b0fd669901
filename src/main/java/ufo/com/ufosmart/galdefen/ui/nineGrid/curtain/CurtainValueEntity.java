/*
 * Bean holding the fields of the curtain position command: device id and number, way, and
 * processValue, the percentage as an int. processValue is 0 until it is set.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.curtain;

import ufo.com.ufosmart.galdefen.Entity.Basic;

/**
 * 设置窗帘开合百分比(74)
 */
public class CurtainValueEntity extends Basic {
	private String deviceId;
	private String deviceNumber;
	private String way;
	private int processValue;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public int getProcessValue() {
		return processValue;
	}

	public void setProcessValue(int processValue) {
		this.processValue = processValue;
	}
}
