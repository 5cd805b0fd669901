// Stand-in for the Getui push SDK (com.igexin.sdk), not rebuilt: the SDK's push Service that an app subclasses
// and names in PushManager.initialize. There is no push server here, so it does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
