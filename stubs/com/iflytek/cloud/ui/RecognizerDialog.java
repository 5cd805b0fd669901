// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not rebuilt: the dictation dialog. There is no
// microphone or speech service here: show() delivers a result only when one was set with setNextResult
// (what the user would have said, as the service's JSON), and then clears it; otherwise nothing happens.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog {
	private static String nextResult;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
	}

	public static void setNextResult(String json) {
		nextResult = json;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		String json = nextResult;
		nextResult = null;
		if (json != null && listener != null) {
			listener.onResult(new RecognizerResult(json), true);
		}
	}
}
