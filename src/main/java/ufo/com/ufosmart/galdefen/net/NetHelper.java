/*
 * Classifies the device's current connectivity into one of three integer codes by reading the
 * active network from ConnectivityManager on each call.
 */
package ufo.com.ufosmart.galdefen.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
	private ConnectivityManager connectivityManager;

	private NetworkInfo networkInfo;
	public static int WIFI = 0X001;
	public static int MOBILE = 0X002;
	public static int NONET = 0X000;

	public NetHelper(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Returns NONET when there is no connectivity service, no active network, or the network is
	 * unavailable. Any available type other than WiFi, ethernet included, is reported as MOBILE.
	 */
	public int getNetType() {
		int netType;
		if (connectivityManager != null) {
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				netType = NONET;
			} else {
				if (networkInfo.isAvailable()) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						netType = WIFI;
					} else {
						netType = MOBILE;
					}
				} else {
					netType = NONET;
				}
			}
		} else {
			netType = NONET;
		}
		return netType;
	}
}
