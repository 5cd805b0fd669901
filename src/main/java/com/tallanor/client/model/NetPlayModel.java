/*
 * Singleton entry point for live video. init starts the SDK through ClientModel with a local path,
 * a key and a language, and livePlay then logs in and starts a stream on a SurfaceView through
 * PlayShow, while quitPlay stops it. Both play calls check the init flag first, log the step that
 * fails and return false if it or any later step fails.
 */
package com.tallanor.client.model;

import android.view.SurfaceView;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JAYClientCfg;

public class NetPlayModel {
	private String TAG = "__NetPlayModel";
	private String mStrOemKey = "YOUR_OEM_KEY";
	private static final NetPlayModel mNetPlayModel = new NetPlayModel();

	/**
	 * Set once init succeeds and never reset here, so a later failed init leaves it true.
	 */
	private boolean mIinit = false;

	private NetPlayModel() {
	}

	public boolean init(String language) {
		// sdk int
		JAYClientCfg mClientCfg = new JAYClientCfg();
		mClientCfg.setLocalPath("/sdcard");
		if(!ClientModel.getClientModel().initSDK(mClientCfg, mStrOemKey,language)) {
			ILog.w(TAG, "init() fail");
			ILog.w(TAG, "init() fail");
			return false;
		}
		else {
			ILog.i(TAG, "init() success");
			mIinit = true;
		}
		return true;
	}
	
	public boolean livePlay(String userid, String usertoken, String devid, int channel, int rate, SurfaceView surfaceView) {
		if(!mIinit) {
			ILog.w(TAG, "livePlay() not init");
		}
		else if(!AYClientSDKModel.getInstance().Login(userid, "")) {
			ILog.i(TAG, "livePlay() login fail");
		}
		else if(!PlayShow.getInstance().livePlay(devid, channel, rate, surfaceView, usertoken )) {
			ILog.i(TAG, "livePlay() livePlay fail");
		}
		else {
			ILog.i(TAG, "livePlay() success");
			return true;
		}

		ILog.w(TAG, "livePlay fail");
		return false;
	}
	
	/**
	 * Unlike livePlay, this path does not log in.
	 */
	public boolean quitPlay(String devid, int channel, int rate, SurfaceView surfaceView) {
		if(!mIinit) {
			ILog.w(TAG, "quitPlay() not init");
		}
		else if(!PlayShow.getInstance().quitPlay(devid, channel, rate, surfaceView)) {
			ILog.i(TAG, "quitPlay() quitPlay fail");
		}
		else {
			ILog.i(TAG, "quitPlay() success");
			return true;
		}
		
		ILog.w(TAG, "quitPlay fail");
		return false;
	}
	
	public static NetPlayModel getInstance()  {
		return mNetPlayModel;
	}
}
