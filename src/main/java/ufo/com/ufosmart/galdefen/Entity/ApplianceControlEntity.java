/*
 * Holds what is needed to control an infrared appliance through a box, on top of the common Basic
 * fields. It names the bound box and infrared device, the learning-type and group-control markers,
 * the machine type, and the key and data to send. An AirEntity holds air-conditioner settings.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class ApplianceControlEntity extends Basic{
	private String bindBoxCpuId;//	盒子CPUID
	private String bindDeviceId;//	红外设备在盒子上的ID
	private String bindDeviceNumber;//	红外设备在盒子上的编号
	/**
	 * A string rather than a boolean; its accepted values are not fixed here.
	 */
	private String isStudyType;//	是否学习型
	private String bindWay;//	群控方式
	private int machineTypeId;
	private String controlKey;//	Key
	private String controlData;//	数据
	/**
	 * Stays null unless set, so readers handling devices other than air conditioners must allow
	 * for that.
	 */
	private AirEntity controlObj;//	obj扩展对象(空调专用)
	public String getBindBoxCpuId() {
		return bindBoxCpuId;
	}
	public void setBindBoxCpuId(String bindBoxCpuId) {
		this.bindBoxCpuId = bindBoxCpuId;
	}
	public String getBindDeviceId() {
		return bindDeviceId;
	}
	public void setBindDeviceId(String bindDeviceId) {
		this.bindDeviceId = bindDeviceId;
	}
	public String getBindDeviceNumber() {
		return bindDeviceNumber;
	}
	public void setBindDeviceNumber(String bindDeviceNumber) {
		this.bindDeviceNumber = bindDeviceNumber;
	}
	public String getIsStudyType() {
		return isStudyType;
	}
	public void setIsStudyType(String isStudyType) {
		this.isStudyType = isStudyType;
	}
	public String getBindWay() {
		return bindWay;
	}
	public void setBindWay(String bindWay) {
		this.bindWay = bindWay;
	}
	public AirEntity getControlObj() {
		return controlObj;
	}
	public void setControlObj(AirEntity controlObj) {
		this.controlObj = controlObj;
	}
	public int getMachineTypeId() {
		return machineTypeId;
	}
	public void setMachineTypeId(int machineTypeId) {
		this.machineTypeId = machineTypeId;
	}
	public String getControlKey() {
		return controlKey;
	}
	public void setControlKey(String controlKey) {
		this.controlKey = controlKey;
	}
	public String getControlData() {
		return controlData;
	}
	public void setControlData(String controlData) {
		this.controlData = controlData;
	}
	
	
	
}
