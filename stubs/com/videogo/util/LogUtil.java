// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: its debug log, through android.util.Log.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
	public static void debugLog(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
