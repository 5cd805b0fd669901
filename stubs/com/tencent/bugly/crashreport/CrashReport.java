/*
 * Stand-in for the crash-report cloud service's SDK (Bugly). The real SDK, though served, starts
 * threads that upload to its servers; this one keeps the reports on the device log only.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug) {
		Log.i("CrashReport", "crash reports stay in the log (app id " + appId + ")");
	}
}
