/*
 * Plain mutable record for one device in a current-monitoring list, with box, device id and
 * number, way, name, power as text, and whether monitoring is on; unlike the request entities it
 * does not extend Basic.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 电流监控设置(23)列表中的一个设备
 */
public class ElectrictyEntity {
	private String boxCpuId;
	private String deviceId;
	private String deviceNumber;
	private String way;
	private String deviceName;
	/**
	 * Power is kept as a String, so any numeric use needs parsing by the caller.
	 */
	private String power;
	/**
	 * Stays false until it is set.
	 */
	private boolean monitorState;

	public String getBoxCpuId() {
		return boxCpuId;
	}

	public void setBoxCpuId(String boxCpuId) {
		this.boxCpuId = boxCpuId;
	}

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

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public boolean isMonitorState() {
		return monitorState;
	}

	public void setMonitorState(boolean monitorState) {
		this.monitorState = monitorState;
	}
}
