/*
 * Plain bean with a device name and a time kept as a string; its field names match the deviceName
 * and time JSON keys.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting;

/**
 * 一条报警记录; 以 JSON 列表存在偏好 KEY_ALARM_RECORD 中(键 deviceName, time)
 */
public class AlarmRecord {
	private String deviceName;
	private String time;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
