// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: holds the server addresses it is given.
package com.videogo.openapi;

public class EzvizAPI {
	private static final EzvizAPI INSTANCE = new EzvizAPI();
	private String apiUrl;
	private String webUrl;

	public static EzvizAPI getInstance() {
		return INSTANCE;
	}

	public void setServerUrl(String apiUrl, String webUrl) {
		this.apiUrl = apiUrl;
		this.webUrl = webUrl;
	}

}
