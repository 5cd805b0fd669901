package com.tallanor.client.model.tools;

import android.util.Log;

/**
 * Log wrapper of the model classes.
 */
public class ILog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
