// Stand-in for the camera SDK's client facade (com.tallanor.client.model.ClientModel), not rebuilt: the
// account and device calls go to the in-memory AYClientSDKModel; the player side keeps what the app set
// (current device, channel, rate, surface, audio, playing, seek time, PTZ action and last move). There is no
// video here: a "screenshot" is a blank frame written (its folder made as needed) while a stream plays. A stream
// that starts (live or playback) is reported to the SDK callback on the main looper, as the device would: 8900
// (playing), then 311 or 312 (the device has a memory card or not).
package com.tallanor.client.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import com.tallanor.client.sdk.AYClientSDKCallBack;
import com.tallanor.client.sdk.AYClientSDKModel;
import com.tallanor.client.sdk.JAYClientCfg;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JRateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientModel {
	/** the SDK's limit for one piece of talk-back audio */
	private static final int MAX_SPEAK = 128 * 1024;
	/** play states reported: the stream plays; the device has a memory card; it has none */
	private static final int PLAYING = 8900, CARD = 311, NO_CARD = 312;
	private static final ClientModel INSTANCE = new ClientModel();

	public JDeviceBasic mCurDevice;

	private JAYClientCfg cfg;
	private String oemKey;
	private String language;
	private int channel = 1;
	private int rate;
	private SurfaceView surfaceView;
	private Surface surface;
	private AYClientSDKCallBack callback;
	private boolean audio;
	private boolean playing;
	private int seekTime;
	private String action;
	private String lastMove;
	private long spoken;

	public static ClientModel getClientModel() {
		return INSTANCE;
	}

	private static AYClientSDKModel sdk() {
		return AYClientSDKModel.getInstance();
	}

	public boolean initSDK(JAYClientCfg cfg, String oemKey, String language) {
		if (cfg == null || oemKey == null || oemKey.isEmpty()) {
			return false;
		}
		this.cfg = cfg;
		this.oemKey = oemKey;
		this.language = language;
		return true;
	}

	public boolean SetOemKey(String key) {
		if (key == null || key.isEmpty()) {
			return false;
		}
		oemKey = key;
		return true;
	}

	public boolean SetLanguage(String language) {
		this.language = language;
		return true;
	}

	public boolean GetRegistRegCode(String phone) {
		return sdk().GetRegistRegCode(phone);
	}

	public boolean Register(String user, String psw, String code) {
		return sdk().Register(user, psw, code);
	}

	public boolean Login(String user, String psw) {
		return sdk().Login(user, psw);
	}

	public boolean Logout() {
		Quit();
		mCurDevice = null;
		return sdk().Logout();
	}

	public List<JDeviceBasic> getMyDeviceList() {
		return sdk().GetMyDeviceList();
	}

	public boolean AddDevice(String sn, String name) {
		return sdk().AddDevice(sn, name);
	}

	/** Removes the current device. */
	public boolean RemoveDevice() {
		if (mCurDevice == null || !sdk().RemoveDevice(mCurDevice.getDeviceSN())) {
			return false;
		}
		Quit();
		mCurDevice = null;
		return true;
	}

	private boolean select(JDeviceBasic d) {
		if (d == null) {
			return false;
		}
		if (d != mCurDevice) {
			Quit();
		}
		mCurDevice = d;
		channel = 1;
		rate = 0;
		return true;
	}

	public boolean SetCurDevice(int owner, String sn) {
		JDeviceBasic d = sdk().GetDevice(sn);
		return select(d != null && d.getDeviceOwner() == owner ? d : null);
	}

	/** position in the owner's list (owner 0: getMyDeviceList) */
	public boolean SetCurDevice(int owner, int position) {
		List<JDeviceBasic> list = owner == 0 ? getMyDeviceList() : new ArrayList<JDeviceBasic>();
		return select(position >= 0 && position < list.size() ? list.get(position) : null);
	}

	public boolean SetDeviceName(String name) {
		return mCurDevice != null && sdk().SetDeviceName(mCurDevice.getDeviceSN(), name);
	}

	public boolean SetChannelNum(int channel) {
		if (mCurDevice == null || channel < 1 || channel > mCurDevice.getChannelNum()) {
			return false;
		}
		this.channel = channel;
		return true;
	}

	public boolean SetSurface(SurfaceView view) {
		surfaceView = view;
		return view != null;
	}

	public boolean SetSDKCallback(AYClientSDKCallBack callback) {
		this.callback = callback;
		return true;
	}

	public boolean ChanageRate(int index, Surface surface) {
		if (mCurDevice == null || index < 0 || index >= mCurDevice.getRates().length) {
			return false;
		}
		rate = index;
		if (surface != null) {
			this.surface = surface;
		}
		return true;
	}

	public List<String> GetRateList() {
		List<String> names = new ArrayList<String>();
		if (mCurDevice != null) {
			for (JRateInfo r : mCurDevice.getRates()) {
				names.add(r.getRateName());
			}
		}
		return names;
	}

	public boolean ActivePlayer(Surface surface) {
		this.surface = surface;
		return surface != null;
	}

	public boolean DisActivePlayer() {
		surface = null;
		playing = false;
		return true;
	}

	public boolean CheckDeviceOnline() {
		return mCurDevice != null && mCurDevice.getDeviceStatus() != 0;
	}

	public boolean LiveAndPlay() {
		if (!CheckDeviceOnline() || (surface == null && surfaceView == null)) {
			return false;
		}
		seekTime = 0;
		playing = true;
		started();
		return true;
	}

	/** Plays the recording from the given time (seconds since 1970). */
	public boolean SeekAndPlay(int time, boolean local) {
		if (!CheckDeviceOnline() || time <= 0) {
			return false;
		}
		seekTime = time;
		playing = true;
		started();
		return true;
	}

	/** Reports a started stream and the device's memory card to the callback, on the main looper. */
	private void started() {
		final AYClientSDKCallBack to = callback;
		final JDeviceBasic d = mCurDevice;
		if (to == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				to.OnPlaystateChange(d.getDeviceSN(), channel, rate, PLAYING, "");
				to.OnPlaystateChange(d.getDeviceSN(), channel, rate, d.hasMemoryCard() ? CARD : NO_CARD, "");
			}
		});
	}

	public boolean StopPlay() {
		boolean was = playing;
		playing = false;
		return was;
	}

	/** Stops the player and the sound; true when there is a current device. */
	public boolean Quit() {
		playing = false;
		audio = false;
		action = null;
		return mCurDevice != null;
	}

	public boolean OpenAudio() {
		if (mCurDevice == null) {
			return false;
		}
		audio = true;
		return true;
	}

	public boolean CloseAudio() {
		if (mCurDevice == null) {
			return false;
		}
		audio = false;
		return true;
	}

	public boolean GetScreenShot(String path) {
		if (!playing || path == null) {
			return false;
		}
		int w = surfaceView != null && surfaceView.getWidth() > 0 ? surfaceView.getWidth() : 320;
		int h = surfaceView != null && surfaceView.getHeight() > 0 ? surfaceView.getHeight() : 180;
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		} finally {
			frame.recycle();
		}
	}

	/** Talk-back: sends length bytes of audio to the current device. */
	public boolean Speak(byte[] data, int length) {
		if (!CheckDeviceOnline() || data == null || length <= 0 || length > data.length || length > MAX_SPEAK) {
			return false;
		}
		spoken += length;
		return true;
	}

	private boolean move(String direction, int speed) {
		if (!CheckDeviceOnline() || speed <= 0) {
			return false;
		}
		action = lastMove = direction;
		return true;
	}

	public boolean MoveUp(int speed) {
		return move("up", speed);
	}

	public boolean MoveDown(int speed) {
		return move("down", speed);
	}

	public boolean MoveLeft(int speed) {
		return move("left", speed);
	}

	public boolean MoveRight(int speed) {
		return move("right", speed);
	}

	public boolean StopAction() {
		if (!CheckDeviceOnline()) {
			return false;
		}
		action = null;
		return true;
	}
}
