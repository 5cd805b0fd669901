// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: a service area of the global cloud.
package com.videogo.openapi.bean;

public class EZAreaInfo {
	private final int id;

	public EZAreaInfo(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
