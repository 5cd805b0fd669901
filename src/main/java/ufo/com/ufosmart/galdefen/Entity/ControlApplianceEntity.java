/*
 * Holds an infrared appliance control on top of Basic. It carries the bound box and infrared
 * device, learning type, binding way, brand model and machine type. It also holds the key and data
 * to send, button and model names, and an AirEntity for air-conditioner settings. It only stores
 * these values.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class ControlApplianceEntity extends Basic {
	/**
	 * Every field here except isStudyType has package access, so code in the same package can set
	 * them without the setters.
	 */
	String bindBoxCpuId;//绑定盒子
	String bindDeviceId;//红外的id
	String bindDeviceNumber;//红外编号
	private String isStudyType;//红外单品类型
	String bindWay;//与遥控器的绑定方式

	/**
	 * ApplianceControlEntity has no brand model, button name or model name. The two classes share
	 * many field names but not a common type beyond Basic.
	 */
	int brandModelId;//电器品牌id
	int machineTypeId;//设备类型的id
	String controlKey;//控制按键
	String controlData;//控制数据
	String buttonName;
	String modelName;
	AirEntity controlObj;

	public AirEntity getControlObj() {
		return controlObj;
	}

	public void setControlObj(AirEntity controlObj) {
		this.controlObj = controlObj;
	}

	public String getModelName() {
		return modelName;
	}


	public void setModelName(String modelName) {
		this.modelName = modelName;
	}


	public String getButtonName() {
		return buttonName;
	}


	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}


	public String getBindBoxCpuId() {
		return bindBoxCpuId;
	}

	public String getIsStudyType() {
		return isStudyType;
	}

	public void setIsStudyType(String isStudyType) {
		this.isStudyType = isStudyType;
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


	public String getBindWay() {
		return bindWay;
	}


	public void setBindWay(String bindWay) {
		this.bindWay = bindWay;
	}


	public int getBrandModelId() {
		return brandModelId;
	}


	public void setBrandModelId(int brandModelId) {
		this.brandModelId = brandModelId;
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


	@Override
	public String toString() {
		// Shows only the machine type, key, data, brand model and button name. The box and device
		// binding and the AirEntity are left out.
		return "ControlApplianceEntity [machineTypeId=" + machineTypeId + ", controlKey=" + controlKey + ", controlData=" + controlData + ", brandModelId=" + brandModelId + ", buttonName=" + buttonName + "]";
	}
	
	
	
}
