// Stand-in for the camera-cloud client SDK (com.tallanor.client.sdk), not rebuilt (a native library talking
// to the vendor cloud). This one keeps the "cloud" in memory: accounts registered with the code sent for the
// phone number (there is no SMS service: the code is printed, and regCode(phone) reads it), the logged-in
// account, each account's devices (a serial belongs to one account; each has a memory card), and the serials
// that have joined a Wi-Fi network (they stay on it when unbound and bound again). Answers come only
// from what the app gave it; nothing touches the network. Failures leave a code and text for GetLastError*.
package com.tallanor.client.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AYClientSDKModel {
	private static final int ERR_PARAM = 1;
	private static final int ERR_LOGIN = 2;
	private static final int ERR_NOT_LOGGED_IN = 3;
	private static final int ERR_REGISTER = 4;
	private static final int ERR_DEVICE_NOT_FOUND = 5;
	private static final int ERR_DEVICE_BOUND = 6;

	private static final AYClientSDKModel INSTANCE = new AYClientSDKModel();

	/** phone -> the registration code last sent to it */
	private final Map<String, String> regCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private final Map<String, String> passwords = new HashMap<String, String>();
	/** account -> (serial -> device) */
	private final Map<String, Map<String, JDeviceBasic>> devices = new HashMap<String, Map<String, JDeviceBasic>>();
	private final Set<String> onNetwork = new HashSet<String>();
	private String user;
	private int lastErrorCode;
	private String lastErrorDesc = "";

	public static AYClientSDKModel getInstance() {
		return INSTANCE;
	}

	private boolean fail(int code, String desc) {
		lastErrorCode = code;
		lastErrorDesc = desc;
		return false;
	}

	private boolean ok() {
		lastErrorCode = 0;
		lastErrorDesc = "";
		return true;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	public synchronized int GetLastErrorCode() {
		return lastErrorCode;
	}

	public synchronized String GetLastErrorDesc() {
		return lastErrorDesc;
	}

	/** Sends a registration code to the phone (here: makes one and prints it). */
	public synchronized boolean GetRegistRegCode(String phone) {
		if (empty(phone)) {
			return fail(ERR_PARAM, "phone is empty");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		regCodes.put(phone, code);
		System.out.println("camera cloud: registration code for " + phone + ": " + code);
		return ok();
	}

	/** The code last sent to a phone number, or null. */
	public synchronized String regCode(String phone) {
		return regCodes.get(phone);
	}

	/** A new account needs the code sent to its phone number. */
	public synchronized boolean Register(String user, String psw, String code) {
		if (empty(user) || psw == null || empty(code)) {
			return fail(ERR_PARAM, "user, password or code is empty");
		}
		if (passwords.containsKey(user) || !code.equals(regCodes.get(user))) {
			return fail(ERR_REGISTER, "account exists or the code is not the one sent");
		}
		regCodes.remove(user);
		passwords.put(user, psw);
		devices.put(user, new LinkedHashMap<String, JDeviceBasic>());
		return ok();
	}

	/** true only for a registered account with its password */
	public synchronized boolean Login(String user, String psw) {
		if (user == null || !passwords.containsKey(user) || !passwords.get(user).equals(psw)) {
			return fail(ERR_LOGIN, "unknown account or wrong password");
		}
		this.user = user;
		return ok();
	}

	public synchronized boolean Logout() {
		if (user == null) {
			return fail(ERR_NOT_LOGGED_IN, "not logged in");
		}
		user = null;
		return ok();
	}

	/** The logged-in account's devices (empty when logged out). */
	public synchronized List<JDeviceBasic> GetMyDeviceList() {
		return user == null ? new ArrayList<JDeviceBasic>() : new ArrayList<JDeviceBasic>(devices.get(user).values());
	}

	private JDeviceBasic find(String sn) {
		return user == null || sn == null ? null : devices.get(user).get(sn);
	}

	/** Binds a device, offline until it has joined a Wi-Fi network (ConfigNet), now or before. */
	public synchronized boolean AddDevice(String sn, String name) {
		if (user == null) {
			return fail(ERR_NOT_LOGGED_IN, "not logged in");
		}
		if (empty(sn) || empty(name)) {
			return fail(ERR_PARAM, "serial or name is empty");
		}
		for (Map<String, JDeviceBasic> m : devices.values()) {
			if (m.containsKey(sn)) {
				return fail(ERR_DEVICE_BOUND, "device is already bound");
			}
		}
		JDeviceBasic d = new JDeviceBasic(sn, name);
		d.deviceStatus = onNetwork.contains(sn) ? 1 : 0;
		d.memoryCard = true; // as a camera ships
		devices.get(user).put(sn, d);
		return ok();
	}

	public synchronized boolean RemoveDevice(String sn) {
		if (find(sn) == null) {
			return fail(ERR_DEVICE_NOT_FOUND, "device not found");
		}
		devices.get(user).remove(sn);
		return ok();
	}

	public synchronized boolean SetDeviceName(String sn, String name) {
		JDeviceBasic d = find(sn);
		if (d == null) {
			return fail(ERR_DEVICE_NOT_FOUND, "device not found");
		}
		if (empty(name)) {
			return fail(ERR_PARAM, "name is empty");
		}
		d.deviceName = name;
		return ok();
	}

	/** The account's offline devices hear the Wi-Fi settings and come online. */
	public synchronized boolean ConfigNet(String ssid, String psw) {
		if (empty(ssid)) {
			return fail(ERR_PARAM, "ssid is empty");
		}
		if (user != null) {
			for (JDeviceBasic d : devices.get(user).values()) {
				d.deviceStatus = 1;
				onNetwork.add(d.deviceSN);
			}
		}
		return ok();
	}

	/**
	 * Play details of one channel (1..channelNum) of a device of the logged-in account: copies the device
	 * into deviceBasic and lists its channels. The signature must be present; it is not checked further
	 * (the secret key stays with the cloud).
	 */
	public synchronized boolean GetDevicePlayInfo(String sn, int channel, String sign, JDeviceBasic deviceBasic,
			ArrayList<JChannelFullInfo> channels) {
		if (user == null) {
			return fail(ERR_NOT_LOGGED_IN, "not logged in");
		}
		if (empty(sign) || deviceBasic == null || channels == null) {
			return fail(ERR_PARAM, "sign or output is missing");
		}
		JDeviceBasic d = find(sn);
		if (d == null || channel < 1 || channel > d.channelNum) {
			return fail(ERR_DEVICE_NOT_FOUND, "device or channel not found");
		}
		d.copyTo(deviceBasic);
		channels.clear();
		for (int i = 1; i <= d.channelNum; i++) {
			JChannelFullInfo c = new JChannelFullInfo();
			c.channel = i;
			c.deviceSN = sn;
			channels.add(c);
		}
		return ok();
	}

	/** The device of the logged-in account with this serial, or null. */
	public synchronized JDeviceBasic GetDevice(String sn) {
		return find(sn);
	}
}
