// Stand-in for the camera SDK's player (com.tallanor.client.model.PlayShow), not rebuilt: there is no video
// here. It keeps the streams it was asked to play (device, channel, rate) on a surface and opens one only for
// an online device of the logged-in account, with a valid channel (1..channelNum) and rate.
package com.tallanor.client.model;

import android.view.SurfaceView;

import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JDeviceBasic;

import java.util.HashMap;
import java.util.Map;

public class PlayShow {
	private static final PlayShow INSTANCE = new PlayShow();

	/** "device/channel/rate" -> surface it plays on */
	private final Map<String, SurfaceView> playing = new HashMap<String, SurfaceView>();

	public static PlayShow getInstance() {
		return INSTANCE;
	}

	private static String key(String devid, int channel, int rate) {
		return devid + "/" + channel + "/" + rate;
	}

	public synchronized boolean livePlay(String devid, int channel, int rate, SurfaceView surfaceView, String usertoken) {
		JDeviceBasic d = AYClientSDKModel.getInstance().GetDevice(devid);
		if (d == null || d.getDeviceStatus() == 0 || surfaceView == null || channel < 1 || channel > d.getChannelNum()
				|| rate < 0 || rate >= d.getRates().length) {
			return false;
		}
		playing.put(key(devid, channel, rate), surfaceView);
		return true;
	}

	public synchronized boolean quitPlay(String devid, int channel, int rate, SurfaceView surfaceView) {
		String k = key(devid, channel, rate);
		if (playing.get(k) == null || playing.get(k) != surfaceView) {
			return false;
		}
		playing.remove(k);
		return true;
	}
}
