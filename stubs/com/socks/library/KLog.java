// Stand-in for KLog (com.socks.library), a log helper not served by Maven Central: logs through android.util.Log.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLog {
	/** Logs a JSON object or array indented; text that is not JSON is logged as it is. */
	public static void json(String tag, String json) {
		String out = json;
		if (json != null) {
			String t = json.trim();
			try {
				if (t.startsWith("{")) {
					out = new JSONObject(t).toString(4);
				} else if (t.startsWith("[")) {
					out = new JSONArray(t).toString(4);
				}
			} catch (JSONException e) {
				out = json;
			}
		}
		Log.d(tag, String.valueOf(out));
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
