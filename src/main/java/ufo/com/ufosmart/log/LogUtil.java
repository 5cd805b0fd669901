/*
 * Writes log lines under one fixed tag through android.util.Log. Box traffic goes under a second
 * tag through KLog, either as formatted JSON or as plain debug text.
 */
package ufo.com.ufosmart.log;

import android.util.Log;

import com.socks.library.KLog;

public class LogUtil {
	public final static String ReceiveTag="receiveFormBox";

	public final static String TAG="AndroidSmartHome";

	public static void Log(String head,String message){
		Log.v(TAG, head+message);
	}
	public static void LogD(String message){
		Log.d(TAG, message);
	}
	public static void LogE(String message){
		Log.e(TAG, message);
	}

	public static void KeyLogJson(String message){
		KLog.json(ReceiveTag, message);
	}
	public static void KeyLogString(String message){
	 	KLog.d(ReceiveTag, message);
	}
}
