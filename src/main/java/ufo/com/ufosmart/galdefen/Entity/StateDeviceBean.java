/*
 * DeviceModel plus an integer action type for a scene state condition.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

/**
 * 发送给网关的情景状态条件设备
 */
public class StateDeviceBean extends DeviceModel {
	/**
	 * A fixed value keeps serialized forms compatible while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int actionType;

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
}
