// Stand-in for the camera-cloud client SDK (com.tallanor.client.sdk), not rebuilt: one channel of a device,
// as GetDevicePlayInfo lists them.
package com.tallanor.client.sdk;

public class JChannelFullInfo {
	int channel;
	String deviceSN;
}
