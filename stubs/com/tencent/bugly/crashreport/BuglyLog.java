/* Stand-in for the crash-report SDK's log (Bugly): writes to the device log. */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
