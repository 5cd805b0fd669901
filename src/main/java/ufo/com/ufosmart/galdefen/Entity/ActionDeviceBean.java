/*
 * Carries a device record from DeviceModel plus its place in a linked action: an order, a delay,
 * an action type and a dimming value kept as a string. Plain fields with getters and setters and
 * no logic of its own.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class ActionDeviceBean extends DeviceModel {
	private static final long serialVersionUID = 1L;
	private int actionDeviceOrder;
	private int delayTime;
	private int actionType;
	private String dimmingValue;

	public int getActionDeviceOrder() {
		return actionDeviceOrder;
	}
	
	public String getDimmingValue() {
		return dimmingValue;
	}

	public void setDimmingValue(String dimmingValue) {
		this.dimmingValue = dimmingValue;
	}

	public void setActionDeviceOrder(int actionDeviceOrder) {
		this.actionDeviceOrder = actionDeviceOrder;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public String toString() {
		// Leaves out dimmingValue and every DeviceModel field, and labels itself DeviceBean, so
		// log lines show only the three int fields.
		return "DeviceBean [actionDeviceOrder=" + actionDeviceOrder + ", delayTime=" + delayTime + ", actionType=" + actionType + "]";
	}

}
