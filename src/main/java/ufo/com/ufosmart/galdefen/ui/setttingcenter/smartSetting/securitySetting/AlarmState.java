/*
 * Plain bean for one device in the alarm list. It holds the host id boxCpuId, device id, number,
 * name, room and status, all strings, plus time as an int that is 0 until it is set.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting;

/**
 * 防线报警列表中的一个设备; time 是剩余的报警显示秒数
 */
public class AlarmState {
	private String boxCpuId;
	private String deviceId;
	private String deviceNumber;
	private String deviceName;
	private String roomName;
	private String deviceStatus;
	private int time;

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

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(String deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
