// Stand-in for the Tasogo remote library (com.tasogo.RemoteLib), not rebuilt: it plays IR codes as sound
// to a handset remote. Here nothing is played; each request is recorded (newest last) so a run can see what
// the app asked for.
package com.tasogo.RemoteLib;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Remote_obj {
	/** one Do_download_action request */
	public static class Request {
		public final String[] codes;
		public final int type;
		public final String modelName;

		Request(String[] codes, int type, String modelName) {
			this.codes = codes == null ? null : codes.clone();
			this.type = type;
			this.modelName = modelName;
		}
	}

	public static final List<Request> REQUESTS = Collections.synchronizedList(new ArrayList<Request>());

	public void Do_download_action(MediaPlayer player, Context context, String[] codes, int type, String modelName) {
		REQUESTS.add(new Request(codes, type, modelName));
	}
}
