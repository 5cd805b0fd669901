/*
 * Plain holder pairing a sub-device id and name and a scene name with a DeviceModel; nothing is
 * validated, so each field stays null until its setter runs.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

//场景传递的数据
public class SenceDisplayModel {
	/**
	 * Setters for the upper-case fields assign without this, since their parameter names differ in
	 * case.
	 */
	private String SubDeviceId;
	private String SubDeviceName;
	private String senceName;
	private DeviceModel model;
	
	public String getSenceName() {
		return senceName;
	}
	public void setSenceName(String senceName) {
		this.senceName = senceName;
	}
	public String getSubDeviceName() {
		return SubDeviceName;
	}
	public void setSubDeviceName(String subDeviceName) {
		SubDeviceName = subDeviceName;
	}
	public DeviceModel getModel() {
		return model;
	}
	public void setModel(DeviceModel model) {
		this.model = model;
	}
	public String getSubDeviceId() {
		return SubDeviceId;
	}
	public void setSubDeviceId(String subDeviceId) {
		SubDeviceId = subDeviceId;
	}
	
}
