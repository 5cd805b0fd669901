/*
 * Extends ApplianceButton with display data for one remote-control button: an order kept as a
 * string, Chinese and English descriptions, a note, a button type and a machine type id. It also
 * keeps its own changed flag.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;

public class ApplianceButtonEntity extends ApplianceButton {

	
	/**
	 * 按键顺序
	 */
	private String order;
	/**
	 * 按键说明（中文）
	 */
	private String disCh;
	/**
	 * 按键说明（英文）
	 */
	private String disEn;
	/**
	 * 备注
	 */
	private String note;

	private int buttonType;
	
	private int machineTypeId;
	
	private boolean isChanged;

	public int getMachineTypeId() {
		return machineTypeId;
	}
	
	
	/**
	 * Both overrides use this class's own isChanged field, so any changed state the parent keeps
	 * is not consulted through these accessors.
	 */
	@Override
	public boolean isChanged() {
		return isChanged;
	}


	@Override
	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}


	public void setMachineTypeId(int machineTypeId) {
		this.machineTypeId = machineTypeId;
	}


	public String getOrder() {
		return order;
	}


	public void setOrder(String order) {
		this.order = order;
	}


	public String getDisCh() {
		return disCh;
	}


	public void setDisCh(String disCh) {
		this.disCh = disCh;
	}


	public String getDisEn() {
		return disEn;
	}


	public void setDisEn(String disEn) {
		this.disEn = disEn;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public int getButtonType() {
		return buttonType;
	}


	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
	
	
	
}
