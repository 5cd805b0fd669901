// Stand-in for the camera-cloud client SDK (com.tallanor.client.sdk), not rebuilt: the SDK's start-up settings.
package com.tallanor.client.sdk;

public class JAYClientCfg {
	private String localPath;
	private int flag;

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
