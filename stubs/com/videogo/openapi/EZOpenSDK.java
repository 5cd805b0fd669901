// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: keeps what initLib is given; there is no
// cloud here, so the login page opens nothing (it is logged).
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

public class EZOpenSDK {
	private static final String TAG = "EZOpenSDK";
	private static EZOpenSDK instance;
	private static boolean showLog;
	private static boolean p2p;
	protected Application application;
	protected String appKey;

	protected EZOpenSDK() {
	}

	public static void showSDKLog(boolean show) {
		showLog = show;
	}

	public static void enableP2P(boolean enable) {
		p2p = enable;
	}

	public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
		EZOpenSDK sdk = new EZOpenSDK();
		sdk.application = application;
		sdk.appKey = appKey;
		instance = sdk;
		return true;
	}

	/** null until initLib */
	public static EZOpenSDK getInstance() {
		return instance;
	}

	public void openLoginPage() {
		Log.i(TAG, "openLoginPage: no cloud service in this build");
	}
}
