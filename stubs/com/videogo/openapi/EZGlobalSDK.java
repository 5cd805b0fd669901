// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: the global-cloud variant. Never set up
// here (initLib makes the plain EZOpenSDK); its area list needs the cloud, so it fails with BaseException.
package com.videogo.openapi;

import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAreaInfo;

import java.util.List;

public class EZGlobalSDK extends EZOpenSDK {
	private static EZGlobalSDK instance;

	public static EZGlobalSDK getInstance() {
		return instance;
	}

	public List<EZAreaInfo> getAreaList() throws BaseException {
		throw new BaseException("no cloud service in this build");
	}

	public void openLoginPage(int areaId) {
		Log.i("EZGlobalSDK", "openLoginPage(" + areaId + "): no cloud service in this build");
	}
}
