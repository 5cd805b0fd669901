// Stand-in for the camera-cloud client SDK (com.tallanor.client.sdk), not rebuilt: how the player reports
// play states and device data to the app.
package com.tallanor.client.sdk;

public interface AYClientSDKCallBack {
	void OnPlaystateChange(String device_id, int channel, int index, int state, String msg);

	void OnRecvOEMData(byte[] data, int length);
}
