/*
 * Adds machine type, brand and button ids to the Basic fields as the keys for a code library
 * search. Each id stays 0 until set.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class CodeLibraySearchEntity extends Basic {
	
	private int machineTypeId;//	设备类型id
	private int brandId;//	品牌id
	private int buttonId;//	按键id

	public int getMachineTypeId() {
		return machineTypeId;
	}

	public void setMachineTypeId(int machineTypeId) {
		this.machineTypeId = machineTypeId;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getButtonId() {
		return buttonId;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}
	
	
	
	
}
