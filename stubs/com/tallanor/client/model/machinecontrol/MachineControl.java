// Stand-in for the camera SDK's PTZ control (com.tallanor.client.model.machinecontrol.MachineControl), not
// rebuilt: flips the picture of a device ("" = the current device) that is online; value "0" or "1".
package com.tallanor.client.model.machinecontrol;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.HashMap;
import java.util.Map;

public class MachineControl {
	private static final MachineControl INSTANCE = new MachineControl();

	private final Map<String, String> rotate = new HashMap<String, String>();

	public static MachineControl getInstance() {
		return INSTANCE;
	}

	public synchronized boolean SetRotate(String devid, String value) {
		JDeviceBasic d = devid == null || devid.isEmpty() ? ClientModel.getClientModel().mCurDevice
				: AYClientSDKModel.getInstance().GetDevice(devid);
		if (d == null || d.getDeviceStatus() == 0 || !("0".equals(value) || "1".equals(value))) {
			return false;
		}
		rotate.put(d.getDeviceSN(), value);
		return true;
	}
}
