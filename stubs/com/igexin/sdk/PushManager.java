// Stand-in for the Getui push SDK (com.igexin.sdk), not rebuilt: keeps the services, tags and alias the app
// sets. There is no push server here, so nothing is pushed.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
	/** the SDK's code for tags taken */
	private static final int SETTAG_SUCCESS = 0;
	private static final PushManager INSTANCE = new PushManager();

	private Class<? extends Service> pushService;
	private Class<? extends Service> intentService;
	private final List<String> tags = new ArrayList<String>();
	private String alias;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context, Class<? extends Service> userServiceClass) {
		pushService = userServiceClass;
	}

	public void registerPushIntentService(Context context, Class<? extends Service> intentServiceClass) {
		intentService = intentServiceClass;
	}

	public int setTag(Context context, Tag[] tagParam, String sn) {
		tags.clear();
		for (Tag t : tagParam) {
			tags.add(t.getName());
		}
		return SETTAG_SUCCESS;
	}

	public boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}
}
