// Stand-in for the camera SDK's sound-wave Wi-Fi set-up (com.tallanor.client.model.devicenetconfig.AudioConnect),
// not rebuilt: no sound is played; the logged-in account's devices "hear" the network name and password and
// come online.
package com.tallanor.client.model.devicenetconfig;

import com.tallanor.client.sdk.AYClientSDKModel;

public class AudioConnect {
	private static final AudioConnect INSTANCE = new AudioConnect();

	public static AudioConnect getInstance() {
		return INSTANCE;
	}

	public boolean sendAudioData(String ssid, String psw) {
		return AYClientSDKModel.getInstance().ConfigNet(ssid, psw);
	}
}
